/*
 * Shows the user's books as a checkable list, collects the ticked ones, and then either returns
 * their ids and titles to the caller or syncs them for the given article. Work goes through
 * LoadMgr by tag: 1 refreshes, 2 appends a page, 3 creates real books for the ticked ids, and 4
 * syncs. loading runs each request and fills loadedBooks or the bean, and loadSuccess merges pages
 * into bookShelves and pre-ticks books. For an article opened from the organising screen (type 0),
 * listing has two phases, books that already hold the article and then the rest, with lastBookId
 * and includeCount as the cursor.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将文章添加的书柜中(类似手机通信簿，通过勾选来添加)
 */
public class AddArticleToMyBookActivity extends Activity implements LoadMgr.LoadListener {

    /**
     * Opens the book picker for the article with the given books ticked; the picked books come
     * back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String articleId, int type, ArrayList<Long> selectedBookIds, int requestCode) {
        Intent intent = new Intent(activity, AddArticleToMyBookActivity.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("type", type);
        // A null list adds no extra, so the picker opens with nothing ticked; isReturnCallback is
        // not set here, so the picked books go back to the caller as a result.
        if (selectedBookIds != null) {
            long[] ids = new long[selectedBookIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = selectedBookIds.get(i);
            }
            intent.putExtra("selected_book_ids", ids);
        }
        activity.startActivityForResult(intent, requestCode);
    }
    @BindView(R.id.exit_down)
    AppCompatImageView iv_exit_down;
    @BindView(R.id.tv_save)
    AppCompatTextView tv_save;
    @BindView(R.id.lv_mybook)
    LRecyclerView lv_mybook;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;

    List<BookShelf> loadedBooks = new ArrayList<>();   //本次加载的
    /**
     * Every row shown, in display order; MenuAdapter reads it directly, and a refresh page clears
     * it first.
     */
    List<BookShelf> bookShelves = new ArrayList<>();
    /**
     * Ids of ticked books in tick order; both the checkbox images and the returned ids come from
     * here, and tag 3 swaps entries for the ids of newly created books.
     */
    ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Titles of ticked books; submitSelection rebuilds this from bookShelves before returning it.
     */
    ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Filled by tag 3: maps each ticked id to the id of the book created from it, so
     * submitSelection can still match the original row's title.
     */
    Map<Long,Long> bookIdMap = new HashMap<>();
    String filterMode = "include"; //include--包含已经选择过的 exclude--剔除已经选择的
    MenuAdapter menuAdapter;
    LRecyclerViewAdapter lRecyclerAdapter;
    String articleId;
    long lastBookId = 0; //记录最后一本书本id用于书柜分页
    private int includeCount = 0; //include 列表已加载的书本数量
    /**
     * Type 1 paging offset: the number of rows already shown, set by onLoadMore and reset to 0 on
     * refresh.
     */
    int offset = 0; //分页偏移量
    /**
     * Snapshot of selectedIds taken in submitSelection; tag 4 reads it instead of the live list.
     */
    long[] selectedBookIds;
    int pageSize = 20;
    /**
     * 0 lists through getArticleBooks with filterMode and lastBookId, 1 through getBookShelves
     * with offset.
     */
    int type;
    boolean returnCallback = true;//不经过任何接口直接将结果返回给调用者，调用者自己处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_to_mybook);
        articleId = getIntent().getStringExtra("article_id");
        long[] selectedBookIdsTemp = getIntent().getLongArrayExtra("selected_book_ids");
        if(selectedBookIdsTemp!=null&&selectedBookIdsTemp.length>0) {
            for (long id:selectedBookIdsTemp) {
                selectedIds.add(id);
            }
        }
        type = getIntent().getIntExtra("type",0); //0是文章整理界面过来的，1是我的界面的书柜过来的
        returnCallback = getIntent().getBooleanExtra("isReturnCallback",true);
        // Binding must come after setContentView and before initRecyclerView, which uses the bound
        // list and empty view.
        ButterKnife.bind(this);
        // Without an article no book can hold it yet, so listing skips the include phase.
        if(TextUtils.isEmpty(articleId)){
            filterMode = "exclude";
        }
        initRecyclerView();

    }

    private void initRecyclerView() {
        lv_mybook.setLayoutManager(new LinearLayoutManager(this));
        lv_mybook.setHasFixedSize(true);
        lv_mybook.setItemAnimator(new DefaultItemAnimator());
        lv_mybook.addItemDecoration(new ListViewDecoration(this));//添加分割线
        menuAdapter = new MenuAdapter();
        lRecyclerAdapter = new LRecyclerViewAdapter(this,menuAdapter);
        lv_mybook.setAdapter(lRecyclerAdapter);
        lv_mybook.setPullRefreshEnabled(true);
        lv_mybook.setLoadMoreEnabled(true);
        lv_mybook.setEmptyView(tv_empty_view);
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Toggles the tapped book: if its id is ticked, the id and its title are removed,
                // otherwise both are added. position indexes bookShelves directly.
                final BookShelf removedBook = bookShelves.get(position);
                if (selectedIds.contains(removedBook.book_id)){
                    // Holding the id as a Long object makes the call remove(Object), so it removes
                    // by value, not by index.
                    Long removeId = removedBook.book_id;
                    selectedIds.remove(removeId);
                    selectedNames.remove(removedBook.title);
                }else {
                    selectedIds.add(removedBook.book_id);
                    selectedNames.add(removedBook.title);
                }
                // Redraws every row so each checkbox image follows selectedIds again.
                lRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        lv_mybook.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onRefresh() {
                // Refresh restarts paging: cursor, offset and include count go to zero, and an
                // article goes back to the include phase, since an earlier page may have switched
                // it to exclude.
                offset = 0;
                lastBookId = 0;
                includeCount = 0;
                if(TextUtils.isEmpty(articleId)) {
                    filterMode = "exclude";
                }else{
                    filterMode = "include";
                }
                LoadMgr.getInstance().load(AddArticleToMyBookActivity.this, 1);
            }

            @Override
            public void onLoadMore() {
                // Load more needs the last loaded book of the current list as its cursor. With an
                // empty list nothing is requested.
                if(bookShelves!=null&&bookShelves.size()>0) {
                    offset = bookShelves.size();
                    // Type 0 cursor: while no rows past the include phase are shown, 0 starts the
                    // exclude listing at its first page, otherwise the last row's id continues it.
                    // E.g. include phase gave 3 rows (includeCount 3): at size 3 the cursor is 0,
                    // and after 20 more rows, at size 23, it is the 23rd book's id.
                    lastBookId = bookShelves.size() > includeCount ? bookShelves.get(bookShelves.size() - 1).book_id : 0;
                    LoadMgr.getInstance().load(AddArticleToMyBookActivity.this, 2);
                }
            }
        });
        // Puts the list into its refreshing state as the first load.
        lv_mybook.setRefreshing(true);
    }

    @OnClick({R.id.exit_down, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit_down:
                // Finishes without setResult, so the caller gets the default cancelled result.
                finish();
                break;
            case R.id.tv_save:
                confirmSelection();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        // Full width, a height of 0.8 times ShiQiAppclication.packageCode, and the window placed
        // at the bottom.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (ShiQiAppclication.packageCode * 0.8);
        params.gravity = Gravity.BOTTOM;
    }

    protected void confirmSelection() {
        // Without an article the choice is used as it stands; with one, the user must confirm
        // first, because saving re-lays out the article in those books.
        if (StringUtils.isEmpty(articleId)) {
            // When the first row is a default book, tag 3 first creates a real book for each
            // ticked id, and its success then calls submitSelection. Only the first row is
            // checked.
            if (bookShelves !=null && bookShelves.size()>0 && "1".equals(bookShelves.get(0).is_default)) {
                //创建默认书籍---异步请求 先创建书柜
                LoadMgr.getInstance().load(this,this,true,3);
            }else {
                submitSelection();
            }
        }else {
            final ConfirmDialog dialog = new ConfirmDialog(this,"提示","本操作将会使书中的这篇文章重新排版，是否继续同步？","是","否");
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // The same default-book branch as without an article, run only after the user
                    // agrees.
                    if (bookShelves !=null && bookShelves.size()>0 && "1".equals(bookShelves.get(0).is_default)) {
                        //创建默认书籍---异步请求 先创建书柜
                        LoadMgr.getInstance().load(AddArticleToMyBookActivity.this,AddArticleToMyBookActivity.this,true,3);
                    }else {
                        submitSelection();
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void submitSelection() {
        Intent intent = new Intent();
        // Copied into a field so tag 4's loading can read the same ids after this method returns.
        selectedBookIds = new long[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            selectedBookIds[i]  = selectedIds.get(i);
        }

        // When results are not returned, tag 4 syncs the ids for the article and loadSuccess
        // finishes with a toast; no result is set on this path.
        if(!returnCallback){
            LoadMgr.getInstance().load(AddArticleToMyBookActivity.this,AddArticleToMyBookActivity.this,true,4);
            return;
        }
        // Titles are rebuilt in list order. A row counts if its id is ticked, or if tag 3 replaced
        // its id with a ticked one through bookIdMap. E.g. row 7 became book 31 and selectedIds
        // holds 31, so row 7's title is kept.
        selectedNames.clear();
        if(bookShelves!=null){
            for (BookShelf shelf:bookShelves){
                if(selectedIds.contains(shelf.book_id)||(bookIdMap.containsKey(shelf.book_id)
                        &&selectedIds.contains(bookIdMap.get(shelf.book_id)))){
                    selectedNames.add(shelf.title);
                }
                // Stops once every ticked id has a title; ids with no matching row keep the loop
                // running to the end of the list.
                if(selectedIds.size()==selectedNames.size())
                    break;
            }
        }
        intent.putExtra("book_ids",selectedBookIds);
        intent.putStringArrayListExtra("book_names", selectedNames);
        setResult(Activity.RESULT_OK, (intent));
        // An empty choice still returns RESULT_OK with empty arrays, only without the toast.
        if(selectedBookIds.length>0)
            ToastUtils.showToast(AddArticleToMyBookActivity.this,"选择成功！");
        finish();
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean<>();
        bean.tag = tag;
        if(tag==3) { //创建默认书籍
            boolean flag = false;
            int index = 0;
            // Replaces each ticked id in place with the id that createEmptyBook returns in
            // temp[0], and drops the id on a null return. set is not a structural change, so the
            // iterator stays valid, and index advances only for kept ids, so it tracks the
            // iterator. E.g. [7,8,9] with 8 failing becomes [new7, new9].
            Iterator<Long> iterator = selectedIds.iterator();
            bookIdMap.clear();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                String[] temp = new BookModle(this).createEmptyBook("0", "" + id, "", "0", null);
                if (temp != null) { //防止创建默认书籍的时候，原先默认传过去的书籍已经被删除
                    flag = true;
                    bookIdMap.put(id,Long.valueOf(temp[0]));
                    selectedIds.set(index,Long.valueOf(temp[0]));
                    index++;
                } else {
                    iterator.remove();
                }
            }
            // Succeeds if at least one book was created; an empty selection fails and shows the
            // create-failed toast.
            bean.isSucc = flag;
        }else if (tag == 4){
            List<Long> bookIds = new ArrayList<>();
            // Uses the snapshot from submitSelection, not selectedIds.
            for (Long bookId:selectedBookIds) {
                bookIds.add(bookId);
            }
            bean.isSucc = new BookModle(this).syncArticleBooks(articleId,bookIds).isSuccess;
        } else {
            // Page loads: type 0 pages by filterMode and the lastBookId cursor, type 1 by offset,
            // both pageSize rows at a time; a null page counts as failure.
            if (this.type == 0) { //文章整理界面过来的
                loadedBooks = new BookModle(this).getArticleBooks(this.filterMode, articleId, "" + lastBookId, "" + pageSize, this.type);
            } else { //我的界面的书柜过来的
                // The user id is read through SpUtils under "user_id", with an empty string if
                // absent.
                String uid = (String) SpUtils.get(this, "user_id", "");
                loadedBooks = new BookModle(this).getBookShelves(uid, articleId, this.offset, pageSize);
            }
            bean.isSucc = loadedBooks == null ? false : true;
        }
        return bean;
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == 3){
            // The books exist now, so the result goes out with the replaced ids.
            submitSelection();
        }else if (bean.tag == 4){
            ToastUtils.showToast(AddArticleToMyBookActivity.this,"保存成功！");
            finish();
        } else {
            // This answer's page: a next page started below sets the field again on its own thread.
            List<BookShelf> loadedBooks = this.loadedBooks;
            // A refresh page replaces the list; load-more pages are appended.
            if (bean.tag == 1) { //刷新
                bookShelves.clear();
            }
            // In the include phase every non-default book returned already holds the article, so
            // it is pre-ticked unless it is already ticked.
            if (this.type == 0&& filterMode.equals("include")) { //文章整理界面跳转过来才有下面逻辑
                //获取已经选择过的书籍
                for (BookShelf book : loadedBooks) {
                    if ("1".equals(book.is_default)) { //剔除默认书籍
                        continue;
                    }
                    if (!selectedIds.contains(book.book_id)) {
                        selectedIds.add(book.book_id);
                        selectedNames.add(book.title);
                    }
                }
            }
            //include 不足一页时切换为 exclude，并继续加载下一页
            if (this.type == 0&&!TextUtils.isEmpty(articleId)) {
                // A short include page ends that phase: later pages exclude, and includeCount
                // records the row count once this page is added, which onLoadMore compares against
                // to restart the cursor at 0.
                if(loadedBooks.size()<pageSize&&filterMode.equals("include")){
                    filterMode = "exclude";
                    includeCount = bookShelves.size() + loadedBooks.size();
                }
                // A short first page would leave the list half filled, so the next page is fetched
                // at once with lastBookId still 0 from the refresh. E.g. 3 include rows switch to
                // exclude with includeCount 3, and tag 2 loads the first exclude page.
                if (bean.tag == 1 && loadedBooks.size() < pageSize) {
                    if(loadedBooks.size()>0) {
                        if(!"1".equals(loadedBooks.get(loadedBooks.size()-1).is_default)) { //最后一本不是默认书籍时才继续加载
                            LoadMgr.getInstance().load(this, 2); //加载下一页，展示在列表中
                        }
                    }else {
                        LoadMgr.getInstance().load(this, 2);
                    }
                }
            }
            // Books whose is_refered is "1" (case ignored) are pre-ticked.
            if(this.type == 1) { //我的界面的书柜过来的(需要展示已经选择过的书籍)
                for (BookShelf book : loadedBooks) {
                    if("1".equalsIgnoreCase(book.is_refered) && !selectedIds.contains(book.book_id)) {
                        selectedIds.add(book.book_id);
                        selectedNames.add(book.title);
                    }
                }
            }
            bookShelves.addAll(loadedBooks);
            // Save becomes usable once any row is shown; an empty result leaves it as it was.
            if (bookShelves.size() > 0) {
                tv_save.setEnabled(true);
                tv_save.setAlpha(1f);
            }
            // addAll has already copied the references into bookShelves, so clearing the page list
            // leaves the rows in place.
            loadedBooks.clear();
            lRecyclerAdapter.notifyDataSetChanged();
            lv_mybook.refreshComplete();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        if(bean.tag==3){
            ToastUtils.showToast(this,"创建失败！");
        }else if(bean.tag==4){
            ToastUtils.showToast(this,"保存失败！");
        }else {
            ToastUtils.showToast(this,"获取数据失败！");
            // Ends the list's refreshing state so the user can pull again.
            lv_mybook.refreshComplete();
        }
    }

    /**
     * SwipeMenu
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {


        /**
         * Only redraws; rows come from bookShelves, so nothing is emptied here.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The adapter keeps no data of its own; the row count is the size of the activity's
            // list.
            return bookShelves.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // 这里要注意使用参数提供的parent来获取context，这是itemView的所属空间。不能使用LRecyclerView的上下文，不然创建会导致内容出现异常。
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mybook_item, parent, false);
            AutoUtils.autoSize(view);
            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull final DefaultViewHolder holder, final int position) {
            // Rows mirror bookShelves by position; a null entry leaves the row's views unchanged.
            BookShelf book = bookShelves.get(position);
            if(book!=null) {
                holder.tv_bookName.setText(book.title);
                holder.tv_bookAuthor.setText(book.author);
                if (!TextUtils.isEmpty(book.thumbnail)) {
                    Picasso.with(AddArticleToMyBookActivity.this).load(book.thumbnail).into(holder.iv_cover);
                }
                // The checkbox image is chosen from selectedIds on each bind, so every change to
                // the selection needs a notify to show.
                if(selectedIds.contains(book.book_id)){
                    holder.iv_checkbox.setBackgroundResource(R.drawable.space_ren_selected);
                }else {
                    holder.iv_checkbox.setBackgroundResource(R.drawable.space_ren_un_selected);
                }
            }
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_cover)
            ImageView iv_cover;
            @BindView(R.id.tv_bookName)
            TextView tv_bookName;
            @BindView(R.id.tv_bookAuthor)
            TextView tv_bookAuthor;
            @BindView(R.id.iv_checkbox)
            ImageView iv_checkbox;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                // Fills the four row fields from this item's view by id.
                ButterKnife.bind(this,itemView);
            }
        }
    }
}
