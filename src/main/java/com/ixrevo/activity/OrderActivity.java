/*
 * Shows the signed-in user's order list and handles the actions on each order. onText takes the
 * order-list response and keeps it twice: as a raw JSONArray (ordersJson) and as a Gson bean
 * (orderList). The adapter and the click handlers read both by the same position. Row buttons
 * first copy the tapped order's id and books into activity fields, then open another screen or
 * start a LoadMgr job. The job's tag selects the work in loading and the handling in loadSuccess
 * and loadFail: 1 is a refund, 2 is an address change and 3 is the coupon count. Per-row countdown
 * timers are tracked in the adapter and cancelled in onDestroy.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.CouponAll;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.OrderListBean;
import com.ixrevo.bean.OrderStatus;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.impl.OrderModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.ConfirmPopup;
import com.ixrevo.view.TextActionCallback;
import com.way.pattern.ActivityStack;
import com.squareup.picasso.Picasso;

import app.config.Config;
import app.config.Constants;
import app.ui.presenter.BookPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseAppCompatActivity implements TextActionCallback, LoadMgr.LoadListener{

	ListView listView;

	/**
	 * Raw "orders" array from the last successful response. getCount and row binding read it, and
	 * it must stay index-aligned with orderList, because both are replaced together in onText.
	 */
	JSONArray ordersJson;

	BookPresenter orderController;
	TextView emptyPrompt;

	// 接口要用到的参数
	String orderId;// 订单ID
	String addressId;

	/**
	 * Books array of the order whose row button was tapped last; onActivityResult copies it into
	 * the address-change request.
	 */
	JSONArray books;

	/**
	 * Built in onActivityResult and read by loading when tag 2 runs.
	 */
	String addressRequestJson;// 变更地址请求传参

	private OrderListAdapter adapter;
	/**
	 * getView reads goods_type from this bean by row position, and item and logistics clicks take
	 * order ids from it.
	 */
	private OrderListBean orderList;// 自己的GSON

	@BindView(R.id.arl_prompt)
	RelativeLayout arl_prompt;
	@BindView(R.id.tv_close)
	TextView tv_close;
    @BindView(R.id.tv_unused_card)
    TextView tv_unused_card;

	/**
	 * Always two decimals, e.g. 15.5 becomes "15.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * Blank list header as tall as the coupon banner, so the banner doesn't cover the first order;
	 * clickBtn removes it when the banner is closed.
	 */
	View headerView;

	/**
	 * 重启订单页面 通过Activity栈关闭Activity,然后再开一个新的订单页面
	 *
	 * @param mContext
	 */
	public static void restartOrderPage(Context mContext) {
		// The application context must be a ShiQiAppclication, otherwise this cast throws
		// ClassCastException. Every instance registered under the name is finished before the new
		// one starts.
		List<Activity> activities = ((ShiQiAppclication) mContext.getApplicationContext()).getActivities("OrderActivity");
		if (activities != null && activities.size() != 0) {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		}
		mContext.startActivity(new Intent(mContext, OrderActivity.class));
	}

	private void addHeaderPlaceholder() {
		// arl_prompt.getHeight() is 0 until the banner has been laid out, which is why loadSuccess
		// posts this call to the banner instead of calling it directly.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, arl_prompt.getHeight());

		headerView = new View(this);
		headerView.setLayoutParams(params);

		// Adding a header shifts every adapter position by one, which openOrderDetail undoes.
		listView.addHeaderView(headerView);
	}

	private void openDraftsAndFinish(View v) {
		startActivity(new Intent(this, MyWorksDraftActivity.class));
		finish();
	}

	private void openOrderDetail(AdapterView<?> parent, View view, int position, long id) {
		List<OrderListBean.OrdersEntity> orders = orderList.getOrders();
		// Positions count header rows. With the banner placeholder present, a tap on the first
		// order gives position 1 and index 0; a tap on the header gives -1 and is ignored by the
		// bounds check.
		int index = position - listView.getHeaderViewsCount();
		if(orders != null && index >=0  && index < orders.size()) {
			OrderDetailsActivity.start(this, orders.get(index).getId()+"");
		}
	}

	@Override
	public void onText(String text) {
	
		// Config.unsetValue is handled the same as an empty response: only the empty prompt is
		// shown.
		if (TextUtils.isEmpty(text) || Config.unsetValue.equals(text)) {
			emptyPrompt.setVisibility(View.VISIBLE);
		} else {
			try {
				RequestStatus requestStatus = new RequestStatus();
				// The body is parsed for orders only when the status part reports success.
				requestStatus.paraseJson(text);
				if (requestStatus.isSuccess) {
					// The same text is parsed twice, into the JSONArray and the Gson bean, so both
					// views hold the same orders in the same order.
					ordersJson = new JSONObject(text).optJSONArray("orders");
					orderList = new Gson().fromJson(text, OrderListBean.class);
					if (ordersJson != null) {
						if (ordersJson.length() > 0) {
							emptyPrompt.setVisibility(View.GONE);

							// The adapter is attached here once there are orders; later reloads
							// reach it through notifyDataSetChanged below.
							listView.setAdapter(adapter);
						} else {

							emptyPrompt.setVisibility(View.VISIBLE);
						}
					}
					// Runs for every successful response. An empty or missing "orders" array makes
					// getCount return 0, so rows already on screen are cleared.
					adapter.notifyDataSetChanged();

				} else {
					// Only err_code 1002 gets a network toast; every other failure just shows the
					// empty prompt.
					if(requestStatus.err_code == 1002){
						ToastUtils.showToast(this,"网络异常！");
					}
					emptyPrompt.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				emptyPrompt.setVisibility(View.VISIBLE);
				
			}

		}

	}

	/**
	 * Row count comes from ordersJson. getItem and getItemId return fixed placeholders, and clicks
	 * find their order through orderList or ButtonClickListener instead.
	 */
	class OrderListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ordersJson == null ? 0 : ordersJson.length();
		}

		@Override
		@SuppressLint({"InflateParams", "DefaultLocale", "SetTextI18n"})
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when there is none to recycle; its views are looked
			// up once and cached in a ViewHolder tag.
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(R.layout.order_item_one, null);
				holder = new ViewHolder();
				holder.bookName = (TextView) convertView.findViewById(R.id.tv_bookName);
				holder.count = (TextView) convertView.findViewById(R.id.tv_cout);
				holder.money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.description = (TextView) convertView.findViewById(R.id.tv_description);
				holder.status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.modifyAddrButton = (TextView) convertView.findViewById(R.id.tv_modify_addr);
				holder.cancelOrderButton = (TextView) convertView.findViewById(R.id.tv_cancle_order);
				holder.lookLogisticsButton = (TextView) convertView.findViewById(R.id.tv_look_wuliu);
				holder.toPayButton = (TextView) convertView.findViewById(R.id.tv_topay);
				holder.bookImage = (ImageView) convertView.findViewById(R.id.iv_book);
				holder.pdfImage = (ImageView) convertView.findViewById(R.id.iv_book_pdf);
				holder.downloadButton = (TextView) convertView.findViewById(R.id.tv_download);
				holder.bookInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_book_info);
				holder.countDownText = (TextView) convertView.findViewById(R.id.tv_order_time_count_down);
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.order_item_one_root_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder viewHolder = holder;
			// A recycled row may still own the timer of the order it showed before. It is
			// cancelled and dropped from timers before rebinding, so an old countdown can't write
			// into this row or hide it.
			if (holder.timer != null) {
				holder.timer.cancel();
				timers.remove(holder.timer);
				holder.timer = null;
			}
			// Restores rows that an earlier timer's onFinish hid.
			holder.rootLayout.setVisibility(View.VISIBLE);

			// New listeners are made on every bind so they capture this row's current position.
			holder.status.setOnClickListener(new ButtonClickListener(position));
			holder.modifyAddrButton.setOnClickListener(new ButtonClickListener(position));
			holder.cancelOrderButton.setOnClickListener(new ButtonClickListener(position));
			holder.toPayButton.setOnClickListener(new ButtonClickListener(position));
			holder.downloadButton.setOnClickListener(new ButtonClickListener(position));
			holder.lookLogisticsButton.setOnClickListener(new ButtonClickListener(position));

			// goods_type 2 marks the PDF, download-only orders: their rows hide price, cover,
			// quantity and address and can show a download button.
			int goodsType = orderList.getOrders().get(position).goods_type;

			// If the entry is not a JSON object, only the goods-type block at the end of this
			// method runs.
			JSONObject order = ordersJson.optJSONObject(position);
			if (order != null) {
				String status = order.optString("status");
				long expireTime = order.optLong("expire_time");
				String look_express = order.optString("look_express");

				JSONArray books = order.optJSONArray("books");

				JSONObject address = order.optJSONObject("address");

				String price = order.optString("price");

				holder.status.setText(String.format("状态: %s", status));
				if ("1".equalsIgnoreCase(look_express)) {
					holder.lookLogisticsButton.setVisibility(View.VISIBLE);
				} else {
					holder.lookLogisticsButton.setVisibility(View.GONE);
				}

				// Status decides the logistics button: printing shows the shipping reminder,
				// finished or in logistics shows view logistics, and PDF orders or any other
				// status hide it.
				if (OrderStatus.PRINTING == OrderStatus.getValue(status) && 2 != goodsType) {
					holder.lookLogisticsButton.setText("提醒发货");
					holder.lookLogisticsButton.setVisibility(View.VISIBLE);
				} else if (OrderStatus.FINISH == OrderStatus.getValue(status) && 2 != goodsType) {
					holder.lookLogisticsButton.setText("查看物流");
					holder.lookLogisticsButton.setVisibility(View.VISIBLE);
				} else if (OrderStatus.LOGISTICS == OrderStatus.getValue(status) && 2 != goodsType) {
					holder.lookLogisticsButton.setText("查看物流");
					holder.lookLogisticsButton.setVisibility(View.VISIBLE);
				} else {
					holder.lookLogisticsButton.setVisibility(View.GONE);
				}

				// Only unpaid orders with a nonzero expire_time get a countdown, and it treats
				// expire_time as seconds left: 900 gives 900000 ms, ticking once a second. This
				// check compares the raw status text, while the others go through
				// OrderStatus.getValue.
				if (expireTime != 0 && "等待付款".equals(status)) {
					holder.countDownText.setVisibility(View.VISIBLE);
					countDownTimer = new CountDownTimer(expireTime * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// Ticks that arrive while the activity is finishing skip the UI
							// update.
							if (!isFinishing()) {
								// Splits the remaining milliseconds into parts, e.g. 125000 ms
								// gives day 0, hour 0, min 2, second 5.
								long day = millisUntilFinished / (1000 * 60 * 60 * 24);
								long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
								long min = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
								long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;

								Spanned spannedText = Html.fromHtml("距离订单关闭还有<strong><font color=#ff0000> " + min + "分钟"+second+"秒" + "</font></strong>  ,请尽快支付");
								viewHolder.countDownText.setText(spannedText);
							}

						}

						@Override
						public void onFinish() {
							// When the time runs out the whole row is hidden; it stays hidden
							// until the view is bound again.
							viewHolder.rootLayout.setVisibility(View.GONE);
						}
					}.start();
					// Kept on the holder so a rebind can cancel it, and in timers so onDestroy can
					// cancel it.
					viewHolder.timer = countDownTimer;
					timers.add(countDownTimer);
				} else {
					holder.countDownText.setVisibility(View.GONE);
				}

				// Unpaid orders show only cancel and pay. Every other status shows the status
				// line, a refund button while waiting to print, and a download button for finished
				// PDF orders.
				if (OrderStatus.WAITPAY == OrderStatus.getValue(status)) {
					holder.status.setVisibility(View.GONE);
					holder.modifyAddrButton.setVisibility(View.GONE);
					holder.cancelOrderButton.setVisibility(View.VISIBLE);
					holder.cancelOrderButton.setText("取消订单");
					holder.toPayButton.setVisibility(View.VISIBLE);
					holder.downloadButton.setVisibility(View.GONE);
				} else {
					holder.status.setVisibility(View.VISIBLE);
					holder.modifyAddrButton.setVisibility(View.GONE);
					holder.toPayButton.setVisibility(View.GONE);
					if (OrderStatus.WAITINGPRINT == OrderStatus.getValue(status)) {
						holder.cancelOrderButton.setVisibility(View.VISIBLE);
						holder.cancelOrderButton.setText("申请退款");
					} else {
						holder.cancelOrderButton.setVisibility(View.GONE);
					}

					if (OrderStatus.FINISH == OrderStatus.getValue(status) && 2 == goodsType) {
						holder.downloadButton.setVisibility(View.VISIBLE);
					} else {
						holder.downloadButton.setVisibility(View.GONE);
					}

				}
				// The first book supplies the title and cover. With more than one book and a
				// non-empty title, " 等多本书" is appended.
				if (books != null && books.length() > 0) {// 作品

					String bookThumbnail;
					try {
						JSONObject book = books.getJSONObject(0);
						String bookName = book.optString("title");
						bookThumbnail = book.optString("thumbnail");

						if (books.length() > 1 && !StringUtils.isEmpty(bookName)) {
							holder.bookName.setText(String.format("%s  等多本书", bookName));
						} else {
							holder.bookName.setText(bookName);
						}

						// count sums every entry's amount, and allPrice sums every entry's price
						// field; e.g. prices "10" and "5.5" give 15.5, shown as "¥15.50". The
						// summary line shows the order's own price field.
						double allPrice = 0;
						int count = 0;
						if (2 == goodsType) {
							holder.money.setVisibility(View.GONE);
							holder.bookImage.setVisibility(View.GONE);
							holder.pdfImage.setVisibility(View.VISIBLE);

						} else {
							holder.money.setVisibility(View.VISIBLE);
							holder.bookImage.setVisibility(View.VISIBLE);
							holder.pdfImage.setVisibility(View.GONE);

							// If the thumbnail is empty, a fixed address is used, so Picasso
							// always gets a non-empty string to load.
							if (!TextUtils.isEmpty(bookThumbnail)) {
								bookThumbnail = bookThumbnail.replaceAll("/", "/");
							}
							if (TextUtils.isEmpty(bookThumbnail)) {
								bookThumbnail = "http://www.publisher.example";
							}
							if (!TextUtils.isEmpty(bookThumbnail)) {
								// Items whose title contains this text get a padded, framed
								// background behind the cover.
								if (bookName.contains("橡木摆台")) {
									holder.bookImage.setPadding(6, 6, 6, 6);
									Drawable drawable = getApplicationContext().getDrawable(R.drawable.shape_decor_bg);
									holder.bookImage.setBackgroundDrawable(drawable);
								}

								// The cover loads asynchronously; R.drawable.kongshu_03 is shown
								// if the load fails.
								Picasso.with(getApplicationContext()).load(bookThumbnail).error(R.drawable.kongshu_03)
										.into(holder.bookImage);

							}
						}
						for (int i = 0; i < books.length(); i++) {
							JSONObject orderedBook = books.getJSONObject(i);
							String number = orderedBook.optString("amount");
							// An empty amount counts as 0.
							if (StringUtils.isEmpty(number)) {
								number = "0";
							}
							count = count + Integer.parseInt(number);
							try {
								double singlePrice = Double.parseDouble(orderedBook.optString("price"));
								allPrice += singlePrice;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						holder.count.setText(String.format("x%d", count));
						if (2 == goodsType) {
							holder.count.setVisibility(View.GONE);
							holder.description.setText(String.format("共下载%d本作品  合计 : ¥%s", count, price));
						} else {
							holder.money.setText(String.format("¥%s", priceFormat.format(allPrice)));
							holder.description.setText(String.format("共%d件作品  合计 : ¥%s", count, price));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// For a JSON null, org.json's optString returns the text "null", so each part is
				// blanked before the address is formatted.
				if (address != null) {
					String name = address.optString("name");

					String country = address.optString("country");
					if ("null".equals(country)) {
						country = "";
					}
					String province = address.optString("province");
					if ("null".equals(province)) {
						province = "";
					}
					String city = address.optString("city");
					if ("null".equals(city)) {
						city = "";
					}
					String district = address.optString("district");
					if ("null".equals(district)) {
						district = "";
					}
					String detailAddr = address.optString("detail_addr");
					if ("null".equals(detailAddr)) {
						detailAddr = "";
					}

					holder.name.setText(String.format("收货人：%s", name));

					// With no detail address, the line is composed from country, province, city
					// and district; otherwise the detail address is shown alone.
					if ("".equals(detailAddr)) {
						holder.address.setText(String.format("地址 : %s", ShiqiUtils.formatAddress(country, province, city, district, detailAddr)));
					} else {
						holder.address.setText(String.format("地址 : %s", detailAddr));
					}
				}
			}
			// Runs even when the order entry was missing: PDF rows replace the receiver line with
			// the file format and hide the address.
			if (2 == goodsType) {
				holder.name.setText("格式：PDF格式");
				holder.address.setVisibility(View.GONE);
			} else {
				holder.address.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Besides the cached views, it holds the countdown currently running for the row, so a
		 * recycled view can stop it.
		 */
		class ViewHolder {
			TextView bookName;
			TextView count;
			TextView money;
			// 送书的信息
			TextView name;
			TextView address;
			TextView description;

			TextView status;
			TextView modifyAddrButton, cancelOrderButton, lookLogisticsButton, toPayButton;
			TextView downloadButton;

			ImageView bookImage;
			ImageView pdfImage;
			LinearLayout bookInfoLayout;

			TextView countDownText;

			LinearLayout rootLayout;

			CountDownTimer timer;
		}

		public CountDownTimer countDownTimer;

		/**
		 * Timers are removed when their recycled row is rebound.
		 */
		private final List<CountDownTimer> timers = new ArrayList<>();

		/**
		 * Captures the position at bind time. onClick re-reads that order from ordersJson and sets
		 * the orderId and books fields, which the refund job and onActivityResult later read.
		 */
		class ButtonClickListener implements View.OnClickListener {

			int position;

			ButtonClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				JSONObject order = ordersJson.optJSONObject(this.position);
				final String id = order.optString("id");
				final String status = order.optString("status");
				String goods_type = order.optString("goods_type");
				orderId = id;
				try {
					books = order.optJSONArray("books");

				} catch (Exception e) {

				}
				switch (v.getId()) {
				case R.id.tv_download:
					Intent intent = new Intent(OrderActivity.this, DownloadListActivity.class);
					intent.putExtra("order_id", orderId);
					startActivity(intent);
					break;
				case R.id.tv_modify_addr:

					// onActivityResult builds its request from the orderId and books fields set
					// above.
					startActivityForResult(new Intent(OrderActivity.this, ShoppingAddressActivity.class), position);
					break;
				case R.id.tv_cancle_order:
					String title;
					// Orders waiting to print confirm a refund request; all others confirm a
					// cancellation.
					if (OrderStatus.WAITINGPRINT == OrderStatus.getValue(status)) {
						title = "确定申请吗?";
					} else {
						title = "确定取消订单吗?";
					}
					final ConfirmDialog confirmDialog = new ConfirmDialog(OrderActivity.this, "提示", title, "是", "否");
					confirmDialog.show();
					confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

						@Override
						public void onNegative() {
							confirmDialog.dismiss();
						}

						@Override
						public void onPositive() {
							confirmDialog.dismiss();
							// A refund runs LoadMgr tag 1, which calls getOrderStatus in loading;
							// a cancellation goes through the presenter with this order's id.
							if (OrderStatus.WAITINGPRINT == OrderStatus.getValue(status)) {
								LoadMgr.getInstance().load(OrderActivity.this,OrderActivity.this,true,1);
								
							} else {
								orderController.requestBook(id);
							}

						}
					});

					break;
				case R.id.tv_topay:
					intent = new Intent(OrderActivity.this, PayActivity.class);
					intent.putExtra("order_id", orderId);
					// Only goods types "1" and "2" set a PurchaseType extra; any other value opens
					// PayActivity without one.
					if ("1".equals(goods_type)) {// PDF是2
						intent.putExtra("PurchaseType", Constants.Levels.levelOne);
					} else if ("2".equals(goods_type)) {
						intent.putExtra("PurchaseType", Constants.Levels.levelTwo);
					}
					startActivity(intent);
					break;
				case R.id.tv_look_wuliu:
					// A printing order shows an informational popup; finished or shipping orders
					// open the detail page, with the id taken from orderList at the same position.
					if (OrderStatus.PRINTING == OrderStatus.getValue(status)) {
						final ConfirmPopup popup = new ConfirmPopup(OrderActivity.this, "您的作品正在印制中啦， 印制完成墨干后，就会发货哒~", id, "知道了", "知道了");
						popup.show();
						popup.setListener(new ConfirmPopup.OnConfirmListener() {
							@Override
							public void onConfirm() {
								popup.dismiss();
							}
						});
					} else if (OrderStatus.FINISH == OrderStatus.getValue(status) || OrderStatus.LOGISTICS == OrderStatus.getValue(status)) {
						OrderDetailsActivity.start(OrderActivity.this, orderList.getOrders().get(position).getId()+"");
					}
					break;
				default:
					break;
				}

			}
		}
	}

	@OnClick({R.id.tv_close,R.id.arl_prompt})
	public void clickBtn(View v) {
	    // Closing the banner also removes its header placeholder, so no blank gap stays above the
	    // list; tapping the banner opens the coupon list.
	    if (v.getId() == R.id.tv_close){
            arl_prompt.setVisibility(View.GONE);
            listView.removeHeaderView(headerView);
        }else if (v.getId() == R.id.arl_prompt) {
            Intent in = new Intent(this,MyCouponsActivity.class);
            ShiqiUtils.openActivity(this,in);
        }

	}

	@Override
	public void clickRight() {

	}

	@Override
	protected void clickLeft() {
		// Closes the purchase-flow screens, returns to MainActivity through backToActivity or
		// launches a new one when that returns false, then finishes; onBackPressed repeats these
		// same steps.
		ActivityStack.getInstance().finishActivity(BookReadActivity.class);
		ActivityStack.getInstance().finishActivity(ShoppingCartActivity.class);
		ActivityStack.getInstance().finishActivity(FirstPayInfoActivity.class);
		ActivityStack.getInstance().finishActivity(PayActivity.class);
		if (!ShiqiUtils.backToActivity(this, MainActivity.class, 3)) {
			Intent intent = new Intent(this, MainActivity.class);
			ShiqiUtils.launchActivity(this, intent, false);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The chosen address comes from the "addr" extra and is sent
		// with the saved orderId and books as a tag 2 job.
		if (resultCode == RESULT_OK) {
			AddressListBean.UserAddrsEntity address = (AddressListBean.UserAddrsEntity) data.getParcelableExtra("addr");
			this.addressId = address.getId();

			try {
				JSONObject request = new JSONObject();
				request.put("order_id", orderId);
				request.put("user_addr_id", addressId);
				request.put("books", this.books);
				addressRequestJson = request.toString();
				LoadMgr.getInstance().load(this, 2);
			} catch (Exception e) {

			}

		}
	}

	@Override
	public void onBackPressed() {
		ActivityStack.getInstance().finishActivity(BookReadActivity.class);
		ActivityStack.getInstance().finishActivity(ShoppingCartActivity.class);
		ActivityStack.getInstance().finishActivity(FirstPayInfoActivity.class);
		ActivityStack.getInstance().finishActivity(PayActivity.class);
		if (!ShiqiUtils.backToActivity(this, MainActivity.class, 3)) {
			Intent intent = new Intent(this, MainActivity.class);
			ShiqiUtils.launchActivity(this, intent, false);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_order2);
		ButterKnife.bind(this);
		setCenterText("我的订单");
		// Registered with ActivityStack here and removed in onDestroy.
		ActivityStack.getInstance().addActivity(this);
		listView = (ListView) findViewById(R.id.lv_orders);
		emptyPrompt = (TextView) findViewById(R.id.ll_empty_prompt);

		orderController = new BookPresenter(this);
		// Asks for the order list; the tag 3 coupon job is started right after it.
		orderController.loadContent();
        LoadMgr.getInstance().load(this,3);
		emptyPrompt.setOnClickListener(v -> openDraftsAndFinish(v));
		adapter = new OrderListAdapter();

		listView.setOnItemClickListener((parent, view, position, id) -> openOrderDetail(parent, view, position, id));
		// Registered here so onEventMainThread receives events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Cancelling stops pending ticks and onFinish from touching rows after the activity is
			// gone. The field holds only the timer from the most recent bind; every running timer
			// is also kept in timers.
			CountDownTimer countDownTimer = adapter.countDownTimer;
			if (countDownTimer != null) {
				countDownTimer.cancel();
				adapter.countDownTimer = null;
			}
			for (CountDownTimer timer : adapter.timers) {
				timer.cancel();
			}
			adapter.timers.clear();
		}
		EventBus.getDefault().unregister(this);
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * A WeChat pay result and a saved order both reload the list.
	 */
	public void onEventMainThread(EventAction event) {
		if ("weixin_pay".equals(event.action)) {
			// 刷新数据
			orderController.loadContent();
		} else if ("save_order".equals(event.action)){// 刷新订单列表
			orderController.loadContent();
		}
	}

    @Override
    public void loadPre(int tag) {
    }

    /**
     * Builds the result for the job named by tag. Tag 2 records only the success flag and leaves t
     * unset; tag 3 counts as successful when err_code is 0.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (1 == tag){
            RequestStatus requestStatus = new OrderModel(this).getOrderStatus(orderId);
            bean.isSucc = requestStatus.isSuccess;
            bean.t = requestStatus;
        }else if (2 == tag){
            String json = new OrderModel(this).getLogisticsInfo(orderId, addressRequestJson);
            RequestStatus requestStatus = new RequestStatus<>();
            requestStatus.paraseJson(json);
            bean.isSucc = requestStatus.isSuccess;
        } else if (3 == tag) {
            BaseBean baseBean = new BookModle(this).getCoupons(1, null, Integer.MAX_VALUE);
            bean.isSucc = 0 == baseBean.err_code;
            bean.t = baseBean;
        }
        return bean;
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Only refund failures are reported, with the server's err_msg when it is present and a
        // default text otherwise.
        if (1 == bean.tag) {
            RequestStatus requestStatus = (RequestStatus) bean.t;
            String err_msg = "申请退款失败!";
            if (null != requestStatus && !TextUtils.isEmpty(requestStatus.err_msg)) {
                err_msg = requestStatus.err_msg;
            }
            ToastUtils.showToast(this, err_msg);
        }
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (1 == bean.tag){
            ToastUtils.showToast(this, "申请退款成功！");
            orderController.loadContent();
        }else if (2 == bean.tag){
            orderController.loadContent();
        }else if(3 == bean.tag){
            // A CouponAll with at least one coupon shows the count on the banner. The header
            // placeholder is posted so it is measured after the banner has a height.
            if(bean.t instanceof CouponAll
                    && null !=((CouponAll) bean.t).getList()
                    && ((CouponAll) bean.t).getList().size() > 0){
                tv_unused_card.setText(String.format("您还有%s张卡券未使用 >>","" + ((CouponAll) bean.t).getList().size()));
                arl_prompt.setVisibility(((CouponAll) bean.t).getList().size() > 0?View.VISIBLE:View.GONE);
                arl_prompt.post(() -> addHeaderPlaceholder());
            }
        }
    }
}
