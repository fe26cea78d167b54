/*
 * Shows the draft list for one book by hosting a fragment built from the book ID and theme type in
 * the intent, and makes the title bar's right action clear the drafts.
 */
package com.ixrevo.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.android.R;
import com.ixrevo.fragment.BookDraftFragment;

/**
 * 草稿箱
 */
public class BookDraftActivity extends BaseAppCompatActivity {
	BookDraftFragment draftFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_book_draft);
		String bookId = getIntent().getStringExtra("book_id");
		String mThemeType = getIntent().getStringExtra("theme_type");
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation, the fragment manager has already restored the fragment, so it is
		// looked up here to avoid adding a second copy.
		if (savedInstanceState != null) {
			draftFragment = (BookDraftFragment) fragmentManager.findFragmentById(R.id.afl_draf);
		}
		if (draftFragment == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			draftFragment = BookDraftFragment.newInstance(bookId,mThemeType);
			transaction.add(R.id.afl_draf,draftFragment);
			transaction.commit();
		}
		setCenterText("草稿箱");
		setRightText("清空");
		rl_top.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	
	@Override
	protected void clickRight() {
		super.clickRight();
		// Clears the drafts only when the fragment exists.
		if (draftFragment!=null){
			draftFragment.clearDrafts();
		}
		
	}
	
}
