package com.solvomex.assistant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.dialog.LogoutDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * 退出登录：显示当前微信用户，确认后删除登录记录并发出退出登录广播
 */
public class AssistantLogoutActivity extends AppCompatActivity implements View.OnClickListener {

    private LogoutDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_logout_activity);
        findViewById(R.id.logout_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        // The signed-in user is the single MessageDetail row: code is the name, remark the avatar.
        MessageDetail user = SQLite.select().from(MessageDetail.class).querySingle();
        if (user != null) {
            ((TextView) findViewById(R.id.logout_user_name)).setText(user.getCode());
            if (!TextUtils.isEmpty(user.getRemark())) {
                ((SimpleDraweeView) findViewById(R.id.logout_user_icon)).setImageURI(Uri.parse(user.getRemark()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout_back) {
            finish();
        } else if (v.getId() == R.id.btn_logout) {
            logoutDialog = new LogoutDialog(this, R.style.Theme_AppCompat_Light_Dialog);
            logoutDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logoutDialog.dismiss();
                    logout();
                }
            });
            logoutDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logoutDialog.dismiss();
                }
            });
            logoutDialog.show();
        }
    }

    private void logout() {
        MessageDetail user = SQLite.select().from(MessageDetail.class).querySingle();
        if (user != null) {
            user.delete();
        }
        // Receivers (the user centre, the programme list) see the logged-out state at once.
        Intent intent = new Intent();
        intent.setPackage(App.getInstance().getPackageName());
        intent.setAction("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS");
        App.getInstance().sendBroadcast(intent);
        finish();
    }
}
