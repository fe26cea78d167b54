/*
 * Collects a name and a public or private setting for a new empty book, then creates it through
 * LoadMgr when either action button is pressed. The click stores which button was hit along with
 * the name text, and loading sends the name and bookPrivacy to BookModle. loadSuccess uses the
 * stored button to open either the book's detail screen or the invite screen with the new id. A
 * two-step guide overlay points first at the name row and then at the privacy toggle.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.GuideHelper;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.LengthLimitWatcher;
import com.zhy.autolayout.AutoLinearLayout;

import tourguide.tourguide.Overlay;

public class CreateEmptyBookActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

@BindView(R.id.et_bookName)

AppCompatEditText et_bookName;

@BindView(R.id.tv_private)

TextView tv_private;

@BindView(R.id.tb_lock)

ToggleButton tb_lock;

@BindView(R.id.tv_public)

TextView tv_public;

@BindView(R.id.tv_toggle_prompt)

TextView tv_toggle_prompt;

@BindView(R.id.all_bookname)

AutoLinearLayout all_bookname;

@BindView(R.id.all_toggle)

AutoLinearLayout all_toggle;

//书名最大长度

int maxNameLength = 20;

/**
 * Shows the name prompt first and the toggle prompt second; its gifResId tells
 * onBookNameGuideClick which step is showing.
 */
GuideHelper guideHelper;


/**
 * Both fields are set before the load starts because loading and loadSuccess read them later. The
 * name is captured now, so edits made while the request runs are not sent.
 */
@OnClick({ R.id.tvc_addArticle, R.id.tvc_invite }) public void onCLick(View view) {

    clickedView = view;

    bookName = et_bookName.getText().toString();

    LoadMgr.getInstance()

    .load(

        this, this,

        true, 0

    );

}

View clickedView;

String bookName;

/**
 * 1 公开 0 私密
 */
String bookPrivacy = "0";

@Override

protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    addContentView(R.layout.activity_create_empty_book);

    ButterKnife.bind(this);

    this.setCenterText("新建主题");

    guideHelper = new GuideHelper(this, 1, "CreateEmptyBookActivity", Overlay.Style.RECTANGLE);

    // Posted so the overlay is placed after the name row has been laid out.
    all_bookname.post(() -> showBookNamePrompt());

    guideHelper.setClickListener((View view) -> onBookNameGuideClick(view));

    //长度控制

    et_bookName.addTextChangedListener(new LengthLimitWatcher(et_bookName, maxNameLength, 0L, new LengthLimitWatcher.LengthLimitListener() {

        @Override
        public void onWithinLimit() {
        }

        @Override
        public void onMaxLengthReached() {

            // Shown when the watcher reports the 20-character limit set by maxNameLength.
            ToastUtils.showToast(CreateEmptyBookActivity.this, "不能超过最大长度");

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }));


    tb_lock.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onLockToggled(buttonView, isChecked));

}

private void showBookNamePrompt() {

    guideHelper.showAt(all_bookname, R.mipmap.prompt_emptybook_bookname, Gravity.TOP);

}

/**
 * Advances the guide: a tap on the name prompt moves it to the toggle row, and a tap on any other
 * prompt records the guide as dismissed.
 */
private void onBookNameGuideClick(View view) {

    if (guideHelper.gifResId == R.mipmap.prompt_emptybook_bookname)


        guideHelper.showAt(all_toggle, R.mipmap.prompt_emptybook_toggle, Gravity.TOP);
    else guideHelper.recordDismiss();

}

/**
 * Checked means public: bookPrivacy becomes "1", the visible-to-everyone note is shown, tv_public
 * gets the title colour and tv_private the content colour. Unchecked reverses all three.
 */
private void onLockToggled(CompoundButton buttonView, boolean isChecked) {

    bookPrivacy = isChecked ? "1" : "0";

    if (isChecked) {

        tv_toggle_prompt.setText("(对所有人可见)");

        tv_public.setTextColor(getResources()

        .getColor(

            cn.udesk.R.color.title));

        tv_private.setTextColor(getResources()

        .getColor(

            cn.udesk.R.color.content));


    }

    else {

        tv_toggle_prompt.setText("(仅邀请的成员可见)");

        tv_public.setTextColor(getResources()

        .getColor(cn.udesk.R.color.content));

        tv_private.setTextColor(getResources()

        .getColor(cn.udesk.R.color.title));


    }

}

@Override

public void loadPre(int tag) {



}

@Override

public LoadBean loading(int tag) {

    LoadBean loadBean = new LoadBean();

    // A null result marks the load as failed. A non-null result must be a String array whose first
    // element is the new book's id, because loadSuccess reads it that way.
    Object t = new BookModle(getApplicationContext()).createEmptyBook("1", "", bookName, bookPrivacy, null);

    loadBean.t = t;

    loadBean.isSucc = t != null;

    return loadBean;

}

@Override

public void loadFail(LoadBean loadBean) {

}

@Override

public void loadSuccess(LoadBean loadBean) {

    String[] t = (String[]) loadBean.t;

    String groupBookId = t[0];


    // Picks the next screen by the button stored at click time. Both branches pass the id as
    // book_id, post the same group book refresh event and finish.
    if (clickedView.getId() == R.id.tvc_addArticle) {


        //添加内容
        Intent intent = new Intent(CreateEmptyBookActivity.this, GroupBookDetailActivity.class);

        intent.putExtra("book_id", groupBookId);

        ShiqiUtils.startWithFade(this, intent);

        //refresh groupBook list

        EventBus.getDefault()

    .post(

        new EventAction("com.ixrevo.activity.REFRSHGROUPBOOK", null)

    );

        finish();

    }

    else {

        //邀请好友


        Intent intent = new Intent(this, InviteFriendActivity.class);

        intent.putExtra("book_id", groupBookId);

        ShiqiUtils.startWithFade(this, intent);

        //refresh groupBook list

        EventBus.getDefault()

    .post(

        new EventAction("com.ixrevo.activity.REFRSHGROUPBOOK", null)

    );

        finish();


    }


}


}
