package cn.finalteam.galleryfinal;

import java.util.List;

import cn.finalteam.galleryfinal.model.MediaItem;

/**
 * The screen that hosts a picker grid: told when the grid's selection changes.
 */
public interface MediaPickerCallback {

    /** The selection is now the given items (never empty). */
    void onSelectionChanged(List<MediaItem> selected);

    /** Nothing is selected any more. */
    void onSelectionCleared();

    /** How many items the host holds as selected. */
    int getSelectedCount();

    /** canSelectAll is true while not every shown item is selected. */
    void updateSelectAllState(boolean canSelectAll);
}
