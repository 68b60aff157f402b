/*
 * Adds nothing to LoadingDialog except its own type; construction just passes the context on.
 */
package com.zenletia.sdk.base.dialog;

import android.content.Context;

import com.zenletia.sdk.base.widget.LoadingDialog;

/**
 * The loading dialog shown while a login request runs; the login callbacks close it.
 */
public class LoginDialog extends LoadingDialog {

    public LoginDialog(Context context) {
        super(context);
    }
}
