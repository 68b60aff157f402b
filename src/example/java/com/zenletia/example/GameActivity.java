/*
 * Hosts the game screen, a centred text view, and connects the activity to the SDK: onCreate takes
 * the per-activity ad helper once the view is set, and onActivityResult passes every result to
 * that helper after the framework's own handling.
 */
package com.zenletia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zenletia.common.sdk.ActivityAdHelper;
import com.zenletia.common.sdk.SdkInitializer;

/**
 * The host game's main activity (sdk.json's mainActivityClass): it does only the game's part with
 * the SDK, getting its helper in onCreate and forwarding activity results.
 */
public class GameActivity extends Activity {

    /**
     * Package-visible so StartApp can call it directly; null until onCreate runs.
     */
    ActivityAdHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game");
        game.setGravity(Gravity.CENTER);
        setContentView(game);
        helper = SdkInitializer.getInstance().getActivityHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }
}
