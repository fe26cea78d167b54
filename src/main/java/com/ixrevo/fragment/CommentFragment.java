/*
 * Shows the comments and replies on one item in a RecyclerView and runs every server action
 * through LoadMgr. loading(tag) calls the model and packs the result into a LoadBean, and the
 * LoadMgr callbacks then update the views for the same tag. The flat items list holds CommentBean
 * and Reply entries in display order, and the adapter chooses a row layout from each entry's
 * class. Click handlers pass no arguments. They copy the clicked row's ids into shared fields
 * (shareId, commentId, userId, replyToUserId, viewerType, replyId) and then start a tag, so
 * loading reads whatever was written there last. Each successful write under tags 6, 7 and 9
 * reloads the counts and the reply tree.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.CommentBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.Reply;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.CommentModel;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.ReplyPW;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.d.b_2;
import app.config.Constants.ActionEvents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment list for one item. Each request is a numbered tag: loading(tag) builds a LoadBean, and
 * loadSuccess or loadFail acts on it under the same tag. Tags: 4 saves open/closed status, 5 loads
 * the reply tree, 6 sends a reply, 7 runs deleteCommentV1 from the comment delete dialog, 8 reads
 * status, 9 runs deleteCommentReplyV1 from the reply delete dialog, 10 loads like/comment totals,
 * 14 toggles a like, 16 loads the read count and liked ids.
 */
public class CommentFragment extends Fragment implements LoadMgr.LoadListener {
	@BindView(R.id.rlv_comment) RecyclerView rlv_comment;

    CommentAdapter adapter;
	/**
	 * Replaced as a whole by tag 5 in loading. Each reply must follow the comment it belongs to,
	 * because the divider logic looks at the next entry.
	 */
	List<Object> items = new ArrayList<>();
	@BindView(R.id.iv_empty) ImageView iv_empty;
	/**
	 * Created on the first reply tap and reused by every holder afterwards.
	 */
	ReplyPW replyPopup;
	/**
	 * Comment whose like was tapped last. A successful tag 14 adjusts its like_cnt in place.
	 */
	CommentBean selectedComment;
    @BindView(R.id.toggle) ImageView toggle;
	@BindView(R.id.all_toggle)
	AutoLinearLayout all_toggle;
    @OnClick(R.id.toggle)
    public void toggle() {
        // Hiding keeps the fragment in its manager, so showing it again restores it with its list
        // intact.
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.commit();
    }

	/**
	 * 保存 文档/书的所有 赞过的 评论 ids
	 */
	List<String> likedCommentIds = new ArrayList<>();

    @BindView(R.id.tb_lock)
	ToggleButton tb_lock;

