/*
 * Shows a book's catalog in a full-screen popup list where tapping a row jumps to its page, and in
 * manual mode rows can be batch-deleted or dragged into a new order. Background work runs through
 * LoadMgr, which calls loading(tag) and then the loadSuccess or loadFail callbacks: tag 1 deletes
 * contents, tag 2 saves the order and tag 9 fetches the catalog. The catalogs list is shared by
 * the adapter, the drag listener and the order save, while catalogsBackup keeps the last fetched
 * copy so edits can be thrown away. For shelf type "3", edit clicks first request a lock through
 * BookLockUtils, and the answer comes back as an EventBus event. showWithMode registers for those
 * events, and the popup's dismiss listener unregisters and releases the lock.
 */
package com.ixrevo.myView.pw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.github.jdsjlzx.swipe.touch.OnItemMoveListener;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.CharFilterUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticleCatalog;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.LockResultBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.utils.BookLockUtils;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.d.b_2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookMuluPW implements LoadMgr.NecessaryLoadListener {
    /**
     * Book whose catalog is fetched and edited; loading skips the tag 9 fetch while it is empty,
     * and lock events are ignored then too.
     */
    String bookId;

    Activity activity;
    PopupWindow popupWindow;
    TextView countText;

    // 侧滑菜单选中要删除的目录
    ArticleCatalog selectedCatalog ;

    private MenuAdapter menuAdapter = null;
    private CatalogCallback callback;

    /**
     * Batch delete selection, keyed by content_id and toggled by row taps in MODE_DELETE;
     * deleteCatalogs uses it only when no swipe-selected row is set.
     */
    Map<String, ArticleCatalog> selectedCatalogs = new HashMap<>();
    TextViewClick confirmDeleteButton;
    // 操作提示
    TextView promptText;

    /**
     * Ids sent by the tag 1 delete; deleteCatalogs and deleteContentIds rebuild it before each
     * request.
     */
    JSONArray contentIds = new JSONArray();
    TextViewClick cancelButton;
    TextViewClick confirmOrderButton;
    TextViewClick deleteButton;
    TextViewClick orderButton;

    /**
     * Rows the adapter shows and the tag 2 save sends in their current order; drag moves change it
     * directly.
     */
    LinkedList<ArticleCatalog> catalogs = new LinkedList<>();
    /**
     * Copy of the last fetched catalog; cancelEdit and showWithMode rebuild catalogs from it to
     * discard unsaved drags.
     */
    LinkedList<ArticleCatalog> catalogsBackup = new LinkedList<>();
    /**
     * Set by showWithMode; it controls the edit buttons, long-press drag, the swipe delete item
     * and whether updateLock does anything.
     */
    boolean manualMode = false;
    /**
     * Set by a successful drag step; confirmDelete checks it so unsaved order changes are not lost
     * silently.
     */
    boolean orderChanged = false;
    /**
     * Modes: 0 taps jump to a page, MODE_ORDER allows drag reordering, MODE_DELETE turns taps into
     * selection toggles.
     */
    int defaultMode = 0;
    static int MODE_ORDER = 1;
    static int MODE_DELETE = 2;
    int currentMode = defaultMode;
    /**
     * Sent to deleteContents as "0" when true and "1" when false; only the checkbox dialog for
     * shelf type "1" changes it, and the last choice is kept for later deletes.
     */
    boolean removeFromTheme = true;
    /**
     * Added to an entry's page to get the jump index, picked by content_type: 3 uses
     * prefaceOffset, 0 uses catalogOffset and every other type uses bodyOffset.
     */
    int prefaceOffset;
    int bodyOffset;
    int catalogOffset;

    private LRecyclerViewAdapter adapter = null;
    BookShelf bookShelf;
    // 锁定状态 -1未请求 1锁定成功 2被其他人锁定 3锁定超时
    int lockStatus = -1;

    // 等待锁定结果的点击控件
    private View pendingClickView;

    /**
     * Only keeps the activity; nothing is built or shown until showWithMode.
     */
    public BookMuluPW(Activity activity) {
        this.activity = activity;
    }

    // 弹窗关闭后重置锁定状态并解锁
    private void onPopupDismissed(View shadowView) {
        // Back to -1 so that, for a type "3" book, the next edit click requests the lock again
        // instead of reusing an old result.
        lockStatus = -1;
        EventBus.getDefault().unregister(this);
        // Releases the lock only when updateLock's conditions hold, that is manual mode and shelf
        // type "3".
        updateLock(false);
        shadowView.setVisibility(View.GONE);
    }

    /**
     * When drag changes are unsaved, asks first. Save runs the tag 2 request; its success calls
     * cancelEdit, which clears the batch selection, so no delete follows on that path. Discard
     * goes straight on to the delete prompt.
     */
    private void confirmDelete() {
        if (orderChanged) {
            ConfirmDialog d = new ConfirmDialog(activity, "提示", "您调整的顺序还未保存", "保存", "放弃");
            d.show();
            d.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    LoadMgr.getInstance().load(BookMuluPW.this, activity, true, 2);
                }

                @Override
                public void onCancel() {
                    promptSelection();
                    // This branch is reached only while orderChanged is true, so this clears it;
                    // the dragged order stays in catalogs until a later cancelEdit restores the
                    // backup.
                    orderChanged = !orderChanged;
                    refreshModeUi();
                }
            });
        } else {
            promptSelection();
        }
    }

    /**
     * Mirror of confirmDelete: pending batch selections are offered for deletion first. Confirming
     * goes to the delete dialog without saving the order. Cancelling saves the order and drops the
     * selections.
     */
    private void confirmOrder() {
        if (selectedCatalogs.size() > 0) {
            ConfirmDialog d = new ConfirmDialog(activity, "提示", "您还有未保存的删除文章", "保存", "放弃");
            d.show();
            d.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Clears any swipe-selected row so deleteCatalogs takes the ids from the batch
                    // selection.
                    selectedCatalog = null;
                    showDeleteDialog();
                }

                @Override
                public void onCancel() {
                    saveOrder();
                    selectedCatalogs.clear();
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            saveOrder();
        }
    }

    /**
     * Returns to jump mode and drops selections and the unsaved-drag flag. Restoring catalogs and
     * refreshModeUi run only while the popup is showing, because refreshModeUi touches button
     * views that exist only after showWithMode builds the popup.
     */
    private void cancelEdit() {
        currentMode = defaultMode;
        selectedCatalogs.clear();
        orderChanged = false;
        if (isPopupShowing()) {
            if (catalogsBackup != null && menuAdapter != null) {
                // Works on a copy made by ShiqiUtils.deepCopyList, so later drags on catalogs
                // leave catalogsBackup as it was.
                catalogs = ShiqiUtils.deepCopyList(catalogsBackup);
                menuAdapter.notifyDataSetChanged();
            }
            refreshModeUi();
        }
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadFail(LoadBean lb) {
        // Only delete (1) and order (2) failures show a toast; a failed tag 9 fetch leaves the
        // current list unchanged and says nothing.
        if (lb.tag == 1) {
            ToastUtils.showToast(activity, "删除失败！");
        } else if (lb.tag == 2) {
            ToastUtils.showToast(activity, "交换失败！");
        }
    }

    @Override
    public void loadFailNecessary(LoadBean lb) {
    }

    /**
     * Dispatches on the request tag. Deletes and order saves both reset the edit state and then
     * fetch the catalog again with tag 9, and that fetch replaces catalogs and catalogsBackup.
     */
    @Override
    public void loadSuccess(LoadBean lb) {
        if (lb.tag == 1) {
            ToastUtils.showToast(activity, "删除成功！");
            selectedCatalog = null;
            contentIds = new JSONArray();
            selectedCatalogs.clear();
            // Rebuilds catalogs from the backup taken before the delete; the tag 9 fetch below
            // replaces that list once it arrives.
            cancelEdit();
            if (callback != null) {
                // lb.t is the non-null result that loading stored for tag 1, cast to the index
                // array the callback expects.
                callback.onContentsDeleted((long[])lb.t);
            }
            //刷新目录
            LoadMgr.getInstance().load(this, 9);
        } else if (lb.tag == 2) {
            // cancelEdit restores the pre-save backup, so the saved order shows only once the tag
            // 9 fetch below returns.
            cancelEdit();
            orderChanged = false;
            LoadMgr.getInstance().load(this,9);
            refreshModeUi();
        }else if (lb.tag == 9) {
            final RequestStatus status = (RequestStatus) lb.t;
            if (status != null) {
                if (status.ts != null) {
                    // Raw cast: the list element type is not checked here, and the adapter later
                    // reads every element as an ArticleCatalog.
                    catalogs = (LinkedList)status.ts;
                }
                if (status != null && status.t != null){
                    // Needs at least two entries: [0] is bodyOffset and [1] is prefaceOffset, and
                    // [2] sets catalogOffset only if present, otherwise the old value is kept.
                    // With {5, 2, 1}, a body entry on page 10 jumps to 15 and a preface entry on
                    // page 3 jumps to 5.
                    int[]  offsetIndex = (int[])status.t;
                    if(offsetIndex != null && offsetIndex.length > 1){
                        bodyOffset = offsetIndex[0];
                        prefaceOffset = offsetIndex[1];
                        catalogOffset = offsetIndex.length > 2 ? offsetIndex[2] : catalogOffset;
                    }
                }
            }
            // Runs even when status is null, in which case the backup is rebuilt from the
            // unchanged catalogs.
            catalogsBackup = ShiqiUtils.deepCopyList(catalogs);
            if (callback != null) {
                callback.onCatalogsLoaded(catalogs);
            }
            // Also notifies menuAdapter, so the new rows are drawn.
            updateCount();
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean lb) {
        // Broadcasts finished deletes and order saves on the EventBus; the delete event carries
        // the same index array as onContentsDeleted under the "flipIndex" extra.
        if (lb.tag == 1) {
            Intent intent = new Intent();
            intent.putExtra("flipIndex", (long[]) lb.t);
            EventBus.getDefault().post(new EventAction("delte_mulu_success", intent));
        } else if (lb.tag == 2) {
            Intent intent = new Intent();
            EventBus.getDefault().post(new EventAction("ORDER_mulu_success", intent));
        }
    }

    /**
     * 删除、保存顺序和加载目录
     */
    @Override
    public LoadBean loading(int tag) {
        // The tag is copied into the result so the callbacks can tell which request finished.
        LoadBean lb = new LoadBean();
        lb.tag = tag;
        if (tag == 1) {
            // The two empty arrays are passed as-is, and any non-null result counts as success.
            Object result = new BookModle(activity).deleteContents(bookId, contentIds, new JSONArray(), new JSONArray(), (removeFromTheme ? "0" : "1"));
            lb.t = result;
            lb.isSucc = result != null;
        } else if (tag == 2) {
            // Sends every entry in its current order with its content_type, index and group; the
            // server receives the full list, not just the moved rows.
            JSONArray catalogIds = new JSONArray();
            for (ArticleCatalog ca : catalogs) {
                JSONObject object = new JSONObject();
                try {
                    object.put("content_type", ca.content_type);
                    object.put("index", ca.index);
                    object.put("group", ca.group);
                } catch (JSONException e) {
                    // A failed put is only logged, and the object is still appended without the
                    // remaining fields.
                    e.printStackTrace();
                }
                catalogIds.put(object);
            }
            BookModle bm = new BookModle(activity);
            boolean result = bm.adjustCusCatalogs(bookId, catalogIds);
            lb.isSucc = result;
        } else if (tag == 9) {
            // With no bookId nothing is fetched, and lb.isSucc and lb.t are left unset.
            if (!TextUtils.isEmpty(bookId)) {
                RequestStatus rs = new BookModle(activity).getCatalogs(bookId);
                lb.isSucc = rs.isSuccess;
                lb.t = rs;
            }
        }

        return lb;
    }

    /**
     * Public way to delete given content ids without the catalog UI; visible is passed to
     * loadWithDialog. With no ids, contentIds is still reset but no request is sent.
     */
    public void deleteContentIds(boolean visible, String... contentIds) {
        this.contentIds = new JSONArray();
        if (contentIds != null && contentIds.length > 0) {
            for (String con : contentIds) {
                this.contentIds.put(con);
            }
            LoadMgr.getInstance().loadWithDialog(this, activity, visible, 1, "努力保存中！请不要离开我...");
        }
    }

    /**
     * Shows how many articles the catalog holds. If any entry has content_type 0 (the catalog page
     * itself), exactly one is subtracted. For example, 8 entries including one type 0 entry show
     * "(共7篇)", and two type 0 entries still show 7.
     */
    @SuppressLint("SetTextI18n")
    private void updateCount() {
        if (countText != null){
            int count = catalogs.size();
            for (ArticleCatalog a : catalogs){
                if(a.content_type == 0){
                    count = catalogs.size() - 1;
                    break;
                }
            }
            countText.setText("(共" + count + "篇)");
        }
        if(menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    /**
     * Moves one element to a new index and shifts the ones in between by one place, like a remove
     * followed by an insert. [A,B,C,D] with from 0 and to 2 becomes [B,C,A,D]; from 3 and to 1
     * gives [A,D,B,C]; equal indexes change nothing. A null list throws, and indexes out of range
     * fail in get or set.
     */
    public static <T> void moveElement(List<T> list, int from, int to){
        if(list == null) {
            throw new IllegalStateException("The list can not be empty...");
        }else {
            T target = list.get(from);
            if(from <to){ //from小于to
                for(int i=from;i<to;i=i+1){
                    list.set(i, list.get(i+1));
                }
                list.set(to, target);
            }if(from >to){
                for(int i=from;i>to;i=i-1){
                    list.set(i, list.get(i-1));
                }
                list.set(to, target);
            }
        }
    }

    /**
     * Acquires or releases the book lock with the same arguments MenuClickListener uses; it does
     * nothing unless in manual mode with shelf type "3".
     */
    public void updateLock(boolean acquire) {
        if (bookShelf != null && manualMode &&(!StringUtils.isEmpty(bookShelf.type) && "3".equals(bookShelf.type))) {
            // 锁定或解锁书籍
            BookLockUtils.InstanceHolder.getInstance().lock(bookShelf.book_id, -10000L, acquire);
        }
    }

    /**
     * Shows the buttons that fit the current mode: delete mode shows confirm-delete and cancel,
     * order mode shows confirm-order and cancel, and jump mode shows the two entry buttons.
     * Outside manual mode all five are hidden afterwards, whatever the mode.
     */
    private void refreshModeUi() {
        String blockTitle = "";
        if (currentMode == MODE_DELETE) {
            confirmDeleteButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

            confirmOrderButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);

            blockTitle = "* 以下文章勾选可批量删除 *";
        } else if (currentMode == MODE_ORDER) {
            // 顺序调整
            cancelButton.setVisibility(View.VISIBLE);
            confirmOrderButton.setVisibility(View.VISIBLE);

            confirmDeleteButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);

            blockTitle = "* 以下文章点击可调整顺序 *";
        }
        else {
            deleteButton.setVisibility(View.VISIBLE);
            orderButton.setVisibility(View.VISIBLE);

            cancelButton.setVisibility(View.GONE);
            confirmDeleteButton.setVisibility(View.GONE);
            confirmOrderButton.setVisibility(View.GONE);

            blockTitle = "* 以下文章点击可快速跳转 *";
        }
        promptText.setText(blockTitle);
        if (!manualMode) {
            deleteButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            confirmDeleteButton.setVisibility(View.GONE);
            confirmOrderButton.setVisibility(View.GONE);
        }
        // Redraws rows, because their check icon, drag icon and page visibility depend on
        // currentMode.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation only when rows are selected, otherwise only shows a hint toast.
     */
    private void promptSelection() {
        if (selectedCatalogs.size() > 0) {
            selectedCatalog = null;
            showDeleteDialog();
        }else{
            ToastUtils.showToast(activity,"请选择目录！");
        }
    }

    private void saveOrder() {
        // Runs the tag 2 request, which sends the current catalogs order; the outcome arrives in
        // loadSuccess or loadFail.
        LoadMgr.getInstance().loadWithDialog(this,activity, true, 2, "努力保存中！请不要离开我...");
    }

    /**
     * For shelf type "1", the dialog has an option checkbox, and the boolean it reports on confirm
     * becomes removeFromTheme before deleting. Other shelf types get a plain confirmation, and
     * removeFromTheme keeps its current value.
     */
    private void showDeleteDialog() {
        if(bookShelf != null&&"1".equals(bookShelf.type)){
            final ConfirmDialog dialog = new ConfirmDialog(activity, "确定删除吗？");
            dialog.setCheckOptions(false, true, "从当前主题彻底删除 （此选项仅在手动收录模式下有效）");
            dialog.setCheckBoxEnabled(false);
            dialog.setOnConfirmWithCheck(confirm -> deleteWithTheme(confirm));
            dialog.show();
        }else{
            ConfirmDialog d = new ConfirmDialog(activity, "提示", "点击确定将会删除该目录下所有内容，\n确定删除吗？", "确定", "取消");
            d.show();
            d.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    deleteCatalogs();
                    d.dismiss();
                }

                @Override
                public void onCancel() {
                    d.dismiss();
                }
            });
        }
    }

    private void deleteWithTheme(boolean withTheme) {
        removeFromTheme = withTheme;
        deleteCatalogs();
    }

    /**
     * Handles the lock answer. Status 1 runs the click that was held in pendingClickView, with the
     * same switch as MenuClickListener. Status 3 shows the timeout dialog, and either button
     * closes the popup, which runs onPopupDismissed and releases the lock. Status 2 does nothing
     * here, and later clicks show a toast instead.
     */
    private void onLockResult(LockResultBean data){
        lockStatus = data.getStatus();
        if(lockStatus == 1) {
            if (pendingClickView != null){
                switch (pendingClickView.getId()){
                    case R.id.tvc_ok_ordering:
                        confirmOrder();
                        break;
                    case R.id.tvc_ok_delete:
                        confirmDelete();//点击确定删除目录
                        break;
                    case R.id.tvc_cancle:
                        cancelEdit();//点击取消编辑删除
                        break;
                    case R.id.iv_del:
                        currentMode = MODE_DELETE;//点击批量删除
                        refreshModeUi();
                        break;
                    case R.id.iv_right_icon:
                        currentMode = MODE_ORDER;//点击编辑顺序
                        refreshModeUi();
                        break;
                    default:
                }
            }
        }else if(lockStatus == 3){
            ConfirmDialog d = new ConfirmDialog(activity, "",activity.getResources().getString(R.string.lock_timeout_text),"确定","取消");
            d.show();
            d.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }

                @Override
                public void onCancel() {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 删除选中目录下的所有内容
     */
    private void deleteCatalogs() {
        // Each catalog can hold several content ids, and all of them are sent. Selecting two
        // catalogs with 3 and 2 ids sends five ids in one request.
        contentIds = new JSONArray();
        // A swipe-selected row takes precedence over batch selections. selectedCatalog is cleared
        // after a successful delete and before a delete of batch selections is offered.
        if(this.selectedCatalog != null) {
            if(selectedCatalog.content_ids != null){
                for(int i = 0;i < selectedCatalog.content_ids.size();i++){
                    contentIds.put(selectedCatalog.content_ids.get(i));
                }
            }
        }else {
            for (Map.Entry<String, ArticleCatalog> entry : selectedCatalogs.entrySet()) {
                ArticleCatalog catalog = entry.getValue();
                if(catalog != null && catalog.content_ids != null){
                    for(int i = 0;i < catalog.content_ids.size();i++){
                        contentIds.put(catalog.content_ids.get(i));
                    }
                }
            }
        }
        LoadMgr.getInstance().loadWithDialog(this, activity, true, 1, "努力保存中！请不要离开我...");
    }

    private void onHandleClick(View view) {
        // The handle throws away unsaved edits before closing, so a reopened popup starts in jump
        // mode.
        cancelEdit();
        if(popupWindow != null&&popupWindow.isShowing())
            popupWindow.dismiss();
    }

    private void dismissPopup(View view) {
        // Tap on the dimmed background; onPopupDismissed then hides that background and releases
        // the lock.
        popupWindow.dismiss();
    }

    /**
     * Shared handler for the five mode buttons. For a type "3" book that has not asked for a lock
     * yet, the click is only stored and a lock is requested, and onLockResult runs it later if
     * granted. Status 2 shows a toast. Any other case acts at once.
     */
    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (bookShelf != null && "3".equals(bookShelf.type)&&lockStatus == -1) {
                pendingClickView = v;
                BookLockUtils.InstanceHolder.getInstance().lock(bookShelf.book_id, -10000L, true);
            }else if(lockStatus == 2){
                ToastUtils.showToast(activity, "已被其他人锁定，稍后重试");
                return;
            }else {
                switch (v.getId()) {
                    case R.id.tvc_ok_ordering:
                        confirmOrder();
                        break;
                    case R.id.tvc_ok_delete:
                        confirmDelete();//点击确定删除目录
                        break;
                    case R.id.tvc_cancle:
                        cancelEdit();//点击取消编辑删除
                        break;
                    case R.id.iv_del:
                        currentMode = MODE_DELETE;//点击批量删除
                        refreshModeUi();
                        break;
                    case R.id.iv_right_icon:
                        currentMode = MODE_ORDER;//点击编辑顺序
                        refreshModeUi();
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Adapter over the outer catalogs field, read on every call, so reassigning catalogs is picked
     * up by the next notify.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_mulu_item, parent, false);
            b_2.a(view);
            return view;
        }

        @NonNull
        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, int position) {
            // Builds a row: the prefix comes from content_type (0 catalog, 3 preface, 2 chapter, 1
            // body, any other value none). The title is cut to a display width of 12, and the
            // page, check and drag views follow currentMode.
            ArticleCatalog catalog = catalogs.get(position);
            if (catalog != null) {
                String title = catalog.catalog;
                String page = "" + catalog.page;

                String type = "";
                switch (catalog.content_type) {
                    case 0:
                        type = "【目录】  ";
                        break;
                    case 3:
                        type = "【序言】  ";
                        break;
                    case 2:
                        type = "【章节】  ";
                        break;
                    case 1:
                        type = "【正文】  ";
                        break;
                }

                //限定字符串最大宽度 超过使用省略号代替
                int strLength = 0;
                // Measured widths are added up character by character, and the cut falls at the
                // first character reached once the sum is 12 or more. If every character measured
                // 2, the first six are kept and "..." is added.
                if (!StringUtils.isEmpty(title) && CharFilterUtils.getStringWidth(title) > 12) {
                    for (int i = 0; i < title.length(); i++) {
                        if (strLength >= 12) {
                            title = title.substring(0, i) + "...";
                            break;

                        }
                        strLength += CharFilterUtils.getCharWidth(title.charAt(i));
                    }
                }
                if (catalog.content_type != 0) {
                    if (!StringUtils.isEmpty(title)) {
                        // Concatenating the Spanned from Html.fromHtml produces a String, so tags
                        // in the title are parsed and only their text is shown.
                        holder.catalogNameText.setText(type + Html.fromHtml(title));
                    } else {
                        holder.catalogNameText.setText(type);
                    }
                } else {
                    holder.catalogNameText.setText(type);
                }

                // Page 0 and catalog-page rows show no page number.
                if (TextUtils.isEmpty(page) || "0".equals(page) || catalog.content_type == 0)
                    holder.pageText.setText("");
                else
                    holder.pageText.setText(page);

                if ((currentMode == MODE_DELETE) || (currentMode == MODE_ORDER)) {
                    holder.pageText.setVisibility(View.GONE);
                } else {
                    holder.pageText.setVisibility(View.VISIBLE);
                }

                // 顺序调整模式显示拖动图标
                if (currentMode == MODE_ORDER) {
                    holder.dragIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.dragIcon.setVisibility(View.GONE);
                }

                // The catalog-page row never gets a check icon, matching the item click handler,
                // which ignores it in delete mode.
                if (currentMode == MODE_DELETE && catalog.content_type != 0) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    if (selectedCatalogs.containsKey(catalog.content_id))
                        holder.checkIcon.setBackgroundResource(R.drawable.ic_item_article_checked);
                    else
                        holder.checkIcon.setBackgroundResource(R.drawable.ic_item_article_unchecked);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }

                //目录项背景默认设置
                if (catalog.content_type == 0) {
                    holder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.background_gray));
                } else {
                    //这个是点击效果
                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = activity.getTheme();
                    theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    int[] attribute = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray array = activity.getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
                    Drawable drawable = array.getDrawable(0);
                    holder.itemLayout.setBackground(drawable);
                    array.recycle();
                }
            }
        }

        @Override
        public int getItemCount() {
            return catalogs.size();
        }

        /**
         * Rows after pos are rebound so their positions stay right; when the last row is removed
         * there are none. For example, removing pos 4 of 5 leaves size 4, so the range call is
         * skipped.
         */
        public void remove(int pos) {
            catalogs.remove(pos);
            notifyItemRemoved(pos);
            if (pos != catalogs.size()) { // 如果移除的是最后一个，忽略
                notifyItemRangeChanged(pos, catalogs.size() - pos);
            }
        }

        /**
         * 目录项与其他项使用不同的视图类型
         */
        @Override
        public int getItemViewType(int position) {
            // The catalog page gets view type 1; swipeMenuCreator adds the delete item only for
            // type 0, so that row cannot be swiped.
            if(catalogs.get(position).content_type == 0)
                return 1;
            else
                return 0;
        }

        /**
         * Caches the row's views, found once when the holder is created.
         */
        class DefaultViewHolder extends RecyclerView.ViewHolder {
            TextView catalogNameText;
            TextView pageText;
            ImageView checkIcon;
            ImageView dragIcon;
            AutoRelativeLayout itemLayout;

            public DefaultViewHolder(View itemView) {
                super(itemView);

                itemLayout = (AutoRelativeLayout) itemView.findViewById(R.id.arl_r);
                catalogNameText = (TextView) itemView.findViewById(R.id.tv_muluName);
                pageText = (TextView) itemView.findViewById(R.id.tv_page);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
                dragIcon = (ImageView) itemView.findViewById(R.id.iv_drag);
            }
        }

        /**
         * Does not change catalogs; it only asks for all rows to be redrawn.
         */
        public void clear() {
            notifyDataSetChanged();
        }
    }


    /**
     * A swipe delete targets one row: selectedCatalog is set, and deleteCatalogs then uses it
     * instead of the batch selection.
     */
    private OnSwipeMenuItemClickListener swipeItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            selectedCatalog = catalogs.get(adapterPosition);
            showDeleteDialog();
        }
    };

    /**
     * The delete item is built for every row but added only in manual mode and only for view type
     * 0.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.lock_errline));
                    SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                            .setBackgroundDrawable(colorDrawable)
                            .setText("删除")
                            .setWidth(120)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    if (manualMode && viewType == 0)
                        swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * 目录操作回调
     */
    public interface CatalogCallback {
        /**
         * 返回加载完成的目录
         */
        void onCatalogsLoaded(List<ArticleCatalog> catalogs);

        /**
         * 跳转书页
         * @param index 要跳转的页面索引
         */
        void jumpToPage(int index);

        /**
         * 选中了某一目录
         */
        void onCatalogSelected(ArticleCatalog catalog);

        /**
         * 删除内容成功
         * @param flipIndex 删除接口返回的索引数组
         */
        void onContentsDeleted(long[] flipIndex);
    }

    /**
     * Receives loaded catalogs, page jumps, selections and finished deletes; any call may come
     * before it is set, so each use checks it for null.
     */
    public void setCallback(CatalogCallback callback) {
        this.callback = callback;
    }

    /**
     * 加载指定书籍的目录
     */
    public void loadStatus(String bookId) {
        this.bookId = bookId;
        LoadMgr.getInstance().load(this, 9);
    }

    public void setBookShelf(BookShelf bookShelf) {
        this.bookShelf = bookShelf;
    }

    /**
     * 调用显示目录
     *
     * @param sue      灰色背景
     * @param muluMenu 目录布局
     * @param bookId   目录加载对应的书籍
     */
    public void show(View sue, final View muluMenu, String bookId) {
        // Opens in read-only jump mode with no edit buttons, drag or swipe delete.
        showWithMode(sue, muluMenu, bookId, false);
    }

    /**
     * Toggles the popup. If it is not showing, the view is built, wired and shown; otherwise it is
     * dismissed and the background hidden. Unregistering before registering keeps a repeated call
     * from subscribing twice.
     */
    public void showWithMode(final View sue, final View muluMenu, String bookId, boolean manualMode) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        this.bookId = bookId;
        this.manualMode = manualMode;
        // 清空已选目录
        selectedCatalogs.clear();
        // Fetches only while nothing is loaded, and then asks LoadMgr to show its dialog, since
        // the condition passed is the same one tested here.
        if(catalogs == null || catalogs.size() == 0)
            LoadMgr.getInstance().load(this, activity, catalogs == null || catalogs.size() == 0,9);

        // Starts from the last fetched copy, so drags left unsaved before a close are thrown away.
        if(catalogsBackup != null && catalogsBackup.size() > 0)
            catalogs = ShiqiUtils.deepCopyList(catalogsBackup);
        if(popupWindow == null || !popupWindow.isShowing()){
            sue.setBackgroundColor(activity.getResources().getColor(R.color.half_translation));
            View view = activity.getLayoutInflater().inflate(R.layout.book_mulu, null);
            view.setOnClickListener(v -> {});
            countText = (TextView) view.findViewById(R.id.tv_count);
            promptText = (TextView) view.findViewById(R.id.tv_prompt);
            orderButton = (TextViewClick) view.findViewById(R.id.iv_right_icon);
            deleteButton = (TextViewClick) view.findViewById(R.id.iv_del);
            confirmOrderButton = (TextViewClick) view.findViewById(R.id.tvc_ok_ordering);
            confirmDeleteButton = (TextViewClick) view.findViewById(R.id.tvc_ok_delete);
            cancelButton = (TextViewClick) view.findViewById(R.id.tvc_cancle);
            View handle = view.findViewById(R.id.handle);
            handle.setOnClickListener(v -> onHandleClick(v));
            if (!manualMode) {
                deleteButton.setVisibility(View.GONE);
                orderButton.setVisibility(View.GONE);
            }
            // All five mode buttons share MenuClickListener, so each goes through the lock check;
            // the other four are wired below.
            orderButton.setOnClickListener(new MenuClickListener());
            final LRecyclerView listView = (LRecyclerView) view.findViewById(R.id.lv_mulu);
            listView.setSwipeMenuCreator(swipeMenuCreator);
            listView.setSwipeMenuItemClickListener(swipeItemClickListener);

            //设置listView属性
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setHasFixedSize(true);
            listView.setItemAnimator(new DefaultItemAnimator());

            //设置adapter
            menuAdapter = new MenuAdapter();
            adapter = new LRecyclerViewAdapter(activity, menuAdapter);
            listView.setAdapter(adapter);

            listView.setPullRefreshEnabled(false);

            if(manualMode)
                listView.setLongPressDragEnabled(true);
            else
                listView.setLongPressDragEnabled(false);
            // Adapter positions run one ahead of catalogs indexes, so 1 is subtracted from both
            // ends. The catalog-page row cannot be moved. Outside MODE_ORDER a move changes
            // nothing. A move across groups is refused with a toast, and showToast keeps that
            // toast from repeating until a valid step clears it.
            listView.setOnItemMoveListener(new OnItemMoveListener() {
                private int dragTarget = 0;
                private int lastTarget = 0;
                private boolean showToast = false;

                @Override
                public boolean onItemMove(int fromPosition, int toPosition) {
                    // Each drag step tells the lock helper that the user is still active.
                    BookLockUtils.InstanceHolder.getInstance().updateOpTime();
                    int adapterPosition = fromPosition -1;
                    if(adapterPosition<catalogs.size() && catalogs.get(adapterPosition).content_type == 0) {
                        if(!showToast && activity!=null) {
                            showToast = true;
                            if(activity != null) ToastUtils.showToast(activity, "目录不能调整顺序");
                        }
                        return false;
                    }
                    if(currentMode == MODE_ORDER) {
                        if(fromPosition != toPosition) {
                            if (adapterPosition < catalogs.size() && (toPosition - 1) < catalogs.size() &&
                                    catalogs.get(adapterPosition).group != catalogs.get(toPosition - 1).group) {
                                if(!showToast && activity!=null) {
                                    showToast = true;
                                    if(activity != null) ToastUtils.showToast(activity, "只能在同一类型之间操作");
                                }
                                return true;
                            }
                            showToast = false;
                            orderChanged = true;
                            // Dragging from adapter position 3 to 2 moves catalogs index 2 to
                            // index 1 and marks the order as unsaved.
                            moveElement(catalogs, adapterPosition, toPosition - 1);
                            adapter.notifyItemMoved(fromPosition, toPosition);
                        }
                        dragTarget = toPosition;
                        lastTarget = toPosition;
                    }
                    return true;
                }

                @Override
                public void onItemDismiss(int position) {
                }
            });

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    BookLockUtils.InstanceHolder.getInstance().updateOpTime();
                    ArticleCatalog catalog = catalogs.get(position);
                    if(catalog == null)
                        return;

                    if(currentMode == MODE_DELETE) {
                        if (catalog.content_type == 0)
                            return;

                        if (selectedCatalogs.containsKey(catalog.content_id))
                            selectedCatalogs.remove(catalog.content_id);
                        else
                            selectedCatalogs.put(catalog.content_id, catalog);

                        menuAdapter.notifyItemChanged(position);
                    } else {
                        if (callback != null) {
                            int index = 0;
                            if (catalog.content_type == 3) {
                                index = catalog.page + prefaceOffset;
                            }else if(catalog.content_type == 0){
                                index = catalog.page + catalogOffset;
                            }else
                                index = catalog.page + bodyOffset;
                            callback.jumpToPage(index);
                            callback.onCatalogSelected(catalog);
                        }
                        //点击跳转后关闭弹窗 弹窗消失执行onPopupDismissed解锁
                        popupWindow.dismiss();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });

            deleteButton.setOnClickListener(new MenuClickListener());
            cancelButton.setOnClickListener(new MenuClickListener());
            confirmDeleteButton.setOnClickListener(new MenuClickListener());
            confirmOrderButton.setOnClickListener(new MenuClickListener());
            refreshModeUi();
            updateCount();

            // Tapping the dimmed background closes the popup.
            sue.setOnClickListener(v -> dismissPopup(sue));

            b_2.e(view);

            // Full-screen and focusable; the dismiss listener below is the single place where
            // cleanup runs, whichever way the popup is closed.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.pw_right_anim_style);
            popupWindow.setOnDismissListener(() -> onPopupDismissed(sue));
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }else{
            popupWindow.dismiss();
            sue.setVisibility(View.GONE);
        }
    }

    /**
     * Receives EventAction posts while registered. Only the lock status change is handled: it is
     * passed to BookLockUtils.lockDialog, whose callback reports the result to onLockResult. With
     * no bookId the event is ignored.
     */
    public void onEventMainThread(EventAction event) {
        if (event == null) {
            return;
        }
        if ("book_content_lock_ststus_change".equals(event.action)) {
            if (StringUtils.isEmpty(bookId)) {
                return;
            }
            BookLockUtils.InstanceHolder.getInstance().lockDialog(activity,event,(data)->onLockResult(data));
        }
    }

    /**
     * cancelEdit relies on this to touch views only after the popup has been built.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
