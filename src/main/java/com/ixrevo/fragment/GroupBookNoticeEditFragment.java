/*
 * Edits a book's group notice: its title, HTML body and publish time. newInstance packs the book
 * id, the starting edit mode and the source type into arguments, and onCreate reads them back.
 * initViews lays out the screen and asks LoadMgr to run the load request. LoadMgr answers through
 * the listener methods, with saveTag, loadTag or deleteTag telling them which request they belong
 * to. loading fetches, uploads or deletes through BookModle. loadSuccess fills the editor after a
 * load and closes the activity after a save or delete. loadSuccessNecessary posts an event so
 * other screens learn the notice changed.
 */
package com.ixrevo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.TimeSelectorPopup;

/**
 * 群公告编辑页面
 */
public class GroupBookNoticeEditFragment extends BaseEditUIFragment implements LoadMgr.NecessaryLoadListener {

	/**
	 * Comes from argument "param1" and is sent with every BookModle call.
	 */
	String	 bookId;
	/**
	 * Only the value "1" keeps all_bottom_btn visible.
	 */
	String	 sourceType;
	/**
	 * 标题
	 */
	String noticeTitle;
	/**
	 * 内容
	 */
	String noticeHtml;
	/**
	 * 发布时间
	 */
	String publishTime;
	/**
	 * The three tags must stay distinct, because LoadMgr hands the same number back to the
	 * callbacks to say which request finished.
	 */
	int saveTag=1;
	int loadTag=2;
	int deleteTag=3;
	/**
	 * Starts from argument "param2" and is flipped by the all_edit button.
	 */
	boolean editMode = false;

	/**
	 * 更新编辑器状态
	 */
	private void updateViewState() {
        editor.setEdit(editMode);
        addImageView.setVisibility(editMode?View.VISIBLE:View.GONE);
        all_function.setVisibility(editMode?View.VISIBLE:View.GONE);
        editor.setEdit(editMode);
		// Edit mode enables the date field and the save controls and hides all_bottom; view mode
		// does the reverse.
		if(editMode) {
            tvc_date.setEnabled(true);
			btn_addToBook.setVisibility(View.VISIBLE);
            // With an empty body in edit mode, btn_addToDraft keeps whatever visibility it already
            // had.
            if(!StringUtils.isEmpty(noticeHtml)) {
                //如果从远程读到的文章内容不为空则显示删除按钮
                btn_addToDraft.setVisibility(View.VISIBLE);
                btn_addToDraft.setText("删除");
            }

			all_commitbtn.setVisibility(View.VISIBLE);
            all_bottom.setVisibility(View.GONE);
		}else {
            tvc_date.setEnabled(false);
            btn_addToDraft.setVisibility(View.GONE);
            btn_addToBook.setVisibility(View.GONE);

			all_commitbtn.setVisibility(View.GONE);
            all_bottom.setVisibility(View.VISIBLE);
        }
	}

    /**
     * 设置发表时间
     * @param date
     * @param time
     */
    private void setPublishTime(String date, String time) {
        // This leaves publishTime as "date time" text, not a timestamp; the save click converts
        // tvc_date's text back into a timestamp before sending it.
        this.publishTime = date + " " + time;
                tvc_date.setText(publishTime);
    }


	/**
	 * The keys "param1", "param2" and "param3" must match those read in onCreate; a null editMode
	 * throws when it is unboxed for putBoolean.
	 */
	public static GroupBookNoticeEditFragment newInstance(String bookId, Boolean editMode, String sourceType) {
		GroupBookNoticeEditFragment fragment = new GroupBookNoticeEditFragment();
		Bundle args = new Bundle();
		args.putString("param1", bookId);
		args.putString("param3", sourceType);
		args.putBoolean("param2", editMode);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        addImageView.setVisibility(View.GONE);
        all_bottom_btn.setVisibility(View.GONE);
        // The editing toolbar follows canEdit from the base class and is made INVISIBLE rather
        // than GONE.
        editFunView.setVisibility(canEdit?View.VISIBLE:View.INVISIBLE);
    }

