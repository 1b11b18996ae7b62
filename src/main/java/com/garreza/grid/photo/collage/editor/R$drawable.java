/*
 * Maps each drawable name to a fixed int identifier through 698 public static final int fields on
 * one final class, with no methods and no state that changes. Values start at 0x7f080006 and rise
 * by exactly one per field down to 0x7f0802bf, so no two fields share a value. Names run in
 * ascending character order. Callers read the fields by name, and nothing here looks values up or
 * checks them.
 */
package com.garreza.grid.photo.collage.editor;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and an instance holds nothing. Each field is
 * a compile-time constant, so javac copies its value into every class that references it: a class
 * compiled against an old number keeps that number until it is rebuilt. Being constant
 * expressions, the fields can also serve as switch case labels.
 */
public final class R$drawable {
  /**
   * The abc_ entries occupy 0x7f080006 through 0x7f080059, 84 consecutive values: 0x59 minus 0x06
   * is 0x53, which is 83 steps, plus the first entry.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  /**
   * The two check_to_on entries sit side by side at 0x7f08000a and 0x7f08000b, because their names
   * differ only in the trailing digits and 000 sorts before 015.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_material = 0x7f08002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  
  public static final int abc_list_focused_holo = 0x7f080030;
  
  public static final int abc_list_longpressed_holo = 0x7f080031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  
  public static final int abc_list_selector_holo_light = 0x7f080039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  
  public static final int abc_ratingbar_material = 0x7f08003d;
  
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  
  public static final int abc_seekbar_track_material = 0x7f080046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_search_material = 0x7f080058;
  
  public static final int abc_vector_test = 0x7f080059;
  
  /**
   * The appdownloader_ entries take the six values 0x7f08005a through 0x7f08005f, directly after
   * the last abc_ value 0x7f080059 with no gap.
   */
  public static final int appdownloader_action_bg = 0x7f08005a;
  
  public static final int appdownloader_ad_detail_download_progress = 0x7f08005b;
  
  public static final int appdownloader_detail_download_progress_bar_horizontal = 0x7f08005c;
  
  public static final int appdownloader_detail_download_success_bg = 0x7f08005d;
  
  public static final int appdownloader_download_progress_bar_horizontal = 0x7f08005e;
  
  public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f08005f;
  
  public static final int avd_hide_password = 0x7f080060;
  
  public static final int avd_show_password = 0x7f080061;
  
  public static final int background_circle = 0x7f080062;
  
  public static final int bg_add = 0x7f080063;
  
  public static final int bg_blur = 0x7f080064;
  
  public static final int bg_collage_picshop = 0x7f080065;
  
  public static final int bg_color = 0x7f080066;
  
  public static final int bg_none = 0x7f080067;
  
  public static final int bg_xiangxia = 0x7f080068;
  
  public static final int bg_xuanzhong = 0x7f080069;
  
  public static final int bgcolor_collage_pic = 0x7f08006a;
  
  public static final int blackimg = 0x7f08006b;
  
  public static final int brush_banner_access = 0x7f08006c;
  
  public static final int brush_banner_collage_pic = 0x7f08006d;
  
  public static final int brush_banner_muscle1 = 0x7f08006e;
  
  /**
   * The btn_ entries run from 0x7f08006f to 0x7f08009b, which is 45 values (0x9b minus 0x6f is
   * 0x2c, or 44, plus one).
   */
  public static final int btn_ad_color = 0x7f08006f;
  
  public static final int btn_ad_color_selected = 0x7f080070;
  
  public static final int btn_add_selector = 0x7f080071;
  
  public static final int btn_back_bai = 0x7f080072;
  
  public static final int btn_back_gallery = 0x7f080073;
  
  public static final int btn_brightness = 0x7f080074;
  
  public static final int btn_brightness_pressed = 0x7f080075;
  
  public static final int btn_collage_pic_cont = 0x7f080076;
  
  public static final int btn_collage_pic_love = 0x7f080077;
  
  public static final int btn_collage_pic_newpressed = 0x7f080078;
  
  public static final int btn_collage_pic_pd = 0x7f080079;
  
  public static final int btn_collage_pic_pressed = 0x7f08007a;
  
  public static final int btn_collage_pic_sel = 0x7f08007b;
  
  public static final int btn_collage_pic_unlock = 0x7f08007c;
  
  public static final int btn_collage_picdown = 0x7f08007d;
  
  public static final int btn_collage_pichlights = 0x7f08007e;
  
  public static final int btn_collage_picnext = 0x7f08007f;
  
  public static final int btn_collage_picok = 0x7f080080;
  
  public static final int btn_download = 0x7f080081;
  
  public static final int btn_download_big = 0x7f080082;
  
  public static final int btn_downloaded = 0x7f080083;
  
  public static final int btn_jingxiang = 0x7f080084;
  
  public static final int btn_label_new_year = 0x7f080085;
  
  public static final int btn_left_dot_collage_pic = 0x7f080086;
  
  public static final int btn_new_back = 0x7f080087;
  
  public static final int btn_new_kuang = 0x7f080088;
  
  public static final int btn_new_new = 0x7f080089;
  
  /**
   * btn_newback_black follows btn_new_new at 0x7f08008a because the two names first differ where
   * '_' meets 'b', and '_' sorts before lowercase letters.
   */
  public static final int btn_newback_black = 0x7f08008a;
  
  public static final int btn_replace = 0x7f08008b;
  
  public static final int btn_right_dot_se = 0x7f08008c;
  
  public static final int btn_saturation_pressed = 0x7f08008d;
  
  public static final int btn_save = 0x7f08008e;
  
  public static final int btn_scale = 0x7f08008f;
  
  public static final int btn_scale_bai = 0x7f080090;
  
  public static final int btn_shape_selected = 0x7f080091;
  
  public static final int btn_sharpen = 0x7f080092;
  
