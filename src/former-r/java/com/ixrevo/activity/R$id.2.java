/*
 * Gives each view name used by the activity layouts a fixed int value, with no methods, no mutable
 * state and no call order to respect. All 487 fields are public static final ints set to literal
 * hex values, so each one is a compile-time constant that javac copies into any class that reads
 * it. The values step up by one per line, from 0x7f090781 on the first field to 0x7f090967 on the
 * last, so no two names share a value. The names appear in ASCII order, which is why uppercase
 * letters and digits sort ahead of lowercase letters and the underscore.
 */
package com.ixrevo.activity;

// View id constants used to look up views in the activity layouts.
public final class R$id {
    /**
     * The first value, 0x7f090781, is the base of the run; every later value is this base plus the
     * field's position in the list, so tv_unused at position 486 gives 0x7f090781 + 0x1E6 =
     * 0x7f090967.
     */
    public static final int text_input_password_toggle = 0x7f090781;
    public static final int text_upload = 0x7f090782;
    public static final int textinput_counter = 0x7f090783;
    public static final int textinput_error = 0x7f090784;
    public static final int textinput_helper_text = 0x7f090785;
    /**
     * ASCII ordering puts the bare name time first, then timeSelectorView, then time_view:
     * uppercase S (0x53) sorts before underscore (0x5f), so 0x7f090787 goes to timeSelectorView
     * and 0x7f090788 to time_view.
     */
    public static final int time = 0x7f090786;
    public static final int timeSelectorView = 0x7f090787;
    public static final int time_view = 0x7f090788;
    public static final int tipTextView = 0x7f090789;
    public static final int tips_bg = 0x7f09078a;
    public static final int tips_icon = 0x7f09078b;
    /**
     * Any view that looks itself up by title gets exactly 0x7f09078c; the similar names on the
     * next three lines are separate ids, and matching on one never finds a view tagged with
     * another.
     */
    public static final int title = 0x7f09078c;
    public static final int titleDividerNoCustom = 0x7f09078d;
    public static final int title_desc = 0x7f09078e;
    public static final int title_template = 0x7f09078f;
    public static final int titlebar = 0x7f090790;
    /**
     * Because every field is a constant expression and the values are all distinct, these ids can
     * serve as case labels in one switch over a clicked view's id without a duplicate-label error.
     */
    public static final int toPay = 0x7f090791;
    public static final int toast_icon = 0x7f090792;
    public static final int toast_root = 0x7f090793;
    public static final int toast_text = 0x7f090794;
    /**
     * The four toggle names take 0x7f090795 through 0x7f090798 in ASCII order, with the bare name
     * toggle first because a shorter prefix sorts before any longer name that extends it.
     */
    public static final int toggle = 0x7f090795;
    public static final int toggle_edit = 0x7f090796;
    public static final int toggle_invite = 0x7f090797;
    public static final int toggle_permit_modify = 0x7f090798;
    /**
     * toogle_audio and toogle_hand are separate from the toggle group above; they sort after
     * toggle_permit_modify because o (0x6f) comes after g (0x67), and they hold 0x7f090799 and
     * 0x7f09079a.
     */
    public static final int toogle_audio = 0x7f090799;
    public static final int toogle_hand = 0x7f09079a;
    public static final int toolTip_container = 0x7f09079b;
    public static final int toolbar = 0x7f09079c;
    public static final int toolbar_huiyuan = 0x7f09079d;
    /**
     * top, topPanel and topToBottom come before top_banner because uppercase P and T sort before
     * underscore, so the run of top_ names starts only at 0x7f0907a1.
     */
    public static final int top = 0x7f09079e;
    public static final int topPanel = 0x7f09079f;
    public static final int topToBottom = 0x7f0907a0;
    public static final int top_banner = 0x7f0907a1;
    public static final int top_buttons = 0x7f0907a2;
    public static final int top_huiyuan_ll = 0x7f0907a3;
    /**
     * top_left, top_right and top_rl are three independent ids; top_right (0x7f0907a8) and top_rl
     * (0x7f0907a9) are adjacent because ig sorts before l.
     */
    public static final int top_left = 0x7f0907a4;
    public static final int top_line_one = 0x7f0907a5;
    public static final int top_line_two = 0x7f0907a6;
    public static final int top_relative_layout = 0x7f0907a7;
    public static final int top_right = 0x7f0907a8;
    public static final int top_rl = 0x7f0907a9;
    public static final int top_title = 0x7f0907aa;
    public static final int top_zunxiang_ll = 0x7f0907ab;
    public static final int toproot = 0x7f0907ac;
    public static final int toptext = 0x7f0907ad;
    public static final int total = 0x7f0907ae;
    public static final int total_price = 0x7f0907af;
    public static final int touch_outside = 0x7f0907b0;
    /**
     * The transition_ names hold plain view ids like every other field; nothing in this class
     * gives them a different type or range, and each is still one more than the line before.
     */
    public static final int transition_current_scene = 0x7f0907b1;
    public static final int transition_layout_save = 0x7f0907b2;
    public static final int transition_position = 0x7f0907b3;
    public static final int transition_scene_layoutid_cache = 0x7f0907b4;
    public static final int transition_transform = 0x7f0907b5;
    /**
     * Digits sort before letters, so tv1 through tv5 (0x7f0907b7 to 0x7f0907bb) come right after
     * the bare name tv and before tvAdType at 0x7f0907bc.
     */
    public static final int tv = 0x7f0907b6;
    public static final int tv1 = 0x7f0907b7;
    public static final int tv2 = 0x7f0907b8;
    public static final int tv3 = 0x7f0907b9;
    public static final int tv4 = 0x7f0907ba;
    public static final int tv5 = 0x7f0907bb;
    public static final int tvAdType = 0x7f0907bc;
    public static final int tvDesc = 0x7f0907bd;
    public static final int tvRichpushTitle = 0x7f0907be;
    public static final int tvTitle = 0x7f0907bf;
    /**
     * tv_1 follows tvTitle because uppercase T (0x54) is below underscore (0x5f); the tv_ group
     * that fills most of the class starts at this value, 0x7f0907c0.
     */
    public static final int tv_1 = 0x7f0907c0;
    /**
     * Java names are case-sensitive, so tv_Author (0x7f0907c1) and tv_author further down
     * (0x7f0907db) are two fields with values 26 apart; using one in place of the other finds a
     * different view.
     */
    public static final int tv_Author = 0x7f0907c1;
    /**
     * tv_Name and tv_Num sit here, ahead of every lowercase tv_ name, for the same uppercase-first
     * reason; the lowercase tv_name is a separate field at 0x7f0908b2.
     */
    public static final int tv_Name = 0x7f0907c2;
    public static final int tv_Num = 0x7f0907c3;
    public static final int tv_abroad = 0x7f0907c4;
    public static final int tv_abstract = 0x7f0907c5;
    public static final int tv_account = 0x7f0907c6;
    public static final int tv_achor = 0x7f0907c7;
    public static final int tv_action_pinglun = 0x7f0907c8;
    public static final int tv_action_zan = 0x7f0907c9;
    public static final int tv_add = 0x7f0907ca;
    public static final int tv_add_article = 0x7f0907cb;
    public static final int tv_add_new_article = 0x7f0907cc;
    public static final int tv_address = 0x7f0907cd;
    public static final int tv_address_prompty = 0x7f0907ce;
    public static final int tv_ahtor_count = 0x7f0907cf;
    public static final int tv_align_name = 0x7f0907d0;
    public static final int tv_all_preview = 0x7f0907d1;
    public static final int tv_all_price = 0x7f0907d2;
    public static final int tv_already_uploaded = 0x7f0907d3;
    public static final int tv_arrow1 = 0x7f0907d4;
    public static final int tv_arrow2 = 0x7f0907d5;
    public static final int tv_article_count = 0x7f0907d6;
    public static final int tv_article_data = 0x7f0907d7;
    public static final int tv_article_range = 0x7f0907d8;
    public static final int tv_article_title = 0x7f0907d9;
    public static final int tv_article_word_count = 0x7f0907da;
    /**
     * Sorting puts tv_author, tv_authorName and tv_author_count in that order because uppercase N
     * comes before underscore, giving 0x7f0907db, 0x7f0907dc and 0x7f0907dd.
     */
    public static final int tv_author = 0x7f0907db;
    public static final int tv_authorName = 0x7f0907dc;
    public static final int tv_author_count = 0x7f0907dd;
    public static final int tv_back = 0x7f0907de;
    public static final int tv_balance = 0x7f0907df;
    public static final int tv_balance_pay = 0x7f0907e0;
    public static final int tv_balance_prompt = 0x7f0907e1;
    public static final int tv_balance_title = 0x7f0907e2;
    public static final int tv_baoyou_price = 0x7f0907e3;
    public static final int tv_batch_delete = 0x7f0907e4;
    public static final int tv_binding = 0x7f0907e5;
    public static final int tv_black = 0x7f0907e6;
    public static final int tv_blank_template_info = 0x7f0907e7;
    public static final int tv_book = 0x7f0907e8;
    /**
     * tv_bookAuthor through tv_bookSize use camel case and all sort ahead of the underscore forms
     * that start at tv_book_author (0x7f0907ef), so the two spellings are kept apart by value.
     */
    public static final int tv_bookAuthor = 0x7f0907e9;
    public static final int tv_bookMoney = 0x7f0907ea;
    public static final int tv_bookName = 0x7f0907eb;
    public static final int tv_bookNumber = 0x7f0907ec;
    public static final int tv_bookPages = 0x7f0907ed;
    public static final int tv_bookSize = 0x7f0907ee;
    public static final int tv_book_author = 0x7f0907ef;
    public static final int tv_book_count = 0x7f0907f0;
    public static final int tv_book_name = 0x7f0907f1;
    public static final int tv_book_record_article = 0x7f0907f2;
    public static final int tv_book_record_char = 0x7f0907f3;
    public static final int tv_book_user_name = 0x7f0907f4;
    public static final int tv_boxName = 0x7f0907f5;
    public static final int tv_brightness = 0x7f0907f6;
    public static final int tv_btn_nav_file_picker = 0x7f0907f7;
    public static final int tv_buy_storage = 0x7f0907f8;
    public static final int tv_buynum = 0x7f0907f9;
    public static final int tv_cache_size = 0x7f0907fa;
    public static final int tv_callTel = 0x7f0907fb;
    /**
     * tv_cancel (0x7f0907fc) and tv_cancle (0x7f0907fd) are distinct neighbouring ids; a layout
     * tagged with one is not found through the other, so code and layout must use the same
     * spelling.
     */
    public static final int tv_cancel = 0x7f0907fc;
    public static final int tv_cancle = 0x7f0907fd;
    public static final int tv_cancle_music = 0x7f0907fe;
    /**
     * The step from tv_cancle_order at 0x7f0907ff to tv_category at 0x7f090800 is just 0x7ff + 1 =
     * 0x800 in the low digits; the values stay plain consecutive ints across the carry.
     */
    public static final int tv_cancle_order = 0x7f0907ff;
    public static final int tv_category = 0x7f090800;
    public static final int tv_center = 0x7f090801;
    public static final int tv_center_text = 0x7f090802;
    public static final int tv_center_title = 0x7f090803;
    public static final int tv_chage_catalog = 0x7f090804;
    public static final int tv_china = 0x7f090805;
    public static final int tv_choose = 0x7f090806;
    public static final int tv_choose_all_desc = 0x7f090807;
    public static final int tv_choose_count = 0x7f090808;
    public static final int tv_choose_time = 0x7f090809;
    public static final int tv_choose_top = 0x7f09080a;
    public static final int tv_choose_user = 0x7f09080b;
    public static final int tv_circle_owner = 0x7f09080c;
    public static final int tv_city = 0x7f09080d;
    public static final int tv_city_arrow = 0x7f09080e;
    public static final int tv_classify = 0x7f09080f;
    public static final int tv_close = 0x7f090810;
    public static final int tv_closetxt = 0x7f090811;
    public static final int tv_code = 0x7f090812;
    public static final int tv_code_count = 0x7f090813;
    public static final int tv_code_title = 0x7f090814;
    public static final int tv_comment = 0x7f090815;
    public static final int tv_commentListCount = 0x7f090816;
    public static final int tv_completely_delete = 0x7f090817;
    public static final int tv_confirm = 0x7f090818;
    public static final int tv_consult_customer_service = 0x7f090819;
    public static final int tv_contacts_phone = 0x7f09081a;
    /**
     * All of these values are below 0x80000000, so each fits in a signed int as a positive number;
     * the highest, 0x7f090967 on the last field, still leaves room before the int limit.
     */
    public static final int tv_content = 0x7f09081b;
    public static final int tv_content_end = 0x7f09081c;
    public static final int tv_content_theme = 0x7f09081d;
    public static final int tv_conversion_field = 0x7f09081e;
    public static final int tv_count = 0x7f09081f;
    public static final int tv_coupon_desc = 0x7f090820;
    public static final int tv_coupon_details = 0x7f090821;
    public static final int tv_coupon_expire_time = 0x7f090822;
    public static final int tv_coupon_limit = 0x7f090823;
    public static final int tv_coupon_name = 0x7f090824;
    public static final int tv_coupon_pay = 0x7f090825;
    public static final int tv_coupon_price = 0x7f090826;
    public static final int tv_coupon_receive_status = 0x7f090827;
    public static final int tv_coupon_type = 0x7f090828;
    public static final int tv_cout = 0x7f090829;
    public static final int tv_cover_txt = 0x7f09082a;
    public static final int tv_cover_unsupport_prompty = 0x7f09082b;
    public static final int tv_crashMsg = 0x7f09082c;
    public static final int tv_crate_book = 0x7f09082d;
    public static final int tv_create = 0x7f09082e;
    public static final int tv_createTime = 0x7f09082f;
    public static final int tv_create_art = 0x7f090830;
    public static final int tv_create_article = 0x7f090831;
    public static final int tv_create_article_top = 0x7f090832;
    public static final int tv_create_book = 0x7f090833;
    public static final int tv_create_tag = 0x7f090834;
    public static final int tv_credits_exchange = 0x7f090835;
    /**
     * tv_curr sorts before tv_current because a name that is a prefix of another comes first; the
     * same rule places tv_del before tv_delTime and tv_delete below.
     */
    public static final int tv_curr = 0x7f090836;
    public static final int tv_current = 0x7f090837;
    public static final int tv_current_express = 0x7f090838;
    public static final int tv_currloginName = 0x7f090839;
    public static final int tv_currloginNum = 0x7f09083a;
    public static final int tv_customer_number = 0x7f09083b;
    public static final int tv_date = 0x7f09083c;
    public static final int tv_decs = 0x7f09083d;
    public static final int tv_deduction = 0x7f09083e;
    public static final int tv_default = 0x7f09083f;
    public static final int tv_default_prompty = 0x7f090840;
    /**
     * tv_del, tv_delTime and tv_delete take 0x7f090841, 0x7f090842 and 0x7f090843; uppercase T
     * puts tv_delTime between the other two.
     */
    public static final int tv_del = 0x7f090841;
    public static final int tv_delTime = 0x7f090842;
    public static final int tv_delete = 0x7f090843;
    public static final int tv_des = 0x7f090844;
    public static final int tv_desc = 0x7f090845;
    public static final int tv_desc1 = 0x7f090846;
    public static final int tv_desc2 = 0x7f090847;
    public static final int tv_desc_l = 0x7f090848;
    public static final int tv_desc_s = 0x7f090849;
    public static final int tv_description = 0x7f09084a;
    public static final int tv_detail = 0x7f09084b;
    public static final int tv_dialog_tip = 0x7f09084c;
    public static final int tv_discount_price = 0x7f09084d;
    public static final int tv_district = 0x7f09084e;
    public static final int tv_district_arrow = 0x7f09084f;
    public static final int tv_doing_order_use_coupon = 0x7f090850;
    public static final int tv_download = 0x7f090851;
    public static final int tv_draft_category = 0x7f090852;
    public static final int tv_draft_title = 0x7f090853;
    public static final int tv_duration = 0x7f090854;
    public static final int tv_during = 0x7f090855;
    public static final int tv_edit = 0x7f090856;
    public static final int tv_element = 0x7f090857;
    public static final int tv_email = 0x7f090858;
    /**
     * tv_empty, tv_empty_list and tv_empty_view are three separate ids; a lookup with one of them
     * finds only a view whose layout id is that same name.
     */
    public static final int tv_empty = 0x7f090859;
    public static final int tv_empty_list = 0x7f09085a;
    public static final int tv_empty_view = 0x7f09085b;
    public static final int tv_end_at = 0x7f09085c;
    public static final int tv_enrinment = 0x7f09085d;
    public static final int tv_estimate_time = 0x7f09085e;
    public static final int tv_exit = 0x7f09085f;
    public static final int tv_expire = 0x7f090860;
    public static final int tv_expired = 0x7f090861;
    public static final int tv_expresMoney = 0x7f090862;
    public static final int tv_express = 0x7f090863;
    public static final int tv_express_discount = 0x7f090864;
    public static final int tv_express_fee = 0x7f090865;
    public static final int tv_express_pay = 0x7f090866;
    public static final int tv_extra = 0x7f090867;
    public static final int tv_family = 0x7f090868;
    public static final int tv_feiye = 0x7f090869;
    public static final int tv_fileSize = 0x7f09086a;
    public static final int tv_filter = 0x7f09086b;
    public static final int tv_finish = 0x7f09086c;
    public static final int tv_folder_name = 0x7f09086d;
    public static final int tv_forgot_password = 0x7f09086e;
    public static final int tv_friend = 0x7f09086f;
    public static final int tv_fun_name = 0x7f090870;
    public static final int tv_fuwuhao = 0x7f090871;
    public static final int tv_get_coupon = 0x7f090872;
    public static final int tv_get_txt = 0x7f090873;
    public static final int tv_go_look = 0x7f090874;
    public static final int tv_gongxiang = 0x7f090875;
    public static final int tv_groupName = 0x7f090876;
    public static final int tv_help = 0x7f090877;
    public static final int tv_hint_left_right_edit_look = 0x7f090878;
    public static final int tv_history_empty = 0x7f090879;
    public static final int tv_history_tag = 0x7f09087a;
    public static final int tv_huiyuan_prompt = 0x7f09087b;
    public static final int tv_huodong = 0x7f09087c;
    public static final int tv_index = 0x7f09087d;
    public static final int tv_indicator = 0x7f09087e;
    public static final int tv_input_num = 0x7f09087f;
    public static final int tv_interval = 0x7f090880;
    public static final int tv_intro = 0x7f090881;
    public static final int tv_invite_code = 0x7f090882;
    public static final int tv_invitee_more = 0x7f090883;
    /**
     * tv_isHuiyua stands as spelled; like every field here it is simply one more than the line
     * above, 0x7f090884, and carries no meaning in this class beyond its value.
     */
    public static final int tv_isHuiyua = 0x7f090884;
    public static final int tv_item = 0x7f090885;
    public static final int tv_item_one_title = 0x7f090886;
    public static final int tv_item_three_title = 0x7f090887;
    public static final int tv_item_two_title = 0x7f090888;
    public static final int tv_jiaozhuang = 0x7f090889;
    public static final int tv_kind_name = 0x7f09088a;
    public static final int tv_last_login_qq = 0x7f09088b;
    public static final int tv_last_login_wb = 0x7f09088c;
    public static final int tv_last_login_wx = 0x7f09088d;
    public static final int tv_left = 0x7f09088e;
    public static final int tv_left_2 = 0x7f09088f;
    public static final int tv_left_2_little = 0x7f090890;
    public static final int tv_left_3_vip_entrance = 0x7f090891;
    public static final int tv_licens_second = 0x7f090892;
    public static final int tv_license = 0x7f090893;
    public static final int tv_light = 0x7f090894;
    public static final int tv_likecnt = 0x7f090895;
    public static final int tv_line = 0x7f090896;
    public static final int tv_link = 0x7f090897;
    public static final int tv_list_file_picker = 0x7f090898;
    public static final int tv_list_number = 0x7f090899;
    public static final int tv_loadmore = 0x7f09089a;
    public static final int tv_local = 0x7f09089b;
    public static final int tv_logout = 0x7f09089c;
    public static final int tv_look_all = 0x7f09089d;
    public static final int tv_look_details = 0x7f09089e;
    public static final int tv_look_wuliu = 0x7f09089f;
    public static final int tv_make_action = 0x7f0908a0;
    public static final int tv_manager = 0x7f0908a1;
    public static final int tv_menu_item = 0x7f0908a2;
    /**
     * The tv_modify_ run takes 0x7f0908a4 through 0x7f0908a8; tv_modify_add and tv_modify_addr are
     * separate fields, with the shorter name sorted first.
     */
    public static final int tv_model = 0x7f0908a3;
    public static final int tv_modify_add = 0x7f0908a4;
    public static final int tv_modify_addr = 0x7f0908a5;
    public static final int tv_modify_article = 0x7f0908a6;
    public static final int tv_modify_book_size = 0x7f0908a7;
    public static final int tv_modify_express = 0x7f0908a8;
    public static final int tv_money = 0x7f0908a9;
    public static final int tv_money_rmb = 0x7f0908aa;
    public static final int tv_more_fun = 0x7f0908ab;
    public static final int tv_msg = 0x7f0908ac;
    public static final int tv_mulu = 0x7f0908ad;
    public static final int tv_muluName = 0x7f0908ae;
    public static final int tv_mulubtn = 0x7f0908af;
    public static final int tv_my_book = 0x7f0908b0;
    public static final int tv_my_integral = 0x7f0908b1;
    /**
     * tv_name at 0x7f0908b2 differs from tv_Name at 0x7f0907c2 only in case, so the two ids point
     * to different views and are not interchangeable in a lookup.
     */
    public static final int tv_name = 0x7f0908b2;
    public static final int tv_name_second = 0x7f0908b3;
    public static final int tv_name_title = 0x7f0908b4;
    public static final int tv_next = 0x7f0908b5;
    public static final int tv_next_chapter = 0x7f0908b6;
    public static final int tv_next_go = 0x7f0908b7;
    public static final int tv_nickName = 0x7f0908b8;
    public static final int tv_nikename = 0x7f0908b9;
    public static final int tv_noAgainPrompt = 0x7f0908ba;
    public static final int tv_noChange = 0x7f0908bb;
    public static final int tv_noPhone = 0x7f0908bc;
    public static final int tv_noSync = 0x7f0908bd;
    public static final int tv_note = 0x7f0908be;
    public static final int tv_notice = 0x7f0908bf;
    public static final int tv_num_txt = 0x7f0908c0;
    public static final int tv_number = 0x7f0908c1;
    public static final int tv_number_count = 0x7f0908c2;
    public static final int tv_official = 0x7f0908c3;
    public static final int tv_official_item = 0x7f0908c4;
    /**
     * Since javac copies these constant values into each class that uses them, editing a value
     * here leaves any already built caller holding the old number until that caller is rebuilt as
     * well.
     */
    public static final int tv_ok = 0x7f0908c5;
    public static final int tv_one_phone = 0x7f0908c6;
    public static final int tv_open_calendar_icon = 0x7f0908c7;
    public static final int tv_order = 0x7f0908c8;
    public static final int tv_order_time_count_down = 0x7f0908c9;
    public static final int tv_original_price = 0x7f0908ca;
    public static final int tv_other_to_use = 0x7f0908cb;
    public static final int tv_other_type_txt = 0x7f0908cc;
    public static final int tv_over400_prompty = 0x7f0908cd;
    public static final int tv_page = 0x7f0908ce;
    public static final int tv_page_count = 0x7f0908cf;
    public static final int tv_params = 0x7f0908d0;
    public static final int tv_path = 0x7f0908d1;
    public static final int tv_penName = 0x7f0908d2;
    public static final int tv_permision_text = 0x7f0908d3;
    public static final int tv_phone = 0x7f0908d4;
    public static final int tv_phone_area_code = 0x7f0908d5;
    public static final int tv_phone_login = 0x7f0908d6;
    public static final int tv_photo_count = 0x7f0908d7;
    public static final int tv_photo_preview = 0x7f0908d8;
    public static final int tv_photo_print_prompt = 0x7f0908d9;
    public static final int tv_photo_shiqi = 0x7f0908da;
    public static final int tv_play_and_pause = 0x7f0908db;
    public static final int tv_precent = 0x7f0908dc;
    public static final int tv_preface = 0x7f0908dd;
    public static final int tv_prescription = 0x7f0908de;
    public static final int tv_preview_change = 0x7f0908df;
    public static final int tv_previous_posts = 0x7f0908e0;
    public static final int tv_price = 0x7f0908e1;
    public static final int tv_price_pay = 0x7f0908e2;
    public static final int tv_print_binding = 0x7f0908e3;
    public static final int tv_print_exceed = 0x7f0908e4;
    public static final int tv_print_size = 0x7f0908e5;
    public static final int tv_printing = 0x7f0908e6;
    public static final int tv_printsize = 0x7f0908e7;
    public static final int tv_private = 0x7f0908e8;
    public static final int tv_private_write = 0x7f0908e9;
    public static final int tv_private_write_art = 0x7f0908ea;
    public static final int tv_privite = 0x7f0908eb;
    public static final int tv_produce_book = 0x7f0908ec;
    public static final int tv_produce_information_select = 0x7f0908ed;
    public static final int tv_product_intro = 0x7f0908ee;
    public static final int tv_product_name = 0x7f0908ef;
    public static final int tv_product_name_extra = 0x7f0908f0;
    public static final int tv_product_size_extra = 0x7f0908f1;
    public static final int tv_progressText = 0x7f0908f2;
    public static final int tv_prompt = 0x7f0908f3;
    /**
     * tv_prompt1 and tv_prompt2 follow tv_prompt because digits sort after end-of-name but before
     * letters; tv_prompty and tv_promt come after them.
     */
    public static final int tv_prompt1 = 0x7f0908f4;
    public static final int tv_prompt2 = 0x7f0908f5;
    public static final int tv_prompty = 0x7f0908f6;
    public static final int tv_promt = 0x7f0908f7;
    public static final int tv_province = 0x7f0908f8;
    public static final int tv_public = 0x7f0908f9;
    public static final int tv_qi = 0x7f0908fa;
    public static final int tv_qizhe = 0x7f0908fb;
    public static final int tv_qizhe_info = 0x7f0908fc;
    public static final int tv_qqBind = 0x7f0908fd;
    public static final int tv_qu = 0x7f0908fe;
    public static final int tv_read_count = 0x7f0908ff;
    public static final int tv_readcnt = 0x7f090900;
    public static final int tv_readcount = 0x7f090901;
    public static final int tv_receive_coupon_action = 0x7f090902;
    public static final int tv_recipient_address = 0x7f090903;
    public static final int tv_record = 0x7f090904;
    public static final int tv_recover = 0x7f090905;
    public static final int tv_remark = 0x7f090906;
    public static final int tv_reply_time = 0x7f090907;
    public static final int tv_reset = 0x7f090908;
    public static final int tv_reset_time = 0x7f090909;
    public static final int tv_reset_top = 0x7f09090a;
    /**
     * tv_restore and tv_restroe are separate ids, with restore first since o (0x6f) is below r
     * (0x72); they hold 0x7f09090b and 0x7f09090c.
     */
    public static final int tv_restore = 0x7f09090b;
    public static final int tv_restroe = 0x7f09090c;
    public static final int tv_result = 0x7f09090d;
    public static final int tv_right = 0x7f09090e;
    /**
     * tv_right1 through tv_right5 take five consecutive values, 0x7f09090f to 0x7f090913, right
     * after the bare name tv_right at 0x7f09090e.
     */
    public static final int tv_right1 = 0x7f09090f;
    public static final int tv_right2 = 0x7f090910;
    public static final int tv_right3 = 0x7f090911;
    public static final int tv_right4 = 0x7f090912;
    public static final int tv_right5 = 0x7f090913;
    public static final int tv_role = 0x7f090914;
    public static final int tv_rolling_integral = 0x7f090915;
    public static final int tv_save = 0x7f090916;
    public static final int tv_scene_img_txt = 0x7f090917;
    public static final int tv_search_prompt = 0x7f090918;
    public static final int tv_select = 0x7f090919;
    public static final int tv_select_all = 0x7f09091a;
    public static final int tv_select_num = 0x7f09091b;
    public static final int tv_select_state = 0x7f09091c;
    public static final int tv_select_tags = 0x7f09091d;
    public static final int tv_select_time = 0x7f09091e;
    public static final int tv_self = 0x7f09091f;
    public static final int tv_service = 0x7f090920;
    public static final int tv_set_private = 0x7f090921;
    public static final int tv_setting = 0x7f090922;
    public static final int tv_shaixuan = 0x7f090923;
    public static final int tv_share = 0x7f090924;
    public static final int tv_share_desc = 0x7f090925;
    public static final int tv_share_page = 0x7f090926;
    public static final int tv_share_pic = 0x7f090927;
    public static final int tv_share_title = 0x7f090928;
    public static final int tv_shiqi_good_self = 0x7f090929;
    public static final int tv_shiqi_vip = 0x7f09092a;
    public static final int tv_show_detail = 0x7f09092b;
    public static final int tv_show_time = 0x7f09092c;
    public static final int tv_sign_in = 0x7f09092d;
    public static final int tv_sign_up = 0x7f09092e;
    public static final int tv_signout = 0x7f09092f;
    public static final int tv_sinaBind = 0x7f090930;
    public static final int tv_single_preview = 0x7f090931;
    public static final int tv_size = 0x7f090932;
    public static final int tv_size_choose = 0x7f090933;
    public static final int tv_size_desc = 0x7f090934;
    public static final int tv_size_number = 0x7f090935;
    public static final int tv_sliver = 0x7f090936;
    public static final int tv_sort = 0x7f090937;
    public static final int tv_sort_out = 0x7f090938;
    public static final int tv_space_name = 0x7f090939;
    public static final int tv_space_write_art = 0x7f09093a;
    public static final int tv_special_text = 0x7f09093b;
    public static final int tv_status = 0x7f09093c;
    public static final int tv_status_action = 0x7f09093d;
    public static final int tv_status_desc = 0x7f09093e;
    public static final int tv_sub_title = 0x7f09093f;
    public static final int tv_system_photos = 0x7f090940;
    public static final int tv_tag = 0x7f090941;
    public static final int tv_tagName = 0x7f090942;
    public static final int tv_tag_ok = 0x7f090943;
    public static final int tv_tags_empty = 0x7f090944;
    public static final int tv_tel = 0x7f090945;
    public static final int tv_telBind = 0x7f090946;
    public static final int tv_telName = 0x7f090947;
    public static final int tv_teloginNum = 0x7f090948;
    public static final int tv_template_txt = 0x7f090949;
    public static final int tv_text = 0x7f09094a;
    public static final int tv_textPrompty = 0x7f09094b;
    public static final int tv_third = 0x7f09094c;
    public static final int tv_this_no_change_connect = 0x7f09094d;
    public static final int tv_three_six_five = 0x7f09094e;
    public static final int tv_three_txt = 0x7f09094f;
    public static final int tv_time = 0x7f090950;
    public static final int tv_time_end = 0x7f090951;
    public static final int tv_time_range = 0x7f090952;
    public static final int tv_time_start = 0x7f090953;
    public static final int tv_tip = 0x7f090954;
    /**
     * tv_titile sorts before tv_title because i is below l, so it holds 0x7f090955 and tv_title
     * holds 0x7f090956; the two are not interchangeable.
     */
    public static final int tv_titile = 0x7f090955;
    /**
     * tv_title_l, tv_title_s and tv_title_setting follow tv_title in prefix order, giving the next
     * three values, 0x7f090957 to 0x7f090959.
     */
    public static final int tv_title = 0x7f090956;
    public static final int tv_title_l = 0x7f090957;
    public static final int tv_title_s = 0x7f090958;
    public static final int tv_title_setting = 0x7f090959;
    public static final int tv_to = 0x7f09095a;
    public static final int tv_toggle_prompt = 0x7f09095b;
    public static final int tv_toolbar_title_file_picker = 0x7f09095c;
    public static final int tv_top_choose_all = 0x7f09095d;
    public static final int tv_top_title = 0x7f09095e;
    public static final int tv_topay = 0x7f09095f;
    /**
     * tv_total, tv_total_page_count, tv_total_price and tv_total_price_title run from 0x7f090960
     * to 0x7f090963; they are separate from the top-level total and total_price ids near the start
     * of the class.
     */
    public static final int tv_total = 0x7f090960;
    public static final int tv_total_page_count = 0x7f090961;
    public static final int tv_total_price = 0x7f090962;
    public static final int tv_total_price_title = 0x7f090963;
    public static final int tv_two_free_post = 0x7f090964;
    public static final int tv_two_phone = 0x7f090965;
    public static final int tv_two_txt = 0x7f090966;
    /**
     * tv_unused closes the run at 0x7f090967, which is 486 steps above the first value, so the
     * class holds 487 distinct ids; a new field would need a value that collides with none of
     * them.
     */
    public static final int tv_unused = 0x7f090967;
}
