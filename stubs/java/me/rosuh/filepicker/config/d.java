// Stand-in for AndroidFilePicker (me.rosuh.filepicker) FilePickerManager, under the names the app calls:
// d.a.a(activity).a().b(filter).c(requestCode) opens the picker, d.a.e() gives the picked paths.
// Plain stand-in: no picker screen is served here, so c(requestCode) opens nothing and the picked list stays
// empty, which the caller's result handling takes as "nothing picked".
package me.rosuh.filepicker.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class d {

    public static final d a = new d();

    private final List<String> pickedPaths = new ArrayList<>();

    private d() {
    }

    /** Starts a picker request from the activity. */
    public b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Paths picked by the last request (empty when nothing was picked). */
    public List<String> e() {
        return new ArrayList<>(pickedPaths);
    }

    /** A picker request being configured. */
    public class b_2 {
        private final Activity activity;
        private boolean singleChoice;
        private a_2 filter;

        b_2(Activity activity) {
            this.activity = activity;
        }

        /** Allows picking one file only. */
        public b_2 a() {
            singleChoice = true;
            return this;
        }

        /** Sets the filter that decides which files are listed. */
        public b_2 b(a_2 filter) {
            this.filter = filter;
            return this;
        }

        /** Opens the picker for a result under the request code; here no picker exists, so nothing is picked. */
        public void c(int requestCode) {
            pickedPaths.clear();
        }
    }
}
