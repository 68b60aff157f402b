/*
 * Shows a web page with a title bar and a back button, taking the title, the URL and an optional
 * orientation from the launching intent's extras. The WebView is set up for a wide viewport, zoom
 * without on-screen controls, default caching and a density-dependent font size. The WebView is
 * destroyed along with the activity.
 */
package com.zenletia.sdk.base.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenletia.sdk.base.R;

public class PolicyActivity extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认竖屏显示
        if (savedInstanceState == null) {
            // The orientation is applied only on first creation and defaults to portrait. After a
            // recreate the current orientation is kept.
            setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        }

        setContentView(R.layout.zenletia_activity_policy);

        ((TextView)findViewById(R.id.zenletia_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.zenletia_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.zenletia_web);
        webView.getSettings().setUseWideViewPort(true);// 自适应屏幕
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLoadWithOverviewMode(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screens denser than DENSITY_HIGH (240 dpi) get 40 as both the default and the minimum
        // font size, and all others get 16. A 320 dpi device, for example, uses 40.
        int defaultFontSize = (dm.densityDpi > DisplayMetrics.DENSITY_HIGH) ? 40 : 16;
        webView.getSettings().setDefaultFontSize(defaultFontSize);
        webView.getSettings().setMinimumFontSize(defaultFontSize);

        String url = getIntent().getStringExtra("url");
        // A missing or empty url closes the activity at once instead of showing a blank page.
        if (TextUtils.isEmpty(url))
            finish();
        else
            webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown so that its resources are
        // freed once the page is gone.
        webView.destroy();
    }

}
