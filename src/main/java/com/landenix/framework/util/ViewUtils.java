/*
 * Fixes a ListView's height to the measured height of all its rows, so a list nested in a scroller
 * shows every row. It builds each row through the adapter, measures it, then adds the dividers and
 * vertical padding.
 */
package com.landenix.framework.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View measuring helpers.
 */
public class ViewUtils {

    /**
     * Sets the list's height to the sum of its rows and dividers, so a ListView inside a
     * ScrollView shows all rows. Does nothing without an adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows are limited to the list's inner width once it is laid out; before layout the width
        // is 0, so rows get an unspecified width instead.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight()),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // Rows built without layout params get match-parent width and wrap-content height
            // before they are measured.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 40 px rows with 2 px dividers and 8 px padding top
        // and bottom give 120 + 4 + 16 = 140 px.
        int height = total + listView.getDividerHeight() * Math.max(0, count - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }
}