	@Override
	protected boolean isEditLocked() {
		// Always reports the editor as locked to the base class.
		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		updateViewState();

		all_bottom_btn.setVisibility(View.VISIBLE);
		// View mode shows no placeholder text.
		editor.setPlaceholder(editMode?"请输入正文内容":"");
		// This test overrides the VISIBLE set just above, so all_bottom_btn ends up visible only
		// when sourceType is "1".
		if("1".equals(sourceType))
		all_bottom_btn.setVisibility(View.VISIBLE);
		else
			all_bottom_btn.setVisibility(View.GONE);
		Article article = new Article();
		article.article_id = article.book_id =bookId;
		setArticle(article);
		// The notice is fetched through loading(loadTag) and then shown by loadSuccess.
		LoadMgr.getInstance().load(this, getActivity(), true, loadTag);
	}

    @Override
    public void resizeFloatingImage(boolean isEditModel) {
        // Resizes only in edit mode and only once both views exist.
        if(isEditModel && addImageView != null && resizeLayout != null) {
            addImageView.setContainerSize(resizeLayout.getWidth(), resizeLayout.getHeight());
        }
    }

    @Override
	public void loadFail(LoadBean lobean) {
		// A failed delete shows no message.
		if(lobean.tag==saveTag) {
            ToastUtils.showToast(context, "保存失败");
        }else if(lobean.tag==loadTag) {
			ToastUtils.showToast(context, "获取失败");
        }
	}

	@Override
	public void loadFailNecessary(LoadBean lobean) {

	}

	@Override
	public void loadPre(int type) {
		// Only a save request turns off autosave; load and delete leave it as it was.
		if(type == saveTag) {
            disableAutoSave();
		}
	}

	@Override
	public void loadSuccess(LoadBean lobean) {
		// Both a save and a delete close the screen.
		if(lobean.tag == saveTag || lobean.tag == deleteTag) {
			//保存或删除成功
            getActivity().finish();

        }else if(lobean.tag == loadTag) {
            // The array is laid out as title, body HTML, publish time, in the order
            // getBookAnnounce returns them.
            String[] textArray = (String[]) lobean.t;
            if(textArray != null) {
                noticeTitle = textArray[0];
                noticeHtml = textArray[1];
                publishTime = textArray[2];
				if
				(TextUtils.isEmpty(publishTime)||"0".equals(publishTime)) {
					all_time.setVisibility(View.GONE);
					publishTime = "" +  DateUtils.dateToTimestamp(DateUtil.currentDatetime());
				}else {
					all_time.setVisibility(View.VISIBLE);
				}
				// This runs only after noticeHtml is set, so the delete button reflects the loaded
				// body.
				updateViewState();
                editor.setTitle(HtmlUtils.unescapeAngleBrackets(noticeTitle));
				// A body such as "abc" becomes "abc<br/>"; a body already ending in "<br>" is left
				// as it is.
				if(!noticeHtml.endsWith("<br>")) {
					noticeHtml = noticeHtml + "<br/>";
				}
                editor.setHtml(noticeHtml);

				if(!TextUtils.isEmpty(publishTime)) {
                    // If the timestamp cannot be formatted, tvc_date keeps its previous text.
                    try {
                    tvc_date.setText(DateUtils.timestampToDate(publishTime, "yyyy-MM-dd HH:mm:ss"));

                    }catch (Exception e) {
                        //ignore
					}
                }
            }
		}
	}

	@Override
	public void loadSuccessNecessary(LoadBean lobean) {
		// Only a save or delete posts "set_notice_suc"; a load posts nothing.
		if(lobean.tag == saveTag || lobean.tag == deleteTag) {
			//通知公告已更新
			EventBus.getDefault().post(new EventAction("set_notice_suc", null));
		}

    }

