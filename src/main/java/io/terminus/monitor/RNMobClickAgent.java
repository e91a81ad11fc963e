/*
 * Collects analytics events from the app and hands them to UploadManager, which stores and sends
 * them. init must run first: it writes the endpoint and keys into AnalyticsConfig, sets up LitePal
 * and the model tables, starts UploadManager, records the start of the foreground period and
 * queues device info. Each event path goes through checkMonitorAvailable, so nothing is queued
 * while the base URL, app key or app id is empty. Page timings wait in pageInfo between
 * onPageStart and onPageEnd, and foreground and background callbacks report how long the app
 * stayed active.
 */
package io.terminus.monitor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.terminus.monitor.model.BaseModel;
import io.terminus.monitor.model.DeviceInfo;
import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.model.ErrorModel;
import io.terminus.monitor.model.EventModel;
import io.terminus.monitor.model.PageModel;
import io.terminus.monitor.model.PerformanceModel;
import io.terminus.monitor.model.RequestModel;
import io.terminus.monitor.module.CrashHandler;
import io.terminus.monitor.module.LitePalHelper;
import io.terminus.monitor.module.UploadManager;
import io.terminus.monitor.util.DeviceUtil;
import io.terminus.monitor.util.ForegroundCallbacks;
import io.terminus.monitor.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class RNMobClickAgent {

    private static final String TAG = "MonitorMobClick";

    /**
     * Single shared instance created lazily by getInstance; all callers share its context, page
     * map and activeTime.
     */
    private static RNMobClickAgent agent;

    private Context mContext;

    /**
     * Open pages keyed by name, each holding its start time until onPageEnd reports and removes
     * it; there is one entry per name, so a second start for the same name replaces the first.
     */
    private Map<String, PageModel> pageInfo = new HashMap<>();

    /**
     * Millisecond timestamp of the latest move to foreground, set in init and in
     * onBecameForeground; onBecameBackground subtracts it to get the active span.
     */
    public long activeTime;

    private RNMobClickAgent() {
    }


    /**
     * 获取单例
     */
    public static RNMobClickAgent getInstance() {
        if (agent == null) {
            synchronized (RNMobClickAgent.class) {
                if (agent == null) {
                    agent = new RNMobClickAgent();
                }
            }
        }
        return agent;
    }

    /**
     * 初始化,需要在Application 的oncreate()执行
     *
     * @param context
     */
    public void init(Context context) {
        // With empty ak and ai, checkMonitorAvailable returns false, so this overload sets up
        // storage and listeners but queues no events.
        init(context, "https://collector.example",
                "", "");
    }


    /**
     * 初始化,需要在Application 的oncreate()执行
     *
     * @param context
     * @param baseUrl 服务器需要的地址，必须
     * @param ak      监控平台生成的ak值，必须
     * @param ai      每个app的id值
     */
    public void init(Context context, String baseUrl, String ak, String ai) {
        AnalyticsConfig.setBase_url(baseUrl);
        setAppKey(ak, ai);
        // mContext must be set before onAppActive and startInitTask, because getApplication and
        // getContext read it.
        mContext = context;
        LitePal.initialize(context);
        // The model types are registered only after LitePal.initialize, so the helper can use the
        // initialized database.
        LitePalHelper.getInstance().LogModelRegister(DeviceInfo.class);
        LitePalHelper.getInstance().LogModelRegister(ErrorModel.class);
        LitePalHelper.getInstance().LogModelRegister(EventModel.class);
        LitePalHelper.getInstance().LogModelRegister(PageModel.class);
        LitePalHelper.getInstance().LogModelRegister(PerformanceModel.class);
        LitePalHelper.getInstance().LogModelRegister(RequestModel.class);
        UploadManager.getInstance().init(context);
        AnalyticsConfig.setDeviceId(DeviceUtil.getDeviceId(context));
        activeTime = ToolUtil.getNowTimeMillis();
        onAppActive();
        startInitTask();
    }

    private void setAppKey(String ak, String ai) {
        AnalyticsConfig.setAppKey(ak);
        AnalyticsConfig.setAi(ai);
    }


    /**
     * Crash handling and the first device upload start only when all three settings are present;
     * otherwise init finishes without them.
     */
    private void startInitTask() {
        if (!checkMonitorAvailable()) {
            return;
        }
        CrashHandler.getInstance().init(this.getContext());
        // Device info is queued twice here: once as read, then again through uploadDeviceInfo with
        // its type and name fields set.
        UploadManager.getInstance().addDeviceTask(DeviceUtil.getDeviceInfo(this.getContext()));
        uploadDeviceInfo();
    }

    /**
     * Returns true only when app id, app key and base URL are all non-empty.
     */
    private boolean checkMonitorAvailable() {
        if (TextUtils.isEmpty(AnalyticsConfig.getAi()) ||
                TextUtils.isEmpty(AnalyticsConfig.getAppKey()) ||
                TextUtils.isEmpty(AnalyticsConfig.getBaseUrl())) {
            return false;
        }
        return true;
    }

    /**
     * Also called from setSignIn, so a fresh device record carrying the new user id and name is
     * stored and sent.
     */
    void uploadDeviceInfo() {
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo(this.getContext());
        deviceInfo.setT("metric");
        deviceInfo.setN("mobile_metrics");
        // The record is built before this check, but nothing is queued when monitoring is
        // unavailable.
        if (!checkMonitorAvailable()) {
            return;
        }
        UploadManager.getInstance().addDeviceTask(deviceInfo);
    }


    /**
     * 提交数据
     *
     * @param baseModel 上报的数据，
     * @param saveOnly  是否仅存储不上传  true 隐藏事件，只更新事件数据，不用提交  false 普通事件，更新事件数据，同时提交
     */
    public void onEvent(BaseModel baseModel, boolean saveOnly) {
        if (!checkMonitorAvailable()) {
            return;
        }
        // With saveOnly true the row is only stored and goes out later with a batch sent by
        // another upload.
        UploadManager.getInstance().addTask(modelAppendInfo(baseModel), saveOnly);
    }


    /**
     * 提交数据
     *
     * @param baseModel 上报的数据
     */
    public void onEvent(BaseModel baseModel) {
        if (!checkMonitorAvailable()) {
            return;
        }
        UploadManager.getInstance().addTask(modelAppendInfo(baseModel));
    }


    /**
     * 设置上传策略
     *
     * @param uploadModel
     */
    public void setUploadModel(UploadModel uploadModel) {
        AnalyticsConfig.setUploadModel(uploadModel);
    }


    /**
     * 登录后，设置用户ID，用户昵称
     *
     * @param uid 用户ID
     * @param un  用户昵称
     */
    public void setSignIn(String uid, String un) {
        AnalyticsConfig.setUserId(uid);
        AnalyticsConfig.setUserName(un);
        uploadDeviceInfo();
    }


    /**
     * 登录/注册时调用，记录注册时间
     */
    public void setOnRegister() {
        AnalyticsConfig.setRegistrationTime(ToolUtil.getNowTime(), mContext);
    }


    /**
     * Sets uid only when one is known; UploadManager.applyBaseParam later sets uid and date again
     * from AnalyticsConfig.
     */
    private BaseModel modelAppendInfo(BaseModel baseModel) {
        if (!TextUtils.isEmpty(AnalyticsConfig.getUserId())) {
            baseModel.setUid(AnalyticsConfig.getUserId());
        }
        baseModel.setDate(ToolUtil.getNowTime());
        return baseModel;
    }

    /**
     * @param pageName  页面名称
     * @param direction 来源页面/返回页面
     */
    public void onPageStart(String pageName, String direction) {
        if (TextUtils.isEmpty(pageName)) {
            Log.e(TAG, "pageName is empty");
            return;
        }
        PageModel pageModel = new PageModel();
        pageModel.setDt(pageName);
        pageModel.setDr(direction);
        pageModel.setSt(ToolUtil.getNowTimeMillis());
        pageInfo.put(pageName, pageModel);
    }

    /***
     * 页面结束时调用
     * @param pageName  页面名称
     */
    public void onPageEnd(String pageName) {
        // An end without a matching start, or a second end for the same name, is logged and
        // ignored.
        if (!pageInfo.containsKey(pageName)) {
            Log.e(TAG, pageName + " not exit");
            return;
        }

        PageModel pageModel = pageInfo.get(pageName);
        // Duration is whole seconds by integer division: a page started at 10000 ms and ended at
        // 12500 ms reports "2".
        pageModel.setTp(String.valueOf((ToolUtil.getNowTimeMillis() - pageModel.getSt()) / 1000));
        onEvent(pageModel);
        // The entry is removed even when onEvent queued nothing because monitoring is unavailable.
        pageInfo.remove(pageName);
    }

    /**
     * 启动时统计启动时间差，关闭或者挂起时统计
     */
    public void onAppActive() {
        // Depends on mContext; getApplication returns null before init or when the application
        // context is not an Application.
        ForegroundCallbacks.init(getApplication()).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                //记录进入前台的时间
                activeTime = ToolUtil.getNowTimeMillis();
            }

            @Override
            public void onBecameBackground() {
                //挂起时统计
                PageModel pageModel = new PageModel();
                // For example, foreground at 5000 ms and background at 65000 ms reports "60000"
                // milliseconds.
                pageModel.setActiveTime(String.valueOf(ToolUtil.getNowTimeMillis() - activeTime));
                pageModel.setT("metric");
                pageModel.setN("mobile_document_metrics");
                RNMobClickAgent.this.onEvent(pageModel);
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    private Application getApplication() {
        if (mContext == null) {
            return null;
        }

        Context applicationContext = mContext.getApplicationContext();
        if (applicationContext instanceof Application) {
            return (Application) applicationContext;
        }
        return null;
    }
}
