package com.ixrevo.myView.bottomsheetview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.android.R;
import com.ixrevo.fragment.SubBottomSheetDialogFragment;

/**
 * Shows a bottom sheet on the same layout as BottomSheetSingleOrMultiPage, with no pictures loaded
 * and no handle action. Taps on the left and right labels go to a PageActionListener when one is
 * set.
 */
public class BottomSheetSticker extends SubBottomSheetDialogFragment {

    /**
     * Uses the page sheet's listener type; taps are ignored while it is null.
     */
    private BottomSheetSingleOrMultiPage.PageActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_photobook_singleormulti_page, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Wired by the binding class. Unlike the page sheet, the handle is not bound here, so tapping
     * it does not close the sheet.
     */
    @OnClick({R.id.tv_left, R.id.tv_right}) public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                if (null != listener) {
                    listener.onLeftClicked();
                }
                break;
            case R.id.tv_right:
                if (null != listener) {
                    listener.onRightClicked();
                }
                break;
        }
    }
}