	/**
	 * itemId and userId must parse as longs. An empty shareId is sent as -1 and a numeric one as
	 * an int, for example "7" becomes 7.
	 */
	private String buildCommentJson() {
		JSONObject jb = new JSONObject();
		try {
			jb.put("item_id", Long.valueOf(itemId));
			if (!StringUtils.isEmpty(shareId))
				jb.put("share_id", Integer.valueOf(shareId));
			else
				jb.put("share_id", -1);
			jb.put("nickname", nickname);
			jb.put("user_id", Long.valueOf(userId));
			jb.put("item_type", itemType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb.toString();
	}
 /**
  * Written by the lock toggle before a tag 4 save, and by the tag 8 result.
  */
 boolean commentOpen;

	/**
	 * tb_lock.setChecked in the tag 8 handler also reaches this method whenever it changes the
	 * checked state, which starts a tag 4 save of the status just read.
	 */
	private void onLockToggled(CompoundButton v, boolean b) {
		commentOpen = b;
		LoadMgr.getInstance().load(this, 4);
	}

	@BindView(R.id.tv_readcount) TextView tv_readcount;

	@BindView(R.id.v_left_line) View v_left_line;

	public void setLeftLineVisible(boolean mVisible) {
		// The null check lets callers set visibility before onCreateView has bound the view.
		if(v_left_line!=null)
			v_left_line.setVisibility(mVisible?View.VISIBLE:View.GONE);
	}

	public void setReadCountVisible(boolean mVisible){
		// The flag is kept so that onCreateView and the tag 8 handler can apply it again once the
		// view exists.
		showReadCount=mVisible;
		if (tv_readcount!=null&&!showReadCount){
			tv_readcount.setVisibility(View.GONE);
		}else if(tv_readcount!=null) {
			tv_readcount.setVisibility(View.VISIBLE);
		}
	}
	boolean showReadCount=true;
    boolean showToggle=true;

    public void setToggleVisible(boolean mVisible) {
        showToggle=mVisible;
        // tv_closetxt is checked as the sign that the views are bound; the visibility change is
        // applied to all_toggle.
        if (tv_closetxt!=null&&!showToggle){
            all_toggle.setVisibility(View.GONE);
        }else if(tv_closetxt!=null) {
            all_toggle.setVisibility(View.VISIBLE);
        }
    }

	public static CommentFragment newInstance(String itemId, String itemType,
                                              String ownerId) {
		CommentFragment fragment = new CommentFragment();
		Bundle args = new Bundle();
		// onCreate reads these values back under the same keys param1, param2 and param3.
		args.putString("param1", itemId);
		args.putString("param2", itemType);
		args.putString("param3",ownerId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
    public void loadPre(int tag) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void loadSuccess(LoadBean lb) {
        int t = lb.tag;
        if (t == 5) {
            // loading has already replaced items for tag 5, so this step only redraws the list and
            // shows the empty image when no entries came back.
            adapter.notifyDataSetChanged();
	        if (items != null && items.size() != 0) {
		        iv_empty.setVisibility(View.GONE);
	        } else {
		        iv_empty.setVisibility(View.VISIBLE);
	        }
        } else if (t == 16) {
            adapter.notifyDataSetChanged();
	        updateReadCount();
        } else if (t == 10) {
            // Index 0 feeds the like label and index 1 the comment label, for example {3, 12}
            // shows 赞(3) and 评论(12).
            int[] counts = (int[]) lb.t;
            if (counts != null) {
                tv_zancount.setText("赞(" + counts[0] + ")");
                tv_commentListCount.setText("评论(" + counts[1] + ")");
            }

        } else if (t == 6) {
            // After a reply posts, the totals reload first, then the reply tree. The tree load
            // uses the same activity form as the holder actions.
            LoadMgr.getInstance().load(this, 10);
            LoadMgr.getInstance().load(this,getActivity(), true, 5);
        } else if (t == 4) {
            if (commentOpen) {
                tv_closetxt.setText("评论");
                tv_promt.setText("（ 打开 ）");
            } else {
                tv_closetxt.setText("评论");
                tv_promt.setText("（ 关闭 ）");
            }
        } else if (t == 8) {
            // Tag 8 only succeeds with a non-empty string. Any value other than "open" is shown as
            // closed.
            String status = (String) lb.t;
            setToggleVisible(showToggle);
            setReadCountVisible(showReadCount);
            if ("open".equals(status)) {
                commentOpen = true;
                tv_closetxt.setText("评论");
                tv_promt.setText("（ 打开 ）");
                tb_lock.setChecked(true);
            } else {
                commentOpen = false;
                tv_closetxt.setText("评论");
                tv_promt.setText("（ 关闭 ）");
                tb_lock.setChecked(false);
            }

        } else if (t == 7) {
            LoadMgr.getInstance().load(this, 10);
            LoadMgr.getInstance().load(this,getActivity(), true, 5);
        } else if (t == 9) {
            LoadMgr.getInstance().load(this, 10);
            LoadMgr.getInstance().load(this, getActivity(),true, 5);

		} else if (t == 14) {
			// Holds the like state read before the toggle: 0 means the comment was not liked and
			// is now liked, 1 means the like was removed.
			Object likeState = lb.t;
          if (likeState == null) {
              return;
          }
          int like = (int) likeState;
          if (like == 1) {// 已经点过赞，取消赞
              likedCommentIds.remove(commentId);
          } else if (!likedCommentIds.contains(commentId)) {
              likedCommentIds.add(commentId);
          }
          // Example: like_cnt "5" with like 0 becomes "6"; with like 1, "5" becomes "4" and "1"
          // becomes "0". A like_cnt that is not digits is left as it is.
          if (selectedComment != null && RegularUtils.isDigital(selectedComment.like_cnt)) {
              if (like == 0) {// 标识新赞
	              selectedComment.like_cnt = "" + (Long.valueOf(selectedComment.like_cnt) + 1);
              } else if (like == 1) {// 标识取消赞
	              if (Long.valueOf(selectedComment.like_cnt) > 1) {
		              selectedComment.like_cnt = "" + (Long.valueOf(selectedComment.like_cnt) - 1);
	              } else {
		              selectedComment.like_cnt = "0";
	              }
              }
          }

          // Redraws every row so that both the count and the liked icon of the selected comment
          // refresh.
          adapter.notifyDataSetChanged();
		}
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 5) {
            // When ownerOnly is set, the model gets an empty id in place of ownerId. "20" is
            // passed as the size argument.
            items = new CommentModel(getContext()).getReplyTree(ownerOnly ? "" : ownerId, itemType,itemId,"20");
            bean.isSucc=true;
        } else if (tag == 10) {

            // An empty id list is passed, so the totals are requested for the item alone.
            ArrayList<String> list = new ArrayList<>();
            int[] counts = new CommentModel(getContext()).getCountsByIds( ownerId,list,itemType, itemId);
            bean.isSucc=counts != null && counts.length > 0;
            bean.t = counts;

        } else if (tag == 6) {
            bean.isSucc = new CommentModel(getContext()).replyComment(userId, itemType,itemId, shareId,commentId, replyToUserId, replyText,viewerType);
        } else if (tag == 4) {
            // These status strings match the ones the tag 8 handler compares against.
            String status = commentOpen ? "open" : "closed";
            bean.isSucc = new CommentModel(getContext()).changeShareCommentStatus(itemId, itemType,status);
        } else if (tag == 8) {
            String status = new CommentModel(getContext()).getCommentStatus(itemId, itemType);
            // An empty or null status marks the load as failed, so the success handler never sees
            // one.
            bean.isSucc = !TextUtils.isEmpty(status);
            bean.t = status;

        } else if (tag == 7) {
            bean.isSucc = new CommentModel(getContext()).deleteCommentV1(userId,itemType,itemId,shareId,commentId);
        } else if (tag == 9) {
	            bean.isSucc = new CommentModel(getContext()).deleteCommentReplyV1(userId,itemType,itemId,shareId,commentId,replyId);
            } else if (tag == 16){
			// The response is parsed twice: RequestStatus decides success, then a JSONObject reads
			// the fields. A parse exception is swallowed and leaves the earlier readCount,
			// isShared and likedCommentIds in place.
			String raw = new CommentModel(getContext()).getShareItemInfo(itemId,itemType);
			RequestStatus requestStatus = new RequestStatus<>();
			requestStatus.paraseJson(raw);
			if(requestStatus.isSuccess){
				try {
					JSONObject js = new JSONObject(raw);
					String ownerShareIds = js.optString("share_ids");
					readCount = js.optString("read_cnt");
					isShared = "1".equals(js.optString("is_share"));
					likedCommentIds = new CommentModel(getContext())
                        .getStringList("2", currentUserId, ownerShareIds);
				} catch (Exception e) {
				}
			}
			// Success needs at least one liked id. Otherwise loadFail runs, and it still refreshes
			// the read count.
			bean.isSucc=(likedCommentIds != null && likedCommentIds.size() > 0);
        } else if (tag == 14) {
	        // 0: not liked yet, 1: already liked
	        int like = new CommentModel(getContext())
		            .getCommentLike(buildCommentJson(), currentUserId, "2",commentId);
            // The current state is read first and the opposite is written: 0 sends "1" and 1 sends
            // "0". Any other value skips the write and leaves bean.t unset.
            if (like == 0 || like == 1) {
                bean.t = like;
                boolean isliked = new CommentModel(getContext())
	                    .setCommentLike(buildCommentJson(), currentUserId, "2",commentId,like == 0?"1":"0");
	            bean.isSucc = isliked;
            }
		}
        return bean;
    }

	@Override
	public void loadFail(LoadBean lb) {
		int t = lb.tag;
		// Only tag 16 has failure handling, and only to show the read count. Other failures leave
		// the views unchanged.
		if (t == 16) {
			updateReadCount();
		}
	}

    /**
     * Reads the fragment's items list directly, so replacing items must be followed by a notify
     * call.
     */
    public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder ovHolder,@SuppressLint("RecyclerView") int position) {
            Object ot = items.get(position);

            if (ot instanceof CommentBean) {
                CommViewHolder holder = (CommViewHolder) ovHolder;
                // The position is stored on the holder because the click handlers later use it to
                // look up the row in items.
                holder.position = position;
                setComment(holder, position);
            } else {
                ReplyHolder holder = (ReplyHolder) ovHolder;
                holder.position = position;
                setReply(holder, position);
            }
        }

        @SuppressLint("SetTextI18n")
        private void setReply(ReplyHolder holder, int position) {
            Reply reply = (Reply) items.get(position);
	        holder.tv_nickName.setText(reply.from_nick_name + "  回复  " + reply.to_nick_name);
	        // The nickname line is filled but hidden; tv_content carries the sender, the receiver
	        // and the text together.
	        holder.tv_nickName.setVisibility(View.GONE);
	        holder.tv_content.setText(reply.from_nick_name + "回复" + reply.to_nick_name + "：" + reply.comment);
            // The divider shows only when the next entry starts a new comment. For the last row it
            // is not set here.
            if (position + 1 < items.size()) {
                Object o = items.get(position + 1);
                if (o instanceof CommentBean) {
                    holder.v_l.setVisibility(View.VISIBLE);
                } else {
                    holder.v_l.setVisibility(View.GONE);
                }
            }

            // Delete is offered to the reply's sender or the item owner. The reply button is
            // hidden on one's own replies.
            if (currentUserId.equals(reply.from_user_id)||currentUserId.equals(ownerId)) {
                holder.tvc_del.setVisibility(View.VISIBLE);
            }else{
                holder.tvc_del.setVisibility(View.GONE);
            }
            if(currentUserId.equals(reply.from_user_id)){
                holder.tvc_reAnswer.setVisibility(View.GONE);
            }else{
                holder.tvc_reAnswer.setVisibility(View.VISIBLE);
            }
            String tTime = reply.ctime;
            // An empty ctime passes isDigitsOnly, but Long.valueOf then throws. The catch swallows
            // it and leaves the time text unchanged.
            if (TextUtils.isDigitsOnly(tTime)) {
                try {
                    long timeMili = Long.valueOf(tTime);
                    timeMili = timeMili / 1000;
	                String showTime = DateUtil.formatDateByFormat("yyyy/MM/dd HH:mm:ss",
		                    DateUtil.formatDatetime(new Date(timeMili)), "yyyy-MM-dd HH:mm:ss");
	                holder.tv_reply_time.setText(showTime);
                } catch (Exception e) {
                }
            }
        }

        @SuppressLint("SetTextI18n")
        private void setComment(CommViewHolder holder, int position) {
            CommentBean comm = (CommentBean) items.get(position);

            // With no avatar, any pending Picasso load into this recycled view is cancelled and
            // the image is cleared, so an earlier row's avatar cannot appear.
            if (!TextUtils.isEmpty(comm.avatar)) {
		        Picasso.with(getContext()).load(comm.avatar).into(holder.iv_avator);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.iv_avator);
                holder.iv_avator.setImageDrawable(null);
            }
	        holder.tv_nickName.setText(comm.nickname);
	        holder.tv_content.setText(comm.comment);

	        holder.tvc_zan.setText(comm.like_cnt + "");

            // This is the opposite test to setReply: a comment row hides its divider when a reply
            // follows it.
            if (position + 1 < items.size()) {
                if (items.get(position + 1) instanceof Reply) {
                    holder.v_l.setVisibility(View.GONE);
                } else {
                    holder.v_l.setVisibility(View.VISIBLE);
                }
            }

            // Liked ids come from tag 16 and are updated by tag 14, so the icon reflects the last
            // toggle without a reload.
            if (likedCommentIds != null && likedCommentIds.contains(comm.comment_id)) {
                Drawable drawable = getResources().getDrawable(R.mipmap.dianzan_icon_on);
//获得Drawable的可绘制区域宽高
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
//设置对应setCompoundDrawable()方法
	            holder.tvc_zan.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.dianzan_icon_03);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	            holder.tvc_zan.setCompoundDrawables(drawable, null, null, null);
            }
            // Delete is shown to the comment's viewer_id or to the item owner.
            if (currentUserId.equals(comm.viewer_id) || currentUserId.equals(ownerId)) {
	            holder.tvc_del.setVisibility(View.VISIBLE);
            } else {
	            holder.tvc_del.setVisibility(View.GONE);
            }
            String tTime = comm.ctime;
            if (TextUtils.isDigitsOnly(tTime)) {
                try {
                    long timeMili = Long.valueOf(tTime);
                    timeMili = timeMili / 1000;
                    String showTime = DateUtil.formatDateByFormat("yyyy/MM/dd HH:mm:ss",
                        DateUtil.formatDatetime(new Date(timeMili)), "yyyy-MM-dd HH:mm:ss");
			        holder.tv_time.setText(showTime);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object t = items.get(position);
            // Type 1 is for CommentBean and every other entry is type 2. onCreateViewHolder and
            // the casts in onBindViewHolder depend on this split.
            return t instanceof CommentBean ? 1 : 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                // The row is inflated with no parent, so the layout params declared on its root
                // are not applied.
                view = View.inflate(parent.getContext(), R.layout.comment_group_item, null);
                holder = new CommViewHolder(view);
            } else {
                view = View.inflate(parent.getContext(), R.layout.commnet_item, null);
                holder = new ReplyHolder(view);
            }
            return holder;
        }

        public class ReplyHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_nickName)
            public TextView tv_nickName;
            @BindView(R.id.tv_content)
            public TextView tv_content;
            @BindView(R.id.tv_reply_time)
            public TextView tv_reply_time;
            @BindView(R.id.tvc_reAnswer)
            public TextViewClick tvc_reAnswer;

