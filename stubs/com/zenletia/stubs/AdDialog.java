// Stand-in helper for the ad networks' full-screen ads (Facebook, Google, MoPub): the plain dialog
// they show, with a "Close" button (id android.R.id.closeButton).
package com.zenletia.stubs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import java.util.function.Consumer;

public final class AdDialog {

    /** closed gets true when the button closed the dialog after it was displayed, false when cancelled. */
    public static void show(Context context, String adId, Runnable displayed, Consumer<Boolean> closed) {
        Dialog dialog = new Dialog(context);
        Button close = new Button(context);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        boolean[] shown = {false};
        close.setOnClickListener(v -> {
            dialog.dismiss();
            closed.accept(shown[0]);
        });
        dialog.setTitle("Ad " + adId);
        dialog.setContentView(close);
        dialog.setOnShowListener(d -> {
            shown[0] = true;
            displayed.run();
        });
        dialog.setOnCancelListener(d -> closed.accept(false));
        dialog.show();
    }
}
