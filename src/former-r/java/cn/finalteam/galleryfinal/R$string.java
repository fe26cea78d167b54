/*
 * Maps each named string resource to a fixed int ID, so code can look up text by constant rather
 * than by name. The fields are compile-time constants, so the Java compiler copies their values
 * into every class that reads them, and a changed value only takes effect in callers that are
 * recompiled. Values rise as the names go in alphabetical order, but not by one throughout, so no
 * ID can be computed from a neighbour.
 */
package cn.finalteam.galleryfinal;

/**
 * Final with a private constructor, the class is never instantiated or subclassed and serves only
 * as a namespace of static fields.
 */
public final class R$string {
    /**
     * The abc_ entries through abc_toolbar_collapse_description take 27 consecutive values, from
     * 2131755025 up to 2131755051, one step per name.
     */
    public static final int abc_action_bar_home_description = 2131755025;
    public static final int abc_action_bar_up_description = 2131755026;
    public static final int abc_action_menu_overflow_description = 2131755027;
    public static final int abc_action_mode_done = 2131755028;
    public static final int abc_activity_chooser_view_see_all = 2131755029;
    public static final int abc_activitychooserview_choose_application = 2131755030;
    public static final int abc_capital_off = 2131755031;
    public static final int abc_capital_on = 2131755032;
    public static final int abc_menu_alt_shortcut_label = 2131755033;
    public static final int abc_menu_ctrl_shortcut_label = 2131755034;
    public static final int abc_menu_delete_shortcut_label = 2131755035;
    public static final int abc_menu_enter_shortcut_label = 2131755036;
    public static final int abc_menu_function_shortcut_label = 2131755037;
    public static final int abc_menu_meta_shortcut_label = 2131755038;
    public static final int abc_menu_shift_shortcut_label = 2131755039;
    public static final int abc_menu_space_shortcut_label = 2131755040;
    public static final int abc_menu_sym_shortcut_label = 2131755041;
    public static final int abc_prepend_shortcut_label = 2131755042;
    public static final int abc_search_hint = 2131755043;
    public static final int abc_searchview_description_clear = 2131755044;
    public static final int abc_searchview_description_query = 2131755045;
    public static final int abc_searchview_description_search = 2131755046;
    public static final int abc_searchview_description_submit = 2131755047;
    public static final int abc_searchview_description_voice = 2131755048;
    public static final int abc_shareactionprovider_share_with = 2131755049;
    public static final int abc_shareactionprovider_share_with_application = 2131755050;
    public static final int abc_toolbar_collapse_description = 2131755051;
    /**
     * The run breaks here: all_photo jumps from 2131755051 to 2131755056, skipping four values, so
     * stepping through IDs by one would hit values that no field in this class declares.
     */
    public static final int all_photo = 2131755056;
    public static final int app_name = 2131755058;
    public static final int app_name_file_picker = 2131755059;
    /**
     * app_name_file_picker is 2131755059 and crop_fail is 2131755094, a gap of 35 and one of
     * several larger gaps further down.
     */
    public static final int crop_fail = 2131755094;
    public static final int crop_suc = 2131755095;
    public static final int edit_letoff_photo_format = 2131755098;
    public static final int empty_list_tips_file_picker = 2131755099;
    public static final int empty_sdcard = 2131755100;
    public static final int file_picker_go_back = 2131755110;
    public static final int file_picker_request_permission_failed = 2131755111;
    public static final int file_picker_selected_count = 2131755112;
    public static final int file_picker_tv_deselect_all = 2131755113;
    public static final int file_picker_tv_sd_card = 2131755114;
    public static final int file_picker_tv_select_all = 2131755115;
    public static final int file_picker_tv_select_done = 2131755116;
    public static final int folder_photo_size = 2131755120;
    public static final int gallery = 2131755123;
    public static final int images = 2131755132;
    public static final int max_select_count_tips = 2131755168;
    public static final int maxsize_less_than_minsize_tip = 2131755169;
    public static final int maxsize_zero_tip = 2131755170;
    public static final int no_photo = 2131755175;
    public static final int open_gallery_fail = 2131755180;
    public static final int permission_call_phone_description = 2131755187;
    public static final int permission_camera_description = 2131755188;
    public static final int permission_cancal = 2131755189;
    public static final int permission_ok = 2131755190;
    public static final int permission_record_audio_description = 2131755191;
    public static final int permission_storage_description = 2131755192;
    public static final int permissions_denied_tips = 2131755193;
    public static final int permissions_tips_gallery = 2131755194;
    public static final int photo_edit = 2131755203;
    public static final int photo_list_empty = 2131755204;
    public static final int please_reopen_gf = 2131755205;
    public static final int saving = 2131755235;
    public static final int search_menu_title = 2131755236;
    public static final int select_image_num = 2131755237;
    public static final int select_max_tips = 2131755238;
    public static final int select_video_num = 2131755239;
    public static final int selected = 2131755240;
    public static final int shipped_ffmpeg_version = 2131755245;
    /**
     * The status_ names sort as text rather than as numbers, so status_1000 and status_1001 get
     * lower values than status_302: 2131755263 and 2131755264 against 2131755265.
     */
    public static final int status_1000 = 2131755263;
    public static final int status_1001 = 2131755264;
    public static final int status_302 = 2131755265;
    public static final int status_400 = 2131755266;
    public static final int status_401 = 2131755267;
    public static final int status_404 = 2131755268;
    public static final int status_500 = 2131755269;
    /**
     * This name sorts after status_500 because a letter follows the digits, so it takes the very
     * next value, 2131755270.
     */
    public static final int status_bar_notification_info_overflow = 2131755270;
    public static final int take_photo_fail = 2131755308;
    public static final int too_many_files_tips = 2131755328;
    /**
     * waiting closes the class at 2131755449, which is 121 above too_many_files_tips at 2131755328
     * and the widest gap in this class.
     */
    public static final int waiting = 2131755449;

    /**
     * Private, so no code outside the class can create an instance, and the fields are reached
     * only statically.
     */
    private R$string() {
    }
}
