/*
 * Holds a fixed table of 493 int constants, one value per image name, on a class that can never be
 * instantiated, so other code only reads them as static fields. No state is shared and nothing is
 * called or ordered at run time; the class is pure data. All values share the upper half 0x7f0d.
 * Their lower half counts up by exactly one per constant, from 0x0000 to 0x01ec, following the
 * ASCII order of the field names. Because the values are compile-time constants, a changed value
 * reaches callers only when those callers are recompiled as well.
 */
package com.ixrevo.activity;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a namespace for the fields below. Each field is a static final int set from
 * a literal, which makes it a constant variable that javac copies into any class reading it. The
 * field itself is not looked up at run time, so edits here need a full rebuild of dependent code.
 */
public final class R$mipmap {

    /**
     * Private and empty so no instance can be created from outside; nothing inside the class calls
     * it, so no object of this type exists at run time.
     */
    private R$mipmap () {}

    /**
     * First entry, with lower half 0x0000; each later constant adds one, so a field's lower half
     * equals its zero-based position in the name-sorted list.
     */
    public static final int add_article=0x7f0d0000;

    public static final int add_middle_article=0x7f0d0001;

    public static final int add_preface=0x7f0d0002;

    public static final int after_sales=0x7f0d0003;

    public static final int already_uploaded_icon=0x7f0d0004;

    public static final int an_wenxin_icon_09=0x7f0d0005;

    public static final int app_store=0x7f0d0006;

    /**
     * The article_ names (0x07 to 0x0d) sit together only because they share a prefix; grouping in
     * this table comes purely from character order, never from meaning.
     */
    public static final int article_bottom_shenhe=0x7f0d0007;

    public static final int article_detail_delete_icon=0x7f0d0008;

    public static final int article_detail_edit_icon=0x7f0d0009;

    public static final int article_detail_share_icon=0x7f0d000a;

    public static final int article_switch_icon=0x7f0d000b;

    public static final int article_switch_icon_bg=0x7f0d000c;

    public static final int article_top_icon=0x7f0d000d;

    /**
     * back (0x7f0d000e, index 14) comes before back_13 because a name that is a prefix of another
     * sorts first. Under this pattern, a name sorting between the two would need 0x7f0d000f and
     * push back_13 and all later values up by one.
     */
    public static final int back=0x7f0d000e;

    public static final int back_13=0x7f0d000f;

    public static final int back_two=0x7f0d0010;

    public static final int back_white=0x7f0d0011;

    public static final int beginer_help=0x7f0d0012;

    public static final int beginer_must_look=0x7f0d0013;

    public static final int bejing_image_02=0x7f0d0014;

    /**
     * bg_bokeh_img follows bejing_image_02 because the names first differ at their second
     * character, 'e' (0x65) against 'g' (0x67).
     */
    public static final int bg_bokeh_img=0x7f0d0015;

    public static final int bg_vip=0x7f0d0016;

    public static final int bijing_03=0x7f0d0017;

    public static final int bingbao=0x7f0d0018;

    public static final int bj_pic_03_off=0x7f0d0019;

    public static final int bofang_icon_03=0x7f0d001a;

    public static final int book_article_share_icon=0x7f0d001b;

    /**
     * book_check_off and book_check_on sit on adjacent values, 0x7f0d001c and 0x7f0d001d, because
     * "off" sorts before "on". The two ints are distinct, so both can serve as case labels in one
     * switch.
     */
    public static final int book_check_off=0x7f0d001c;

    public static final int book_check_on=0x7f0d001d;

    public static final int book_downpull=0x7f0d001e;

    /**
     * The lower half is plain hexadecimal: book_guide0 at 0x001f is index 31, the 32nd constant,
     * and book_help_icon follows at 0x0020, index 32.
     */
    public static final int book_guide0=0x7f0d001f;

    public static final int book_help_icon=0x7f0d0020;

    public static final int book_image_layout=0x7f0d0021;

    public static final int book_juxing_leng=0x7f0d0022;

    public static final int book_modify_avator=0x7f0d0023;

    public static final int book_modify_time=0x7f0d0024;

    public static final int book_more_chaye=0x7f0d0025;

    public static final int book_more_fence=0x7f0d0026;

    public static final int book_more_increate=0x7f0d0027;

    public static final int book_more_recyle=0x7f0d0028;

    public static final int book_more_size=0x7f0d0029;

    public static final int book_more_suojin=0x7f0d002a;

    public static final int book_more_yejiao=0x7f0d002b;

    /**
     * The four book_mulu_icon suffixes are zero-padded to two digits (03, 05, 10, 14), so
     * character order and numeric order agree and their values 0x2c to 0x2f rise with the number.
     */
    public static final int book_mulu_icon_03=0x7f0d002c;

    public static final int book_mulu_icon_05=0x7f0d002d;

    public static final int book_mulu_icon_10=0x7f0d002e;

    public static final int book_mulu_icon_14=0x7f0d002f;

    public static final int book_preview_add_content=0x7f0d0030;

