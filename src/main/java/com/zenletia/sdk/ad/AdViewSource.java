package com.zenletia.sdk.ad;

import android.view.View;

/**
 * 提供广告视图
 */

public interface AdViewSource {

    /**
     * @return 广告视图
     */
    View getAdView();

}
