package com.ixrevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.fragment.MyCommentFragment;
import com.ixrevo.fragment.MyMsgFragment;
import com.ixrevo.fragment.MyZanFragment;

/**
 * Message centre: three tabs, the system messages (MyMsgFragment, with its type filter behind the
 * title bar's right button), the comments received (MyCommentFragment) and the likes received
 * (MyZanFragment). Opened from the personal centre, the /MyMessage deep link and message pushes.
 */
public class MsgCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    public static final int TAB_MSG = 0;
    public static final int TAB_COMMENT = 1;
    public static final int TAB_ZAN = 2;

    /** The messages tab; MsgFilterPopup changes a message type's status through it. */
    public MyMsgFragment msgFragment;
    MyCommentFragment commentFragment;
    MyZanFragment zanFragment;

    private TextView[] tabs;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_msg_center);
        setCenterText("消息中心");
        tabs = new TextView[]{
                findViewById(R.id.tv_tab_msg),
                findViewById(R.id.tv_tab_comment),
                findViewById(R.id.tv_tab_zan)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        FragmentManager fm = getSupportFragmentManager();
        msgFragment = (MyMsgFragment) fm.findFragmentByTag("msg");
        commentFragment = (MyCommentFragment) fm.findFragmentByTag("comment");
        zanFragment = (MyZanFragment) fm.findFragmentByTag("zan");
        if (msgFragment == null) {
            msgFragment = new MyMsgFragment();
            commentFragment = new MyCommentFragment();
            zanFragment = new MyZanFragment();
            fm.beginTransaction()
                    .add(R.id.fl_msg_container, msgFragment, "msg")
                    .add(R.id.fl_msg_container, commentFragment, "comment")
                    .add(R.id.fl_msg_container, zanFragment, "zan")
                    .hide(commentFragment)
                    .hide(zanFragment)
                    .commitNow();
        }
        showTab(savedInstanceState == null ? TAB_MSG : savedInstanceState.getInt("tab", TAB_MSG));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_msg) {
            showTab(TAB_MSG);
        } else if (id == R.id.tv_tab_comment) {
            showTab(TAB_COMMENT);
        } else if (id == R.id.tv_tab_zan) {
            showTab(TAB_ZAN);
        }
    }

    /** Shows one tab's list and hides the other two; the filter button belongs to the messages. */
    public void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        Fragment[] fragments = {msgFragment, commentFragment, zanFragment};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == tab) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == tab);
        }
        ft.commitAllowingStateLoss();
        if (tab == TAB_MSG) {
            setRightText("筛选");
        } else {
            isShowRight(false);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** The right button opens the message-type filter of the messages tab. */
    @Override
    protected void clickRight() {
        super.clickRight();
        if (currentTab == TAB_MSG && msgFragment != null) {
            msgFragment.loadFilter(tv_right);
        }
    }
}
