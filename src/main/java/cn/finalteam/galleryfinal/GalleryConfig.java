package cn.finalteam.galleryfinal;

/**
 * The settings of the current pick, set by {@link GalleryFinal} before the picker opens and read by
 * the picker. Sizes of -1 or 0 mean no limit.
 */
public class GalleryConfig {

    /** Pictures and videos. */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** What the pick is for: the caller's callback or event. */
    public static final int PURPOSE_DEFAULT = 0;
    /** The picked picture is made into a sticker (StickerGenerateActivity). */
    public static final int PURPOSE_STICKER = 4;

    private static GalleryConfig instance = new GalleryConfig();

    public int requestCode;
    public int mediaType = TYPE_IMAGE;
    public int minSelectCount = 1;
    public int maxSelectCount = 9;
    public boolean single;
    public int minWidth = -1;
    public int minHeight = -1;
    public int purpose = PURPOSE_DEFAULT;
    /**
     * Set by the product flows (photo prints, albums...) before a pick: the picker then offers only
     * still pictures (no GIF) since those are what can be printed. Cleared when the pick ends.
     */
    public static boolean printMode;

    public static GalleryConfig getInstance() {
        return instance;
    }

    static void setInstance(GalleryConfig config) {
        instance = config;
    }

    public int getMediaType() {
        return mediaType;
    }

    /** True when the picture is at least the minimum size (unknown sizes pass). */
    public boolean isLargeEnough(int width, int height) {
        if (width <= 0 || height <= 0) {
            return true;
        }
        return (minWidth <= 0 || width >= minWidth) && (minHeight <= 0 || height >= minHeight);
    }
}
