/*
 * Holds views found by CreateMangerPW_ViewBinding through their BindView ids. The binding stores
 * each view here and adds debounced listeners that call invite, friend, tvc_auditing and
 * modifyInviteUrl. On unbind it nulls every field, so these fields hold views only between binding
 * and unbinding.
 */
package com.ixrevo.myView.pw;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Also a plain View.OnClickListener, but the binding attaches its own listeners rather than this
 * object.
 */
public class CreateMangerPW implements LoadMgr.NecessaryLoadListener, View.OnClickListener {

    /**
     * The spelling toogle_audio is also used by the binding class; renaming it here alone breaks
     * the assignment.
     */
    @BindView(R.id.toogle_audio) ToggleButton toogle_audio;
    @BindView(R.id.toggle_edit)ToggleButton toggle_edit;
    @BindView(R.id.toggle_invite)ToggleButton toggle_invite;

    @BindView(R.id.arl_toggle_invite)AutoLinearLayout arl_toggle_invite;
    @BindView(R.id.arl_close_invite)AutoLinearLayout arl_close_invite;

    @BindView(R.id.all_edit)AutoLinearLayout all_edit;
    @BindView(R.id.all_auditing)AutoLinearLayout all_auditing;
    @BindView(R.id.all_friend)AutoLinearLayout all_friend;
    @BindView(R.id.all_modifyInviteUrl)AutoLinearLayout all_modifyInviteUrl;
    @BindView(R.id.tvc_invite)TextView tvc_invite;
    @BindView(R.id.tvc_friend)TextView tvc_friend;
    @BindView(R.id.tvc_auditing)TextView tvc_auditing;
    /**
     * The binding only assigns tvc_lock_edit and v_line2; neither gets a click method.
     */
    @BindView(R.id.tvc_lock_edit)TextViewClick tvc_lock_edit;
    @BindView(R.id.v_line2)View v_line2;


    /**
     * Empty, so a click routed here has no effect.
     */
    @Override
    public void onClick(View v) {

    }

    public void onBookShelf(BookShelf shelf) {
        throw null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }

    /**
     * Reached through a debounced click listener that CreateMangerPW_ViewBinding sets on
     * tvc_invite.
     */
    @OnClick(R.id.tvc_invite) public void invite(){
        throw null;
    }
    @OnClick(R.id.tvc_friend) public void friend(){
        throw null;
    }
    /**
     * Shares its name with the tvc_auditing field, which Java allows because fields and methods
     * have separate namespaces.
     */
    @OnClick(R.id.tvc_auditing) public void tvc_auditing(){
        throw null;
    }
    /**
     * The all_modifyInviteUrl layout triggers this, not a TextView; the binding casts that view to
     * AutoLinearLayout.
     */
    @OnClick(R.id.all_modifyInviteUrl) public void modifyInviteUrl(){
        throw null;
    }
}
