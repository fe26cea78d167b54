/*
 * Hosts a GroupArticleEditFragment for editing a book preface and sends the result through
 * BookModle. onCreate reads the template, content and book ids from the Intent and adds the
 * fragment only when book_id is set. The save button copies two values from the fragment and
 * starts LoadMgr job 1, which loading() sends along with the ids. loadSuccess() stops the
 * fragment's autosave, saves it on exit, posts "edit_book_success" with the returned index array
 * and closes the screen. Activity results and window focus changes are passed on to the fragment.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.GroupArticleEditFragment;
import com.ixrevo.model.impl.BookModle;

public class PrefaceEditActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    /**
     * Filled by PrefaceEditActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.tvc_center_title)
    AppCompatTextView tvc_center_title;
    String bookId, templateId, contentId;
    Unbinder unbinder;
    GroupArticleEditFragment editFragment;
    /**
     * Set from the fragment on each save tap and read by loading() for tag 1.
     */
    String prefaceContent, prefaceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preface_edit);
        unbinder = ButterKnife.bind(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        templateId = getIntent().getStringExtra("template_id");
        contentId = getIntent().getStringExtra("content_id");
        bookId = getIntent().getStringExtra("book_id");
        // Without a book id no fragment is added and editFragment stays null, so save taps do
        // nothing.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        editFragment = GroupArticleEditFragment.newInstanceFromStart("prefaceEdit", bookId, false, false);
        transaction.replace(R.id.content_container, editFragment);
        transaction.commit();

        editFragment.setSizeListener((percent, total) -> savePreface(percent, total));
    }

    @OnClick({R.id.ib_save, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_save:
                if (editFragment != null) {
                    prefaceContent = editFragment.getArticleTitle();
                    prefaceTitle = editFragment.getEditorHtml();
                    // Only the value read from getEditorHtml is checked for emptiness before the
                    // save job starts.
                    if(!StringUtils.isEmpty(prefaceTitle)){
                        LoadMgr.getInstance().load(this, this, true, 1);
                    }else {
                        ToastUtils.showToast(this,"请输入内容");
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private void savePreface(float percent, float total) {
        // Reads the fragment's article title and passes it to HtmlUtils.escapeAngleBrackets, with
        // null replaced by "".
        if (!StringUtils.isEmpty(editFragment.getArticleTitle())) {
            String oldContent = editFragment.getArticleTitle();
            oldContent = StringUtils.isEmpty(oldContent) ? "" : oldContent;
            HtmlUtils.escapeAngleBrackets(oldContent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound title view and both click listeners, and a second call would
        // throw, so it runs only when binding happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        //提交修改失败
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 1) {
            // A null result leaves the screen open with nothing posted.
            if (loadBean.t == null) {
                return;
            }
            // The fragment's autosave is turned off before its exit save runs.
            editFragment.disableAutoSave();
            editFragment.saveArticleOnExit();
            RequestStatus requestStatus = (RequestStatus) loadBean.t;
            // Only a result that carries an index array posts the event and closes; that value
            // must be a long[] for the cast to succeed.
            if (requestStatus.t != null) {
                long visitedIndex[] = (long[]) requestStatus.t;
                Intent mIntent = new Intent();
                mIntent.putExtra("flipIndex", visitedIndex);
                EventBus.getDefault().post(new EventAction("edit_book_success", mIntent));
                finish();
            }

        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // Only tag 1 does any work; other tags return a LoadBean with just the tag set.
        if (tag == 1) {

            BookModle model = new BookModle(this);
            RequestStatus requestStatus = model.saveBookPreface(bookId, templateId, contentId, prefaceContent, prefaceTitle);
            loadBean.t = requestStatus;
            loadBean.isSucc = requestStatus.isSuccess;
            return loadBean;
        }
        return loadBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editFragment != null)
            editFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (editFragment != null)
            editFragment.resizeFloatingImage(hasFocus);
    }

}
