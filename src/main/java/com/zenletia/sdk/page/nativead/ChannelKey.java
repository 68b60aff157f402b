/*
 * Names a native-ad adapter by the key it is registered under.
 */
package com.zenletia.sdk.page.nativead;

public interface ChannelKey {
  String getKey();
}
