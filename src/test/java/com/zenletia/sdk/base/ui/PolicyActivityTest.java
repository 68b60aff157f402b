/*
 * Follows the policy flow. showPolicy opens a dialog with one link for each configured file, and a
 * click starts PolicyActivity. PolicyActivity shows the title, loads the asset page in its WebView
 * and finishes on back. If it is started without a URL, it finishes at once.
 */
package com.zenletia.sdk.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletia.sdk.base.R;
import com.zenletia.sdk.base.ZenletiaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyActivityTest {

    @Test
    public void policyDialogOpensThePageInPolicyActivity() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZenletiaSdk sdk = new ZenletiaSdk();
        // The null first entry adds no link, so the dialog lists a single link, for the entry at
        // index 1.
        sdk.setPolicyFiles(new String[]{null, "zenletia/policy2.html"});
        sdk.showPolicy(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup links = dialog.findViewById(R.id.zenletia_layout_content);
        assertEquals(1, links.getChildCount());
        links.getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());

        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        // The page opened from the entry at index 1 is titled "Terms of Service".
        assertEquals("Terms of Service",
                ((TextView) page.findViewById(R.id.zenletia_title)).getText().toString());
        assertEquals("file:///android_asset/zenletia/policy2.html",
                shadowOf(page.webView).getLastLoadedUrl());
        page.findViewById(R.id.zenletia_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutUrlItFinishes() {
        // Started with a bare intent, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(PolicyActivity.class).setup().get().isFinishing());
    }
}
