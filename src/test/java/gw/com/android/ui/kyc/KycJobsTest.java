package gw.com.android.ui.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.ui.kyc.id.IDSubmit2Fragment;
import gw.com.android.ui.kyc.id.IDSubmitFragment;
import gw.com.android.ui.kyc.personal.PersonalDataSubmitFragment;
import gw.com.android.ui.kyc.personal.PersonalSuccessFragment;
import gw.com.android.ui.me.MeFragment;
import www.com.library.util.RequestManager;

/** The KYC, coin and OTC jobs against the local server, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class KycJobsTest extends AppTestSupport.Started {

    @Before
    public void login() throws InterruptedException {
        GTConfig.instance().saveLoginName("80000001", "abc123");
        KycHttpPresenter.token = "";
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    /** The KYC screen's personal form sent (name, ID number, email): the local server approves it at once, so the menu shows it verified and the success screen opens. */
    public static void sendPersonalForm() throws Exception {
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        TextView status = kyc.findViewById(R.id.authenticationPersonalTxt);
        await(() -> text(status).equals(AppMain.getAppString(R.string.kyc_empty)));
        assertEquals(AppMain.getAppString(R.string.kyc_empty), text(status));

        kyc.findViewById(R.id.openPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kyc.getSupportFragmentManager().findFragmentByTag("PersonalDataSubmitFragment") instanceof PersonalDataSubmitFragment);
        assertTrue(kyc.findViewById(R.id.nameEdit).isShown() && !kyc.findViewById(R.id.firstNameEdit).isShown()); // the China form's one name field
        ((TextView) kyc.findViewById(R.id.nameEdit)).setText("Zhang San");
        ((TextView) kyc.findViewById(R.id.idNumberEdit)).setText("11010519491231002X");
        ((TextView) kyc.findViewById(R.id.emailEdit)).setText("zhang@example.com");
        ((gw.com.android.ui.coin.view.ProgressButton) kyc.findViewById(R.id.progressButton)).getButton().performClick();

        await(() -> text(status).equals(AppMain.getAppString(R.string.kyc_approval2)));
        assertEquals(AppMain.getAppString(R.string.kyc_approval2), text(status));
        assertTrue(kyc.getSupportFragmentManager().findFragmentByTag("PersonalSuccessFragment") instanceof PersonalSuccessFragment); // approved at once: the success screen
    }

    @Test
    public void personalFormIsStoredAndReadBack() throws Exception {
        sendPersonalForm();
    }

    /** 80000002's stored bank card is listed on the bank card screen. */
    @Test
    public void storedBankCardIsListed() throws Exception {
        login("80000002", "13800000002");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class, new Intent().putExtra("kyc_param", 1)).setup().get();
        ViewGroup cards = kyc.findViewById(R.id.bankListLayout);
        await(() -> cards.getChildCount() > 0);
        assertEquals("6222 **** **** 1234", text((TextView) cards.findViewById(R.id.bankNumberTxt)));
    }

    /** 80000004's personal data is under review: the ID step's tap gets the notice that says so. */
    @Test
    public void idStepWaitsForPersonalReview() throws Exception {
        startAndLoginAs("13800000004");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        await(() -> kyc.findViewById(R.id.authenticationPersonalTxt).getTag() != null);
        kyc.findViewById(R.id.openID).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_status_content_one)).contains("under review"));
    }

    /**
     * With the personal form sent, the menu's ID card entry, then each of the three photos picked
     * from the album: each slot's progress overlay shows while its upload runs and hides with the
     * server's answer; the next step then takes the uploaded photos.
     */
    @Test
    public void idCardPhotosAreUploaded() throws Exception {
        GTConfig.instance().saveLoginName("80000003", "abc123"); // the server keeps the other test's form for 80000001
        sendPersonalForm();
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get(); // the KYC screen opened again
        await(() -> kyc.findViewById(R.id.authenticationIDTxt).getTag() != null);
        kyc.findViewById(R.id.openID).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kyc.getSupportFragmentManager().findFragmentByTag("IDSubmitFragment") instanceof IDSubmitFragment);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        int[] slots = {R.id.uploadIDFront, R.id.uploadIDBack, R.id.uploadIDBtcc};
        int[] overlays = {R.id.uploadID_1, R.id.uploadID_2, R.id.uploadID_3};
        for (int i = 0; i < 3; i++) {
            View overlay = kyc.findViewById(overlays[i]);
            assertEquals(View.GONE, overlay.getVisibility());
            Thread.sleep(600); // the app drops taps that follow one another within 500 ms
            kyc.findViewById(slots[i]).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_img).performClick();
            Intent album = started(kyc);
            shadowOf(kyc).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            assertEquals(View.VISIBLE, overlay.getVisibility());
            await(() -> overlay.getVisibility() == View.GONE);
            assertEquals(View.GONE, overlay.getVisibility());
        }
        Thread.sleep(600);
        kyc.findViewById(R.id.nextIDBtn).performClick(); // on with the server's paths of the three photos
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kyc.getSupportFragmentManager().findFragmentByTag("IDSubmit2Fragment") instanceof IDSubmit2Fragment);
    }

    /** In Traditional Chinese the KYC login fetches the USDT to USD rate, so the Me page's approximate assets are labelled USD. */
    @Test
    public void traditionalChineseApproximateAssetsAreLabelledUsd() throws Exception {
        String language = RequestManager.language;
        RequestManager.language = "zh_TW";
        try {
            MeFragment.cnyRate = 0;
            login("80000002", "13800000002");
            await(() -> MeFragment.cnyRate == 1.0); // the server's USDTUSD rate
            assertEquals("USD", MeFragment.currency);
        } finally {
            RequestManager.language = language;
        }
    }
}
