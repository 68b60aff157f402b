/*
 * A modal confirm dialog built entirely in the constructor; the two runnables are set afterwards
 * and read only when a button is clicked, so they may be set before or after show.
 */
package com.zenletia.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenletia.sdk.base.R;

/**
 * A title, a message and confirm/cancel buttons; a button closes the dialog and runs its runnable.
 * Back does not close it.
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    private Runnable onConfirm;
    private Runnable onCancel;

    public TipsDialog(Context context, String title, String message) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.zenletia_dialog_tips);
        ((TextView) findViewById(R.id.zenletia_title)).setText(title);
        ((TextView) findViewById(R.id.zenletia_msg)).setText(message);
        findViewById(R.id.zenletia_confirm).setOnClickListener(this);
        findViewById(R.id.zenletia_cancel).setOnClickListener(this);
    }

    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first lets a runnable open another dialog or finish the activity; any clicked
        // view other than confirm runs onCancel, and an unset runnable is skipped.
        dismiss();
        Runnable r = v.getId() == R.id.zenletia_confirm ? onConfirm : onCancel;
        if (r != null) {
            r.run();
        }
    }
}
