package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.BookModle;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scratch: the page editor on a calendar across two years: a swipe walks its cover and its months. */
@RunWith(RobolectricTestRunner.class)
public class ScratchCalendarHaTest {

    @Test
    public void swipeWalksTheCoverAndTheMonthsOfACalendarAcrossYears() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700063101", "secret31");
        HashMap<String, String> months = new HashMap<>();
        months.put("start_date", "202707");
        months.put("end_date", "202806");
        BookStyleSelfEditActivity editor = openEditor(new BookModle(RuntimeEnvironment.getApplication()).createNewBook("0", 4, null, null, null, 0, 0, months));
        TextView label = editor.findViewById(R.id.tv_page_count);
        assertEquals("封面", label.getText().toString());
        for (String month : new String[]{"2027-07", "2027-08"}) {
            AppHost.drag(editor.findViewById(R.id.fl_container), -editor.findViewById(R.id.fl_container).getWidth() / 2f, 0);
            AppHost.waitFor(month, () -> month.equals(label.getText().toString()), 5000);
        }
    }
}