            @BindView(R.id.tvc_del)
            public TextView tvc_del;
            public int position;
            @BindView(R.id.v_l) public View v_l;

            ReplyHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            private void sendReply(String replyText) {
                // The text goes into the shared field and tag 6 reads it together with the ids
                // that tvc_reAnswer stored.
                CommentFragment.this.replyText = replyText;
                LoadMgr.getInstance().load(CommentFragment.this,getActivity(), true, 6);
            }

            @OnClick(R.id.tvc_del)
            public void delete() {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定删除吗？");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // The row is read when the user confirms, using the position from the
                        // latest bind. replyId is set only on this path, for tag 9.
                        Reply reply = (Reply) items.get(position);
                        shareId = reply.share_id;
                        commentId = reply.comment_id;
                        replyId = reply.id;
                        userId = reply.user_id;
                        LoadMgr.getInstance().load(CommentFragment.this,getActivity(), true, 9);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

            }

            @OnClick(R.id.tvc_reAnswer)
            public void tvc_reAnswer() {
                // The listener is notified before the shared fields are overwritten and the popup
                // opens.
                if (replyListener != null) replyListener.onReplyStart();

                Reply reply = (Reply) items.get(position);
                // Replies on a reply row are addressed to that reply's sender.
                replyToUserId = reply.from_user_id;
                shareId = reply.share_id;
                commentId = reply.comment_id;

                viewerType = reply.viewer_type;
                userId = reply.user_id;
                if (replyPopup == null) replyPopup = new ReplyPW(getActivity());
                replyPopup.show();
                // The popup is shared by all rows, so its listener is replaced on every tap and
                // the sent text goes to the row tapped last.
                replyPopup.setListener(content -> sendReply(content));
            }
        }

	    public class CommViewHolder extends RecyclerView.ViewHolder {
		    @BindView(R.id.iv_avator) public ImageView iv_avator;
		    @BindView(R.id.tv_nickName) public TextView tv_nickName;
		    @BindView(R.id.tv_time) public TextView tv_time;
		    @BindView(R.id.tv_content) public TextView tv_content;
		    @BindView(R.id.tvc_zan) public TextViewClick tvc_zan;
		    @BindView(R.id.tvc_reAnswer) public TextViewClick tvc_reAnswer;
		    @BindView(R.id.tvc_del) public TextViewClick tvc_del;
        	@BindView(R.id.v_l) public View v_l;

            public int position;

		    CommViewHolder(View view) {
                super(view);
			    ButterKnife.bind(this, view);
            }

            private void sendReply(String replyText) {
                CommentFragment.this.replyText = replyText;
                LoadMgr.getInstance().load(CommentFragment.this,getActivity(), true, 6);
            }

            @OnClick(R.id.tvc_del)
            public void delete() {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", "确定删除吗？");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // Deleting a comment sets no replyId and uses tag 7 rather than tag 9.
                        CommentBean reply = (CommentBean) items.get(position);
                        shareId = reply.share_id;
                        commentId = reply.comment_id;
                        userId = reply.user_id;
                        LoadMgr.getInstance().load(CommentFragment.this,getActivity(), true, 7);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

            }

            @OnClick(R.id.tvc_reAnswer)
            public void tvc_reAnswer() {
                if (replyListener != null) replyListener.onReplyStart();
                CommentBean reply = (CommentBean) items.get(position);
                // Replies on a comment row are addressed to the comment's viewer_id.
                replyToUserId = reply.viewer_id;
                shareId = reply.share_id;
                commentId = reply.comment_id;
                viewerType = reply.viewer_type;
                userId = reply.user_id;
                if (replyPopup == null) replyPopup = new ReplyPW(getActivity());
                replyPopup.show();
                replyPopup.setListener(content -> sendReply(content));
            }

            @OnClick(R.id.tvc_zan)
            public void zan() {
                // Stored so that the tag 14 success handler can adjust this comment's like count.
                selectedComment = (CommentBean) items.get(position);
                replyToUserId = selectedComment.viewer_id;
                shareId = selectedComment.share_id;
                commentId = selectedComment.comment_id;
                viewerType = selectedComment.viewer_type;
                userId = selectedComment.user_id;
                // Tag 16 can replace the list with the model's result, so it is recreated here
                // before tag 14 adds or removes an id.
                if (likedCommentIds == null) {
                    likedCommentIds = new ArrayList<>();
                }
                LoadMgr.getInstance().load(CommentFragment.this,getActivity(), true, 14);
            }
        }
    }

	String itemId;
    String replyToUserId;
    @BindView(R.id.tv_zancount) TextView tv_zancount;
    @BindView(R.id.tv_promt) TextView tv_promt;
    @BindView(R.id.tv_commentListCount) TextView tv_commentListCount;
    @BindView(R.id.tv_closetxt) TextView tv_closetxt;
	/**
	 * Compared with currentUserId to decide who may delete rows.
	 */
	String ownerId = "";

	/**
	 * onCreate overwrites this default whenever arguments are present.
	 */
	String itemType = "article";
	String shareId = "";

	String nickname = "";
	/**
	 * Set by each row action. sendComment clears it to mark a new top-level comment.
	 */
	String commentId = "";
	String replyText = "";
	String replyId;
	String readCount = "";
	String userId;
	// whether the item is shared, from the read-count response
	boolean isShared = false;
	String viewerType;
	/**
	 * Loaded in onCreate from SpUtils under "user_id". The adapter compares it against row ids.
	 */
	String currentUserId = "";

    View rootView;

    ReplyListener replyListener;

	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	/** Posts text as a new comment on the item itself (tag 6 with no comment to reply to). */
	public void sendComment(String text) {
		// Every shared id is reset so that a new comment cannot inherit ids from the last row
		// tapped, and it is addressed to the item owner.
		commentId = "";
		shareId = "";
		userId = currentUserId;
		viewerType = null;
		replyToUserId = ownerId;
		replyText = text;
		LoadMgr.getInstance().load(this, getActivity(), true, 6);
	}

	/** Notified when the user starts replying to a comment or reply. */
	public interface ReplyListener {
		void onReplyStart();
	}

