/*
 * Shows a bottom popup of actions for one article in an edit list: delete, pin or unpin, and
 * cancel. show stores the article, its position, book id, pin state and list, then builds the
 * menu, dims the activity window and shows the popup. Taps reach onClick. Delete asks for
 * confirmation first. Pin first checks the first three articles of the list. Each then starts a
 * LoadMgr load tagged deleteTag or topTag. As a LoadMgr.LoadListener, loading runs the BookModle
 * request for a tag, and loadSuccess or loadFail show a toast, tell the ArticleActionListener and
 * close the popup.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;

import java.util.List;

/**
 * 编辑文章item点击更多
 */
public class ArtilceItemMorePW implements LoadMgr.LoadListener{

	@BindView(R.id.btn_cancel)
	AppCompatButton btn_cancel;
	@BindView(R.id.btn_del_artilce)
	AppCompatButton btn_del_artilce;
	@BindView(R.id.btn_top_artilce)
	AppCompatButton btn_top_artilce;
	Activity activity;

	PopupWindow popupWindow;

	Article article;//当前点击的文章
	int position;//点击的文章的位置
	String bookId;

	/**
	 * loading, loadSuccess and loadFail all branch on loadBean.tag against deleteTag and topTag,
	 * so the two values must stay distinct.
	 */
	int deleteTag = 1;
	int topTag = 2;
	/**
	 * Pin state captured in show. It picks the button label, the value sent to stickBookArticle
	 * and which toast text appears. It is not flipped after a successful change.
	 */
	boolean isTop = false;//当前文章是否置顶


	public ArtilceItemMorePW(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Dims or restores the whole activity window by rewriting its layout params. show sets 0.6,
	 * and the dismiss listener set there puts it back to 1.0.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * dismiss runs before the listener is replaced, so the listener from show still restores the
	 * window alpha. The new listener is empty.
	 */
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Receives the position given to show after a delete or pin change succeeds, so the caller can
	 * update its list.
	 */
	public interface ArticleActionListener{
		void onDeleted(int position);
		void onTopChanged(int position);
	}

	public ArticleActionListener listener;

	/**
	 * Read only by the pin check in onClick, which looks at no more than its first three entries.
	 */
	List<Article> articles;

	/**
	 * 编辑文章中的点击更多
	 */
	public void show(Article article,int position,String bookId,boolean isTop,boolean isOwner,List<Article> articles){
		this.articles = articles;

		this.isTop = isTop;
		this.article = article;
		this.bookId = bookId;
		this.position = position;
		// Each call inflates a fresh view and PopupWindow and rebinds the button fields, so the
		// fields always point at the latest popup.
		View view = LayoutInflater.from(activity).inflate(R.layout.article_item_more, null);
		ButterKnife.bind(this, view);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		setWindowAlpha(0.6f);
		popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.half_translation)));
		// Only the owner sees the pin button. Its label says unpin when the article is already
		// pinned.
		btn_top_artilce.setVisibility(isOwner ? View.VISIBLE : View.GONE);
		btn_top_artilce.setText(isTop ? "取消置顶" : "置顶文章");
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void loadFail(LoadBean loadBean) {
		// For a delete, the message is the err_msg of the RequestStatus that loading put in
		// loadBean.t, if it is non-empty. Otherwise a default message is shown. Pin failures show
		// a fixed text chosen by isTop. The popup stays open on failure.
		if(loadBean.tag == deleteTag){
			String errString = "删除失败";
			if(loadBean.t != null){
				RequestStatus status = (RequestStatus) loadBean.t;
				if(status != null && !TextUtils.isEmpty(status.err_msg)){
					errString = status.err_msg;
				}
			}
			ToastUtils.showToast(activity, errString);
		}else if(loadBean.tag == topTag){
			if (isTop) {
				ToastUtils.showToast(activity, "取消失败");
			} else {
				ToastUtils.showToast(activity, "置顶失败");
			}

		}
	}

	@Override
	public void loadSuccess(LoadBean loadBean) {
		// The listener is told before dismissPopup, so it gets the position while the popup is
		// still showing.
		if (loadBean.tag == deleteTag) {
			ToastUtils.showToast(activity, "删除成功");
			if (listener != null) {
				listener.onDeleted(position);
			}
			dismissPopup();
		}else if(loadBean.tag == topTag){


			if (isTop) {
				ToastUtils.showToast(activity, "取消成功");
			} else {
				ToastUtils.showToast(activity, "置顶成功");
			}

			if (listener != null) {
				listener.onTopChanged(position);
			}
			dismissPopup();
		}
	}

	@Override
	public void loadPre(int tag) {


	}

	@Override
	public LoadBean loading(int tag) {
		// If article is null, no request is made and isSucc keeps its default. Delete stores the
		// whole RequestStatus in t so loadFail can read err_msg. For a pin change, isTop true
		// sends "0" (unpin) and false sends "1" (pin).
		LoadBean loadBean = new LoadBean();
		loadBean.tag = tag;
		if (loadBean.tag == deleteTag) {
			if(article != null){
				BookModle model = new BookModle(activity);
			RequestStatus status = model.deleteArticle(bookId, article.user_id, article.type, article.article_id);
			loadBean.isSucc = status.isSuccess;
			loadBean.t = status;
		}
		}else if(loadBean.tag == topTag){
		if (article != null) {
			BookModle model = new BookModle(activity);
			loadBean.isSucc = model.stickBookArticle(bookId,article.type,article.user_id, article.article_id, isTop ? "0" : "1");
		}
	}
		return loadBean;
	}


    public void setListener(ArticleActionListener listener){
        this.listener = listener;
    }

	@OnClick({R.id.btn_cancel, R.id.btn_del_artilce,R.id.btn_top_artilce})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_top_artilce:
				// Once isPromptTop is stored as true, the limit dialog never appears again and pin
				// taps always go straight to the request.
				boolean isPrompt = (boolean) SpUtils.get(activity,"isPromptTop",false);
				boolean isFull = false;
				// isFull stays true only if each checked entry has stickied "1". A list shorter
				// than three checks only what it has, so two entries that are both pinned count as
				// full. Example: "1","1","0" gives false.
				if (articles != null && articles.size() > 0) {
					isFull = true; //是否集齐3篇置顶
					for (int i = 0; i < 3; i++) {
						if (i < articles.size()) {
							Article article = articles.get(i);
							if (!"1".equals(article.stickied)) {
								isFull = false;
								break;
							}
						}
					}
				}
				// The limit dialog appears only when pinning, not unpinning, while the first three
				// are full and the prompt was never shown. Confirming it just closes the popup and
				// sends no request.
				if (isFull && !isPrompt && !isTop) {
					SpUtils.put(activity,"isPromptTop",true);
					final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "最大支持3篇置顶文章,请先取消已有置顶文章后再设置");
					dialog.showDialog();
					dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onConfirm() {
							dismissPopup();
						}

						@Override
						public void onCancel() {

						}
					});
				} else {
					LoadMgr.getInstance().load(this,activity,true,topTag);
				}
				break;
			case R.id.btn_cancel:
				dismissPopup();
				break;
			case R.id.btn_del_artilce:
				//删除
				final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "确定删除吗？");
				dialog.showDialog();
				dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						LoadMgr.getInstance().load(ArtilceItemMorePW.this,activity,true,deleteTag);
					}

					@Override
					public void onCancel() {

					}
				});

			break;
		}
	}

}
