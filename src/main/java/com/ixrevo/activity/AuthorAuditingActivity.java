/*
 * Shows an author-auditing list inside the base activity's content area. It reads book_id from the
 * intent (null if absent) and hands it, with an empty second argument, to a new
 * AuthorAuditingFragment placed in fl_container. addContentView keeps the base title bar, which
 * requires super.onCreate to have run first.
 */
package com.ixrevo.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.android.R;
import com.ixrevo.fragment.AuthorAuditingFragment;

public class AuthorAuditingActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_author_auditing);
        String id = getIntent().getStringExtra("book_id");
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        AuthorAuditingFragment authorEditFragment = AuthorAuditingFragment
                .newInstance(id, "");
        fragmentTransaction.replace(R.id.fl_container, authorEditFragment);
        fragmentTransaction.commit();
    }
}
