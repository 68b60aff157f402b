/*
 * Two ad purposes, each pairing a short key string with a flag saying whether it loads
 * automatically.
 */
package com.zenletia.sdk.ad;

public enum AdPurpose {
  START_PAGE("w", false),
  IN_PAGE("u", true);
  private String key;
  private boolean autoLoad;

  private AdPurpose(String key, boolean autoLoad) {
    this.key = key;
    this.autoLoad = autoLoad;
  }

  public String getKey() {
    return key;
  }

  public boolean isAutoLoad() {
    return autoLoad;
  }
}
