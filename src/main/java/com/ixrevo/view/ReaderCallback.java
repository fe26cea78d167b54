package com.ixrevo.view;

/**
 * Events of a book reader. Every method has an empty default, so a reader overrides only the
 * events it handles.
 */
public interface ReaderCallback {

    /**
     * The reader turned to page (0-based) whose text is content.
     */
    default void onPageChanged(int page, String content) {
    }

    /**
     * progress is a percentage; tip is the text to show beside it.
     */
    default void onLoadProgress(int progress, String tip) {
    }

    default void onTitleChanged(String title) {
    }

    default void onMessage(String message) {
    }

    /**
     * The reader asks to be closed.
     */
    default void closePage() {
    }

    /**
     * The reader's views are gone; the screen holding it should close.
     */
    default void initViews() {
    }
}
