package com.valdaria.wemixpay;

public final class R {
    private R() {
    }

    public static final class string {
        public static int wemixpay_prod_api = 0x7f0f0167;
        public static int wemixpay_prod_pay = 0x7f0f0168;
        public static int wemixpay_prod_sauth = 0x7f0f0169;
        public static int wemixpay_stage_api = 0x7f0f016a;
        public static int wemixpay_stage_pay = 0x7f0f016b;
        public static int wemixpay_stage_sauth = 0x7f0f016c;

        private string() {
        }
    }
}
