/*
 * Holds integer resource identifiers, grouped by resource kind into static nested holder classes,
 * so code refers to one as, for example, AuthResources.layout.activity_login. No method is
 * declared and nothing is computed; the only state is the public static int fields. These fields
 * are not final, so they are read at run time rather than folded into callers as constants. Within
 * each holder, every value shares one upper 16-bit half, a different half for each holder, and the
 * values rise in the order they are listed.
 */
package com.valdaria.wmsdk.auth;

/**
 * Final, with a private constructor that no code here calls, so no instance or subclass of it
 * exists; every member is static and is reached through the class name.
 */
public final class AuthResources {
    // 문자열 리소스 상수
    public static final class string {
        /**
         * Every string value lies between 0x7F0F0000 and 0x7F0FFFFF. For example, app_name is
         * 2131689514; 2131689514 - 0x7F000000 (2130706432) = 983082 = 0x0F002A, so the value is
         * 0x7F0F002A.
         */
        public static int app_name = 2131689514;
        /**
         * Values are not packed: button_cancel is 2131689518, four above app_name. An identifier
         * can never be worked out by adding an offset to a neighbouring field.
         */
        public static int button_cancel = 2131689518;
        public static int button_label_no = 2131689519;
        public static int button_label_yes = 2131689520;
        /**
         * These fields are static but not final. One assignment anywhere changes the value for
         * every reader, and none of them can be a switch case label, because they are not constant
         * expressions.
         */
        public static int button_ok = 2131689521;
        /**
         * The eight captcha strings take consecutive values, 2131689529 through 2131689536, one
         * per listed line.
         */
        public static int captcha_button_authenticate = 2131689529;
        public static int captcha_button_start_game = 2131689530;
        public static int captcha_message_default_error = 2131689531;
        public static int captcha_message_error_unknown = 2131689532;
        public static int captcha_message_required_verification = 2131689533;
        public static int captcha_message_start_game = 2131689534;
        public static int captcha_view_desc = 2131689535;
        public static int captcha_view_title = 2131689536;
        /**
         * chargeback_button_ok and chargeback_title hold 2131689540 and 2131689541. The next entry
         * jumps by 48, to 2131689589.
         */
        public static int chargeback_button_ok = 2131689540;
        public static int chargeback_title = 2131689541;
        /**
         * From here through devoce_button_send_verification_code, the 64 device strings take
         * consecutive values, 2131689589 to 2131689652 (652 - 589 = 63, plus one). This name also
         * exists in the id holder with the value 2131230923, so a reference must say which holder
         * it means.
         */
        public static int device_account_verification_checkbox_text = 2131689589;
        public static int device_account_verification_notice2 = 2131689590;
        public static int device_account_verification_notice_1 = 2131689591;
        public static int device_account_verification_title_main = 2131689592;
        public static int device_account_verification_title_sub = 2131689593;
        public static int device_auth_failure_info_title_sub = 2131689594;
        public static int device_button_account_verification = 2131689595;
        public static int device_button_delete = 2131689596;
        public static int device_button_next = 2131689597;
        public static int device_button_ok = 2131689598;
        public static int device_button_register_info = 2131689599;
        public static int device_delete_blocked_title_main = 2131689600;
        public static int device_delete_blocked_title_sub = 2131689601;
        public static int device_delete_info_notice_content = 2131689602;
        public static int device_delete_info_title_main = 2131689603;
        public static int device_delete_info_title_sub = 2131689604;
        public static int device_delete_success_title_main = 2131689605;
        public static int device_delete_success_title_sub = 2131689606;
        public static int device_delete_success_warning = 2131689607;
        public static int device_error_code = 2131689608;
        public static int device_error_title_main = 2131689609;
        public static int device_error_title_sub = 2131689610;
        public static int device_input_verification_error_resend = 2131689611;
        public static int device_input_verification_error_retry = 2131689612;
        public static int device_input_verification_fiend_hint = 2131689613;
        public static int device_input_verification_resend_button = 2131689614;
        public static int device_input_verification_title_main = 2131689615;
        public static int device_input_verification_title_sub = 2131689616;
        public static int device_registration_blocked_info_title_main = 2131689617;
        public static int device_registration_blocked_info_title_sub = 2131689618;
        public static int device_registration_blocked_info_warning = 2131689619;
        public static int device_registration_info_notice_content = 2131689620;
        public static int device_registration_info_title_main = 2131689621;
        public static int device_registration_info_title_notice = 2131689622;
        public static int device_registration_info_title_sub = 2131689623;
        /**
         * Despite count_max in the name, this and device_registration_phone_num_count_max hold
         * string identifiers (2131689624 and 2131689633), not lengths.
         */
        public static int device_registration_input_field_count_max = 2131689624;
        public static int device_registration_input_name_notice_content = 2131689625;
        public static int device_registration_input_name_title_main = 2131689626;
        public static int device_registration_input_name_title_sub = 2131689627;
        public static int device_registration_item_register_text = 2131689628;
        public static int device_registration_list_title_main = 2131689629;
        public static int device_registration_list_total_devices = 2131689630;
        public static int device_registration_list_warning = 2131689631;
        public static int device_registration_mypage = 2131689632;
        public static int device_registration_phone_num_count_max = 2131689633;
        public static int device_registration_success_date = 2131689634;
        public static int device_registration_success_title_main = 2131689635;
        public static int device_registration_success_title_sub = 2131689636;
        public static int device_registration_success_warning = 2131689637;
        public static int device_rename_title_main = 2131689638;
        public static int device_rename_title_sub = 2131689639;
        public static int device_security_info_notice_content = 2131689640;
        public static int device_security_info_title_main = 2131689641;
        public static int device_security_info_title_notice = 2131689642;
        public static int device_security_info_title_sub = 2131689643;
        public static int device_signup_blocked_info_time = 2131689644;
        public static int device_signup_blocked_info_title_main = 2131689645;
        public static int device_signup_blocked_info_title_sub = 2131689646;
        public static int device_sms_verification_country_code_korea = 2131689647;
        public static int device_sms_verification_hint = 2131689648;
        public static int device_sms_verification_notice_content = 2131689649;
        public static int device_sms_verification_title_main = 2131689650;
        public static int device_sms_verification_title_sub = 2131689651;
        public static int devoce_button_send_verification_code = 2131689652;
        /**
         * The seven kws strings take consecutive values, 2131689682 to 2131689688.
         */
        public static int kws_birthdate_day_tv = 2131689682;
        public static int kws_birthdate_month_tv = 2131689683;
        public static int kws_birthdate_register_tv = 2131689684;
        public static int kws_birthdate_tv = 2131689685;
        public static int kws_birthdate_year_tv = 2131689686;
        public static int kws_enter_birthdate_info = 2131689687;
        public static int kws_warning_info = 2131689688;
        /**
         * The fifteen login strings run from 2131689690 to 2131689704 without a gap. login_title
         * and login_transfer_data reuse names found in drawable (2131165409) and id (2131231194),
         * so the nested class in a reference decides which resource is meant.
         */
        public static int login_apple = 2131689690;
        public static int login_facebook = 2131689691;
        public static int login_google = 2131689692;
        public static int login_guest = 2131689693;
        public static int login_guest_message = 2131689694;
        public static int login_kakao = 2131689695;
        public static int login_line = 2131689696;
        public static int login_steam = 2131689697;
        public static int login_title = 2131689698;
        public static int login_transfer_data = 2131689699;
        public static int login_transfer_data_cancel = 2131689700;
        public static int login_transfer_data_confirm = 2131689701;
        public static int login_transfer_data_enter_code = 2131689702;
        public static int login_transfer_data_error_invalid_code = 2131689703;
        /**
         * login_warning_message, 2131689704 or 0x7F0F00E8, is the highest string value, so the 101
         * string entries use low halves from 0x2A to 0xE8.
         */
        public static int login_warning_message = 2131689704;

