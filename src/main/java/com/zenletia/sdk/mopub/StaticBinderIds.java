/*
 * Only public int fields, read and written directly; VideoBinderIds holds the same ids but has
 * mediaLayoutId in place of mainImageId.
 */
package com.zenletia.sdk.mopub;

/**
 * The layout and view ids for MoPub's static ViewBinder, filled by
 * MopubNativeRegistrar.configureStaticBinder. Each starts at 0. No validation guards them.
 */
public class StaticBinderIds {
    public int mainImageId;
    public int textId;
    public int layoutId;
    public int iconImageId;
    public int privacyInformationIconImageId;
    public int sponsoredTextId;
    public int callToActionId;
    public int titleId;
}
