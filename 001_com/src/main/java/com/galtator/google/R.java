package com.galtator.google;

public final class R {
    public static final class id {
        public static final int aboutUs = 2131361819;

        public static final int activationLayout = 2131361876;

        public static final int activationResultLayout = 2131361877;

        public static final int activationStepsLayout = 2131361878;

        public static final int avatarImage = 2131362672;

        public static final int barrier_1 = 2131361900;

        public static final int bottomNavigationView = 2131361912;

        public static final int btnConfirm = 2131361922;

        public static final int btn_go_thanks = 2131361923;

        public static final int but_title_ico = 2131361925;

        public static final int button1 = 2131361926;

        public static final int button2 = 2131361927;

        public static final int button3 = 2131361928;

        public static final int cardView = 2131361934;

        public static final int cbAgree = 2131361936;

        public static final int cbAgreeText = 2131361937;

        public static final int cb_option_acceleration = 2131361938;

        public static final int cb_option_adb = 2131361939;

        public static final int cb_option_audio = 2131361940;

        public static final int cb_option_battery = 2131361941;

        public static final int cb_option_callback_request_location = 2131361942;

        public static final int cb_option_callback_resume = 2131361943;

        public static final int cb_option_camera = 2131361944;

        public static final int cb_option_catch_app_crash = 2131361945;

        public static final int cb_option_clipboard = 2131361946;

        public static final int cb_option_gps = 2131361947;

        public static final int cb_option_gravity = 2131361948;

        public static final int cb_option_gsm = 2131361949;

        public static final int cb_option_gyro = 2131361950;

        public static final int cb_option_humidity = 2131361951;

        public static final int cb_option_light = 2131361952;

        public static final int cb_option_logcat = 2131361953;

        public static final int cb_option_magnetic_field = 2131361954;

        public static final int cb_option_media_session = 2131361955;

        public static final int cb_option_navbar = 2131361956;

        public static final int cb_option_notification = 2131361957;

        public static final int cb_option_plugin = 2131361958;

        public static final int cb_option_pressure = 2131361959;

        public static final int cb_option_proximity = 2131361960;

        public static final int cb_option_sensor = 2131361961;

        public static final int cb_option_sim = 2131361962;

        public static final int cb_option_step = 2131361963;

        public static final int cb_option_temperature = 2131361964;

        public static final int cb_option_vibrator = 2131361965;

        public static final int cb_option_wifi = 2131361966;

        public static final int clMyFeedback = 2131361986;

        public static final int cl_about_content_root = 2131361988;

        public static final int cl_action_bar = 2131361989;

        public static final int cl_boot_root = 2131361990;

        public static final int cl_my_about_us = 2131361991;

        public static final int cl_rom_tag = 2131361992;

        public static final int data_view_pager = 2131362018;

        public static final int downCl = 2131362039;

        public static final int ed_option_brand = 2131362057;

        public static final int ed_option_btname = 2131362058;

        public static final int ed_option_dpi = 2131362059;

        public static final int ed_option_height = 2131362060;

        public static final int ed_option_model = 2131362061;

        public static final int ed_option_refresh_rate = 2131362062;

        public static final int ed_option_width = 2131362063;

        public static final int ed_option_wifiname = 2131362064;

        public static final int edit_Captcha = 2131362065;

        public static final int edit_email = 2131362066;

        public static final int edit_pwd = 2131362067;

        public static final int edit_verify_pwd = 2131362069;

        public static final int enterPairingCodeLayout = 2131362093;

        public static final int etEnterPairingCode = 2131362094;

        public static final int etName = 2131362095;

        public static final int etSearch = 2131362096;

        public static final int exportLayout = 2131362101;

        public static final int flAddVm = 2131362115;

        public static final int group_custom_btn = 2131362131;

        public static final int haveAccount = 2131362136;

        public static final int icFile = 2131362144;

        public static final int icHistory = 2131362145;

