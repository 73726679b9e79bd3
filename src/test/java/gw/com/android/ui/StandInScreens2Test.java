package gw.com.android.ui;

import static gw.com.android.ui.StandInScreensTest.click;
import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.server.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.ui.account.ForgetPwdActivity;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.me.PreviewActivity;
import gw.com.android.ui.share.ShareParams;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

/** Screens on the share and captcha stand-ins, the tab strip and the app's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StandInScreens2Test extends AppTestSupport.Started {

    /** Opens the invite-friends web page from the local server; returns its web fragment. */
    private static WebFragment invitePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra("mItem", new ConfigSettingDeal().getItemValue("Invite friends", LocalServer.start().url() + "/page/lotteryActive"))
                .putExtra("isShowTitle", true).putExtra("mTitle", "");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment web = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof WebFragment) web = (WebFragment) f;
        return web;
    }

    @Test
    public void invitePageSharesToWechatAndItsPosterOffersSaving() throws Exception {
        WebFragment web = invitePage();
        WebPageActivity page = (WebPageActivity) web.getActivity();
        new WebFragment.JsBridge(web).oneKeyShare("13800000001", "https://example.com/invite"); // the page's share button
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment share = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("LinkDialog");
        click(share.getDialog().findViewById(R.id.shared_base_wx_layout));
        assertEquals(AppMain.getAppString(R.string.app_share_success), ShadowToast.getTextOfLatestToast());

        new WebFragment.JsBridge(web).ResultSharePoster(""); // a poster without its code closes
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("PosterDialog"));
        new WebFragment.JsBridge(web).ResultSharePoster("https://example.com/invite");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment poster = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PosterDialog");
        assertTrue(shows(poster.getDialog().findViewById(R.id.shared_base_bitmap_layout), AppMain.getAppString(R.string.share_save_image)));
        click(poster.getDialog().findViewById(R.id.shared_base_bitmap_layout)); // Save image puts the poster in the album
        await(() -> AppMain.getAppString(R.string.successful_preservation).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppMain.getAppString(R.string.successful_preservation), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()[0];
        Thread.sleep(1000); // the album insert after the save fails here; the app stays up (its crash handler would exit)
        new WebFragment.JsBridge(web).ResultSharePoster("https://example.com/invite");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment again = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PosterDialog");
        click(again.getDialog().findViewById(R.id.shared_base_wx_layout)); // a share sends that poster
        await(() -> again.getDialog() == null);
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(new File(ShareParams.getInstance(page).getImagePath()).toPath()));
    }

    /** The poster sheet's Save image, then its Cancel at once: the sheet closes and the app stays up. */
    @Test
    public void posterClosedWhileItIsSavedLeavesTheAppUp() throws Exception {
        WebFragment web = invitePage();
        WebPageActivity page = (WebPageActivity) web.getActivity();
        new WebFragment.JsBridge(web).ResultSharePoster("https://example.com/invite");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog poster = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PosterDialog")).getDialog();
        poster.findViewById(R.id.shared_base_bitmap_layout).performClick(); // Save image
        click(poster.findViewById(R.id.shared_cancle_btn)); // and Cancel before the save is done
        await(() -> false, 2000); // the save ends; its answer must not reach the closed sheet
        assertNull(page.getSupportFragmentManager().findFragmentByTag("PosterDialog"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void forgetPasswordSendsTheSmsAfterTheCaptcha() throws Exception {
        openMain(); // the login pages are reached from the main screen, which sets the KYC server up
        await(() -> KycApi.kycBaseUrl != null);
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        TextView getCode = a.findViewById(R.id.tvForgetVeri);
        click(getCode); // the captcha opens; once passed, the SMS code is asked for
        String counting = "\\d+" + Pattern.quote(AppMain.getAppString(R.string.get_code_s)); // the 60 s countdown
        await(() -> getCode.getText().toString().matches(counting));
        assertTrue(getCode.getText().toString().matches(counting));
    }

    @Test
    public void tradeTabStripSwitchesPages() throws Exception {
        MainActivity main = openMain();
        click(((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(2));
        PagerSlidingTabStripSqilt strip = main.findViewById(R.id.open_tabs_pager);
        ViewPager pager = main.findViewById(R.id.open_viewpager);
        assertTrue(strip.getTabsContainer().getChildCount() > 1);
        assertEquals(0, pager.getCurrentItem());

        click(strip.getTabsContainer().getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getTabsContainer().getChildAt(1).isSelected());
        assertFalse(strip.getTabsContainer().getChildAt(0).isSelected());
    }

    @Test
    public void previewDeleteConfirmRemovesTheImage() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putStringArrayListExtra("image_path", paths);
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(shows(root, "1/2"));

        click(a.findViewById(R.id.title_right_icon));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_delete));
        assertTrue(shows(root, "1/1"));
        assertFalse(confirm.isShowing());
    }
}
