/*
 * Shows a layout with an add-article image. Tapping it calls the ArticleAddListener passed to
 * setArticleAddListener, and does nothing when no listener is set. The tap reaches addArticle
 * through the binding that ButterKnife.bind sets up in onCreateView, so the listener can be set
 * either before or after the view exists.
 */
package com.ixrevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.android.R;
import com.zhy.autolayout.d.b_2;

public class NewArticleInBookEditFragment extends Fragment {

    public static NewArticleInBookEditFragment newInstance() {
        NewArticleInBookEditFragment fragment = new NewArticleInBookEditFragment();
        return fragment;
    }

    private ArticleAddListener listener;

    /**
     * The view argument is the tapped image. It is not used, and the listener receives no
     * arguments.
     */
    @OnClick(R.id.img_add_article)
    public void addArticle(View view) {
        if (listener != null) {
            listener.onAddArticleClick();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_article_in_book_edit, container,
                false);
        b_2.e(view);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setArticleAddListener(ArticleAddListener listener) {
        this.listener = listener;
    }

    public interface ArticleAddListener {
        void onAddArticleClick();
    }
}
