/*
 * Lists downloadable PDF books for DownloadListActivity and drives their downloads. Each book's
 * DownloadState is keyed by ebook_id in a static map. It holds the file path, percent progress, a
 * status (0 shows a start button, 1 a stop button, 2 the finished row) and a paused flag. A row's
 * button goes through DownloadClickListener to onDownloadClick, which asks LoadMgr to fill the URL
 * when size is 0. startDownload then runs a DownloadRunnable on a new thread.
 * DownloadProgressCallback updates the shared state from that thread and posts to the static
 * handler, which refreshes the list. The Context passed in must be a DownloadListActivity.
 */
package com.ixrevo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.AndroidFileUtil;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.activity.DownloadListActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookDownload;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.BookModle;
import com.zhy.autolayout.d.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DownloadAdapter extends BaseAdapter implements LoadMgr.LoadListener {
	private List<BookDownload> downloads;
	DownloadListActivity activity;
	/**
	 * Static and replaced by each constructor, so progress messages reach the most recently built
	 * adapter.
	 */
	static Handler handler;
	/**
	 * Static so download state outlives an adapter instance. It is created once, shared by every
	 * adapter, and no entry is removed here.
	 */
	private static Map<String, DownloadState> downloadStates;

	public DownloadAdapter(Context context, List<BookDownload> downloads) {
		activity = (DownloadListActivity) context;
		this.downloads = downloads;

		// msg.what carries the row position and msg.obj the ebook_id. The list refreshes only if
		// that position still exists and holds the same book, so messages about a row that has
		// changed are ignored. Handler(Callback) binds to the constructing thread's Looper.
		handler = new Handler(msg -> {
			int position = msg.what;
			String ebook_id = (String) msg.obj;
			if (position < downloads.size()
					&& ebook_id.equals(downloads.get(position).ebook_id)) {
				notifyDataSetChanged();
			}
			return false;
		});

		if (downloadStates == null) {
			downloadStates = new HashMap<>();
		}

		// Only books without a state get one, so a download still running from an earlier adapter
		// keeps its progress and status.
		for (int i = 0; i < downloads.size(); i++) {
			BookDownload download = downloads.get(i);
			String ebook_id = download.ebook_id;
			DownloadState state = downloadStates.get(ebook_id);
			if (null == state) {
				DownloadState newState = new DownloadState();
				try {
					// The file name is the MD5 of the ebook_id plus .pdf, under the app's external
					// files directory. Any exception here, including a failed read, leaves the new
					// state at status 0, progress 0.
					newState.path = context.getExternalFilesDir(null).toString()
							+ "/" + MD5.encode(ebook_id) + ".pdf";
					File file = new File(newState.path);
					if (file.exists()) {
						try (FileInputStream in = new FileInputStream(
								file)) {
						// A file on disk counts as complete (status 2) only when the byte count
						// from available() equals the expected size. A partial file stays at
						// status 0.
						if (download.size == in.available()) {
							newState.status = 2;
						}
						}
					}

				} catch (Exception e) {
				}

				downloadStates.put(ebook_id, newState);
			}
		}
	}

	/**
	 * A size of 0 means the book's details are not loaded yet. LoadMgr gets this adapter as
	 * listener with the position as tag, and loadSuccess later calls startDownload with that tag.
	 * Otherwise the download starts at once.
	 */
	final void onDownloadClick(int position) {
		long size = this.downloads.get(position).size;
		if(0L == size) {
			LoadMgr.getInstance().load(this, activity, true, position);
		} else {
			startDownload(position);
		}
	}

	/**
	 * Setting paused makes the running DownloadProgressCallback throw at its next report, which
	 * ends the transfer. Status 0 plus paused makes the button read 重新下载.
	 */
	final void pauseDownload(int position) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = downloadStates.get(download.ebook_id);
		state.status = 0;
		state.paused = true;
		notifyDataSetChanged();
	}

	private void startDownload(int position) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = downloadStates.get(download.ebook_id);

		// Status and refresh come before the thread starts so the stop label shows at once. paused
		// is cleared before the thread runs so its first progress report does not abort it.
		state.status = 1;
		notifyDataSetChanged();

		state.paused = false;

		new Thread(new DownloadRunnable(this, download,
				state, position)).start();
	}

	/**
	 * Removes the file and returns the row to status 0 with progress 0. paused is left as it was,
	 * so the button label depends on whether the book had been paused.
	 */
	private void deleteDownload(int position) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = downloadStates.get(download.ebook_id);

		File file = new File(state.path);
		if (file.exists()) {
			file.delete();
		}

		state.status = 0;
		state.progress = 0;
		notifyDataSetChanged();
	}

	private void openFile(int position) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = downloadStates.get(download.ebook_id);
		try {
			Intent intent = AndroidFileUtil.openFile(state.path);
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure, including no app able to handle the intent, shows a toast instead of
			// crashing.
			Toast.makeText(activity, "无法打开文件", Toast.LENGTH_SHORT).show();
		}
	}

	private void shareFile(int position) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = downloadStates.get(download.ebook_id);
		try {
			Uri path = Uri.fromFile(new File(state.path));
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("application/pdf");
			intent.putExtra("android.intent.extra.STREAM", path);
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes a size in KB. Below 1024 it is truncated to whole K, e.g. 512.7 gives "512K".
	 * Otherwise it is shown in M with one decimal, e.g. 1536 gives "1.5M".
	 */
	private String formatSize(float size) {
		if (size < 1024) {
			return (int) size + "K";
		}
		DecimalFormat format = new DecimalFormat("0.0");
		return format.format(size / 1024) + "M";
	}

	private void updateItemView(int position, DownloadHolder holder) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = downloadStates.get(download.ebook_id);

		// download.size is an integer byte count, so this division floors to whole KB before
		// widening to float. For 1,500,000 bytes this gives 1464, shown as "1.4M". At progress 50
		// the done part is 732, shown as "732K".
		float totalSize = download.size / 1024;
		int progress = state.progress;

		holder.progressBar.setProgress(progress);
		holder.progressText.setText(formatSize(totalSize * progress / 100)
				+ " / " + formatSize(totalSize));

		// Statuses 0 and 1 show the progress views; status 1 (downloading) sets the stop text on the
		// button.
		switch (state.status) {
			case 2:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.progressText.setVisibility(View.INVISIBLE);
				holder.downloadButton.setVisibility(View.INVISIBLE);

				holder.okIcon.setVisibility(View.VISIBLE);
				holder.okText.setVisibility(View.VISIBLE);
				holder.okText.setText(formatSize(totalSize) + " 下载完成");
				holder.viewButton.setVisibility(View.VISIBLE);
				holder.shareButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				break;
			case 0:
			case 1:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.okIcon.setVisibility(View.INVISIBLE);
				holder.okText.setVisibility(View.INVISIBLE);
				holder.viewButton.setVisibility(View.INVISIBLE);
				holder.shareButton.setVisibility(View.INVISIBLE);
				holder.deleteButton.setVisibility(View.INVISIBLE);
				// When not downloading, the paused flag picks 重新下载 over 开始下载.
				holder.downloadButton.setText(state.status == 1 ? "终止下载"
						: (state.paused) ? "重新下载" : "开始下载");
				break;
		}
	}

	@Override
	public int getCount() {
		return downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return downloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		BookDownload download = this.downloads.get(position);
		DownloadState state = DownloadAdapter.downloadStates
				.get(download.ebook_id);

		DownloadHolder holder;
		// Child views are looked up once per inflated row and cached in a DownloadHolder stored as
		// the view's tag; recycled rows reuse it.
		if (null == contentView) {
			contentView = View.inflate(activity, R.layout.item_download_list, null);

			holder = new DownloadHolder();
			holder.title = (TextView) contentView
					.findViewById(R.id.tv_bookName);
			holder.author = (TextView) contentView
					.findViewById(R.id.tv_bookAuthor);
			holder.pages = (TextView) contentView
					.findViewById(R.id.tv_bookPages);
			holder.progressBar = (ProgressBar) contentView
					.findViewById(R.id.pb_progress);
			holder.progressText = (TextView) contentView
					.findViewById(R.id.tv_progressText);
			holder.downloadButton = (TextView) contentView
					.findViewById(R.id.download);
			holder.okIcon = (ImageView) contentView.findViewById(R.id.iv_ok);
			holder.okText = (TextView) contentView.findViewById(R.id.tv_ok);
			holder.viewButton = (TextView) contentView.findViewById(R.id.view);
			holder.shareButton = (TextView) contentView
					.findViewById(R.id.share);
			holder.deleteButton = (TextView) contentView
					.findViewById(R.id.delete);

			contentView.setTag(holder);
			b_2.e(contentView);
		} else {
			holder = (DownloadHolder) contentView.getTag();
		}

		holder.title.setText(download.title);
		holder.author.setText(download.author);
		holder.pages.setText("页数 : " + download.book_total_pages);

		// Listeners are rebuilt on every bind so a recycled view acts on the position and state it
		// now shows, not those of its earlier row.
		holder.downloadButton.setOnClickListener(
				new DownloadClickListener(this, state, position));

		holder.viewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFile(position);
			}
		});

		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareFile(position);
			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDownload(position);
			}
		});

		updateItemView(position, holder);

		return contentView;
	}

	@Override
	public void loadPre(int tag) {

	}

	/**
	 * Builds the result for LoadMgr. tag keeps the row position and BookModle.fillDownloadUrl sets
	 * download.url. Success means that url is non-null afterwards.
	 */
	@Override
	public LoadBean loading(int tag) {
		LoadBean bean = new LoadBean();
		bean.tag = tag;
		BookDownload download = downloads.get(tag);
		BookModle model = new BookModle(activity);
		model.fillDownloadUrl(download);
		if (null == download.url) {
			bean.isSucc = false;
		} else {
			bean.isSucc = true;
		}
		return bean;
	}

	@Override
	public void loadSuccess(LoadBean bean) {
		// Starts the download for the row whose position was the tag. loadFail does nothing, so a
		// failed row stays at status 0.
		startDownload(bean.tag);
	}

	@Override
	public void loadFail(LoadBean bean) {

	}

	class DownloadHolder {
		TextView title;
		TextView author;
		TextView pages;
		ProgressBar progressBar;
		TextView progressText;
		TextView downloadButton;
		ImageView okIcon;
		TextView okText;
		TextView viewButton;
		TextView shareButton;
		TextView deleteButton;
	}

	/**
	 * Mutable per-book state shared by the UI and the download thread through the static map;
	 * progress is a percent from 0 to 100.
	 */
	class DownloadState {
		String path;
		int progress;
		int status;
		boolean paused;
	}
}
