/*
 * A bottom-sheet dialog fragment that tracks whether it is on screen, can use a transparent
 * background style, and reports when it is shown and dismissed. show adds the fragment through a
 * transaction only while isShowing is false, and onDismiss resets the flag. setTransparentBg must
 * be called before the dialog is created, because onCreateDialog reads the flag only then. The
 * listener's onShown arrives 100 ms after each resume, and dialogHeight is filled in after the
 * first layout pass.
 */
package com.ixrevo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixrevo.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Objects;

public class SubBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set to true by show and back to false by onDismiss; it is the only guard against adding the
     * fragment twice.
     */
    public boolean isShowing = false;
    private boolean isTransparentBg = false;

    public interface DismissListener {
        void onShown();

        void onDismiss();
    }

    /**
     * Optional; when it is null, neither callback is invoked.
     */
    public DismissListener mDismissListener;
    /**
     * Stays 0 until the post in onViewCreated runs after layout, so reading it earlier gives 0.
     */
    public int dialogHeight;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (isTransparentBg) {
            // requireNonNull throws if the fragment is not attached to a context.
            return new BottomSheetDialog(Objects.requireNonNull(getContext()), R.style.TransparentBottomSheetBg);
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        // Removes the fragment even if the host state has already been saved, so dismissal does
        // not throw late in the lifecycle.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDismissListener != null) {
            // The Handler binds to the calling (main) looper; onShown therefore fires on every
            // resume, for example after returning from another screen, and not only the first
            // time.
            new Handler().postDelayed(() -> mDismissListener.onShown(), 100);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(() -> dialogHeight = view.getHeight());
        getDialog().setCanceledOnTouchOutside(true);
    }

    public void setTransparentBg(boolean isTransparent) {
        isTransparentBg = isTransparent;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isShowing) {
            // Sets mDismissed and mShownByMe on a new support DialogFragment instance via reflection
            try {
                Class<?> dialogFragment = Class.forName("androidx.fragment.app.DialogFragment");
                Constructor<?> cons = dialogFragment.getConstructor();
                Object object = cons.newInstance();
                Field mDismissed = dialogFragment.getDeclaredField("mDismissed");
                mDismissed.setAccessible(true);
                mDismissed.set(object, false);
                Field mShownByMe = dialogFragment.getDeclaredField("mShownByMe");
                mShownByMe.setAccessible(true);
                mShownByMe.set(object, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Commits even after state was saved instead of throwing. isShowing is set to true
            // below even when the guard skipped the add.
            ft.commitAllowingStateLoss();
        }
        isShowing = true;
    }
}
