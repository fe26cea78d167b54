// Stand-in for TagView (com.niceapp.lib.tagview.widget) tag bean, under the member names the app calls:
// a(checkable), a(title), b(checked), c(more), c() the title.
package com.niceapp.lib.tagview.widget;

public class a_2 extends Tag {

    public a_2() {
    }

    public void a(boolean checkable) {
        this.checkable = checkable;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(boolean checked) {
        this.checked = checked;
    }

    public void c(boolean more) {
        this.more = more;
    }

    public String c() {
        return title;
    }
}
