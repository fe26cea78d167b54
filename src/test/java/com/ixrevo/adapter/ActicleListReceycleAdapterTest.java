/*
 * Builds the adapter over a one-article list and creates a row by hand through onCreateContentView
 * and createViewHolder. It binds the row to an article whose weather is 晴 and checks the resource
 * behind the weather icon's background. It then appends an article with an empty weather and
 * rebinds the same holder to check that the background is cleared.
 */
package com.ixrevo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrevo.android.R;
import com.ixrevo.bean.ArticlesEntityCopy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A row of the article list shows the icon of its article's weather, and none once reused for an article without. */
@RunWith(RobolectricTestRunner.class)
public class ActicleListReceycleAdapterTest {

    @Test
    public void aSunnyArticleShowsTheSunnyIcon() {
        Application app = RuntimeEnvironment.getApplication();
        ArticlesEntityCopy article = new ArticlesEntityCopy();
        article.setWeather("晴");
        List<ArticlesEntityCopy> articles = new ArrayList<>();
        articles.add(article);
        ActicleListReceycleAdapter adapter = new ActicleListReceycleAdapter(articles, app);
        View row = adapter.onCreateContentView(new FrameLayout(app), 0);
        ActicleListReceycleAdapter.DefaultViewHolder holder = adapter.createViewHolder(row, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(R.mipmap.qing, shadowOf(holder.mIv_weather.getBackground()).getCreatedFromResId());

        ArticlesEntityCopy noWeather = new ArticlesEntityCopy();
        noWeather.setWeather("");
        articles.add(noWeather);
        // The holder made for position 0 is bound again, as a recycled row would be. The assertion
        // fails if the sunny icon is left on it.
        adapter.bindViewHolder(holder, 1);
        assertNull(holder.mIv_weather.getBackground());
    }
}
