// Stands in for the KF5 help-desk SDK's ticket list screen: loads the user's tickets through
// TicketHttpClient ({"error": 0, "data": {"requests": [ticket], "next_page": int}}) each time it
// shows and lists them with RequesterAdapter; its button opens FeedBackActivity for a new ticket,
// and a row opens that ticket's replies in FeedBackDetailsActivity, marking its last reply seen.
package com.kf5.sdk.ticket.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kf5.sdk.R;
import com.kf5.sdk.core.http.HttpCallback;
import com.kf5.sdk.system.entity.Result;
import com.kf5.sdk.ticket.adapter.RequesterAdapter;
import com.kf5.sdk.ticket.db.MessageDao;
import com.kf5.sdk.ticket.entity.Message;
import com.kf5.sdk.ticket.entity.Requester;
import com.kf5.sdk.ticket.request.TicketHttpClient;
import com.kf5.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookFeedBackActivity extends Activity {

    private final List<Requester> requesters = new ArrayList<>();
    private RequesterAdapter adapter;
    private MessageDao messageDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button newTicket = new Button(this);
        newTicket.setText(R.string.kf5_new_ticket);
        newTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LookFeedBackActivity.this, FeedBackActivity.class));
            }
        });
        layout.addView(newTicket);
        ListView listView = new ListView(this);
        messageDao = new MessageDao(this);
        adapter = new RequesterAdapter(this, requesters, messageDao);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Requester requester = adapter.getItem(position);
                Message message = new Message();
                message.setId(String.valueOf(requester.getId()));
                message.setLastCommentId(String.valueOf(requester.getLast_comment_id()));
                message.setRead(true);
                messageDao.save(message);
                startActivity(new Intent(LookFeedBackActivity.this, FeedBackDetailsActivity.class).putExtra("id", requester.getId()));
            }
        });
        layout.addView(listView);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        TicketHttpClient.getInstance().getTicketList(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                final Result<TicketPage> obj = Result.fromJson(result, TicketPage.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (obj == null) {
                            return;
                        }
                        if (obj.getCode() != 0) {
                            ToastUtils.showToast(LookFeedBackActivity.this, obj.getMessage());
                        } else if (obj.getData() != null && obj.getData().requests != null) {
                            requesters.clear();
                            requesters.addAll(obj.getData().requests);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(LookFeedBackActivity.this, result);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        messageDao.close();
        super.onDestroy();
    }

    private static class TicketPage {
        List<Requester> requests;
        int next_page;
    }
}
