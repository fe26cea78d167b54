/*
 * Lets the user pick start and end dates on one of four pairs of buttons and hands them back to
 * the caller. The "tag" extra decides which pair is usable: "content1" enables the q pair,
 * "content2" the shiqi pair, and any other value leaves all eight disabled. A tap on an enabled
 * button remembers it and opens a date dialog. The chosen date is written on that button and into
 * startDate or endDate, which clickLeft returns as the "start" and "end" extras.
 */
package com.ixrevo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.landenix.framework.util.DateUtil;
import com.ixrevo.Utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间设置
 */
public class ModifyBookTimeActivity extends BaseAppCompatActiviy implements View.OnClickListener{

    Button shiqiStartButton;
    Button shiqiEndButton;
    Button douStartButton;
    Button douEndButton;
    Button qqStartButton;
    Button qqEndButton;
    Button qStartButton;
    Button qEndButton;
    DatePickerDialog datePicker;
    Calendar calendar;
    /**
     * Button whose tap opened the current date dialog; onDateSet uses it to know which label to
     * write and whether the date is a start or an end.
     */
    Button selectedButton;
    /**
     * A single start and end are shared by all four pairs, so the last pick of each kind wins.
     */
    String startDate;
    String endDate;
    String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_modify_book_time);
        bindViews();
        tag = this.getIntent().getStringExtra("tag");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * All buttons are disabled first and at most one pair is re-enabled, so an unknown or missing
     * tag leaves nothing to tap.
     */
    private void initViews() {
        shiqiStartButton.setEnabled(false);
        shiqiEndButton.setEnabled(false);
        douStartButton.setEnabled(false);
        douEndButton.setEnabled(false);
        qqStartButton.setEnabled(false);
        qqEndButton.setEnabled(false);
        qStartButton.setEnabled(false);
        qEndButton.setEnabled(false);
        if ("content1".equals(tag)) {
            qStartButton.setEnabled(true);
            qEndButton.setEnabled(true);
        } else if ("content2".equals(tag)) {
            shiqiStartButton.setEnabled(true);
            shiqiEndButton.setEnabled(true);
        }
    }

    private void showDatePicker() {
        // A fresh Calendar on each open makes the dialog start on the current day rather than the
        // previous choice.
        calendar = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (null != selectedButton) {
                    // monthOfYear counts from zero, so 1 is added; January arrives as 0 and is
                    // written as month 1.
                    String data = year +"-" + (monthOfYear+1) + "-"+ dayOfMonth;
                    Logger.debug("TAG", data);
                    SimpleDateFormat techDate = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // DateUtil.formatDateByFormat is called with yyyy-MM-dd as both formats;
                        // if it throws, the unformatted text built above is kept.
                        data = DateUtil.formatDateByFormat("yyyy-MM-dd", data,"yyyy-MM-dd");
                        Logger.debug("TAG",data);
                    } catch (Exception e) {

                    }
                    selectedButton.setText(data);
                    // Any of the four start buttons sets startDate; every other button sets
                    // endDate.
                    if (selectedButton == shiqiStartButton ||
                        selectedButton == douStartButton ||
                        selectedButton == qqStartButton ||
                        selectedButton == qStartButton) {
                        startDate = data;
                    } else {
                        endDate = data;
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        datePicker.show();
    }

    private void bindViews() {
        shiqiStartButton = (Button) findViewById(R.id.btn_shiqistart);
        shiqiEndButton = (Button) findViewById(R.id.btn_shiqiend);
        douStartButton = (Button) findViewById(R.id.btn_doustart);
        douEndButton = (Button) findViewById(R.id.btn_douend);
        qqStartButton = (Button) findViewById(R.id.btn_qqstart);
        qqEndButton = (Button) findViewById(R.id.btn_qqiend);
        qStartButton = (Button) findViewById(R.id.btn_qstart);
        qEndButton = (Button) findViewById(R.id.btn_qend);
        shiqiStartButton.setOnClickListener(this);
        shiqiEndButton.setOnClickListener(this);
        douStartButton.setOnClickListener(this);
        douEndButton.setOnClickListener(this);
        qqStartButton.setOnClickListener(this);
        qqEndButton.setOnClickListener(this);
        qStartButton.setOnClickListener(this);
        qEndButton.setOnClickListener(this);

    }

    @Override
    public void clickLeft() {
        Intent returnIntent = new Intent();
        // A date never picked is sent as a null extra, so the caller must allow for a missing
        // start or end.
        returnIntent.putExtra("start", startDate);
        returnIntent.putExtra("end", endDate);
        this.setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    @Override
    public void clickRight() {

    }

    @Override
    public void onClick(View v) {
        // The cast holds because bindViews registers this listener only on the eight buttons.
        selectedButton = (Button) v;
        showDatePicker();
    }
}
