// Stand-in for the androidx data-binding runtime (androidx.databinding.ViewDataBinding): the base of the
// generated *Binding classes. It finds the views of a processed layout (root tag "layout/<name>_0",
// bound views tagged "binding_<n>", included layouts and views known by id), keeps the binding on its
// root view, schedules rebinds on the main thread (held back while a set lifecycle owner is not
// started) and tells property callbacks about changed variables.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding implements Observable {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>
            PROPERTY_NOTIFIER = new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void arg) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            };

    protected final DataBindingComponent mBindingComponent;

    private final View mRoot;

    /** The binding this one is included in; rebinds are run by that binding. */
    private ViewDataBinding mContainingBinding;

    private boolean mPendingRebind = false;

    private boolean mIsExecutingPendingBindings;

    private LifecycleOwner mLifecycleOwner;

    private LifecycleEventObserver mOnStartListener;

    private CallbackRegistry<OnPropertyChangedCallback, Observable, Void> mCallbacks;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("DataBinding must be created in view's UI Thread");
        }
    }

    /** The outermost view of the binding's layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** True while some expression has changed and its views are not updated yet. */
    public abstract boolean hasPendingBindings();

    /** Sets the variable with BR id {@code variableId}; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Called when local observable field {@code localFieldId} reports property {@code fieldId} changed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions into the views. */
    protected abstract void executeBindings();

    /**
     * Runs the pending bindings now instead of at the next main-thread frame. A binding included in
     * another one has its rebinds run by the outer binding.
     */
    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs the pending bindings of an included binding, as part of the outer binding's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Schedules {@link #executePendingBindings()} on the main thread, once however often it is asked.
     * While the lifecycle owner is not started nothing is scheduled; the bindings run when it starts.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        final LifecycleOwner owner = mLifecycleOwner;
        if (owner != null) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (!state.isAtLeast(Lifecycle.State.STARTED)) {
                return;
            }
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        sMainHandler.post(mRebindRunnable);
    }

    /**
     * Ties rebinds to {@code lifecycleOwner}: while it is not started, changes wait, and they are
     * applied when it starts.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    /** Marks {@code included} as part of this binding, so that its rebinds are run by this one. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Keeps this binding on its root view, where {@link DataBindingUtil} finds it. */
    protected void setRootTag(View view) {
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
    }

    static ViewDataBinding getBinding(View v) {
        if (v != null) {
            Object tag = v.getTag(androidx.databinding.library.R.id.dataBinding);
            if (tag instanceof ViewDataBinding) {
                return (ViewDataBinding) tag;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T cast(ViewDataBinding binding) {
        return (T) binding;
    }

    // ---- Observable: variable changes are reported to the registered property callbacks ----

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (mCallbacks == null) {
                mCallbacks = new CallbackRegistry<>(PROPERTY_NOTIFIER);
            }
        }
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (mCallbacks == null) {
                return;
            }
        }
        mCallbacks.remove(callback);
    }

    /** Tells the property callbacks that the variable with BR id {@code fieldId} changed. */
    public void notifyPropertyChanged(int fieldId) {
        synchronized (this) {
            if (mCallbacks == null) {
                return;
            }
        }
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }

    // ---- inflation and view lookup for the generated classes ----

    /** Inflates {@code layoutId} and builds its binding, with {@code bindingComponent} as component. */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Finds the views of a processed layout rooted at {@code root}: slot n holds the view tagged
     * "binding_n" (the root, tagged "layout/&lt;name&gt;_n", takes slot n), the binding of each layout
     * included under a bound view (per {@code includes}), and each untagged view whose id is in
     * {@code viewsWithIds}. Included layouts are not searched; their own bindings find their views.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            // a view that already belongs to another binding
            return;
        }
        final Object objTag = view.getTag();
        final String tag = objTag instanceof String ? (String) objTag : null;
        int indexInBindings = -1;
        if (tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            if (!isRoot) {
                // the root of another binding layout that is not one of the expected includes
                return;
            }
            indexInBindings = parseTagInt(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            indexInBindings = parseTagInt(tag, BINDING_TAG_PREFIX.length());
        }
        if (indexInBindings >= 0) {
            if (bindings[indexInBindings] == null) {
                bindings[indexInBindings] = view;
            }
        } else if (viewsWithIds != null) {
            int id = view.getId();
            if (id != View.NO_ID) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup) view;
        String[] includedNames = null;
        int[] includedIndexes = null;
        int[] includedLayoutIds = null;
        if (includes != null && indexInBindings >= 0 && indexInBindings < includes.layouts.length
                && includes.layouts[indexInBindings] != null) {
            includedNames = includes.layouts[indexInBindings];
            includedIndexes = includes.indexes[indexInBindings];
            includedLayoutIds = includes.layoutIds[indexInBindings];
        }
        // includes of one parent are matched in layout order, so repeated includes of the same
        // layout fill their slots one after the other
        int nextInclude = 0;
        final int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = viewGroup.getChildAt(i);
            if (includedNames != null) {
                int includeIndex = findInclude(child, includedNames, nextInclude);
                if (includeIndex >= 0) {
                    nextInclude = includeIndex + 1;
                    int slot = includedIndexes[includeIndex];
                    ViewDataBinding existing = getBinding(child);
                    bindings[slot] = existing != null ? existing
                            : DataBindingUtil.bind(bindingComponent, child, includedLayoutIds[includeIndex]);
                    continue;
                }
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    /** Index in {@code names} (from {@code start}) of the included layout whose root is {@code child}, or -1. */
    private static int findInclude(View child, String[] names, int start) {
        Object childTag = child.getTag();
        if (!(childTag instanceof String)) {
            return -1;
        }
        String tag = (String) childTag;
        if (!tag.startsWith(LAYOUT_TAG_PREFIX) || !tag.endsWith("_0")) {
            return -1;
        }
        int slash = tag.indexOf('/');
        if (slash < 0) {
            return -1;
        }
        String name = tag.substring(slash + 1, tag.length() - 2);
        for (int i = start; i < names.length; i++) {
            if (name.equals(names[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The decimal number at {@code start} up to the end of {@code tag}, or -1 when there is none. */
    private static int parseTagInt(String tag, int start) {
        final int end = tag.length();
        if (start <= 0 || start >= end) {
            return -1;
        }
        int result = 0;
        for (int i = start; i < end; i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            result = result * 10 + (c - '0');
        }
        return result;
    }

    /** Which layouts are included under which bound views, and the binding slots they fill. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        /**
         * Layouts {@code layouts} (with ids {@code layoutIds}) are included directly under the view in
         * slot {@code index}; their bindings go to slots {@code indexes}.
         */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
