package app.config;

import android.os.Environment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.push.config.PushConstants;

/**
 * The app's shared constants, grouped in holders. Values follow how the code uses them: server
 * values (page types, product types, push modules) are the ones the server sends, and values that
 * share a switch or an if-chain are distinct.
 */
public class Constants {

    /** Where a crop is saved when the caller names no path. */
    public static final String DEFAULT_SAVE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/ixrevo/crop_image.jpg";

    public static final String likeSuccessAction = ActionEvents.likeSuccessAction;
    public static final String commentSuccessAction = ActionEvents.commentSuccessAction;

    public static final PriorityTable priorityTable = new PriorityTable();

    /** Block types of the page editor: 2 image, 3 video, 4 and 5 audio (music, record). */
    private static final int BLOCK_IMAGE = 2;
    private static final int BLOCK_VIDEO = 3;
    private static final int BLOCK_MUSIC = 4;
    private static final int BLOCK_RECORD = 5;

    /**
     * True for the picture blocks (2, 8, 12, 15): the ones whose picture the element panel replaces
     * and whose removal lowers the image count (DeleteElementCallback checks audio and video after it).
     */
    public static boolean isSpecialCategory(int blockType) {
        return blockType == BLOCK_IMAGE || blockType == 8 || blockType == 12 || blockType == 15;
    }

    /** True for an image block (2). */
    public static boolean isImageBlock(int blockType) {
        return blockType == BLOCK_IMAGE;
    }

    /** Bus actions (EventAction.action) after a like or a comment was saved. */
    public static class ActionEvents {
        public static final String likeSuccessAction = "like_success";
        public static final String commentSuccessAction = "comment_success";
    }

    /** Membership/purchase levels, also the "PurchaseType" extra of the pay screens. */
    public static class Levels {
        public static final int levelOne = 1;
        public static final int levelTwo = 2;
        public static final int levelThree = 3;
    }

    /** Account types of the bind list and of the last login (login_type). */
    public static class ContactTypes {
        public static final int EMAIL = 0;
        public static final int MOBILE = 1;
        public static final int WECHAT = 2;
        public static final int WEIBO = 3;
        public static final int QQ = 4;

        /** The display name of an account type; "" for an unknown type. */
        public static String getContactName(int type) {
            switch (type) {
                case EMAIL:
                    return "邮箱";
                case MOBILE:
                    return "手机";
                case WECHAT:
                    return "微信";
                case WEIBO:
                    return "微博";
                case QQ:
                    return "QQ";
                default:
                    return "";
            }
        }
    }

    /** The login_type values of the last login (same as ContactTypes). */
    public static class IntCodes {
        public static final int codeZero = ContactTypes.EMAIL;
        public static final int codeOne = ContactTypes.MOBILE;
        public static final int codeTwo = ContactTypes.WECHAT;
        public static final int codeThree = ContactTypes.WEIBO;
        public static final int codeFour = ContactTypes.QQ;
    }

    /** Product types (content_type / content_type_child) as the server sends them. */
    public static class ProductTypes {
        public static final String MOBILE_SHELL = "MobileShell";
        public static final String CALENDAR = "Calendar";
        public static final String DESK_CALENDAR = "desk_calendar";
        public static final String LIGHT_ALBUM = "light_album";
        public static final String LIGHT_ALBUM2 = "light_album2";
        public static final String ALBUM_BOOK = "album_book";
        public static final String PALM_THEME = "palm_theme";
        public static final String PUBLISH = "publish";
        public static final String TSHIRT = "TShirt";
        public static final String WEIBO = "WeiBo";
        public static final String CRYSTAL_ORNAMENTS = "CrystalOrnaments";
        public static final String PHOTO_FRAME_ORNAMENTS = "PhotoFrameOrnaments";
        public static final String OAK_ORNAMENTS = "OakOrnaments";
        public static final String DECORATION = "Decoration";
        public static final String LOMO_CARD = "LomoCard";
        public static final String PHOTO_PRINT = "PhotoPrint";

        public static boolean isMobileShell(String type) {
            return MOBILE_SHELL.equals(type);
        }

        public static boolean isCalendar(String type) {
            return CALENDAR.equals(type);
        }

        public static boolean isDeskCalendar(String type) {
            return DESK_CALENDAR.equals(type);
        }

