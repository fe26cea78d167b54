/*
 * Shows a list of BookShelf entries in a grid. It uses a cover-style holder when the
 * GridLayoutManager has three spans and a calendar-style holder otherwise. Container sizes are
 * computed once from the screen width and applied on each bind, with the height chosen by the
 * entry's content theme type. A shared base holder handles clicks: in edit mode it toggles entries
 * in a selection map keyed by book id and notifies a listener, and otherwise it starts an activity
 * chosen by the entry's fields.
 */
package com.ixrevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Config;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landenix.framework.util.Handler_System;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.BookReadActivity;
import com.ixrevo.activity.BookStyleSelfEditActivity;
import com.ixrevo.activity.BookTwoEditNewActivity;
import com.ixrevo.activity.CovertBookActivity;
import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.android.CalendarPortraitPreviewActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.widget.androidtagview.DpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class BookShelfAdapter extends RecyclerView.Adapter<BookShelfAdapter.BaseBookShelfHolder> {

    /**
     * The context is held weakly and read again through get() at every use, for inflation, Glide
     * and starting activities. The copy-mode dialog casts it to Activity, so that path needs an
     * Activity context.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Selected entries are keyed by book_id. Bind reads this map to choose the checked or
     * unchecked tag icon, and handleClick adds and removes entries.
     */
    private Map<Long, BookShelf> selectedBook = new HashMap<>();
    /**
     * The list is kept by reference, not copied. Entries may be null, and bind skips a null entry
     * without touching its views.
     */
    private List<BookShelf> mAll;
    private boolean isEdit = false;
    /**
     * Bind compares this with "3" to decide whether to show the background image, and several
     * activities receive it as their "type" extra.
     */
    private String currentType = "0";
    /**
     * Fired after selection changes. It may be null, and every call site checks for that.
     */
    SelectChangeListener observer;
    /**
     * Only read in edit mode. 3 lets entries of type "2" be selected, and 4 turns selection into
     * copy mode with a single choice.
     */
    private int currentSign;

    private int screenW;//屏幕宽度
    private int threeLayoutContentWidth;//三列布局时的RelativeLayout宽度
    private int threeLayoutContentHeight;//三列布局时的RelativeLayout高度

    private int threeLayoutContentLomoHeight;// lomo 照片书  高/宽：151/104

    private int twoLayoutContentWidth;//两列布局时的RelativeLayout宽度
    private int twoLayoutContentHeight;//两列布局时的RelativeLayout高度


    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private GridLayoutManager gridLayoutManager;

    /**
     * The context must be non-null when the adapter is built, because the size calculations below
     * dereference it directly.
     */
    public BookShelfAdapter(Context context, List<BookShelf> all, GridLayoutManager layoutManager) {
        contextWeakReference = new WeakReference<>(context);
        this.mAll = all;
        this.gridLayoutManager = layoutManager;
        // Each width takes off two outer margins plus two item margins per column, then splits the
        // rest evenly. Each height multiplies before it divides, so integer division loses less
        // than one pixel. For screenW 1080, outer margin 30 and item margin 10: three columns give
        // (1080-60-60)/3 = 320 wide, 320*132/98 = 431 tall, or 320*151/104 = 464 for lomo. Two
        // columns give (1080-60-40)/2 = 490 wide and 490*66/98 = 330 tall.
        screenW = ShiQiAppclication.screenWidth;

        //三列模式下RelativeLayout宽度
        threeLayoutContentWidth = (screenW
                - contextWeakReference.get().getResources().getDimensionPixelSize(R.dimen.bookshelf_rv_margin) * 2
                - contextWeakReference.get().getResources().getDimensionPixelSize(R.dimen.bookshelf_rv_item_margin) * 6) / 3;

        //三列模式下，lomo 规格照片：151/104
        threeLayoutContentLomoHeight = threeLayoutContentWidth * 151 / 104;
        //三列模式下RelativeLayout高度(书籍高度：132/98)
        threeLayoutContentHeight = threeLayoutContentWidth * 132 / 98;

        //两列模式下RelativeLayout宽度
        twoLayoutContentWidth = (screenW
                - contextWeakReference.get().getResources().getDimensionPixelSize(R.dimen.bookshelf_rv_margin) * 2
                - contextWeakReference.get().getResources().getDimensionPixelSize(R.dimen.bookshelf_rv_item_margin) * 4) / 2;

        //两列模式下RelativeLayout高度(书籍高度：66/98)
        twoLayoutContentHeight = twoLayoutContentWidth * 66 / 98;

    }

    @Override
    public int getItemCount() {
        return mAll.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends only on the layout manager's current span count, so all items share one
        // type at a time. Three spans give TYPE_THREE, and any other count gives TYPE_TWO.
        return gridLayoutManager.getSpanCount() == 3 ? TYPE_THREE : TYPE_TWO;
    }

    public Map<Long, BookShelf> getSelectedBook() {
        // Returns the adapter's own map rather than a copy. A caller that edits or clears it
        // changes which tags show as checked on the next bind.
        return selectedBook;
    }

    public void setCurrentSign(int currentSign) {
        this.currentSign = currentSign;
    }

    public void setCurrentType(String type) {
        this.currentType = type;
    }

    /**
     * The edit flag, sign and type are read during bind and click. Rows already on screen keep
     * their old look until they are bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    @Override
    public BaseBookShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // TYPE_THREE inflates the cover layout, which has lock and background views. Every other
        // type inflates the calendar layout.
        if (viewType == TYPE_THREE) {
            return new BookShelfHolder(LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.item_bookshelf, parent, false));
        } else {
            return new BookshelfCalendarHolder(LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.item_bookshelf_calendar, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(BaseBookShelfHolder holder, int position) {
        // Stored because the click handler later uses this index to find the entry. The value is
        // from the most recent bind.
        holder.position = position;

        if (getItemViewType(position) == TYPE_THREE) {
            final BookShelfHolder bookShelfHolder = (BookShelfHolder) holder;
            if (position < mAll.size()) {
                final BookShelf bookShelf = mAll.get(position);
                if (bookShelf == null) {
                    return;
                }

                // In edit mode the tag shows for every entry except those of type "2" while the
                // sign is not 3, which matches the entries handleClick ignores. INVISIBLE keeps
                // the tag's space so the layout does not shift.
                if (isEdit) {
                    if ("2".equals(bookShelf.type)) {
                        if (currentSign == 3) {
                            bookShelfHolder.img_tag.setVisibility(View.VISIBLE);
                        } else {
                            bookShelfHolder.img_tag.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        bookShelfHolder.img_tag.setVisibility(View.VISIBLE);
                    }
                } else {
                    bookShelfHolder.img_tag.setVisibility(View.INVISIBLE);
                }

                // The icon is set even while the tag is hidden, so it is already right when edit
                // mode reveals the tag.
                if (selectedBook.containsKey(bookShelf.book_id)) {
                    bookShelfHolder.img_tag.setImageResource(R.mipmap.ic_bookshelf_checked);
                } else {
                    bookShelfHolder.img_tag.setImageResource(R.mipmap.ic_bookshelf_unchecked);
                }
                // The background image appears only when currentType is "3". Otherwise it is GONE
                // and takes no space.
                if ("3".equals(currentType)) {
                    bookShelfHolder.img_bg.setVisibility(View.VISIBLE);
                    Glide.with(contextWeakReference.get()).load(bookShelf.bg_url).into(bookShelfHolder.img_bg);
                } else {
                    bookShelfHolder.img_bg.setVisibility(View.GONE);
                }

                if (position < mAll.size()) {
                    //根据屏幕宽度，动态设置RelativeLayout的宽高
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookShelfHolder.layout_content.getLayoutParams();
                    // The first row, positions 0 to 2 in three columns, gets a 28dp top margin and
                    // later rows get 14dp, which gives the top of the grid extra room.
                    layoutParams.topMargin = Handler_System.dip2px(position < 3 ? 28.0F : 14.0F);
                    layoutParams.width = threeLayoutContentWidth;

                    // The checks run in this order: lomo uses the taller ratio, fixed-height uses
                    // 187dp, medium thumbnail uses the book height, and anything else uses the
                    // book height with the framed background. Resource 0 clears a background left
                    // by a previous entry in a reused view.
                    if (FileTypeChecker.isLomo(bookShelf.content_theme_type)) {
                        layoutParams.height = threeLayoutContentLomoHeight;
                        bookShelfHolder.img_book.setBackgroundResource(0);
                    } else if (FileTypeChecker.isFixedHeight(bookShelf.content_theme_type)) {
                        layoutParams.height = (int) DpUtils.dp2px(contextWeakReference.get(), 187.0F);
                        bookShelfHolder.img_book.setBackgroundResource(0);
                    } else if (FileTypeChecker.isMediumThumb(bookShelf.content_theme_type)) {
                        layoutParams.height = threeLayoutContentHeight;
                        bookShelfHolder.img_book.setBackgroundResource(0);
                    } else {
                        layoutParams.height = threeLayoutContentHeight;
                        bookShelfHolder.img_book.setBackgroundResource(R.drawable.bg_item_bookshelf_book);
                    }
                    bookShelfHolder.layout_content.setLayoutParams(layoutParams);

                    String url = bookShelf.thumbnail;
                    // 缩略图地址没有尺寸后缀时补上 "/m"
                    if (FileTypeChecker.isMediumThumb(bookShelf.content_theme_type) && ShiqiUtils.isNetworkUrl(url) && !Pattern.compile("/\\w$").matcher(url).find()) {
                        url += "/m";
                    }
                    final String coverUrl = url;
                    // The tag records which URL this view now expects. The load callback compares
                    // it, so a recycled holder that has since been bound to another entry drops
                    // the late image.
                    bookShelfHolder.img_book.setTag(coverUrl);
                    // An empty URL or the literal text "null" hides the cover but keeps its space.
                    // The calendar holder uses GONE for the same case.
                    if (TextUtils.isEmpty(url) || "null".equals(url)) {
                        bookShelfHolder.img_book.setVisibility(View.INVISIBLE);
                    } else {
                        // Clearing the old bitmap first stops a reused view from showing the
                        // previous entry's cover while the new one loads.
                        bookShelfHolder.img_book.setImageBitmap(null);
                        Glide.with(contextWeakReference.get()).load(url)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (bookShelfHolder.img_book == null || !coverUrl.equals(bookShelfHolder.img_book.getTag())) {
                                            return;
                                        }
                                        // For fixed-height entries the width follows the bitmap's
                                        // aspect ratio and the height stays. For example, a height
                                        // of 561 px with a 400x800 bitmap gives a ratio of 2.0 and
                                        // a width of 280. The same layoutParams object captured at
                                        // bind is updated and applied again.
                                        if (FileTypeChecker.isFixedHeight(bookShelf.content_theme_type)) {
                                            layoutParams.width = (int) (layoutParams.height / (bitmap.getHeight() * 1.0 / bitmap.getWidth()));
                                            bookShelfHolder.layout_content.setLayoutParams(layoutParams);
                                        }
                                        if (bitmap != null) {
                                            bookShelfHolder.img_book.setImageBitmap(bitmap);
                                            bookShelfHolder.img_book.setVisibility(View.VISIBLE);
                                        } else {
                                            bookShelfHolder.img_book.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                });
                    }
                    // Entries with content theme type "8" show the creation date instead of the
                    // title. An empty title sets "" so that text from a reused row is cleared.
                    if ("8".equals(bookShelf.content_theme_type)) {
                        bookShelfHolder.tv_title.setText(bookShelf.getCreated_at());
                    } else if (!TextUtils.isEmpty(bookShelf.getTitle())) {
                        bookShelfHolder.tv_title.setText(bookShelf.getTitle());
                    } else {
                        bookShelfHolder.tv_title.setText("");
                    }
                }
                // The lock icon shows only when edit_state is "0" and type is "1", and is GONE in
                // every other case.
                if ("0".equals(bookShelf.edit_state) && "1".equals(bookShelf.type)) {
                    bookShelfHolder.tag_lock.setVisibility(View.VISIBLE);
                } else {
                    bookShelfHolder.tag_lock.setVisibility(View.GONE);
                }
            } else {
                // Positions past the list end hide the image and tag, and leave the title and lock
                // as they were.
                bookShelfHolder.img_book.setVisibility(View.GONE);
                bookShelfHolder.img_tag.setVisibility(View.GONE);
            }
        } else {
            // The tag visibility and icon logic below matches the cover path, so both layouts
            // select entries the same way.
            final BookshelfCalendarHolder bookshelfCalendarHolder = (BookshelfCalendarHolder) holder;
            if (position < mAll.size()) {
                BookShelf bookShelf = mAll.get(position);
                if (bookShelf == null) {
                    return;
                }

                if (isEdit) {
                    if ("2".equals(bookShelf.type)) {
                        if (currentSign == 3) {
                            bookshelfCalendarHolder.img_tag.setVisibility(View.VISIBLE);
                        } else {
                            bookshelfCalendarHolder.img_tag.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        bookshelfCalendarHolder.img_tag.setVisibility(View.VISIBLE);
                    }
                } else {
                    bookshelfCalendarHolder.img_tag.setVisibility(View.INVISIBLE);
                }

                if (selectedBook.containsKey(bookShelf.book_id)) {
                    bookshelfCalendarHolder.img_tag.setImageResource(R.mipmap.ic_bookshelf_checked);
                } else {
                    bookshelfCalendarHolder.img_tag.setImageResource(R.mipmap.ic_bookshelf_unchecked);
                }

                if (position < mAll.size()) {

                    // This path uses the thumbnail URL unchanged, with no size suffix.
                    final String url = bookShelf.thumbnail;
                    bookshelfCalendarHolder.img_book.setTag(url);
                    // Unlike the cover path, a missing URL removes the image from the layout
                    // entirely.
                    if (TextUtils.isEmpty(url) || "null".equals(url)) {
                        bookshelfCalendarHolder.img_book.setVisibility(View.GONE);
                    } else {
                        bookshelfCalendarHolder.img_book.setImageDrawable(null);
                        Glide.with(contextWeakReference.get()).load(url).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (bookshelfCalendarHolder.img_book == null || !url.equals(bookshelfCalendarHolder.img_book.getTag())) {
                                    return;
                                }
                                if (resource != null) {
                                    bookshelfCalendarHolder.img_book.setImageDrawable(resource);
                                    bookshelfCalendarHolder.img_book.setVisibility(View.VISIBLE);
                                } else {
                                    bookshelfCalendarHolder.img_book.setVisibility(View.GONE);
                                }
                            }

                        });
                    }

                    //根据屏幕宽度，动态设置RelativeLayout的宽高
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookshelfCalendarHolder.layout_content.getLayoutParams();
                    // Here the first row is positions 0 and 1, with 26dp above them and 13dp above
                    // later rows.
                    layoutParams.topMargin = Handler_System.dip2px(position < 2 ? 26.0F : 13.0F);

                    // Every case uses the full two-column width, and only the height varies. Tall
                    // types give 490*206/155 = 651 for a 490 width, square types make the height
                    // equal to the width, and other types use twoLayoutContentHeight, for example
                    // 330.
                    if (FileTypeChecker.isTallRatio(bookShelf.content_theme_type) || FileTypeChecker.isTallPhoto(bookShelf.content_theme_type)) {
                        layoutParams.width = twoLayoutContentWidth;
                        layoutParams.height = layoutParams.width * 206 / 155;
                    } else if (FileTypeChecker.isSquareRatio(bookShelf.content_theme_type) || FileTypeChecker.isSquarePhoto(bookShelf.content_theme_type)) {
                        layoutParams.width = twoLayoutContentWidth;
                        layoutParams.height = layoutParams.width * 160 / 160;
                    } else {
                        layoutParams.width = twoLayoutContentWidth;
                        layoutParams.height = twoLayoutContentHeight;
                    }

                    bookshelfCalendarHolder.layout_content.setLayoutParams(layoutParams);

                    // Content theme type "23" gets 6 pixels of padding on each side, in raw pixels
                    // rather than dp, plus a decorated background. Other types reset both, because
                    // holders are reused across entries.
                    if (bookShelf.content_theme_type.equals("23")) {
                        bookshelfCalendarHolder.img_book.setPadding(6, 6, 6, 6);
                        bookshelfCalendarHolder.img_book.setBackgroundDrawable(contextWeakReference.get().getDrawable(R.drawable.shape_decor_bg));
                    } else {
                        bookshelfCalendarHolder.img_book.setPadding(0, 0, 0, 0);
                        bookshelfCalendarHolder.img_book.setBackgroundDrawable(null);
                    }
                    bookshelfCalendarHolder.tv_title.setText(bookShelf.getTitle());
                }
            } else {
                bookshelfCalendarHolder.img_book.setVisibility(View.GONE);
                bookshelfCalendarHolder.img_tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only one listener is kept, and a new call replaces the earlier one.
     */
    public void setOnSelectMapObserver(SelectChangeListener observer) {
        this.observer = observer;
    }

    /**
     * The click listener is registered once, when the holder is built. Each click then reads the
     * adapter's current list, flags and selection, not values captured at bind.
     */
    abstract class BaseBookShelfHolder extends RecyclerView.ViewHolder {

        public int position;

        public BaseBookShelfHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            handleClick();
        }

        protected void handleClick() {
            // Ignores clicks whose stored position is no longer inside the list.
            if (this.position >= mAll.size()) {
                return;
            }
            BookShelf bookShelf = mAll.get(this.position);
            if (isEdit) {
                // Mirrors the bind rule: in edit mode, entries of type "2" react only when the
                // sign is 3.
                if ("2".equals(bookShelf.type)) {
                    if (currentSign != 3) {
                        return;
                    }
                }
                // In copy mode only entries whose can_copy is "1" can be picked. Other entries
                // open an information dialog instead.
                if (currentSign == 4) {
                    if ("1".equals(bookShelf.can_copy)) {
                        if (selectedBook.containsKey(bookShelf.book_id)) {
                            selectedBook.remove(bookShelf.book_id);
                            if (observer != null) {
                                observer.onChange();
                            }
                        } else {
                            // 复制模式只能单选，先清掉之前选中的
                            if (selectedBook.size() > 0) {
                                // Keeps the selection to a single entry. The code finds the row of
                                // the previously chosen book by id and rebinds it so its tag shows
                                // unchecked, then empties the map. The listener can therefore fire
                                // twice for one click: once after the clear and once after the new
                                // put.
                                BookShelf selectedItem = selectedBook.get(selectedBook.keySet().iterator().next());
                                for (int i = 0; i < mAll.size(); i++) {
                                    if (mAll.get(i) != null && mAll.get(i).book_id == selectedItem.book_id) {
                                        notifyItemChanged(i);
                                        break;
                                    }
                                }
                                selectedBook.clear();

                                if (observer != null) {
                                    observer.onChange();
                                }
                            }
                            selectedBook.put(bookShelf.book_id, bookShelf);
                            if (observer != null) {
                                observer.onChange();
                            }
                        }
                        // Rebinds the clicked row so its tag icon matches the new selection state.
                        notifyItemChanged(this.position);
                    } else {
                        // The context is cast to Activity for the dialog. Both of the dialog's
                        // buttons only dismiss it.
                        final ConfirmDialog dialog = new ConfirmDialog((Activity) contextWeakReference.get(), "", "复制功能暂不支持从第三方导入的内容", "确定");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    // Outside copy mode the selection is a plain multi-select toggle, and the
                    // listener fires once per click.
                    if (selectedBook.containsKey(bookShelf.book_id)) {
                        selectedBook.remove(bookShelf.book_id);
                    } else {
                        selectedBook.put(bookShelf.book_id, bookShelf);
                    }
                    if (observer != null) {
                        observer.onChange();
                    }
                    notifyItemChanged(this.position);
                }
            } else {
                // Outside edit mode the first matching branch wins. Entries of type "2" open a web
                // page from book_url, then the content theme type checks run in order, and the
                // rest go to conversion or the reader depending on need_convert.
                if ("2".equals(bookShelf.type)) {
                    Intent intent = new Intent(contextWeakReference.get(), WebAppActivity.class);
                    intent.putExtra("url", bookShelf.book_url);
                    contextWeakReference.get().startActivity(intent);
                } else if (FileTypeChecker.isTwoEdit(mAll.get(this.position).content_theme_type)) {
                    Log.i("从书架进入", "content_theme_type为3");
                    Intent intent = new Intent(contextWeakReference.get(), BookTwoEditNewActivity.class);
                    intent.putExtra("id", mAll.get(this.position).book_id);
                    intent.putExtra("count", mAll.get(this.position).page_count);
                    // The contents URL is the configured base address, then "/book/new_contents/",
                    // then the book id.
                    intent.putExtra("url", Config.wwwUrl + "/book/new_contents/" + mAll.get(this.position).book_id);
                    intent.putExtra("type", currentType);
                    intent.putExtra("edit", true);
                    intent.putExtra("bookName", mAll.get(this.position).title);
                    intent.putExtra("content_type", mAll.get(this.position).content_theme_type);
                    contextWeakReference.get().startActivity(intent);
                } else if (FileTypeChecker.isStyleSelfEdit(mAll.get(this.position).content_theme_type)){
                    Intent intent = new Intent(contextWeakReference.get(), BookStyleSelfEditActivity.class);
                    intent.putExtra("towhere", 2);
                    intent.putExtra("book_id", String.valueOf(bookShelf.book_id));
                    intent.putExtra("content_id", "0");
                    contextWeakReference.get().startActivity(intent);
                } else if (FileTypeChecker.isCalendarPortrait(bookShelf.content_theme_type)) {
                    Intent intent = new Intent(contextWeakReference.get(), CalendarPortraitPreviewActivity.class);
                    intent.putExtra("book_id", String.valueOf(bookShelf.book_id));
                    intent.putExtra("content_id", "0");
                    // This branch and the next start the activity through ShiqiUtils.startActivity
                    // rather than calling startActivity on the context.
                    ShiqiUtils.startActivity(contextWeakReference.get(), intent);

                } else if (FileTypeChecker.isFixedHeight(bookShelf.content_theme_type) || FileTypeChecker.isTallRatio(bookShelf.content_theme_type) || FileTypeChecker.isTallPhoto(bookShelf.content_theme_type)
                        || FileTypeChecker.isMediumThumb(bookShelf.content_theme_type) || FileTypeChecker.isSquarePhoto(bookShelf.content_theme_type)) {
                    // Receives the book id as a string along with the content theme type. The
                    // earlier style branch instead passes "towhere" and "content_id" extras.
                    Intent intent = new Intent(contextWeakReference.get(), BookStyleSelfEditActivity.class);
                    intent.putExtra("book_id", bookShelf.book_id + "");
                    intent.putExtra("content_type", bookShelf.content_theme_type);
                    ShiqiUtils.startActivity(contextWeakReference.get(), intent);
                } else {
                    // need_convert "1" sends the book to conversion. Any other value opens the
                    // reader with the page count and title.
                    if (mAll.get(this.position).need_convert.equals("1")) {
                        Intent intent = new Intent(contextWeakReference.get(), CovertBookActivity.class);
                        intent.putExtra("id", mAll.get(this.position).book_id);
                        intent.putExtra("type", currentType);
                        contextWeakReference.get().startActivity(intent);
                    } else {
                        Intent intent = new Intent(contextWeakReference.get(), BookReadActivity.class);
                        intent.putExtra("id", mAll.get(this.position).book_id);
                        intent.putExtra("count", mAll.get(this.position).page_count);
                        intent.putExtra("type", currentType);
                        intent.putExtra("edit", true);
                        intent.putExtra("bookName", mAll.get(this.position).title);
                        contextWeakReference.get().startActivity(intent);
                    }


                }
            }

        }
    }

    /**
     * Binds its four views with ButterKnife after the base constructor has set up the click
     * listener.
     */
    class BookshelfCalendarHolder extends BaseBookShelfHolder {
        @BindView(R.id.img_book)
        AppCompatImageView img_book;
        @BindView(R.id.img_tag)
        AppCompatImageView img_tag;
        @BindView(cn.udesk.R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.layout_content)
        RelativeLayout layout_content;

        BookshelfCalendarHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adds the background and lock views to the shared image, tag, title and container views.
     */
    class BookShelfHolder extends BaseBookShelfHolder {
        @BindView(R.id.img_bg)
        ImageView img_bg;
        @BindView(R.id.img_book)
        AppCompatImageView img_book;
        @BindView(R.id.img_tag)
        AppCompatImageView img_tag;
        @BindView(R.id.tag_lock)
        ImageView tag_lock;
        @BindView(cn.udesk.R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.layout_content)
        RelativeLayout layout_content;

        BookShelfHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Carries no data, so a listener must call getSelectedBook to see the current selection.
     */
    public interface SelectChangeListener {
        void onChange();
    }
}
