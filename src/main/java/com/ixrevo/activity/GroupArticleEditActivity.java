package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import com.ixrevo.bean.Article;
import com.ixrevo.fragment.GroupArticleEditFragment;
import com.ixrevo.myView.FloatingImageView;
import com.ixrevo.myView.ResizeRelativeLayout;
import com.ixrevo.myView.TextViewClick;
import com.landenix.richeditor.view.EditWalkView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Writes or edits one article of a book (group books, books made of articles, the show-off
 * community): GroupArticleEditFragment is the editor, this screen hands it the caller's extras.
 * <ul>
 * <li>"article" (Article) the article to edit again, or none for a new one</li>
 * <li>"book_id", "content_id", "book_article_id", "type" (content type of the book)</li>
 * <li>"isAginEdit" editing an existing article, "isAddInBook" inserting into the book,
 * "isAddToDraft" offering "add to draft", "isShowAddPicWhenStartEdit" (default true) the picture
 * and time controls</li>
 * <li>"towhere" where the caller came from (0 show-off detail, 1 show-off list, 2 a book); the
 * editor returns to the caller in every case</li>
 * </ul>
 */
public class GroupArticleEditActivity extends BaseAppCompatActivity {

    GroupArticleEditFragment editFragment;

    /*
     * The views of the editor when it lived in this screen (GroupArticleEditActivity_ViewBinding
     * binds them); the editor now sits in GroupArticleEditFragment, which binds its own.
     */
    TextViewClick ib_back;
    AutoLinearLayout all_time;
    TextViewClick tvc_date;
    TextViewClick tvc_time;
    EditText et_title;
    EditWalkView editwalkview;
    AppCompatButton btn_addToDraft;
    AppCompatButton btn_addToBook;
    FloatingImageView iv_add_image;
    ResizeRelativeLayout resizeLayout;
    AutoLinearLayout all_bottom_btn;
    ImageButton ib_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_book_notice_edit);
        FragmentManager fm = getSupportFragmentManager();
        editFragment = (GroupArticleEditFragment) fm.findFragmentById(R.id.fl_container);
        if (editFragment == null) {
            Intent intent = getIntent();
            Article article = (Article) intent.getSerializableExtra("article");
            editFragment = GroupArticleEditFragment.newInstance(article, true, true,
                    intent.getBooleanExtra("isShowAddPicWhenStartEdit", true),
                    intent.getStringExtra("book_id"),
                    intent.getStringExtra("type"),
                    intent.getStringExtra("book_article_id"),
                    intent.getStringExtra("content_id"),
                    intent.getBooleanExtra("isAddToDraft", false),
                    intent.getBooleanExtra("isAginEdit", false),
                    intent.getBooleanExtra("isAddInBook", false));
            fm.beginTransaction().replace(R.id.fl_container, editFragment).commit();
        }
    }

    /** Clicks of the views above go to the editor. */
    public void onClickBtn(View view) {
        if (editFragment != null) {
            editFragment.onClickBtn(view);
        }
    }

    /** Back keeps what was written (the editor saves it as a draft) before leaving. */
    @Override
    public void onBackPressed() {
        if (editFragment != null && editFragment.isAdded()) {
            editFragment.autoSave();
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editFragment != null) {
            editFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (editFragment != null && editFragment.isAdded()) {
            editFragment.resizeFloatingImage(hasFocus);
        }
    }
}