    public static final int book_preview_prompt=0x7f0d0031;

    public static final int book_preview_top_share_icon=0x7f0d0032;

    public static final int book_select_pic=0x7f0d0033;

    public static final int book_self_add_article_icon=0x7f0d0034;

    public static final int book_self_modify_article_icon=0x7f0d0035;

    /**
     * Each chexiao and huiyuan variant keeps the off-before-on pattern, so the four values 0x36 to
     * 0x39 alternate off, on, off, on.
     */
    public static final int book_style_edit_chexiao_off=0x7f0d0036;

    public static final int book_style_edit_chexiao_on=0x7f0d0037;

    public static final int book_style_edit_huiyuan_off=0x7f0d0038;

    public static final int book_style_edit_huiyuan_on=0x7f0d0039;

    /**
     * The six icon_ variants sort by the word after "icon_": align_center, align_left,
     * align_right, color, font_size, typeface, giving 0x3a to 0x3f.
     */
    public static final int book_style_edit_icon_align_center_no_word=0x7f0d003a;

    public static final int book_style_edit_icon_align_left_no_word=0x7f0d003b;

    public static final int book_style_edit_icon_align_right_no_word=0x7f0d003c;

    public static final int book_style_edit_icon_color_no_word=0x7f0d003d;

    public static final int book_style_edit_icon_font_size_no_word=0x7f0d003e;

    public static final int book_style_edit_icon_typeface_no_word=0x7f0d003f;

    public static final int book_takephoto=0x7f0d0040;

    public static final int book_top_level=0x7f0d0041;

    public static final int book_top_music=0x7f0d0042;

    public static final int book_top_print_icon=0x7f0d0043;

    /**
     * book_top_publick (0x44) precedes book_top_publish (0x45) because the names first differ at
     * 'c' against 's'; the two are separate constants with separate values.
     */
    public static final int book_top_publick=0x7f0d0044;

    public static final int book_top_publish=0x7f0d0045;

    public static final int book_top_share=0x7f0d0046;

    public static final int book_two_edit_article_close=0x7f0d0047;

    public static final int bookshelf_icon=0x7f0d0048;

    public static final int bottom_mind_unchecked=0x7f0d0049;

    public static final int bottom_mine_checked=0x7f0d004a;

    public static final int bottom_private_checked=0x7f0d004b;

    public static final int bottom_privatewrite_unchecked=0x7f0d004c;

    public static final int bottom_producebook_checked=0x7f0d004d;

    public static final int bottom_pruducebook_unchecked=0x7f0d004e;

    public static final int calendar_preview_edit_icon=0x7f0d004f;

    public static final int calendar_preview_order_icon=0x7f0d0050;

    public static final int caogaoxiang=0x7f0d0051;

    public static final int caogaoxiang_07=0x7f0d0052;

    public static final int card_arraw_icon=0x7f0d0053;

    public static final int change_the_time_010=0x7f0d0054;

    public static final int change_the_time_013=0x7f0d0055;

    public static final int change_the_time_014=0x7f0d0056;

    public static final int charu_icon_07=0x7f0d0057;

    public static final int charu_icon_11=0x7f0d0058;

    public static final int charu_icon_13=0x7f0d0059;

    public static final int charu_icon_16=0x7f0d005a;

    public static final int circlebtn_register=0x7f0d005b;

    public static final int comment_empty=0x7f0d005c;

    public static final int comment_zhankai_03=0x7f0d005d;

    public static final int commnetyincang_03=0x7f0d005e;

    public static final int compsition_prompt_image=0x7f0d005f;

    /**
     * cover_ names end at cover_right (0x64) before covert_ starts (0x65), since after "cover" the
     * underscore, 0x5F, is lower than 't', 0x74.
     */
    public static final int cover_bottom=0x7f0d0060;

    public static final int cover_guide1=0x7f0d0061;

    public static final int cover_html=0x7f0d0062;

    public static final int cover_left=0x7f0d0063;

    public static final int cover_right=0x7f0d0064;

    public static final int covert_book_b_text=0x7f0d0065;

    public static final int covert_book_bg=0x7f0d0066;

    public static final int covert_book_white_bottom_bg=0x7f0d0067;

    public static final int covert_code_icon=0x7f0d0068;

    public static final int create_small_circle_icon=0x7f0d0069;

    public static final int create_tag_close=0x7f0d006a;

    public static final int create_tag_craete=0x7f0d006b;

    public static final int create_tag_ok=0x7f0d006c;

    /**
     * crop_169_off (0x7f0d006d, index 109) comes before crop_23_off (0x7f0d006f). Names compare
     * character by character, and '1' is below '2', so 169 lands ahead of 23 even though it is the
     * larger number.
     */
    public static final int crop_169_off=0x7f0d006d;

    public static final int crop_169_on=0x7f0d006e;

    public static final int crop_23_off=0x7f0d006f;

    public static final int crop_23_on=0x7f0d0070;

    public static final int crop_32_off=0x7f0d0071;

