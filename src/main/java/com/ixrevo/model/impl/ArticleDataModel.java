/*
 * Article and media data operations that combine remote calls through ApiClient with a local
 * LitePal database (DataSupport). Article lists are synced into ArticlesEntityCopy rows, and rows
 * whose change flag is "true" are kept and preferred over server copies. Media records are looked
 * up by several path keys, and server replies supply upload positions, QR codes, short URLs and
 * rights. Article rows are saved or deleted through the ArticleListener callbacks onArticle and
 * onArticleText. Many replies are checked through RequestStatus before their JSON is read, and
 * parse errors are printed so that the method returns an empty, null or partly filled result.
 */
package com.ixrevo.model.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.config.Constants;

import com.google.gson.Gson;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.ArticleCreateDate;
import com.ixrevo.bean.ArticleIds;
import com.ixrevo.bean.ArticleListBean;
import com.ixrevo.bean.ArticleListResult;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MakeCreateBookBean;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SearchResultBean;
import com.ixrevo.model.ArticleListener;
import com.ixrevo.model.ApiClient;
import com.ixrevo.utils.ResultParser;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements ArticleListener, so the model that reads Article rows also stores and deletes them;
 * several methods below build a new instance with the same context to reach these helpers.
 */
public class
ArticleDataModel extends BaseModel implements ArticleListener{
	public ArticleDataModel(Context mContext) {
		super(mContext);
	}


	/**
	 * 转移特殊字符
	 */
	public static String escapeSqlLike(String value) {
		// The slash is the escape character, so it is doubled before anything else; doing it later
		// would double the slashes added for other characters. Example: "a_b%" becomes "a/_b/%".
		// Null or empty input is returned unchanged.
		if(!StringUtils.isEmpty(value))
			value = value.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]").replace("%", "/%").replace("&","/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
		return value;
	}
	/**
	 * 获取文章列表
	 * @param last 为空时合并本地已修改的文章，为-1、-2、-3时返回空列表
	 * @param ctime 请求的offset，请求失败时作为本地查询的条数
	 * @param start_item_key 上一次下拉请求的item_key
	 * @param lastCtime 请求失败时只查询该时间之前的本地文章
	 * @param type 0:以ctime排序，1:以updated_at排序
	 * @param updated_at 请求的起止时间
	 */
	public ArticleListResult syncArticleList(String last, String ctime, String start_item_key, String lastCtime, int type, String updated_at)
	{
		ArticleListResult articleListResult=new ArticleListResult();
		List<ArticlesEntityCopy> list=new ArrayList<>();
		// These sentinel values return at once with an empty list and no request, leaving
		// has_next, total and item_key at their defaults.
		if("-1".equals(last)||"-2".equals(last)||"-3".equals(last))
		{
			articleListResult.articles=list;
			return articleListResult;
		}
		List<ArticlesEntityCopy> serverArticles = new ArrayList<>();
		// Type 0 sorts by "ctime"; any other value sorts by "updated_at".
		String order_by = type == 0 ? "ctime" : "updated_at";
		//请求参数
		JSONObject requestJson=new JSONObject();
		try {
			// The same value is sent as both the start and the end of the time range.
			if(!StringUtils.isEmpty(updated_at))
			{
				requestJson.put("start_time",updated_at);
				requestJson.put("end_time",updated_at);
			}
			if (!StringUtils.isEmpty(ctime))
			{
				// A non-numeric ctime throws NumberFormatException, which the JSONException
				// handler below does not catch.
				requestJson.put("offset", Integer.valueOf(ctime));
			}
			requestJson.put("order_by",order_by);
			requestJson.put("default",1);
			if(!StringUtils.isEmpty(start_item_key))
			{
				// start_item_key must hold JSON object text and is sent as a nested object, not as
				// a string.
				requestJson.put("start_item_key", new JSONObject(start_item_key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String reply = ApiClient.getInstance(mContext).getArticleList(requestJson.toString());
		// On a first page (empty last), locally modified rows are put at the head of the result,
		// newest ctime first. lastCtime is cleared so that an offline fallback reads from the top.
		if(TextUtils.isEmpty(last)){
			List<ArticlesEntityCopy> change = DataSupport.where("change = ? ", "true").order("ctime  desc").find(ArticlesEntityCopy.class);
			if (change != null){
				list.addAll(change);
			}
			lastCtime="";
		}
		RequestStatus checkStatus=new RequestStatus();
		if(checkStatus.isSuccess(reply))
		{
			//解析Articles
			try {
				JSONObject json=new JSONObject(reply);
				// These keys are read in order, so a missing key stops the later ones from being
				// read, but the articles are still parsed below.
				articleListResult.has_next=json.getInt("has_next");
				articleListResult.total=json.getInt("total");
				articleListResult.item_key=json.getString("item_key");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			serverArticles = ArticlesEntityCopy.parseArticles(reply);
			List<ArticlesEntityCopy> current = new ArrayList<>();

			// An empty server page leaves the cache untouched; cached rows are cleared only when a
			// first page brings at least one article.
			if (serverArticles != null && serverArticles.size() > 0) {
				if(TextUtils.isEmpty(last))
				{
					// Rows that are not locally modified are dropped so that the first page
					// replaces them; rows with change "true" survive.
					DataSupport.deleteAll(ArticlesEntityCopy.class, "change = ? ", "false");

				}
				for(ArticlesEntityCopy copy : serverArticles)
				{
					/**更新时不能更新本地新创建的图书**/
					try {
						// A server article whose cached row is locally modified is neither stored
						// nor returned, so the local edit wins over the server copy.
						List<ArticlesEntityCopy> cachedRows= DataSupport.where("acticle_id = ?",""+copy.getActicle_id()).find(ArticlesEntityCopy.class);
						if(cachedRows!=null&&cachedRows.size()>0)
						{
							if(!"true".equals(cachedRows.get(0).getChange()))
							{

								current.add(copy);
								copy.updateAll("acticle_id = ?", ""+copy.getActicle_id());
							}
						}else
						{

							current.add(copy);
							copy.save();
						}
					} catch (Exception e) {
						// A failure is printed and the loop goes on; the copy was already added to
						// current, so it is still returned even if saving it failed.
						e.printStackTrace();
					}
				}

				// From here serverArticles holds only articles that were new or not locally
				// modified.
				serverArticles = current;
			}
		}else
		{
			// Offline fallback: ctime is the row limit, so it must be numeric here. Example: ctime
			// "20" with lastCtime "500" reads up to 20 unmodified rows whose ctime is below 500.
			List<ArticlesEntityCopy>change;
			if(!TextUtils.isEmpty(lastCtime))
			{
				change = DataSupport.where("change = ? and ctime < ?", "false", lastCtime).limit(Integer.valueOf(ctime)).offset(0).find(ArticlesEntityCopy.class);
			}
			else
			{
				change = DataSupport.where("change = ? ", "false").limit(Integer.valueOf(ctime)).offset(0).find(ArticlesEntityCopy.class);
			}
			if (change != null) {
				list.addAll(change);
			}
		}
		// Final order: on a first page the modified local rows come first, followed by either the
		// accepted server articles or the cached fallback rows.
		if(serverArticles!=null&&serverArticles.size()>0)
			list.addAll(serverArticles);
		articleListResult.articles=list;
		return articleListResult;
	}

	/**
	 * 获取书籍的内容
	 * @param book_id 书籍id
	 */
	public List<ArticlesEntityCopy> fetchArticles(long book_id) {
		// With no network this returns an empty list and makes no request; a failed reply also
		// gives an empty list.
		List<ArticlesEntityCopy> articles = new ArrayList<>();
		if(!ShiqiUtils.isNetworkAvailable(mContext)) {
			return articles;
		}
		String bookContents = ApiClient.getInstance(mContext).getBookContents(book_id);
		RequestStatus requestStatus = new RequestStatus();
		if (requestStatus.isSuccess(bookContents)) {
			articles = ArticlesEntityCopy.parseArticles(bookContents);
		}
		return articles;
	}

	/**
	 * Same offline and failure handling as fetchArticles, passing the filters to listArticles with
	 * null as the last argument.
	 */
	public List<ArticlesEntityCopy> fetchArticlesByFilter(String book_properties,String book_id,
			String book_ids,String article_ids,List<String> labels){
		List<ArticlesEntityCopy> articles = new ArrayList<>();
		if(!ShiqiUtils.isNetworkAvailable(mContext)) {
			return articles;
		}
		String bookContents  = ApiClient.getInstance(mContext).listArticles(book_properties, book_id, book_ids, article_ids, labels,null);
		RequestStatus requestStatus = new RequestStatus();
		if (requestStatus.isSuccess(bookContents)) {
			articles = ArticlesEntityCopy.parseArticles(bookContents);
		}
		return articles;
	}

	/**
	 * The reply is not status-checked; a reply Gson cannot parse is printed and yields null.
	 */
	public ArticleIds fetchArticleIds(String book_properties,String book_ids,List<String> labels){
		String json = ApiClient.getInstance(mContext).listArticleIds(book_properties, book_ids, labels);
		ArticleIds articleIds = null;
		try {
			articleIds =  new Gson().fromJson(json,ArticleIds.class);
		} catch (Exception e){
			e.printStackTrace();
		}

		return articleIds;

	}

	public List<MediaRecord> getUnuploadedMedia(int index) {
		// index is concatenated as the offset, giving pages of 10 unuploaded records, newest
		// first; index 20 returns records 21 to 30.
		return DataSupport.where("isupload='false'  order by ctime desc limit 10 offset " + index).find(MediaRecord.class);
	}

	public String  getQrCode(String mediaUrl,String type,int size){
		String urlPath = mediaUrl;
		// A path not starting with "http" is first resolved to an uploaded URL; retry is requested
		// only for the video media kind.
		if(!StringUtils.isEmpty(urlPath)&&!urlPath.startsWith("http")) {
			urlPath = getFirstUrl(urlPath, Constants.MediaKinds.videoKind.equals(type));
		}
		if(!StringUtils.isEmpty(urlPath)) {
			String reply = mRequestBuilder.getQrcodeMedia(urlPath, type, size);
			RequestStatus status = new RequestStatus();
			status.paraseJson(reply);
			// Returns the first entry's qrcode, or null on failure, on an empty list or when no
			// URL could be resolved.
			if (status.isSuccess) {
				try {
					JSONObject jsonObject = new JSONObject(reply);
					JSONArray qrcodes = jsonObject.optJSONArray("qrcodes");
					if(qrcodes!=null&&qrcodes.length()>0){
						return qrcodes.optJSONObject(0).optString("qrcode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public Article getArticle(String book_id,String articleId){
		List<Article> articles;
		// A blank book_id matches on the article id alone; the first matching row is returned, or
		// null.
		if(!StringUtils.isEmpty(book_id)) {
			articles = DataSupport.where("book_id = ? and article_id =? ", book_id, articleId).find(Article.class);
		}
		else
		{
			articles = DataSupport.where("article_id =? ", articleId).find(Article.class);
		}
		if(articles!=null&&articles.size()>0){
			return articles.get(0);
		}
		else{
			return null;
		}
	}

	public List<Article> getOtherArticles(String book_id){

		// Returns the book's articles except the row whose article_id equals the book id.
		List<Article> articles = DataSupport.where("book_id =? and article_id != ? ", book_id,book_id).find(Article.class);

		return articles;
	}

	/**
	 * 获取媒体文件本地或者远程地址
	 */
	public String getMediaShowPath(String path){
		String mediaPath=null;
		if(!StringUtils.isEmpty(path))
		{
			MediaRecord mediaRecord= getMediaByRemotePath(path);
			// A file counts only if it exists and is non-empty; the record's showPath, uploadPath
			// and localPath are tried in that order.
			if(mediaRecord!=null&&!StringUtils.isEmpty(mediaRecord.showPath)&&new File(mediaRecord.showPath).exists()&&new File(mediaRecord.showPath).length()>0)
			{
				mediaPath=mediaRecord.showPath;
			}else if(mediaRecord!=null&&!StringUtils.isEmpty(mediaRecord.uploadPath)&&new File(mediaRecord.uploadPath).exists()&&new File(mediaRecord.uploadPath).length()>0)
			{
				mediaPath=mediaRecord.uploadPath;
			}else if (mediaRecord!=null&&!StringUtils.isEmpty(mediaRecord.localPath)&&new File(mediaRecord.localPath).exists()&&new File(mediaRecord.localPath).length()>0)
			{
				// 本地文件存在时不返回路径

			}else if (path.contains(ShiqiUtils.getCdnHost())){
				// Reached when no readable file was found, including when no record has this
				// remote path; the temp record's showPath is returned without checking the file.
				MediaRecord record = new ArticleDataModel(mContext).getMediaByTempShowPath(path);
				if(record != null && !StringUtils.isEmpty(record.showPath)){
					mediaPath=record.showPath;
				}

			}
		}
		return mediaPath;
	}
	/**
	 *
	 * 从本地中获取媒体文件
	 */
	public MediaRecord getMediaByLocalPath(String localPath) {
		// Like the other single-record lookups here, returns the first match, or null for an empty
		// key or no match.
		if(!TextUtils.isEmpty(localPath)){
			List<MediaRecord> find = DataSupport.where("localPath=?",localPath).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find.get(0);
			}else return null;
		}else
			return null;
	
	}

	public MediaRecord getMediaByMd5(String md5) {
		if(!TextUtils.isEmpty(md5)){
			List<MediaRecord> find = DataSupport.where("fileMd5=?",md5).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find.get(0);
			}else return null;
		}else
			return null;

	}


	public List<MediaRecord> getMediaListByShowPath(String showPath){
		// Returns null rather than an empty list when nothing matches.
		if(!TextUtils.isEmpty(showPath)){
			List<MediaRecord> find = DataSupport.where("showPath=?",showPath).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find;
			}else return null;
		}else
			return null;
	}

	public MediaRecord getMediaByTempShowPath(String tempShowPath){
		if(!TextUtils.isEmpty(tempShowPath)){
			// Only records with type 2 are matched.
			List<MediaRecord> find = DataSupport.where("tempShowPath = ? and type = 2 ",tempShowPath).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find.get(0);
			}else return null;
		}else
			return null;
	}

	public MediaRecord getMediaByUploadPath(String uploadPath) {
		if(!TextUtils.isEmpty(uploadPath)){
			List<MediaRecord> find = DataSupport.where("uploadPath=?",uploadPath).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find.get(0);
			}else return null;
		}else
			return null;
	
	}

	public MediaRecord getMediaByRemotePath(String remotePath) {
		if(!TextUtils.isEmpty(remotePath)){
			List<MediaRecord> find = DataSupport.where("remotePath=?",remotePath).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find.get(0);
			}else return null;
		}else
			return null;
	
	}
	public MediaRecord getMediaByShowPath(String showPath) {
		if(!TextUtils.isEmpty(showPath)){
			List<MediaRecord> find = DataSupport.where("showPath=?",showPath).find(MediaRecord.class);
			if(find!=null&&find.size()>0){
				return find.get(0);
			}else return null;
		}else
			return null;
	
	}

	public RequestStatus fetchPositionUrls(String items, boolean needRetry) {
		// The same two-slot array is reused, so after the loop it holds the last entry: data
		// [{a,u1},{b,u2}] leaves ["b","u2"]. With no data array t stays unset, while the status
		// still reflects the reply.
		String[] positionUrls = new String[2];
		String requestStr = mRequestBuilder.initUploadByType(items,needRetry);
		RequestStatus status=new RequestStatus();
		status.paraseJson(requestStr);
		try {
			JSONObject jsonObject = new JSONObject(requestStr);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null){
				for (int i =0;i< jsonArray.length();i++){
					JSONObject object = jsonArray.getJSONObject(i);
					String position = object.optString("position");
					String url = object.optString("url");
					positionUrls[0] = position;
					positionUrls[1] = url;
					status.t = positionUrls;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}
	public String[] getPositionUrls(String filePath, boolean isVideo) {
		RequestStatus status = fetchPositionUrls(filePath,isVideo);
		// A successful reply without data returns the unset t as it is.
		if(status.isSuccess){
			return (String[]) status.t;
		}else
			return null;
	}

	/**
	 * Maps each theme to its thumb, the last duplicate winning; any exception, including a missing
	 * theme_list, returns null.
	 */
	public Map<String,String> getThemeThumbs(){
		String themeThumbStr = mRequestBuilder.getArticleThemes();

		try{
			Map<String, String> themeThumbMap = null;
			JSONObject jsonObject = new JSONObject(themeThumbStr);
			JSONArray tListArr = jsonObject.optJSONArray("theme_list");
			themeThumbMap = new HashMap<>();
			for(int i = 0;i<tListArr.length();i++){
				JSONObject thumbJsonObject = tListArr.getJSONObject(i);
				String type = thumbJsonObject.optString("theme");
				String thumb = thumbJsonObject.optString("thumb");
				themeThumbMap.put(type, thumb);
			}
			return themeThumbMap;
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * Returns slot 1 (the url) of the position pair, or an empty string on failure.
	 */
	public String getFirstUrl(String item, boolean needRetry) {
		String cliwebpath="";
		try {
			String [] pathUrls= getPositionUrls(item, needRetry);
			if(pathUrls!=null&&pathUrls.length>0)
			{
				cliwebpath=pathUrls[1];
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cliwebpath;
	}

	public String createArticle(String book_id, String content, String media_items, JSONArray labels, JSONArray tags,
								String item_key, String titleImage) {
		// Returns the server's article_id, or an empty string when the reply is unreadable or has
		// none.
		String response = mRequestBuilder.saveArticle(book_id,content,media_items,labels,tags,item_key,titleImage);
		String article_id = "";
		try {
			JSONObject jsonObject = new JSONObject(response);
			article_id = jsonObject.optString("article_id");
		} catch (Exception e) {
			e.printStackTrace();
		}


		return article_id;

	}

	public ArticlesEntityCopy getArticleCopy(String acticle_id, boolean needsSearch) {
		// A cached row with change "true" is returned without any request. Otherwise, when
		// needsSearch is set and the id is a positive number, the server copy updates or inserts
		// the cache and is returned; in every other case the cached row, possibly null, is
		// returned.
		List<ArticlesEntityCopy> queryChange = DataSupport.where("acticle_id = ?", acticle_id).find(ArticlesEntityCopy.class);
		ArticlesEntityCopy tempCpy = null;
		boolean exist = false;
		if(queryChange!=null&&queryChange.size()>0) {
			tempCpy = queryChange.get(0);
			String change = tempCpy.getChange();
			exist = true;
			if ("true".equals(change)) {
				return tempCpy;
			}
		}

		// A non-numeric acticle_id throws NumberFormatException here.
		if(needsSearch&&!TextUtils.isEmpty(acticle_id)&&Integer.valueOf(acticle_id)>0) {
			String articleInfo = ApiClient.getInstance(mContext).getArticleInfo(acticle_id);
			RequestStatus requestStatus = new RequestStatus();
			if (requestStatus.isSuccess(articleInfo)) {
				ArticlesEntityCopy articleCopy = ArticlesEntityCopy.parseArticle(articleInfo);
				if(articleCopy!=null) {
					if (exist) {
						articleCopy.updateAll("acticle_id = ?", acticle_id);
					} else {
						articleCopy.save();
					}
					return articleCopy;
				}
			} else {
				return tempCpy;
			}
		}else {
			return tempCpy;
		}
		return tempCpy;
	}

	public RequestStatus<?> requestWithParams(String article_id, HashMap<String,Integer> types) {
		// Sends the type-to-value settings for the article and returns only the parsed status.
		String reply = mRequestBuilder.saveBookSetting(article_id, types);
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.paraseJson(reply);
		return requestStatus;
	}



	public boolean saveMedia(MediaRecord record) {
		// The upsert key is chosen in priority order: fileMd5, then remotePath, then localPath,
		// and only when all are empty does it use an empty condition.
		String localPath = record.localPath;
		String fileMd5 = record.fileMd5;
		boolean result;
		if (!TextUtils.isEmpty(fileMd5)) {
			result = record.saveOrUpdate("fileMd5 = ?", fileMd5);
		} else if (!TextUtils.isEmpty(record.remotePath)) {
			result = record.saveOrUpdate("remotePath = ?", record.remotePath);
		} else if (!TextUtils.isEmpty(localPath)) {
			result = record.saveOrUpdate("localPath = ?", localPath);
		} else {
			result = record.saveOrUpdate("");
		}
		return result;
	}

	/**
	 * 查询文章
	 */
    public List<SearchResultBean.ArticlesEntity> searchArticleList(final String keyword ,final String tag, final int page,final int pageCount){
    	// Returns null on a failed status or when the body's err_code is non-zero.
    	String result = mRequestBuilder.searchArticles(keyword,tag,page,pageCount);
    	Logger.info("adfadfadfaf",result);
    	RequestStatus status = parseJson(result);
    	if(status.isSuccess){
    		SearchResultBean obtain = new Gson().fromJson(result,SearchResultBean.class);
    		if(obtain.getErr_code() ==0){
				return obtain.getArticles();
			}

		}
    	return null;
    }

	/**
	 * 删除文章
	 * @param article_id
	 * @param space_id
	 */
	public RequestStatus removeArticle(long article_id,long space_id) {
		// On success the cached Article row is also deleted asynchronously; space_id is used only
		// in the request.
		String reply = mRequestBuilder.deleteSpaceArticle(article_id, space_id);
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.paraseJson(reply);
		if(requestStatus.isSuccess){
			new ArticleDataModel(mContext).onArticleText("",""+article_id);
		}
		return requestStatus;
	}

	/**
	 * 获取文章详情
	 * @param article_id
	 */
	public RequestStatus<?> getArticleDetail(long article_id,long space_id) {
		RequestStatus requestStatus = new RequestStatus();
		// The local row is matched by article id alone. If it has tempContent, that replaces
		// content and the row is saved again; a hit returns HTTP_OK success without a request.
		Article articleInfo = new ArticleDataModel(mContext).getArticle("",""+article_id);
		if(articleInfo !=null){
			if(!StringUtils.isEmpty(articleInfo.tempContent)){
				articleInfo.content = articleInfo.tempContent;
				new ArticleDataModel(mContext).onArticle(articleInfo);
			}
	        // For the current user's own article with no author name, the nickname and avatar from
	        // preferences are set on the returned object after the save call above.
	        if(((String)SpUtils.get(mContext, "user_id", "")).equals(articleInfo.user_id)&& StringUtils.isEmpty(articleInfo.author_name)) {
				articleInfo.author_name = (String) SpUtils.get(mContext, "NICKNAME", "");
				articleInfo.author_avatar = (String)SpUtils.get(mContext, "avator", "");
			}
			requestStatus.t = articleInfo;
			requestStatus.err_code = HttpURLConnection.HTTP_OK;
			requestStatus.isSuccess = true;
			return requestStatus;

		}
		String response = mRequestBuilder.getSpaceArticleInfo(article_id,space_id);
		requestStatus.paraseJson(response);

		// When info is missing, an empty Article carrying only the id is returned. If the JSON
		// fails to parse, t stays unset while isSuccess stays true.
		if(requestStatus.isSuccess){
			Article article = new Article();
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
				JSONObject info = jsonObject.optJSONObject("info");
				if(info != null){
					article = Article.parseArticle(info.toString());
				}
				article.article_id = ""+article_id;
				requestStatus.t = article;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return requestStatus;
	}

	public RequestStatus<?> getArticleInfo(long article_id, long space_id, int i) {
		RequestStatus requestStatus = new RequestStatus();
		Article article = new Article();

		// i is passed through unchanged; t is set only when info parses to a non-null Article.
		String articleInfo = mRequestBuilder.getPreviousSpaceArticle(article_id,space_id,i);
		requestStatus.paraseJson(articleInfo);

		if(requestStatus.isSuccess){
			JSONObject jsonObject = null;
			try {

				jsonObject = new JSONObject(articleInfo);
				JSONObject info = jsonObject.optJSONObject("info");
				if(info != null){
					article = Article.parseArticle(info.toString());
					if(article != null){
						requestStatus.t = article;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return requestStatus;
	}

	public RequestStatus deleteArticleRemote(long space_id, int article_type, long article_id, String item_key, String title_image,
							  String title_image_thumb) {
		// The request sent is saveSpaceArticle; on success the local Article row for article_id is
		// deleted.
		String reply = mRequestBuilder.saveSpaceArticle(space_id, article_type, article_id, item_key, title_image, title_image_thumb);
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.paraseJson(reply);

		if(requestStatus.isSuccess){
			onArticleText("",""+article_id);
		}

		return requestStatus;

	}

	public boolean updateRemotePath(String uploadPath, String remotePath) {
		  ContentValues values = new ContentValues();
		  values.put("remotePath",remotePath);
		// Sets remotePath on every record with this uploadPath; true when at least one row
		// changed.
		int result = DataSupport.updateAll(MediaRecord.class,values,"uploadPath=?",uploadPath);
		return result >0;
	}
	public void commitTempContent(String article_id)
	{
		ContentValues contentValues=new ContentValues();
		// Moves tempContent into content and clears it. This does nothing for an empty id, a
		// missing row or an empty tempContent, and the first row's value is written to every row
		// with that id.
		if(!TextUtils.isEmpty(article_id)) {
			List<ArticlesEntityCopy> articles = DataSupport.where("acticle_id = ?",article_id).find(ArticlesEntityCopy.class);
			if(articles!=null&&articles.size()>0){
			   ArticlesEntityCopy articlesEntityCopy = articles.get(0);
			   if(!TextUtils.isEmpty(articlesEntityCopy.getTempContent())){
				   contentValues.put("content", articlesEntityCopy.getTempContent());
				   contentValues.put("tempContent", "");
				   DataSupport.updateAll(ArticlesEntityCopy.class,contentValues,"acticle_id = ?",article_id);
			   }
			}
		}
	}
	public boolean updateUploadState(String uploadPath,String uploadState) {
		  ContentValues values = new ContentValues();
		  // Writes the given state string to isUpload for all records with this uploadPath.
		  values.put("isUpload",uploadState);
		int result = DataSupport.updateAll(MediaRecord.class,values,"uploadPath=?",uploadPath);
		return result>0;
	}

	public String getImageUrl(String filePath) {
		// Returns the raw reply of the automatic upload for an image.
		return mRequestBuilder.uploadFileAuto(filePath,"image");
	}

	@Override
	public void onArticleText(String spaceId, String articleId) {
		// spaceId is not used; an empty id does nothing, and the delete runs asynchronously with
		// its result ignored.
		if(StringUtils.isEmpty(articleId)){
			return;
		}
		DataSupport.deleteAllAsync(Article.class,"article_id = ? ",articleId).listen(rowsAffected -> {
		});
	}

	@Override
	public void onArticle(Article articleInfo) {
		List<Article> article = null;

		if(articleInfo != null){
			// An article without an id takes the first id from this query minus 1 when isDigital
			// accepts it, so "-3" gives "-4"; otherwise it falls back to "-1".
			if(StringUtils.isEmpty(articleInfo.article_id)){
				article = DataSupport.where("article_id < ?","0").order("article_id  desc").limit(1).offset(0).find(Article.class);
				if(article!=null&&article.size()>0)
				{
					if(RegularUtils.isDigital(article.get(0).article_id))
					{
						articleInfo.article_id= ""+(Long.valueOf(article.get(0).article_id)-1);
					}

				}
			}
			if(StringUtils.isEmpty(articleInfo.article_id)){
				articleInfo.article_id = "-1";

			}


			// Upserts by article_id asynchronously, ignoring the result; the caller's object keeps
			// the assigned id.
			articleInfo.saveOrUpdateAsync("article_id = ?",articleInfo.article_id).listen(success -> {
			});

			


		}
	}
	public String getArticleListUrl(String book_id,int type,int updatedAt) {
		// Uses the same type-to-order mapping as syncArticleList.
		String order_by = type == 0 ? "ctime" : "updated_at";

		return mRequestBuilder.getPreviousArticle(book_id,order_by,updatedAt);
	}

	public String buildUrl(String spaceId, String userId, String makerId, String key, String image_size) {
		String url = "";
		// Returns the reply's url with backslashes removed, or an empty string on failure.
		String reply = mRequestBuilder.fromArticleImage(spaceId, userId, makerId, key, image_size);
		try {
			JSONObject jsonObject = new JSONObject(reply);
			url = jsonObject.optString("url");
			url = formatUrl(url);
		} catch (Exception e) {
		}
		return url;
	}

	public void loadCreateBook(@NotNull  LoadBean<Object> loadBean, @NotNull ArrayList<String> articleList, @Nullable String bookHolder){
		String response = mRequestBuilder.createBookFromArticles(articleList,bookHolder);
		// The reply is parsed into loadBean as MakeCreateBookBean.
		ResultParser.helper.parse(response,loadBean, MakeCreateBookBean.class);

	}

	public ArticleCreateDate getCreateDate(String book_id,String tags){
		// The reply is not status-checked, and exceptions thrown by Gson reach the caller.
		String createDate = mRequestBuilder.getArticleDateList(book_id, tags);
		return new Gson().fromJson(createDate, ArticleCreateDate.class);
	}

	public boolean deleteArticle(String articleId){
		return deleteArticles(new String[]{articleId});
	}
	public boolean deleteArticles(String[] articleIds){
		// Builds a LitePal condition array: for ids {"5","7"} it becomes ["acticle_id in
		// (?,?)","5","7"]. Null or empty input returns false.
		if(articleIds!=null&&articleIds.length>0){
			List<String> placeHolders = new ArrayList<>();
			String[] values = new String[articleIds.length+1];
			for(int i=0,j=articleIds.length;i<j;i++){
				placeHolders.add("?");
				values[i+1] = articleIds[i];
			}
			values[0] = "acticle_id in ("+ TextUtils.join(",",placeHolders) +")";
			List<ArticlesEntityCopy> articles;
			articles = DataSupport.where(values).find(ArticlesEntityCopy.class);
			if(articles!=null&&articles.size()>0) {
				// Only the first matched row's flag decides: if it is locally modified, every
				// matched row is deleted locally with no request.
				String change = articles.get(0).getChange();
				if("true".equals(change)){
					DataSupport.deleteAll(ArticlesEntityCopy.class, values);
					return true;
				}
			}
			// A single id of zero or less exists only locally and is deleted without a request;
			// for more than one id the parse is skipped by short-circuit.
			if(articleIds.length <= 1&&Integer.valueOf(articleIds[0])<=0){
				DataSupport.deleteAll(ArticlesEntityCopy.class, values);
			}else {
				String reply = mRequestBuilder.deleteArticles(articleIds);
				RequestStatus requestStatus = new RequestStatus();
				requestStatus.paraseJson(reply);
				// Success or a 404 both remove the rows locally; any other failure returns false
				// and keeps them.
				if (requestStatus.isSuccess) {
					DataSupport.deleteAll(ArticlesEntityCopy.class, values);
				} else if (requestStatus.err_code == HttpURLConnection.HTTP_NOT_FOUND) {
					DataSupport.deleteAll(ArticlesEntityCopy.class, values);
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public String createShortUrl(String item_key,String title_image, JSONObject articleObject){
		String reply = mRequestBuilder.generateShortUrl(item_key,title_image,articleObject);
		// Returns short_url on success, or an empty string otherwise.
		RequestStatus requestStatus = parseJson(reply);
		String url = "";
		if (requestStatus.isSuccess){
			try {
			    url = new JSONObject(reply).optString("short_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	public void loadArticleList(LoadBean loadBean,HashMap<String,String> params,List<String> tags){

		JSONObject jsonObject = new JSONObject();

		try {
			// HashMap order is unspecified, so a malformed start_item_key can stop the later
			// entries from being copied when its JSONException ends the loop.
			Set<Map.Entry<String, String>> entries = params.entrySet();
			for(Map.Entry<String,String > entry:entries){
				if("start_item_key".equals(entry.getKey())){
					JSONObject object = null;
					if(!StringUtils.isEmpty(entry.getValue())) {
						 object = new JSONObject(entry.getValue());
						jsonObject.put(entry.getKey(),object);
					}else{
						// An empty start_item_key is sent as an empty string instead of an object.
						jsonObject.put(entry.getKey(),"");
					}
				}else {
					jsonObject.put(entry.getKey(), entry.getValue());
				}
			}
			// "default" is 0 unless the caller supplies it, whereas syncArticleList sends 1.
			if(!params.containsKey("default")){
				jsonObject.put("default",0);
			}
			if(tags!=null&&tags.size()>0)
			{
				JSONArray jsonArray = new JSONArray();
				for(int i =0 ;i<tags.size();i++){
					jsonArray.put(tags.get(i));
				}
				jsonObject.put("tags", jsonArray);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		ResultParser.parse(ApiClient.getInstance(mContext).getArticleList(jsonObject.toString()),loadBean, ArticleListBean.class);

	}


	public HuiYuanLevel getMemberLevel(String spaceId,String articleId,String type,String authorId){
		HuiYuanLevel huiYuanLevel = null;
		String response = mRequestBuilder.getArticleRights(spaceId,articleId,type,authorId);
		RequestStatus requestStatus = parseJson(response);
		// Returns null unless the rights request succeeds.
		if(requestStatus.isSuccess){
			huiYuanLevel = HuiYuanLevel.parseHuiyuan(response);
		}
		return huiYuanLevel;
	}


}
