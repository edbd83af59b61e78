package com.galtator.google.common_design;

public final class R {
    public static final class anim {
        public static final int activity_bottom_in_anim = 0x7f01000c;
        public static final int activity_bottom_out_anim = 0x7f01000d;
        public static final int anim_bottom_in = 0x7f01000e;
        public static final int anim_bottom_out = 0x7f01000f;
        public static final int anim_left_in = 0x7f010010;
        public static final int anim_left_out = 0x7f010011;
        public static final int anim_right_in = 0x7f010012;
        public static final int anim_right_out = 0x7f010013;
        public static final int anim_top_in = 0x7f010014;
        public static final int anim_top_out = 0x7f010015;
        public static final int bottom_in_anim = 0x7f010016;
        public static final int bottom_out_anim = 0x7f010017;
        public static final int dialog_enter = 0x7f010028;
        public static final int dialog_exit = 0x7f010029;
        private anim() {}
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 0x7f030000;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static final int preloaded_fonts = 0x7f030003;
        private array() {}
    }

    public static final class attr {
        public static final int animator_duration = 0x7f040035;
        public static final int center_color = 0x7f04009b;
        public static final int center_radius = 0x7f04009c;
        public static final int checked = 0x7f0400a2;
        public static final int civ_border_color = 0x7f0400c8;
        public static final int civ_border_overlay = 0x7f0400c9;
        public static final int civ_border_width = 0x7f0400ca;
        public static final int civ_circle_background_color = 0x7f0400cb;
        public static final int cpvBlockAngle = 0x7f040139;
        public static final int cpvCapRound = 0x7f04013a;
        public static final int cpvCirclePadding = 0x7f04013b;
        public static final int cpvDuration = 0x7f04013c;
        public static final int cpvLabelPaddingBottom = 0x7f04013d;
        public static final int cpvLabelPaddingLeft = 0x7f04013e;
        public static final int cpvLabelPaddingRight = 0x7f04013f;
        public static final int cpvLabelPaddingTop = 0x7f040140;
        public static final int cpvLabelText = 0x7f040141;
        public static final int cpvLabelTextColor = 0x7f040142;
        public static final int cpvLabelTextSize = 0x7f040143;
        public static final int cpvMax = 0x7f040144;
        public static final int cpvNormalColor = 0x7f040145;
        public static final int cpvProgress = 0x7f040146;
        public static final int cpvProgressColor = 0x7f040147;
        public static final int cpvShowLabel = 0x7f040148;
        public static final int cpvShowTick = 0x7f040149;
        public static final int cpvStartAngle = 0x7f04014a;
        public static final int cpvStrokeWidth = 0x7f04014b;
        public static final int cpvSweepAngle = 0x7f04014c;
        public static final int cpvTickOffsetAngle = 0x7f04014d;
        public static final int cpvTickSplitAngle = 0x7f04014e;
        public static final int cpvTurn = 0x7f04014f;
        public static final int dividerBottomPadding = 0x7f04016d;
        public static final int dividerLeftPadding = 0x7f040175;
        public static final int dividerRightPadding = 0x7f040177;
        public static final int dividerTopPadding = 0x7f040179;
        public static final int isIndicator = 0x7f040227;
        public static final int isTextBold = 0x7f04022b;
        public static final int labelBackground = 0x7f04024e;
        public static final int labelGravity = 0x7f040250;
        public static final int labelTextColor = 0x7f040252;
        public static final int labelTextHeight = 0x7f040253;
        public static final int labelTextPadding = 0x7f040254;
        public static final int labelTextPaddingBottom = 0x7f040255;
        public static final int labelTextPaddingLeft = 0x7f040256;
        public static final int labelTextPaddingRight = 0x7f040257;
        public static final int labelTextPaddingTop = 0x7f040258;
        public static final int labelTextSize = 0x7f040259;
        public static final int labelTextWidth = 0x7f04025a;
        public static final int lineMargin = 0x7f0402b5;
        public static final int maxColumns = 0x7f0402f8;
        public static final int maxLines = 0x7f0402fc;
        public static final int maxSelect = 0x7f0402fd;
        public static final int max_radius = 0x7f040300;
        public static final int minSelect = 0x7f040307;
        public static final int mvAnimDuration = 0x7f04032f;
        public static final int mvDirection = 0x7f040330;
        public static final int mvFont = 0x7f040331;
        public static final int mvGravity = 0x7f040332;
        public static final int mvInterval = 0x7f040333;
        public static final int mvSingleLine = 0x7f040334;
        public static final int mvTextColor = 0x7f040335;
        public static final int mvTextSize = 0x7f040336;
        public static final int quick_autoSize = 0x7f04037b;
        public static final int quick_bottomLineColor = 0x7f04037c;
        public static final int quick_circleColor = 0x7f04037d;
        public static final int quick_divideLineColor = 0x7f04037e;
        public static final int quick_divideLineWidth = 0x7f04037f;
        public static final int quick_isPwd = 0x7f040380;
        public static final int quick_maxCount = 0x7f040381;
        public static final int quick_psdType = 0x7f040382;
        public static final int quick_pwdRadius = 0x7f040383;
        public static final int quick_rectAngle = 0x7f040384;
        public static final int quick_textSize = 0x7f040385;
        public static final int selectType = 0x7f0403c0;
        public static final int singleLine = 0x7f04041d;
        public static final int space = 0x7f040424;
        public static final int speed = 0x7f040426;
        public static final int stackAnimationType = 0x7f040432;
        public static final int stackDuration = 0x7f040433;
        public static final int stackHeaderHeight = 0x7f040435;
        public static final int stackNumBottomShow = 0x7f040436;
        public static final int stackOverlapGaps = 0x7f040437;
        public static final int stackOverlapGapsCollapse = 0x7f040438;
        public static final int stroke_color_off = 0x7f04044a;
        public static final int stroke_color_on = 0x7f04044b;
        public static final int stroke_width = 0x7f04044c;
        public static final int text_color_off = 0x7f0404c0;
        public static final int text_color_on = 0x7f0404c1;
        public static final int text_off = 0x7f0404c2;
        public static final int text_on = 0x7f0404c3;
        public static final int text_show = 0x7f0404c4;
        public static final int text_size_off = 0x7f0404c5;
        public static final int text_size_on = 0x7f0404c6;
        public static final int thumb_color_off = 0x7f0404d6;
        public static final int thumb_color_on = 0x7f0404d7;
        public static final int thumb_height = 0x7f0404d8;
        public static final int thumb_padding = 0x7f0404d9;
        public static final int thumb_radius = 0x7f0404da;
        public static final int thumb_width = 0x7f0404db;
        public static final int title_bar_background = 0x7f0404f4;
        public static final int title_bar_bottom_line = 0x7f0404f5;
        public static final int title_bar_left_icon = 0x7f0404f6;
        public static final int title_bar_left_icon_visibility = 0x7f0404f7;
        public static final int title_bar_left_title = 0x7f0404f8;
        public static final int title_bar_left_title_style = 0x7f0404f9;
        public static final int title_bar_right_icon = 0x7f0404fa;
        public static final int title_bar_right_icon_height = 0x7f0404fb;
        public static final int title_bar_right_icon_width = 0x7f0404fc;
        public static final int title_bar_right_title = 0x7f0404fd;
        public static final int title_bar_right_title_color = 0x7f0404fe;
        public static final int track_color_off = 0x7f040515;
        public static final int track_color_on = 0x7f040516;
        public static final int track_height = 0x7f040517;
        public static final int track_radius = 0x7f040518;
        public static final int wave_duration = 0x7f040538;
        public static final int wave_interval_time = 0x7f040539;
        public static final int wave_width = 0x7f04053a;
        public static final int wordMargin = 0x7f040545;
        private attr() {}
    }

