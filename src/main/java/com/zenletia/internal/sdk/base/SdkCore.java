/*
 * A process-wide singleton that holds the app and SDK settings read from manifest metadata and
 * package info. It also holds a SharedPreferences store, named hooks, an id counter and the device
 * advertising ID. init must run first, because it creates the hook map and the prefs that
 * registerHook, getHook and the preference helpers use. When no advertising ID is cached in prefs,
 * it is fetched on a single worker thread and the result is posted to the main thread. Listeners
 * queued through addReadyListener are then each called once, with null if the fetch failed. After
 * five attempts no further fetch starts.
 */
package com.zenletia.internal.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.base.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkCore {

    public static volatile SdkCore instance;

    /**
     * Double-checked locking on a volatile field, so the first caller's instance is the one all
     * threads see.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public static class DefaultHook extends SdkHook {
    }

    /**
     * The accept methods return their input unchanged. A hook registered by name can override them
     * to substitute values.
     */
    public static abstract class SdkHook {

        /**
         * Holds null, a single Runnable, or an ArrayList of Runnables, as built by addPendingTask.
         * Nothing here runs them.
         */
        public Object pendingTasks;

        public int acceptInt(int value) {
            return value;
        }

        public String acceptString(String value) {
            return value;
        }

        public boolean acceptBoolean(boolean value) {
            return value;
        }

        /**
         * Null tasks are ignored. A first task is stored as the Runnable itself, a second
         * replaces the field with a list holding both, and later ones join that list.
         */
        public void addPendingTask(Runnable task) {
            if (task == null) {
                return;
            }
            if (pendingTasks == null) {
                pendingTasks = task;
            } else if (pendingTasks instanceof ArrayList) {
                ((ArrayList) pendingTasks).add(task);
            } else {
                ArrayList items = new ArrayList();
                items.add((Runnable) pendingTasks);
                items.add(task);
                pendingTasks = items;
            }
        }
    }

    /**
     * 提供一个管理注入对象功能
     */
    public Map<String, SdkHook> hooks;
    public DefaultHook defaultHook = new DefaultHook();

    // 一些全局性配置
    public ConfigNode dataStore = new ConfigNode(null);

    public ConfigNode defaultStore = new ConfigNode(null);

    public Logger dataLogger = new Logger("SdkData");

    public int sequence = 0;

    public int idBase = 2000;

    public Context appContext;
    public Gson jsonParser = new Gson();

    public String getSdkKey() {
        return sdkKey;
    }

    public String sdkKey;
    public String apiVersion;
    public String publicIp;
    public String versionName;
    public int versionCode;
    public String appLabel;

    public List<Class<? extends BroadcastReceiver>> receiverClasses;

    /**
     * Returns idBase plus the old sequence value: the first call gives 2000, the second 2001, and
     * so on.
     */
    public int nextId() {
        return idBase + sequence++;
    }

    public SharedPreferences prefs;

    /**
     * hooks is created in init, so this, getHook and getHookOrDefault need init to have run.
     */
    public void registerHook(String name, SdkHook hook) {
        hooks.put(name, hook);
    }

    public String getPublicIp() {
        return publicIp;
    }

    public ConfigNode getDefaultStore() {
        return defaultStore;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public boolean fetchingGaid = false;

    public int gaidRetries = 0;
    public String advertisingId;
    public LinkedList<GaidListener> readyListeners;

    /**
     * Clears fetchingGaid so a later request can retry. It then drains the queue, so each waiting
     * listener is called exactly once with this result.
     */
    private void dispatchGaid(String id) {
        advertisingId = id;
        fetchingGaid = false;
        if (readyListeners != null) {
            while (readyListeners.size() > 0) {
                readyListeners.removeFirst().onGaidReady(id);
            }
        }
    }

    private void fetchGaid(final Context context) {

        if (fetchingGaid) {
            return;
        }
        // After five attempts, waiting listeners get null at once and no fetch is started.
        if (gaidRetries >= 5) {
            dispatchGaid(null);
            return;
        }
        // A single-thread pool, created on first use. Its one thread is a core thread, so the
        // five-second keep-alive does not apply to it by default.
        if (executor == null) {
            executor = new ThreadPoolExecutor(1,
                1,
                5,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        }

        // Set before the task is queued, so a call made during the fetch returns early. That
        // caller's listener is already queued and gets the same result.
        fetchingGaid = true;
        gaidRetries++;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String gaid = null;
                try {
                    AdvertisingIdClient.Info adInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(context);
                    gaid = adInfo.getId();
                    // Persisted so the next init finds it and skips fetching. writePref runs on
                    // the worker thread.
                    writePref("gaid", gaid);
                } catch (Exception e) {
                    // Any exception ends the attempt with null. This still goes through
                    // dispatchGaid, so waiting listeners receive null rather than waiting forever.
                    gaid = null;
                }
                final String fetchedGaid = gaid;

                // Dispatch is posted to the main thread, so listeners and fetchingGaid are touched
                // there rather than on the worker.
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchGaid(fetchedGaid);
                    }
                });
            }
        });
    }

    public ConfigNode getDataStore() {
        return dataStore;
    }

    public void setDataStore(ConfigNode dataStore) {
        this.dataStore = dataStore;
    }

    public String getVersionName() {
        return versionName;
    }
    
    public int getVersionCode() {
        return versionCode;
    }

    public ThreadPoolExecutor executor;

    /**
     * 这里默认情况下会启动一个获取 gaid 的线程。
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so later fetches and preference
        // access don't depend on a short-lived component.
        appContext = context.getApplicationContext();

        hooks = new HashMap<>();
        apiVersion = DeviceIdUtils.getMetaData(context, "com.zenletia.sdk.api_version");

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
            appLabel = pm.getApplicationLabel(pInfo.applicationInfo) + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sdkKey = DeviceIdUtils.getMetaData(context, "com.zenletia.sdk.key");
        SdkConstants.setServerUrl(DeviceIdUtils.getMetaData(context, "com.zenletia.sdk.server_url"));
        String ipUrl = DeviceIdUtils.getMetaData(context, "com.zenletia.sdk.ip_url");
        // The ipUrl from SdkConstants stays in place unless the metadata supplies one.
        if (ipUrl != null) {
            SdkConstants.ipUrl = ipUrl;
        }

        dataLogger.log("sdkKey: " + sdkKey);

        prefs = context.getSharedPreferences("com_zenletia_storage",
                Context.MODE_PRIVATE);

        publicIp = prefs.getString("publicIp", null);

        advertisingId = prefs.getString("gaid", null);
        // A stored id skips the fetch entirely; an empty or missing one starts it right away.
        if (TextUtils.isEmpty(advertisingId)) {
            fetchGaid(context);
        }
    }

    /**
     * Creates a new receiver instance per class on each call. An exception in one receiver is
     * printed, and the remaining receivers still run.
     */
    public void dispatchBroadcast(Context context, Intent intent) {
        if (receiverClasses != null) {
            for (Class<? extends BroadcastReceiver> cls : receiverClasses) {
                try {
                    BroadcastReceiver receiver = cls.newInstance();
                    receiver.onReceive(context, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SdkHook getHook(String name) {
        return hooks.get(name);
    }

    /**
     * Falls back to the shared DefaultHook, whose accept methods return their input unchanged.
     */
    public SdkHook getHookOrDefault(String name) {
        SdkHook hook = hooks.get(name);
        return hook == null ? defaultHook : hook;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public interface GaidListener {
        void onGaidReady(String gaid);
    }

    /**
     * If the id is already known, the listener runs synchronously right now. Otherwise it is
     * queued and a fetch is requested, which returns early if one is already running.
     */
    public void addReadyListener(GaidListener listener) {
        if (TextUtils.isEmpty(advertisingId)) {
            if (readyListeners == null) {
                readyListeners = new LinkedList<>();
            }
            readyListeners.add(listener);
            fetchGaid(appContext);
        } else {
            listener.onGaidReady(advertisingId);
        }
    }

    /**
     * A null value removes the key, so getPref later returns null rather than a stored string.
     * apply() commits without waiting for the write to disk.
     */
    private void writePref(String key, String value) {
        SharedPreferences.Editor editor;
        if (value == null) {
            editor = prefs.edit().remove(key);
        } else {
            editor = prefs.edit().putString(key, value);
        }
        editor.apply();
    }

    public void setPublicIp(String ip) {
        this.publicIp = ip;
        writePref("publicIp", publicIp);
    }

    public void putString(String key, String value) {
        writePref(key, value);
    }

    public String getPref(String key) {
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Values are stored as JSON text through Gson. A missing key gives null, and putObject with
     * null removes the key.
     */
    public <T> T getObject(String key, Class<T> type) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        return jsonParser.fromJson(text, type);
    }

    public void putObject(String key, Object value) {
        String text = value == null ? null : jsonParser.toJson(value);
        writePref(key, text);
    }
}
