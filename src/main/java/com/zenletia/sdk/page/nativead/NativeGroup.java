/*
 * Native-ad controller holding a map from channel name to adapter, filled through
 * NativeGroupBuilder. Its sessions are NativeLoader instances. loadCache requires an adapter for
 * every channel that AdManager reports, and a data-store value can override the load timeout.
 */
package com.zenletia.sdk.page.nativead;

import com.zenletia.internal.sdk.ads.AdLoader;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdSession;

import java.util.HashMap;
import java.util.Map;

public class NativeGroup extends AdController {
  /**
   * The builder's own map is assigned here, not copied, so adapters added to the builder later
   * also show up in this group.
   */
  private Map<String, ChannelKey> adapters;

  public NativeLoader createLoader() {
    return new NativeLoader(this);
  }

  @Override
  public String getType() {
    return "4";
  }

  @Override
  public AdSession createSession() {
    return createLoader();
  }

  @Override
  protected void loadCache() {
    // The base loading runs first, then each channel name reported by AdManager is looked up among
    // the adapter keys.
    super.loadCache();
    // every configured channel needs a registered adapter
    int count = AdManager.getInstance().getChannelCount();
    for (int i = 0; i < count; i++) {
      AdLoader loader = AdManager.getInstance().getChannel(i);
      ChannelKey adapter = adapters.get(loader.getName());
      if (adapter == null) {
        throw new IllegalArgumentException(
            String.format("Channel[%s] native ad adapter not found." +
                    "Must use Builder.addAdapter add a channel adapter",
                loader.getName()));
      }
    }
  }

  @Override
  public long getTimeout() {
    // The stored value is scaled by 1000 and truncated: 1.5 gives 1500. Zero, a negative value or
    // the 0.0 default falls back to the base timeout.
    float time = SdkCore.getInstance().getDataStore().get("native_load_time").getFloat(0.0f);
    if (time > 0) {
      return (long) (time * 1000);
    } else {
      return super.getTimeout();
    }
  }

  public static class NativeGroupBuilder extends PoolBuilder {
    private Map<String, ChannelKey> adapters = new HashMap<>();

    protected NativeGroup createGroup() {
      NativeGroup group = new NativeGroup();
      group.adapters = adapters;
      return group;
    }

    /**
     * Entries are keyed by adapter.getKey(), so a second adapter with the same key replaces the
     * first.
     */
    public NativeGroupBuilder addAdapter(ChannelKey adapter) {
      adapters.put(adapter.getKey(), adapter);
      return this;
    }

    @Override
    protected AdController buildType() {
      return createGroup();
    }
  }

  /**
   * The caller chooses T; null if no adapter has that name, and a wrong type fails with
   * ClassCastException where the result is assigned.
   */
  public <T extends ChannelKey> T getAdapter(String channelName) {
    return (T) adapters.get(channelName);
  }
}
