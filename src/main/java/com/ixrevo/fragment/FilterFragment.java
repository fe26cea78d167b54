/*
 * Screen for picking an article time range and a set of tags. After the view is created, reload
 * starts two independent loads: one presets the range from the user's articles, the other fills
 * the tag list, and either may finish first. Tag taps toggle titles in selectedTags, and the time
 * popup writes startTime and endTime. The confirm, reset and back actions only read this state or
 * call reload.
 */
package com.ixrevo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.TagModel;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Article filter page of the book editor: a time range (start and end picked with the time
 * selector; preset to the range of the user's articles) and the user's tags (tap to select or
 * deselect). "确定" hands the range and the selected tags to the listener, "重置" reloads the
 * range and tags and clears the selection, the back button tells the listener to leave.
 */
public class FilterFragment extends Fragment implements LoadMgr.LoadListener {

    /** The filter result, the same contract as the bottom-sheet filter's listener. */
    public interface FilterListener extends BottomSheetArticleFilter.FilterListener {
    }

    /**
     * Load tags that loadSuccess uses to tell the two results apart.
     */
    private static final int TAG_TIME_RANGE = 1;
    private static final int TAG_TAGS = 2;

    TextViewClick tv_ok;
    TextViewClick tv_reset;
    TagListView tagListView;
    AppCompatTextView tv_time_end;
    AppCompatTextView tv_time_start;

    private Unbinder unbinder;
    private FilterListener listener;
    private String startTime = "";
    private String endTime = "";
    /**
     * Written in loading and read in loadSuccess; its entries at index 1 and 2 give the start and
     * end.
     */
    private String[] timeRange;
    private final List<String> tagTitles = new ArrayList<>();
    /**
     * Holds tag titles, so two tags with the same title are selected and cleared together.
     */
    private final List<String> selectedTags = new ArrayList<>();

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /** The listener (the hosting activity). */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagListView.setCheckedEnable(true);
        // Toggles by title: tapping the same tag twice adds it and then removes it again.
        tagListView.setOnTagCheckedChangedListener((tagView, tag) -> {
            if (selectedTags.contains(tag.title)) {
                selectedTags.remove(tag.title);
            } else {
                selectedTags.add(tag.title);
            }
        });
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void reload() {
        // Clears the fields and the tag view before loading, so a failed load leaves an empty
        // filter rather than the old one.
        selectedTags.clear();
        tagTitles.clear();
        startTime = "";
        endTime = "";
        tv_time_start.setText("");
        tv_time_end.setText("");
        tagListView.setTags(new ArrayList<Tag>());
        LoadMgr.getInstance().load(this, TAG_TIME_RANGE);
        LoadMgr.getInstance().load(this, TAG_TAGS);
    }

    public void clickOk() {
        if (listener != null) {
            // Passes a copy, so later taps do not change the list the listener received.
            listener.onConfirm(startTime, endTime, new ArrayList<>(selectedTags));
        }
    }

    public void clickRecory() {
        reload();
    }

    public void clickStartTime() {
        // Start and end open the same popup, which always returns both values.
        showTimeSelector();
    }

    public void clickEndTime() {
        showTimeSelector();
    }

    public void clickBack() {
        if (listener != null) {
            listener.back();
        }
    }

    private void showTimeSelector() {
        if (getActivity() == null) {
            return;
        }
        TimeSelectorPopup selector = new TimeSelectorPopup(getActivity());
        selector.setTimeSelectListener((start, end) -> {
            startTime = start;
            endTime = end;
            tv_time_start.setText(start);
            tv_time_end.setText(end);
        });
        // Opens preset with the current range, so editing one end starts from the values already
        // shown.
        selector.showDefault(startTime, endTime);
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        Context context = getContext();
        // Without a context, for example once the fragment is detached, nothing is fetched and the
        // bean goes back without a result.
        if (context == null) {
            return bean;
        }
        if (tag == TAG_TIME_RANGE) {
            timeRange = new TagModel(context).getArticleTimeRange();
            // Success needs at least three entries because indices 1 and 2 are read later; a
            // two-entry array fails and the range stays empty.
            bean.isSucc = timeRange != null && timeRange.length > 2;
        } else if (tag == TAG_TAGS) {
            List<String> tags = new TagModel(context).getTags("", "");
            // A null tag list becomes an empty one, so loadSuccess can always add its entries.
            bean.t = tags == null ? new ArrayList<String>() : new ArrayList<>(tags);
            bean.isSucc = true;
        }
        return bean;
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadSuccess(LoadBean bean) {
        // Results that arrive after the view is gone are ignored, because the text and tag views
        // are no longer usable.
        if (!isAdded() || getView() == null) {
            return;
        }
        if (bean.tag == TAG_TIME_RANGE) {
            startTime = timeRange[1];
            endTime = timeRange[2];
            tv_time_start.setText(startTime);
            tv_time_end.setText(endTime);
        } else if (bean.tag == TAG_TAGS) {
            // Cleared again because a second reload's result may arrive after an earlier one.
            tagTitles.clear();
            tagTitles.addAll((List<String>) bean.t);
            for (String title : tagTitles) {
                Tag item = new Tag();
                item.title = title;
                tagListView.k(item);
            }
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
    }
}
