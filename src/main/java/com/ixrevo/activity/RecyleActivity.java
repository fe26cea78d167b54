/*
 * Runs a recycle-bin screen that shows deleted articles, books or space articles, one at a time,
 * in a single fragment container. contentType records which list is on screen, and every
 * RecycleModel call is made with it. A fragment reports a picked item through OnSelectListener,
 * which stores selectedId and starts a LoadMgr job with tag 3 or 2. The title bar's right action
 * starts tag 4 once the user confirms. LoadMgr calls loading(tag) to do the work, then loadSuccess
 * or loadFail with a LoadBean carrying the same tag, and that tag picks the toast and which
 * fragment is committed again.
 */
package com.ixrevo.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.R;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.fragment.RecycleArticleFragment;
import com.ixrevo.fragment.RecycleBookFragment;
import com.ixrevo.fragment.RecycleSpaceArtFragment;
import com.ixrevo.model.impl.RecycleModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.SelectTypePW;

import java.util.ArrayList;
import java.util.List;

public class RecyleActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener, View.OnClickListener {

    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Created anew on every title tap; dismissPopup checks for null because the overlay can be
     * tapped before any popup exists.
     */
    SelectTypePW typePopup;
    /**
     * Index into the popup list built in clickMiddle: 0 for articles, 1 for books. It starts at 0
     * to match the article fragment committed in initFragments.
     */
    int tabIndex;
    /**
     * One of "article", "book" or "space_article". It is passed as it stands to RecycleModel and
     * is also compared in clickRight, showCurrentFragment and loadSuccess.
     */
    String contentType = "article";
    /**
     * Fragments are built when the field is set, so initFragments can attach listeners before the
     * first commit; loadSuccess replaces these fields after a successful empty.
     */
    RecycleArticleFragment articleFragment = new RecycleArticleFragment();
    RecycleBookFragment bookFragment = new RecycleBookFragment();
    RecycleSpaceArtFragment spaceArtFragment = new RecycleSpaceArtFragment();
    /**
     * Written by the select listener just before it starts a load; loading reads it for tags 3 and
     * 2 as the single id to send.
     */
    public String selectedId;

    /**
     * Holds the private and space article sub-tabs; switchType hides it in book mode and shows it
     * again in article mode.
     */
    @BindView(com.ixrevo.android.R.id.recycle_art_layout) LinearLayout recycle_art_layout;
    @BindView(com.ixrevo.android.R.id.tv_private_write_art) TextView tv_private_art;
    @BindView(com.ixrevo.android.R.id.tv_space_write_art) TextView tv_space_art;

    public interface OnSelectListener {
        /**
         * selectMode 1 leads to load tag 3 (deleteRecycled), and any other value leads to tag 2
         * (getMinPage); this activity ignores delPos.
         */
        void onSelected(int selectMode, String selectedId, int delPos);
    }

    private OnSelectListener selectListener() {
        return new OnSelectListener() {
            @Override
            public void onSelected(int selectType, String selectedId, int delPos) {
                RecyleActivity.this.selectedId = selectedId;
                // Example: onSelected(1, "42", 0) stores "42" and starts tag 3; onSelected(0,
                // "42", 0) starts tag 2 with the same id.
                if (selectType == 1)
                    LoadMgr.getInstance().load(RecyleActivity.this, RecyleActivity.this, true, 3);
                else LoadMgr.getInstance().load(RecyleActivity.this, RecyleActivity.this, true, 2);
            }
        };
    }

    private void initFragments() {
        // The three fragments get the same listener.
        articleFragment.setOnSelectListener(selectListener());
        bookFragment.setListener(selectListener());
        spaceArtFragment.setOnSelectLisenter(selectListener());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The first commit shows articles, in step with contentType "article", tabIndex 0 and the
        // private sub-tab selected in onCreate.
        ft.replace(R.id.container, articleFragment).commit();
    }