        /**
         * The private constructor stops code outside AuthResources from creating a string
         * instance. The fields are static and need no instance.
         */
        private string() {}
    }

    // ID 리소스 상수
    public static final class id {
        /**
         * Every view id lies between 0x7F080000 and 0x7F08FFFF; this one is 2131230791, or
         * 0x7F080047. layout.activity_device_registration is 2131427357, so the two equal names
         * give different values.
         */
        public static int activity_device_registration = 2131230791;
        public static int activity_device_registration_container = 2131230792;
        public static int activity_kws_birthdate = 2131230793;
        /**
         * btn_cancel_login is 41 above the entry before it (2131230793 to 2131230834), so ids in
         * this holder are sparse, like the strings.
         */
        public static int btn_cancel_login = 2131230834;
        public static int buttonLayout = 2131230842;
        public static int check_captcha_button = 2131230859;
        public static int closeButton = 2131230873;
        public static int descriptionTextView = 2131230912;
        /**
         * From device_account_verification_box through device_warning_info_warning_tv, the 142
         * device ids are consecutive, 2131230918 to 2131231059 (1059 - 918 = 141, plus one).
         */
        public static int device_account_verification_box = 2131230918;
        public static int device_account_verification_btn = 2131230919;
        public static int device_account_verification_cancel_btn = 2131230920;
        public static int device_account_verification_checkbox = 2131230921;
        public static int device_account_verification_checkbox_layout = 2131230922;
        /**
         * This has the same name as string.device_account_verification_checkbox_text but a
         * different value: 2131230923 here, 2131689589 there.
         */
        public static int device_account_verification_checkbox_text = 2131230923;
        public static int device_account_verification_line = 2131230924;
        public static int device_account_verification_loading_btn = 2131230925;
        public static int device_account_verification_loading_iv = 2131230926;
        public static int device_account_verification_notice_content = 2131230927;
        public static int device_account_verification_title_main = 2131230928;
        public static int device_account_verification_title_sub = 2131230929;
        public static int device_delete_blocked_cancel_btn = 2131230930;
        public static int device_delete_blocked_line = 2131230931;
        public static int device_delete_blocked_mypage_iv = 2131230932;
        public static int device_delete_blocked_mypage_layout = 2131230933;
        public static int device_delete_blocked_mypage_line = 2131230934;
        public static int device_delete_blocked_mypage_tv = 2131230935;
        public static int device_delete_blocked_title_main = 2131230936;
        public static int device_delete_blocked_title_sub = 2131230937;
        public static int device_delete_success_btn = 2131230938;
        public static int device_delete_success_cancel_btn = 2131230939;
        public static int device_delete_success_line = 2131230940;
        public static int device_delete_success_registered_name = 2131230941;
        public static int device_delete_success_title_main = 2131230942;
        public static int device_delete_success_title_sub = 2131230943;
        public static int device_delete_success_warning_box = 2131230944;
        public static int device_delete_success_warning_iv = 2131230945;
        public static int device_delete_success_warning_tv = 2131230946;
        public static int device_error_box = 2131230947;
        public static int device_error_btn = 2131230948;
        public static int device_error_cancel_btn = 2131230949;
        public static int device_error_check_iv = 2131230950;
        public static int device_error_line = 2131230951;
        public static int device_error_time_tv = 2131230952;
        public static int device_error_title_main = 2131230953;
        public static int device_error_title_sub = 2131230954;
        public static int device_info_btn = 2131230955;
        public static int device_info_cancel_btn = 2131230956;
        public static int device_info_line = 2131230957;
        public static int device_info_loading_btn = 2131230958;
        public static int device_info_loading_iv = 2131230959;
        public static int device_info_notice_box = 2131230960;
        public static int device_info_notice_content = 2131230961;
        public static int device_info_notice_title = 2131230962;
        public static int device_info_registered_name = 2131230963;
        public static int device_info_title_main = 2131230964;
        public static int device_info_title_sub = 2131230965;
        public static int device_input_btn = 2131230966;
        public static int device_input_cancel_btn = 2131230967;
        public static int device_input_edit = 2131230968;
        public static int device_input_field_clear_iv = 2131230969;
        public static int device_input_field_count_layout = 2131230970;
        public static int device_input_field_count_length = 2131230971;
        public static int device_input_field_count_max = 2131230972;
        public static int device_input_field_layout = 2131230973;
        public static int device_input_layout = 2131230974;
        public static int device_input_line = 2131230975;
        public static int device_input_loading_btn = 2131230976;
        public static int device_input_loading_iv = 2131230977;
        public static int device_input_notice_box = 2131230978;
        public static int device_input_notice_content = 2131230979;
        public static int device_input_phone_num_country_code = 2131230980;
        public static int device_input_phone_num_edit = 2131230981;
        public static int device_input_phone_num_iv = 2131230982;
        public static int device_input_phone_num_layout = 2131230983;
        public static int device_input_title_main = 2131230984;
        public static int device_input_title_sub = 2131230985;
        public static int device_input_verification_code_box = 2131230986;
        public static int device_input_verification_code_btn = 2131230987;
        public static int device_input_verification_code_btn_layout = 2131230988;
        public static int device_input_verification_code_cancel_btn = 2131230989;
        public static int device_input_verification_code_country_code = 2131230990;
        public static int device_input_verification_code_edit = 2131230991;
        public static int device_input_verification_code_error_message_retry = 2131230992;
        public static int device_input_verification_code_field_layout = 2131230993;
        public static int device_input_verification_code_layout = 2131230994;
        public static int device_input_verification_code_line = 2131230995;
        public static int device_input_verification_code_loading_btn = 2131230996;
        public static int device_input_verification_code_loading_iv = 2131230997;
        public static int device_input_verification_code_phone_num = 2131230998;
        public static int device_input_verification_code_resend_btn = 2131230999;
        public static int device_input_verification_code_timer = 2131231000;
        public static int device_input_verification_code_title_main = 2131231001;
        public static int device_input_verification_code_title_sub = 2131231002;
        public static int device_register_list_cancel_btn = 2131231003;
        public static int device_register_list_item_rv = 2131231004;
        public static int device_register_list_line = 2131231005;
        public static int device_register_list_loading_iv = 2131231006;
        public static int device_register_list_mypage_iv = 2131231007;
        public static int device_register_list_mypage_layout = 2131231008;
        public static int device_register_list_mypage_line = 2131231009;
        public static int device_register_list_mypage_tv = 2131231010;
        public static int device_register_list_title_main = 2131231011;
        public static int device_register_list_total_devices = 2131231012;
        public static int device_register_list_warning_box = 2131231013;
        public static int device_register_list_warning_iv = 2131231014;
        public static int device_register_list_warning_tv = 2131231015;
        public static int device_rename_back_iv = 2131231016;
        public static int device_rename_btn = 2131231017;
        public static int device_rename_cancel_btn = 2131231018;
        public static int device_rename_edit = 2131231019;
        public static int device_rename_field_clear_iv = 2131231020;
        public static int device_rename_field_count_layout = 2131231021;
        public static int device_rename_field_count_length = 2131231022;
        public static int device_rename_field_count_max = 2131231023;
        public static int device_rename_field_layout = 2131231024;
        public static int device_rename_guide_end = 2131231025;
        public static int device_rename_guide_start = 2131231026;
        public static int device_rename_layout = 2131231027;
        public static int device_rename_line = 2131231028;
        public static int device_rename_loading_btn = 2131231029;
        public static int device_rename_loading_iv = 2131231030;
        public static int device_rename_title_main = 2131231031;
        public static int device_rename_title_sub = 2131231032;
        public static int device_success_box = 2131231033;
        public static int device_success_btn = 2131231034;
        public static int device_success_cancel_btn = 2131231035;
        public static int device_success_check_iv = 2131231036;
        public static int device_success_device_name = 2131231037;
        public static int device_success_line = 2131231038;
        public static int device_success_registration_date = 2131231039;
        public static int device_success_registration_date_tv = 2131231040;
        public static int device_success_title_main = 2131231041;
        public static int device_success_title_sub = 2131231042;
        public static int device_success_warning_box = 2131231043;
        public static int device_success_warning_iv = 2131231044;
        public static int device_success_warning_tv = 2131231045;
        public static int device_telecom_pass_cancel_btn = 2131231046;
        public static int device_telecom_pass_webview = 2131231047;
        public static int device_warning_info_btn = 2131231048;
        public static int device_warning_info_cancel_btn = 2131231049;
        public static int device_warning_info_line = 2131231050;
        public static int device_warning_info_mypage_iv = 2131231051;
        public static int device_warning_info_mypage_layout = 2131231052;
        public static int device_warning_info_mypage_line = 2131231053;
        public static int device_warning_info_mypage_tv = 2131231054;
        public static int device_warning_info_title_main = 2131231055;
        public static int device_warning_info_title_sub = 2131231056;
        public static int device_warning_info_warning_box = 2131231057;
        public static int device_warning_info_warning_iv = 2131231058;
        public static int device_warning_info_warning_tv = 2131231059;
        /**
         * The three dialog ids step by two, 2131231063, 2131231065 and 2131231067. The values in
         * between are held by none of these fields.
         */
        public static int dialog_message = 2131231063;
        public static int dialog_negative_button = 2131231065;
        public static int dialog_positive_button = 2131231067;
        public static int iconView = 2131231140;
        public static int item_registered_device_check_iv = 2131231155;
        public static int item_registered_device_date = 2131231156;
        public static int item_registered_device_delete_iv = 2131231157;
        public static int item_registered_device_layout = 2131231158;
        public static int item_registered_device_name = 2131231159;
        public static int kws_birthdate_cancel_btn = 2131231163;
        public static int kws_birthdate_closeButton = 2131231164;
        public static int kws_birthdate_info_tv = 2131231165;
        public static int kws_birthdate_register_btn = 2131231166;
        public static int kws_birthdate_select_day = 2131231167;
        public static int kws_birthdate_select_layout = 2131231168;
        public static int kws_birthdate_sub_info_tv = 2131231169;
        public static int kws_birthdate_webview = 2131231170;
        public static int kws_date_picker_cancel_btn = 2131231171;
        public static int kws_date_picker_day = 2131231172;
        public static int kws_date_picker_month = 2131231173;
        public static int kws_date_picker_ok_btn = 2131231174;
        public static int kws_date_picker_year = 2131231175;
        public static int kws_web_view = 2131231176;
        public static int login_button_list = 2131231192;
        public static int login_title_view = 2131231193;
        /**
         * id.login_transfer_data is 2131231194 and string.login_transfer_data is 2131689699.
         * Passing one where the other kind is expected still compiles, since both are plain int,
         * so only the holder name guards against a mix-up.
         */
        public static int login_transfer_data = 2131231194;
        public static int login_transfer_data_cancel_btn = 2131231195;
        public static int login_transfer_data_confirm_btn = 2131231196;
        public static int login_transfer_data_edit = 2131231197;
        public static int logo_image = 2131231198;
        public static int recyclerView = 2131231321;
        public static int startGameButton = 2131231393;
        public static int steam_login_close_btn = 2131231401;
        public static int steam_login_webview = 2131231402;
        public static int steam_login_wrapper_web_view = 2131231403;
        public static int telecom_pass_container = 2131231423;
        public static int textView = 2131231437;
        public static int titleTextView = 2131231454;
        public static int totp_web_view = 2131231460;
        public static int wrap_layout = 2131231497;
        public static int wrapper_birthdate_web_view = 2131231498;
        /**
         * wrapper_web_view, 2131231499 or 0x7F08030B, is the highest id, so the 192 id entries
         * span low halves from 0x47 to 0x30B.
         */
        public static int wrapper_web_view = 2131231499;

