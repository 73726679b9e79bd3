/*
 * Two-tab title switcher inflated from a layout. The selected tab is bold at size 18 in a darker
 * colour with its hot marker visible, and the other tab is size 14 in a lighter colour. selectedId
 * holds the view id of the current tab and starts on the left. A click on the unselected tab calls
 * selectTab and then notifies the ButtonClickListener with that tab's id. The setters change tab
 * titles or hide tabs, where id 0 or an empty string means hide.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;

import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;

public class TradeSwitchView extends LinearLayout implements View.OnClickListener {
    private TextView leftTab;
    private TextView rightTab;
    private int selectedId;
    private ButtonClickListener btnClickListener;
    private TextView leftHotView;
    private TextView rightHotView;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    public TradeSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    public TradeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public TradeSwitchView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Attaches the inflated layout to this view, so the returned view is this and the lookups
        // below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.trade_title_top_tab, this, true);
        leftTab = (TextView) view.findViewById(R.id.main_top_left_tab);
        leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
        leftTab.setOnClickListener(this);
        leftTab.setSelected(true);
        rightTab = (TextView) view.findViewById(R.id.main_top_right_tab);
        rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);
        rightTab.setOnClickListener(this);

        leftHotView = (TextView) view.findViewById(R.id.left_hot_view);
        rightHotView = (TextView) view.findViewById(R.id.right_hot_view);
        // Only the right hot marker is hidden here, and selectTab below sets the visibility of
        // both markers anyway.
        rightHotView.setVisibility(View.GONE);
        btnClickListener = null;
        selectedId = R.id.main_top_left_tab;
        selectTab(selectedId);

    }

    /**
     * Id 0 hides the whole right container, hot marker included. Any other value is looked up as a
     * string resource and shown.
     */
    public void setRightResource(int titleID) {
        if (titleID == 0) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightTab.setText(AppMain.getAppString(titleID));
            rightTab.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftResource(int titleID) {
        if (titleID == 0) {
            leftLayout.setVisibility(View.GONE);
        } else {
            leftTab.setText(AppMain.getAppString(titleID));
            leftTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty hides only the tab text view and leaves its container in place, unlike the id
     * overload.
     */
    public void setRightResource(String title) {
        if (title != null && !title.equals("")) {
            rightTab.setText(title);
            rightTab.setVisibility(View.VISIBLE);
        } else {
            rightTab.setVisibility(View.GONE);
        }
    }

    public void setLeftResource(String title) {
        if (title != null && !title.equals("")) {
            leftTab.setText(title);
            leftTab.setVisibility(View.VISIBLE);
        } else {
            leftTab.setVisibility(View.GONE);
        }
    }

    public void setBtnClickListener(ButtonClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    @Override
    public void setFocusable(boolean focusable) {
        leftTab.setFocusable(focusable);
        rightTab.setFocusable(focusable);
        super.setFocusable(focusable);
    }

    /**
     * Takes a tab's view id, not an index. The left id bolds the left tab and shows its marker,
     * and the right id does the mirror image. Any other id is stored in selectedId but changes no
     * view, after which a click on either tab is acted on. Text sizes are in sp through
     * setTextSize(float).
     */
    public void selectTab(int btnIndex) {
        this.selectedId = btnIndex;
        if (btnIndex == R.id.main_top_left_tab) {
            leftTab.setSelected(true);
            rightTab.setSelected(false);
            leftTab.getPaint().setFakeBoldText(true);
            leftTab.setTextSize(18);
            leftTab.setTextColor(getResources().getColor(R.color.color_333333));
            rightTab.getPaint().setFakeBoldText(false);
            rightTab.setTextSize(14);
            rightTab.setTextColor(getResources().getColor(R.color.color_666666));
            leftHotView.setVisibility(View.VISIBLE);
            rightHotView.setVisibility(View.GONE);
        } else if (btnIndex == R.id.main_top_right_tab) {
            rightTab.setSelected(true);
            leftTab.setSelected(false);
            rightTab.getPaint().setFakeBoldText(true);
            rightTab.setTextSize(18);
            rightTab.setTextColor(getResources().getColor(R.color.color_333333));
            leftTab.getPaint().setFakeBoldText(false);
            leftTab.setTextSize(14);
            leftTab.setTextColor(getResources().getColor(R.color.color_666666));
            rightHotView.setVisibility(View.VISIBLE);
            leftHotView.setVisibility(View.GONE);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The analytics call runs before this fast-click check, so dropped repeat clicks still
        // reach it.
        if (UiUtils.isFastClick()) {
            return;
        }
        // A click on the tab that is already selected does nothing and fires no callback.
        if (v == leftTab && selectedId != R.id.main_top_left_tab) {
            selectTab(R.id.main_top_left_tab);
            if (btnClickListener != null)
                btnClickListener.onBtnClick(R.id.main_top_left_tab);
        } else if (v == rightTab && selectedId != R.id.main_top_right_tab) {
            selectTab(R.id.main_top_right_tab);
            if (btnClickListener != null)
                btnClickListener.onBtnClick(R.id.main_top_right_tab);
        }
    }


}