  public static final int btn_sharpen_pd = 0x7f080093;
  
  public static final int btn_show = 0x7f080094;
  
  public static final int btn_shuidi_tion = 0x7f080095;
  
  public static final int btn_sort = 0x7f080096;
  
  public static final int btn_sq_back = 0x7f080097;
  
  public static final int btn_take_up = 0x7f080098;
  
  public static final int btn_warmth = 0x7f080099;
  
  public static final int btn_warmth_pressed = 0x7f08009a;
  
  public static final int btn_zoomout = 0x7f08009b;
  
  public static final int button_selector_basic_switch = 0x7f08009c;
  
  public static final int button_selector_ll_back = 0x7f08009d;
  
  public static final int button_selector_ll_ok = 0x7f08009e;
  
  public static final int camera_crop_height = 0x7f08009f;
  
  public static final int camera_crop_width = 0x7f0800a0;
  
  public static final int choosecolorpoint = 0x7f0800a1;
  
  public static final int close = 0x7f0800a2;
  
  /**
   * The collage_ entries span 0x7f0800a3 through 0x7f0800fc, 90 values, ending before
   * collagebanner because '_' sorts before 'b'.
   */
  public static final int collage_add_select_photo = 0x7f0800a3;
  
  public static final int collage_blur_shuidi = 0x7f0800a4;
  
  public static final int collage_bottombar_back = 0x7f0800a5;
  
  public static final int collage_bottombar_back_press_bais = 0x7f0800a6;
  
  public static final int collage_bottomnewbar_back = 0x7f0800a7;
  
  public static final int collage_color_blocks = 0x7f0800a8;
  
  public static final int collage_color_blocks_bg = 0x7f0800a9;
  
  public static final int collage_img_add_bai = 0x7f0800aa;
  
  public static final int collage_img_background_bai = 0x7f0800ab;
  
  public static final int collage_img_enter_bai = 0x7f0800ac;
  
  public static final int collage_img_enter_new = 0x7f0800ad;
  
  public static final int collage_img_filter_bai = 0x7f0800ae;
  
  public static final int collage_img_font_bai = 0x7f0800af;
  
  public static final int collage_img_setting_facebook = 0x7f0800b0;
  
  public static final int collage_img_setting_priva = 0x7f0800b1;
  
  public static final int collage_img_setting_share = 0x7f0800b2;
  
  public static final int collage_img_setting_version = 0x7f0800b3;
  
  public static final int collage_img_sticker = 0x7f0800b4;
  
  public static final int collage_img_sticker_bai = 0x7f0800b5;
  
  public static final int collage_img_sticker_group = 0x7f0800b6;
  
  public static final int collage_newprogress_drawable = 0x7f0800b7;
  
  public static final int collage_pic_newratio57_bai = 0x7f0800b8;
  
  public static final int collage_pic_newratio57_sd = 0x7f0800b9;
  
  public static final int collage_pic_newratio75_sd = 0x7f0800ba;
  
  public static final int collage_pic_newsticker_de = 0x7f0800bb;
  
  public static final int collage_pic_pull = 0x7f0800bc;
  
  public static final int collage_pic_ratio25_sd = 0x7f0800bd;
  
  public static final int collage_pic_ratio34 = 0x7f0800be;
  
  public static final int collage_pic_ratio3_sel = 0x7f0800bf;
  
  public static final int collage_pic_ratio45_sd = 0x7f0800c0;
  
  public static final int collage_pic_rotate = 0x7f0800c1;
  
  public static final int collage_pic_selected0 = 0x7f0800c2;
  
  public static final int collage_pic_selected1 = 0x7f0800c3;
  
  /**
   * collage_pic_selected10 is 0x7f0800c4, between selected1 at 0x7f0800c3 and selected2 at
   * 0x7f0800c5, because ordering goes by characters and not by number. Adding N to selected0
   * therefore gives the right id only for N of 0 or 1: selected0 plus 2 is 0x7f0800c4, which is
   * selected10.
   */
  public static final int collage_pic_selected10 = 0x7f0800c4;
  
  public static final int collage_pic_selected2 = 0x7f0800c5;
  
  public static final int collage_pic_selected3 = 0x7f0800c6;
  
  public static final int collage_pic_selected4 = 0x7f0800c7;
  
  public static final int collage_pic_selected5 = 0x7f0800c8;
  
  public static final int collage_pic_selected6 = 0x7f0800c9;
  
  public static final int collage_pic_selected7 = 0x7f0800ca;
  
  public static final int collage_pic_selected8 = 0x7f0800cb;
  
  public static final int collage_pic_selected9 = 0x7f0800cc;
  
  /**
   * selected_right at 0x7f0800cd comes after selected9 because '_' sorts after every digit.
   */
  public static final int collage_pic_selected_right = 0x7f0800cd;
  
  public static final int collage_pic_selector_color = 0x7f0800ce;
  
  public static final int collage_pic_shadow_seekbar = 0x7f0800cf;
  
  public static final int collage_pic_shadow_seekbar_color = 0x7f0800d0;
  
  public static final int collage_pic_shape = 0x7f0800d1;
  
  public static final int collage_pic_shape_sel = 0x7f0800d2;
  
  public static final int collage_pic_sti_zoom = 0x7f0800d3;
  
  public static final int collage_pic_sticker_copy = 0x7f0800d4;
  
  public static final int collage_pic_sticker_del = 0x7f0800d5;
  
  public static final int collage_pic_sticker_jingx = 0x7f0800d6;
  
  public static final int collage_pic_stickertiez_del = 0x7f0800d7;
  
  public static final int collage_pic_template_s = 0x7f0800d8;
  
  public static final int collage_picbanner_tattoo = 0x7f0800d9;
  
  public static final int collage_picblur_add = 0x7f0800da;
  
  public static final int collage_picbrush_back = 0x7f0800db;
  
  public static final int collage_picbrush_go = 0x7f0800dc;
  
