package gw.com.android.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.server.LocalServer;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.demo.DemoEnterActivity;
import gw.com.android.ui.dialog.BottomChangeAccountDialog;
import gw.com.android.ui.demo.DemoMarketOrderModifyActivity;
import gw.com.android.ui.demo.DemoOpenTradeActivity;
import gw.com.android.ui.demo.DemoOrderCloseActivity;
import gw.com.android.ui.demo.DemoOrderSuccessActivity;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.positions.PositionDetailActivity;
import gw.com.android.ui.positions.PositionFragment;
import gw.com.android.ui.system.AppSettingActivity;
import gw.com.android.ui.trade.Fragment.MarketOrderCloseFragment;
import gw.com.android.ui.trade.Fragment.MarketOrderModifyFragment;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

/**
 * The account jobs from the app's start: the change-password screen's check, resetting the
 * password, opening an account with its country and profile, and switching to the phone's demo
 * account. The reset uses an account of its own (the stand-ins keep their state between the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    static MainActivity main;

    /** Splash, main screen, Me tab, login button: the login screen. */
    static ActivityController<LoginActivity> loginScreen() throws Exception {
        Intent n = mainFromSplash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class, n).setup().get();
        idle(2000);
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(3).performClick();
        idle(300);
        main.findViewById(R.id.rl_me_main_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, next(main)).setup();
    }

    /** Types the phone and password on the login screen and taps login. */
    static void logIn(LoginActivity login, String phone, String password) throws Exception {
        text(login, R.id.loginnameEditText, phone);
        text(login, R.id.password, password);
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        login.findViewById(R.id.button).performClick();
        idle(2000);
    }

    /** Logs in from the Me tab and hands the result back to the main screen. */
    static MainActivity loggedIn(String phone, String password) throws Exception {
        ActivityController<LoginActivity> c = loginScreen();
        logIn(c.get(), phone, password);
        assertTrue(c.get().isFinishing());
        next(c.get()); // its return to the main screen (where 17), taken so that no stale start stays
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1, shadowOf(c.get()).getResultIntent());
        c.pause().stop().destroy();
        return main;
    }

    static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) throws InterruptedException {
        tap(a.getWindow().getDecorView(), id);
    }

    static void tap(View parent, int id) throws InterruptedException {
        Thread.sleep(600);
        View v = parent.findViewById(id);
        (v instanceof ProgressButton ? ((ProgressButton) v).getButton() : v).performClick();
    }

    static <T extends Activity> T open(Class<T> type, Intent n) {
        assertEquals(type.getName(), n.getComponent().getClassName());
        return Robolectric.buildActivity(type, n).setup().get();
    }

    /** The config's text for the error code, which must have one. */
    static String error(String code) {
        String text = ConfigUtil.instance().getErrorConfigObject().optString(code);
        assertFalse("no text for " + code, text.isEmpty());
        return text;
    }

    /** Me tab, Settings, Change password (the "Security" group's row). */
    static ModifyPassActivity modifyPasswordScreen(MainActivity main) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("systemSetting").findViewById(R.id.item_layout).performClick();
        AppSettingActivity settings = open(AppSettingActivity.class, started(main, AppSettingActivity.class));
        ExpandableListView list = settings.findViewById(R.id.list_view);
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)); // header, 6 general rows, header, change password
        list.performItemClick(list.getChildAt(row), row, 0);
        return open(ModifyPassActivity.class, started(settings, ModifyPassActivity.class));
    }

    /** The message dialog on screen, if any. */
    static Dialog message() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_content_text) != null) return d;
        }
        return null;
    }

    static void typePasswords(ModifyPassActivity screen, String old, String fresh) throws InterruptedException {
        text(screen, R.id.password_orgianl, old);
        text(screen, R.id.password_new, fresh);
        text(screen, R.id.password_confirm, fresh);
        tap(screen, R.id.progressButton);
    }

    /** A wrong old password is refused before anything is sent; the right one changes it, and only the new one logs in. */
    @Test
    public void passwordIsChangedWithTheRightOldOne() throws Exception {
        ModifyPassActivity screen = modifyPasswordScreen(loggedIn("13800000001", "abc123"));
        typePasswords(screen, "abc124", "xyz789a");
        idle(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error_origin_word).getVisibility());
        assertEquals(error("1069"), text(screen, R.id.tv_error_origin_word));
        assertEquals(null, message());
        typePasswords(screen, "abc123", "xyz789a");
        await(() -> message() != null);
        assertEquals(error("1049"), ((TextView) message().findViewById(R.id.dialog_content_text)).getText().toString());

        LoginActivity login = loginScreen().get();
        logIn(login, "13800000001", "abc123");
        assertFalse(login.isFinishing());
        // the new password logs in; it is then changed back for the other tests of this class
        typePasswords(modifyPasswordScreen(loggedIn("13800000001", "xyz789a")), "xyz789a", "abc123");
        idle(2000);
    }

    /** A wrong password is refused with the login error's text and the terminal's code. */
    @Test
    public void wrongPasswordShowsItsErrorText() throws Exception {
        LoginActivity login = loginScreen().get();
        logIn(login, "13800000001", "abc124");
        assertFalse(login.isFinishing());
        assertEquals(error("1100") + "(1101)", ShadowToast.getTextOfLatestToast());
    }

    /** Login screen, "forgot password", with the phone typed and its SMS code sent. */
    static ForgetPwdActivity forgetScreenWithCodeSent(String phone) throws Exception {
        LoginActivity login = loginScreen().get();
        tap(login, R.id.login_forgot_password);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next(login));
        text(forget, R.id.etPhoneNumber, phone);
        tap(forget, R.id.tvForgetVeri);
        await(() -> !LocalServer.start().smsCode(phone).isEmpty());
        return forget;
    }

    /** Login screen, "forgot password": the SMS code after the captcha, the new password, then the login with it. */
    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        ForgetPwdActivity forget = forgetScreenWithCodeSent("13800000002");
        text(forget, R.id.etForgetVeri, LocalServer.start().smsCode("13800000002"));
        tap(forget, R.id.progressButton);

        ForgetPwd2Activity reset = open(ForgetPwd2Activity.class, next(forget));
        text(reset, R.id.etpassword, "reset99a");
        text(reset, R.id.etpasswordAgain, "reset99a");
        tap(reset, R.id.progressButton);

        ForgetSuccessActivity success = open(ForgetSuccessActivity.class, next(reset));
        tap(success, R.id.progressButton); // logs in with the phone and the new password
        idle(2000);
        assertEquals("80000002", DataManager.instance().mAccount.getString("Name"));
        assertEquals("13800000002", DataManager.instance().mAccount.getString("PhoneNO"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        ForgetPwdActivity forget = forgetScreenWithCodeSent("13800000001");
        String code = LocalServer.start().smsCode("13800000001");
        text(forget, R.id.etForgetVeri, code.equals("000000") ? "000001" : "000000");
        tap(forget, R.id.progressButton);
        idle(1000);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }

    /** Taps the country field, searches the picker (countryold.json) for Singapore and picks it. */
    static void pickSingapore(Activity form, int field) throws Exception {
        tap(form, field);
        Intent pick = started(form);
        CountryActivity countries = open(CountryActivity.class, pick);
        text(countries, R.id.searchBank, "Singapore");
        RecyclerView list = countries.findViewById(R.id.bankRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(countries.isFinishing());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
    }

    /**
     * Login screen, "register": Singapore's dial code from the country picker; the phone is
     * checked, the SMS code sent after the captcha, the account opened: the profile step.
     */
    static PerfectInfoActivity profileOfNewPhone(String phone) throws Exception {
        LoginActivity login = loginScreen().get();
        tap(login, R.id.tv_login_register);
        OpenAccountActivity open = open(OpenAccountActivity.class, next(login));
        pickSingapore(open, R.id.TvRegisterCountry);
        assertEquals("+65", text(open, R.id.TvRegisterCountry));

        text(open, R.id.etPhoneNumber, phone); // 5 to 11 digits outside China; the server checks it is free
        idle(500);
        tap(open, R.id.tv_get_veri);
        await(() -> !LocalServer.start().smsCode(phone).isEmpty());
        text(open, R.id.etRegisterVeri, LocalServer.start().smsCode(phone));
        text(open, R.id.Etpassword, "open123a");
        tap(open, R.id.ivRegiAgree);
        tap(open, R.id.progressButton);

        return open(PerfectInfoActivity.class, next(open));
    }

    /**
     * A new phone opens an account; the profile step sends name, ID card and email, then logs in
     * to the new account.
     */
    @Test
    public void newPhoneOpensAccountWithCountryAndProfile() throws Exception {
        PerfectInfoActivity profile = profileOfNewPhone("91234567");
        text(profile, R.id.etUserName, "Tan Wei");
        text(profile, R.id.etUserId, "110101199003074514");
        text(profile, R.id.etUserEmail, "tan@example.com");
        tap(profile, R.id.progressButton); // the profile waits for review: it logs in to the new account
        idle(2000);
        assertEquals("91234567", DataManager.instance().mAccount.getString("PhoneNO"));
        assertEquals("91234567", GTConfig.instance().getLoginPhone());
        assertEquals("65#ISO_3166_702", GTConfig.instance().getLoginCountry());
    }

    /** The profile of a country other than China asks for a passport: the family name typed shows its cleaner, which empties it. */
    @Test
    public void passportFormTakesTheFamilyName() throws Exception {
        PerfectInfoActivity profile = profileOfNewPhone("91234568");
        pickSingapore(profile, R.id.tvCountry);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_perfect_china_no).getVisibility());
        TextView familyName = profile.findViewById(R.id.etUserNameXin);
        familyName.requestFocus();
        familyName.setText("Tan");
        View cleaner = profile.findViewById(R.id.usernameXinClean);
        assertEquals(View.VISIBLE, cleaner.getVisibility());
        tap(profile, R.id.usernameXinClean);
        assertEquals("", familyName.getText().toString());
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        LoginActivity login = loginScreen().get();
        tap(login, R.id.tv_login_register);
        OpenAccountActivity open = open(OpenAccountActivity.class, next(login));
        assertEquals("+86", text(open, R.id.TvRegisterCountry)); // the default country's code
        text(open, R.id.etPhoneNumber, "13800000001");
        idle(500);
        assertEquals("phone already registered", text(open, R.id.phone_error_hint));
        String getCode = text(open, R.id.tv_get_veri);
        tap(open, R.id.tv_get_veri); // no captcha, no code: no countdown
        idle(500);
        assertEquals(getCode, text(open, R.id.tv_get_veri));

        pickSingapore(open, R.id.TvRegisterCountry); // outside China too: the server's answer stands
        text(open, R.id.etPhoneNumber, "13800000002");
        idle(500);
        assertEquals("phone already registered", text(open, R.id.phone_error_hint));
        tap(open, R.id.tv_get_veri);
        idle(500);
        assertEquals(getCode, text(open, R.id.tv_get_veri));
    }

    /** A digit deleted after the server's check: submit sends nothing until the number is whole again, then opens the account. */
    @Test
    public void shortenedPhoneIsNotSent() throws Exception {
        LoginActivity login = loginScreen().get();
        tap(login, R.id.tv_login_register);
        OpenAccountActivity open = open(OpenAccountActivity.class, next(login));
        text(open, R.id.etPhoneNumber, "13900000021");
        idle(500);
        tap(open, R.id.tv_get_veri);
        await(() -> !LocalServer.start().smsCode("13900000021").isEmpty());
        text(open, R.id.etRegisterVeri, LocalServer.start().smsCode("13900000021"));
        text(open, R.id.Etpassword, "open123a");
        tap(open, R.id.ivRegiAgree);
        open.findViewById(R.id.etPhoneNumber).requestFocus();
        text(open, R.id.etPhoneNumber, "1390000002");
        tap(open, R.id.progressButton);
        await(() -> open.findViewById(R.id.veri_error_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.veri_error_hint).getVisibility()); // no "wrong verification code" from the server
        assertEquals(null, shadowOf(open).getNextStartedActivity());
        text(open, R.id.etPhoneNumber, "13900000021");
        idle(500);
        tap(open, R.id.progressButton);
        open(PerfectInfoActivity.class, next(open));
    }

    /**
     * Logged in to the real account of a phone, the app holds the phone's accounts
     * (getCustomerByMobileNoAndPassword); entering demo trading switches to the demo one. The demo
     * trading screen's order form buys; its position list's row opens the position's close and
     * modify screens, and its detail, whose Exit demo asks first and then switches back to the
     * phone's real account and the main screen.
     */
    @Test
    public void demoEntrySwitchesToThePhonesDemoAccount() throws Exception {
        MainActivity main = loggedIn("13800000001", "abc123");
        await(() -> !GTConfig.instance().mUserAccountList.isEmpty());
        JSONObject accounts = new JSONObject(GTConfig.instance().mUserAccountList).getJSONObject("result");
        assertEquals("80000001", accounts.getString("customerNumber"));
        assertEquals("90000001", accounts.getString("demoCustomerNumber"));

        main.getWindow().getDecorView().findViewWithTag("systemSetting").findViewById(R.id.item_layout).performClick();
        AppSettingActivity settings = open(AppSettingActivity.class, started(main, AppSettingActivity.class));
        ExpandableListView list = settings.findViewById(R.id.list_view);
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)); // Security: change password, demo trading
        list.performItemClick(list.getChildAt(row), row, 0);
        DemoEnterActivity enter = open(DemoEnterActivity.class, started(settings, DemoEnterActivity.class));
        ActivityController<DemoOpenTradeActivity> screen = Robolectric.buildActivity(DemoOpenTradeActivity.class, started(enter, DemoOpenTradeActivity.class)).setup();
        DemoOpenTradeActivity demo = screen.get();
        assertEquals("90000001", DataManager.instance().mAccount.getString("Name"));
        assertEquals(2, GTConfig.instance().getAccountType());

        idle(2000);
        Fragment trade = demo.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        tap(trade.getView(), R.id.btn_custom_confirm); // the form's market buy
        assertEquals(DemoOrderSuccessActivity.class.getName(), started(demo, DemoOrderSuccessActivity.class).getComponent().getClassName());
        screen.pause().resume(); // back from the success screen
        find(trade.getView(), PagerSlidingTabStripSqilt.class).getTabsContainer().getChildAt(1).performClick();
        idle(1500);
        Fragment positions = null;
        for (Fragment f : trade.getChildFragmentManager().getFragments()) {
            if (f instanceof PositionFragment) positions = f;
        }
        RecyclerView rows = find(positions.getView(), RecyclerView.class); // the position is the row below the header
        tap(laidOut(rows).getChildAt(1), R.id.close_btn);
        assertTrue(orderScreen(DemoOrderCloseActivity.class, demo) instanceof MarketOrderCloseFragment);
        tap(laidOut(rows).getChildAt(1), R.id.modify_btn);
        assertTrue(orderScreen(DemoMarketOrderModifyActivity.class, demo) instanceof MarketOrderModifyFragment);

        // the more menu's history page: Exit demo asks first, and Cancel stays on the demo account
        tap(trade.getView(), R.id.more_btn);
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        tap(laidOut(menu).getChildAt(0), R.id.item_select_lay);
        tap(open(HistoryActivity.class, started(demo, HistoryActivity.class)), R.id.exit_demo_btn);
        Dialog leave = message();
        leave.findViewById(R.id.action_btn_neg).performClick();
        assertTrue(!leave.isShowing() && "90000001".equals(DataManager.instance().mAccount.getString("Name")));

        // the row's detail: Exit demo asks first; Cancel stays on the demo account, Confirm switches to the real one
        tap(laidOut(rows).getChildAt(1), R.id.rl_content);
        PositionDetailActivity detail = open(PositionDetailActivity.class, started(demo, PositionDetailActivity.class));
        tap(detail, R.id.exit_demo_btn);
        Dialog exit = message();
        assertTrue(exit != null && detail.getString(R.string.exit_dialog_demo).equals(text(exit.getWindow().getDecorView(), R.id.dialog_content_text)));
        exit.findViewById(R.id.action_btn_neg).performClick();
        tap(detail, R.id.exit_demo_btn);
        assertTrue(exit.isShowing() && "90000001".equals(DataManager.instance().mAccount.getString("Name")));
        ViewGroup shown = exit.findViewById(android.R.id.content); // each show adds the dialog's layout again: the last is on top
        shown.getChildAt(shown.getChildCount() - 1).findViewById(R.id.action_btn_pos).performClick();
        assertEquals(MainActivity.class.getName(), started(detail, MainActivity.class).getComponent().getClassName());
        assertEquals("80000001", DataManager.instance().mAccount.getString("Name"));
        assertEquals(1, GTConfig.instance().getAccountType());
        screen.pause().stop().destroy();
    }

    /** The next screen of the type that the activity starts (the started screens are the app's, in order). */
    static Intent started(Activity a, Class<?> type) throws Exception {
        Intent n = next(a);
        while (n != null && !n.getComponent().getClassName().equals(type.getName())) n = next(a);
        return n;
    }

    /** The position's screen the demo trading screen opens, and the order fragment it shows. */
    static Fragment orderScreen(Class<? extends BaseActivity> type, Activity from) throws Exception {
        ActivityController<? extends BaseActivity> screen = Robolectric.buildActivity(type, started(from, type)).setup();
        idle(1000);
        Fragment shown = screen.get().getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        screen.pause().stop().destroy(); // back to the demo trading screen
        return shown;
    }

    /** The account switch sheet names each saved login that it lists. */
    @Test
    public void switchSheetNamesTheSavedLogins() throws Exception {
        MainActivity main = loggedIn("13800000001", "abc123");
        GTConfig.instance().updateLoginInfo("zhangsan", "pw123456", 1);
        BottomChangeAccountDialog.showDialog(main, "13800000001", null);
        RecyclerView list = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.pop_list));
        assertEquals("zhangsan", text(list.getChildAt(0), R.id.item_title));
    }
}
