/*
 * Uploads stored error logs in batches of at most limit rows for the upload cycle that
 * LogManager.LogUploadTask drives. readLogs pulls a batch through queryLogs and sendLogs posts it
 * to the error-log endpoint.
 */
package com.zenletia.sdk.base.log;

import com.zenletia.internal.sdk.base.LogDatabase;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.HttpClient;

import java.util.List;

public class ErrorLogUploadTask extends LogManager.LogUploadTask {

    public final LogManager logManager;

    public final int limit;

    public ErrorLogUploadTask(LogManager logManager, int limit) {
        // LogUploadTask is an inner class of LogManager, so it needs this qualified super call to
        // bind to the manager whose executors it uses.
        logManager.super();
        this.logManager = logManager;
        this.limit = limit;
    }

    @Override
    public Object sendLogs(List<LogData> logs) {
        // The batch goes as one JSON array in the resource form parameter, next to a fixed version
        // parameter.
        String resource = LogManager.listToJson(logManager, logs);
        String url = NetUtils.buildUrl(SdkConstants.getUploadLogUrl());
        return HttpClient.getInstance().newRequest().url(url)
                .post()
                .param("version", "1.0.2")
                .param("resource", resource)
                .execute();
    }

    @Override
    public List<LogData> readLogs() {
        return LogDatabase.getInstance().queryLogs(limit);
    }
}