@SuppressLint("DefaultLocale")
public void updateReadCount() {
	// A readCount of "128" shows 阅读量(128); an empty one shows 0.
	if (!TextUtils.isEmpty(readCount)) {
		tv_readcount.setText(String.format("阅读量(%s)", readCount));
	} else {
		tv_readcount.setText(String.format("阅读量(%d)", 0));
	}
}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			itemId = getArguments().getString("param1");
			itemType = getArguments().getString("param2");
			ownerId = getArguments().getString("param3");
		}
		// Registration here is paired with unregistering in onDestroy.
		EventBus.getDefault().register(this);
		currentUserId = (String) SpUtils.get(getContext(), "user_id","");
	}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.bind(this, rootView);
        b_2.e(rootView);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
	    rlv_comment.setLayoutManager(lm);
	    // items is reset before the adapter is attached, so a recreated view starts empty until
	    // tag 5 returns.
	    items = new ArrayList<>();
        adapter = new CommentAdapter();
	    rlv_comment.setAdapter(adapter);
	    // The four loads are started together and each success handler updates only its own views.
	    LoadMgr.getInstance().load(this, 16);
	    LoadMgr.getInstance().load(this, 5);
	    LoadMgr.getInstance().load(this, 10);
	    LoadMgr.getInstance().load(this, 8);
        // The listener is attached after the loads start, so the tag 8 result can still trigger it
        // through setChecked.
        tb_lock.setOnCheckedChangeListener((compoundButton, b) -> onLockToggled(compoundButton, b));
        // Visibility flags set before the view existed are applied now.
        setToggleVisible(showToggle);
        setReadCountVisible(showReadCount);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * EventBus callback: reloads the list and counts after comment or like events.
     *
     * @param eventAction
     */
    public void onEventMainThread(EventAction eventAction) {
        // A comment event reloads both the list and the totals; a like event reloads only the
        // totals.
        if (ActionEvents.commentSuccessAction.equalsIgnoreCase(eventAction.action) ) {
		    LoadMgr.getInstance().load(this, 5);
		    LoadMgr.getInstance().load(this, 10);
        }else if(ActionEvents.likeSuccessAction.equalsIgnoreCase(eventAction.action)){
	        LoadMgr.getInstance().load(this, 10);
        }
    }

    /**
     * 设置作者标识，决定是否查询全部或者特定用户下面的回复信息
     */
    boolean ownerOnly = false;
    /**
     * The value is read at the next tag 5 load, so it must be set before onCreateView for the
     * first load to use it.
     */
    public void setOwnerOnly(boolean zuozhe) {
        ownerOnly=zuozhe;
    }
}
