/*
 * Unlike TipsDialog it stays cancelable, so back closes it; the title feature is dropped before
 * setContentView as Android requires.
 */
package com.zenletia.sdk.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zenletia.sdk.base.R;

/**
 * A spinner shown while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zenletia_dialog_loading);
    }
}
