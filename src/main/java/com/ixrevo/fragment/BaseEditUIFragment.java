/*
 * Builds the shared editing screen: onCreateView inflates the layout, binds its views, runs the
 * subclass setup hooks and starts with the save button disabled. Text changes from the editor turn
 * save on or off. Editor bridge events are handed to the UI thread, where scroll reports reach an
 * optional SizeListener. Tapping the title scrolls the editor back to the top, and subclasses
 * extend the screen through initViews and initData.
 */
package com.ixrevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.StringUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.android.R;
import com.ixrevo.myView.ResizeRelativeLayout;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

public class BaseEditUIFragment extends BaseEditFragment {

    @BindView(R.id.rl_top) public AutoRelativeLayout arl_top;
    @BindView(R.id.ib_back) public ImageView ib_back;
    @BindView(R.id.all_time) public AutoLinearLayout all_time;
    @BindView(R.id.tvc_date) public TextViewClick tvc_date;
    @BindView(R.id.tv_preface) public AppCompatTextView tv_preface;
    @BindView(R.id.tvc_time) public TextViewClick tvc_time;
    @BindView(R.id.btn_addToDraft) public AppCompatButton btn_addToDraft;
    @BindView(R.id.btn_addToBook) public AppCompatButton btn_addToBook;
    @BindView(R.id.resizeLayout) public ResizeRelativeLayout resizeLayout;
    @BindView(R.id.all_bottom_btn) public AutoLinearLayout all_bottom_btn;
    @BindView(R.id.ib_save) public ImageView ib_save;
    @BindView(R.id.iv_left1) public ImageView iv_left1;
    @BindView(R.id.ib_tag) public ImageView ib_tag;
    @BindView(R.id.ib_time) public ImageView ib_time;
    @BindView(R.id.tv_title) public TextView tv_title;

    @BindView(R.id.all_function) public AutoLinearLayout all_function;
    @BindView(R.id.all_edit) public AutoLinearLayout all_edit;
    @BindView(R.id.all_delete) public AutoLinearLayout all_delete;
    @BindView(R.id.all_bottom) public AutoLinearLayout all_bottom;
    @BindView(R.id.all_commitbtn) public AutoLinearLayout all_commitbtn;
    @BindView(R.id.all_bottom_fun) public AutoLinearLayout all_bottom_fun;

    public boolean enabled = true;


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建视图
        View view = inflater.inflate(R.layout.fragment_base_edit_ui, container, false);
        // Binding must come first, because every later step, including setSaveEnabled, reads the
        // bound fields and would hit null otherwise.
        ButterKnife.bind(this, view);
        b_2.e(view);
        bindViews(view);
        // initViews runs before save is disabled, so any save state it sets is overwritten on the
        // next line; initData runs afterwards and can turn save back on.
        initViews();
        setSaveEnabled(false);


        initData();

        return view;
    }

    protected void initData() {

    }


    protected void initViews() {
    }

    /**
     * Reads scrollTop and titleHeight from a scroll callback and, when both are present, passes
     * them to sizeListener if one is set; Float.valueOf throws on a non-numeric value. For
     * example, scrollTop "120" with titleHeight "80" reports (120, 80), and because 120 is past 80
     * it goes on to make sure pageTitle is not left empty.
     */
    private void handleEditorEvent(ActionMessage event) {
        if (EventNames.scrollCallbackEvent.equals(event.action)){
            String scrollTopStr = event.getValue(KeyNames.scrollTopKey);
            String titleHeightStr = event.getValue(KeyNames.titleHeightKey);
            if (!StringUtils.isEmpty(scrollTopStr) && !StringUtils.isEmpty(titleHeightStr)){
                float scrollTop = Float.valueOf(scrollTopStr);
                float titleHeight = Float.valueOf(titleHeightStr);
                if (sizeListener != null){
                    sizeListener.onSizeChanged(scrollTop,titleHeight);
                }
                // The report is sent before this check, so the listener sees every scroll
                // position, including those still within the title height.
                if(scrollTop <= titleHeight){
                    return;
                }
                if (StringUtils.isEmpty(pageTitle)){
                    pageTitle = "";
                }
            }
        }
    }

    @Override
    protected void onTextChanged(String text) {
        // Save is usable only while StringUtils does not report the text as empty; user edits
        // below follow the same rule.
        setSaveEnabled(!StringUtils.isEmpty(text));
    }

    @Override
    protected void onTextChangedByUser(String text) {
        setSaveEnabled(!StringUtils.isEmpty(text));
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
    }

    @Override
    public void bridgeEvent(final ActionMessage event) {
        super.bridgeEvent(event);
        // The handler runs on the UI thread because it may touch views and listeners.
        runOnUiThreadIfAttached(() -> handleEditorEvent(event));
    }

    /**
     * Acts only while an image is being added. The floating image's container is sized from
     * resizeLayout only while its height is still 0, so later calls leave it alone.
     */
    public void resizeFloatingImage(boolean isAdd) {
        if (!isAdd || addImageView == null || resizeLayout == null) return;
        if (addImageView.getContainerHeight() == 0) {
            addImageView.setContainerSize(resizeLayout.getWidth(), resizeLayout.getHeight());
        }
    }

    protected void setSaveEnabled(boolean isEnabled) {
        if (isEnabled) {
            // ImageView.setAlpha(int) takes 0 to 255, so 255 is fully opaque and 100 is about 39
            // percent. Clickability is switched together with the alpha, so a dimmed button
            // ignores taps.
            ib_save.setAlpha(255);
            ib_save.setClickable(true);
        } else {
            ib_save.setAlpha(100);
            ib_save.setClickable(false);
        }
    }

    /**
     * A single optional receiver of scroll reports. When it is null the reports are dropped, and
     * setSizeListener replaces any previous listener.
     */
    public SizeListener sizeListener;





    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @OnClick({R.id.tv_title})
    public void onClickBtn(View v) {


        // Only tv_title is wired to this handler by the binding, so the default branch is not
        // reached through it.
        switch (v.getId()) {
            case R.id.tv_title: //点击title
                editor.scrollToTop();
                break;
            default:
                break;
        }
    }



    /**
     * Receives the parsed scrollTop and titleHeight values in the units the editor sends them.
     */
    public interface SizeListener {
        public void onSizeChanged(float scrollTop ,float  titleHeight);

    }

}
