/*
 * Checks that an SdkConfig filled by Gson and then given init(context) turns its raw string fields
 * into a banner type and a splash colour, and that AdType.parse maps string codes to ad types. The
 * plain Application in @Config keeps the manifest's Application from running first.
 */
package com.zenletia.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.zenletia.sdk.ad.AdType;
import com.zenletia.sdk.splash.SplashConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * init is called before any getter, because every test reads the banner type and splash style
     * only after it.
     */
    private SdkConfig parse(String json) {
        SdkConfig config = new Gson().fromJson(json, SdkConfig.class);
        config.init(context);
        return config;
    }

    @Test
    public void unknownOrAbsentValuesFallBack() {
        // Matching is exact: "TOP" falls back to no banner while "top" gives the top banner, and
        // the unknown colour "green" falls back to black while "cyan" is accepted.
        SdkConfig config = parse("{\"bannerTypeStr\":\"TOP\",\"splashStyle\":\"green\"}");
        assertEquals(SdkConfig.BANNER_TYPE_NONE, config.getBannerType());
        assertEquals(SplashConfig.BackgroundColor.BLACK, config.getWelStyle());
        config = parse("{\"bannerTypeStr\":\"top\",\"splashStyle\":\"cyan\"}");
        assertEquals(SdkConfig.BANNER_TYPE_TOP, config.getBannerType());
        assertEquals(SplashConfig.BackgroundColor.CYAN, config.getWelStyle());
        // An empty object gives the same fallbacks, so a missing field is treated like an unknown
        // one.
        config = parse("{}");
        assertEquals(SdkConfig.BANNER_TYPE_NONE, config.getBannerType());
        assertEquals(SplashConfig.BackgroundColor.BLACK, config.getWelStyle());
    }

    @Test
    public void adTypeParsesEveryCode() {
        assertEquals(AdType.BANNER_AD, AdType.parse("5"));
        assertEquals(AdType.IN_AD, AdType.parse("2"));
        assertEquals(AdType.NATIVE_AD, AdType.parse("8"));
        assertEquals(AdType.OPEN_APP_AD, AdType.parse("9"));
        // A code with no matching type, such as "6", and a null code both give null rather than
        // throwing.
        assertNull(AdType.parse("6"));
        assertNull(AdType.parse(null));
    }
}
