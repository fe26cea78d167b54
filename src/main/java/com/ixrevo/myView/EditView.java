/*
 * Hosts a rich-text editor and its footer, and turns footer events into editor commands. initView
 * registers this view as the footer's listener and as the editor's bridge listener. Each panel
 * callback then sends one editor command, chosen paths are inserted into the editor, and color and
 * size changes pass straight through.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.richeditor.bridge.BridgeListener;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import java.util.List;

public class EditView extends AutoRelativeLayout implements EditFooter.EditFooterListener, BridgeListener {
    @BindView(R.id.editwalkview)
    EditWalkView editwalkview;

    @BindView(R.id.editfooter)
    EditFooter editfooter;


    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.edit_view, null);
        b_2.e(root);
        addView(root);
        ButterKnife.bind(this, root);
        // Both registrations need the bound fields, so they follow ButterKnife.bind.
        editfooter.setEditFunListener(this);
        editwalkview.setJSBrigeInterface(this);
    }

    /**
     * Messages handled here carry action and params strings in their data Bundle.
     */
    Handler handler=new Handler(message -> handleMessage(message));

    private boolean handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        String action = bundle.getString("action");
        String params = bundle.getString("params");
        Logger.error("TAG","xwalkview_action:"+action+"===="+params);
        // A touch inside the editor hides the footer.
        if(EventNames.touchEditorEvent.equals(action))
        {
            editfooter.hideFooter();
        }
        // Returning false lets Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onStylePanelShown() {
        editwalkview.setBold();
    }

    @Override
    public void onTemplatePanelShown() {
        editwalkview.setItalic();
    }

    /**
     * Bridge events are only logged.
     */
    @Override
    public void bridgeEvent(ActionMessage action) {
        Logger.error("TAG",action.action);
    }

    /**
     * Skips a null list and empty paths; each remaining path goes to insertVideo in list order.
     */
    @Override
    public void onPicsChosen(List<String> pics) {
        if(pics!=null)
        {
            for(String path:pics)
            {
                if(!TextUtils.isEmpty(path)) {
                    editwalkview.insertVideo(path);
                }
            }

        }

    }

    @Override
    public void onPicPanelShown() {
        editwalkview.setUnderline();
    }

    @Override
    public void onVideoPanelShown() {
        editwalkview.justifyLeft();
    }

    @Override
    public void onPanelClosed() {
        editwalkview.setStrikeThrough();
    }

    @Override
    public void onTextModeChanged() {
        editwalkview.justifyRight();
    }

    /**
     * Each non-empty path is inserted as an image with an empty second argument, in list order.
     */
    @Override
    public void onVideosChosen(List<String> videos) {
        if(videos!=null)
        {
            for(String path:videos)
            {
                if(!TextUtils.isEmpty(path)) {
                    editwalkview.insertImage(path,"");
                }
            }

        }
    }

    @Override
    public void onFooterHidden() {
        editwalkview.justifyCenter();
    }

    @Override
    public void setTextColor(int color) {
        editwalkview.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        editwalkview.setEditorFontSize(size);
    }
}
