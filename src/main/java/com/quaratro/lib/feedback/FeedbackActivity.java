/*
 * Collects a piece of user feedback and posts it as UTF-8 plain text to the feedback path under
 * the config base URL. onCreate sets the Toolbar back icon from FeedUtils.sBackIconRes and wires
 * the send button. send checks the text and enqueues the request on OkHttp. The OkHttp callbacks
 * run off the main thread, so they switch back through runOnUiThread before any Toast or finish.
 */
package com.quaratro.lib.feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quaratro.lib.R;
import com.quaratro.lib.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Feedback screen: a text box and a send button; the text is posted to the server's feedback path.
 */
public class FeedbackActivity extends AppCompatActivity {
    private static final String TAG = LogUtil.makeLogTag(FeedbackActivity.class);
    private EditText mEtFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_feedback);
        // sBackIconRes is only set by FeedUtils.init; if init was not called, the field still
        // holds 0.
        toolbar.setNavigationIcon(FeedUtils.sBackIconRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so input made only of whitespace counts as empty and is never sent.
        String text = mEtFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Request request = new Request.Builder()
                .url(getString(R.string.config_base_url) + "feedback")
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text))
                .build();
        // Each tap builds a new client and sends its own request; the button stays enabled while a
        // send is pending.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.LOGE(TAG, "feedback failed: " + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedbackActivity.this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first is fine because only the status code is read afterwards and the
                // body is never used.
                response.close();
                if (!response.isSuccessful()) {
                    // A non-2xx status goes through onFailure, so the user sees the same failure
                    // toast, and a 500, for example, is logged as HTTP 500.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedbackActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                        // The screen closes only after a successful send; on failure it stays open
                        // so the text can be sent again.
                        finish();
                    }
                });
            }
        });
    }
}
