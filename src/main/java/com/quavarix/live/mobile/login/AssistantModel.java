/*
 * Fetches startup data from the server through ApiManager's service and turns each response into
 * local state: process-wide AppFlags, AppPrefs and PrefsManager values, and key-value
 * LiveConfiguration rows in the database. checkUpdate, loadSwitches and checkOldUser attach their
 * side effects in doOnNext and use onErrorReturn to swap a failure for a placeholder with status
 * -1, so their subscribers see errors as values rather than through onError. updateTimestamp,
 * preloadConfig and preloadExtras subscribe themselves and ignore errors. loadSwitches and
 * checkOldUser write the flags that reset clears, and loadSwitches sends the province code that
 * preloadExtras stores, so preloadExtras has to finish first for that request to carry a fresh
 * code.
 */
package com.quavarix.live.mobile.login;

import static com.quavarix.live.mobile.db.LiveConfigurationAdapter.KEY;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.WeixinOfficialAccountStatus;
import com.quavarix.live.mobile.bean.CheckOldUserData;
import com.quavarix.live.mobile.bean.SwitchListData;
import com.quavarix.live.mobile.bean.AppConfigData;
import com.quavarix.live.mobile.bean.VersionInfo;
import com.quavarix.live.mobile.bean.ProCodeInfo;
import com.quavarix.live.mobile.db.LiveConfiguration;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.util.TimeUtils;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.prefs.PrefsManager;
import com.velbeno.clientcommon.util.AppInfo;
import com.velbeno.clientcommon.util.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Holds no fields of its own; all the state it reads or writes lives in AppFlags, AppPrefs,
 * PrefsManager, TimeUtils or the database, so separate instances share it.
 */
public class AssistantModel {
    /**
     * Clears the flags an earlier check set (old user, master switch, channel switch), so a new
     * check starts from "not allowed" and a failed request can't leave a stale permission.
     */
    public void reset() {
        // Only the three in-memory flags are cleared; the shopping and oneway switch values kept
        // in AppPrefs and the stored province code keep whatever the last response set.
        AppFlags.oldUser = false;
        AppFlags.playAllOpen = false;
        AppFlags.playPartOpen = false;
    }

    /**
     * Unlike the other save methods, this one keys on the config's status rather than on a field:
     * status 0 upserts the row, any other status removes it, and a null config changes nothing.
     * The stored value is the string form of the whole AppConfigData object, so what the contactUs
     * row holds depends on that class's toString.
     */
    private void saveContactUs(AppConfigData configData) {
        if (configData != null) {
            if (configData.getStatus() == 0) {
                // Upsert pattern shared by all five save methods: look up the single row with this
                // key, update it in place if found, otherwise insert a new one, so these methods
                // add at most one row per key.
                LiveConfiguration contactUsEntry = SQLite.select()
                        .from(LiveConfiguration.class)
                        .where(KEY.eq("contactUs"))
                        .querySingle();
                if (contactUsEntry != null) {
                    contactUsEntry.setValue(configData.toString());
                    contactUsEntry.update();
                } else {
                    contactUsEntry = new LiveConfiguration();
                    contactUsEntry.setKey("contactUs");
                    contactUsEntry.setValue(configData.toString());
                    contactUsEntry.save();
                }
            } else {
                SQLite.delete()
                        .from(LiveConfiguration.class)
                        .where(KEY.eq("contactUs"))
                        .execute();
            }
        }
    }