    public static final int crop_32_on=0x7f0d0072;

    public static final int crop_34_off=0x7f0d0073;

    public static final int crop_34_on=0x7f0d0074;

    public static final int crop_43_off=0x7f0d0075;

    public static final int crop_43_on=0x7f0d0076;

    public static final int crop_916_off=0x7f0d0077;

    public static final int crop_916_on=0x7f0d0078;

    /**
     * crop_fang_off (0x79) directly follows crop_916_on (0x78) because ASCII digits, 0x30 to 0x39,
     * sort below lowercase letters.
     */
    public static final int crop_fang_off=0x7f0d0079;

    public static final int crop_fang_on=0x7f0d007a;

    public static final int crop_free_off=0x7f0d007b;

    public static final int crop_free_on=0x7f0d007c;

    public static final int crop_origal_off=0x7f0d007d;

    public static final int crop_origal_on=0x7f0d007e;

    public static final int dayu=0x7f0d007f;

    /**
     * delete_in_batches_icon (0x80) is index 128; the count moves past 0x7f without any break,
     * since the lower half is a plain 16-bit counter.
     */
    public static final int delete_in_batches_icon=0x7f0d0080;

    public static final int dianzan_icon_03=0x7f0d0081;

    public static final int dianzan_icon_on=0x7f0d0082;

    public static final int diyibu_pic_03=0x7f0d0083;

    public static final int dui_icon_03=0x7f0d0084;

    public static final int duoyun=0x7f0d0085;

    public static final int edit_back=0x7f0d0086;

    public static final int edit_bottom_line=0x7f0d0087;

    public static final int edit_center_icon=0x7f0d0088;

    public static final int edit_center_icon_selected=0x7f0d0089;

    public static final int edit_color_icon=0x7f0d008a;

    public static final int edit_color_icon_selected=0x7f0d008b;

    public static final int edit_fontsize_icon=0x7f0d008c;

    public static final int edit_fontsize_icon_selected=0x7f0d008d;

    public static final int edit_keyboard_icon=0x7f0d008e;

    public static final int edit_keyboard_icon_selected=0x7f0d008f;

    /**
     * edit_keysboad_icon (0x90) lands after edit_keyboard_icon_selected (0x8f) because the names
     * first differ at 'b' against 's'; similar-looking names are not grouped any other way.
     */
    public static final int edit_keysboad_icon=0x7f0d0090;

    public static final int edit_left_icon=0x7f0d0091;

    public static final int edit_left_icon_selected=0x7f0d0092;

    public static final int edit_line=0x7f0d0093;

    public static final int edit_moshi_update=0x7f0d0094;

    public static final int edit_music_icon=0x7f0d0095;

    public static final int edit_photo_library_icon=0x7f0d0096;

    public static final int edit_right_icon=0x7f0d0097;

    public static final int edit_right_icon_selected=0x7f0d0098;

    public static final int edit_typeface_icon=0x7f0d0099;

    public static final int edit_typeface_icon_selected=0x7f0d009a;

    public static final int edit_video_icon=0x7f0d009b;

    /**
     * editor_book_arrow_icon follows edit_video_icon because "edit_" sorts below "edito":
     * underscore 0x5F against 'o' 0x6F.
     */
    public static final int editor_book_arrow_icon=0x7f0d009c;

    public static final int editor_book_left_icon=0x7f0d009d;

    public static final int editor_delete=0x7f0d009e;

    public static final int editor_save=0x7f0d009f;

    public static final int editor_tag=0x7f0d00a0;

    public static final int editor_time=0x7f0d00a1;

    public static final int editor_time_icon=0x7f0d00a2;

    public static final int empty_search_result=0x7f0d00a3;

    /**
     * fail_x_prompt_icon (0xa4) and fanhui_icon_03 (0xa5) differ first at 'i' against 'n', which
     * decides their order.
     */
    public static final int fail_x_prompt_icon=0x7f0d00a4;

    public static final int fanhui_icon_03=0x7f0d00a5;

    public static final int fenxian_09=0x7f0d00a6;

    public static final int fenxian_11=0x7f0d00a7;

    public static final int fenxian_13=0x7f0d00a8;

    public static final int fenxian_15=0x7f0d00a9;

    public static final int fenxian_17=0x7f0d00aa;

    public static final int free_template_tebie_img=0x7f0d00ab;

    public static final int fuwu_xieyi=0x7f0d00ac;

    public static final int gouxuankuang_icon_03=0x7f0d00ad;

    public static final int gouxuankuang_icon_06=0x7f0d00ae;

    public static final int guanbi_icon_03=0x7f0d00af;

    public static final int guanbi_icon_06=0x7f0d00b0;

    public static final int guide_01=0x7f0d00b1;

    public static final int guide_04=0x7f0d00b2;

    public static final int guide_bottom_prompt_image=0x7f0d00b3;

    public static final int haoyouleibao_03=0x7f0d00b4;

    public static final int head_portrait_03=0x7f0d00b5;

