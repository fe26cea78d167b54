// Stand-in for the androidx data-binding runtime (androidx.databinding.DataBindingComponent): the
// component type the build normally generates for an app. The app's binding adapters are all static,
// so the component carries no members; bindings pass it around (usually null).
package androidx.databinding;

public interface DataBindingComponent {
}
