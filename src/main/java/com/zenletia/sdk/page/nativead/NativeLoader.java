package com.zenletia.sdk.page.nativead;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.AdViewHolder;

public class NativeLoader extends AdSession<NativeLoader> {
  private AdViewHolder<NativeAdBase> container;

  NativeLoader(AdController pool) {
    super(pool);
  }

  /**
   * The container must not be null. This loader is registered with it straight away.
   */
  public NativeLoader setContainer(AdViewHolder<NativeAdBase> container) {
    this.container = container;
    container.onEvent(this);
    return this;
  }

  /**
   * Hands the container to the view before SHOWING, so NativeAdBase.show can find it. The ad must
   * be a NativeAdBase.
   */
  @Override
  protected void onBeforeShow(AdInstance ad) {
    super.onBeforeShow(ad);
    ((NativeAdBase)ad).container = container;
  }
}
