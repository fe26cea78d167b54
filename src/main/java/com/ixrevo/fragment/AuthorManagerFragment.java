/*
 * Shows the authors of one book shelf in a pull-to-refresh, load-more list with swipe menus, and
 * lets the user remove authors, approve or reject requests, or hand over the admin role. Every
 * server call goes through LoadMgr with an integer tag: 1 for the first page, 4 for the next page,
 * 2 to delete an author, 5 to change the admin and 6 to set visitor state. loading(tag) makes the
 * matching BookModle call and returns a LoadBean carrying that tag, and loadPre, loadSuccess and
 * loadFail branch on it. Click handlers store their target in selectedUserId, selectedPosition,
 * operationType and reason before starting a load, and loading reads those fields, so they must be
 * set first. The scope field picks the private or the shared list, and cursor tracks paging within
 * it.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.AuthorBean;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.ConfirmDialog;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.d.b_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

//作者智能书
public class AuthorManagerFragment extends Fragment implements LoadMgr.LoadListener{
    @BindView(R.id.data_list)
    LRecyclerView data_list;
    /**
     * Shelf passed in through newInstance. Its role, publiced and book_id fields decide which
     * actions are offered and which book each call targets.
     */
    BookShelf shelf;
    /**
     * User id of the row being acted on, read by loading() for tags 2, 5 and 6.
     */
    String selectedUserId;
    @BindView(R.id.ib_back)
    ImageButton ib_back;
    /**
     * Adapter index of the row acted on; loadSuccess removes this row after a tag 2 or tag 6
     * success.
     */
    int selectedPosition;
    /**
     * Id of the signed-in user, read from preferences in onCreateView. Rows matching it cannot be
     * acted on.
     */
    String currentUserId;


    @OnClick(R.id.ib_back)
    public void ib_back(){
        getActivity().finish();
    }



    String reason;

    /**
     * Comes from the param3 argument. When it is true, the second swipe item gets zero width, and
     * an admin sees the transfer button on other users' rows.
     */
    boolean canManage;
    @BindView(R.id.tv_gongxiang)
    TextView tv_gongxiang;
    @BindView(R.id.tv_privite)
    TextView tv_privite;
    /**
     * Scope values for the two tabs; loading() sends 0 to getAuthorList for privateScope and 1
     * otherwise.
     */
    int privateScope = 1;
    int sharedScope = 2;
    int scope = privateScope;
    /**
     * Gives the selected tab white text on circlebutton and the other tab the title color on a
     * translation background.
     */
    private void updateScopeTabs() {
        if (scope == privateScope) {
            tv_privite.setTextColor(getResources().getColor(R.color.white));
            tv_privite.setBackgroundResource(R.drawable.circlebutton);
            tv_gongxiang.setTextColor(getResources().getColor(cn.udesk.R.color.title));
            tv_gongxiang.setBackgroundColor(getResources().getColor(R.color
                    .translation));
        } else {
            tv_privite.setTextColor(getResources().getColor(cn.udesk.R.color.title));
            tv_privite.setBackgroundColor(getResources().getColor(R
                    .color.translation));
            tv_gongxiang.setTextColor(getResources().getColor(R.color.white));
            tv_gongxiang.setBackgroundResource(R.drawable.circlebutton);
        }
    }

    @OnClick(R.id.tv_privite)
    public void onPrivite() {
        // While a list load is in flight, tab taps are ignored, so a second request cannot
        // interleave with the first.
        if (loading) {//去掉重复点击
            return;
        }
        scope = privateScope;
        updateScopeTabs();
        // An empty cursor makes loading() fetch the first page of the new scope, and a tag 1
        // success clears the old rows.
        cursor = "";
        LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 1);
    }

    @OnClick(R.id.tv_gongxiang)
    public void onGongxiang() {
        if (loading) {//去掉重复点击
            return;
        }
        scope = sharedScope;
        updateScopeTabs();
        cursor = "";
        LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 1);
    }

    private MenuAdapter menuAdapter = null;
    List<AuthorBean> authors = new ArrayList<>();

    /**
     * Builds the fragment with the shelf under param1 and the manage flag under param3; onCreate
     * reads them back.
     */
    public static AuthorManagerFragment newInstance(BookShelf shelf, boolean manageable) {
        AuthorManagerFragment fragment = new AuthorManagerFragment();
        Bundle args = new Bundle();
        args.putParcelable("param1", shelf);
        args.putBoolean("param3", manageable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paging cursor returned with each page. Empty means start from the first page, and onLoadMore
     * treats an empty value as nothing more to fetch.
     */
    String cursor = "";
    int pageSize = 15;
    /**
     * True from loadPre until a tag 1 or tag 4 list load succeeds or fails.
     */
    boolean loading = false;

    private void initView() {


        // The swipe items are built per view type by swipeMenuCreator, which relies on
        // getItemViewType returning 0, 1 or 2.
        data_list.setSwipeMenuCreator(swipeMenuCreator);
        data_list.setSwipeMenuItemClickListener(swipeMenuItemClickListener);


        data_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        data_list.setHasFixedSize(true);
        data_list.setItemAnimator(new DefaultItemAnimator());

        data_list.addItemDecoration(new ListViewDecoration(getActivity()));
        menuAdapter = new MenuAdapter();

        LRecyclerViewAdapter LRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), menuAdapter);
        data_list.setAdapter(LRecyclerViewAdapter);
        data_list.setPullRefreshEnabled(true);
        data_list.setLoadMoreEnabled(true);

        data_list.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();

                // Without a cursor there is no next page, so loading just stops; otherwise tag 4
                // appends the next page without clearing the list.
                if (TextUtils.isEmpty(cursor)) {
                    data_list.refreshComplete();
                } else {
                    LoadMgr.getInstance().load(AuthorManagerFragment.this, 4);
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Resetting the cursor before tag 1 makes a pull-to-refresh reload from the first
                // page.
                cursor = "";
                LoadMgr.getInstance().load(AuthorManagerFragment.this, 1);
            }
        });

        // The shared tab appears only when the shelf role is 1 (admin) and the shelf is public.
        if ("1".equals(shelf.role) && "1".equals(shelf.publiced)) {
            tv_gongxiang.setVisibility(View.VISIBLE);
        } else {
            tv_gongxiang.setVisibility(View.GONE);
        }

        data_list.setRefreshing(true);//获取第一屏数据
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, shelf stays null and initView dereferences shelf.role, so the
        // fragment must be created through newInstance.
        if (getArguments() != null) {
            shelf = getArguments().getParcelable("param1");
            canManage = getArguments().getBoolean("param3");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_author_manager, container, false);
        b_2.e(view);
        ButterKnife.bind(this, view);

        // Read before initView, since getItemViewType and onBindViewHolder compare each row's
        // user_id with it.
        currentUserId = (String) SpUtils.get(getContext(), "user_id", "");

        initView();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the right swipe menu from the row's view type, giving width 0 to items that should
     * not appear. Example: type 2 with canManage false gets delete at wrap-content width and
     * reject at 150. Type 1 with canManage false gets only the second item, labelled delete, at
     * 150. Type 0 gets zero width for both.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int ViewType) {

            ColorDrawable background;

            background = new ColorDrawable(Color.parseColor("#535353"));
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(background)
                    .setText("   删除   ")
                    .setWidth(ViewType == 2 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            background = new ColorDrawable(Color.parseColor("#888888"));
            SwipeMenuItem rejectItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(background)
                    .setText(ViewType == 1 ? "删除" : "拒绝")
                    .setWidth((ViewType == 1 || ViewType == 2) && !canManage ? 150 : 0)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Order matters: the delete item is menu position 0 and the second item is position 1,
            // and the click listener maps these positions to actions.
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单
            rightMenu.addMenuItem(rejectItem); // 添加一个按钮到右侧菜单


        }
    };


    //操作类型0,删除 1.通过.2.拒绝
    int operationType = 1;

    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        // 点击菜单.
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();

            selectedPosition = adapterPosition;
            // The position is kept so loadSuccess can remove the row once the server call
            // succeeds.
            selectedUserId = authors.get(selectedPosition).user_id;


            if (selectedUserId.equals(currentUserId)) {
                ToastUtils.showToast(getActivity(), "不能操作自己！");
                return;
            }

            // The default text covers plain removal from the author list outside the shared tab of
            // a public shelf.
            String confirmMsg = "您确定要将" + authors.get(adapterPosition).name + "移除作者列表？该操作将同时删除他添加的文章？";

            // On a public shelf in the shared tab, position 0 deletes and position 1 rejects, and
            // only reject asks for a reason.
            if ("1".equals(shelf.publiced) & scope == sharedScope) {//公开
                confirmMsg = menuPosition == 0 ? "确定删除吗？" : "确定拒绝吗？";

            }
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), confirmMsg);
            // Reject puts the dialog in input mode, and its text callback passes the entered
            // reason to operateWithReason instead of using a confirm listener.
            if ("1".equals(shelf.publiced) & scope == sharedScope && menuPosition == 1) {
                confirmDialog.setInputMode(true, "");
                confirmDialog.setTextListener(new ConfirmDialog.ConfirmDialogTextListener() {
                    @Override
                    public void getText(String txt) {
                        operateWithReason(txt);
                    }
                });

            } else {
                confirmDialog.showDialog();
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {

                        // Example: on a public shelf in the shared tab, menuPosition 0 gives
                        // operationType 0 and tag 6. In the private tab, the same confirm uses tag
                        // 2, which calls deleteAuthor.
                        if ("1".equals(shelf.publiced) & scope == sharedScope) {
                            operationType = menuPosition == 0 ? 0 : 2;//操作类型0,删除 1.通过.2.拒绝
                            LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 6);

                        } else {
                            LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 2);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }


        }

    };

    /**
     * Stores the entered reason and sets operationType to 2 before tag 6, so loading() sends both
     * to setBookVisitor.
     */
    private void  operateWithReason(String txt){
        reason = txt;
        operationType = 2;
        LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 6);
    }


    /**
     * Adapter over the fragment's authors list. It holds no data of its own and reads the
     * fragment's scope, shelf and currentUserId on every bind.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

        /**
         * Only notifies; callers empty authors first, as loadFail does for tag 1.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return authors.size();
        }

        /**
         * Example: an admin (role 1) viewing another user in the private tab gets 1. On a public
         * shelf in the shared tab, every row gets 2, including the user's own. When the role is
         * not 1, every row gets 0.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;

            if ("1".equals(shelf.role)) {//如果是管理员
                if (!currentUserId.equals(authors.get(position).user_id)) {//如果不是自己，就有一个滑动操作
                    type = 1;//删除
                }
            }
            if ("1".equals(shelf.role) && "1".equals(shelf.publiced)) {
                if (scope == sharedScope) {
                    type = 2;//删除/拒绝

                }
            }
            return type;//0没有滑动操作，1对应作者列表显示删除操作。2对应作者列表显示删除/拒绝操作

        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // 这里加载一个Item的布局。
            // 注意，这个View千万不要添加给parent，因为RecyclerView的列表项View有复用机制，不用我们管。
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_manager_item, parent, false);
            b_2.a(itemView);
            return itemView;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        /**
         * Sets every widget in both branches because holders are reused for other rows.
         */
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // Stored so the holder's click handlers can find their AuthorBean in authors.
            holder.position = position;

            AuthorBean book = authors.get(position);

            holder.tv_author.setText(book.name);

            // Any audit_state other than "0", including null, shows the toggle checked.
            if ("0".equals(book.audit_state)) {
                holder.toggle.setChecked(false);
            } else {
                holder.toggle.setChecked(true);
            }
            if ("1".equals(book.role)) {
                holder.iv_icon.setVisibility(View.VISIBLE);
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }

            // With no avatar URL, a pending Picasso load into this reused view is cancelled, so it
            // cannot later overwrite the default image.
            if (!TextUtils.isEmpty(book.avatar)) {
                Picasso.with(getActivity()).load(book.avatar).into(holder.iv_avator);
            } else {
                Picasso.with(getActivity()).cancelRequest(holder.iv_avator);
                holder.iv_avator.setImageResource(R.drawable.ic_gf_default_photo);
            }

            // The transfer button appears only for an admin with manage rights, on another user's
            // row.
            if (canManage && "1".equals(shelf.role) && !currentUserId.equals(book.user_id)) {
                holder.tvc_remove.setVisibility(View.VISIBLE);
            } else {
                holder.tvc_remove.setVisibility(View.GONE);
            }


            holder.tv_msg.setVisibility(View.VISIBLE);
            holder.iv_avator2.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(book.msg)) {
                holder.tv_msg.setText(book.msg);
            } else {
                holder.tv_msg.setText("");

            }


            // The approve button shows on every row in the shared tab of a public shelf.
            if ("1".equals(shelf.publiced) & scope == sharedScope) {//公开
                holder.tvc_tongguo.setVisibility(View.VISIBLE);
            } else {
                holder.tvc_tongguo.setVisibility(View.GONE);
            }


        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.toggle)
            ToggleButton toggle;

            @BindView(R.id.tv_author)
            TextView tv_author;


            @BindView(R.id.tv_msg)
            TextView tv_msg;


            @BindView(R.id.tvc_remove)
            TextViewClick tvc_remove;

            @BindView(R.id.tvc_tongguo)
            TextViewClick tvc_tongguo;


            @BindView(R.id.iv_avator)
            CircleImageView iv_avator;


            @BindView(R.id.iv_avator2)
            ImageView iv_avator2;


            @BindView(R.id.iv_icon)
            ImageView iv_icon;


            /**
             * Set on each bind; the click handlers index authors with it.
             */
            public int position;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

            }

            /**
             * Shows the row's message in a detail dialog; a tap on a row with no message does
             * nothing.
             */
            @OnClick(R.id.arl_author_root)
            public void arl_author_root() {
                AuthorBean book = authors.get(position);
                if (!StringUtils.isEmpty(book.msg)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "详情", book.msg, "关闭");
                    confirmDialog.showDialog();


                }
            }

            /**
             * Hands the admin role to this row's user after confirmation; a tag 5 success sets
             * shelf.role to "0" and refreshes the list.
             */
            @OnClick(R.id.tvc_remove)
            public void remove() {

                selectedUserId = authors.get(position).user_id;
                if (selectedUserId.equals(currentUserId)) {
                    ToastUtils.showToast(getActivity(), "不能操作自己！");
                    return;
                }

                String confirmMsg = "您确定要将发起人权限转移给" + authors.get(position).name + "?";

                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), confirmMsg);
                confirmDialog.showDialog();
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 5);
                    }

                    @Override
                    public void onCancel() {


                    }
                });
            }

            /**
             * Approves at once, with no dialog, using operationType 1 and tag 6; the row is
             * removed from the list on success.
             */
            @OnClick(R.id.tvc_tongguo)
            public void tvc_tongguo() {  //操作类型0,删除 1.通过.2.拒绝
                selectedPosition = position;
                operationType = 1;
                selectedUserId = authors.get(selectedPosition).user_id;
                LoadMgr.getInstance().load(AuthorManagerFragment.this, getActivity(), true, 6);
            }
        }
    }


    @Override
    public void loadFail(LoadBean loadBean) {
        // Stops the refresh or load-more indicator for every tag.
        data_list.refreshComplete();
        int tag = loadBean.tag;
        // Only list loads set loading in loadPre, so only they clear it.
        if (tag == 1 || tag == 4) {
            loading = false;
        }

        // A failed first page leaves the list empty rather than showing rows from the previous
        // scope.
        if (tag == 1) {
            authors.clear();
            menuAdapter.clear();
        } else if (tag == 3) {
            ToastUtils.showToast(getActivity(), "设置失败！");
        } else if (tag == 2) {
            ToastUtils.showToast(getActivity(), "删除失败！");
        } else if (tag == 6) {
            ToastUtils.showToast(getActivity(), "操作失败！");
        }
    }

    /**
     * Called with the tag before a load; it marks list loads as in flight.
     */
    @Override
    public void loadPre(int i) {
        if (i == 1 || i == 4) {
            loading = true;
        }

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        data_list.refreshComplete();
        int tag = loadBean.tag;
        if (tag == 1 || tag == 4) {
            // Tag 1 replaces the list and tag 4 appends to it. A null page adds nothing but still
            // clears loading.
            if (tag == 1) {
                authors.clear();
            }

            List<AuthorBean> authorBeans = (List<AuthorBean>) loadBean.t;
            if (authorBeans != null) {
                authors.addAll(authorBeans);
            }
            menuAdapter.notifyDataSetChanged();
            loading = false;

        } else if (tag == 5) {
            // Setting role to "0" before the refresh means the rebuilt rows lose admin-only swipe
            // menus and buttons.
            shelf.role = "0";
            data_list.forceToRefresh();
            EventBus.getDefault().post(new EventAction("remove_author_admin", null));
            EventBus.getDefault().post(new EventAction("change_author_admin", null));

        } else if (tag == 2) {

            // The bounds check skips removal if authors is now shorter than the stored index.
            if (selectedPosition < authors.size()) {
                authors.remove(selectedPosition);
            }
            menuAdapter.notifyDataSetChanged();

            EventBus.getDefault().post(new EventAction("delete_author", null));

        } else if (tag == 6) {

            // Tag 6 removes the row for any operationType, approve included.
            if (selectedPosition < authors.size()) {
                authors.remove(selectedPosition);
            }
            menuAdapter.notifyDataSetChanged();

            EventBus.getDefault().post(new EventAction("delete_author", null));


        }
    }


    /**
     * Makes the server call for the tag and returns a LoadBean carrying that tag. isSucc holds the
     * call's result; a tag with no branch leaves it at its default.
     */
    @Override
    public LoadBean loading(int i) {
        LoadBean<Object> loadBean = new LoadBean<>();
        loadBean.tag = i;
        if (i == 1 || i == 4) {
            BookModle bookModle = new BookModle(getContext());
            // Example: the shared tab sends scope 1 with the current cursor (empty for the first
            // page) and asks for pageSize 15 items.
            Object[] objects = bookModle.getAuthorList(shelf.book_id + "", cursor, pageSize, (privateScope == scope) ? 0 : 1);
            if (objects != null) {
                // objects[0] is the next cursor and objects[1] the page list. A null result leaves
                // the cursor unchanged and marks the load as failed.
                cursor = (String) objects[0];
                loadBean.t = objects[1];
            }
            loadBean.isSucc = objects != null;

        } else if (i == 2) {
            BookModle bookModle = new BookModle(getContext());
            loadBean.isSucc = bookModle.deleteAuthor(shelf.book_id + "", selectedUserId);
        } else if (i == 5) {

            BookModle bookModle = new BookModle(getContext());
            loadBean.isSucc = bookModle.changeBookAdmin(shelf.book_id + "", selectedUserId);

        } else if (i == 6) {

            BookModle bookModle = new BookModle(getContext());
            loadBean.isSucc = bookModle.setBookVisitor(shelf.book_id + "", operationType, selectedUserId, reason);
        }


        return loadBean;
    }
}
