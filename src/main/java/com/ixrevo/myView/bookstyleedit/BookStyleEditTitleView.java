/*
 * Title bar for the book-style template editor. It inflates its layout into itself and binds the
 * child views. Taps on eight bound buttons all go to one registered listener, which tells them
 * apart by the clicked view. Public setters let the host page change the title, the save text's
 * colour and clickability, a prompt's visibility, and the undo/redo buttons' state.
 */
package com.ixrevo.myView.bookstyleedit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * <p>
 * 书影模板编辑页面标题栏控件
 */

public class BookStyleEditTitleView extends com.zhy.autolayout.AutoRelativeLayout{

    private boolean hasTitle = false;
    int position = 0;

    @BindView(R.id.tv_photo_print_prompt)
    AppCompatTextView tv_photo_print_prompt;

    @BindView(R.id.rl_appbar)
    AutoRelativeLayout rl_appbar;

    @BindView(R.id.ib_left_back)
    ImageButton ib_left_back;


    //撤销按钮
    @BindView(R.id.ib_chexiao)
    ImageView ib_chexiao;
    //还原按钮
    @BindView(R.id.ib_huanyuan)
    ImageView ib_huanyuan;
    @BindView(R.id.tvc_save)
    TextViewClick tvc_save;
    @BindView(R.id.ib_move_up)
    ImageView ib_move_up;
    @BindView(R.id.ib_move_down)
    ImageView ib_move_down;
    @BindView(R.id.ib_copy)
    ImageView ib_copy;
    @BindView(R.id.ib_paste)
    ImageView ib_paste;
    @BindView(cn.udesk.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.all_layer)
    AutoLinearLayout all_layer;
    @BindView(R.id.all_Clipboard)
    AutoLinearLayout all_Clipboard;
    @BindView(R.id.container_functions_top_edit)
    AutoLinearLayout container_functions_top_edit;

    private OnTitleViewClickListener listener;
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.view_book_style_edit_title, this);
        ButterKnife.bind(this, rootView);
    }
    /**
     * Every construction path ends here. There is no Context-only constructor, so the view is
     * meant to be created with attributes, as from layout XML.
     */
    public BookStyleEditTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ImageView getIb_copy() {
        return ib_copy;
    }

    public ImageButton getIb_left_back() {
        return ib_left_back;
    }

    public TextViewClick getTvc_save() {
        return tvc_save;
    }

    public BookStyleEditTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置view背景的透明度及可用状态
     * @param view
     * @param enabled
     */
    public void setViewEnabledWithAlpha(View view, boolean enabled){
        // Only the background is dimmed: alpha 255 when enabled and 100 (about 39% opacity) when
        // disabled. A view without a background only has its enabled flag changed.
        if (view.getBackground() != null)
            view.getBackground().setAlpha(enabled?255:100);
        view.setEnabled(enabled);
    }

    /**
     * The same handler serves all eight bound buttons, so the listener must switch on the view's
     * id. With no listener set, taps are dropped.
     */
    @OnClick({R.id.ib_chexiao, R.id.ib_copy,R.id.ib_huanyuan, R.id.ib_paste,R.id.ib_move_down,R.id.ib_move_up,R.id.ib_left_back,R.id.tvc_save})
    public void onViewClicked(View view) {

        if(listener!=null)
            listener.onTitleViewClick(view);
    }

    public void setCanPrintPreview(boolean canPrintPreview){
        // Colour and clickability change together, so the save text looks inactive whenever it
        // cannot be tapped.
        tvc_save.setTextColor(getResources().getColor(canPrintPreview?R.color.color_666666: com.github.jdsjlzx.R.color.color_00));
        tvc_save.setClickable(canPrintPreview);
    }




    public void setOnTitleViewClickListener(OnTitleViewClickListener listener){
            this.listener = listener;
    }

    public void setPhotoPrintPromptVisibility(boolean isShown) {
        tv_photo_print_prompt.setVisibility(isShown?VISIBLE:GONE);
    }
    /**
     * Single callback for every title bar tap; the view passed is the one that was clicked.
     */
    public interface OnTitleViewClickListener{
        void onTitleViewClick(View v);
    }

    /**
     * Null or empty text hides the title view and also clears it, so no stale text remains.
     * hasTitle mirrors which branch ran.
     */
    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            tv_title.setVisibility(GONE);
            tv_title.setText("");
            hasTitle = false;
        }else{
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
            hasTitle = true;
        }
    }

    /**
     * 隐藏撤销还原按钮，或显示为不可用状态
     * @param hide
     */
    public void setUndoStatus(boolean hide){
        // Passing false shows both buttons but disabled and dimmed. They stay inactive until
        // something re-enables them through setViewEnabledWithAlpha.
        if(hide){
            ib_chexiao.setVisibility(GONE);
            ib_huanyuan.setVisibility(GONE);
        }else{
            setViewEnabledWithAlpha(ib_chexiao,false);
            ib_chexiao.setVisibility(VISIBLE);
            setViewEnabledWithAlpha(ib_huanyuan,false);
            ib_huanyuan.setVisibility(VISIBLE);
        }
    }

}
