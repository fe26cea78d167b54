/*
 * Swipe-menu RecyclerView adapter that renders a list of articles, each with a date, title,
 * abstract, media thumbnail and upload state. onBindViewHolder looks up the item and hands it to
 * setHolderData. setHolderData fills the text views, calls setNetArticle for the media area, and
 * then shows either an upload progress ring or a draft icon for changed articles. Tapping the
 * draft icon marks the item as uploading and calls UploadService when the network is available;
 * otherwise it shows a no-network toast. notifyData replaces the whole list, and isEnd affects
 * only the count of a null list.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Constants;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.myView.CircleProgressView;
import com.ixrevo.service.UploadService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.util.List;

public class ArticleListRecycleAdapter
    extends SwipeMenuAdapter<ArticleListRecycleAdapter.DefaultViewHolder> {

    /**
     * Stored as given; the draft-icon click handler changes these entries in place.
     */
    private List<ArticlesEntityCopy> acticleData;
    private Context                  context;
    /**
     * When true and the list is null, getItemCount reports one row instead of zero.
     */
    private boolean                  isEnd = false;

    public ArticleListRecycleAdapter( List acticleData, Context context ) {
        this.acticleData = acticleData;
        this.context = context;
    }

    /**
     * Chooses the media area from media_image and media_type. An http URL is loaded with Picasso.
     * A value that is not a URL shows a fixed background for a record article and is loaded as a
     * local file path otherwise. An empty value shows the no-image icon.
     */
    private void setNetArticle( DefaultViewHolder viewProviderHolder, ArticlesEntityCopy articlesEntity ) {
        String media_image = articlesEntity.getMedia_image();
        String media_icon = articlesEntity.getMedia_icon();//录音正在播放图片

        // The card is hidden first and shown again only when there is an image.
        viewProviderHolder.cardView_img.setVisibility( View.GONE );
        if ( !StringUtils.isEmpty( media_image ) ) {
            viewProviderHolder.iv_noArticleIcon.setVisibility( View.GONE );
            viewProviderHolder.cardView_img.setVisibility( View.VISIBLE );


            if ( media_image.startsWith( "http" ) ) {
                // Loaded images are resized to 112 by 112 pixels.
                Picasso.with( context ).load( media_image ).resize( 112, 112 ).into(
                    viewProviderHolder.iv_img );
            } else if ( "record".equals( articlesEntity.getMedia_type() ) ) {
                viewProviderHolder.iv_img.setImageResource( R.mipmap.main_record_bg_icon );
            } else {
                Picasso.with( context ).load( new File( media_image ) ).resize( 112, 112 ).into( viewProviderHolder.iv_img );
            }
        } else {
            viewProviderHolder.iv_noArticleIcon.setVisibility( View.VISIBLE );
            // Clearing the bitmap stops a recycled row from showing the previous article's image.
            viewProviderHolder.iv_img.setImageBitmap( null );
        }

        //视频缩略图上的播放按钮以及视频音频背景色
        viewProviderHolder.v_video_music_bg.setVisibility( "video".equals( articlesEntity.getMedia_type() ) || "music".equals(
            articlesEntity.getMedia_type() ) ? View.VISIBLE : View.GONE );

        viewProviderHolder.iv_video_music_play.setVisibility( "video".equals( articlesEntity.getMedia_type() ) || "music".equals(
            articlesEntity.getMedia_type() ) ? View.VISIBLE : View.GONE );

        //录音播放按钮
        viewProviderHolder.ll_record_root.setVisibility( "record".equals( articlesEntity.getMedia_type() ) ?
                                                             View.VISIBLE : View.GONE );
        //录音时长
        viewProviderHolder.tv_during.setText( !StringUtils.isEmpty( articlesEntity.getMedia_length() ) ?
                                                  articlesEntity.getMedia_length() : "" );

        //如果是网络图url
        if ( !StringUtils.isEmpty( media_icon ) && media_image != null && media_image.startsWith( "http" ) ) {
            // Both play images get the same remote icon; in every other case the built-in play
            // resources below are used.
            Picasso.with( context ).load( media_icon ).into( viewProviderHolder.iv_video_music_play );
            Picasso.with( context ).load( media_icon ).into( viewProviderHolder.iv_record_icon );
        } else {
            viewProviderHolder.iv_video_music_play.setImageResource( R.mipmap.main_music_play_icon );
            viewProviderHolder.iv_record_icon.setImageResource( R.mipmap.main_record_play_icon );
        }
    }

    @Override
    public int getItemCount() {
        // Example: with a null list, isEnd true gives 1 and false gives 0; a non-null list gives
        // its own size with no extra row.
        return acticleData == null ? ( isEnd ? 1 : 0 ) : acticleData.size();
    }

    @Override
    public int getItemViewType( int position ) {
        // Every row uses view type 0.
        return 0;
    }

    /**
     * Replaces the list reference and redraws all rows; passing null falls back to the isEnd rule
     * in getItemCount.
     */
    public void notifyData( List<ArticlesEntityCopy> acticleData ) {
        this.acticleData = acticleData;
        notifyDataSetChanged();
    }

    @Override
    public View onCreateContentView( ViewGroup parent, int viewType ) {
        // Both branches inflate the same item_private_write layout without attaching it to the
        // parent.
        View viewProvider = LayoutInflater.from( parent.getContext() )
                                          .inflate( R.layout.item_private_write, parent, false );
        if ( viewType == 0 ) {

            viewProvider =
                LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_private_write, parent, false );
        }
        com.zhy.autolayout.d.b_2.a( viewProvider );
        return viewProvider;
    }

    /**
     * Fills one row from articlesEntity; a null entity leaves the row's views as they were.
     */
    public void setHolderData( DefaultViewHolder viewProviderHolder, final int position, final ArticlesEntityCopy articlesEntity ) {
        if ( articlesEntity == null ) {
            return;
        }

        //时间
        if ( !TextUtils.isEmpty( articlesEntity.getCtime() ) ) {
            try {
                // Reformats ctime from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", dropping the time of
                // day. On a parse failure the time text is cleared.
                viewProviderHolder.tv_time.setText( DateUtil.formatDateByFormat( "yyyy-MM-dd",
                                                                                articlesEntity.getCtime(),
                                                                                "yyyy-MM-dd HH:mm:ss" ) );
            } catch ( ParseException e ) {
                e.printStackTrace();
                viewProviderHolder.tv_time.setText( "" );
            }
        } else {
            viewProviderHolder.tv_time.setText( "" );
        }


        // An empty abstract is overwritten on the entity itself with a single space before the
        // visibility check below.
        if ( StringUtils.isEmpty( articlesEntity.getAbstractX() ) ) {
            //摘要为空
            articlesEntity.setAbstractX( " " );
        }

        if ( !StringUtils.isEmpty( articlesEntity.getTitle() ) ) {
            viewProviderHolder.tv_title.setVisibility( View.VISIBLE );
            // Title and abstract are parsed as HTML, so any markup in them is rendered rather than
            // shown as text.
            viewProviderHolder.tv_title.setText( Html.fromHtml( articlesEntity.getTitle() ) );
        } else {
            viewProviderHolder.tv_title.setVisibility( View.GONE );
        }

        if ( !StringUtils.isEmpty( articlesEntity.getAbstractX() ) ) {
            viewProviderHolder.tv_content.setVisibility( View.VISIBLE );

            viewProviderHolder.tv_content.setText( Html.fromHtml(articlesEntity.getAbstractX()));
        } else {
            viewProviderHolder.tv_content.setVisibility( View.GONE );
        }

        setNetArticle( viewProviderHolder, articlesEntity );

        // getChange holds a string, and only the exact text "true" counts as a changed article.
        if ( String.valueOf( true ).equals( articlesEntity.getChange() ) ) {
            if ( articlesEntity.getUpload_status() == Constants.IntToggle.onValue ) {
                int upload_percent = articlesEntity.getUpload_percent();
                Logger.info( "上传测试", "正在上传" + upload_percent );
                // Progress is capped at 99, so a value of 100 shows as 99 and the ring does not
                // read as complete while the status is still uploading.
                if ( upload_percent >= 100 ) {
                    upload_percent = 99;
                }
                viewProviderHolder.circleProgressView.setProgress( upload_percent );
                viewProviderHolder.circleProgressView.setVisibility( View.VISIBLE );
                viewProviderHolder.caogaoxiang.setVisibility( View.GONE );
            } else if ( articlesEntity.getUpload_status() == Constants.IntToggle.offValue || articlesEntity.getUpload_status() == 3 ) {
                viewProviderHolder.caogaoxiang.setVisibility( View.VISIBLE );
                viewProviderHolder.circleProgressView.setVisibility( View.GONE );
            }
        } else {
            viewProviderHolder.caogaoxiang.setVisibility( View.GONE );
            viewProviderHolder.circleProgressView.setVisibility( View.GONE );
        }

    }


    public void setIsEnd( boolean isEnd ) {
        this.isEnd = isEnd;
    }

    @Override
    public void onBindViewHolder( DefaultViewHolder viewProviderHolder, int position ) {
        // A null list, or a position equal to the list size, gets no data.
        if ( acticleData == null || position == acticleData.size() ) {
            return;
        }
        viewProviderHolder.position = position;
        ArticlesEntityCopy articlesEntity = acticleData.get( position );
        if ( articlesEntity != null ) {
            setHolderData( viewProviderHolder, position, articlesEntity );
        }

        // The listener is set again on every bind and replaces the one left by the row's previous
        // item.
        if ( viewProviderHolder.caogaoxiang != null ) {
            viewProviderHolder.caogaoxiang.setOnClickListener( view -> {
                if ( NetworkUtils.isNetworkAvailable( context ) ) {
                    // Uses the position captured at bind time and marks the item as uploading
                    // before starting the service, so the next bind of a changed article shows the
                    // progress ring.
                    acticleData.get( position ).setUpload_status( Constants.IntToggle.onValue );
                    // The article id is passed to the service as a string built by concatenation.
                    UploadService.startUpload( context, acticleData.get( position ).getActicle_id() + "" );
                } else {
                    ToastUtils.showToast( context , context.getResources().getString( R.string.noNetwork ) );
                }

            } );
        }


    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder( View realContentView, int viewType ) {
        // All rows share one holder type; the optional bindings leave a field null for any id
        // missing from the layout.
        return new DefaultViewHolder( realContentView );
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind to the position being bound.
         */
        public int position;
        @BindView(R.id.cardView_img)
        @Nullable
        CardView cardView_img;
        @BindView(R.id.caogaoxiang)
        @Nullable
        AppCompatImageView caogaoxiang;
        @BindView(R.id.iv_noArticleIcon)
        @Nullable
        ImageView iv_noArticleIcon;
        @BindView(R.id.circleProgressView)
        @Nullable
        CircleProgressView circleProgressView;
        @BindView(R.id.iv_img)
        @Nullable
        ImageView iv_img;
        @BindView(R.id.v_video_music_bg)
        @Nullable
        View v_video_music_bg;
        @BindView(R.id.iv_video_music_play)
        @Nullable
        ImageView iv_video_music_play;
        @BindView(R.id.ll_record_root)
        @Nullable
        LinearLayout ll_record_root;
        @BindView(R.id.iv_record_icon)
        @Nullable
        ImageView iv_record_icon;
        @BindView(R.id.tv_during)
        @Nullable
        TextView tv_during;
        @BindView(R.id.tv_time)
        @Nullable
        TextView tv_time;
        @BindView(cn.udesk.R.id.tv_title)
        @Nullable
        TextView tv_title;
        @BindView(R.id.tv_content)
        @Nullable
        TextView tv_content;

        public DefaultViewHolder( View itemView ) {
            super( itemView );
            ButterKnife.bind( this, itemView );
        }
    }
}
