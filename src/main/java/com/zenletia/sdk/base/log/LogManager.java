/*
 * Records SDK error events as JSON rows in LogDatabase and uploads them in batches. init must run
 * first: it creates the executors, the Gson converter and the baseLog template that every entry
 * copies. Every async log method queues its write on the single-threaded logExecutor, so writes
 * run in call order. An upload task loops through loadLogs on logExecutor, uploadLogs on
 * uploadExecutor and deleteLogs back on logExecutor, then loads the next batch. The loop ends when
 * a read returns no rows or a batch fails three times, which sets done and lets a new task start.
 */
package com.zenletia.sdk.base.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenletia.internal.sdk.base.LogDatabase;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.HttpError;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance never hands out a partly built
     * object.
     */
    public static volatile LogManager instance;
    /**
     * Template of device and app fields filled by init; entries deep-copy it so fields added per
     * entry never reach the template.
     */
    public JsonObject baseLog;
    public Gson jsonConverter;
    public Logger logger = new Logger("LogManager");

    /**
     * Each pool has one thread and an unbounded queue, so tasks are queued rather than rejected.
     * Database work runs here in order; uploads run on uploadExecutor so network retries do not
     * hold up writes.
     */
    public ThreadPoolExecutor logExecutor;
    public ThreadPoolExecutor uploadExecutor;

    /**
     * Hold the latest task of each kind; the upload methods start a new task only when this one is
     * null or done.
     */
    public LogUploadTask errorUploadTask;
    public LogUploadTask urgentUploadTask;

    /**
     * Each entry starts from baseLog.deepCopy() and adds the public IP current when the entry is
     * written, not the one at init.
     */
    private JsonObject newLogEntry() {
        JsonObject log = baseLog.deepCopy();
        log.addProperty("ip", SdkCore.getInstance().getPublicIp());
        return log;
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Prints the whole trace, including any chained causes, into the in-memory writer.
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        writer.flush();
        String cause = writer.toString();
        // 关闭流
        IoUtils.closeQuietly(printWriter);
        IoUtils.closeQuietly(writer);
        return cause;
    }

    /**
     * Each row's content is parsed back into a JsonElement so the array holds nested objects, not
     * quoted strings. For example, rows holding {"a":1} and {"b":2} give [{"a":1},{"b":2}].
     */
    private String toJson(List<LogData> data) {
        JsonArray array = new JsonArray();
        for (LogData log : data) {
            array.add(jsonConverter.fromJson(log.content, JsonElement.class));
        }
        return array.toString();
    }

    private long saveToDatabase(int level, int code, String eventType, String eventInfo, String eventDesc) {
        JsonObject log = newLogEntry();
        // The event time is in whole seconds, for example 12345678 ms becomes 12345, while creTime
        // and modTime below keep milliseconds from a separate clock reading.
        log.addProperty("exception_time", System.currentTimeMillis() / 1000);
        log.addProperty("exception_type", eventType);// 异常类型
        log.addProperty("exception_info", eventInfo);  // 异常标题
        log.addProperty("exception_description", eventDesc);  // 异常描述
        log.addProperty("code", code);  // 错误码
        LogData logData = new LogData();
        logData.content = log.toString();
        logData.creTime = logData.modTime = System.currentTimeMillis();
        logData.level = level;

        logger.log(String.format("log: %s,%s,%s,%s", level, code, eventType, eventInfo));
        // The return value is whatever LogDatabase.insert returns, passed back up through every
        // synchronous log method.
        return LogDatabase.getInstance().insert(logData);
    }

    private long saveExceptionLog(int level, int code, String eventType, String eventInfo, Throwable throwable) {
        return saveToDatabase(level, code, eventType, eventInfo, stackTraceToString(throwable));
    }

    private long saveThrowable(int level, int code, String eventType, Throwable t) {
        // The throwable's message, which may be null, becomes exception_info, and its full stack
        // trace becomes the description.
        return saveExceptionLog(level, code, eventType, t.getMessage(), t);
    }

    /**
     * Call once before any log or upload method; until then the executors, converter and baseLog
     * are null.
     */
    public void init(Context context) {
        logExecutor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>());
        uploadExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>());
        jsonConverter = new Gson();
        baseLog = new JsonObject();
        baseLog.addProperty("manufacturer", Build.MANUFACTURER);
        baseLog.addProperty("product", Build.PRODUCT);
        baseLog.addProperty("brand", Build.BRAND);
        baseLog.addProperty("model", Build.MODEL);
        baseLog.addProperty("board", Build.BOARD);
        baseLog.addProperty("device", Build.DEVICE);
        baseLog.addProperty("fingerprint", Build.FINGERPRINT);
        baseLog.addProperty("hardware", Build.HARDWARE);
        baseLog.addProperty("host", Build.HOST);
        baseLog.addProperty("display", Build.DISPLAY);
        baseLog.addProperty("id", DeviceIdUtils.getDeviceId(context));
        baseLog.addProperty("serial", Build.SERIAL);
        baseLog.addProperty("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        baseLog.addProperty("android_version", Build.VERSION.RELEASE);
        baseLog.addProperty("language", Locale.getDefault().getLanguage());
        baseLog.addProperty("app_version_code", String.valueOf(SdkCore.getInstance().getVersionCode()));
        baseLog.addProperty("app_version_name", SdkCore.getInstance().getVersionName());
        baseLog.addProperty("app_name", SdkCore.getInstance().getAppLabel());
        baseLog.addProperty("package_name", context.getPackageName());
        baseLog.addProperty("sdk_version", SdkCore.getInstance().getApiVersion());
        logger.log("init: baseLog: " + baseLog);
    }

    public void reportApiException(final int level, final int code,
                                   final HttpRequest request, final HttpError response) {
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The summary prefers the error's message, then the exception's message, and uses
                // "Unknown error" only when both are missing.
                String responseMsg = (TextUtils.isEmpty(response.message)) ?
                        (response.exception == null ? "Unknown error" : response.exception.getMessage())
                        : response.message;
                // 拼接一下日志
                StringBuilder log = new StringBuilder();
                log.append("Url: ").append(request.url).append('\n');
                log.append("RequestMethod: ").append(request.requestMethod).append('\n');
                log.append("ContentType: ").append(request.contentType).append('\n');
                log.append("ParamsBody: ").append(request.paramsBody).append('\n');
                log.append("Base64Body: ").append(request.base64Body).append('\n');
                log.append("Response: ").append(response.body).append('\n');
                if (response.exception != null) {
                    log.append("Exception: ").append('\n');
                    log.append(stackTraceToString(response.exception));
                }
                // Runs on logExecutor, so the request dump and stack trace are built off the
                // caller's thread; LogManager.this names the outer manager from inside the
                // anonymous Runnable.
                logEvent(LogManager.this, level, code,
                        "api_exception", responseMsg, log.toString());
            }
        });
    }


    /**
     * The static methods taking a manager write synchronously on the calling thread; the Async
     * variants return nothing and only queue the same call on logExecutor.
     */
    public static long logEvent(LogManager manager, int level, int code,
                                String eventType, String eventInfo, String eventDesc) {
        return manager.saveToDatabase(level, code, eventType, eventInfo, eventDesc);
    }

    public void logEventAsync(final int level, final int code,
                              final String eventType, final String eventInfo, final String eventDesc) {
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logEvent(LogManager.this, level, code,
                        eventType, eventInfo, eventDesc);
            }
        });
    }

    public static long logEventWithException(LogManager manager, int level, int code, String eventType,
                                             String eventInfo, Throwable throwable) {
        return manager.saveExceptionLog(level, code, eventType, eventInfo, throwable);
    }


    public void logEventWithExceptionAsync(final int level, final int code, final String eventType,
                                           final String eventInfo, final Throwable throwable) {
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logEventWithException(LogManager.this, level, code, eventType, eventInfo, throwable);
            }
        });
    }

    public void logExceptionAsync(final int level, final int code, final String eventType,
                                  final Throwable throwable) {
        logExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logException(LogManager.this, level, code, eventType, throwable);
            }
        });
    }

    public static long logException(LogManager manager, int level, int code,
                                    String eventType, Throwable t) {
        return manager.saveThrowable(level, code, eventType, t);
    }

    /**
     * Synchronized so two callers cannot both find no running task and start two. Uploading stays
     * off unless the stored err_log flag is exactly 1.
     */
    public synchronized void uploadErrorLogs() {
        logger.log("uploadErrorLogs...");
        if (errorUploadTask != null && !errorUploadTask.done) {
            return;
        }
        int errLog = SdkCore.getInstance().getDataStore().get("err_log").asInt(0);
        boolean canUp = errLog == 1; // 默认不开启
        if (!canUp) {
            return;
        }
        int limit = SdkCore.getInstance().getDataStore()
                .get("err_log_size")
                .asInt(0);
        // A missing, zero or negative err_log_size falls back to batches of 50; for example, a
        // stored -5 gives a limit of 50.
        if (limit <= 0) {
            limit = 50;
        }
        errorUploadTask = new ErrorLogUploadTask(this, limit);
        logger.log("uploadErrorLogs: start");
        errorUploadTask.start();
    }

    /**
     * Unlike error logs, urgent uploads have no stored switch or size and start whenever no urgent
     * task is in progress.
     */
    public synchronized void uploadUrgentLogs() {
        logger.log("uploadUrgentLogs...");
        if (urgentUploadTask != null && !urgentUploadTask.done) {
            return;
        }
        urgentUploadTask = new UrgentLogUploadTask(this);
        logger.log("uploadUrgentLogs: start");
        urgentUploadTask.start();
    }

    /**
     * Non-static inner class: subclasses reach the outer manager's executors, logger and database
     * helpers through the instance they were bound to.
     */
    public abstract class LogUploadTask {
        /**
         * Volatile because it is written on the executor threads and read by the upload methods on
         * the caller's thread.
         */
        public volatile boolean done = false;
        public boolean running = false;

        public void start() {
            // A task runs one cycle only; once done it never restarts, so each new cycle needs a
            // new task object.
            if (running || done) {
                return;
            }
            running = true;
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loadLogs();
                }
            });
        }

        public abstract List<LogData> readLogs();

        /**
         * Returns an HttpResult on success; uploadLogs treats any other result as an HttpError.
         */
        public abstract Object sendLogs(List<LogData> logs);

        private void loadLogs() {
            logger.log("loadLogs ...");
            List<LogData> data = readLogs();
            // A null or empty batch ends the cycle; a non-empty batch hands off to the upload
            // thread, and the cycle resumes after the delete.
            if (data != null && data.size() > 0) {
                logger.log("loadLogs: " + data.size());
                uploadLogs(data);
                return;
            }
            logger.log("loadLogs: empty");
            running = false;
            done = true;
        }

        private void uploadLogs(final List<LogData> data) {
            uploadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // 重试3次
                    int retry = 3;
                    boolean uploaded = false;
                    // Up to three sends of the same batch; for example, two failures and then a
                    // success still count as uploaded and lead to the delete.
                    while (!uploaded && retry > 0) {
                        retry--;
                        logger.log("uploadLogs ...");
                        Object response = sendLogs(data);
                        if (!(response instanceof HttpResult)) {
                            HttpError err = (HttpError) response;
                            logger.error("uploadLogs: " + err.body, err.exception);
                            continue;
                        }
                        HttpResult ok = (HttpResult) response;
                        uploaded = true;
                        logger.log("uploadLogs: " + ok.data);
                    }
                    if (uploaded) {
                        deleteLogs(data);
                    } else {
                        // After three failures the batch stays in the database and the task ends,
                        // so a later task picks the same rows up again.
                        running = false;
                        done = true;
                    }
                }
            });
        }

        private void deleteLogs(final List<LogData> data) {
            // The delete goes back on logExecutor so it is ordered with pending writes; it removes
            // only this batch's ids, so rows added during the upload stay for the next read.
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int len = data.size();
                    long[] ids = new long[len];
                    for (int i = 0; i < len; i++) {
                        ids[i] = data.get(i).id;
                    }
                    logger.log("deleteLogs: " + Arrays.toString(ids));
                    LogDatabase.getInstance().delete(ids);
                    // Reading the next batch here keeps the cycle going until a read comes back
                    // empty or an upload fails.
                    loadLogs();
                }
            });
        }
    }

    /**
     * Static bridge so upload tasks in other classes can use the private toJson.
     */
    public static String listToJson(LogManager manager, List<LogData> data) {
        return manager.toJson(data);
    }
}
