/*
 * Reads the stored contact JSON into AppConfigData and writes one line per contact into the info
 * text view; the back button finishes.
 */
package com.quavarix.live.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavarix.live.mobile.bean.AppConfigData;
import com.quavarix.live.mobile.db.LiveConfiguration;
import com.solvomex.assistant.R;

/**
 * 联系我们: the server's contacts, stored with the config; the fixed line when none is stored.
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
        // Gson returns null for a null or empty string, which the check below treats as having no
        // contacts.
        AppConfigData data = new Gson().fromJson(LiveConfiguration.getContactUs(), AppConfigData.class);
        if (data == null || data.getContactUs() == null || data.getContactUs().isEmpty()) {
            // Returning here leaves the layout's own text in contact_info.
            return;
        }
        StringBuilder text = new StringBuilder();
        for (AppConfigData.ContactItem item : data.getContactUs()) {
            // Each line is the name, a full-width colon, then the remarks, followed by the url
            // after a space when one is set; name A with remarks B and no url gives "A：B".
            text.append(item.getName()).append("：").append(item.getRemarks());
            if (!TextUtils.isEmpty(item.getUrl())) {
                text.append(' ').append(item.getUrl());
            }
            text.append('\n');
        }
        ((TextView) findViewById(R.id.contact_info)).setText(text.toString().trim());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
