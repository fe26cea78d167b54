/*
 * Shows a full-screen popup with one optional confirm button. Each time it is shown, it asks
 * LoadMgr to run load tag 1, whose loading step fetches order detail for requestParam through
 * OrderModel. A successful result is parsed as JSON, and its delivery_time is written as coloured
 * HTML into the content text; a failed one puts the failure message there instead. Tapping the
 * confirm button dismisses the popup and then calls the OnConfirmListener, if one is set.
 */
package com.ixrevo.myView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.OrderModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPopup implements View.OnClickListener,LoadMgr.LoadListener{

	public PopupWindow popupWindow;
	private Activity activity;
	private TextView yesButton;
	public String title;
	private String yesText;
	OnConfirmListener listener;
	public String requestParam;
	private String subtitle;
	private TextView contentView;

	/**
	 * Resource id of the confirm button text colour, resolved with getColor when the popup is
	 * shown; the public constructor always passes white.
	 */
	private int textColor = R.color.white;


	public ConfirmPopup(Activity activity, String title, String requestParam, String yesText, String subtitle) {
		this(activity, title, requestParam, yesText, subtitle, R.color.white);
	}

	private ConfirmPopup(Activity activity, String title, String requestParam, String yesText, String subtitle, int textColor) {
		this.activity = activity;
		this.title = title;
		this.requestParam = requestParam;
		this.yesText = yesText;
		this.subtitle = subtitle;
		this.textColor = textColor;
	}

	public void dismiss(){
		if(popupWindow != null)
			popupWindow.dismiss();
	}

	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public interface OnConfirmListener{
		void onConfirm();
	}

	public void show() {
		show(false, "");
	}

	public void show(boolean clickBgClose, String text) {
		showPopup(clickBgClose, false, text);
	}

	public void showPopup(boolean clickBgClose, boolean canExitApp, String tag) {

		if (activity == null)
			return;

		View yview = View.inflate(activity, R.layout.phone_popupwindow_two, null);
		// The views are looked up and stored before LoadMgr.load is started, so the load callbacks
		// that write into contentView and the click check against yesButton have a target.
		yesButton = (TextView) yview.findViewById(R.id.tv_yesPhone);
		contentView = (TextView) yview.findViewById(R.id.tv_content);
		yesButton.setOnClickListener(this);
		LoadMgr.getInstance().load(this, activity, true, 1);

		// An empty or null yesText hides the confirm button, so onConfirm cannot be reached
		// through onClick for that showing.
		if (!TextUtils.isEmpty(yesText)) {
			yesButton.setText(yesText);
			yesButton.setTextColor(activity.getResources().getColor(textColor));
		} else {
			yesButton.setVisibility(View.GONE);
		}

		// Width and height -1 mean MATCH_PARENT, so the popup covers the window; clickBgClose is
		// passed as the focusable flag, and outside touches are turned off.
		popupWindow = new PopupWindow(yview, -1, -1, clickBgClose);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	//获得发货时间
	@SuppressLint("SetTextI18n")
	private void showDeliveryTime(String orderPrice) {
		JSONObject jsonObject;
		try {
			//订单总价，运费，修改地址
			jsonObject = new JSONObject(orderPrice);
			JSONArray books = jsonObject.optJSONArray("books");
			String modifyAddress = jsonObject.optString("modify_address");
			String expressFee = jsonObject.optString("express_fee");
			String orderPriceTotal = jsonObject.optString("books_total_price");
			String deliveryTime = jsonObject.optString("delivery_time");
			// optString returns an empty string for a missing key, so an order without
			// delivery_time hides the content text; with a value such as 5 days, a grey label is
			// followed by that value in red.
			if (!TextUtils.isEmpty(deliveryTime)) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("<font color=\"#333333\">预计发货时间：</font>");
				buffer.append("<font color=\"#FF0000\">" + deliveryTime + "</font>");
				String.format("%s", deliveryTime);
				contentView.setText(Html.fromHtml(buffer.toString()));
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setText("");
				contentView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void loadPre(int tag) {

	}

	@Override
	public void loadSuccess(LoadBean loadBean) {
		// Only tag 1 is handled, matching the load started in showPopup; the result must be a
		// String, or the cast throws.
		if (loadBean.tag == 1) {
			Object object = loadBean.t;
			if (object != null) {
				String result = (String) object;
				showDeliveryTime(result);
			}
		}
	}

	@Override
	public void loadFail(LoadBean loadBean) {
		if (loadBean.tag == 1) {
			Object object = loadBean.t;
			if (object != null) {
				String msg = (String) object;
				contentView.setText(msg);
			}
		}
	}

	@Override
	public LoadBean<Object> loading(int tag) {
    	LoadBean<Object> loadBean = new LoadBean<>();
        loadBean.tag = tag;
    	// Any other tag returns a bean carrying only the tag; for tag 1, isSucc is set to true
    	// whatever getOrderDetail returned.
    	if (tag == 1) {
			OrderModel orderModel = new OrderModel(activity);
			loadBean.t = orderModel.getOrderDetail(requestParam);
			loadBean.isSucc = true;
		}
    	return loadBean;
	}

	@Override
	public void onClick(View v) {
		if (v == yesButton) {
			popupWindow.dismiss();
			if(listener!=null){
				listener.onConfirm();
			}
		}
	}

}