  public static final int collage_picedit_filter = 0x7f0800dd;
  
  public static final int collage_picfilter = 0x7f0800de;
  
  public static final int collage_picfont = 0x7f0800df;
  
  public static final int collage_picfont_done_bt = 0x7f0800e0;
  
  public static final int collage_picfont_down_bt = 0x7f0800e1;
  
  public static final int collage_picker_camera = 0x7f0800e2;
  
  public static final int collage_picker_camera2 = 0x7f0800e3;
  
  public static final int collage_picker_video = 0x7f0800e4;
  
  public static final int collage_picnew_dialog_bg = 0x7f0800e5;
  
  public static final int collage_picreset = 0x7f0800e6;
  
  public static final int collage_picround = 0x7f0800e7;
  
  public static final int collage_pictemplate = 0x7f0800e8;
  
  public static final int collage_pictz_sticker = 0x7f0800e9;
  
  public static final int collage_quxiao_none = 0x7f0800ea;
  
  public static final int collage_ratio45_selected_bai = 0x7f0800eb;
  
  public static final int collage_ratio_169_selected_bai = 0x7f0800ec;
  
  public static final int collage_ratio_1_selected_bai = 0x7f0800ed;
  
  public static final int collage_ratio_2_selected_bai = 0x7f0800ee;
  
  public static final int collage_ratio_3_4_bai = 0x7f0800ef;
  
  public static final int collage_ratio_3_selected_bai = 0x7f0800f0;
  
  public static final int collage_ratio_4_selected_bai = 0x7f0800f1;
  
  public static final int collage_ratio_54_selected_bai = 0x7f0800f2;
  
  public static final int collage_ratio_5_selected_bai = 0x7f0800f3;
  
  public static final int collage_ratio_6_selected_bai = 0x7f0800f4;
  
  public static final int collage_ratio_75_selected_bai = 0x7f0800f5;
  
  public static final int collage_ratio_916_selected_bai = 0x7f0800f6;
  
  public static final int collage_save_ok = 0x7f0800f7;
  
  public static final int collage_seekbar_hyq_pressed = 0x7f0800f8;
  
  public static final int collage_seekbar_new = 0x7f0800f9;
  
  public static final int collage_seekbar_yuanq = 0x7f0800fa;
  
  public static final int collage_square_red_blur = 0x7f0800fb;
  
  public static final int collage_white_color_new = 0x7f0800fc;
  
  /**
   * collagebanner, at 0x7f0800fd, sits outside the collage_ run even though it shares the leading
   * word.
   */
  public static final int collagebanner = 0x7f0800fd;
  
  public static final int copy_btn_bg_shape = 0x7f0800fe;
  
  /**
   * crop1 through crop7 hold the seven consecutive values 0x7f0800ff to 0x7f080105, so here crop1
   * plus 6 equals crop7. This holds only while every suffix is a single digit and no other name
   * sorts between them.
   */
  public static final int crop1 = 0x7f0800ff;
  
  public static final int crop2 = 0x7f080100;
  
  public static final int crop3 = 0x7f080101;
  
  public static final int crop4 = 0x7f080102;
  
  public static final int crop5 = 0x7f080103;
  
  public static final int crop6 = 0x7f080104;
  
  public static final int crop7 = 0x7f080105;
  
  /**
   * cropnew23_selected comes before cropnew2_selected because '3' sorts before '_'.
   */
  public static final int cropnew23_selected = 0x7f080106;
  
  public static final int cropnew2_selected = 0x7f080107;
  
  public static final int cropnew3_selected = 0x7f080108;
  
  public static final int cropnew45_selected = 0x7f080109;
  
  public static final int cropnew4_selected = 0x7f08010a;
  
  public static final int cropnew5_selected = 0x7f08010b;
  
  public static final int delete = 0x7f08010c;
  
  public static final int design_bottom_navigation_item_background = 0x7f08010d;
  
  public static final int design_fab_background = 0x7f08010e;
  
  public static final int design_ic_visibility = 0x7f08010f;
  
  public static final int design_ic_visibility_off = 0x7f080110;
  
  public static final int design_password_eye = 0x7f080111;
  
  public static final int design_pic_navigation_item_bg = 0x7f080112;
  
  public static final int design_snackbar_background = 0x7f080113;
  
  public static final int dialog_back_cancle = 0x7f080114;
  
  public static final int dialog_back_ok = 0x7f080115;
  
  public static final int dialog_background = 0x7f080116;
  
  public static final int dialog_close = 0x7f080117;
  
  public static final int dialog_ery = 0x7f080118;
  
  public static final int download = 0x7f080119;
  
  public static final int draw_dialog_bg10 = 0x7f08011a;
  
  public static final int ds_btn_back = 0x7f08011b;
  
  public static final int ds_img_enter = 0x7f08011c;
  
  public static final int ds_img_selected_right = 0x7f08011d;
  
  public static final int edit_ok_btn = 0x7f08011e;
  
  public static final int facebook_img = 0x7f08011f;
  
  public static final int fipple_foreground = 0x7f080120;
  
  public static final int frame_gala = 0x7f080121;
  
  public static final int frame_other = 0x7f080122;
  
  public static final int frames_ad = 0x7f080123;
  
  public static final int gallery_next = 0x7f080124;
  
  /**
   * The gdt_ entries take 24 consecutive values, 0x7f080125 through 0x7f08013c.
   */
  public static final int gdt_ic_back = 0x7f080125;
  
  public static final int gdt_ic_browse = 0x7f080126;
  
  public static final int gdt_ic_download = 0x7f080127;
  
  public static final int gdt_ic_enter_fullscreen = 0x7f080128;
  
  public static final int gdt_ic_exit_fullscreen = 0x7f080129;
  
  public static final int gdt_ic_express_back_to_port = 0x7f08012a;
  
  public static final int gdt_ic_express_close = 0x7f08012b;
  