    public static final int head_portrait_17=0x7f0d00b6;

    public static final int heart_icon=0x7f0d00b7;

    public static final int home_main_bg=0x7f0d00b8;

    public static final int hongdian_icon_03=0x7f0d00b9;

    public static final int hot_problem=0x7f0d00ba;

    public static final int huatizhanshi_icon_03=0x7f0d00bb;

    public static final int huatizhanshi_icon_05=0x7f0d00bc;

    public static final int huatizhanshi_icon_14=0x7f0d00bd;

    public static final int huatizhanshi_icon_33=0x7f0d00be;

    public static final int huatizhanshi_icon_37=0x7f0d00bf;

    public static final int huiyuan_icon=0x7f0d00c0;

    /**
     * The ic_ names (0xc1 to 0xd4) all come before the icon_ names (from 0xd5) because after "ic"
     * the underscore, 0x5F, precedes 'o', 0x6F.
     */
    public static final int ic_add_article=0x7f0d00c1;

    public static final int ic_app_lock=0x7f0d00c2;

    public static final int ic_arrow_back_black_calendar=0x7f0d00c3;

    public static final int ic_balance=0x7f0d00c4;

    public static final int ic_bookshelf_checked=0x7f0d00c5;

    public static final int ic_bookshelf_unchecked=0x7f0d00c6;

    public static final int ic_coupon_expired=0x7f0d00c7;

    public static final int ic_destroy_account=0x7f0d00c8;

    public static final int ic_group_book_detail_modify=0x7f0d00c9;

    public static final int ic_group_book_detail_order=0x7f0d00ca;

    public static final int ic_group_book_detail_share=0x7f0d00cb;

    public static final int ic_item_cover_template_lock=0x7f0d00cc;

    public static final int ic_item_shopping_address_delete=0x7f0d00cd;

    public static final int ic_item_shopping_address_edit=0x7f0d00ce;

    /**
     * ic_launcher is index 207 (0xcf). Like every field here, its value follows only from its
     * place in the sorted list, so any name added or removed ahead of it shifts it under this
     * pattern.
     */
    public static final int ic_launcher=0x7f0d00cf;

    public static final int ic_popup_copy=0x7f0d00d0;

    public static final int ic_popup_delete=0x7f0d00d1;

    public static final int ic_popup_order=0x7f0d00d2;

    public static final int ic_reset_app_lock=0x7f0d00d3;

    public static final int ic_sign_up_help=0x7f0d00d4;

    public static final int icon_activity_center_bg=0x7f0d00d5;

    public static final int icon_article_item_moer=0x7f0d00d6;

    public static final int icon_book_preview_add_article=0x7f0d00d7;

    /**
     * The icon_book_preview_ group (0xd7 to 0xde) runs add_article, add_picture, comment,
     * cover_backcover, edit_content, modify_more, muisc_bg, order_prompty, strictly by letter.
     */
    public static final int icon_book_preview_add_picture=0x7f0d00d8;

    public static final int icon_book_preview_comment=0x7f0d00d9;

    public static final int icon_book_preview_cover_backcover=0x7f0d00da;

    public static final int icon_book_preview_edit_content=0x7f0d00db;

    public static final int icon_book_preview_modify_more=0x7f0d00dc;

    public static final int icon_book_preview_muisc_bg=0x7f0d00dd;

    public static final int icon_book_preview_order_prompty=0x7f0d00de;

    public static final int icon_close=0x7f0d00df;

    public static final int icon_mulu_hand=0x7f0d00e0;

    public static final int icon_ok_buy_order=0x7f0d00e1;

    public static final int icon_on_place_order=0x7f0d00e2;

    public static final int icon_ovle_people_head=0x7f0d00e3;

    public static final int icon_red_vertical_line=0x7f0d00e4;

    /**
     * The five icon_share suffixes are two digits (03 to 14), so values 0x7f0d00e5 to 0x7f0d00e9
     * follow numeric order as well as character order.
     */
    public static final int icon_share03=0x7f0d00e5;

    public static final int icon_share05=0x7f0d00e6;

    public static final int icon_share07=0x7f0d00e7;

    public static final int icon_share09=0x7f0d00e8;

    public static final int icon_share14=0x7f0d00e9;

    /**
     * The icon_state_ trio runs cur, next, pre (0xea, 0xeb, 0xec) because c < n < p; the order
     * carries no other meaning.
     */
    public static final int icon_state_cur=0x7f0d00ea;

    public static final int icon_state_next=0x7f0d00eb;

    public static final int icon_state_pre=0x7f0d00ec;

    public static final int img_03=0x7f0d00ed;

    public static final int img_article_number_empty=0x7f0d00ee;

    public static final int img_cancle=0x7f0d00ef;

    public static final int img_card_bg=0x7f0d00f0;

    public static final int img_card_share_bg=0x7f0d00f1;

    public static final int img_fixed_page_no=0x7f0d00f2;

    public static final int img_fixed_page_yes=0x7f0d00f3;

    public static final int img_local_save=0x7f0d00f4;