        /**
         * The private constructor keeps id a static-only holder; as with every other holder, no
         * code here calls it.
         */
        private id() {}
    }

    // 색상 리소스 상수
    public static final class color {
        /**
         * Color identifiers begin at 0x7F050000. This field holds exactly that value, 2131034112
         * (2130706432 + 5 × 65536), the lowest in the color holder.
         */
        public static int B3000000 = 2131034112;
        public static int auth_black = 2131034142;
        public static int auth_white = 2131034143;
        public static int blue = 2131034151;
        public static int btn_text_color_captcha = 2131034162;
        public static int btn_text_color_device_registration = 2131034163;
        public static int btn_text_color_start_game = 2131034164;
        public static int device_black = 2131034237;
        /**
         * gray100 through green take six consecutive values, 2131034256 to 2131034261.
         */
        public static int gray100 = 2131034256;
        public static int gray200 = 2131034257;
        public static int gray600 = 2131034258;
        public static int gray700 = 2131034259;
        public static int gray900 = 2131034260;
        public static int green = 2131034261;
        /**
         * red, 2131034752 or 0x7F050280, is 491 above green, so color values are spread thinly
         * across their range.
         */
        public static int red = 2131034752;

        /**
         * The private constructor makes color a static-only holder, like the others.
         */
        private color() {}
    }

