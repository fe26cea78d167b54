/*
 * Declares a holder class of 495 int view ids for the com.ixrevo.activity package, with no methods
 * and no mutable state. Each field is read by name and passed wherever a view id int is expected.
 * Read in declaration order, the values rise by exactly one from 0x7f0901c7 to 0x7f0903b5, with no
 * gaps or repeats, so each value belongs to exactly one name. Nothing needs to run first: every
 * field is fixed at compile time, and no call order applies.
 */
package com.ixrevo.activity;

/**
 * Each constant is a view id for the app's layouts and code. Every field is a static final int set
 * from a literal, so each one is a compile-time constant. Java copies such constants into the
 * classes that use them instead of reading this field at run time. If a value here changes, every
 * class that reads it must be recompiled, or it keeps the old number. Being constants is also what
 * lets them serve as switch case labels.
 */
public final class R$id {
    /**
     * The ids follow the usual Android resource layout 0xPPTTEEEE. That is a package byte (0x7f
     * here), a type byte (0x09 for every entry in this class) and a 16-bit entry index. For
     * example, 0x7f0901c7 splits into 0x7f, 0x09 and entry 0x01c7, and equals 2131296711 in
     * decimal.
     */
    public static final int commodity_rl         = 0x7f0901c7;
    /**
     * Each value is the previous one plus one. complain follows commodity_rl, so it holds
     * 0x7f0901c8, which is 2131296712 in decimal. The expression complain & 0xFFFF gives entry
     * 0x01c8 (456), and that low part is what tells two neighbouring ids apart in a log.
     */
    public static final int complain             = 0x7f0901c8;
    /**
     * container (0x7f0901c9), containerView (0x7f0901ca), container_functions_top_edit
     * (0x7f0901cb) and content_container (0x7f0901ce) are four separate ids. A shared stem gives
     * them nothing in common beyond the 0x7f09 top bytes that every field here carries.
     */
    public static final int container            = 0x7f0901c9;
    /**
     * Values rise by one per entry in ASCII order of the names, and uppercase sorts before '_'. So
     * containerView (0x7f0901ca) comes before container_functions_top_edit (0x7f0901cb), because
     * 'V' is 0x56 and '_' is 0x5f.
     */
    public static final int containerView        = 0x7f0901ca;
    public static final int container_functions_top_edit =
            0x7f0901cb;
    /**
     * All values lie between 0x7f000000 and 0x7fffffff. That keeps them positive and below
     * Integer.MAX_VALUE (2147483647), so they never collide with View.NO_ID, which is -1.
     */
    public static final int content              = 0x7f0901cc;
    public static final int contentPanel         = 0x7f0901cd;
    public static final int content_container    = 0x7f0901ce;
    public static final int content_null         = 0x7f0901cf;
    /**
     * coor, coor_dinator_layout and coordinator hold 0x7f0901d0, 0x7f0901d1 and 0x7f0901d2. Ids
     * compare as plain ints, so a test against coordinator matches only 0x7f0901d2, never the
     * neighbour one step below it.
     */
    public static final int coor                 = 0x7f0901d0;
    public static final int coor_dinator_layout  = 0x7f0901d1;
    public static final int coordinator          = 0x7f0901d2;
    public static final int couny                = 0x7f0901d3;
    public static final int coupon_bg            = 0x7f0901d4;
    public static final int crop_panel           = 0x7f0901d5;
    /**
     * cropmageView is 0x7f0901d6, which is 2131296726 in decimal: the base 2131296256 (0x7f090000)
     * plus entry 0x1d6 (470). Subtracting that base from any decimal id in this class gives its
     * entry index directly.
     */
    public static final int cropmageView         = 0x7f0901d6;
    public static final int csl_container        = 0x7f0901d7;
    public static final int current              = 0x7f0901d8;
    public static final int custom               = 0x7f0901d9;
    public static final int customPanel          = 0x7f0901da;
    public static final int cv                   = 0x7f0901db;
    public static final int cv_cover_back        = 0x7f0901dc;
    public static final int cv_enter_private_write =
            0x7f0901dd;
    public static final int cv_enter_produce_book =
            0x7f0901de;
    public static final int cv_img_layout        = 0x7f0901df;
    public static final int cv_share_coupon_layout =
            0x7f0901e0;
    /**
     * For dark, dark >>> 24 is 0x7f and (dark >>> 16) & 0xFF is 0x09, and every field gives those
     * same two bytes. Only the low 16 bits tell the ids apart; here they are 0x01e1, or 481.
     */
    public static final int dark                 = 0x7f0901e1;
    public static final int dataBinding          = 0x7f0901e2;
    public static final int data_list            = 0x7f0901e3;
    public static final int decor_content_parent = 0x7f0901e4;
    public static final int default_activity_button =
            0x7f0901e5;
    /**
     * delete (0x7f0901e6), delete_ok (0x7f0901e7), img_delete (0x7f090307), iv_action_delete
     * (0x7f090339) and iv_delete (0x7f09038c) are five distinct values. A switch that should treat
     * any of them alike needs a separate case label for each one.
     */
    public static final int delete               = 0x7f0901e6;
    public static final int delete_ok            = 0x7f0901e7;
    public static final int delivery_time        = 0x7f0901e8;
    public static final int delivery_time_prompt = 0x7f0901e9;
    public static final int description         =
            0x7f0901ea;
    public static final int design_bottom_sheet =
            0x7f0901eb;
    /**
     * design_menu_item_action_area and design_menu_item_action_area_stub differ only by the _stub
     * suffix and hold adjacent values, 0x7f0901ec and 0x7f0901ed. A name that extends another
     * sorts right after it when nothing else shares that prefix.
     */
    public static final int design_menu_item_action_area =
            0x7f0901ec;
    public static final int design_menu_item_action_area_stub =
            0x7f0901ed;
    public static final int design_menu_item_text =
            0x7f0901ee;
    public static final int design_navigation_view =
            0x7f0901ef;
    public static final int dialog_button        = 0x7f0901f0;
    public static final int dialog_card_view     = 0x7f0901f1;
    public static final int dimensions           = 0x7f0901f2;
    public static final int dingdan              = 0x7f0901f3;
    public static final int direct               = 0x7f0901f4;
    /**
     * disableHome (0x7f0901f5), home (0x7f0902c7) and homeAsUp (0x7f0902c8) are three independent
     * ints. A word shared by names says nothing about where their values fall.
     */
    public static final int disableHome          = 0x7f0901f5;
    public static final int divider              = 0x7f0901f6;
    public static final int doubleRipple         = 0x7f0901f7;
    public static final int down                 = 0x7f0901f8;
    public static final int download             = 0x7f0901f9;
    public static final int download_success_size =
            0x7f0901fa;
    public static final int drawer               = 0x7f0901fb;
    public static final int duration_image_tip   = 0x7f0901fc;
    public static final int duration_progressbar = 0x7f0901fd;
    /**
     * ebfv_edit is 0x7f0901fe and editContentStyle is 0x7f0901ff. The next entry,
     * editContentTemplae, is 0x7f090200, so the entry part carries from 0xff into its upper byte
     * while the 0x7f09 prefix stays the same.
     */
    public static final int ebfv_edit            = 0x7f0901fe;
    public static final int editContentStyle     = 0x7f0901ff;
    public static final int editContentTemplae   = 0x7f090200;
    public static final int editPicVideo         = 0x7f090201;
    /**
     * The editText_ ids run without a break from 0x7f090202 to 0x7f090208. That is seven values,
     * and editText_prepay_id (0x7f090207) sits inside the run between phone_number and
     * verify_code.
     */
    public static final int editText_new_password_once =
            0x7f090202;
    public static final int editText_new_password_twice =
            0x7f090203;
    public static final int editText_password    = 0x7f090204;
    public static final int editText_pen_name    = 0x7f090205;
    public static final int editText_phone_number =
            0x7f090206;
    public static final int editText_prepay_id   = 0x7f090207;
    public static final int editText_verify_code =
            0x7f090208;
    /**
     * editWalkView is 0x7f090209 (2131296777 in decimal). Its all-lowercase counterpart is
     * 0x7f090216, thirteen steps later, so mixing up the two finds a different view.
     */
    public static final int editWalkView         = 0x7f090209;
    public static final int edit_divider         = 0x7f09020a;
    public static final int edit_information     = 0x7f09020b;
    /**
     * edit_line holds 0x7f09020c and edit_line1 holds 0x7f09020d. The unnumbered name is an id of
     * its own, not another name for edit_line1 or for any later numbered entry.
     */
    public static final int edit_line            = 0x7f09020c;
    /**
     * edit_line1 through edit_line5 are consecutive (0x7f09020d to 0x7f090211) only because of the
     * name ordering. Use each constant by name rather than computing one from another. For
     * example, edit_line1 + 2 happens to equal edit_line3 here, but that only holds while no other
     * name sorts between them.
     */
    public static final int edit_line1           = 0x7f09020d;
    public static final int edit_line2           = 0x7f09020e;
    public static final int edit_line3           = 0x7f09020f;
    public static final int edit_line4           = 0x7f090210;
    public static final int edit_line5           = 0x7f090211;
    public static final int edit_query           = 0x7f090212;
    /**
     * editfooter (0x7f090213) comes after edit_query (0x7f090212) even though it is shorter. Its
     * fifth character, 'f' (0x66), sorts above '_' (0x5f), so character codes decide the position,
     * not word length.
     */
    public static final int editfooter           = 0x7f090213;
    /**
     * edittext_phone_number and editText_phone_number (0x7f090206) differ only in letter case.
     * Java names are case-sensitive, so these are separate ids with separate values, 0x7f090214
     * and 0x7f090206. Picking the wrong one finds a different view, or null if that view is not in
     * the layout.
     */
    public static final int edittext_phone_number =
            0x7f090214;
    public static final int edittext_verify_code_num =
            0x7f090215;
    /**
     * editwalkview is a different constant from editWalkView above, because names are
     * case-sensitive. Its value is 0x7f090216.
     */
    public static final int editwalkview         = 0x7f090216;
    public static final int efun_view            = 0x7f090217;
    public static final int email                = 0x7f090218;
    public static final int empty_view           = 0x7f090219;
    /**
     * end, end_padder and end_viewstub take 0x7f09021a, 0x7f09021b and 0x7f09021c. Code refers to
     * each by its exact name, and any other spelling fails to compile instead of falling back to a
     * neighbour.
     */
    public static final int end                  = 0x7f09021a;
    public static final int end_padder           = 0x7f09021b;
    public static final int end_viewstub         = 0x7f09021c;
    /**
     * enterAlways is 0x7f09021d and enterAlwaysCollapsed is 0x7f09021e. exitUntilCollapsed sits at
     * 0x7f090242, which shows that names sharing a suffix are not grouped together.
     */
    public static final int enterAlways          = 0x7f09021d;
    public static final int enterAlwaysCollapsed =
            0x7f09021e;
    /**
     * et_bookName (0x7f09021f), et_bookNumber (0x7f090220) and et_book_name (0x7f090221) are three
     * separate ids. et_bookName and et_book_name are two steps apart even though they differ only
     * in case and an underscore. input_book_name (0x7f090318) is a fourth, unrelated id.
     */
    public static final int et_bookName          = 0x7f09021f;
    public static final int et_bookNumber        = 0x7f090220;
    public static final int et_book_name         = 0x7f090221;
    public static final int et_book_user_name    = 0x7f090222;
    public static final int et_comment           = 0x7f090223;
    public static final int et_date              = 0x7f090224;
    public static final int et_email             = 0x7f090225;
    public static final int et_end_page          = 0x7f090226;
    public static final int et_header            = 0x7f090227;
    public static final int et_invite_code       = 0x7f090228;
    public static final int et_link              = 0x7f090229;
    /**
     * et_mobile (0x7f09022a), et_phone (0x7f090230) and et_recipient_phone (0x7f090233) differ
     * from editText_phone_number (0x7f090206) and edittext_phone_number (0x7f090214). Code must
     * use the constant whose exact name the layout uses.
     */
    public static final int et_mobile            = 0x7f09022a;
    public static final int et_name              = 0x7f09022b;
    public static final int et_newNickname       = 0x7f09022c;
    public static final int et_nick              = 0x7f09022d;
    public static final int et_old_pwd           = 0x7f09022e;
    /**
     * et_old_pwd (0x7f09022e) and et_password (0x7f09022f) are adjacent. Other password names,
     * such as editText_password (0x7f090204), findPassword_password (0x7f090255) and
     * iv_clear_password (0x7f090374), each carry their own value.
     */
    public static final int et_password          = 0x7f09022f;
    public static final int et_phone             = 0x7f090230;
    public static final int et_recipient_detailAddress =
            0x7f090231;
    public static final int et_recipient_name    = 0x7f090232;
    public static final int et_recipient_phone   = 0x7f090233;
    public static final int et_remark            = 0x7f090234;
    public static final int et_reply             = 0x7f090235;
    public static final int et_search_input      = 0x7f090236;
    public static final int et_selected_count    = 0x7f090237;
    public static final int et_shadow            = 0x7f090238;
    public static final int et_shadow_container  = 0x7f090239;
    public static final int et_space_name        = 0x7f09023a;
    public static final int et_start_page        = 0x7f09023b;
    public static final int et_tag               = 0x7f09023c;
    public static final int et_tag_text          = 0x7f09023d;
    public static final int et_text              = 0x7f09023e;
    public static final int et_weixinhao         = 0x7f09023f;
    public static final int et_zip_code          = 0x7f090240;
    /**
     * exit (0x7f090241), exitUntilCollapsed (0x7f090242) and exit_down (0x7f090243) fall in that
     * order because 'U' (0x55) sorts before '_' (0x5f).
     */
    public static final int exit                 = 0x7f090241;
    public static final int exitUntilCollapsed   = 0x7f090242;
    public static final int exit_down            = 0x7f090243;
    public static final int expand_activities_button =
            0x7f090244;
    public static final int expand_value         = 0x7f090245;
    public static final int expanded_menu        = 0x7f090246;
    /**
     * f_comment (0x7f090247) and et_comment (0x7f090223) are separate ids, 0x24 (36) steps apart.
     */
    public static final int f_comment            = 0x7f090247;
    public static final int f_short_content      = 0x7f090248;
    /**
     * No two fields share a value, so any group of them can be case labels in one switch. For
     * example, case R$id.fab_crop and case R$id.fab_ok (0x7f090249 and 0x7f09024c) never clash.
     * Writing the same constant in two cases is a duplicate-label compile error.
     */
    public static final int fab_crop             = 0x7f090249;
    public static final int fab_expand_menu_button = 0x7f09024a;
    public static final int fab_label            = 0x7f09024b;
    public static final int fab_ok               = 0x7f09024c;
    public static final int fb_write             = 0x7f09024d;
    public static final int feedback_content     = 0x7f09024e;
    public static final int feedback_send        = 0x7f09024f;
    /**
     * fill, fill_horizontal, fill_vertical and filled hold 0x7f090250 to 0x7f090253. filled comes
     * last because its 'e' (0x65) is above '_' (0x5f).
     */
    public static final int fill                 = 0x7f090250;
    public static final int fill_horizontal      = 0x7f090251;
    public static final int fill_vertical        = 0x7f090252;
    public static final int filled               = 0x7f090253;
    public static final int findPassword_link    = 0x7f090254;
    public static final int findPassword_password =
            0x7f090255;
    public static final int findPassword_phoneNumber =
            0x7f090256;
    /**
     * fitCenter, fitEnd, fitStart and fitXY hold 0x7f090257 to 0x7f09025a, in the order of the
     * letters after "fit": C, E, S, X.
     */
    public static final int fitCenter            = 0x7f090257;
    public static final int fitEnd               = 0x7f090258;
    public static final int fitStart             = 0x7f090259;
    public static final int fitXY                = 0x7f09025a;
    public static final int fixed                = 0x7f09025b;
    /**
     * fl (0x7f09025c) is followed by fl2 (0x7f09025d), then flImageMediaContainer, then
     * fl_activity_prompty_parent. This follows ASCII order, where '2' < 'I' < '_'.
     */
    public static final int fl                   = 0x7f09025c;
    public static final int fl2                  = 0x7f09025d;
    public static final int flImageMediaContainer = 0x7f09025e;
    public static final int fl_activity_prompty_parent =
            0x7f09025f;
    /**
     * fl_add_content (0x7f090260) and iv_add_content (0x7f090341) are different ids, 0xe1 (225)
     * steps apart. The prefix alone separates names that otherwise match.
     */
    public static final int fl_add_content       = 0x7f090260;
    public static final int fl_add_picture       = 0x7f090261;
    public static final int fl_batch_delete      = 0x7f090262;
    public static final int fl_center            = 0x7f090263;
    public static final int fl_code_num          = 0x7f090264;
    /**
     * fl_container (0x7f090265) and fl_container_ad (0x7f090266) are adjacent. frame_ad
     * (0x7f090292) and iv_ad_img (0x7f09033e) are further ids with a similar stem and share
     * nothing but the 0x7f09 prefix.
     */
    public static final int fl_container         = 0x7f090265;
    public static final int fl_container_ad      = 0x7f090266;
    public static final int fl_duanxin           = 0x7f090267;
    public static final int fl_edit_cover        = 0x7f090268;
    public static final int fl_fragment          = 0x7f090269;
    public static final int fl_icon              = 0x7f09026a;
    public static final int fl_img               = 0x7f09026b;
    public static final int fl_iv_layout         = 0x7f09026c;
    public static final int fl_main              = 0x7f09026d;
    public static final int fl_more_modify       = 0x7f09026e;
    public static final int fl_my_activity       = 0x7f09026f;
    public static final int fl_my_books          = 0x7f090270;
    public static final int fl_my_cards          = 0x7f090271;
    public static final int fl_my_orders         = 0x7f090272;
    public static final int fl_pbt_template      = 0x7f090273;
    public static final int fl_qq                = 0x7f090274;
    public static final int fl_scene_img         = 0x7f090275;
    public static final int fl_selete_abum       = 0x7f090276;
    public static final int fl_self_typography   = 0x7f090277;
    public static final int fl_shiqi_photos      = 0x7f090278;
    public static final int fl_space             = 0x7f090279;
    public static final int fl_time_range        = 0x7f09027a;
    public static final int fl_videos            = 0x7f09027b;
    public static final int fl_weixin            = 0x7f09027c;
    public static final int fl_work_draft_layout = 0x7f09027d;
    /**
     * flag holds 0x7f09027e and flag3 holds 0x7f09027f. The digit in the name says nothing about
     * the value: flag3 is one above flag only because no other name sorts between them.
     */
    public static final int flag                 = 0x7f09027e;
    public static final int flag3                = 0x7f09027f;
    public static final int flipper              = 0x7f090280;
    public static final int fliter_group         = 0x7f090281;
    /**
     * flowLayout (0x7f090282) and flowlayout (0x7f090283) differ only in the case of the L. They
     * are two ids one step apart, with 'L' (0x4c) sorting before 'l' (0x6c).
     */
    public static final int flowLayout           = 0x7f090282;
    public static final int flowlayout           = 0x7f090283;
    public static final int fm_bg                = 0x7f090284;
    public static final int focusCrop            = 0x7f090285;
    public static final int font_family_layout   = 0x7f090286;
    public static final int forever              = 0x7f090287;
    public static final int fouce_view           = 0x7f090288;
    public static final int fr_bg                = 0x7f090289;
    public static final int fr_bottom            = 0x7f09028a;
    public static final int fr_change_circle_name =
            0x7f09028b;
    public static final int fr_choose            = 0x7f09028c;
    public static final int fragment_huiyuan     = 0x7f09028d;
    public static final int fragment_huiyuan_three =
            0x7f09028e;
    public static final int fragment_view        = 0x7f09028f;
    /**
     * fragmet_container (0x7f090290), fl_container (0x7f090265), content_container (0x7f0901ce)
     * and container (0x7f0901c9) are four distinct ids. Use each name exactly as it is declared
     * here.
     */
    public static final int fragmet_container    = 0x7f090290;
    public static final int frame                = 0x7f090291;
    public static final int frame_ad             = 0x7f090292;
    public static final int frame_layout_parent_one =
            0x7f090293;
    public static final int ftv_reset_password_title =
            0x7f090294;
    public static final int fu_wu                = 0x7f090295;
    public static final int fullscreen           = 0x7f090296;
    public static final int function_gridview    = 0x7f090297;
    public static final int g_third              = 0x7f090298;
    /**
     * gesturepwd_creat_gap1 (0x7f090299) comes before gesturepwd_create_lockview (0x7f09029a).
     * After the shared "creat", the next characters are '_' (0x5f) and 'e' (0x65).
     */
    public static final int gesturepwd_creat_gap1 =
            0x7f090299;
    public static final int gesturepwd_create_lockview =
            0x7f09029a;
    public static final int gesturepwd_create_text =
            0x7f09029b;
    public static final int gesturepwd_guide_btn = 0x7f09029c;
    /**
     * gesturepwd_setting_preview_0 through _8 run from 0x7f09029d to 0x7f0902a5, nine consecutive
     * values. Lookups by index should go through these named constants, for example by putting
     * them in an array. Don't add an offset to _0, because the sequence is only as unbroken as the
     * sorted name list.
     */
    public static final int gesturepwd_setting_preview_0 =
            0x7f09029d;
    public static final int gesturepwd_setting_preview_1 =
            0x7f09029e;
    public static final int gesturepwd_setting_preview_2 =
            0x7f09029f;
    public static final int gesturepwd_setting_preview_3 =
            0x7f0902a0;
    public static final int gesturepwd_setting_preview_4 =
            0x7f0902a1;
    public static final int gesturepwd_setting_preview_5 =
            0x7f0902a2;
    public static final int gesturepwd_setting_preview_6 =
            0x7f0902a3;
    public static final int gesturepwd_setting_preview_7 =
            0x7f0902a4;
    public static final int gesturepwd_setting_preview_8 =
            0x7f0902a5;
    /**
     * gesturepwd_unlock_forget, _lockview and _text take 0x7f0902a6 to 0x7f0902a8.
     * gesturepwd_create_lockview is 0x7f09029a, thirteen steps below gesturepwd_unlock_lockview,
     * so the two lockview ids cannot stand in for each other.
     */
    public static final int gesturepwd_unlock_forget =
            0x7f0902a6;
    public static final int gesturepwd_unlock_lockview =
            0x7f0902a7;
    public static final int gesturepwd_unlock_text
            = 0x7f0902a8;
    public static final int getLink              = 0x7f0902a9;
    public static final int gf_upload            = 0x7f0902aa;
    public static final int ghost_view           = 0x7f0902ab;
    public static final int gif_prompt           = 0x7f0902ac;
    public static final int gl_horizontal_2      = 0x7f0902ad;
    public static final int gl_horizontal_3      = 0x7f0902ae;
    public static final int gl_top               = 0x7f0902af;
    /**
     * gl_vertical_1 to gl_vertical_5 are consecutive (0x7f0902b0 to 0x7f0902b4). gl_horizontal_2
     * and gl_horizontal_3 are 0x7f0902ad and 0x7f0902ae. gl_top sits between the two groups
     * because "t" sorts between "h" and "v".
     */
    public static final int gl_vertical_1        = 0x7f0902b0;
    public static final int gl_vertical_2        = 0x7f0902b1;
    public static final int gl_vertical_3        = 0x7f0902b2;
    public static final int gl_vertical_4        = 0x7f0902b3;
    public static final int gl_vertical_5        = 0x7f0902b4;
    public static final int go_posting_img       = 0x7f0902b5;
    public static final int go_wx                = 0x7f0902b6;
    /**
     * gone is 0x7f0902b7 and invisible is 0x7f090319. Like every field here they carry the 0x7f09
     * top bytes, so neither can equal a small integer such as 0 or 8.
     */
    public static final int gone                 = 0x7f0902b7;
    public static final int grid                 = 0x7f0902b8;
    public static final int group_country        = 0x7f0902b9;
    public static final int group_divider        = 0x7f0902ba;
    public static final int group_zip_code       = 0x7f0902bb;
    public static final int groups               = 0x7f0902bc;
    /**
     * guide_line (0x7f0902bd) and guideline (0x7f0902be) are adjacent but separate ids, with '_'
     * (0x5f) sorting below 'l' (0x6c).
     */
    public static final int guide_line           = 0x7f0902bd;
    public static final int guideline            = 0x7f0902be;
    public static final int gv_photo_list        = 0x7f0902bf;
    public static final int handle               = 0x7f0902c0;
    public static final int height               = 0x7f0902c1;
    public static final int help_feed_sl         = 0x7f0902c2;
    public static final int hide_memorial_switch = 0x7f0902c3;
    public static final int hlv_bottom           = 0x7f0902c4;
    public static final int hlv_group            = 0x7f0902c5;
    public static final int hlv_list             = 0x7f0902c6;
    public static final int home                 = 0x7f0902c7;
    public static final int homeAsUp             = 0x7f0902c8;
    public static final int home_view_pager      = 0x7f0902c9;
    public static final int horizon_scroll_layout = 0x7f0902ca;
    /**
     * horizon_scroll_layout (0x7f0902ca) sorts before horizontal (0x7f0902cb) because '_' is below
     * 't'. hscrollview (0x7f0902ce) is a third id despite the similar stem.
     */
    public static final int horizontal           = 0x7f0902cb;
    public static final int hs_third             = 0x7f0902cc;
    public static final int hs_two_item          = 0x7f0902cd;
    public static final int hscrollview          = 0x7f0902ce;
    public static final int huishouzhan          = 0x7f0902cf;
    /**
     * huiyuan (0x7f0902d0), huiyuan_appbar (0x7f0902d1), fragment_huiyuan (0x7f09028d) and
     * fragment_huiyuan_three (0x7f09028e) are four independent ids.
     */
    public static final int huiyuan              = 0x7f0902d0;
    public static final int huiyuan_appbar       = 0x7f0902d1;
    public static final int hy_classify          = 0x7f0902d2;
    public static final int hy_initial_price     = 0x7f0902d3;
    public static final int hy_kind              = 0x7f0902d4;
    public static final int hy_moey_type         = 0x7f0902d5;
    public static final int hy_money             = 0x7f0902d6;
    /**
     * ib_back (0x7f0902d7), ib_left_back (0x7f0902dd), iv_back (0x7f090350) and iv_back_last
     * (0x7f090353) each name a different id. All ib_ entries, from 0x7f0902d7 to 0x7f0902ea, come
     * before the ic_, icon and iv entries.
     */
    public static final int ib_back              = 0x7f0902d7;
    public static final int ib_chexiao           = 0x7f0902d8;
    public static final int ib_close             = 0x7f0902d9;
    public static final int ib_copy              = 0x7f0902da;
    public static final int ib_edit              = 0x7f0902db;
    public static final int ib_huanyuan          = 0x7f0902dc;
    public static final int ib_left_back         = 0x7f0902dd;
    public static final int ib_modify            = 0x7f0902de;
    public static final int ib_move_down         = 0x7f0902df;
    public static final int ib_move_up           = 0x7f0902e0;
    public static final int ib_order             = 0x7f0902e1;
    public static final int ib_paste             = 0x7f0902e2;
    /**
     * To pick one of ib_preview1 to ib_preview3 by an index i from 0 to 2, index an array
     * {ib_preview1, ib_preview2, ib_preview3}. With i = 1 that yields 0x7f0902e4, and the result
     * does not depend on how the values happen to be spaced.
     */
    public static final int ib_preview1          = 0x7f0902e3;
    public static final int ib_preview2          = 0x7f0902e4;
    public static final int ib_preview3          = 0x7f0902e5;
    public static final int ib_print             = 0x7f0902e6;
    public static final int ib_save              = 0x7f0902e7;
    public static final int ib_share             = 0x7f0902e8;
    public static final int ib_tag               = 0x7f0902e9;
    public static final int ib_time              = 0x7f0902ea;
    public static final int ic_expired           = 0x7f0902eb;
    public static final int icon                 = 0x7f0902ec;
    public static final int icon_arrow           = 0x7f0902ed;
    public static final int icon_coupon          = 0x7f0902ee;
    public static final int icon_frame           = 0x7f0902ef;
    public static final int icon_group           = 0x7f0902f0;
    public static final int icon_only            = 0x7f0902f1;
    /**
     * The field named id holds 0x7f0902f2 like any other entry here. Write it as R$id.id to keep
     * it apart from local variables that are also named id.
     */
    public static final int id                   = 0x7f0902f2;
    /**
     * id_tag_autolayout_size (0x7f0902f3) follows id directly because it extends that name. It is
     * an id int like every other field here.
     */
    public static final int id_tag_autolayout_size =
            0x7f0902f3;
    public static final int ifRoom               = 0x7f0902f4;
    public static final int ignore               = 0x7f0902f5;
    public static final int igsv_style           = 0x7f0902f6;
    /**
     * image (0x7f0902f7), imageView (0x7f0902f8), imgView (0x7f0902ff) and ivImage (0x7f090337)
     * are four different ids, so a view found under one is not found under another.
     */
    public static final int image                = 0x7f0902f7;
    public static final int imageView            = 0x7f0902f8;
    public static final int image_line           = 0x7f0902f9;
    public static final int image_photo          = 0x7f0902fa;
    public static final int image_switch         = 0x7f0902fb;
    public static final int imageview_tishi      = 0x7f0902fc;
    public static final int img                  = 0x7f0902fd;
    public static final int imgRichpushBtnBack   = 0x7f0902fe;
    public static final int imgView              = 0x7f0902ff;
    public static final int img_action_thumb     = 0x7f090300;
    public static final int img_add_article      = 0x7f090301;
    public static final int img_bg               = 0x7f090302;
    public static final int img_book             = 0x7f090303;
    public static final int img_category         = 0x7f090304;
    public static final int img_choice           = 0x7f090305;
    public static final int img_copy_one         = 0x7f090306;
    public static final int img_delete           = 0x7f090307;
    public static final int img_delete_one       = 0x7f090308;
    public static final int img_down_pull        = 0x7f090309;
    public static final int img_empty            = 0x7f09030a;
    public static final int img_line             = 0x7f09030b;
    public static final int img_marker           = 0x7f09030c;
    public static final int img_product          = 0x7f09030d;
    public static final int img_select_all       = 0x7f09030e;
    public static final int img_share            = 0x7f09030f;
    public static final int img_share_order      = 0x7f090310;
    public static final int img_shiqishu_tequan_info =
            0x7f090311;
    public static final int img_tag              = 0x7f090312;
    public static final int img_zuxiang_info     = 0x7f090313;
    public static final int include_item         = 0x7f090314;
    public static final int index_bar            = 0x7f090315;
    public static final int indicator            = 0x7f090316;
    public static final int info                 = 0x7f090317;
    public static final int input_book_name      = 0x7f090318;
    public static final int invisible            = 0x7f090319;
    public static final int invite_code          = 0x7f09031a;
    /**
     * is_add_to_article_layout and its _label, _no and _yes forms take 0x7f09031b to 0x7f09031e.
     * _no sorts before _yes by letter, so the numbers carry no meaning as an order of choices.
     */
    public static final int is_add_to_article_layout =
            0x7f09031b;
    public static final int is_add_to_article_layout_label =
            0x7f09031c;
    public static final int is_add_to_article_layout_no =
            0x7f09031d;
    public static final int is_add_to_article_layout_yes =
            0x7f09031e;
    public static final int italic               = 0x7f09031f;
    public static final int item_calendar_border = 0x7f090320;
    public static final int item_desc_1          = 0x7f090321;
    public static final int item_desc_2          = 0x7f090322;
    public static final int item_frame_layout    = 0x7f090323;
    public static final int item_list_file_picker =
            0x7f090324;
    public static final int item_ll              = 0x7f090325;
    public static final int item_name            = 0x7f090326;
    public static final int item_nav_file_picker =
            0x7f090327;
    public static final int item_pic             = 0x7f090328;
    public static final int item_position        = 0x7f090329;
    public static final int item_price           = 0x7f09032a;
    public static final int item_root            = 0x7f09032b;
    public static final int item_rv_pr_layout    = 0x7f09032c;
    public static final int item_tempalt_style_view =
            0x7f09032d;
    public static final int item_template_recycle_view =
            0x7f09032e;
    /**
     * item_touch_helper_previous_elevation (0x7f09032f) is the last item_ entry. The iv block
     * starts right after it at 0x7f090330, which is 2131297072 in decimal.
     */
    public static final int item_touch_helper_previous_elevation =
            0x7f09032f;
    public static final int iv                   = 0x7f090330;
    /**
     * iv sorts before iv1, iv2 and iv3 (0x7f090331 to 0x7f090333), and these sort before
     * ivAdTarget. Digits come before uppercase letters, and both come before '_', which is why all
     * the iv_ names follow.
     */
    public static final int iv1                  = 0x7f090331;
    public static final int iv2                  = 0x7f090332;
    public static final int iv3                  = 0x7f090333;
    public static final int ivAdTarget           = 0x7f090334;
    /**
     * ivClose (0x7f090335), iv_close (0x7f090378) and ib_close (0x7f0902d9) are three distinct
     * ids. ivClose sorts well before iv_close because 'C' (0x43) is below '_' (0x5f).
     */
    public static final int ivClose              = 0x7f090335;
    public static final int ivIcon               = 0x7f090336;
    public static final int ivImage              = 0x7f090337;
    public static final int iv_accessory        = 0x7f090338;
    public static final int iv_action_delete     = 0x7f090339;
    /**
     * iv_active_1 to iv_active_3 hold 0x7f09033a to 0x7f09033c and follow iv_action_delete. After
     * the shared "iv_acti", 'o' (0x6f) sorts before 'v' (0x76).
     */
    public static final int iv_active_1          = 0x7f09033a;
    public static final int iv_active_2          = 0x7f09033b;
    public static final int iv_active_3          = 0x7f09033c;
    public static final int iv_activity_prompt   = 0x7f09033d;
    public static final int iv_ad_img            = 0x7f09033e;
    /**
     * iv_add (0x7f09033f) is followed by iv_addImg (0x7f090340) and only then by iv_add_content
     * (0x7f090341), since 'I' (0x49) is below '_'.
     */
    public static final int iv_add               = 0x7f09033f;
    public static final int iv_addImg            = 0x7f090340;
    public static final int iv_add_content       = 0x7f090341;
    public static final int iv_add_image         = 0x7f090342;
    public static final int iv_add_picture       = 0x7f090343;
    public static final int iv_align_center      = 0x7f090344;
    public static final int iv_align_left        = 0x7f090345;
    public static final int iv_align_right       = 0x7f090346;
    public static final int iv_arrow             = 0x7f090347;
    public static final int iv_arrow1            = 0x7f090348;
    public static final int iv_arrow2            = 0x7f090349;
    public static final int iv_article_prompt    = 0x7f09034a;
    public static final int iv_author_prompt     = 0x7f09034b;
    public static final int iv_av                = 0x7f09034c;
    public static final int iv_avator            = 0x7f09034d;
    public static final int iv_avator2           = 0x7f09034e;
    public static final int iv_avator_bg         = 0x7f09034f;
    /**
     * iv_back, iv_back1, iv_back2, iv_back_last and iv_backcover run from 0x7f090350 to
     * 0x7f090354. Digits sort before '_', and '_' sorts before the 'c' of backcover.
     */
    public static final int iv_back              = 0x7f090350;
    public static final int iv_back1             = 0x7f090351;
    public static final int iv_back2             = 0x7f090352;
    public static final int iv_back_last         = 0x7f090353;
    public static final int iv_backcover         = 0x7f090354;
    public static final int iv_bg                = 0x7f090355;
    public static final int iv_bold              = 0x7f090356;
    public static final int iv_book              = 0x7f090357;
    public static final int iv_bookIcon          = 0x7f090358;
    public static final int iv_book_bg           = 0x7f090359;
    public static final int iv_book_pdf          = 0x7f09035a;
    public static final int iv_book_prompt       = 0x7f09035b;
    public static final int iv_border            = 0x7f09035c;
    public static final int iv_border_for_white  = 0x7f09035d;
    public static final int iv_bottom_icon_line  = 0x7f09035e;
    public static final int iv_call              = 0x7f09035f;
    public static final int iv_cancle            = 0x7f090360;
    public static final int iv_cancle_share      = 0x7f090361;
    public static final int iv_center            = 0x7f090362;
    /**
     * iv_center (0x7f090362) and iv_certer (0x7f090363) differ by one letter and sit one step
     * apart. A lookup with the wrong one finds a different view or nothing.
     */
    public static final int iv_certer            = 0x7f090363;
    /**
     * iv_check, iv_check_por, iv_check_state, iv_checkbox and iv_checker hold 0x7f090364 to
     * 0x7f090368. The underscored forms come first because '_' is below 'b' and 'e'.
     */
    public static final int iv_check             = 0x7f090364;
    public static final int iv_check_por         = 0x7f090365;
    public static final int iv_check_state       = 0x7f090366;
    public static final int iv_checkbox          = 0x7f090367;
    public static final int iv_checker           = 0x7f090368;
    public static final int iv_choose            = 0x7f090369;
    public static final int iv_choose_all        = 0x7f09036a;
    public static final int iv_choose_time       = 0x7f09036b;
    public static final int iv_choose_top        = 0x7f09036c;
    public static final int iv_choose_user       = 0x7f09036d;
    public static final int iv_chouti            = 0x7f09036e;
    public static final int iv_circle            = 0x7f09036f;
    public static final int iv_circler           = 0x7f090370;
    public static final int iv_clear             = 0x7f090371;
    /**
     * The iv_clear_* entries match the editText_* fields one for one by suffix. These are
     * new_password_once, new_password_twice, password, pen_name, phone_number and verify_code.
     * Their values are not the editText_ values plus a fixed offset: for example,
     * editText_password is 0x7f090204 and iv_clear_password is 0x7f090374. Look each one up by
     * name.
     */
    public static final int iv_clear_new_password_once =
            0x7f090372;
    public static final int iv_clear_new_password_twice =
            0x7f090373;
    public static final int iv_clear_password    = 0x7f090374;
    public static final int iv_clear_pen_name    = 0x7f090375;
    public static final int iv_clear_phone_number =
            0x7f090376;
    public static final int iv_clear_verify_code = 0x7f090377;
    public static final int iv_close             = 0x7f090378;
    public static final int iv_color             = 0x7f090379;
    public static final int iv_commit            = 0x7f09037a;
    public static final int iv_confirm           = 0x7f09037b;
    public static final int iv_content_icon      = 0x7f09037c;
    public static final int iv_copyright         = 0x7f09037d;
    public static final int iv_coupon_prompt     = 0x7f09037e;
    /**
     * iv_cover_back (0x7f090380) and cv_cover_back (0x7f0901dc) are different ids, 0x1a4 (420)
     * steps apart.
     */
    public static final int iv_cover             = 0x7f09037f;
    public static final int iv_cover_back        = 0x7f090380;
    public static final int iv_cover_bg          = 0x7f090381;
    public static final int iv_cover_card_layout = 0x7f090382;
    public static final int iv_cover_face        = 0x7f090383;
    public static final int iv_cover_one         = 0x7f090384;
    public static final int iv_create            = 0x7f090385;
    public static final int iv_create_article    = 0x7f090386;
    public static final int iv_create_article_top = 0x7f090387;
    public static final int iv_crop              = 0x7f090388;
    public static final int iv_crop_photo        = 0x7f090389;
    public static final int iv_default_address   = 0x7f09038a;
    /**
     * iv_del (0x7f09038b) and iv_delete (0x7f09038c) are adjacent but distinct, so a check against
     * one never matches the other.
     */
    public static final int iv_del               = 0x7f09038b;
    public static final int iv_delete            = 0x7f09038c;
    public static final int iv_des               = 0x7f09038d;
    public static final int iv_destroy_account   = 0x7f09038e;
    public static final int iv_detail            = 0x7f09038f;
    public static final int iv_down_pull         = 0x7f090390;
    public static final int iv_download          = 0x7f090391;
    public static final int iv_draft_activity_back =
            0x7f090392;
    public static final int iv_draft_thumbnail   = 0x7f090393;
    public static final int iv_drag              = 0x7f090394;
    public static final int iv_editAddress       = 0x7f090395;
    public static final int iv_edit_cover        = 0x7f090396;
    public static final int iv_element           = 0x7f090397;
    public static final int iv_empty             = 0x7f090398;
    public static final int iv_empty_view        = 0x7f090399;
    public static final int iv_express           = 0x7f09039a;
    public static final int iv_family            = 0x7f09039b;
    public static final int iv_feiye             = 0x7f09039c;
    public static final int iv_finger            = 0x7f09039d;
    public static final int iv_folder_arrow      = 0x7f09039e;
    public static final int iv_folder_check      = 0x7f09039f;
    public static final int iv_font              = 0x7f0903a0;
    public static final int iv_fullscreen        = 0x7f0903a1;
    public static final int iv_fun               = 0x7f0903a2;
    public static final int iv_fun_img           = 0x7f0903a3;
    public static final int iv_gif               = 0x7f0903a4;
    public static final int iv_guide             = 0x7f0903a5;
    public static final int iv_half              = 0x7f0903a6;
    public static final int iv_huiyan            = 0x7f0903a7;
    /**
     * iv_icon, iv_icon1, iv_icon2, iv_icon_l, iv_icon_list_file_picker and iv_icon_s run from
     * 0x7f0903a8 to 0x7f0903ad. iv_icon_l comes before the longer name because it is that name's
     * prefix.
     */
    public static final int iv_icon              = 0x7f0903a8;
    public static final int iv_icon1             = 0x7f0903a9;
    public static final int iv_icon2             = 0x7f0903aa;
    public static final int iv_icon_l            = 0x7f0903ab;
    public static final int iv_icon_list_file_picker =
            0x7f0903ac;
    public static final int iv_icon_s            = 0x7f0903ad;
    public static final int iv_image             = 0x7f0903ae;
    public static final int iv_img               = 0x7f0903af;
    /**
     * iv_invitee_one (0x7f0903b0), iv_invitee_three (0x7f0903b1) and iv_invitee_two (0x7f0903b2)
     * sort by spelling. That puts iv_invitee_two above iv_invitee_three, so the values don't
     * follow the counting words.
     */
    public static final int iv_invitee_one       = 0x7f0903b0;
    public static final int iv_invitee_three     = 0x7f0903b1;
    public static final int iv_invitee_two       = 0x7f0903b2;
    public static final int iv_itatic            = 0x7f0903b3;
    /**
     * iv_iv holds 0x7f0903b4, entry 948, which is one below the final field in this class.
     */
    public static final int iv_iv                = 0x7f0903b4;
    /**
     * iv_kind_img (0x7f0903b5) is the highest value shown. Counting from commodity_rl
     * (0x7f0901c7), the entries span 0x3b5 - 0x1c7 = 0x1ee index steps, which is 494 in decimal.
     */
    public static final int iv_kind_img          = 0x7f0903b5;
}
