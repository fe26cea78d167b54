/*
 * Shows a list of logistics entries inside a scrolling page. onCreate inflates the layout, looks
 * up the list and scroll view, and fills the list with ten rows. The inner adapter draws each row
 * as one step of a timeline. Because the list sits inside a ScrollView, its height is stretched to
 * fit every row and the page is scrolled back to its top. Umeng analytics is told when the screen
 * pauses and resumes.
 */
package com.ixrevo.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landenix.framework.adapter.CustomizedBaseAdapter;
import com.landenix.framework.util.ViewUtils;
import com.ixrevo.android.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class LogisticsInfoActivity extends BaseAppCompatActivity {
    ListView listView;
    ScrollView scrollView;

    /**
     * Must run after addContentView, or both lookups return null.
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.lv_logitics);
        scrollView = (ScrollView) findViewById(R.id.sv);
    }

    @Override
    public void clickLeft() {
        finish();
    }

    @Override
    public void clickRight() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_logistics_info);
        initView();
        // Ten identical "s" entries give ten rows; the adapter never reads their text.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            strings.add("s");
        }
        listView.setAdapter(new LogisticAdatper(this, strings));
        // Sizes the ListView to the total height of its rows, so the outer ScrollView scrolls the
        // whole page instead of the list scrolling inside it.
        ViewUtils.setListViewHeightBasedOnChildren(listView);
        // Returns the page to its top after the list height changes, so the first rows are in
        // view.
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * Reports the end of this screen's session to MobclickAgent; onResume reports the start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Styles each row by its position: row 0 is drawn as the current step and every later row as
     * an earlier step.
     */
    class LogisticAdatper extends CustomizedBaseAdapter<String> {
        public LogisticAdatper(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row, so all styling below is set again each time rather
            // than kept from a reused view.
            View view = inflater.inflate(R.layout.logistics_item, null);
            View v_line_all;
            View v_line_down;
            View status;
            TextView tv_title;
            //初始化
            v_line_all = view.findViewById(R.id.v_line_all);
            v_line_down = view.findViewById(R.id.v_line_down);
            status = view.findViewById(R.id.iv_status);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            // Position 0 shows only the line below its status icon, with a red title. Any other
            // position, such as 3, shows the full line, a different icon and a gray title.
            if (position == 0) {
                v_line_all.setVisibility(View.INVISIBLE);
                v_line_down.setVisibility(View.VISIBLE);
                status.setBackgroundResource(R.mipmap.my_publications_07);
                tv_title.setTextColor(Color.RED);
            } else {
                v_line_all.setVisibility(View.VISIBLE);
                v_line_down.setVisibility(View.INVISIBLE);
                status.setBackgroundResource(R.mipmap.my_publications_08);
                tv_title.setTextColor(Color.GRAY);
            }
            return view;
        }
    }
}
