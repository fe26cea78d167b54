/*
 * Shows the user's coupons in three tabs (unused, used, expired), redeems a code, and animates a
 * dialog with the account balance. All loading goes through LoadMgr with an integer tag:
 * loading(tag) performs the request and fills a LoadBean, then loadSuccess or loadFail dispatch on
 * the same tag back to the views. Tags 1-3 and 4-6 replace a tab's list, 7-9 append the next page,
 * 11 redeems a code, 12 reads the balance, and 13 and 14 send statistics. The three lists,
 * currentTab and the paging cursor nextStart are shared by these callbacks, the click handlers and
 * the adapter, which picks its list from currentTab each time it counts rows.
 */
package com.ixrevo.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.category.DensityUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.StyledToast;
import com.ixrevo.android.R;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.CouponAll;
import com.ixrevo.bean.CouponBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * 我的卡券
 */

public class MyCouponsActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

  /**
   * Last coupon tag issued; the refresh and load-more handlers also write the values 4-9 here.
   */
  private int requestTag = 1;//1获取未使用  2获取已使用  3获取已过期
  /**
   * Paging cursor passed to getCoupons. Null asks for the first page, so it is reset on every
   * refresh and successful redemption, and restored per tab on a tab switch.
   */
  private String nextStart = null;
  // Cursor of each tab, indexed by currentTab, kept while another tab is shown.
  private String[] tabNextStart = new String[4];

  /**
   * Row adapter for whichever tab is shown. It keeps no list of its own but points allData at one
   * of the activity's three lists on every getItemCount, so a tab switch needs only
   * notifyDataSetChanged. onBindViewHolder relies on getItemCount having set allData first.
   */
  public class DataAdapter extends SwipeMenuAdapter<DataAdapter.DefaultViewHolder> {

    /**
     * Set by getItemCount; null until rows are first counted.
     */
    private ArrayList<CouponBean> allData = null;

    public void clear() {
      notifyDataSetChanged();
    }

    @Override public int getItemCount() {

      // Any tab value other than 1 or 2 falls through to the expired list.
      if (currentTab == 1) {
        allData = unusedCoupons;
      } else if (currentTab == 2) {
        allData = usedCoupons;
      } else {
        allData = expiredCoupons;
      }

      return allData.size();
    }

    @Override public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
      return new DefaultViewHolder(realContentView);
    }

    @Override public View onCreateContentView(ViewGroup parent, int viewType) {
      // Inflated with the parent for its layout params but not attached, since the RecyclerView
      // adds the row itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coupon, parent, false);
      com.zhy.autolayout.d.b_2.e(view);
      return view;
    }

    @Override public void onBindViewHolder(@NonNull final DefaultViewHolder holder, final int position) {
      RecyclerView.LayoutParams itemlp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

      // Only the first row gets a 10 dp top margin; the others are set back to 0 because a
      // recycled holder may have been bound as the first row.
      itemlp.topMargin = position == 0 ? DensityUtils.dp2px(MyCouponsActivity.this, 10) : 0;

      holder.itemView.setLayoutParams(itemlp);

      final CouponBean couponBean = allData.get(position);

      holder.layout_show_detail.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The flag is flipped from the details text's current visibility, then only this row is
          // rebound, which recomputes the arrow and the details visibility from the flag.
          couponBean.setShowDetails(View.GONE == holder.tv_coupon_details.getVisibility());
          notifyItemChanged(position);
        }
      });

      ViewGroup.LayoutParams params = holder.icon_coupon.getLayoutParams();
      // The image is 377/692 of the screen width minus 30 dp, with height at the ratio 294:377.
      // Example: on a 1080 px screen where 30 dp is 90 px, largerWidth is 990, width is 539 and
      // height is 420.
      int largerWidth = screenWidth - DensityUtils.dp2px(MyCouponsActivity.this, 30);
      params.width = (int) (largerWidth * 377.0F / 692.0F);
      params.height = (int) (params.width * 294.0F / 377.0F);
      holder.icon_coupon.setLayoutParams(params);

      if (!StringUtils.isEmpty(couponBean.getImage())) {
        Glide.with(MyCouponsActivity.this).load(couponBean.getImage()).placeholder(
                new ColorDrawable(ContextCompat.getColor(MyCouponsActivity.this, cn.udesk.R.color.line))).into(holder.icon_coupon);
      } else {
        // With no image url, any pending load on this view is cleared before the bitmap is
        // removed, so a recycled row does not show another coupon's image when that load
        // completes.
        Glide.clear(holder.icon_coupon);
        holder.icon_coupon.setImageBitmap(null);
      }

      holder.tv_coupon_name.setText(couponBean.getDesc());

      holder.icon_arrow.setImageResource(couponBean.isShowDetails() ? R.drawable.my_coupon_right_arrow:R.drawable.my_coupon_down_arrow);

      // The price text joins prefix, amount and unit, skipping any that are empty; for example,
      // prefix "¥", amount "5" and no unit give "¥5".
      StringBuffer buffer = new StringBuffer();
      if (!StringUtils.isEmpty(couponBean.getPrefix())) {
        buffer.append(couponBean.getPrefix());
      }
      if (!StringUtils.isEmpty(couponBean.getAmount())) {
        buffer.append(couponBean.getAmount());
      }
      if (!StringUtils.isEmpty(couponBean.getUnit())) {
        buffer.append(couponBean.getUnit());
      }
      holder.tv_coupon_price.setText(buffer);

      if (!StringUtils.isEmpty(couponBean.getLabel())) {
        Glide.with(MyCouponsActivity.this).load(couponBean.getLabel()).into(holder.tv_coupon_type);
      } else {
        // Same clearing as for the coupon image, so a recycled row keeps no old label.
        Glide.clear(holder.tv_coupon_type);
        holder.tv_coupon_type.setImageBitmap(null);
      }

      holder.tv_coupon_limit.setText(couponBean.getBook_theme());
      holder.tv_coupon_desc.setText(couponBean.getTitle());
      holder.tv_coupon_desc.setVisibility(TextUtils.isEmpty(couponBean.getTitle()) ? View.GONE : View.VISIBLE);
      holder.tv_coupon_expire_time.setText(String.format("有效期：%s", ShiqiUtils.formatTime(couponBean.getExpire_time())));

      // The details text and its separator show only when the coupon has an explanation and its
      // flag is set. Otherwise both are hidden and the text is emptied, so a recycled row keeps no
      // old details.
      if (!TextUtils.isEmpty(couponBean.getExplain())) {
        holder.tv_coupon_details.setVisibility(couponBean.isShowDetails() ? View.VISIBLE : View.GONE);
        holder.line.setVisibility(couponBean.isShowDetails() ? View.VISIBLE : View.GONE);
        holder.tv_coupon_details.setText(couponBean.getExplain());
      } else {
        holder.tv_coupon_details.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        holder.tv_coupon_details.setText("");
      }

      // On the expired tab the expired mark replaces the toggle and the go-look text; INVISIBLE
      // rather than GONE keeps their space in the row.
      holder.ic_expired.setVisibility(currentTab == 3 ? View.VISIBLE : View.GONE);
      holder.layout_show_detail.setVisibility(currentTab != 3 ? View.VISIBLE : View.INVISIBLE);
      holder.tv_go_look.setVisibility(currentTab == 3 ? View.INVISIBLE : View.VISIBLE);
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.icon_coupon) AppCompatImageView icon_coupon;
      @BindView(R.id.tv_coupon_name) AppCompatTextView tv_coupon_name;
      @BindView(R.id.tv_coupon_desc) AppCompatTextView tv_coupon_desc;
      @BindView(R.id.tv_coupon_expire_time) AppCompatTextView tv_coupon_expire_time;
      @BindView(R.id.layout_show_detail) AutoLinearLayout layout_show_detail;
      @BindView(R.id.icon_arrow) AppCompatImageView icon_arrow;
      @BindView(R.id.tv_coupon_price) AppCompatTextView tv_coupon_price;
      @BindView(R.id.tv_coupon_type) AppCompatImageView tv_coupon_type;
      @BindView(R.id.tv_coupon_limit) AppCompatTextView tv_coupon_limit;
      @BindView(R.id.tv_go_look) AppCompatTextView tv_go_look;
      @BindView(R.id.line) View line;
      @BindView(R.id.tv_coupon_details) AppCompatTextView tv_coupon_details;
      @BindView(R.id.ic_expired) AppCompatImageView ic_expired;

      public DefaultViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields through the generated binding class for this holder.
        ButterKnife.bind(this, itemView);
      }
    }
  }

  @BindView(R.id.tv_unused) TextView tv_unused;

  @BindView(R.id.tv_used) TextView tv_used;

  @BindView(R.id.tv_expired) TextView tv_expired;

  @BindView(R.id.rv_content) LRecyclerView rv_content;

  @BindView(R.id.et_invite_code) EditText et_invite_code;

  @BindView(R.id.layout_balance) LinearLayout layout_balance;

  @BindView(R.id.iv_close) ImageView iv_close;

  @BindView(R.id.tv_balance_prompt) AppCompatTextView tv_balance_prompt;

  private DataAdapter adapter = null;

  private ArrayList<CouponBean> unusedCoupons = null;  //未使用
  private ArrayList<CouponBean> usedCoupons = null;    //已使用
  private ArrayList<CouponBean> expiredCoupons = null; //已过期

  /**
   * 控制tab显示，1未使用，2已使用，3已过期
   */
  private int currentTab = 1;

  @BindView(R.id.empty_view) AutoLinearLayout empty_view;

  /**
   * Overlay holding the dim background and the balance dialog; its GONE state is what clickRight2
   * treats as the dialog being closed.
   */
  @BindView(R.id.layout_half_translation) RelativeLayout layout_half_translation;
  @BindView(R.id.view_half_translation) View view_half_translation;
  @BindView(R.id.layout_dialog_balance) LinearLayout layout_dialog_balance;

  private int screenWidth;
  /**
   * Current x and y of the dialog, rewritten on every animation frame.
   */
  private float[] dialogPosition = new float[2];
  // 余额默认字体大小
  private int balanceTextSize = 20;
  /**
   * Balance string from the tag 12 load; updateBalanceView reformats it in place to two decimals.
   */
  private String balanceText;
  // 余额数字显示最大宽度
  private int maxBalanceWidth;
  // 余额数字之间间距
  private int smallMargin;
  // 余额数字大小
  private int digitSize;
  // 余额数字大小缩放比
  private double scale = 1;

  /**
   * Set by the balance button and cleared when that balance load finishes, so only a requested
   * balance load opens the dialog.
   */
  private boolean balanceRequested = false;

  /**
   * Acts only while the dialog is closed. The balance is read again first, and loadSuccess opens
   * the dialog; tag 12 succeeds only for a non-empty balance above zero.
   */
  @Override protected void clickRight2() {
    if (layout_half_translation.getVisibility() == View.GONE) {
      balanceRequested = true;
      LoadMgr.getInstance().load(this, this, true, 12);
    }
  }

  /**
   * Created on the UI thread, so the delayed digit updates posted to it run there.
   */
  private Handler handler = new Handler();

  /**
   * 更新余额显示
   */
  private void updateBalanceView() {
    // Rebuilds the balance row from scratch: the ¥ view first, then one rolling view per digit,
    // with the decimal point drawn as a small dot inside the previous digit's frame rather than as
    // a view of its own.
    layout_balance.removeAllViews();
    layout_balance.addView(priceSymbolView);
    // Reformats to exactly two decimals, e.g. "12.5" becomes "12.50".
    balanceText = new DecimalFormat("0.00").format(Double.valueOf(balanceText));
    Random random = new Random();
    // More than five digits, not counting the point, switches to shrunk digits; "1234.56" has six
    // digits and so is shrunk.
    boolean isSmall = balanceText.length() > (5 + (balanceText.contains(".") ? 1 : 0));
    if (isSmall) {
      // length counts the digits plus one for the ¥ view, and scale makes that many boxes and
      // their gaps fit maxBalanceWidth. Example at 3 px per dp with "1234.56": length 7, boxes 93
      // px, gaps 21 px, total 7*93+6*21=777, scale 768/777 ≈ 0.988.
      int length = balanceText.length() - (balanceText.contains(".") ? 1 : 0) + 1;
      scale = maxBalanceWidth * 1.0 / (digitSize * length + smallMargin * (length - 1));
      // The compound assignments cast back to int, so each size is truncated in place; 93 px times
      // 0.988 gives 91.
      smallMargin *= scale;
      digitSize *= scale;
      balanceTextSize *= scale;
      priceSymbolView.setTextSize(balanceTextSize);
      ViewGroup.LayoutParams layoutParams = priceSymbolView.getLayoutParams();
      layoutParams.width = layoutParams.height = digitSize;
      priceSymbolView.setLayoutParams(layoutParams);
    }

    char[] chars = balanceText.toCharArray();

    FrameLayout frameLayout = null;
    for (int i = 0; i < chars.length; i++) {
      // A point that follows a digit becomes a 2 dp dot at the bottom right of that digit's frame,
      // with its offsets scaled along with the digits.
      if (chars[i] == '.' && frameLayout != null) {
        View view = new View(this);
        view.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_real_solid_rounded_black_5dp));
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 2));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.rightMargin = (int) (DensityUtils.dp2px(this, 5) * scale);
        params.bottomMargin = (int) (DensityUtils.dp2px(this, 6) * scale);
        frameLayout.addView(view, params);
      } else {
        // Each digit view starts at "0" and is posted to roll to its real digit after a random
        // 100-299 ms delay, so the digits settle at different times.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_rolling_text, null);
        frameLayout = view.findViewById(R.id.layout_rolling_text);
        RollingTextView mCharsRollingTextView = view.findViewById(R.id.view_rolling_text);
        mCharsRollingTextView.setAnimationDuration(750l);
        mCharsRollingTextView.setCharStrategy(com.yy.mobile.rollingtextview.strategy.b_2.b());
        // Sets the character sequence the view scrolls through on its way from "0" to the target
        // digit.
        mCharsRollingTextView.addCharOrder("0123456789");
        mCharsRollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        mCharsRollingTextView.setText("0");
        if (isSmall) {
          ViewGroup.LayoutParams layoutParams = mCharsRollingTextView.getLayoutParams();
          layoutParams.width = layoutParams.height = digitSize;
          mCharsRollingTextView.setLayoutParams(layoutParams);
          mCharsRollingTextView.setTextSize(balanceTextSize);
        }
        // Copies the loop index for the lambda, which needs an effectively final variable.
        int finalI = i;
        handler.postDelayed(() -> mCharsRollingTextView.setText(String.valueOf(chars[finalI])),
            100 + random.nextInt(200));
        // -2 is WRAP_CONTENT for both sides; every digit, the first included, gets smallMargin on
        // its left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = smallMargin;
        layout_balance.addView(view, params);
      }
    }
  }

  /**
   * 弹窗显示动画
   */
  private void applyDialogAnimation(int[] endLocation, int[] from, RelativeLayout.LayoutParams layoutParams, int endWidth, int endHeight, ValueAnimator valueAnimator) {
    // v runs from 0 to 1 on open and from 1 to 0 on close. x moves from endLocation[0] plus the
    // horizontal distance to the button down to endLocation[0]; y moves linearly from the button
    // to endLocation[1]. Example: button x 900 and end x 200 give x 900 at v=0 and 550 at v=0.5.
    // Size and dim alpha grow with v.
    float v = (float) valueAnimator.getAnimatedValue();
    dialogPosition[0] = (1 - v) * Math.abs(from[0] - endLocation[0]) + endLocation[0];
    dialogPosition[1] = from[1] + v * (endLocation[1] - from[1]);
    layoutParams.width = (int) (endWidth * v);
    layoutParams.height = (int) (endHeight * v);
    layout_dialog_balance.setLayoutParams(layoutParams);
    layout_dialog_balance.setX(dialogPosition[0]);
    layout_dialog_balance.setY(dialogPosition[1]);
    view_half_translation.setAlpha(v);
  }

  /**
   * 开关弹窗
   *
   * @param show true显示弹窗，false隐藏弹窗
   */
  private void toggleBalanceDialog(boolean show) {
    // The animation starts at the balance button's position in the window.
    int[] from = new int[2];
    tv_right2.getLocationInWindow(from);
    int[] endLocation = new int[2];
    int endWidth = DensityUtils.dp2px(this, 308);
    int endHeight = DensityUtils.dp2px(this, 176);
    // Centers the 308 x 176 dp dialog horizontally; a 1080 px screen with a 924 px dialog gives x
    // 78. y is a fixed offset below the top bar's bottom edge.
    endLocation[0] = (screenWidth - endWidth) / 2;
    endLocation[1] = com.zhy.autolayout.d.b_2.i(210) + rl_top.getBottom();
    ValueAnimator valueAnimator = show ? ValueAnimator.ofFloat(0, 1):ValueAnimator.ofFloat(1, 0);
    valueAnimator.setDuration(300);
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.setRepeatCount(0);
    // This one LayoutParams object is changed on every frame and set again, which is what requests
    // each relayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_dialog_balance.getLayoutParams();

    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
        // On open, the overlay appears with zero alpha and a zero-size dialog before the first
        // frame, so nothing flashes at full size. In both directions the contents stay hidden
        // while the dialog resizes.
        if (show) {
          layout_half_translation.setVisibility(View.VISIBLE);
          view_half_translation.setAlpha(0);
          layoutParams.width = layoutParams.height = 0;
          layout_dialog_balance.setLayoutParams(layoutParams);
        }
        tv_balance_prompt.setVisibility(View.GONE);
        layout_balance.setVisibility(View.GONE);
        iv_close.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        if (show) {
          // The close button is placed a fixed offset below the dialog's final bottom edge, and
          // the digits start rolling only once the dialog has reached full size.
          iv_close.setY(layout_dialog_balance.getY() + layoutParams.height + com.zhy.autolayout.d.b_2.g(18));
          tv_balance_prompt.setVisibility(View.VISIBLE);
          layout_balance.setVisibility(View.VISIBLE);
          iv_close.setVisibility(View.VISIBLE);
          updateBalanceView();
        } else {
          // Setting the overlay to GONE when closing finishes is what lets clickRight2 open the
          // dialog again.
          layout_half_translation.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    valueAnimator.addUpdateListener(animator ->
        applyDialogAnimation(endLocation, from, layoutParams, endWidth, endHeight, animator));
    valueAnimator.start();
  }

  /**
   * Created once in initViews and added again at the front of layout_balance on each balance
   * update.
   */
  AppCompatTextView priceSymbolView;

  /**
   * Base sizes for the balance digits, converted from dp. onCreate calls this after initViews, and
   * the dialog opens only later, after a tap on the balance button.
   */
  private void initData() {
    // 余额数字显示最大宽度
    maxBalanceWidth = DensityUtils.dp2px(this, 256);
    // 余额数字之间间距
    smallMargin = DensityUtils.dp2px(this, 7);
    // 余额数字大小
    digitSize = DensityUtils.dp2px(this, 31);
  }

  /**
   * Applies one page to the list of the tab its tag belongs to, but only while that tab is still
   * shown; a page for a tab the user has left is dropped, along with its cursor. First-page and
   * refresh tags replace the list, and load-more tags append to it.
   */
  public void handleCouponResult(int requestTag, CouponAll coupon) {
    switch (requestTag) {
      case 1:
      case 4:
      case 7:
        if (currentTab == 1) {

          ArrayList<CouponBean> list = coupon.getList();
          // The returned cursor becomes the one the next load-more sends.
          nextStart = coupon.getNext_start();

          //清空当前列表所有数据（防止重新添加重复的数据）
          if (requestTag == 1 || requestTag == 4) {
            unusedCoupons.clear();
          }

          unusedCoupons.addAll(list);
          if (unusedCoupons == null || unusedCoupons.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
          } else {
            empty_view.setVisibility(View.GONE);
          }

          adapter.notifyDataSetChanged();
        }
        break;
      case 2:
      case 5:
      case 8:
        if (currentTab == 2) {

          ArrayList<CouponBean> list = coupon.getList();
          nextStart = coupon.getNext_start();

          //清空当前列表所有数据（防止重新添加重复的数据）
          if (requestTag == 2 || requestTag == 5) {
            usedCoupons.clear();
          }

          usedCoupons.addAll(list);
          if (usedCoupons == null || usedCoupons.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
          } else {
            empty_view.setVisibility(View.GONE);
          }

          adapter.notifyDataSetChanged();
        }
        break;
      case 3:
      case 6:
      case 9:
        if (currentTab == 3) {

          ArrayList<CouponBean> list = coupon.getList();
          nextStart = coupon.getNext_start();

          //清空当前列表所有数据（防止重新添加重复的数据）
          if (requestTag == 3 || requestTag == 6) {
            expiredCoupons.clear();
          }

          expiredCoupons.addAll(list);
          if (expiredCoupons == null || expiredCoupons.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
          } else {
            empty_view.setVisibility(View.GONE);
          }

          adapter.notifyDataSetChanged();
        }
        break;
    }
  }

  /**
   * Sets up the title bar's balance button, empty lists for the three tabs, and the adapter inside
   * LRecyclerViewAdapter with pull-to-refresh and load-more. It then starts the first unused-tab
   * load and a balance check. Needs the views already bound, so it runs after ButterKnife.bind.
   */
  public void initViews() {
    tv_right2.setVisibility(View.VISIBLE);
    tv_right2.setText("余额");
    tv_right2.setTextColor(getResources().getColor(R.color.color_333333));
    tv_right2.setTextSize(13);
    Drawable drawable = getResources().getDrawable(R.mipmap.ic_balance);
    tv_right2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    tv_right2.setCompoundDrawablePadding(12);
    tv_right2.setPadding(25, 0, 0, 0);

    currentTab = 1;

    setCenterText("我的卡券");

    // The lists must exist before the adapter counts rows or any load result arrives.
    unusedCoupons = new ArrayList<>();
    usedCoupons = new ArrayList<>();
    expiredCoupons = new ArrayList<>();

    adapter = new DataAdapter();

    priceSymbolView = new AppCompatTextView(this);
    // 31 dp matches the base digitSize, so the ¥ box lines up with the digit boxes until they are
    // scaled.
    priceSymbolView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(this, 31), DensityUtils.dp2px(this, 31)));
    priceSymbolView.setText("¥");
    priceSymbolView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
    priceSymbolView.setTextSize(20);
    priceSymbolView.setBackgroundColor(ContextCompat.getColor(this, cn.udesk.R.color.line));
    priceSymbolView.setGravity(Gravity.CENTER);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    rv_content.setHasFixedSize(true);
    rv_content.setLayoutManager(layoutManager);

    LRecyclerViewAdapter lRecyclerAdapter = new LRecyclerViewAdapter(this, adapter);

    rv_content.setAdapter(lRecyclerAdapter);

    rv_content.setPullRefreshEnabled(true);
    rv_content.setLoadMoreEnabled(true);
    rv_content.setLScrollListener(new LRecyclerViewScrllLisnter() {
      // Pull-to-refresh maps the tab to tag 4-6 and resets the cursor, so the first page is
      // fetched and replaces the list.
      @Override public void onRefresh() {
        if (currentTab == 1) {
          requestTag = 4;
        } else if (currentTab == 2) {
          requestTag = 5;
        } else if (currentTab == 3) {
          requestTag = 6;
        }
        nextStart = null;
        LoadMgr.getInstance().load(MyCouponsActivity.this, MyCouponsActivity.this, true, requestTag);
      }

      // Load-more maps the tab to tag 7-9 and keeps nextStart, so the page after the last one
      // received is appended.
      @Override public void onLoadMore() {
        if (currentTab == 1) {
          requestTag = 7;
        } else if (currentTab == 2) {
          requestTag = 8;
        } else if (currentTab == 3) {
          requestTag = 9;
        }
        LoadMgr.getInstance().load(MyCouponsActivity.this, MyCouponsActivity.this, true, requestTag);
      }

      @Override public void onScrollUp() {
        Logger.error("测试", "test up");
      }

      @Override public void onScrollDown() {
        Logger.error("测试", "test down");
      }

      @Override public void onScrolled(int distanceX, int distanceY) {
      }

      @Override public void onScrollStateChanged(int state) {

        if (state == RecyclerView.SCROLL_STATE_IDLE) {

          adapter.notifyDataSetChanged();

        }

      }
    });

    lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {

        ArrayList<CouponBean> currentData = null;

        if (currentTab == 1) {
          currentData = unusedCoupons;
        } else if (currentTab == 2) {
          currentData = usedCoupons;
        } else if (currentTab == 3) {
          currentData = expiredCoupons;
        }

        // The bounds check skips positions outside the current tab's list.
        if (null != currentData && currentData.size() > 0 && position < currentData.size()) {
          String url = currentData.get(position).getHref();
          String statiistics = currentData.get(position).getStatistics();
          if (!StringUtils.isEmpty(url)) ShiqiUtils.openUrl(url);
          // Reset on each click so a previous item's statistics URL is not sent again; tag 13
          // reads the new value.
          statisticsUrl = null;
          if (!StringUtils.isEmpty(statiistics)) {
            statisticsUrl = statiistics;
            LoadMgr.getInstance().load(MyCouponsActivity.this, 13);
          }
        }
      }

      @Override public void onItemLongClick(View view, int position) {

      }
    });
    // The lists were just created, so the empty view shows until the first page arrives.
    if (unusedCoupons == null || unusedCoupons.size() == 0) {
      empty_view.setVisibility(View.VISIBLE);
    } else {
      empty_view.setVisibility(View.GONE);
    }
    requestTag = 1;

    LoadMgr.getInstance().load(this, this, true, requestTag);
    // This balance load only shows or hides the balance button, because balanceRequested is still
    // false.
    LoadMgr.getInstance().load(this, this, true, 12);
  }

  @Override public void loadFail(LoadBean loadBean) {
    // Redemption failure shows the server's message if it has one.
    if (loadBean.tag == 11) {
      Object o = loadBean.t;
      if (o instanceof RequestStatus) {
        RequestStatus status = (RequestStatus) o;
        if (!StringUtils.isEmpty(status.err_msg)) {
          StyledToast.setStyle(15, R.color.color_ff333333, R.drawable.shape_toast_bg);
          StyledToast.showToast(MyCouponsActivity.this, status.err_msg);
        }
      }
    } else if (loadBean.tag >= 1 && loadBean.tag <= 9) {
      rv_content.refreshComplete();
      // loading stores the getCoupons result as t for tags 1-9, so this cast holds.
      BaseBean baseBean = (BaseBean) loadBean.t;
      ToastUtils.showToast(this, baseBean.err_msg);
    } else if (loadBean.tag == 12) {
      // A failed balance load hides the button and drops any pending request to open the dialog.
      balanceRequested = false;
      tv_right2.setVisibility(View.GONE);
    }
  }

  @Override public void loadSuccess(LoadBean loadBean) {
    // After a redemption the code field is cleared, the unused tab is selected, and that tab is
    // reloaded from the first page with tag 4; the balance is also read again.
    if (loadBean.tag == 11) {
      StyledToast.setStyle(15, R.color.color_ff333333, R.drawable.shape_toast_bg);
      StyledToast.showToast(MyCouponsActivity.this, "恭喜您，兑换成功啦！");
      et_invite_code.setText("");
      tv_unused.performClick();
      // Reset after performClick, because the tab click handler restores the tab's saved cursor
      // and tag 4 must start from the first page.
      nextStart = null;
      LoadMgr.getInstance().load(this, this, true, 4);
      LoadMgr.getInstance().load(this, this, true, 12);
    } else if (loadBean.tag >= 1 && loadBean.tag <= 9) {
      rv_content.refreshComplete();
      CouponAll coupon = (CouponAll) loadBean.t;
      handleCouponResult(loadBean.tag, coupon);
    } else if (loadBean.tag == 12) {
      tv_right2.setVisibility(View.VISIBLE);
      // Only a load started by the balance button opens the dialog; the loads from initViews and
      // after a redemption just show the button.
      if (balanceRequested) {
        balanceRequested = false;
        toggleBalanceDialog(true);
      }
    }
  }

  /**
   * Code read from the input when convert is tapped; loading sends it for tag 11.
   */
  String inviteCode;

  @Override public void loadPre(int tag) {

  }

  /**
   * Set by an item click just before a tag 13 load.
   */
  String statisticsUrl = null;

  /**
   * Performs the request for one tag and reports it in a LoadBean; for any tag with no branch
   * here, the bean holds only the tag. Coupon tags map in groups of three to type 1 unused, 2 used
   * and 3 expired, and ask for 10 coupons per page.
   */
  @Override public LoadBean loading(int loadTag) {
    LoadBean loadBean = new LoadBean();
    loadBean.tag = loadTag;

    if (loadTag == 11) {
      AppRepository repository = new AppRepository(this);
      RequestStatus requestStatus = repository.convertInviteCode(inviteCode);
      loadBean.isSucc = requestStatus.isSuccess;
      loadBean.t = requestStatus;
    } else if (loadTag >= 1 && loadTag <= 9) {
      int type = 0;
      switch (loadTag) {
        case 1:
        case 4:
        case 7:
          type = 1;
          break;
        case 2:
        case 5:
        case 8:
          type = 2;
          break;
        case 3:
        case 6:
        case 9:
          type = 3;
          break;
      }
      BookModle bookModle = new BookModle(this);
      // Sends the current nextStart, where null asks for the first page.
      BaseBean coupon = bookModle.getCoupons(type, nextStart, 10);

      if (coupon.err_code == 0) loadBean.isSucc = true;
      else if (coupon.err_code == 404 || coupon.err_code == 500) {
        coupon.err_msg = "获取失败";
        loadBean.isSucc = false;
      } else {
        loadBean.isSucc = false;
      }
      loadBean.t = coupon;
    } else if (loadTag == 12) {
      AppRepository repository = new AppRepository(this);
      balanceText = repository.getAccountBalance();
      // Success needs a non-empty balance above zero; for example, "0.00" fails, which hides the
      // balance button.
      loadBean.isSucc = !TextUtils.isEmpty(balanceText) && Double.valueOf(balanceText) > 0;
    } else if (loadTag == 13) {
      // Sends the stored statistics URL when one is set.
      if (!StringUtils.isEmpty(statisticsUrl)) {
        ViewData viewData = new ViewData(this);
        viewData.getUrl(statisticsUrl);
      }
    } else if (loadTag == 14) {
      ApiClient shiqiApi = ApiClient.getInstance(this);
      // Reports the redeem button click; started together with tag 11 from the confirm dialog.
      shiqiApi.reportCardShareStat("purch_member", "click_button", "vip_code");
    }

    return loadBean;
  }

  /**
   * The tab cases fetch from the first page only when that tab's list is empty. Otherwise the
   * cached list and its cursor are restored.
   */
  @OnClick({R.id.tv_unused, R.id.tv_used, R.id.tv_expired, R.id.tvc_convert, R.id.iv_close}) public void onClickBtn(
      View view) {
    switch (view.getId()) {
      case R.id.tv_unused:
        // Saved under the outgoing tab's index before currentTab changes.
        tabNextStart[currentTab] = nextStart;
        currentTab = 1;
        nextStart = unusedCoupons == null || unusedCoupons.size() == 0 ? null : tabNextStart[1];
        tv_unused.setTextColor(getResources().getColor(R.color.my_coupon_tv_selected));
        tv_used.setTextColor(getResources().getColor(R.color.my_coupon_tv_unselect));
        tv_expired.setTextColor(getResources().getColor(R.color.my_coupon_tv_unselect));
        if (unusedCoupons == null || unusedCoupons.size() == 0) {
          empty_view.setVisibility(View.VISIBLE);
          requestTag = 1;
          LoadMgr.getInstance().load(this, this, true, requestTag);
        } else {
          empty_view.setVisibility(View.GONE);
        }

        // On this notify the adapter re-reads the list for the new tab.
        adapter.notifyDataSetChanged();
        break;

      case R.id.tv_used:
        tabNextStart[currentTab] = nextStart;
        currentTab = 2;
        nextStart = usedCoupons == null || usedCoupons.size() == 0 ? null : tabNextStart[2];
        tv_unused.setTextColor(getResources().getColor(R.color.my_coupon_tv_unselect));
        tv_used.setTextColor(getResources().getColor(R.color.my_coupon_tv_selected));
        tv_expired.setTextColor(getResources().getColor(R.color.my_coupon_tv_unselect));
        if (usedCoupons == null || usedCoupons.size() == 0) {
          empty_view.setVisibility(View.VISIBLE);
          requestTag = 2;
          LoadMgr.getInstance().load(this, this, true, requestTag);
        } else {
          empty_view.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        break;

      case R.id.tv_expired:
        tabNextStart[currentTab] = nextStart;
        currentTab = 3;
        nextStart = expiredCoupons == null || expiredCoupons.size() == 0 ? null : tabNextStart[3];
        tv_unused.setTextColor(getResources().getColor(R.color.my_coupon_tv_unselect));
        tv_used.setTextColor(getResources().getColor(R.color.my_coupon_tv_unselect));
        tv_expired.setTextColor(getResources().getColor(R.color.my_coupon_tv_selected));

        if (expiredCoupons == null || expiredCoupons.size() == 0) {
          empty_view.setVisibility(View.VISIBLE);
          requestTag = 3;
          LoadMgr.getInstance().load(this, this, true, requestTag);
        } else {
          empty_view.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        break;
      case R.id.tvc_convert:
        // Kept in inviteCode for loading to send with tag 11.
        inviteCode = et_invite_code.getText().toString();
        if (StringUtils.isEmpty(inviteCode)) {
          ToastUtils.showToast(MyCouponsActivity.this, "请入邀请码");
          break;
        }
        // Redemption goes ahead only after the user confirms in this dialog.
        final ConfirmDialog dialog = new ConfirmDialog(this, "", "该兑换码一经兑换，不予退还！", "兑换", "不兑换", R.color.color_DEBC8B);
        dialog.setIcon(R.mipmap.sanjiao_alert);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
          @Override
          public void onConfirm() {
            LoadMgr.getInstance().load(MyCouponsActivity.this, MyCouponsActivity.this, true, 11);
            LoadMgr.getInstance().load(MyCouponsActivity.this, 14);
          }

          @Override
          public void onCancel() {
            dialog.dismiss();
          }
        });
        dialog.show();
        break;
      case R.id.iv_close:
        // Plays the dialog animation in reverse; its end hides the overlay.
        toggleBalanceDialog(false);
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().addActivity(MyCouponsActivity.this);
    addContentView(R.layout.activity_my_coupons);
    ButterKnife.bind(this);
    // initViews and initData run after binding, and screenWidth is set last; row binding and the
    // balance dialog both use it.
    initViews();
    initData();
    screenWidth = DensityUtils.getScreenWidth(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ActivityStack.getInstance().removeActivity(MyCouponsActivity.this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    // Regaining focus rebinds every row of the current tab.
    if (hasFocus) {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }
}
