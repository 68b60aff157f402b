/*
 * Registers the wel record store with the database registry during init. In postInit it walks the
 * "q_sort" config entries and syncs one LaunchRecord per entry's "page" id. New ids are inserted
 * with their "num" value as max show count, and existing records are updated only when that count
 * changed. Show counts are never set here.
 */
package com.zenletia.internal.sdk.wel;

import android.content.Context;
import android.text.TextUtils;

import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.wel.bean.LaunchRecord;
import com.zenletia.sdk.base.db.DatabaseRegistry;
import com.zenletia.sdk.base.log.ConfigNode;

public class WelSdkLib extends SdkLib {
    public WelSdkLib()
    {
        super("1.2.2.dev6");
        addDependency("ads");
        addDependency("base");
    }

    @Override
    public String getName()
    {
        return "wel";
    }

    @Override
    public void init(Context context) {
        DatabaseRegistry.getInstance().register(WelRecordStore.getInstance());
    }

    @Override
    public void postInit(Context context) {
        super.postInit(context);
        ConfigNode param = SdkCore.getInstance().getDataStore().get("q_sort");
        int size = param.size();
        for (int i = 0; i < size; i++)
        {
            ConfigNode node = param.childAt(i);
            String id = node.get("page").asString();
            // Entries without a page id are skipped, so no record gets an empty id.
            if (TextUtils.isEmpty(id))
            {
                continue;
            }

            LaunchRecord record = WelRecordStore.getInstance().findRecord(id);
            if (record == null)
            {
                record = new LaunchRecord();
                record.id = id;
                // A missing or unreadable "num" gives 0.
                record.maxShowCount = node.get("num").asInt(0);
                WelRecordStore.getInstance().saveRecord(record);
            } else {
                int maxShowCount = node.get("num").asInt(0);
                // Writes only on change: stored 3 and config 5 updates the row to 5, while stored
                // 5 and config 5 writes nothing.
                if (maxShowCount != record.maxShowCount) {
                    record.maxShowCount = maxShowCount;
                    WelRecordStore.getInstance().updateMaxShowCount(id, maxShowCount);
                }
            }
        }
    }
}
