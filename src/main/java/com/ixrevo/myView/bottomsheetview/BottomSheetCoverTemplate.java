/*
 * Shows a bottom sheet where cover templates, fetched once per view creation, are grouped by
 * style. A horizontal tab row lists the styles, and a second horizontal list shows the covers of
 * the selected style. loadCovers parses the response, builds each cover's replace parameters from
 * its content blocks, fills coversByStyle and styleNames, then calls refreshCovers. Tab clicks
 * change selectedIndex and call refreshCovers again, and cover clicks pass the cover to the
 * OnCoverSelectedListener. The setters must store templateId and queryParam in the arguments,
 * because onViewCreated overwrites the fields from there.
 */
package com.ixrevo.myView.bottomsheetview;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixrevo.Utils.Logger;
import com.ixrevo.adapter.CoverTemplateAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.CoverTemplateBean;
import com.ixrevo.bean.CoverTemplateContentBlock;
import com.ixrevo.bean.CoverTemplateCoverBean;
import com.ixrevo.bean.ReplaceParam;
import com.ixrevo.fragment.BaseBottomSheetFragment;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseQuickAdapter;
import com.ixrevo.library.BaseRecyclerViewAdapterHelper.base.BaseViewHolder;
import com.ixrevo.model.ApiClient;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomSheetCoverTemplate extends BaseBottomSheetFragment {
	CoverTemplateAdapter coverAdapter;
	ClassifiedStringAdapter typeAdapter;

	@BindView(R.id.arl_line)
	AutoRelativeLayout arl_line;

	@BindView(R.id.recycler_cover_template)
	RecyclerView recycler_cover_template;

	@BindView(R.id.rv_rb_list)
	RecyclerView recycler_rb_list;

	/**
	 * Integer.MIN_VALUE marks "no template id"; onViewCreated uses the same default when the
	 * argument is absent.
	 */
	private int templateId = Integer.MIN_VALUE;
	private String queryParam;

	/**
	 * Holds only the covers of the style at selectedIndex; refreshCovers clears and refills it,
	 * and the cover click handler indexes it by adapter position.
	 */
	private List<CoverTemplateCoverBean> coverList = new ArrayList<>();
	/**
	 * One name per distinct style, in the order the styles first appear in the response, because
	 * it is filled from the keys of the LinkedHashMap coversByStyle.
	 */
	private List<String> styleNames = new ArrayList<>();
	/**
	 * Taken in onCreateView and used by loadCovers to reach ApiClient.
	 */
	private Context context;
	public View rootView;
	/**
	 * May stay null; cover clicks are then ignored.
	 */
	OnCoverSelectedListener listener;

	/**
	 * The setters keep templateId and queryParam in these arguments too, and onViewCreated reads
	 * them back, since the framework recreates the fragment through this constructor.
	 */
	public BottomSheetCoverTemplate() {
		setArguments(new Bundle());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bottom_sheet_cover_template, container, false);
		// Binding here fills arl_line and both RecyclerViews before onViewCreated uses them.
		ButterKnife.bind(this, rootView);
		context = getContext();
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reads back what setTemplateId and setQueryParam stored, overwriting the fields, so
		// values set before the view existed or before recreation end up here.
		templateId = getArguments().getInt("template_id", Integer.MIN_VALUE);
		queryParam = getArguments().getString("query_param");

		typeAdapter = new ClassifiedStringAdapter(styleNames);
		recycler_rb_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		recycler_rb_list.setAdapter(typeAdapter);

		// The adapter gets templateId after it is read from the arguments; later calls to
		// setTemplateId reach it through the null check in that setter.
		coverAdapter = new CoverTemplateAdapter(coverList, 0);
		coverAdapter.setTemplateId(templateId);
		recycler_cover_template.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		recycler_cover_template.setAdapter(coverAdapter);
		// position indexes coverList, which holds only the selected style's covers, so the
		// listener gets a cover from that style.
		coverAdapter.setOnItemClickListener((adapter, itemView, position) -> {
			if (listener != null)
				listener.onCoverSelected(coverList.get(position));
		});

		// Runs only after both adapters exist, since onNext notifies typeAdapter and refreshCovers
		// notifies coverAdapter.
		loadCovers();
	}


	/**
	 * Reads queryParam only here, once per view creation. The fetch runs on the scheduler from
	 * Schedulers.io() and the parsing on the main thread. A failed fetch leaves the lists
	 * unchanged.
	 */
	private void loadCovers() {

		Observable.create((ObservableOnSubscribe<String>) emitter ->
				emitter.onNext(ApiClient.getInstance(context).getCusCoverList(queryParam))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(String value) {
						CoverTemplateBean response = new Gson().fromJson(value, CoverTemplateBean.class);
						// A null response, or one without covers, skips the whole update and
						// leaves the current tabs and covers shown.
						if (response != null && response.covers != null) {
							// Both collections are cleared first, so a reload replaces the
							// previous styles instead of adding to them.
							coversByStyle.clear();
							styleNames.clear();
							for (CoverTemplateCoverBean cover : response.covers) {
								if (cover.getBlock_list() != null) {
									// Covers that already carry replace parameters keep them, and
									// the new blocks are added beside them.
									if (cover.getReplaceParams() == null) {
										cover.setReplaceParams(new HashMap<>());
									}
									CoverTemplateContentBlock contentBlock;
									for (int i = 0; i < cover.getBlock_list().size(); i++) {
										contentBlock = cover.getBlock_list().get(i);
										// One ReplaceParam per content block copies its type pair,
										// keys, fields and default texts into arrays of the same
										// size and order; a null list leaves the matching array
										// unset.
										ReplaceParam replaceParam = new ReplaceParam();
										replaceParam.sub_block_type = contentBlock.getSub_block_type();
										replaceParam.block_type = contentBlock.getBlock_type();

										if (contentBlock.getKeys() != null) {
											replaceParam.keys = new String[contentBlock.getKeys().size()];
											for (int k = 0; k < contentBlock.getKeys().size(); k++) {
												replaceParam.keys[k] = contentBlock.getKeys().get(k);
											}
										}
										if (contentBlock.getFields() != null) {
											replaceParam.fields = new String[contentBlock.getFields().size()];
											for (int k = 0; k < contentBlock.getFields().size(); k++) {
												replaceParam.fields[k] = contentBlock.getFields().get(k);

											}
										}
										if (contentBlock.getDefault_text() != null) {
											replaceParam.default_texts = new String[contentBlock.getDefault_text().size()];
											for (int k = 0; k < contentBlock.getDefault_text().size(); k++) {
												replaceParam.default_texts[k] = contentBlock.getDefault_text().get(k);
											}
										}
										replaceParam.use_default_text = contentBlock.getUse_default_text();
										// The map key joins block type and sub block type as text
										// with nothing between them, so types 2 and 3 give "23".
										// Blocks with the same pair share one list, kept in block
										// order.
										if (!cover.getReplaceParams().containsKey(contentBlock.getBlock_type() + "" + contentBlock.getSub_block_type()))

											cover.getReplaceParams().put(contentBlock.getBlock_type() + "" + contentBlock.getSub_block_type(), new ArrayList<>());
										cover.getReplaceParams().get(contentBlock.getBlock_type() + "" + contentBlock.getSub_block_type()).add(replaceParam);
									}
								}
								// Covers are grouped by style in response order; when a style
								// appears again, its cover is appended to the list already there.
								if (coversByStyle.containsKey(cover.getStyle())) {
									coversByStyle.get(cover.getStyle()).add(cover);
								} else {
									List<CoverTemplateCoverBean> covers = new ArrayList<>();
									covers.add(cover);
									coversByStyle.put(cover.getStyle(), covers);
								}
							}
							styleNames.addAll(coversByStyle.keySet());
							// Resetting to the first tab keeps selectedIndex inside the new
							// styleNames, which may be shorter than before.
							selectedIndex = 0;
							typeAdapter.notifyDataSetChanged();
							refreshCovers();
						}
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	int selectedIndex = 0;
	/**
	 * Refills coverList from the style at selectedIndex and redraws both lists, so the tab whose
	 * position equals selectedIndex is drawn checked. The tab row and its divider line show only
	 * when there are at least two styles and are hidden for one or none. Example: with styles A
	 * and B and selectedIndex 1, B's covers and both tabs are shown.
	 */
	final void refreshCovers(){
		coverList.clear();
		// no styles loaded: leave the cover list empty
		if (!styleNames.isEmpty())
			coverList.addAll(coversByStyle.get(styleNames.get(selectedIndex)));
		coverAdapter.notifyDataSetChanged();
		typeAdapter.notifyDataSetChanged();
		if(styleNames.size()>1) {
			arl_line.setVisibility(View.VISIBLE);
			recycler_rb_list.setVisibility(View.VISIBLE);
		}else{
			arl_line.setVisibility(View.GONE);
			recycler_rb_list.setVisibility(View.GONE);
		}
		Logger.debug("切换", "showDataViaCheckedButton:");
	}
	/**
	 * Maps each style to its covers; insertion order gives the tab order.
	 */
	private Map<String, List<CoverTemplateCoverBean>> coversByStyle = new LinkedHashMap<>();


	/**
	 * Draws each style name as a checkable item, using the enclosing fragment's selectedIndex and
	 * refreshCovers.
	 */
	public class ClassifiedStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
		public ClassifiedStringAdapter(@Nullable List<String> data) {
			super(R.layout.item_classified_template_type,data);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			// Only the item whose layout position equals selectedIndex is checked; refreshCovers
			// rebinds every item, so the previously checked one unchecks.
			helper.setChecked(R.id.rb_customized,helper.getLayoutPosition()==selectedIndex);
			helper.setText(R.id.rb_customized, item);
			helper.getView(R.id.rb_customized).setOnClickListener(v -> {
				// The position is read at click time rather than captured at bind time, so it
				// stays current if items move.
				selectedIndex = helper.getLayoutPosition();
				refreshCovers();
			});
		}
	}
	public interface OnCoverSelectedListener {
		void onCoverSelected(CoverTemplateCoverBean item);
	}

	/**
	 * Works before the fragment is attached because the constructor supplies the arguments bundle;
	 * coverAdapter is null until onViewCreated, which then reads the stored id.
	 */
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
		getArguments().putInt("template_id", templateId);
		if (coverAdapter != null)
			coverAdapter.setTemplateId(templateId);
	}

	/**
	 * Stored in the arguments so onViewCreated picks it up; changing it after the view exists does
	 * not fetch again.
	 */
	public void setQueryParam(String queryParam) {
		this.queryParam = queryParam;
		getArguments().putString("query_param", queryParam);
	}


	public void setListener(OnCoverSelectedListener headCallback) {
		this.listener = headCallback;
	}
}
