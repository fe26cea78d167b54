/*
 * Shows the books of an order detail as list rows: cover, title, price, count and up to four
 * attribute lines. Those lines' labels and fields depend on content_theme_type, tested in a fixed
 * order through FileTypeChecker so the first match wins. It binds a copy of the given list made by
 * CartItemUtils.copyList. Rows whose showType is not 0 skip the typed layout and show content text
 * and amount instead. A logistics link appears when the book has a query_url and look_express is
 * "1", and opens that url in WebAppActivity.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.CartItemUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.OrderDetailBean;
import com.ixrevo.model.LoadingListener;
import com.ixrevo.model.ViewData;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.d.b_2;

import java.util.List;

public class OrderBookAdapter extends BaseAdapter{
	public OrderBookAdapter(Context context, List<OrderDetailBean.BooksEntity> list) {
		super();
		this.books = CartItemUtils.copyList(list);
		this.context = context;
		
		this.viewData = new       ViewData(context);
		viewData.onLoadingChanged(true);
	}
	
	private final List<OrderDetailBean.BooksEntity> books;
	private Context context;
	private LoadingListener viewData;
	
	@Override
	public int getCount() {
		// A null list gives zero rows; getItem has no such check.
		if(books!=null){
			return books.size();
		}else{
			return 0;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are inflated once, and their child views are cached in a ViewHolder stored as
		// the tag for reuse.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.orderdetail_item, null);
			b_2.e(convertView);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_book);
			holder.name = (TextView) convertView.findViewById(R.id.tv_bookName);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.count = (TextView) convertView.findViewById(R.id.tv_bookNumber);
			holder.model = (TextView) convertView.findViewById(R.id.tv_model);
			holder.craft = (TextView) convertView.findViewById(R.id.tv_jiaozhuang);
			holder.pages = (TextView) convertView.findViewById(R.id.tv_bookPages);
			holder.cancel = (TextView) convertView.findViewById(R.id.tv_cancle);
			holder.boxName = (TextView)convertView.findViewById(R.id.tv_boxName);
			holder.printing = (TextView)convertView.findViewById(R.id.tv_printing);
			holder.binding = (TextView)convertView.findViewById(R.id.tv_binding);
			holder.logistics =(TextViewClick) convertView.findViewById(R.id.tv_look_wuliu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderDetailBean.BooksEntity book = books.get(position);
		String name = book.getTitle();
		String cover = book.getThumbnail();
		String price = book.getPrice();
		String amount = book.getAmount();
		String pageCount = book.getPage_count();
		
		// Resets every field that some branch below changes, because convert views are recycled:
		// craft shown, binding hidden, three text lines empty, cover padding and background
		// removed. Without this a row would keep an earlier book's extra line or frame.
		holder.name.setText(name);
		holder.craft.setVisibility(View.VISIBLE);
		holder.binding.setVisibility(View.GONE);
		holder.craft.setText("");
		holder.printing.setText("");
		holder.boxName.setText("");
		holder.cover.setPadding(0,0,0,0);
		holder.cover.setBackgroundResource(0);
		if(book.showType==0){
			// Count reads "x" plus the amount string, e.g. "x2".
			holder.count.setText("x"+amount);
			// content_theme_type is compared as a string, and the branch order decides which
			// layout wins. "12" is grouped with the stand types.
			if(FileTypeChecker.isPhoneShell(String.valueOf(book.content_theme_type))){
				holder.pages.setText("品牌 : "+   book.brand);
				holder.craft.setText("型号 : "+   book.model_id);
				holder.printing.setText("材质 : "+ book.material);

			}else if(FileTypeChecker.isStandOrPhotoStand(String.valueOf(book.content_theme_type))||"12".equals(String.valueOf(book.content_theme_type))){
				holder.pages.setText("尺寸 : " + book.size_desc);
				// Type "23" hides the craft line; it is also the type that gets the framed cover
				// further down.
				if("23".equals(String.valueOf(book.content_theme_type))){
					holder.craft.setVisibility(View.GONE);
				}else{
					holder.craft.setText("印制 : "+ book.printing);
				}
				holder.printing.setText("材质 : " + book.material);
			}else if("13".equals(String.valueOf(book.content_theme_type))){
				// The only branch that shows the binding line, which the reset hides for every
				// other book.
				holder.binding.setVisibility(View.VISIBLE);
				holder.pages.setText("尺寸 : "+ book.size_desc);
				holder.craft.setText("印制 : "+book.printing);
				holder.printing.setText("材质 : "+book.material);
				holder.binding.setText("装帧 : "+book.binding_desc);
			}else if(FileTypeChecker.isPhotoFrame(String.valueOf(book.content_theme_type))||
					FileTypeChecker.isMiniPhotoBook(String.valueOf(book.content_theme_type))){
				holder.pages.setText("尺寸 : " + book.size_desc);
				holder.craft.setText("装帧 : "+book.printing);
				holder.printing.setText("材质 : "+book.material);
			}else if(FileTypeChecker.isPhoneSkin(String.valueOf(book.content_theme_type))){
				holder.pages.setText("尺寸 : " + book.size_desc);
				holder.craft.setText("工艺 : " + book.printing);
				holder.printing.setText("材质 : "+book.material);
			}else if(FileTypeChecker.isContentItemType(String.valueOf(book.content_theme_type))){
				holder.pages.setText("内容 : " + book.printing);
				holder.printing.setText("材质 : " + book.material);
			}else if(FileTypeChecker.isDecorativePainting(String.valueOf(book.content_theme_type))){
				holder.pages.setText("尺寸 : " + book.size_desc);
				holder.craft.setText("材质 : " + book.material);
			}else if(FileTypeChecker.isGallery(String.valueOf(book.content_theme_type))){
				holder.pages.setText(pageCount + "页");
				holder.craft.setText("尺寸 : "+ book.size_desc);
				holder.printing.setText("印制 : " + book.printing);
			}else if(FileTypeChecker.isTShirt(String.valueOf(book.content_theme_type))){
				holder.pages.setText("尺码：" + book.current_size);
				holder.craft.setText("工艺 : "+ book.printing);
				holder.printing.setText("材质 : "+ book.material);
				// For the T-shirt the cover's background is cleared.
				holder.cover.setBackgroundResource(0);
			}else{
				// Fallback for page-based products: pages reads the count plus 页, e.g. "20页". Box
				// name, craft and printing show raw values without labels.
				holder.pages.setText(pageCount + "页");
				// In the page-count layout, the Lomo card shows material in the craft slot and the rest
				// show binding.
				if(FileTypeChecker.isLomoCard(String.valueOf(book.content_theme_type))){
					holder.craft.setText(book.material);
				}else{
					holder.craft.setText(book.binding);
				}
				holder.boxName.setText(book.size_desc);
				holder.printing.setText(book.printing);
			}

		}else{
			// Other show types clear pages, show the content or nothing as the count, and move the
			// amount into the box-name line.
			holder.pages.setText("");
			if(TextUtils.isEmpty(book.content)){
				holder.count.setText("");
			}else{
				holder.count.setText(book.content);
			}
			holder.boxName.setText("x"+amount);
		}
		if(!TextUtils.isEmpty(cover)){
			// Picasso loads the cover asynchronously into the recycled ImageView. Type "23" also
			// gets 6-pixel padding and a framed background, both undone by the reset on the next
			// bind.
			Picasso.with(context).load(cover).into(holder.cover);
			if("23".equals(String.valueOf(book.content_theme_type))){
				holder.cover.setPadding(6,6,6,6);
				holder.cover.setBackgroundDrawable(context.getDrawable(R.drawable.shape_decor_bg));
			}
		}else{
			// Cancelling the pending request keeps an earlier load for this recycled view from
			// replacing the placeholder.
			Picasso.with(context).cancelRequest(holder.cover);
			holder.cover.setImageResource(R.drawable.kongshu_03);
		}
		// Price shows after a currency sign and a space, e.g. "¥ 39".
		holder.price.setText("¥ "+price);

		// The logistics link is visible only when query_url is non-empty and look_express is
		// exactly "1".
		if(!StringUtils.isEmpty(book.query_url) && "1".equals(book.look_express)){
			holder.logistics.setVisibility(View.VISIBLE);
		}else{
			holder.logistics.setVisibility(View.GONE);
		}

		// Set on every bind, the listener captures this row's book, so a recycled view opens the
		// current book's url.
		holder.logistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebAppActivity.class);
				intent.putExtra("url",book.query_url);
				ShiqiUtils.startActivity(context,intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView cover;
		TextView name;
		TextView price;
		TextView count;
		TextView model;
		TextView craft;
		TextView pages;
		TextView cancel;
		TextView boxName;
		TextView printing;
		TextView binding;
		TextViewClick logistics;
	}
}
