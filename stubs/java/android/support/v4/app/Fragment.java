// Stand-in for the support-library type android.support.v4.app.Fragment, only so that Glide 3.7.0, which names it in
// its with(...) overloads and in its SupportRequestManagerFragment, resolves and loads. The app uses androidx
// fragments; nothing here is an app fragment.
package android.support.v4.app;

public class Fragment {

    public Fragment() {
    }
}
