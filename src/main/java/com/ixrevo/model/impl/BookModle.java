/*
 * Sends book, article, page-edit and sharing requests through mRequestBuilder and turns each
 * response string into booleans, arrays, beans or RequestStatus wrappers. Most methods follow one
 * path: issue the request, let parseJson or paraseJson set isSuccess, then read fields with opt
 * getters so a missing key falls back to a default instead of throwing. Many page-editing calls
 * return long[] from parseFlipIndex, always [minPage, page_id]. Articles and the page editor also
 * keep a local copy: ArticleDataModel holds article text and media records, and LitePal stores
 * BookPage, ContentPage and HuiYuanLevel rows. loadBookPage fills that page cache, saveBookPage
 * writes edits into it, and uploadBookPage and buildUploadSize compare its two page sets to decide
 * what to send.
 */
package com.ixrevo.model.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Config;
import app.config.Constants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ActionHandler;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.OneLinkParser;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.BookTwoEditActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.ArticleCatalog;
import com.ixrevo.bean.ArticleCount;
import com.ixrevo.bean.AuthorBean;
import com.ixrevo.bean.BookCTimeBean;
import com.ixrevo.bean.BookCustom;
import com.ixrevo.bean.BookDownload;
import com.ixrevo.bean.BookEditMenu;
import com.ixrevo.bean.BookNewBean;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BookSize;
import com.ixrevo.bean.BookTemplate;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.CategoryInfoBean;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.CouponAll;
import com.ixrevo.bean.CoverFontColorFollowBackground;
import com.ixrevo.bean.DraftArticle;
import com.ixrevo.bean.FontSizeBean;
import com.ixrevo.bean.GroupBG;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.ImageGroup;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.LocalStyle;
import com.ixrevo.bean.LocalStyleImg;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.OneLinkMultiNode;
import com.ixrevo.bean.PageCompate;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.PhotoFrame;
import com.ixrevo.bean.ProduceCategoryV2New;
import com.ixrevo.bean.ReplaceParam;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SaveArticleResult;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.SizeInfo;
import com.ixrevo.bean.UploadFileSize;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.bean.productcategory.ProductCategoryInfoBean;
import com.ixrevo.model.BookRepository;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.ViewData;
import com.ixrevo.utils.ResultParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * Declares no fields of its own; mContext, mRequestBuilder and parseJson come from BaseModel.
 * Helpers such as ArticleDataModel, Gson, ViewData and MediaUploader2 are created anew inside each
 * call. The only state shared between calls is therefore the database, shared preferences and the
 * image files on storage.
 */
public class BookModle extends BaseModel implements BookRepository {
    /**
     * Only hands the Context to BaseModel; the methods then use it through mContext for image
     * paths, shared preferences, ArticleDataModel and the uploaders.
     */
    public BookModle(Context context) {
        super(context);
    }

    /**
     * Returns the parsed status alone; t is never set here, unlike acceptBookInvite, which also
     * reads the new book id.
     */
    public RequestStatus<String> joinSpace(String cipher) {
        String res = mRequestBuilder.joinSpace(cipher);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        return requestStatus;
    }

