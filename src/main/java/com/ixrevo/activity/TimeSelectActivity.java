/*
 * Lets the user pick a date range inside fixed limits, plus a name, then asks the server to create
 * a book from that range. The book id, the name and the outer time limits come from intent extras.
 * The TimeSelectorView listener keeps startDate and endDate current, and the submit button turns
 * them into timestamps before starting a LoadMgr request under tag 6. The LoadListener callbacks
 * handle that tag: loading calls ArticleApi.createBook and marks success when err_code is 0, and
 * loadSuccess and loadFail show the outcome in a toast.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.BookNewBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.net.api.ArticleApi;
import com.ixrevo.myView.TimeSelectorView;

public class TimeSelectActivity extends Activity implements LoadMgr.LoadListener {

    public String bookId;
    public String bookName;

    public long startTime;
    public long endTime;

    public String startDate;
    public String endDate;

    private BookNewBean bookResult;

    public String startTimestamp;
    public String endTimestamp;

    public String inputName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_selector_activity);

        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        bookName = intent.getStringExtra("book_name");

        // Both limits default to 0 when the extras are missing.
        startTime = intent.getLongExtra("start_time", 0);
        endTime = intent.getLongExtra("end_time", 0);

        initViews();
    }

    public void initViews() {

        ImageView closeTimeSelectPopUp = (ImageView) findViewById(R.id.pop_close);
        closeTimeSelectPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText inputView = (EditText) findViewById(R.id.input_book_name);
        // The book name is shown only as a hint. Leaving the field empty submits this same name.
        inputView.setHint(bookName);

        TextView submmitBtn = (TextView) findViewById(R.id.commit);
        submmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start day is widened to its first second and the end day to its last, so
                // both picked days are fully covered.
                startTimestamp = ActivityStarter.toTimestamp(startDate + " 00:00:00");
                endTimestamp = ActivityStarter.toTimestamp(endDate + " 23:59:59");

                // Clamps the range to the limits. A start before start_time, or an end after
                // end_time, is replaced by that limit written as a plain number string.
                if (Long.parseLong(startTimestamp) < startTime) {
                    startTimestamp = startTime + "";
                }

                if (Long.parseLong(endTimestamp) > endTime) {
                    endTimestamp = endTime + "";
                }

                inputName = inputView.getEditableText().toString();

                if (TextUtils.isEmpty(inputName)) {
                    inputName = bookName;
                }

                // Tag 6 is the only tag the callbacks act on, so it must match the checks in
                // loading, loadSuccess and loadFail.
                LoadMgr.getInstance().load(TimeSelectActivity.this, TimeSelectActivity.this, true, 6);

            }
        });

        TimeSelectorView timeSelectView = (TimeSelectorView) findViewById(R.id.timeSelectorView);
        String sDate = ActivityStarter.toDateString(startTime);
        String eDate = ActivityStarter.toDateString(endTime);

        timeSelectView.setBtnStart(sDate);
        timeSelectView.setBtnEnd(eDate);
        timeSelectView.setIsRestrict(true);
        // Seeds the range with the full allowed span, so submitting without touching the selector
        // sends the limits themselves.
        startDate = sDate;
        endDate = eDate;

        timeSelectView.setClickListener(new TimeSelectorView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String startTime, String endTime) {
                // These parameters are date strings that shadow the long fields startTime and
                // endTime, which stay unchanged.
                startDate = startTime;
                endDate = endTime;

            }
        });
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 6) {
            bookResult = new ArticleApi(this).createBook(bookId, startTimestamp, endTimestamp, inputName);
            // err_code 0 means success. The result is stored in bean.t in both cases, so loadFail
            // can show its err_msg.
            if (bookResult.err_code == 0) {
                bean.isSucc = true;
            } else {
                bean.isSucc = false;
            }
            bean.t = bookResult;
        }
        return bean;
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == 6) {
            ToastUtils.showToast(this, "创建成功, 请到书架查看");
            finish();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        if (bean.tag == 6) {
            BaseBean bookResult = (BaseBean) bean.t;
            ToastUtils.showToast(this, bookResult.err_msg);
        }
    }
}
