/*
 * Maps names of dimension resources to the int identifiers that Android's resource lookup expects,
 * so code can ask for a size, margin or text size by name. Every field is a public static final
 * int set to a literal, so each is a compile-time constant that Java copies into any class reading
 * it. The private constructor leaves the class with no instances and no state. The 459 IDs run
 * from 0x7f070000 to 0x7f0701ca, one per field, rising with the character-code order of the names.
 * No field holds a size; callers pass an ID to a lookup such as getDimensionPixelSize.
 */
package com.ixrevo.activity;

/**
 * The class is final and holds only constants, so it cannot be subclassed to add or override IDs,
 * and code refers to a field as R$dimen.name. Because each field is a constant expression, its
 * value may serve as a case label in a switch. A changed value here reaches other classes only
 * once they are recompiled, since they hold copied literals rather than reads of this field.
 */
public final class R$dimen {
    /**
     * Each ID packs three parts into 32 bits. The top byte 0x7f marks the app's own package, and
     * the next byte 0x07 is the resource type that every field here shares. The low 16 bits are
     * the entry index. For this first field the index is 0x0000, entry 0. At the bottom of the
     * class, 0x01ca gives index 458, so the table has 459 entries in all.
     */
    public static final int N_calendarHeight = 0x7f070000;
    public static final int N_checkedCircleRadius = 0x7f070001;
    public static final int N_checkedHollowCircleStroke = 0x7f070002;
    public static final int N_holidayWorkdayDistance = 0x7f070003;
    public static final int N_holidayWorkdayTextSize = 0x7f070004;
    public static final int N_lunarDistance = 0x7f070005;
    public static final int N_lunarTextSize = 0x7f070006;
    public static final int N_numberBackgroundTextSize = 0x7f070007;
    public static final int N_pointDistance = 0x7f070008;
    public static final int N_pointSize = 0x7f070009;
    public static final int N_solarTextSize = 0x7f07000a;
    public static final int N_stretchCalendarHeight = 0x7f07000b;
    public static final int N_stretchTextDistance = 0x7f07000c;
    /**
     * This is the last N_ field, at index 0x0d, so the N_ run holds 14 entries, 0 through 13. They
     * come before every lowercase name because 'N' (0x4E) has a lower character code than 'a'
     * (0x61). That is why abc_ starts at 0x0e on the next line.
     */
    public static final int N_stretchTextSize = 0x7f07000d;
    /**
     * The 78 abc_ fields take indices 0x0e through 0x5b, 14 through 91. Pairs that differ only in
     * a suffix, such as _dark and _light or _major and _minor, are separate entries with separate
     * IDs. Passing the wrong one of a pair compiles without complaint, because every field is a
     * plain int, and it simply returns the other entry's value.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07000e;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f07000f;
    public static final int abc_action_bar_default_height_material = 0x7f070010;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070011;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070012;
    public static final int abc_action_bar_elevation_material = 0x7f070013;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070014;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070015;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070016;
    public static final int abc_action_bar_stacked_max_height = 0x7f070017;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070018;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070019;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07001a;
    public static final int abc_action_button_min_height_material = 0x7f07001b;
    public static final int abc_action_button_min_width_material = 0x7f07001c;
    public static final int abc_action_button_min_width_overflow_material = 0x7f07001d;
    public static final int abc_alert_dialog_button_bar_height = 0x7f07001e;
    public static final int abc_alert_dialog_button_dimen = 0x7f07001f;
    public static final int abc_button_inset_horizontal_material = 0x7f070020;
    public static final int abc_button_inset_vertical_material = 0x7f070021;
    public static final int abc_button_padding_horizontal_material = 0x7f070022;
    public static final int abc_button_padding_vertical_material = 0x7f070023;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070024;
    public static final int abc_config_prefDialogWidth = 0x7f070025;
    public static final int abc_control_corner_material = 0x7f070026;
    public static final int abc_control_inset_material = 0x7f070027;
    public static final int abc_control_padding_material = 0x7f070028;
    public static final int abc_dialog_corner_radius_material = 0x7f070029;
    public static final int abc_dialog_fixed_height_major = 0x7f07002a;
    public static final int abc_dialog_fixed_height_minor = 0x7f07002b;
    public static final int abc_dialog_fixed_width_major = 0x7f07002c;
    public static final int abc_dialog_fixed_width_minor = 0x7f07002d;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07002e;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f07002f;
    public static final int abc_dialog_min_width_major = 0x7f070030;
    public static final int abc_dialog_min_width_minor = 0x7f070031;
    public static final int abc_dialog_padding_material = 0x7f070032;
    public static final int abc_dialog_padding_top_material = 0x7f070033;
    public static final int abc_dialog_title_divider_material = 0x7f070034;
    public static final int abc_disabled_alpha_material_dark = 0x7f070035;
    public static final int abc_disabled_alpha_material_light = 0x7f070036;
    public static final int abc_dropdownitem_icon_width = 0x7f070037;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070038;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070039;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07003a;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07003b;
    public static final int abc_edit_text_inset_top_material = 0x7f07003c;
    public static final int abc_floating_window_z = 0x7f07003d;
    public static final int abc_list_item_height_large_material = 0x7f07003e;
    public static final int abc_list_item_height_material = 0x7f07003f;
    public static final int abc_list_item_height_small_material = 0x7f070040;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070041;
    public static final int abc_panel_menu_list_width = 0x7f070042;
    public static final int abc_progress_bar_height_material = 0x7f070043;
    public static final int abc_search_view_preferred_height = 0x7f070044;
    public static final int abc_search_view_preferred_width = 0x7f070045;
    public static final int abc_seekbar_track_background_height_material = 0x7f070046;
    public static final int abc_seekbar_track_progress_height_material = 0x7f070047;
    public static final int abc_select_dialog_padding_start_material = 0x7f070048;
    public static final int abc_switch_padding = 0x7f070049;
    public static final int abc_text_size_body_1_material = 0x7f07004a;
    public static final int abc_text_size_body_2_material = 0x7f07004b;
    public static final int abc_text_size_button_material = 0x7f07004c;
    public static final int abc_text_size_caption_material = 0x7f07004d;
    public static final int abc_text_size_display_1_material = 0x7f07004e;
    public static final int abc_text_size_display_2_material = 0x7f07004f;
    public static final int abc_text_size_display_3_material = 0x7f070050;
    public static final int abc_text_size_display_4_material = 0x7f070051;
    public static final int abc_text_size_headline_material = 0x7f070052;
    public static final int abc_text_size_large_material = 0x7f070053;
    public static final int abc_text_size_medium_material = 0x7f070054;
    public static final int abc_text_size_menu_header_material = 0x7f070055;
    public static final int abc_text_size_menu_material = 0x7f070056;
    public static final int abc_text_size_small_material = 0x7f070057;
    public static final int abc_text_size_subhead_material = 0x7f070058;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070059;
    public static final int abc_text_size_title_material = 0x7f07005a;
    public static final int abc_text_size_title_material_toolbar = 0x7f07005b;
    /**
     * The acticleList_ fields are spelled exactly as shown, and a reference written with any other
     * spelling fails to compile because no such field exists. This run sorts after abc_ because,
     * at the second character, 'c' follows 'b'.
     */
    public static final int acticleList_abstractMarginTop = 0x7f07005c;
    public static final int acticleList_abstractSize = 0x7f07005d;
    public static final int acticleList_imgMarginTop = 0x7f07005e;
    public static final int acticleList_timeTextSize = 0x7f07005f;
    public static final int acticleList_titleMarginRight = 0x7f070060;
    public static final int acticleList_titleSize = 0x7f070061;
    public static final int bookshelf_rv_item_margin = 0x7f070062;
    public static final int bookshelf_rv_margin = 0x7f070063;
    /**
     * btn comes before btn_sp because a name that is a prefix of another sorts first. The same
     * holds for content and content_sp, des and des_sp, and title and title_sp. Each member of
     * these four pairs is its own entry, so btn and btn_sp refer to two separately defined
     * dimensions, not one value in two units.
     */
    public static final int btn = 0x7f070064;
    public static final int btn_sp = 0x7f070065;
    public static final int cardview_compat_inset_shadow = 0x7f070066;
    public static final int cardview_default_elevation = 0x7f070067;
    public static final int cardview_default_radius = 0x7f070068;
    public static final int changeNickName_commit_marginTop = 0x7f070069;
    public static final int changeNickName_edit_marginTop = 0x7f07006a;
    public static final int changeNickName_line_marginLeft = 0x7f07006b;
    public static final int circleButton_radius = 0x7f07006c;
    public static final int circleTextview_radius = 0x7f07006d;
    public static final int circlebtn_register_marginTop = 0x7f07006e;
    public static final int common_margin = 0x7f07006f;
    public static final int compat_button_inset_horizontal_material = 0x7f070070;
    public static final int compat_button_inset_vertical_material = 0x7f070071;
    public static final int compat_button_padding_horizontal_material = 0x7f070072;
    public static final int compat_button_padding_vertical_material = 0x7f070073;
    public static final int compat_control_corner_material = 0x7f070074;
    public static final int compat_notification_large_icon_max_height = 0x7f070075;
    public static final int compat_notification_large_icon_max_width = 0x7f070076;
    public static final int content = 0x7f070077;
    public static final int content_sp = 0x7f070078;
    public static final int default_corner_radius = 0x7f070079;
    public static final int default_shadow_radius = 0x7f07007a;
    public static final int default_tag_padding_lr = 0x7f07007b;
    public static final int default_tag_padding_tb = 0x7f07007c;
    public static final int des = 0x7f07007d;
    public static final int des_sp = 0x7f07007e;
    /**
     * The 44 design_ fields occupy 0x7f through 0xaa. design_fab_size_mini at 0x90 and
     * fab_size_mini at 0xe8 are distinct entries, so looking up one never yields the other, even
     * where their names match after the prefix.
     */
    public static final int design_appbar_elevation = 0x7f07007f;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070080;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070081;
    public static final int design_bottom_navigation_active_text_size = 0x7f070082;
    public static final int design_bottom_navigation_elevation = 0x7f070083;
    public static final int design_bottom_navigation_height = 0x7f070084;
    public static final int design_bottom_navigation_icon_size = 0x7f070085;
    public static final int design_bottom_navigation_item_max_width = 0x7f070086;
    public static final int design_bottom_navigation_item_min_width = 0x7f070087;
    public static final int design_bottom_navigation_margin = 0x7f070088;
    public static final int design_bottom_navigation_shadow_height = 0x7f070089;
    public static final int design_bottom_navigation_text_size = 0x7f07008a;
    public static final int design_bottom_sheet_modal_elevation = 0x7f07008b;
    public static final int design_bottom_sheet_peek_height_min = 0x7f07008c;
    public static final int design_fab_border_width = 0x7f07008d;
    public static final int design_fab_elevation = 0x7f07008e;
    public static final int design_fab_image_size = 0x7f07008f;
    public static final int design_fab_size_mini = 0x7f070090;
    public static final int design_fab_size_normal = 0x7f070091;
    public static final int design_fab_translation_z_hovered_focused = 0x7f070092;
    public static final int design_fab_translation_z_pressed = 0x7f070093;
    public static final int design_navigation_elevation = 0x7f070094;
    public static final int design_navigation_icon_padding = 0x7f070095;
    public static final int design_navigation_icon_size = 0x7f070096;
    public static final int design_navigation_item_horizontal_padding = 0x7f070097;
    public static final int design_navigation_item_icon_padding = 0x7f070098;
    public static final int design_navigation_max_width = 0x7f070099;
    public static final int design_navigation_padding_bottom = 0x7f07009a;
    public static final int design_navigation_separator_vertical_padding = 0x7f07009b;
    public static final int design_snackbar_action_inline_max_width = 0x7f07009c;
    public static final int design_snackbar_background_corner_radius = 0x7f07009d;
    public static final int design_snackbar_elevation = 0x7f07009e;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f07009f;
    public static final int design_snackbar_max_width = 0x7f0700a0;
    public static final int design_snackbar_min_width = 0x7f0700a1;
    public static final int design_snackbar_padding_horizontal = 0x7f0700a2;
    public static final int design_snackbar_padding_vertical = 0x7f0700a3;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700a4;
    public static final int design_snackbar_text_size = 0x7f0700a5;
    public static final int design_tab_max_width = 0x7f0700a6;
    public static final int design_tab_scrollable_min_width = 0x7f0700a7;
    public static final int design_tab_text_size = 0x7f0700a8;
    public static final int design_tab_text_size_2line = 0x7f0700a9;
    public static final int design_textinput_caption_translate_y = 0x7f0700aa;
    public static final int disabled_alpha_material_dark = 0x7f0700ab;
    public static final int disabled_alpha_material_light = 0x7f0700ac;
    /**
     * The dp_ run holds 45 fields at indices 0xad through 0xd9, 173 through 217. Its order follows
     * characters, not the number in the name. For example, dp_100 at 0xb1 precedes dp_12 at 0xb2
     * because '0' sorts below '2' at the fifth character. Walking these IDs in order therefore
     * does not step through sizes from small to large.
     */
    public static final int dp_0 = 0x7f0700ad;
    /**
     * dp_066 lands between dp_0 and dp_1, because dp_0 is its prefix and '0' sorts below '1'. The
     * digits in a name do not fix the size: the field supplies only its index, 0xae, and the
     * dimension comes from the resource table at lookup time.
     */
    public static final int dp_066 = 0x7f0700ae;
    public static final int dp_1 = 0x7f0700af;
    public static final int dp_10 = 0x7f0700b0;
    public static final int dp_100 = 0x7f0700b1;
    public static final int dp_12 = 0x7f0700b2;
    public static final int dp_120 = 0x7f0700b3;
    public static final int dp_14 = 0x7f0700b4;
    public static final int dp_140 = 0x7f0700b5;
    public static final int dp_15 = 0x7f0700b6;
    public static final int dp_150 = 0x7f0700b7;
    public static final int dp_16 = 0x7f0700b8;
    public static final int dp_160 = 0x7f0700b9;
    public static final int dp_18 = 0x7f0700ba;
    public static final int dp_2 = 0x7f0700bb;
    public static final int dp_20 = 0x7f0700bc;
    public static final int dp_200 = 0x7f0700bd;
    public static final int dp_22 = 0x7f0700be;
    public static final int dp_24 = 0x7f0700bf;
    public static final int dp_240 = 0x7f0700c0;
    public static final int dp_26 = 0x7f0700c1;
    public static final int dp_260 = 0x7f0700c2;
    public static final int dp_28 = 0x7f0700c3;
    public static final int dp_280 = 0x7f0700c4;
    public static final int dp_3 = 0x7f0700c5;
    public static final int dp_30 = 0x7f0700c6;
    public static final int dp_300 = 0x7f0700c7;
    public static final int dp_32 = 0x7f0700c8;
    public static final int dp_36 = 0x7f0700c9;
    public static final int dp_4 = 0x7f0700ca;
    public static final int dp_40 = 0x7f0700cb;
    public static final int dp_45 = 0x7f0700cc;
    public static final int dp_46 = 0x7f0700cd;
    public static final int dp_5 = 0x7f0700ce;
    public static final int dp_50 = 0x7f0700cf;
    public static final int dp_54 = 0x7f0700d0;
    public static final int dp_56 = 0x7f0700d1;
    public static final int dp_6 = 0x7f0700d2;
    public static final int dp_60 = 0x7f0700d3;
    public static final int dp_70 = 0x7f0700d4;
    public static final int dp_72 = 0x7f0700d5;
    public static final int dp_8 = 0x7f0700d6;
    public static final int dp_80 = 0x7f0700d7;
    public static final int dp_90 = 0x7f0700d8;
    public static final int dp_96 = 0x7f0700d9;
    public static final int editText_height = 0x7f0700da;
    public static final int editText_icon_space = 0x7f0700db;
    public static final int editText_regist_marginLeft = 0x7f0700dc;
    public static final int editText_regist_marginRight = 0x7f0700dd;
    public static final int editText_regist_space1 = 0x7f0700de;
    public static final int editText_register_height_dp = 0x7f0700df;
    /**
     * edit_line_marginTop sorts after every editText_ field. At the fifth character, 'T' (0x54)
     * has a lower code than '_' (0x5F), so uppercase letters inside names decide where an entry
     * sits just as much as the prefix does.
     */
    public static final int edit_line_marginTop = 0x7f0700e0;
    public static final int fab_actions_spacing = 0x7f0700e1;
    public static final int fab_icon_size = 0x7f0700e2;
    public static final int fab_labels_margin = 0x7f0700e3;
    public static final int fab_plus_icon_size = 0x7f0700e4;
    public static final int fab_plus_icon_stroke = 0x7f0700e5;
    public static final int fab_shadow_offset = 0x7f0700e6;
    public static final int fab_shadow_radius = 0x7f0700e7;
    public static final int fab_size_mini = 0x7f0700e8;
    public static final int fab_size_normal = 0x7f0700e9;
    public static final int fab_stroke_width = 0x7f0700ea;
    public static final int fastscroll_default_thickness = 0x7f0700eb;
    public static final int fastscroll_margin = 0x7f0700ec;
    public static final int fastscroll_minimum_range = 0x7f0700ed;
    public static final int functions_height = 0x7f0700ee;
    public static final int gf_title_bar_height = 0x7f0700ef;
    public static final int highlight_alpha_material_colored = 0x7f0700f0;
    public static final int highlight_alpha_material_dark = 0x7f0700f1;
    public static final int highlight_alpha_material_light = 0x7f0700f2;
    public static final int hint_alpha_material_dark = 0x7f0700f3;
    public static final int hint_alpha_material_light = 0x7f0700f4;
    public static final int hint_pressed_alpha_material_dark = 0x7f0700f5;
    public static final int hint_pressed_alpha_material_light = 0x7f0700f6;
    public static final int hint_y_offset = 0x7f0700f7;
    public static final int image_edit_text_padding = 0x7f0700f8;
    public static final int image_edit_text_size = 0x7f0700f9;
    public static final int img_border = 0x7f0700fa;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700fb;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700fc;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700fd;
    /**
     * The jz_ pair and the eight ksw_ fields that follow, 0xfe through 0x107, are ordinary entries
     * like the rest. The _normal and _fullscreen variants of jz_start_button_w_h are two separate
     * IDs, so a caller must choose the matching field explicitly.
     */
    public static final int jz_start_button_w_h_fullscreen = 0x7f0700fe;
    public static final int jz_start_button_w_h_normal = 0x7f0700ff;
    public static final int ksw_md_thumb_ripple_size = 0x7f070100;
    public static final int ksw_md_thumb_shadow_inset = 0x7f070101;
    public static final int ksw_md_thumb_shadow_inset_bottom = 0x7f070102;
    public static final int ksw_md_thumb_shadow_inset_top = 0x7f070103;
    public static final int ksw_md_thumb_shadow_offset = 0x7f070104;
    public static final int ksw_md_thumb_shadow_size = 0x7f070105;
    public static final int ksw_md_thumb_solid_inset = 0x7f070106;
    public static final int ksw_md_thumb_solid_size = 0x7f070107;
    /**
     * The 48 mtrl_ fields span 0x108 through 0x137. mtrl_bottomappbar_fabOffsetEndMode sorts ahead
     * of mtrl_bottomappbar_fab_cradle_margin because, right after "fab", 'O' (0x4F) is below '_'
     * (0x5F).
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070108;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f070109;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07010a;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07010b;
    public static final int mtrl_bottomappbar_height = 0x7f07010c;
    public static final int mtrl_btn_corner_radius = 0x7f07010d;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f07010e;
    public static final int mtrl_btn_disabled_elevation = 0x7f07010f;
    public static final int mtrl_btn_disabled_z = 0x7f070110;
    public static final int mtrl_btn_elevation = 0x7f070111;
    public static final int mtrl_btn_focused_z = 0x7f070112;
    public static final int mtrl_btn_hovered_z = 0x7f070113;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070114;
    public static final int mtrl_btn_icon_padding = 0x7f070115;
    public static final int mtrl_btn_inset = 0x7f070116;
    public static final int mtrl_btn_letter_spacing = 0x7f070117;
    public static final int mtrl_btn_padding_bottom = 0x7f070118;
    public static final int mtrl_btn_padding_left = 0x7f070119;
    public static final int mtrl_btn_padding_right = 0x7f07011a;
    public static final int mtrl_btn_padding_top = 0x7f07011b;
    public static final int mtrl_btn_pressed_z = 0x7f07011c;
    public static final int mtrl_btn_stroke_size = 0x7f07011d;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f07011e;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f07011f;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070120;
    public static final int mtrl_btn_text_size = 0x7f070121;
    public static final int mtrl_btn_z = 0x7f070122;
    public static final int mtrl_card_elevation = 0x7f070123;
    public static final int mtrl_card_spacing = 0x7f070124;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070125;
    public static final int mtrl_chip_text_size = 0x7f070126;
    public static final int mtrl_fab_elevation = 0x7f070127;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070128;
    public static final int mtrl_fab_translation_z_pressed = 0x7f070129;
    public static final int mtrl_navigation_elevation = 0x7f07012a;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f07012b;
    public static final int mtrl_navigation_item_icon_padding = 0x7f07012c;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f07012d;
    public static final int mtrl_snackbar_margin = 0x7f07012e;
    public static final int mtrl_textinput_box_bottom_offset = 0x7f07012f;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070130;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070131;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070132;
    public static final int mtrl_textinput_box_padding_end = 0x7f070133;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070134;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f070135;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070136;
    public static final int mtrl_toolbar_default_height = 0x7f070137;
    public static final int notification_action_icon_size = 0x7f070138;
    public static final int notification_action_text_size = 0x7f070139;
    public static final int notification_big_circle_margin = 0x7f07013a;
    public static final int notification_content_margin_start = 0x7f07013b;
    public static final int notification_large_icon_height = 0x7f07013c;
    public static final int notification_large_icon_width = 0x7f07013d;
    public static final int notification_main_column_padding_top = 0x7f07013e;
    public static final int notification_media_narrow_margin = 0x7f07013f;
    public static final int notification_right_icon_size = 0x7f070140;
    public static final int notification_right_side_padding_top = 0x7f070141;
    public static final int notification_small_icon_background_padding = 0x7f070142;
    public static final int notification_small_icon_size_as_large = 0x7f070143;
    public static final int notification_subtext_size = 0x7f070144;
    public static final int notification_top_pad = 0x7f070145;
    public static final int notification_top_pad_large_text = 0x7f070146;
    public static final int personalInfo_account_height = 0x7f070147;
    public static final int personalInfo_avatar_marginRight = 0x7f070148;
    public static final int personalInfo_fontSize = 0x7f070149;
    public static final int personalInfo_in_marginLeft = 0x7f07014a;
    public static final int personalInfo_margin = 0x7f07014b;
    public static final int personalInfo_pop_margin = 0x7f07014c;
    public static final int popwindow_phoneShiqi_height = 0x7f07014d;
    public static final int popwindow_phoneShiqi_width = 0x7f07014e;
    /**
     * The eight px_ fields sit at 0x14f through 0x156. As with dp_ and sp_, the unit is only part
     * of the name. getDimensionPixelSize converts whatever unit the entry was defined with into
     * pixels for the current display, so the name does not promise an unscaled value.
     */
    public static final int px_10 = 0x7f07014f;
    public static final int px_171 = 0x7f070150;
    public static final int px_18 = 0x7f070151;
    public static final int px_20 = 0x7f070152;
    public static final int px_233 = 0x7f070153;
    public static final int px_26 = 0x7f070154;
    public static final int px_28 = 0x7f070155;
    public static final int px_91 = 0x7f070156;
    /**
     * The 19 sp_ fields span 0x157 through 0x169. sp_7 at 0x168 and sp_9 at 0x169 close the run
     * after sp_40, because their first digit is higher than '4', even though their numbers are the
     * smallest here.
     */
    public static final int sp_10 = 0x7f070157;
    public static final int sp_11 = 0x7f070158;
    public static final int sp_12 = 0x7f070159;
    public static final int sp_13 = 0x7f07015a;
    public static final int sp_14 = 0x7f07015b;
    public static final int sp_15 = 0x7f07015c;
    public static final int sp_16 = 0x7f07015d;
    public static final int sp_17 = 0x7f07015e;
    public static final int sp_18 = 0x7f07015f;
    public static final int sp_20 = 0x7f070160;
    public static final int sp_22 = 0x7f070161;
    public static final int sp_23 = 0x7f070162;
    public static final int sp_24 = 0x7f070163;
    public static final int sp_29 = 0x7f070164;
    public static final int sp_36 = 0x7f070165;
    public static final int sp_38 = 0x7f070166;
    public static final int sp_40 = 0x7f070167;
    public static final int sp_7 = 0x7f070168;
    public static final int sp_9 = 0x7f070169;
    public static final int subtitle_corner_radius = 0x7f07016a;
    public static final int subtitle_outline_width = 0x7f07016b;
    public static final int subtitle_shadow_offset = 0x7f07016c;
    public static final int subtitle_shadow_radius = 0x7f07016d;
    public static final int tag_corner_radius = 0x7f07016e;
    public static final int tag_horizontal_spacing = 0x7f07016f;
    public static final int tag_popup_window_margin_top = 0x7f070170;
    public static final int tag_vertical_spacing = 0x7f070171;
    public static final int textandiconmargin = 0x7f070172;
    public static final int title = 0x7f070173;
    public static final int title_sp = 0x7f070174;
    public static final int tooltip_corner_radius = 0x7f070175;
    public static final int tooltip_horizontal_padding = 0x7f070176;
    public static final int tooltip_margin = 0x7f070177;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070178;
    public static final int tooltip_precise_anchor_threshold = 0x7f070179;
    public static final int tooltip_vertical_padding = 0x7f07017a;
    public static final int tooltip_y_offset_non_touch = 0x7f07017b;
    public static final int tooltip_y_offset_touch = 0x7f07017c;
    /**
     * The 54 udesk_ fields with numeric suffixes occupy 0x17d through 0x1b2, again ordered by
     * characters. The sequence runs udesk_1, udesk_10, udesk_100, udesk_105, then udesk_12, so
     * three-digit names sit among the two-digit ones.
     */
    public static final int udesk_1 = 0x7f07017d;
    public static final int udesk_10 = 0x7f07017e;
    public static final int udesk_100 = 0x7f07017f;
    public static final int udesk_105 = 0x7f070180;
    public static final int udesk_12 = 0x7f070181;
    public static final int udesk_120 = 0x7f070182;
    public static final int udesk_13 = 0x7f070183;
    public static final int udesk_130 = 0x7f070184;
    public static final int udesk_14 = 0x7f070185;
    public static final int udesk_140 = 0x7f070186;
    public static final int udesk_15 = 0x7f070187;
    public static final int udesk_150 = 0x7f070188;
    public static final int udesk_16 = 0x7f070189;
    public static final int udesk_160 = 0x7f07018a;
    public static final int udesk_170 = 0x7f07018b;
    public static final int udesk_18 = 0x7f07018c;
    public static final int udesk_19 = 0x7f07018d;
    public static final int udesk_190 = 0x7f07018e;
    public static final int udesk_2 = 0x7f07018f;
    public static final int udesk_20 = 0x7f070190;
    public static final int udesk_200 = 0x7f070191;
    public static final int udesk_22 = 0x7f070192;
    public static final int udesk_220 = 0x7f070193;
    public static final int udesk_240 = 0x7f070194;
    public static final int udesk_25 = 0x7f070195;
    public static final int udesk_250 = 0x7f070196;
    public static final int udesk_260 = 0x7f070197;
    public static final int udesk_270 = 0x7f070198;
    public static final int udesk_28 = 0x7f070199;
    public static final int udesk_280 = 0x7f07019a;
    public static final int udesk_290 = 0x7f07019b;
    public static final int udesk_3 = 0x7f07019c;
    public static final int udesk_30 = 0x7f07019d;
    public static final int udesk_300 = 0x7f07019e;
    public static final int udesk_310 = 0x7f07019f;
    public static final int udesk_32 = 0x7f0701a0;
    public static final int udesk_320 = 0x7f0701a1;
    public static final int udesk_35 = 0x7f0701a2;
    public static final int udesk_4 = 0x7f0701a3;
    public static final int udesk_40 = 0x7f0701a4;
    public static final int udesk_43 = 0x7f0701a5;
    public static final int udesk_45 = 0x7f0701a6;
    public static final int udesk_5 = 0x7f0701a7;
    public static final int udesk_50 = 0x7f0701a8;
    public static final int udesk_55 = 0x7f0701a9;
    public static final int udesk_6 = 0x7f0701aa;
    public static final int udesk_60 = 0x7f0701ab;
    public static final int udesk_7 = 0x7f0701ac;
    public static final int udesk_70 = 0x7f0701ad;
    public static final int udesk_8 = 0x7f0701ae;
    public static final int udesk_80 = 0x7f0701af;
    public static final int udesk_87 = 0x7f0701b0;
    public static final int udesk_90 = 0x7f0701b1;
    public static final int udesk_95 = 0x7f0701b2;
    /**
     * udesk_chat_context_margin_other_direction follows udesk_95 because lowercase 'c' has a
     * higher code than any digit. As a result, every udesk_ name with a word after the prefix
     * comes after the numeric ones, from 0x1b3 on.
     */
    public static final int udesk_chat_context_margin_other_direction = 0x7f0701b3;
    public static final int udesk_chat_head = 0x7f0701b4;
    public static final int udesk_chat_head_margin = 0x7f0701b5;
    public static final int udesk_chat_head_margin_left_or_right = 0x7f0701b6;
    public static final int udesk_chat_msg_send_fail_pic = 0x7f0701b7;
    public static final int udesk_im_commondity_width_height = 0x7f0701b8;
    public static final int udesk_im_move_to_cancel_offset = 0x7f0701b9;
    public static final int udesk_im_record_popup_height = 0x7f0701ba;
    public static final int udesk_im_record_popup_width = 0x7f0701bb;
    public static final int udesk_navi_text_size = 0x7f0701bc;
    /**
     * udesk_sp10 through udesk_sp20 have no underscore between "sp" and the digits. They sort
     * after udesk_navi_text_size because 's' follows 'n'. sp_10 at 0x157 and udesk_sp10 at 0x1bd
     * are two different entries with different IDs.
     */
    public static final int udesk_sp10 = 0x7f0701bd;
    public static final int udesk_sp12 = 0x7f0701be;
    public static final int udesk_sp13 = 0x7f0701bf;
    public static final int udesk_sp14 = 0x7f0701c0;
    public static final int udesk_sp15 = 0x7f0701c1;
    public static final int udesk_sp16 = 0x7f0701c2;
    public static final int udesk_sp17 = 0x7f0701c3;
    public static final int udesk_sp18 = 0x7f0701c4;
    public static final int udesk_sp20 = 0x7f0701c5;
    public static final int udesk_titlebar_height = 0x7f0701c6;
    public static final int udesk_titlebar_left_margin = 0x7f0701c7;
    public static final int udesk_titlebar_right_margin = 0x7f0701c8;
    /**
     * wj_content_size and wj_title_size end the table at 0x1c9 and 0x1ca. Hex values copied into
     * other code stay fixed and are tied to this exact table. Referring to these fields by name
     * instead keeps callers matched to whatever values this class holds when they are compiled.
     */
    public static final int wj_content_size = 0x7f0701c9;
    public static final int wj_title_size = 0x7f0701ca;

    /**
     * This private constructor is the only one, so no code outside the class can create an
     * instance. Its body is empty because there are no instance fields to set up, and all access
     * goes through the static constants.
     */
    private R$dimen() {
    }
}
