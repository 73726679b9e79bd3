package com.velvino.chart.output.customer;

import android.content.Context;
import android.widget.TextView;

import com.velvino.chart.R;
import com.velvino.chart.components.MarkerView;
import com.velvino.chart.data.LineEntry;
import com.velvino.chart.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Shows a stored float with two decimals. The entry and highlight given to refreshContent are
 * ignored.
 */
public class MyLeftMarkerView extends MarkerView {

    private TextView markerText;
    private float value;

    /**
     * "#0.00" keeps one integer digit and two decimals. For example, 0.5 shows as 0.50 and 3.14159
     * as 3.14.
     */
    private DecimalFormat format = new DecimalFormat("#0.00");

    public MyLeftMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        markerText = (TextView)findViewById(R.id.marker_tv);
        markerText.setTextSize(10f);
    }

    /**
     * Shown only after the next refreshContent call.
     */
    public void setData(float value) {
        this.value = value;
    }

    @Override
    public void refreshContent(LineEntry e, Highlight highlight) {
        markerText.setText(format.format(value));
    }

    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }
}
