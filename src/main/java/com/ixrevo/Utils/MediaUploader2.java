/*
 * Uploads the local images, audio and video that article HTML refers to, and rewrites the HTML to
 * use the remote addresses. uploadContent handles images, then audio, then video, and each stage
 * works on the text the previous stage returned. Every file goes through uploadMedia, which waits
 * on MediaUploader's pending set and uploads through ApiClient. It then stores the remote address
 * with ArticleDataModel and replaces the path in the text. Images reach their files through media
 * records, where only type "2" counts. computeUploadSize and isPageUploaded walk the same
 * references to total the bytes to send or check that nothing is left.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.config.Constants;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.UploadFileSize;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaUploader2 {
	Context context;
	ArticleDataModel mediaDao;

	public MediaUploader2(Context context) {
		this.context = context;
		mediaDao = new ArticleDataModel(context);
	}

	/**
	 * A path counts as uploaded if it starts with http or its record has a remote path; empty or
	 * unrecorded paths do not.
	 */
	private boolean isUploaded(String path) {
		if (!StringUtils.isEmpty(path)) {
			// 已经是远程地址了
			if (path.startsWith("http")) {
				return true;
			} else {
				// 去本地记录表中找
				MediaRecord record = mediaDao.getMediaByUploadPath(path);
				if (record != null) {
					if (!StringUtils.isEmpty(record.remotePath)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * 上传内容中的图片
	 * 
	 * @return 成功后会把图片的本地路径换成远程路径,返回新的内容
	 */
	private UploadResult uploadImagesInContent(String content) {
		UploadResult result = new UploadResult();
		result.content = content;
		boolean isOK = true;
		Set<String> imgSrcs = HtmlUtils.getImageSrcs(content);
		Logger.writeLogFile(context,"saveContent.txt","所有图片="+imgSrcs.toString());
		// Each upload takes the text returned by the previous one, so replacements pile up. The
		// loop stops at the first failure. With no images, isSuc stays true and the text is
		// unchanged.
		for (String imgPath : imgSrcs) {
			result = uploadImage(imgPath, result.content);
			isOK = result.isSuc;
			if (isOK) {
				continue;
			} else {
				break;
			}
		}
		result.isSuc = isOK;
		return result;
	}

	/**
	 * 上传内容中的视频
	 */
	private UploadResult uploadVideosInContent(String content) {
		UploadResult result = new UploadResult();
		result.content = content;
		// The HashSet drops repeated URLs so each file is handled once; the upload order is not
		// defined.
		Set<String> videoUrls = new HashSet<>(HtmlUtils.getVideoUrls(content));
		boolean isOK = true;
		for (String path : videoUrls) {
			result = uploadVideo(path, path, result.content);

			isOK = result.isSuc;
			if (isOK) {
				continue;
			} else {
				break;
			}
		}
		result.isSuc = isOK;
		return result;
	}

	/**
	 * 计算内容中需要上传的文件路径及总大小
	 */
	public UploadFileSize computeUploadSize(String content) {
		UploadFileSize fileSize = new UploadFileSize();
		long totalSize = 0L;
		if (!StringUtils.isEmpty(content)) {
			Set<String> allImages = HtmlUtils.getImageSrcs(content);
			Logger.writeLogFile(context,"saveContent.txt","所有图片="+allImages.toString());
			for (String image : allImages) {
				try{
					// A path with the temp mark is mapped to its record's showPath, as uploadImage
					// does, so the total matches what will be sent.
					if (!StringUtils.isEmpty(image)&&image.contains(ShiqiUtils.getTempPathMark())){
						ArticleDataModel model=new ArticleDataModel(context);
						MediaRecord tempRecord=model.getMediaByTempShowPath(image);
						if (tempRecord!=null&&!StringUtils.isEmpty(tempRecord.showPath)){
							image=tempRecord.showPath;
						}
					}
					if (!image.startsWith("http")) {
						List<MediaRecord> records = mediaDao.getMediaListByShowPath(image);
						if (records != null) {
							for (MediaRecord record:records){
								// Only type "2" records count. File.length is 0 for a missing
								// file, so such files add nothing.
								if (record.type.equals("2")){
									fileSize.filePaths.add(record.uploadPath);
									totalSize += new File(record.uploadPath).length();
								}
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			Set<String> allRecords = new HashSet<>(HtmlUtils.getRecordUrls(content));
			for (String mPath : allRecords) {
				// Audio and video paths are taken as they appear, with no record lookup; remote
				// ones are left out.
				if (!mPath.startsWith("http")) {
					fileSize.filePaths.add(mPath);
					totalSize += new File(mPath).length();
				}
			}

			Set<String> allVideos = new HashSet<>(HtmlUtils.getVideoUrls(content));
			for (String mPath : allVideos) {
				if (!mPath.startsWith("http")) {
					fileSize.filePaths.add(mPath);
					totalSize += new File(mPath).length();
				}
			}
		}
		fileSize.fileSize = totalSize;
		return fileSize;
	}

	/**
	 * 判断页面中的资源是否都已上传
	 */
	public boolean isPageUploaded(BookPage page) {
		// True only when at least one edited ContentPage exists and every resource in every edited
		// page is uploaded. A null page, a null list or no edited pages gives false, and unedited
		// pages are not checked.
		boolean isOK = true;
		boolean hasNoUpload = false;
		if(page!=null&&page.getAllUpdatePages()!=null) {
			for (int pos = 0; pos < page.allUpdatePages.size(); pos++) {
				ContentPage contentPage=page.allUpdatePages.get(pos);
				if(contentPage!=null&&contentPage.isEdited) {
					String html = contentPage.page_content;
					Set<String> allVideos = new HashSet<>(HtmlUtils.getVideoUrls(html));

					for(String video:allVideos)
					{
						if(!isUploaded(video)){
							isOK=false;
							// break leaves only the inner loop; once isOK is false it stays false
							// while the other checks still run.
							break;
						}
					}

					Set<String> allImages=HtmlUtils.getImageSrcs(html);
					Logger.writeLogFile(context,"saveContent.txt","所有图片="+allImages.toString());
					for(String image:allImages)
					{
						if(!StringUtils.isEmpty(image)&&image.contains(ShiqiUtils.getTempPathMark())){
							ArticleDataModel model=new ArticleDataModel(context);
							MediaRecord tempRecord=model.getMediaByTempShowPath(image);
							if (tempRecord!=null&&!StringUtils.isEmpty(tempRecord.showPath)){
								image=tempRecord.showPath;
							}
						}
						// A local image with no type "2" record is not counted as missing.
						if(!image.startsWith("http")) {
							List<MediaRecord> mediaRecords = mediaDao.getMediaListByShowPath(image);
							if (mediaRecords != null) {
								for (MediaRecord record : mediaRecords) {
									if (record.type.equals("2")) {
										if (!isUploaded(record.uploadPath)) {
											isOK = false;
											break;
										}
									}
								}
							}
						}
					}

					Set<String> allAudios = new HashSet<>(HtmlUtils.getRecordUrls(html));
					for(String audio:allAudios)
					{
						if(!isUploaded(audio)){
							isOK=false;
							break;
						}

					}

					// Set for each edited page whatever the outcome, so it only records that some
					// page was checked.
					hasNoUpload=true;
				}
			}
		}
		return isOK&&hasNoUpload;
	}

	/**
	 * Example: <font face="Arial">x</font> becomes <span style="font-family:Arial">x</span>, and
	 * color works the same way. The four music asset strings are swapped first.
	 */
	public String convertFontTagsToSpans(String html){
		if (!StringUtils.isEmpty(html)){
			html=HtmlUtils.replaceRegexLiteral(html, Constants.MusicAssets.musicPlayImage, Constants.MusicAssets.musicPlayButtonUrl);
			html=HtmlUtils.replaceRegexLiteral(html,Constants.MusicAssets.musicPlayImageAlt, Constants.MusicAssets.musicPlayButtonUrlAlt);
			html=HtmlUtils.replaceRegexLiteral(html,Constants.MusicAssets.musicAnimation, Constants.MusicAssets.musicAnimalGif);
			html=HtmlUtils.replaceRegexLiteral(html,Constants.MusicAssets.musicDefaultCover,Constants.MusicAssets.musicRecordDefault);

			html=HtmlUtils.replaceRegexLiteral(html, "font face=\"", "span style=\"font-family:");
			html=HtmlUtils.replaceRegexLiteral(html, "font color=\"", "span style=\"color:");
			html=HtmlUtils.replaceRegexLiteral(html, "</font>", "</span>");

		}

		return html;
	}

	/**
	 * Only the four music asset swaps are reversed; span tags stay spans.
	 */
	public String convertSpansToFontTags(String html){
		if (!StringUtils.isEmpty(html)){
			html=HtmlUtils.replaceRegexLiteral(html, Constants.MusicAssets.musicPlayButtonUrl,Constants.MusicAssets.musicPlayImage);
			html=HtmlUtils.replaceRegexLiteral(html,Constants.MusicAssets.musicPlayButtonUrlAlt,Constants.MusicAssets.musicPlayImageAlt);
			html=HtmlUtils.replaceRegexLiteral(html,Constants.MusicAssets.musicAnimalGif,Constants.MusicAssets.musicAnimation);
			html=HtmlUtils.replaceRegexLiteral(html,Constants.MusicAssets.musicRecordDefault,Constants.MusicAssets.musicDefaultCover);

		}

		return html;
	}


	/**
	 * Later stages run even after an earlier failure, on the text as far as it got.
	 */
	public UploadResult uploadContent(String content) {
		UploadResult uploadResult=new UploadResult();
		UploadResult imageResult = uploadImagesInContent(content);
		String newContent = imageResult.content;
		boolean isImgOk= imageResult.isSuc;
		UploadResult audioResult = uploadAudiosInContent(newContent);
		String audioContent = audioResult.content;
		boolean isAudioOK = audioResult.isSuc;
		UploadResult videoResult = uploadVideosInContent(audioContent);
		String videoContent=videoResult.content;
		boolean isVideoOk=videoResult.isSuc;

		videoContent=convertFontTagsToSpans(videoContent);
		if (!StringUtils.isEmpty(videoContent)){
			Logger.writeLogFile(context,"saveContent.txt","图片上传状态="+videoContent.contains(ShiqiUtils.getTempPathMark())+"="+videoContent.contains(SdCardUtils.getSDRoot())+"="+SdCardUtils.getSDRoot());
		}
		// A leftover temp mark or SD card root means a local path survived, so the image flag is
		// cleared even if every upload reported success.
		if (!StringUtils.isEmpty(videoContent)&&(videoContent.contains(ShiqiUtils.getTempPathMark())||videoContent.contains(SdCardUtils.getSDRoot()))){
			isImgOk=false;
		}
		// 内容为空时返回空字符串
		if (StringUtils.isEmpty(videoContent)){
			videoContent="";
		}
		Logger.writeLogFile(context,"saveContent.txt","最终内容="+isImgOk+"="+isVideoOk+"="+isAudioOK+"="+videoContent);
		uploadResult.isSuc=isImgOk&&isAudioOK&&isVideoOk;
		uploadResult.content=videoContent;
		return  uploadResult;
	}

	/**
	 * 上传内容中的音频
	 */
	public UploadResult uploadAudiosInContent(String content) {
		UploadResult result = new UploadResult();
		result.content = content;
		Set<String> recordUrls = new HashSet<>(HtmlUtils.getRecordUrls(content));
		boolean isOK = true;
		for (String path : recordUrls) {
			result = uploadAudio(path, path, result.content);

			isOK = result.isSuc;
			if (isOK) {
				continue;
			} else {
				break;
			}
		}
		result.isSuc = isOK;
		return result;
	}

	/**
	 * 上传指定的媒体文件
	 * 
	 * @param osPath
	 *            操作系统使用的媒体路径(本地路径或https路径)
	 * @param showPath
	 *            在生成媒体相对引用的路径(比如文章内容使用的路径)
	 * @param content
	 *            使用的本地路径换成云端路径的内容
	 * @return isSuc false 上传失败或记录不存在, true 上传成功或者已经存在 content 使用的本地路径换成云端路径的内容,
	 *         只有isSuc==true时才有效
	 */
	public UploadResult uploadMedia(String urlType, String showPath, String osPath, String content) {
		UploadResult result = new UploadResult();
		boolean isOK = true;
		boolean isSuc = false;
		if (!osPath.startsWith("http")) {
			// 本地文件为准
			try {
				// 等待正在进行的同一文件上传结束
				if (MediaUploader.getInstance(Ioc.getIoc().getApplication()).pendingRecords
						.containsKey(osPath)) {
					while (true) {
						SystemClock.sleep(500);
						if (!MediaUploader.getInstance(Ioc.getIoc().getApplication()).pendingRecords
								.containsKey(osPath)) {
							break;
						}
					}

				}
				MediaRecord record = mediaDao.getMediaByUploadPath(osPath);
				// An existing record without a remote path passes its initResult to the upload;
				// with no record an empty string is sent.
				if (record == null || StringUtils.isEmpty(record.remotePath)) {
					// 本地还没有记录,需要先进行上传
					String uri = ApiClient.getInstance(context).uploadFile(osPath, urlType,record!=null?record.initResult:"");
					Logger.writeLogFile(context,"saveContent.txt","上传的远程地址="+uri);
					if (!TextUtils.isEmpty(uri)) {
						// An audio URL is swapped for a short URL of type "2". If the short URL is
						// empty, the file fails and nothing is stored or replaced.
						if ("audio".equals(urlType)) {// 音频文件使用缩写
							uri = new ArticleDataModel(context).createShortUrl(uri, "2", null);
							isOK = !TextUtils.isEmpty(uri);
						}
						if (isOK) {
							// The address is stored before the text changes, so a later call for
							// the same path takes the record branch.
							mediaDao.updateRemotePath(osPath, uri);

							content = HtmlUtils.replaceRegexLiteral(content, showPath, uri);
							isSuc = true;
						} else {
							isSuc = false;
						}
					} else {
						isSuc = false;
					}
				} else {
					// 以本地记录的远程地址为准
					content = HtmlUtils.replaceRegexLiteral(content, showPath, record.remotePath);
					isSuc = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			isSuc = true;
		}

		result.isSuc = isSuc;
		result.content = content;
		return result;
	}

	/**
	 * 上传内容中的图片
	 * 
	 * @param sourcePath
	 *            内容中使用的图片路径
	 * @param content
	 *            使用的本地路径换成云端路径的内容
	 * @return isSuc false 正在使用或已使用的本地记录不存在, true 上传成功或者已经存在 content
	 *         使用的本地路径换成云端路径的内容, 只有isSuc==true时才有效
	 */
	public UploadResult uploadImage(String sourcePath, String content) {
		UploadResult result = new UploadResult();
		result.isSuc = false;
		result.content = content;
		try {
			// sourcePath stays the string replaced in the text. osPath may be mapped from a temp
			// path to the record's showPath and only locates records.
			String osPath = sourcePath;
			if (!StringUtils.isEmpty(sourcePath)&&sourcePath.contains(ShiqiUtils.getTempPathMark())){
				ArticleDataModel model=new ArticleDataModel(context);
				MediaRecord tempRecord=model.getMediaByTempShowPath(sourcePath);
				if (tempRecord!=null&&!StringUtils.isEmpty(tempRecord.showPath)){
					osPath=tempRecord.showPath;
				}
			}
			if (!osPath.startsWith("http")) {
				List<MediaRecord> mediaRecords = mediaDao.getMediaListByShowPath(osPath);
				if (mediaRecords != null) {
					for (MediaRecord record : mediaRecords) {
						// 只上传类型为2的记录
						if (record.type.equals("2")) {
							result = uploadMedia("image", sourcePath, record.uploadPath, content);
						}
					}
				}
			} else {
				if (osPath.startsWith("http")) {
					result.isSuc = true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 上传内容中的音频
	 * 
	 * @param osPath
	 *            本地路径地址
	 * @param content
	 *            使用的本地路径换成云端路径的内容
	 * @return isSuc false 正在使用或已使用的本地记录不存在, true 上传成功或者已经存在 content
	 *         使用的本地路径换成云端路径的内容, 只有isSuc==true时才有效
	 */
	public UploadResult uploadAudio(String sourcePath, String osPath, String content) {
		// Callers in this class pass the same string twice, because the audio path in the HTML is
		// the local file itself.
		return uploadMedia("audio", sourcePath, osPath, content);
	}

	/**
	 * 上传内容中的视频
	 * 
	 * @param osPath
	 *            本地路径地址
	 * @param content
	 *            使用的本地路径换成云端路径的内容
	 * @return isSuc false 正在使用或已使用的本地记录不存在, true 上传成功或者已经存在 content
	 *         使用的本地路径换成云端路径的内容, 只有isSuc==true时才有效
	 */
	public UploadResult uploadVideo(String sourcePath, String osPath, String content) {
		return uploadMedia("video", sourcePath, osPath, content);
	}
}
