/*
 * Shows a BookArticleRecyleFragment for the book_id extra inside afl_contains. The fragment is
 * added only when there is no saved state, because a restored activity already has it; the
 * pop_close view closes the screen.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.android.R;
import com.ixrevo.fragment.BookArticleRecyleFragment;

public class BookArticleRecyleActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_article_recyle);
        // Removes the window background, so none is drawn beneath the layout.
        getWindow().setBackgroundDrawable(null);
        String bookId = getIntent().getStringExtra("book_id");
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.afl_contains,BookArticleRecyleFragment.newInstance(bookId,""));
            fragmentTransaction.commit();
        }
        findViewById(R.id.pop_close).setOnClickListener(v -> close(v));
    }
    private void close(View view){
        finish();
    }
}