        /** The photo albums: light_album, light_album2 and album_book. */
        public static boolean isAlbumType(String type) {
            return LIGHT_ALBUM.equals(type) || LIGHT_ALBUM2.equals(type) || ALBUM_BOOK.equals(type);
        }

        public static boolean isPalmTheme(String type) {
            return PALM_THEME.equals(type);
        }

        public static boolean isPublish(String type) {
            return PUBLISH.equals(type);
        }

        public static boolean isTShirt(String type) {
            return TSHIRT.equals(type);
        }

        public static boolean isWeiBo(String type) {
            return WEIBO.equals(type);
        }

        public static boolean isCrystalOrnaments(String type) {
            return CRYSTAL_ORNAMENTS.equals(type);
        }

        public static boolean isPhotoFrameOrnaments(String type) {
            return PHOTO_FRAME_ORNAMENTS.equals(type);
        }

        public static boolean isOakOrnaments(String type) {
            return OAK_ORNAMENTS.equals(type);
        }

        public static boolean isDecoration(String type) {
            return DECORATION.equals(type);
        }

        /** The photo prints: LomoCard and PhotoPrint. */
        public static boolean isPrintType(String type) {
            return LOMO_CARD.equals(type) || PHOTO_PRINT.equals(type);
        }
    }

    /**
     * Edit permissions of a page element (SelfEditParma.permission), one bit each. The
     * flagBitN fields carry the value N.
     */
    public static class BitMaskFlags {
        public static final int MOVE = 1;
        public static final int SCALE = 2;
        public static final int ROTATE = 4;
        public static final int REMOVE = 8;
        public static final int flagBit16 = 16;
        public static final int MULTI_SELECT = 32;
        public static final int flagBit64 = 64;
        public static final int flagBit128 = 128;
        public static final int flagBit256 = 256;
        public static final int DOUBLE_TAP_EDIT = 512;
        public static final int flagBit1024 = 1024;
        public static final int flagBit2048 = 2048;
        public static final int flagBit4096 = 4096;
        public static final int flagBit8192 = 8192;
        public static final int flagBit16384 = 16384;
        public static final int flagBit32768 = 32768;
        public static final int flagBit65536 = 65536;
        public static final int flagBit131072 = 131072;
        public static final int flagBit262144 = 262144;
        public static final int PINCH_SCALE = 524288;
        public static final int draftFlag = 1048576;
        /** Text alignment (left/center/right). */
        public static final int flagAlignment = flagBit2048;
        public static final int flagTextColor = flagBit4096;
        public static final int flagTypeface = flagBit8192;
        public static final int flagTextSize = flagBit262144;
        /** Copy and cut of an element. */
        public static final int COPY_CUT = flagBit65536;

        /** True when value has any of the bits of flag. */
        public static boolean hasFlag(int value, int flag) {
            return (value & flag) != 0;
        }
    }

    /** Permissions of an article for the current user: A edit, B delete. */
    public static class BitMaskTwo {
        public static final int flagBitA = 1;
        public static final int flagBitB = 2;

        public static boolean hasFlag(int value, int flag) {
            return (value & flag) != 0;
        }
    }

    /** Permission of a comment for the current user: flagBit allows deleting it. */
    public static class BitMaskOne {
        public static final int flagBit = 1;

        /** True when value has the bit of flag (arguments in either order). */
        public static boolean hasFlag(int flag, int value) {
            return (value & flag) != 0;
        }
    }

    /** Push extras "type" values shared by the push receivers (see PushConstants.PushType). */
    public static class ConstCodes {
        public static final String openApp = PushConstants.PushType.OPEN_APP;
        public static final String openBookshelf = PushConstants.PushType.OPEN_BOOKSHELF;
        public static final String openWeb = PushConstants.PushType.OPEN_WEB;
    }

    /** Push extras "module" values (see PushConstants.ModuleType). */
    public static class LaunchParams {
        public static final String bookshelf = PushConstants.ModuleType.BOOKSHELF;
        public static final String web = PushConstants.ModuleType.WEB;
        public static final String home = PushConstants.ModuleType.HOME;
        public static final String notice = PushConstants.ModuleType.NOTICE;
    }

    /** Upload state of a local article (upload_status): off = not synced, on = uploading. */
    public static class IntToggle {
        public static final int offValue = 0;
        public static final int onValue = 1;
    }

    /** Characters that are invisible in text and are stripped from edited text. */
    public static class InvisibleChars {
        public static final String chars = "\u200B\u200C\u200D\u2060\uFEFF";
    }

