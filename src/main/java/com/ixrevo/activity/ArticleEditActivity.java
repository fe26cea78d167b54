/*
 * Opens an article editor. It first applies night mode if the saved preference asks for it. It
 * then loads its own layout and places an ArticleEditFragment, built from the intent's article id
 * and date-time, in fl_container. After that it only forwards back presses, activity results and
 * window-focus changes to that fragment.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.fragment.ArticleEditFragment;

public class ArticleEditActivity extends BaseAppCompatActivity{
    ArticleEditFragment articleEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate, so it is in place before any layout is
        // inflated. A false or missing preference (default false) leaves the current mode as it
        // is.
        Boolean mode = (boolean) SpUtils.get(this, "screen_light_toggle",false);
        if(mode) {
            setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        // setContentView replaces the base class's content here instead of using addContentView,
        // so fl_container comes from this layout.
        setContentView(R.layout.activity_group_book_notice_edit);
        // A missing article_id gives 0 and a missing dateTime gives null; both reach the fragment
        // unchanged.
        int articleId = getIntent().getIntExtra("article_id", 0);
        String dateTime = getIntent().getStringExtra("dateTime");
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        articleEditFragment = ArticleEditFragment
                .newInstance(articleId, dateTime);
        fragmentTransaction.replace(R.id.fl_container, articleEditFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the fragment alone decides what a back press does.
        if(articleEditFragment!=null){
            articleEditFragment.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(articleEditFragment!=null){
            articleEditFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(articleEditFragment!=null){
            articleEditFragment.resizeFloatingImage(hasFocus);
        }
    }
}
