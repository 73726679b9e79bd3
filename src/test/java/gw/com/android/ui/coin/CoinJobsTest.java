/*
 * Drives the coin withdrawal, OTC sell, OTC deposit and deposit-record screens under Robolectric
 * against the local server for account 80000002, then checks both what the screens show and what
 * the server stored. The @Before login runs ahead of every test. openSmsDialog is the shared path
 * for the withdraw tests: it fills the pick-coin form, lets the form's delayed check run through
 * pause, confirms, and has the server issue a captcha that the tests read back through
 * LocalServer.lastCaptcha. PostingWebView stands in for the WebView shadow in the deposit test so
 * the form the page posts can be replayed over HTTP.
 */
package gw.com.android.ui.coin;

import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import app.server.LocalServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.ui.coin.dialog.SmsCodeDialog;
import gw.com.android.ui.coin.otc.CoinSellActivity;
import gw.com.android.ui.coin.otc.OTCConfirmCarryCoinActivity;
import gw.com.android.ui.coin.otc.OTCPurchaseActivity;
import gw.com.android.ui.coin.otc.OTCSellFragment;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.kyc.format.AmountFormatUtil;

/** Coin withdrawal, OTC and delivery against the local server, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest extends AppTestSupport.Started {
    /**
     * Withdrawal address typed into the ERC20 form; withdrawalIsListedUnderToday also searches the
     * records screen for this text to find the new row.
     */
    static final String WALLET = "0x52908400098527886E0F7030069857D2E4169EE7";

    /** Account 80000002 (verified in server-data.json) logged in to the KYC server. */
    @Before
    public void login() throws InterruptedException {
        // The second argument goes with the account number to the support class's login; the
        // assertion below stops every test early if no KYC token came back.
        login("80000002", "13800000002");
        assertTrue(!KycHttpPresenter.getToken().isEmpty());
    }

    /** The user pauses: the main looper's clock moves on past the form's 500 ms debounce. */
    static void pause() {
        // Advances the paused main looper's clock by 600 ms and runs what falls due, so a runnable
        // delayed by 500 ms has run when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Clicks the inner button that ProgressButton.getButton returns; the cast fails if the view
     * under that id in activity a is not a ProgressButton.
     */
    static void click(Activity a, int id) {
        ((ProgressButton) a.findViewById(id)).getButton().performClick();
    }

    /** Fills the withdraw form of the pick-coin tab and confirms: the SMS code dialog opens. */
    static SmsCodeDialog openSmsDialog(CoinSellActivity a, String wallet) throws InterruptedException {
        // the tab's form is there once the server's coin list has built it
        await(() -> a.findViewById(R.id.remainingTxt) != null && ((TextView) a.findViewById(R.id.remainingTxt)).getText().length() > 0);
        ((TextView) a.findViewById(R.id.addressEditText)).setText(wallet);
        ((TextView) a.findViewById(R.id.inputNumberEditText)).setText("100");
        pause(); // the form checks the amount 500 ms after the last key
        // The arrival line changes only after the delayed amount check has run on the 100 entered,
        // so waiting for 99 in it shows the form has been validated.
        TextView arrival = a.findViewById(R.id.actualArrivalTxt);
        await(() -> arrival.getText().toString().contains("99"));
        // Confirming a valid form opens the SMS code dialog; getLatestDialog gives the most
        // recently shown dialog.
        click(a, R.id.progressButton);
        await(() -> ShadowDialog.getLatestDialog() instanceof SmsCodeDialog);
        SmsCodeDialog sms = (SmsCodeDialog) ShadowDialog.getLatestDialog();
        // Tapping the countdown text asks for a code; the server then holds a captcha for the
        // account, which the await below watches for.
        sms.findViewById(R.id.second60Txt).performClick();
        await(() -> !LocalServer.start().lastCaptcha("80000002").isEmpty());
        ((TextView) sms.findViewById(R.id.passwordCodeEditText)).setText("abc123");
        // The dialog comes back still open, with the password typed and the verification code left
        // for the caller.
        return sms;
    }

    /**
     * A code that differs from the server's captcha is refused: the dialog stays open, its error
     * line shows, and the server keeps the same captcha.
     */
    @Test
    public void wrongSmsCodeIsRefusedAndShown() throws Exception {
        CoinSellActivity a = Robolectric.buildActivity(CoinSellActivity.class).setup().get();
        SmsCodeDialog sms = openSmsDialog(a, WALLET);
        // Picks a guess that cannot match: 111111 when the real code is 000000, otherwise 000000.
        String code = LocalServer.start().lastCaptcha("80000002");
        ((TextView) sms.findViewById(R.id.verificationCodeEditText)).setText(code.equals("000000") ? "111111" : "000000");
        ((ProgressButton) sms.findViewById(R.id.progressButton)).getButton().performClick();
        TextView error = sms.findViewById(R.id.verificationCodeErrorTxt);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong verification code", error.getText().toString());
        assertTrue(sms.isShowing());
        // The failed attempt leaves the captcha unchanged, so it still holds for a retry.
        assertEquals(code, LocalServer.start().lastCaptcha("80000002"));
    }

    /** The right code withdraws: the balance shown drops by the amount, and the old balance is then more than can be withdrawn. */
    @Test
    public void withdrawalLowersTheBalanceShown() throws Exception {
        CoinSellActivity a = Robolectric.buildActivity(CoinSellActivity.class).setup().get();
        SmsCodeDialog sms = openSmsDialog(a, WALLET);
        TextView balance = a.findViewById(R.id.remainingTxt);
        // Keeps only digits and dots of the balance label, so a label such as "Balance 1000.5
        // USDT" parses as 1000.5.
        double before = Double.parseDouble(balance.getText().toString().replaceAll("[^0-9.]", ""));
        ((TextView) sms.findViewById(R.id.verificationCodeEditText)).setText(LocalServer.start().lastCaptcha("80000002"));
        ((ProgressButton) sms.findViewById(R.id.progressButton)).getButton().performClick();
        // Expected label from the same resource with Locale.ENGLISH; before = 1000.0 yields the
        // text with 900.0, since String.valueOf on a double keeps the ".0".
        String left = String.format(Locale.ENGLISH, AppMain.getAppString(R.string.remaining_sum), String.valueOf(before - 100));
        await(() -> left.equals(balance.getText().toString()));
        assertEquals(left, balance.getText().toString());

        ((TextView) a.findViewById(R.id.inputNumberEditText)).setText(String.valueOf((long) before));
        pause();
        assertEquals("Amount exceeds the available balance (maximum per withdrawal: 50000.0)", ShadowToast.getTextOfLatestToast());
    }

    /** A withdrawal made now is listed under the records' "Today", the day of the phone's zone even where that is not UTC's day. */
    @Test
    public void withdrawalIsListedUnderToday() throws Exception {
        // Saved so the finally block puts the default zone back for later tests.
        TimeZone zone = TimeZone.getDefault();
        // Picks the extreme offset whose date differs from UTC's: at 10:00 UTC the zone is UTC-12,
        // where it is 22:00 the day before; at 15:00 UTC it is UTC+14, where it is 05:00 the next
        // day.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(OffsetDateTime.now(ZoneOffset.UTC).getHour() < 12 ? -12 : 14)));
        try {
            CoinSellActivity a = Robolectric.buildActivity(CoinSellActivity.class).setup().get();
            SmsCodeDialog sms = openSmsDialog(a, WALLET);
            // Count taken before submitting so the await can see the new record arrive.
            int had = LocalServer.start().stored("80000002", "coinRecords").size();
            ((TextView) sms.findViewById(R.id.verificationCodeEditText)).setText(LocalServer.start().lastCaptcha("80000002"));
            ((ProgressButton) sms.findViewById(R.id.progressButton)).getButton().performClick();
            await(() -> LocalServer.start().stored("80000002", "coinRecords").size() > had);
            a.findViewById(R.id.switchBtn).performClick(); // the withdraw screen's records
            // Built from the intent that the switch tap started on a, since Robolectric does not
            // launch it by itself.
            HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, started(a)).setup().get();
            // The wallet address appearing on the history screen marks the new record as listed.
            await(() -> shows(h.getWindow().getDecorView(), WALLET));
            assertTrue(shows(h.getWindow().getDecorView(), WALLET));
        } finally {
            // Restored even when an assertion throws, so no later test runs in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }

    /** A next page of deposit records that the server refuses ends the list under the ten rows shown: its foot reads "No more". */
    @Test
    public void refusedNextPageOfDepositsEndsTheList() throws Exception {
        // Current UTC time in the pattern with a numeric offset such as +00:00, the form given to
        // every record below.
        String now = OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
        for (int i = 0; i < 10; i++) { // a full first page of today's deposits
            // Records go straight into the server's stored array for the account, without any
            // screen.
            LocalServer.start().stored("80000002", "coinRecords").add(JsonParser.parseString("{\"payCurrency\": \"USDT_ERC20\", \"amount\": \"25\", \"wallet\": \"\", \"proposalDate\": \"" + now + "\", \"status\": \"2\", \"coinType\": \"0\"}"));
        }
        // Opened directly by intent, with the extra type set to 6, rather than from another
        // screen.
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, new Intent(AppMain.getApp(), HistoryActivity.class).putExtra("type", 6)).setup().get();
        RecyclerView list = h.findViewById(R.id.xrHistoryContent);
        await(() -> list.getAdapter().getItemCount() == 12); // the header, ten rows and the foot
        KycHttpPresenter.token = "expired"; // the next page is answered "token expired"
        // Robolectric does no layout on its own, so the list is measured at 1080x300, scrolled to
        // position 11 (the foot) and laid out by hand, which puts the foot among the attached
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.scrollToPosition(11);
        list.layout(0, 0, 1080, 300);
        View foot = list.getChildAt(list.getChildCount() - 1); // the list's foot, now in view
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // scrolled to the end
        String noMore = AppMain.getAppString(R.string.listview_footer_hint_nomore);
        await(() -> shows(foot, noMore));
        assertTrue(shows(foot, noMore));
    }

    /** The server's other chain, OMNI, takes its own kind of address on to the SMS code. */
    @Test
    public void omniWithdrawalTakesAnOmniAddress() throws Exception {
        // The chain tab strip is filled from the server's coin list; two children means both
        // chains have arrived.
        CoinSellActivity a = Robolectric.buildActivity(CoinSellActivity.class).setup().get();
        await(() -> a.findViewById(R.id.tabListCoinLayout) != null && ((ViewGroup) a.findViewById(R.id.tabListCoinLayout)).getChildCount() == 2);
        ViewGroup chains = a.findViewById(R.id.tabListCoinLayout);
        ((TextView) chains.getChildAt(1)).performClick();
        assertEquals("OMNI", ((TextView) chains.getChildAt(1)).getText().toString());
        // The SMS dialog opens only for a form that passed its checks, so this address is accepted
        // for the OMNI chain.
        assertTrue(openSmsDialog(a, "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2").isShowing());
    }

    /**
     * OTC sell: 100 USDT through the confirm screen shows a success dialog, lowers the credit in
     * the amount field's hint by 100 and leaves a stored withdrawal of 100.
     */
    @Test
    public void otcWithdrawReducesTheCreditShown() throws Exception {
        CoinSellActivity a = Robolectric.buildActivity(CoinSellActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Two pages: the pick-coin tab and the OTC tab.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1); // the OTC sell tab, shown to a verified Chinese account
        await(() -> false);
        View otc = null;
        // Takes the view of whichever attached fragment is an OTCSellFragment; otc stays null if
        // none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof OTCSellFragment) otc = f.getView();
        TextView amount = otc.findViewById(R.id.inputUSDTEditText);
        // The hint carries the credit text, and the field becomes enabled once the credit has
        // loaded.
        await(() -> amount.getHint() != null && amount.isEnabled());
        // Credit parsed from the hint by keeping digits and dots only.
        double credit = Double.parseDouble(amount.getHint().toString().replaceAll("[^0-9.]", ""));

        amount.setText("100");
        pause();
        TextView fee = otc.findViewById(R.id.handingFeeTxt);
        // A fee of 1.00 USDT on 100 shows the delayed check has priced the amount.
        await(() -> fee.getText().toString().equals("1.00 USDT"));
        ((ProgressButton) otc.findViewById(R.id.progressButton)).getButton().performClick();
        // The confirm screen's intent is taken from the shadow and built here, as Robolectric does
        // not start it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        OTCConfirmCarryCoinActivity confirm = Robolectric.buildActivity(OTCConfirmCarryCoinActivity.class, intent).setup().get();
        click(confirm, R.id.progressButton);
        // The success dialog is recognised by the amount 100 appearing among its views.
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "100"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AppMain.getAppString(R.string.successful_withdrawals)));
        assertEquals(AppMain.getAppString(R.string.btn_confirm), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.action_btn_pos)).getText().toString());
        assertTrue(((View) ShadowDialog.getLatestDialog().findViewById(R.id.action_btn_pos).getParent()).getBackground() != null); // on its card, not over the screen

        // Expected hint: credit minus 100 in the app's own amount format, so a credit of 1000
        // gives the hint built from AmountFormatUtil's form of 900.
        String left = String.format(Locale.ENGLISH, AppMain.getAppString(R.string.advisable_credit_txt), AmountFormatUtil.formatAmount(credit - 100));
        await(() -> left.equals(String.valueOf(amount.getHint())));
        assertEquals(left, amount.getHint().toString());
        // The server's first stored withdrawal carries the 100 as transAmount.
        assertEquals("100", LocalServer.start().stored("80000002", "withdrawals").get(0).getAsJsonObject().get("transAmount").getAsString());
    }

    /** The WebView keeps what it is asked to post (Robolectric's loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the page calls postUrl.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Stands in for WebView.postUrl, keeping the URL and form bytes instead of loading
         * anything.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * OTC deposit: an order of 500 is stored as WAITING, the gateway form is posted by the test's
     * own HTTP client, and the link in the gateway's answer, handed to the WebView client, shows
     * the success panel and turns the order to SUCCESS.
     */
    @Test
    @Config(shadows = PostingWebView.class)
    public void otcDepositIsPaidAtTheGatewayAndConfirmed() throws Exception {
        OTCPurchaseActivity a = Robolectric.buildActivity(OTCPurchaseActivity.class).setup().get();
        ViewGroup methods = a.findViewById(R.id.payLinearLayout);
        // Payment methods come from the server; Bank transfer must be among them.
        await(() -> methods.getChildCount() > 0);
        assertTrue(shows(methods, "Bank transfer"));
        ((TextView) a.findViewById(R.id.amountNumberEdit)).setText("500");
        pause();
        a.findViewById(R.id.discountLayout).performClick(); // the account levels stand one under another
        Dialog levels = ShadowDialog.getLatestDialog();
        ViewGroup rows = laidOut(levels.getWindow().getDecorView()).findViewById(R.id.levelListLayout);
        // Needs more than two rows; equal widths for rows 0 and 2 are taken as both filling one
        // column.
        assertTrue(rows.getChildCount() > 2 && rows.getChildAt(0).getWidth() == rows.getChildAt(2).getWidth());
        // The negative button closes the levels dialog before the order is placed.
        levels.findViewById(R.id.action_btn_neg).performClick();
        assertTrue(!levels.isShowing());
        click(a, R.id.progressButton);
        await(() -> a.findViewById(R.id.webViewLayout) != null);
        WebView web = a.findViewById(R.id.webview);
        // The order page is ready once the shadow has recorded a posted URL.
        await(() -> ((PostingWebView) Shadow.extract(web)).postedUrl != null);
        // The stored object is read once here and checked again at the end, so its status must
        // change in this same object held by the server.
        JsonObject order = LocalServer.start().stored("80000002", "deposits").get(0).getAsJsonObject();
        assertEquals("WAITING", order.get("status").getAsString());
        assertEquals(500, order.get("amount").getAsDouble(), 0);

        // the browser's part: post the form to the gateway, then follow its "Pay" link back
        PostingWebView browser = Shadow.extract(web);
        // Replays the browser's form post with OkHttp: the recorded bytes as a urlencoded body to
        // the recorded URL.
        String page = new OkHttpClient().newCall(new Request.Builder().url(browser.postedUrl)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), browser.postedData)).build()).execute().body().string();
        // The greedy leading .* makes the capture the last href in the page; with no href at all
        // the page text comes back unchanged.
        String back = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        // The client returns true when the app takes the link itself rather than loading it.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, back));
        View result = a.findViewById(R.id.paySuccessLayout);
        await(() -> shows(result, AppMain.getAppString(R.string.pay_otc_success)));
        // The success panel must show both the success text and the stored order's id.
        assertTrue(shows(result, AppMain.getAppString(R.string.pay_otc_success)) && shows(result, order.get("orderId").getAsString()));
        assertEquals("SUCCESS", order.get("status").getAsString());
    }
}