    /**
     * Mirrors the ad picture URL into the adConfig row. A missing ad block or an empty URL deletes
     * the row, so the row never outlives a fetch that omitted the ad.
     */
    private void saveAdConfig(AppConfigData configData) {
        AppConfigData.AdConfig adConfig = configData.getAdConfig();
        if (adConfig != null && !TextUtils.isEmpty(adConfig.getPicUrl())) {
            LiveConfiguration adConfigEntry = SQLite.select()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("adConfig"))
                    .querySingle();
            if (adConfigEntry == null) {
                adConfigEntry = new LiveConfiguration();
                adConfigEntry.setKey("adConfig");
                adConfigEntry.setValue(adConfig.getPicUrl());
                adConfigEntry.save();
            } else {
                adConfigEntry.setValue(adConfig.getPicUrl());
                adConfigEntry.update();
            }
        } else {
            SQLite.delete()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("adConfig"))
                    .execute();
        }
    }

    /**
     * Same rule for the toast tips block, keyed on its URL: present and non-empty upserts
     * toastTips, anything else deletes it.
     */
    private void saveToastTips(AppConfigData configData) {
        AppConfigData.ToastConfig toastConfig = configData.getToastTips();
        if (toastConfig != null && !TextUtils.isEmpty(toastConfig.getUrl())) {
            LiveConfiguration toastConfigEntry = SQLite.select()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("toastTips"))
                    .querySingle();
            if (toastConfigEntry == null) {
                toastConfigEntry = new LiveConfiguration();
                toastConfigEntry.setKey("toastTips");
                toastConfigEntry.setValue(toastConfig.getUrl());
                toastConfigEntry.save();
            } else {
                toastConfigEntry.setValue(toastConfig.getUrl());
                toastConfigEntry.update();
            }
        } else {
            SQLite.delete()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("toastTips"))
                    .execute();
        }
    }

    /**
     * Stores the p2p switch string exactly as received, with no check of its value; null or ""
     * deletes the row, so having no p2pSwitch row means the last fetch sent none.
     */
    private void saveP2pSwitch(AppConfigData configData) {
        String p2pSwitch = configData.getP2pSwitch();
        if (TextUtils.isEmpty(p2pSwitch)) {
            SQLite.delete()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("p2pSwitch"))
                    .execute();
        } else {
            LiveConfiguration p2pSwitchEntry = SQLite.select()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("p2pSwitch"))
                    .querySingle();
            if (p2pSwitchEntry == null) {
                p2pSwitchEntry = new LiveConfiguration();
                p2pSwitchEntry.setKey("p2pSwitch");
                p2pSwitchEntry.setValue(p2pSwitch);
                p2pSwitchEntry.save();
            } else {
                p2pSwitchEntry.setValue(p2pSwitch);
                p2pSwitchEntry.update();
            }
        }
    }


    /**
     * Reads getCustomChannel2 and writes the customChannel2 key, following the same
     * empty-means-delete rule as saveP2pSwitch.
     */
    private void saveCustomChannel(AppConfigData configData) {
        String customChannel = configData.getCustomChannel2();
        if (TextUtils.isEmpty(customChannel)) {
            SQLite.delete()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("customChannel2"))
                    .execute();
        } else {
            LiveConfiguration customChannelEntry = SQLite.select()
                    .from(LiveConfiguration.class)
                    .where(KEY.eq("customChannel2"))
                    .querySingle();
            if (customChannelEntry == null) {
                customChannelEntry = new LiveConfiguration();
                customChannelEntry.setKey("customChannel2");
                customChannelEntry.setValue(customChannel);
                customChannelEntry.save();
            } else {
                customChannelEntry.setValue(customChannel);
                customChannelEntry.update();
            }
        }
    }

    /**
     * Runs the request synchronously with execute(), so it blocks the calling thread and must be
     * called off the Android main thread. Returns the parsed body, which Retrofit leaves null for
     * a non-2xx response, or null after an IOException, so callers must handle null for both;
     * runtime exceptions are not caught and reach the caller.
     */
    public WeixinOfficialAccountStatus fetchSubscribeStatus(String fullUrl) {
        try {
            Response<WeixinOfficialAccountStatus> response = ApiManager.getInstance().getApiService().getSubscribeStatus(fullUrl).execute();
            return response.body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads network time on an io thread and hands it to TimeUtils.saveServerTime on the main
     * thread; any failure goes to the empty error consumer, so the previously saved server time
     * stays in place.
     */
    public void updateTimestamp() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                e.onNext(TimeUtils.getNetworkTime());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long serverTime) throws Exception {
                        TimeUtils.saveServerTime(serverTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * The four request arguments (device model, package name, installed version code as a string,
     * channel) are evaluated when checkUpdate is called, before any subscription.
     */
    public Observable<VersionInfo> checkUpdate() {
        return ApiManager.getInstance().getApiService().checkAppUpdate(CommonUtils.getDeviceModel(), CommonUtils.getPackageName(App.getInstance()),
                String.valueOf(CommonUtils.getVersionCode(App.getInstance())), AppInfo.getChannel(App.getInstance()))
                .doOnNext(new Consumer<VersionInfo>() {
                    @Override
                    public void accept(VersionInfo versionInfo) throws Exception {
                        // Only a successful response (status 0) for a version newer than the
                        // installed one is acted on. Example: installed code 120, server code 121
                        // stores the new code, description, URL and name in PrefsManager and marks
                        // the info as a forced update; server code 120 or lower leaves prefs
                        // untouched and the object as received.
                        if (null != versionInfo && versionInfo.getStatus() == 0) {
                            int currentVerCode = CommonUtils.getVersionCode(App.getInstance());
                            if (currentVerCode < versionInfo.getVersionCode()) {
                                PrefsManager.getInstance(App.getInstance()).put(0,
                                        "prefs_new_version_code", versionInfo.getVersionCode());
                                PrefsManager.getInstance(App.getInstance()).put(2,
                                        "prefs_new_version_desc", versionInfo.getDesc());
                                PrefsManager.getInstance(App.getInstance()).put(2,
                                        "prefs_new_version_url", versionInfo.getApkUrl());
                                PrefsManager.getInstance(App.getInstance()).put(2,
                                        "prefs_new_version_name", versionInfo.getVersionName());
                                // Every newer version is marked as a forced update here, on the
                                // client side.
                                versionInfo.setForceUpdate(true);
                            }
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, VersionInfo>() {
                    @Override
                    public VersionInfo apply(Throwable throwable) throws Exception {
                        // Turns any failure into a VersionInfo with status -1 and a fixed error
                        // message, so subscribers never get onError and must test the status
                        // instead; the prefs keep whatever an earlier check stored.
                        VersionInfo versionInfo = new VersionInfo();
                        versionInfo.setStatus(-1);
                        versionInfo.setMsg("请求出错");
                        return versionInfo;
                    }
                });
    }

    /**
     * Switch rules: the shopping switch is stored as sent, and onewaySwitch is stored as sent.
     * paly_all_open sets playAllOpen and paly_part_open sets playPartOpen. A non-zero code leaves
     * every value as it was.
     */
    public Observable<SwitchListData> loadSwitches() {
        // These arguments are evaluated when loadSwitches is called, not on subscription. The
        // request therefore carries the province code stored at call time, which preloadExtras may
        // have updated.
        return ApiManager.getInstance().getApiService().getSwitches(com.meituan.android.walle.WalleChannelReader.getChannel(App.getInstance(), "m.default"),
                "tvlive",
                DeviceUtils.getDeviceId(App.getInstance()),
                AppPrefs.getProvinceCodeInfo())
                .doOnNext(new Consumer<SwitchListData>() {
                    @Override
                    public void accept(SwitchListData switchListData) throws Exception {
                        if (null != switchListData && switchListData.getStatus() == 0) {
                            List<SwitchListData.SwitchItem> items = switchListData.getSwitchList();
                            // An empty or null switch list still counts as a successful answer and
                            // switches the shopping channel off.
                            if (ListUtils.isEmpty(items)) {
                                AppPrefs.setShoppingChannelOpen("off");
                            } else {
                                // hasSwitch records whether any item carried the shopping switch,
                                // so a list holding only other switches still ends with the
                                // shopping channel off.
                                boolean hasSwitch = false;
                                // Items are applied in list order, so if a type code repeats, the
                                // last item wins. Example: [shoppingChannelSwitch on,
                                // paly_all_open on, onewaySwitch off] stores "on" and "off" in
                                // AppPrefs and sets playAllOpen true while playPartOpen keeps its
                                // previous value.
                                for (SwitchListData.SwitchItem item : items) {
                                    // Null entries are skipped rather than failing the whole
                                    // response.
                                    if (null == item) {
                                        continue;
                                    }

                                    if (TextUtils.equals("shoppingChannelSwitch", item.getTypeCode())) {
                                        hasSwitch = true;
                                        AppPrefs.setShoppingChannelOpen(item.getOpenStatus());
                                    } else if (TextUtils.equals("onewaySwitch", item.getTypeCode())) {
                                        AppPrefs.setOnewaySwitch(item.getOpenStatus());
                                    } else if (TextUtils.equals("paly_all_open", item.getTypeCode())) {
                                        // The flag is true only for the exact, case-sensitive
                                        // string "on"; "ON", "off" or a null status all give
                                        // false.
                                        AppFlags.playAllOpen = TextUtils.equals("on",item.getOpenStatus());
                                        LogUtil.log("开关接口,设置主开关状态："+( TextUtils.equals("on",item.getOpenStatus())));
                                    } else if (TextUtils.equals("paly_part_open", item.getTypeCode())) {
                                        AppFlags.playPartOpen = TextUtils.equals("on",item.getOpenStatus());
                                        LogUtil.log("开关接口,设置渠道开关状态："+( TextUtils.equals("on",item.getOpenStatus())));
                                    }
                                }
                                if (!hasSwitch) {
                                    AppPrefs.setShoppingChannelOpen("off");
                                }
                            }
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, SwitchListData>() {
                    @Override
                    public SwitchListData apply(Throwable throwable) throws Exception {
                        // On failure the shopping channel is forced off, but AppFlags and the
                        // oneway switch keep their earlier values; the placeholder carries status
                        // -1 so subscribers see no onError.
                        AppPrefs.setShoppingChannelOpen("off");
                        SwitchListData switchListData = new SwitchListData();
                        switchListData.setStatus(-1);
                        switchListData.setMsg("请求出错");
                        return switchListData;
                    }
                });
    }

    /**
     * AppFlags.oldUser changes only on code 0, and is true exactly when data equals "old". A
     * failed request leaves it as it was.
     */
    public Observable<CheckOldUserData> checkOldUser() {
        // The device id is read when checkOldUser is called, not when the returned Observable is
        // subscribed.
        String deviceId = DeviceUtils.getDeviceId(App.getInstance());
        return ApiManager.getInstance().getApiService().getLiveDevice(deviceId)
                .doOnNext(new Consumer<CheckOldUserData>() {
                    @Override
                    public void accept(CheckOldUserData data) throws Exception {
                        if (null != data && data.getStatus() == 0) {
                            AppFlags.oldUser = TextUtils.equals(data.getData(), "old");
                            LogUtil.log("设置新老用户状态："+TextUtils.equals(data.getData(), "old"));
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, CheckOldUserData>() {
                    @Override
                    public CheckOldUserData apply(Throwable throwable) throws Exception {
                        // Failures become a placeholder with status -1 and a fixed message instead
                        // of an error event.
                        CheckOldUserData checkOldUserData = new CheckOldUserData();
                        checkOldUserData.setStatus(-1);
                        checkOldUserData.setMsg("请求出错");
                        return checkOldUserData;
                    }
                });
    }

    /**
     * The Disposable returned by subscribe is dropped, so the request cannot be cancelled, and
     * both consumers are empty, so the only lasting effect is the database writes made in
     * doOnNext.
     */
    @SuppressLint("CheckResult")
    public void preloadConfig() {
        ApiManager.getInstance().getApiService().getLiveConfig()
               .doOnNext(new Consumer<AppConfigData>() {
                   @Override
                   public void accept(AppConfigData appConfigData) throws Exception {
                       // The five saves run in this order with no shared transaction; if one
                       // throws, the later ones are skipped and the exception lands in the empty
                       // error consumer, leaving a mix of old and new rows.
                       saveAdConfig(appConfigData);
                       saveContactUs(appConfigData);
                       saveToastTips(appConfigData);
                       saveP2pSwitch(appConfigData);
                       saveCustomChannel(appConfigData);
                   }
               })
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<AppConfigData>() {
                   @Override
                   public void accept(AppConfigData appConfigData) throws Exception {

                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {

                   }
               });
    }

    /**
     * Performs the same saves as preloadConfig, but nothing runs until the caller subscribes, and
     * each subscription repeats the request and the writes.
     */
    @SuppressLint("CheckResult")
    public Observable<AppConfigData> observeSettings(){
        // Subscribers receive the config on the main thread after all five rows have been written,
        // and errors arrive through onError since there is no onErrorReturn here.
        return ApiManager.getInstance().getApiService().getLiveConfig()
                .doOnNext(new Consumer<AppConfigData>() {
                    @Override
                    public void accept(AppConfigData appConfigData) throws Exception {
                        saveAdConfig(appConfigData);
                        saveContactUs(appConfigData);
                        saveToastTips(appConfigData);
                        saveP2pSwitch(appConfigData);
                        saveCustomChannel(appConfigData);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the province code from the IP location lookup for later switch requests. Nothing is
     * returned and completion is not signalled, so a caller cannot tell when the new code is in
     * AppPrefs; a failure or an empty code leaves the previous value.
     */
    @SuppressLint("CheckResult")
    public void preloadExtras() {
        ApiManager.getInstance().getApiService().getIpLocation("text/html; charset=gb2312")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProCodeInfo>() {
                    @Override
                    public void accept(ProCodeInfo proCodeInfo) throws Exception {
                        if (null != proCodeInfo && !TextUtils.isEmpty(proCodeInfo.getProCode()))
                            AppPrefs.setProvinceCodeInfo(proCodeInfo.getProCode());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
