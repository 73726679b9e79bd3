// Stands in for the KF5 help-desk SDK's ticket screen: lists the replies of the ticket given as
// the "id" extra, loaded through TicketHttpClient.postComment ({"error": 0, "data": {"comments":
// [comment]}}), with CommentAdapter. A reply written below the list goes to the ticket through
// TicketHttpClient.submitComment, and the replies are loaded again once the server has it.
package com.kf5.sdk.ticket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kf5.sdk.R;

import com.kf5.sdk.core.http.HttpCallback;
import com.kf5.sdk.system.entity.Result;
import com.kf5.sdk.ticket.adapter.CommentAdapter;
import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.request.TicketHttpClient;
import com.kf5.sdk.util.DialogUtil;
import com.kf5.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackDetailsActivity extends Activity {

    private final List<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private EditText reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        adapter = new CommentAdapter(this, comments);
        listView.setAdapter(adapter);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        reply = new EditText(this);
        reply.setHint(R.string.kf5_ticket_content_hint);
        layout.addView(reply);
        Button send = new Button(this);
        send.setText(R.string.kf5_submit);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        layout.addView(send);
        setContentView(layout);
        loadComments();
    }

    private void loadComments() {
        Map<String, String> params = new HashMap<>();
        params.put("ticket_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        TicketHttpClient.getInstance().postComment(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                final Result<CommentPage> obj = Result.fromJson(result, CommentPage.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (obj == null) {
                            return;
                        }
                        if (obj.getCode() != 0) {
                            ToastUtils.showToast(FeedBackDetailsActivity.this, obj.getMessage());
                        } else if (obj.getData() != null && obj.getData().comments != null) {
                            comments.clear();
                            comments.addAll(obj.getData().comments);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                toast(result);
            }
        });
    }

    private void sendReply() {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", DialogUtil.getUserToken());
        params.put("ticket_id", String.valueOf(getIntent().getIntExtra("id", 0)));
        params.put("content", reply.getText().toString());
        TicketHttpClient.getInstance().submitComment(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                final Result<Object> obj = Result.fromJson(result, Object.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (obj == null || obj.getCode() != 0) {
                            ToastUtils.showToast(FeedBackDetailsActivity.this, obj == null ? result : obj.getMessage());
                            return;
                        }
                        reply.setText("");
                        loadComments();
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                toast(result);
            }
        });
    }

    private void toast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(FeedBackDetailsActivity.this, message);
            }
        });
    }

    private static class CommentPage {
        List<Comment> comments;
    }
}
