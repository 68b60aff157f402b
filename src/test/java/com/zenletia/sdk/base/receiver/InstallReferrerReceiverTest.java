/*
 * Checks that the install-referrer broadcast reaches every receiver class listed in
 * SdkCore.receiverClasses, and that one receiver throwing does not stop the next one from getting
 * it.
 */
package com.zenletia.sdk.base.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenletia.internal.sdk.base.SdkCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallReferrerReceiverTest {

    /**
     * Static because the receivers are created from their classes, so the test holds no instance;
     * it collects the referrer extra each Recording gets.
     */
    static final List<String> received = new ArrayList<>();

    /**
     * Listed first so that its exception comes before Recording gets the broadcast.
     */
    public static class Failing extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            throw new IllegalStateException();
        }
    }

    public static class Recording extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getStringExtra("referrer"));
        }
    }

    @After
    public void tearDown() {
        // Empties the receiver list so that later broadcasts in this process are not dispatched to
        // these classes.
        SdkCore.getInstance().receiverClasses = null;
    }

    @Test
    public void referrerBroadcastReachesEveryReceiverClass() {
        SdkCore.getInstance().receiverClasses =
                Arrays.<Class<? extends BroadcastReceiver>>asList(Failing.class, Recording.class);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // Broadcasts are delivered on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("utm_source=test"), received);
    }
}