    public static final int img_pay_status_huiyuan_divider=0x7f0d00f5;

    /**
     * Within img_, "shadow" (0xf6) precedes "sure" (0xf7) because 'h' is below 'u'.
     */
    public static final int img_shadow_bg=0x7f0d00f6;

    public static final int img_sure=0x7f0d00f7;

    public static final int img_vip_top_title_bg=0x7f0d00f8;

    public static final int img_zi_xun_ke_fu=0x7f0d00f9;

    public static final int integral_icon=0x7f0d00fa;

    public static final int invite_msg_icon=0x7f0d00fb;

    public static final int invite_zhuti_icon_03=0x7f0d00fc;

    public static final int item_get_coupon_bg=0x7f0d00fd;

    public static final int item_product_part_update_bg=0x7f0d00fe;

    public static final int jiahao_05=0x7f0d00ff;

    /**
     * jiahao_05 at 0x7f0d00ff is index 255, and this entry at 0x7f0d0100 is index 256. The count
     * carries into the third hex digit; the 16-bit lower half leaves room for 65,536 entries, of
     * which this table uses 493.
     */
    public static final int jkj_img_03=0x7f0d0100;

    public static final int license_checked=0x7f0d0101;

    public static final int license_unchecked=0x7f0d0102;

    public static final int load_failed_03=0x7f0d0103;

    public static final int load_failed_07=0x7f0d0104;

    public static final int load_failed_11=0x7f0d0105;

    public static final int login_tel=0x7f0d0106;

    public static final int logo=0x7f0d0107;

    public static final int logo_frame=0x7f0d0108;

    /**
     * The lomo_card_ variants order as all_tag_icon, all_tag_icon_unselected, clamp,
     * single_page_bg, single_preview_line, single_tag_icon, so a selected and unselected pair
     * stays adjacent only when one name prefixes the other.
     */
    public static final int lomo_card_all_tag_icon=0x7f0d0109;

    public static final int lomo_card_all_tag_icon_unselected=0x7f0d010a;

    public static final int lomo_card_clamp_icon=0x7f0d010b;

    public static final int lomo_card_single_page_bg=0x7f0d010c;

    public static final int lomo_card_single_preview_line=0x7f0d010d;

    public static final int lomo_card_single_tag_icon=0x7f0d010e;

    public static final int lomo_card_single_tag_icon_unselected=0x7f0d010f;

    public static final int long_short_article_switch=0x7f0d0110;

    public static final int long_two_short_article=0x7f0d0111;

    public static final int main_calendar_open_icon=0x7f0d0112;

    public static final int main_calendar_open_up_icon=0x7f0d0113;

    public static final int main_make_book_icon=0x7f0d0114;

    public static final int main_more_icon=0x7f0d0115;

    public static final int main_music_play_icon=0x7f0d0116;

    public static final int main_pic_10=0x7f0d0117;

    public static final int main_record_bg_icon=0x7f0d0118;

    public static final int main_record_play_icon=0x7f0d0119;

    public static final int main_sort_article_icon=0x7f0d011a;

    public static final int make_book_enter_mybookshelf_icon=0x7f0d011b;

    public static final int make_book_must_read=0x7f0d011c;

    public static final int make_small_circle_icon=0x7f0d011d;

    public static final int message_empty=0x7f0d011e;

    public static final int middle_article_descripte=0x7f0d011f;

    /**
     * mine__right_arrow (0x7f0d0120, index 288) precedes mine_active_icon (0x7f0d0121) because its
     * second underscore, 0x5F, compares below 'a', 0x61.
     */
    public static final int mine__right_arrow=0x7f0d0120;

    public static final int mine_active_icon=0x7f0d0121;

    public static final int mine_edit=0x7f0d0122;

    public static final int mine_level_icon=0x7f0d0123;

    public static final int mine_my_activity=0x7f0d0124;

    public static final int mine_my_book=0x7f0d0125;

    public static final int mine_my_card=0x7f0d0126;

    public static final int mine_my_order=0x7f0d0127;

    /**
     * mine_top_bg (0x128) closes the mine_ run; modify_ follows because 'i' (0x69) is below 'o'
     * (0x6F) at the second character.
     */
    public static final int mine_top_bg=0x7f0d0128;

    public static final int modify_phone_27=0x7f0d0129;

    public static final int modify_signature_03=0x7f0d012a;

    public static final int modify_signature_06=0x7f0d012b;

    public static final int modify_signature_11=0x7f0d012c;

    public static final int moon_icon=0x7f0d012d;

    public static final int more_catagory=0x7f0d012e;

    public static final int more_fun_icon=0x7f0d012f;

    public static final int more_page=0x7f0d0130;

    public static final int msg_c_comment=0x7f0d0131;

    public static final int msg_c_msg=0x7f0d0132;

    public static final int msg_c_zan=0x7f0d0133;

    public static final int multipage=0x7f0d0134;

    public static final int multipage_square=0x7f0d0135;

