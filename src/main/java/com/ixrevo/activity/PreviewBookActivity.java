/*
 * Shows a book preview with two actions. Modify opens CoverActivity for the book_id from the
 * Intent and closes this screen. Print shows an OrderBookPreviewPopup whose order callback opens
 * ShoppingCartActivity with an empty booksInfo list and closes. Pause and resume are reported to
 * MobclickAgent, and the left title action finishes the screen.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrevo.android.R;
import com.ixrevo.widget.pw.OrderBookPreviewPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PreviewBookActivity extends BaseAppCompatActivity implements View.OnClickListener{
    ImageView modifyView;
    ImageView printView;
    String bookId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_preview_book);
        initView();
    }

    private void openShoppingCart() {
        Intent intent=new Intent(this,ShoppingCartActivity.class);
        // ShoppingCartActivity receives an empty booksInfo list, not this book's id.
        intent.putParcelableArrayListExtra("booksInfo", new ArrayList<>());
        startActivity(intent);
        finish();
    }

    private void initView() {
        modifyView=findViewById(R.id.iv_modify);
        printView=findViewById(R.id.iv_print);
        modifyView.setOnClickListener(this);
        printView.setOnClickListener(this);
        // Read after the listeners are set; it is used only when modify is tapped.
        bookId = getIntent().getStringExtra("book_id");
    }

    @Override
    public void clickLeft() {
        finish();
    }

    /**
     * The right title action does nothing on this screen.
     */
    @Override
    public void clickRight() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(PreviewBookActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(PreviewBookActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_modify:
                Intent intent=new Intent(this,CoverActivity.class);
                intent.putExtra("book_id", bookId);
                startActivity(intent);
                // Finishing after the start means going back from the cover editor does not return
                // to this preview.
                finish();
                break;
            case R.id.iv_print:
                OrderBookPreviewPopup orderPopup=new OrderBookPreviewPopup(this);
                // The popup's order callback is what moves on to the shopping cart.
                orderPopup.setOrderListener(() -> openShoppingCart());
                orderPopup.show(getWindow().getDecorView());
                break;
        }
    }

}
