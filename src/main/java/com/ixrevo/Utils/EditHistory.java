/*
 * Keeps undo/redo history of page edits in one shared instance. historyMap holds, per book
 * content_id, a list of small maps from a page key to that page's LinkedList of OperationRecord
 * snapshots. A record is added at once through addRecord or appendRecord, or in two steps through
 * prepareRecord then commitPendingRecord; each path cuts off records after currentIndex, gets or
 * creates the page list (dropping the oldest at the history_step limit), appends and calls
 * onChanged. undo and redo move the single currentIndex shared by every book and page and pass the
 * chosen record to each listener.
 */
package com.ixrevo.Utils;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.OperationRecord;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.SelfEditParma;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 历史操作记录
 */

public class EditHistory {
    /**
     * Created lazily by getInstance on its first call; every caller then shares it.
     */
    public static EditHistory instance;
    /**
     * Snapshot taken by prepareRecord (the page before a gesture). commitPendingRecord appends it
     * once and clears it.
     */
    OperationRecord pendingRecord;
    /**
     * Called in insertion order after each append, undo and redo; null entries are skipped.
     */
    public ArrayList<HistoryListener> listeners = new ArrayList<HistoryListener>(10);
    /**
     * 每本书有多个历史记录保留的list
     */
    private Map<String, LinkedList<Map<String, LinkedList<OperationRecord>>>> historyMap = new
            HashMap<String, LinkedList<Map<String, LinkedList<OperationRecord>>>>();
    /**
     * Shared by every book and page. After an append it equals the list size, one past the newest
     * record; undo lowers it by one down to -1, and redo raises it by one on each call.
     */
    private int currentIndex = 0;

    private EditHistory() {
    }

    public static EditHistory getInstance() {
        if (instance == null) instance = new EditHistory();
        return instance;
    }


    public void addListener(HistoryListener listener) {
        listeners.add(listener);
    }


    /**
     * Snapshots the page with its own background colour, template id and background-editable flag;
     * does nothing if book, page or style is null.
     */
    public void addRecord(BookPage book, ContentPage contentPage, PageStyle pageStyle, String
            action, String currentElement, boolean isLastAdd, boolean
            isPreModifyContent, boolean isPreModifyStyle) throws UnsupportedEncodingException {
        if (book == null || contentPage == null || pageStyle == null) {
            return;
        }
        appendRecord(book, contentPage, pageStyle, action, currentElement, isLastAdd,
                isPreModifyContent, isPreModifyStyle, contentPage.background_color,
                contentPage.template_id, contentPage.getBackground_editable());
    }

    /*记录最后一次内容，无论是否修改了内容和样式*/
    public void appendRecord(BookPage book, ContentPage contentPage, PageStyle pageStyle, String
            action, String currentElement, boolean isLastAdd, boolean
            isPreModifyContent, boolean isPreModifyStyle, String backgroundColor, int
                                     template_id,
                             int background_editable) throws UnsupportedEncodingException {
        // An edit whose currentElement parses to a SelfEditParma marked isTemp is not recorded,
        // and listeners are not told.
        if (!StringUtils.isEmpty(currentElement)) {
            SelfEditParma selfEditParma = SelfEditParma.parseParme(currentElement);
            if (selfEditParma != null && selfEditParma.isTemp) return;
        }
        // Truncating first means the history_step limit is measured on the records that remain.
        // Example: five records with currentIndex 2 are cut to indices 0-2, one is appended, and
        // currentIndex becomes 4.
        truncateAfterCurrent(book, contentPage);
        LinkedList<OperationRecord> history = getOrCreateRecords(book, contentPage, pageStyle);
        // Null when book or page is missing, the content_id is empty, or, for a book not yet in
        // historyMap, the page key is empty.
        if (history == null) return;

        OperationRecord operationRecord = new OperationRecord(contentPage.page_content);
        operationRecord.currentElement = currentElement;
        operationRecord.isPreModifyContent = isPreModifyContent;
        operationRecord.isPreModifyStyle = isPreModifyStyle;
        operationRecord.backgroupColor = backgroundColor;
        operationRecord.template_id = template_id;
        operationRecord.background_editable = background_editable;
        operationRecord.sizeInfo = contentPage.sizeInfo;
        operationRecord.photoFrame = contentPage.photoFrame;
        // Written only when true; a false argument leaves the record's own value.
        if (isLastAdd) operationRecord.isLastAdd = isLastAdd;
        history.addLast(operationRecord);
        // One past the newest record, so the next undo hands back the record just appended.
        currentIndex = history.size();

        for (HistoryListener listener : listeners) {
            if (listener != null) listener.onChanged();
        }
    }