    public static final class color {
        public static final int bg_active = 0x7f060028;
        public static final int bg_background = 0x7f060029;
        public static final int bg_surface = 0x7f06002a;
        public static final int colorOnPrimary = 0x7f06003a;
        public static final int colorPrimary = 0x7f06003b;
        public static final int colorPrimaryDark = 0x7f06003c;
        public static final int colorPrimaryVariant = 0x7f06003d;
        public static final int color_CCCCCC = 0x7f06003e;
        public static final int color_activate_notification_text = 0x7f06003f;
        public static final int common_black = 0x7f060040;
        public static final int fg_contrast = 0x7f06006d;
        public static final int fg_default = 0x7f06006e;
        public static final int fg_disabled = 0x7f06006f;
        public static final int fg_down = 0x7f060070;
        public static final int fg_error = 0x7f060071;
        public static final int fg_online = 0x7f060072;
        public static final int fg_primary = 0x7f060073;
        public static final int fg_secondary = 0x7f060074;
        public static final int fg_warn = 0x7f060075;
        public static final int grey = 0x7f060078;
        public static final int line_outline = 0x7f06007b;
        public static final int line_seprator = 0x7f06007c;
        public static final int linear_mask_content_0 = 0x7f06007d;
        public static final int linear_mask_content_100 = 0x7f06007e;
        public static final int linear_mask_dark_0 = 0x7f06007f;
        public static final int linear_mask_dark_100 = 0x7f060080;
        public static final int linear_mask_text_0 = 0x7f060081;
        public static final int linear_mask_text_100 = 0x7f060082;
        public static final int linear_mask_white_0 = 0x7f060083;
        public static final int linear_mask_white_100 = 0x7f060084;
        public static final int sys_accent_50 = 0x7f06029b;
        public static final int sys_bg_0 = 0x7f060279;
        public static final int sys_bg_10 = 0x7f06027a;
        public static final int sys_bg_100 = 0x7f06027b;
        public static final int sys_bg_20 = 0x7f06027c;
        public static final int sys_bg_30 = 0x7f06027d;
        public static final int sys_bg_40 = 0x7f06027e;
        public static final int sys_bg_50 = 0x7f06027f;
        public static final int sys_bg_60 = 0x7f060280;
        public static final int sys_bg_70 = 0x7f060281;
        public static final int sys_blue_0 = 0x7f060282;
        public static final int sys_blue_100 = 0x7f060283;
        public static final int sys_blue_50 = 0x7f060284;
        public static final int sys_green_50 = 0x7f060285;
        public static final int sys_line_20 = 0x7f060286;
        public static final int sys_line_30 = 0x7f060287;
        public static final int sys_line_70 = 0x7f060288;
        public static final int sys_line_80 = 0x7f060289;
        public static final int sys_primary_50 = 0x7f06028a;
        public static final int sys_red_50 = 0x7f06028b;
        public static final int sys_yellow_50 = 0x7f06028c;
        public static final int text_active = 0x7f060290;
        public static final int text_contrast = 0x7f060291;
        public static final int text_primary = 0x7f060292;
        public static final int text_secondary = 0x7f060293;
        public static final int text_white = 0x7f060294;
        public static final int transparent = 0x7f060297;
        public static final int white = 0x7f060298;
        public static final int yellow = 0x7f060299;
        private color() {}
    }

