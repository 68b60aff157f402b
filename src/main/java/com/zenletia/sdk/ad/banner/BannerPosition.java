/*
 * Lists banner placements, each with a string key that banner providers report as their type.
 */
package com.zenletia.sdk.ad.banner;

public enum BannerPosition {
	TOP("1"),
	BOTTOM("5");

	private String key;

	private BannerPosition(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
