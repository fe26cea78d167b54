/*
 * Inflates a footer whose ViewFlipper holds three panels (template, style and picture/video) and
 * moves between them from the tab click handlers, which ButterKnife binds to this view. The
 * handlers step the flipper one or two places depending on which panel `isShown()` reports, so
 * they rely on the children being in that order. One `EditFooterListener` is stored and handed to
 * all three panels, and this class calls none of its methods itself. `tvc_key` collapses or
 * expands the flipper and hides the soft keyboard.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.Handler_Ui;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import java.util.List;

public class EditFooter extends AutoRelativeLayout {
    @BindView(R.id.vs)
    ViewFlipper vs;
    @BindView(R.id.editContentTemplae)
    EditContentTemplateView editContentTemplae;
    @BindView(R.id.editContentStyle)
    EditContentStyleView editContentStyle;
    @BindView(R.id.editPicVideo)
    EditPicVideoView editPicVideo;
    private EditFooterListener editFunListener;

    public EditFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added, so its root is attached with
        // default layout params.
        View view = inflate(getContext(), R.layout.edit_footer, null);
        b_2.e(view);
        addView(view);
        // Binding must come after inflation so the ids resolve inside the inflated view. Without
        // it, the fields used below would be null.
        ButterKnife.bind(this, view);
        // These animations play on every `showNext` or `showPrevious`, including each step of the
        // two-step jumps.
        vs.setInAnimation(getContext(), R.anim.in_bottom_to_top);
        vs.setOutAnimation(getContext(), R.anim.out_bottom_to_top);
    }

    public void hideFooter() {
        // Only the flipper is hidden. The footer view itself stays visible.
        vs.setVisibility(GONE);
    }


    /**
     * 设置页脚事件监听器
     */
    public void setEditFunListener(EditFooterListener editFunListener) {
        this.editFunListener = editFunListener;
        // All three panels report to the same receiver.
        editContentStyle.setEditFunListener(editFunListener);
        editContentTemplae.setEditFunListener(editFunListener);
        editPicVideo.setEditFunListener(editFunListener);
    }

    /**
     * 模板和style切换
     */
    @OnClick(R.id.tvc_A)
    public void textSet() {
        // From template it moves one step forward to style, and from picture/video one step back.
        // If style is already shown, or the flipper is collapsed (`isShown()` is then false for
        // every panel), nothing happens.
        if (editContentTemplae.isShown()) {
            vs.showNext();
        } else if (editPicVideo.isShown()) {
            vs.showPrevious();
        }
    }

    @OnClick(R.id.tvc_key)
    public void tvc_key() {
        // Toggles the panel area. The keyboard is hidden in both cases.
        if(vs.isShown()){
            vs.setVisibility(GONE);
        }else{
            vs.setVisibility(VISIBLE);
        }

        Handler_Ui.hideSoftKeyboard(EditFooter.this);
    }

    @OnClick(R.id.tvc_template)
    public void tvc_template() {
        // Style is one step back from template. Picture/video is two steps back, so each
        // `showPrevious` animates once.
        if (editContentStyle.isShown()) {
            vs.showPrevious();
        }else if (editPicVideo.isShown()) {
            vs.showPrevious();
            vs.showPrevious();
        }
    }

    @OnClick(R.id.tvc_pic)
    public void tvc_pic() {
        // Template is two steps before picture/video and style is one.
        if (editContentTemplae.isShown()) {
            vs.showNext();
            vs.showNext();
        } else if (editContentStyle.isShown()) {
            vs.showNext();
        }
        // The mode is set even when the picture/video panel was already showing, which switches it
        // from video (2) to picture (1).
        editPicVideo.setMode(1);
    }

    @OnClick(R.id.tvc_video)
    public void tvc_video() {
        // Same navigation as `tvc_pic`. Only the mode passed afterwards differs.
        if (editContentTemplae.isShown()) {

            vs.showNext();
            vs.showNext();
        } else if (editContentStyle.isShown()) {
            vs.showNext();
        }
        editPicVideo.setMode(2);
    }


    /**
     * The panels receive this listener through `setEditFunListener`. `EditFooter` invokes none of
     * these callbacks.
     */
    public interface EditFooterListener {
        void onPicsChosen(List<String> listPath);

        void onVideosChosen(List<String> path);

        void onTextModeChanged();

        void setTextSize(int size);

        void onTemplatePanelShown();

        void onStylePanelShown();

        void onPicPanelShown();

        void onVideoPanelShown();

        void onPanelClosed();

        void setTextColor(int color);

        void onFooterHidden();
    }
}
