/*
 * Shows the signed-in user's personal center: avatar, nickname, invite code, three counters,
 * membership level and expiry, and red-dot badges on several entries. Data arrives through LoadMgr
 * by numeric tag: loading fetches for tags 1 (profile), 3 (member level), 4 (badge JSON) and 5
 * (mark a badge read), and loadSuccess or loadFail update the views for the same tag. The profile
 * and level fields are written in loading and read back in loadSuccess. Refreshes run on resume,
 * when the fragment is shown again, and on login, logout, profile-update or payment events from
 * the event bus.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.ActivitiesCenterActivity;
import com.ixrevo.activity.ArticleNumberActivity;
import com.ixrevo.activity.EditPersonalInformationActivity;
import com.ixrevo.activity.HelpFeedBackActivity;
import com.ixrevo.activity.InviteCodeActivity;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.activity.MyShareActivity;
import com.ixrevo.activity.MyWorksDraftActivity;
import com.ixrevo.activity.OrderActivity;
import com.ixrevo.activity.RecyleActivity;
import com.ixrevo.activity.SharePreviewActivity;
import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.android.R;
import com.ixrevo.android.VipMemberActivity;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.LeftMenu;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.MyScrollview;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.way.view.GestureLockHelper;
import com.zhy.autolayout.d.b_2;

import app.config.Config;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own LoadMgr listener, so every load(this, tag) call routes back to loading,
 * loadSuccess and loadFail here.
 */
public class MineFragment extends Fragment implements LoadMgr.LoadListener {
	@BindView(R.id.toproot) RelativeLayout toproot;
	@BindView(R.id.arl_me_root) RelativeLayout arl_me_root;
	@BindView(R.id.toptext) RelativeLayout toptext;
	/**
	 * These header views are looked up by hand in initView rather than bound, so they stay null
	 * until onCreateView has run.
	 */
	CircleImageView avatarView;
	TextView writingCountView;
	TextView wordCountView;
	TextView publishCountView;
	TextViewClick expireView;
	@BindView(R.id.iv_my_produce) ImageView iv_my_produce;//小红点
	@BindView(R.id.iv_msg_prompt) ImageView iv_msg_prompt;//小红点
	@BindView(R.id.iv_coupon_prompt) ImageView iv_coupon_prompt;//小红点
	@BindView(R.id.iv_activity_prompt) ImageView iv_activity_prompt;//gif图片
	@BindView(R.id.fl_my_books) FrameLayout fl_my_books;//我的书，大小设置
	@BindView(R.id.fl_my_orders) FrameLayout fl_my_orders;
	@BindView(R.id.fl_my_cards) FrameLayout fl_my_cards;
	@BindView(R.id.fl_my_activity) FrameLayout fl_my_activity;
	@BindView(R.id.fl_activity_prompty_parent) FrameLayout fl_activity_prompty_parent;

	/**
	 * rootView holds the inflated layout; menus feeds MenuAdapter; profile is the last
	 * successfully fetched profile and stays as it was if a later fetch returns null.
	 */
	View rootView;
	List<LeftMenu> menus;
	ProfileBean profile;
	@BindView(R.id.ll_center_btns) LinearLayoutCompat ll_center_btns;
	@BindView(R.id.iv_level_icon) AppCompatImageView iv_level_icon;
	@BindView(R.id.iv_msg_icon) AppCompatImageView iv_msg_icon;
	AppCompatTextView nameView;
	/**
	 * Filled by loading(3) and read by loadSuccess(3); it is not reset when the fetch fails.
	 */
	HuiYuanLevel level;
	//红点的类型
	String statusPath;
	/**
	 * Sent to the message center as the "status" extra and checked by MenuAdapter for the
	 * substring activities_status":1.
	 */
	String activityStatus = "";
	/**
	 * Together with statusPath (set to a "personal_center.xxx" path by a click), names the badge
	 * that loading(5) asks the server to unset; both are cleared only after that call succeeds.
	 */
	String activityType;//活动状态红点

	@BindView(R.id.sv_me) MyScrollview sv_me;
	@BindView(R.id.edit_information) ImageView edit_information;
	@BindView(R.id.invite_code) AppCompatTextView tv_invite_code;
	@BindView(R.id.tvc_convert_code) TextViewClick tvc_convert_code;
	@BindView(R.id.tv_msg) TextView tv_msg;
	@BindView(R.id.tv_service) TextView tv_service;

