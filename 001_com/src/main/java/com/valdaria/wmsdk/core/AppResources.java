/*
 * Holds integer resource identifiers, grouped by kind into nested holder classes: colors,
 * drawables, view ids, layouts, launcher mipmaps, a raw file, strings, a style and XML files. The
 * binding classes pass the layout values to LayoutInflater.inflate and the id values to
 * ViewBindings.findChildViewById. When a lookup fails, they turn the failing id back into a name
 * through Resources.getResourceName. The fields are public static but not final, so every reader
 * gets whatever value the field holds when it runs.
 */
package com.valdaria.wmsdk.core;

public final class AppResources {
    /**
     * The private constructor here and in every nested holder means these classes only carry
     * static fields and are never instantiated.
     */
    private AppResources() {}

    public static final class color {
        public static int black = 0x7f050025;
        public static int purple_200 = 0x7f05027c;
        public static int purple_500 = 0x7f05027d;
        public static int purple_700 = 0x7f05027e;
        public static int teal_200 = 0x7f05028d;
        public static int teal_700 = 0x7f05028e;
        public static int transparent = 0x7f050294;
        public static int white = 0x7f050295;

        private color() {}
    }

    public static final class drawable {
        public static int ic_close_button = 0x7f0700be;
        public static int ic_close_button_black = 0x7f0700bf;
        public static int ic_launcher_background = 0x7f0700cd;
        public static int ic_launcher_foreground = 0x7f0700ce;
        public static int ic_share = 0x7f0700de;
        public static int rounded_button_background = 0x7f07010f;
        public static int rounded_button_background_dark = 0x7f070110;
        public static int rounded_button_background_light = 0x7f070111;

        private drawable() {}
    }

    /**
     * View ids resolved by the three binding classes. Each one must exist inside the matching
     * inflated layout, or bind throws a NullPointerException naming it.
     */
    public static final class id {
        /**
         * btn_close is looked up by both ActivityMaintenanceviewBinding and
         * ActivityWmwebviewBinding, so renaming it affects two screens.
         */
        public static int btn_close = 0x7f080073;
        public static int btn_exit = 0x7f080074;
        public static int btn_notice = 0x7f080075;
        public static int btn_patch = 0x7f080076;
        public static int btn_reload_logs = 0x7f080077;
        public static int btn_share = 0x7f080078;
        public static int imageview_show_today_back = 0x7f0801ab;
        public static int layout_maintenanceview = 0x7f0801cc;
        public static int layout_not_full_webview = 0x7f0801cd;
        public static int layout_topbar = 0x7f0801ce;
        public static int maintenance_bottom_menu = 0x7f0801df;
        public static int scrollView = 0x7f08026a;
        public static int textview_show_today = 0x7f0802d8;
        public static int textview_topbar_title = 0x7f0802d9;
        public static int top_bar = 0x7f0802e3;
        public static int tv_logs = 0x7f0802ee;
        public static int tv_title = 0x7f0802ef;
        /**
         * webview_main is shared the same way: the maintenance and web view bindings both resolve
         * it.
         */
        public static int webview_main = 0x7f0802fe;
        public static int webview_main2 = 0x7f0802ff;
        public static int webview_main3 = 0x7f080300;

        private id() {}
    }

    /**
     * Passed to inflate by ActivityLogViewBinding, ActivityMaintenanceviewBinding and
     * ActivityWmwebviewBinding, one layout each.
     */
    public static final class layout {
        public static int activity_log_view = 0x7f0b0020;
        public static int activity_maintenanceview = 0x7f0b0022;
        public static int activity_wmwebview = 0x7f0b0028;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;

        private mipmap() {}
    }

    public static final class raw {
        public static int maintenance_error_page = 0x7f0e0005;

        private raw() {}
    }

    public static final class string {
        public static int dont_show_again_today = 0x7f0f00b5;
        public static int failed_load_maintenance_info = 0x7f0f00c2;
        public static int maintenance_title = 0x7f0f00f8;
        public static int notice_title = 0x7f0f013b;
        public static int patch_title = 0x7f0f0140;

        private string() {}
    }

    public static final class style {
        public static int AppFullScreenTheme = 0x7f100009;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f120001;
        public static int data_extraction_rules = 0x7f120003;
        public static int file_paths = 0x7f120004;

        private xml() {}
    }
}