    /**
     * mulu_ names follow multipage_square because "mult" sorts below "mulu" ('t' before 'u').
     * Within mulu_order_, drag_icon (0x136) precedes icon (0x137).
     */
    public static final int mulu_order_drag_icon=0x7f0d0136;

    public static final int mulu_order_icon=0x7f0d0137;

    public static final int my_coupon_bg=0x7f0d0138;

    public static final int my_info_03=0x7f0d0139;

    public static final int my_info_06=0x7f0d013a;

    public static final int my_works_11=0x7f0d013b;

    public static final int my_works_13=0x7f0d013c;

    public static final int myshare_circle=0x7f0d013d;

    public static final int myshare_search=0x7f0d013e;

    public static final int next=0x7f0d013f;

    public static final int order_warnning_1=0x7f0d0140;

    public static final int ordering_toggle_icon=0x7f0d0141;

    /**
     * pay (0x142) comes first as a prefix. It is followed by pay_fail, pay_status_bg and
     * pay_succes; since "st" precedes "su", the status background lands between the failure and
     * success values.
     */
    public static final int pay=0x7f0d0142;

    public static final int pay_fail=0x7f0d0143;

    public static final int pay_status_bg=0x7f0d0144;

    public static final int pay_succes=0x7f0d0145;

    /**
     * pdf_icon_01 (0x146) precedes pdf_previewa1 to a3 (0x147 to 0x149) because 'i' is below 'p'.
     */
    public static final int pdf_icon_01=0x7f0d0146;

    public static final int pdf_previewa1=0x7f0d0147;

    public static final int pdf_previewa2=0x7f0d0148;

    public static final int pdf_previewa3=0x7f0d0149;

    public static final int pengyouquan2_1_03=0x7f0d014a;

    public static final int pengyouquan2_2_03=0x7f0d014b;

    public static final int phone_modle_can_icon=0x7f0d014c;

    public static final int photo_book_ordering_icon=0x7f0d014d;

    public static final int photo_print_prompt_is_resolution_matche=0x7f0d014e;

    public static final int pinglun_03=0x7f0d014f;

    public static final int pinglun_05=0x7f0d0150;

    public static final int pinglundianzan_07=0x7f0d0151;

    public static final int pinglundianzan_09=0x7f0d0152;

    public static final int pinglundianzan_11=0x7f0d0153;

    public static final int placehloder_01=0x7f0d0154;

    public static final int placehloder_02=0x7f0d0155;

    public static final int pop_win_img=0x7f0d0156;

    public static final int preview_directory_29=0x7f0d0157;

    /**
     * previous (0x158) follows preview_directory_29 (0x157) because "previe" sorts below "previo".
     */
    public static final int previous=0x7f0d0158;

    public static final int print_a_book_icon=0x7f0d0159;

    public static final int print_make_book_icon=0x7f0d015a;

    public static final int prompt_articledetail_share=0x7f0d015b;

    public static final int prompt_bookedit_more=0x7f0d015c;

    public static final int prompt_bookedit_mulu=0x7f0d015d;

    public static final int prompt_bookpicgroup_self=0x7f0d015e;

    public static final int prompt_bookpreview_modify=0x7f0d015f;

    public static final int prompt_bookpreview_print=0x7f0d0160;

    public static final int prompt_emptybook_bookname=0x7f0d0161;

    public static final int prompt_emptybook_toggle=0x7f0d0162;

    public static final int prompt_main_write=0x7f0d0163;

    /**
     * The prompt_self_style suffixes are single digits, 1 to 3 at 0x164 to 0x166. They sort
     * correctly only up to nine; a style10 would fall between style1 and style2 in character
     * order.
     */
    public static final int prompt_self_style1=0x7f0d0164;

    public static final int prompt_self_style2=0x7f0d0165;

    public static final int prompt_self_style3=0x7f0d0166;

    /**
     * purchase_payment_button10 and button11 share every character but the last digit, which alone
     * fixes their order, 0x167 then 0x168.
     */
    public static final int purchase_payment_button10=0x7f0d0167;

    public static final int purchase_payment_button11=0x7f0d0168;

    public static final int purchase_payment_weixin=0x7f0d0169;

    public static final int purchase_payment_yinlian=0x7f0d016a;

    public static final int purchase_payment_zhifubao=0x7f0d016b;

    public static final int qing=0x7f0d016c;

    public static final int qq=0x7f0d016d;

    public static final int qq_icon_03=0x7f0d016e;

    public static final int receive_coupon_bg=0x7f0d016f;

    /**
     * record_icon, record_reset_icon and record_select_local_music_icon (0x170 to 0x172) order by
     * the character after "record_": 'i', then "re", then "se".
     */
    public static final int record_icon=0x7f0d0170;

    public static final int record_reset_icon=0x7f0d0171;

    public static final int record_select_local_music_icon=0x7f0d0172;

    /**
     * registe_link (0x173) comes before register_pwd (0x174) because '_' (0x5F) is below 'r'
     * (0x72).
     */
    public static final int registe_link=0x7f0d0173;

