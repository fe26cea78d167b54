/*
 * Holds int IDs for three quantity strings about video duration, numbered consecutively from
 * 2131623936.
 */
package cn.finalteam.galleryfinal;

public final class R$plurals {
    public static final int picker_video_duration_max = 2131623936;
    public static final int picker_video_duration_min = 2131623937;
    public static final int picker_video_duration_warning = 2131623938;

    private R$plurals() {
    }
}