  public static final int gdt_ic_express_enter_fullscreen = 0x7f08012c;
  
  public static final int gdt_ic_express_pause = 0x7f08012d;
  
  public static final int gdt_ic_express_play = 0x7f08012e;
  
  public static final int gdt_ic_express_volume_off = 0x7f08012f;
  
  public static final int gdt_ic_express_volume_on = 0x7f080130;
  
  public static final int gdt_ic_native_back = 0x7f080131;
  
  public static final int gdt_ic_native_download = 0x7f080132;
  
  public static final int gdt_ic_native_volume_off = 0x7f080133;
  
  public static final int gdt_ic_native_volume_on = 0x7f080134;
  
  public static final int gdt_ic_pause = 0x7f080135;
  
  public static final int gdt_ic_play = 0x7f080136;
  
  public static final int gdt_ic_progress_thumb_normal = 0x7f080137;
  
  public static final int gdt_ic_replay = 0x7f080138;
  
  public static final int gdt_ic_seekbar_background = 0x7f080139;
  
  public static final int gdt_ic_seekbar_progress = 0x7f08013a;
  
  public static final int gdt_ic_volume_off = 0x7f08013b;
  
  public static final int gdt_ic_volume_on = 0x7f08013c;
  
  public static final int guide = 0x7f08013d;
  
  /**
   * The hiad_ entries take 29 consecutive values, 0x7f08013e through 0x7f08015a. Each _mirror name
   * directly follows its plain counterpart.
   */
  public static final int hiad_app_down_btn_installing = 0x7f08013e;
  
  public static final int hiad_app_down_btn_normal = 0x7f08013f;
  
  public static final int hiad_app_down_btn_processing = 0x7f080140;
  
  public static final int hiad_banner_close_btn = 0x7f080141;
  
  public static final int hiad_banner_skip_whythisad = 0x7f080142;
  
  public static final int hiad_bg_ad_label = 0x7f080143;
  
  public static final int hiad_bg_permission_circle = 0x7f080144;
  
  public static final int hiad_btn_continue = 0x7f080145;
  
  public static final int hiad_btn_continue_pressed = 0x7f080146;
  
  public static final int hiad_choices_feedback_background = 0x7f080147;
  
  public static final int hiad_choices_feedback_close = 0x7f080148;
  
  public static final int hiad_choices_feedback_focus = 0x7f080149;
  
  public static final int hiad_choices_feedback_normal = 0x7f08014a;
  
  public static final int hiad_choices_feedback_press = 0x7f08014b;
  
  public static final int hiad_choices_feedback_special = 0x7f08014c;
  
  public static final int hiad_choices_feedback_x = 0x7f08014d;
  
  public static final int hiad_choices_whythisad_info = 0x7f08014e;
  
  public static final int hiad_choices_whythisad_x = 0x7f08014f;
  
  public static final int hiad_pause = 0x7f080150;
  
  public static final int hiad_play = 0x7f080151;
  
  public static final int hiad_play_mirror = 0x7f080152;
  
  public static final int hiad_selector_bg_btn_continue = 0x7f080153;
  
  public static final int hiad_selector_ic_sound_check = 0x7f080154;
  
  public static final int hiad_selector_ic_sound_check_mirror = 0x7f080155;
  
  public static final int hiad_video_buffer_progress = 0x7f080156;
  
  public static final int hiad_video_mute = 0x7f080157;
  
  public static final int hiad_video_mute_mirror = 0x7f080158;
  
  public static final int hiad_video_unmute = 0x7f080159;
  
  public static final int hiad_video_unmute_mirror = 0x7f08015a;
  
  public static final int home_camera = 0x7f08015b;
  
  public static final int home_collage = 0x7f08015c;
  
  public static final int home_edit = 0x7f08015d;
  
  public static final int home_freestyle = 0x7f08015e;
  
  public static final int home_icon_sticker = 0x7f08015f;
  
  public static final int home_main_bg = 0x7f080160;
  
  public static final int home_mirror = 0x7f080161;
  
  public static final int home_share = 0x7f080162;
  
  public static final int home_store = 0x7f080163;
  
  public static final int ic_icon_delete = 0x7f080164;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f080165;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f080166;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080167;
  
  public static final int ic_rotate_left = 0x7f080168;
  
  public static final int ic_rotate_right = 0x7f080169;
  
  public static final int ic_video_grid = 0x7f08016a;
  
  public static final int icon_collage_mask_shape = 0x7f08016b;
  
  public static final int icon_collage_mbbg_shape = 0x7f08016c;
  
  public static final int imag_top_dialog = 0x7f08016d;
  
  public static final int image_bg_iconhhhhh = 0x7f08016e;
  
  public static final int image_bg_jiesuo = 0x7f08016f;
  
  public static final int image_close_jjjjj = 0x7f080170;
  
  public static final int image_downloader = 0x7f080171;
  
  public static final int image_iconyaoshi = 0x7f080172;
  
  public static final int image_leftx = 0x7f080173;
  
  public static final int image_line = 0x7f080174;
  
  public static final int image_rightx = 0x7f080175;
  
  public static final int image_stro_icon = 0x7f080176;
  
  /**
   * The imagedown… names sort after image_stro_icon because '_' comes before 'd'. They are
   * followed by img_ entries, since "ima" sorts before "img".
   */
  public static final int imagedownad_install = 0x7f080177;
  
  public static final int imagedownad_rate = 0x7f080178;
  
  public static final int imagedownload_adclose = 0x7f080179;
  
  public static final int imagedownloadad_googleplay = 0x7f08017a;
  
  public static final int imagedownloaderad_top = 0x7f08017b;
  
  public static final int img_ad_squarequick_stars = 0x7f08017c;
  
  public static final int img_adjust = 0x7f08017d;
  
  public static final int img_adjust_bai = 0x7f08017e;
  
