package com.zenletia.sdk.base.log;

/**
 * The same helpers as DeviceIdUtils (dpToPx), under the name some callers use.
 */
public class DisplayUtils extends DeviceIdUtils {
}