    public static final class drawable {
        public static final int bg_bbs_top_search_edit = 0x7f08005a;
        public static final int bg_common_progress = 0x7f08005b;
        public static final int bg_edit_normal = 0x7f08005c;
        public static final int bg_vmos_set_dialog = 0x7f08005d;
        public static final int bg_vmos_set_dialog_no_stroke = 0x7f08005e;
        public static final int btn_operator_normal = 0x7f080063;
        public static final int but_select_bg_blue = 0x7f080068;
        public static final int but_select_bg_while = 0x7f080069;
        public static final int cb_select_nor = 0x7f08006a;
        public static final int cb_select_sel = 0x7f08006b;
        public static final int checkbox_style = 0x7f08006c;
        public static final int common_bg_bottom_left_rounded_box_nor = 0x7f08006d;
        public static final int common_bg_bottom_left_rounded_box_sel = 0x7f08006e;
        public static final int common_bg_bottom_left_rounded_box_selector = 0x7f08006f;
        public static final int common_bg_bottom_right_rounded_box_nor = 0x7f080070;
        public static final int common_bg_bottom_right_rounded_box_sel = 0x7f080071;
        public static final int common_bg_bottom_right_rounded_box_selector = 0x7f080072;
        public static final int common_bg_dialog_loading = 0x7f080073;
        public static final int common_bg_rounded_box = 0x7f080074;
        public static final int common_bg_shape_dialog_bottom = 0x7f080075;
        public static final int common_bottom_dialog_shape = 0x7f080076;
        public static final int common_btn_selector = 0x7f080077;
        public static final int common_default_label_bg = 0x7f080078;
        public static final int common_dialog_center_cancel_bg = 0x7f080079;
        public static final int common_dialog_center_confirm_bg = 0x7f08007a;
        public static final int common_dialog_lock_close = 0x7f08007b;
        public static final int common_dialog_unlock_shape = 0x7f08007c;
        public static final int common_horizontal_divider_line = 0x7f08007d;
        public static final int common_icon_reddot_notext_12dp = 0x7f08007e;
        public static final int common_indicator_explore = 0x7f08007f;
        public static final int common_item_bg_rip = 0x7f080080;
        public static final int common_point_off = 0x7f080081;
        public static final int common_point_on = 0x7f080082;
        public static final int common_point_style = 0x7f080083;
        public static final int common_shadow_bottom = 0x7f080084;
        public static final int common_shape_btn_nol = 0x7f080085;
        public static final int common_shape_btn_sel = 0x7f080086;
        public static final int common_snack_bar_bg = 0x7f080087;
        public static final int common_switch_off = 0x7f080088;
        public static final int common_switch_on = 0x7f080089;
        public static final int common_switch_selector = 0x7f08008a;
        public static final int design_cursor = 0x7f08008b;
        public static final int division_line = 0x7f080091;
        public static final int gradient_progress = 0x7f080093;
        public static final int home_add = 0x7f080094;
        public static final int home_add_vm_download_first_progress = 0x7f080095;
        public static final int home_add_vm_download_progress = 0x7f080096;
        public static final int home_add_vm_list_item_bg = 0x7f080097;
        public static final int home_bg_add_vm_dot_border = 0x7f080098;
        public static final int home_bg_white_full_corner_grey_stroke = 0x7f080099;
        public static final int home_bg_white_full_corner_orange_stroke = 0x7f08009a;
        public static final int home_start_icon = 0x7f08009b;
        public static final int ic_about = 0x7f08009c;
        public static final int ic_activate = 0x7f08009d;
        public static final int ic_apk = 0x7f08009e;
        public static final int ic_black_history = 0x7f08009f;
        public static final int ic_close = 0x7f0800a7;
        public static final int ic_common_back = 0x7f0800a8;
        public static final int ic_common_back2 = 0x7f0800a9;
        public static final int ic_down = 0x7f0800aa;
        public static final int ic_down_failed = 0x7f0800ab;
        public static final int ic_edit = 0x7f0800ac;
        public static final int ic_email = 0x7f0800ad;
        public static final int ic_file = 0x7f0800ae;
        public static final int ic_history = 0x7f0800b0;
        public static final int ic_language = 0x7f0800b2;
        public static final int ic_main_menu_profile_selected = 0x7f0800b6;
        public static final int ic_main_menu_profile_unselected = 0x7f0800b7;
        public static final int ic_main_menu_vm_selected = 0x7f0800b8;
        public static final int ic_main_menu_vm_unselected = 0x7f0800b9;
        public static final int ic_more = 0x7f0800ba;
        public static final int ic_new = 0x7f0800bf;
        public static final int ic_notice = 0x7f0800c0;
        public static final int ic_pause = 0x7f0800c1;
        public static final int ic_resume = 0x7f0800c2;
        public static final int ic_search = 0x7f0800c3;
        public static final int ic_select = 0x7f0800c4;
        public static final int ic_select1 = 0x7f0800c5;
        public static final int ic_select_no = 0x7f0800c6;
        public static final int ic_single_vm_enter = 0x7f0800c7;
        public static final int ic_single_vm_settings = 0x7f0800c8;
        public static final int ic_single_vm_shut_down = 0x7f0800c9;
        public static final int ic_vm_list_double_column = 0x7f0800ca;
        public static final int ic_vm_list_single_column = 0x7f0800cb;
        public static final int ic_vm_list_triple_column = 0x7f0800cc;
        public static final int icon_success = 0x7f0800cd;
        public static final int progress = 0x7f0800f8;
        public static final int right_arrow_white = 0x7f0800f9;
        public static final int shape_switch_thumb = 0x7f0800fa;
        public static final int shape_switch_track_close = 0x7f0800fb;
        public static final int shape_switch_track_open = 0x7f0800fc;
        public static final int shape_switch_track_selector = 0x7f0800fd;
        public static final int sl_main_menu_profile = 0x7f0800ff;
        public static final int sl_main_menu_vm = 0x7f080100;
        private drawable() {}
    }