    /** Media kinds (MediaRecord.type): 2 music, 3 record, 4 video. */
    public static class MediaKinds {
        public static final String musicKind = "2";
        public static final String recordKind = "3";
        public static final String videoKind = "4";
        public static final String MUSIC = musicKind;
        public static final String RECORD = recordKind;
    }

    /**
     * Images of the audio player in article HTML. The editor shows local asset images; the
     * uploaded HTML carries the web copies, and MediaUploader2 swaps one for the other.
     */
    public static class MusicAssets {
        private static final String LOCAL = "file:///android_asset/editor/images/";
        private static final String REMOTE = Config.wwwUrl + "/static/editor/images/";
        public static final String musicPlayImage = LOCAL + "music_play.png";
        public static final String musicPlayImageAlt = LOCAL + "music_pause.png";
        public static final String musicAnimation = LOCAL + "music_animation.gif";
        public static final String musicDefaultCover = LOCAL + "record_default.png";
        public static final String musicPlayButtonUrl = REMOTE + "music_play.png";
        public static final String musicPlayButtonUrlAlt = REMOTE + "music_pause.png";
        public static final String musicAnimalGif = REMOTE + "music_animation.gif";
        public static final String musicRecordDefault = REMOTE + "record_default.png";
        /** The cover of a recording on a printed page (a web image). */
        public static final String RECORD_DEFAULT_IMG = musicRecordDefault;
    }

    /** Kinds of the saved search keywords. */
    public static class ThemeKinds {
        public static final String themeKind = "theme";
        public static final String musicThemeKind = "music";
    }

    /** Third-party share/import keys. */
    public static class WechatSource {
        public static final String wechatName = "wechat";
    }

    /** Book platforms (BookShelf.platform) that open the editor in a given mode. */
    public static class ShareSources {
        public static final String ubookSource = "ubook";
        public static final String qzoneBlogSource = "qzone_blog";
        public static final String qzoneMoodSource = "qzone_mood";
    }

    /** Book platforms whose articles come from another service. */
    public static class ShareTargets {
        private static final Set<String> TARGETS = new HashSet<>(Arrays.asList(
                WechatSource.wechatName, "weibo", "douban", ShareSources.qzoneBlogSource,
                ShareSources.qzoneMoodSource));

        public static boolean isShareTarget(String platform) {
            return platform != null && TARGETS.contains(platform);
        }
    }

    /** Page types (ContentPage.page_type). 0 is an ordinary page. */
    public static class TypeCodes {
        public static final int codeNone = 0;
        public static final int codeUnknown = -1;
        public static final int PAGE_CHAPTER = 7;
        public static final int PAGE_PREFACE = 9;
        public static final int code14 = 14;
        /** Flyleaf (扉页). */
        public static final int PAGE_FLYLEAF = 1;
        /** Copyright page (版权页). */
        public static final int PAGE_COPYRIGHT = 2;
        public static final int COVER = 5;
        public static final int BACK_COVER = 6;
        /** Chapter page (篇章页): text only, no picture is offered and no guide is shown. */
        public static final int PAGE_WITHOUT_PHOTO = PAGE_CHAPTER;
        public static final int PAGE_WITHOUT_GUIDE = PAGE_CHAPTER;
        public static final int noAddPicPage = PAGE_CHAPTER;
    }

    /** The cover and back-cover page types. */
    public static class PageType {
        public static final int FRONT_COVER = TypeCodes.COVER;
        public static final int BACK_COVER = TypeCodes.BACK_COVER;
    }

