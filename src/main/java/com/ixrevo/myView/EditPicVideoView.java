/*
 * Shows the device's newest images or all its videos in a sideways-scrolling two-row grid, lets
 * the user tick items, and hands the ticked file paths to an editor listener. setMode picks the
 * list and asks LoadMgr to load with the mode as tag. loading queries MediaStore for tag 1
 * (images) or 2 (videos) and returns the items in a LoadBean. loadSuccess copies them into
 * picItems or videoItems and refreshes the grid. Taps toggle a path in selectedPics or
 * selectedVideos and update the confirm label, and tvc_ok sends and clears the current selection.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.MediaItem;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the load callback for its own media queries; the tag given to LoadMgr.load is the
 * display mode, so tag 1 means images and tag 2 means videos.
 */
public class EditPicVideoView extends AutoRelativeLayout  implements
        LoadMgr.LoadListener {
    @Override
    public void loadPre(int what) {

    }

    /**
     * Binds whichever list matches mode and reads the outer view's lists and selections directly,
     * so each change to them needs a notify call to keep the grid in step.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.DefaultViewHolder> {
        /**
         * Only requests a rebind; no list is emptied here, so the grid shows the same items
         * afterwards.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Any mode other than 1 is treated as video, here and in every other mode check.
            if (mode == 1) {
                return picItems.size();
            } else {
                return videoItems.size();
            }
        }

        @Override
        public void onBindViewHolder(DefaultViewHolder holder, int position) {
            // Stored so clickPic can find its item; it stays current because every selection
            // change rebinds all rows.
            holder.position = position;
            MediaItem item = null;

            if(mode==1)
            {
                holder.iv_play.setVisibility(GONE);
                item=picItems.get(position);
            }
            else
            {
                holder.iv_play.setVisibility(VISIBLE);
                item=videoItems.get(position);
            }
            // Sizes the thumbnail at 260 by 260 in its frame, the same size Picasso resizes to
            // below.
            holder.iv_thumb.setLayoutParams(new AutoFrameLayout.LayoutParams(260,260));

            String path = item.getPath();
            // videos show their thumbnail
            if(mode==2)
                path=item.getThumbnail();
            // Clears any bitmap so only the background set below shows the ticked or unticked
            // mark.
            holder.iv_select.setImageBitmap(null);
            // With an empty path, for example a video that has no thumbnail row, no image load is
            // started.
            if (!TextUtils.isEmpty(path)) {
                Picasso.with(getContext())
                        .load(new File(path))
                        .resize(260, 260)
                        .centerCrop()
                        .into(holder.iv_thumb);
            }
            if (mode==1) {
                // Pictures are matched on item.getPath(), the same string clickPic stores.
                if (selectedPics.contains(path)) {
                    holder.iv_select.setBackgroundResource(R.mipmap.book_mulu_icon_10);
                } else {
                    holder.iv_select.setBackgroundResource(R.mipmap.book_mulu_icon_14);
                }
            }
            else
            {
                // Video selection is matched on item.getPath(), not on the thumbnail string in
                // path, because clickPic stores item.getPath().
                if (selectedVideos.contains(item.getPath())) {
                    holder.iv_select.setBackgroundResource(R.mipmap.book_mulu_icon_10);
                } else {
                    holder.iv_select.setBackgroundResource(R.mipmap.book_mulu_icon_14);
                }
            }
        }

        @Override
        public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
            b_2.e(item);

            return new DefaultViewHolder(item);
        }

        /**
         * Holds one grid cell's views, bound by ButterKnife in the constructor, plus the adapter
         * position it was last bound to.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_thumb)
            public ImageView iv_thumb;
            @BindView(R.id.iv_select)
            public ImageView iv_select;

            @BindView(R.id.iv_play)
            public ImageView iv_play;

            @BindView(R.id.afl_f)
            public AutoFrameLayout afl_f;


            public int position;

            public DefaultViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @OnClick(R.id.iv_thumb)
            public void clickPic()
            {
                // Toggles the tapped item's path: a path already in the list is removed, otherwise
                // it is appended, so each path appears at most once. Empty paths are never
                // selected.
                if(mode==1)
                {
                    MediaItem item=picItems.get(position);
                    String path=item.getPath();
                    if(!TextUtils.isEmpty(path))
                    {
                        if(selectedPics.contains(path))
                        {
                            selectedPics.remove(path);
                        }
                        else
                        {
                            selectedPics.add(path);
                        }
                    }
                }
                else
                {
                    MediaItem item=videoItems.get(position);
                    String path=item.getPath();
                    if(!TextUtils.isEmpty(path))
                    {
                        if(selectedVideos.contains(path))
                        {
                            selectedVideos.remove(path);
                        }
                        else
                        {
                            selectedVideos.add(path);
                        }
                    }
                }

                // Rebinds every row so the tapped cell's mark flips; the label then shows the
                // count, so three ticked images give 确认(3), and none gives the plain label.
                MenuAdapter.this.notifyDataSetChanged();
                if(mode==1)
                {
                    if(selectedPics.size()>0)
                      tvc_ok.setText("确认("+selectedPics.size()+")");
                    else
                        tvc_ok.setText("确认");
                }
                else
                    {
                        if(selectedVideos.size()>0)
                            tvc_ok.setText("确认("+selectedVideos.size()+")");
                        else
                            tvc_ok.setText("确认");
                    }
            }
        }
    }

    @BindView(R.id.lrv_picvideo)
    RecyclerView lrv_picvideo;

    MenuAdapter adapter;

    /**
     * Static, so one value is shared by every instance of this view; 1 selects images and any
     * other value selects videos.
     */
    public static int mode=1;

    @BindView(R.id.tvc_ok)
    TextViewClick tvc_ok;

    @BindView(R.id.tvc_more)
    TextViewClick tvc_more;

    List<MediaItem> picItems=new ArrayList<>();
    List<MediaItem> videoItems=new ArrayList<>();

    /**
     * Selected file paths in tap order, kept apart per mode, so switching mode keeps the other
     * mode's ticks.
     */
    List<String> selectedPics=new ArrayList<>();
    List<String> selectedVideos=new ArrayList<>();

    public EditPicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditPicVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout, attaches it, then binds fields from it; the RecyclerView setup must
     * come after binding because lrv_picvideo is null before ButterKnife.bind.
     */
    private void initView() {
        View root = inflate(getContext(), R.layout.edit_picvideo, null);
        b_2.e(root);
        addView(root);
        ButterKnife.bind(this, root);

        // Two spans in a horizontal grid give two rows that scroll sideways.
        LinearLayoutManager linearLayoutManager=new GridLayoutManager(getContext(),2);
        linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        lrv_picvideo.setLayoutManager(linearLayoutManager);
        lrv_picvideo.setHasFixedSize(true);
        lrv_picvideo.setItemAnimator(new DefaultItemAnimator());

        adapter = new MenuAdapter();
        lrv_picvideo.setAdapter(adapter);
    }

    /**
     * Rebinds at once with whatever list the new mode already holds, then starts a load whose
     * result replaces that list in loadSuccess.
     */
    public void setMode(int mode)
    {
        this.mode=mode;
        adapter.notifyDataSetChanged();
        LoadMgr.getInstance().load(this, mode);
    }

    @Override
    public void loadFail(LoadBean loadBean) {

        // A failed load leaves both lists and the grid unchanged for either tag.
        switch (loadBean.tag) {
            case 1:
                break;
            case 2:
                break;
        }

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // The tag decides which list is replaced, and a null payload keeps the old list. The cast
        // assumes the payload is the List<MediaItem> that loading stores.
        switch (loadBean.tag) {
            case 1:
                if(loadBean.t!=null)
                {
                    picItems.clear();
                    List<MediaItem> items=(List<MediaItem>)loadBean.t;
                    if(items!=null) {
                        picItems.addAll(items);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                if(loadBean.t!=null)
                {
                    videoItems.clear();
                    List<MediaItem> items=(List<MediaItem>)loadBean.t;
                    if(items!=null) {
                        videoItems.addAll(items);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }



    /**
     * Builds the payload for a tag: 1 gives images, 2 gives videos, and any other tag returns a
     * bean with only its tag set. Query errors are logged, and the list built so far is returned
     * still marked successful, so a failure shows as a short or empty grid.
     */
    @Override
    public LoadBean loading(int tag) {

        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == 1) {
            List<MediaItem> mediaList=new ArrayList<>();
            Cursor cursor = null;
            String[] IMAGE_PROJECTION = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.DATA};
            try {
                // Sorted by DATE_TAKEN descending, so the first rows are the newest images.
                cursor = MediaStore.Images.Media.query(getContext().getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, "", null,
                        MediaStore.Images.Media.DATE_TAKEN+" DESC");
                if (cursor != null) {

                    int albumNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    int albumIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                    int count=0;
                    // at most the 20 newest images
                    while (cursor.moveToNext()&&count<=19) {
                        int albumId = cursor.getInt(albumIdIndex);
                        String albumName = cursor.getString(albumNameColumnIndex);
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setId(id);
                        mediaItem.setPath(path);
                        mediaList.add(mediaItem);

                        count++;

                    }
                }
            } catch (Exception e) {
                com.ixrevo.Utils.Logger.error("EditPicVideoView", android.util.Log.getStackTraceString(e));
            }finally {
                if(cursor!=null)
                {
                    cursor.close();
                }
            }
            loadBean.t=mediaList;
            loadBean.isSucc = true;

        } else if (tag == 2) {
            String[] videoProjection = null;
            String[] thumbColumns = null;
            videoProjection = new String[] {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.MIME_TYPE };
            thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA,
                    MediaStore.Video.Thumbnails.VIDEO_ID };

            Cursor cursor = null;
            List<MediaItem> mediaItems=new ArrayList<>();
            try {
                // Videos come in the provider's default order and are not capped, unlike the
                // images.
                cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        MediaItem item = new MediaItem();
                        String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                        item.setPath(path);
                        String imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID) ) + "";

                        // Each video takes one more query, into the thumbnails table for rows
                        // whose VIDEO_ID equals this video's _ID; the first match's DATA becomes
                        // the thumbnail path.
                        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                        String[] selectionArgs = { imageId };
                        Cursor thumbCursor = null;

                        try {
                            thumbCursor = getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selection, selectionArgs, null);
                            if (thumbCursor != null && thumbCursor.moveToFirst()) {
                                item.setThumbnail(thumbCursor.getString(thumbCursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
                            }

                        } catch (Exception e) {
                            // the thumbnail is optional; the video is listed without it
                        } finally {
                            if (thumbCursor != null) {
                                thumbCursor.close();
                            }
                        }
                        // Added even without a thumbnail, in which case onBindViewHolder draws no
                        // picture for it.
                        mediaItems.add(item);
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                com.ixrevo.Utils.Logger.error("EditPicVideoView", android.util.Log.getStackTraceString(e));
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            loadBean.t=mediaItems;
            loadBean.isSucc = true;

        }


        return loadBean;
    }

    /**
     * Receives confirmed selections. If it is null, tvc_ok still clears the selection without
     * sending it.
     */
    private EditFooter.EditFooterListener editFunListener;

    public void setEditFunListener(EditFooter.EditFooterListener listener)
    {
        this.editFunListener=listener;
    }

    @OnClick(R.id.tvc_more)
    public void more()
    {

    }

    /**
     * Sends the current mode's selection when it is non-empty, and shows a toast otherwise. The
     * selection is cleared in both cases. The listener receives the list object itself, so a kept
     * reference ends up empty. Images go out through onVideosChosen and videos through
     * onPicsChosen, as EditView, the listener, inserts them.
     */
    @OnClick(R.id.tvc_ok)
    public void tvc_ok()
    {
        if(mode==1)
        {
            if(selectedPics.size()>0) {
                if (editFunListener!=null)
                    editFunListener.onVideosChosen(selectedPics);
            }
            else
            {
                ToastUtils.showToast(getContext(),"请选择图片");
            }

            selectedPics.clear();
        }
        else
            {
                if(selectedVideos.size()>0) {
                    if (editFunListener!=null)
                        editFunListener.onPicsChosen(selectedVideos);

                }else{
                    ToastUtils.showToast(getContext(),"请选择视频");
                }
                selectedVideos.clear();
            }
        // Rebinds so every tick mark disappears, and resets the label to its form without a count.
        adapter.notifyDataSetChanged();
        tvc_ok.setText("确认");

    }
}
