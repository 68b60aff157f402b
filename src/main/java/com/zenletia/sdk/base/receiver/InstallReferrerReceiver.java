/*
 * Forwards every broadcast it receives to SdkCore's dispatcher, passing the context and intent
 * unchanged and doing nothing else itself.
 */
package com.zenletia.sdk.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenletia.internal.sdk.base.SdkCore;

/**
 * 接收安装来源广播，并转交给SDK处理
 */

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkCore.getInstance().dispatchBroadcast(context, intent);
    }

}
