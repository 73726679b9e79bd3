package com.velvino.chart.output.customer;

import android.content.Context;
import android.widget.TextView;

import com.velvino.chart.R;
import com.velvino.chart.components.MarkerView;
import com.velvino.chart.data.LineEntry;
import com.velvino.chart.highlight.Highlight;

/**
 * 底部标志视图
 */
public class MyBottomMarkerView extends MarkerView {

    private TextView markerText;
    private String time;

    public MyBottomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.marker_tv);
        markerText.setTextSize(10f);
    }

    /**
     * 设置文字颜色和背景色，传0表示不修改
     */
    public void applyColors(int lineColor, int textBackColor) {
        // Zero means "leave unchanged", so colour value 0 (fully transparent) can never be applied
        // through this method.
        if(lineColor != 0)
            markerText.setTextColor(lineColor);
        if(textBackColor != 0)
            markerText.setBackgroundColor(textBackColor);
    }

    /**
     * Only stores the text. It appears on the next refreshContent call, which ignores the entry
     * and highlight passed in.
     */
    public void setData(String time) {
        this.time = time;
    }

    @Override
    public void refreshContent(LineEntry e, Highlight highlight) {
        markerText.setText(time);
    }

    /**
     * Zero offsets: the chart positions this marker itself.
     */
    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

}
