/*
 * Reusable app title bar: a status-bar-height spacer above an app bar with a title, a tab switch,
 * left and right buttons, icons, a text action and a divider. initView inflates the layout, looks
 * up each child, routes clicks from seven of them to this view's onClick, and sizes the spacer to
 * the status bar height. Setters change the text, images, visibility and theme colors of
 * individual children. onClick reports the tapped id to the ButtonClickListener if one is set;
 * otherwise only the left button acts, finishing the host activity unless the top activity is a
 * LoginActivity.
 */
package gw.com.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;
import gw.com.android.ui.account.LoginActivity;
import gw.com.android.ui.data.StatusBarUtil;

import www.com.library.app.ActivityStack;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.TintImageTextView;
import www.com.library.view.TintImageView;
import www.com.library.view.TintTextView;

public class CommonTitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * Inner bar that receives setFitsSystemWindows in place of this layout.
     */
    private View titleBar;

    /**
     * Spacer whose height initView sets to the status bar height, so the app bar sits below it.
     */
    private View systemTitleBar;
    private View appTitleBar;
    /**
     * 标题
     */
    public TextView appTitle;

    /**
     * tab切换按钮
     */
    public ToggleSwitchView tabSwitch;

    /**
     * 左边的按钮
     */
    public TintImageTextView leftButton;
    public TintImageView leftSecondaryIcon;
    /**
     * 右边button
     */
    public TintImageTextView rightButton, rightButton2;

    public TintImageView rightIcon;

    public TintTextView rightText;

    public TextView appTitleIcon;

    public TextView appTitleLine;

    public View titleDivider;

    /**
     * Optional; while it is null, only the left button reacts to taps (see onClick).
     */
    private ButtonClickListener clickListener;

    public CommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context act) {
        View mView = LayoutInflater.from(act).inflate(R.layout.common_title_bar_3, this, true);
        systemTitleBar = mView.findViewById(R.id.system_title_bar);
        appTitleBar = mView.findViewById(R.id.app_title_bar);
        titleBar = mView.findViewById(R.id.title_bar);
        titleBar = mView.findViewById(R.id.title_bar);
        appTitle = (TextView) mView.findViewById(R.id.app_title);

        titleDivider = mView.findViewById(R.id.title_divider);
        leftButton = (TintImageTextView) mView.findViewById(R.id.title_left_btn);
        leftSecondaryIcon=(TintImageView) mView.findViewById(R.id.title_left_secondary_icon);
        tabSwitch = (ToggleSwitchView) mView.findViewById(R.id.main_tab_title);
        leftButton.setSelected(false);
        rightButton = (TintImageTextView) mView.findViewById(R.id.title_right_btn);
        rightButton2 = (TintImageTextView) mView.findViewById(R.id.title_right_btn2);
        rightIcon = (TintImageView) mView.findViewById(R.id.title_right_icon);
        rightText = (TintTextView) mView.findViewById(R.id.title_right_text);
        appTitleIcon = (TextView) mView.findViewById(R.id.app_title_icon);
        appTitleLine = (TextView) mView.findViewById(R.id.app_title_line);
        leftButton.setOnClickListener(this);
        leftSecondaryIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        appTitleIcon.setOnClickListener(this);

        // The spacer's height is set through its layout params to StatusBarUtil's status bar
        // height for this context; setStatusBarView can hide it later.
        ViewGroup.LayoutParams params=systemTitleBar.getLayoutParams();
        params.height= StatusBarUtil.getStatusBarHeight(act);
        systemTitleBar.setLayoutParams(params);
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        // Applies the flag to the inner title bar, not to this LinearLayout; super is not called.
        titleBar.setFitsSystemWindows(fitSystemWindows);
    }

    private void setViewVisible(View v, boolean visible){
        // false uses GONE, so the hidden view also gives up its space in the layout.
        v.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    public void setDividerView(boolean visible){
        setViewVisible(titleDivider, visible);
    }

    public void setStatusBarView(boolean visible){
        setViewVisible(systemTitleBar, visible);
    }

    public void setTabRightResource(int titleID) {
        tabSwitch.setRightResource(titleID);
    }

    public void setTabLeftResource(int titleID) {
        tabSwitch.setLeftResource(titleID);
    }

    public void setTabRightResource(String title) {
        tabSwitch.setRightResource(title);
    }

    public void setTabLeftResource(String title) {
        tabSwitch.setLeftResource(title);
    }

    /**
     * Also sets the host Activity's title when the context is an Activity, so the window title and
     * the bar show the same string.
     */
    public void setAppTitle(int appTitleID) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(appTitleID);
        }
        appTitle.setText(AppMain.getAppString(appTitleID));
    }

    /**
     * Shows the icon label and the line under it in the same color; drawable goes on the label's
     * left side, and 0 there means no drawable.
     */
    public void setAppTitleIcon(String appTitleID, int color, int drawable) {
        appTitleIcon.setVisibility(VISIBLE);
        appTitleIcon.setText(appTitleID+"");
        appTitleIcon.setTextColor(color);

        appTitleIcon.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);

        appTitleLine.setVisibility(VISIBLE);
        appTitleLine.setBackgroundColor(color);
    }
    /**
     * For a non-zero id, sets the text at 18sp and optionally bold; id 0 clears the title. This
     * method only adds bold and never removes it.
     */
    public void setAppTitleStyled(int appTitleID,boolean bold) {
        if (0 != appTitleID) {
            appTitle.setText(AppMain.getAppString(appTitleID));
            appTitle.setTextSize(18);
            if(bold){
                appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }else {
            appTitle.setText("");
        }
    }
    public void setAppTitle(String appTitle) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(appTitle);
        }
        this.appTitle.setText(appTitle);
    }

    public void setAppTitleBold(String appTitle) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(appTitle);
        }
        this.appTitle.setText(appTitle);
        this.appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Unlike setAppTitle(int), the id goes straight to TextView.setText(int) rather than through
     * AppMain.getAppString.
     */
    public void setAppTitleBold(int appTitle) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(appTitle);
        }
        this.appTitle.setText(appTitle);
        this.appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setLeftResource(int titleID) {
        leftButton.setText("");
    }

    public void setLeftResource(String title) {
        leftButton.setText("");
    }

    public void setLeftSendaryIcon(int resId){
        leftSecondaryIcon.setVisibility(View.VISIBLE);
        leftSecondaryIcon.setImageResource(resId);
    }
    public void setRightResource(String title) {
        rightButton.setText(title);
    }

    /**
     * resourceID 0 is passed on as 0 to setImageResource; titleID 0 clears the text, and a
     * non-zero title is shown at 16sp.
     */
    public void setLeftButton(int resourceID,int titleID) {
        if (resourceID != 0) {
            leftButton.setImageResource(resourceID);
        }else {
            leftButton.setImageResource(0);
        }
        if (0 != titleID) {
            leftButton.setText(AppMain.getAppString(titleID));
            leftButton.setTextSize(16);
        }else {
            leftButton.setText("");
        }
    }

    /**
     * Zero ids leave the current image or text unchanged, and the button is made visible either
     * way; setRightButton2Content does the same for the second right button.
     */
    public void setRightButtonContent(int resourceID,int titleID) {
        if (resourceID != 0) {
            rightButton.setImageResource(resourceID);
        }
        if(titleID!=0){
            rightButton.setText(AppMain.getAppString(titleID));
        }
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton2Content(int resourceID,int titleID) {
        if (resourceID != 0) {
            rightButton2.setImageResource(resourceID);
        }
        if(titleID!=0){
            rightButton2.setText(AppMain.getAppString(titleID));
        }
        rightButton2.setVisibility(View.VISIBLE);
    }

    /**
     * Any id above 0 is looked up as given; 0 or a negative id falls back to the btn_back string.
     * The button is made visible in both cases.
     */
    public void setRightResource(int resourceID) {
        if (resourceID > 0)
            rightButton.setText(AppMain.getAppString(resourceID));
        else
            rightButton.setText(AppMain.getAppString(R.string.btn_back));

        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(resId);
    }

    /**
     * Resolves the string and delegates to the String overload, which also makes the text visible.
     */
    public void setRightText(int resId) {
        setRightText(AppMain.getAppString(resId));
    }

    public void setRightText(String text) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public TintTextView getRightText() {
        return rightText;
    }

    public void setLeftButtonVisible(boolean visible){
        setViewVisible(leftButton, visible);
    }

    public void setRightButton(boolean visible){
        setViewVisible(rightButton, visible);
    }

    public void setRightButton2(boolean visible){
        setViewVisible(rightButton2, visible);
    }


    /**
     * Night mode uses color_night_bg for the spacer and bar, color_f for the title and
     * color_night_bg_dark for the divider; day mode uses the nav colors and color_d. rightIcon,
     * rightText and the tab switch are not themed here.
     */
    public void applyTheme(boolean isNight) {
        if (isNight) {
            systemTitleBar.setBackgroundColor(getResources().getColor(R.color.color_night_bg));
            appTitleBar.setBackgroundColor(getResources().getColor(R.color.color_night_bg));
            appTitle.setTextColor(getResources().getColor(R.color.color_f));
            titleDivider.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
        } else {
            systemTitleBar.setBackgroundColor(getResources().getColor(R.color.color_nav_bg));
            appTitleBar.setBackgroundColor(getResources().getColor(R.color.color_nav_bg));
            appTitle.setTextColor(getResources().getColor(R.color.color_nav_title));
            titleDivider.setBackgroundColor(getResources().getColor(R.color.color_d));
        }
        leftButton.applyTheme(isNight);
        leftSecondaryIcon.applyTheme(isNight);
        rightButton.applyTheme(isNight);
        rightButton2.applyTheme(isNight);
    }

    /**
     * Setting a listener also replaces the default left-button action of finishing the activity.
     */
    public void setBtnClickListener(ButtonClickListener mCallback) {
        clickListener = mCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A tap that UiUtils.isFastClick flags returns here, after the analytics call but before
        // any listener or finish runs.
        if (UiUtils.isFastClick()) return;
        // Any view other than the left button only reaches the listener; with no listener set, the
        // tap is ignored.
        if (view.getId() != R.id.title_left_btn) {
            if (clickListener != null)
                clickListener.onBtnClick(view.getId());
        } else {
            if (null != clickListener) {
                clickListener.onBtnClick(view.getId());
            } else {
                // Default back action: finishes the activity this view belongs to, except when the
                // top of ActivityStack is a LoginActivity. getContext() must be an Activity here
                // or the cast throws.
                Activity currentActivity = ActivityStack.getInstance().getTopActivity();
                if (currentActivity != null && currentActivity instanceof LoginActivity) {
                    return;
                } else {
                    ((Activity) getContext()).finish();

                }
            }
        }
    }

    /**
     * Colors the bar (status bar space and app bar) with the color resource colorRes; the title
     * and buttons keep their colors.
     */
    public void setBackgroundColorRes(int colorRes) {
        systemTitleBar.setBackgroundColor(getResources().getColor(colorRes));
        appTitleBar.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Takes a color resource id, not a color value; it recolors only the app bar (not the spacer),
     * switches the title and right text to color_e and swaps in the a_nav_back_new_write back
     * icon.
     */
    public void setTitleBarColor(int color){
        appTitleBar.setBackgroundColor(getResources().getColor(color));
        appTitle.setTextColor(getResources().getColor(R.color.color_e));
        rightText.setTextColor(getResources().getColor(R.color.color_e));
        leftButton.setImageResource(R.mipmap.a_nav_back_new_write);
    }
}
