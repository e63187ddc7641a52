/*
 * Sends each settings row to the contact, notice or sign-out screen. Whether the sign-out row
 * shows is recomputed from the database on every resume.
 */
package com.quavarix.live.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvomex.assistant.AssistantLogoutActivity;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.db.MessageDetail;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * 设置: contact, privacy notice, user agreement, and sign-out while a user is signed in.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View logoutRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_contact).setOnClickListener(this);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
        findViewById(R.id.setting_agreement).setOnClickListener(this);
        // Kept as a field because onResume toggles its visibility.
        logoutRow = findViewById(R.id.setting_logout);
        logoutRow.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The signed-in user is the single MessageDetail row.
        boolean signedIn = SQLite.select().from(MessageDetail.class).querySingle() != null;
        // Checked on each resume rather than once in initViews, so a change to that row made on
        // another screen shows when this one returns.
        logoutRow.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_back) {
            finish();
        } else if (id == R.id.setting_contact) {
            // ContactActivity reads its contact list from the stored config itself, so no extra is
            // passed.
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.setting_privacy || id == R.id.setting_agreement) {
            Intent intent = new Intent(this, PrivacyNoticeActivity.class);
            // These values match what PrivacyNoticeActivity reads: the privacy row sends 1 and the
            // agreement row sends 2.
            intent.putExtra("type", id == R.id.setting_privacy ? 1 : 2);
            startActivity(intent);
        } else if (id == R.id.setting_logout) {
            // Sign-out itself happens on AssistantLogoutActivity; this screen only opens it.
            startActivity(new Intent(this, AssistantLogoutActivity.class));
        }
    }
}
