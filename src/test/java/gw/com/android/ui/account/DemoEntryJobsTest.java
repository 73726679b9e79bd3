package gw.com.android.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.demo.DemoEnterActivity;
import gw.com.android.ui.demo.DemoOpenTradeActivity;
import gw.com.android.ui.demo.DemoOrderSuccessActivity;
import gw.com.android.ui.dialog.BaseActionDialog;
import gw.com.android.ui.system.AppSettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Demo trading for a phone without a demo account, in a class of its own: AccountJobsTest resets
 * this phone's password, and the stand-ins keep their state between the tests of a class.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoEntryJobsTest extends AppTestSupport {

    /** Me tab, Settings: taps the list's row (group, child) and hands back the settings screen. */
    static AppSettingActivity settingsRow(MainActivity main, int group, int child) throws Exception {
        main.getWindow().getDecorView().findViewWithTag("systemSetting").findViewById(R.id.item_layout).performClick();
        AppSettingActivity settings = AccountJobsTest.open(AppSettingActivity.class, started(main));
        ExpandableListView list = settings.findViewById(R.id.list_view);
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(row), row, 0);
        return settings;
    }

    /**
     * The phone (with a password of its own) has no demo account: entering demo trading opens one on the
     * account server and switches to it; logged out and in again, the next entry finds the same one.
     */
    @Test
    public void demoEntryOpensADemoAccountForAPhoneWithoutOne() throws Exception {
        AccountJobsTest.typePasswords(AccountJobsTest.modifyPasswordScreen(AccountJobsTest.loggedIn("13800000002", "abc123")), "abc123", "Dm55pass");
        await(() -> AccountJobsTest.message() != null);
        MainActivity main = AccountJobsTest.loggedIn("13800000002", "Dm55pass");
        await(() -> !GTConfig.instance().mUserAccountList.isEmpty());
        assertTrue(new JSONObject(GTConfig.instance().mUserAccountList).getJSONObject("result").isNull("demoCustomerNumber"));

        AppSettingActivity settings = settingsRow(main, 1, 1); // Security: change password, demo trading
        DemoEnterActivity enter = AccountJobsTest.open(DemoEnterActivity.class, started(settings));
        DemoOpenTradeActivity demo = AccountJobsTest.open(DemoOpenTradeActivity.class, next(enter));
        assertEquals("91000001", DataManager.instance().mAccount.getString("Name"));
        assertEquals("13800000002", DataManager.instance().mAccount.getString("PhoneNO"));
        assertEquals(2, GTConfig.instance().getAccountType());

        // the new demo account logs in to the demo report server and its market buy fills
        idle(2000);
        assertNotEquals("no such user", ShadowToast.getTextOfLatestToast());
        Fragment trade = demo.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        AccountJobsTest.tap(trade.getView(), R.id.btn_custom_confirm);
        assertEquals(DemoOrderSuccessActivity.class.getName(), AccountJobsTest.started(demo, DemoOrderSuccessActivity.class).getComponent().getClassName());

        settingsRow(main, 2, 1); // demo settings' Account: switch account, log out
        BaseActionDialog quit = BaseActionDialog.getCurrent();
        View title = laidOut(quit.getWindow().getDecorView()).findViewById(R.id.dialog_title), message = quit.findViewById(R.id.dialog_content_text);
        assertTrue(title.getTop() < message.getTop() && ((View) message.getParent()).getBottom() <= quit.findViewById(R.id.action_btn_pos).getTop()); // "Quit", its question, then the buttons
        quit.findViewById(R.id.action_btn_pos).performClick();
        idle(1000);
        enter = AccountJobsTest.open(DemoEnterActivity.class, started(settingsRow(AccountJobsTest.loggedIn("13800000002", "Dm55pass"), 1, 1)));
        AccountJobsTest.open(DemoOpenTradeActivity.class, AccountJobsTest.started(enter, DemoOpenTradeActivity.class));
        assertEquals("91000001", DataManager.instance().mAccount.getString("Name"));
    }
}