    // 레이아웃 리소스 상수
    public static final class layout {
        /**
         * Layout identifiers lie between 0x7F0B0000 and 0x7F0BFFFF. activity_captcha is
         * 2131427356, which is 2130706432 + 11 × 65536 + 28, or 0x7F0B001C.
         */
        public static int activity_captcha = 2131427356;
        public static int activity_device_registration = 2131427357;
        public static int activity_kws_birthdate = 2131427358;
        public static int activity_kws_webview = 2131427359;
        public static int activity_login = 2131427361;
        public static int activity_steam_login = 2131427364;
        public static int activity_totp_login_webview = 2131427366;
        public static int activity_transfer_data = 2131427367;
        public static int custom_dialog_layout = 2131427377;
        /**
         * The fourteen dialog layouts from here through dialog_kws_datepicker are consecutive,
         * 2131427394 to 2131427407.
         */
        public static int dialog_device_account_verification = 2131427394;
        public static int dialog_device_delete_blocked = 2131427395;
        public static int dialog_device_delete_success = 2131427396;
        public static int dialog_device_error = 2131427397;
        public static int dialog_device_info = 2131427398;
        public static int dialog_device_input = 2131427399;
        public static int dialog_device_input_verification_code = 2131427400;
        public static int dialog_device_register_list = 2131427401;
        public static int dialog_device_rename = 2131427402;
        public static int dialog_device_success = 2131427403;
        public static int dialog_device_telecom_pass = 2131427404;
        public static int dialog_device_warning_info = 2131427405;
        public static int dialog_kws_bithdate = 2131427406;
        public static int dialog_kws_datepicker = 2131427407;
        /**
         * item_login_button and item_registered_device are layout identifiers (2131427412 and
         * 2131427413). The view id item_registered_device_layout is a separate value, 2131231158,
         * in the id holder.
         */
        public static int item_login_button = 2131427412;
        public static int item_registered_device = 2131427413;

