/*
 * Shows the entries of the JSON array items as thumbnails in a RecyclerView and reports the chosen
 * entry's url. Each bound row loads the entry's thumb_url through Picasso at the entry's width and
 * height. A tap on the image passes the entry's url to the listener and closes popupWindow when
 * one is set.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixrevo.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicLayoutPW {
	Activity activity;
	public OnPathSelectedListener listener;
	PopupWindow popupWindow;
	JSONArray items;

	public interface OnPathSelectedListener {
		void onSelected(String path);
	}

	public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ImageViewHolder> {

		@Override
		public int getItemCount() {
			return items.length();
		}

		@Override
		public void onBindViewHolder(ImageViewHolder holder, int position) {
			// Storing the bound position lets the click handler, created once per holder, read the
			// entry the holder currently shows.
			holder.position = position;
			JSONObject json = items.optJSONObject(position);
			String thumb_url = json.optString("thumb_url");
			String style_id = json.optString("style_id");
			// optInt returns 0 when width or height is missing from the entry.
			int width = json.optInt("width");
			int height = json.optInt("height");

			RequestCreator creator = Picasso.with(activity).load(thumb_url);
			creator.resize(width, height);
			creator.into(holder.imageView);
		}

		@Override
		public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), R.layout.cover_item, null);
			return new ImageViewHolder(view);
		}


		public class ImageViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;
			public int position;

			public ImageViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.iv_cover);
				imageView.setOnClickListener(v -> {
					try {
						// getJSONObject and getString throw when the entry or its url is missing;
						// the catch only prints the trace, so the listener is not called and the
						// popup stays open.
						String url = items.getJSONObject(position).getString("url");
						if(listener != null && url != null){
							listener.onSelected(url);
						}
						if(popupWindow!=null)popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
		}
	}
}
