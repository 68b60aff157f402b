/*
 * Shows a dialog whose message comes from the "removed_info" node in the SDK data store. The tips
 * and support texts are joined with a blank line, or a built-in not-supported string is shown when
 * both are empty. The close button opens the configured link, if there is one, and then calls
 * DeviceIdUtils.reset(). The dialog is not cancelable and the handler calls no dismiss, so it
 * stays on screen.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.login.R;
import com.zenletia.twitter.login.AppDialog;

public class RemovedInfoDialog extends AppDialog {

    public RemovedInfoDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and taps outside the dialog do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.zenletia_login_dialog_stop);

        TextView msgView = findViewById(R.id.zenletia_msg);
        // Values are read once here, so store changes after onCreate reach neither the text nor
        // the link; a null node would throw NullPointerException.
        ConfigNode config = SdkCore.getInstance().getDataStore().get("removed_info");
        final String tips = config.get("tips").asString();
        final String info = config.get("support").asString();
        final String link = config.get("link").asString();

        if (TextUtils.isEmpty(tips) && TextUtils.isEmpty(info)) {
            msgView.setText(R.string.zenletia_login_msg_notSupported);
        } else {
            // A null part becomes empty, e.g. tips "A" with info null gives "A\n\n".
            msgView.setText(String.format("%s\n\n%s", tips == null ? "" : tips, info == null ? "" : info));
        }

        findViewById(R.id.zenletia_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    // Failures such as no app handling the URI are printed and swallowed, so the
                    // reset below still runs.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        RemovedInfoDialog.this.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every click, whether or not a link was opened.
                DeviceIdUtils.reset();
            }
        });
    }
}
