/*
 * Hosts a LocalDraftFragment for the book in the book_id extra, inside fl_container of a shared
 * layout, under a fixed title. The fragment is placed with replace, so anything already in the
 * container is swapped out.
 */
package com.ixrevo.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.android.R;
import com.ixrevo.fragment.LocalDraftFragment;

public class LocalDraftActivity extends BaseAppCompatActivity {
    LocalDraftFragment localDraftFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_group_book_notice_edit);
        setCenterText("本地文章");
        String bookId = getIntent().getStringExtra("book_id");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        localDraftFragment = LocalDraftFragment.newInstance(bookId,"");
        transaction.replace(R.id.fl_container,localDraftFragment);
        transaction.commit();

    }
}