        public static final int icSearch = 2131362146;

        public static final int ifv_custom_btn = 2131362150;

        public static final int importLayout = 2131362157;

        public static final int include_rom_info_part = 2131362158;

        public static final int ivActivation = 2131362168;

        public static final int ivClearSearch = 2131362169;

        public static final int ivCover = 2131362170;

        public static final int ivDownloadStatus = 2131362171;

        public static final int ivEditName = 2131362172;

        public static final int ivIcon = 2131362173;

        public static final int ivOpenDeveloperSuccess = 2131362175;

        public static final int ivOpenWdSuccess = 2131362176;

        public static final int ivRomImg = 2131362177;

        public static final int ivSelect = 2131362178;

        public static final int ivSingleVmEnter = 2131362179;

        public static final int ivSingleVmSettings = 2131362180;

        public static final int ivSingleVmShutDown = 2131362181;

        public static final int ivSwitchVmListSortMode = 2131362182;

        public static final int ivTopBg = 2131362183;

        public static final int ivUpdateRom = 2131362184;

        public static final int ivWifiConnectSuccess = 2131362185;

        public static final int iv_back = 2131362186;

        public static final int iv_clear = 2131362187;

        public static final int iv_clearPwd = 2131362188;

        public static final int iv_clear_keyword = 2131362189;

        public static final int iv_my_avatar = 2131362191;

        public static final int iv_open_developer_success = 2131362192;

        public static final int iv_open_pair_code_success = 2131362193;

        public static final int iv_open_wd_success = 2131362194;

        public static final int iv_rom_img = 2131362196;

        public static final int iv_showPwd = 2131362197;

        public static final int iv_verify_clearPwd = 2131362198;

        public static final int iv_verify_showPwd = 2131362199;

        public static final int iv_vm_list_add = 2131362200;

        public static final int iv_vmos_logo = 2131362201;

        public static final int iv_wifi_connect_success = 2131362202;

        public static final int languageLayout = 2131362206;

        public static final int layout = 2131362207;

        public static final int layoutMenuContent = 2131362208;

        public static final int layoutSurface = 2131362209;

        public static final int layout_option_device_info = 2131362211;

        public static final int layout_option_display = 2131362212;

        public static final int layout_option_penetrate = 2131362213;

        public static final int layout_option_property = 2131362214;

        public static final int layout_option_sensor = 2131362215;

        public static final int layout_option_sensor_title = 2131362216;

        public static final int leftIcon = 2131362221;

        public static final int llGotoWdPair = 2131362232;

        public static final int llMenuEnter = 2131362233;

        public static final int llMenuSettings = 2131362234;

        public static final int llMenuShutDown = 2131362235;

        public static final int ll_content = 2131362236;

        public static final int ll_search_bar = 2131362237;

        public static final int loading = 2131362243;

        public static final int login = 2131362247;

        public static final int main = 2131362248;

        public static final int moreLayout = 2131362282;

        public static final int myEmail = 2131362308;

        public static final int my_vipTime = 2131362309;

        public static final int my_vmos = 2131362310;

        public static final int navigation_home = 2131362318;

        public static final int navigation_my = 2131362319;

        public static final int noticeLayout = 2131362328;

        public static final int openDeveloper = 2131362338;

        public static final int openWd = 2131362339;

        public static final int openWifiConnect = 2131362340;

        public static final int pbDownload = 2131362356;

        public static final int pb_boot = 2131362357;

        public static final int pb_download = 2131362358;

        public static final int pb_progress = 2131362359;

        public static final int progressBar = 2131362369;

        public static final int progressBarLayout = 2131362370;

        public static final int progressBarLayoutBackground = 2131362371;

        public static final int recycleView = 2131362379;

        public static final int resetPassword = 2131362382;

        public static final int resetPwd = 2131362383;

        public static final int romNewLayout = 2131362393;

        public static final int rom_info_part = 2131362396;

        public static final int roomRv = 2131362401;

