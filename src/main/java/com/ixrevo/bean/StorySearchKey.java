package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

/**
 * describe: 记录最新一页我的故事中查询的关键字
 */

public class StorySearchKey extends DataSupport {
	/**
	 * Persisted through LitePal's DataSupport. type holds PAGE or COVER.
	 */
	public long time;
	public String key;
	public String type;//PAGE 页面搜索 / COVER 封面搜索

}
