/*
 * Holds 414 public static final int constants and nothing else: no methods, no mutable state, and
 * a private constructor that stops other code from creating an instance. Each value is 0x7f060000
 * plus the entry's zero-based position in the list, so the values run from 0x7f060000 to
 * 0x7f06019d with no gaps and no repeats. Positions follow ASCII order of the names, so digits
 * sort before uppercase letters, then underscore, then lowercase letters. The values are
 * compile-time constants, so Java copies them into every class that reads them. If a value changes
 * here, code already compiled against the old value keeps it until it is recompiled.
 */
package com.ixrevo.activity;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or created
 * with new from elsewhere. Callers read its fields statically, for example R$color.white, and
 * never need an object. Because every field is a constant variable, the compiler folds each read
 * into the caller as a literal. A reference in another class compiles to the number 0x7f06019c
 * rather than to a field lookup.
 */
public final class R$color {
    /**
     * The first entry sits at position 0, so its value is the shared base 0x7f060000, which is
     * 2131099648 in decimal. Every later entry adds its position to this base, and the high 16
     * bits stay 0x7f06 throughout. All values are below 0x80000000, so they are positive as Java
     * ints, and comparisons or sorting by value match the list order with no sign surprises.
     */
    public static final int N_defaultLunarTextColor = 0x7f060000;
    public static final int N_defaultSolarTextColor = 0x7f060001;
    public static final int N_holidayTextColor = 0x7f060002;
    public static final int N_hollowCircleColor = 0x7f060003;
    public static final int N_pointColor = 0x7f060004;
    public static final int N_solidCircleColor = 0x7f060005;
    public static final int N_stretchTextColor = 0x7f060006;
    public static final int N_todayCheckedColor = 0x7f060007;
    public static final int N_todaySolarUnCheckedTextColor = 0x7f060008;
    /**
     * Names are case-sensitive, and three separate entries differ only by case or prefix: N_white
     * is position 9 (0x7f060009), White is position 11 (0x7f06000b), and white is position 412
     * (0x7f06019c). A caller that picks the wrong one gets a different, valid ID instead of a
     * compile error. Check the exact spelling when changing references.
     */
    public static final int N_white = 0x7f060009;
    public static final int N_workdayTextColor = 0x7f06000a;
    /**
     * White sorts after every N_ entry and before every abc_ entry. Uppercase 'W' (87) is below
     * lowercase 'a' (97) in ASCII, and 'N' (78) is below 'W'. Because all uppercase-led names come
     * first, this entry lands at position 11 rather than near white at the end.
     */
    public static final int White = 0x7f06000b;
    /**
     * The abc_ run starts at position 12 (0x0c) and continues in name order through position 36
     * (0x24, abc_tint_switch_track). Each entry is exactly one above the line before it. To find
     * any entry's position, subtract 0x7f060000 from its value. For example, 0x7f060010 minus the
     * base gives 16, so abc_color_highlight_material is the seventeenth entry.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f06000c;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f06000d;
    public static final int abc_btn_colored_borderless_text_material = 0x7f06000e;
    public static final int abc_btn_colored_text_material = 0x7f06000f;
    public static final int abc_color_highlight_material = 0x7f060010;
    public static final int abc_decor_view_status_guard = 0x7f060011;
    public static final int abc_decor_view_status_guard_light = 0x7f060012;
    public static final int abc_hint_foreground_material_dark = 0x7f060013;
    public static final int abc_hint_foreground_material_light = 0x7f060014;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060015;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060016;
    public static final int abc_primary_text_material_dark = 0x7f060017;
    public static final int abc_primary_text_material_light = 0x7f060018;
    public static final int abc_search_url_text = 0x7f060019;
    public static final int abc_search_url_text_normal = 0x7f06001a;
    public static final int abc_search_url_text_pressed = 0x7f06001b;
    public static final int abc_search_url_text_selected = 0x7f06001c;
    public static final int abc_secondary_text_material_dark = 0x7f06001d;
    public static final int abc_secondary_text_material_light = 0x7f06001e;
    public static final int abc_tint_btn_checkable = 0x7f06001f;
    public static final int abc_tint_default = 0x7f060020;
    public static final int abc_tint_edittext = 0x7f060021;
    public static final int abc_tint_seek_thumb = 0x7f060022;
    public static final int abc_tint_spinner = 0x7f060023;
    public static final int abc_tint_switch_track = 0x7f060024;
    public static final int accent_material_dark = 0x7f060025;
    public static final int accent_material_light = 0x7f060026;
    public static final int actionsheet_blue = 0x7f060027;
    public static final int alertdialog_line = 0x7f060028;
    public static final int androidx_core_ripple_material_light = 0x7f060029;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002a;
    public static final int app_bg = 0x7f06002b;
    public static final int background_floating_material_dark = 0x7f06002c;
    public static final int background_floating_material_light = 0x7f06002d;
    public static final int background_gray = 0x7f06002e;
    public static final int background_material_dark = 0x7f06002f;
    public static final int background_material_light = 0x7f060030;
    public static final int bg_bottom_sheet_cover_template = 0x7f060031;
    /**
     * A name that is a prefix of another sorts first, so black (0x32), black_50 (0x33), black_bg
     * (0x34) and black_btn_bg (0x35) take consecutive positions. Within the suffixes, '5' (53)
     * comes before 'b' (98), so the digit suffix wins. The run is contiguous, but nothing in the
     * values marks where it begins or ends. That can only be read from the names.
     */
    public static final int black = 0x7f060032;
    public static final int black_50 = 0x7f060033;
    public static final int black_bg = 0x7f060034;
    public static final int black_btn_bg = 0x7f060035;
    public static final int bookshelf_item_text_color = 0x7f060036;
    public static final int bookshelf_popup_line_color = 0x7f060037;
    public static final int bottom_line = 0x7f060038;
    public static final int bright_foreground_disabled_material_dark = 0x7f060039;
    public static final int bright_foreground_disabled_material_light = 0x7f06003a;
    public static final int bright_foreground_inverse_material_dark = 0x7f06003b;
    public static final int bright_foreground_inverse_material_light = 0x7f06003c;
    public static final int bright_foreground_material_dark = 0x7f06003d;
    public static final int bright_foreground_material_light = 0x7f06003e;
    public static final int button_material_dark = 0x7f06003f;
    public static final int button_material_light = 0x7f060040;
    public static final int cardview_dark_background = 0x7f060041;
    public static final int cardview_light_background = 0x7f060042;
    public static final int cardview_shadow_end_color = 0x7f060043;
    public static final int cardview_shadow_start_color = 0x7f060044;
    public static final int circleTextview_color = 0x7f060045;
    /**
     * colorAccent (0x46), colorPrimary (0x47) and colorPrimaryDark (0x48) come before color_00
     * (0x49). After the shared text "color", 'A' (65) and 'P' (80) are below '_' (95). This is
     * plain character order with no special handling of camel case, so mixed-style names can sit
     * far apart in the list even when they look related.
     */
    public static final int colorAccent = 0x7f060046;
    public static final int colorPrimary = 0x7f060047;
    public static final int colorPrimaryDark = 0x7f060048;
    /**
     * In the color_ run, names with digits come first, then uppercase hex-looking names, then
     * lowercase names. The order is color_00, color_1850cc, color_333333, up to color_999999, then
     * color_DEBC8B through color_FF7279, then color_divider. Digits (48 to 57) sort below
     * uppercase (65 to 90), which sorts below lowercase (97 to 122).
     */
    public static final int color_00 = 0x7f060049;
    public static final int color_1850cc = 0x7f06004a;
    public static final int color_333333 = 0x7f06004b;
    public static final int color_616161 = 0x7f06004c;
    public static final int color_666666 = 0x7f06004d;
    public static final int color_7b = 0x7f06004e;
    public static final int color_999999 = 0x7f06004f;
    public static final int color_DEBC8B = 0x7f060050;
    public static final int color_EDA247 = 0x7f060051;
    public static final int color_F3F4F6 = 0x7f060052;
    public static final int color_FF7279 = 0x7f060053;
    public static final int color_divider = 0x7f060054;
    public static final int color_divider_e5 = 0x7f060055;
    public static final int color_divider_f1 = 0x7f060056;
    public static final int color_eff2f8 = 0x7f060057;
    public static final int color_f5f5f5 = 0x7f060058;
    public static final int color_ff333333 = 0x7f060059;
    public static final int color_ff343434 = 0x7f06005a;
    public static final int color_ff444444 = 0x7f06005b;
    public static final int color_ff474747 = 0x7f06005c;
    public static final int color_ff555555 = 0x7f06005d;
    public static final int color_ff575757 = 0x7f06005e;
    public static final int color_ff666666 = 0x7f06005f;
    /**
     * color_ff7373 (0x60) sits between color_ff666666 (0x5f) and color_ff767676 (0x61) even though
     * its name is shorter. Comparison goes one character at a time. After "color_ff", '7' is above
     * '6', which places it after ff666666. Then "73" against "76" gives '3' below '6', which
     * places it before ff767676. Length and the numeric reading of the suffix play no part.
     */
    public static final int color_ff7373 = 0x7f060060;
    public static final int color_ff767676 = 0x7f060061;
    public static final int color_ff888888 = 0x7f060062;
    public static final int color_ff929292 = 0x7f060063;
    public static final int color_ffcba369 = 0x7f060064;
    public static final int color_ffd7923e = 0x7f060065;
    public static final int color_ffdebc8b = 0x7f060066;
    public static final int color_ffe4a659 = 0x7f060067;
    public static final int color_fff0f2f8 = 0x7f060068;
    public static final int color_fff2f3f5 = 0x7f060069;
    public static final int color_fff3f4f6 = 0x7f06006a;
    public static final int color_fff5555c = 0x7f06006b;
    public static final int color_fffafafa = 0x7f06006c;
    public static final int color_fffc3b44 = 0x7f06006d;
    public static final int color_ffff0000 = 0x7f06006e;
    public static final int color_fffff9f0 = 0x7f06006f;
    public static final int color_hei_8 = 0x7f060070;
    public static final int color_huiyuan_description = 0x7f060071;
    public static final int color_shenhui = 0x7f060072;
    public static final int color_vip = 0x7f060073;
    public static final int comment_reply_bg = 0x7f060074;
    public static final int common_background = 0x7f060075;
    public static final int common_google_signin_btn_text_dark = 0x7f060076;
    public static final int common_google_signin_btn_text_dark_default = 0x7f060077;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060078;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f060079;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f06007a;
    public static final int common_google_signin_btn_text_light = 0x7f06007b;
    public static final int common_google_signin_btn_text_light_default = 0x7f06007c;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f06007d;
    public static final int common_google_signin_btn_text_light_focused = 0x7f06007e;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f06007f;
    public static final int common_google_signin_btn_tint = 0x7f060080;
    public static final int common_text_color = 0x7f060081;
    public static final int content = 0x7f060082;
    /**
     * The names from here through position 0x8d share one prefix and eleven suffixes. These are
     * button_focus, color_accent, color_primary, color_primary_dark, swl_color_1 to swl_color_5,
     * textColor_Primary and text_color. The same suffix set reappears under three other prefixes,
     * and each family keeps the same internal order. So each suffix sits at the same offset from
     * its family's first entry, as with color_accent always at offset 1 here (0x84 minus 0x83).
     */
    public static final int crane_button_focus = 0x7f060083;
    public static final int crane_color_accent = 0x7f060084;
    public static final int crane_color_primary = 0x7f060085;
    public static final int crane_color_primary_dark = 0x7f060086;
    public static final int crane_swl_color_1 = 0x7f060087;
    public static final int crane_swl_color_2 = 0x7f060088;
    public static final int crane_swl_color_3 = 0x7f060089;
    public static final int crane_swl_color_4 = 0x7f06008a;
    public static final int crane_swl_color_5 = 0x7f06008b;
    /**
     * textColor_Primary (0x8c) precedes text_color (0x8d) because, after "text", 'C' (67) is below
     * '_' (95). The same character rule puts defaultTextColor (0x8e) ahead of default_back_color
     * (0x8f) a few entries later.
     */
    public static final int crane_textColor_Primary = 0x7f06008c;
    public static final int crane_text_color = 0x7f06008d;
    public static final int defaultTextColor = 0x7f06008e;
    public static final int default_back_color = 0x7f06008f;
    public static final int default_disabled = 0x7f060090;
    public static final int default_normal = 0x7f060091;
    public static final int default_pressed = 0x7f060092;
    public static final int default_shadow_color = 0x7f060093;
    public static final int default_shadowback_color = 0x7f060094;
    public static final int des_gray = 0x7f060095;
    public static final int design_bottom_navigation_shadow_color = 0x7f060096;
    public static final int design_default_color_primary = 0x7f060097;
    public static final int design_default_color_primary_dark = 0x7f060098;
    public static final int design_error = 0x7f060099;
    public static final int design_fab_shadow_end_color = 0x7f06009a;
    public static final int design_fab_shadow_mid_color = 0x7f06009b;
    public static final int design_fab_shadow_start_color = 0x7f06009c;
    public static final int design_fab_stroke_end_inner_color = 0x7f06009d;
    public static final int design_fab_stroke_end_outer_color = 0x7f06009e;
    public static final int design_fab_stroke_top_inner_color = 0x7f06009f;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600a0;
    public static final int design_snackbar_background_color = 0x7f0600a1;
    public static final int design_tint_password_toggle = 0x7f0600a2;
    public static final int dialog_back_color = 0x7f0600a3;
    public static final int dim_foreground_disabled_material_dark = 0x7f0600a4;
    public static final int dim_foreground_disabled_material_light = 0x7f0600a5;
    public static final int dim_foreground_material_dark = 0x7f0600a6;
    public static final int dim_foreground_material_light = 0x7f0600a7;
    public static final int divider_light = 0x7f0600a8;
    public static final int dsb_disabled_color = 0x7f0600a9;
    public static final int dsb_progress_color = 0x7f0600aa;
    /**
     * dsb_progress_color (0xaa) and dsb_progress_color_list (0xab) are adjacent because the
     * shorter name is a prefix of the longer one. The ripple and track names that follow obey the
     * same rule. A name that extends an existing one always lands directly after it, unless
     * another name falls between them in character order.
     */
    public static final int dsb_progress_color_list = 0x7f0600ab;
    public static final int dsb_ripple_color_focused = 0x7f0600ac;
    public static final int dsb_ripple_color_list = 0x7f0600ad;
    public static final int dsb_ripple_color_pressed = 0x7f0600ae;
    public static final int dsb_track_color = 0x7f0600af;
    public static final int dsb_track_color_list = 0x7f0600b0;
    public static final int edit_fun_bar_bg = 0x7f0600b1;
    public static final int errorColor = 0x7f0600b2;
    public static final int error_color_material_dark = 0x7f0600b3;
    public static final int error_color_material_light = 0x7f0600b4;
    public static final int footer_text_color = 0x7f0600b5;
    public static final int foreground_material_dark = 0x7f0600b6;
    public static final int foreground_material_light = 0x7f0600b7;
    public static final int gesture_background = 0x7f0600b8;
    public static final int gift_code_bg_color = 0x7f0600b9;
    /**
     * gray (0xba), gray1 (0xbb), gray4 (0xbc), gray5 (0xbd) and gray_line (0xbe) run in that
     * order. The bare prefix comes first, digit suffixes follow because '1' to '5' are below '_',
     * and gray_line comes last. The digits are compared as characters, so a name like gray10 would
     * sort between gray1 and gray4.
     */
    public static final int gray = 0x7f0600ba;
    public static final int gray1 = 0x7f0600bb;
    public static final int gray4 = 0x7f0600bc;
    public static final int gray5 = 0x7f0600bd;
    public static final int gray_line = 0x7f0600be;
    public static final int green2 = 0x7f0600bf;
    public static final int half_translation = 0x7f0600c0;
    public static final int half_translation_7f = 0x7f0600c1;
    public static final int half_translation_white = 0x7f0600c2;
    public static final int highlighted_text_material_dark = 0x7f0600c3;
    public static final int highlighted_text_material_light = 0x7f0600c4;
    public static final int hint_color = 0x7f0600c5;
    public static final int holo_blue_dark = 0x7f0600c6;
    public static final int holo_green_dark = 0x7f0600c7;
    public static final int holo_purple_dark = 0x7f0600c8;
    public static final int holo_red_dark = 0x7f0600c9;
    public static final int holo_yellow_dark = 0x7f0600ca;
    public static final int img_border_white = 0x7f0600cb;
    public static final int infoColor = 0x7f0600cc;
    public static final int ksw_md_back_color = 0x7f0600cd;
    public static final int ksw_md_ripple_checked = 0x7f0600ce;
    public static final int ksw_md_ripple_normal = 0x7f0600cf;
    public static final int ksw_md_solid_checked = 0x7f0600d0;
    public static final int ksw_md_solid_checked_disable = 0x7f0600d1;
    public static final int ksw_md_solid_disable = 0x7f0600d2;
    public static final int ksw_md_solid_normal = 0x7f0600d3;
    public static final int ksw_md_solid_shadow = 0x7f0600d4;
    public static final int light_gray_color = 0x7f0600d5;
    public static final int line = 0x7f0600d6;
    public static final int list_divider = 0x7f0600d7;
    public static final int lock_errline = 0x7f0600d8;
    public static final int lock_line = 0x7f0600d9;
    public static final int make_book_red1 = 0x7f0600da;
    public static final int material_blue_grey_800 = 0x7f0600db;
    public static final int material_blue_grey_900 = 0x7f0600dc;
    public static final int material_blue_grey_950 = 0x7f0600dd;
    public static final int material_deep_teal_200 = 0x7f0600de;
    public static final int material_deep_teal_500 = 0x7f0600df;
    public static final int material_grey_100 = 0x7f0600e0;
    public static final int material_grey_300 = 0x7f0600e1;
    public static final int material_grey_50 = 0x7f0600e2;
    public static final int material_grey_600 = 0x7f0600e3;
    public static final int material_grey_800 = 0x7f0600e4;
    public static final int material_grey_850 = 0x7f0600e5;
    public static final int material_grey_900 = 0x7f0600e6;
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600e7;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0600e8;
    public static final int mtrl_btn_bg_color_disabled = 0x7f0600e9;
    public static final int mtrl_btn_bg_color_selector = 0x7f0600ea;
    public static final int mtrl_btn_ripple_color = 0x7f0600eb;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0600ec;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600ed;
    public static final int mtrl_btn_text_color_disabled = 0x7f0600ee;
    public static final int mtrl_btn_text_color_selector = 0x7f0600ef;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0600f0;
    public static final int mtrl_chip_background_color = 0x7f0600f1;
    public static final int mtrl_chip_close_icon_tint = 0x7f0600f2;
    public static final int mtrl_chip_ripple_color = 0x7f0600f3;
    public static final int mtrl_chip_text_color = 0x7f0600f4;
    public static final int mtrl_fab_ripple_color = 0x7f0600f5;
    public static final int mtrl_scrim_color = 0x7f0600f6;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0600f7;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0600f8;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600f9;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600fa;
    public static final int mtrl_tabs_ripple_color = 0x7f0600fb;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0600fc;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600fd;
    public static final int mtrl_textinput_disabled_color = 0x7f0600fe;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600ff;
    /**
     * This is position 256, the first value whose low 16 bits exceed 0xff (0x7f060100). The
     * position simply carries into the next hex digit while the 0x7f06 prefix stays fixed. Code
     * that keeps only the low byte of these IDs would map this entry to the same byte as position
     * 0.
     */
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060100;
    public static final int my_coupon_tv_selected = 0x7f060101;
    public static final int my_coupon_tv_unselect = 0x7f060102;
    public static final int normalColor = 0x7f060103;
    public static final int notification_action_color_filter = 0x7f060104;
    public static final int notification_icon_bg_color = 0x7f060105;
    public static final int notification_material_background_media_default_color = 0x7f060106;
    public static final int popwindow_phoneShiqi_btn = 0x7f060107;
    public static final int price_text_color = 0x7f060108;
    public static final int primary_dark_material_dark = 0x7f060109;
    public static final int primary_dark_material_light = 0x7f06010a;
    public static final int primary_material_dark = 0x7f06010b;
    public static final int primary_material_light = 0x7f06010c;
    public static final int primary_text_default_material_dark = 0x7f06010d;
    public static final int primary_text_default_material_light = 0x7f06010e;
    public static final int primary_text_disabled_material_dark = 0x7f06010f;
    public static final int primary_text_disabled_material_light = 0x7f060110;
    /**
     * This family repeats the eleven-suffix layout at base 0x111. rail_color_accent is 0x112, the
     * base plus 1, just as crane_color_accent is its own base plus 1. rail_text_color at 0x11b is
     * the base plus 10, matching crane_text_color at 0x8d, which is 0x83 plus 10.
     */
    public static final int rail_button_focus = 0x7f060111;
    public static final int rail_color_accent = 0x7f060112;
    public static final int rail_color_primary = 0x7f060113;
    public static final int rail_color_primary_dark = 0x7f060114;
    public static final int rail_swl_color_1 = 0x7f060115;
    public static final int rail_swl_color_2 = 0x7f060116;
    public static final int rail_swl_color_3 = 0x7f060117;
    public static final int rail_swl_color_4 = 0x7f060118;
    public static final int rail_swl_color_5 = 0x7f060119;
    public static final int rail_textColor_Primary = 0x7f06011a;
    public static final int rail_text_color = 0x7f06011b;
    public static final int regist_editText_line_color = 0x7f06011c;
    /**
     * This family uses the same eleven suffixes at base 0x11d, ending with reply_text_color at
     * 0x127. Only regist_editText_line_color (0x11c) separates it from the previous family. As a
     * result, the bases of the two families differ by 12 rather than 11.
     */
    public static final int reply_button_focus = 0x7f06011d;
    public static final int reply_color_accent = 0x7f06011e;
    public static final int reply_color_primary = 0x7f06011f;
    public static final int reply_color_primary_dark = 0x7f060120;
    public static final int reply_swl_color_1 = 0x7f060121;
    public static final int reply_swl_color_2 = 0x7f060122;
    public static final int reply_swl_color_3 = 0x7f060123;
    public static final int reply_swl_color_4 = 0x7f060124;
    public static final int reply_swl_color_5 = 0x7f060125;
    public static final int reply_textColor_Primary = 0x7f060126;
    public static final int reply_text_color = 0x7f060127;
    /**
     * rippelColor (0x128) comes before ripple_blue (0x129) and ripple_color (0x12a). The names
     * first differ at their fifth character, and 'e' (101) is below 'l' (108). Because of this,
     * the odd spelling keeps its own slot, apart from the ripple_ names.
     */
    public static final int rippelColor = 0x7f060128;
    public static final int ripple_blue = 0x7f060129;
    public static final int ripple_color = 0x7f06012a;
    public static final int ripple_material_dark = 0x7f06012b;
    public static final int ripple_material_light = 0x7f06012c;
    public static final int secondary_text_default_material_dark = 0x7f06012d;
    public static final int secondary_text_default_material_light = 0x7f06012e;
    public static final int secondary_text_disabled_material_dark = 0x7f06012f;
    public static final int secondary_text_disabled_material_light = 0x7f060130;
    public static final int selector_book_edit_tag_text_color = 0x7f060131;
    public static final int selector_color_article_select_all = 0x7f060132;
    public static final int selector_color_bookshelf = 0x7f060133;
    public static final int selector_color_item_sub_classified_cover_template = 0x7f060134;
    public static final int selector_color_picture_crop = 0x7f060135;
    public static final int selector_color_scene = 0x7f060136;
    public static final int selector_color_select_country = 0x7f060137;
    public static final int selector_color_select_recycle = 0x7f060138;
    public static final int selector_txt_share_order = 0x7f060139;
    /**
     * This is the last family with the eleven-suffix layout, at base 0x13a.
     * shrine_color_primary_dark is 0x13d, the base plus 3, the same offset that color_primary_dark
     * has in the other three families. Reading a constant from the wrong family still yields a
     * valid value here, only a different one.
     */
    public static final int shrine_button_focus = 0x7f06013a;
    public static final int shrine_color_accent = 0x7f06013b;
    public static final int shrine_color_primary = 0x7f06013c;
    public static final int shrine_color_primary_dark = 0x7f06013d;
    public static final int shrine_swl_color_1 = 0x7f06013e;
    public static final int shrine_swl_color_2 = 0x7f06013f;
    public static final int shrine_swl_color_3 = 0x7f060140;
    public static final int shrine_swl_color_4 = 0x7f060141;
    public static final int shrine_swl_color_5 = 0x7f060142;
    public static final int shrine_textColor_Primary = 0x7f060143;
    public static final int shrine_text_color = 0x7f060144;
    public static final int status_bar_color = 0x7f060145;
    public static final int stroke_color = 0x7f060146;
    public static final int successColor = 0x7f060147;
    public static final int switch_thumb_disabled_material_dark = 0x7f060148;
    public static final int switch_thumb_disabled_material_light = 0x7f060149;
    public static final int switch_thumb_material_dark = 0x7f06014a;
    public static final int switch_thumb_material_light = 0x7f06014b;
    public static final int switch_thumb_normal_material_dark = 0x7f06014c;
    public static final int switch_thumb_normal_material_light = 0x7f06014d;
    public static final int tag_unselect_bg = 0x7f06014e;
    public static final int text_color_selector = 0x7f06014f;
    public static final int textlinkcolor = 0x7f060150;
    public static final int title = 0x7f060151;
    public static final int tooltip_background_dark = 0x7f060152;
    public static final int tooltip_background_light = 0x7f060153;
    public static final int top_titleBar_bg = 0x7f060154;
    /**
     * translation (0x155) and transparent (0x156) are separate adjacent entries. After "trans",
     * 'l' (108) is below 'p' (112). Their values differ only by 1, so a mix-up between them cannot
     * be spotted from the numbers.
     */
    public static final int translation = 0x7f060155;
    public static final int transparent = 0x7f060156;
    /**
     * The 66 entries from here to position 0x198 share one prefix, covering 0x157 through 0x198
     * inclusive, which is 0x198 minus 0x157 plus 1. The color_ names inside follow the same
     * character order as the main color_ run: digits first, then uppercase, then lowercase. Some
     * are also numbered as 1 or 2 variants elsewhere in the run.
     */
    public static final int udesk_black = 0x7f060157;
    public static final int udesk_bottom_send1 = 0x7f060158;
    public static final int udesk_bottom_send2 = 0x7f060159;
    public static final int udesk_bottom_send_textcolor1 = 0x7f06015a;
    public static final int udesk_bottom_send_textcolor2 = 0x7f06015b;
    public static final int udesk_color_212121 = 0x7f06015c;
    public static final int udesk_color_227BF0 = 0x7f06015d;
    public static final int udesk_color_242E33 = 0x7f06015e;
    public static final int udesk_color_2A2A2A = 0x7f06015f;
    public static final int udesk_color_2d93fa = 0x7f060160;
    public static final int udesk_color_307AE8 = 0x7f060161;
    public static final int udesk_color_333333 = 0x7f060162;
    public static final int udesk_color_393a3f = 0x7f060163;
    public static final int udesk_color_45c01a = 0x7f060164;
    public static final int udesk_color_555555 = 0x7f060165;
    public static final int udesk_color_66212121 = 0x7f060166;
    public static final int udesk_color_666666 = 0x7f060167;
    public static final int udesk_color_747578 = 0x7f060168;
    /**
     * udesk_color_7878787 (0x169) falls between udesk_color_747578 (0x168) and
     * udesk_color_8045c01a (0x16a). The characters after "udesk_color_" are compared in turn. "78"
     * is above "74", and '7' is below '8', while the differing lengths of the suffixes have no
     * effect.
     */
    public static final int udesk_color_7878787 = 0x7f060169;
    public static final int udesk_color_8045c01a = 0x7f06016a;
    public static final int udesk_color_999999 = 0x7f06016b;
    public static final int udesk_color_ADADAD = 0x7f06016c;
    public static final int udesk_color_D7D7D7 = 0x7f06016d;
    public static final int udesk_color_E8ECED = 0x7f06016e;
    public static final int udesk_color_F2F4F5 = 0x7f06016f;
    public static final int udesk_color_F6F6F6 = 0x7f060170;
    public static final int udesk_color_FF7701 = 0x7f060171;
    public static final int udesk_color_FFDFDF = 0x7f060172;
    public static final int udesk_color_b3212121 = 0x7f060173;
    public static final int udesk_color_bg_white = 0x7f060174;
    public static final int udesk_color_cccccc = 0x7f060175;
    public static final int udesk_color_cd3f31 = 0x7f060176;
    public static final int udesk_color_d8d8d8 = 0x7f060177;
    public static final int udesk_color_eb212121 = 0x7f060178;
    public static final int udesk_color_f0f2f2 = 0x7f060179;
    public static final int udesk_color_f2242526 = 0x7f06017a;
    public static final int udesk_color_f9f9f9 = 0x7f06017b;
    public static final int udesk_color_ffebedf0 = 0x7f06017c;
    public static final int udesk_color_im_commondity_bg1 = 0x7f06017d;
    public static final int udesk_color_im_commondity_link1 = 0x7f06017e;
    public static final int udesk_color_im_commondity_subtitle1 = 0x7f06017f;
    public static final int udesk_color_im_commondity_title1 = 0x7f060180;
    public static final int udesk_color_im_left_nickname1 = 0x7f060181;
    public static final int udesk_color_im_right_nickname1 = 0x7f060182;
    public static final int udesk_color_im_text_left1 = 0x7f060183;
    public static final int udesk_color_im_text_right1 = 0x7f060184;
    public static final int udesk_color_im_time_text1 = 0x7f060185;
    public static final int udesk_color_im_tip_text1 = 0x7f060186;
    public static final int udesk_color_line1 = 0x7f060187;
    public static final int udesk_color_line2 = 0x7f060188;
    public static final int udesk_color_middle_text = 0x7f060189;
    public static final int udesk_color_right_text = 0x7f06018a;
    public static final int udesk_color_text_gray = 0x7f06018b;
    public static final int udesk_color_text_light = 0x7f06018c;
    public static final int udesk_custom_dialog_cancle_btn_color = 0x7f06018d;
    public static final int udesk_custom_dialog_sure_btn_color = 0x7f06018e;
    public static final int udesk_default_gray_bg = 0x7f06018f;
    public static final int udesk_edit_input_hint_msg_cololr1 = 0x7f060190;
    public static final int udesk_edit_input_msg_cololr1 = 0x7f060191;
    public static final int udesk_edit_input_msg_cololr2 = 0x7f060192;
    public static final int udesk_loginDialog_background = 0x7f060193;
    public static final int udesk_message_bottom_pannel_bg1 = 0x7f060194;
    public static final int udesk_message_bottom_pannel_bg2 = 0x7f060195;
    public static final int udesk_struct_bg_line_color = 0x7f060196;
    public static final int udesk_titlebar_bg1 = 0x7f060197;
    public static final int udesk_view_line = 0x7f060198;
    /**
     * unlock_line (0x199) comes right after the prefixed run because 'n' (110) is above 'd' (100)
     * at the second character. It sits well away from lock_line (0xd9) and lock_errline (0xd8),
     * which begin with 'l'.
     */
    public static final int unlock_line = 0x7f060199;
    public static final int warningColor = 0x7f06019a;
    public static final int welcome_bg = 0x7f06019b;
    /**
     * This is position 412, far from White at 11 and N_white at 9, because names starting with
     * lowercase 'w' sort after every uppercase-led name. Its decimal value is 2131099648 + 412 =
     * 2131100060.
     */
    public static final int white = 0x7f06019c;
    /**
     * This is the last entry, at position 413 (0x19d), which is 2131100061 in decimal. So the
     * class holds 414 constants, and 0x7f06019d is the largest value here. A new name that sorts
     * after this one would take 0x7f06019e if the pattern is kept. A new name placed earlier would
     * move every later value up by one.
     */
    public static final int yellow_DE = 0x7f06019d;

    /**
     * An empty private constructor is the only one declared, which suppresses the public default
     * constructor Java would otherwise add. No code in the class creates an instance, so all use
     * goes through the static fields.
     */
    private R$color() {
    }
}
