/*
 * Shows the signed-in user's name and avatar from the MessageDetail table. Once the LogoutDialog
 * is confirmed, it submits a DeviceLogoutRequest carrying that user's token through HttpManager,
 * with itself as the HttpCallback. Success closes the screen. A failure or error shows a toast and
 * leaves the screen open, so the user can try again.
 */
package com.solvomex.assistant;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.dialog.LogoutDialog;
import com.quavarix.live.mobile.request.DeviceLogoutRequest;
import com.quavarix.live.mobile.result.UserLogoutResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpCallback;
import com.velbeno.clientcommon.http.HttpConfig;
import com.velbeno.clientcommon.http.HttpManager;
import com.velbeno.clientcommon.http.HttpRequest2;

/**
 * 退出登录：显示当前微信用户，确认后向用户服务器退出登录（UserLogoutResult 删除登录记录并发出退出登录广播）
 */
public class AssistantLogoutActivity extends AppCompatActivity implements View.OnClickListener, HttpCallback {

    private LogoutDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_logout_activity);
        findViewById(R.id.logout_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        // The signed-in user is the single MessageDetail row.
        MessageDetail user = SQLite.select().from(MessageDetail.class).querySingle();
        // With no row, the layout's own name and icon stay as they are.
        if (user != null) {
            ((TextView) findViewById(R.id.logout_user_name)).setText(user.getUserName());
            // Only a non-empty avatar string is parsed and loaded.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ((SimpleDraweeView) findViewById(R.id.logout_user_icon)).setImageURI(Uri.parse(user.getAvatar()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout_back) {
            finish();
        } else if (v.getId() == R.id.btn_logout) {
            // A new dialog is built on each tap, and the field keeps the latest one so its
            // listeners can dismiss it.
            logoutDialog = new LogoutDialog(this, R.style.Theme_AppCompat_Light_Dialog);
            logoutDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the request is sent.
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

    /**
     * Signs the session out on the user server; UserLogoutResult then deletes the login row and sends
     * the logout broadcast.
     */
    private void logout() {
        // The row is read again at confirm time rather than kept from onCreate. With no row there
        // is no token to send, so the screen just closes.
        MessageDetail user = SQLite.select().from(MessageDetail.class).querySingle();
        if (user == null) {
            finish();
            return;
        }
        DeviceLogoutRequest request = new DeviceLogoutRequest(this, new UserLogoutResult(this), user.getUserToken());
        // HttpConfig.nextId supplies the task id passed back to each callback; the callbacks here
        // do not use it.
        HttpManager.getInstance().submit(new HttpRequest2(this, request, this, HttpConfig.nextId()));
    }

    @Override
    public void onRequestStart(int taskId) {
    }

    @Override
    public void onRequestSuccess(int taskId, BaseResult result) {
        finish();
    }

    @Override
    public void onRequestFail(int taskId, BaseResult result) {
        Toast.makeText(getApplicationContext(), "退出登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int taskId) {
        // A transport error is handled like a server failure, with the same toast and no result.
        onRequestFail(taskId, null);
    }
}
