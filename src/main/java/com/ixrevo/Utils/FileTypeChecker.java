package com.ixrevo.Utils;

import app.config.Constants;

import java.util.Arrays;
import java.util.List;

/**
 * Membership tests against the arrays in Constants.TypeIdGroups.
 */
public class FileTypeChecker {

    /**
     * Arrays.asList wraps the array, so each check is a linear scan using equals. null matches
     * only if the array contains null.
     */
    private static boolean contains(String[] array, String resourceType){
        List list = Arrays.asList(array);
        return list.contains(resourceType);
    }

    public static boolean isInIdGroupP(String resourceType) {
        return contains(Constants.TypeIdGroups.idGroupP, resourceType);
    }

    /**
     * True if the value is in group A or group C.
     */
    public static boolean isInIdGroupAOrC(String resourceType) {
        return isInIdGroupA(resourceType) || isInIdGroupC(resourceType);
    }

    public static boolean isInIdGroupB(String resourceType) {
        return contains(Constants.TypeIdGroups.idGroupB, resourceType);
    }

    public static boolean isInIdGroupG(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupG, resourceType);
    }

    public static boolean isInIdGroupF(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupF, resourceType);
    }

    public static boolean isInIdGroupC(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupC, resourceType);
    }

    public static boolean isInIdGroupE(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupE, resourceType);
    }

    public static boolean isInIdGroupA(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupA, resourceType);
    }

    public static boolean isInIdGroupM(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupM, resourceType);
    }

    public static boolean isInIdGroupD(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupD, resourceType);
    }

    public static boolean isInIdGroupL(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupL, resourceType);
    }

    public static boolean isInIdGroupJ(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupJ, resourceType);
    }

    public static boolean isInIdGroupO(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupO, resourceType);
    }

    public static boolean isInIdGroupK(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupK, resourceType);
    }

    public static boolean isInIdGroupH(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupH, resourceType);
    }

    /**
     * True if the value is in group E or group F.
     */
    public static boolean isInIdGroupEOrF(String resourceType){
        return isInIdGroupE(resourceType) || isInIdGroupF(resourceType);
    }

    public static boolean isInIdGroupI(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupI, resourceType);
    }

    public static boolean isInIdGroupQ(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupQ, resourceType);
    }

    public static boolean isInIdGroupS(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupS, resourceType);
    }

    public static boolean isInIdGroupR(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupR, resourceType);
    }

    public static boolean isInIdGroupN(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupN, resourceType);
    }

    public static boolean isInIdGroupT(String resourceType){
        return contains(Constants.TypeIdGroups.idGroupT, resourceType);
    }

    // The spec lines of an order row (OrderBookAdapter), in the order its branches are tried. They
    // follow the cart's per-type labels: 10 brand and model; 11 size and printing (23 without the
    // printing line); 16 and 19 size and binding; 15 size and craft; 14 content; 17 size and
    // material; 18 pages, size and printing; 20 the garment size; 8, among the page-count books,
    // shows its material instead of a binding.

    public static boolean isPhoneShellType(String resourceType) {
        return isInIdGroupQ(resourceType);
    }

    public static boolean isStandOrPhotoStand(String resourceType) {
        return isInIdGroupR(resourceType) || isInIdGroupI(resourceType);
    }

    public static boolean isPhotoFrameType(String resourceType) {
        return "16".equals(resourceType);
    }

    public static boolean isMiniPhotoBookType(String resourceType) {
        return isInIdGroupF(resourceType);
    }

    public static boolean isPhoneSkinType(String resourceType) {
        return "15".equals(resourceType);
    }

    public static boolean isContentItemType(String resourceType) {
        return "14".equals(resourceType);
    }

    public static boolean isDecorativePaintingType(String resourceType) {
        return "17".equals(resourceType);
    }

    public static boolean isPictureAlbumType(String resourceType) {
        return isInIdGroupE(resourceType);
    }

    public static boolean isTShirtType(String resourceType) {
        return isInIdGroupG(resourceType);
    }

    public static boolean isLomoCardType(String resourceType) {
        return isInIdGroupP(resourceType);
    }

    // Product tests by content_theme_type, over Constants.ThemeIds. The ids follow the app's own
    // print-check toasts (MyWorksDraftActivity, BookShelfFragment) and cart labels: 8 Lomo card,
    // 10 phone shell, 11/22/23 stands, 12/13 albums, 16 photo frame, 17 decorative painting,
    // 18 picture album, 19 Mini photo book, 20 T-shirt; 6 and 8 are counted in sheets.

    private static boolean isAny(String[] ids, String resourceType) {
        return contains(ids, resourceType);
    }

    public static boolean isLomoCard(String resourceType) {
        return isInIdGroupP(resourceType);
    }

    public static boolean isLomo(String resourceType) {
        return isLomoCard(resourceType);
    }

    public static boolean isLomoCardTheme(String resourceType) {
        return isLomoCard(resourceType);
    }

    public static boolean isPhoneShell(String resourceType) {
        return isInIdGroupQ(resourceType);
    }

    public static boolean isPhoneCase(String resourceType) {
        return isPhoneShell(resourceType);
    }

    /** The phone skin, previewed and templated like the phone shell. */
    public static boolean isPhoneSkin(String resourceType) {
        return Constants.ThemeIds.PHONE_SKIN.equals(resourceType);
    }

    public static boolean isPhoneCover(String resourceType) {
        return isPhoneSkin(resourceType);
    }

    /** The stands (摆台), each shown in its photo frame. */
    public static boolean isPhotoStage(String resourceType) {
        return isAny(Constants.ThemeIds.STANDS, resourceType);
    }

    /** Photo prints, ordered as "photoPrint" and counted in sheets. */
    public static boolean isPhotoPrint(String resourceType) {
        return Constants.ThemeIds.PHOTO_PRINT.equals(resourceType);
    }

    /** The albums (相册) 12 and 13. */
    public static boolean isPhotoBook(String resourceType) {
        return isInIdGroupC(resourceType);
    }

    public static boolean isPhotoTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isLightAlbum(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isStyleSelfEdit(String resourceType) {
        return isLightAlbum(resourceType);
    }

    public static boolean isDecorativePainting(String resourceType) {
        return Constants.ThemeIds.DECORATIVE_PAINTING.equals(resourceType);
    }

    public static boolean isPainting(String resourceType) {
        return isDecorativePainting(resourceType);
    }

    /** The text sizes of the self-edit text modifier follow the product: paintings. */
    public static boolean isPaintingTheme(String resourceType) {
        return isPainting(resourceType);
    }

    /** The item sold by its content (内容), 14. */
    public static boolean isSquareTable(String resourceType) {
        return Constants.ThemeIds.CONTENT_ITEM.equals(resourceType);
    }

    public static boolean isPhotoFrame(String resourceType) {
        return Constants.ThemeIds.PHOTO_FRAME.equals(resourceType);
    }

    /** The picture album (典藏版画册), 18. */
    public static boolean isGallery(String resourceType) {
        return isInIdGroupE(resourceType);
    }

    public static boolean isMiniPhotoBook(String resourceType) {
        return isInIdGroupF(resourceType);
    }

    public static boolean isCalendar(String resourceType) {
        return Constants.ThemeIds.CALENDAR.equals(resourceType);
    }

    public static boolean isCalendarPortrait(String resourceType) {
        return isCalendar(resourceType);
    }

    public static boolean isTShirt(String resourceType) {
        return isInIdGroupG(resourceType);
    }

    public static boolean isShirtType(String resourceType) {
        return isTShirt(resourceType);
    }

    /** The text sizes of the self-edit text modifier follow the product: T-shirts. */
    public static boolean isTShirtTheme(String resourceType) {
        return isTShirt(resourceType);
    }

    /** The gift-box stand 22, whose cart line is rewritten from its chosen extras. */
    public static boolean isUpdatableType(String resourceType) {
        return isInIdGroupH(resourceType);
    }

    /** The books opened in the two-part editor (BookTwoEditNewActivity): content_theme_type 3. */
    public static boolean isTwoEdit(String resourceType) {
        return Constants.ThemeIds.TWO_EDIT_BOOK.equals(resourceType);
    }

    public static boolean isGroupBook(String resourceType) {
        return isTwoEdit(resourceType);
    }

    /** The article book edited in the new contents editor (BookTwoEditNewActivity). */
    public static boolean isNewContentType(String resourceType) {
        return isTwoEdit(resourceType);
    }

    public static boolean isNewType(String resourceType) {
        return isNewContentType(resourceType);
    }

    public static boolean isNewEditType(String resourceType) {
        return isNewContentType(resourceType);
    }

    /** The article book of the self-edit screen, whose pages follow a catalog of articles. */
    public static boolean isArticleCatalog(String resourceType) {
        return isInIdGroupO(resourceType);
    }

    /** Albums sell a fixed quota of pages and images, and number their pages "01/24". */
    public static boolean isQuotaBook(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isPageCountBook(String resourceType) {
        return isPhotoBook(resourceType);
    }

    /** A fixed quota of pages (billed as 24 below that), as isQuotaBook. */
    public static boolean isFixedPageTheme(String resourceType) {
        return isQuotaBook(resourceType);
    }

    /** Every product laid out in the self-edit screen: the types 10 to 23. */
    public static boolean isSelfEditBook(String resourceType) {
        return isInIdGroupL(resourceType) || isInIdGroupM(resourceType) || isInIdGroupN(resourceType)
                || isSquareTable(resourceType) || isPhoneSkin(resourceType);
    }

    /** The books of pages (add picture, page templates, covers). */
    public static boolean isPageBook(String resourceType) {
        return isAny(Constants.ThemeIds.PAGE_BOOKS, resourceType);
    }

    /** The products counted in sheets: photo prints and Lomo cards. */
    public static boolean isSheetProduct(String resourceType) {
        return isAny(Constants.ThemeIds.SHEETS, resourceType);
    }

    // Membership limits of BookLevelUtils: the article books cap media per page, the albums per
    // book; media (audio, video) needs membership rights in the article books.

    public static boolean isArticleLimitTheme(String resourceType) {
        return isInIdGroupA(resourceType);
    }

    public static boolean isBookLimitTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isMediaRightsTheme(String resourceType) {
        return isInIdGroupA(resourceType);
    }

    // The labels of a work-draft row: items counted by piece (个数), by page (页数), by size (码数)
    // or by sheet (张数).

    public static boolean isCountTheme(String resourceType) {
        return isPhoneShell(resourceType);
    }

    public static boolean isCountAltTheme(String resourceType) {
        return isPhoneCover(resourceType);
    }

    public static boolean isCountExtraTheme(String resourceType) {
        return isPhotoStage(resourceType);
    }

    public static boolean isCountOtherTheme(String resourceType) {
        return isPainting(resourceType) || isPhotoFrame(resourceType);
    }

    public static boolean isPageTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isPageAltTheme(String resourceType) {
        return isGallery(resourceType) || isMiniPhotoBook(resourceType) || isCalendar(resourceType);
    }

    public static boolean isPageExtraTheme(String resourceType) {
        return isInIdGroupO(resourceType);
    }

    public static boolean isSizedTheme(String resourceType) {
        return isTShirt(resourceType);
    }

    public static boolean isSheetTheme(String resourceType) {
        return isPhotoPrint(resourceType);
    }

    public static boolean isSheetAltTheme(String resourceType) {
        return isLomoCard(resourceType);
    }

    /** The order line of these types also carries its key values as update_id. */
    public static boolean isUpdateIdType(String resourceType) {
        return isUpdatableType(resourceType);
    }

    public static boolean isShirtSizeType(String resourceType) {
        return isShirtType(resourceType);
    }

    // Where a new product opens (MakeBookFlowActivity) and how the cart shows a line
    // (ShoppingCartActivity), in the types above.
    public static boolean isSelfEditBookType(String resourceType) {
        return isPhotoBook(resourceType) || isGallery(resourceType) || isMiniPhotoBook(resourceType)
                || isCalendar(resourceType) || isNewTemplateTheme(resourceType);
    }
    public static boolean isSelfEditAlbumType(String resourceType) {
        return isPhotoStage(resourceType);
    }
    public static boolean isSelfEditPhotoType(String resourceType) {
        return isPhotoPrint(resourceType) || isLomoCard(resourceType);
    }
    /** Ornaments and phone accessories: painting, photo frame, phone shell, cover and skin; T-shirts (sized in the editor). */
    public static boolean isSelfEditOrnamentType(String resourceType) {
        return isPainting(resourceType) || isPhotoFrame(resourceType) || isPhoneShell(resourceType)
                || isPhoneSkin(resourceType) || isTShirt(resourceType);
    }
    /** T-shirts; a new one opens in the editor first, as a self-edit ornament, whose preview leads to the cart. */
    public static boolean isCartDirectType(String resourceType) {
        return isTShirt(resourceType);
    }
    public static boolean isCartGoodsType(String resourceType) {
        return isUpdatableType(resourceType);
    }
    /** The cart line is chosen by garment size (尺码). */
    public static boolean isSizeTheme(String resourceType) {
        return isSizedTheme(resourceType);
    }
    /** The cart line's price nodes carry cover choices as children. */
    public static boolean isCoverTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }
    /** The cart line shows its material (材质): Lomo card. */
    public static boolean isMaterialTheme(String resourceType) {
        return isLomoCard(resourceType);
    }

    /** Products laid out in the self-edit screen have their print info checked before ordering. */
    public static boolean needsPrintCheck(String resourceType) {
        return isSelfEditBook(resourceType);
    }

    /** Albums fill template placeholders, which must all hold a photo before printing. */
    public static boolean needsPlaceholderCheck(String resourceType) {
        return isPhotoBook(resourceType);
    }

    /** Books made of pages split over a page range (FasciculePW); the others split by time. */
    public static boolean usesFasciculePopup(String resourceType) {
        return isPageCountBook(resourceType);
    }

    // The themes of the self-edit screen (bookstyleedit), by what their callers do with them.

    /** Product templates are loaded for the article book of pages. */
    public static boolean isBookTheme(String resourceType) {
        return isArticleCatalog(resourceType);
    }

    public static boolean isCardTheme(String resourceType) {
        return isLomoCard(resourceType);
    }

    /** Saved straight to print (action 109) with the print icon, and product templates: the decorative painting, the
     * T-shirt (its sizes, then its preview), the phone shell (its preview). */
    public static boolean isPosterTheme(String resourceType) {
        return isPainting(resourceType) || isTShirt(resourceType) || isPhoneShell(resourceType);
    }

    public static boolean isMagazineTheme(String resourceType) {
        return isGallery(resourceType);
    }

    /** Preview offered: the albums. */
    public static boolean isAlbumTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isPhotoAlbumTheme(String resourceType) {
        return isAlbumTheme(resourceType);
    }

    /** Opens its product templates by itself ("AutoShowTemplate"): the Mini photo book. */
    public static boolean isAutoTemplateTheme(String resourceType) {
        return isMiniPhotoBook(resourceType);
    }

    public static boolean isDiaryTheme(String resourceType) {
        return Constants.ThemeIds.DIARY.equals(resourceType);
    }

    /** Sheet templates for content pages, cover actions for the cover types: the photo book. */
    public static boolean isNewTemplateTheme(String resourceType) {
        return Constants.ThemeIds.PHOTO_BOOK.equals(resourceType);
    }

    /** Preview offered alongside albums and calendars: the photo book that starts blank. */
    public static boolean isBlankTheme(String resourceType) {
        return isNewTemplateTheme(resourceType);
    }

    /** The template action needs updated pages in the current content: the books of pages. */
    public static boolean isFullTheme(String resourceType) {
        return isPageBook(resourceType);
    }

    /** Saved straight to print (action 109) with the print icon: the products counted in sheets (photo prints, Lomo cards). */
    public static boolean isPrintTheme(String resourceType) {
        return isSheetProduct(resourceType);
    }

    /** Crop prompt with double-tap replace: the square print grid (no theme is one, Constants.ThemeIds.SQUARE_PRINTS). */
    public static boolean isGridTheme(String resourceType) {
        return isAny(Constants.ThemeIds.SQUARE_PRINTS, resourceType);
    }

    /** Crop prompt and the red canvas edge: the photo frame. */
    public static boolean isCollageTheme(String resourceType) {
        return isPhotoFrame(resourceType);
    }

    /** Crop by drag and zoom only: the Lomo card. */
    public static boolean isSquareTheme(String resourceType) {
        return isLomoCard(resourceType);
    }

    public static boolean isPictureTheme(String resourceType) {
        return isGallery(resourceType);
    }

    /** Each picture is a page, deleted as "图片": the products counted in sheets. */
    public static boolean isImageTheme(String resourceType) {
        return isSheetProduct(resourceType);
    }

    /** Deleting the sole page empties the book: the books of pages. */
    public static boolean isFirstPageTheme(String resourceType) {
        return isPageBook(resourceType);
    }

    /** Page 0 is the article's title page: the article book. */
    public static boolean isTitlePageTheme(String resourceType) {
        return isArticleCatalog(resourceType);
    }

    /** Pages can be duplicated: the books of pages. */
    public static boolean isStyleEditTheme(String resourceType) {
        return isPageBook(resourceType);
    }

    public static boolean isPagedTheme(String resourceType) {
        return isPageBook(resourceType);
    }

    /** Copied elements cannot be pasted: the products counted in sheets. */
    public static boolean isPasteDisabledTheme(String resourceType) {
        return isSheetProduct(resourceType);
    }

    public static boolean isDirectPasteTheme(String resourceType) {
        return isArticleCatalog(resourceType);
    }

    /** Images are added with text and media: the article book. */
    public static boolean isMixedMediaTheme(String resourceType) {
        return isArticleCatalog(resourceType);
    }

    /** Images are added into template slots: the albums. */
    public static boolean isTemplateTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    /** Audio needs membership rights: the article books. */
    public static boolean isMemberAudioTheme(String resourceType) {
        return isMediaRightsTheme(resourceType);
    }

    /** Audio without music, needs rights: the albums. */
    public static boolean isRestrictedAudioTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    /** No music: the products counted in sheets and the goods of the self-edit screen. */
    public static boolean isNoMusicTheme(String resourceType) {
        return isSheetProduct(resourceType) || isSelfEditBook(resourceType);
    }

    /** Changing a picture fills the page background: the albums. */
    public static boolean isBookTypeOne(String resourceType) {
        return isPhotoBook(resourceType);
    }

    /** Changing a picture keeps margins on both sides: the Mini photo book. */
    public static boolean isBookTypeTwo(String resourceType) {
        return isMiniPhotoBook(resourceType);
    }

    /** Pictures are added as "photo": photo prints, Lomo cards, the square print, the photo book and the calendar. */
    public static boolean isBookTypeThree(String resourceType) {
        return isPhotoPrint(resourceType);
    }

    public static boolean isBookTypeFour(String resourceType) {
        return isLomoCard(resourceType);
    }

    public static boolean isBookTypeFive(String resourceType) {
        return isGridTheme(resourceType) || isNewTemplateTheme(resourceType) || isCalendar(resourceType);
    }

    // The frame of the self-edit canvas (ChoiceBorderView): sharpness checks, covers and borders.

    /** Sharpness by origin size: the self-edit goods. */
    public static boolean isBlockSharpnessTheme(String resourceType) {
        return isSelfEditBook(resourceType) && !isPhotoBook(resourceType);
    }

    /** The albums' covers wrap with a margin. */
    public static boolean isMarginCoverTheme(String resourceType) {
        return isPhotoBook(resourceType);
    }

    /** The bound books of pages carry a spine on the cover. */
    public static boolean isSpineCoverTheme(String resourceType) {
        return isPageBook(resourceType) && !isPhotoBook(resourceType);
    }

    /** The sheet products scale to their edge. */
    public static boolean isEdgeScaleTheme(String resourceType) {
        return isSheetProduct(resourceType);
    }

    public static boolean isImageSharpnessTheme(String resourceType) {
        return isGridTheme(resourceType);
    }

    public static boolean isOriginSharpnessTheme(String resourceType) {
        return isTShirt(resourceType);
    }

    /** Sharpness against the page size: the article book. */
    public static boolean isPageSharpnessTheme(String resourceType) {
        return isArticleCatalog(resourceType);
    }

    public static boolean isPrintSharpnessTheme(String resourceType) {
        return isPhotoPrint(resourceType);
    }

    public static boolean isResolutionCheckTheme(String resourceType) {
        return isSelfEditBook(resourceType);
    }

    public static boolean isClarityCheckTheme(String resourceType) {
        return isPageBook(resourceType);
    }

    /** Pinch zoom of a picture: sheets and albums. */
    public static boolean isPinchZoomTheme(String resourceType) {
        return isSheetProduct(resourceType) || isPhotoBook(resourceType);
    }

    /** Facing pages leave the inner side open: the bound books of pages. */
    public static boolean hasAlternatingBorder(String resourceType) {
        return isSpineCoverTheme(resourceType);
    }

    /** The sheet products draw no page border. */
    public static boolean hasNoBorder(String resourceType) {
        return isSheetProduct(resourceType);
    }

    /** The position prompt outlines text blocks only in the books of pages. */
    public static boolean allowsPositionPrompt(String resourceType) {
        return isPageBook(resourceType);
    }

    // The shelf thumbnails (BookShelfAdapter).

    /** A fixed 187dp height: the self-edit goods. */
    public static boolean isFixedHeight(String resourceType) {
        return isSelfEditBook(resourceType) && !isPhotoBook(resourceType);
    }

    public static boolean isMediumThumb(String resourceType) {
        return isSheetProduct(resourceType);
    }

    /** Tall covers (155:206): the article and photo books. */
    public static boolean isTallRatio(String resourceType) {
        return isPageBook(resourceType) && !isPhotoBook(resourceType);
    }

    public static boolean isTallPhoto(String resourceType) {
        return isGallery(resourceType);
    }

    /** Square covers: the albums. */
    public static boolean isSquareRatio(String resourceType) {
        return isPhotoBook(resourceType);
    }

    public static boolean isSquarePhoto(String resourceType) {
        return isGridTheme(resourceType);
    }

    /** The page background colour is saved for the books of pages (BookModle). */
    public static boolean matches(String resourceType) {
        return isPageBook(resourceType);
    }

    /** A share id that was set (ShareWindow). */
    public static boolean isValid(String id) {
        return id != null && !id.trim().isEmpty() && !"0".equals(id.trim());
    }


    /** A GIF by its name: the path or URL ends in .gif, before any query. */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase();
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        return p.endsWith(".gif");
    }

    /**
     * An animated image by its content: a local file that starts as a GIF, or a WebP carrying an
     * ANIM chunk. False for files that cannot be read, such as remote URLs.
     */
    public static boolean isAnimated(String path) {
        if (path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path.startsWith("file://") ? path.substring(7) : path);
        if (!file.isFile()) {
            return false;
        }
        byte[] head = new byte[40];
        int n;
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            n = in.read(head);
        } catch (java.io.IOException e) {
            return false;
        }
        if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return true;
        }
        if (n >= 16 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            String chunks = new String(head, 12, n - 12, java.nio.charset.StandardCharsets.US_ASCII);
            return chunks.contains("ANIM") || (chunks.startsWith("VP8X") && n > 20 && (head[20] & 0x02) != 0);
        }
        return false;
    }
}