    public static final int register_pwd=0x7f0d0174;

    public static final int remark_edit_icon=0x7f0d0175;

    public static final int remark_edit_star=0x7f0d0176;

    public static final int remark_prompty_picture=0x7f0d0177;

    public static final int replace_the_picture_03=0x7f0d0178;

    public static final int replace_the_picture_06=0x7f0d0179;

    public static final int rotate_left_icon=0x7f0d017a;

    public static final int rotate_right_icon=0x7f0d017b;

    /**
     * The seven rxffmpeg_player_ values (0x17c to 0x182) run gotofull, gotonormal, mute, pause,
     * play, start, unmute. Mute and unmute are therefore five apart, not adjacent.
     */
    public static final int rxffmpeg_player_gotofull=0x7f0d017c;

    public static final int rxffmpeg_player_gotonormal=0x7f0d017d;

    public static final int rxffmpeg_player_mute=0x7f0d017e;

    public static final int rxffmpeg_player_pause=0x7f0d017f;

    public static final int rxffmpeg_player_play=0x7f0d0180;

    public static final int rxffmpeg_player_start=0x7f0d0181;

    public static final int rxffmpeg_player_unmute=0x7f0d0182;

    public static final int sanjiao_alert=0x7f0d0183;

    public static final int scale_big_bg=0x7f0d0184;

    public static final int scale_small_bg=0x7f0d0185;

    public static final int search_seek=0x7f0d0186;

    /**
     * searchicon (0x187) follows search_seek (0x186) because '_' is below 'i'.
     */
    public static final int searchicon=0x7f0d0187;

    public static final int self_edit_level_icon=0x7f0d0188;

    public static final int self_style_copy=0x7f0d0189;

    /**
     * self_style_more_select_icon and its _off variant sit on adjacent values, 0x18a and 0x18b,
     * with the plain name first because it prefixes the other.
     */
    public static final int self_style_more_select_icon=0x7f0d018a;

    public static final int self_style_more_select_icon_off=0x7f0d018b;

    public static final int self_style_move_down=0x7f0d018c;

    public static final int self_style_move_up=0x7f0d018d;

    public static final int self_style_paste=0x7f0d018e;

    public static final int self_text_edit_cancle_icon=0x7f0d018f;

    public static final int self_text_edit_save_icon=0x7f0d0190;

    public static final int shang_yi_ye=0x7f0d0191;

    public static final int share_empty_prompt=0x7f0d0192;

    public static final int share_icon_01=0x7f0d0193;

    public static final int share_icon_03=0x7f0d0194;

    public static final int shenqingjiaru_topic_03=0x7f0d0195;

    public static final int shoppcart_close_icon=0x7f0d0196;

    public static final int short_add_icon=0x7f0d0197;

    public static final int short_add_picture=0x7f0d0198;

    public static final int short_article_add_icon=0x7f0d0199;

    public static final int short_article_delete_icon=0x7f0d019a;

    /**
     * Within short_article_, the music_item pair (0x19b, 0x19c) precedes the record_item trio
     * (0x19d to 0x19f), and within each, play comes before stop.
     */
    public static final int short_article_music_item_play=0x7f0d019b;

    public static final int short_article_music_item_stop=0x7f0d019c;

    public static final int short_article_record_item_bg=0x7f0d019d;

    public static final int short_article_record_item_play=0x7f0d019e;

    public static final int short_article_record_item_stop=0x7f0d019f;

    public static final int short_long_article_detail_edit=0x7f0d01a0;

    public static final int short_long_article_detail_more=0x7f0d01a1;

    public static final int short_two_long_article=0x7f0d01a2;

    public static final int shujia_icon_03=0x7f0d01a3;

    public static final int shujiwu_03=0x7f0d01a4;

    /**
     * single_page (0x7f0d01a5, index 421) and singlepage (0x7f0d01a6) are distinct constants with
     * distinct values, with the underscored name first since '_' sorts below 'p'. Using one in
     * place of the other still compiles but selects a different image.
     */
    public static final int single_page=0x7f0d01a5;

    public static final int singlepage=0x7f0d01a6;

    public static final int singlepage_square=0x7f0d01a7;

    public static final int sort_icon=0x7f0d01a8;

    public static final int space_change_hint_icon=0x7f0d01a9;

    public static final int space_lock_icon=0x7f0d01aa;

    /**
     * sticker_selected_icon (0x1ab) precedes storage_icon (0x1ac) because 'i' is below 'o';
     * style_edit_ names follow since 'o' is below 'y'.
     */
    public static final int sticker_selected_icon=0x7f0d01ab;

    public static final int storage_icon=0x7f0d01ac;

    public static final int style_edit_close=0x7f0d01ad;

    public static final int style_edit_copy_cut=0x7f0d01ae;

    public static final int style_edit_rotate=0x7f0d01af;

    public static final int style_edit_scale_img=0x7f0d01b0;

    public static final int style_edit_scale_text=0x7f0d01b1;

