/*
 * Runs the user tab: it shows either the logged-in user's name and avatar or a WeChat login
 * prompt, and opens the message, collection and settings screens. Login starts with loginWeChat
 * sending an auth request through the WeChat SDK; handleIntent later takes the token extras, hands
 * them to LoginPresenter, and the presenter answers through onLoginSuccess or onLoginError.
 * userInfo holds the login state: initView loads it from the presenter, onLoginSuccess sets it and
 * the logout broadcast clears it. initView must run before any tap, since it creates wxApi and
 * registers the logout receiver that onDetach unregisters.
 */
package com.quavarix.live.mobile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.activity.MessageCenterActivity;
import com.quavarix.live.mobile.activity.MyCollectionActivity;
import com.quavarix.live.mobile.activity.SettingActivity;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.contract.LoginContract;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.presenter.LoginPresenter;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    private IWXAPI wxApi;
    /**
     * Static, so the one-second tap window on the head layout is shared by every instance of this
     * fragment.
     */
    private static long lastClickTime;

    private View headLayout;
    private View favLayout;
    private View messageLayout;
    private SimpleDraweeView userIcon;
    private SimpleDraweeView userSettingIcon;
    private TextView mainText;
    private TextView subText;
    private LiveChannelLoadingView loadingView;
    private View arrowIcon;

    /**
     * The avatar listener only logs failure, intermediate and final image events. The overrides
     * taking Object cast to ImageInfo and forward to the typed methods.
     */
    protected com.facebook.drawee.controller.ControllerListener<ImageInfo> avatarListener = new BaseControllerListener() {

        @Override
        public void onFailure(String id, Throwable throwable) {
            // The id is the Drawee controller id; a failed avatar load is only logged and the view
            // keeps whatever it showed before.
            Log.i("MineFragment", "onFailure:" + id + "," + "加载微信头像失败!");
        }

        // Typed overload reached through the Object override below; a null image info logs
        // nothing.
        public void onFinalImageSet(String id, @Nullable ImageInfo finalImageInfo, @Nullable Animatable animatable) {
            if (finalImageInfo == null) {
                return;
            }
            Log.i("MineFragment", "onFinalImageSet:" + id);
        }

        @Override
        public void onFinalImageSet(String id, @Nullable Object finalImageInfo, @Nullable Animatable animatable) {
            // The Object overrides are what the image pipeline calls; they cast to ImageInfo and
            // forward to the typed methods.
            onFinalImageSet(id, (ImageInfo) finalImageInfo, animatable);
        }

        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            Log.i("MineFragment", "onIntermediateImageSet:" + id);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            onIntermediateImageSet(id, (ImageInfo) imageInfo);
        }
    };

    /**
     * Receives the subscription status string that onSubscribeStatus forwards.
     */
    public interface OnMineListener {
        void onSubscribeResult(String subscribe);
    }

    private OnMineListener subscribeCallback;

    /**
     * Kept across calls: an intent without an "action" extra is matched against the last action
     * stored here.
     */
    private String action;

    /**
     * Null means logged out; onClick starts login only while it is null.
     */
    private MessageDetail userInfo;

    /**
     * A logout broadcast puts back the login prompt and default avatar; clearing userInfo lets the
     * next head tap start login again.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userInfo = null;
            mainText.setText("微信登录");
            subText.setVisibility(View.VISIBLE);
            subText.setText("登录即享更多特权");
            userIcon.setActualImageResource(R.drawable.user_icon_default);
        }
    };

    /**
     * Builds an auth request with the listed scopes; the resulting tokens are handled in
     * handleIntent when an intent with the token-success action arrives.
     */
    private void loginWeChat(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        wxApi.sendReq(req);
    }

    /**
     * Needs a non-null userInfo. The user name is shown as the main text and the avatar URL is
     * loaded as the avatar. With an empty avatar URL the avatar is left as it was.
     */
    private void refreshUserInfo(){
        mainText.setText(userInfo.getUserName());
        subText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            return;
        }

        // The avatar URI is set directly, then a controller for the same URI is built below so
        // avatarListener gets the load events.
        userIcon.setImageURI(Uri.parse(userInfo.getAvatar()));

        // setOldController lets the builder reuse the view's current controller instead of always
        // making a new one.
        com.facebook.imagepipeline.request.ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userInfo.getAvatar())).build();
        com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest).setOldController(userIcon.getController())).setControllerListener(avatarListener).build();
        userIcon.setController(controller);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_mine, container, false);
    }

    /**
     * createPresenter returns this, which is why handleIntent and initView can cast presenter to
     * LoginPresenter.
     */
    protected LoginPresenter createLoginPresenter(){
        return new LoginPresenter();
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        // The loading view shown in handleIntent is hidden, and the toast carries the error code
        // and message.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(App.getInstance(), "微信登录失败:" + errorCode + "," + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleIntent(Intent intent) {
        // An empty action extra ends the call; a missing extra keeps the earlier action.
        if (intent.hasExtra("action")) {
            action = intent.getStringExtra("action");
            Log.d("MineFragment", "action:" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
        }

        // equalsIgnoreCase on a literal, so a null action simply does not match.
        if ("com.quavarix.live.mobile.action.WX_ACESS_TOKEN_SUCCESS".equalsIgnoreCase(action)) {
            WeixinAuth auth = new WeixinAuth();
            auth.setUnionId(intent.getStringExtra("unionid"));
            auth.setOpenId(intent.getStringExtra("openid"));
            auth.setAccessToken(intent.getStringExtra("access_token"));
            auth.setRefreshToken(intent.getStringExtra("refresh_token"));
            auth.setScope(intent.getStringExtra("scope"));

            ((LoginPresenter)presenter).wechatLogin(auth);

            // The loading view stays up until onLoginSuccess or onLoginError hides it.
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess(MessageDetail user) {
        // Hidden before the isInactive check so it is cleared even when the result is ignored.
        loadingView.setVisibility(View.GONE);
        if (isInactive()) {
            Log.d("MineFragment", "fragment is desotryed");
            return;
        }
        // The user is stored only while the fragment is active.
        userInfo = user;

        refreshUserInfo();
    }

    public void setSubscribeCallback(OnMineListener subscribeCallback) {
        this.subscribeCallback = subscribeCallback;
    }

    @Override
    public void onSubscribeStatus(String subscrible) {
        // Logged on every call; with no callback set the status is dropped.
        LogUtil.debug(new Object[]{"用户公众号关注状态接口请求结果回调," + "subscrible :" + subscrible + ",callback : " + subscribeCallback});
        if (subscribeCallback != null) {
            subscribeCallback.onSubscribeResult(subscrible);
        }
    }

    public boolean isWeChatInstalled(Context context){
        // The SDK check comes first; the package scan below is a fallback that walks every
        // installed package.
        if (wxApi.isWXAppInstalled()) {
            return true;
        }
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(0);
        // A null package list or no package name matching the WeChat package gives false.
        if(pinfos != null){
            for(int i = 0; i < pinfos.size(); i++){
                String pn = pinfos.get(i).packageName;
                if(pn.equalsIgnoreCase("com.tencent.mm")){
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = rootView.findViewById(R.id.head_layout);
        favLayout = rootView.findViewById(R.id.fav_layout);
        messageLayout = rootView.findViewById(R.id.message_layout);

        headLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);

        userIcon = (SimpleDraweeView) rootView.findViewById(R.id.img_user_icon);
        userSettingIcon = (SimpleDraweeView) rootView.findViewById(R.id.img_user_setting);
        userSettingIcon.setOnClickListener(this);

        mainText = (TextView) rootView.findViewById(R.id.tv_main_text);
        subText = (TextView) rootView.findViewById(R.id.tv_sub_text);
        arrowIcon = rootView.findViewById(R.id.img_user_arrow);

        loadingView = (LiveChannelLoadingView) rootView.findViewById(R.id.loadingView);

        // wxApi is created here, so loginWeChat and isWeChatInstalled need initView to have run.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);

        // A user already logged in through the presenter is shown at once and the arrow hidden;
        // otherwise the arrow shows.
        userInfo = ((LoginPresenter)presenter).getLoginUser();
        if (userInfo != null) {
            arrowIcon.setVisibility(View.GONE);
            refreshUserInfo();
        } else {
            arrowIcon.setVisibility(View.VISIBLE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS");
        // Registered with the context here and unregistered with it in onDetach.
        getContext().registerReceiver(logoutReceiver, filter);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.head_layout == id) {
            long currentTime = System.currentTimeMillis();
            // Debounce: taps at 0 ms and 600 ms start at most one login; a tap at 1200 ms passes.
            // A tap while logged in still updates lastClickTime.
            if (currentTime - lastClickTime >= 1000) {
                lastClickTime = currentTime;
                if (userInfo == null) {
                    if (isWeChatInstalled(App.getInstance())) {
                        loginWeChat();
                    } else {
                        Toast.makeText(App.getInstance(), R.string.str_wx_not_install_tip, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } else if (R.id.message_layout == id) {
            startActivity(new Intent(getContext(), MessageCenterActivity.class));
        } else if (R.id.fav_layout == id) {
            startActivity(new Intent(getContext(), MyCollectionActivity.class));
        } else if (R.id.img_user_setting == id) {
            startActivity(new Intent(getContext(), SettingActivity.class));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the registerReceiver call made in initView.
        getContext().unregisterReceiver(logoutReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