    private void initTitleBar() {
        setCenterText("\u5220\u9664\u6587\u7ae0");
        Drawable mDraw = getResources().getDrawable(com.ixrevo.android.R.mipmap.wodefenxiang_icon_03);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here to its
        // minimum width and height.
        mDraw.setBounds(0, 0, mDraw.getMinimumWidth(), mDraw.getMinimumHeight());
        tv_center.setCompoundDrawables(null, null, mDraw, null);
        tv_center.setCompoundDrawablePadding(10);

        setRightText("\u6e05\u7a7a");

        // v_inwindow_half is the overlay shown while the popup is open; tapping it dismisses the
        // popup, and the popup's dismiss listener then hides the overlay.
        v_inwindow_half.setOnClickListener(v -> dismissPopup(v));
    }

    private void hideHalfWindow() {
        v_inwindow_half.setVisibility(View.GONE);
    }

    /**
     * Example: with tabIndex 0, picking 1 sets contentType to "book", hides the sub-tabs, commits
     * bookFragment, sets the title from item 1 and stores tabIndex 1. Picking 0 again resets the
     * sub-tabs to private articles.
     */
    private void switchType(List mList, int type) {
        if (type == tabIndex) {
            return;
        }
        if (type == 0) {
            contentType = "article";
            tv_private_art.setSelected(true);
            tv_space_art.setSelected(false);

            recycle_art_layout.setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, articleFragment).commit();

        } else if (type == 1) {
            contentType = "book";
            recycle_art_layout.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, bookFragment).commit();
        }
        // mList is a raw List, so the item is cast; type must be 0 or 1, the two entries added in
        // clickMiddle.
        setCenterText(((SelectTypePW.TypeItem) mList.get(type)).title);

        tabIndex = type;
    }

    private void dismissPopup(View view) {
        if (typePopup != null && typePopup.isShowing())
            typePopup.dismiss();
    }

    @Override
    protected void clickMiddle() {
        super.clickMiddle();
        // The overlay goes visible first; the popup's dismiss listener set below hides it again.
        v_inwindow_half.setVisibility(View.VISIBLE);

        typePopup = new SelectTypePW(this);
        // The order of adding fixes the indexes that switchType branches on: 0 for articles, 1 for
        // books.
        List mList = new ArrayList();
        mList.add(typePopup.new TypeItem(com.ixrevo.android.R.mipmap.wodefenxiang_icon_14, "\u5220\u9664\u6587\u7ae0"));
        mList.add(typePopup.new TypeItem(com.ixrevo.android.R.mipmap.wodefenxiang_icon_16, "\u5220\u9664\u4e66\u7c4d"));
        typePopup.show(rl_top, mList, tabIndex);
        typePopup.setOnDismissListener(() -> hideHalfWindow());
        typePopup.setListener(type -> switchType(mList, type));
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // The "book" type gets the book message; every other type gets the article message.
        String m = contentType.equals("book") ? "\u786e\u5b9a\u6e05\u7a7a\u56de\u6536\u7ad9\u6240\u6709\u4e66\u7c4d?"
                : "\u786e\u5b9a\u6e05\u7a7a\u56de\u6536\u7ad9\u6240\u6709\u6587\u7ae0\uff1f";
        // Only the list of the current type is checked; when it is empty a toast is shown and no
        // dialog opens.
        if ((contentType.equals("book") && bookFragment.getBooks().size() > 0) ||
                (contentType.equals("article") && (articleFragment.getArticles().size() > 0)
                       || (contentType.equals("space_article") && spaceArtFragment.getSpaceArticles().size() > 0))) {
            ConfirmDialog dialog = new ConfirmDialog(this, "\u63d0\u793a", m);
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Tag 4 makes loading call emptyRecycle for the current contentType.
                    LoadMgr.getInstance().load(RecyleActivity.this, RecyleActivity.this, true, 4);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        } else {
            ToastUtils.showToast(this, "\u6ca1\u6709\u9700\u8981\u6e05\u7a7a\u7684\u6570\u636e");
        }
    }

    @Override
    public void loadPre(int loadTag) {

    }

    /** Commits the fragment for the current type to the container again. */
    private void showCurrentFragment() {
        Fragment current = contentType == "book" ? bookFragment
                : contentType.equals("space_article") ? spaceArtFragment : articleFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, current).commit();
    }

    @Override
    public void loadFail(LoadBean baseBean) {
        // Tag 1 is not handled here or in loadSuccess.
        if (baseBean.tag == 1) {

        } else if (baseBean.tag == 4) {
            ToastUtils.showToast(this, "\u6e05\u7a7a\u5931\u8d25\uff01");
        } else if (baseBean.tag == 3) {
            ToastUtils.showToast(this, "\u5220\u9664\u5931\u8d25\uff01");
            // A failed tag 3 shows a toast and commits the current fragment again; a failed tag 2
            // only commits again, with no toast.
            showCurrentFragment();
        } else if (baseBean.tag == 2) {
            showCurrentFragment();
        }
    }

    @Override
    public void loadSuccess(LoadBean baseBean) {
        if (baseBean.tag == 1) {

        } else if (baseBean.tag == 4) {
            ToastUtils.showToast(this, "\u6e05\u7a7a\u6210\u529f\uff01");
            // New fragment instances replace the fields this activity holds and are committed here.
            if (contentType.equals("book")) {
                // The new instance needs its listener attached again, because the listener was set
                // on the instance it replaces.
                bookFragment = new RecycleBookFragment();
                bookFragment.setListener(selectListener());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, bookFragment).commit();

            } else if (contentType.equals("space_article")) {
                spaceArtFragment = new RecycleSpaceArtFragment();
                spaceArtFragment.setOnSelectLisenter(selectListener());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, spaceArtFragment).commit();

            } else {
                articleFragment = new RecycleArticleFragment();
                articleFragment.setOnSelectListener(selectListener());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, articleFragment).commit();

            }

        } else if (baseBean.tag == 3) {
            // A successful tag 3 or tag 2 only shows a toast; no fragment is committed again here.
            ToastUtils.showToast(this, "\u5220\u9664\u6210\u529f\uff01");

        } else if (baseBean.tag == 2) {
            ToastUtils.showToast(this, "\u6062\u590d\u6210\u529f\uff01");
        }
    }

    @Override
    public LoadBean loading(int loadTag) {
        LoadBean bean = new LoadBean();
        // The tag is copied onto the bean so loadSuccess and loadFail can branch on the same
        // value.
        bean.tag = loadTag;
        if (loadTag == 1) {
            Object list = new RecycleModel(this).getRecycleList(contentType, "");
            // Tag 1 succeeds whenever the list is non-null, so an empty list still counts as
            // success.
            bean.isSucc = !(list == null);
            bean.t = list;

        } else if (loadTag == 4) {
            boolean flag = new RecycleModel(this).emptyRecycle(contentType, "");
            bean.isSucc = flag;
        } else if (loadTag == 3) {
            List<String> ids = new ArrayList<>();
            // The model takes a list of ids; here it holds only the selected one.
            ids.add(selectedId);
            boolean flag = new RecycleModel(this).deleteRecycled(contentType, ids, "");
            bean.isSucc = flag;
        } else if (loadTag == 2) {
            List<String> artIds = new ArrayList<>();
            artIds.add(selectedId);
            int rsCode = new RecycleModel(this).getMinPage(contentType, artIds, "");
            // Any code of zero or more counts as success; for example, 0 succeeds and -1 fails.
            bean.isSucc = rsCode >= 0 ? true : false;
        }
        return bean;
    }

    @Override
    public void onClick(View clickType) {
        int id = clickType.getId();
        // Only the two sub-tab views register this listener; any other id falls through the
        // switch.
        switch (id) {
            case com.ixrevo.android.R.id.tv_private_write_art:
                // Sub-tab switches change contentType but leave tabIndex at 0, because both are
                // article views.
                contentType = "article";
                tv_private_art.setSelected(true);
                tv_space_art.setSelected(false);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container, articleFragment).commit();

                break;
            case com.ixrevo.android.R.id.tv_space_write_art:
                // The space article type is set only here, so spaceArtFragment is shown only
                // through this sub-tab.
                contentType = "space_article";
                tv_private_art.setSelected(false);
                tv_space_art.setSelected(true);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, spaceArtFragment);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(com.ixrevo.android.R.layout.activity_recyle);
        // Binding must come after addContentView and before initTitleBar and the sub-tab setup
        // below, which use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initFragments();
        tv_private_art.setSelected(true);
        tv_private_art.setOnClickListener(this);
        tv_space_art.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; no loads or fragments are released here.
        super.onDestroy();
    }
}