        /**
         * The private constructor makes layout a static-only holder.
         */
        private layout() {}
    }

    // Drawable 리소스 상수
    public static final class drawable {
        /**
         * Drawable identifiers lie between 0x7F070000 and 0x7F07FFFF. btn_apple is 2131165273,
         * which is 2130706432 + 7 × 65536 + 89, or 0x7F070059.
         */
        public static int btn_apple = 2131165273;
        public static int btn_background_captcha = 2131165274;
        public static int btn_background_start_game = 2131165275;
        public static int btn_close = 2131165280;
        public static int btn_facebook = 2131165281;
        public static int btn_google = 2131165282;
        public static int btn_green = 2131165283;
        public static int btn_guest = 2131165284;
        public static int btn_kakao = 2131165285;
        public static int btn_line = 2131165286;
        public static int btn_prev = 2131165287;
        public static int btn_prev_dark = 2131165288;
        /**
         * btn_rect_black and its disabled and enabled variants are three separate consecutive
         * drawables, 2131165293 to 2131165295. This holder does not link them; each is only an
         * int.
         */
        public static int btn_rect_black = 2131165293;
        public static int btn_rect_black_disabled = 2131165294;
        public static int btn_rect_black_enabled = 2131165295;
        public static int btn_steam = 2131165296;
        public static int btn_transfer_data = 2131165297;
        public static int btn_webview_close = 2131165298;
        public static int btn_white = 2131165299;
        public static int cancel = 2131165300;
        public static int checkbox_checked = 2131165301;
        public static int custom_dialog_background = 2131165344;
        public static int custom_dialog_negative_button = 2131165345;
        public static int custom_dialog_positive_button = 2131165346;
        public static int dialog_device_border_background = 2131165353;
        public static int dialog_device_checkbox = 2131165354;
        public static int dialog_device_checkbox_unchecked = 2131165355;
        public static int dialog_device_rect_button = 2131165356;
        public static int dialog_device_rect_button_disabled = 2131165357;
        public static int dialog_device_rect_button_enabled = 2131165358;
        public static int dialog_device_rect_button_text_color = 2131165359;
        public static int gray_border_background = 2131165366;
        /**
         * The twelve ic_device icons are consecutive, 2131165376 to 2131165387.
         */
        public static int ic_device_back_button = 2131165376;
        public static int ic_device_check_blue = 2131165377;
        public static int ic_device_check_green = 2131165378;
        public static int ic_device_clear = 2131165379;
        public static int ic_device_clock = 2131165380;
        public static int ic_device_delete = 2131165381;
        public static int ic_device_edit_pencil = 2131165382;
        public static int ic_device_error = 2131165383;
        public static int ic_device_external_link = 2131165384;
        public static int ic_device_loading = 2131165385;
        public static int ic_device_phone = 2131165386;
        public static int ic_device_warning = 2131165387;
        public static int ic_launcher_background = 2131165389;
        public static int ic_launcher_foreground = 2131165390;
        public static int layout_rounded = 2131165408;
        /**
         * drawable.login_title is 2131165409 and string.login_title is 2131689698. An int carries
         * no resource kind, so choosing the right holder is the only thing that tells them apart.
         */
        public static int login_title = 2131165409;

