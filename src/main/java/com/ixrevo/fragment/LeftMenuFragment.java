/*
 * Drives a navigation drawer panel. The panel has a header with the signed-in user's avatar,
 * counters, message badge and membership level, and a fixed six-entry menu list whose taps open
 * other screens. onCreate builds the menu entries and subscribes to the event bus, and
 * onCreateView inflates the layout, wires the views and requests the profile. Data arrives through
 * LoadMgr callbacks: loading fetches into the shared fields profile, status and level by tag, and
 * loadSuccess or loadFail then update the views from those fields. The host calls setDrawer so
 * that taps close the drawer, and the host activity is cast to MainActivity when message status
 * loads.
 */
package com.ixrevo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.activity.ActiviteActivity;
import com.ixrevo.activity.HelpFeedBackActivity;
import com.ixrevo.activity.HuiYuanQuanxianActivity;
import com.ixrevo.activity.EditPersonalInformationActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.activity.MyShareActivity;
import com.ixrevo.activity.OrderActivity;
import com.ixrevo.activity.RecyleActivity;
import com.ixrevo.activity.SharePreviewActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.android.R;
import app.config.Config;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.LeftMenu;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.net.api.AccountApi;
import com.ixrevo.net.api.MessageStatusStore;
import com.ixrevo.myView.CircleImageView;
import com.ixrevo.myView.TextViewClick;
import com.way.view.GestureLockHelper;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFragment extends Fragment implements View.OnClickListener, LoadMgr.LoadListener {

    CircleImageView avatar;
    TextView
            writingText, nameText, wordCountText, publishText;
    TextViewClick contactButton, pageButton, msgButton, settingButton, memberButton, expireText;
    ImageView levelIcon;
    LinearLayout integralLayout, readLayout;
    LRecyclerView menuList;
    /**
     * Entries of the list, in the order the item click handler's positions assume; filled once in
     * onCreate and read by MenuAdapter.
     */
    List<LeftMenu> menus;
    private LRecyclerViewAdapter adapter = null;
    private MenuAdapter menuAdapter = null;
    View rootView;
    DrawerLayout drawerLayout;
    FrameLayout drawerContent;
    /**
     * Last profile fetched for tag 1; null until then or after a failed fetch, and passed as-is to
     * the edit-profile screen.
     */
    ProfileBean profile;
    /**
     * Membership data fetched for tag 3; read only in loadSuccess for that tag, which runs only
     * when it was non-null.
     */
    HuiYuanLevel level;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menus = new ArrayList<>();
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // fragment's whole lifetime rather than its view's.
        EventBus.getDefault().register(this);
        initMenus();
    }

    @Override public void onResume() {
        super.onResume();
    }

    // request tags: 1 = profile, 2 = message status, 3 = member level
    public void loadAll() {
        // Unlike onCreateView, which only requests tag 1, this also refreshes message status and
        // membership; the success callbacks touch views, so they need initViews to have run.
        LoadMgr.getInstance().load(this, 2);
        LoadMgr.getInstance().load(this, 1);
        LoadMgr.getInstance().load(this, 3);
    }

    /**
     * Without this call both fields stay null and the click handlers skip closing the drawer.
     */
    public void setDrawer(DrawerLayout drawerLayout, FrameLayout drawerContent) {
        this.drawerLayout = drawerLayout;
        this.drawerContent = drawerContent;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_left_menu, container, false);
        initViews();
        // Only the profile is requested here; message status and membership wait for loadAll or a
        // matching event.
        LoadMgr.getInstance().load(this, 1);
        return rootView;
    }

    /**
     * Each of these actions can change the profile or membership shown in the header, so tags 1
     * and 3 are reloaded.
     */
    public void onEventMainThread(EventAction eventAction) {
        // Matching uses equals on the literal action names, so any other action, or a null action,
        // is ignored.
        if ("login_success".equals(eventAction.action) || "update_profile_action".equals(
                eventAction.action) || "loginout".equals(eventAction.action) || "PaySuccess".equals(
                eventAction.action)) {
            LoadMgr.getInstance().load(this, 1);
            LoadMgr.getInstance().load(this, 3);
        }
    }

    private void initViews() {
        avatar = (CircleImageView) rootView.findViewById(R.id.my_avatar);
        writingText = (TextView) rootView.findViewById(R.id.my_writing);
        nameText = (TextView) rootView.findViewById(R.id.my_name);
        msgButton = (TextViewClick) rootView.findViewById(R.id.iv_msg);
        contactButton = (TextViewClick) rootView.findViewById(R.id.tvc_contact);
        wordCountText = (TextView) rootView.findViewById(R.id.my_wordCount);
        publishText = (TextView) rootView.findViewById(R.id.my_publish);
        menuList = (LRecyclerView) rootView.findViewById(R.id.rv_menu);
        pageButton = (TextViewClick) rootView.findViewById(R.id.tvc_page);
        settingButton = (TextViewClick) rootView.findViewById(R.id.tvc_set);
        memberButton = (TextViewClick) rootView.findViewById(R.id.tvc_huiyuan);
        expireText = (TextViewClick) rootView.findViewById(R.id.tv_expire);
        integralLayout = (LinearLayout) rootView.findViewById(R.id.ll_jifen);
        readLayout = (LinearLayout) rootView.findViewById(R.id.ll_read);
        levelIcon = (ImageView) rootView.findViewById(R.id.iv_level_icon);
        integralLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        pageButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        memberButton.setOnClickListener(this);
        expireText.setOnClickListener(this);
        avatar.setOnClickListener(this);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuList.setHasFixedSize(true);
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new MenuAdapter();
        // The swipe adapter is wrapped by the LRecyclerViewAdapter, which is what gets set on the
        // list and holds the item click listener.
        adapter = new LRecyclerViewAdapter(getContext(), menuAdapter);
        menuList.setAdapter(adapter);
        menuList.setPullRefreshEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The drawer is closed before any navigation, and only when setDrawer supplied
                // both views.
                if (drawerLayout != null && drawerContent != null) {
                    drawerLayout.closeDrawer(drawerContent);
                }
                // Positions follow initMenus order: 0 opens OrderActivity, 1 MyCouponsActivity, 2
                // ActiviteActivity, 3 RecyleActivity, 4 HelpFeedBackActivity, 5 the share preview;
                // reordering menus means changing these branches too, and any other position does
                // nothing.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), OrderActivity.class);
                    ActivityStarter.start(getContext(), intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getContext(), MyCouponsActivity.class);
                    ActivityStarter.start(getContext(), intent);
                } else if (position == 2) {
                    Intent intent = new Intent(getContext(), ActiviteActivity.class);
                    ActivityStarter.start(getContext(), intent);
                } else if (position == 3) {
                    Intent intent = new Intent(getContext(), RecyleActivity.class);
                    ActivityStarter.start(getContext(), intent);
                } else if (position == 4) {
                    Intent intent = new Intent(getContext(), HelpFeedBackActivity.class);
                    ActivityStarter.start(getContext(), intent);
                } else if(position == 5) {
                    // The share preview gets a title, an image url and empty share fields; any
                    // exception while building or starting it is printed and swallowed, so the tap
                    // fails quietly.
                    try {
                        Intent startIntent = new Intent(getContext(), SharePreviewActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent.putExtra("title", "分享Pagecraft App");
                        startIntent.putExtra("url", "https://static.pagecraft.example/assets/img/share_app/android.jpg");
                        startIntent.putExtra("share_url", "");
                        startIntent.putExtra("share_desc", "");
                        startIntent.putExtra("thumb", "");
                        startIntent.putExtra("isCallable",false);
                        startIntent.putExtra("content","");
                        ActivityStarter.start(getContext(), startIntent,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initMenus() {
        // Each entry pairs a title with an icon resource; bindHolder sets the icon only when the
        // id is positive.
        menus.add(new LeftMenu("我的订单", R.mipmap.cebianlan_icon_14));
        menus.add(new LeftMenu("我的卡券", R.drawable.leftmenu_coupon));
        menus.add(new LeftMenu("优惠/活动", R.mipmap.cebianlan_icon_35));
        menus.add(new LeftMenu("回 收 站", R.mipmap.huishouzhan_icon_03));
        menus.add(new LeftMenu("帮助与反馈", R.mipmap.cebianlan_icon_25));
        menus.add(new LeftMenu("分享App", R.mipmap.fenxiang_03));
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onClick(View view) {
        // Every header tap closes the drawer first, including views that have no case below, such
        // as the settings button.
        if (drawerLayout != null && drawerContent != null) {
            drawerLayout.closeDrawer(drawerContent);
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.my_avatar:
                intent = new Intent(getContext(), EditPersonalInformationActivity.class);
                // profile is still null if tag 1 has not loaded or has failed, and the extra is
                // then null.
                intent.putExtra("PROFILE_BEAN_KEY", profile);
                ActivityStarter.start(getContext(), intent);
                break;
            case R.id.iv_msg:
                intent = new Intent(getContext(), MsgCenterActivity.class);
                // Passes the raw status string from the last tag 2 load, which is empty if none
                // has finished yet.
                intent.putExtra("status", status);
                ActivityStarter.start(getActivity(), intent);
                break;
            case R.id.tvc_huiyuan:
            // Both the member button and the expiry text open the membership screen.
            case R.id.tv_expire:
                ActivityStarter.start(getContext(), new Intent(getContext(), HuiYuanQuanxianActivity.class));
                break;
            case R.id.tvc_contact:
                intent = new Intent(getContext(), EditPersonalInformationActivity.class);
                intent.putExtra("PROFILE_BEAN_KEY", profile);
                ActivityStarter.start(getContext(), intent);
                break;
            case R.id.ll_jifen:
                intent = new Intent(getContext(), WebAppActivity.class);
                // The score screen is a web page under Config.wwwUrl.
                intent.putExtra("url", Config.wwwUrl + "/user/score");
                ActivityStarter.start(getActivity(), intent);
                break;
            case R.id.ll_read:
                intent = new Intent(getContext(), MyShareActivity.class);
                ActivityStarter.start(getActivity(), intent);
                break;
            case R.id.tvc_page:
                // No url extra is set here, unlike the score page.
                ActivityStarter.start(getContext(), new Intent(getContext(), WebAppActivity.class), false);
                break;
            default:
                break;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void loadPre(int tag) {

    }

    /**
     * Starts empty, so every contains check on it fails until a tag 2 load stores the fetched
     * string.
     */
    String status = "";

    /**
     * Fetches the data for one tag into a shared field and reports success in the returned
     * LoadBean, whose tag lets loadSuccess and loadFail pick their branch; no view is touched
     * here.
     */
    @Override public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == 1) {
            AccountApi accountApi = new AccountApi(getActivity());
            profile = accountApi.getProfile();
            // A null profile counts as failure, which makes loadFail show the signed-out header.
            loadBean.isSucc = profile != null;
        } else if (tag == 2) {
            MessageStatusStore messageStatusStore = new MessageStatusStore(getActivity());
            status = messageStatusStore.getStatus();
            // Message status always reports success, even when the string is empty, so tag 2 never
            // reaches the branches of loadFail.
            loadBean.isSucc = true;
        } else if (tag == 3) {
            AccountApi accountApi = new AccountApi(getContext());
            level = accountApi.getMemberLevel();
            // A null level is failure, so loadSuccess can read level fields without a null check.
            loadBean.isSucc = level == null ? false : true;
        }
        return loadBean;
    }

    @Override public void loadSuccess(LoadBean bean) {
        if (bean.tag == 1) {
            fillProfile();
        } else if (bean.tag == 2) {
            // The red message icon is shown only when the string mentions messagebox; an empty
            // status keeps the plain icon.
            if (!TextUtils.isEmpty(status) && status.contains("messagebox")) {
                msgButton.setBackgroundResource(R.mipmap.xiaoxi_icon_red);
            } else {
                msgButton.setBackgroundResource(R.mipmap.cebianlan_icon_05);
            }
            // Trace: a status of {"status":[]} contains both status and status":[] so the prompt
            // is hidden, {"status":[1]} shows it, and a string without status hides it;
            // activities_status also matches the first check, and the host must be a MainActivity
            // for the cast.
            if (status.contains("status")) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MainActivity mainActivity = (MainActivity) activity;
                    if (status.contains("status\":[]")) {
                        mainActivity.showMessagePrompt(false);
                    } else {
                        mainActivity.showMessagePrompt(true);
                    }
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showMessagePrompt(false);
                }
            }
            // Rebinding the list lets bindHolder update the red prompt on the third entry from the
            // new status.
            menuAdapter.notifyDataSetChanged();
        } else if (bean.tag == 3) {
            String icon = level.level_icon;
            if (!StringUtils.isEmpty(icon)) {
                Picasso.with(getContext()).load(icon).into(levelIcon);
            }
            long time = level.expire_at;
            int enable = level.member_enable;

            // Worked case: level 2 with member_enable 1 shows the icon, the expiry text and the
            // member button; level 1 with enable 1 hides the icon and expiry but keeps the member
            // button; enable 0 hides all three.
            if (level.level > 1 && enable != 0) {
                levelIcon.setVisibility(View.VISIBLE);
                expireText.setVisibility(View.VISIBLE);
                memberButton.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.GONE);
                expireText.setVisibility(View.GONE);
                if (enable == 0) {
                    memberButton.setVisibility(View.GONE);
                } else {
                    memberButton.setVisibility(View.VISIBLE);
                }
            }
            // This check runs after the one above and alone decides the expiry text: level 1,
            // enable 1 and a positive expire_at show it even though it was just hidden; the
            // timestamp is passed as a string and formatted yyyy-MM-dd.
            if (time > 0 && enable != 0) {
                String date = DateUtils.timestampToDate(time + "", "yyyy-MM-dd");
                expireText.setText("您的会员将于" + date + "到期");
                expireText.setVisibility(View.VISIBLE);
            } else {
                expireText.setVisibility(View.GONE);
            }
        }
    }

    @Override public void loadFail(LoadBean bean) {
        // A failed profile load is treated as signed out: counters reset to 0, the avatar becomes
        // the placeholder, level views hide, and the stored profile is cleared by saving null.
        if (bean.tag == 1) {
            nameText.setText("未登录");
            publishText.setText("0");
            wordCountText.setText("0");
            writingText.setText("0");
            levelIcon.setVisibility(View.GONE);
            expireText.setVisibility(View.GONE);
            avatar.setImageBitmap(null);
            avatar.setImageResource(R.mipmap.my_info_03);
            AccountApi api = new AccountApi(getContext());
            api.saveProfile((ProfileBean) null);
        }else if(bean.tag == 3){
            // A membership failure only hides the level views; the member button keeps its last
            // visibility.
            levelIcon.setVisibility(View.GONE);
            expireText.setVisibility(View.GONE);
        }
    }

    private void fillProfile() {
        // Nothing changes when profile is null, so stale header values stay.
        if (profile != null) {
            String avatarUrl = profile.getAvatar();
            String nick = profile.getNick();
            int articles = profile.getArticles();
            profile.getBooks();
            int score = profile.getScore();
            profile.getWords();
            int total_read_cnt = profile.getTotal_read_cnt();
            // Picasso is called only with a non-empty url and while the fragment has an activity.
            if (!TextUtils.isEmpty(avatarUrl)) {
                if (getActivity() != null) {
                    Picasso.with(getActivity()).load(avatarUrl).into(avatar);
                }
            }
            // An empty nick leaves the previous name in place, including the signed-out text.
            if (!TextUtils.isEmpty(nick)) {
                nameText.setText(nick);
            }
            // Mapping by code: publishText gets the total read count, wordCountText the score,
            // writingText the article count.
            publishText.setText(total_read_cnt + "");
            wordCountText.setText(score + "");
            writingText.setText(articles + "");
            // The avatar url is shared with GestureLockHelper through its static field and
            // persisted under the preference key avator.
            if (!TextUtils.isEmpty(avatarUrl)) {
                GestureLockHelper.avatarUrl = avatarUrl;
                SpUtils.putString(getContext(), "avator", avatarUrl);
            }
            AccountApi accountApi = new AccountApi(getContext());
            // Saved after each successful fill so the stored copy matches what the header shows.
            accountApi.saveProfile(profile);
        }
    }

    /**
     * Binds the fragment's menus list and reads its status field, so it must be notified when
     * either changes.
     */
    public class MenuAdapter extends SwipeMenuAdapter {

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MenuViewHolder) holder, position);
        }

        @Override public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return createHolder(realContentView, viewType);
        }

        @Override public int getItemCount() {
            return menus.size();
        }

        /**
         * Inflates one row; the holder is then built from the view handed to
         * onCompatCreateViewHolder.
         */
        @Override public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, parent, false);
        }

        public MenuViewHolder createHolder(View realContentView, int viewType) {
            return new MenuViewHolder(realContentView);
        }

        public void bindHolder(MenuViewHolder holder, int position) {
            LeftMenu bean = menus.get(position);
            // Icon and title are set only when present, so a reused row otherwise keeps what it
            // showed before.
            if (bean.res > 0) {
                holder.iconView.setImageResource(bean.res);
            }
            if (!TextUtils.isEmpty(bean.title)) {
                holder.titleText.setText(bean.title);
            }
            // The red prompt shows only on the third entry when status contains
            // activities_status":1; every other row hides it, which also resets recycled holders.
            if (position == 2 && !TextUtils.isEmpty(status) && status.contains("activities_status\":1")) {
                holder.promptView.setVisibility(View.VISIBLE);
            } else {
                holder.promptView.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up the title, icon and prompt views once per row view, so binding does no lookups.
         */
        class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView promptView, iconView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                promptView = (ImageView) itemView.findViewById(R.id.iv_prompt);
            }
        }
    }
}
