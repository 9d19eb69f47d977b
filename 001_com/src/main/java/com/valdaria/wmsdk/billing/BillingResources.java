/*
 * Groups the billing library's integer resource IDs into nested holder classes by resource kind:
 * color, drawable, mipmap, string, style and xml. Callers read them as static fields such as
 * BillingResources.string.app_name. The outer class and every nested class have private
 * constructors, so none of them can be instantiated. The fields are static but not final, so they
 * are not compile-time constants, cannot be used as switch labels, and can be reassigned at run
 * time.
 */
package com.valdaria.wmsdk.billing;

/**
 * This class holds all resource IDs referenced by WMSDKBilling library.
 */
public final class BillingResources {
    private BillingResources() {}

    public static final class color {
        public static int black = 2131034149;
        public static int purple_200 = 2131034748;
        public static int purple_500 = 2131034749;
        public static int purple_700 = 2131034750;
        public static int teal_200 = 2131034765;
        public static int teal_700 = 2131034766;
        public static int white = 2131034773;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165389;
        public static int ic_launcher_foreground = 2131165390;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689514;
        public static int facebook_app_id = 2131689665;
        public static int google_web_client_id = 2131689676;

        private string() {}
    }

    public static final class style {
        public static int Theme_Wmsdkcore = 2131755635;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886081;
        public static int data_extraction_rules = 2131886083;

        private xml() {}
    }
}
