/*
 * Shows a fixed-size, centered, untitled dialog that asks the user to log in before collecting,
 * with a login button and a close button. onCreateView inflates the view and wires both buttons to
 * onClick through initViews. Each onResume sizes and styles the window through the shared static
 * setWindowLayout. Tapping login starts a WeChat authorization request, and either button then
 * dismisses the dialog.
 */
package com.quavarix.live.mobile.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.util.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收藏要先登录弹窗
 */
public class CollectLoginDialog extends DialogFragment implements View.OnClickListener {

    private Button loginButton;
    private ImageView closeButton;

    private View rootView;

    /**
     * Needs rootView to be inflated first, which is why it is called only from onCreateView.
     */
    private void initViews() {
        loginButton = rootView.findViewById(R.id.collect_login_btn);
        closeButton = rootView.findViewById(R.id.close_btn);

        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Creates a new WeChat API handle on every tap. If no client is installed, it shows a toast
     * and returns without sending. Otherwise it sends an authorization request for the listed
     * scopes.
     */
    private void launchWechatLogin() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        // 检查是否安装微信客户端
        if (!WechatUtils.isWechatInstalled(wxapi)) {
            Toast.makeText(App.getAppContext(), "请先装微信!", Toast.LENGTH_SHORT).show();
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        wxapi.sendReq(req);
    }

    /**
     * The login branch falls through to dismiss, so the dialog closes even when WeChat is missing.
     * The close button only dismisses. Any other view id returns and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collect_login_btn) {
            launchWechatLogin();
        } else if (id != R.id.close_btn) {
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_collect_login, container);

        initViews();

        return rootView;
    }

    /**
     * 设置弹窗布局
     */
    @Override
    public void onResume() {
        super.onResume();
        setWindowLayout(this);
    }

    /** Also sizes GuideToSubscribleDialog. */
    static void setWindowLayout(DialogFragment dialog) {
        // Returns without changing anything when the dialog has no window.
        Window window = dialog.getDialog().getWindow();
        if (window == null) {
            return;
        }

        // 设置大小
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Both sizes are read from dimension resources as whole pixels, so the window follows the
        // device density. setAttributes has to come after the fields are set for the new width,
        // height and gravity to take effect.
        attributes.width = dialog.getResources().getDimensionPixelSize(R.dimen.dp_250);
        attributes.height = dialog.getResources().getDimensionPixelSize(R.dimen.dp_183);
        attributes.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(R.drawable.shape_bg_collect_login);
        window.setAttributes(attributes);
    }
}
