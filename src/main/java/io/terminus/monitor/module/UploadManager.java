/*
 * Stores each analytics model locally and sends stored rows in batches to the collector over HTTP.
 * addTask and addDeviceTask fill common device, user and app fields through applyBaseParam, save
 * the row via LitePalHelper and submit an AsyncUploadRunner to a thread pool; the connectivity
 * receiver also submits one when Wi-Fi appears in REAL_TIME mode. Each runner reads a batch, asks
 * checkUploadAble whether the upload mode and network allow sending it, posts it, and deletes it
 * only after a successful response. The receiver, HTTP client and context are all created in init.
 */
package io.terminus.monitor.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.terminus.monitor.AnalyticsConfig;
import io.terminus.monitor.model.BaseModel;
import io.terminus.monitor.model.DeviceInfo;
import io.terminus.monitor.model.Enum.NetInfoEnum;
import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.model.PageModel;
import io.terminus.monitor.util.DeviceIDUtil;
import io.terminus.monitor.util.DeviceUtil;
import io.terminus.monitor.util.ToolUtil;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UploadManager {
    private static UploadManager manager;
    private final int CORE_POOL_SIZE = 5;
    private final int MAX_POOL_SIZE = 10;
    private final int KEEP_ALIVE_TIME = 1;
    /**
     * Five core and ten maximum threads with a queue of 128; when threads and queue are full,
     * DiscardPolicy drops the new runner without error, and its rows stay stored for a later
     * runner.
     */
    ThreadPoolExecutor mThreadPoolExecutor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MICROSECONDS,
                    new LinkedBlockingDeque(128), new ThreadPoolExecutor.DiscardPolicy());
    private OkHttpClient netClient;
    private ConnectionChangeReceiver receiver;
    /**
     * Last seen network type, written both by the receiver and by checkUploadAble.
     */
    private NetInfoEnum netState;
    private Context mContext;

    public static UploadManager getInstance() {
        if (manager == null) {
            synchronized (UploadManager.class) {
                if (manager == null) {
                    manager = new UploadManager();
                }
            }
        }
        return manager;
    }

    private UploadManager() {
    }

    /**
     * Must run before any addTask call, because applyBaseParam uses mContext and the runner
     * uses netClient.
     */
    public void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new ConnectionChangeReceiver();
        context.registerReceiver(receiver, filter);
        this.netState = DeviceUtil.getNetWorkInfo(context);
        netClient = new OkHttpClient();
        mContext = context;
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            netState = DeviceUtil.getNetWorkInfo(context);
            // Only REAL_TIME mode starts a drain on a network change; other modes wait for the
            // next stored row to submit a runner.
            if (netState == NetInfoEnum.WIFI && AnalyticsConfig.getUploadModel() == UploadModel.REAL_TIME) {
                mThreadPoolExecutor.execute(new AsyncUploadRunner());
            }
        }

    }

    /**
     * With isSave true the row is stored without starting a runner, so it is sent only when some
     * later runner drains the table.
     */
    public void addTask(BaseModel baseModel, boolean isSave) {
        if (isSave) {
            LitePalHelper.getInstance().save(applyBaseParam(baseModel));
        } else {
            addTask(baseModel);
        }
    }

    public void addTask(BaseModel baseModel) {
        LitePalHelper.getInstance().save(applyBaseParam(baseModel));
        mThreadPoolExecutor.submit(new AsyncUploadRunner());
    }


    /**
     * Same steps as addTask(baseModel), used for device records.
     */
    public void addDeviceTask(BaseModel baseModel) {
        LitePalHelper.getInstance().save(applyBaseParam(baseModel));
        mThreadPoolExecutor.submit(new AsyncUploadRunner());
    }


    /**
     * Overwrites any date or uid set earlier, and reads network state, app version, device ids and
     * location on each call, so every stored row carries values current at save time. Needs
     * mContext from init.
     */
    public BaseModel applyBaseParam(BaseModel baseModel) {
        baseModel.setDate(ToolUtil.getNowTime());
        baseModel.setNs(DeviceUtil.getNetWorkInfo(this.mContext).getStatus());
        baseModel.setAv(DeviceUtil.getAppVersion(this.mContext));
        baseModel.setUid(AnalyticsConfig.getUserId());
        baseModel.setUn(AnalyticsConfig.getUserName());
        baseModel.setAk(AnalyticsConfig.getAppKey());
        DeviceIDUtil deviceIDUtil = new DeviceIDUtil(this.mContext);
        baseModel.setVid(deviceIDUtil.getDeviceUUId().toString());
        baseModel.setCid(deviceIDUtil.getDeviceId());
        baseModel.setDh(this.mContext.getPackageName());
        baseModel.setBr(Build.MODEL);
        baseModel.setOsv(android.os.Build.VERSION.RELEASE);
        baseModel.setMd(android.os.Build.MODEL);
        baseModel.setOsn(android.os.Build.MANUFACTURER + " android");
        baseModel.setGps(DeviceUtil.locationInfo(this.mContext));
        baseModel.setUa("Android");
        baseModel.setRegistrationTime(AnalyticsConfig.getRegistrationTime(this.mContext));
        baseModel.setAi(AnalyticsConfig.getAi());
        return baseModel;
    }

    /**
     * Zero rows never upload. REAL_TIME sends any batch; REAL_TIME_LIMIT needs at least the size
     * limit; REAL_TIME_WIFI needs Wi-Fi; WIFI_LIMIT needs Wi-Fi and a full batch. For example,
     * with a limit of 50, WIFI_LIMIT on Wi-Fi with 30 rows returns false.
     */
    private boolean checkUploadAble(int dataSize) {
        if (dataSize <= 0) {
            return false;
        } else {
            if (AnalyticsConfig.getUploadModel() == UploadModel.REAL_TIME) {
                return true;
            } else if (AnalyticsConfig.getUploadModel() == UploadModel.REAL_TIME_LIMIT) {
                if (dataSize >= AnalyticsConfig.getUploadDataSizeLimit()) {
                    return true;
                }
            }
            netState = DeviceUtil.getNetWorkInfo(this.mContext);
            if (netState == NetInfoEnum.WIFI) {
                if (AnalyticsConfig.getUploadModel() == UploadModel.REAL_TIME_WIFI) {
                    return true;
                } else if (AnalyticsConfig.getUploadModel() == UploadModel.WIFI_LIMIT) {
                    if (dataSize >= AnalyticsConfig.getUploadDataSizeLimit()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private class AsyncUploadRunner implements Runnable {
        @Override
        public void run() {
            // One runner drains at a time, so no batch is read and uploaded twice.
            synchronized (UploadManager.this) {
                // The loop only goes on after a batch was accepted and deleted, then reads the
                // next batch.
                boolean uploadAble = true;
                while (uploadAble) {
                    // The configured size limit is passed here and is also the threshold
                    // checkUploadAble compares against.
                    List<BaseModel> datas = LitePalHelper.getInstance().getLimitData(AnalyticsConfig.getUploadDataSizeLimit());
                    uploadAble = checkUploadAble(datas.size());
                    if (!uploadAble) {
                        break;
                    }

                    FormBody.Builder builder = new FormBody.Builder();
                    //提交appKey

                    builder.add("ak", AnalyticsConfig.getAppKey());
                    //提交app的id
                    builder.add("ai", AnalyticsConfig.getAi());

                    builder.add("cid", AnalyticsConfig.getDeviceId());

                    builder.add("uid", AnalyticsConfig.getUserId());
                    //提交数据
                    for (BaseModel data : datas) {
                        // DeviceInfo and PageModel rows are serialized by enumerateModel, all
                        // other models through toRequestParams and formBodyToString; each row
                        // becomes one repeated "data" form field.
                        if (data.getClass().equals(DeviceInfo.class) || data.getClass().equals(PageModel.class)) {
                            builder.add("data", ToolUtil.enumerateModel(data));
                        } else {
                            builder.add("data", ToolUtil.formBodyToString(ToolUtil.toRequestParams(data)));
                        }
                    }
                    Request request = new Request.Builder()
                            .addHeader("User-Agent", "Android")
                            .addHeader("Referer", "home_page")
                            .url(AnalyticsConfig.getDomain())
                            .post(builder.build()).build();
                    // execute blocks this pool thread while it holds the lock, so other runners
                    // wait until the request ends.
                    final Call call = netClient.newCall(request);
                    // Rows are deleted only when the collector accepts them. Otherwise they stay
                    // stored for the next runner, and this one stops.
                    try (Response response = call.execute()) {
                        if (response.isSuccessful()) {
                            LitePalHelper.getInstance().deleteData(datas);
                        } else {
                            uploadAble = false;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        uploadAble = false;
                    }
                }
            }
        }


    }

}
