/*
 * Shows one of four bundled sample books as curling pages, chosen by the integer book_id extra.
 * onCreate picks a title and a page image list, each ending with the same closing image, and hands
 * the list to CurlBitmapProvider. CurlSizeListener then switches the view mode whenever the view's
 * size changes.
 */
package com.ixrevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrevo.Utils.Logger;
import com.ixrevo.book.CurlBitmapProvider;
import com.ixrevo.book.CurlView;

public class DefaultReadActivity extends BaseAppCompatActiviy {

    private CurlView curlView;

    private int[] pageImages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_default_read);
        curlView=(CurlView)findViewById(R.id.curl);
        curlView.setAllowLastPageCurl(false);

        // A missing extra reads as 0, which selects the first book; an id outside 0 to 3 matches
        // no branch and leaves pageImages null when it is passed to the provider.
        int bookId=getIntent().getIntExtra("book_id",0);
        Logger.debug("TAG", bookId+"DefaultReadActivity");

        if(bookId==1){
            setCenterTitle("豆瓣书");
            pageImages=new int[]{R.mipmap.wb_01, R.mipmap.wb_02, R.mipmap.wb_03, R.mipmap.wb_05, R.mipmap.wb_06,
                    R.mipmap.book_end};
        }else if (bookId==2){
            setCenterTitle("拾柒书");
            pageImages=new int[]{R.mipmap.s1_02, R.mipmap.sq_02, R.mipmap.sq_03, R.mipmap.sq_05, R.mipmap.sq_06,
                    R.mipmap.book_end};
        }else if (bookId==0){
            setCenterTitle("朋友圈");
            pageImages=new int[]{R.mipmap.bk_01, R.mipmap.bk_02, R.mipmap.bk_03, R.mipmap.bk_04, R.mipmap.bk_05,R.mipmap.bk_06,
                    R.mipmap.book_end};
        }else if (bookId==3){
            setCenterTitle("纪念册");
            pageImages=new int[]{R.mipmap.beidashu_03,R.mipmap.biye_02, R.mipmap.biye_03, R.mipmap.biye_05,R.mipmap.book_end};
        }

        curlView.setBitmapProvider(new CurlBitmapProvider(this,pageImages));

        curlView.setSizeChangedObserver(new CurlSizeListener());
        curlView.setBackgroundColor(0xFF202830);

    }

    /**
     * The gallery in DefaultArticleActivity passes a cover position as bookId, so the mapping
     * above is keyed by that position.
     */
    public static void start(Context context, int bookId){
        Intent intent=new Intent(context, DefaultReadActivity.class);
        intent.putExtra("book_id",bookId);
        context.startActivity(intent);
    }


    private class CurlSizeListener implements CurlView.CurlSizeObserver {

        @Override
        public void onSizeChanged(int width, int height) {
            // landscape uses view mode 2, portrait view mode 1
            if (width > height) {
                curlView.setViewMode(2);
            } else {
                curlView.setViewMode(1);
            }
        }
    }
}