    /*记录第一次内容,内容或者样式有改变就保存*/
    public void prepareRecord(BookPage book, ContentPage contentPage, PageStyle pageStyle,
                              String currentElement) {
        if (book == null || contentPage == null || pageStyle == null) {
            return;
        }
        // Snapshot of the page before an edit. Unlike appendRecord, it copies no pre-modify flags.
        pendingRecord = new OperationRecord(contentPage.page_content);
        pendingRecord.currentElement = currentElement;
        pendingRecord.backgroupColor = contentPage.background_color;
        pendingRecord.template_id = contentPage.template_id;
        pendingRecord.background_editable = contentPage.background_editable;
        pendingRecord.sizeInfo = contentPage.sizeInfo;
        pendingRecord.photoFrame = contentPage.photoFrame;
    }

    /**
     * Drops every record; the index starts again at 0. Leaves pendingRecord as it is.
     */
    public void clear() {
        historyMap.clear();
        currentIndex = 0;
    }

    /**
     * Scans the book's maps in order and returns the first page list stored under
     * contentPage.getKey(), the live list held in historyMap. Null for a null book, an empty
     * content_id, a book with no lists, or no matching key.
     */
    public LinkedList<OperationRecord> findRecords(BookPage book, ContentPage
            contentPage) {
        LinkedList<OperationRecord> history = null;
        if (book == null || StringUtils.isEmpty(book.content_id)) return history;
        if (!historyMap.containsKey(book.content_id)) return null;
        if (historyMap.get(book.content_id) == null || historyMap.get
                (book.content_id).size() <= 0) return null;
        for (Map<String, LinkedList<OperationRecord>> map : historyMap.get(book.content_id)) {
            if (contentPage != null && map.containsKey(contentPage.getKey())) {
                history = map.get(contentPage.getKey());
            }
            if (history != null) break;
        }
        return history;
    }

