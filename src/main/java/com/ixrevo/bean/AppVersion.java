package com.ixrevo.bean;

import java.util.List;

public class AppVersion extends BaseBean {

    /**
     * ab_test_percent arrives as a String, so parse it before any arithmetic.
     */
    public String ab_test_percent;
    public AndroidTestConfig android_test_config;
    public BookConfig book_config;
    /**
     * force_upgrade is a String, so compare it with "1", not the int 1.
     */
    public String force_upgrade;//	App upgrade must be done, 1, yes, otherwise not mandatory
    public boolean is_login;
    public IosTestConfig ios_test_config;
    public String latest_version;//In the latest version number, such as: 2.1.5
    public String upgrade_desc;//upgrade desc
    public List<String> contact_number;

    public List<String> getContact_number() {
        return contact_number;
    }

    public String url;
    public String version;//Whether the version needs to be upgraded to the current version, such as: 2.1.8
    public int video_duration;//小视频最大时长
    public int video_size;//小视频最大大小

    public static class BookConfig {
        public int isShowApplyPublicButton;
    }

    public static class AndroidTestConfig {
        public int adBanner;
        public int adFloatWindow;
        public int adScreen;//启动屏显示，0，1
        public int countDown;
        public List<String> blackList;
        public String titleDefaultFontFamily;
        public int lightAlbum;

    }
    /**
     * Private class with private fields, so no code outside AppVersion can read these values.
     */
    private class IosTestConfig {
        private String ABTest1;
        private int ABTest2;
        private int ABTest3;
        private int adBanner;//广告横幅，0，1
        private int adScreen;//启动屏显示，0，1
        private int thirdPartLogin;
    }
}
