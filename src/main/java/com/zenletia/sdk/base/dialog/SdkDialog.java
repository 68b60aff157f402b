/*
 * A rating prompt with one listener for both buttons; the clicked view's id decides whether the
 * store page also opens after the dialog closes.
 */
package com.zenletia.sdk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.zenletia.sdk.base.R;

/**
 * The SDK's dialog (ZenletiaSdk.showDialog): asks the player to rate the game. "Rate" opens the
 * game's store page; both buttons close the dialog.
 */
public class SdkDialog extends Dialog implements View.OnClickListener {

    public SdkDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zenletia_dialog_like);
        findViewById(R.id.zenletia_ok).setOnClickListener(this);
        findViewById(R.id.zenletia_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes whether or not the store page opens.
        dismiss();
        if (v.getId() == R.id.zenletia_ok) {
            // Starting can fail, for example with ActivityNotFoundException when no app handles
            // market: links; the failure is only printed.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
