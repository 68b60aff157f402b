/*
 * Builds the policy dialog's content once, in the constructor. For each non-null file it adds a
 * blue, clickable text link to the content container, and it wires the OK button to dismiss the
 * dialog.
 */
package com.zenletia.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenletia.sdk.base.R;
import com.zenletia.sdk.base.ui.PolicyActivity;

/**
 * The policy dialog (ZenletiaSdk.showPolicy): a link per policy page set, each opening the asset
 * page in PolicyActivity under its title (array zenletia_policy_titles, same positions), and "OK"
 * to close.
 */
public class PolicyDialog extends Dialog {

    public PolicyDialog(final Activity activity, String[] files) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zenletia_dialog_policy);
        // Titles are matched to files by index, so the title array must have at least as many
        // entries as files has.
        String[] titles = activity.getResources().getStringArray(R.array.zenletia_policy_titles);
        ViewGroup links = findViewById(R.id.zenletia_layout_content);
        for (int i = 0; i < files.length; i++) {
            // Skipping leaves positions intact, so each file still pairs with its title: files
            // {null, "terms.html"} gives one link titled titles[1] that opens asset terms.html.
            if (files[i] == null) {
                continue;
            }
            // The intent is built once per link and captured by its listener, so every click opens
            // the same page.
            final Intent intent = new Intent(activity, PolicyActivity.class)
                    .putExtra("url", "file:///android_asset/" + files[i])
                    .putExtra("title", titles[i]);
            TextView link = new TextView(activity);
            link.setText(titles[i]);
            link.setTextColor(Color.BLUE);
            link.setPadding(0, 24, 0, 24);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(intent);
                }
            });
            links.addView(link);
        }
        findViewById(R.id.zenletia_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
