package gw.com.android.ui.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.ui.kyc.personal.PersonalDataSubmitFragment;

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

    @Test
    public void personalFormIsStoredAndReadBack() throws Exception {
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        TextView status = kyc.findViewById(R.id.authenticationPersonalTxt);
        await(() -> text(status).equals(AppMain.getAppString(R.string.kyc_empty)));
        assertEquals(AppMain.getAppString(R.string.kyc_empty), text(status));

        kyc.findViewById(R.id.openPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kyc.getSupportFragmentManager().findFragmentByTag("PersonalDataSubmitFragment") instanceof PersonalDataSubmitFragment);
        ((TextView) kyc.findViewById(R.id.nameEdit)).setText("Zhang San");
        ((TextView) kyc.findViewById(R.id.idNumberEdit)).setText("11010519491231002X");
        ((TextView) kyc.findViewById(R.id.emailEdit)).setText("zhang@example.com");
        ((gw.com.android.ui.coin.view.ProgressButton) kyc.findViewById(R.id.progressButton)).getButton().performClick();

        await(() -> text(status).equals(AppMain.getAppString(R.string.kyc_approval2)));
        assertEquals(AppMain.getAppString(R.string.kyc_approval2), text(status));
    }
}
