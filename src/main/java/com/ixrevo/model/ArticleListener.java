/*
 * Callback interface receiving either an Article or a url paired with its text.
 */
package com.ixrevo.model;

import com.ixrevo.bean.Article;

public interface ArticleListener {
		void onArticle(Article a);
		void onArticleText(String url,String text);
	}
