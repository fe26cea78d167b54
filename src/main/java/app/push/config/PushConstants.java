package app.push.config;

import app.config.Constants;

/**
 * Values of the push messages (JPush/MiPush extras "module" and "type") and of the app's own
 * bus/bridge messages that the push and detail screens share. The push receivers (JReceiver,
 * JPushMsgReceiver, MIReceiver) read the same protocol, so Constants.LaunchParams and
 * Constants.ConstCodes hold the same values as ModuleType and PushType here.
 */
public class PushConstants {

    /** Extra "module" of a push: which part of the app the push is about. */
    public static class ModuleType {
        public static final String MESSAGE_COUNT = "msg_count";
        public static final String BOOKSHELF = "bookshelf";
        public static final String WEB = "web";
        public static final String HOME = "home";
        public static final String NOTICE = "notice";
    }

    /** Extra "type" of a push within its module. */
    public static class PushType {
        /** Opens the app (the import progress screen when it already runs); also PUSH_TYPE. */
        public static final String OPEN_APP = "11";
        /** Switches to the bookshelf tab. */
        public static final String OPEN_BOOKSHELF = "0";
        /** Opens the pushed web page. */
        public static final String OPEN_WEB = "0";
    }

    /** Bus actions about a shared article (EventAction.action). */
    public static class Action {
        public static final String ARTICLE_UPDATE = "article_update";
        public static final String LIKE_UPDATE = "like_update";
    }

    /**
     * Bus actions posted after a like was set or withdrawn. Both change the like state, so both
     * are the like update the article lists listen for.
     */
    public static class ZanAction {
        public static final String ZAN_SUCCESS = Action.LIKE_UPDATE;
        public static final String CANCEL_SUCCESS = Action.LIKE_UPDATE;
    }

    /** Message types of the detail page's JS bridge (BridgeMessage.type). */
    public static class JS_BRI {
        public static final String INITIAL_LOAD = "initialLoad";
        public static final String SET_HTML = "setHtml";
        public static final String TEXT_LEN = "textLen";
        public static final String LOAD_COMMENTS = "loadComments";
        public static final String SCROLL_END = "scrollEnd";
        public static final String INIT_COMMENT = "initComment";
        public static final String SHOW_COMMENT_LIST = "showCommentList";
    }

    /**
     * Style rewrites applied to shared article HTML before it is shown: each SOURCE text is
     * replaced by its TARGET (editor-only markup made plain for reading).
     */
    public static class ContentStyle {
        public static final String FIRST_SOURCE = "contenteditable=\"true\"";
        public static final String FIRST_TARGET = "contenteditable=\"false\"";
        public static final String SECOND_SOURCE = "<img src=\"file:///android_asset/";
        public static final String SECOND_TARGET = "<img src=\"";
        public static final String THIRD_SOURCE = "width:100%;height:auto;";
        public static final String THIRD_TARGET = "max-width:100%;height:auto;";
        public static final String FOURTH_SOURCE = "\u200B";
        public static final String FOURTH_TARGET = "";
    }

    /** The shelf type filter of a list category; see Constants.TypeMapping. */
    public static final Constants.TypeMapping typeHelper = new Constants.TypeMapping();

    /** Text-block edit permissions; the same bits as Constants.BitMaskFlags. */
    public static class BlockPermission {
        public static final int FONT_SIZE = Constants.BitMaskFlags.flagTextSize;
        public static final int ALIGN = Constants.BitMaskFlags.flagAlignment;
        public static final int COLOR = Constants.BitMaskFlags.flagTextColor;
        public static final int TYPEFACE = Constants.BitMaskFlags.flagTypeface;
        public static final int EDIT_IMAGE = Constants.BitMaskFlags.flagBit16384;

        public static boolean has(int permission, int flag) {
            return Constants.BitMaskFlags.hasFlag(permission, flag);
        }
    }
}
