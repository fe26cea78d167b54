package com.ixrevo.model.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixrevo.bean.CommentBean;
import com.ixrevo.bean.MsgComment;
import com.ixrevo.bean.MsgLike;
import com.ixrevo.bean.Reply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the comment, like and counter requests; every parsing method here catches its own
 * exceptions and returns an empty or partly filled result instead of throwing.
 */
public class CommentModel extends BaseModel {

    public CommentModel(Context context) {
        super(context);
    }

    /**
     * 解析评论树：每条评论之后紧跟它的回复
     */
    @NonNull
    private List<Object> parseComments(String body) {
        // The flat list keeps tree order: each CommentBean comes right before its replies, so a
        // reader assigns every Reply to the nearest earlier CommentBean. Example: data
        // [c1{reply:[r1,r2]}, c2] gives [c1, r1, r2, c2].
        List<Object> items = new ArrayList<>();
        try {
            // A missing or non-array "data" gives an empty list; a body that is not JSON throws
            // and is caught below.
            JSONArray array = new JSONObject(body).optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject comment = array.optJSONObject(i);
                    // Entries of "data" that are not objects are skipped.
                    if (comment != null) {

                        CommentBean bean = new CommentBean();

                        bean.avatar = comment.optString("avatar");
                        bean.comment = comment.optString("comment");
                        bean.comment_id = comment.optString("comment_id");
                        bean.ctime = comment.optString("ctime");
                        bean.like_cnt = comment.optString("like_cnt");
                        bean.nickname = comment.optString("nickname");
                        bean.share_id = comment.optString("share_id");
                        bean.viewer_id = comment.optString("viewer_id");
                        bean.viewer_type = comment.optString("viewer_type");
                        bean.user_id = comment.optString("user_id");
                        // optInt gives 0 when "permission" is absent or not numeric.
                        bean.permission = comment.optInt("permission");

                        // Added before its replies so the list order mirrors the tree.
                        items.add(bean);

                        JSONArray replies = comment.optJSONArray("reply");
                        if (replies != null) {
                            for (int j = 0; j < replies.length(); j++) {
                                Reply reply = new Reply();
                                JSONObject replyJson = replies.optJSONObject(j);
                                JSONObject from = replyJson.optJSONObject("from");
                                JSONObject to = replyJson.optJSONObject("to");

                                reply.from_avatar = from.optString("avatar");
                                // Users without "user_id" are identified by "thirdparty_id"
                                // instead; the same rule applies to the "to" side below.
                                if (from.has("user_id")) {
                                    reply.from_user_id = from.optString("user_id");
                                } else {
                                    reply.from_user_id = from.optString("thirdparty_id");
                                }
                                reply.from_nick_name = from.optString("nickname");

                                reply.to_avatar = to.optString("avatar");
                                reply.to_nick_name = to.optString("nickname");
                                if (to.has("user_id")) {
                                    reply.to_user_id = to.optString("user_id");
                                } else {
                                    reply.to_user_id = to.optString("thirdparty_id");
                                }

                                reply.comment = replyJson.optString("comment");
                                reply.ctime = replyJson.optString("ctime");
                                reply.id = replyJson.optString("id");
                                reply.permission = replyJson.optInt("permission");

                                // 回复继承所属评论的信息
                                reply.share_id = bean.share_id;
                                reply.comment_id = bean.comment_id;
                                reply.viewer_type = bean.viewer_type;
                                reply.user_id = bean.user_id;

                                items.add(reply);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing at that point; everything added before it is still
            // returned, so the list can be cut short without any error signal.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 获取评论列表
     */
    public List<MsgComment> getComments(String lastId) {
        // An empty list comes back both when the request reports failure and when parsing fails.
        List<MsgComment> comments = new ArrayList<>();

        String reply = mRequestBuilder.getReceivedComments(lastId);
        // The body is read twice: parseJson decides success, then it is parsed again here for
        // "data".
        if (parseJson(reply).isSuccess) {
            try {
                JSONArray array = new JSONObject(reply).optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject comment = array.optJSONObject(i);
                        if (comment != null) {

                            MsgComment msgComment = new MsgComment();

                            msgComment.item_id = comment.optString("item_id");
                            msgComment.item_type = comment.optString("item_type");
                            msgComment.msg = comment.optString("msg");
                            msgComment.ctime = comment.optString("ctime");
                            msgComment.id = comment.optString("id");
                            msgComment.share_id = comment.optString("share_id");
                            msgComment.type = comment.optString("type");
                            msgComment.parent_id = comment.optString("parent_id");

                            JSONObject from = comment.optJSONObject("from");
                            msgComment.fromid = from.optString("id");
                            msgComment.fromtype = from.optString("type");
                            msgComment.fromnickname = from.optString("nickname");
                            msgComment.fromavatar = from.optString("avatar");

                            JSONObject to = comment.optJSONObject("to");
                            msgComment.toid = to.optString("id");
                            msgComment.totype = to.optString("type");
                            msgComment.tonickname = to.optString("nickname");
                            msgComment.toavatar = to.optString("avatar");

                            comments.add(msgComment);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return comments;
    }

    public List<MsgLike> getCommentLikes(String lastId) {
        // Same shape as getComments; only item_id, item_type and like_cnt are read per entry.
        List<MsgLike> msgLikes = new ArrayList<>();

        String reply = mRequestBuilder.getReceivedLikes(lastId);
        if (parseJson(reply).isSuccess) {
            try {
                JSONArray array = new JSONObject(reply).optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject like = array.optJSONObject(i);
                        if (like != null) {

                            MsgLike msgLike = new MsgLike();

                            msgLike.item_id = like.optString("item_id");
                            msgLike.item_type = like.optString("item_type");
                            msgLike.like_cnt = like.optString("like_cnt");

                            msgLikes.add(msgLike);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return msgLikes;
    }

    /**
     * Returns the response body unparsed; the caller interprets it.
     */
    public String getShareItemInfo(String shareId, String shareType) {
        return this.mRequestBuilder.getShareItemInfo(shareId, shareType);
    }

    /**
     * Issue get_like request for comment
     *
     * @param cipher     cipher of the item
     * @param viewerId   viewer id
     * @param viewerType viewer type (numeric)
     * @param commentId  comment id
     * @return The "data" value of the response, -1 if it is missing or the response can't be parsed.
     */
    public int getCommentLike(String cipher, String viewerId, String viewerType, String commentId) {
        String ret = mRequestBuilder.getCommentLike(cipher, viewerId, viewerType, commentId);
        // -1 means no like state: it stays when the body is not JSON, and optInt also falls back
        // to it when "data" is missing or not numeric.
        int like = -1;
        try {
            JSONObject json = new JSONObject(ret);
            like = json.optInt("data", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return like;
    }

    /**
     * Issue reply request for comment
     *
     * @param itemType  item type
     * @param itemId    item id
     * @param commentId comment id
     * @param toId      the id replied to
     * @param content   comment text
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean replyToComment(String itemType, String itemId, String commentId, String toId, String content) {
        String ret = mRequestBuilder.replyComment(itemType, itemId, commentId, toId, content);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Children comment / reply
     *
     * @param userId    user id
     * @param itemType  item type
     * @param itemId    item id
     * @param shareId   share id
     * @param commentId comment id
     * @param to        the id replied to
     * @param comment   comment text
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean replyComment(String userId, String itemType, String itemId, String shareId, String commentId, String to, String comment, String viewer_type) {
        String ret = mRequestBuilder.replyCommentWithReply(userId, itemType, itemId, shareId, commentId, to, comment);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Issue set_like request for comment
     *
     * @param cipher     cipher of the item
     * @param viewerId   viewer id
     * @param viewerType viewer type (numeric)
     * @param commentId  comment id
     * @param status     like status (numeric)
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean setCommentLike(String cipher, String viewerId, String viewerType, String commentId, String status) {
        String ret = mRequestBuilder.setCommentLike(cipher, viewerId, viewerType, commentId, status);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Fetch comment list
     *
     * @param itemId   item id
     * @param itemType item type
     * @param bookId   book id
     * @param userId   user id (optional)
     * @return Raw JSON string holding comment list.
     */
    public String fetchCommentList(String itemId, String itemType, String bookId, String userId) {
        return this.mRequestBuilder.getShareItemDesc(itemId, itemType, bookId, userId);
    }

    /**
     * 获取喜欢数、评论数
     */
    public int[] getLikeAndCommentCounts(String shareType, String shareId) {
        String ret = mRequestBuilder.getShareItemBatchCount(shareType, shareId);
        int[] tmp = new int[2];//0 喜欢数  1  评论数
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject data = json.optJSONObject("data");
            // Without a "data" object, or on a parse failure, both counts stay 0, so a real zero
            // cannot be told apart from a failed request.
            if (data != null) {
                int like_cnt = data.optInt("like_cnt", 0);
                int comment_cnt = data.optInt("comment_cnt", 0);
                tmp[0] = like_cnt;
                tmp[1] = comment_cnt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Reads a single like/comment pair for the given share ids, with the same defaults and failure
     * behaviour as getLikeAndCommentCounts.
     */
    public int[] getCountsByIds(String userId, List<String> shareIds, String itemType, String itemId) {
        String ret = mRequestBuilder.getShareBatchCount(userId, shareIds, itemType, itemId);
        int[] tmp = new int[2];//0 喜欢数  1  评论数
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                int like_cnt = data.optInt("like_cnt", 0);
                int comment_cnt = data.optInt("comment_cnt", 0);
                tmp[0] = like_cnt;
                tmp[1] = comment_cnt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * 返回 String list
     */
    public List<String> getStringList(String viewerType, String viewerId, String shareIds) {
        String ret = mRequestBuilder.batchLikeAll(viewerType, viewerId, shareIds);
        // Each element is read with optString, so numbers come back as their text; a missing
        // "data" array gives an empty list.
        List<String> liked_list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(ret);
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    liked_list.add(data.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liked_list;
    }

    /**
     * Change the comment status of a shared item
     *
     * @param itemId        item id
     * @param type          share type
     * @param commentStatus comment status
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean changeShareCommentStatus(String itemId, String type, String commentStatus) {
        String ret = mRequestBuilder.changeShareCommentStatus(itemId, type, commentStatus);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Fetch comment tree by share id
     *
     * @param itemType item type
     * @param itemId   item id
     * @return An list with objects of type {@link CommentBean} and {@link Reply}.
     */
    public List<Object> getCommentTree(String itemType, String itemId) {
        // Elements are CommentBean and Reply interleaved; callers must check each element's type.
        return this.parseComments(this.mRequestBuilder.listAllItemComments(itemType, itemId));
    }

    /**
     * Fetch comment tree by item id (social API); share_id is not sent
     *
     * @param userId   user id
     * @param itemType item type
     * @param itemId   item id
     * @return An list with objects of type {@link CommentBean} and {@link Reply}.
     */
    public List<Object> getReplyTree(String userId, String itemType, String itemId, String share_id) {
        // Uses the same flat CommentBean/Reply layout as getCommentTree.
        return this.parseComments(this.mRequestBuilder.listAllItemCommentsV1(userId, itemType, itemId));
    }

    /**
     * 获取评论评论权限设置
     *
     * @param itemId    item id
     * @param shareType share type
     * @return A string with comment setting.
     */
    public String getCommentStatus(String itemId, String shareType) {
        // "comment_status" is read from the top level of the response, not from "data"; on a parse
        // failure the initial value is returned.
        String status = "";
        String ret = this.mRequestBuilder.getShareCommentStatus(itemId, shareType);
        try {
            JSONObject object = new JSONObject(ret);
            status = object.optString("comment_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Issue delete request for comment
     *
     * @param itemType  item type
     * @param itemId    item id
     * @param commentId comment id
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean deleteComment(String itemType, String itemId, String commentId) {
        String ret = this.mRequestBuilder.deleteComment(itemType, itemId, commentId);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Issue delete request for comment (social API)
     *
     * @param userId    user id
     * @param itemType  item type
     * @param itemId    item id
     * @param shareId   share id
     * @param commentId comment id
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean deleteCommentV1(String userId, String itemType, String itemId, String shareId, String commentId) {
        String ret = this.mRequestBuilder.deleteCommentV1(userId, itemType, itemId, shareId, commentId);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Issue delete request for a reply
     *
     * @param itemType  item type
     * @param itemId    item id
     * @param commentId comment id
     * @param replyId   reply id
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean deleteCommentReply(String itemType, String itemId, String commentId, String replyId) {
        String ret = this.mRequestBuilder.deleteCommentReply(itemType, itemId, commentId, replyId);
        return this.parseJson(ret).isSuccess;
    }

    /**
     * Issue delete request for a reply (social API)
     *
     * @param userId    user id
     * @param itemType  item type
     * @param itemId    item id
     * @param shareId   share id
     * @param commentId comment id
     * @param replyId   reply id
     * @return {@code true} if succeed. {@code false} if error.
     */
    public boolean deleteCommentReplyV1(String userId, String itemType, String itemId, String shareId, String commentId, String replyId) {
        String ret = this.mRequestBuilder.deleteCommentReplyV1(userId, itemType, itemId, shareId, commentId, replyId);
        return this.parseJson(ret).isSuccess;
    }
}