    /**
     * On success t is book_id read as a string, which is "" when the key is absent. A JSON error
     * is only printed, so isSuccess stays true while t stays null.
     */
    public RequestStatus<String> acceptBookInvite(String cipher, String userId) {
        String res = mRequestBuilder.acceptBookInvite(cipher, userId);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                requestStatus.t = json.optString("book_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestStatus;
    }

    public boolean updateEbookEmail(String email) {
        String res = mRequestBuilder.updateEbookEmail(email);
        // parseJson builds a RequestStatus from the response; the boolean methods of this class
        // return only its isSuccess, so err_msg and any other response fields never reach the
        // caller.
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }


    /**
     * audit is passed on as given; only success or failure comes back.
     */
    public boolean setBookAudit(String bookId,String audit) {
        String res = mRequestBuilder.setBookAudit(bookId, audit);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * sizeId, width and height are sent as strings, exactly as the caller supplies them.
     */
    public boolean setBookSize(String bookId, String sizeId, String width, String height) {
        String res = mRequestBuilder.setBookSize(bookId, sizeId, width, height);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    public BookCTimeBean getCreateTime(String bookId) {
        // Parses the response by hand instead of through parseJson. err_code is read with getInt,
        // so a response without it throws, is printed, and the bean is returned with its default
        // fields.
        String res = mRequestBuilder.getContentsCtime(bookId);
        BookCTimeBean bean = new BookCTimeBean();

        try {
            JSONObject json = new JSONObject(res);
            bean.err_code = json.getInt("err_code");
            // start_time and end_time are read only for err_code 0. getLong throws when either is
            // missing, which leaves err_code set to 0 but the times at their defaults.
            if (bean.err_code == 0) {
              bean.start_time=  json.getLong("start_time");
              bean.end_time=  json.getLong("end_time");
            } else {
                // An error without err_msg still gets text to show, built from the code; for
                // example, code 5 gives "err_code:5".
                if (json.has("err_msg")) {
                    bean.err_msg = json.getString("err_msg");
                } else {
                    bean.err_msg = "err_code:" + bean.err_code;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Sends the same setBookCreateTime request as updateBookInfo; the two methods differ only in
     * their parameter names.
     */
    public boolean setBookCreateTime(String bookid, String ctimeStart, String ctimeEnd) {
        String res = mRequestBuilder.setBookCreateTime(bookid, ctimeStart, ctimeEnd);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Removes the author user_id from the book's authors.
     */
    public boolean deleteAuthor(String bookId, String userId) {
        // The chained call sends the request and reduces the parsed status straight to its
        // isSuccess flag.
        return parseJson(mRequestBuilder.deleteBookAuthor(bookId, userId)).isSuccess;
    }

    /**
     * operation and msg are forwarded unchanged; the method reports only whether the server
     * accepted the change.
     */
    public boolean setBookVisitor(String bookId, int operation, String userId, String msg) {
        String res = mRequestBuilder.setBookVisitor(bookId, operation, userId, msg);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Flattens the two-level template_list. Every template in a group copies that group's type and
     * desc, so templates of one group share them. For example, a group {type "a", desc "d",
     * templates [t1, t2]} yields two BookTemplate entries, both with type "a" and desc "d". A
     * failed request gives an empty list.
     */
    public List<BookTemplate> getBookTemplates(String bookId, String... types) {
        List<BookTemplate> data = new ArrayList<>();
        String res = mRequestBuilder.getBookTemplateList(bookId, types);
        RequestStatus requestStatus = parseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("template_list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        String type = item.optString("type");
                        String des = item.optString("desc");
                        JSONArray templates = item.optJSONArray("templates");
                        // A group without a templates array adds nothing, and its type and desc
                        // are not kept anywhere.
                        if (templates != null) {
                            for (int j = 0; j < templates.length(); j++) {
                                JSONObject template_obj = templates.optJSONObject(j);
                                BookTemplate template = new BookTemplate();
                                template.desc = des;
                                template.type = type;
                                template.id = template_obj.optString("id");
                                template.name = template_obj.optString("name");
                                template.thumb = template_obj.optString("thumb");
                                template.sample = template_obj.optString("sample");
                                data.add(template);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
        return data;
    }

    /**
     * Returns an empty list on failure. Width and height stay strings as the server sends them;
     * they are not converted to numbers here.
     */
    public List<BookSize> getBookSizes(String bookId) {
        String res = mRequestBuilder.getBookSizeList(bookId);
        List<BookSize> data = new ArrayList<>();
        RequestStatus requestStatus = parseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("book_size");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        BookSize bookSize = new BookSize();
                        bookSize.height = item.optString("height");
                        bookSize.width = item.optString("width");
                        bookSize.size_id = item.optString("size_id");
                        bookSize.thumb = item.optString("thumb");
                        bookSize.desc = item.optString("desc");
                        data.add(bookSize);
                    }
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    public boolean finishThirdparty(String id) {
        String res = mRequestBuilder.finishThirdparty(id);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * bgId and url are sent together; the result is only whether the server accepted them.
     */
    public boolean setBookBackground(String bookId, String bgId, String url) {
        String res = mRequestBuilder.setBookBackground(bookId, bgId, url);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * On success, ts holds a LinkedList of ArticleCatalog in response order, and t holds an int[3]
     * of page counts. On failure both stay unset and only the parsed status comes back.
     */
    public RequestStatus getCatalogs(String bookId) {
        LinkedList<ArticleCatalog> catalogs = new LinkedList<>();
        String res = mRequestBuilder.getCusCatalogs(bookId);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("catalogs");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        ArticleCatalog catalog = new ArticleCatalog();
                        catalog.catalog = item.optString("catalog");
                        catalog.content_type = item.optInt("content_type");
                        catalog.group = item.optInt("group");
                        catalog.index = item.optInt("index");
                        catalog.page = item.optInt("page");
                        catalog.page_id = item.optLong("page_id");
                        JSONArray contentIds = item.optJSONArray("content_ids");
                        // content_id keeps the first of content_ids for callers that want a single
                        // id, and content_ids keeps them all. An absent or empty array leaves both
                        // as ArticleCatalog initialises them.
                        if (contentIds != null && contentIds.length() > 0) {
                            catalog.content_id = contentIds.optString(0);
                            List<String> ids = new ArrayList<>();
                            for (int j = 0; j < contentIds.length(); j++) {
                                ids.add(contentIds.optString(j));
                            }
                            catalog.content_ids = ids;
                        }
                        catalogs.add(catalog);
                    }
                }
                // The three counts are pre_page_count, pre_preface_page_count and
                // pre_catalog_page_count, in that order; each is 0 when absent.
                int[] pageCounts = {json.optInt("pre_page_count", 0), json.optInt("pre_preface_page_count", 0),
                        json.optInt("pre_catalog_page_count", 0)};
                // ts and t are assigned only after the whole loop. A parse error anywhere
                // therefore leaves both unset even though isSuccess is already true.
                requestStatus.ts = catalogs;
                requestStatus.t = pageCounts;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestStatus;
    }

    /**
     * Creates a book from all or selected content with no id filters and isAuto 0. The call goes
     * through createBookByIds to createNewBook with start 0.
     */
    public String[] createBook(String bookId, int isAll, HashMap<String, String> contestParams) {
        return createBookByIds(bookId, isAll, null, null, null, 0, contestParams);
    }

    /**
     * Adds start 0 and forwards everything else to createNewBook unchanged.
     */
    public String[] createBookByIds(String bookId, int isAll, String[] idsByPage, int[] idsByGroup, int[] idsByChanel, int isAuto, HashMap<String, String> contestParams) {
        return createNewBook(bookId, isAll, idsByPage, idsByGroup, idsByChanel, isAuto, 0, contestParams);
    }

    /**
     * Saves a custom layout for one content's image groups. group_ids lists the groupIDs of
     * mImages, and custom_groups describes each of newImages with its size and its cropped,
     * uploaded pictures. Returns [minPage, page_id] on success. Returns null when any size is not
     * positive, an upload gives no url, the request fails, or any exception is thrown.
     */
    public long[] saveCustomGroupStyle(String bookId, String contentId, List<ImageGroup> mImages, List<ImageGroup> newImages) {
        String res;
        JSONObject params = new JSONObject();
        JSONArray group_ids = new JSONArray();
        try {
            // Long.valueOf throws NumberFormatException for a non-numeric id; the catch below
            // turns that into a null return.
            params.put("book_id", Long.valueOf(bookId));
            params.put("content_id", Long.valueOf(contentId));
            // A null mImages simply sends an empty group_ids array.
            if (mImages != null) {
                for (ImageGroup image : mImages) {
                    group_ids.put(image.groupID);
                }
            }
            params.put("group_ids", group_ids);
            JSONArray custom_groups = new JSONArray();

            // newImages must not be null; a null list throws and ends in a null return.
            for (int i = 0; i < newImages.size(); i++) {
                ImageGroup image = newImages.get(i);
                // Writes image_key back into the caller's ImageGroup objects as image0, image1 and
                // so on, by position in newImages.
                image.image_key = "image" + i;
                JSONObject p_group = new JSONObject();

                p_group.put("width", image.width);
                p_group.put("height", image.height);
                // A group with a non-positive width or height stops the whole save with null.
                // Pictures of earlier groups may already have been uploaded by then.
                if (image.width <= 0 || image.height <= 0) {
                    return null;
                }

                JSONArray p_pics = new JSONArray();
                List<LocalStyleImg> pics = image.pics;
                if (pics != null) {
                    for (LocalStyleImg pic : pics) {
                        JSONObject p_inner_group = new JSONObject();
                        String originFilePath = null;
                        if (!StringUtils.isEmpty(pic.url)) {
                            // A remote picture is first downloaded to a cache file named by the
                            // MD5 of its url plus .jpg, so the crop below always works on a local
                            // file. A non-http url is taken as a local path.
                            if (pic.url.startsWith("http")) {
                                originFilePath = SdCardUtils.getImgPath(mContext, MD5.encode(pic.url) + ".jpg");
                                ViewData viewData = new ViewData(mContext);
                                viewData.download(pic.url, originFilePath, true);
                            } else {
                                originFilePath = pic.url;
                            }

                        }
                        // The crop and upload are skipped when the source file is missing or
                        // empty. The entry is still added, carrying only its position.
                        if (!StringUtils.isEmpty(originFilePath) && new File(originFilePath).length() > 0) {
                            Bitmap srcb = ImageUtil.getImage(originFilePath);
                            if (srcb != null) {
                                // Crops the decoded bitmap to the srcLeft, srcTop, srcWidth,
                                // srcHeight rectangle. For example, a 1000×800 source with srcLeft
                                // 100, srcTop 0, srcWidth 400, srcHeight 300 gives a 400×300 crop,
                                // and 400 and 300 are recorded as width and height. A rectangle
                                // outside the bitmap makes createBitmap throw, which ends in null.
                                Bitmap resizeBmp = Bitmap.createBitmap(srcb, pic.srcLeft, pic.srcTop, pic.srcWidth, pic.srcHeight);
                                if (resizeBmp != null) {
                                    p_inner_group.put("width", resizeBmp.getWidth());
                                    p_inner_group.put("height", resizeBmp.getHeight());
                                    // The crop is stored under the MD5 of the source path, so
                                    // cropping the same source again overwrites the same file.
                                    String desPath = SdCardUtils.getImgPath(mContext, MD5.encode(originFilePath) + ".jpg");
                                    ImageUtil.saveBitmap(resizeBmp, desPath);
                                    if (!StringUtils.isEmpty(desPath) && new File(desPath).length() > 0) {
                                        ArticleDataModel dataModel = new ArticleDataModel(mContext);
                                        // getImageUrl turns the saved crop into a url for the
                                        // request. An empty url aborts the whole save with null
                                        // rather than sending a picture without an image.
                                        String url = dataModel.getImageUrl(desPath);
                                        if (StringUtils.isEmpty(url)) {
                                            return null;
                                        }
                                        p_inner_group.put("url", url);
                                    }
                                }
                            }
                        }

                        // position is the picture's destination rectangle inside the group, taken
                        // from desLeft, desTop, desWidth and desHeight.
                        JSONObject position = new JSONObject();
                        position.put("x", pic.desLeft);
                        position.put("y", pic.desTop);
                        position.put("w", pic.desWidth);
                        position.put("h", pic.desHeight);

                        p_inner_group.put("position", position);
                        p_pics.put(p_inner_group);
                        // A picture with a non-positive source width or height makes the method
                        // return null. This check runs after the entry has been built.
                        if (pic.srcWidth <= 0 || pic.srcHeight <= 0) {
                            return null;
                        }
                    }
                }
                p_group.put("images", p_pics);
                custom_groups.put(p_group);

            }
            params.put("custom_groups", custom_groups);
            // The whole params object goes out as one JSON string.
            res = mRequestBuilder.saveGroupStyleCustom(params.toString());
            // parseFlipIndex parses the same response again and gives -1 for whichever of minPage
            // or page_id is absent.
            if (parseJson(res).isSuccess) {
                return parseFlipIndex(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Local first: a numeric bookArticleId with a stored article is answered without a request, with
     * err_code 200 and isSuccess true. A pending tempContent replaces content and is written back
     * through onArticle. Otherwise the server copy is parsed. In both paths, an article that
     * belongs to the current user and has no author name gets the stored nickname and avatar.
     */
    public RequestStatus<Article> getArticle(String bookId, String userId, String type, String bookArticleId) {
        RequestStatus requestStatus = new RequestStatus<>();
        // Only an all-digit id is looked up locally; any other id goes straight to the server.
        if (!StringUtils.isEmpty(bookArticleId) && RegularUtils.isDigital(bookArticleId)) {
            ArticleDataModel dataModel = new ArticleDataModel(mContext);
            Article article = dataModel.getArticle(bookId, bookArticleId);
            if (article != null) {
                article.book_id = bookId;
                article.article_id = bookArticleId;
                if (!StringUtils.isEmpty(article.tempContent)) {
                    article.content = article.tempContent;
                    dataModel.onArticle(article);
                }
                // A missing stored user_id reads as "". That matches only an article whose user_id
                // is also empty, so usually no author fields are filled.
                String user_id = (String) SpUtils.get(mContext, "user_id", "");
                if (user_id.equals(article.user_id)) {
                    if (StringUtils.isEmpty(article.author_name)) {
                        article.author_name = (String) SpUtils.get(mContext, "NICKNAME", "");
                        article.author_avatar = (String) SpUtils.get(mContext, "avator", "");
                    }
                }
                requestStatus.t = article;
                requestStatus.err_code = 200;
                requestStatus.isSuccess = true;
                return requestStatus;
            }
        }
        // With no local copy, the server detail is fetched instead. On failure t stays null, and
        // the status from paraseJson is returned.
        String res = mRequestBuilder.getBookArticleDetail(bookId, userId, type, bookArticleId);
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                // article_id is set to the requested id, so the returned article carries the id
                // the caller asked for.
                Article article = Article.parseArticle(res);
                article.book_id = bookId;
                article.article_id = bookArticleId;
                String user_id = (String) SpUtils.get(mContext, "user_id", "");
                if (user_id.equals(article.user_id)) {
                    if (StringUtils.isEmpty(article.author_name)) {
                        article.author_name = (String) SpUtils.get(mContext, "NICKNAME", "");
                        article.author_avatar = (String) SpUtils.get(mContext, "avator", "");
                    }
                }
                requestStatus.t = article;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return requestStatus;
    }

    /**
     * Returns [next_start, articles], or null when the request fails. For scope "3" on the first
     * page (empty nextStart), locally stored articles come first, and a server article is added only
     * when its article_id is not already present. The request is sent before the local read.
     */
    public Object[] getArticles(String bookId, String scope, String count, String nextStart) {
        // The request goes out first; the local read below does not depend on its outcome.
        String res = mRequestBuilder.getBookArticleList(bookId, scope, count, nextStart);
        List<Article> articles = new ArrayList<>();
        // Local articles are merged only into the first page of scope "3". Later pages and every
        // other scope use the server list alone.
        if ("3".equals(scope) && StringUtils.isEmpty(nextStart)) {
            List<Article> localOthers = new ArticleDataModel(mContext).getOtherArticles(bookId);
            if (localOthers != null) {
                articles.addAll(localOthers);
            }
        }

        RequestStatus requestStatus = parseJson(res);
        // When the request fails, result stays null, so the local articles read above are not
        // returned either.
        Object[] result = null;
        if (requestStatus.isSuccess) {
            try {
                // result is allocated before parsing. A parse error therefore leaves a two-slot
                // array whose second slot is null.
                result = new Object[2];

                JSONObject json = new JSONObject(res);
                result[0] = json.optString("next_start");
                List<Article> serverData = Article.parseArticles(res);
                // Each server article_id is compared against every local one. For example, local
                // ids [7, 9] and server ids [9, 12] give [7, 9, 12], keeping the local 9 and
                // dropping the server copy.
                if (articles.size() > 0) {
                    List<Article> netSalveData = new ArrayList<>();
                    for (Article serverArticle : serverData) {
                        boolean isExist = false;
                        for (Article articlefromDb : articles) {
                            if (serverArticle.article_id.equals(articlefromDb.article_id)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            netSalveData.add(serverArticle);
                        }
                    }
                    articles.addAll(netSalveData);
                } else {
                    articles.addAll(serverData);
                }
                result[1] = articles;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Mirrors getArticle. An all-digit id with a stored local article is handled only by calling
     * onArticleText on it, and success is returned without a request. Otherwise the server delete
     * is sent, and onArticleText is called for the same ids only if it succeeds.
     */
    public RequestStatus deleteArticle(String bookId, String userId, String type, String bookArticleId) {
        RequestStatus requestStatus = new RequestStatus<>();
        if (!StringUtils.isEmpty(bookArticleId) && RegularUtils.isDigital(bookArticleId)) {
            ArticleDataModel dataModel = new ArticleDataModel(mContext);
            Article article = dataModel.getArticle(bookId, bookArticleId);
            if (article != null) {
                dataModel.onArticleText(bookId, bookArticleId);
                requestStatus.err_code = 200;
                requestStatus.isSuccess = true;
                return requestStatus;
            }
        }
        String res = mRequestBuilder.deleteBookArticle(bookId, userId, type, bookArticleId);
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            new ArticleDataModel(mContext).onArticleText(bookId, bookArticleId);
        }
        return requestStatus;
    }

    /**
     * Returns null on failure or a parse error. Unlike getArticle, there is no local lookup and no
     * filling of ids or author fields.
     */
    public Article getArticleOne(String book_id, String userId, String type, String bookArticleId) {
        String res = mRequestBuilder.getBookArticleOne(book_id, userId, type, bookArticleId);
        try {
            RequestStatus requestStatus = parseJson(res);
            if (requestStatus.isSuccess) {
                return Article.parseArticle(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns [title, content, date], or null on failure. The local article stored under bookId as
     * both book and article id holds an unsaved announcement. When its tempContent is non-empty,
     * its title and tempContent replace the server's, while the date stays the server's.
     */
    public String[] getBookAnnounce(String bookId) {
        String res = mRequestBuilder.getBookAnnounce(bookId);
        String[] result = null;
        if (parseJson(res).isSuccess) {
            try {
                JSONObject object = new JSONObject(res);
                // The array exists once parsing starts, so a later error can return it with some
                // slots still null.
                result = new String[3];
                result[0] = object.optString("title");
                result[1] = object.optString("content");
                result[2] = object.optString("date");
                ArticleDataModel dataModel = new ArticleDataModel(mContext);
                Article article = dataModel.getArticle(bookId, bookId);
                if (article != null && !StringUtils.isEmpty(article.tempContent)) {
                    result[0] = article.title;
                    result[1] = article.tempContent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * On success, onArticleText is called for the local copy stored under bookId, the same entry
     * getBookAnnounce reads.
     */
    public boolean updateBookAnnounce(String bookId, String title, String content, String expiredAt) {
        // The request goes out first; the local entry is touched only after the server accepts it.
        String res = mRequestBuilder.setBookAnnounce(bookId, title, content, expiredAt);
        if (parseJson(res).isSuccess) {
            new ArticleDataModel(mContext).onArticleText(bookId, bookId);
        }
        return parseJson(res).isSuccess;
    }

    /**
     * Removes the announcement on the server only; the local entry read by getBookAnnounce is not
     * touched here.
     */
    public boolean deleteBookAnnounce(String bookId) {
        String res = mRequestBuilder.deleteBookAnnounce(bookId);
        RequestStatus status = parseJson(res);
        return status.isSuccess;
    }

    /**
     * editMode is sent as given; only the success flag comes back.
     */
    public boolean setContentPermitEdit(String book_id, String editMode) {
        String res = mRequestBuilder.setContentPermitEdit(book_id, editMode);
        RequestStatus status = parseJson(res);
        return status.isSuccess;
    }

    /**
     * Returns [minPage, page_id] on success and null otherwise.
     */
    public long[] setContentLayoutPosition(String bookId, String contentIdOnCurPage, String layoutPosition) {
        String res = mRequestBuilder.setContentLayoutPosition(bookId, contentIdOnCurPage, layoutPosition);
        if (parseJson(res).isSuccess) {
            return parseFlipIndex(res);
        }
        return null;
    }

    public String[] createEmptyBook(String type, String defBookId, String title, String publiced, String filter) {
        return createEmptyBookWithFonts(type, defBookId, title, publiced, filter, "", "");
    }

    /**
     * Returns [book_id, edit_url, content_theme_type], or null when the request fails. Empty
     * binding and sizeId are passed by createEmptyBook.
     */
    public String[] createEmptyBookWithFonts(String type, String defBookId, String title, String publiced, String filter, String binding, String sizeId) {
        // A success with a missing key leaves "" in that slot, because optString defaults to the
        // empty string.
        String res = mRequestBuilder.createEmptyBook(type, defBookId, title, publiced, filter, binding, sizeId);
        String[] result = null;
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                result = new String[3];
                String id = json.optString("book_id");
                String url = json.optString("edit_url");
                String theme = json.optString("content_theme_type");
                result[0] = id;
                result[1] = url;
                result[2] = theme;
            } catch (Exception e) {
            }

        }
        return result;
    }

    /**
     * Returns the same layout as createEmptyBookWithFonts: [book_id, edit_url,
     * content_theme_type], or null on failure.
     */
    public String[] createNewBook(String bookId, int isAll, String[] idsByPage, int[] idsByGroup, int[] idsByChanel, int isAuto, int start, HashMap<String, String> contestParams) {
        String res = mRequestBuilder.createNewBook(bookId, isAll, idsByPage, idsByGroup, idsByChanel, isAuto, start, contestParams);
        String[] result = null;
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                result = new String[3];
                String id = json.optString("book_id");
                String url = json.optString("edit_url");
                String theme = json.optString("content_theme_type");
                result[0] = id;
                result[1] = url;
                result[2] = theme;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * The three arrays and remainArticle are passed as given; the result is the flip index, or
     * null on failure.
     */
    public long[] deleteContents(String bookId, JSONArray contentIds, JSONArray deleteForwardIds, JSONArray images, String remainArticle) {
        String res = mRequestBuilder.deleteContents(bookId, contentIds, deleteForwardIds, images, remainArticle);
        if (parseJson(res).isSuccess) {
            return parseFlipIndex(res);
        }
        return null;
    }

    /**
     * msg accompanies the visitor request and is sent unchanged.
     */
    public boolean addBookVisitor(String book_id, String msg) {
        String res = mRequestBuilder.addBookVisitor(book_id, msg);
        RequestStatus status = parseJson(res);
        return status.isSuccess;
    }

    /**
     * Returns the raw response without parsing it.
     */
    public String reportCardShareStat(String activity, String action, String type) {
        return mRequestBuilder.reportCardShareStat(activity, action, type);
    }

    /**
     * Does not check the status first. parseFlipIndex checks it itself, so a failed response still
     * gives null.
     */
    public long[] resizeImage(String bookId, String contentId, String groupId, String imageId, String oldUrl, String width, String height, String newUrl) {
        String res = mRequestBuilder.resizeImage(bookId, contentId, groupId, imageId, oldUrl, width, height, newUrl);
        return parseFlipIndex(res);
    }

    /**
     * draftIds is forwarded as a list; the result is only whether the server accepted the delete.
     */
    public boolean deleteDrafts(String bookId, List<String> draftIds) {
        String res = mRequestBuilder.deleteDrafts(bookId, draftIds);
        RequestStatus status = parseJson(res);
        return status.isSuccess;
    }

    public boolean emptyDraft(String bookId) {
        String res = mRequestBuilder.emptyDraft(bookId);
        RequestStatus status = parseJson(res);
        return status.isSuccess;
    }

    /**
     * Non-object entries are skipped, because parseDraftArticle returns null for them. A failure
     * gives an empty list.
     */
    public List<DraftArticle> getDraftArticles(String bookId, String count, String nextStart) {
        String res = mRequestBuilder.getDraftList(bookId, count, nextStart);
        List<DraftArticle> dataList = new ArrayList<>();
        RequestStatus status = parseJson(res);
        if (status.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("drafts");
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        DraftArticle draftArticle = parseDraftArticle(list.optJSONObject(i));
                        if (draftArticle != null) {
                            dataList.add(draftArticle);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return dataList;
    }

    /**
     * Turns a group_styles array into LocalStyle entries, each with its image positions. For every
     * position image it makes sure a local copy exists and reads its pixel size into bitmapWidth
     * and bitmapHeight. A failed download or decode leaves those sizes at their defaults, and the
     * entry is still added.
     */
    @NonNull
    private List<LocalStyle> parseLocalStyles(JSONArray array) {
        List<LocalStyle> localStyles = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                LocalStyle localStyle = new LocalStyle();
                localStyle.height = item.optInt("height");
                localStyle.style_id = item.optString("style_id");
                localStyle.width = item.optInt("width");
                localStyle.thumb_url = item.optString("thumb_url");

                // A style without image_pos keeps image_pos as LocalStyle initialises it.
                JSONArray image_poses = item.optJSONArray("image_pos");
                if (image_poses != null) {
                    List<LocalStyleImg> localStyleImgs = new ArrayList<>();
                    for (int j = 0; j < image_poses.length(); j++) {
                        JSONObject img_obj = image_poses.optJSONObject(j);
                        LocalStyleImg localStyleImg = new LocalStyleImg();
                        localStyleImg.left = img_obj.optInt("left");
                        localStyleImg.top = img_obj.optInt("top");
                        localStyleImg.width = img_obj.optInt("width");
                        localStyleImg.height = img_obj.optInt("height");
                        localStyleImg.url = img_obj.optString("url");
                        localStyleImg.image_id = img_obj.optString("image_id");
                        try {
                            // The cache file is named by the MD5 of the url plus .jpg, the same
                            // scheme saveCustomGroupStyle uses, so one downloaded file serves
                            // both.
                            String imgPath = SdCardUtils.getImgPath(mContext, MD5.encode(localStyleImg.url) + ".jpg");
                            File file = new File(imgPath);
                            if (!file.exists() || file.length() == 0) {
                                ViewData viewData = new ViewData(mContext);
                                viewData.download(localStyleImg.url, imgPath, true);
                            }
                            // The same File is checked again after the download attempt, since the
                            // download may not have produced a usable file.
                            if (file.exists() && file.length() > 0) {
                                Bitmap bitmap = ImageUtil.getImage(imgPath);
                                if (bitmap != null) {
                                    localStyleImg.bitmapWidth = bitmap.getWidth();
                                    localStyleImg.bitmapHeight = bitmap.getHeight();
                                    // Only the dimensions are needed, so the bitmap is recycled
                                    // straight away to release its pixels.
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        localStyleImgs.add(localStyleImg);
                    }
                    localStyle.image_pos = localStyleImgs;
                }
                localStyles.add(localStyle);

            }
        }
        return localStyles;
    }

    /**
     * Gson maps the whole response onto BookCustom, and setResponse keeps the raw string on it.
     * Returns null on failure or a mapping error.
     */
    public BookCustom getBookCustom(long book_id) {
        String res = mRequestBuilder.getBookAttrCustom(book_id);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                BookCustom bookCustom = new Gson().fromJson(res, BookCustom.class);
                if (bookCustom != null) {
                    bookCustom.setResponse(res);
                }
                return bookCustom;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Returns the flip index on success and null otherwise.
     */
    public long[] setAuthorAvatar(String book_id, String avatar) {

        String res = mRequestBuilder.setAuthorAvatar(book_id, avatar);
        if (parseJson(res).isSuccess) {
            return parseFlipIndex(res);
        }
        return null;
    }


    /**
     * t always holds the raw response, whatever the outcome, so callers can read fields that
     * paraseJson does not look at.
     */
    public RequestStatus canPrintBooks(String[] bookIds) {

        String res = mRequestBuilder.canPrintBooks(bookIds);
        RequestStatus status = new RequestStatus<Object>();
        status.paraseJson(res);
        status.t = res;
        return status;

    }

    /**
     * All arguments are forwarded as given; only the parsed status is returned.
     */
    public RequestStatus reviewBookArticle(String bookId, String title, String content, String className, String subClassName, String ifHome) {

        String res = mRequestBuilder.reviewBookArticle(bookId, title, content, className, subClassName, ifHome);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        return status;
    }

    /**
     * Builds one save request from an edit session. Pages of allResoucePages whose page_id is no
     * longer in allUpdatePages become op 2. Edited pages with an id become op 1. Each run of pages
     * without an id becomes one op 0 anchored on the last page with an id. Media is uploaded
     * before sending; a failed upload returns at once with err_msg set and uploadStaus 2. Example:
     * resource ids [10, 11, 12] and update pages [10 edited, A, B, 12] give op 2 for 11, op 1 for
     * 10, and op 0 at 10 holding A and B.
     */
    public RequestStatus uploadBookPage(String content, BookPage bookPage, boolean isSaveArtile, JSONArray tags) {
        JSONArray updated_page_list = new JSONArray();
        RequestStatus requestStatus = new RequestStatus<>();
        List<ContentPage> newPages = new ArrayList<>();
        String backgroundColor = null;
        JSONArray blocks = null;
        try {
            Set<String> unableUploadPages = new HashSet<>();
            for (int i = 0; i < bookPage.allResoucePages.size(); i++) {
                ContentPage resouce = bookPage.allResoucePages.get(i);
                //已修改与服务器相同的数据
                boolean isModifySave = false;
                for (int j = 0; j < bookPage.allUpdatePages.size(); j++) {
                    ContentPage page = bookPage.allUpdatePages.get(j);
                    // A resource page without an id can never match, so it is neither kept nor
                    // deleted.
                    if (!StringUtils.isEmpty(resouce.page_id)) {
                        if (resouce.page_id.equals(page.page_id)) {
                            isModifySave = true;
                            break;
                        }
                    }
                }
                // Only resource pages with an id get op 2, because op 2 names the page by its
                // numeric id.
                if (!isModifySave) {
                    if (!StringUtils.isEmpty(resouce.page_id)) {
                        unableUploadPages.add(resouce.page_id);

                        JSONObject data = new JSONObject();
                        data.put("op", 2);
                        data.put("page_id", Long.valueOf(resouce.page_id));
                        updated_page_list.put(data);
                    }
                }
            }
            String pageID = "0";
            String allElements = null;

            for (int i = 0; i < bookPage.allUpdatePages.size(); i++) {
                ContentPage page = bookPage.allUpdatePages.get(i);
                // backgroundColor is read only when content matches FileTypeChecker. The last
                // page's color wins, and it is sent only if it is non-empty.
                if (!StringUtils.isEmpty(content) && FileTypeChecker.matches(content)) {
                    backgroundColor = page.background_color;
                }
                // allElements comes from the first update page only; its blocks are the ones whose
                // temporary urls are rewritten below.
                if (i == 0) {
                    allElements = page.allElements;
                }
                if (!StringUtils.isEmpty(page.page_id) && unableUploadPages.contains(page.page_id)) {
                    continue;
                }
                if (StringUtils.isEmpty(page.page_id)) {
                    newPages.add(page);
                    //继续添加新的
                    if (i + 1 < bookPage.allUpdatePages.size()) {
                        // A page without an id joins the pending run while the next page is also
                        // new. The run is written out at its last page, whether the next page has
                        // an id or the list ends.
                        if (StringUtils.isEmpty(bookPage.allUpdatePages.get(i + 1).page_id)) {
                            continue;
                        }
                    }
                } else {
                    // pageID tracks the latest page with an id and anchors the next run of new
                    // pages; it stays "0" until one is seen.
                    pageID = page.page_id;
                    //修改
                    if (page.isEdited) {
                        JSONObject data = new JSONObject();
                        data.put("op", 1);
                        data.put("page_id", Long.valueOf(page.page_id));
                        data.put("unsharp", page.unsharp);
                        if (page.sizeInfo != null) {
                            Gson gson = new Gson();
                            String sizeinfo = gson.toJson(page.sizeInfo);
                            data.put("size_info", new JSONObject(sizeinfo));
                        }

                        // page_content and raw_content both go through MediaUploader2, and its
                        // returned content is what gets sent. Either upload failing aborts the
                        // save with nothing sent.
                        UploadResult uploadResult = new MediaUploader2(mContext).uploadContent(page.page_content);
                        if (!uploadResult.isSuc) {
                            requestStatus.err_msg = "图片或音视频上传失败";
                            bookPage.uploadStaus = 2;
                            return requestStatus;
                        }
                        String page_content = uploadResult.content;
                        String raw_html = page.raw_content;
                        UploadResult rawResult = new MediaUploader2(mContext).uploadContent(raw_html);
                        if (!rawResult.isSuc) {
                            requestStatus.err_msg = "图片或音视频上传失败";
                            bookPage.uploadStaus = 2;
                            return requestStatus;
                        }
                        raw_html = rawResult.content;
                        data.put("page_content", page_content);
                        data.put("template_id", page.template_id);
                        data.put("raw_html", raw_html);
                        updated_page_list.put(data);
                        continue;
                    }
                }
                // Reached by an unedited page with an id, or by the last page of a new run;
                // newPages is non-empty only in the second case.
                if (newPages.size() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("op", 0);
                    data.put("page_id", Long.valueOf(pageID));
                    // direction is always 1 here, and each new page also carries its sequence.
                    data.put("direction", 1);
                    JSONArray new_pages_params = new JSONArray();
                    for (ContentPage p : newPages) {
                        JSONObject inner_p = new JSONObject();

                        UploadResult uploadResult = new MediaUploader2(mContext).uploadContent(p.page_content);
                        if (!uploadResult.isSuc) {
                            requestStatus.err_msg = "图片或音视频上传失败";
                            bookPage.uploadStaus = 2;
                            return requestStatus;
                        }
                        String page_content = uploadResult.content;
                        String raw_html = p.raw_content;
                        UploadResult rawResult = new MediaUploader2(mContext).uploadContent(raw_html);
                        if (!rawResult.isSuc) {
                            requestStatus.err_msg = "图片或音视频上传失败";
                            bookPage.uploadStaus = 2;
                            return requestStatus;
                        }
                        raw_html = rawResult.content;

                        if (p.sizeInfo != null) {
                            Gson gson = new Gson();
                            String sizeinfo = gson.toJson(p.sizeInfo);
                            inner_p.put("size_info", new JSONObject(sizeinfo));
                        }
                        inner_p.put("unsharp", p.unsharp);
                        inner_p.put("sequence", p.sequence);
                        inner_p.put("page_content", page_content);
                        inner_p.put("template_id", p.template_id);
                        inner_p.put("raw_html", raw_html);
                        new_pages_params.put(inner_p);
                    }
                    data.put("new_pages", new_pages_params);
                    updated_page_list.put(data);
                    // Cleared so the next run of new pages starts empty.
                    newPages.clear();

                }
            }

            // replace temporary media urls in the page blocks by their uploaded urls
            if (!StringUtils.isEmpty(allElements)) {
                blocks = new JSONArray(allElements);
                for (int i = 0; i < blocks.length(); i++) {
                    JSONObject blockParams = blocks.optJSONObject(i).optJSONObject("params");
                    if (blockParams != null) {
                        String url = blockParams.optString("url");
                        // Only http urls that start with the temporary show-path prefix are
                        // rewritten; all other urls are sent as they are.
                        if (!StringUtils.isEmpty(url) && url.startsWith("http")
                                && url.startsWith(ShiqiUtils.getTempShowPathPrefix())) {
                            // The record's own remotePath is tried first. Failing that, an
                            // uploaded record with the same showPath, then one with the same
                            // localPath, lends its remotePath. If none has one, the save stops
                            // with err_msg set and no request.
                            MediaRecord mediaRecord = new ArticleDataModel(mContext).getMediaByTempShowPath(url);
                            if (mediaRecord != null && !StringUtils.isEmpty(mediaRecord.remotePath)) {
                                blockParams.put("url", mediaRecord.remotePath);
                            } else {
                                boolean replaced = false;
                                if (mediaRecord != null) {
                                    MediaRecord uploaded = new ArticleDataModel(mContext).getMediaByShowPath(mediaRecord.showPath);
                                    if (uploaded == null) {
                                        uploaded = new ArticleDataModel(mContext).getMediaByLocalPath(mediaRecord.localPath);
                                    }
                                    if (uploaded != null && !StringUtils.isEmpty(uploaded.remotePath)) {
                                        blockParams.put("url", uploaded.remotePath);
                                        replaced = true;
                                    }
                                }
                                if (!replaced) {
                                    requestStatus.err_msg = "图片上传失败";
                                    return requestStatus;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no operations at all, nothing is sent even if tags or blocks changed. The modify
        // flags are cleared so that loadBookPage fetches from the server next time.
        if (updated_page_list.length() == 0) {
            if (bookPage != null) {
                bookPage.setModifyOrAddContent(false);
                bookPage.setModifyStyle(false);
            }
            requestStatus.err_msg = "请修改后再保存";
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("book_id", bookPage.book_id);
            params.put("content_id", bookPage.content_id);
            params.put("title", bookPage.title);


            // A my_article_id remembered in preferences under "BOOK" plus the content id fills in
            // a missing one; for example, content id 55 reads the key BOOK55.
            String articleKey = "BOOK" + bookPage.content_id;
            String articleId = (String) SpUtils.get(Ioc.getIoc().getApplication(), articleKey, "");
            if (StringUtils.isEmpty(bookPage.my_article_id) && !StringUtils.isEmpty(articleId)) {
                bookPage.my_article_id = articleId;
            }
            params.put("my_article_id", bookPage.my_article_id);
            params.put("save_to_article", isSaveArtile ? 1 : 0);
            params.put("updated_page_list", updated_page_list);
            // background_color is added only under the same FileTypeChecker condition that
            // collected it, and only when non-empty.
            if (!StringUtils.isEmpty(content) && FileTypeChecker.matches(content) && !StringUtils.isEmpty(backgroundColor)) {
                params.put("background_color", backgroundColor);
            }
            if (tags != null) {
                params.put("article_tags", tags);

            }
            // blocks is sent only when allElements parsed into a non-empty array, with its
            // temporary urls already replaced.
            if (blocks != null && blocks.length() > 0) {
                params.put("blocks", blocks);
            }
            requestStatus = submitBookPage(params);
        }
        return requestStatus;
    }

    /**
     * Groups the block list by a key made by joining block_type and sub_block_type as text, each
     * defaulting to 0. For example, block_type 3 with sub_block_type 1 gives "31", and a block
     * with neither gives "00". Entries of a group keep array order, which replaceParams later
     * pairs by index with SelfEditParma entries.
     */
    @NonNull
    private Map<String, List<ReplaceParam>> parseReplaceParams(String allElements) {
        Map<String, List<ReplaceParam>> replaceParams = new HashMap<>();
        if (!StringUtils.isEmpty(allElements)) {
            try {
                JSONArray array = new JSONArray(allElements);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        ReplaceParam replaceParam = new ReplaceParam();
                        int block_type = item.optInt("block_type", 0);
                        int sub_block_type = item.optInt("sub_block_type", 0);
                        // The list for a key is created the first time that key appears.
                        if (!replaceParams.containsKey("" + block_type + sub_block_type)) {
                            replaceParams.put("" + block_type + sub_block_type, new ArrayList<ReplaceParam>());
                        }
                        // Missing keys or fields arrays leave those members null, and
                        // replaceParams skips such entries.
                        JSONArray keys = item.optJSONArray("keys");
                        if (keys != null) {
                            String[] keysArr = new String[keys.length()];
                            for (int j = 0; j < keys.length(); j++) {
                                keysArr[j] = keys.optString(j);
                            }
                            replaceParam.keys = keysArr;
                        }
                        JSONArray fields = item.optJSONArray("fields");
                        if (fields != null) {
                            String[] fieldsArr = new String[fields.length()];
                            for (int j = 0; j < fields.length(); j++) {
                                fieldsArr[j] = fields.optString(j);
                            }
                            replaceParam.fields = fieldsArr;
                        }
                        JSONArray default_datas = item.optJSONArray("default_text");
                        if (default_datas != null) {
                            String[] default_datasArr = new String[default_datas.length()];
                            for (int j = 0; j < default_datas.length(); j++) {
                                default_datasArr[j] = default_datas.optString(j);
                            }
                            replaceParam.default_texts = default_datasArr;
                        }

                        // use_default_text defaults to 0, which makes replaceParams take the value
                        // the user edited rather than default_texts.
                        replaceParam.use_default_text = item.optInt("use_default_text", 0);

                        replaceParam.block_type = block_type;
                        replaceParam.sub_block_type = sub_block_type;
                        replaceParams.get("" + block_type + sub_block_type).add(replaceParam);
                    }

                }
            } catch (JSONException e) {
                // Malformed input returns the groups parsed before the error.
                e.printStackTrace();
            }
        }
        return replaceParams;
    }

    /**
     * The params map goes to saveBookPage unchanged; only the status is parsed.
     */
    public RequestStatus submitBookPage(Map<String, Object> params) {
        String res = mRequestBuilder.saveBookPage(params);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        return status;
    }

    /**
     * Stores an edit session locally. It marks the BookPage uploadStaus -1 and saves or updates it
     * by book and content id. It then stores resourcePage as an isResource 1 row, keyed by page_id
     * or, without one, by sequence, and stores the medias and rights rows. Each write is
     * asynchronous, and its result is ignored.
     */
    public void saveBookPage(BookPage bookPage, ContentPage resourcePage) {
        if (bookPage != null && resourcePage != null) {
            bookPage.uploadStaus = -1;

            bookPage.saveOrUpdateAsync("book_id = ? and content_id = ?", bookPage.book_id, bookPage.content_id).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                }
            });

            // A stored row with the same book and content id lends its id to bookPage, so later
            // saves of this object target that row.
            List<BookPage> duppage = DataSupport.where("book_id= ? and content_id= ?"
                    , bookPage.book_id, bookPage.content_id).find(BookPage.class);
            if (duppage != null && duppage.size() > 0) {
                BookPage dbpage = duppage.get(0);
                if (dbpage != null) {
                    bookPage.setId(dbpage.getId());
                }
            }
            // With a page_id, and only while resourcePage is not yet saved, the matching entry of
            // allResoucePages is written as an isResource 0 row first. clearSavedState is called
            // on it before that write.
            if (!StringUtils.isEmpty(resourcePage.page_id)) {
                if (!resourcePage.isSaved()) {
                    if (bookPage.allResoucePages != null) {
                        for (ContentPage update : bookPage.allResoucePages) {
                            if (resourcePage.page_id.equals(update.page_id)) {
                                update.clearSavedState();
                                update.saveOrUpdateAsync("isResource = 0 and content_id = ? and page_id = ?",
                                        bookPage.getContent_id(), resourcePage.getPage_id()).listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
                resourcePage.saveOrUpdateAsync("isResource = 1 and content_id = ? and page_id = ?",
                        bookPage.getContent_id(), resourcePage.getPage_id()).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                    }
                });


            } else if (resourcePage.sequence > 0) {
                resourcePage.saveOrUpdateAsync("isResource = 1 and content_id = ? and sequence = ?",
                        bookPage.getContent_id(), String.valueOf(resourcePage.getSequence())).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {

                    }
                });
            }

            // medias and rights are told apart by isNoExitCount 1 and 0, the same split that
            // loadBookPage reads back.
            if (bookPage.medias != null) {
                bookPage.medias.saveOrUpdateAsync("content_id = ? and isNoExitCount = 1", bookPage.getContent_id()).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {

                    }
                });
            }
            if (bookPage.rights != null) {
                bookPage.rights.saveOrUpdateAsync("content_id = ? and isNoExitCount = 0", bookPage.getContent_id()).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                    }
                });
            }

        }

    }

    public void deleteBookPage(String book_id, String content_id) {
        // Removes the cached edit state of one content. HuiYuanLevel and ContentPage rows are
        // matched by content_id alone, then the BookPage row by both ids. Nothing is deleted
        // unless a BookPage row exists, and all deletes finish before the method returns.
        if (book_id != null && content_id != null) {

            //先删除之前的
            List<BookPage> bookPages = DataSupport.where("book_id= ? and content_id= ?", book_id, content_id).find(BookPage.class);
            if (bookPages != null && bookPages.size() > 0) {
                BookPage page = bookPages.get(0);
                if (page != null) {
                    DataSupport.deleteAll(HuiYuanLevel.class, "content_id = ?", page.getContent_id());
                    DataSupport.deleteAll(ContentPage.class, "content_id = ?", page.getContent_id());
                    DataSupport.deleteAll(BookPage.class, "book_id = ? and content_id = ?", book_id, content_id);
                }

            }
        }
    }


    /**
     * Returns the local copy when a stored BookPage is flagged as changed in content or style.
     * Otherwise it fetches through getPageDetail and replaces the local rows with the fresh copy. In the
     * local path, allResoucePages come from isResource 0 rows and allUpdatePages from isResource 1
     * rows, and medias and rights take the first row of each isNoExitCount value.
     */
    public RequestStatus loadBookPage(String book_id, String content_id) {
        RequestStatus requestStatus = new RequestStatus<>();
        List<BookPage> bookPages = DataSupport.where(" book_id= ? and content_id = ? ", book_id, content_id).find(BookPage.class);
        // Only the first matching row counts. A stored page with neither flag set is treated as
        // stale and fetched again.
        if (bookPages != null && bookPages.size() > 0 && (bookPages.get(0).isModifyOrAddContent() || bookPages.get(0).isModifyStyle())) {
            BookPage page = bookPages.get(0);
            page.allResoucePages = DataSupport.where("content_id = ? and isResource = 0", "" + page.getContent_id()).find(ContentPage.class);
            page.allUpdatePages = DataSupport.where("content_id = ? and isResource = 1", "" + page.getContent_id()).find(ContentPage.class);
            // sizeInfo is not stored: each page read back takes it again from its pageJson
            for (ContentPage contentPage : page.allUpdatePages) {
                if (contentPage.sizeInfo == null && !StringUtils.isEmpty(contentPage.pageJson)) {
                    try {
                        contentPage.sizeInfo = parseSizeInfo(new JSONObject(contentPage.pageJson).optJSONObject("size_info"));
                    } catch (JSONException e) {
                    }
                }
            }
            List<HuiYuanLevel> medias = DataSupport.where("content_id = ? and isNoExitCount = 1", "" + page.getContent_id()).find(HuiYuanLevel.class);
            if (medias != null && medias.size() > 0) {
                page.medias = medias.get(0);
            }
            List<HuiYuanLevel> rightsArr = DataSupport.where("content_id = ? and isNoExitCount = 0", "" + page.getContent_id()).find(HuiYuanLevel.class);
            if (rightsArr != null && rightsArr.size() > 0) {
                page.rights = rightsArr.get(0);
            }

            // isSuccess is set by hand on the cache path; err_code is left unset.
            requestStatus.isSuccess = true;
            requestStatus.t = page;
            Log.e("requestUrl:", "没调用接口。。。。");
        } else {
            requestStatus = getPageDetail(book_id, content_id);
            Log.d("requestUrl:", "调用接口。。。。");
            // t is a BookPage only when getPageDetail succeeded. A failed status is returned as is and the
            // cache is untouched.
            if (requestStatus != null && requestStatus.t != null && requestStatus.t instanceof BookPage) {
                BookPage page = (BookPage) requestStatus.t;
                if (page != null) {
                    final List<ContentPage> strings = page.allResoucePages;
                    // The cache is replaced only when the server returned at least one page.
                    // Otherwise the old rows stay, and the fresh page is returned without being
                    // cached.
                    if (strings != null && strings.size() > 0) {
                        // copyContentPages makes the editable set. The originals are stored as
                        // parsed, and the copies are stored with isResource 1, giving the two sets
                        // that the cache path reads back.
                        List<ContentPage> updatePages = ShiqiUtils.copyContentPages(strings);
                        // The old rows are deleted synchronously before any of the async saves
                        // begin.
                        deleteBookPage(book_id, content_id);
                        DataSupport.saveAllAsync(strings).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                            }
                        });

                        if (updatePages != null) {
                            for (int i = 0; i < updatePages.size(); i++) {
                                ContentPage contentPage = updatePages.get(i);
                                contentPage.isResource = 1;
                                contentPage.saveAsync().listen(new SaveCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                    }
                                });
                            }
                        }
                        page.allResoucePages = strings;
                        page.allUpdatePages = updatePages;
                        page.saveAsync().listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                            }
                        });
                        if (page.medias != null) {
                            page.medias.isNoExitCount = 1;
                            page.medias.content_id = page.content_id;
                            page.medias.saveAsync().listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                }
                            });
                        }

                        if (page.rights != null) {
                            page.rights.content_id = page.content_id;
                            page.rights.isNoExitCount = 0;
                            page.rights.saveAsync().listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                }
                            });
                        }

                    }
                }
            }
        }
        return requestStatus;
    }


    /**
     * Returns [invite_url, invite_msg], or null on failure. A parse error is swallowed and leaves
     * both slots null.
     */
    public String[] updateInviteUrl(String bookId, String expiredAt) {
        String resultStr = mRequestBuilder.updateInviteUrl(bookId, expiredAt);
        String[] result = null;
        if (parseJson(resultStr).isSuccess) {
            result = new String[2];
            try {
                JSONObject json = new JSONObject(resultStr);
                result[0] = json.optString("invite_url");
                result[1] = json.optString("invite_msg");
            } catch (Exception e) {
            }


        }
        return result;
    }


    /**
     * page_type is parsed as the JSON array of cover blocks. In each block's params.url, a
     * temporary show path becomes its media record's uploadPath when there is one. Any url not
     * starting with http is then uploaded through getImageUrl, and an empty result stops with
     * err_msg set and no request. An empty page_type returns a default status without a request.
     */
    public RequestStatus saveCoverBlocks(String page_type, String bookId, int coverId, String background_color, int mode, int fetch_mode) {
        RequestStatus requestStatus = new RequestStatus<>();
        if (!StringUtils.isEmpty(page_type)) {
            try {
                JSONObject params = new JSONObject();
                JSONArray cover_blocks = new JSONArray(page_type);
                params.put("book_id", bookId);
                params.put("cover_id", coverId);
                params.put("background_color", background_color);
                // mode is sent under the key tryout, next to the cover and background.
                params.put("tryout", mode);
                for (int i = 0; i < cover_blocks.length(); i++) {
                    JSONObject repalceDataObj = cover_blocks.optJSONObject(i).optJSONObject("params");
                    if (repalceDataObj != null) {
                        String imgPath = repalceDataObj.optString("url");
                        if (!StringUtils.isEmpty(imgPath)) {
                            if(ShiqiUtils.isTempShowPath(imgPath)){
                                ArticleDataModel dataModel = new ArticleDataModel(mContext);
                                MediaRecord mediaRecord =  dataModel.getMediaByTempShowPath(imgPath);
                                if(mediaRecord !=null && !StringUtils.isEmpty(mediaRecord.uploadPath)) {
                                    imgPath = mediaRecord.uploadPath;
                                }
                            }
                            if (!imgPath.startsWith("http")) {
                                ArticleDataModel dataModel = new ArticleDataModel(mContext);
                                String imgUrl = dataModel.getImageUrl(imgPath);
                                if (StringUtils.isEmpty(imgUrl)) {
                                    requestStatus.err_msg = "图片上传失败";
                                    return requestStatus;
                                }
                                repalceDataObj.put("url", imgUrl);
                            }
                        }
                    }
                }

                params.put("cover_blocks", cover_blocks);
                // This request goes through ApiClient rather than mRequestBuilder, with fetch_mode
                // passed outside the JSON body.
                ApiClient shiqiApi = ApiClient.getInstance(mContext);
                String resultStr = shiqiApi.saveBackOrCoverCover(params.toString(), fetch_mode);
                requestStatus.paraseJson(resultStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return requestStatus;
    }



    public boolean closeBookInvite(String bookId) {
        String res = mRequestBuilder.closeBookInvite(bookId);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Gson maps the books array straight onto BuyBookItem. Returns null on failure or on any parse
     * error.
     */
    @Override
    public List<BuyBookItem> getBuyBookItems(String... bookIds) {
        String res = mRequestBuilder.getBookAttrs(bookIds);
        try {
            RequestStatus requestStatus = new RequestStatus<>();
            if (requestStatus.isSuccess(res)) {
                JSONObject object = new JSONObject(res);
                String booksJson = object.optString("books");
                Type listType = new TypeToken<List<BuyBookItem>>() {
                }.getType();
                return new Gson().fromJson(booksJson, listType);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * One request serves both lists. The response carries either authors or visitors, and
     * whichever key is present is read, authors first. Returns [next_start, List of AuthorBean],
     * or null when the request fails.
     */
    public Object[] getAuthorList(String bookId, String nextStart, int count, int type) {
        List<AuthorBean> array = new ArrayList<>();
        String res = mRequestBuilder.getVisitorOrAuthorList(bookId, nextStart, count, type);
        Object[] objs = null;
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = null;
                if (json.has("authors")) {
                    list = json.optJSONArray("authors");
                } else if (json.has("visitors")) {
                    list = json.optJSONArray("visitors");
                }
                // objs is created before the list is read, so a parse error still returns
                // next_start with the authors read so far.
                objs = new Object[2];

                objs[0] = json.optString("next_start");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        AuthorBean bean = new AuthorBean();
                        bean.audit_state = item.optString("audit_state");
                        bean.avatar = item.optString("avatar");
                        bean.name = item.optString("name");
                        bean.role = item.optString("role");
                        bean.msg = item.optString("msg");
                        bean.user_id = item.optString("user_id");
                        array.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            objs[1] = array;
        }
        return objs;
    }

    /**
     * As a side effect, a non-empty platform is written into the static
     * BookTwoEditActivity.editMode, which is shared by everything that reads it. Returns an empty
     * list on failure.
     */
    public List<BookEditMenu> getEditMenus(String book_id) {
        List<BookEditMenu> menus = new ArrayList<>();
        String res = mRequestBuilder.queryBookState(book_id);
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                String platform = json.optString("platform");
                if (!TextUtils.isEmpty(platform)) {
                    BookTwoEditActivity.editMode = platform;
                }
                JSONArray bookStates = json.optJSONArray("book_states");
                if (bookStates != null) {
                    for (int i = 0; i < bookStates.length(); i++) {
                        BookEditMenu menu = new BookEditMenu();
                        JSONObject item = bookStates.optJSONObject(i);
                        item.optString("display");
                        menu.display = item.optString("display");
                        menu.type = item.optString("type");
                        menu.text = item.optString("desc");
                        menu.key = item.optString("module");
                        // state is true only for the exact string "1".
                        menu.state = "1".equals(item.optString("state"));
                        // increment_import gets its own icon pair, but a checkbox type checked
                        // next replaces both icons.
                        if (menu.key.equals("increment_import")) {
                            menu.selectIcon = R.mipmap.book_more_increate;
                            menu.unselectIcon = R.mipmap.book_more_increate;
                        }

                        if ("checkbox".equals(menu.type)) {
                            menu.selectIcon = R.mipmap.book_check_on;
                            menu.unselectIcon = R.mipmap.book_check_off;
                        }
                        // Every menu built here gets layoutType 2.
                        menu.layoutType = 2;
                        menus.add(menu);
                    }
                }

            } catch (Exception e) {
            }
        }
        return menus;
    }

    /**
     * Maps each background color to the font colors that go with it. LinkedHashMap keeps response
     * order, and a repeated bg_color replaces the earlier list. Entries without block_color_list
     * are left out.
     */
    public LinkedHashMap<String, List<CoverFontColorFollowBackground>> getCoverFontColors(long bookId) {
        String res = mRequestBuilder.getCusCoverBgColors(bookId);
        RequestStatus requestStatus = new RequestStatus<>();
        LinkedHashMap<String, List<CoverFontColorFollowBackground>> colors = new LinkedHashMap<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONArray list = new JSONObject(res).optJSONArray("font_color_list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            String bgColor = item.optString("bg_color");
                            JSONArray blockColors = item.optJSONArray("block_color_list");
                            if (blockColors != null) {
                                List<CoverFontColorFollowBackground> backgrounds = new ArrayList<>();
                                for (int j = 0; j < blockColors.length(); j++) {
                                    CoverFontColorFollowBackground background = new Gson()
                                            .fromJson(blockColors.optString(j), CoverFontColorFollowBackground.class);
                                    if (background != null) {
                                        backgrounds.add(background);
                                    }
                                }
                                colors.put(bgColor, backgrounds);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return colors;
    }

    /**
     * Has no status check; whatever ebooks holds is handed to Gson. An absent key gives "", for
     * which Gson returns null, and an unparsable response also gives null.
     */
    public List<BookDownload> getEbooks(String orderId, String bookId) {
        String res = mRequestBuilder.getEbookList(orderId, bookId);
        try {
            JSONObject json = new JSONObject(res);
            String ebooksJson = json.optString("ebooks");
            Type listType = new TypeToken<List<BookDownload>>() {
            }.getType();
            return new Gson().fromJson(ebooksJson, listType);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Fills url and size on the given download only when both are present. url is read with
     * getString and size with getLong, and both are assigned only after both reads succeed, so a
     * partial response leaves the download unchanged.
     */
    public void fillDownloadUrl(BookDownload download) {
        String res = mRequestBuilder.getEbookStatus(download.ebook_id);
        try {
            JSONObject json = new JSONObject(res);
            String url = json.getString("url");
            long size = json.getLong("size");
            download.url = url;
            download.size = size;
        } catch (Exception e) {
        }
    }

    @Override
    public RequestStatus sortBookPics(long book_id, String... pages) {
        // pages are sent in the given order; only the parsed status comes back.
        String res = mRequestBuilder.sortBookPics(book_id, pages);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        return status;
    }

    @Override
    public RequestStatus unlockContents(long book_id, long contentId) {
        // Releases the content lock taken by lockContents; t stays unset.
        String res = mRequestBuilder.unlockContents(book_id, contentId);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        return status;
    }

    /**
     * t becomes [time, current_locker] whenever the response parses, even when the lock is
     * refused, so a caller can show who holds it.
     */
    @Override
    public RequestStatus lockContents(long bookId, long contentId, long extend) {
        String res = mRequestBuilder.lockContents(bookId, contentId, extend);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        String[] lockInfo = new String[2];
        try {
            JSONObject json = new JSONObject(res);
            lockInfo[0] = json.optString("time");
            lockInfo[1] = json.optString("current_locker");
            status.t = lockInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Whatever the request outcome, isSuccess is forced to true and t holds the parsed pages, so a
     * failed request reads as an empty list. book_id is copied onto every page from the top level
     * of the response.
     */
    @Override
    public RequestStatus getContentPages(String bookId, String contentId, String[] pageIds) {
        LinkedList<ContentPage> pages = new LinkedList<>();
        String res = mRequestBuilder.getPages(bookId, contentId, pageIds);
        Logger.debug("bbbbbbbbbbbbbbbbbbb", "bookContentPage:" + res);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        if (status.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("pages");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        ContentPage page = new ContentPage();
                        page.page_content = item.optString("page_content");
                        page.page_id = item.optString("page_id");
                        if (item.has("page_type")) {
                            page.page_type = item.optInt("page_type");
                        }
                        JSONObject medias = item.optJSONObject("medias");
                        if (medias != null) {
                            page.images = medias.optInt("images");
                            page.videos = medias.optInt("videos");
                            page.audios = medias.optInt("audios");
                        }
                        JSONObject elements = item.optJSONObject("elements");
                        if (elements != null) {
                            page.page_header = elements.optString("header");
                        }
                        page.book_id = json.optString("book_id");
                        pages.add(page);
                    }
                }
            } catch (Exception e) {
            }
        }
        status.isSuccess = true;
        status.t = pages;
        return status;
    }

    /**
     * On success, t is a BookPage holding the background color, content_type (1 when absent), the
     * non-cover pages and the title. It also holds rights parsed from the whole response with
     * isNoExitCount 0 and, when present, medias with isNoExitCount 1. On failure t is null, which
     * loadBookPage checks before caching.
     */
    @Override
    public RequestStatus getPageDetail(String book_id, String content_id) {
        List<ContentPage> mBookPageList = new ArrayList<>();
        String res = mRequestBuilder.getPageDetail(book_id, content_id);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        BookPage bookPage = null;
        if (status.isSuccess) {
            bookPage = new BookPage();
            bookPage.book_id = book_id;
            bookPage.content_id = content_id;
            try {
                JSONObject object = new JSONObject(res);
                int content_type = object.optInt("content_type", 1);
                String pageColor = object.optString("background_color", "");
                bookPage.setBackground_color(pageColor);
                bookPage.content_type = content_type;
                mBookPageList = parsePages(res, content_id);
                JSONObject content_info = object.optJSONObject("content_info");
                if (content_info != null) {
                    bookPage.title = content_info.optString("title");
                }

                HuiYuanLevel rights = HuiYuanLevel.parseHuiyuan(res);
                rights.content_id = content_id;
                rights.isNoExitCount = 0;
                bookPage.rights = rights;
                if (object.has("medias")) {
                    HuiYuanLevel medias = new HuiYuanLevel();
                    HuiYuanLevel.parseHuiyuan(object.optJSONObject("medias").toString(), medias);
                    medias.content_id = content_id;
                    medias.isNoExitCount = 1;
                    bookPage.medias = medias;
                }
                // allResoucePages is assigned last, so a parse error earlier leaves it unset on a
                // BookPage that is still returned.
                bookPage.allResoucePages = mBookPageList;
            } catch (Exception e) {
            }

        }
        status.t = bookPage;
        return status;
    }

    /**
     * Used for the cover pages, which have no template, color or editable setting of their own; a
     * null object gives null.
     */
    private ContentPage parseContentPage(JSONObject object) {
        return buildContentPage(object, 0, "", 0, null);
    }

    /**
     * Builds one ContentPage from a page object plus the content-level defaults passed in. The raw
     * object is kept in pageJson, from which loadBookPage later reads size_info again. A page
     * without a content_id takes content_id_default.
     */
    private ContentPage buildContentPage(JSONObject json, int template_id, String bgColor, int background_editable, String content_id_default) {
        if (json == null) {
            return null;
        }
        ContentPage page = new ContentPage();

        page.pageJson = json.toString();

        page.template_id = template_id;
        page.background_color = bgColor;
        page.background_editable = background_editable;

        page.page_id = json.optString("page_id");
        String content_id = json.optString("content_id");
        page.content_id = StringUtils.isEmpty(content_id) ? content_id_default : content_id;
        page.book_id = json.optString("book_id");
        page.page_type = json.optInt("page_type");
        page.page = json.optInt("page");
        page.page_mtime = json.optLong("page_mtime", 0);
        page.unsharp = json.optInt("unsharp");
        page.sizeInfo = parseSizeInfo(json.optJSONObject("size_info"));

        page.page_content = json.optString("page_content");
        JSONObject medias = json.optJSONObject("medias");
        if (medias != null) {
            page.images = medias.optInt("images");
            page.videos = medias.optInt("videos");
            page.audios = medias.optInt("audios");
        }

        JSONObject elements = json.optJSONObject("elements");
        if (elements != null) {
            page.page_header = elements.optString("header");
        }
        return page;
    }

    /** A page's size_info; null when the page has none. */
    private static SizeInfo parseSizeInfo(JSONObject sizeObj) {
        // Every numeric field defaults to 0 and every string field to "" when its key is absent.
        if (sizeObj == null) {
            return null;
        }
        SizeInfo sizeInfo = new SizeInfo();
        sizeInfo.width = sizeObj.optInt("width");
        sizeInfo.height = sizeObj.optInt("height");
        sizeInfo.content_width = sizeObj.optInt("content_width");
        sizeInfo.content_height = sizeObj.optInt("content_height");
        sizeInfo.size_verified = sizeObj.optInt("size_verified");
        sizeInfo.size_id = sizeObj.optString("size_id");
        sizeInfo.size_desc = sizeObj.optString("size_desc");
        return sizeInfo;
    }

    /**
     * Relative image urls get Config.wwwUrl in front; for example "/a.jpg" becomes wwwUrl followed
     * by "/a.jpg". Empty urls are kept as they are, so img_urls has one entry per array item.
     */
    private DraftArticle parseDraftArticle(JSONObject item) {
        DraftArticle draftArticle = null;
        if (item != null) {
            draftArticle = new DraftArticle();
            draftArticle.abstractText = item.optString("abstract");
            draftArticle.date = item.optString("date");
            draftArticle.draft_id = item.optString("draft_id");

            draftArticle.title = item.optString("title");
            draftArticle.content = item.optString("content");
            draftArticle.update_check = item.optString("update_check");

            JSONArray arr = item.optJSONArray("img_urls");
            List<String> urls_ids = new ArrayList<>();
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    String url = arr.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http")) {
                            url = Config.wwwUrl + url;
                        }
                    }
                    urls_ids.add(url);
                }
            }
            draftArticle.img_urls = urls_ids;
        }
        return draftArticle;
    }

    /**
     * Front and back covers are left out here; getCoverPages adds them back from their own keys.
     * template_id defaults to -1, and the background color and editable flag apply to every page.
     */
    private List<ContentPage> parsePages(String res, String parentContentID) {
        RequestStatus requestStatus = new RequestStatus<>();
        List<ContentPage> pages = new ArrayList<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("pages");
                int template_id = json.optInt("template_id", -1);
                int editable = json.optInt("background_editable", 0);
                String bgcolor = json.optString("background_color", "");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        ContentPage page = buildContentPage(item, template_id, bgcolor, editable, parentContentID);
                        if (page != null && page.page_type != Constants.PageType.FRONT_COVER
                                && page.page_type != Constants.PageType.BACK_COVER) {
                            pages.add(page);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return pages;
    }


    /**
     * The covers are added only at the ends of the whole book: the front cover when start is 0 and
     * the back cover when end is Integer.MAX_VALUE. For example, start 0 with end 10 gives the
     * front cover followed by the pages, with no back cover.
     */
    public RequestStatus getCoverPages(String groupID, int start, int end, boolean isAll) {
        String res = mRequestBuilder.getBookPageList(groupID, start, end);
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        List<ContentPage> pageList = null;
        if (status.isSuccess) {

            pageList = parsePages(res, null);

            if (pageList == null) {
                pageList = new ArrayList<>();
            }

            JSONObject json;
            try {
                json = new JSONObject(res);
                JSONObject front_cover_page = json.optJSONObject("front_cover_page");
                JSONObject back_cover_page = json.optJSONObject("back_cover_page");
                ContentPage frontPage = parseContentPage(front_cover_page);
                ContentPage backPage = parseContentPage(back_cover_page);

                // Inserted at index 0 so the front cover comes before every content page.
                if (start == 0 && frontPage != null) {
                    pageList.add(0, frontPage);
                }

                if (end == Integer.MAX_VALUE && backPage != null) {
                    pageList.add(pageList.size(), backPage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            status.t = pageList;
        }
        return status;
    }

    /**
     * Returns an empty list on failure or a parse error.
     */
    public List<BookShelf> getBookShelves(String userId, String bookArticleId, int start, int amount) {
        String res = mRequestBuilder.getOrderBookList(userId, bookArticleId, start, amount);
        ArrayList<BookShelf> arrayList = new ArrayList<>();
        try {
            RequestStatus status = new RequestStatus<>();
            if (status.isSuccess(res)) {
                JSONObject json = new JSONObject(res);
                JSONArray array = json.optJSONArray("books");
                if (array != null) {
                    addBookShelves(arrayList, array, res);
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * On success, t is a FontSizeBean with cur_size_id and the size options in response order; on
     * failure t stays unset.
     */
    public RequestStatus getFontSizes(String book_id) {
        String res = mRequestBuilder.getFontSizeList(book_id);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                FontSizeBean fontSizeBean = new FontSizeBean();
                fontSizeBean.current_id = json.optString("cur_size_id");
                JSONArray list = json.optJSONArray("size_list");
                List<FontSizeBean.FontBnea> fontBneas = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        FontSizeBean.FontBnea fontBnea = new FontSizeBean.FontBnea();
                        JSONObject item = list.optJSONObject(i);
                        fontBnea.id = item.optString("id");
                        fontBnea.desc = item.optString("desc");
                        fontBnea.thumb = item.optString("thumb");
                        fontBneas.add(fontBnea);
                    }
                }
                fontSizeBean.size_list = fontBneas;
                requestStatus.t = fontSizeBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestStatus;
    }

    /**
     * Uses the same books parsing as getBookShelves, through addBookShelves, and returns an empty
     * list on failure.
     */
    @Override
    public List<BookShelf> getBookShelvesByAttrs(String... bookIds) {
        ArrayList<BookShelf> arrayList = new ArrayList<>();
        String res = mRequestBuilder.getBookAttrs(bookIds);
        try {
            RequestStatus status = new RequestStatus<>();
            if (status.isSuccess(res)) {
                JSONObject json = new JSONObject(res);
                JSONArray array = json.optJSONArray("books");
                if (array != null) {
                    addBookShelves(arrayList, array, res);
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Returns the flip index on success and null otherwise.
     */
    public long[] setBookTemplates(String bookId, List<Map<String, String>> articles) {
        String res = mRequestBuilder.setBookTemplates(bookId, articles);
        if (parseJson(res).isSuccess) {
            return parseFlipIndex(res);
        }
        return null;
    }

    /**
     * Maps content_id to its indent string. There is no status check, so an error response without
     * indents gives an empty map. A repeated content_id keeps its last value.
     */
    public Map<String, String> getIndents(String bookId, JSONArray pages) {
        Map<String, String> indents = new HashMap<>();
        String res = mRequestBuilder.getBookIndent(bookId, pages);
        try {
            JSONObject json = new JSONObject(res);
            JSONArray array = json.optJSONArray("indents");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        indents.put(item.optString("content_id"), item.optString("indent"));
                    }
                }
            }
        } catch (Exception e) {
        }
        return indents;
    }

    /**
     * scope and contentId are sent as given; the flip index comes back on success and null
     * otherwise.
     */
    public long[] setBookIndent(String bookId, String scope, String contentId, String indent) {
        String res = mRequestBuilder.setBookIndent(bookId, scope, contentId, indent);
        if (parseJson(res).isSuccess) {
            return parseFlipIndex(res);
        }
        return null;
    }

    /**
     * Follows the same rules as getCreateTime: book_id is read only when err_code is 0, and a
     * missing err_msg becomes "err_code:" plus the code. contentIds may be null, as importNewBook
     * passes.
     */
    public BookNewBean importBookDateRange(String bookId, String startTime, String endTime, String title, JSONArray contentIds) {
        String res = mRequestBuilder.importBookDateRange(bookId, startTime, endTime, title, contentIds);
        BookNewBean data = new BookNewBean();
        try {
            JSONObject json = new JSONObject(res);
            data.err_code = json.getInt("err_code");
            if (data.err_code == 0) {
                // book_id is read with getLong; when it is missing or not numeric, the bean keeps
                // err_code 0 with book_id unset.
                data.book_id = json.getLong("book_id");
            } else {
                if (json.has("err_msg")) {
                    data.err_msg = json.getString("err_msg");
                } else {
                    data.err_msg = "err_code:" + data.err_code;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Passes null contentIds, which leaves the range as the only selection sent.
     */
    public BookNewBean importNewBook(String bookId, String startTime, String endTime, String title) {
        return importBookDateRange(bookId, startTime, endTime, title, null);
    }

    /**
     * A page of the shelf list: typeIds is the type filter of Constants.TypeMapping ("" for every
     * type, else comma-separated type ids). Returns [next_start, shelves], or null on failure.
     */
    public Object[] getShelfBooks(String type, int count, String next_start, String scope, String typeIds) {
        int[] themes = null;
        if (!TextUtils.isEmpty(typeIds)) {
            String[] parts = typeIds.split(",");
            themes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                // parseInt throws NumberFormatException for a non-numeric part. For example, "1,
                // 4" gives [1, 4] after trimming, and a trailing comma is dropped by split.
                themes[i] = Integer.parseInt(parts[i].trim());
            }
        }
        return getBooksByTheme(type, count, next_start, scope, themes);
    }

    /**
     * Returns [next_start, shelves], or null on failure. When parsing fails after objs exists,
     * objs[1] still gets the shelves collected so far.
     */
    public Object[] getBooksByTheme(String type, int count, String nextStart, String scope, int[] theme) {
        ArrayList<BookShelf> arrayList = new ArrayList<>();
        String res = mRequestBuilder.getBookListByTheme(type, count, nextStart, scope, theme);
        Object[] objs = null;
        try {
            RequestStatus status = new RequestStatus<>();
            if (status.isSuccess(res)) {
                objs = new Object[2];
                JSONObject json = new JSONObject(res);
                objs[0] = json.optString("next_start");
                JSONArray array = json.optJSONArray("books");
                if (array != null) {
                    addBookShelves(arrayList, array, res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (objs != null) {
            objs[1] = arrayList;
        }
        return objs;
    }

    /**
     * Same result shape as getBooksByTheme: [next_start, shelves], or null when the status check
     * fails.
     */
    public Object[] searchPublicBooks(String keyword, int count, String nextStart) {
        ArrayList<BookShelf> arrayList = new ArrayList<>();
        String res = mRequestBuilder.searchPublicBooks(keyword, count, nextStart);
        Object[] objs = null;
        try {
            RequestStatus status = new RequestStatus<>();
            if (status.isSuccess(res)) {
                objs = new Object[2];
                JSONObject json = new JSONObject(res);
                objs[0] = json.optString("next_start");
                JSONArray array = json.optJSONArray("books");
                if (array != null) {
                    addBookShelves(arrayList, array, res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (objs != null) {
            objs[1] = arrayList;
        }
        return objs;
    }

    /**
     * Returns an empty list on failure or a parse error.
     */
    public List<BookShelf> getArticleBooks(String scope, String id, String bookId, String count, int isAll) {
        String res = mRequestBuilder.getArticleBookList(scope, id, bookId, count);
        ArrayList<BookShelf> arrayList = new ArrayList<>();
        try {
            RequestStatus status = new RequestStatus<>();
            if (status.isSuccess(res)) {
                JSONObject json = new JSONObject(res);
                JSONArray array = json.optJSONArray("books");
                if (array != null) {
                    addBookShelves(arrayList, array, res);
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Sends the same setBookCreateTime request as setBookCreateTime; only the parameter names
     * differ.
     */
    public boolean updateBookInfo(String bookId, String ctimeStart, String ctimeEnd) {
        String res = mRequestBuilder.setBookCreateTime(bookId, ctimeStart, ctimeEnd);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Returns the flip index, which is null when the response is not a success.
     */
    public long[] addBookPics(String bookId, int singlePage, String[] urls, int[] width, int[] height) {
        String res = mRequestBuilder.addBookPics(bookId, singlePage, urls, width, height);
        return parseFlipIndex(res);
    }

    /**
     * On success, t is a SaveArticleResult with the flip index and the first of content_ids, the
     * same layout saveArticle uses.
     */
    public RequestStatus addBookArticles(String bookId, String contentId, String direction, List<String> articleIds) {
        String res = mRequestBuilder.addBookArticles(bookId, contentId, direction, articleIds);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                SaveArticleResult result = new SaveArticleResult();
                result.flipIndex = parseFlipIndex(res);
                JSONArray array = json.optJSONArray("content_ids");
                if (array != null && array.length() > 0) {
                    result.content_id = array.optString(0);
                }
                requestStatus.t = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestStatus;
    }

    /**
     * Returns the flip index, or null on failure, because parseFlipIndex does its own status
     * check.
     */
    public long[] setContentGroupSize(String bookId, String contentId, String groupId, String imageId, String width, String height) {
        String res = mRequestBuilder.setContentGroupSize(bookId, contentId, groupId, imageId, width, height);
        return parseFlipIndex(res);
    }

    /**
     * Returns the flip index on success and null otherwise.
     */
    public long[] savePageHeader(String book_id, String content_id, String header, String scope, String type) {
        String res = mRequestBuilder.savePageHeader(book_id, content_id, header, scope, type);
        if (parseJson(res).isSuccess) {

            try {
                return parseFlipIndex(res);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    public RequestStatus syncArticleBooks(String articleId, List<Long> book_ids) {
        String res = mRequestBuilder.syncArticleBooks(articleId, book_ids);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        return requestStatus;
    }

    /**
     * parsePageCompates receives sizeId in its content_id parameter and stores it as size_id, with
     * img_count 0.
     */
    public RequestStatus getPageTemplates(String sizeId) {
        String res = mRequestBuilder.getPageTemplateList(sizeId);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        List<PageCompate> pageList = parsePageCompates(res, 0, sizeId);
        requestStatus.t = pageList;
        return requestStatus;
    }

    /**
     * The list is empty on failure, because parsePageCompates checks the status itself.
     */
    public RequestStatus getPicTemplates(boolean isNew, int pageType, int styleId, String sizeId, int imageCount, int crossYear) {
        List<PageCompate> mFilterList = new ArrayList<>();
        String res = mRequestBuilder.getPicTemplateList(pageType, styleId, sizeId, imageCount, crossYear);
        List<PageCompate> pageList = parsePageCompates(res, imageCount, sizeId);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        requestStatus.t = pageList;
        return requestStatus;
    }

    /**
     * Arguments are mapped by position: style to pageType, fetch_mode to styleId, filter to sizeId
     * and count to imageCount, with crossYear 0.
     */
    public RequestStatus getPicTemplatesByStyle(boolean isNew, int style, int fetch_mode, String filter, int count) {
        return getPicTemplates(isNew, style, fetch_mode, filter, count, 0);
    }

    /**
     * Passes style 0 and fetch_mode 0 and keeps filter and count.
     */
    public RequestStatus getPicTemplatesByCount(boolean isNew, String filter, int count) {
        return getPicTemplatesByStyle(isNew, 0, 0, filter, count);
    }

    /**
     * Each template is saved locally through saveThrows as it is parsed, then added to the list.
     * replaceParams comes from its block_list; a template without block_list gets an empty map.
     */
    private List<PageCompate> parsePageCompates(String res, int count, String content_id) {
        List<PageCompate> pageList = new ArrayList<>();
        RequestStatus status = new RequestStatus<>();
        status.paraseJson(res);
        if (status.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("templates");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            String template_id = item.optString("template_id");
                            String thumb = item.optString("thumb");
                            String html = item.optString("html");
                            JSONArray block_list = item.optJSONArray("block_list");
                            PageCompate compate = new PageCompate();
                            compate.sizeInfo = parseSizeInfo(item.optJSONObject("size_info"));
                            if (block_list != null) {
                                compate.block_list = block_list.toString();
                            }
                            compate.replaceParams = parseReplaceParams(compate.block_list);
                            compate.html = html;
                            compate.template_id = template_id;
                            compate.thumb = thumb;
                            compate.img_count = count;
                            compate.size_id = content_id;
                            compate.saveThrows();
                            pageList.add(compate);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return pageList;
    }

    /**
     * type is sent as given; only the success flag comes back.
     */
    public boolean updateEditState(String bookId, String type) {
        String res = mRequestBuilder.updateEditState(bookId, type);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Only the raw response is kept in PageStyle.response; no fields are read here.
     */
    public RequestStatus getPageStyle(String bookId, int pageType) {
        String res = mRequestBuilder.queryLayoutConfig(bookId, pageType);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            PageStyle pageStyle = new PageStyle();
            pageStyle.response = res;
            requestStatus.t = pageStyle;
        }
        return requestStatus;
    }

    /**
     * Clears the two badge types on the server; only success or failure comes back.
     */
    public boolean unsetBadge(String badgeType, String acBadgeType) {
        String res = mRequestBuilder.unsetBadge(badgeType, acBadgeType);
        RequestStatus status = parseJson(res);
        return status.isSuccess;
    }

    /**
     * On success, t holds the flip index and first content id, and onArticleText is called with
     * bookId and bookArticleId.
     */
    public RequestStatus<SaveArticleResult> saveArticle(String bookId, String type, String bookArticleId, String toBook, String toDraft, String toArticle, String contentId, String locateId, String direction, String title, String date, String content, String updateCheck, String forceUpdate, List<String> tags, String userId) {
        String res = mRequestBuilder.saveBookArticle(bookId, type, bookArticleId, toBook, toDraft, toArticle, contentId, locateId, direction, title, date, content, updateCheck, forceUpdate, tags, userId);
        RequestStatus<SaveArticleResult> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                SaveArticleResult result = new SaveArticleResult();
                result.flipIndex = parseFlipIndex(res);
                JSONArray cids = json.optJSONArray("content_ids");
                if (cids != null && cids.length() > 0) {
                    result.content_id = cids.optString(0);
                }
                requestStatus.t = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Checked again after the parse, so onArticleText still runs when the request succeeded
        // but the result parse failed.
        if (requestStatus.isSuccess) {
            new ArticleDataModel(mContext).onArticleText(bookId, bookArticleId);
        }
        return requestStatus;
    }

    /**
     * Sends the createPicBook request with bookId first and isAll second, and returns the unparsed
     * response.
     */
    public String createNewBookRaw(int isAll, String bookId, String[] idsByPage, int[] idsByGroup, int[] idsByChanel, HashMap<String, String> contestParams) {
        return mRequestBuilder.createPicBook(bookId, isAll, idsByPage, idsByGroup, idsByChanel, contestParams);
    }

    /**
     * On success, ts holds content_ids as Long values, with 0 for an entry optLong cannot read,
     * and t holds the flip index.
     */
    public RequestStatus saveBookPreface(String bookId, String templateId, @Nullable String contentId, @Nullable String title, @Nullable String content) {
        String res = mRequestBuilder.saveBookPreface(bookId, templateId, contentId, title, content);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("content_ids");
                if (list != null) {
                    List<Long> ids = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        Long id = list.optLong(i);
                        ids.add(id);
                    }
                    requestStatus.ts = ids;
                }

                requestStatus.t = parseFlipIndex(res);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return requestStatus;
    }

    /**
     * indexes is sent as the JSON array given; only the success flag comes back.
     */
    public boolean adjustCusCatalogs(String bookId, JSONArray indexes) {
        String res = mRequestBuilder.adjustCusCatalogs(bookId, indexes);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Always returns a two-slot array; both slots stay null on failure.
     */
    public String[] getCtimeRange(String bookId) {
        String[] range = new String[2];
        String res = mRequestBuilder.getBookCreateTime(bookId);
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                range[0] = json.optString("ctime_start");
                range[1] = json.optString("ctime_end");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return range;
    }

    /**
     * Returns an empty list on failure; the fields stay strings as sent.
     */
    public List<GroupBG> getBackgrounds() {
        List<GroupBG> bgs = new ArrayList<>();
        String res = mRequestBuilder.getBackgrounds();
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("bg_list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        GroupBG bg = new GroupBG();
                        bg.bg_id = item.optString("bg_id");
                        bg.style = item.optString("style");
                        bg.url = item.optString("url");
                        bgs.add(bg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bgs;
    }

    /**
     * styles is a colon-separated list sent as a JSON array; for example "3:5" sends ["3","5"].
     * Only the first group_styles entry of each item is read, and the positions of all items are
     * flattened into one list. Local download and size reading work as in parseLocalStyles.
     */
    public List<LocalStyleImg> getGroupStylesInBatch(String bookId, String contentId, String styles) {
        List<LocalStyleImg> localStyleImgs = new ArrayList<>();
        JSONArray array = new JSONArray();
        if (styles != null) {
            String[] style = styles.split(":");
            for (String s : style) {
                array.put(s);
            }
        }
        String res = mRequestBuilder.getGroupStylesInBatch(bookId, contentId, array);
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray list = json.optJSONArray("group_styles_list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        JSONArray groupStyles = item.optJSONArray("group_styles");
                        if (groupStyles != null && groupStyles.length() > 0) {
                            JSONObject groupStyle = groupStyles.optJSONObject(0);
                            JSONArray imagePositions = groupStyle.optJSONArray("image_pos");
                            for (int j = 0; j < imagePositions.length(); j++) {
                                JSONObject imagePos = imagePositions.optJSONObject(j);
                                LocalStyleImg styleImg = new LocalStyleImg();
                                styleImg.left = imagePos.optInt("left");
                                styleImg.top = imagePos.optInt("top");
                                styleImg.width = imagePos.optInt("width");
                                styleImg.height = imagePos.optInt("height");
                                styleImg.url = imagePos.optString("url");
                                styleImg.image_id = imagePos.optString("image_id");
                                try {
                                    String imgPath = SdCardUtils.getImgPath(mContext, MD5.encode(styleImg.url) + ".jpg");
                                    File file = new File(imgPath);
                                    if (!file.exists() || file.length() == 0) {
                                        ViewData viewData = new ViewData(mContext);
                                        viewData.download(styleImg.url, imgPath, true);
                                    }
                                    if (file.exists() && file.length() > 0) {
                                        Bitmap bitmap = ImageUtil.getImage(imgPath);
                                        if (bitmap != null) {
                                            styleImg.bitmapWidth = bitmap.getWidth();
                                            styleImg.bitmapHeight = bitmap.getHeight();
                                            if (!bitmap.isRecycled()) {
                                                bitmap.recycle();
                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                localStyleImgs.add(styleImg);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return localStyleImgs;
    }

    /**
     * Returns an empty list on failure, otherwise the styles built by parseLocalStyles.
     */
    public List<LocalStyle> getGroupStyles(String bookId, String contentId, String groupId) {
        List<LocalStyle> localStyles = new ArrayList<>();
        String res = mRequestBuilder.getBookImageGroupStyles(bookId, contentId, groupId);
        if (parseJson(res).isSuccess) {
            try {
                localStyles = parseLocalStyles(new JSONObject(res).optJSONArray("group_styles"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return localStyles;
    }

    /**
     * Returns the raw response; callers parse the status themselves.
     */
    public String getThirdpartyStatus(String orderId) {
        return mRequestBuilder.getThirdpartyStatus(orderId);
    }

    public String getThirdpartyProcessStatus(String comeProcessId) {
        return mRequestBuilder.getThirdpartyProcessStatus(comeProcessId);
    }

    /**
     * Returns the raw category list response without parsing it.
     */
    public String getTemplateCategoryList(int productId) {
        return mRequestBuilder.getTemplateCategoryList(productId);
    }

    /**
     * Creates a picture book of the product (category id) from the template category named
     * templateName and the chosen photos; returns the raw response.
     */
    public String createPicBook(int productId, String templateName, String[] photos, int[] widths, int[] heights, HashMap<String, String> params) {
        // The template name goes first, and productId is the category id.
        return mRequestBuilder.createPicBook(templateName, productId, photos, widths, heights, params);
    }

    /**
     * Creates a product (phone shell, frame, ...) of the category from the template with the given
     * id and the chosen photos, through the same request as createPicBook; returns the raw response.
     */
    public String createProduct(int productId, String templateId, String[] photos, int[] widths, int[] heights, HashMap<String, String> params) {
        // params is copied, so adding template_id does not change the caller's map; a null params
        // throws. Passing null as the template name makes the template id the selector.
        HashMap<String, String> all = new HashMap<>(params);
        all.put("template_id", templateId);
        return mRequestBuilder.createPicBook(null, productId, photos, widths, heights, all);
    }

    /**
     * Reports that an order-share page was opened; type is the page ("order_share_list",
     * "order_share_info").
     */
    public String postOrderShareStat(String type) {
        return mRequestBuilder.postOrderShareStat(type);
    }

    /**
     * Reports a button tap of the order flow ("go_order", "confirm_order").
     */
    public String postOrderKeepStat(String type) {
        return mRequestBuilder.postOrderKeepStat(type);
    }

    /**
     * Returns four slots: [author_id, err_msg, cs_account, raw response]. The first three are
     * filled only on success, and the raw response always fills the last.
     */
    public String[] incrementThirdpartyUpdate(String bookId) {
        String[] result = new String[4];
        String res = mRequestBuilder.incrementThirdpartyUpdate(bookId);
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                String author_id = json.optString("author_id");
                String err_msg = json.optString("err_msg");
                String cs_account = json.optString("cs_account");
                result[0] = author_id;
                result[1] = err_msg;
                result[2] = cs_account;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        result[3] = res;
        return result;
    }

    /**
     * Sends the completeThirdparty request, which is separate from the one finishThirdparty sends.
     */
    public boolean completeThirdparty(String id) {
        String res = mRequestBuilder.completeThirdparty(id);
        return parseJson(res).isSuccess;
    }

    /**
     * userIds is forwarded as a list; only success or failure comes back.
     */
    public boolean inviteSpaceUsers(String space_id, List<Long> userIds) {
        String res = mRequestBuilder.inviteSpaceUsers(space_id, userIds);
        return parseJson(res).isSuccess;
    }


    /**
     * Gson maps the whole response, then ActionHandler parses the banners and the product's
     * category node separately. If Gson gives null, the exception is printed and null is returned.
     * A later exception returns the bean as far as it was filled.
     */
    public CategoryInfoBean getCategoryInfo(int categoryId) {
        String res = mRequestBuilder.getCategoryInfo(categoryId);
        CategoryInfoBean categoryInfoBean = null;
        try {
            Gson gson = new Gson();
            categoryInfoBean = gson.fromJson(res, CategoryInfoBean.class);
            categoryInfoBean.setBanners(ActionHandler.parseBanners(res));
            if (categoryInfoBean.getProduct() != null) {
                categoryInfoBean.getProduct().setCategoryInfoNode(ActionHandler.parseCategoryInfo(res));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryInfoBean;
    }

    /**
     * Like getCategoryInfo over the same request, but maps onto ProductCategoryInfoBean and skips
     * the banners.
     */
    public ProductCategoryInfoBean getProductCategory(int categoryId) {
        String res = mRequestBuilder.getCategoryInfo(categoryId);
        ProductCategoryInfoBean categoryInfoBean = null;
        try {
            Gson gson = new Gson();
            categoryInfoBean = gson.fromJson(res, ProductCategoryInfoBean.class);
            if (categoryInfoBean.getProduct() != null) {
                categoryInfoBean.getProduct().setCategoryInfoNode(ActionHandler.parseCategoryInfo(res));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryInfoBean;
    }

    /**
     * Hands the raw response to ResultParser, which fills loadBean with ProduceCategoryV2New data;
     * nothing is returned.
     */
    public void loadBookCategories(LoadBean<Object> loadBean) {
        String resultStr = mRequestBuilder.getBookCategoryList();
        ResultParser.parse(resultStr, loadBean, ProduceCategoryV2New.class);
    }

    public void addBookShelves(List<BookShelf> arrayList, JSONArray array, String res) {
        // Adds one shelf per array item and stores the full response on each shelf as response.
        for (int i = 0; i < array.length(); i++) {
            BookShelf bookShelf = parseBookShelf(array.optJSONObject(i));
            if (bookShelf != null) {
                bookShelf.response = res;
            }
            arrayList.add(bookShelf);
        }
    }

    /**
     * Reads a single book object into a BookShelf. page_count and ebook_price are converted only
     * when RegularUtils.isDigital accepts them; otherwise they keep their defaults. Every other
     * scalar comes straight from an opt getter.
     */
    public BookShelf parseBookShelf(JSONObject item) {
        BookShelf bookShelf = new BookShelf();
        bookShelf.author = item.optString("author");
        bookShelf.book_id = item.optInt("book_id");
        bookShelf.title = item.optString("title");
        bookShelf.thumbnail = item.optString("thumbnail");
        bookShelf.cover = item.optString("cover");
        bookShelf.type = item.optString("type");
        bookShelf.sync_alert = item.optInt("sync_alert");
        bookShelf.save_to_article = item.optInt("save_to_article");
        bookShelf.remove_logo = item.optInt("remove_logo");
        bookShelf.book_url = item.optString("book_url");
        bookShelf.content_theme_type = item.optString("content_theme_type");
        bookShelf.need_convert = item.optString("need_convert");
        bookShelf.content_page_count = item.optInt("content_page_count");
        bookShelf.space_id = item.optLong("space_id");
        bookShelf.binding_id = item.optInt("binding_id");
        bookShelf.can_copy = item.optString("can_copy");
        bookShelf.size_id = item.optString("size_id");
        bookShelf.first_page_location = item.optInt("first_page_location");
        bookShelf.words = item.optInt("words");
        String page_count = item.optString("page_count");
        if (!TextUtils.isEmpty(page_count)) {
            if (RegularUtils.isDigital(page_count)) {
                bookShelf.page_count = Integer.valueOf(page_count);
            }
        }
        bookShelf.price = item.optString("price");
        String ebook_price = item.optString("ebook_price");
        if (!TextUtils.isEmpty(ebook_price)) {
            if (RegularUtils.isDigital(ebook_price)) {
                bookShelf.ebook_price = Float.valueOf(ebook_price);
            }
        }
        bookShelf.book_tips = item.optString("book_tips");
        bookShelf.ebook_tips = item.optString("ebook_tips");
        String ebook_download = item.optString("ebook_download");
        if (!TextUtils.isEmpty(ebook_download)) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other non-empty
            // value gives false.
            bookShelf.ebook_download = Boolean.valueOf(ebook_download);
        }
        bookShelf.edited = item.optString("edited");
        bookShelf.is_share = item.optString("is_share");
        bookShelf.updated_at = item.optString("updated_at");
        bookShelf.audit_state = item.optString("audit_state");
        bookShelf.edit_state = item.optString("edit_state");
        bookShelf.permit_edit = item.optString("permit_edit");
        bookShelf.audit_article_count = item.optString("audit_article_count");
        bookShelf.invite_url = item.optString("invite_url");
        bookShelf.invite_msg = item.optString("invite_msg");
        bookShelf.unread_count = item.optString("unread_count");
        bookShelf.role = item.optString("role");
        bookShelf.invite_state = item.optString("invite_state");
        bookShelf.platform = item.optString("platform");
        bookShelf.is_default = item.optString("is_default");
        bookShelf.author_count = item.optString("author_count");
        bookShelf.article_count = item.optString("article_count");
        bookShelf.create_time = item.optString("create_time");
        bookShelf.cur_user = item.optString("cur_user");
        bookShelf.bg_url = item.optString("bg_url");
        bookShelf.include_mode = item.optString("include_mode");
        bookShelf.publiced = item.optString("publiced");
        bookShelf.date = item.optString("date");
        bookShelf.bgm_url = item.optString("bgm_url");
        bookShelf.share_url = item.optString("share_url");
        bookShelf.is_refered = item.optString("is_refered");
        bookShelf.size_verified = item.optString("size_verified");
        bookShelf.created_at = item.optString("created_at");
        bookShelf.style_id = item.optInt("style_id");
        bookShelf.year = item.optInt("year");
        bookShelf.cross_year = item.optInt("cross_year");
        bookShelf.start_date = item.optString("start_date");
        bookShelf.end_date = item.optString("end_date");

        // size_info is copied twice: as a SizeInfo object and into the flat width, height,
        // content_width and content_height fields.
        JSONObject size = item.optJSONObject("size_info");
        if (size != null) {
            SizeInfo sizeInfo = parseSizeInfo(size);
            bookShelf.width = sizeInfo.width;
            bookShelf.height = sizeInfo.height;
            bookShelf.content_width = sizeInfo.content_width;
            bookShelf.content_height = sizeInfo.content_height;
            bookShelf.sizeInfo = sizeInfo;
        }

        // photo_frame holds an edit variant and a view variant, each with a url, a size and left
        // and top padding; a missing variant stays null.
        JSONObject photo = item.optJSONObject("photo_frame");
        if (photo != null) {
            PhotoFrame frame = new PhotoFrame();
            JSONObject edit = photo.optJSONObject("edit");
            if (edit != null) {
                PhotoFrame.EditBean editBean = new PhotoFrame.EditBean();
                editBean.url = edit.optString("url");
                editBean.width = edit.optInt("width");
                editBean.height = edit.optInt("height");
                editBean.padding_left = edit.optInt("padding_left");
                editBean.padding_top = edit.optInt("padding_top");
                frame.edit = editBean;
            }
            JSONObject view = photo.optJSONObject("view");
            if (view != null) {
                PhotoFrame.ViewBean viewBean = new PhotoFrame.ViewBean();
                viewBean.url = view.optString("url");
                viewBean.width = view.optInt("width");
                viewBean.height = view.optInt("height");
                viewBean.padding_left = view.optInt("padding_left");
                viewBean.padding_top = view.optInt("padding_top");
                frame.view = viewBean;
            }
            bookShelf.photo_frame = frame;
        }
        return bookShelf;
    }

    /**
     * Has no status check; Gson maps the response and gives null on a parse error.
     */
    public CouponAll getCoupons(int type, String time, int count) {
        String res = mRequestBuilder.getUserItems(type, time, count);
        CouponAll couponAll = null;
        try {
            Gson gson = new Gson();
            couponAll = gson.fromJson(res, CouponAll.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponAll;
    }

    /**
     * Returns the data value, which is 0 when absent, on success, and -1 on failure or a parse
     * error.
     */
    public int getItemLike(int viewerType, String viewerId, String cipher) {
        String res = mRequestBuilder.getItemLike(viewerType, viewerId, cipher);
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                int _like = json.optInt("data");
                return _like;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return -1;
    }

    /**
     * Same result rule as getItemLike: data on success, -1 otherwise.
     */
    public int getItemLikes(String itemId, String item_type) {
        String res = mRequestBuilder.getItemLikes(itemId, item_type);
        if (parseJson(res).isSuccess) {
            try {
                JSONObject json = new JSONObject(res);
                int _like = json.optInt("data");
                return _like;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return -1;
    }

    /**
     * status is sent as given; only the success flag comes back.
     */
    public boolean setItemLike(String itemId, String itemType, int status) {
        String res = mRequestBuilder.setItemLike(itemId, itemType, status);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    public boolean setItemLikeStatus(int viewerType, String viewerId, String cipher, int status) {
        String res = mRequestBuilder.setItemLikeStatus(viewerType, viewerId, cipher, status);
        RequestStatus requestStatus = parseJson(res);
        return requestStatus.isSuccess;
    }

    /**
     * Leaves the viewer's comment on the item (an article: item_id, item_type).
     */
    public boolean submitComment(String item_id, String item_type, String comment) {
        // The chained call sends the comment and reduces the parsed status to its isSuccess flag.
        return parseJson(mRequestBuilder.addShareComment(item_id, item_type, comment)).isSuccess;
    }

    /**
     * Returns the raw response; colors is forwarded as given.
     */
    public String getPicTemplateListByStyle(String filter, int module, Map<String, Integer> colors) {
        return mRequestBuilder.getPicTemplateListByStyle(filter, module, colors);
    }

    /**
     * deleteArticle is sent as given alongside the ids; only the parsed status comes back.
     */
    public RequestStatus batchDeleteBooks(List<String> bookIds, String deleteArticle) {
        String resultStr = mRequestBuilder.batchDeleteBooks(bookIds, deleteArticle);
        RequestStatus result = new RequestStatus<Object>();
        result.paraseJson(resultStr);
        return result;
    }

    /**
     * t is set to book_id whenever the response has a non-empty one, whatever the status.
     */
    public RequestStatus createBookFromTopic(String book_id, int allSelect, JSONArray article_ids) {
        String resultStr = mRequestBuilder.createBookFromTopic(book_id, allSelect, article_ids);
        RequestStatus result = new RequestStatus<>();
        result.paraseJson(resultStr);
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String id = jsonObject.optString("book_id");
            if (!TextUtils.isEmpty(id)) {
                result.t = id;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * includeMode is sent as given; only the parsed status comes back.
     */
    public RequestStatus setIncludeMode(String bookId, int includeMode) {
        String res = mRequestBuilder.setIncludeMode(bookId, includeMode);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        return requestStatus;
    }

    public boolean stickBookArticle(String bookId, String type, String userId, String bookArticleId, String stickied) {
        String resultStr = mRequestBuilder.stickBookArticle(bookId, type, userId, bookArticleId, stickied);
        return parseJson(resultStr).isSuccess;
    }

    /**
     * Same pattern as createBookFromTopic: t becomes any non-empty book_id, whatever the status.
     */
    public RequestStatus appendBookContents(String bookId, int allSelect, JSONArray materials) {
        String resultStr = mRequestBuilder.appendBookContents(bookId, allSelect, materials);
        RequestStatus result = new RequestStatus<>();
        result.paraseJson(resultStr);
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String id = jsonObject.optString("book_id");
            if (!TextUtils.isEmpty(id)) {
                result.t = id;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the flip index on success and null otherwise.
     */
    public long[] setGroupStyle(String book_id, String contentId, String groupId, String styleId) {
        String resultStr = mRequestBuilder.setGroupStyle(book_id, contentId, groupId, styleId);
        if (parseJson(resultStr).isSuccess) {
            return parseFlipIndex(resultStr);
        }
        return null;
    }

    /**
     * Runs the same page comparison as uploadBookPage but only totals the media to be uploaded.
     * For each edited page and each new page, computeUploadSize adds that page_content's size and
     * file paths into the result. raw_content is not counted here, and nothing is uploaded.
     */
    public UploadFileSize buildUploadSize(BookPage mBookPage) {
        JSONArray updated_page_list = new JSONArray();
        List<ContentPage> newPages = new ArrayList<>();
        UploadFileSize uploadFileSize = new UploadFileSize();
        try {
            Set<String> unableUploadPages = new HashSet<>();
            for (int i = 0; i < mBookPage.allResoucePages.size(); i++) {
                ContentPage resouce = mBookPage.allResoucePages.get(i);
                //已修改与服务器相同的数据
                boolean isModifySave = false;
                for (int j = 0; j < mBookPage.allUpdatePages.size(); j++) {
                    ContentPage page = mBookPage.allUpdatePages.get(j);
                    if (!StringUtils.isEmpty(resouce.page_id)) {
                        if (resouce.page_id.equals(page.page_id)) {
                            isModifySave = true;
                            break;
                        }
                    }
                }
                if (!isModifySave) {
                    if (!StringUtils.isEmpty(resouce.page_id)) {
                        unableUploadPages.add(resouce.page_id);

                        JSONObject data = new JSONObject();
                        data.put("op", 2);
                        data.put("page_id", Long.valueOf(resouce.page_id));
                        updated_page_list.put(data);
                    }
                }
            }

            String pageID = "0";

            // The grouping of new pages and the anchor pageID follow the same rules as in
            // uploadBookPage.
            for (int i = 0; i < mBookPage.allUpdatePages.size(); i++) {
                ContentPage page = mBookPage.allUpdatePages.get(i);

                if (!StringUtils.isEmpty(page.page_id) && unableUploadPages.contains(page.page_id)) {
                    continue;
                }
                if (StringUtils.isEmpty(page.page_id)) {
                    newPages.add(page);
                    //继续添加新的
                    if (i + 1 < mBookPage.allUpdatePages.size()) {
                        if (StringUtils.isEmpty(mBookPage.allUpdatePages.get(i + 1).page_id)) {
                            continue;
                        }
                    }
                } else {
                    pageID = page.page_id;
                    //修改
                    if (page.isEdited) {
                        JSONObject data = new JSONObject();
                        data.put("op", 1);
                        data.put("page_id", Long.valueOf(page.page_id));
                        data.put("unsharp", page.unsharp);
                        if (page.sizeInfo != null) {
                            Gson gson = new Gson();
                            String sizeinfo = gson.toJson(page.sizeInfo);
                            data.put("size_info", new JSONObject(sizeinfo));
                        }
                        String page_content = page.page_content;
                        UploadFileSize uploadResult = new MediaUploader2(mContext).computeUploadSize(page_content);
                        uploadFileSize.fileSize += uploadResult.fileSize;
                        uploadFileSize.filePaths.addAll(uploadResult.filePaths);
                        data.put("page_content", page_content);
                        data.put("template_id", page.template_id);
                        updated_page_list.put(data);
                        continue;
                    }
                }
                if (newPages.size() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("op", 0);
                    data.put("page_id", Long.valueOf(pageID));
                    data.put("direction", 1);
                    JSONArray new_pages_params = new JSONArray();
                    for (ContentPage p : newPages) {
                        JSONObject inner_p = new JSONObject();

                        String page_content = p.page_content;
                        UploadFileSize uploadResult = new MediaUploader2(mContext).computeUploadSize(page_content);
                        uploadFileSize.fileSize += uploadResult.fileSize;
                        uploadFileSize.filePaths.addAll(uploadResult.filePaths);

                        if (p.sizeInfo != null) {
                            Gson gson = new Gson();
                            String sizeinfo = gson.toJson(p.sizeInfo);
                            inner_p.put("size_info", new JSONObject(sizeinfo));
                        }
                        inner_p.put("unsharp", p.unsharp);
                        inner_p.put("sequence", p.sequence);
                        inner_p.put("page_content", page_content);
                        inner_p.put("template_id", p.template_id);

                        new_pages_params.put(inner_p);
                    }
                    data.put("new_pages", new_pages_params);
                    updated_page_list.put(data);
                    newPages.clear();

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadFileSize;
    }

    /**
     * Fills the placeholder keys in allElements. replaceParams and selfEditParma share group keys,
     * built as block_type followed by sub_block_type (see parseReplaceParams). For the i-th
     * ReplaceParam of a group and its j-th key there are two cases. With use_default_text 1, the
     * key becomes default_texts[j], or "" when that is missing. Otherwise the value is fields[j]
     * from the "params" of the i-th SelfEditParma of the same group, or "" when that field is
     * absent. A key becomes "" when the group has no SelfEditParma at position i, and is left
     * unchanged when its currentParams is empty. The input comes back unchanged when there is
     * nothing to replace.
     */
    public String replaceParams(String allElements, Map<String, List<SelfEditParma>> selfEditParma, Map<String, List<ReplaceParam>> replaceParams) {
        // Returns the input unchanged when it is empty or there are no groups to apply.
        if (!StringUtils.isEmpty(allElements) && replaceParams != null && replaceParams.size() > 0) {
            Iterator<Map.Entry<String, List<ReplaceParam>>> iterator = replaceParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ReplaceParam>> entry = iterator.next();
                String key = entry.getKey();
                List<ReplaceParam> value = entry.getValue();
                List<SelfEditParma> selfEditParmas = null;
                if (selfEditParma != null && !StringUtils.isEmpty(key) && selfEditParma.containsKey(key)) {
                    selfEditParmas = selfEditParma.get(key);
                }
                if (value != null) {
                    for (int i = 0; i < value.size(); i++) {
                        ReplaceParam replaceParam = value.get(i);
                        if (replaceParam != null) {
                            String[] keys = replaceParam.keys;
                            String[] fields = replaceParam.fields;
                            int use_default_text = replaceParam.use_default_text;
                            String[] default_texts = replaceParam.default_texts;
                            // Entries without keys or fields are skipped entirely, so their
                            // placeholders stay in the text.
                            if (keys != null && keys.length > 0 && fields != null && fields.length > 0) {

                                // Example: group "31" holds one ReplaceParam with keys ["{name}"],
                                // fields ["text"] and use_default_text 0. Its SelfEditParma has
                                // currentParams {"params":{"text":"Hi"}}. Then {name} is replaced
                                // by Hi.
                                for (int j = 0; j < keys.length; j++) {
                                    String replaceKey = keys[j];
                                    String default_text = default_texts != null && j < default_texts.length ? default_texts[j] : null;
                                    if (use_default_text == 1) {
                                        if (StringUtils.isEmpty(default_text)) {
                                            default_text = "";
                                        }
                                        allElements = HtmlUtils.replaceRegexLiteral(allElements, replaceKey, default_text);

                                    } else {
                                        // This runs before the lookup below. A group with no
                                        // SelfEditParma at index i empties the key here, and the
                                        // block that follows does nothing for it.
                                        if (selfEditParmas == null || i >= selfEditParmas.size()) {
                                            // none of the page's elements for it (a frame with no photo yet): emptied
                                            allElements = HtmlUtils.replaceRegexLiteral(allElements, replaceKey, "");
                                        }
                                        if (selfEditParmas != null && selfEditParmas.size() != 0) {
                                            if (i < selfEditParmas.size()) {
                                                SelfEditParma parma = selfEditParmas.get(i);
                                                try {
                                                    if (!StringUtils.isEmpty(parma.currentParams)) {
                                                        JSONObject object = new JSONObject(parma.currentParams);

                                                        JSONObject params = object.optJSONObject("params");
                                                        if (params != null && params.has(fields[j])) {
                                                            String newparams = params.optString(fields[j]);
                                                            if (newparams != null) {
                                                                allElements = HtmlUtils.replaceRegexLiteral(allElements, replaceKey, newparams);
                                                            } else {
                                                                allElements = HtmlUtils.replaceRegexLiteral(allElements, replaceKey, "");

                                                            }
                                                        } else {
                                                            allElements = HtmlUtils.replaceRegexLiteral(allElements, replaceKey, "");
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                    }
                                }


                            }
                        }


                    }
                }

            }
        }
        return allElements;
    }

    /**
     * The authors array holds plain strings, and each is added as is; an empty list comes back on
     * failure.
     */
    public List<String> getAuthorNames(String bookId) {
        List<String> names = new ArrayList<>();
        String res = mRequestBuilder.getBookPermitList(bookId);
        if (parseJson(res).isSuccess) {
            try {
                JSONArray list = new JSONObject(res).optJSONArray("authors");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        names.add(list.optString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    /**
     * ids and values are sent to getBootAttrAndPrice, and OneLinkParser builds the nodes from the
     * raw response.
     */
    public List<OneLinkMultiNode> getOneLinkNodes(String[] ids, Long[] values) {
        return OneLinkParser.parseBookList(mRequestBuilder.getBootAttrAndPrice(ids, values));
    }

    /**
     * name is sent as the author name for this book; only the success flag comes back.
     */
    public boolean changeAuthorMeta(String bookId, String name) {
        return parseJson(mRequestBuilder.changeAuthorMeta(bookId, name)).isSuccess;
    }

    /**
     * module and state are sent as given; only the success flag comes back.
     */
    public boolean changeBookState(String bookId, String module, boolean state) {
        return parseJson(mRequestBuilder.changeBookState(bookId, module, state)).isSuccess;
    }

    /**
     * ts holds each element of response as its JSON text, in response order. On failure ts stays
     * unset.
     */
    public RequestStatus getImageSizes(String[] urls) {
        String res = mRequestBuilder.getImageSizes(urls);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                JSONArray list = new JSONObject(res).optJSONArray("response");
                if (list != null) {
                    List<String> infos = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        infos.add(list.optJSONObject(i).toString());
                    }
                    requestStatus.ts = infos;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestStatus;
    }

    /**
     * Passes acRecurse 0 and no acBadgeTypes.
     */
    public String getUserBadges(int recurse, String... badgeType) {
        // Delegates to the four-argument overload with acRecurse 0 and null acBadgeTypes.
        return mRequestBuilder.getUserBadges(recurse, badgeType, 0, null);
    }

    public String getUserBadges(int recurse, String[] badgeType, int acRecurse, String[] acBadgeTypes) {
        return mRequestBuilder.getUserBadges(recurse, badgeType, acRecurse, acBadgeTypes);
    }

    /**
     * A new book of a page range of the book; an empty shelf (book_id 0) when the server refuses.
     */
    public BookShelf splitBook(String bookId, String startPage, String endPage, String title) {
        String res = mRequestBuilder.splitBook(bookId, startPage, endPage, title);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                // The shelf is parsed from the top-level response object itself, not from a books
                // array.
                return parseBookShelf(new JSONObject(res));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new BookShelf();
    }

    /**
     * On success, t is the new book_id as a string; on failure t stays unset.
     */
    public RequestStatus copyBook(String bookId) {
        String res = mRequestBuilder.copyBook(bookId);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        if (requestStatus.isSuccess) {
            try {
                requestStatus.t = new JSONObject(res).optString("book_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestStatus;
    }

    /**
     * Only the parsed status comes back; no fields are read.
     */
    public RequestStatus convertBookTheme(String bookId) {
        String res = mRequestBuilder.convertBookTheme(bookId);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        return requestStatus;
    }

    /**
     * Uses the same request as incrementThirdpartyUpdate but returns only the parsed status.
     */
    public RequestStatus incrementThirdpartyUpdateStatus(String bookId) {
        String res = mRequestBuilder.incrementThirdpartyUpdate(bookId);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        return requestStatus;
    }

    /**
     * locationId is sent as given; only the success flag comes back.
     */
    public boolean createChapter(String bookId, String locationId) {
        return parseJson(mRequestBuilder.createChapter(bookId, locationId)).isSuccess;
    }

    public boolean changeBookAdmin(String bookId, String userId) {
        return parseJson(mRequestBuilder.changeBookAdmin(bookId, userId)).isSuccess;
    }

    /**
     * Returns null on failure; ArticleCount.parse reads the successful response.
     */
    public ArticleCount getArticleCount(String bookId) {
        String res = mRequestBuilder.getBookArticleCount(bookId);
        if (parseJson(res).isSuccess) {
            return ArticleCount.parse(res);
        }
        return null;
    }

    public boolean addComment(int viewerType, String viewerId, String cipher, String nickname, String comment, String avatar) {
        return parseJson(mRequestBuilder.addComment(viewerType, viewerId, cipher, nickname, comment, avatar)).isSuccess;
    }

    /**
     * Only the last header in headers is returned, and "" when the array is empty. Null comes back
     * on failure, or when headers is absent and the loop throws.
     */
    public String getPageHeader(String bookId, String contentId) {
        String res = mRequestBuilder.getBookPageHeader(bookId, contentId);
        if (parseJson(res).isSuccess) {
            try {
                JSONArray list = new JSONObject(res).optJSONArray("headers");
                String header = "";
                for (int i = 0; i < list.length(); i++) {
                    header = list.optJSONObject(i).optString("header");
                }
                return header;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * t is [curPage, page_id], each 0 when missing, and is set whatever the status. This reads
     * curPage where parseFlipIndex reads minPage.
     */
    public RequestStatus setBookFontSize(String bookId, String fontSizeId, String contentIdOnCurPage) {
        String res = mRequestBuilder.setBookFontSize(bookId, fontSizeId, contentIdOnCurPage);
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        try {
            JSONObject json = new JSONObject(res);
            requestStatus.t = new long[]{json.optLong("curPage"), json.optLong("page_id")};
        } catch (Exception e) {
        }
        return requestStatus;
    }

    /**
     * Parses the response again and, on success, returns [minPage, page_id], with -1 for either
     * missing key. For example, a successful response with page_id 42 and no minPage gives [-1,
     * 42]. Returns null on failure or unparsable text.
     */
    @Nullable
    private long[] parseFlipIndex(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            RequestStatus requestStatus = parseJson(res);
            if (requestStatus.isSuccess) {
                long[] data = new long[2];
                long minPage = jsonObject.optLong("minPage", -1);
                long curPage = jsonObject.optLong("page_id", -1);
                data[0] = minPage;
                data[1] = curPage;
                return data;
            }
        } catch (Exception e) {
        }

        return null;
    }

}
