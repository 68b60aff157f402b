/*
 * Subclasses inherit the title-free window from onCreate, which drops the title feature after
 * super.onCreate.
 */
package com.zenletia.twitter.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the login dialogs: a plain dialog without a title bar.
 */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, so a subclass calls super.onCreate before its own content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
