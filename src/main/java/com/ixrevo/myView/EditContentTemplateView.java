/*
 * Template panel for the editor. It inflates R.layout.edit_content_template into itself and binds
 * it with ButterKnife, and both constructors run the same setup.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

public class EditContentTemplateView extends AutoRelativeLayout {
    private EditFooter.EditFooterListener funListener;
    public EditContentTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent and added as a child before binding, so the binder sees the
        // finished view tree.
        View rootView = RelativeLayout.inflate(getContext(), R.layout.edit_content_template,null);
        b_2.e(rootView);
        addView(rootView);
        ButterKnife.bind(this, rootView);
    }

    public void setEditFunListener(EditFooter.EditFooterListener editFunListener) {
        this.funListener=editFunListener;
    }

    public EditContentTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
