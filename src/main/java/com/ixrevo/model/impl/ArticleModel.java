package com.ixrevo.model.impl;

import android.content.Context;

import com.ixrevo.bean.Banner;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.RequestStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of shared (community) books and of spaces, as the community, shared-writing and
 * article screens use them. Book-side calls are BookModle's (inherited), space-side calls
 * ArticleDataModel's. Every call blocks; run them off the main thread.
 */
public class ArticleModel extends BookModle {

    public ArticleModel(Context context) {
        super(context);
    }

    /**
     * One page of a community's shared articles: [next cursor, List of articles]; null on failure.
     */
    public Object[] getShaiDanList(String communityId, String type, String count, String cursor) {
        return getArticles(communityId, type, count, cursor);
    }

    /**
     * The community's notice texts (the book announce); null on failure.
     */
    public String[] getNotices(String communityId) {
        return getBookAnnounce(communityId);
    }

    /**
     * The shelves (attributes) of the given books.
     */
    public List<BookShelf> getBookShelves(String[] bookIds) {
        return getBookShelvesByAttrs(bookIds);
    }

    /**
     * Whether the viewer likes the shared item: 1 liked, 0 not, -1 when the request failed.
     */
    public int getLikeStatus(int viewerType, String viewerId, String cipher) {
        return getItemLike(viewerType, viewerId, cipher);
    }

    public boolean setLike(int viewerType, String viewerId, String cipher, int status) {
        return setItemLikeStatus(viewerType, viewerId, cipher, status);
    }

    public int getZanStatus(int viewerType, String viewerId, String cipher) {
        return getItemLike(viewerType, viewerId, cipher);
    }

    public boolean setZan(int viewerType, String viewerId, String cipher, int status) {
        return setItemLikeStatus(viewerType, viewerId, cipher, status);
    }

    /**
     * Leaves the viewer's comment (name, text, avatar) on the shared item.
     */
    public boolean addArticleComment(int viewerType, String viewerId, String cipher, String nickname, String comment, String avatar) {
        return parseJson(mRequestBuilder.addComment(viewerType, viewerId, cipher, nickname, comment, avatar)).isSuccess;
    }

    /**
     * Accepts or rejects an article submitted to a shared book.
     */
    public RequestStatus reviewArticle(String bookId, String userId, String reviewId, String status, String updateCheck, String forceUpdate) {
        return reviewBookArticle(bookId, userId, reviewId, status, updateCheck, forceUpdate);
    }

    /**
     * Includes the articles (objects of the shared book) into the book; allSelect is sent as
     * all_select.
     */
    public RequestStatus includeArticles(String bookId, int allSelect, JSONArray articles) {
        return appendBookContents(bookId, allSelect, articles);
    }

    /**
     * Copies the article into the user's books; true when the server took it.
     */
    public boolean addToBooks(String bookId, String articleId, List<Integer> bookIds) {
        List<Long> ids = new ArrayList<>();
        if (bookIds != null) {
            for (Integer id : bookIds) {
                if (id != null) {
                    ids.add(id.longValue());
                }
            }
        }
        return parseJson(mRequestBuilder.syncArticleBooks(articleId, ids)).isSuccess;
    }

    /**
     * The books the article is included in; empty when none or on failure.
     */
    public List<BookShelf> getIncludedBookShelves(String bookId, String articleId) {
        return getArticleBooks("include", articleId, "", "", 0);
    }

    /**
     * The user ids of the book's editors; empty on failure.
     */
    public List<String> getEditorIds(String bookId) {
        List<String> ids = new ArrayList<>();
        String res = mRequestBuilder.getBookPermitList(bookId);
        if (parseJson(res).isSuccess) {
            try {
                JSONArray authors = new JSONObject(res).optJSONArray("authors");
                if (authors != null) {
                    for (int i = 0; i < authors.length(); i++) {
                        JSONObject author = authors.optJSONObject(i);
                        String id = author != null ? author.optString("user_id") : authors.optString(i);
                        if (id != null && id.length() > 0) {
                            ids.add(id);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Creates the book that an import fills: [book_id, edit_url, content_theme_type]; null on
     * failure. filter is the import's JSON (time range, tags).
     */
    public String[] importBook(String type, String defBookId, String title, String publiced, String filter) {
        return createEmptyBook(type, defBookId, title, publiced, filter);
    }

    /**
     * The layout styles an image group can take ("group_styles"); null on failure.
     */
    public JSONArray getImageLayoutStyles(String bookId, String contentId, String groupId) {
        String res = mRequestBuilder.getBookImageGroupStyles(bookId, contentId, groupId);
        if (parseJson(res).isSuccess) {
            try {
                JSONArray styles = new JSONObject(res).optJSONArray("group_styles");
                return styles != null ? styles : new JSONArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sets the group's layout style; the flip index of the changed pages, null on failure.
     */
    public long[] setImageLayoutStyle(String bookId, String contentId, String groupId, String styleId) {
        return setGroupStyle(bookId, contentId, groupId, styleId);
    }

    /**
     * The badge JSON (e.g. recurse "1", badges {"topic"}) as the server sent it.
     */
    public String getUserBadges(String recurse, String[] badgeTypes) {
        return getUserBadges(Integer.parseInt(recurse), badgeTypes);
    }

    /**
     * The banners; empty on failure.
     */
    public List<Banner> getBanners() {
        List<Banner> banners = new ArrayList<>();
        String res = mRequestBuilder.getBanners();
        if (parseJson(res).isSuccess) {
            try {
                JSONArray list = new JSONObject(res).optJSONArray("banners");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            Banner banner = Banner.parseBanner(item.toString());
                            if (banner != null) {
                                banners.add(banner);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return banners;
    }

    /**
     * One page of books: [next_start, List of BookShelf]; null on failure.
     */
    public Object[] getBookPage(String type, int count, String nextStart, String scope, String recommend) {
        String res = mRequestBuilder.getBookList(type, count, nextStart == null ? "" : nextStart, scope, recommend, null);
        if (!parseJson(res).isSuccess) {
            return null;
        }
        List<BookShelf> books = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(res);
            JSONArray array = json.optJSONArray("books");
            if (array != null) {
                addBookShelves(books, array, res);
            }
            return new Object[]{json.optString("next_start"), books};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A space article: t is the Article.
     */
    public RequestStatus<?> getArticleDetail(long articleId, long spaceId) {
        return new ArticleDataModel(mContext).getArticleDetail(articleId, spaceId);
    }

    /**
     * Deletes a space article.
     */
    public RequestStatus deleteArticle(long articleId, long spaceId) {
        return new ArticleDataModel(mContext).removeArticle(articleId, spaceId);
    }

    /**
     * The space article before or after (direction) the given one: t is the Article.
     */
    public RequestStatus<?> getAdjacentArticle(long articleId, long spaceId, int direction) {
        return new ArticleDataModel(mContext).getArticleInfo(articleId, spaceId, direction);
    }

    /**
     * Uploads a local picture; its remote URL, or "" on failure.
     */
    public String uploadPic(String path) {
        return new ArticleDataModel(mContext).getImageUrl(path);
    }
}