  public static final int img_app_name = 0x7f08017f;
  
  public static final int img_award_icon = 0x7f080180;
  
  public static final int img_home_set = 0x7f080181;
  
  public static final int img_memda = 0x7f080182;
  
  public static final int img_mirror = 0x7f080183;
  
  public static final int img_open = 0x7f080184;
  
  public static final int img_paintbrush_bg = 0x7f080185;
  
  public static final int img_rate = 0x7f080186;
  
  public static final int img_return = 0x7f080187;
  
  public static final int img_return_gallery = 0x7f080188;
  
  public static final int img_return_gallery_pressed = 0x7f080189;
  
  public static final int img_return_pressed = 0x7f08018a;
  
  public static final int img_search = 0x7f08018b;
  
  public static final int img_shadow = 0x7f08018c;
  
  public static final int img_shadow_selected = 0x7f08018d;
  
  public static final int img_shape = 0x7f08018e;
  
  public static final int img_share_ad_close = 0x7f08018f;
  
  public static final int img_square_alpha = 0x7f080190;
  
  public static final int img_template = 0x7f080191;
  
  public static final int img_template_bai = 0x7f080192;
  
  public static final int img_yangshi = 0x7f080193;
  
  public static final int img_yangshi01 = 0x7f080194;
  
  public static final int img_yangshi02 = 0x7f080195;
  
  public static final int img_yangshi03 = 0x7f080196;
  
  public static final int img_yingtao = 0x7f080197;
  
  public static final int img_zoomin = 0x7f080198;
  
  /**
   * Each of the imgb, imglb, imglt, imgr, imgrb and imgt names is followed directly by its variant
   * ending in 1. For example, imgb is 0x7f080199 and imgb1 is 0x7f08019a.
   */
  public static final int imgb = 0x7f080199;
  
  public static final int imgb1 = 0x7f08019a;
  
  public static final int imglb = 0x7f08019b;
  
  public static final int imglb1 = 0x7f08019c;
  
  public static final int imglt = 0x7f08019d;
  
  public static final int imglt1 = 0x7f08019e;
  
  public static final int imgnew = 0x7f08019f;
  
  public static final int imgr = 0x7f0801a0;
  
  public static final int imgr1 = 0x7f0801a1;
  
  public static final int imgrb = 0x7f0801a2;
  
  public static final int imgrb1 = 0x7f0801a3;
  
  public static final int imgt = 0x7f0801a4;
  
  public static final int imgt1 = 0x7f0801a5;
  
  public static final int indicator_autocrop = 0x7f0801a6;
  
  public static final int ins_img = 0x7f0801a7;
  
  public static final int item_bc = 0x7f0801a8;
  
  public static final int iv_gif_yindao = 0x7f0801a9;
  
  public static final int layout_dialog_theme_shape = 0x7f0801aa;
  
  public static final int liji_jiesuo_bt = 0x7f0801ab;
  
  /**
   * load_1 through load_4 hold 0x7f0801ac to 0x7f0801af, followed by load_animi at 0x7f0801b0.
   */
  public static final int load_1 = 0x7f0801ac;
  
  public static final int load_2 = 0x7f0801ad;
  
  public static final int load_3 = 0x7f0801ae;
  
  public static final int load_4 = 0x7f0801af;
  
  public static final int load_animi = 0x7f0801b0;
  
  public static final int longpic_framer = 0x7f0801b1;
  
  public static final int longpic_framer_n = 0x7f0801b2;
  
  public static final int longpic_top1 = 0x7f0801b3;
  
  public static final int longpic_top2 = 0x7f0801b4;
  
  public static final int material_progress_h = 0x7f0801b5;
  
  public static final int material_progress_h_new = 0x7f0801b6;
  
  public static final int message_img = 0x7f0801b7;
  
  public static final int mtrl_snackbar_background = 0x7f0801b8;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0801b9;
  
  public static final int native_button_rounded_corners_shape = 0x7f0801ba;
  
  public static final int native_flag_rounded_corners_shape = 0x7f0801bb;
  
  public static final int navigation_empty_icon = 0x7f0801bc;
  
  public static final int next_xiayib = 0x7f0801bd;
  
  public static final int noframercolor = 0x7f0801be;
  
  public static final int nonetwork = 0x7f0801bf;
  
  public static final int noratio = 0x7f0801c0;
  
  public static final int noratio_selected = 0x7f0801c1;
  
  /**
   * The notification_ entries hold 11 values, 0x7f0801c2 through 0x7f0801cc.
   * notify_panel_notification_icon_bg at 0x7f0801cd sorts after them because "notif" precedes
   * "notify".
   */
  public static final int notification_action_background = 0x7f0801c2;
  
  public static final int notification_bg = 0x7f0801c3;
  
  public static final int notification_bg_low = 0x7f0801c4;
  
  public static final int notification_bg_low_normal = 0x7f0801c5;
  
  public static final int notification_bg_low_pressed = 0x7f0801c6;
  
  public static final int notification_bg_normal = 0x7f0801c7;
  
  public static final int notification_bg_normal_pressed = 0x7f0801c8;
  
  public static final int notification_icon_background = 0x7f0801c9;
  
  public static final int notification_template_icon_bg = 0x7f0801ca;
  
  public static final int notification_template_icon_low_bg = 0x7f0801cb;
  
  public static final int notification_tile_bg = 0x7f0801cc;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0801cd;
  
  public static final int other_img = 0x7f0801ce;
  
  public static final int pcp_btn_back_new_version = 0x7f0801cf;
  
  public static final int pcpback_new_version = 0x7f0801d0;
  
  public static final int pcpback_new_version_press = 0x7f0801d1;
  
  /**
   * The picgrid_ entries span 0x7f0801d2 through 0x7f080215, 68 values: 0x215 minus 0x1d2 is 0x43,
   * or 67, plus one.
   */
  public static final int picgrid_3brush = 0x7f0801d2;
  
