/*
 * Shows a list of promotional activities, with one featured entry as a banner above it. onCreate
 * binds the views, sets up the list in init and asks LoadMgr for two loads. Tag 1 fetches the
 * activity list into the activities field; tag 3 only pushes an activities_status message. When
 * loadSuccess gets tag 1 while the screen is active, it makes the first entry the banner, shows
 * its image and leaves the rest in activities for MenuAdapter, which reads that shared list for
 * both its count and its rows. Tapping the banner or a row opens the entry in WebAppActivity, or
 * in ShareActivity for rows of type share.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ActivityBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ActivityModel;
import com.ixrevo.model.impl.MessageModel;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ActiviteActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    @BindView(R.id.lrv_activity)
    LRecyclerView lrv_activity;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;

    @BindView(R.id.rl_t)
    AutoLinearLayout rl_t;
    @BindView(R.id.iv_sharepic)
    ImageView iv_sharepic;
    /**
     * The first fetched entry, shown in iv_sharepic and removed from activities. It stays null
     * until a non-empty tag-1 result arrives, and while it is null a banner tap does nothing.
     */
    ActivityBean featuredActivity;


    private ActiviteActivity.MenuAdapter menuAdapter = null;

    /**
     * Shared by the adapter and the item click listener, which index it by position. It is
     * reassigned wholesale in loading and loadSuccess rather than mutated, so notifyDataSetChanged
     * must follow each change.
     */
    List<ActivityBean> activities;

    @OnClick(R.id.rl_t)
    public void shareFriend() {

        if (featuredActivity != null) {
            Intent intent = new Intent(ActiviteActivity.this, WebAppActivity.class);

            // share_to entries are copied as strings into shareTo. When share_to is null, the
            // extra is still sent as an empty list.
            ArrayList<String> list = new ArrayList<>();
            if (featuredActivity.share_to != null) {
                for (int j = 0; j < featuredActivity.share_to.length(); j++) {
                    list.add(featuredActivity.share_to.optString(j));
                }
            }
            intent.putExtra("url", featuredActivity.url);
            intent.putExtra("title", featuredActivity.name);
            // share_url is added only when non-empty, so the receiving screen sees it absent
            // rather than blank.
            if(!StringUtils.isEmpty(featuredActivity.share_url)){
                intent.putExtra("share_url", featuredActivity.share_url);
            }
            intent.putStringArrayListExtra("shareTo", list);
            ShiqiUtils.startActivity(ActiviteActivity.this, intent, false);
        }
    }

    private void init() {
        this.setCenterText("优惠活动");
        lrv_activity.setLayoutManager(new LinearLayoutManager(this));
        lrv_activity.setHasFixedSize(true);
        lrv_activity.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new ActiviteActivity.MenuAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(this, menuAdapter);
        lrv_activity.setAdapter(lRecyclerViewAdapter);
        // forceToRefresh is matched by the refreshComplete call in loadSuccess, which runs only
        // for a non-empty tag-1 result while the screen is active.
        lrv_activity.setPullRefreshEnabled(false);
        lrv_activity.forceToRefresh();

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // activities no longer holds the banner entry at this point, so the tapped
                // position maps to the same entry that onBindViewHolder showed for that row.
                if ("share".equals(activities.get(position).type)) {
                    Intent mIntent = new Intent(ActiviteActivity.this, ShareActivity.class);
                    // The chosen entry is handed over through ShareActivity's static field, which
                    // is set before the start so the new screen can read it.
                    ShareActivity.activityInfo = activities.get(position);
                    ShiqiUtils.startActivity(ActiviteActivity.this, mIntent, false);
                } else {
                    // Same extras as the banner tap in shareFriend: url, title, share_url when
                    // non-empty, and the shareTo list.
                    ArrayList<String> list = new ArrayList<>();
                    if (activities.get(position).share_to != null) {
                        for (int j = 0; j < activities.get(position).share_to.length(); j++) {
                            list.add(activities.get(position).share_to.optString(j));
                        }
                    }
                    Intent intent = new Intent(ActiviteActivity.this, WebAppActivity.class);
                    intent.putExtra("url", activities.get(position).url);
                    intent.putExtra("title", activities.get(position).name);
                    if(!StringUtils.isEmpty(activities.get(position).share_url)){
                        intent.putExtra("share_url", activities.get(position).share_url);

                    }
                    intent.putStringArrayListExtra("shareTo", list);
                    ShiqiUtils.startActivity(ActiviteActivity.this, intent, false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }


    /**
     * Cleared in onDestroy and set again in onResume, so a tag-1 result delivered after
     * destruction leaves the banner, list and adapter untouched.
     */
    boolean isActive = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_activite);
        ButterKnife.bind(this);

        // Created before init so getItemCount has a list to size before any load completes.
        activities = new ArrayList<ActivityBean>();

        init();

        // Tags 1 and 3 select the branches of loading below; only the tag-1 branch of loadSuccess
        // reacts to a result.
        LoadMgr.getInstance().load(this,this,true,1);
        LoadMgr.getInstance().load(this,3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    public class MenuAdapter extends SwipeMenuAdapter<ActiviteActivity.MenuAdapter.DefaultViewHolder> {

        @Override
        public ActiviteActivity.MenuAdapter.DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ActiviteActivity.MenuAdapter.DefaultViewHolder(realContentView);
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activite_item, parent, false);
            com.zhy.autolayout.d.b_2.e(view);
            return view;
        }

        @Override
        public int getItemCount() {
            // Counts the current activities list, which excludes the banner entry after a tag-1
            // result. For example, 5 fetched entries give 4 rows.
            return activities.size();
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(cn.udesk.R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.iv_pic)
            ImageView iv_pic;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MenuAdapter.DefaultViewHolder holder, int position) {
            ActivityBean activite = activities.get(position);

            // 获取屏幕分辨率
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen width in pixels is read on every bind. It makes the image span the full
            // width, with its height following the content.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;

            ViewGroup.LayoutParams params = holder.iv_pic.getLayoutParams();
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.iv_pic.setLayoutParams(params);

            holder.iv_pic.setMaxWidth(width);
            // Height is capped at five times the width: on a screen 1080 pixels wide the cap is
            // 5400 pixels.
            holder.iv_pic.setMaxHeight(width * 5);


            // With an empty image URL, iv_pic is cleared.
            if (!TextUtils.isEmpty(activite.image)) {
                Picasso.with(ActiviteActivity.this).load(activite.image).into(holder.iv_pic);

            } else {
                // Cancelling matters because holders are reused: a load started for an earlier row
                // could otherwise finish later and put that row's picture into this one.
                Picasso.with(ActiviteActivity.this).cancelRequest(holder.iv_pic);
                holder.iv_pic.setImageDrawable(null);
            }

        }

        /**
         * Only redraws the rows from the current activities list; it does not empty the list.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        public void remove() {
        }
    }


    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {

        // All three conditions must hold. Another tag, an empty result or a destroyed screen skips
        // the banner, the adapter refresh and refreshComplete.
        if(loadBean.tag == 1 && activities.size()>0 && isActive){
            featuredActivity = activities.get(0);
            // Guards against a null first element. In that case the list keeps all its entries,
            // and the adapter refresh below still runs.
            if(featuredActivity != null){
                // subList(1, size) drops the banner entry. With 5 fetched entries the list becomes
                // indices 1 to 4 of the fetched list, 4 in all.
                activities = activities.subList(1, activities.size());

                Glide.with(this).load(featuredActivity.image).asBitmap().into(iv_sharepic);

            }

            menuAdapter.notifyDataSetChanged();

            lrv_activity.refreshComplete();
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // For tag 1, activities is replaced by the fetched list, and a null result marks the load
        // as failed and keeps the current list.
        if(tag == 1){
            ActivityModel activityModel = new ActivityModel(this);
            List<ActivityBean> fetched = activityModel.getActivities();
            if(fetched == null){
                loadBean.isSucc = false;
            }else{
                // The fetched list replaces activities wholesale, banner entry included;
                // loadSuccess then removes that entry.
                this.activities = fetched;
                loadBean.isSucc = true;
            }
        }else if(tag == 3){
            // Tag 3 sends the activities_status message and leaves isSucc unset. Any other tag
            // returns a bean carrying only its tag.
            new MessageModel(this).pushMessage("activities_status");
        }
        return loadBean;
    }
}
