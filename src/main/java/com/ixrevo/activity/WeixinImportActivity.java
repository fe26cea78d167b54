/*
 * Runs a four-page import wizard whose pages change only through setCurrentItem calls. Each
 * network request goes through LoadMgr with a numeric flag. loading(flag) performs the call for
 * that flag and wraps the result in a LoadBean carrying the same number. loadSuccess and loadFail
 * then branch on that tag to update fields and move between pages. Page views are built once in
 * initPages and handed to the pager adapter. Fields such as weixinAccount, pendingAccount,
 * selectedBookId and bookRecords carry state between click handlers and request callbacks.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.adapter.CustomizedBaseAdapter;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookRecord;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.JsonParase;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.LoadingListener;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.NoTouchViewPager;
import com.ixrevo.myView.TimeSelectorView;
import com.ixrevo.myView.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multi-step flow for binding a WeChat account and importing it into a book.
 */
public class WeixinImportActivity extends BaseAppCompatActivity implements
    View.OnClickListener, LoadMgr.LoadListener {
  private TextView step1Tab;
  private TextView step2Tab;
  /**
   * Index of the last selected page. onClick compares against it so that the tabs only lead back
   * to earlier steps.
   */
  private int currentPage;
  private ImageView step1Icon;
  private ImageView step2Icon;
  private ImageView step3Icon;
  private NoTouchViewPager pager;

  private EditText accountInput;// 并输入的公众号
  private TextView tipText;
  TextView nextButton;
  ListView accountList;
  ImageView point1Icon;// 轮播图小圆点
  ImageView point2Icon;
  /**
   * Posts the banner runnable. onDestroy removes its pending callbacks.
   */
  Handler handler = new Handler();
  /**
   * Direction of the next automatic banner flip. runnable inverts it after each flip, so flips
   * alternate forward and back.
   */
  boolean flipForward = true;
  /**
   * Set the first time page 1 is selected, so the banner timer is posted only once. After that,
   * runnable keeps reposting itself.
   */
  boolean autoSwitchStarted;

  private String weixinAccount;
  private String csAccount;

  /**
   * One layout per wizard page. Its length is also the pager's page count, so it must match the
   * four views added to pageViews.
   */
  private int[] stepLayouts = { R.layout.weixin_import_step1,
      R.layout.weixin_import_step2, R.layout.weixin_import_step3,
      R.layout.weixin_import_step4 };
  private List<View> pageViews = new ArrayList<>();
  private LoadingListener dataView = new ViewData(this);

  /**
   * Launch the WeixinImportActivity
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, WeixinImportActivity.class);
    context.startActivity(intent);
  }// 微信公众号导入

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weixin_import);
    dataView.onLoadingChanged(true);
    // Must come before setAdapter below: it finds the pager and fills pageViews, which the adapter
    // indexes by position.
    bindStepViews();
    // Flag 4 fetches the saved account list. On success, the first entry goes into the input only
    // if the input is still empty.
    LoadMgr.getInstance().loadWithDialog(this, this,true, 4);
    pager.setAdapter(new WeixinImportAdapter());
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initPages() {
    View page1 = View.inflate(this, stepLayouts[0], null);
    View page2 = View.inflate(this, stepLayouts[1], null);
    View page3 = View.inflate(this, stepLayouts[2], null);
    View page4 = View.inflate(this, stepLayouts[3], null);
    com.zhy.autolayout.d.b_2.e(page1);
    com.zhy.autolayout.d.b_2.e(page2);
    com.zhy.autolayout.d.b_2.e(page3);
    com.zhy.autolayout.d.b_2.e(page4);
    // An account passed in the intent pre-fills step one. The flag 4 result only writes into an
    // empty input, so this value is kept.
    String wx = getIntent().getStringExtra("wechat_account");

    accountInput = page1.findViewById(R.id.et_weixinhao);
    if (!TextUtils.isEmpty(wx)) {
      accountInput.setText(wx);
    }
    TextView next = page1.findViewById(R.id.next);
    ImageView del = page1.findViewById(R.id.iv_list);
    accountList = page1.findViewById(R.id.list);
    page1.setOnClickListener(v -> hideAccountList(v));
    accountList.setOnItemClickListener((parent, view, position, id) -> onAccountItemClick(parent, view, position, id));
    del.setOnClickListener(v -> clearAccountInput(v));
    accountInput.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
        // With no saved accounts the suggestion list stays hidden. Otherwise the first change only
        // creates the adapter, and each later change shows the list and refills it from
        // weixinAccounts.
        if (weixinAccounts == null || weixinAccounts.size() == 0) {
          accountList.setVisibility(View.GONE);
          return;

        }
        if (wxAdapter == null) {
          wxAdapter = new WXAdpater(WeixinImportActivity.this,
              weixinAccounts);

        } else {
          accountList.setVisibility(View.VISIBLE);
          accountList.setAdapter(wxAdapter);
          wxAdapter.updateData(weixinAccounts);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    next.setOnClickListener(v -> onAccountNextClick(v));

    View pageClose = page1.findViewById(R.id.pop_close);
    pageClose.setOnClickListener(v -> closeStep1(v));
    pageClose = page2.findViewById(R.id.pop_close);
    pageClose.setOnClickListener(v -> closeStep2(v));
    pageClose = page3.findViewById(R.id.pop_close);
    pageClose.setOnClickListener(v -> closeStep3(v));
    pageClose = page4.findViewById(R.id.pop_close);
    pageClose.setOnClickListener(v -> closeStep4(v));

    tipText = page2.findViewById(R.id.tv_fuwuhao);
    nextButton = page2.findViewById(R.id.next);
    TextView cancle = page2.findViewById(R.id.cancle);
    // Step two's next button starts faded, at alpha 100 of 255. It becomes enabled and opaque once
    // the banner moves forward, either by hand or by the timer.
    nextButton.getBackground().setAlpha(100);
    nextButton.setOnClickListener(v -> onStep2NextClick(v));
    cancle.setOnClickListener(v -> onCancelClick(v));
    // 轮播图切换
    point1Icon = page2.findViewById(R.id.iv_point1);
    point2Icon = page2.findViewById(R.id.iv_point2);
    bannerSwitcher = page2.findViewById(R.id.vs);
    bannerSwitcher.setOnTouchListener((v, event) -> onBannerTouch(v, event));

    RadioGroup radioGroup = page3.findViewById(R.id.rg_suojin);
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChecked(group,checkedId));
    TimeSelectorView timeSelectorView = page3.findViewById(R.id.timeSelectorView);
    // The default range is mirrored into startDate and endDate, so a range import works even if
    // the selector is never touched.
    String startDate = ShiqiUtils.defaultStartDate();
    String endDate = ShiqiUtils.defaultEndDate();
    timeSelectorView.setBtnStart(startDate);
    timeSelectorView.setBtnEnd(endDate);
    this.startDate = startDate;
    this.endDate = endDate;
    timeSelectorView.setClickListener((start,end)-> onDateSelected(start,end));
    TextView ok = page3.findViewById(R.id.ok);
    ok.setOnClickListener(v -> onConfirmImport(v));

    // The book list shows bookRecords through MenuAdapter. Pull-to-refresh is off, so the list
    // changes only when bookRecords is replaced and the adapter is notified.
    LRecyclerView rv_book_list = page4.findViewById(R.id.rv_book_list);
    rv_book_list.setLayoutManager(new LinearLayoutManager(this));
    rv_book_list.setHasFixedSize(true);
    rv_book_list.setItemAnimator(new DefaultItemAnimator());
    bookRecords = new ArrayList<>();
    menuAdapter = new MenuAdapter();
    lRecyclerAdapter = new LRecyclerViewAdapter(this,menuAdapter);
    rv_book_list.setAdapter(lRecyclerAdapter);
    rv_book_list.setPullRefreshEnabled(false);
    page4.findViewById(R.id.pop_close).setOnClickListener(v -> closeBookList(v));
    page4.findViewById(R.id.tvc_back).setOnClickListener(v -> goToStep3(v));
    page4.findViewById(R.id.start_import).setOnClickListener(v -> onStartImportClick(v));


    // This order fixes the page indexes: 0 account entry, 1 add-friend banner and tip, 2 import
    // mode, 3 book list. Every setCurrentItem call relies on it.
    pageViews.add(page1);
    pageViews.add(page2);
    pageViews.add(page3);
    pageViews.add(page4);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // Only pages 0 to 2 have a step icon. Selecting page 3 leaves whichever icon was last
        // shown.
        currentPage = position;
        if (position == 0) {
          step1Icon.setVisibility(View.VISIBLE);
          step2Icon.setVisibility(View.GONE);
          step3Icon.setVisibility(View.GONE);
        } else if (position == 1) {
          step2Icon.setVisibility(View.VISIBLE);
          step1Icon.setVisibility(View.GONE);
          step3Icon.setVisibility(View.GONE);
        } else if (position == 2) {
          step3Icon.setVisibility(View.VISIBLE);
          step1Icon.setVisibility(View.GONE);
          step2Icon.setVisibility(View.GONE);
        }
        // The banner timer starts on the first visit to page 1 and first fires after 5000 ms.
        if (position == 1 && !autoSwitchStarted) {
          autoSwitchStarted = true;
          handler.postDelayed(runnable, 5000);
        }

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private void closeStep1(View v) {
    finish();
  }

  private void closeStep2(View v) {
    finish();
  }

  private void closeStep3(View v) {
    finish();
  }

  private void closeStep4(View v) {
    finish();
  }

  private void onStep2NextClick(View v) {
    // Without a service account from an earlier flag 5 or 22 success, it re-requests flag 5
    // without a dialog and stays on this page instead of launching the app.
    if(csAccount==null||"".equals(csAccount)){
      LoadMgr.getInstance().load(this, 5);
      ToastUtils.showToast(this, "获取客服微信账号失败，正在重新获取...");
      return;
    }
    openWeChatAndFinish();
  }

  private void onCancelClick(View v) {
    // Copies the entered account into pendingAccount, which the flag 7 delete request reads. An
    // empty account sends no request.
    if (!TextUtils.isEmpty(pendingAccount = weixinAccount)) {
      LoadMgr.getInstance().loadWithDialog(this, this,true, 7);
    }
  }

  //H 公众号列表item点击事件
  private void onAccountItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes weixinAccounts directly, so that list must still match what the adapter was
    // given.
    String wx = weixinAccounts.get(position);
    accountInput.setText(wx);
  }

  //H 轮播图触摸事件
  private boolean onBannerTouch(View v, MotionEvent event) {
    // Only the release event is examined, and endX adds nothing. Example: release at x = 40 flips
    // forward, x = -40 flips back, and anything from -30 to 30 does nothing. Each flip cancels the
    // pending auto-flip and restarts its 5000 ms wait, but leaves flipForward unchanged.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int downX = (int) event.getX();
      int endX = 0;
      if (downX < 0 && Math.abs(downX + endX) > 30) {
        handler.removeCallbacks(runnable);
        bannerSwitcher.showPrevious();
        point1Icon.setImageResource(R.drawable.point_red);
        point2Icon.setImageResource(R.drawable.point_gray);
        // 重启自动播放
        handler.postDelayed(runnable, 5000);
      } else if (downX > 0 && Math.abs(downX + endX) > 30) {
        handler.removeCallbacks(runnable);
        bannerSwitcher.showNext();
        if (null != nextButton) {
          nextButton.setEnabled(true);
          // 不透明
          nextButton.getBackground().setAlpha(255);
        }
        point1Icon.setImageResource(R.drawable.point_gray);
        point2Icon.setImageResource(R.drawable.point_red);
        // 重启自动播放
        handler.postDelayed(runnable, 5000);
      }
    }
    // Returning true consumes every touch, so the switcher's own touch handling never runs.
    return true;
  }

  //H 日期选择器
  private void onDateSelected(String startDate, String endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * Launches the messaging app by its package name, then closes this screen.
   */
  private void openWeChatAndFinish() {
    openWeChat();
    finish();
  }

  private void openWeChat() {
    ShiqiUtils.launchApp(this, "com.tencent.mm");
  }

  /**
   * Books per saved account, replaced from each flag 4 response. A non-empty entry lets step one
   * skip the add request and jump to the import-mode page.
   */
  private Map<String, List<BookRecord>> accountBooks = new HashMap<>();
  /**
   * Account targeted by the next delete request (flag 6 or 7). It is set by the list's delete
   * confirmation or by the cancel button.
   */
  String pendingAccount;

  public void copyToClipboard(String text) {
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(
        Context.CLIPBOARD_SERVICE);
    // Set as the primary clip so the account can be pasted in the other app.
    ClipData clipData = ClipData.newPlainText("plainText", text);
    clipboardManager.setPrimaryClip(clipData);
  }

  private void showAccountTip(String account) {
    // Shown on page 1 after an add or incremental-update success, alongside the account that was
    // just copied to the clipboard.
    String tip = "② 添加微信好友，在搜索框长按粘贴“" + account + "”（默认已复制）";
    tipText.setText(tip);
  }

  private void bindStepViews() {
    step1Icon = (ImageView) findViewById(R.id.iv_step1);
    step2Icon = (ImageView) findViewById(R.id.iv_step2);
    step3Icon = (ImageView) findViewById(R.id.iv_step3);
    step1Tab = (TextView) findViewById(R.id.step1);
    step2Tab = (TextView) findViewById(R.id.step2);
    // Must be found before initPages, which registers the page-change listener on it.
    pager = (NoTouchViewPager) findViewById(R.id.vp_import);

    initPages();

    step1Tab.setOnClickListener(this);
    step2Tab.setOnClickListener(this);
  }

  ViewSwitcher bannerSwitcher;
  /**
   * selectedBookId is the book_id chosen on the book-list page. It stays null until a row is
   * clicked, and flag 21 requires it.
   */
  String selectedBookId, isImported;
  MenuAdapter menuAdapter;
  LRecyclerViewAdapter lRecyclerAdapter;
  /**
   * Created lazily by the text watcher, so it may still be null when the flag 4 result arrives.
   */
  WXAdpater wxAdapter;
  List<BookRecord> bookRecords;

  public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
    /**
     * Only re-notifies; bookRecords itself is not emptied.
     */
    public void clear() {
      notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.book_record_item, parent, false);
      com.zhy.autolayout.d.b_2.a(v);
      return v;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
      return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DefaultViewHolder holder,
        @SuppressLint("RecyclerView") int position) {
      // Stored so the row's click can look up its record in bookRecords.
      holder.position = position;
      final BookRecord book = bookRecords.get(position);
      // Rows whose book_id equals selectedBookId show the checked icon. With nothing selected,
      // every row shows the unchecked one.
      if (!TextUtils.isEmpty(selectedBookId) && selectedBookId.equals(book.book_id)) {
        holder.iv_icon.setImageResource(R.drawable.gouxuankuang_icon_06);
      } else {
        holder.iv_icon.setImageResource(R.drawable.gouxuankuang_icon_03);
      }
      holder.tv_bookName.setText(book.title);

      // A date that fails to format is ignored, leaving tv_time with whatever text the recycled
      // view already held.
      try {
        String date = DateUtil.formatDateByFormat("yyyy-MM-dd", book.created_at, "yyyy-MM-dd HH:mm:ss");
        holder.tv_time.setText(date);
      } catch (Exception e) {
      }
    }

    @Override
    public int getItemCount() {
      // Reads the activity's current bookRecords, so replacing that field and notifying is enough
      // to show another account's books.
      return bookRecords.size();
    }


    class DefaultViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_bookName)
      TextView tv_bookName;
      @BindView(R.id.tv_time)
      TextView tv_time;
      @BindView(R.id.iv_icon)
      ImageView iv_icon;
      int position;

      public DefaultViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      @OnClick(R.id.arl_r)
      public void itemClick() {
        selectedBookId = bookRecords.get(position).book_id;
        menuAdapter.notifyDataSetChanged();
      }
    }
  }

  class WeixinImportAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return stepLayouts.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // The same prebuilt views are reused on each call instead of being inflated here. The
      // returned view serves as its own key, matched by identity in isViewFromObject.
      container.addView(pageViews.get(position));
      return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView(pageViews.get(position));
    }
  }

  class WXAdpater extends CustomizedBaseAdapter<String> {
    WXAdpater(Context ctx, List<String> list) {
      super(ctx, list);
    }

    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // A fresh row is inflated on every call; convertView is not reused.
      LayoutInflater activityInflater = WeixinImportActivity.this.getLayoutInflater();
      View rootView = activityInflater.inflate(R.layout.wx_hostroy, null);
      TextView wx = rootView.findViewById(R.id.wx);
      ImageView wxDel = rootView.findViewById(R.id.iv_del);
      wx.setText(appAsks.get(position));
      wxDel.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ConfirmDialog dialog = new ConfirmDialog(WeixinImportActivity.this,
              "确定删除吗？", "", "是", "否");
          dialog.showDialog();
          dialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
              // position was fixed when the row was built, so it names the account shown at that
              // time. A successful delete reloads the list via flag 4.
              pendingAccount = weixinAccounts.get(position);
              LoadMgr.getInstance().loadWithDialog(WeixinImportActivity.this, WeixinImportActivity.this,true, 6);
            }
          });
        }
      });
      return rootView;
    }
  }

  private void clearAccountInput(View v) {
    accountInput.setText("");
  }

  private void onAccountNextClick(View v) {
    // Kept in weixinAccount, which flags 5 and 22 send and which loadSuccess saves to preferences.
    weixinAccount = accountInput.getText().toString();
    if (!ShiqiUtils.isWeixinAccount(weixinAccount)) {
      ToastUtils.showToast(this, "请输入正确的微信号");
      return;
    } else {
      // A saved account with at least one book becomes bookRecords, and the pager jumps to page 2.
      // Otherwise flag 5 registers the account.
      if (accountBooks.containsKey(weixinAccount) && accountBooks.get(
          weixinAccount) != null && accountBooks.get(weixinAccount).size() > 0) {
        // 本地存储子节点不为0
        bookRecords = accountBooks.get(weixinAccount);
        menuAdapter.notifyDataSetChanged();
        pager.setCurrentItem(2, true);
      } else {
        LoadMgr.getInstance().loadWithDialog(this, this, true, 5);
      }
    }
  }

  private void hideAccountList(View v) {
    if (accountList != null) {
      accountList.setVisibility(View.GONE);
    }
  }

  //H 自动轮播
  Runnable runnable = new Runnable() {

    @Override
    public void run() {
      if (bannerSwitcher != null && flipForward) {
        if (point1Icon != null && point2Icon != null) {
          point1Icon.setImageResource(R.drawable.point_gray);
          point2Icon.setImageResource(R.drawable.point_red);
        }
        bannerSwitcher.showNext();
        if (nextButton != null) {
          nextButton.setEnabled(true);
          // 不透明
          nextButton.getBackground().setAlpha(255);
        }
      } else if (bannerSwitcher != null && !flipForward) {
        if (point1Icon != null && point2Icon != null) {
          point1Icon.setImageResource(R.drawable.point_red);
          point2Icon.setImageResource(R.drawable.point_gray);
        }
        bannerSwitcher.showPrevious();
      }
      if (bannerSwitcher != null) {
        flipForward = !flipForward;
      }

      handler.postDelayed(this, 5000);
    }
  };

  /**
   * Plain date strings from the selector. onConfirmImport appends times of day to them.
   */
  private String startDate = "", endDate = "";
  private void onModeChecked(RadioGroup group, int checkedId) {
    // A checked id outside the three buttons leaves importMode unchanged.
    if (checkedId == R.id.rb_current) {
      importMode = 0;
    } else if (checkedId == R.id.rb_all) {
      importMode = 1;
    } else if (checkedId == R.id.rb_timeselector) {// 时间选择器
      importMode = 2;
    }
  }

  /**
   * Import mode: 0 resends the account with no range, 1 opens the book list, 2 imports a date
   * range. It starts at 0.
   */
  private int importMode = 0;
  private void onConfirmImport(View v) {
    if (importMode == 0) {// 补录
      LoadMgr.getInstance().loadWithDialog(this, this, true, 5);
    } else if (importMode == 1) {// 全部
      pager.setCurrentItem(3, true);
    } else if (importMode == 2){
      // The range covers both whole days, from startDate at 00:00:00 through endDate at 23:59:59.
      // Picking the same day for both covers that single day.
      startTime = ShiqiUtils.toTimestamp(startDate + " 00:00:00");
      endTime = ShiqiUtils.toTimestamp(endDate +" 23:59:59" );
      LoadMgr.getInstance().load(this, 22);
    }
  }
  private void closeBookList(View v) {
    finish();
  }
  private void goToStep3(View v) {
    pager.setCurrentItem(2, true);
  }
  private void onStartImportClick(View v) {
    // The incremental update (flag 21) needs a chosen book; without one, only a toast is shown.
    if (!TextUtils.isEmpty(selectedBookId)) {
      LoadMgr.getInstance().loadWithDialog(this, this, true, 21);
    } else {
      ToastUtils.showToast(this, "请选择微信书！");
    }
  }

  @Override
  public void onClick(View v) {
    // Tabs only go back. Tab one moves to page 0 from any later page, and tab two moves to page 1
    // only from page 2 or 3. Forward moves happen through buttons and request callbacks.
    if (v == step1Tab) {
      Logger.error("TAG", "点击了第一步");
      if (currentPage > 0) {
        pager.setCurrentItem(0, true);
      }
    } else if (v == step2Tab) {
      if (currentPage > 1) {
        pager.setCurrentItem(1, true);
      }
    }
  }

  private List<String> weixinAccounts;
  private String startTime, endTime;
  private int authorId;
  @Override
  public LoadBean loading(int flag) {
    // Performs the request for flag and returns a LoadBean tagged with it. 4 lists accounts; 5
    // adds weixinAccount with no range; 6 and 7 delete pendingAccount; 21 updates selectedBookId;
    // 22 adds weixinAccount with startTime and endTime. Any other flag returns null.
    RequestStatus req;
    boolean result;
    String response;
    if (flag == 4) {
      response = ApiClient.getInstance(this).getThirdpartyAccountList("wechat", "", "");
      req = new RequestStatus<>();
      result = req.isSuccess(response);
      // The account list and accountBooks are both replaced from this one response.
      weixinAccounts = JsonParase.parseAccounts(response);
      accountBooks = JsonParase.parseAccountBooks(response);
      if (weixinAccounts != null) {
        //要求添加微信公众号时,最新加入的默认显示在输入框
        Collections.reverse(weixinAccounts);
      }
      return new LoadBean<>(result, flag, weixinAccounts);
    } else if (flag == 5) {
      response = ApiClient.getInstance(this).addWechatAccount(weixinAccount, "", "");
      req = new RequestStatus<>();
      result = req.isSuccess(response);

      return new LoadBean<>(result, flag, response);
    } else if (flag == 7 || flag == 6) {
      response = ApiClient.getInstance(this).deleteWechatAccount(pendingAccount);
      req = new RequestStatus<>();
      result = req.isSuccess(response);
      return new LoadBean<>(result, flag, (String[]) null);
    } else if (flag == 21) {
      BookModle bookModel = new BookModle(this);
      String[] paras = bookModel.incrementThirdpartyUpdate(selectedBookId);
      // Success means paras[0] is non-null. loadSuccess also reads a message from paras[1] and an
      // account from paras[2].
      result = paras[0] != null;
      return new LoadBean<>(result, flag, paras);
    } else if (flag == 22) {
      response = ApiClient.getInstance(this).addWechatAccount(weixinAccount, startTime, endTime);
      req = new RequestStatus<>();
      result = req.isSuccess(response);
      return new LoadBean<>(result, flag, response);
    }
    return null;
  }

  @Override
  public void loadPre(int flag) {
  }

  @Override
  public void loadFail(LoadBean lb) {
    // For flags 5 and 22, lb.t holds the raw response, and its err_msg is shown when present. A
    // failed list delete (6) gets its own toast. Failures of 4, 7 and 21 show nothing.
    if (lb.tag == 5 || lb.tag == 22) {
      String result = (String) lb.t;
      RequestStatus<Object> req = new RequestStatus<>();
      req.paraseJson(result);
      if (!TextUtils.isEmpty(req.err_msg)) {
        ToastUtils.showToast(this, req.err_msg);
      } else {
        ToastUtils.showToast(this, "操作失败，请检查网络！");
      }
    } else if (lb.tag == 6) {
      ToastUtils.showToast(this, "删除失败！");
    }
  }

  @Override
  public void loadSuccess(LoadBean lb) {
    // Both add requests return author_id, cs_account and is_imported. A missing author_id is
    // stored as -1. cs_account is copied and shown in the tip, then the pager moves to page 1. A
    // response that isn't JSON is only logged, and the page stays where it was.
    if (lb.tag == 5 || lb.tag == 22) {
      try {
        String result = (String) lb.t;
        JSONObject mJsonObject = new JSONObject(result);
        authorId = mJsonObject.optInt("author_id", -1);
        csAccount = mJsonObject.optString("cs_account");
        isImported = mJsonObject.optString("is_imported");
        SpUtils.put(this, "author_id", authorId);
        SpUtils.put(this, "weixinhao", weixinAccount);
        SpUtils.put(this, "backFromWeixin", true);
        copyToClipboard(csAccount);
        showAccountTip(csAccount);
        pager.setCurrentItem(1, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (lb.tag == 6) {
      //删除成功刷新公众号列表
      ToastUtils.showToast(this, "删除成功！");
      // A successful list delete refreshes the accounts with flag 4, without a dialog.
      LoadMgr.getInstance().load(this, 4);
    } else if (lb.tag == 7) {
      ToastUtils.showToast(this, "取消成功！");
      // A successful cancel removes the saved account and author id, then closes the screen.
      SpUtils.remove(this, "weixinhao");
      SpUtils.remove(this, "author_id");
      finish();
    } else if (lb.tag == 4) {
      // When the suggestion list is visible, its adapter is rebound to the new accounts. In either
      // case an empty input receives the first account, which is the last one the server listed,
      // since loading reverses the list.
      if (accountList != null && accountList.isShown()) {
        if (wxAdapter != null && weixinAccounts != null) {
          accountList.setAdapter(wxAdapter);
          wxAdapter.updateData(weixinAccounts);
        }
        if (accountInput != null && weixinAccounts != null && weixinAccounts.size() > 0 && TextUtils.isEmpty(accountInput.getText().toString())) {
          accountInput.setText(weixinAccounts.get(0));
        }
      } else if (weixinAccounts != null && weixinAccounts.size() > 0) {
        if (accountInput != null && TextUtils.isEmpty(accountInput.getText().toString())) {
          accountInput.setText(weixinAccounts.get(0));
        }
      }
    } else if (lb.tag == 21) {
      String[] paras = (String[]) lb.t;
      // id is stored only when non-empty, parsed with Integer.valueOf. msg is toasted only when
      // non-empty.
      String id = paras[0];
      String msg = paras[1];
      String account = paras[2];
      if (!TextUtils.isEmpty(id)) {
        SpUtils.put(this, "author_id", Integer.valueOf(id));
      }
      if (!TextUtils.isEmpty(msg)) {
        ToastUtils.showToast(this, msg);
      }
      SpUtils.put(this, "weixinhao", weixinAccount);
      SpUtils.put(this, "backFromWeixin", true);
      copyToClipboard(account);
      showAccountTip(account);
      pager.setCurrentItem(1, true);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the self-reposting banner timer so it can't run after the activity is destroyed.
    handler.removeCallbacks(runnable);
  }
}
