// Stands in for the KF5 help-desk SDK's new-ticket screen: the user writes the problem and may
// add pictures (picked with ACTION_GET_CONTENT and copied to the cache); the pictures go up
// through FileUploader ({"error": 0, "data": {"attachments": [{"token", "name", "content_url"}]}})
// and the ticket, naming their tokens in "uploads", through TicketHttpClient.createTicket. The
// screen closes once the server has the ticket.
package com.kf5.sdk.ticket.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.core.http.HttpCallback;
import com.kf5.sdk.system.entity.Result;
import com.kf5.sdk.ticket.request.TicketHttpClient;
import com.kf5.sdk.upload.FileUploader;
import com.kf5.sdk.util.DialogUtil;
import com.kf5.sdk.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends Activity {

    private static final int PICK_PICTURE = 1;

    private final List<File> attachments = new ArrayList<>();
    private EditText content;
    private TextView attachmentNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        content = new EditText(this);
        content.setHint(R.string.kf5_ticket_content_hint);
        layout.addView(content);
        attachmentNames = new TextView(this);
        layout.addView(attachmentNames);
        Button addAttachment = new Button(this);
        addAttachment.setText(R.string.kf5_add_attachment);
        addAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
            }
        });
        layout.addView(addAttachment);
        Button submit = new Button(this);
        submit.setText(R.string.kf5_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(submit);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ToastUtils.showToast(this, getString(R.string.kf5_no_file_found_hint));
            return;
        }
        attachments.add(file);
        attachmentNames.append(file.getName() + "\n");
    }

    private void submit() {
        final Map<String, String> params = new HashMap<>();
        params.put("userToken", DialogUtil.getUserToken());
        params.put("content", content.getText().toString());
        if (attachments.isEmpty()) {
            createTicket(params);
            return;
        }
        Map<String, String> uploadParams = new HashMap<>();
        uploadParams.put("userToken", DialogUtil.getUserToken());
        FileUploader.getInstance().uploadFiles(uploadParams, attachments, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Result<UploadPage> obj = Result.fromJson(result, UploadPage.class);
                if (obj == null || obj.getCode() != 0) {
                    showToast(obj == null ? result : obj.getMessage());
                    return;
                }
                List<String> tokens = new ArrayList<>();
                for (UploadPage.Upload upload : obj.getData().attachments) {
                    tokens.add(upload.token);
                }
                params.put("uploads", TextUtils.join(",", tokens));
                createTicket(params);
            }

            @Override
            public void onFailure(String result) {
                showToast(result);
            }
        });
    }

    private void createTicket(Map<String, String> params) {
        TicketHttpClient.getInstance().createTicket(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Result<Object> obj = Result.fromJson(result, Object.class);
                if (obj == null || obj.getCode() != 0) {
                    showToast(obj == null ? result : obj.getMessage());
                    return;
                }
                finish();
            }

            @Override
            public void onFailure(String result) {
                showToast(result);
            }
        });
    }

    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(FeedBackActivity.this, message);
            }
        });
    }

    private static class UploadPage {
        List<Upload> attachments;

        static class Upload {
            String token;
        }
    }
}