  public static final int picgrid_4brush = 0x7f0801d3;
  
  public static final int picgrid_ad_bc = 0x7f0801d4;
  
  public static final int picgrid_ad_bc_new = 0x7f0801d5;
  
  public static final int picgrid_ad_greenchange = 0x7f0801d6;
  
  public static final int picgrid_ad_red = 0x7f0801d7;
  
  public static final int picgrid_ad_redchange = 0x7f0801d8;
  
  public static final int picgrid_ad_seek_progress = 0x7f0801d9;
  
  public static final int picgrid_adbannerbg = 0x7f0801da;
  
  public static final int picgrid_add_selected = 0x7f0801db;
  
  public static final int picgrid_addlongpic = 0x7f0801dc;
  
  public static final int picgrid_adjust_blue = 0x7f0801dd;
  
  public static final int picgrid_adjust_bluechange = 0x7f0801de;
  
  public static final int picgrid_adjust_green = 0x7f0801df;
  
  public static final int picgrid_adlock = 0x7f0801e0;
  
  public static final int picgrid_back_home_img = 0x7f0801e1;
  
  public static final int picgrid_background_tab = 0x7f0801e2;
  
  public static final int picgrid_banner_history = 0x7f0801e3;
  
  public static final int picgrid_bt_close = 0x7f0801e4;
  
  public static final int picgrid_bt_closepop = 0x7f0801e5;
  
  public static final int picgrid_bt_crop = 0x7f0801e6;
  
  public static final int picgrid_bt_crop_selected = 0x7f0801e7;
  
  public static final int picgrid_bt_edit_shang = 0x7f0801e8;
  
  public static final int picgrid_bt_edit_xia = 0x7f0801e9;
  
  public static final int picgrid_bt_edit_you = 0x7f0801ea;
  
  public static final int picgrid_bt_edit_zuo = 0x7f0801eb;
  
  public static final int picgrid_bt_erase = 0x7f0801ec;
  
  public static final int picgrid_bt_flip = 0x7f0801ed;
  
  public static final int picgrid_btn_addbrushsticker = 0x7f0801ee;
  
  public static final int picgrid_btn_brush = 0x7f0801ef;
  
  public static final int picgrid_btn_brush2 = 0x7f0801f0;
  
  public static final int picgrid_clear = 0x7f0801f1;
  
  public static final int picgrid_clipper = 0x7f0801f2;
  
  public static final int picgrid_frame = 0x7f0801f3;
  
  public static final int picgrid_icon_selected = 0x7f0801f4;
  
  public static final int picgrid_imagediy_add = 0x7f0801f5;
  
  public static final int picgrid_img_add = 0x7f0801f6;
  
  public static final int picgrid_label_label = 0x7f0801f7;
  
  /**
   * Within picgrid_pic the order is pic0 (0x7f0801f8), pic1 (0x7f0801f9), pic10 (0x7f0801fa), then
   * pic2 through pic4. pic9 follows pic4 directly at 0x7f0801fe. Suffixes 5 to 8 appear only under
   * the prigrid_ names further down.
   */
  public static final int picgrid_pic0 = 0x7f0801f8;
  
  public static final int picgrid_pic1 = 0x7f0801f9;
  
  public static final int picgrid_pic10 = 0x7f0801fa;
  
  public static final int picgrid_pic2 = 0x7f0801fb;
  
  public static final int picgrid_pic3 = 0x7f0801fc;
  
  public static final int picgrid_pic4 = 0x7f0801fd;
  
  public static final int picgrid_pic9 = 0x7f0801fe;
  
  public static final int picgrid_pic_brush = 0x7f0801ff;
  
  public static final int picgrid_pic_close = 0x7f080200;
  
  public static final int picgrid_pic_down_details = 0x7f080201;
  
  public static final int picgrid_pic_down_new = 0x7f080202;
  
  public static final int picgrid_pic_draw = 0x7f080203;
  
  public static final int picgrid_pic_edit_ad_sel = 0x7f080204;
  
  public static final int picgrid_pic_edit_adjust = 0x7f080205;
  
  public static final int picgrid_pic_enternew = 0x7f080206;
  
  public static final int picgrid_pic_filter_s = 0x7f080207;
  
  public static final int picgrid_pic_fx_share = 0x7f080208;
  
  public static final int picgrid_pic_guidesticker = 0x7f080209;
  
  public static final int picgrid_pic_hand = 0x7f08020a;
  
  public static final int picgrid_pic_img_add = 0x7f08020b;
  
  public static final int picgrid_pic_img_bg = 0x7f08020c;
  
  public static final int picgrid_pic_new_editor = 0x7f08020d;
  
  public static final int picgrid_pic_newfeedback = 0x7f08020e;
  
  public static final int picgrid_pic_newratio16_sd = 0x7f08020f;
  
  public static final int picgrid_pic_newratio4_selected = 0x7f080210;
  
  public static final int picgrid_pic_newratio54_sd = 0x7f080211;
  
  public static final int picgrid_pic_newratio5_sd = 0x7f080212;
  
  public static final int picgrid_pic_newratio6_sd = 0x7f080213;
  
  public static final int picgrid_pic_ratio1_sd = 0x7f080214;
  
  public static final int picgrid_pic_ratio2_sd = 0x7f080215;
  
  /**
   * picgrifd_bg_switch_selecter follows every picgrid_ entry because 'd' sorts before 'f' at the
   * first differing character.
   */
  public static final int picgrifd_bg_switch_selecter = 0x7f080216;
  
  public static final int pingfen_close = 0x7f080217;
  
  public static final int pingfen_jiantou = 0x7f080218;
  
  public static final int pingfen_jxw = 0x7f080219;
  
  public static final int pingfen_xiaos = 0x7f08021a;
  
