/*
 * Shows the member list for a book in the base activity's content area. It passes the intent's
 * parcelable book and isMove flag (default false) to an AuthorManagerFragment in fl_container. It
 * also sets the centre title and makes the title bar white.
 */
package com.ixrevo.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.fragment.AuthorManagerFragment;

/**
 * Description:文集作者管理
 */

public class AuthorMangerActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_author_manger);
        // Null when the intent carries no book extra; the fragment receives it as is.
        BookShelf book = getIntent().getParcelableExtra("book");
        boolean isMove = getIntent().getBooleanExtra("isMove", false);
        setCenterText("成员列表");
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        AuthorManagerFragment authorEditFragment = AuthorManagerFragment
                .newInstance(book, isMove);
        fragmentTransaction.replace(R.id.fl_container, authorEditFragment);
        // commit is asynchronous, so the fragment's views may not exist yet when the following
        // line runs.
        fragmentTransaction.commit();
        // rl_top was found by the base initView during super.onCreate, so it is non-null here.
        rl_top.setBackgroundColor(Color.parseColor("#ffffff"));
    }
}
