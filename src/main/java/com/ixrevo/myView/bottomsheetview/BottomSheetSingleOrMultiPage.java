/*
 * Shows a bottom sheet with a left and a right picture and three tap targets: the handle closes
 * it, and the left and right labels are passed to a PageActionListener. Pictures come from the two
 * URLs when both are set, otherwise from the resource ids given to setImageResources. Both are
 * read only in onCreateView, so they must be set before the view is created.
 */
package com.ixrevo.myView.bottomsheetview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixrevo.android.R;
import com.ixrevo.fragment.SubBottomSheetDialogFragment;

public class BottomSheetSingleOrMultiPage extends SubBottomSheetDialogFragment {

    @BindView(R.id.iv_right) ImageView iv_right;
    @BindView(R.id.iv_left) ImageView iv_left;
    @BindView(R.id.handle) ImageView handle;
    /**
     * Zero means no resource, so that view keeps the picture its layout gives it.
     */
    int leftResId, rightResId;
    /**
     * Package-private, so only code in this package can set them. They are used only when both are
     * non-empty, and the resource ids are then ignored.
     */
    String leftUrl, rightUrl;
    private PageActionListener listener;

    public void setListener(PageActionListener listener) {
        this.listener = listener;
    }

    public interface PageActionListener {
        void onLeftClicked();

        void onRightClicked();
    }

    public void setImageResources(int leftResId, int rightResId) {
        this.leftResId = leftResId;
        this.rightResId = rightResId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_photobook_singleormulti_page, container, false);
        ButterKnife.bind(this, view);
        // Glide needs getContext, so this load only works while the fragment is attached.
        if (!TextUtils.isEmpty(leftUrl) && !TextUtils.isEmpty(rightUrl)) {
            Glide.with(getContext()).load(leftUrl)
                    .centerCrop()
                    .into(iv_left);

            Glide.with(getContext()).load(rightUrl)
                    .centerCrop()
                    .into(iv_right);
        } else {
            if (leftResId != 0) {
                iv_left.setImageResource(leftResId);
            }
            if (rightResId != 0) {
                iv_right.setImageResource(rightResId);
            }
        }
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Receives clicks through the binding class. Label taps do not dismiss the sheet and are
     * dropped when no listener is set.
     */
    @OnClick({R.id.handle, R.id.tv_left, R.id.tv_right}) public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.handle:
                this.dismiss();
                break;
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

    /**
     * Gives the dialog the transparent bottom sheet style.
     */
    @Override public int getTheme() {
        return R.style.TransparentBottomSheetStyle;
    }
}
