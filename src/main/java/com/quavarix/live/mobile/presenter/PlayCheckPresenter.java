/*
 * Runs the startup checks that decide between a forced-upgrade dialog and the ad step, and whether
 * playback is allowed. loadUserInfo checks for updates, requests switches without using them, and
 * preloads config and extras. checkPlayPermission waits for the update, switch and old-user
 * requests together, then builds a Bundle holding can_play and possibly need_show_guide_dialog.
 * Both flows share the AssistantModel created in init and reset it first. Each stores its main
 * subscription in disposable, which dispose cancels.
 */
package com.quavarix.live.mobile.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function3;

import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.CheckOldUserData;
import com.quavarix.live.mobile.bean.SwitchListData;
import com.quavarix.live.mobile.bean.VersionInfo;
import com.quavarix.live.mobile.bean.WeixinOfficialAccountStatus;
import com.quavarix.live.mobile.contract.PlayCheckView;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.login.AssistantModel;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.mobile.util.LogUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class PlayCheckPresenter extends BasePresenter<PlayCheckView.PlayCheckListener> {
    @Override
    protected void init() {
        model = new AssistantModel();
    }

    @Override
    protected void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    AssistantModel model;
    /**
     * Holds only the latest checkUpdate or zip subscription; the loadSwitches subscription in
     * loadUserInfo is not stored, so dispose does not cancel it.
     */
    Disposable disposable;

    /**
     * Set by the update check in either flow; getUserInfo returns null until that check has
     * emitted.
     */
    private VersionInfo userInfo;

    public VersionInfo getUserInfo() {
        return userInfo;
    }

    @SuppressLint("CheckResult")
    public void loadUserInfo() {
        model.reset();
        disposable = model
                .checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo info) throws Exception {
                        userInfo = info;
                        // A forced upgrade needs status 0 plus the force flag. Every other
                        // outcome, including a null info or a failed check, goes on to loadAd with
                        // no play bundle.
                        if (userInfo != null && userInfo.getStatus() == 0 && userInfo.isForceUpdate()) {
                            getView().showUpgradeDialog(userInfo);
                        } else {
                            getView().loadAd(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.log("checkUpdate failed: " + throwable);
                        getView().loadAd(null);
                    }
                });
        // No observeOn here, so the empty success consumer runs off the main thread. The emitted
        // value is ignored, so any effect comes from inside loadSwitches.
        model.loadSwitches().subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.log("loadSwitches failed: " + throwable);
            }
        });
        // Started right after subscribing; the preloads are not waited on.
        model.preloadConfig();
        model.preloadExtras();
    }

    private Bundle playBundle;

    public Bundle getPlayBundle() {
        return playBundle;
    }

    @SuppressLint("CheckResult")
    public void checkPlayPermission() {
        model.reset();
        // zip emits once, after each of the three sources has emitted. If any source errors, the
        // whole chain errors, only the log below runs, and neither the dialog nor loadAd happens.
        disposable = Observable.zip(
                model.checkUpdate(),
                model.loadSwitches(),
                model.checkOldUser(),
                new Function3<VersionInfo, SwitchListData, CheckOldUserData, Bundle>() {
                    @Override
                    public Bundle apply(VersionInfo userInfo,
                                        SwitchListData switchList,
                                        CheckOldUserData oldUser) throws Exception {
                        // Stored before the bundle is returned, so the consumer below reads the
                        // update result from this round.
                        PlayCheckPresenter.this.userInfo = userInfo;
                        Bundle bundle = new Bundle();
                        // The zipped switchList and oldUser values are never read. The decision
                        // rests on AppFlags.oldUser, playAllOpen and playPartOpen at the moment
                        // zip combines.
                        if (AppFlags.oldUser || AppFlags.playAllOpen) {
                            LogUtil.log(
                                    "用户是老用户，或者播放总开关打开，直接放开播放"
                            );
                            bundle.putBoolean("can_play", true);
                        } else {
                            LogUtil.log(
                                    "用户不是老用户，且播放总开关未打开，进行后续判断"
                            );
                            if (AppFlags.playPartOpen) {
                                // The first stored MessageDetail row counts as the logged-in user,
                                // and no row means logged out.
                                MessageDetail loginUser = SQLite.select()
                                        .from(MessageDetail.class)
                                        .querySingle();
                                LogUtil.log(
                                        "开关2打开，获取本地用户数据，判断用户是否登录"
                                );
                                if (loginUser != null) {
                                    LogUtil.log(
                                            "用户已登录，获取本地用户数据成功，调用检查公众号关注接口：" + loginUser
                                    );
                                    WeixinOfficialAccountStatus status = model.fetchSubscribeStatus(loginUser.getUserToken());
                                    if (status != null && status.getStatus() == 0) {
                                        final String subscribe = status.getSubscribe();
                                        // Subscribe codes work as follows: 0 or a failed status
                                        // denies play, 1 allows it, and 2 denies play and asks for
                                        // the guide dialog. Any other code, such as 3, writes
                                        // nothing, so Bundle.getBoolean("can_play") reads false.
                                        if ("0".equals(subscribe)) {
                                            bundle.putBoolean("can_play", false);
                                        } else {
                                            if ("1".equals(subscribe)) {
                                                bundle.putBoolean("can_play", true);
                                            } else if ("2".equals(subscribe)) {
                                                bundle.putBoolean("can_play", false);
                                                bundle.putBoolean("need_show_guide_dialog", true);
                                            }
                                        }
                                    } else {
                                        bundle.putBoolean("can_play", false);
                                    }
                                } else {
                                    LogUtil.log(
                                            "用户未登录，不做后续判断，不放开播放！"
                                    );
                                    bundle.putBoolean("can_play", false);
                                }
                            } else {
                                LogUtil.log(
                                        "开关2未打开，不做后续判断，不放开播放！"
                                );
                                bundle.putBoolean("can_play", false);
                            }
                        }
                        // Every path except an unknown subscribe code has set can_play by this
                        // point.
                        return bundle;
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) throws Exception {
                        playBundle = bundle;
                        // Same upgrade rule as in loadUserInfo. When an upgrade is forced, the
                        // bundle is kept in playBundle but is not passed to the view.
                        if (userInfo != null && userInfo.getStatus() == 0 && userInfo.isForceUpdate()) {
                            getView().showUpgradeDialog(userInfo);
                        } else {
                            getView().loadAd(bundle);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure only logs, so playBundle keeps its previous value and the view
                        // gets no callback, unlike loadUserInfo, which still calls loadAd.
                        LogUtil.log("checkPlayPermission failed: " + throwable);
                    }
                });
        model.preloadConfig();
        model.preloadExtras();
    }
}