        /**
         * The private constructor makes drawable a static-only holder.
         */
        private drawable() {}
    }

    // 크기 리소스 상수
    public static final class dimen {
        /**
         * Dimension identifiers lie between 0x7F060000 and 0x7F06FFFF. device_body_primary_text is
         * 2131099818, or 0x7F0600AA, so the field holds an identifier, not a measurement.
         */
        public static int device_body_primary_text = 2131099818;
        public static int device_body_secondary_text = 2131099819;
        public static int device_button_text = 2131099820;
        public static int device_item_text = 2131099821;
        public static int device_title_text = 2131099822;
        public static int dialog_button_text_size = 2131099823;
        public static int dialog_message_text_size = 2131099824;
        public static int dialog_radius = 2131099825;
        /**
         * The four login_button dimensions are consecutive, 2131099841 to 2131099844, and start
         * sixteen above dialog_radius (2131099825).
         */
        public static int login_button_font_size = 2131099841;
        public static int login_button_height = 2131099842;
        public static int login_button_margin = 2131099843;
        public static int login_button_width = 2131099844;

        /**
         * The private constructor makes dimen a static-only holder.
         */
        private dimen() {}
    }

    // 스타일 리소스 상수
    public static final class style {
        /**
         * Style identifiers lie between 0x7F100000 and 0x7F10FFFF. AppFullScreenTheme is
         * 2131755017, or 0x7F100009, and BlackRectButton is 263 higher, at 2131755280.
         */
        public static int AppFullScreenTheme = 2131755017;
        public static int BlackRectButton = 2131755280;
        /**
         * DialogDeviceRectButton is the style identifier 2131755286.
         * drawable.dialog_device_rect_button, 2131165356, is a different value with a similar
         * name.
         */
        public static int DialogDeviceRectButton = 2131755286;

