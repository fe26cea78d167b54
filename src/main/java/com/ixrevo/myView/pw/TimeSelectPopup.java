/*
 * Shows a full-screen popup for picking a date range and entering a book name or tag, then asks
 * LoadMgr to run a load with tag 866 for the given listener. The activity and listener are held
 * through WeakReference, so a collected activity stops the popup from opening. The picker writes
 * day strings into startTime and endTime; commit turns them into start-of-day and end-of-day
 * timestamps, clamps them to the allowed BookCTimeBean range and stores them with the input text.
 * The listener then reads them through getStartDate, getEndDate and getInputText.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookCTimeBean;
import com.ixrevo.myView.LengthLimitWatcher;
import com.ixrevo.myView.TimeSelectorView;

import java.lang.ref.WeakReference;

/**
 * 时间选择
 */

public class TimeSelectPopup {
    /**
     * Either reference can return null once the object is collected; showTimeSelector checks the
     * activity but not the listener.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<LoadMgr.LoadListener> listenerRef;
    /**
     * Filled only when the user commits; before that the dates are null and inputText is empty.
     */
    private String startDate, endDate, inputText;//查询的开始时间、结束时间,输入的书名/标签;
    /**
     * Day strings from timestampToDate or the picker; " 00:00:00" or " 23:59:59" is appended on
     * commit.
     */
    private String startTime = "", endTime = "";
    private PopupWindow popup;

    public TimeSelectPopup(Activity activity, LoadMgr.LoadListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listenerRef = new WeakReference<>(listener);
        inputText = "";
    }


    /**
     * Does nothing when the popup was never created or is already closed.
     */
    public void dismiss() {
        if (isShowing()) popup.dismiss();
    }

    public String getStartDate() {
        return startDate;
    }

    public String getInputText() {
        return inputText;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }


    /**
     * Returns without showing anything when the activity is gone or destroyed, or when no allowed
     * range is given.
     */
    public void showTimeSelector(long start, long end, String editHint, BookCTimeBean timeScope) {

        if (activityRef.get() == null || activityRef.get().isDestroyed() || timeScope == null) return;

        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.time_selector_popup, null);

        view.setFocusable(true);//使子控件获取焦点
        view.setFocusableInTouchMode(true);

        RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        // A touch that reaches the root closes the popup; the handler returns false, so the event
        // is not consumed.
        rlRoot.setOnTouchListener((v, event) -> onTouchDismiss(v, event));

        ImageView closeView = (ImageView) view.findViewById(R.id.pop_close);
        closeView.setOnClickListener(v -> {
            onCloseClick(v);
        });

        EditText input_book_name = (EditText) view.findViewById(R.id.input_book_name);
        if (!TextUtils.isEmpty(editHint)) {
            input_book_name.setHint(editHint);
        }
        // The watcher gets a maximum length of 20 and a minimum of 0; going over shows a toast,
        // and the other callbacks do nothing.
        input_book_name.addTextChangedListener(new LengthLimitWatcher(input_book_name, 20L, 0L, new LengthLimitWatcher.LengthLimitListener() {
            @Override
            public void onBelowMinLength() {

            }

            @Override
            public void onOverMaxLength() {
                ToastUtils.showToast(activityRef.get(), "不能超过最大长度");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));

        TextView commit = (TextView) view.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the values are computed, so the load starts with the
                // popup gone.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();

                }
                // The start is taken at the first second of its day and the end at the last second
                // of its day, so both picked days are covered in full.
                startDate = ShiqiUtils.dateToTimestamp(startTime + " 00:00:00");
                endDate = ShiqiUtils.dateToTimestamp(endTime + " 23:59:59");
                // Clamps to the allowed range: with start_time 1000, a picked start of 900 becomes
                // "1000"; the end is limited the same way by end_time.
                if (Long.parseLong(startDate) < timeScope.start_time)
                    startDate = "" + timeScope.start_time;
                if (Long.parseLong(endDate) > timeScope.end_time)
                    endDate = "" + timeScope.end_time;
                inputText = input_book_name.getEditableText().toString();
                // An empty field falls back to the hint, so the hint doubles as the default search
                // text.
                if (TextUtils.isEmpty(inputText)) inputText = editHint;
                // Tag 866 is passed through LoadMgr to the listener, which can then read the
                // getters; the listener reference may be null once collected.
                LoadMgr.getInstance().load(listenerRef.get(), activityRef.get(), true, 866);
            }
        });

        TimeSelectorView timeSelectorView = (TimeSelectorView) view.findViewById(R.id.timeSelectorView);

        String startDay = ShiqiUtils.timestampToDate(start);
        String endDay = ShiqiUtils.timestampToDate(end);
        timeSelectorView.setBtnStart(startDay);
        timeSelectorView.setBtnEnd(endDay);
        timeSelectorView.setIsRestrict(true);

        // Seeds the range with the given start and end, so committing without touching the picker
        // uses them.
        startTime = startDay;
        endTime = endDay;
        timeSelectorView.setClickListener((pickedStart, pickedEnd) -> {
            startTime = pickedStart;
            endTime = pickedEnd;
        });


        popup = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .MATCH_PARENT);
        //只有这个属性设置为true，popwindow才会接收到返回事件
        popup.setFocusable(true);
        // The popup resizes when the soft keyboard opens instead of being covered by it.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(activityRef.get().getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);


    }


    /**
     * Closes the popup on any touch that reaches the root and returns false, so the touch still
     * goes on to other handlers.
     */
    private boolean onTouchDismiss(View v, MotionEvent event) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return false;
    }


    private void onCloseClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }


}
