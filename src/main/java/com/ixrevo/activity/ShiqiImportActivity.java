/*
 * Lets the user choose what to import: everything, entries with chosen tags, or entries within a
 * date range, and then opens an editor on the result. On creation two loads run through LoadMgr:
 * flag 1 fetches the date range and whether any article exists, and flag 2 fetches the tag names.
 * loading builds each LoadBean and loadSuccess applies it by its tag. Tag taps, radio changes and
 * date picks all write the shared importMode, selectedTags, beginTime and endTime. A commit click
 * turns these into a JSON string for load flag 4, and a successful import opens one of two editor
 * activities and closes this screen.
 */
package com.ixrevo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landenix.framework.util.ToastUtils;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagView;
import com.ixrevo.Utils.ContentTypeUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.LoadingModel;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleModel;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.TagModel;
import com.ixrevo.view.LoadView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import app.config.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiqiImportActivity extends BaseAppCompatActivity implements LoadView,
        View.OnClickListener, LoadMgr.LoadListener {

    public static String importUrl = Config.BASE_URL + "/book/import?origin=app&params=";
    private Button startButton;
    private Button endButton;
    private TextView commitView;

    private TextView noArticlePrompt;

    private RadioGroup importRadioGroup;
    private RadioButton allImportRadio;

    RadioButton tagsImportRadio;
    private AutoRelativeLayout importLayout;
    PopupWindow allTagPopup;

    //标签
    TagListView tagListView;


    private ScrollView scrollView;
    private AutoLinearLayout timeLayout;//回想时间布局
    private AutoRelativeLayout rootLayout;
    private ImageView closeView;

    private LoadingModel viewData;
    int importMode = 0;//1:全部导入,2:按标签,3:按时间

    /**
     * Running character total of tag labels in fillTags; once it passes 25, the remaining tags are
     * left out of the main list.
     */
    private int tagTextLength = 0;

    /**
     * Kept index-aligned with tagViews: entry i of each belongs to the same selection, and
     * toggleTag and clearSelection rely on that pairing.
     */
    List<com.niceapp.lib.tagview.widget.a_2> selectedTags = new ArrayList<>();//被选中的标签
    List<TagView> tagViews = new ArrayList<>();


    private List<com.niceapp.lib.tagview.widget.a_2> allTags = new ArrayList<>();//所有的标签，用来实现展开全部标签页面的点击
    List<com.niceapp.lib.tagview.widget.a_2> displayedTags = new ArrayList<>();//已展示的标签

    String beginTime = "";//开始时间
    String endTime = "";//结束时间
    String savedBeginTime;//服务器端开始时间
    String savedEndTime;//服务器端结束时间
    String pendingTag;

    private String pendingValue = null;

    /**
     * Starts true so the time layout stays visible until the flag 1 result says there are no
     * articles.
     */
    boolean hasArticle = true;

    /**
     * Stays null until a commit in mode 1, 2 or 3 builds it; loading reads it for flag 4, so it
     * must be set before that load starts.
     */
    String importParams = null;

    @Override
    public LoadBean loading(int flag) {
        LoadBean<Object> loadBean = new LoadBean<>();
        loadBean.tag = flag;
        if (flag == 1) {
            loadBean.t = ApiClient.getInstance(this).getArticleDateRangeUbook();
            loadBean.isSucc = true;
        } else if (flag == 2) {
            loadBean.t = new TagModel(this).getTags("", "");
            loadBean.isSucc = true;
        } else if (flag == 4) {
            // The import request carries importParams, the JSON that onClick built for the chosen
            // mode.
            loadBean.t = new ArticleModel(this).importBook("0", "", "", "0", importParams);
            loadBean.isSucc = (loadBean.t != null);
        }
        return loadBean;
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv);
        timeLayout = (AutoLinearLayout) findViewById(R.id.ll_time);
        rootLayout = (AutoRelativeLayout) findViewById(R.id.rl_root);
        importLayout = (AutoRelativeLayout) findViewById(R.id.arl_import);
        closeView = (ImageView) findViewById(R.id.pop_close);
        rootLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        startButton = (Button) findViewById(R.id.btn_shiqistart);
        endButton = (Button) findViewById(R.id.btn_shiqiend);

        commitView = (TextView) findViewById(R.id.commit);

        noArticlePrompt = (TextView) findViewById(R.id.tv_noArticlePrompt);

        importRadioGroup = (RadioGroup) findViewById(R.id.rg_import);
        allImportRadio = (RadioButton) findViewById(R.id.all_import);
        tagsImportRadio = (RadioButton) findViewById(R.id.tags_import);

        //标签列表页
        tagListView = (TagListView) findViewById(R.id.tagListView);
        tagListView.a(R.drawable.circlebutton, R.drawable.tag_bg);//设置正常和被选中时的背景图片
        tagListView.b(Color.parseColor("#ffffff"), Color.parseColor("#ff8d8d8d"));//设置文字颜色
        tagListView.setCheckedEnable(true);//可以选择

        //监听
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        commitView.setOnClickListener(this);
        importRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));//选择导入模式
        // The listener is attached on the line above, so this default check fires it: importMode
        // goes from 0 to 1 and clearSelection runs on the still-empty lists.
        allImportRadio.setChecked(true);//默认选择全部导入
        tagListView.setOnTagClickListener(new TagClickListener(this));
    }

    private void loadData() {
        LoadMgr.getInstance().load(this, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        initViews();
        getIntent().getStringExtra("extraTag");
        setTitleBarVisibility(View.GONE);
        root.setBackgroundColor(Color.parseColor("#00000000"));
        rl_container.setBackgroundColor(Color.parseColor("#00000000"));
        viewData = new ViewData(this);
        viewData.setLoading(true);

        loadData();
        // loadSuccess handles tags 1 and 2 independently, so neither result depends on the other
        // having arrived first.
        LoadMgr.getInstance().load(this, 2);

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 1) {//加载回想信息
            String jsonStr = (String) loadBean.t;
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // Only err_code "0" applies the range; otherwise the buttons keep their empty text
                // and hasArticle stays true.
                if ("0".equals(jo.optString("err_code"))) {
                    // optString gives "" for a missing key, so only an explicit "0" counts as
                    // having no articles.
                    hasArticle = !jo.optString("have_article").equals("0");
                    beginTime = jo.optString("beginTime");
                    // The server values are also copied to the saved fields, so they are still
                    // held after a date pick overwrites beginTime or endTime.
                    savedBeginTime = beginTime;
                    endTime = jo.optString("endTime");
                    savedEndTime = endTime;
                    startButton.setText(beginTime);
                    endButton.setText(endTime);
                    if (!hasArticle) {
                        timeLayout.setVisibility(View.GONE);
                        noArticlePrompt.setVisibility(View.VISIBLE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (loadBean.tag == 2) {//加载标签列表
            Object tagsObj = loadBean.t;
            if (tagsObj != null) {
                // The tag load returns a list of names, which is repacked into a JSONArray because
                // fillTags reads from a JSONArray.
                List<String> tags = (List<String>) tagsObj;
                JSONArray array = new JSONArray();
                if (tags != null) {
                    for (String tag : tags) {
                        array.put(tag);
                    }
                }
                fillTags(array);
            }
        } else if (loadBean.tag == 4) {//导入文章
            // The import result is read as [id, url, content type]; the id must be decimal text,
            // or Long.valueOf throws NumberFormatException.
            String[] data = (String[]) loadBean.t;
            long id = Long.valueOf(data[0]);
            String url = data[1];
            String type = data[2];
            openEditor(url, type, id);
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only import failures show a toast; a failed flag 1 or 2 load leaves the screen as it is.
        if (4 == loadBean.tag) {
            ToastUtils.showToast(this, "创建失败");
        }
    }

    @Override
    public void loadPre(int flag) {

    }

    @Override
    public void onClick(View v) {
        // startButton and endButton are the only Buttons given this listener, so this branch
        // handles the date buttons. importMode becomes 3 as soon as the picker opens, before any
        // date is chosen, and stays 3 if the dialog is cancelled.
        if (v instanceof Button) {
            importMode = 3;
            pendingTag = "";
            showDatePicker((Button) v);
        } else if (v == commitView) {
            // Modes 1 and 3 build the same JSON with dates only; mode 2 adds the selected tags,
            // e.g. two tags give {"from":…,"to":…,"tags":[c1,c2],"shelf":""}.
            if (importMode == 1) {
                importParams = buildImportParams(beginTime, endTime, null, "");//全部导入
            } else if (importMode == 2) {//按标签导入
                importParams = buildImportParams(beginTime, endTime, selectedTags, "");
            } else if (importMode == 3) {//按时间导入
                importParams = buildImportParams(beginTime, endTime, null, "");
            } else if (importMode == 4) {
                // Mode 4 builds nothing here: with no pendingTag the click is ignored; otherwise
                // any importParams built earlier is sent.
                if (pendingTag == null || "".equals(pendingTag)) {
                    return;
                }
            }
            // Before any mode has built it, importParams is null and the click does nothing; once
            // built, it is kept for later clicks until a new build replaces it.
            if (importParams != null) {
                LoadMgr.getInstance().load(this, this, true, 4);
            }
        } else if (v == rootLayout || v == closeView) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 展示所有的标签
     */
    final void showAllTagPopup() {
        // A new popup is built on every call, set up like the main list but filled from allTags,
        // so tags cut from the main list by the 25-character limit can be picked here.
        View contentView = View.inflate(this, R.layout.all_tag_popupwindow, null);
        RelativeLayout rlAllTag = (AutoRelativeLayout) contentView.findViewById(R.id.rl_all_Tag);
        TagListView allTagListView = (TagListView) contentView.findViewById(R.id.allTagListView);
        allTagListView.a(R.drawable.circlebutton, R.drawable.tag_bg);//设置正常和被选中时的背景图片
        allTagListView.b(Color.parseColor("#ffffff"), Color.parseColor("#ff8d8d8d"));//设置文字颜色
        allTagListView.setCheckedEnable(true);//可以选择
        allTagListView.setTags(allTags);
        allTagListView.setOnTagClickListener(new AllTagClickListener(this));
        // MATCH_PARENT in both directions with focusable true makes the popup cover the screen; a
        // touch on its background dismisses it through TouchDismissListener.
        allTagPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        allTagPopup.setTouchable(true);
        rlAllTag.setOnTouchListener(new TouchDismissListener(this));

        allTagPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 清空已选中的标签
     */
    final void clearSelection(List<TagView> tagViews, List<com.niceapp.lib.tagview.widget.a_2> selectedTags) {
        // Resets every selected tag and its view, empties both lists, clears the b flag on every
        // item in allTags, then redraws the main list from displayedTags.
        if (selectedTags == null) {
            return;
        }
        //已选中的标签重置为未选中状态
        for (int i = 0; i < this.selectedTags.size(); i++) {
            selectedTags.get(i).b(false);
            tagViews.get(i).setChoosed(false);
        }
        // The lists are emptied only after the loop, because the loop reads both of them by the
        // same index.
        selectedTags.removeAll(selectedTags);
        tagViews.removeAll(tagViews);

        if (allTags == null) {
            return;
        }
        //所有标签重置为未选中状态
        for (int i = 0; i < allTags.size(); i++) {
            allTags.get(i).b(false);
        }

        // setTags redraws the main list so its views show the reset state.
        tagListView.setTags(displayedTags);
    }

    private void fillTags(JSONArray tags) {
        // Only the length total is reset on each call; displayedTags and allTags are appended to,
        // not cleared.
        tagTextLength = 0;
        if (null != tags) {
            boolean moreAdded = false;
            for (int index = 0; index < tags.length(); index++) {
                String labelName = tags.optString(index).toString();
                Logger.debug("TAG", "addSelectTag:" + labelName);
                com.niceapp.lib.tagview.widget.a_2 item = new com.niceapp.lib.tagview.widget.a_2();
                item.a(true);
                item.a(labelName);//这是显示在标签上的字
                item.b(false);
                tagTextLength += labelName.length();
                // Example: labels of 10, 10 and 7 characters give totals of 10, 20 and 27. The
                // first two are shown, and the third adds the single 更多... item instead. Every
                // later label stays hidden too, even a short one, because the total only grows.
                if (tagTextLength > 25) {//标签的字长度超过指定的长度
                    if (!moreAdded) {//添加一个[更多]标签,后续标签不再显示
                        com.niceapp.lib.tagview.widget.a_2 moreItem = new com.niceapp.lib.tagview.widget.a_2();
                        moreItem.a("更多...");
                        moreItem.c(true);
                        tagListView.a(moreItem);
                        displayedTags.add(moreItem);
                        moreAdded = true;
                    }
                } else {
                    tagListView.a(item);
                    displayedTags.add(item);
                }
                //所有标签列表
                allTags.add(item);
            }
        }
    }

    Calendar calendar;
    DatePickerDialog datePicker;

    private void showDatePicker(Button button) {
        final Button dateButton = button;
        final int id = dateButton.getId();
        // A fresh Calendar opens the dialog on today's date; the listener receives the button and
        // its id so it knows which time to set.
        calendar = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, new DateSetListener(this, button, id),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }


    /* json {from:"",to:"",tags:[t1,t2,...,tn],shelf:""}
        //tags 非空，按标签导入
        */
    public String buildImportParams(String beginTime, String endTime, List<com.niceapp.lib.tagview.widget.a_2> tags, String pure) {
        // from and to are always written, while tags is added only when at least one tag is given,
        // so a null or empty list leaves the key out. Each tag contributes its c() value, and
        // shelf carries pure. Any exception is swallowed, and the JSON built up to that point is
        // returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("from", beginTime);
            jo.put("to", endTime);
            JSONArray tagArray = new JSONArray();
            if (tags != null) {
                for (com.niceapp.lib.tagview.widget.a_2 tag : tags) {
                    tagArray.put(tag.c());
                }
            }
            if (tagArray.length() > 0) {
                jo.putOpt("tags", tagArray);
            }
            jo.put("shelf", pure);
        } catch (Exception e) {
        }
        return jo.toString();
    }


    private void openEditor(String url, String contentType, long id) {
        Intent intent;
        // Content types for which usesNewEditor is true open BookTwoEditNewActivity, which also
        // receives content_type; both editors get url, id and theme_type "2".
        if (ContentTypeUtils.usesNewEditor(contentType)) {
            intent = new Intent(this, BookTwoEditNewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("id", id);
            intent.putExtra("content_type", contentType);
            intent.putExtra("theme_type", "2");
            startActivity(intent);
        } else {
            intent = new Intent(this, BookTwoEditActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("id", id);
            intent.putExtra("theme_type", "2");
            startActivity(intent);
        }
        // Finishing here means the import screen is not left under the editor.
        finish();
    }


    /**
     * Import mode from the radio group: "all" (1) clears any chosen tags, "by tag" (2) keeps
     * them.
     */
    static class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final ShiqiImportActivity activity;

        RadioCheckListener(ShiqiImportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Choosing "all" drops any tag selection so that tags picked earlier do not carry into
            // the import.
            if (checkedId == R.id.all_import) {
                activity.importMode = 1;
                activity.clearSelection(activity.tagViews, activity.selectedTags);
            } else if (checkedId == R.id.tags_import) {
                activity.importMode = 2;
            }
        }
    }

    /**
     * A tap on a shown tag: "更多..." opens the popup with all tags; any other tag is selected or
     * deselected, and selecting one switches to import by tag.
     */
    static class TagClickListener implements TagListView.OnTagClickListener {
        private final ShiqiImportActivity activity;

        TagClickListener(ShiqiImportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(TagView tagView, com.niceapp.lib.tagview.widget.Tag tag) {
            if (tag.more) {
                activity.showAllTagPopup();
                return;
            }
            // toggleTag handles both selection and the switch to mode 2, the same as for taps in
            // the popup.
            activity.toggleTag(tagView, tag);
        }
    }

    /** A tap on a tag in the all-tags popup selects or deselects it. */
    static class AllTagClickListener implements TagListView.OnTagClickListener {
        private final ShiqiImportActivity activity;

        AllTagClickListener(ShiqiImportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(TagView tagView, com.niceapp.lib.tagview.widget.Tag tag) {
            activity.toggleTag(tagView, tag);
        }
    }

    /** A touch on the all-tags popup's background closes it and redraws the shown tags. */
    static class TouchDismissListener implements View.OnTouchListener {
        private final ShiqiImportActivity activity;

        TouchDismissListener(ShiqiImportActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // The isShowing check guards against a popup that is already gone. The main list is
            // redrawn from displayedTags on every touch.
            if (activity.allTagPopup != null && activity.allTagPopup.isShowing()) {
                activity.allTagPopup.dismiss();
            }
            activity.tagListView.setTags(activity.displayedTags);
            // Returning true consumes the touch.
            return true;
        }
    }

    /**
     * The date picked for the start (btn_shiqistart) or end button: shown on the button as
     * "yyyy-MM-dd", kept as beginTime or endTime, and the import switches to import by time (3).
     */
    static class DateSetListener implements DatePickerDialog.OnDateSetListener {
        private final ShiqiImportActivity activity;
        private final Button button;
        private final int id;

        DateSetListener(ShiqiImportActivity activity, Button button, int id) {
            this.activity = activity;
            this.button = button;
            this.id = id;
        }

        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months start at 0, hence month + 1, and Locale.US keeps the digits ASCII;
            // e.g. month index 0 and day 7 end in "-01-07".
            String date = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            button.setText(date);
            // Any id other than the start button's sets endTime.
            if (id == R.id.btn_shiqistart) {
                activity.beginTime = date;
            } else {
                activity.endTime = date;
            }
            activity.importMode = 3;
        }
    }

    /** Selects or deselects tag (with its view); a selection switches to import by tag. */
    final void toggleTag(TagView tagView, com.niceapp.lib.tagview.widget.Tag tag) {
        // Only a_2 items are toggled; any other Tag type is ignored.
        if (!(tag instanceof com.niceapp.lib.tagview.widget.a_2)) {
            return;
        }
        com.niceapp.lib.tagview.widget.a_2 item = (com.niceapp.lib.tagview.widget.a_2) tag;
        // The item's position in selectedTags is used to remove the same index from tagViews,
        // keeping the lists aligned. The size check avoids an IndexOutOfBoundsException if
        // tagViews is shorter.
        int index = selectedTags.indexOf(item);
        if (index >= 0) {
            selectedTags.remove(index);
            if (index < tagViews.size()) {
                tagViews.remove(index);
            }
            // Deselecting leaves importMode alone, so emptying the selection in mode 2 builds
            // params with no tags key.
            item.b(false);
            tagView.setChoosed(false);
        } else {
            selectedTags.add(item);
            tagViews.add(tagView);
            item.b(true);
            tagView.setChoosed(true);
            importMode = 2;
            // setChecked fires RadioCheckListener, which sets mode 2 again; the isChecked test
            // skips the call when the radio is already checked.
            if (tagsImportRadio != null && !tagsImportRadio.isChecked()) {
                tagsImportRadio.setChecked(true);
            }
        }
    }
}
