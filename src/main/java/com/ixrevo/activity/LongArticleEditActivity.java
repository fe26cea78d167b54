/*
 * Hosts a LongArticleEditFragment built from the space_id, article_id and content extras. It
 * forwards activity results, window focus changes and the back press to the fragment, and the back
 * press saves automatically first.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.fragment.BaseEditUIFragment;
import com.ixrevo.fragment.LongArticleEditFragment;

public class LongArticleEditActivity extends BaseAppCompatActivity {
    BaseEditUIFragment editFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(editFragment!=null){
            editFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is turned on when the screen_light_toggle preference is set, before
        // super.onCreate so it applies from creation.
        if ((boolean)SpUtils.get(this,"screen_light_toggle",false)) {
            // 设置App为夜间模式
            setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_book_notice_edit);

        // Missing extras give space_id -1 and article_id 0.
        long bookId = getIntent().getLongExtra("space_id",-1L);
        long articleId = getIntent().getLongExtra("article_id",0L);
        String templateUrl = getIntent().getStringExtra("content");

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment restored into fl_container is reused, so a second editor
        // is not stacked and the restored one keeps its state.
        if (savedInstanceState != null && manager.findFragmentById(R.id.fl_container) instanceof BaseEditUIFragment) {
            editFragment = (BaseEditUIFragment) manager.findFragmentById(R.id.fl_container);
        }
        if (editFragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            editFragment = LongArticleEditFragment.newInstance(bookId,articleId,templateUrl);
            transaction.replace(R.id.fl_container,editFragment);
            transaction.commit();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(editFragment!=null){
            // Called on both gain and loss of focus, with the new focus state.
            editFragment.resizeFloatingImage(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        if(editFragment!=null){
            // Saves before super.onBackPressed, which may finish the activity.
            editFragment.autoSave();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Written on every destroy, including recreation after a configuration change.
        SpUtils.put(this,"smallCircleEditType",1);
    }
}
