/*
 * Shows one of two fixed texts, chosen by the int extra "type"; the back button finishes the
 * screen.
 */
package com.quavarix.live.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvomex.assistant.R;

/**
 * Shows the privacy notice (extra "type" 1) or the user agreement (type 2).
 */
public class PrivacyNoticeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_notice);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.notice_back).setOnClickListener(this);
        // Only 2 selects the user agreement; a missing extra defaults to 1, and any other value,
        // such as 0 or 3, also shows the privacy notice.
        boolean agreement = getIntent().getIntExtra("type", 1) == 2;
        ((TextView) findViewById(R.id.notice_title)).setText(agreement ? R.string.str_user_agreement : R.string.str_privacy_title);
        ((TextView) findViewById(R.id.notice_content)).setText(agreement ? R.string.str_user_agreement_content : R.string.str_privacy_content);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any click here closes the screen.
        finish();
    }
}
