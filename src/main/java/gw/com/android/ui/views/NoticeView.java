/*
 * Builds a horizontal notice bar with a leading icon, a marquee text filling the middle and a
 * trailing icon. The bar stays hidden until showNotice parses a JSON payload for a display
 * position and finds a first item with non-empty content. That item is stored as currentNotice and
 * its content scrolls in the text. Tapping the text or the trailing icon calls openLink, which
 * opens the item's linkUrl in a web page activity.
 */
package gw.com.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ChartMessageParser;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;

import www.com.library.app.Logger;
import www.com.library.util.DisplayUtil;
import www.com.library.util.StringUtils;

/**
 * 公告显示控件
 */
public class NoticeView extends LinearLayout {
    private MarqueeTextView marqueeText;
    private ImageView closeButton;
    /**
     * Kept for resources and for the Activity cast in openLink, so the view must be built with an
     * Activity context.
     */
    private Context context = null;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Set once showNotice displays content and not reset anywhere here, so isNoticeShown reports
     * whether any notice has been displayed.
     */
    private boolean shown = false;

    //初始化控件
    private void init(Context context) {
        this.context = context;
        // Converts dp to pixels: 15dp for the side padding and icon size, 5dp for the gap around
        // the text.
        int padding = DisplayUtil.getInstance().dpToPx(15, getContext());
        int iconSize = DisplayUtil.getInstance().dpToPx(15, getContext());
        int spacing = DisplayUtil.getInstance().dpToPx(5, getContext());

        // Hidden until showNotice finds content to display.
        setVisibility(View.GONE);
        setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(DisplayUtil.getInstance().dpToPx(40, getContext()));

        //前面图标
        ImageView mIvAnouncement = new ImageView(context);
        mIvAnouncement.setImageResource(R.mipmap.notic);

        //右边的更多按钮，点击打开公告链接
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.mipmap.home_more);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                openLink();
            }
        });
        // No right padding is needed because the bar's own 15dp right padding already spaces the
        // icon from the edge.
        closeButton.setPadding(padding, padding, 0, padding);


        //中间滚动的文字
        marqueeText = new MarqueeTextView(context);
        marqueeText.setTextColor(this.context.getResources().getColor(R.color.color_common_deep));
        marqueeText.setTextSize(12);
        marqueeText.setSingleLine(true);
        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end; marquee scrolling relies on the single
        // line and MARQUEE ellipsize set above.
        marqueeText.setMarqueeRepeatLimit(-1);
        marqueeText.setText("我是一个中国人我是一个中国人我是一个中国人我是一个中国人我是一个中国人我是一个中国人");

        this.addView(mIvAnouncement, iconSize, iconSize);
        // Zero width with weight 1 makes the text take all the space left between the two icons.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        param.setMargins(spacing, spacing, spacing, spacing);
        this.addView(marqueeText, param);
        this.addView(closeButton);

    }

    /**
     * First item of the last parsed batch, read by openLink.
     */
    ItemDetail currentNotice = null;

    public void showNotice(String strJson, int displayPosition) {
        try {
            // Hiding first means an empty, failed or contentless parse leaves the bar hidden
            // instead of showing the previous notice.
            setVisibility(GONE);
            PageBatch result = ChartMessageParser.parseItemsForPosition(strJson, displayPosition);
            if (result == null || result.size() < 1) return;
            currentNotice = result.get(0);
            // Only the first item is used, and an empty content string keeps the bar hidden.
            if (currentNotice == null || currentNotice.getString("content").length() < 1) return;
            if (marqueeText != null) {
                marqueeText.setText(currentNotice.getString("content"));
                setVisibility(VISIBLE);
                shown = true;
                marqueeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        openLink();
                    }
                });
            }


        } catch (Exception e) {
            // Parse errors are only logged, and the bar stays hidden.
            Logger.info(e.getMessage());
        }
    }

    public void setOnClickCloseCallBack(OnClickListener onClickListener) {
    }


    public boolean isNoticeShown() {
        return shown;
    }

    public void openLink() {
        if (currentNotice == null) return;
        String url = currentNotice.getString("linkUrl");
        if (StringUtils.isBlank(url)) return;
        // Writes the url and hasBack entries into the stored item itself, then passes that item to
        // the web page activity along with the back-button label.
        currentNotice.put("url", url);
        currentNotice.put("hasBack", true);
        ActivityManager.showWebPageActivity((Activity) context, currentNotice, AppMain.getAppString(R.string.btn_back), true);
    }
}
