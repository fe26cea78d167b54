/*
 * Shows the user's message boxes in a swipeable paged list, with pull-to-refresh, load-more keyed
 * by the last item's id, swipe-to-delete, a filter popup and message-type status updates. Every
 * server call goes through LoadMgr with an integer tag. loading(tag) performs the model call and
 * stores its result in fields, and loadSuccess or loadFail then updates the UI for that same tag.
 * UI handlers pass their inputs to loading through shared fields such as lastId, deleteId,
 * deletePosition, msgType, msgStatus, statisticsKey and anchorView, so each field must be set
 * before its tag is loaded.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.category.DensityUtils;
import com.ixrevo.Utils.ActionHandler;
import com.ixrevo.activity.SharePreviewActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MsgBox;
import com.ixrevo.bean.MsgFilterAll;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.MessageModel;
import com.ixrevo.myView.pw.MsgFilterPopup;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMsgFragment extends Fragment implements LoadMgr.LoadListener{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled by the LOAD_FILTER request; the popup and the LOAD_STATUS success path both read its
     * all list.
     */
    public MsgFilterAll msgFilter;
    /**
     * msgType and msgStatus are set by setMsgStatus and sent by the LOAD_STATUS request.
     */
    public int msgType;
    public int msgStatus;
    /**
     * Set by loadFilter; the filter popup is later shown against this view.
     */
    public View anchorView;


    @BindView(R.id.lrv_activity)
    LRecyclerView lrv_activity;
    @BindView(R.id.tv_empty_view) TextView tv_empty_view;
    /**
     * An empty value requests the first page, and onLoadMore replaces it with the id of the last
     * loaded message.
     */
    String lastId="";
    String deleteId="";
    private LRecyclerViewAdapter wrapperAdapter = null;
    private MenuAdapter menuAdapter = null;
    List<MsgBox> msgBoxes=new ArrayList<>();
    /**
     * Holds the page fetched in loading until loadSuccess appends it to msgBoxes.
     */
    List<MsgBox> pendingBoxes;
    /**
     * Index of the row being deleted, recorded at swipe time and removed from msgBoxes only when
     * the delete succeeds.
     */
    int deletePosition=0;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_msg, container, false);
        ButterKnife.bind(this, contentView);
        b_2.e(contentView);
        setupRecycler();
        // Tag 1 equals LOAD_DATA, so the first page is fetched while lastId is still empty.
        LoadMgr.getInstance().load(this, getActivity(),true,1);
        return contentView;
    }

    private void setupRecycler() {
        lrv_activity.setSwipeMenuCreator(menuCreator);
        lrv_activity.setSwipeMenuItemClickListener(menuItemClickListener);

        lrv_activity.setLayoutManager(new LinearLayoutManager(getActivity()));
        lrv_activity.setHasFixedSize(true);
        lrv_activity.setItemAnimator(new DefaultItemAnimator());//设置动画
        menuAdapter =new MenuAdapter();
        lrv_activity.setEmptyView(tv_empty_view);
        wrapperAdapter =new LRecyclerViewAdapter(getActivity(), menuAdapter);
        lrv_activity.setAdapter(wrapperAdapter);
        lrv_activity.setPullRefreshEnabled(true);
        lrv_activity.setLoadMoreEnabled(true);

        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The click position is used directly as an index into msgBoxes.
                MsgBox msgBox = msgBoxes.get(position);
                final String to_url = msgBox.to_url;
                final String to_image = msgBox.to_image;
                final String title = msgBox.title;
                final String content = msgBox.content;
                // A message with neither a url nor an image opens nothing itself and only runs its
                // action, if it has one.
                if (TextUtils.isEmpty(to_url)&&TextUtils.isEmpty(to_image)){


                    if (!StringUtils.isEmpty(msgBox.action)){
                        ActionHandler.handleAction(getActivity(),msgBox.action);
                    }

                }else {

                    // Share extras default to empty values, and the share title falls back to the
                    // message title.
                    ArrayList<String> shareTo = new ArrayList<>();
                    String share_url ="";
                    String share_desc ="";
                    String thumb ="";
                    String shareTitle = title;
                    String share_config =msgBox.share_config;
                    // If share_to is absent, optJSONArray returns null, the loop throws, and the
                    // catch keeps the url, thumb, description and title already read.
                    if (!TextUtils.isEmpty(share_config)) {
                        try {
                            JSONObject jObj = new JSONObject(share_config);
                            share_url = jObj.optString("share_url");
                            thumb = jObj.optString("thumb");
                            share_desc = jObj.optString("share_desc");
                            if (!TextUtils.isEmpty(jObj.optString("share_title"))) {
                                shareTitle = jObj.optString("share_title");
                            }

                            JSONArray shareToJAry = jObj.optJSONArray("share_to");
                            for (int i = 0; i < shareToJAry.length(); i++) {
                                shareTo.add(shareToJAry.optString(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent;
                    // An image takes priority, so a message that has both to_image and to_url
                    // opens the preview with the image.
                    if (!TextUtils.isEmpty(to_image)) {
                        intent = new Intent(getActivity(), SharePreviewActivity.class);
                        intent.putExtra("url", to_image);
                    } else {
                        intent = new Intent(getActivity(), WebAppActivity.class);
                        intent.putExtra("url", to_url);
                    }
                    intent.putExtra("title", shareTitle);
                    intent.putStringArrayListExtra("shareTo", shareTo);
                    intent.putExtra("share_url", share_url);
                    intent.putExtra("share_desc", share_desc);
                    intent.putExtra("thumb", thumb);
                    intent.putExtra("isCallable", false);
                    intent.putExtra("content", content);
                    ShiqiUtils.startIntent(getActivity(), intent, false);

                }
                // Reset on every click so that a key from an earlier item is never sent again; the
                // key is read from the parameter.statistics field of the action JSON.
                statisticsKey = null;
                try {
                    if (!StringUtils.isEmpty(msgBox.action)) {
                        JSONObject jsonObject = new JSONObject(msgBox.action);
                        JSONObject paramJson = jsonObject.optJSONObject("parameter");
                        if (paramJson != null) {
                            statisticsKey = paramJson.optString("statistics");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!StringUtils.isEmpty(statisticsKey)) {
                    LoadMgr.getInstance().load(MyMsgFragment.this, LOAD_STATIS);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {
            }
        });
        lrv_activity.setLScrollListener(new LRecyclerViewScrllLisnter() {
            @Override
            public void onRefresh() {
                // Clearing lastId and the list makes the following LOAD_DATA fetch the first page
                // again, without appending to stale rows.
                lastId="";
                msgBoxes.clear();
                wrapperAdapter.notifyDataSetChanged();
                LoadMgr.getInstance().load(MyMsgFragment.this,LOAD_DATA);
            }

            @Override
            public void onLoadMore() {
                // For example, if the last loaded box has id "57", the next page is requested
                // after "57"; with an empty list lastId keeps its current value.
                if (msgBoxes.size()>0){
                    lastId=msgBoxes.get(msgBoxes.size()-1).id;
                }
                LoadMgr.getInstance().load(MyMsgFragment.this,LOAD_DATA);
            }
        });
    }
    /**
     * Every row gets one right-side delete item 220 units wide, whatever its view type.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> createSwipeMenu(leftMenu, rightMenu, viewType);

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.lock_errline));
        SwipeMenuItem swipeMenuItem = new SwipeMenuItem(getActivity()).setBackgroundDrawable(drawable)
                .setText("删除")
                .setWidth(220)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(swipeMenuItem);
    }

    private OnSwipeMenuItemClickListener menuItemClickListener = (closeable, position, menuPosition, direction) -> onSwipeItemClick(closeable, position, menuPosition, direction);

    /**
     * Stores the row index and message id for the LOAD_DETETE request; nothing is sent if the id
     * is empty.
     */
    private void onSwipeItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
        closeable.smoothCloseMenu();
        deletePosition =adapterPosition;
        MsgBox msgBox = msgBoxes.get(deletePosition);
        if (msgBox!=null){
            deleteId=msgBox.id;
            if (!TextUtils.isEmpty(deleteId)){
                LoadMgr.getInstance().load(this,getActivity(),true,LOAD_DETETE);
            }
        }
    }

    public static MyMsgFragment newInstance(String param1, String param2) {
        MyMsgFragment fragment = new MyMsgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Reads the fragment's msgBoxes list directly, so any change to that list must be followed by
     * a notify call.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.msg_item, parent, false);
            b_2.e(view);
            return view;
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
            MsgBox msgBox = msgBoxes.get(position);
            // Title and content are rendered as HTML; an empty field leaves that TextView's
            // current text unchanged.
            if (msgBox!=null){
                String title = msgBox.title;
                if (!TextUtils.isEmpty(title)){
                    holder.tv_title.setText(Html.fromHtml(title));
                }
                String content = msgBox.content;
                if (!TextUtils.isEmpty(content)){
                    holder.tv_content.setText(Html.fromHtml(content));
                }
                String created_at = msgBox.created_at;
                if (!TextUtils.isEmpty(created_at)){
                    holder.tv_time.setText(created_at);
                }
                String to_url =msgBox.to_url;
                String to_image =msgBox.to_image;
                // The detail marker is visible exactly when a click would open a page, using the
                // same test as the click handler.
                if (TextUtils.isEmpty(to_url)&&TextUtils.isEmpty(to_image)){
                    holder.tv_detail.setVisibility(View.GONE);
                }else {
                    holder.tv_detail.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public int getItemCount() {
            return msgBoxes.size();
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(cn.udesk.R.id.tv_title) TextView tv_title;
            @BindView(R.id.tv_time) TextView tv_time;
            @BindView(R.id.tv_content) TextView tv_content;
            @BindView(R.id.tv_detail) TextView tv_detail;
            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


        }

        public void clear() {
            notifyDataSetChanged();
        }


        public void remove() {
        }

    }
    public MsgFilterPopup filterPopup;
    /**
     * Request tags passed to LoadMgr and matched in loading, loadSuccess and loadFail.
     */
    final int LOAD_DATA=1;
    final int LOAD_DETETE=2;
    final int LOAD_FILTER=3;
    final int LOAD_STATUS=4;
    final int LOAD_STATIS=5;
    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean<>();
        loadBean.tag=tag;
        if (tag==LOAD_DATA){
            pendingBoxes = new MessageModel(getActivity()).getMessageBoxes(lastId);
            loadBean.isSucc= pendingBoxes != null;

        }
        if (tag==LOAD_DETETE){
            // The delete tag sends deleteId through deleteMessage.
            loadBean.isSucc = new MessageModel(getActivity()).deleteMessage(deleteId);
        }
        if (tag==LOAD_FILTER){
            msgFilter = new MessageModel(getActivity()).getMsgFilters();
            loadBean.isSucc=msgFilter.err_code==0;
            // The bean travels in t, so loadFail can show its err_msg.
            loadBean.t=msgFilter;
        }
        if (tag==LOAD_STATUS){
            BaseBean baseBean = new MessageModel(getActivity()).updateMsgFilter(msgType, msgStatus);
            loadBean.isSucc=baseBean.err_code==0;
            loadBean.t=baseBean;


        }
        if (tag==LOAD_STATIS){
            if (!StringUtils.isEmpty(statisticsKey)) {
                new ViewData(getContext()).getUrl(statisticsKey);
            }
        }
        return loadBean;
    }

    String statisticsKey;

    @Override
    public void loadSuccess(LoadBean t) {
        if (t.tag==LOAD_DATA) {
            // addAll copies only the references, so clearing pendingBoxes afterwards leaves
            // msgBoxes intact.
            msgBoxes.addAll(pendingBoxes);
            pendingBoxes.clear();
            // refreshComplete is called on success and on failure alike.
            lrv_activity.refreshComplete();
            menuAdapter.notifyDataSetChanged();

        }
        if (t.tag==LOAD_DETETE){
            // For example, swiping row 3 stores deletePosition 3, and this call removes msgBoxes
            // index 3 once the server confirms.
            msgBoxes.remove(deletePosition);
            menuAdapter.notifyDataSetChanged();
        }
        if (t.tag == LOAD_FILTER) {
            // The popup is built from the freshly loaded filter list and shown at the anchor,
            // shifted 30 dp to the left.
            filterPopup = new MsgFilterPopup((Activity) Objects.requireNonNull(getActivity()), msgFilter.all);
            filterPopup.toggleShow(anchorView,-DensityUtils.dip2px(getActivity(),30),0);
        }
        if (t.tag==LOAD_STATUS){
            // The local filter is updated only while the popup is open. The first entry whose
            // msg_type matches gets the new status; for example, type 2 with status 0 sets that
            // entry's status to 0, and the popup list is then redrawn.
            if(filterPopup!=null&&filterPopup.isShowing()){
                for (int i = 0; i < msgFilter.all.size(); i++) {
                    if (msgType ==msgFilter.all.get(i).msg_type){
                        msgFilter.all.get(i).status=msgStatus;
                        break;
                    }
                }
                filterPopup .adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void loadFail(LoadBean t) {
        // A failed page load leaves the list as it is but still ends the pull state.
        if (t.tag==LOAD_DATA){
            lrv_activity.refreshComplete();
            menuAdapter.notifyDataSetChanged();
        }
        if (t.tag == LOAD_FILTER) {
            // Safe to cast because loading stores a BaseBean in t for both the filter and status
            // tags.
            BaseBean baseBean = (BaseBean) t.t;
            ToastUtils.showToast(getActivity(), baseBean.err_msg);
        }
        if (t.tag==LOAD_STATUS){
            BaseBean baseBean= (BaseBean) t.t;
            ToastUtils.showToast(getActivity(),baseBean.err_msg);

        }

    }

    @Override
    public void loadPre(int tag) {

    }

    /**
     * Stores the anchor first, because the popup is placed only later, in loadSuccess.
     */
    public void loadFilter(View anchorView) {
        this.anchorView = anchorView;
        LoadMgr.getInstance().load(this, getActivity(), true, LOAD_FILTER);
    }

    /**
     * The values are read by loading when the LOAD_STATUS request runs, and again in loadSuccess
     * to update the local filter entry.
     */
    public void setMsgStatus(int msg_type, int newStatus) {
        msgType =msg_type;
        msgStatus=newStatus;
        LoadMgr.getInstance().load(this, getActivity(), true, LOAD_STATUS);
    }
}
