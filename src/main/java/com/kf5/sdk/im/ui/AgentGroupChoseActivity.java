/*
 * Shows a list of agent groups handed in through the launching intent and, when the user taps one,
 * broadcasts that group's agent ids and closes. initViews reads the "options_list" parcelable list
 * from the intent and wraps it in an inner adapter that binds each item's title and description
 * into recycled rows. An item click sends an intent with action
 * "com.chosen.kf5sdk.SELECT_AGENT_GROUP" carrying "data_key". When the item has no ids, "data_key"
 * carries "[]" instead. Custom enter and exit animations are set in onCreate and finish.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.system.base.BaseAdapter2;
import com.kf5.sdk.system.swipeback.BaseSwipeBackActivity;
import com.kf5.sdk.system.widget.RefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AgentGroupChoseActivity extends BaseSwipeBackActivity {

    private RefreshListView groupListView;
    private ImageView returnImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry animation is set before the activity is created, with the screen underneath
        // held still by the stay animation.
        overridePendingTransition(R.anim.kf5_activity_anim_in, R.anim.kf5_anim_stay);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kf5_activity_agent_group_chose);
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one; the back arrow
        // and a list choice both close through here.
        overridePendingTransition(R.anim.kf5_anim_stay, R.anim.kf5_activity_anim_out);
    }

    private void initViews() {
        returnImage = (ImageView) findViewById(R.id.kf5_return_img);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });
        groupListView = (RefreshListView) findViewById(R.id.kf5_select_group_listview);
        List<SelectAgentGroupItem> options = getIntent().getParcelableArrayListExtra("options_list");
        final AgentGroupAdapter adapter = new AgentGroupAdapter(this, options);
        groupListView.setAdapter(adapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                Intent broadCast = new Intent("com.chosen.kf5sdk.SELECT_AGENT_GROUP");
                try{
                    // The click position is reduced by one, so position 1 maps to adapter item 0;
                    // if the lookup throws, the broadcast below still goes out, just without the
                    // "data_key" extra.
                    SelectAgentGroupItem item = adapter.getItem(position - 1);
                    broadCast.putExtra("data_key", item.getAgentIds() != null
                     ? item.getAgentIds() : "[]");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Sent whether or not the extra was set, so a receiver hears back once for every
                // tap before this screen closes.
                sendBroadcast(broadCast);
                AgentGroupChoseActivity.this.finish();
            }
        });
    }

    private class AgentGroupAdapter extends BaseAdapter2<SelectAgentGroupItem> {

        public AgentGroupAdapter(Context context, List<SelectAgentGroupItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its holder is stored as
            // the tag so reuse skips the view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = super.inflateLayout(R.layout.kf5_select_agent_list_item, parent);
                holder.titleView = (TextView) convertView.findViewById(R.id.kf5_select_group_list_item_title);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.kf5_select_group_list_item_description);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SelectAgentGroupItem item = getItem(position);
            // A null item leaves a recycled row showing the texts it last held.
            if (item == null) {
                return convertView;
            }
            holder.descriptionView.setText(item.getDescription());
            holder.titleView.setText(item.getTitle());
            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            TextView descriptionView;
        }

    }

}
