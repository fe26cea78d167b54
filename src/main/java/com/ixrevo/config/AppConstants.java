package com.ixrevo.config;

import app.config.Constants;

/**
 * Constants of the older produce/article screens.
 */
public class AppConstants {

    /** Bus actions (EventAction.action) after an article or a book changed. */
    public static class EventConstants {
        public static final String ARTICLE_CHANGED = "article_changed";
        public static final String BOOK_CHANGED = "book_changed";
    }

    /** Import sources of the produce screen (ProduceInfoBean.type). */
    public static class ImportSourceConstants {
        public static final String WEIXIN = Constants.WechatSource.wechatName;
        public static final String SHIQI = "shiqi";
    }

    /** Upload state of a local article (upload_status); the same values as Constants.IntToggle. */
    public static class UploadStatus {
        public static final int NOT_SYNCED = Constants.IntToggle.offValue;
        public static final int UPLOADING = Constants.IntToggle.onValue;
    }
}
