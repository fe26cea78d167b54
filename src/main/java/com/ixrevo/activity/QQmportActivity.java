/*
 * Runs a four-page import wizard in a pager. Page one takes an account number, a nickname and one
 * or both of two content sources; page two offers to open an external app; page three chooses a
 * new book, an update to an existing book, or a new book for a date range; page four lists
 * existing books. Each network step goes through LoadMgr with an integer tag: loading builds a
 * LoadBean for that tag, and loadSuccess or loadFail routes the result by the same tag. Tag 4
 * looks up the account's books, tags 1 and 22 request creation (22 with a time range), and tag 21
 * updates selectedBookId. Creation and update responses end in handleImportResult, which opens the
 * drafts list or the single imported book and closes the activity.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.config.Config;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookRecord;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.JsonParase;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.impl.UrlModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.LoadingDialog2;
import com.ixrevo.myView.NoTouchViewPager;
import com.ixrevo.myView.TimeSelectorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQmportActivity extends AppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener {

    /**
     * Sent with every request and recomputed in loading: "1" for diaryChecked only, "2" for
     * shuoshuoChecked only, "3" for both.
     */
    String importSource;
    private NoTouchViewPager viewPager;
    EditText qqInput;
    EditText nickInput;
    CheckBox diaryCheckBox;
    CheckBox shuoshuoCheckBox;
    TextView nextButton;
    TextView openQqButton;
    String qqNumber;
    String nickName;
    List<BookRecord> books;
    protected List<String> importItems;
    /**
     * Both sources start selected; initPages copies these into the check boxes before attaching
     * listeners, so that copy does not fire the change handlers.
     */
    boolean shuoshuoChecked = true;
    boolean diaryChecked = true;
    /**
     * book_id of the row tapped on page four; while empty, onStartImportClicked refuses to start.
     */
    String selectedBookId;
    private String startTimeStr;
    private String endTimeStr;
    MenuAdapter menuAdapter;
    /**
     * 页面布局
     */
    private int[] layoutIds = {R.layout.qq_import_step1,
            R.layout.qq_import_step2, R.layout.weixin_import_step3,
            R.layout.weixin_import_step4};
    /**
     * Filled once in initPages in the same order as layoutIds; the pager adapter adds and removes
     * these same instances instead of inflating per position.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * 0 creates a new book, 1 adds to an existing book, 2 creates a book for a date range; set by
     * the page-three radio group and read by onOkClicked.
     */
    private int importMode = 0;
    LRecyclerViewAdapter recyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_import);
        initViews();
        // Set after initViews, because instantiateItem reads pageViews, which initPages fills.
        viewPager.setAdapter(new WeixinImportAdapter());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While false, the load callbacks neither show nor dismiss the loading dialog.
        resumed = false;
    }

    /**
     * Set when the user leaves to open the external app, so the next onResume retries the creation
     * request.
     */
    boolean openQqPending = false;

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        if (openQqPending) {
            // Goes back to page one and requests creation once with tag 1; the flag is then
            // cleared so later resumes do not repeat it.
            viewPager.setCurrentItem(0);
            LoadMgr.getInstance().load(this, 1);
        }
        openQqPending = false;

    }

    private void initViews() {
        viewPager = (NoTouchViewPager) findViewById(R.id.vp_import);
        initPages();
    }

    /**
     * Reads the "books" array of a creation or update response. Several shelves open the drafts
     * list, exactly one opens that book, and an empty or missing list does nothing, so the
     * activity stays open. Throws JSONException if the response is not a JSON object.
     */
    private void handleImportResult(String response) throws JSONException {
        JSONObject result = new JSONObject(response);
        String json = result.optString("books");
        String err_msg = result.optString("err_msg");
        Type type = new TypeToken<List<BookShelf>>() {
        }.getType();
        final List<BookShelf> shelves = new Gson().fromJson(json, type);
        if (null != shelves && shelves.size() > 0) {
            if (shelves.size() > 1) {

                Intent intent = new Intent(this, MyWorksDraftActivity.class);
                startActivity(intent);
                finish();
            } else {

                // When both sources were imported, the server's err_msg becomes the dialog text;
                // either button closes the activity, and only confirm opens the book.
                if ("3".equalsIgnoreCase(importSource)) {
                    ConfirmDialog imgDialog = new ConfirmDialog(this,
                            "提示", err_msg, "查看图书", "知道了");
                    imgDialog.showDialog();
                    imgDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            finish();
                            openImportedBook(shelves);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {

                    ToastUtils.showToast(this, "导入成功！");

                    openImportedBook(shelves);
                    finish();
                }

            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void initPages() {
        View page1 = View.inflate(this, layoutIds[0], null);
        View page2 = View.inflate(this, layoutIds[1], null);
        View page3 = View.inflate(this, layoutIds[2], null);
        View page4 = View.inflate(this, layoutIds[3], null);

        com.zhy.autolayout.d.b_2.e(page1);
        com.zhy.autolayout.d.b_2.e(page2);
        com.zhy.autolayout.d.b_2.e(page3);
        com.zhy.autolayout.d.b_2.e(page4);

        pageViews.add(page1);
        pageViews.add(page2);
        pageViews.add(page3);
        pageViews.add(page4);

        qqInput = (EditText) page1.findViewById(R.id.et_weixinhao);
        nickInput = (EditText) page1.findViewById(R.id.et_nick);

        diaryCheckBox = (CheckBox) page1.findViewById(R.id.cb_rizhi);
        shuoshuoCheckBox = (CheckBox) page1.findViewById(R.id.cb_shuoshuo);
        nextButton = (TextView) page1.findViewById(R.id.next);
        // Every page has its own close button, and each one finishes the activity.
        page1.findViewById(R.id.pop_close).setOnClickListener(
                new PopCloseListener());
        page2.findViewById(R.id.pop_close).setOnClickListener(
                new PopCloseListener());
        page3.findViewById(R.id.pop_close).setOnClickListener(
                new PopCloseListener());
        page4.findViewById(R.id.pop_close).setOnClickListener(
                new PopCloseListener());

        openQqButton = (TextView) page2.findViewById(R.id.open_qq);
        nextButton.setOnClickListener(this);
        openQqButton.setOnClickListener(this);

        if (diaryChecked) {
            diaryCheckBox.setChecked(true);
        }
        if (shuoshuoChecked) {
            shuoshuoCheckBox.setChecked(true);
        }
        shuoshuoCheckBox
                .setOnCheckedChangeListener((buttonView, isChecked) -> onShuoshuoCheckedChanged(buttonView, isChecked));
        diaryCheckBox
                .setOnCheckedChangeListener((buttonView, isChecked) -> onDiaryCheckedChanged(buttonView, isChecked));

        // Hands LoadingDialog2 a callback that finishes this activity.
        LoadingDialog2.setListener(() -> finish());

        RadioGroup rg_suojin = (RadioGroup) page3.findViewById(R.id.rg_suojin);
        rg_suojin.setOnCheckedChangeListener((group, checkedId) -> onImportModeChanged(group, checkedId));

        TextView ok = (TextView) page3.findViewById(R.id.ok);
        RadioButton rb_current = (RadioButton) page3.findViewById(R.id.rb_current);
        RadioButton rb_all = (RadioButton) page3.findViewById(R.id.rb_all);

        RadioButton rb_timeselector = (RadioButton) page3.findViewById(R.id.rb_timeselector);

        // The radio labels are set in code, replacing whatever the layout defines.
        rb_current.setText("创建新的QQ书");
        rb_all.setText("增量导入到已有的QQ书");
        rb_timeselector.setText("选时创建新的QQ书");
        TimeSelectorView tsv = (TimeSelectorView) page3.findViewById(R.id.timeSelectorView);

        // The default range runs from today to ShiqiUtils.defaultRangeEnd(); startTime and endTime
        // keep plain date strings, and onOkClicked adds times of day to them later.
        String nowdate = ShiqiUtils.getToday();
        String enddate = ShiqiUtils.defaultRangeEnd();
        tsv.setBtnStart(nowdate);
        tsv.setBtnEnd(enddate);
        startTime = nowdate;
        endTime = enddate;

        tsv.setClickListener((startTime, endTime) -> onTimeRangeChanged(startTime, endTime));

        ok.setOnClickListener(v -> onOkClicked(v));

        LRecyclerView mAuthorListView = (LRecyclerView) page4.findViewById(R.id.rv_book_list);
        mAuthorListView.setLayoutManager(new LinearLayoutManager(this));
        mAuthorListView.setHasFixedSize(true);
        mAuthorListView.setItemAnimator(new DefaultItemAnimator());
        // books starts empty, so the list shows no rows until the tag-4 result replaces it.
        books = new ArrayList<>();
        menuAdapter = new MenuAdapter();

        recyclerAdapter = new LRecyclerViewAdapter(this, menuAdapter);
        mAuthorListView.setAdapter(recyclerAdapter);
        // Pull-to-refresh is off because the list is only filled from the account lookup.
        mAuthorListView.setPullRefreshEnabled(false);
        // Replaces the PopCloseListener attached to this same button earlier; both finish the
        // activity.
        page4.findViewById(R.id.pop_close).setOnClickListener(v -> onCloseClicked(v));

        TextView tv_prompt = (TextView) page4.findViewById(R.id.tv_prompt);
        tv_prompt.setText("请选择需要增量导入的QQ书");
        // Returns to page three (index 2) and keeps selectedBookId.
        page4.findViewById(R.id.tvc_back).setOnClickListener(v -> onBackClicked(v));
        page4.findViewById(R.id.start_import).setOnClickListener(v -> onStartImportClicked(v));
    }

    private void onShuoshuoCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        shuoshuoChecked = isChecked;
    }

    private void onDiaryCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        diaryChecked = isChecked;
    }

    /**
     * A checked id outside the three options leaves importMode unchanged.
     */
    private void onImportModeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_current) {
            importMode = 0;
        } else if (checkedId == R.id.rb_all) {
            importMode = 1;
        } else if (checkedId == R.id.rb_timeselector) {
            importMode = 2;
        }
    }

    private void onTimeRangeChanged(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Mode 0 requests a new book at once, mode 1 moves to the book list (index 3) to pick a
     * target, and mode 2 converts the range for tag 22. For example, start date D becomes D + "
     * 00:00:00" and end date E becomes E + " 23:59:59", so both whole days fall inside the range.
     */
    private void onOkClicked(View v) {
        if (importMode == 0) {
            LoadMgr.getInstance().load(this, 1);
        } else if (importMode == 1) {
            viewPager.setCurrentItem(3, true);
        } else if (importMode == 2) {
            startTimeStr = ShiqiUtils.dateTimeToSeconds(startTime + " 00:00:00");
            endTimeStr = ShiqiUtils.dateTimeToSeconds(endTime + " 23:59:59");
            LoadMgr.getInstance().load(this, 22);
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onBackClicked(View v) {
        viewPager.setCurrentItem(2, true);
    }

    private void onStartImportClicked(View v) {
        if (!TextUtils.isEmpty(selectedBookId)) {
            LoadMgr.getInstance().load(this, 21);
        } else {
            ToastUtils.showToast(this, "请选择日志书或说说书！");
        }
    }

    class PopCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Serves the prebuilt pageViews by position, with the count taken from layoutIds, which has
     * the same length.
     */
    class WeixinImportAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as its key, so an identity check is enough.
            return view == object;
        }
    }


    @Override
    public void onClick(View v) {
        // The next button checks, in order: number present, nickname present, number all digits,
        // at least one source; only the first failing check is reported. If all pass, it starts
        // the tag-4 account lookup.
        switch (v.getId()) {
            case R.id.next://登录
                qqNumber = qqInput.getText().toString();
                nickName = nickInput.getText().toString();

                if (TextUtils.isEmpty(qqNumber)) {
                    ToastUtils.showToast(this, "请输入QQ号！");
                } else if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showToast(this, "请输入昵称！");
                } else if (!RegularUtils.isDigital(qqNumber)) {
                    ToastUtils.showToast(this, "请输入正确的QQ号！");
                } else if (!shuoshuoChecked && !diaryChecked) {
                    ToastUtils.showToast(this, "必须选择导入源！");
                } else {
                    LoadMgr.getInstance().load(this, this, true, 4);
                }
                break;
            case R.id.open_qq://打开qq
                openQqPending = true;
                // Opens the external app by package name; openQqPending makes the return through
                // onResume retry creation.
                ShiqiUtils.openApp(this, "com.tencent.mobileqq");
                break;
        }
    }

    /**
     * Runs the request for the given tag and wraps the result in a LoadBean whose tag, isSucc and
     * t the callbacks read. The initial "3" also covers the case where neither flag is set, which
     * onClick blocks before any load starts.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> lb = new LoadBean<>();
        lb.tag = tag;
        importSource = "3";
        if (shuoshuoChecked && diaryChecked) {
            importSource = "3";
        } else if (diaryChecked) {
            importSource = "1";
        } else if (shuoshuoChecked) {
            importSource = "2";
        }
        if (tag == 4) {
            String response = ApiClient.getInstance(this).getThirdpartyAccountList("qzone",
                    qqNumber, importSource);
            boolean succ = new RequestStatus<>().isSuccess(response);
            //解析
            importItems = JsonParase.parseAccounts(response);
            // Maps account numbers to their existing books; loadSuccess looks up qqNumber here to
            // choose between page three and direct creation.
            bookMap = JsonParase.parseAccountBooks(response);
            lb = new LoadBean<>(succ, tag, importItems);
        } else if (tag == 1) {//请求链接
            String json = new UrlModel(this).getRequestUrl(qqNumber,
                    importSource, nickName, "", "");
            if (new RequestStatus<>().isSuccess(json)) {
                lb.isSucc = true;
            }
            lb.t = json;
        } else if (tag == 21) {//请求提交 authorInfo
            // Success depends only on the first element being non-null; the callbacks parse the
            // fourth element as the response JSON.
            String authorInfo[] = new BookModle(this).incrementThirdpartyUpdate(selectedBookId);
            lb = new LoadBean<>(authorInfo[0] != null,
                    tag, authorInfo);
        } else if (tag == 22) {//请求链接
            String json = new UrlModel(this).getRequestUrl(qqNumber,
                    importSource, nickName, startTimeStr, endTimeStr);
            if (new RequestStatus<>().isSuccess(json)) {
                lb.isSucc = true;
            }
            lb.t = json;
        }
        return lb;
    }

    Map<String, List<BookRecord>> bookMap = new HashMap<>();
    boolean resumed = false;

    @Override
    public void loadSuccess(LoadBean loadBean) {

        // The dialog is only shown while resumed (see loadPre), so it is only dismissed under the
        // same condition.
        if (resumed) {
            LoadingDialog2.dismissDialog();
        }
        // Tags 1 and 22 carry the raw response string, and tag 21 carries a string array whose
        // fourth element is the response. Parse errors are only logged, and the activity stays on
        // its current page.
        if (1 == loadBean.tag || loadBean.tag == 22) {
            try {
                handleImportResult((String) loadBean.t);

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (loadBean.tag == 4) {
            // If the account already has books, the user chooses a mode on page three; otherwise a
            // new book is requested at once with tag 1.
            if (bookMap.containsKey(qqNumber) && null != bookMap.get(qqNumber) && bookMap.get(qqNumber).size() > 0) {
                books = bookMap.get(qqNumber);
                // books is swapped for a new list, so the adapter is notified to redraw its rows
                // from it.
                menuAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(2, true);
            } else {
                LoadMgr.getInstance().load(this, 1);
            }
        } else if (loadBean.tag == 21) {
            String json[] = (String[]) loadBean.t;
            try {
                handleImportResult(json[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses only the first shelf, so callers must pass a non-empty list; a null first entry opens
     * nothing. Books that FileTypeChecker.isNewContentType accepts open in the new editor with a
     * content URL made from Config.wwwUrl and the book id; all others open in the reader.
     */
    private void openImportedBook(List<BookShelf> list) {
        BookShelf import_book = list.get(0);
        if (null != import_book) {
            if (FileTypeChecker.isNewContentType(
                    import_book.content_theme_type)) {
                Intent intent = new Intent(QQmportActivity.this,
                        BookTwoEditNewActivity.class);
                intent.putExtra("id", import_book.book_id);
                intent.putExtra("count", import_book.page_count);
                intent.putExtra("url", Config.wwwUrl + "/book/new_contents/"
                        + import_book.book_id);
                intent.putExtra("edit", true);
                intent.putExtra("bookName", import_book.title);
                intent.putExtra("content_type",
                        import_book.content_theme_type);

                startActivity(intent);

            } else {
                Intent intent = new Intent(QQmportActivity.this,
                        BookReadActivity.class);
                intent.putExtra("id", import_book.book_id);
                intent.putExtra("count", import_book.page_count);
                intent.putExtra("edit", true);
                intent.putExtra("bookName", import_book.title);
                startActivity(intent);
            }
        }
    }

    /**
     * Plain date strings from the time selector, set in initPages and updated by
     * onTimeRangeChanged.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only the submission tags report failures; a failed tag-4 lookup gives the user no
        // message.
        if (loadBean.tag == 1 || loadBean.tag == 21 || loadBean.tag == 22) {
            if (resumed) {
                LoadingDialog2.dismissDialog();
            }
            String responseJson = "";
            if (loadBean.tag == 1 || loadBean.tag == 22) {
                responseJson = (String) loadBean.t;
            } else if (loadBean.tag == 21) {
                String[] ss = (String[]) loadBean.t;
                responseJson = ss[3];
            }

            RequestStatus eRS = new RequestStatus();
            eRS.paraseJson(responseJson);
            // Error code -103 returns to page two (index 1), which has the open-app button; other
            // errors show the server's message, or a network fallback text when it is empty.
            if (-103 == eRS.err_code) {
                viewPager.setCurrentItem(1);
            } else if (!TextUtils.isEmpty(eRS.err_msg)) {
                ToastUtils.showToast(this, eRS.err_msg);
            } else {
                ToastUtils.showToast(this, "导入失败，请检查网络！");
            }
        }
    }

    @Override
    public void loadPre(int tag) {
        // Tag 4 shows no dialog; the dialog appears only for submissions while the activity is
        // resumed.
        if (tag == 1 || tag == 21 || tag == 22) {
            if (resumed) {
                LoadingDialog2.show(this, "");
            }
        }
    }

    /**
     * Lists books on page four; a tap stores that row's book_id in selectedBookId and rebinds
     * every row, so only the matching row shows the checked icon.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_record_item, parent, false);
            com.zhy.autolayout.d.b_2.a(view);
            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {

            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull final DefaultViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Stored on the holder so itemClick knows its record; every notifyDataSetChanged
            // rebinds the rows and refreshes it.
            holder.position = position;
            final BookRecord bookRecord = books.get(position);


            // Rows whose book_id differs from selectedBookId, or every row when nothing is
            // selected, get the unchecked icon.
            if (TextUtils.isEmpty(selectedBookId) ||
                    !selectedBookId.equals(bookRecord.book_id)) {
                holder.iv_icon.setImageResource(R.drawable.gouxuankuang_icon_03);
            } else {
                holder.iv_icon.setImageResource(R.drawable.gouxuankuang_icon_06);
            }
            holder.tv_bookName.setText(bookRecord.title);

            // Formatting errors are swallowed, and tv_time is not updated for this bind.
            try {
                String time = DateUtil.formatDateByFormat("yyyy-MM-dd", bookRecord.created_at, "yyyy-MM-dd HH:mm:ss");
                holder.tv_time.setText(time);
            } catch (Exception e) {

            }


        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_bookName)
            TextView tv_bookName;

            @BindView(R.id.tv_time)
            TextView tv_time;

            @BindView(R.id.iv_icon)
            ImageView iv_icon;

            int position;

            public DefaultViewHolder(final View itemView) {
                super(itemView);
                // Fills the three view fields and routes clicks on the row container to itemClick
                // through the matching view-binding class.
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.arl_r)
            public void itemClick() {
                // Selection is single: each tap overwrites selectedBookId, and tapping the
                // selected row again keeps it selected.
                selectedBookId = books.get(position).book_id;
                menuAdapter.notifyDataSetChanged();
            }

        }

    }
}
