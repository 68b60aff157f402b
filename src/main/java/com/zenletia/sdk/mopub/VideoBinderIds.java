/*
 * Only public int fields, read and written directly; the same set as StaticBinderIds but with
 * mediaLayoutId instead of mainImageId.
 */
package com.zenletia.sdk.mopub;

/**
 * The layout and view ids for MoPub's video MediaViewBinder, filled by
 * MopubNativeRegistrar.configureVideoBinder. Each starts at 0. No validation guards them.
 */
public class VideoBinderIds {
    public int textId;
    public int mediaLayoutId;
    public int layoutId;
    public int iconImageId;
    public int privacyInformationIconImageId;
    public int sponsoredTextId;
    public int callToActionId;
    public int titleId;
}
