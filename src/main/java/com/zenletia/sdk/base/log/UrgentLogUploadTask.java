/*
 * Uploads rows that queryUrgentLogs selects, in batches of at most 50, for the upload cycle in
 * LogManager.LogUploadTask.
 */
package com.zenletia.sdk.base.log;

import com.zenletia.internal.sdk.base.LogDatabase;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.HttpClient;

import java.util.List;

public class UrgentLogUploadTask extends LogManager.LogUploadTask {

    public final LogManager logManager;

    public UrgentLogUploadTask(LogManager logManager) {
        logManager.super();
        this.logManager = logManager;
    }

    @Override
    public Object sendLogs(List<LogData> logs) {
        String url = NetUtils.buildUrl(SdkConstants.getUploadUrgentUrl());
        // Unlike error logs, the JSON array is sent as the raw request body with no form
        // parameters.
        return HttpClient.getInstance().newRequest().url(url)
                .post()
                .body(LogManager.listToJson(logManager, logs))
                .execute();
    }

    @Override
    public List<LogData> readLogs() {
        // The batch size is fixed at 50 here, with no stored setting.
        return LogDatabase.getInstance().queryUrgentLogs(50);
    }
}
