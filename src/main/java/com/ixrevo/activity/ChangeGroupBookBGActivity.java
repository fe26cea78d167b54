/*
 * Lets the user pick a background for a book. A load tagged 1 fetches all backgrounds, and
 * loadSuccess groups them by style into the horizontal tab list, while the vertical list shows the
 * images of the selected style. Tapping an image, or returning a picture from the gallery crop
 * picker, starts a load tagged 8 that sends the book id, the background id and, for a picked
 * picture, a URL obtained from its path. loading builds the result bean for each tag and the
 * callbacks branch on it, while both adapters read the shared fields styles, bgsByStyle,
 * selectedStyle and bgList.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.GroupBG;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.RecycleImageView;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChangeGroupBookBGActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {

    StyleAdapter styleAdapter;
    PhotoAdapter photoAdapter;
    @BindView(R.id.lrv_tabs)
    RecyclerView lrv_tabs;
    @BindView(R.id.lrv_photos)
    LRecyclerView lrv_photos;
    @BindView(R.id.btn_upload)
    AutoLinearLayout btn_upload;

    /**
     * book id
     */
    String bookId;


    /**
     * Backgrounds of the selected style, shown by PhotoAdapter. It starts empty so the photo list
     * has no rows before the first load, and is later pointed at a list held in bgsByStyle rather
     * than a copy of it.
     */
    List<GroupBG> bgList=new ArrayList<>();
    /**
     * Backgrounds grouped by style; LinkedHashMap keeps styles in the order they first appear in
     * the fetched list.
     */
    LinkedHashMap<String,List<GroupBG>> bgsByStyle= new LinkedHashMap<>();

    /**
     * Distinct style names in first-appearance order; StyleAdapter shows one tab per entry, and
     * tab positions index into this list.
     */
    List<String> styles=new ArrayList<>();

    String selectedStyle;
    /**
     * "0" marks a picture picked from the gallery rather than a listed background: loading asks
     * for a URL for picPath only when the id is "0", and otherwise sends an empty URL.
     */
    String selectedBgId="0";
    String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_change_group_book_bg);
        ButterKnife.bind(this);
        setCenterText("更换背景");
        Intent intent = getIntent();
        // A missing extra yields 0, so bookId becomes "0"; an id of 42 becomes "42".
        bookId= intent.getLongExtra("book_id", 0)+"";

        LinearLayoutManager tabsLayoutManager = new LinearLayoutManager(this);
        tabsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager photosLayoutManager= new LinearLayoutManager(this);
        photosLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lrv_tabs.setLayoutManager(tabsLayoutManager);
        lrv_photos.setLayoutManager(photosLayoutManager);

        styleAdapter=new StyleAdapter();
        photoAdapter=new PhotoAdapter();
        // The photo list is wrapped in an LRecyclerViewAdapter, which is where item clicks are
        // registered; the tab list uses StyleAdapter directly and handles clicks in its holder.
        LRecyclerViewAdapter lRecyclerViewAdapter=new LRecyclerViewAdapter(this,photoAdapter);

        lrv_tabs.setAdapter(styleAdapter);
        lrv_photos.setAdapter(lRecyclerViewAdapter);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remember which listed background was tapped so loading sends its id with an
                // empty URL.
                selectedBgId = bgList.get(position).bg_id;
                LoadMgr.getInstance().load(ChangeGroupBookBGActivity.this, ChangeGroupBookBGActivity.this, true, 8);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Initial fetch of all backgrounds; its result is handled in loadSuccess under tag 1.
        LoadMgr.getInstance().load(this,this, true, 1);

    }

    /**
     * Opens the gallery crop picker with request code 1001; the outcome arrives in pickListener.
     */
    @OnClick(R.id.btn_upload)
    public void uploadPic(){
        //显示裁切图片
        GalleryFinal.openGalleryForCrop(1001, pickListener, 2, 2.1875F
                , 700f, 320F, -1, -1);
    }

    @Override
    public void loadFail(LoadBean msg) {
        // Only tag 8 gets a failure message here; other tags show nothing.
        if (msg.tag==8){
            ToastUtils.showToast(this,"设置失败！");
        }
    }

    @Override
    public void loadFailNecessary(LoadBean msg) {

    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean msg) {
        int tag=msg.tag;
        if (tag==8){
            ToastUtils.showToast(this,"设置成功！");
            finish();
        }else if(tag==1){
            // Groups the fetched list by style. Example: styles A, B, A give styles [A, B] and
            // bgsByStyle {A: [first, third], B: [second]}. Entries are appended, so existing
            // groups are kept and extended.
            List<GroupBG> list= (List<GroupBG>) msg.t;
            if (list!=null){
                for (int i=0;i<list.size();i++){
                    GroupBG groupBG= list.get(i);
                    if (!styles.contains(groupBG.style)){
                        styles.add(groupBG.style);
                    }
                    if (!bgsByStyle.containsKey(groupBG.style)){
                        List<GroupBG> groupBGS=new ArrayList<>();
                        bgsByStyle.put(groupBG.style,groupBGS);
                    }
                    List<GroupBG> groupBGS=bgsByStyle.get(groupBG.style);
                    if(groupBGS!=null){
                        groupBGS.add(groupBG);
                    }
                }
            }
            // Keep the current tab if its style still exists, otherwise fall back to the first
            // style. With no styles, bgList stays as it was.
            if (!TextUtils.isEmpty(selectedStyle)&&bgsByStyle.containsKey(selectedStyle)){
                bgList=bgsByStyle.get(selectedStyle);
            }else{
                if (styles.size()>0){
                    selectedStyle=styles.get(0);
                    bgList=bgsByStyle.get(selectedStyle);
                }
            }

            // Adapters are refreshed only when there is something to show.
            if (bgList!=null&&bgList.size()>0) {
                photoAdapter.notifyDataSetChanged();
            }
            if (styles!=null&&styles.size()>0){
                styleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean msg) {
        // A successful background change is also posted on the event bus as action_setbg_suc with
        // no payload, for any subscribers.
        if (msg.tag==8){
            EventBus.getDefault().post(new EventAction("action_setbg_suc",null));
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;

        if(tag ==8){
            // Stays empty for a listed background; only a gallery pick (id "0") turns picPath into
            // a URL before the background is set.
            String bgUrl="";

            if ("0".equals(selectedBgId)) {
                bgUrl = new ArticleDataModel(this).getImageUrl(picPath);
            }
            boolean isSuccess= new BookModle(this).setBookBackground(bookId,selectedBgId,bgUrl);
            loadBean.isSucc=isSuccess;
        }else if (tag==1){
            List<GroupBG> groupBGList=new BookModle(this).getBackgrounds();
            loadBean.t=groupBGList;
            loadBean.isSucc=groupBGList!=null&&groupBGList.size()>0;
        }

        return loadBean;
    }

    public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

        @Override
        public int getItemCount() {
            return styles.size();
        }

        @NonNull
        @Override
        public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.article_tag_item, null);
            StyleViewHolder holder = new StyleViewHolder(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_tagName.getLayoutParams();
            // Width is fixed when a tab is created. With fewer than six styles each tab takes a
            // fifth of the screen (for example 1080 px gives 216 px); otherwise tabs size to their
            // text.
            if (styles.size()<6){
                layoutParams.width= ShiQiAppclication.screenWidth/5;
            }else {
                layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT;


            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull StyleViewHolder holder, @SuppressLint("RecyclerView") int i) {
            // Stored on the holder so clickTag knows which style it shows.
            holder.position=i;
            String style=styles.get(i);
            holder.tv_tagName.setText(style);

            // The selected tab gets the title color and one background image, and the others get
            // the content color and another image.
            if (style.equals(selectedStyle)){
                holder.tv_tagName.setTextColor(getResources().getColor(cn.udesk.R.color.title));
                holder.tv_tagName.setBackgroundResource(R.mipmap.bijing_03);
            }else {
                holder.tv_tagName.setTextColor(getResources().getColor(cn.udesk.R.color.content));
                holder.tv_tagName.setBackgroundResource(R.mipmap.bj_pic_03_off);
            }
        }

        public class StyleViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            @BindView(R.id.tv_tagName)
            TextView tv_tagName;
            public int position;

            StyleViewHolder(View view) {
                super(view);
                rootView = view;
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.tv_tagName)
            public void clickTag() {
                // Switching tab points bgList at that style's group and redraws both lists so the
                // highlight and the images follow. The style came from styles, and every entry
                // there was also given a key in bgsByStyle, so the lookup finds a list.
                selectedStyle=styles.get(position);
                bgList=bgsByStyle.get(selectedStyle);
                styleAdapter.notifyDataSetChanged();
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.TagViewHolder> {
        @Override
        public int getItemCount() {
            return bgList.size();
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_bg)
            RecycleImageView iv_bg;
            public int position;

            TagViewHolder(View rootView) {
                super(rootView);
                ButterKnife.bind(this, rootView);
            }
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View v = getLayoutInflater().inflate(R.layout.group_pic_bg_item, parent, false);
            com.zhy.autolayout.d.b_2.e(v);
            TagViewHolder vh = new TagViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull final TagViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.position = position;
            GroupBG groupBG=bgList.get(position);
            // A background with a null or empty URL falls back to a fixed address instead of
            // leaving the image view untouched.
            if (!TextUtils.isEmpty(groupBG.url)){
                Picasso.with(ChangeGroupBookBGActivity.this).load(groupBG.url).into(holder.iv_bg);
            }else {
                Picasso.with(ChangeGroupBookBGActivity.this).load("http://images.example").into(holder.iv_bg);
            }
        }
    }

    /**
     * Receives the gallery crop picker's outcome; a failure is shown as a short toast with the
     * library's message.
     */
    private GalleryFinal.OnHanlderResultCallback pickListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ChangeGroupBookBGActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {
            // Only the first returned item is used. Setting selectedBgId to "0" makes loading turn
            // picPath into a URL before setting the background.
            if (resultList != null &&resultList.size()>0) {
                try {
                    selectedBgId="0";
                    picPath=resultList.get(0).getPath();
                    LoadMgr.getInstance().load(ChangeGroupBookBGActivity.this,ChangeGroupBookBGActivity.this,true, 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };
}
