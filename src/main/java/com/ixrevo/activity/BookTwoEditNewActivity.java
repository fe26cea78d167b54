package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.config.Config;

import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.myView.MultiDirectionSlidingDrawer;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The article-book editor with the newer bottom bar. Everything about the book itself (the page
 * web view, catalogue, saving, menus, the extras "id", "url", "count", "edit", "bookName",
 * "content_type", "theme_type") is BookTwoEditActivity's; this screen adds the bottom bar:
 * <ul>
 * <li>more changes: the book's modify menu (size, header/footer style, header text, indent...)</li>
 * <li>edit cover: the next step, the cover page</li>
 * <li>add content: pick private articles to add to the book</li>
 * <li>add picture: pick a picture, edit it and import it as the title page's author picture (tag 15)</li>
 * <li>self typography: lay out the current article's pages by hand in the page style editor</li>
 * </ul>
 */
public class BookTwoEditNewActivity extends BookTwoEditActivity {

    /** Books over this many pages get the over-400 notice. */
    private static final int PAGE_LIMIT = 400;
    /** Request code of BookTwoEditActivity for a picked picture (it then opens the image editor). */
    private static final int REQUEST_PICK_PICTURE = 1;

    TextView tv_over400_prompty;
    MultiDirectionSlidingDrawer drawer;
    AutoRelativeLayout rl_root;
    AutoLinearLayout ll_bottom;
    ImageView iv_chouti;
    LinearLayoutCompat fl_more_modify;
    LinearLayoutCompat fl_edit_cover;
    LinearLayoutCompat fl_add_content;
    LinearLayoutCompat fl_add_picture;
    LinearLayoutCompat fl_self_typography;
    AutoLinearLayout ll_bottom_menu;
    AppCompatImageView iv_add_picture;
    AppCompatImageView iv_more_modify;
    TextView tv_more_conversion_field;
    AppCompatImageView iv_edit_cover;
    AppCompatImageView iv_add_content;
    AppCompatImageView iv_self_typography;
    View view_mask;
    ImageView iv_public_prompty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // a caller that gives only the book's id gets the book's page, as one that gives its url
        if (!getIntent().hasExtra("url") && currentBookId() != null) {
            getIntent().putExtra("url", Config.wwwUrl + "/book/new_contents/" + currentBookId());
        }
        super.onCreate(savedInstanceState);
        ll_bottom_menu.setVisibility(View.VISIBLE);   // the layout hides the bar from BookTwoEditActivity, which binds none of it
        int pageCount = getIntent().getIntExtra("count", 0);
        if (tv_over400_prompty != null) {
            tv_over400_prompty.setVisibility(pageCount > PAGE_LIMIT ? View.VISIBLE : View.GONE);
        }
        if (iv_public_prompty != null) {
            boolean shown = (Boolean) SpUtils.get(this, "BookTwoEditNewActivity_public_prompt", Boolean.FALSE);
            iv_public_prompty.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /** Clicks of the bottom bar (and of the one-time publish notice). */
    public void clickBottomBtn(View view) {
        int id = view.getId();
        if (id == R.id.fl_more_modify) {
            clickRight1();
        } else if (id == R.id.fl_edit_cover) {
            clickRight();
        } else if (id == R.id.fl_add_content) {
            openArticlePicker();
        } else if (id == R.id.fl_add_picture) {
            pickPicture();
        } else if (id == R.id.fl_self_typography) {
            openSelfTypography();
        } else if (id == R.id.iv_public_prompty) {
            SpUtils.put(this, "BookTwoEditNewActivity_public_prompt", Boolean.TRUE);
            view.setVisibility(View.GONE);
        }
    }

    /** The book's id: from the loaded book, else from the caller's "id" extra. */
    String currentBookId() {
        if (bookShelf != null && bookShelf.book_id > 0) {
            return String.valueOf(bookShelf.book_id);
        }
        Bundle extras = getIntent().getExtras();
        Object id = extras == null ? null : extras.get("id");
        return id == null ? null : String.valueOf(id);
    }

    private void openArticlePicker() {
        String bookId = currentBookId();
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        Intent intent = new Intent(this, PrivateArticleChooseActivity.class);
        intent.putExtra(PrivateArticleChooseActivity.FROM, 1);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("isNewArticle", true);
        if (bookShelf != null) {
            intent.putExtra("book_type", bookShelf.type);
        }
        intent.putExtra("theme_type", getIntent().getStringExtra("theme_type"));
        startActivity(intent);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // setType alone would clear the data: both are set together
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    private void openSelfTypography() {
        String bookId = currentBookId();
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        Intent intent = new Intent(this, BookStyleSelfEditActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content_id", TextUtils.isEmpty(contentId) ? "0" : contentId);
        intent.putExtra("book_article_id", contentId);
        intent.putExtra("content_type", getIntent().getStringExtra("content_type"));
        ShiqiUtils.launchActivity(this, intent);
    }
}
