package com.quavarix.live.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.solvomex.assistant.R;

/**
 * 联系我们: how to reach the service.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.contact_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
