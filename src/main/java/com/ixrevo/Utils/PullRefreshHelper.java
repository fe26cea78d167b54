package com.ixrevo.Utils;

import android.content.Context;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh state of one list screen: which screen it serves (tag), the page it has
 * reached and the screen's refresh callback.
 */
public class PullRefreshHelper {

    /** What a list screen does on a pull. */
    public interface ReflashCallback {
        /** Whether the list may be pulled down now. */
        boolean canPullDown(PullToRefreshBase<ListView> refreshView);

        /** Reloads from the first page. */
        void reflash();

        /** Loads the next page. */
        void loadMore();
    }

    private final Context context;
    private final String tag;
    private int page;
    private ReflashCallback callback;

    /**
     * @param firstPage the page a refresh starts from
     * @param tag       name of the screen (for the log)
     */
    public PullRefreshHelper(Context context, int firstPage, String tag) {
        this.context = context;
        this.page = firstPage;
        this.tag = tag;
    }

    public void setRefreshCallback(ReflashCallback callback) {
        this.callback = callback;
        Logger.debug(tag, "refresh callback set, page " + page);
    }
}
