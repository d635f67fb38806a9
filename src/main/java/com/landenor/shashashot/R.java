package com.landenor.shashashot;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static int slide_in_left = 0x7f020024;
        public static int slide_in_right = 0x7f020025;
        public static int slide_out_left = 0x7f020026;
        public static int slide_out_right = 0x7f020027;
    }

    public static final class array {
        private array() {}

        public static int arr_cap_btn_opacity = 0x7f030000;
        public static int arr_cap_btn_opacity_value = 0x7f030001;
        public static int arr_hide_status_bar = 0x7f030002;
        public static int arr_hide_status_bar_value = 0x7f030003;
        public static int arr_resize = 0x7f030004;
        public static int arr_resize_values = 0x7f030005;
    }

    public static final class color {
        private color() {}

        public static int colorAccent = 0x7f060037;
        public static int colorPrimary = 0x7f060038;
        public static int colorPrimaryDark = 0x7f060039;
        public static int default_bk = 0x7f060045;
    }

    public static final class dimen {
        private dimen() {}

        public static int icon_opacity = 0x7f0700a6;
    }

    public static final class drawable {
        private drawable() {}

        public static int circle_shape_orange = 0x7f080063;
        public static int ic_add_circle_outline_48dp = 0x7f080084;
        public static int ic_add_white_24dp = 0x7f080085;
        public static int ic_back_icon = 0x7f080087;
        public static int ic_check_circle_black_24dp = 0x7f08008e;
        public static int ic_circle_black_32dp = 0x7f08008f;
        public static int ic_edit_black_24dp = 0x7f080091;
        public static int ic_expand_less_black_24dp = 0x7f080092;
        public static int ic_expand_more_black_24dp = 0x7f080093;
        public static int ic_expand_more_black_30dp = 0x7f080094;
        public static int ic_fiber_new_black_24dp = 0x7f080095;
        public static int ic_format_shapes_black_24dp = 0x7f080096;
        public static int ic_home_black_24dp = 0x7f080097;
        public static int ic_info_gray_48dp = 0x7f080098;
        public static int ic_narrow_x_black_24px = 0x7f08009e;
        public static int ic_narrow_y_black_24px = 0x7f08009f;
        public static int ic_not_twist_black_24px = 0x7f0800a0;
        public static int ic_opaque_black_24dp = 0x7f0800a1;
        public static int ic_photo_filter_black_24dp = 0x7f0800a2;
        public static int ic_rotate_left_black_24dp = 0x7f0800a3;
        public static int ic_rotate_right_black_24dp = 0x7f0800a4;
        public static int ic_save_white_24dp = 0x7f0800a5;
        public static int ic_screen_capture_black_24dp = 0x7f0800a6;
        public static int ic_settings_black_24dp = 0x7f0800a7;
        public static int ic_star_black_24dp = 0x7f0800a8;
        public static int ic_text_fields_black_16dp = 0x7f0800a9;
        public static int ic_text_fields_black_32dp = 0x7f0800aa;
        public static int ic_touch_app_black_128dp = 0x7f0800ab;
        public static int ic_touch_app_black_24dp = 0x7f0800ac;
        public static int ic_transparent_black_24dp = 0x7f0800ad;
        public static int ic_twist_black_24px = 0x7f0800ae;
        public static int ic_warning_orange_128dp = 0x7f0800af;
        public static int ic_wide_x_black_24px = 0x7f0800b0;
        public static int ic_wide_y_black_24px = 0x7f0800b1;
        public static int splash_logo = 0x7f0800d9;
    }

    public static final class font {
        private font() {}

        public static int bm_dohyeon = 0x7f090000;
        public static int bm_jua = 0x7f090001;
        public static int bm_kiranghaerang = 0x7f090002;
        public static int bm_yeonsung = 0x7f090003;
        public static int circle = 0x7f090004;
        public static int gabia_bombaram = 0x7f090005;
        public static int gabia_napjak_block = 0x7f090006;
        public static int gabia_solmee = 0x7f090007;
        public static int goyang = 0x7f090008;
        public static int gyeonggi_1000years = 0x7f090009;
        public static int nanum_pen = 0x7f09000a;
        public static int nanum_square_r = 0x7f09000b;
        public static int sd_swagger = 0x7f09000c;
        public static int tmon_monsori = 0x7f09000d;
        public static int tvn_enjoy_stories = 0x7f09000e;
        public static int yanolja_ya_r = 0x7f09000f;
        public static int yisunshin_dotum = 0x7f090010;
    }

    public static final class id {
        private id() {}

        public static int TAG_FROM_USER = 0x7f0a000e;
        public static int action_change_title = 0x7f0a003e;
        public static int action_help = 0x7f0a0042;
        public static int action_info = 0x7f0a0044;
        public static int action_preview = 0x7f0a004a;
        public static int action_remove_bk = 0x7f0a004b;
        public static int action_save = 0x7f0a004c;
        public static int adView = 0x7f0a0050;
        public static int btn_action = 0x7f0a0074;
        public static int btn_choice = 0x7f0a0075;
        public static int btn_delete = 0x7f0a0076;
        public static int btn_edit = 0x7f0a0077;
        public static int btn_edit_text = 0x7f0a0078;
        public static int btn_exit = 0x7f0a0079;
        public static int btn_go_to_web = 0x7f0a007a;
        public static int btn_opacity_less = 0x7f0a007b;
        public static int btn_opacity_more = 0x7f0a007c;
        public static int btn_preview = 0x7f0a007d;
        public static int btn_review = 0x7f0a007e;
        public static int btn_rotate_ccw = 0x7f0a007f;
        public static int btn_rotate_cw = 0x7f0a0080;
        public static int btn_size_less = 0x7f0a0081;
        public static int btn_size_more = 0x7f0a0082;
        public static int btn_twist_less = 0x7f0a0083;
        public static int btn_twist_more = 0x7f0a0084;
        public static int btn_x_narrow = 0x7f0a0085;
        public static int btn_x_wide = 0x7f0a0086;
        public static int btn_y_narrow = 0x7f0a0087;
        public static int btn_y_wide = 0x7f0a0088;
        public static int chk_day = 0x7f0a009a;
        public static int chk_hour = 0x7f0a009b;
        public static int chk_min = 0x7f0a009c;
        public static int chk_month = 0x7f0a009d;
        public static int chk_no_more_show = 0x7f0a009e;
        public static int chk_sec = 0x7f0a009f;
        public static int chk_year = 0x7f0a00a0;
        public static int container = 0x7f0a00ac;
        public static int divider_date_delim = 0x7f0a00cf;
        public static int divider_hour_format = 0x7f0a00d0;
        public static int divider_time_delim = 0x7f0a00d1;
        public static int divider_year_digit = 0x7f0a00d2;
        public static int fab = 0x7f0a00ed;
        public static int fragment_container = 0x7f0a00f8;
        public static int group_date_delim = 0x7f0a0101;
        public static int group_hour_format = 0x7f0a0103;
        public static int group_time_delim = 0x7f0a0104;
        public static int group_year_digit = 0x7f0a0105;
        public static int help_list = 0x7f0a010a;
        public static int img_btn_fold = 0x7f0a011a;
        public static int img_btn_fold_font = 0x7f0a011b;
        public static int img_btn_fold_icon = 0x7f0a011c;
        public static int img_check_marker = 0x7f0a011d;
        public static int img_finger = 0x7f0a011e;
        public static int img_preview = 0x7f0a011f;
        public static int img_sel_color = 0x7f0a0120;
        public static int img_view_background = 0x7f0a0121;
        public static int img_view_new_version = 0x7f0a0122;
        public static int img_view_preview = 0x7f0a0123;
        public static int img_view_repeat_text = 0x7f0a0124;
        public static int img_view_watermark = 0x7f0a0125;
        public static int layout_add_date = 0x7f0a0131;
        public static int layout_cap_button = 0x7f0a0132;
        public static int layout_capture_usage = 0x7f0a0133;
        public static int layout_color = 0x7f0a0134;
        public static int layout_date_delim = 0x7f0a0135;
        public static int layout_date_format = 0x7f0a0136;
        public static int layout_deco_img = 0x7f0a0137;
        public static int layout_error = 0x7f0a0138;
        public static int layout_font_family = 0x7f0a0139;
        public static int layout_font_license = 0x7f0a013a;
        public static int layout_hour_format = 0x7f0a013b;
        public static int layout_icon_license = 0x7f0a013c;
        public static int layout_input_text = 0x7f0a013d;
        public static int layout_open_source = 0x7f0a013e;
        public static int layout_parent_view = 0x7f0a013f;
        public static int layout_root = 0x7f0a0140;
        public static int layout_time_delim = 0x7f0a0141;
        public static int layout_watermark = 0x7f0a0142;
        public static int layout_year_digit = 0x7f0a0143;
        public static int navigation = 0x7f0a018a;
        public static int navigation_dashboard = 0x7f0a018f;
        public static int navigation_home = 0x7f0a0191;
        public static int navigation_notifications = 0x7f0a0192;
        public static int panel_basic = 0x7f0a01a7;
        public static int panel_distance = 0x7f0a01a8;
        public static int panel_font = 0x7f0a01a9;
        public static int panel_information = 0x7f0a01aa;
        public static int panel_left_background = 0x7f0a01ab;
        public static int panel_property = 0x7f0a01ac;
        public static int panel_save_progress = 0x7f0a01ad;
        public static int seekbar_dist_x = 0x7f0a01df;
        public static int seekbar_dist_y = 0x7f0a01e0;
        public static int seekbar_opacity = 0x7f0a01e1;
        public static int seekbar_rotation = 0x7f0a01e2;
        public static int seekbar_size = 0x7f0a01e3;
        public static int seekbar_twist = 0x7f0a01e4;
        public static int settings_container = 0x7f0a01e9;
        public static int switch_0padding = 0x7f0a0216;
        public static int switch_add_date = 0x7f0a0217;
        public static int tv_add_watermark_notice = 0x7f0a024b;
        public static int txt_bm_dohyeon = 0x7f0a024c;
        public static int txt_bm_jua = 0x7f0a024d;
        public static int txt_bm_kiranghaerang = 0x7f0a024e;
        public static int txt_bm_yeonsung = 0x7f0a024f;
        public static int txt_btn_basic = 0x7f0a0250;
        public static int txt_btn_distance = 0x7f0a0251;
        public static int txt_btn_font = 0x7f0a0252;
        public static int txt_circle = 0x7f0a0253;
        public static int txt_current_version = 0x7f0a0254;
        public static int txt_date_format = 0x7f0a0255;
        public static int txt_default = 0x7f0a0256;
        public static int txt_error_detail = 0x7f0a0257;
        public static int txt_error_title = 0x7f0a0258;
        public static int txt_font_family = 0x7f0a0259;
        public static int txt_font_license = 0x7f0a025a;
        public static int txt_gabia_bombaram = 0x7f0a025b;
        public static int txt_gabia_napjak = 0x7f0a025c;
        public static int txt_gabia_solmee = 0x7f0a025d;
        public static int txt_goyang = 0x7f0a025e;
        public static int txt_gyeonggi_title = 0x7f0a025f;
        public static int txt_help_title = 0x7f0a0260;
        public static int txt_icon_license = 0x7f0a0261;
        public static int txt_input_text = 0x7f0a0262;
        public static int txt_latest_version = 0x7f0a0263;
        public static int txt_license = 0x7f0a0264;
        public static int txt_message = 0x7f0a0265;
        public static int txt_nanum_pen = 0x7f0a0266;
        public static int txt_nanum_square = 0x7f0a0267;
        public static int txt_os_license = 0x7f0a0268;
        public static int txt_request_permission = 0x7f0a0269;
        public static int txt_result = 0x7f0a026a;
        public static int txt_start_to_visible = 0x7f0a026b;
        public static int txt_swagger = 0x7f0a026c;
        public static int txt_tmon_monsori = 0x7f0a026d;
        public static int txt_tvn_enjoy_stories = 0x7f0a026e;
        public static int txt_watermark_name = 0x7f0a026f;
        public static int txt_yanolja_ya = 0x7f0a0270;
        public static int txt_yisunshin_dotum = 0x7f0a0271;
        public static int viewpager = 0x7f0a027d;
        public static int watermark_list = 0x7f0a0281;
    }

    public static final class layout {
        private layout() {}

        public static int activity_help = 0x7f0d001c;
        public static int activity_infomation = 0x7f0d001d;
        public static int activity_main = 0x7f0d001e;
        public static int activity_make_watermark = 0x7f0d001f;
        public static int activity_open_source_license = 0x7f0d0020;
        public static int activity_watermark_preview = 0x7f0d0021;
        public static int activity_watermark_select = 0x7f0d0022;
        public static int capture_button = 0x7f0d0027;
        public static int content_make_watermark_basic = 0x7f0d002c;
        public static int content_make_watermark_distance = 0x7f0d002d;
        public static int content_make_watermark_font = 0x7f0d002e;
        public static int dialog_app_exit = 0x7f0d003f;
        public static int dialog_date_time_format = 0x7f0d0040;
        public static int dialog_font_select = 0x7f0d0041;
        public static int dialog_notice = 0x7f0d0042;
        public static int dialog_watermark_long_press = 0x7f0d0043;
        public static int fragment_screenshot = 0x7f0d0045;
        public static int fragment_settings = 0x7f0d0046;
        public static int fragment_watermark_list = 0x7f0d0047;
        public static int inflater_help = 0x7f0d004b;
        public static int inflater_watermark = 0x7f0d004c;
        public static int preference_color_picker = 0x7f0d008b;
        public static int preference_datetime_picker = 0x7f0d008c;
    }

    public static final class menu {
        private menu() {}

        public static int menu_main = 0x7f0e0000;
        public static int menu_make_watermark = 0x7f0e0001;
        public static int navigation = 0x7f0e0002;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {}

        public static int ad_id_exit_banner = 0x7f12001c;
        public static int ad_id_main_banner = 0x7f12001d;
        public static int admob_app_id = 0x7f12001e;
        public static int app_is_running = 0x7f120020;
        public static int app_name = 0x7f120021;
        public static int btn_delete = 0x7f120025;
        public static int btn_edit = 0x7f120026;
        public static int btn_exit = 0x7f120027;
        public static int btn_preview = 0x7f120028;
        public static int btn_save = 0x7f120029;
        public static int btn_select = 0x7f12002a;
        public static int btn_start_capture = 0x7f12002b;
        public static int btn_stop_capture = 0x7f12002c;
        public static int btn_update = 0x7f12002d;
        public static int channel_name_shashashot = 0x7f120035;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12003b;
        public static int default_web_client_id = 0x7f120051;
        public static int delim_colon = 0x7f120052;
        public static int delim_dash = 0x7f120053;
        public static int delim_kor = 0x7f120054;
        public static int delim_none = 0x7f120055;
        public static int delim_point = 0x7f120056;
        public static int delim_slash = 0x7f120057;
        public static int email_body = 0x7f12005b;
        public static int email_title = 0x7f12005c;
        public static int firebase_database_url = 0x7f120065;
        public static int font_license = 0x7f120066;
        public static int gcm_defaultSenderId = 0x7f120067;
        public static int google_api_key = 0x7f120068;
        public static int google_app_id = 0x7f120069;
        public static int google_crash_reporting_api_key = 0x7f12006a;
        public static int google_storage_bucket = 0x7f12006b;
        public static int icon_license = 0x7f12006e;
        public static int label_12hours = 0x7f120070;
        public static int label_24hours = 0x7f120071;
        public static int label_2digits = 0x7f120072;
        public static int label_4digits = 0x7f120073;
        public static int label_add_date = 0x7f120074;
        public static int label_add_watermark = 0x7f120075;
        public static int label_app_update = 0x7f120076;
        public static int label_basic = 0x7f120077;
        public static int label_bottom_bar = 0x7f120078;
        public static int label_button_color = 0x7f120079;
        public static int label_capture_button = 0x7f12007a;
        public static int label_change_title = 0x7f12007b;
        public static int label_close_when_screen_off = 0x7f12007c;
        public static int label_color = 0x7f12007d;
        public static int label_current_version = 0x7f12007e;
        public static int label_cut_bottom_bar = 0x7f12007f;
        public static int label_cut_status_bar = 0x7f120080;
        public static int label_date_format = 0x7f120081;
        public static int label_date_separator = 0x7f120082;
        public static int label_datetime_format = 0x7f120083;
        public static int label_day = 0x7f120084;
        public static int label_deco_screenshot = 0x7f120085;
        public static int label_distance = 0x7f120086;
        public static int label_etc = 0x7f120087;
        public static int label_fix_button_position = 0x7f120088;
        public static int label_font = 0x7f120089;
        public static int label_font_license = 0x7f12008a;
        public static int label_go_to_help_webpage = 0x7f12008b;
        public static int label_help = 0x7f12008c;
        public static int label_hour = 0x7f12008d;
        public static int label_hour_format = 0x7f12008e;
        public static int label_icon_license = 0x7f12008f;
        public static int label_info = 0x7f120090;
        public static int label_internet_disconnect_detail = 0x7f120091;
        public static int label_internet_disconnected = 0x7f120092;
        public static int label_latest_version = 0x7f120093;
        public static int label_mail_to = 0x7f120094;
        public static int label_make_watermark = 0x7f120095;
        public static int label_minute = 0x7f120096;
        public static int label_month = 0x7f120097;
        public static int label_no_more_show = 0x7f120098;
        public static int label_no_selection = 0x7f120099;
        public static int label_opacity = 0x7f12009a;
        public static int label_open_source_license = 0x7f12009b;
        public static int label_overwrite_status_bar = 0x7f12009c;
        public static int label_recommend_friend = 0x7f12009d;
        public static int label_remove_bk_img = 0x7f12009e;
        public static int label_resize = 0x7f12009f;
        public static int label_resize_ratio = 0x7f1200a0;
        public static int label_rotate = 0x7f1200a1;
        public static int label_saving_plz_wait = 0x7f1200a2;
        public static int label_screenshot_assist1 = 0x7f1200a3;
        public static int label_screenshot_assist2 = 0x7f1200a4;
        public static int label_screenshot_assist3 = 0x7f1200a5;
        public static int label_screenshot_assist4 = 0x7f1200a6;
        public static int label_second = 0x7f1200a7;
        public static int label_select_app = 0x7f1200a8;
        public static int label_select_field = 0x7f1200a9;
        public static int label_select_font = 0x7f1200aa;
        public static int label_select_watermark = 0x7f1200ab;
        public static int label_server_error = 0x7f1200ac;
        public static int label_size = 0x7f1200ad;
        public static int label_status_bar = 0x7f1200ae;
        public static int label_text = 0x7f1200af;
        public static int label_time_format = 0x7f1200b0;
        public static int label_time_separator = 0x7f1200b1;
        public static int label_twist = 0x7f1200b2;
        public static int label_user_def_text = 0x7f1200b3;
        public static int label_vib_effect = 0x7f1200b4;
        public static int label_write_review = 0x7f1200b5;
        public static int label_x = 0x7f1200b6;
        public static int label_y = 0x7f1200b7;
        public static int label_year = 0x7f1200b8;
        public static int label_year_digit = 0x7f1200b9;
        public static int label_zero_padding = 0x7f1200ba;
        public static int msg_deleted = 0x7f1200cf;
        public static int msg_err_app_execute = 0x7f1200d0;
        public static int msg_err_save_watermark = 0x7f1200d1;
        public static int msg_input_text = 0x7f1200d2;
        public static int msg_input_watermark_title = 0x7f1200d3;
        public static int msg_new_feature_added = 0x7f1200d4;
        public static int msg_no_data_to_save = 0x7f1200d5;
        public static int msg_no_google_play_app = 0x7f1200d6;
        public static int msg_permission_deny = 0x7f1200d7;
        public static int msg_req_permission = 0x7f1200d8;
        public static int msg_save_confirm = 0x7f1200d9;
        public static int msg_save_failed = 0x7f1200da;
        public static int msg_saved = 0x7f1200db;
        public static int msg_select_something = 0x7f1200dc;
        public static int msg_set_draw_overlay_on = 0x7f1200dd;
        public static int msg_update_app = 0x7f1200de;
        public static int no_email_app = 0x7f120105;
        public static int notice_watermark_setting_body = 0x7f120107;
        public static int notice_watermark_setting_title = 0x7f120108;
        public static int pkey_cap_btn_color = 0x7f120119;
        public static int pkey_cap_btn_opacity = 0x7f12011a;
        public static int pkey_cap_effect = 0x7f12011b;
        public static int pkey_close_when_screen_off = 0x7f12011c;
        public static int pkey_cut_bottom_bar = 0x7f12011d;
        public static int pkey_cut_status_bar = 0x7f12011e;
        public static int pkey_datetime_format = 0x7f12011f;
        public static int pkey_fix_button_position = 0x7f120120;
        public static int pkey_group_cut_bottom_bar = 0x7f120121;
        public static int pkey_overwrite_status_bar_opt = 0x7f120122;
        public static int pkey_resize_ratio = 0x7f120123;
        public static int pkey_status_bar_user_text = 0x7f120124;
        public static int pkey_use_vib_effect = 0x7f120125;
        public static int project_id = 0x7f120127;
        public static int there_is_no_watermark = 0x7f120132;
        public static int title_home = 0x7f120133;
        public static int title_settings = 0x7f120134;
        public static int title_watermark = 0x7f120135;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f130008;
        public static int BaseColorPickPreview = 0x7f1300ec;
        public static int BaseDivider = 0x7f1300ed;
        public static int BaseTextLabel = 0x7f1300ee;
        public static int DateTimeCheckBox = 0x7f1300f2;
        public static int DlgBaseDivider = 0x7f1300f3;
        public static int DlgSelectableText = 0x7f1300f4;
        public static int ImageIcon = 0x7f1300f6;
        public static int ListItemText = 0x7f1300f7;
        public static int ListItemTextLabel = 0x7f1300f8;
        public static int PaddedTextLabel = 0x7f130103;
        public static int SplashScreen = 0x7f130158;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 0x7f150002;
        public static int pref_cap_button = 0x7f150003;
        public static int pref_deco_image = 0x7f150004;
        public static int provider_paths = 0x7f150005;
    }
}
