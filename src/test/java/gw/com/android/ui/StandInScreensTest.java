/*
 * Robolectric tests drive real app screens through a few input helpers and then assert on views,
 * dialogs, toasts and fragments. findAll and withText look up views in a live view tree, turn sets
 * a NumberPicker value so that its listener fires, and click and drag deliver input and then drain
 * the main looper so that posted work runs before the assertions. Each test builds its activity
 * with Robolectric, logs in first where the screen needs an account, waits with await for data
 * from the local server, acts, and checks the result. ShadowDialog.getLatestDialog and
 * ShadowToast.getTextOfLatestToast are read straight after the action that produced them, so the
 * order of steps matters. invitePage holds the web page setup that both poster tests share.
 */
package gw.com.android.ui;

import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.server.LocalServer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
import gw.com.android.ui.bulletin.NewListActivity;
import gw.com.android.ui.coin.deposit.DepositCoinActivity;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.kyc.KycActivity;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.bank.ProvinceArea;
import gw.com.android.ui.me.PreviewActivity;
import gw.com.android.ui.share.ShareParams;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

/**
 * Screens on the library stand-ins: date and options pickers, pull-to-refresh, the QR code.
 * Screens on the share and captcha stand-ins, the tab strip and the app's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInScreensTest extends AppTestSupport.Started {

    /**
     * Walks the tree depth-first and adds a parent before its children, so get(0) is the first
     * match in layout order. Only the node itself is checked for VISIBLE: the walk still enters a
     * hidden group, so a visible child inside a GONE parent is collected.
     */
    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static View withText(View root, String text) {
        // Returns the first TextView in findAll order whose plain text equals the given string
        // exactly, or null when none matches, so the caller's click then fails on null.
        for (TextView v : findAll(root, TextView.class)) if (v.getText().toString().equals(text)) return v;
        return null;
    }

    /** The user turns a wheel to value: NumberPicker's own setter that tells its listener. */
    static void turn(NumberPicker wheel, int value) throws Exception {
        // The public setValue does not notify the change listener, while this private method with
        // true as its second argument does, the way a real scroll of the wheel would.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(wheel, value, true);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's click debounce included). */
    static void click(View v) {
        v.performClick();
        // performClick runs the listener at once; idling then runs the callbacks it posted, such
        // as a debounce reset or a dialog's show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags over the view from y0 to y1. */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // Example: drag(v, 400, 50) gives y = 400, 283.3, 50, 50, which is a press, two moves and
        // a release at the end point.
        float[] ys = {y0, y0 + (y1 - y0) / 3, y1, y1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All four events share downTime t, so they form one gesture; event times step by 50
            // ms and x stays at 10.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 10, ys[i], 0);
            v.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
        // Drains the refresh layout's posted animation and load callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyDatePickerSendsTheChosenStartDate() throws Exception {
        login("80000003", "13800000003");
        // The intent carries the type extra that HistoryActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("type", 7);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // The first query over the default range has answered once the no-data view is visible.
        await(() -> a.findViewById(R.id.tvHistoryNoData).getVisibility() == View.VISIBLE);
        String wallet = "0x5f3a7c2e91b04d6a8e12c4f07b9d3a65e2c18f40";
        assertFalse(shows(root, wallet)); // the record of 2024-06-01 is not of today

        click(a.findViewById(R.id.tvhistorytime));
        Dialog picker = ShadowDialog.getLatestDialog();
        View sheet = picker.getWindow().getDecorView();
        turn(findAll(sheet, NumberPicker.class).get(0), 2023); // the year wheel
        TextView startField = sheet.findViewById(R.id.start_time);
        // The start field only changes through the wheel's listener, so this also shows that
        // turn() notified it.
        assertTrue(startField.getText().toString().startsWith("2023-"));
        // Confirming the picker sends the new start date and closes the sheet.
        click(sheet.findViewById(R.id.time_sure));

        await(() -> shows(root, wallet));
        assertTrue(shows(root, wallet));
        assertFalse(picker.isShowing());
    }

    @Test
    public void bulletinListRefreshesAndLoadsTheNextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewListActivity.class)
                .putExtra("typeCode", "notice").putExtra("typeName", "Notice");
        NewListActivity a = Robolectric.buildActivity(NewListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.newsListRecyclerView);
        View refresh = a.findViewById(R.id.newsListSmartRefreshLayout);
        // The first page holds ten bulletins.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());

        // The list must sit at its last row for the upward drag to count as a load-more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 400, 50); // pull up at the bottom: page 2 holds the eleventh bulletin
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount());

        // The list goes back to the top so that the downward drag counts as a refresh, which
        // replaces the list with page one.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 50, 400); // pull down at the top: page 1 again
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void bankAddressPickerFillsTheField() throws Exception {
        login("80000001", "13800000001");
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class).setup().get();
        // The bank step is opened directly with an empty list.
        kyc.showBankSubmit2(new ArrayList<>(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(kyc.findViewById(R.id.openCardAddress));

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = findAll(sheet, NumberPicker.class);
        // The province wheel is set first because the city wheel's entries depend on the chosen
        // province.
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        click(withText(sheet, AppMain.getAppString(R.string.btn_confirm)));

        // The expected text is built from the same ProvinceArea data as the wheels, at the same
        // indexes.
        ProvinceArea province = ProvinceArea.buildProvinces().get(1);
        String address = province.name + " " + province.cities.get(1).name;
        assertEquals(address, ((TextView) kyc.findViewById(R.id.openCardAddressTxt)).getText().toString());
    }

    @Test
    public void depositShowsTheAddressAsQrCode() throws Exception {
        login("80000002", "13800000002");
        DepositCoinActivity a = Robolectric.buildActivity(DepositCoinActivity.class).setup().get();
        TextView address = a.findViewById(R.id.addressTxt);
        ImageView qr = a.findViewById(R.id.addressQRcodeImg);
        // The drawn code measures 150 dp, so a matching width tells it apart from the placeholder.
        int size = cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.dp2px(a, 150f);
        // the placeholder icon shows until the code for the loaded address is drawn
        await(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == size);

        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Fills ARGB ints row by row, with the bitmap width as the stride, which is the layout
        // RGBLuminanceSource expects.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
        // PURE_BARCODE tells ZXing the image holds only an unrotated code, so it skips locating
        // it. An unreadable image makes decode throw, which fails the test.
        String read = new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(address.getText().toString(), read);
    }

    /** Opens the invite-friends web page from the local server; returns its web fragment. */
    private static WebFragment invitePage() {
        // LocalServer.start() supplies the base URL of the page that the web fragment loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra("mItem", new ConfigSettingDeal().getItemValue("Invite friends", LocalServer.start().url() + "/page/lotteryActive"))
                .putExtra("isShowTitle", true).putExtra("mTitle", "");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        // Idling lets the activity's fragment transaction commit before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment web = null;
        // The last WebFragment found is kept; if none exists the method returns null.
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
        // The share's toast is read at once, before any other toast replaces it.
        assertEquals(AppMain.getAppString(R.string.app_share_success), ShadowToast.getTextOfLatestToast());

        new WebFragment.JsBridge(web).ResultSharePoster(""); // a poster without its code closes
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("PosterDialog"));
        new WebFragment.JsBridge(web).ResultSharePoster("https://example.com/invite");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment poster = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PosterDialog");
        // The poster sheet offers Save image in its bitmap row.
        assertTrue(shows(poster.getDialog().findViewById(R.id.shared_base_bitmap_layout), AppMain.getAppString(R.string.share_save_image)));
        click(poster.getDialog().findViewById(R.id.shared_base_bitmap_layout)); // Save image puts the poster in the album
        await(() -> AppMain.getAppString(R.string.successful_preservation).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppMain.getAppString(R.string.successful_preservation), ShadowToast.getTextOfLatestToast());
        // The save writes under external storage in DCIM/Camera. The first listed file is taken as
        // the saved poster and is later compared with the shared image.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()[0];
        Thread.sleep(1000); // the album insert after the save fails here; the app stays up (its crash handler would exit)
        new WebFragment.JsBridge(web).ResultSharePoster("https://example.com/invite");
        shadowOf(Looper.getMainLooper()).idle();
        // A new poster request opens a new sheet, since the earlier sheet has closed.
        DialogFragment again = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PosterDialog");
        click(again.getDialog().findViewById(R.id.shared_base_wx_layout)); // a share sends that poster
        // The sheet closes once the share has gone out.
        await(() -> again.getDialog() == null);
        // Equal bytes show that the share used the poster file saved earlier.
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
        // Here the click is done without idling, so the save's posted answer has not run when
        // Cancel closes the sheet.
        poster.findViewById(R.id.shared_base_bitmap_layout).performClick(); // Save image
        click(poster.findViewById(R.id.shared_cancle_btn)); // and Cancel before the save is done
        await(() -> false, 2000); // the save ends; its answer must not reach the closed sheet
        assertNull(page.getSupportFragmentManager().findFragmentByTag("PosterDialog"));
        // The activity is still running, so nothing finished or crashed it.
        assertFalse(page.isFinishing());
    }

    @Test
    public void forgetPasswordSendsTheSmsAfterTheCaptcha() throws Exception {
        openMain(); // the login pages are reached from the main screen, which sets the KYC server up
        // ForgetPwdActivity needs the KYC base URL that the main screen sets.
        await(() -> KycApi.kycBaseUrl != null);
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        TextView getCode = a.findViewById(R.id.tvForgetVeri);
        click(getCode); // the captcha opens; once passed, the SMS code is asked for
        // Pattern.quote makes the string's characters match literally; for example, the text 59
        // followed by the string matches.
        String counting = "\\d+" + Pattern.quote(AppMain.getAppString(R.string.get_code_s)); // the 60 s countdown
        await(() -> getCode.getText().toString().matches(counting));
        assertTrue(getCode.getText().toString().matches(counting));
    }

    @Test
    public void tradeTabStripSwitchesPages() throws Exception {
        MainActivity main = openMain();
        // Bottom tab index 2 opens the trade page with its strip of order tabs.
        click(((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(2));
        PagerSlidingTabStripSqilt strip = main.findViewById(R.id.open_tabs_pager);
        ViewPager pager = main.findViewById(R.id.open_viewpager);
        // At least two tabs are needed for a switch to be observable.
        assertTrue(strip.getTabsContainer().getChildCount() > 1);
        assertEquals(0, pager.getCurrentItem());

        click(strip.getTabsContainer().getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // Selecting a tab also moves the selected state off the previous one.
        assertTrue(strip.getTabsContainer().getChildAt(1).isSelected());
        assertFalse(strip.getTabsContainer().getChildAt(0).isSelected());
    }

    @Test
    public void previewDeleteConfirmRemovesTheImage() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putStringArrayListExtra("image_path", paths);
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        // The counter reads current page over total, so two paths give 1/2.
        assertTrue(shows(root, "1/2"));

        click(a.findViewById(R.id.title_right_icon));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_delete));
        // After the delete the counter shows one image left, and the confirm dialog has closed.
        assertTrue(shows(root, "1/1"));
        assertFalse(confirm.isShowing());
    }
}