	@Override
	public LoadBean loading(int type) {
		LoadBean lobean = new LoadBean<>();
		lobean.tag = type;

		// Media in the body are uploaded first; if that fails, the notice is not updated.
		if(type == saveTag) {
			//上传内容并保存公告
            MediaUploader2 helper = new MediaUploader2(context);
            UploadResult result = helper.uploadContent(noticeHtml);
            if(!result.isSuc) {
                lobean.isSucc = false;
                return lobean;
            }else {
                // The uploader's returned content replaces the body before the body is sent.
                noticeHtml = result.content;
                lobean.isSucc = new BookModle(context).updateBookAnnounce(bookId, noticeTitle, noticeHtml, publishTime);
            }

		}
		else if(type == loadTag ) {
			//加载文本内容
            String[] textArray = new BookModle(context).getBookAnnounce(bookId);
			// The array is stored even when null, and null marks the load as failed.
			lobean.t = textArray;
            if(textArray != null) {
                lobean.isSucc = true;
            }else {
                lobean.isSucc = false;
            }
		}
		else if(type == deleteTag) {
            //删除公告
            lobean.isSucc = new BookModle(context).deleteBookAnnounce(bookId);
        }

		return lobean;
	}

	/**
	 * One handler serves all these ids and branches on the clicked view's id.
	 */
	@OnClick({R.id.all_edit, R.id.btn_addToBook,R.id.tvc_date,R.id.btn_addToDraft, R.id.all_delete, R.id.ib_back, R.id.ib_time})
	@Override
	public void onClickBtn(View v) {
		switch (v.getId()) {
			// The picker opens at the current publishTime, and the chosen values come back through
			// setPublishTime.
			case R.id.ib_time:
			case R.id.tvc_date:
				//选择日期
                TimeSelectorPopup timeSelectorPopup = new TimeSelectorPopup(getActivity());
                timeSelectorPopup.showDefault(publishTime);
                timeSelectorPopup.setTimeSelectListener((date, time) -> setPublishTime(date, time));
				break;
			case R.id.all_edit: {
				//切换模式
				editMode = !editMode;
                updateViewState();
			}
			break;
			case R.id.btn_addToBook:
				//保存
				noticeHtml = editor.getHtml();
				// The title as the editor page last reported it; untouched, the loaded one stays.
				if (pageTitle != null) {
					noticeTitle = pageTitle;
				}
                // tvc_date may hold the loaded "yyyy-MM-dd HH:mm:ss" text or the picker's "date
                // time" text, and either is turned back into a timestamp here.
                if(!StringUtils.isEmpty(tvc_date.getText().toString())){
                    publishTime="" + DateUtils.dateToTimestamp(tvc_date.getText().toString());
                }
				// An empty body stops the save with a toast before any request starts.
				if(TextUtils.isEmpty(noticeHtml)) {
                    ToastUtils.showToast(context, "请输入内容");
					return;
				}
				
                LoadMgr.getInstance().load(this, getActivity(),true,saveTag);
				break;
			case R.id.btn_addToDraft:
			case R.id.all_delete:
                // Both delete controls ask for confirmation, and only onConfirm starts the delete
                // request.
                ConfirmDialog dialog = new ConfirmDialog(getActivity(),"确定删除吗？");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
					
					@Override
					public void onCancel() {
					}
					
					@Override
					public void onConfirm() {
						LoadMgr.getInstance().load(GroupBookNoticeEditFragment.this, getActivity(),true,deleteTag);
					}
				});
				break;
			case R.id.ib_back: 
                // Autosave runs before the activity is closed.
                autoSave();
				getActivity().finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId and sourceType stay null and editMode stays false.
        if (getArguments() != null) {
            bookId = getArguments().getString("param1");
            sourceType = getArguments().getString("param3");
            editMode = getArguments().getBoolean("param2");
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
    }

	@Override
	protected void onEditModeChanged() {
		super.onEditModeChanged();
		// The editing toolbar follows canEdit whenever the base class changes edit mode.
		editFunView.setVisibility(canEdit?View.VISIBLE:View.INVISIBLE);
	}

	@Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        // When the keyboard hides, the add-image view follows editMode, the bottom button follows
        // sourceType, and the toolbar is hidden.
        addImageView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        all_bottom_btn.setVisibility(!"1".equals(sourceType) ? View.GONE : View.VISIBLE);
        editFunView.setVisibility(View.INVISIBLE);
    }


}