    public static final class font {
        public static final int quicksand_bold = 0x7f090000;
        public static final int quicksand_medium = 0x7f090001;
        private font() {}
    }

    public static final class id {
        public static final int MULTI = 0x7f0a000a;
        public static final int NONE = 0x7f0a000b;
        public static final int SINGLE = 0x7f0a0015;
        public static final int SINGLE_IRREVOCABLY = 0x7f0a0016;
        public static final int block = 0x7f0a0071;
        public static final int bottomLine = 0x7f0a0077;
        public static final int bottom_to_top = 0x7f0a007d;
        public static final int center = 0x7f0a00af;
        public static final int fill_parent = 0x7f0a0139;
        public static final int gone = 0x7f0a0150;
        public static final int invisible = 0x7f0a0172;
        public static final int left = 0x7f0a01ac;
        public static final int left_to_right = 0x7f0a01b0;
        public static final int match_parent = 0x7f0a01cb;
        public static final int right = 0x7f0a0251;
        public static final int right_to_left = 0x7f0a0257;
        public static final int top_to_bottom = 0x7f0a02ea;
        public static final int visible = 0x7f0a0361;
        public static final int weChat = 0x7f0a0369;
        public static final int wrap_content = 0x7f0a036f;
        private id() {}
    }

    public static final class mipmap {
        public static final int app_icon_app = 0x7f0f0000;
        public static final int btn_select_bg = 0x7f0f0001;
        public static final int common_loading = 0x7f0f0002;
        public static final int home_add_vm = 0x7f0f0003;
        public static final int home_more = 0x7f0f0004;
        public static final int home_vmos_pro_title_logo = 0x7f0f0005;
        public static final int ic_export = 0x7f0f0006;
        public static final int ic_filedialog_import = 0x7f0f0007;
        public static final int icon_head = 0x7f0f0008;
        public static final int img_top_bg = 0x7f0f0009;
        public static final int input_close = 0x7f0f000a;
        public static final int logo = 0x7f0f000b;
        public static final int logo_white = 0x7f0f000c;
        public static final int secret_pwd = 0x7f0f000d;
        public static final int show_pwd = 0x7f0f000e;
        public static final int vmos_background = 0x7f0f0011;
        public static final int vmos_pro_icon = 0x7f0f0012;
        private mipmap() {}
    }