  /**
   * The prigrid_pic5 to prigrid_pic8 entries hold 0x7f08021b through 0x7f08021e. They sort after
   * the pingfen_ names and stand apart from the picgrid_pic block.
   */
  public static final int prigrid_pic5 = 0x7f08021b;
  
  public static final int prigrid_pic6 = 0x7f08021c;
  
  public static final int prigrid_pic7 = 0x7f08021d;
  
  public static final int prigrid_pic8 = 0x7f08021e;
  
  public static final int progress_banner = 0x7f08021f;
  
  public static final int progress_green = 0x7f080220;
  
  public static final int rate_df2_bg = 0x7f080221;
  
  public static final int rate_df2_hand_click = 0x7f080222;
  
  public static final int rate_df2_star = 0x7f080223;
  
  public static final int rate_df2_star_twinkle = 0x7f080224;
  
  public static final int rate_df2_text_bg = 0x7f080225;
  
  public static final int res_tranparent = 0x7f080226;
  
  public static final int ripple_bg = 0x7f080227;
  
  public static final int save_image_succees = 0x7f080228;
  
  public static final int seekbar_white_color = 0x7f080229;
  
  public static final int seekbaroval = 0x7f08022a;
  
  public static final int select_bottom = 0x7f08022b;
  
  public static final int select_bottom_2 = 0x7f08022c;
  
  public static final int selector_radio = 0x7f08022d;
  
  public static final int shap_cbdsjb = 0x7f08022e;
  
  public static final int shape_ad_backgorund = 0x7f08022f;
  
  public static final int shape_award_backgorund = 0x7f080230;
  
  public static final int shape_back_radius = 0x7f080231;
  
  public static final int shape_cornersquare = 0x7f080232;
  
  public static final int shape_dot_white = 0x7f080233;
  
  public static final int shape_frame_btn = 0x7f080234;
  
  public static final int shape_gallery_default = 0x7f080235;
  
  public static final int shape_insta_backgorund = 0x7f080236;
  
  public static final int shape_oval_green = 0x7f080237;
  
  public static final int shape_oval_red = 0x7f080238;
  
  public static final int shape_rate_corner = 0x7f080239;
  
  public static final int shape_size_bg = 0x7f08023a;
  
  public static final int share_bg_button = 0x7f08023b;
  
  public static final int share_image_bt = 0x7f08023c;
  
  public static final int share_save_img = 0x7f08023d;
  
  public static final int share_to = 0x7f08023e;
  
  public static final int size = 0x7f08023f;
  
  public static final int size_selected = 0x7f080240;
  
  public static final int sort = 0x7f080241;
  
  public static final int square_quick = 0x7f080242;
  
  public static final int star_image_bg = 0x7f080243;
  
  public static final int sticker_down = 0x7f080244;
  
  public static final int sticker_item_bg = 0x7f080245;
  
  public static final int sticker_store = 0x7f080246;
  
  public static final int sticker_wancheng = 0x7f080247;
  
  public static final int stickernonum = 0x7f080248;
  
  public static final int stickernumbc = 0x7f080249;
  
  public static final int stickertouch = 0x7f08024a;
  
  public static final int stokcollage_pic_bg = 0x7f08024b;
  
  public static final int tag_left = 0x7f08024c;
  
  public static final int tag_left_pressed = 0x7f08024d;
  
  public static final int tag_right = 0x7f08024e;
  
  public static final int tag_right_pressed = 0x7f08024f;
  
  public static final int text_tool_bar_shape = 0x7f080250;
  
  public static final int tiezhi_icon_jiesuo = 0x7f080251;
  
  public static final int toast_nopic = 0x7f080252;
  
  public static final int tooltip_frame_dark = 0x7f080253;
  
  public static final int tooltip_frame_light = 0x7f080254;
  
  /**
   * The tt_ entries hold 96 consecutive values, 0x7f080255 through 0x7f0802b4: 0x2b4 minus 0x255
   * is 0x5f, or 95, plus one.
   */
  public static final int tt_ad_backup_bk = 0x7f080255;
  
  public static final int tt_ad_backup_bk2 = 0x7f080256;
  
  public static final int tt_ad_cover_btn_begin_bg = 0x7f080257;
  
  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f080258;
  
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f080259;
  
  public static final int tt_ad_logo = 0x7f08025a;
  
  public static final int tt_ad_logo_background = 0x7f08025b;
  
  public static final int tt_ad_logo_reward_full = 0x7f08025c;
  
  public static final int tt_ad_logo_small = 0x7f08025d;
  
  public static final int tt_ad_skip_btn_bg = 0x7f08025e;
  
  public static final int tt_back_video = 0x7f08025f;
  
  public static final int tt_backup_btn_1 = 0x7f080260;
  
  public static final int tt_backup_btn_2 = 0x7f080261;
  
  public static final int tt_browser_download_selector = 0x7f080262;
  
  public static final int tt_browser_progress_style = 0x7f080263;
  
  public static final int tt_circle_solid_mian = 0x7f080264;
  
  public static final int tt_close_move_detail = 0x7f080265;
  
  public static final int tt_close_move_details_normal = 0x7f080266;
  
  public static final int tt_close_move_details_pressed = 0x7f080267;
  
  public static final int tt_custom_dialog_bg = 0x7f080268;
  
  public static final int tt_detail_video_btn_bg = 0x7f080269;
  
  public static final int tt_dislike_bottom_seletor = 0x7f08026a;
  
  public static final int tt_dislike_cancle_bg_selector = 0x7f08026b;
  
  public static final int tt_dislike_icon = 0x7f08026c;
  
  public static final int tt_dislike_icon2 = 0x7f08026d;
  
  public static final int tt_dislike_middle_seletor = 0x7f08026e;
  
  public static final int tt_dislike_top_bg = 0x7f08026f;
  
  public static final int tt_dislike_top_seletor = 0x7f080270;
  
  public static final int tt_download_corner_bg = 0x7f080271;
  