    /**
     * Creates the page list, in a new map of its own, when findRecords has none. For a book not
     * yet present the key must be non-empty or nothing is created; for a known book the new list
     * is added under whatever key the page gives.
     */
    public LinkedList<OperationRecord> getOrCreateRecords(BookPage book, ContentPage
            contentPage, PageStyle pageStyle) {
        LinkedList<OperationRecord> history = null;
        if (book == null || StringUtils.isEmpty(book.content_id) || contentPage == null)
            return history;
        if (!historyMap.containsKey(book.content_id)) {
            LinkedList<Map<String, LinkedList<OperationRecord>>> maps = new
                    LinkedList<Map<String, LinkedList<OperationRecord>>>();
            String key = contentPage.getKey();
            if (!StringUtils.isEmpty(key)) {
                Map<String, LinkedList<OperationRecord>> map = new HashMap<String,
                        LinkedList<OperationRecord>>();
                history = new LinkedList<OperationRecord>();
                map.put(key, history);
                maps.addLast(map);
                historyMap.put(book.content_id, maps);
            }
        } else {
            LinkedList<Map<String, LinkedList<OperationRecord>>> maps = historyMap
                    .get(book.content_id);
            history = findRecords(book, contentPage);
            String key = contentPage.getKey();
            if (history == null) {
                history = new LinkedList<com.ixrevo.bean.OperationRecord>();
                Map<String, LinkedList<OperationRecord>> map = new HashMap<String,
                        LinkedList<OperationRecord>>();
                map.put(key, history);
                maps.addLast(map);
            }
        }
        if (history != null) {
            int history_step = 10;
            if (pageStyle != null) {
                history_step = pageStyle.history_step;
            }
            // Drops the oldest record before the caller adds one, so the list stays within
            // history_step, and moves the index back with it. At most one record is dropped per
            // call, even if the list is already larger.
            if (history.size() >= history_step) {
                if (history.size() > 0) {
                    // Example: with history_step 10, ten records and currentIndex 10 become nine
                    // and 9, so the caller's append restores 10 and 10. A step of 0 or less drops
                    // one record on every call that finds any.
                    history.removeFirst();
                    if (currentIndex > 0) currentIndex--;
                }
            }
        }
        return history;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * Returns {canRedo, canUndo} in that order; both are false when the page has no records.
     * Example: three records with currentIndex 3, just after an append, give {false, true}.
     */
    public Boolean[] getButtonStates(String
                                             action, BookPage
                                             book, ContentPage
                                             contentPage) {
        LinkedList<OperationRecord> history = findRecords(book, contentPage);
        boolean canRedo = false;
        boolean canUndo = false;
        if (history != null && history.size() > 0) {
            if (currentIndex < history.size() - 1) {
                canRedo = true;
            }
            if (currentIndex > 0) {
                canUndo = true;
            }
        }
        return new Boolean[]{canRedo, canUndo};
    }

    public boolean hasRecords(BookPage book, ContentPage contentPage) {
        boolean has = false;
        LinkedList<OperationRecord> history = findRecords(book, contentPage);
        if (history != null && history.size() > 0) {
            has = true;
        }
        return has;
    }

    /**
     * Raises currentIndex by one and sends the record at the new index, capped at the last record,
     * to each listener. Example: three records at index 1 send record 2 and leave 2; another redo
     * sends record 2 again and leaves 3.
     */
    public void redo(BookPage book, ContentPage contentPage) {
        LinkedList<OperationRecord> history = findRecords(book, contentPage);
        OperationRecord operationRecord = null;
        int redoIndex = currentIndex + 1;

        if (history != null && history.size() > 0) {
            if (redoIndex >= history.size()) redoIndex = history.size() - 1;
            if (redoIndex < history.size()) {
                currentIndex = currentIndex + 1;
                operationRecord = history.get(redoIndex);
                for (HistoryListener listener : listeners) {
                    if (listener != null) listener.onRedo(operationRecord);
                }
            }
        }
    }

    /**
     * Sends the record at currentIndex - 1 and lowers the index by one. With three records, from 3
     * it sends record 2 and leaves 2; at 0 it sends record 0 and leaves -1; at -1 it sends record
     * 0 again and stays at -1.
     */
    public void undo(BookPage book, ContentPage contentPage) {
        LinkedList<OperationRecord> history = findRecords(book, contentPage);
        OperationRecord operationRecord = null;
        int undoIndex = 0;
        if (history != null && history.size() > 0) {
            if (currentIndex > 0) undoIndex = currentIndex - 1;
            if (undoIndex < history.size()) {
                if (currentIndex >= 0) currentIndex = currentIndex - 1;
                operationRecord = history.get(undoIndex);
                for (HistoryListener listener : listeners) {
                    if (listener != null) listener.onUndo(operationRecord);
                }
            }
        }
    }

    /*记录提交之后该编辑的数据*/
    public void commitPendingRecord(BookPage book, ContentPage contentPage, PageStyle pageStyle) {
        // Called before checking pendingRecord, so the records after the current one (after an
        // undo) and the oldest record can be dropped even when nothing is appended.
        truncateAfterCurrent(book, contentPage);
        LinkedList<OperationRecord> history = getOrCreateRecords(book, contentPage, pageStyle);
        if (history == null) return;
        if (pendingRecord != null) {
            if (!StringUtils.isEmpty(pendingRecord.currentElement)) {
                SelfEditParma selfEditParma = SelfEditParma.parseParme(pendingRecord.currentElement);
                // A temporary snapshot makes the method return with pendingRecord still set and
                // nothing appended.
                if (selfEditParma != null && selfEditParma.isTemp) return;
            }
            history.addLast(pendingRecord);
            // Cleared after appending, so a second commit without a new prepareRecord appends
            // nothing.
            pendingRecord = null;
            currentIndex = history.size();
            for (HistoryListener listener : listeners) {
                if (listener != null) listener.onChanged();
            }
        }
    }

    /**
     * Stores the shared index as given; truncateAfterCurrent ignores values outside 0..size-1, and
     * undo and redo read it as traced there.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * 撤销到指定列表的位置，需要删除该位置后面的数据
     */
    public void truncateAfterCurrent(BookPage book, ContentPage contentPage) {
        // Keeps records 0..currentIndex of the page's list, so five records with currentIndex 1
        // keep two. Nothing happens when currentIndex is negative or at least the list size, which
        // is the state right after an append.
        if (book == null) return;
        if (historyMap == null) return;
        if (!historyMap.containsKey(book.content_id)) return;
        LinkedList<OperationRecord> history = null;
        Map<String, LinkedList<OperationRecord>> cur_Map = null;
        for (Map<String, LinkedList<OperationRecord>> map : historyMap.get(book.content_id)) {
            if (contentPage != null && map.containsKey(contentPage.getKey())) {
                history = map.get(contentPage.getKey());
                cur_Map = map;
            }
            if (history != null) break;
        }
        if (history == null || currentIndex < 0 || currentIndex >= history.size()) return;
        if (StringUtils.isEmpty(contentPage.getKey())) return;
        LinkedList<OperationRecord> newHistory = new LinkedList<OperationRecord>();
        for (int i = 0; i < history.size(); i++) {
            OperationRecord record = history.get(i);
            if (i <= currentIndex) {
                newHistory.addLast(record);
            }
        }
        // A new list object replaces the stored one; a list fetched before this call keeps all its
        // records.
        cur_Map.put(contentPage.getKey(), newHistory);
    }

    /**
     * onChanged follows each append; onUndo and onRedo receive the record that undo and redo
     * chose.
     */
    public interface HistoryListener {
        void onChanged();

        void onUndo(OperationRecord operationRecord);

        void onRedo(OperationRecord operationRecord);
    }
}