    public static final class style {
        public static final int Body_Medium = 0x7f13010e;
        public static final int Body_SemiBold = 0x7f13010f;
        public static final int Callout_Medium = 0x7f130110;
        public static final int Callout_SemiBold = 0x7f130111;
        public static final int Caption_Medium = 0x7f130112;
        public static final int Headline_Bold = 0x7f130117;
        public static final int Headline_Medium = 0x7f130118;
        public static final int LargeTitle_Bold = 0x7f130119;
        public static final int Normal_dialog = 0x7f13012d;
        public static final int SplashTheme = 0x7f130181;
        public static final int Subheadline_Bold = 0x7f130182;
        public static final int TabTextSize13sp = 0x7f130183;
        public static final int TabTextSize17sp = 0x7f130184;
        public static final int Theme_CommonTheme = 0x7f130223;
        public static final int Theme_TranslucentBgTheme = 0x7f130273;
        public static final int Theme_TransparentBgTheme = 0x7f130274;
        public static final int Theme_Vmos = 0x7f130275;
        public static final int Theme_Vmos_Fullscreen = 0x7f130276;
        public static final int Theme_Vmos_NotTitle = 0x7f130277;
        public static final int Title1_Bold = 0x7f1302dc;
        public static final int Title2_Bold = 0x7f1302dd;
        public static final int Title3_Bold = 0x7f1302de;
        public static final int Title3_Medium = 0x7f1302df;
        public static final int VmosTheme = 0x7f1302e0;
        public static final int VmosToolbar = 0x7f1302e1;
        public static final int WindowEnterDialogStyle = 0x7f13043e;
        public static final int activity_bottom_in_out_anim = 0x7f130440;
        public static final int bottom_dialog = 0x7f130441;
        public static final int dialog_bottom_in_out_anim = 0x7f130442;
        public static final int dialog_full_screen = 0x7f130443;
        public static final int editext_option = 0x7f130444;
        public static final int loading_dialog = 0x7f130445;
        public static final int login_normal_dialog = 0x7f130446;
        public static final int tab_layout_text = 0x7f130447;
        public static final int tab_style = 0x7f130448;
        public static final int textview_option_edit_label = 0x7f130449;
        private style() {}
    }

