// Stand-in for the support-library type android.support.v4.app.FragmentActivity, only so that Glide 3.7.0, which names
// it in its with(...) overloads and in RequestManagerRetriever, resolves and loads (it must be an Activity there).
// The app's activities are androidx ones, so Glide treats them as plain Activities.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentActivity() {
    }
}