        public static final int rootLayout = 2131362402;

        public static final int rv_vm_list = 2131362407;

        public static final int scrollView = 2131362416;

        public static final int sendTo = 2131362432;

        public static final int setAboutVer = 2131362433;

        public static final int set_about_but_privacy = 2131362434;

        public static final int set_about_but_user = 2131362435;

        public static final int settingLayout = 2131362673;

        public static final int spinner_option_country = 2131362456;

        public static final int spinner_option_language = 2131362457;

        public static final int spinner_option_operator = 2131362458;

        public static final int surfaceLayout = 2131362481;

        public static final int surfaceView = 2131362482;

        public static final int swipeRefreshLayout = 2131362484;

        public static final int tabLayout = 2131362485;

        public static final int tab_container = 2131362487;

        public static final int textView = 2131362674;

        public static final int titleBarLayout = 2131362525;

        public static final int titleLayout = 2131362527;

        public static final int top_bar = 2131362537;

        public static final int tvActivationHint = 2131362548;

        public static final int tvCaptcha = 2131362549;

        public static final int tvDefault = 2131362550;

        public static final int tvDeleteAccount = 2131362551;

        public static final int tvDownload = 2131362552;

        public static final int tvGotoActivate = 2131362553;

        public static final int tvImport = 2131362554;

        public static final int tvImportHint = 2131362555;

        public static final int tvImportName = 2131362556;

        public static final int tvLanguage = 2131362557;

        public static final int tvMail = 2131362675;

        public static final int tvName = 2131362558;

        public static final int tvNext = 2131362559;

        public static final int tvNotips = 2131362560;

        public static final int tvOnceActivationTip = 2131362561;

        public static final int tvPackageName = 2131362562;

        public static final int tvRandom = 2131362563;

        public static final int tvRomName = 2131362564;

        public static final int tvRomOtherInfo = 2131362565;

        public static final int tvSearch = 2131362566;

        public static final int tvSelectAll = 2131362567;

        public static final int tvSingleEnter = 2131362568;

        public static final int tvSingleVmSettings = 2131362569;

        public static final int tvSingleVmShutDown = 2131362570;

        public static final int tvSubTip = 2131362571;

        public static final int tvTagText = 2131362572;

        public static final int tvTime = 2131362573;

        public static final int tvTip = 2131362574;

        public static final int tvTitle = 2131362575;

        public static final int tvVersion = 2131362576;

        public static final int tvVip = 2131362676;

        public static final int tv_Captcha = 2131362577;

        public static final int tv_adb_ip_port = 2131362578;

        public static final int tv_boot_progress = 2131362579;

        public static final int tv_boot_tip = 2131362580;

        public static final int tv_custom_btn_text = 2131362584;

        public static final int tv_delete_btn = 2131362585;

        public static final int tv_down = 2131362586;

        public static final int tv_download_pause = 2131362587;

        public static final int tv_exit = 2131362590;

        public static final int tv_export = 2131362591;

        public static final int tv_forget_pwd = 2131362592;

        public static final int tv_import = 2131362593;

        public static final int tv_label_option_dpi = 2131362594;

        public static final int tv_label_option_refresh_rate = 2131362595;

        public static final int tv_label_option_resolution = 2131362596;

        public static final int tv_lgoin = 2131362597;

        public static final int tv_next = 2131362599;

        public static final int tv_notips = 2131362600;

        public static final int tv_open_developer_not_complete = 2131362601;

        public static final int tv_open_pair_code_not_complete = 2131362602;

        public static final int tv_open_wd_not_complete = 2131362603;

        public static final int tv_option_brand = 2131362604;

        public static final int tv_option_btname = 2131362605;

        public static final int tv_option_country = 2131362606;

        public static final int tv_option_device_info = 2131362607;

        public static final int tv_option_display = 2131362608;

        public static final int tv_option_joiner = 2131362609;

        public static final int tv_option_language = 2131362610;

