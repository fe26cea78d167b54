/*
 * Adapts a list of BookShelf entries for a ListView, one row per book showing title, author and
 * page count. getView inflates a row only when no recycled view is offered, keeps its three
 * TextViews in a BookItemHolder stored as the view's tag, and refills them for the current
 * position.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrevo.activity.DownloadPayActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.zhy.autolayout.d.b_2;

import java.util.ArrayList;

public class DownloadBookAdapter extends BaseAdapter{
	private DownloadPayActivity activity;
	private ArrayList<BookShelf> books;
	public DownloadBookAdapter(Context context,ArrayList<BookShelf> books){
		// The context must be a DownloadPayActivity, or this cast throws ClassCastException at
		// construction.
		this.activity=(DownloadPayActivity)context;
		this.books=books;
	}
	@Override
	public int getCount() {
		return books.size();
	}
	@Override
	public Object getItem(int position) {
		return books.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookShelf bookShelf = books.get(position);
		BookItemHolder holder;
		// A null convertView means nothing can be reused, so the row is inflated and its holder
		// built once; a recycled row already carries its holder in the tag.
		if(convertView==null){
			convertView = View.inflate(activity, R.layout.item_download_book, null);
			holder=new BookItemHolder();
			holder.nameView=(TextView)convertView.findViewById(R.id.tv_bookName);
			holder.authorView=(TextView)convertView.findViewById(R.id.tv_bookAuthor);
			holder.pagesView=(TextView)convertView.findViewById(R.id.tv_bookPages);
			convertView.setTag(holder);
			b_2.e(convertView);
		}else{
			holder=(BookItemHolder)convertView.getTag();
		}
		
		holder.nameView.setText(bookShelf.title);
		holder.authorView.setText(bookShelf.author);
		// For a book with page_count 120 this shows "页数 : 120".
		holder.pagesView.setText(String.format("页数 : %d",bookShelf.page_count));
		return convertView;
	}
	
	class BookItemHolder {
		TextView nameView,authorView,pagesView;
	}

}