    public static final class styleable {
        public static final int BaseSwitch_animator_duration = 0x00000000;
        public static final int BaseSwitch_checked = 0x00000001;
        public static final int BaseSwitch_stroke_color_off = 0x00000002;
        public static final int BaseSwitch_stroke_color_on = 0x00000003;
        public static final int BaseSwitch_stroke_width = 0x00000004;
        public static final int BaseSwitch_text_color_off = 0x00000005;
        public static final int BaseSwitch_text_color_on = 0x00000006;
        public static final int BaseSwitch_text_off = 0x00000007;
        public static final int BaseSwitch_text_on = 0x00000008;
        public static final int BaseSwitch_text_show = 0x00000009;
        public static final int BaseSwitch_text_size_off = 0x0000000a;
        public static final int BaseSwitch_text_size_on = 0x0000000b;
        public static final int BaseSwitch_thumb_color_off = 0x0000000c;
        public static final int BaseSwitch_thumb_color_on = 0x0000000d;
        public static final int BaseSwitch_track_color_off = 0x0000000e;
        public static final int BaseSwitch_track_color_on = 0x0000000f;
        public static final int CardStackView_stackAnimationType = 0x00000000;
        public static final int CardStackView_stackDuration = 0x00000001;
        public static final int CardStackView_stackHeaderHeight = 0x00000002;
        public static final int CardStackView_stackNumBottomShow = 0x00000003;
        public static final int CardStackView_stackOverlapGaps = 0x00000004;
        public static final int CardStackView_stackOverlapGapsCollapse = 0x00000005;
        public static final int CircleImageView_civ_border_color = 0x00000000;
        public static final int CircleImageView_civ_border_overlay = 0x00000001;
        public static final int CircleImageView_civ_border_width = 0x00000002;
        public static final int CircleImageView_civ_circle_background_color = 0x00000003;
        public static final int CircleProgressView_cpvBlockAngle = 0x00000000;
        public static final int CircleProgressView_cpvCapRound = 0x00000001;
        public static final int CircleProgressView_cpvCirclePadding = 0x00000002;
        public static final int CircleProgressView_cpvDuration = 0x00000003;
        public static final int CircleProgressView_cpvLabelPaddingBottom = 0x00000004;
        public static final int CircleProgressView_cpvLabelPaddingLeft = 0x00000005;
        public static final int CircleProgressView_cpvLabelPaddingRight = 0x00000006;
        public static final int CircleProgressView_cpvLabelPaddingTop = 0x00000007;
        public static final int CircleProgressView_cpvLabelText = 0x00000008;
        public static final int CircleProgressView_cpvLabelTextColor = 0x00000009;
        public static final int CircleProgressView_cpvLabelTextSize = 0x0000000a;
        public static final int CircleProgressView_cpvMax = 0x0000000b;
        public static final int CircleProgressView_cpvNormalColor = 0x0000000c;
        public static final int CircleProgressView_cpvProgress = 0x0000000d;
        public static final int CircleProgressView_cpvProgressColor = 0x0000000e;
        public static final int CircleProgressView_cpvShowLabel = 0x0000000f;
        public static final int CircleProgressView_cpvShowTick = 0x00000010;
        public static final int CircleProgressView_cpvStartAngle = 0x00000011;
        public static final int CircleProgressView_cpvStrokeWidth = 0x00000012;
        public static final int CircleProgressView_cpvSweepAngle = 0x00000013;
        public static final int CircleProgressView_cpvTickOffsetAngle = 0x00000014;
        public static final int CircleProgressView_cpvTickSplitAngle = 0x00000015;
        public static final int CircleProgressView_cpvTurn = 0x00000016;
        public static final int CustomLinearLayoutCompat_dividerBottomPadding = 0x00000000;
        public static final int CustomLinearLayoutCompat_dividerLeftPadding = 0x00000001;
        public static final int CustomLinearLayoutCompat_dividerRightPadding = 0x00000002;
        public static final int CustomLinearLayoutCompat_dividerTopPadding = 0x00000003;
        public static final int LSwitch_thumb_height = 0x00000000;
        public static final int LSwitch_thumb_padding = 0x00000001;
        public static final int LSwitch_thumb_radius = 0x00000002;
        public static final int LSwitch_thumb_width = 0x00000003;
        public static final int LSwitch_track_height = 0x00000004;
        public static final int LSwitch_track_radius = 0x00000005;
        public static final int LabelsView_isIndicator = 0x00000000;
        public static final int LabelsView_isTextBold = 0x00000001;
        public static final int LabelsView_labelBackground = 0x00000002;
        public static final int LabelsView_labelGravity = 0x00000003;
        public static final int LabelsView_labelTextColor = 0x00000004;
        public static final int LabelsView_labelTextHeight = 0x00000005;
        public static final int LabelsView_labelTextPadding = 0x00000006;
        public static final int LabelsView_labelTextPaddingBottom = 0x00000007;
        public static final int LabelsView_labelTextPaddingLeft = 0x00000008;
        public static final int LabelsView_labelTextPaddingRight = 0x00000009;
        public static final int LabelsView_labelTextPaddingTop = 0x0000000a;
        public static final int LabelsView_labelTextSize = 0x0000000b;
        public static final int LabelsView_labelTextWidth = 0x0000000c;
        public static final int LabelsView_lineMargin = 0x0000000d;
        public static final int LabelsView_maxColumns = 0x0000000e;
        public static final int LabelsView_maxLines = 0x0000000f;
        public static final int LabelsView_maxSelect = 0x00000010;
        public static final int LabelsView_minSelect = 0x00000011;
        public static final int LabelsView_selectType = 0x00000012;
        public static final int LabelsView_singleLine = 0x00000013;
        public static final int LabelsView_wordMargin = 0x00000014;
        public static final int MarqueeTextView_space = 0x00000000;
        public static final int MarqueeTextView_speed = 0x00000001;
        public static final int MarqueeViewStyle_mvAnimDuration = 0x00000000;
        public static final int MarqueeViewStyle_mvDirection = 0x00000001;
        public static final int MarqueeViewStyle_mvFont = 0x00000002;
        public static final int MarqueeViewStyle_mvGravity = 0x00000003;
        public static final int MarqueeViewStyle_mvInterval = 0x00000004;
        public static final int MarqueeViewStyle_mvSingleLine = 0x00000005;
        public static final int MarqueeViewStyle_mvTextColor = 0x00000006;
        public static final int MarqueeViewStyle_mvTextSize = 0x00000007;
        public static final int PayPwdInputView_quick_autoSize = 0x00000000;
        public static final int PayPwdInputView_quick_bottomLineColor = 0x00000001;
        public static final int PayPwdInputView_quick_circleColor = 0x00000002;
        public static final int PayPwdInputView_quick_divideLineColor = 0x00000003;
        public static final int PayPwdInputView_quick_divideLineWidth = 0x00000004;
        public static final int PayPwdInputView_quick_isPwd = 0x00000005;
        public static final int PayPwdInputView_quick_maxCount = 0x00000006;
        public static final int PayPwdInputView_quick_psdType = 0x00000007;
        public static final int PayPwdInputView_quick_pwdRadius = 0x00000008;
        public static final int PayPwdInputView_quick_rectAngle = 0x00000009;
        public static final int PayPwdInputView_quick_textSize = 0x0000000a;
        public static final int TitleBarLayout_title_bar_background = 0x00000000;
        public static final int TitleBarLayout_title_bar_bottom_line = 0x00000001;
        public static final int TitleBarLayout_title_bar_left_icon = 0x00000002;
        public static final int TitleBarLayout_title_bar_left_icon_visibility = 0x00000003;
        public static final int TitleBarLayout_title_bar_left_title = 0x00000004;
        public static final int TitleBarLayout_title_bar_left_title_style = 0x00000005;
        public static final int TitleBarLayout_title_bar_right_icon = 0x00000006;
        public static final int TitleBarLayout_title_bar_right_icon_height = 0x00000007;
        public static final int TitleBarLayout_title_bar_right_icon_width = 0x00000008;
        public static final int TitleBarLayout_title_bar_right_title = 0x00000009;
        public static final int TitleBarLayout_title_bar_right_title_color = 0x0000000a;
        public static final int WaveView_center_color = 0x00000000;
        public static final int WaveView_center_radius = 0x00000001;
        public static final int WaveView_max_radius = 0x00000002;
        public static final int WaveView_wave_duration = 0x00000003;
        public static final int WaveView_wave_interval_time = 0x00000004;
        public static final int WaveView_wave_width = 0x00000005;
        public static final int[] BaseSwitch = {
            0x7f040035, 0x7f0400a2, 0x7f04044a, 0x7f04044b,
            0x7f04044c, 0x7f0404c0, 0x7f0404c1, 0x7f0404c2,
            0x7f0404c3, 0x7f0404c4, 0x7f0404c5, 0x7f0404c6,
            0x7f0404d6, 0x7f0404d7, 0x7f040515, 0x7f040516
        };
        public static final int[] CardStackView = {
            0x7f040432, 0x7f040433, 0x7f040435, 0x7f040436,
            0x7f040437, 0x7f040438
        };
        public static final int[] CircleImageView = {
            0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f0400cb
        };
        public static final int[] CircleProgressView = {
            0x7f040139, 0x7f04013a, 0x7f04013b, 0x7f04013c,
            0x7f04013d, 0x7f04013e, 0x7f04013f, 0x7f040140,
            0x7f040141, 0x7f040142, 0x7f040143, 0x7f040144,
            0x7f040145, 0x7f040146, 0x7f040147, 0x7f040148,
            0x7f040149, 0x7f04014a, 0x7f04014b, 0x7f04014c,
            0x7f04014d, 0x7f04014e, 0x7f04014f
        };
        public static final int[] CustomLinearLayoutCompat = {
            0x7f04016d, 0x7f040175, 0x7f040177, 0x7f040179
        };
        public static final int[] LSwitch = {
            0x7f0404d8, 0x7f0404d9, 0x7f0404da, 0x7f0404db,
            0x7f040517, 0x7f040518
        };
        public static final int[] LabelsView = {
            0x7f040227, 0x7f04022b, 0x7f04024e, 0x7f040250,
            0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255,
            0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259,
            0x7f04025a, 0x7f0402b5, 0x7f0402f8, 0x7f0402fc,
            0x7f0402fd, 0x7f040307, 0x7f0403c0, 0x7f04041d,
            0x7f040545
        };
        public static final int[] MarqueeTextView = {
            0x7f040424, 0x7f040426
        };
        public static final int[] MarqueeViewStyle = {
            0x7f04032f, 0x7f040330, 0x7f040331, 0x7f040332,
            0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336
        };
        public static final int[] PayPwdInputView = {
            0x7f04037b, 0x7f04037c, 0x7f04037d, 0x7f04037e,
            0x7f04037f, 0x7f040380, 0x7f040381, 0x7f040382,
            0x7f040383, 0x7f040384, 0x7f040385
        };
        public static final int[] TitleBarLayout = {
            0x7f0404f4, 0x7f0404f5, 0x7f0404f6, 0x7f0404f7,
            0x7f0404f8, 0x7f0404f9, 0x7f0404fa, 0x7f0404fb,
            0x7f0404fc, 0x7f0404fd, 0x7f0404fe
        };
        public static final int[] WaveView = {
            0x7f04009b, 0x7f04009c, 0x7f040300, 0x7f040538,
            0x7f040539, 0x7f04053a
        };
        private styleable() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f150001;
        public static final int data_extraction_rules = 0x7f150002;
        private xml() {}
    }
}