    /**
     * The theme types (content_theme_type) by product, declared once; FileTypeChecker names them.
     * The product ids follow the app's own print-check toasts and cart labels; the stand-in
     * server issues the same ids.
     */
    public static class ThemeIds {
        /** The article books of the older editor (types up to 3). */
        public static final String[] OLD_ARTICLE_BOOKS = {"1", "2", "3"};
        /** The article book edited in the two-part editor (BookTwoEditNewActivity, /book/new_contents). */
        public static final String TWO_EDIT_BOOK = "3";
        /** The article book of the self-edit screen (纪念册): title page, chapter and preface pages, "new_article". */
        public static final String ARTICLE_BOOK = "4";
        public static final String DIARY = "5";
        /** Photo prints, counted in sheets (张数) like the Lomo card. */
        public static final String PHOTO_PRINT = "6";
        public static final String PHOTO_BOOK = "7";
        /** Lomo卡, counted in sheets, minimum sheet count before ordering. */
        public static final String LOMO_CARD = "8";
        /**
         * The square print grid: none of the first commit's lists names its id (the literal "9" beside its checks is the
         * calendar's, below), so no theme is one.
         */
        public static final String[] SQUARE_PRINTS = {};
        /** 手机壳: brand and model. */
        public static final String PHONE_SHELL = "10";
        /** 摆台: 11, the gift-box stand 22 and the photo stand 23. */
        public static final String[] STANDS = {"11", "22", "23"};
        /** 相册: 12, and the light album 13 (with binding). */
        public static final String[] ALBUMS = {"12", "13"};
        /** The item sold by its content (内容). */
        public static final String CONTENT_ITEM = "14";
        /** The phone skin: size and craft (工艺), previewed like the phone shell. */
        public static final String PHONE_SKIN = "15";
        /** 相框. */
        public static final String PHOTO_FRAME = "16";
        /** 装饰画. */
        public static final String DECORATIVE_PAINTING = "17";
        /** 典藏版画册. */
        public static final String PICTURE_ALBUM = "18";
        /** Mini照片书. */
        public static final String MINI_PHOTO_BOOK = "19";
        /** T恤. */
        public static final String TSHIRT = "20";
        /**
         * 台历: the theme of the editor's remark button (BookStyleEditBottomButtonView's remark list: "9" alone), which
         * also adds pictures, text, elements and audio there but has no covers.
         */
        public static final String CALENDAR = "9";
        /** The books of pages (add picture, page templates, cover content types 4 and 5); 21 is the magazine
         * (PhotoBookStyleChoiceActivity's kinds: magazine 21, YearBook 7, PhotoBook 4, RememberWhen 5). */
        public static final String[] PAGE_BOOKS = {"4", "5", "7", "12", "13", "19", "21"};
        /** The products counted in sheets. */
        public static final String[] SHEETS = {"6", "8"};
    }

    /**
     * Groups of theme types (content_theme_type, numeric strings as the server sends them) that
     * share an editor behaviour; FileTypeChecker tests membership.
     */
    public static class TypeIdGroups {
        public static final String[] idGroupA = {"4", "8"};
        public static final String[] idGroupB = {"10", "11"};
        public static final String[] idGroupC = {"12", "13"};
        public static final String[] idGroupD = {"16", "17"};
        public static final String[] idGroupE = {"18"};
        public static final String[] idGroupF = {"19"};
        public static final String[] idGroupG = {"20"};
        public static final String[] idGroupH = {"22"};
        public static final String[] idGroupI = {"23"};
        public static final String[] idGroupJ = {"12", "13", "20"};
        public static final String[] idGroupK = {"18", "19"};
        public static final String[] idGroupL = {"10", "11", "12", "13"};
        public static final String[] idGroupM = {"16", "17", "18", "19"};
        public static final String[] idGroupN = {"20", "22", "23"};
        public static final String[] idGroupO = {"4"};
        public static final String[] idGroupP = {"8"};
        public static final String[] idGroupQ = {"10"};
        public static final String[] idGroupR = {"11"};
        public static final String[] idGroupS = {"12"};
        public static final String[] idGroupT = {"13"};
    }

    /**
     * The type filter of a shelf list category: category 0 means every type (empty filter),
     * another category n filters on type n.
     */
    public static class TypeMapping {
        public static String toTypeIds(int category) {
            return category <= 0 ? "" : String.valueOf(category);
        }

        public static String forType(int category) {
            return toTypeIds(category);
        }
    }

    /**
     * Minimum printable page count of a theme type (content_theme_type). Photo products print
     * from one page; the bound books need a full signature.
     */
    public static class PriorityTable {
        public static int getPriority(String contentThemeType) {
            if (contentThemeType == null) {
                return 1;
            }
            switch (contentThemeType) {
                case "4":
                case "8":
                    return 24;
                case "10":
                case "11":
                case "12":
                case "13":
                    return 20;
                default:
                    return 1;
            }
        }
    }

    /** Customer-service chat keys: a plain stand-in for the outside chat service (none set). */
    public static class UdeskConfig2 {
        public static final String udeskHost = "";
        public static final String udeskKey = "";
        public static final String udeskAppId = "";
    }
}