        public static final int tv_option_model = 2131362611;

        public static final int tv_option_operator = 2131362612;

        public static final int tv_option_sensor = 2131362613;

        public static final int tv_option_wifiname = 2131362614;

        public static final int tv_pair_fail_tip = 2131362616;

        public static final int tv_pwdTips = 2131362619;

        public static final int tv_register = 2131362620;

        public static final int tv_romInstall = 2131362622;

        public static final int tv_rom_name = 2131362623;

        public static final int tv_rom_other_info = 2131362624;

        public static final int tv_search_keyword = 2131362626;

        public static final int tv_tag_text = 2131362627;

        public static final int tv_title_option_penetrate = 2131362630;

        public static final int tv_title_option_property = 2131362631;

        public static final int tv_verification_code = 2131362632;

        public static final int tv_verify_password = 2131362633;

        public static final int tv_wifi_connect_not_complete = 2131362634;

        public static final int unzip_logo = 2131362638;

        public static final int unzip_progress = 2131362639;

        public static final int viewPager = 2131362650;

        public static final int vmMenuBootView = 2131362659;

        public static final int vmosTitle = 2131362663;

        public static final int webView = 2131362666;

        private id() {}
    }

    public static final class color {
        public static final int theme_dark = 2131100314;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_loading = 2131230977;

        private drawable() {}
    }

    public static final class layout {
        public static final int activity_about_us = 2131558445;

        public static final int activity_activation = 2131558446;

        public static final int activity_activation_prepare_more = 2131558447;

        public static final int activity_activation_prepare_notice = 2131558448;

        public static final int activity_language = 2131558449;

        public static final int activity_login = 2131558450;

        public static final int activity_register = 2131558451;

        public static final int activity_resetpwd = 2131558452;

        public static final int activity_setting = 2131558453;

        public static final int activity_unzip_rom = 2131558454;

        public static final int activity_vmos_detail = 2131558455;

        public static final int biz_home_activity_support_room_list = 2131558456;

        public static final int biz_home_fragment = 2131558457;

        public static final int biz_home_rom_info_item = 2131558458;

        public static final int biz_home_rom_my_item = 2131558459;

        public static final int biz_home_rom_my_item1 = 2131558460;

        public static final int biz_my_fragment = 2131558461;

        public static final int dialog_fragment_import = 2131558480;

        public static final int dialog_fragment_import_progress = 2131558481;

        public static final int dialog_fragment_import_record = 2131558482;

        public static final int dialog_fragment_transfer_station = 2131558483;

        public static final int dialog_guide_add_vmos = 2131558484;

        public static final int dialog_vm_config = 2131558485;

        public static final int dialog_vm_edit_name = 2131558486;

        public static final int file_dialog_tab_textview_layout = 2131558488;

        public static final int fragment_common_tools_layout = 2131558489;

        public static final int item_apk = 2131558490;

        public static final int item_import_record = 2131558491;

        public static final int item_language = 2131558492;

        public static final int layout_file_dialog_title = 2131558493;

        public static final int layout_vm_menu = 2131558498;

        public static final int main_activity_main = 2131558504;

        public static final int notification_activation_prepare_state_collapse = 2131558554;

        public static final int notification_activation_prepare_state_expanded = 2131558555;

        public static final int simple_list_item_1 = 2131558574;

        public static final int vmos_item = 2131558593;

        public static final int web_activity = 2131558594;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_bnv_main = 2131623936;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689491;

        private mipmap() {}
    }

    public static final class string {
        public static final int com_crashlytics_android_build_id = 2131886174;

        public static final int gcm_defaultSenderId = 2131886274;

        public static final int google_api_key = 2131886276;

        public static final int google_app_id = 2131886277;

        public static final int google_crash_reporting_api_key = 2131886278;

        public static final int google_storage_bucket = 2131886279;

        public static final int project_id = 2131886429;

        private string() {}
    }
}
