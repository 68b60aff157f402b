/*
 * Holds int constants in two nested groups, Id and Layout. As static final compile-time constants
 * they are inlined into any code that uses them. A changed value therefore reaches callers only
 * once those callers are recompiled.
 */
package com.zenletia.sdk.facebook;

/**
 * Declared final and holding only nested constant classes, so it serves only as a namespace.
 */
public final class ResourceIds {

    /**
     * Constants are referenced as ResourceIds.Id followed by the name; the class has no instances
     * or methods.
     */
    public static final class Id {
        public static final int line1 = 2131296445;
        public static final int right = 2131296484;
        public static final int info = 2131296438;
        public static final int text = 2131296532;
        public static final int top = 2131296602;
        public static final int tag_transition_group = 2131296529;
        public static final int end = 2131296384;
        public static final int right_icon = 2131296485;
        public static final int zenletia_body = 2131296546;
        public static final int zenletia_web = 2131296594;
        public static final int async = 2131296328;
        public static final int zenletia_install = 2131296559;
        public static final int none = 2131296462;
        public static final int text2 = 2131296533;
        public static final int forever = 2131296420;
        public static final int zenletia_loading = 2131296567;
        public static final int icon_group = 2131296434;
        public static final int actions = 2131296313;
        public static final int zenletia_text = 2131296587;
        public static final int zenletia_confirm = 2131296550;
        public static final int time = 2131296538;
        public static final int chronometer = 2131296357;
        public static final int blocking = 2131296333;
        public static final int notification_main_column_container = 2131296466;
        public static final int left = 2131296443;
        public static final int action_text = 2131296312;
        public static final int action_divider = 2131296305;
        public static final int zenletia_ok = 2131296580;
        public static final int zenletia_close = 2131296549;
        public static final int line3 = 2131296446;
        public static final int zenletia_bottom = 2131296547;
        public static final int right_side = 2131296486;
        public static final int italic = 2131296440;
        public static final int action_container = 2131296303;
        public static final int zenletia_desc = 2131296551;
        public static final int normal = 2131296463;
        public static final int icon = 2131296433;
        public static final int notification_background = 2131296464;
        public static final int tag_unhandled_key_event_manager = 2131296530;
        public static final int bottom = 2131296334;
        public static final int zenletia_admob_app = 2131296542;
        public static final int tag_unhandled_key_listeners = 2131296531;
        public static final int action_image = 2131296306;
        public static final int title = 2131296595;
        public static final int start = 2131296515;
        public static final int notification_main_column = 2131296465;
        public static final int zenletia_media = 2131296570;
        public static final int zenletia_title = 2131296588;
        public static final int zenletia_icon = 2131296558;
        public static final int zenletia_stars = 2131296585;
        public static final int zenletia_msg = 2131296571;
        public static final int zenletia_back = 2131296545;
        public static final int zenletia_cancel = 2131296548;
        public static final int zenletia_store = 2131296586;
        public static final int zenletia_top = 2131296589;
    }

    /**
     * Same pattern as Id; every value in this group lies in a numeric range separate from the
     * values in Id.
     */
    public static final class Layout {

        public static final int zenletia_facebook_nad_pyp2 = 2131492943;
        public static final int zenletia_dialog_like = 2131492937;
        public static final int zenletia_dialog_tips = 2131492942;
        public static final int notification_action_tombstone = 2131492914;
        public static final int notification_action = 2131492913;
        public static final int zenletia_dialog_policy2 = 2131492941;
        public static final int notification_template_icon_group = 2131492922;
        public static final int zenletia_activity_policy = 2131492935;
        public static final int notification_template_custom_big = 2131492921;
        public static final int notification_template_part_chronometer = 2131492926;
        public static final int notification_template_part_time = 2131492927;
        public static final int zenletia_dialog_policy = 2131492940;
        public static final int zenletia_dialog_new_version = 2131492939;
        public static final int zenletia_dialog_loading = 2131492938;
    }
}
