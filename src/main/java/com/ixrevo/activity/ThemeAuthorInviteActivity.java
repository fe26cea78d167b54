/*
 * Shows the members of a space in a pull-to-refresh list, lets the user tick members, and sends an
 * invite for the ticked ids to a second space. Network work goes through LoadMgr with integer
 * tags: 1 reloads from scratch, 4 appends the next page and 2 sends the invite. loading performs
 * the request for a tag, and then loadSuccess or loadFail updates the list and the counter or
 * shows a toast. Selection lives in selectedUsers, keyed by member id as text, plus a selectAll
 * flag that the adapter and the counter both read. For that reason every change to either is
 * followed by notifyDataSetChanged and updateSelectedCount.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceMemberManagerBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.model.SpaceMemberModel;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeAuthorInviteActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    @BindView(R.id.btn_addToDraft) public AppCompatButton btn_addToDraft;
    @BindView(R.id.btn_addToBook) public AppCompatButton btn_addToBook;

    @BindView(R.id.tv_ahtor_count) public TextView tv_ahtor_count;

    @BindView(R.id.data_list) LRecyclerView data_list;

    private LRecyclerViewAdapter lRecyclerViewAdapter = null;
    private MenuAdapter menuAdapter = null;

    /**
     * Source space, read from the intent as text and parsed to a long in loading. shareSpaceId is
     * the space the invite targets and is -1 when its extra is absent.
     */
    String spaceId;
    long shareSpaceId;
    /**
     * Paging cursor. onRefresh resets it, and onLoadMore requests tag 4 only while it is
     * non-empty.
     */
    String nextPage = "";
    int memberCount = 0;

    List<SpaceMemberManagerBean.UsersBean> members = new ArrayList<>();

    /**
     * Keyed by id + "" so a member toggles in and out by lookup, and duplicate ids collapse into
     * one entry. loading turns these keys back into longs.
     */
    Map<String,SpaceMemberManagerBean.UsersBean> selectedUsers = new HashMap<>();

    /**
     * When true, every member counts as selected even if selectedUsers is out of step, because the
     * adapter and the counter check this flag first.
     */
    boolean selectAll = false;
    /**
     * The first button doubles as the select-all toggle, so its label follows the flag.
     */
    private void updateSelectAllButton(){
        if(selectAll){
            btn_addToDraft.setText("取消全选");
        }else{
            btn_addToDraft.setText("全选");
        }
    }

    /**
     * Adds nothing to either menu, so rows get no swipe menu entries.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        }
    };

    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();//关闭被点击的菜单
        }
    };

    @SuppressLint("SetTextI18n")
    private void updateSelectedCount(){
        // Under select-all the count is the whole list. With 3 picked out of 10 the label ends in
        // 3/10, and with select-all on it ends in 10/10.
        tv_ahtor_count.setText("已选好友：（" + (selectAll?members.size():selectedUsers.size()) + "/" + members.size() + "）");
    }

    private void initView() {
        data_list.setSwipeMenuCreator(swipeMenuCreator);
        data_list.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        data_list.setLayoutManager(new LinearLayoutManager(this));
        data_list.setHasFixedSize(true);//如果item高度固定，可提高性能。
        data_list.setItemAnimator(new DefaultItemAnimator());//设置默认删除、添加动画效果。

        ListViewDecoration decoration = new ListViewDecoration(this);
        data_list.addItemDecoration(decoration);

        menuAdapter = new MenuAdapter();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(ThemeAuthorInviteActivity.this, menuAdapter);
        data_list.setAdapter(lRecyclerViewAdapter);

        data_list.setPullRefreshEnabled(true);
        data_list.setLoadMoreEnabled(true);

        data_list.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                //设置以下参数是为了在上拉加载更多的时候发送请求获取数据
                if (!TextUtils.isEmpty(nextPage)) {
                    LoadMgr.getInstance().load(ThemeAuthorInviteActivity.this, 4);
                } else {
                    data_list.refreshComplete();
                }
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Clearing the cursor makes the reload start from the beginning, and tag 1 also
                // empties members when it succeeds.
                nextPage = "";
                LoadMgr.getInstance().load(ThemeAuthorInviteActivity.this,1);
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                SpaceMemberManagerBean.UsersBean bean = members.get(position);
                // Leaving select-all refills the map with every loaded member and then takes out
                // the tapped one. With 5 members, a tap leaves 4 selected and the flag off.
                if(selectAll){//如果是全选中
                    selectAll = !selectAll;
                    for(SpaceMemberManagerBean.UsersBean member:members){//添加到已选好友
                        selectedUsers.put(member.id+"",member);
                    }
                    selectedUsers.remove(bean.id+"");//移除该好友
                    updateSelectAllButton();
                }else{//正常情况下

                    if(selectedUsers.containsKey(bean.id+"")){
                        selectedUsers.remove(bean.id+"");//移除该好友
                    }else{
                        selectedUsers.put(bean.id+"",bean);//添加到已选好友
                    }
                }

                // The whole list is redrawn because leaving select-all can change the mark on
                // every row.
                menuAdapter.notifyDataSetChanged();
                updateSelectedCount();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        data_list.setRefreshing(true);
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean lb) {

        int tag = lb.tag;
        switch (tag){
            case 1:
            case 4:
                // A failed reload empties the list so stale rows are not kept, while a failed page
                // load keeps what is shown. Both cases end the refresh state.
                data_list.refreshComplete();
                if(lb.tag == 1){//刷新
                    members.clear();
                    menuAdapter.notifyDataSetChanged();
                    updateSelectedCount();
                }
                break;
            case 2:
                ToastUtils.showToast(this,"邀请失败！");
                break;
        }
    }

    @Override
    public void loadSuccess(LoadBean lb) {

        int tag = lb.tag;
        switch (tag){
            case 1:
            case 4:
                // A refresh replaces the list and a page load appends to it. A null users list
                // adds nothing, but the list still stops loading and is redrawn.
                data_list.refreshComplete();
                if(lb.tag == 1){//刷新
                    members.clear();
                }

                SpaceMemberManagerBean infoBean = (SpaceMemberManagerBean) lb.t;
                if(infoBean.users != null){
                    members.addAll(infoBean.users);
                }

                menuAdapter.notifyDataSetChanged();

                updateSelectedCount();

                break;

            case 2:
                ToastUtils.showToast(this,"邀请成功，等待对方同意！");
                // A successful invite closes the screen.
                finish();
                break;
        }
    }

    @Override
    public LoadBean loading(int tag) {

        // The tag is copied into the result so loadSuccess and loadFail can tell which request
        // finished.
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        switch (tag){
            case 1:
            case 4:

                // Long.parseLong throws NumberFormatException when space_id was missing or not
                // numeric. The model fills the given bean, and loadSuccess casts its t field to
                // SpaceMemberManagerBean.
                new SpaceMemberModel(this).getSpaceUsers(Long.parseLong(spaceId),bean);

                break;


            case 2:
                // Only the map keys are sent. After select-all was turned on, they are every
                // member loaded at the moment the toggle was pressed.
                List<Long> arrayList = new ArrayList<>();
                for(Map.Entry<String,SpaceMemberManagerBean.UsersBean> s:selectedUsers.entrySet()){
                    arrayList.add(Long.valueOf(s.getKey()));
                }
                bean.isSucc = new BookModle(this).inviteSpaceUsers(shareSpaceId + "", arrayList);
                break;
        }

        return bean;
    }

    @OnClick({R.id.btn_addToDraft,R.id.btn_addToBook})
    public void onClickBtn(View view){
        switch (view.getId()){

            case R.id.btn_addToDraft://全选
                // The map is cleared in both branches. Turning select-all on then fills it with
                // every loaded member, so a later invite sends all of them. Turning it off leaves
                // nothing selected.
                if(selectAll){
                    selectedUsers.clear();
                }else{
                    selectedUsers.clear();
                    if(members != null){
                        for(SpaceMemberManagerBean.UsersBean member:members){//添加到已选好友
                            selectedUsers.put(member.id+"",member);
                        }
                    }
                }

                selectAll = !selectAll;
                updateSelectAllButton();
                menuAdapter.notifyDataSetChanged();
                updateSelectedCount();
                break;
            case R.id.btn_addToBook://确定
                // The invite is refused with a toast when nothing is loaded or nothing is picked.
                // The select-all case passes because the flag is checked before the map size.
                if(members == null || members.size() == 0){
                    ToastUtils.showToast(this,"暂无数据！");
                    return;
                }
                if(!selectAll && selectedUsers.size() == 0){
                    ToastUtils.showToast(this,"请先选择！");
                    return;
                }

                LoadMgr.getInstance().load(this, this, true,2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_theme_author_invite);
        ButterKnife.bind(this);
        setCenterText("选择好友");
        // spaceId is parsed only when a load runs, so a bad value shows up in loading rather than
        // here.
        spaceId = getIntent().getStringExtra("space_id");
        shareSpaceId = getIntent().getLongExtra("space_id_share",-1);

        initView();
    }

    /**
     * Adapter over the activity's members list. It holds no data of its own and reads members,
     * selectedUsers and selectAll directly, so it must be notified after any change to them.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same type.
            return 0;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_manager_item, parent, false);

            com.zhy.autolayout.d.b_2.a(view);

            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // The holder remembers the position it last showed.
            holder.position = position;

            SpaceMemberManagerBean.UsersBean bean = members.get(position);

            holder.tv_author.setText(bean.name);

            if("1".equals(bean.is_creator)){
                holder.iv_icon.setVisibility(View.VISIBLE);
            }else{
                holder.iv_icon.setVisibility(View.GONE);
            }

            // When a row has no avatar URL, any pending Picasso load for this reused view is
            // cancelled first, so an older image cannot land on top of the default picture.
            if(!TextUtils.isEmpty(bean.head_image)){
                Picasso.with(ThemeAuthorInviteActivity.this).load(bean.head_image).into(holder.iv_avator);
            }else{
                Picasso.with(ThemeAuthorInviteActivity.this).cancelRequest(holder.iv_avator);
                holder.iv_avator.setImageResource(R.drawable.ic_gf_default_photo);
            }

            holder.tv_msg.setVisibility(View.VISIBLE);
            holder.tvc_remove.setVisibility(View.GONE);
            holder.iv_avator2.setVisibility(View.GONE);
            holder.tvc_remove.setVisibility(View.GONE);
            holder.iv_select.setVisibility(View.VISIBLE);

            // A row shows as selected if its id is in the map or select-all is on.
            if(selectedUsers.containsKey(bean.id + "") || selectAll){
                holder.iv_select.setImageResource(R.drawable.space_ren_selected);
            }else{
                holder.iv_select.setImageResource(R.drawable.space_ren_un_selected);
            }
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        /**
         * Holds one row's views, which its binding class fills from the item layout.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {

            public int position;

            @BindView(R.id.toggle) ToggleButton toggle;
            @BindView(R.id.tv_author) TextView tv_author;
            @BindView(R.id.tv_msg) TextView tv_msg;
            @BindView(R.id.tvc_remove) TextViewClick tvc_remove;
            @BindView(R.id.tvc_tongguo) TextViewClick tvc_tongguo;
            @BindView(R.id.iv_avator) CircleImageView iv_avator;
            @BindView(R.id.iv_avator2) ImageView iv_avator2;
            @BindView(R.id.iv_icon) ImageView iv_icon;
            @BindView(R.id.iv_select) ImageView iv_select;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tvc_tongguo)
            public void tvc_tongguo(){

            }

            @OnClick(R.id.tvc_remove)
            public void remove(){

            }

            @OnClick(R.id.arl_author_root)
            public void arl_author_root(){

            }
        }
    }
}
