/*
 * Opens the main screen's Me tab and walks its config-built menu rows into the screens they start.
 * `tapRow` finds a row by its config key as view tag, clicks it and returns the intent it started.
 * `tabIcon` reports which drawable resource a bottom tab shows. The single test follows one chain:
 * tab icons and guest rows, the feedback row, then the settings screen. On that screen it turns on
 * a toggle and checks both the stored value and the window flag, opens the clear-cache
 * confirmation, and picks a colour scheme on the nested screen. It ends by running the About row's
 * handler directly.
 */
package gw.com.android.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;
import com.kf5.sdk.ticket.ui.LookFeedBackActivity;

import app.pagedata.ItemDetail;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigTypesDeal;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.dialog.BaseActionDialog;
import gw.com.android.ui.system.AppDesActivity;
import gw.com.android.ui.system.AppSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's menu rows (config "systemList") and the settings screen they open (config "systemSetting"). */
@RunWith(RobolectricTestRunner.class)
public class MeMenuJobsTest extends AppTestSupport {

    /** Taps the Me tab row of the given key and returns the screen it starts. */
    static Intent tapRow(MainActivity main, String key) throws InterruptedException {
        // Rows are found by tag over the whole window, so each row's tag must equal its config
        // key; an unknown key gives null and a `NullPointerException`.
        View row = main.getWindow().getDecorView().findViewWithTag(key);
        row.findViewById(R.id.item_layout).performClick();
        Intent next = started(main);
        // The key is the assertion message, so a failure names the row whose tap started nothing.
        assertNotNull(key, next);
        return next;
    }

    static int tabIcon(MainActivity main, int tab) {
        // Each bottom tab is a group whose first child is its title text view.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(tab)).getChildAt(0);
        // Compound drawables come as left, top, right, bottom, so index 1 is the icon above the
        // title; the shadow returns the resource id it was created from.
        return shadowOf(title.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void meRowsOpenTheirScreensAndASettingIsStored() throws Exception {
        MainActivity main = openMeTab();
        // Running the main looper's pending tasks lets posted layout and tab selection finish
        // before the icons are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the bottom tabs carry the config's icons, the tapped one in its selected colour
        assertEquals(R.mipmap.tab_home_normal, tabIcon(main, 0));
        // Tab 3 is the Me tab just opened, so it carries its selected icon while tab 0 keeps its
        // normal one.
        assertEquals(R.mipmap.tab_me_selected, tabIcon(main, 3));
        LinearLayout menu = main.getSupportFragmentManager().findFragmentByTag("mySelf").getView().findViewById(R.id.linearLayout);
        // No one is logged in, so only the five guest rows are built.
        assertEquals(5, menu.getChildCount()); // the guest rows
        for (int i = 0; i < menu.getChildCount(); i++) assertNotNull(((ImageView) menu.getChildAt(i).findViewById(R.id.item_icon)).getDrawable());
        assertEquals("Settings", ((TextView) menu.findViewWithTag("systemSetting").findViewById(R.id.item_title)).getText().toString());

        assertEquals(LookFeedBackActivity.class.getName(), tapRow(main, "feedback").getComponent().getClassName());

        Intent settings = tapRow(main, "systemSetting");
        assertEquals(AppSettingActivity.class.getName(), settings.getComponent().getClassName());
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class, settings).setup().get();
        ExpandableListView list = screen.findViewById(R.id.list_view);
        // Two groups, the first holding three rows; the child indexes used below depend on this
        // layout.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));

        // the list as laid out: header, systemLanguage, colorSetting, screenBright, ...
        assertFalse(GTConfig.instance().getBooleanValue("keepscreenonopen"));
        // Index 3 of the laid-out list is the keep-screen-on row, because index 0 is the header.
        View bright = list.getChildAt(3);
        assertEquals("Keep screen on", ((TextView) bright.findViewById(R.id.item_title)).getText().toString());
        Switch toggle = bright.findViewById(R.id.item_value);
        // The switch is marked pressed, as a finger would leave it, before the click.
        toggle.setPressed(true);
        toggle.performClick();
        assertTrue(GTConfig.instance().getBooleanValue("keepscreenonopen"));
        // Turning the toggle on both stores the preference and sets the keep-screen-on flag on the
        // open screen's window.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // clearCache (the "Other" group's first row) asks first, on buttons that say what they do
        list.performItemClick(list.getChildAt(5), 5, 0);
        // The dialog is found through `getCurrent` because the list click gives no handle to it.
        BaseActionDialog ask = BaseActionDialog.getCurrent();
        assertEquals("Confirm", ((TextView) ask.findViewById(R.id.action_btn_pos)).getText().toString());
        assertEquals("Cancel", ((TextView) ask.findViewById(R.id.action_btn_neg)).getText().toString());
        // The dialog is closed without pressing either button.
        ask.dismiss();

        // a "check" row one level down: colorSetting lists greenUp and redUp
        list.performItemClick(list.getChildAt(2), 2, 1);
        // A row with a sub-level starts another settings screen rather than acting in place.
        Intent colors = started(screen);
        // `mTag` names the setting whose own rows the second screen lists.
        assertEquals("colorSetting", colors.getStringExtra("mTag"));
        AppSettingActivity colorScreen = Robolectric.buildActivity(AppSettingActivity.class, colors).setup().get();
        ExpandableListView colorList = colorScreen.findViewById(R.id.list_view);
        // `greenRed` is the stored scheme before the choice; tapping `redUp` at index 2 changes it
        // to `redGreen`.
        assertEquals("greenRed", GTConfig.instance().getPrefColorConfig());
        colorList.performItemClick(colorList.getChildAt(2), 2, 1); // redUp
        assertEquals("redGreen", GTConfig.instance().getPrefColorConfig());
        // Picking a check row closes its screen at once.
        assertTrue(colorScreen.isFinishing());

        // the market-info Me page's About us row (config "MeBtccInfo") opens the description
        ItemDetail about = new ConfigTypesDeal().getTabMeInfoList().get(1);
        // The handler is called with a null view and an empty string, starting the description
        // page from the main activity.
        new ConfigSettingDeal().onViewClick(main, null, about, "");
        Intent page = started(main);
        assertEquals(AppDesActivity.class.getName(), page.getComponent().getClassName());
        // The page title comes from the config item's title.
        assertEquals("About us", page.getStringExtra("mTitle"));
    }
}