	@BindView(R.id.iv_service_icon) AppCompatImageView iv_service_icon;

	Unbinder unbinder;

	/**
	 * Maps each personal_center sub badge type, such as "my_coupon", to its status string; rebuilt
	 * from scratch on every tag 4 result.
	 */
	private Map<String, String> badgeStatuses = new HashMap<>();// 红点类型 -> 状态

	//---------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("fragmentlifecycle", "onCreate()");
		super.onCreate(savedInstanceState);
		menus = new ArrayList<LeftMenu>();
		// Paired with the unregister in onDestroy so events reach onEventMainThread only while the
		// fragment exists.
		EventBus.getDefault().register(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guarded because the bindings exist only if onCreateView ran.
		if (unbinder != null)
			unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}
	//==========================================================================================================================================

	@OnClick({ R.id.shareApp, R.id.setting, R.id.dingdan, R.id.bangzhuyufankui, R.id.huishouzhan, R.id.huiyuan, R.id.shujia, R.id.ll_servic,
			R.id.ll_jifen, R.id.ll_read, R.id.kaquan, R.id.tvc_activity, R.id.ll_msg, R.id.tvc_convert_code, R.id.edit_information,
			R.id.complain, R.id.privacy_policy, R.id.business_cooperation, R.id.layout_article_count }) public void onViewClick(View v) {
		// Each branch opens one screen; the bookshelf, message and coupon branches also start a
		// tag 5 load that marks their badge read, and the activity branch does the same through
		// activityType.
		switch (v.getId()) {
		case R.id.shareApp:
			// Appending the current time makes the image URL different on each click.
			String shareImg = "https://static.publisher.example/assets/img/share_app/android.jpg?time=" + System.currentTimeMillis();
			Intent shareIntent = new Intent(getContext(), SharePreviewActivity.class);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra("title", "分享示例App");
			shareIntent.putExtra("url", shareImg);
			shareIntent.putExtra("share_url", "");
			shareIntent.putExtra("share_desc", "");
			shareIntent.putExtra("thumb", "");

			shareIntent.putExtra("isCallable", false);
			shareIntent.putExtra("content", "");
			// Passing false here matches the privacy branch; the shared helper decides how the
			// flag is applied.
			ShiqiUtils.startActivityWithFlag(getContext(), shareIntent, false);

			break;
		case R.id.edit_information://跳转到个人信息页面
			Intent editInfoIntent = new Intent(getContext(), EditPersonalInformationActivity.class);
			ShiqiUtils.startActivity(getContext(), editInfoIntent);
			break;
		case R.id.setting:
			Intent intent = new Intent(getContext(), EditPersonalInformationActivity.class);
			ShiqiUtils.startActivity(getContext(), intent);
			break;
		case R.id.ll_read://阅读记录

			Intent readRecordIntent = new Intent(getContext(), MyShareActivity.class);
			ShiqiUtils.startActivity(getActivity(), readRecordIntent);
			break;
		case R.id.ll_jifen://积分

			Intent scoreIntent = new Intent(getContext(), WebAppActivity.class);
			scoreIntent.putExtra("url", Config.wwwUrl + "/user/score");
			scoreIntent.putExtra("title", "我的积分");
			ShiqiUtils.startActivity(getActivity(), scoreIntent);
			break;
		case R.id.shujia://书架
			Intent bookShelfIntent = new Intent(getContext(), MyWorksDraftActivity.class);
			ShiqiUtils.startActivity(getContext(), bookShelfIntent);

			// The path is kept in a field because loading(5) reads it later, not this method.
			statusPath = "personal_center.my_books";
			LoadMgr.getInstance().load(this, 5);
			break;
		case R.id.huiyuan:
			Intent vipIntent = new Intent(getContext(), VipMemberActivity.class);
			vipIntent.putExtra("statistics_channel_type", "vip_center");
			vipIntent.putExtra("come_in_location", "user_center");
			ShiqiUtils.startActivity(getContext(), vipIntent);
			break;

		case R.id.ll_msg://消息中心
			Intent msgIntent = new Intent(getContext(), MsgCenterActivity.class);
			// Forwards the raw activity status string so the message center can use the same badge
			// data.
			msgIntent.putExtra("status", activityStatus);
			ShiqiUtils.startActivity(getActivity(), msgIntent);
			statusPath = "personal_center.message_center";
			LoadMgr.getInstance().load(this, 5);

			break;

		case R.id.kaquan://卡券
			Intent couponsIntent = new Intent(getContext(), MyCouponsActivity.class);
			ShiqiUtils.startActivity(getContext(), couponsIntent);

			statusPath = "personal_center.my_coupon";
			LoadMgr.getInstance().load(this, 5);
			break;
		case R.id.dingdan:
			Intent orderIntent = new Intent(getContext(), OrderActivity.class);
			ShiqiUtils.startActivity(getContext(), orderIntent);
			break;
		case R.id.huishouzhan:
			Intent recycleIntent = new Intent(getContext(), RecyleActivity.class);
			ShiqiUtils.startActivity(getContext(), recycleIntent);
			break;
		case R.id.tvc_activity://活动中心
			Intent activitiesIntent = new Intent(getContext(), ActivitiesCenterActivity.class);
			ShiqiUtils.startActivity(getContext(), activitiesIntent);

			activityType = "operation_activity";
			LoadMgr.getInstance().load(this, 5);
			break;
		case R.id.bangzhuyufankui://帮助与反馈
			Intent feedbackIntent = new Intent(getContext(), HelpFeedBackActivity.class);
			ShiqiUtils.startActivity(getContext(), feedbackIntent);
			break;
		case R.id.ll_servic:
			// Logged-in users get a chat opened with their locally stored profile; others are sent
			// to sign in. requireNonNull throws if the fragment is no longer attached.
			if (ShiqiUtils.isLogin(getContext())) {
				ProfileBean profileBean = new AppRepository(getContext()).getLocalProfile();
				new AppRepository(getContext()).openUdeskChat(profileBean, getActivity(), "");
			} else {
				Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), SignInOrSignUpActivity.class));
			}
			break;

		case R.id.tvc_convert_code://邀请码兑换
			// Without a loaded profile that carries an invite code there is nothing to exchange,
			// so the click does nothing.
			if (profile == null || StringUtils.isEmpty(profile.getInvite_code()))
				return;

			Intent inviteCodeIntent = new Intent(getContext(), InviteCodeActivity.class);
			inviteCodeIntent.putExtra("inviteCode", profile.getInvite_code());
			ShiqiUtils.startActivity(getContext(), inviteCodeIntent);

			break;
		case R.id.complain:
			if (ShiqiUtils.isLogin(getContext())) {
				ProfileBean profileBean = new AppRepository(getContext()).getLocalProfile();
				new AppRepository(getContext()).openUdeskChat(profileBean, getActivity(), "");
			} else {
				Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), SignInOrSignUpActivity.class));
			}
			break;
		case R.id.privacy_policy:
			Intent privacyIntent = new Intent(getActivity(), WebAppActivity.class);
			privacyIntent.putExtra("url", LicenseDialogFragment.ruleBaseUrl);
			ShiqiUtils.startActivityWithFlag(getActivity(), privacyIntent, false);
			break;
		case R.id.business_cooperation: // 商务合作
			Intent cooperationIntent = new Intent(getContext(), WebAppActivity.class);
			cooperationIntent.putExtra("url", "https://www.publisher.example/simple/mobile/#/client/support/shangwuhezuo");
			cooperationIntent.putExtra("title", "商务合作");
			ShiqiUtils.startActivity(getActivity(), cooperationIntent);
			break;
		case R.id.layout_article_count:
			Intent articleCountIntent = new Intent(getContext(), ArticleNumberActivity.class);
			// If the profile has not loaded yet the activity starts without the article count
			// extra.
			if (profile != null) {
				articleCountIntent.putExtra("article_number", profile.getArticles());
			}
			ShiqiUtils.startActivity(getContext(), articleCountIntent);
			break;
		}

	}

	@Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_mine, container, false);
		// Binding must happen before initView, which reads the bound layout fields.
		unbinder = ButterKnife.bind(this, rootView);
		b_2.e(rootView);
		initView();
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initView() {
		avatarView = (CircleImageView) rootView.findViewById(R.id.my_avatar);
		writingCountView = (TextView) rootView.findViewById(R.id.my_writing);
		nameView = (AppCompatTextView) rootView.findViewById(R.id.my_name);
		wordCountView = (TextView) rootView.findViewById(R.id.my_wordCount);
		publishCountView = (TextView) rootView.findViewById(R.id.my_publish);
		expireView = (TextViewClick) rootView.findViewById(R.id.tv_expire);

		// Four equal square tiles share the width left after the fixed margins; for example a 1080
		// px screen at density 3 gives (1080 - 324) / 4 = 189 px per side.
		int width = (ShiQiAppclication.screenWidth - Handler_System.dip2px(18 + 45 + 25 + 20)) / 4;
		int height = width;

		ViewGroup.LayoutParams layoutParams = fl_my_books.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;

		ViewGroup.LayoutParams ordersLayoutParams = fl_my_orders.getLayoutParams();
		ordersLayoutParams.width = width;
		ordersLayoutParams.height = height;

		ViewGroup.LayoutParams cardsLayoutParams = fl_my_cards.getLayoutParams();
		cardsLayoutParams.width = width;
		cardsLayoutParams.height = height;

		ViewGroup.LayoutParams activityLayoutParams = fl_my_activity.getLayoutParams();
		activityLayoutParams.width = width;
		activityLayoutParams.height = height;

		FrameLayout.LayoutParams rl_propmty_params =
				(FrameLayout.LayoutParams) fl_activity_prompty_parent.getLayoutParams();
		// The badge container is 6 dp wider than a tile, so with the example above it is 189 + 18
		// = 207 px wide and 189 px high.
		rl_propmty_params.width = width + Handler_System.dip2px(6);
		rl_propmty_params.height = height;
		fl_activity_prompty_parent.requestLayout();

		FrameLayout.LayoutParams iv_propmty_params = (FrameLayout.LayoutParams) iv_activity_prompt.getLayoutParams();

		iv_propmty_params.width = width / 2;
		// The gif is half a tile wide with a 0.67 height ratio; 189 / 2 = 94 px wide and (int)(94
		// * 0.67) = 62 px high.
		int iv_height = (int) ((width / 2) * 0.67);
		iv_propmty_params.height = iv_height;
		iv_activity_prompt.requestLayout();

		ll_center_btns.requestLayout();

		// Every scroll event re-checks where the title bar should sit.
		sv_me.setScrollViewListener((myScrollview, x, y, oldX, oldY) ->
				updateTopTextPosition(myScrollview, x, y, oldX, oldY));

	}

	// 滚动超过顶部区域时把 toptext 移到根布局，否则放回 toproot
	private void updateTopTextPosition(MyScrollview myScrollview, int x, int y, int oldX, int oldY) {
		boolean notAdd = false;
		// Once the scroll offset passes the header's top, the title bar is pinned to the outer
		// root; otherwise it goes back inside the header.
		if (y > toproot.getTop()) {//移除
			int childCount = arl_me_root.getChildCount();
			for (int index = 0; index < childCount; index++) {
				if (toptext == arl_me_root.getChildAt(index)) {
					notAdd = true;
					break;
				}
			}
			// The child scan avoids re-adding the bar on every scroll event once it already sits
			// in the target parent.
			if (!notAdd) {
				// The move is posted so the view tree is changed after the current scroll callback
				// returns rather than inside it.
				Handler handler = new Handler();
				handler.post(() -> {
					moveTopTextToRoot();
				});
			}
		} else {
			int parentCount = toproot.getChildCount();
			boolean isContains = false;
			for (int index = 0; index < parentCount; index++) {
				if (toptext == toproot.getChildAt(index)) {
					isContains = true;
					break;
				}
			}
			// Mirror of the check above for the header container.
			if (!isContains) {
				Handler handler = new Handler();
				handler.post(() -> {
					moveTopTextToToproot();
				});
			}
		}
	}

	private void moveTopTextToRoot() {
		((ViewGroup) toptext.getParent()).removeView(toptext);
		// A view may have only one parent, so it is detached from wherever it is before being
		// added; the white background makes it readable over scrolled content.
		arl_me_root.addView(toptext);
		toptext.setBackgroundResource(R.drawable.while_rect_bg);
	}

	/**
	 * Back in the header the bar gets a fully transparent background so the header shows through.
	 */
	private void moveTopTextToToproot() {
		((ViewGroup) toptext.getParent()).removeView(toptext);
		toproot.addView(toptext);
		toptext.setBackgroundColor(Color.parseColor("#00000000"));
	}

	//------------------------------------------------------------------------------------------------------------------------------------------
	public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

		/**
		 * Re-binds every row from menus; the list itself is left as it is.
		 */
		public void clear() {
			notifyDataSetChanged();
		}

		public void remove() {

		}

		/**
		 * Rows come from the outer fragment's menus list, so this adapter shares that state rather
		 * than holding its own.
		 */
		@Override public int getItemCount() {
			return menus.size();
		}

		@Override public View onCreateContentView(ViewGroup parent, int viewType) {
			return LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, parent, false);
		}

		@NonNull
		@Override
		public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
			return new DefaultViewHolder(realContentView);
		}

		@Override
		public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
			// Icon and title are set only when present, so a recycled row keeps its previous icon
			// or title if the menu entry has none.
			LeftMenu leftMenu = menus.get(position);
			if (leftMenu.res > 0) {
				holder.iconView.setImageResource(leftMenu.res);
			}
			if (!TextUtils.isEmpty(leftMenu.title)) {
				holder.titleView.setText(leftMenu.title);
			}

			// Only the third row can show a prompt, and only when the activity status string holds
			// an active flag; every other row hides it so recycled rows do not keep a stale dot.
			if (position == 2) {
				if (!TextUtils.isEmpty(activityStatus) && activityStatus.contains("activities_status\":1")) {
					holder.promptView.setVisibility(View.VISIBLE);
				} else {
					holder.promptView.setVisibility(View.GONE);
				}
			} else {
				holder.promptView.setVisibility(View.GONE);
			}
		}

		class DefaultViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			ImageView iconView;
			ImageView promptView;

			public DefaultViewHolder(View realContentView) {
				super(realContentView);
				titleView = realContentView.findViewById(cn.udesk.R.id.tv_title);
				iconView = realContentView.findViewById(R.id.iv_icon);
				promptView = realContentView.findViewById(R.id.iv_prompt);
			}
		}
	}

	/**
	 * Reloads badges and then profile and level each time the fragment becomes active.
	 */
	@Override public void onResume() {
		super.onResume();
		loadBadges();
		loadProfileAndLevel();
	}

	public void onEventMainThread(EventAction eventAction) {
		// Only these four actions trigger a reload; other events are ignored.
		if ("com.ixrevo.android.login_success".equals(eventAction.action)
				|| "com.ixrevo.android.update_profile_action".equals(eventAction.action)
				|| "loginout".equals(eventAction.action) || "PaySuccess".equals(eventAction.action)) {
			loadProfileAndLevel();
			loadBadges();
		}
	}

	@Override public void loadPre(int action) {

	}

	@Override public void loadFail(LoadBean res) {
		// A failed profile load resets the header to a logged-out look: placeholder name, zero
		// counters, default avatar and no level, expiry or invite code.
		if (res.tag == 1) {
			nameView.setText("未登录");
			publishCountView.setText(String.valueOf(0));
			wordCountView.setText(String.valueOf(0));
			writingCountView.setText(String.valueOf(0));
			iv_level_icon.setVisibility(View.GONE);
			expireView.setVisibility(View.GONE);
			tv_invite_code.setVisibility(View.GONE);
			tvc_convert_code.setVisibility(View.GONE);
			avatarView.setImageBitmap(null);
			avatarView.setImageResource(R.mipmap.my_info_03);
		} else if (res.tag == 3) {
			// A failed level load only hides the level icon and expiry text; profile views are
			// left untouched.
			iv_level_icon.setVisibility(View.GONE);
			expireView.setVisibility(View.GONE);
		}

	}

	@Override public void loadSuccess(LoadBean res) {
		if (res.tag == 1) {
			// Relies on the profile field filled by loading(1); the bean itself carries no data.
			if (profile == null)
				return;
			showProfile(profile);

		} else if (res.tag == 3) {
			// Reads the level field stored by loading(3), which only reports success when that
			// fetch returned a non-null level.
			String logoUrl = level.icon;
			iv_level_icon.setVisibility(View.VISIBLE);
			expireView.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(logoUrl)) {
				Picasso.with(getContext()).load(logoUrl).into(iv_level_icon);
			} else {
				if (iv_level_icon != null) {
					// With no icon URL, a fixed site address is loaded into the icon view instead.
					Picasso.with(getContext()).load("http://www.publisher.example").into(iv_level_icon);
				}
			}
			HuiYuanLevel huiYuanLevel = level;
			long expireTime = huiYuanLevel.expire_at;
			int member_enable = huiYuanLevel.member_enable;
			// Level 1 or lower, or a disabled membership, hides the icon even though it was just
			// made visible; for example level 3 with member_enable 1 and an icon URL keeps it
			// shown.
			if (huiYuanLevel.level <= 1 || member_enable == 0) {
				iv_level_icon.setVisibility(View.GONE);
			} else if (!StringUtils.isEmpty(logoUrl)) {
				iv_level_icon.setVisibility(View.VISIBLE);
			}

			// The expiry timestamp is formatted only for an enabled membership with a positive
			// time, so otherwise the previous text stays until the check below.
			if (expireTime > 0 && member_enable != 0) {
				String expireDate = DateUtils.timestampToDate(expireTime + "", "yyyy-MM-dd");
				expireView.setText(String.format("有效期至：%s", expireDate));
			}

			// Non-VIP levels always end with the "not a member" text, overriding any date written
			// above.
			if (!ShiqiUtils.isVipLevel(level.level)) {
				expireView.setText("未开通会员");
			}
		} else if (4 == res.tag) {
			try {
				// The map is cleared first so statuses missing from this response do not linger; a
				// dot whose key is absent keeps its current visibility.
				badgeStatuses.clear();
				String dataStr = (String) res.t;
				JSONObject jsonObject = new JSONObject(dataStr);
				JSONArray data = jsonObject.optJSONArray("data");
				JSONArray ac_data = jsonObject.optJSONArray("ac_data");

				if (data != null) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject badgeObject = data.optJSONObject(i);
						String badge_type = badgeObject.optString("badge_type");
						// Only entries of type personal_center contribute sub badges; each sub
						// badge's type and status string become one map entry, and a repeated type
						// overwrites the earlier one.
						if (!StringUtils.isEmpty(badge_type) && badge_type.equals("personal_center")) {
							JSONArray sub_statuses = badgeObject.optJSONArray("sub_statuses");
							if (sub_statuses != null) {
								int count = sub_statuses.length();
								for (int j = 0; j < count; j++) {
									JSONObject subStatus = sub_statuses.optJSONObject(j);
									badgeStatuses.put(subStatus.optString("badge_type"), subStatus.optString("status"));
								}
							}
						}
					}
				}

				if (ac_data != null) {
					//就判断status,=1展示， 否则不展示
					iv_activity_prompt.setVisibility(View.GONE);
					// The gif is hidden before the scan, so it shows only if a matching
					// operation_activity entry with an image has status 1; when several match, the
					// last one decides.
					for (int i = 0; i < ac_data.length(); i++) {
						JSONObject badgeObject = ac_data.optJSONObject(i);
						String badge_type = badgeObject.optString("badge_type");
						String image = badgeObject.optString("image");
						int status = badgeObject.optInt("status");
						if (!StringUtils.isEmpty(badge_type) && badge_type.equals("operation_activity")
								&& !StringUtils.isEmpty(image)) {

							// The gif is loaded without disk caching, so each show fetches the
							// image again.
							if (status == 1) {
								iv_activity_prompt.setVisibility(View.VISIBLE);
								Glide.with(Ioc.getIoc().getApplication()).load(image).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_activity_prompt);
							} else {
								iv_activity_prompt.setVisibility(View.GONE);
							}
						}
					}
				}

				// 展示个人中心红点
				for (String key : badgeStatuses.keySet()) {
					// A status of "1" shows the matching red dot; any other value hides it, and
					// keys other than these three are ignored.
					String value = badgeStatuses.get(key);
					switch (key) {
					case "my_coupon"://卡券
						if ("1".equals(value)) {
							iv_coupon_prompt.setVisibility(View.VISIBLE);
						} else {
							iv_coupon_prompt.setVisibility(View.GONE);
						}
						break;
					case "message_center"://消息中心
						if ("1".equals(value)) {
							iv_msg_prompt.setVisibility(View.VISIBLE);
						} else {
							iv_msg_prompt.setVisibility(View.GONE);
						}
						break;
					case "my_books"://书架
						if ("1".equals(value)) {
							iv_my_produce.setVisibility(View.VISIBLE);
						} else {
							iv_my_produce.setVisibility(View.GONE);
						}
						break;


					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (5 == res.tag) {
			// After the server confirms the unset, both badge names are cleared and the badges
			// reloaded so the dot disappears; on failure they stay set for the next tag 5 call.
			statusPath = null;
			activityType = null;
			loadBadges();
		}
	}

	/**
	 * Fills the header from a profile; an empty nickname leaves the previous name text in place.
	 */
	private void showProfile(ProfileBean profile) {
		String avatar = profile.getAvatar();
		String nick = profile.getNick();
		int articles = profile.getArticles();
		int score = profile.getScore();
		int total_read_cnt = profile.getTotal_read_cnt();
		// The avatar loads only while attached to an activity, falling back to the default image
		// on error or when no URL exists.
		if (!TextUtils.isEmpty(avatar)) {
			if (getActivity() != null) {
				Logger.info("保存恢复", avatar);

				Picasso.with(getActivity()).load(avatar).error(R.mipmap.my_info_03).into(avatarView);
			}
		} else {
			avatarView.setImageResource(R.mipmap.my_info_03);
		}
		if (!TextUtils.isEmpty(nick)) {
			Logger.info("保存恢复", nick);
			nameView.setText(nick);
		}

		String invite_code = profile.getInvite_code();
		if (!StringUtils.isEmpty(invite_code)) {
			tv_invite_code.setText(String.format("邀请码：%s", invite_code));
			tvc_convert_code.setVisibility(View.VISIBLE);
			tv_invite_code.setVisibility(View.VISIBLE);
		} else {
			tvc_convert_code.setVisibility(View.GONE);
			tv_invite_code.setVisibility(View.GONE);
		}

		// The three counters show read count, score and article count in that order of views.
		publishCountView.setText(String.valueOf(total_read_cnt));
		wordCountView.setText(String.valueOf(score));
		writingCountView.setText(String.valueOf(articles));
		// A non-empty avatar URL is also shared with the gesture lock screen and persisted under
		// the "avator" key.
		if (!TextUtils.isEmpty(avatar)) {
			GestureLockHelper.avatarUrl = avatar;
			SpUtils.putString(getContext(), "avator", avatar);
		}
	}

	/**
	 * Builds the result for one tag; each branch sets isSucc and, for tag 4, puts the raw response
	 * in t for loadSuccess to parse.
	 */
	@Override public LoadBean loading(int tag) {
		Logger.info("保存恢复", "loading:" + tag);
		LoadBean<String> rep = new LoadBean<String>();
		rep.tag = tag;
		if (tag == 1) {// 个人资料
			// Stores the fetched profile in the shared field; a null result marks the load failed
			// and leaves loadSuccess unused for it.
			profile = new AppRepository(getActivity()).fetchProfile();
			rep.isSucc = profile != null;
		} else if (tag == 3) {// 会员等级
			level = new AppRepository(getContext()).getMemberLevel();
			rep.isSucc = level != null;
		} else if (tag == 4) {// 红点状态
			// Requests personal_center badges and operation_activity badges in one call.
			String result = new BookModle(getContext()).getUserBadges(1, new String[] { "personal_center" }, 0, new String[] { "operation_activity" });

			// Success needs a non-empty response that parses as a JSON object, which keeps
			// loadSuccess from handling an array or plain text.
			rep.isSucc = !StringUtils.isEmpty(result) && JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT == JSONUtils.getJSONType(result);
			rep.t = result;

		} else if (5 == tag) {// 红点已读
			// Uses whichever of statusPath and activityType the last click set; the other is sent
			// as it is, possibly null.
			rep.isSucc = new BookModle(getContext()).unsetBadge(statusPath, activityType);

		}

		return rep;
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override public void onDetach() {
		super.onDetach();
	}

	/**
	 * Profile and level load as two separate tags, so each can succeed or fail on its own.
	 */
	public void loadProfileAndLevel() {
		LoadMgr.getInstance().load(this, 1);
		LoadMgr.getInstance().load(this, 3);
	}

	/**
	 * Badge refresh goes through tag 4; marking a badge read uses tag 5 and ends by calling this
	 * again.
	 */
	private void loadBadges() {
		LoadMgr.getInstance().load(this, 4);
	}

	@Override public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again refreshes the same data as onResume, since onResume does not
		// run on a hide or show switch.
		if (!hidden) {
			loadBadges();
			loadProfileAndLevel();
		}
	}
}
