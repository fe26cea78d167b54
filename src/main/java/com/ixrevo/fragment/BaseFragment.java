/*
 * Base for fragments whose subclass builds the root view itself through createView. onCreateView
 * calls it without using the inflater or container and stores the result in rootView. The hosting
 * activity is cached in onCreate, and onActivityReady is a hook that runs after onActivityCreated.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public View rootView;//根视图
    public Activity activity;//上下文环境

    public abstract View createView();

    protected void onActivityReady() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, so subclasses read this field rather than calling getActivity
        // themselves.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

}
