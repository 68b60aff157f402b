package com.zenletia.sdk.page.nativead;

import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdPool2;
import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.AdViewHolder;

public class NativeLoader extends AdSession<NativeLoader> {
  private AdViewHolder<NativeAdView2> container;

  NativeLoader(AdPool2 pool) {
    super(pool);
  }

  /**
   * The container must not be null. This loader is registered with it straight away.
   */
  public NativeLoader setContainer(AdViewHolder<NativeAdView2> container) {
    this.container = container;
    container.onEvent(this);
    return this;
  }

  /**
   * Hands the container to the view before SHOWING, so NativeAdView2.show can find it. The ad must
   * be a NativeAdView2.
   */
  @Override
  protected void onBeforeShow(AdInstance ad) {
    super.onBeforeShow(ad);
    ((NativeAdView2)ad).container = container;
  }
}