        /**
         * The private constructor makes style a static-only holder.
         */
        private style() {}
    }

    // Raw 리소스 상수
    public static final class raw {
        /**
         * Raw identifiers lie between 0x7F0E0000 and 0x7F0EFFFF. error_page is 2131623938
         * (0x7F0E0002), and network_error_page is four higher, at 2131623942 (0x7F0E0006).
         */
        public static int error_page = 2131623938;
        public static int network_error_page = 2131623942;

        /**
         * The private constructor makes raw a static-only holder.
         */
        private raw() {}
    }

    // Mipmap 리소스 상수
    public static final class mipmap {
        /**
         * Mipmap identifiers start exactly at 0x7F0C0000 (2130706432 + 12 × 65536 = 2131492864),
         * and ic_launcher_round takes the next value.
         */
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        /**
         * The private constructor makes mipmap a static-only holder.
         */
        private mipmap() {}
    }

    // XML 리소스 상수
    public static final class xml {
        /**
         * XML identifiers start at 0x7F120000. backup_rules is 2131886081 (0x7F120001), and
         * data_extraction_rules is 2131886083 (0x7F120003), two higher.
         */
        public static int backup_rules = 2131886081;
        public static int data_extraction_rules = 2131886083;

        /**
         * Like every holder here, xml is final and has a private constructor, so no subclass can
         * add members under its name.
         */
        private xml() {}
    }

    // 생성자를 private으로 만들어 인스턴스화를 방지 (유틸리티 클래스 패턴)
    private AuthResources() {
        // 인스턴스화 방지
    }
}
