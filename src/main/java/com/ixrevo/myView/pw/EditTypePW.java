/*
 * Declares four click handlers, each tied by @OnClick to one view id; EditTypePW_ViewBinding
 * routes clicks on those views to them.
 */
package com.ixrevo.myView.pw;

import butterknife.OnClick;

import com.ixrevo.android.R;

public class EditTypePW {

    @OnClick(R.id.all_riji) public void clickRJ(){
        throw null;
    }
    @OnClick(R.id.arl_edit_type) public void clickBJ(){
        throw null;
    }
    @OnClick(R.id.all_bianqian) public void clickBQ(){
        throw null;
    }

    @OnClick(R.id.all_meipian) public void clickMP(){
        throw null;
    }
}
