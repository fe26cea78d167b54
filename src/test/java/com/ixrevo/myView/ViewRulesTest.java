package com.ixrevo.myView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.myView.widget.androidtagview.TagContainerLayout;
import com.ixrevo.myView.widget.androidtagview.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the views: the date range picker, the length limit, the tags. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dateRangeStaysInsideTheBookWindowAndInOrder() {
        // as TimeSelectActivity sets it: the book's first and last day, restricted
        TimeSelectorView range = new TimeSelectorView(activity);
        range.setBtnStart("2024-01-10");
        range.setBtnEnd("2024-03-20");
        range.setIsRestrict(true);
        List<String> heard = new ArrayList<>();
        range.setClickListener((start, end) -> heard.add(start + "~" + end));
        activity.setContentView(range);

        pick(range.getChildAt(0), 2024, 1, 15);       // start 2024-02-15
        pick(range.getChildAt(2), 2024, 11, 31);      // end past the window: its last day
        pick(range.getChildAt(2), 2024, 1, 1);        // end before the start: the start moves too
        pick(range.getChildAt(0), 2023, 5, 1);        // start before the window: its first day
        assertEquals(Arrays.asList("2024-02-15~2024-03-20", "2024-02-15~2024-03-20",
                "2024-02-01~2024-02-01", "2024-01-10~2024-02-01"), heard);
    }

    @Test
    public void lengthLimitCountsChineseAsTwoAndCutsTheExcess() {
        // as SpaceCreateActivity sets it on the space's name: 20, i.e. 10 Chinese or 20 English characters
        EditText name = new EditText(activity);
        int[] exceeded = {0};
        name.addTextChangedListener(new LengthLimitWatcher(name, 20, 0, new LengthLimitWatcher.LengthLimitListener() {
            @Override
            public void onMaxLengthExceeded() {
                exceeded[0]++;
            }
        }));
        name.setText("abcdefghijklmnopqrs");
        assertEquals(0, exceeded[0]);
        name.append("中");
        assertEquals("abcdefghijklmnopqrs", name.getText().toString());
        name.setText("abcdefghijklmnopqr\uD83D\uDE00");    // an emoji is not cut in half
        assertEquals("abcdefghijklmnopqr", name.getText().toString());
        name.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", name.getText().toString());
        assertEquals(10, name.getSelectionEnd());
        assertEquals(3, exceeded[0]);
    }

    @Test
    public void tagsWrapIntoLinesAndATapNamesItsTag() {
        // as SearchActivity shows the recent searches; a tap searches that tag
        TagContainerLayout tags = new TagContainerLayout(activity);
        List<String> tapped = new ArrayList<>();
        tags.setOnTagClickListener((position, text) -> tapped.add(position + ":" + text));
        tags.setTags(Arrays.asList("旅行", "a rather long tag of many words", "猫"));
        // room for the first two tags side by side, less the spacing between them
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tags.getChildAt(0).measure(unspecified, unspecified);
        tags.getChildAt(1).measure(unspecified, unspecified);
        int width = View.MeasureSpec.makeMeasureSpec(tags.getChildAt(0).getMeasuredWidth()
                + tags.getChildAt(1).getMeasuredWidth() + 1, View.MeasureSpec.EXACTLY);
        tags.measure(width, unspecified);
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        assertEquals(0, tags.getChildAt(0).getTop());
        assertTrue("the long tag goes on a new line", tags.getChildAt(1).getTop() > 0);
        assertTrue(tags.getChildAt(1).getRight() <= tags.getMeasuredWidth());
        assertTrue(tags.getMeasuredHeight() >= tags.getChildAt(2).getBottom());

        activity.setContentView(tags);
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(tags.getChildAt(2));
        tags.setTags(Arrays.asList("新的"));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(tags.getChildAt(0));
        assertEquals(Arrays.asList("2:猫", "0:新的"), tapped);
        assertEquals("新的", ((TagView) tags.getChildAt(0)).getTagText());
    }

    /** Taps the date button and picks the date in the dialog it opens. */
    private static void pick(View button, int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.tap(button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.assertTappable(dialog.getWindow().getDecorView());
        dialog.getDatePicker().updateDate(year, month, day);
        AppHost.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
