package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixrevo.fragment.GroupBookNoticeEditFragment;

/**
 * The announcement of a group (co-written) book: GroupBookNoticeEditFragment shows it, and lets
 * the book's manager edit and publish it. Callers pass "book_id", the user's "role" in the book
 * (role "1" gets the publish buttons) and "isEdit" to open straight in edit mode (the manager
 * screen does).
 */
public class GroupBookNoticeEditActivity extends BaseAppCompatActivity {

    GroupBookNoticeEditFragment noticeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_book_notice_edit);
        String bookId = getIntent().getStringExtra("book_id");
        String role = getIntent().getStringExtra("role");
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        FragmentManager fm = getSupportFragmentManager();
        noticeFragment = (GroupBookNoticeEditFragment) fm.findFragmentById(R.id.fl_container);
        if (noticeFragment == null) {
            noticeFragment = GroupBookNoticeEditFragment.newInstance(bookId, isEdit, role);
            fm.beginTransaction().replace(R.id.fl_container, noticeFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (noticeFragment != null) {
            noticeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (noticeFragment != null && noticeFragment.isAdded()) {
            noticeFragment.resizeFloatingImage(hasFocus);
        }
    }
}
