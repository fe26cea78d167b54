/*
 * Collects a rich-text application from the editor and submits it for the book named by the
 * book_id extra. The right button copies the editor's HTML into html and starts load tag 0, whose
 * loading step calls addBookVisitor with bookId and that HTML. On success the activity shows a
 * confirm dialog whose confirm button closes the screen; on failure it shows a toast.
 */
package com.ixrevo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;

public class ShenQingAddToBookActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener
{
	@BindView(R.id.et_remark)
	EditText et_remark;
	@BindView(R.id.editwalkview)
	EditWalkView editwalkview;
	String html;
	String bookId;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_shen_qing_add_to_book);
		ButterKnife.bind(this);
		setCenterText("");
		setRightText("");
		editwalkview.setEditorFontSize(13);
		editwalkview.setPlaceholder("");
		editwalkview.setEditorFontColor(Color.parseColor(""));
		bookId = getIntent().getStringExtra("book_id");

	}

	@Override
	protected void clickRight() {
		super.clickRight();
		// The HTML is read here, before loading starts, because loading uses the html field rather
		// than the view.
		html = editwalkview.getHtml();
		LoadMgr.getInstance().load(this,this,true,0);
	}

	@Override
	public void loadSuccess(LoadBean loadBean) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "", "耐心等待发起人通过您的申请 ~");
		confirmDialog.show();
		confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				// The dialog is dismissed before finish so it does not stay attached to a closing
				// activity.
				confirmDialog.dismiss();
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public void loadFail(LoadBean loadBean) {
		ToastUtils.showToast(this, "");
	}

	@Override
	public LoadBean loading(int tag) {
		LoadBean loadBean = new LoadBean();
		loadBean.tag = tag;
		// This screen makes only one request, so the tag is not checked, and isSucc is exactly
		// addBookVisitor's result.
		loadBean.isSucc = new BookModle(this).addBookVisitor(bookId,html);
		return loadBean;
	}

	@Override
	public void loadPre(int tag) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the editor when the activity ends; the null check skips this if the view was
		// never bound.
		if (editwalkview != null) {
			editwalkview.destroyEditor();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (editwalkview != null) {
			// Editor timers are paused while the screen is hidden and resumed in onResume.
			editwalkview.pauseTimers();
			editwalkview.onStartEditing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (editwalkview != null) {
			editwalkview.resumeTimers();
			editwalkview.onStopEditing();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
