/*
 * Shows the user's server-side images in a selectable grid and deletes the selected ones. onStart
 * calls requestPhotos, which runs fetchPhotoPage (built on requestPhotoPage) on a new thread and
 * posts the parsed MediaItem list to the handler as message 1002; the handler appends it to
 * mediaItems and hands it to PhotoGridAdapter. deleteSelected sends the reply of sendOperation
 * back as message 1000 or 1001, and a 1000 clears the selection and calls resetAndReload. The
 * selection lives in the adapter and is mirrored in selectedItems. Each change is reported to the
 * hosting activity, which must implement MediaPickerCallback because onAttach casts it.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.Config;
import cn.finalteam.galleryfinal.adapter.PhotoGridAdapter;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiqiPhotoFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private TextView emptyView;
    private PhotoGridAdapter adapter;
    private MediaPickerCallback callback;
    /**
     * Items shown in the grid, created on the first requestPhotos; the handler appends each page
     * here and passes the list to the adapter.
     */
    private List<MediaItem> mediaItems;
    /**
     * Last known selection, read from the adapter after a toggle or a delete; updateAdapter pushes
     * it back into the adapter so a rebuilt view keeps it.
     */
    private List<MediaItem> selectedItems;
    private int columnCount = 2;
    /**
     * Target cell width and gap in pixels, set in onCreate to 100 and 2; the global layout
     * listener divides the grid width by their sum to pick a column count.
     */
    private int itemWidth;
    private int itemSpacing;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Paging offset sent as start_item; replaced by the start_item each reply returns, and reset
     * to 0 by resetAndReload.
     */
    int startItem;
    int minWidth;
    int minHeight;
    /**
     * While true, every newly loaded page reruns setSelectAll(true), so items from later pages
     * join the selection.
     */
    boolean selectAll;
    /**
     * When true, onItemClick skips the maxSelectCount check.
     */
    boolean limitDisabled;

    /**
     * firstPage makes the handler clear mediaItems before adding the first page after a load or
     * reload, so a reload replaces the list instead of appending to it.
     */
    boolean firstPage = true;
    boolean allLoaded = false;
    /**
     * Sent as count; a page shorter than this sets allLoaded, and with Integer.MAX_VALUE any
     * finite reply is shorter, so the first page sets it.
     */
    int pageSize = Integer.MAX_VALUE;
    boolean loading = false;

    /**
     * Created with no looper argument, so it runs on the thread that built the fragment; it
     * receives worker results: 1002 for a loaded page, 1000 for a successful delete, 1001 for a
     * failed delete.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002://图片列表加载完成
                    if (firstPage) {
                        firstPage = false;
                        mediaItems.clear();
                    }
                    loading = false;
                    // arg1 holds the start_item from the reply, or 0 when the reply had none, and
                    // the next requestPhotoPage continues from there.
                    startItem = msg.arg1;
                    if (msg.obj==null) return;
                    List<MediaItem> list = (ArrayList<MediaItem>)msg.obj;
                    if (list!=null){
                        // Example: with pageSize 20, a reply of 12 items sets allLoaded, while 20
                        // items leaves more pages to load.
                        if (list.size()<pageSize){
                            allLoaded=true;
                        }
                        mediaItems.addAll(list);

                        if (adapter != null) {
                            adapter.setItems(mediaItems);
                        }
                        // Reapplied after the append so this page's items are selected too and the
                        // callback receives the full list.
                        if (selectAll) {
                            setSelectAll(true);
                        }
                    }
                    break;
                case 1000: //删除成功
                    // Only the toast depends on API 17; the rest of the branch runs on every
                    // level.
                    if(Build.VERSION.SDK_INT >= 17) {
                        ToastUtils.showToast(Ioc.getIoc().getApplication(), "删除成功");
                    }
                    // Clearing the selection and the select-all flag before resetAndReload stops
                    // the 1002 branch from auto-selecting the reloaded first page.
                    clearSelect();
                    selectAll = false;
                    callback.updateSelectAllState(true);
                    resetAndReload();
                    break;
                case 1001: //删除失败
                    if(Build.VERSION.SDK_INT >= 17) {
                        ToastUtils.showToast(Ioc.getIoc().getApplication(), "删除失败");
                    }
                    break;
            }
        }
    };

    int offsetX = 0;
    int offsetY = 0;
    private Bundle gridState = new Bundle();

    /**
     * Binds the views, turns off pull-to-refresh and registers a one-shot layout listener that
     * fits the column count to the real grid width.
     */
    private void initView(View view) {
        gridView = (GridView)view.findViewById(R.id.grid);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        refreshLayout.setEnabled(false);
        gridView.setOnItemClickListener(this);
        emptyView = (TextView)view.findViewById(R.id.no_data);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the column calculation runs once per view.
                gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (adapter != null && adapter.getNumColumns() == 0) {
                    // Example: a 1080 px grid gives floor(1080 / 102) = 10 columns and a cell
                    // width of 1080 / 10 - 2 = 106. A grid narrower than 102 px gives 0 columns
                    // and leaves the adapter unchanged.
                    int columnCount = (int) Math.floor((double) gridView.getWidth() / (double) (itemWidth + itemSpacing));
                    if (columnCount > 0) {
                        int itemWidth = (int) (gridView.getWidth() / columnCount - itemSpacing);
                        adapter.setNumColumns(columnCount);
                        adapter.setItemWidth(itemWidth);
                    }
                }
            }
        });
    }

    /**
     * Called from onCreateView after initView, so the adapter exists before the layout listener
     * fires. It shows the grid, creates the adapter on first use or else updates its column count,
     * and restores selectedItems before a refresh.
     */
    private void updateAdapter() {
        switchToData();
        if (adapter == null) {
            adapter = new PhotoGridAdapter(getActivity(), mediaItems, columnCount, minWidth, minHeight);
        } else {
            adapter.setColumnCount(columnCount);
        }
        // A recreated view has a fresh GridView with no adapter, so the kept adapter is attached
        // again; as recycler listener it is told when cells leave the grid.
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(adapter);
            gridView.setRecyclerListener(adapter);
        }

        if(selectedItems != null){
            adapter.setSelectedItems(selectedItems);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Loads one page on a new thread. A null or unsuccessful status sends no message, so
     * mediaItems and the paging fields stay as they were.
     */
    private void requestPhotos()  {
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MediaItem> list = new ArrayList<>();

                Message msg = new Message();
                msg.what = 1002;

                RequestStatus status = fetchPhotoPage();

                if (status!=null && status.isSuccess) {
                    if (status.ts != null) {
                        // fetchPhotoPage always stores an ArrayList in ts, which this cast relies
                        // on.
                        list = (ArrayList<MediaItem>)(status.ts);
                    }
                    if (status.t != null){
                        // fetchPhotoPage boxes the start_item from the reply into t.
                        msg.arg1 = (Integer) status.t;
                    }
                    msg.obj=list;
                    handler.sendMessage(msg);
                }

            }
        }).start();

    }

    private void switchToData() {
        emptyView.setVisibility(View.GONE);
        emptyView.setText(null);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the minimum width and height in the arguments, which onCreate reads back, so the
     * fragment needs these arguments.
     */
    public static ShiqiPhotoFragment newInstance(int minWidth, int minHeight){
        Bundle args = new Bundle();
        args.putInt("minWidth",minWidth);
        args.putInt("minHeight",minHeight);
        ShiqiPhotoFragment fragment = new ShiqiPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //取消所有已选图片
    public void clearSelect(){
        // Does nothing until a selection has been recorded and the fragment has both its callback
        // and its adapter.
        if(selectedItems!=null && callback != null && adapter != null){
            selectedItems.clear();
            callback.onSelectionCleared();
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any activity that does not implement MediaPickerCallback makes this cast throw
        // ClassCastException.
        callback = (MediaPickerCallback) activity;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minWidth = getArguments().getInt("minWidth");
        minHeight = getArguments().getInt("minHeight");
        columnCount = 2;
        itemWidth = 100;
        itemSpacing = 2;
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_mediapicker, parent, false);
        initView(layout);
        updateAdapter();
        return layout;
    }

    /**
     * Saves the grid's scroll state into gridState and drops the view reference. The adapter is
     * released but kept, so updateAdapter can reuse it for the next view.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (gridView != null) {
            gridState.putParcelable("grid_state", gridView.onSaveInstanceState());
            gridView = null;
        }
        if(adapter!=null){
            adapter.release();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mediaItems, the same list given to the adapter on each page. A new pick
        // is refused with a toast when the limit is on and the host already holds maxSelectCount
        // or more; with a limit of 9 and 9 selected, a tenth item is refused, while tapping a
        // selected one removes it.
        MediaItem item = mediaItems.get(position);
        if (!adapter.isSelected(item) && !limitDisabled && callback.getSelectedCount() > 0 && callback.getSelectedCount() >= GalleryConfig.getInstance().maxSelectCount) {
            ToastUtils.showToast(getContext(), getString(R.string.select_max_tips));
        } else {
            adapter.toggleSelection(item);
            selectedItems = adapter.getSelectedItems();
            if (adapter.hasSelection()) {
                callback.onSelectionChanged(adapter.getSelectedItems());
            } else {
                callback.onSelectionCleared();
            }
            // Passes true while some loaded item is still unselected, and false once every item in
            // mediaItems is selected.
            callback.updateSelectAllState(selectedItems.size() != mediaItems.size());
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every start. After the first page firstPage is false, so a restart appends the page
     * that starts at the saved startItem.
     */
    @Override public void onStart() {
        super.onStart();
        requestPhotos();
    }

    /**
     * 删除图片
     */
    public void deleteSelected(){
        // On API 17 and above it proceeds only with a non-empty selection; below 17 it proceeds
        // without checking.
        if((Build.VERSION.SDK_INT >= 17 && adapter!=null && adapter.getSelectedItems() != null && adapter.getSelectedItems().size()!=0) || Build.VERSION.SDK_INT < 17) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Message msg = new Message();

                    // Without an adapter the message keeps what 0, which no handler case matches.
                    if(adapter!=null) {
                        selectedItems = adapter.getSelectedItems();

                        String retStr = sendOperation(false, selectedItems);
                        RequestStatus rs = new RequestStatus();
                        rs.paraseJson(retStr);
                        if (rs.isSuccess) {
                            msg.what = 1000;
                        }else{
                            msg.what = 1001;
                        }
                    }
                    handler.sendMessage(msg);
                }
            }).start();
        }else{
            ToastUtils.showToast(Ioc.getIoc().getApplication(),"请选择图片！");
        }

    }

    /**
     * 添加或删除服务器图片，并返回回复字符串
     */
    public String sendOperation(boolean add, List<MediaItem> mediaItems){
        JSONObject params = new JSONObject();
        try{
            params.put("operation",add?"add":"delete");
            JSONArray urlObjs =  new JSONArray();
            if(mediaItems!=null){
                for(MediaItem m:mediaItems){
                    JSONObject urlObj = new JSONObject();
                    urlObj.put("url",m.getPath());
                    urlObj.put("width",m.getWidth());
                    urlObj.put("height",m.getHeight());
                    if(add) {
                        urlObjs.put(urlObj);
                    }else{
                        urlObjs.put(m.getPath());
                    }
                }
            }
            params.put("urls",urlObjs);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return new ViewData(Ioc.getIoc().getApplication()).requestWithBody(Config.BASE_URL + "/user_image/operation", params.toString());
    }

    /**
     * 获取服务器图片列表并解析
     */
    public RequestStatus fetchPhotoPage(){

        List<MediaItem> list = new ArrayList<MediaItem>();

        String retStr = requestPhotoPage();

        RequestStatus rs = new RequestStatus<>();
        rs.paraseJson(retStr);

        if (rs.isSuccess) {
            //解析内容
            try {
                JSONObject brst = new JSONObject(retStr);
                //起始位置
                rs.t = brst.optInt("start_item");
                JSONArray array = brst.optJSONArray("images");
                if (array != null) {
                    for (int i=0;i< array.length();i++){
                        MediaItem item = new MediaItem();
                        JSONObject jsonObject = array.optJSONObject(i);
                        String path = jsonObject.optString("image");
                        int width = jsonObject.optInt("width");
                        int height = jsonObject.optInt("height");
                        item.setPath(path);
                        item.setWidth(width);
                        item.setHeight(height);
                        list.add(item);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rs.ts=list;
        return rs;
    }

    /**
     * 请求服务器图片列表，并返回回复字符串
     */
    public String requestPhotoPage(){

        Map<String,String> params = new HashMap<String, String>();

        // Example: after a reply with start_item 40, the next request sends start_item=40 and
        // count=2147483647.
        params.put("count", pageSize+"");
        params.put("start_item", startItem+"");

        return new ViewData(Ioc.getIoc().getApplication()).requestWithParams(Config.BASE_URL + "/user_image/get", params);

    }

    /**
     * 重置分页并重新加载
     */
    public void resetAndReload() {
        // Resetting all three makes the next 1002 rebuild mediaItems from the first item instead
        // of appending.
        startItem = 0;
        firstPage = true;
        allLoaded = false;
        requestPhotos();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void updateMediaSelected(MediaItem mediaItem) {

        adapter.toggleSelection(mediaItem);
        if (adapter.hasSelection()) {
            callback.onSelectionChanged(adapter.getSelectedItems());
        } else {
            callback.onSelectionCleared();
        }
    }

    /**
     * The flag is stored before the adapter check, so a page that loads later reapplies it even if
     * no adapter existed yet.
     */
    public void setSelectAll(boolean selectAll){
        this.selectAll = selectAll;
        if(adapter == null){
            return;
        }
        if(selectAll) {
            // Clearing first makes the new selection replace the old one; the callback hears
            // onSelectionCleared only when mediaItems is empty.
            adapter.clearSelection();
            if(mediaItems != null) {
                adapter.setSelectedItems(mediaItems);
                if (adapter.hasSelection()) {
                    callback.onSelectionChanged(adapter.getSelectedItems());
                } else {
                    callback.onSelectionCleared();
                }
            }
        }else{
            adapter.clearSelection();
            callback.onSelectionCleared();
        }
    }

    public void setLimitDisabled(boolean limitDisabled){
        this.limitDisabled = limitDisabled;
    }

}