    public static final int suosou_icon_03=0x7f0d01b2;

    /**
     * tab_no (0x1b3) and tab_yes (0x1b4) are adjacent because no other name sorts between them.
     */
    public static final int tab_no=0x7f0d01b3;

    public static final int tab_yes=0x7f0d01b4;

    public static final int take_notes_icon=0x7f0d01b5;

    public static final int thumb5=0x7f0d01b6;

    public static final int tianjiayinyue_32=0x7f0d01b7;

    public static final int tishi_icon_03=0x7f0d01b8;

    public static final int tixing_03=0x7f0d01b9;

    public static final int together_detial_guide=0x7f0d01ba;

    public static final int trilateral_up_img=0x7f0d01bb;

    public static final int tvc_space_selected=0x7f0d01bc;

    public static final int tvc_space_un_selected=0x7f0d01bd;

    /**
     * unsave (0x1be) is index 446; together with the neighbouring user_ names it shows that values
     * count straight through across unrelated prefixes.
     */
    public static final int unsave=0x7f0d01be;

    public static final int user_make_book_v=0x7f0d01bf;

    public static final int user_posting_v=0x7f0d01c0;

    /**
     * vip1 (index 449) and vip2 (450) precede vip_entry_icon (451) because the digits '1' and '2',
     * 0x31 and 0x32, compare below '_', 0x5F.
     */
    public static final int vip1=0x7f0d01c1;

    public static final int vip2=0x7f0d01c2;

    public static final int vip_entry_icon=0x7f0d01c3;

    public static final int vip_shiqishu_quanyi=0x7f0d01c4;

    /**
     * The four vip_type_ values (0x1c5 to 0x1c8) sort "one" before "two", and black before white
     * within each.
     */
    public static final int vip_type_one_black=0x7f0d01c5;

    public static final int vip_type_one_white=0x7f0d01c6;

    public static final int vip_type_two_black=0x7f0d01c7;

    public static final int vip_type_two_white=0x7f0d01c8;

    public static final int vip_user_bg_two=0x7f0d01c9;

    public static final int vip_zunxiang_tequan=0x7f0d01ca;

    public static final int weibo=0x7f0d01cb;

    public static final int weixin=0x7f0d01cc;

    public static final int weixintixing_pic_03=0x7f0d01cd;

    public static final int weixuanzhong_icon_03=0x7f0d01ce;

    public static final int wenzhangwu_03=0x7f0d01cf;

    public static final int wenzhangxiangqing_icon_09=0x7f0d01d0;

    public static final int wenzi_032=0x7f0d01d1;

    /**
     * The five wodefenxiang_icon suffixes (03 to 16) are two digits, so values 0x1d2 to 0x1d6 rise
     * with the number.
     */
    public static final int wodefenxiang_icon_03=0x7f0d01d2;

    public static final int wodefenxiang_icon_07=0x7f0d01d3;

    public static final int wodefenxiang_icon_10=0x7f0d01d4;

    public static final int wodefenxiang_icon_14=0x7f0d01d5;

    public static final int wodefenxiang_icon_16=0x7f0d01d6;

    public static final int write=0x7f0d01d7;

    public static final int wuxinhao=0x7f0d01d8;

    /**
     * xia_yi_ye (0x1d9), xiao_icon_14, xiaoyu and xiazai_icon_03 (0x1dc) show the underscore rule
     * twice: "xia_" sorts below "xiao", and "xiao_" sorts below "xiaoy".
     */
    public static final int xia_yi_ye=0x7f0d01d9;

    public static final int xiao_icon_14=0x7f0d01da;

    public static final int xiaoyu=0x7f0d01db;

    public static final int xiazai_icon_03=0x7f0d01dc;

    public static final int xin_icon_12=0x7f0d01dd;

    public static final int xiugai_03=0x7f0d01de;

    public static final int xuanzhong_icon_03=0x7f0d01df;

    public static final int xue=0x7f0d01e0;

    /**
     * yaoqing_11 (0x1e1) precedes the yaoqinghaoyou_ trio because '_' is below 'h'.
     */
    public static final int yaoqing_11=0x7f0d01e1;

    public static final int yaoqinghaoyou_03=0x7f0d01e2;

    public static final int yaoqinghaoyou_06=0x7f0d01e3;

    public static final int yaoqinghaoyou_08=0x7f0d01e4;

    public static final int yinsi_xieyi=0x7f0d01e5;

    public static final int yintian=0x7f0d01e6;

    public static final int yinyuebofang_06=0x7f0d01e7;

    public static final int you_prodece_in_lication=0x7f0d01e8;

    public static final int zan_empty=0x7f0d01e9;

    public static final int zhankai_icon_03=0x7f0d01ea;

    public static final int zhuye_daoxu_icon_07=0x7f0d01eb;

    /**
     * Last entry, at 0x7f0d01ec, index 492. The lower halves run 0 through 492 without a gap,
     * matching the 493 fields in the class.
     */
    public static final int zihao_09=0x7f0d01ec;
}
