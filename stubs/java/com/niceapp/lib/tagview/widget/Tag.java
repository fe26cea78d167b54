// Stand-in for TagView (com.niceapp.lib.tagview.widget) Tag: one tag shown in a TagListView.
package com.niceapp.lib.tagview.widget;

public class Tag {

    public int id;
    public String title;
    public boolean checked;
    /** Whether a tap may check it (when the list allows checking). */
    public boolean checkable = true;
    /** A "more" entry: tapping it only reports the click, it never becomes checked. */
    public boolean more;

    public Tag() {
    }
}
