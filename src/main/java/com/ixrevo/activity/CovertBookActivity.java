/*
 * Offers two choices for a book passed in by id and type: keep reading it, or copy it and open the
 * copy for editing. LoadMgr is given this activity as its listener. loading performs the copy
 * request and wraps the RequestStatus it returns, and loadSuccess and loadFail read that status
 * back out of the LoadBean.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;

import app.config.Config;

public class CovertBookActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {

@OnClick({ R.id.tvc_covert, R.id.tvc_continu }) public void click(View p) {

    switch (p.getId()) {

    case R.id.tvc_covert:


        // Tag 0 is the only tag used here, so none of the callbacks check it.
        LoadMgr.getInstance()

    .load(

        this, this,

        true, 0

    );

        break;

    case R.id.tvc_continu:

        Intent intent = new Intent(this, BookReadActivity.class);

        intent.putExtra("id", this.bookId);

        intent.putExtra("type", this.bookType);

        startActivity(intent);

        finish();

        break;

    }

}

/**
 * Defaults to 0 when the intent has no id extra; bookType may be null.
 */
long bookId;

String bookType;


@Override protected void onCreate(Bundle s) {

    super.onCreate(s);

    addContentView(R.layout.activity_covert_book);


    ButterKnife.bind(this);


    bookId = getIntent().getLongExtra("id", 0);

    bookType = getIntent().getStringExtra("type");


    rl_top.setBackgroundColor(getResources().getColor(R.color.background_gray));

}

@Override public void loadPre(int tag) {

}

@Override public LoadBean loading(int tag) {

    LoadBean loadbean = new LoadBean();

    loadbean.tag = tag;

    // The id is sent as a decimal string, so 42 becomes "42".
    RequestStatus status = new BookModle(this).copyBook(bookId + "");

    loadbean.isSucc = (status.isSuccess);

    loadbean.t = status;

    return loadbean;

}

@Override public void loadSuccess(LoadBean loadbean) {

    RequestStatus status = (RequestStatus) loadbean.t;


    // On success the payload is the new book's id as a String. Long.valueOf needs it to be a
    // decimal number, and the same text goes into the URL, so id 57 gives wwwUrl +
    // "/book/new_contents/57".
    Object newContent = status.t;

    if (newContent != null) {


        String newBookId = (String) newContent;


        Intent intent = new Intent(this, BookTwoEditNewActivity.class);

        intent.putExtra("id", Long.valueOf(newBookId));

        intent.putExtra(

            "url",

            Config.wwwUrl

        + "/book/new_contents/"

        + newBookId

        );

        startActivity(intent);

        finish();

    }


}

@Override

public void loadSuccessNecessary(LoadBean bean) {

    // Posts a bookshelf refresh event with no payload when the copy returned a result.
    RequestStatus status = (RequestStatus) bean.t;

    Object news = status.t;

    if (news != null) {


        //重新加载书籍


        EventBus.getDefault()

    .post(

        new EventAction("ACITON_REFRESH_BOOKSHELF_SELECT_TIME", null)

    );

    }

}

@Override

public void loadFailNecessary(LoadBean bean) {



}

@Override

public void loadFail(LoadBean loadBean) {

    // Stays empty unless the payload is a RequestStatus with a message, and an empty message shows
    // no toast.
    String err_msg = "";

    Object t = loadBean.t;

    if (t instanceof RequestStatus) {


        RequestStatus status = (RequestStatus) t;

        if (!StringUtils.isEmpty(status.err_msg)) {

            err_msg = status.err_msg;

        }


    }

    if (!StringUtils.isEmpty(err_msg)) {

        ToastUtils.showToast(this, err_msg);

    }

}


}
