package com.huawei.hms.ads.interstitial;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int hiad_adId = 2130968845;
        public static final int hiad_bannerSize = 2130968846;
        public static final int hiad_roundCorner = 2130968851;

        private attr() {
        }
    }

    public static final class color {
        public static final int emui_color_bg = 2131099787;
        public static final int hiad_0_percent_black = 2131099797;
        public static final int hiad_10_percent_black = 2131099798;
        public static final int hiad_10_percent_white = 2131099799;
        public static final int hiad_15_percent_white = 2131099800;
        public static final int hiad_20_percent_black = 2131099801;
        public static final int hiad_25_percent_white = 2131099802;
        public static final int hiad_30_percent_black = 2131099803;
        public static final int hiad_30_percent_white = 2131099804;
        public static final int hiad_40_percent_white = 2131099805;
        public static final int hiad_50_percent_black = 2131099806;
        public static final int hiad_50_percent_white = 2131099807;
        public static final int hiad_60_percent_black = 2131099808;
        public static final int hiad_70_percent_black = 2131099809;
        public static final int hiad_80_percent_black = 2131099810;
        public static final int hiad_80_percent_white = 2131099811;
        public static final int hiad_activie_app_desc_color = 2131099812;
        public static final int hiad_app_down_installing_bg = 2131099813;
        public static final int hiad_app_down_installing_stroke = 2131099814;
        public static final int hiad_app_down_installing_text = 2131099815;
        public static final int hiad_app_down_processing_backgroud = 2131099816;
        public static final int hiad_app_down_processing_progress = 2131099817;
        public static final int hiad_app_down_processing_text = 2131099818;
        public static final int hiad_app_text_color = 2131099819;
        public static final int hiad_continue_play_btn_text = 2131099822;
        public static final int hiad_dialog_gray_10 = 2131099823;
        public static final int hiad_down_normal_bg = 2131099824;
        public static final int hiad_down_normal_bg_press = 2131099825;
        public static final int hiad_down_normal_stroke = 2131099826;
        public static final int hiad_down_normal_text = 2131099827;
        public static final int hiad_emui_8_btn_color = 2131099830;
        public static final int hiad_emui_9_btn_color = 2131099831;
        public static final int hiad_emui_accent = 2131099832;
        public static final int hiad_emui_black = 2131099833;
        public static final int hiad_emui_color_1 = 2131099834;
        public static final int hiad_emui_color_10 = 2131099835;
        public static final int hiad_emui_color_11 = 2131099836;
        public static final int hiad_emui_color_2 = 2131099837;
        public static final int hiad_emui_color_3 = 2131099838;
        public static final int hiad_emui_color_4 = 2131099839;
        public static final int hiad_emui_color_5 = 2131099840;
        public static final int hiad_emui_color_6 = 2131099841;
        public static final int hiad_emui_color_7 = 2131099842;
        public static final int hiad_emui_color_8 = 2131099843;
        public static final int hiad_emui_color_9 = 2131099844;
        public static final int hiad_emui_color_gray_1 = 2131099845;
        public static final int hiad_emui_color_gray_10 = 2131099846;
        public static final int hiad_emui_color_gray_2 = 2131099847;
        public static final int hiad_emui_color_gray_3 = 2131099848;
        public static final int hiad_emui_color_gray_4 = 2131099849;
        public static final int hiad_emui_color_gray_5 = 2131099850;
        public static final int hiad_emui_color_gray_6 = 2131099851;
        public static final int hiad_emui_color_gray_7 = 2131099852;
        public static final int hiad_emui_color_gray_8 = 2131099853;
        public static final int hiad_emui_color_gray_9 = 2131099854;
        public static final int hiad_emui_functional_blue = 2131099855;
        public static final int hiad_emui_functional_green = 2131099856;
        public static final int hiad_emui_functional_red = 2131099857;
        public static final int hiad_emui_primary = 2131099858;
        public static final int hiad_emui_white = 2131099859;
        public static final int hiad_landing_app_down_normal_bg = 2131099860;
        public static final int hiad_landing_app_down_normal_bg_pressed = 2131099861;
        public static final int hiad_open_btn_normal_bg = 2131099862;
        public static final int hiad_open_btn_pressed_bg = 2131099863;
        public static final int hiad_seekbar_thumb_edge_color = 2131099864;
        public static final int hiad_text_color_ad_hiden = 2131099865;
        public static final int hiad_text_shadow_color = 2131099866;
        public static final int hiad_transparent = 2131099867;
        public static final int hiad_video_buffer_progress_end = 2131099868;
        public static final int hiad_video_buffer_progress_start = 2131099869;
        public static final int hiad_video_progress_bg = 2131099870;
        public static final int hiad_video_progress_blue = 2131099871;
        public static final int hiad_video_progress_buffer = 2131099872;
        public static final int hiad_video_time_txt = 2131099873;
        public static final int hiad_whythisad_btn_fb_bg_normal_color = 2131099874;
        public static final int hiad_whythisad_btn_fb_bg_special_color = 2131099875;
        public static final int hiad_whythisad_btn_fb_text_color = 2131099876;
        public static final int hiad_whythisad_btn_hide_text_color = 2131099877;
        public static final int hiad_whythisad_btn_why_text_color = 2131099878;
        public static final int hiad_whythisad_normal_bg = 2131099879;
        public static final int hiad_whythisad_normal_bg_pressed = 2131099880;
        public static final int hiad_whythisad_root_bg = 2131099881;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hiad_10_dp = 2131165354;
        public static final int hiad_12_dp = 2131165355;
        public static final int hiad_14_dp = 2131165356;
        public static final int hiad_16_dp = 2131165357;
        public static final int hiad_17_dp = 2131165358;
        public static final int hiad_1_dp = 2131165360;
        public static final int hiad_20_dp = 2131165361;
        public static final int hiad_22_dp = 2131165362;
        public static final int hiad_24_dp = 2131165363;
        public static final int hiad_2_dp = 2131165364;
        public static final int hiad_32_dp = 2131165365;
        public static final int hiad_36_dp = 2131165366;
        public static final int hiad_3_dp = 2131165367;
        public static final int hiad_40_dp = 2131165368;
        public static final int hiad_48_dp = 2131165369;
        public static final int hiad_4_dp = 2131165370;
        public static final int hiad_54_dp = 2131165371;
        public static final int hiad_56_dp = 2131165372;
        public static final int hiad_66_dp = 2131165374;
        public static final int hiad_6_dp = 2131165375;
        public static final int hiad_72_dp = 2131165376;
        public static final int hiad_7_dp = 2131165377;
        public static final int hiad_8_dp = 2131165378;
        public static final int hiad_ad_label_margin_bottom = 2131165379;
        public static final int hiad_ad_label_margin_start = 2131165380;
        public static final int hiad_ad_label_text_size = 2131165381;
        public static final int hiad_alert_msg_margin_b = 2131165382;
        public static final int hiad_app_detail_height = 2131165383;
        public static final int hiad_app_detail_padding = 2131165384;
        public static final int hiad_app_download_height = 2131165385;
        public static final int hiad_app_download_padding = 2131165386;
        public static final int hiad_app_download_width = 2131165387;
        public static final int hiad_app_icon_size = 2131165388;
        public static final int hiad_app_permission_width = 2131165389;
        public static final int hiad_download_bar_height = 2131165390;
        public static final int hiad_download_bar_item_icon_size = 2131165391;
        public static final int hiad_download_bar_item_min_text = 2131165392;
        public static final int hiad_download_bar_item_text = 2131165393;
        public static final int hiad_download_button_radius = 2131165394;
        public static final int hiad_download_button_stroke_processing_width = 2131165395;
        public static final int hiad_download_button_stroke_width = 2131165396;
        public static final int hiad_emui_master_body_1 = 2131165398;
        public static final int hiad_emui_master_body_2 = 2131165399;
        public static final int hiad_emui_master_caption_1 = 2131165400;
        public static final int hiad_emui_master_caption_2 = 2131165401;
        public static final int hiad_emui_master_display_1 = 2131165402;
        public static final int hiad_emui_master_display_2 = 2131165403;
        public static final int hiad_emui_master_display_3 = 2131165404;
        public static final int hiad_emui_master_display_4 = 2131165405;
        public static final int hiad_emui_master_display_5 = 2131165406;
        public static final int hiad_emui_master_subtitle = 2131165407;
        public static final int hiad_emui_master_title_1 = 2131165408;
        public static final int hiad_emui_master_title_2 = 2131165409;
        public static final int hiad_extand_download_button_radius = 2131165410;
        public static final int hiad_linespacing_l = 2131165411;
        public static final int hiad_linespacing_m = 2131165412;
        public static final int hiad_linespacing_s = 2131165413;
        public static final int hiad_margin_l = 2131165414;
        public static final int hiad_margin_m = 2131165415;
        public static final int hiad_margin_s = 2131165416;
        public static final int hiad_margin_xl = 2131165417;
        public static final int hiad_margin_xs = 2131165418;
        public static final int hiad_native_video_play_btn_h = 2131165422;
        public static final int hiad_native_video_play_btn_w = 2131165423;
        public static final int hiad_non_wifi_alert_msg_text_margin_side = 2131165424;
        public static final int hiad_non_wifi_alert_msg_text_size = 2131165425;
        public static final int hiad_non_wifi_play_button_h = 2131165426;
        public static final int hiad_non_wifi_play_button_w = 2131165427;
        public static final int hiad_padding_l = 2131165428;
        public static final int hiad_padding_m = 2131165429;
        public static final int hiad_padding_s = 2131165430;
        public static final int hiad_padding_xl = 2131165431;
        public static final int hiad_padding_xs = 2131165432;
        public static final int hiad_page_margin_side = 2131165433;
        public static final int hiad_radius_l = 2131165434;
        public static final int hiad_radius_m = 2131165435;
        public static final int hiad_radius_s = 2131165436;
        public static final int hiad_reward_button_height = 2131165437;
        public static final int hiad_text_12_sp = 2131165438;
        public static final int hiad_text_13_sp = 2131165439;
        public static final int hiad_text_14_sp = 2131165440;
        public static final int hiad_text_15_sp = 2131165441;
        public static final int hiad_text_16_sp = 2131165442;
        public static final int hiad_text_18_sp = 2131165443;
        public static final int hiad_text_9_sp = 2131165444;
        public static final int hiad_video_buffering_w = 2131165445;
        public static final int hiad_video_play_time_marge_l = 2131165446;
        public static final int hiad_video_progressbar_h = 2131165447;
        public static final int hiad_video_sound_toggle_h = 2131165448;
        public static final int hiad_video_sound_toggle_w = 2131165449;
        public static final int hiad_video_time_margin_b = 2131165450;
        public static final int hiad_video_total_time_marge_r = 2131165451;
        public static final int hiad_wifi_preload_label_v_m = 2131165452;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hiad_choices_whythisad_info = 2131231054;
        public static final int hiad_choices_whythisad_x = 2131231055;

        private drawable() {
        }
    }

    public static final class id {
        public static final int hiad_id_video_texture_view = 2131296736;

        private id() {
        }
    }

    public static final class layout {
        public static final int hiad_view_video = 2131492966;

        private layout() {
        }
    }

    public static final class plurals {
        public static final int hiad_dismiss_dilaog = 2131623936;
        public static final int hiad_no_prompt_in_days = 2131623937;
        public static final int hiad_reward_countdown = 2131623938;

        private plurals() {
        }
    }

    public static final class string {
        public static final int hiad_ad_label = 2131689648;
        public static final int hiad_ad_label_new = 2131689649;
        public static final int hiad_app_installed = 2131689650;
        public static final int hiad_app_permission = 2131689651;
        public static final int hiad_choices_ad_closed = 2131689652;
        public static final int hiad_choices_ad_no_interest = 2131689653;
        public static final int hiad_choices_hide = 2131689654;
        public static final int hiad_choices_whythisad = 2131689655;
        public static final int hiad_consume_data_to_play_video = 2131689656;
        public static final int hiad_consume_data_to_play_video_no_data_size = 2131689657;
        public static final int hiad_continue_download = 2131689658;
        public static final int hiad_continue_download_new = 2131689659;
        public static final int hiad_continue_to_play = 2131689660;
        public static final int hiad_copy_link = 2131689661;
        public static final int hiad_data_size_prompt = 2131689662;
        public static final int hiad_default_app_name = 2131689663;
        public static final int hiad_default_skip_text = 2131689664;
        public static final int hiad_default_skip_text_time = 2131689665;
        public static final int hiad_detail = 2131689666;
        public static final int hiad_detail_download_now = 2131689667;
        public static final int hiad_dialog_accept = 2131689668;
        public static final int hiad_dialog_allow = 2131689669;
        public static final int hiad_dialog_cancel = 2131689670;
        public static final int hiad_dialog_close = 2131689671;
        public static final int hiad_dialog_continue = 2131689672;
        public static final int hiad_dialog_dismiss = 2131689673;
        public static final int hiad_dialog_install_desc = 2131689674;
        public static final int hiad_dialog_install_source = 2131689675;
        public static final int hiad_dialog_ok = 2131689676;
        public static final int hiad_dialog_open = 2131689677;
        public static final int hiad_dialog_reject = 2131689678;
        public static final int hiad_dialog_title = 2131689679;
        public static final int hiad_dialog_title_tip = 2131689680;
        public static final int hiad_download_app_via_mobile_data = 2131689681;
        public static final int hiad_download_download = 2131689682;
        public static final int hiad_download_download_with_size = 2131689683;
        public static final int hiad_download_failed_toast_content = 2131689684;
        public static final int hiad_download_file_corrupted = 2131689685;
        public static final int hiad_download_file_not_exist = 2131689686;
        public static final int hiad_download_install = 2131689687;
        public static final int hiad_download_installing = 2131689688;
        public static final int hiad_download_no_space = 2131689689;
        public static final int hiad_download_open = 2131689690;
        public static final int hiad_download_resume = 2131689691;
        public static final int hiad_download_retry_toast_content = 2131689692;
        public static final int hiad_download_use_mobile_network = 2131689693;
        public static final int hiad_download_use_mobile_network_zh = 2131689694;
        public static final int hiad_install_completed = 2131689695;
        public static final int hiad_landing_page_open_app = 2131689696;
        public static final int hiad_link_already_copied = 2131689697;
        public static final int hiad_mobile_download_prompt = 2131689698;
        public static final int hiad_network_error = 2131689699;
        public static final int hiad_network_no_available = 2131689700;
        public static final int hiad_no_more_remind = 2131689701;
        public static final int hiad_non_wifi_download_prompt = 2131689702;
        public static final int hiad_non_wifi_download_prompt_zh = 2131689703;
        public static final int hiad_open_in_browser = 2131689704;
        public static final int hiad_page_load_failed = 2131689705;
        public static final int hiad_permission_dialog_title = 2131689706;
        public static final int hiad_prepare_download = 2131689707;
        public static final int hiad_prepare_download_title = 2131689708;
        public static final int hiad_prepare_download_zh = 2131689709;
        public static final int hiad_privacy_policy = 2131689710;
        public static final int hiad_refresh = 2131689711;
        public static final int hiad_reminder_app_over_size = 2131689712;
        public static final int hiad_reward_close_dialog_close = 2131689713;
        public static final int hiad_reward_close_dialog_continue = 2131689714;
        public static final int hiad_reward_close_dialog_message = 2131689715;
        public static final int hiad_whether_download = 2131689716;
        public static final int hiad_wifi_loaded_already = 2131689717;
        public static final int hiad_wifi_loaded_already_zh = 2131689718;

        private string() {
        }
    }

    public static final class styleable {
        public static final int PPSBannerView_hiad_adId = 0;
        public static final int PPSBannerView_hiad_bannerSize = 1;
        public static final int[] PPSBannerView = { 2130968845, 2130968846 };
        public static final int PPSRoundCornerLayout_hiad_roundCorner = 0;
        public static final int[] PPSRoundCornerLayout = { 2130968851 };

        private styleable() {
        }
    }
}