  public static final int tt_draw_back_bg = 0x7f080272;
  
  public static final int tt_enlarge_video = 0x7f080273;
  
  public static final int tt_forward_video = 0x7f080274;
  
  public static final int tt_install_bk = 0x7f080275;
  
  public static final int tt_install_btn_bk = 0x7f080276;
  
  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f080277;
  
  public static final int tt_leftbackicon_selector = 0x7f080278;
  
  public static final int tt_leftbackicon_selector_for_dark = 0x7f080279;
  
  public static final int tt_lefterbackicon_titlebar = 0x7f08027a;
  
  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f08027b;
  
  public static final int tt_lefterbackicon_titlebar_press = 0x7f08027c;
  
  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f08027d;
  
  public static final int tt_mute = 0x7f08027e;
  
  public static final int tt_mute_btn_bg = 0x7f08027f;
  
  public static final int tt_new_pause_video = 0x7f080280;
  
  public static final int tt_new_pause_video_press = 0x7f080281;
  
  public static final int tt_new_play_video = 0x7f080282;
  
  public static final int tt_normalscreen_loading = 0x7f080283;
  
  public static final int tt_play_movebar_textpage = 0x7f080284;
  
  public static final int tt_playable_btn_bk = 0x7f080285;
  
  public static final int tt_playable_l_logo = 0x7f080286;
  
  public static final int tt_playable_progress_style = 0x7f080287;
  
  public static final int tt_refreshing_video_textpage = 0x7f080288;
  
  public static final int tt_refreshing_video_textpage_normal = 0x7f080289;
  
  public static final int tt_refreshing_video_textpage_pressed = 0x7f08028a;
  
  public static final int tt_reward_countdown_bg = 0x7f08028b;
  
  public static final int tt_reward_dislike_icon = 0x7f08028c;
  
  public static final int tt_reward_full_new_bar_bg = 0x7f08028d;
  
  public static final int tt_reward_full_new_bar_btn_bg = 0x7f08028e;
  
  public static final int tt_reward_full_video_backup_btn_bg = 0x7f08028f;
  
  public static final int tt_reward_video_download_btn_bg = 0x7f080290;
  
  public static final int tt_seek_progress = 0x7f080291;
  
  public static final int tt_seek_thumb = 0x7f080292;
  
  public static final int tt_seek_thumb_fullscreen = 0x7f080293;
  
  public static final int tt_seek_thumb_fullscreen_press = 0x7f080294;
  
  public static final int tt_seek_thumb_fullscreen_selector = 0x7f080295;
  
  public static final int tt_seek_thumb_normal = 0x7f080296;
  
  public static final int tt_seek_thumb_press = 0x7f080297;
  
  public static final int tt_shadow_btn_back = 0x7f080298;
  
  public static final int tt_shadow_btn_back_withoutnight = 0x7f080299;
  
  public static final int tt_shadow_fullscreen_top = 0x7f08029a;
  
  public static final int tt_shadow_lefterback_titlebar = 0x7f08029b;
  
  public static final int tt_shadow_lefterback_titlebar_press = 0x7f08029c;
  
  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f08029d;
  
  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f08029e;
  
  public static final int tt_shrink_fullscreen = 0x7f08029f;
  
  public static final int tt_shrink_video = 0x7f0802a0;
  
  public static final int tt_skip_text_bg = 0x7f0802a1;
  
  public static final int tt_splash_mute = 0x7f0802a2;
  
  public static final int tt_splash_unmute = 0x7f0802a3;
  
  public static final int tt_star_empty_bg = 0x7f0802a4;
  
  public static final int tt_star_full_bg = 0x7f0802a5;
  
  public static final int tt_stop_movebar_textpage = 0x7f0802a6;
  
  public static final int tt_titlebar_close_drawable = 0x7f0802a7;
  
  public static final int tt_titlebar_close_for_dark = 0x7f0802a8;
  
  public static final int tt_titlebar_close_press = 0x7f0802a9;
  
  public static final int tt_titlebar_close_press_for_dark = 0x7f0802aa;
  
  public static final int tt_titlebar_close_seletor = 0x7f0802ab;
  
  public static final int tt_titlebar_close_seletor_for_dark = 0x7f0802ac;
  
  public static final int tt_unmute = 0x7f0802ad;
  
  public static final int tt_video_black_desc_gradient = 0x7f0802ae;
  
  public static final int tt_video_close_drawable = 0x7f0802af;
  
  public static final int tt_video_loading_progress_bar = 0x7f0802b0;
  
  public static final int tt_video_progress_drawable = 0x7f0802b1;
  
  public static final int tt_video_traffic_continue_play_bg = 0x7f0802b2;
  
  public static final int tt_white_lefterbackicon_titlebar = 0x7f0802b3;
  
  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f0802b4;
  
  public static final int ui_bar_close = 0x7f0802b5;
  
  public static final int ui_bar_close_new = 0x7f0802b6;
  
  /**
   * The upsdk_ entries take the six values 0x7f0802b7 through 0x7f0802bc.
   */
  public static final int upsdk_btn_emphasis_normal_layer = 0x7f0802b7;
  
  public static final int upsdk_cancel_bg = 0x7f0802b8;
  
  public static final int upsdk_cancel_normal = 0x7f0802b9;
  
  public static final int upsdk_cancel_pressed_bg = 0x7f0802ba;
  
  public static final int upsdk_third_download_bg = 0x7f0802bb;
  
  public static final int upsdk_update_all_button = 0x7f0802bc;
  
  public static final int vipbackground = 0x7f0802bd;
  
  public static final int what_img = 0x7f0802be;
  
  /**
   * This is the last and highest value, 0x7f0802bf. Since 0x2bf minus 0x006 is 0x2b9, or 697
   * steps, there are 698 fields and no gaps in the table.
   */
  public static final int xiazai_anniu = 0x7f0802bf;
}
