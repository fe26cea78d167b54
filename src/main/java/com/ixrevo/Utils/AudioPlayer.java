/*
 * Plays one audio source at a time through a single shared MediaPlayer held by a lazily created
 * static instance, and remembers the url, tag and title of the current item. play() works as a
 * toggle: the same tag while playing stops playback; otherwise any playing or preparing player is
 * released and replaced, callbacks are wired, and preparation runs asynchronously. The int state
 * field tracks progress (0 preparing, 1 started, 2 stopped, finished or failed), and isPlaying()
 * counts preparing as playing. Completion and error notify every entry in the listener list, and
 * the prepared listener fires once playback has started.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 声音播放器
 * 
 */
public class AudioPlayer {
	/**
	 * Created by the first getInstance call and shared after that.
	 */
	public static AudioPlayer instance;
	String url;// 地址
	String tag;// 标记
	String title;// 播放标题
	private MediaPlayer player = null;// 媒体播放器
	/**
	 * Resolved from Ioc when the instance is built and used by setDataSource; the Context passed
	 * to getInstance is not used.
	 */
	private Context context = Ioc.getIoc().getApplication();
	/**
	 * Holds the last listener given to addListener; removeListener clears it only when that same
	 * listener is removed.
	 */
	private PlaybackListener playbackListener;
	private PreparedListener preparedListener;

	public interface PlaybackListener {
		void onPlaybackEvent(String tag, String title, String url);
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * True while the player reports playing or while state is 0, meaning prepareAsync has been
	 * issued but onPrepared has not run yet; if querying the player throws, a fresh MediaPlayer
	 * replaces it and false is returned.
	 */
	public boolean isPlaying() {
		try {
			if (player != null) {
				return player.isPlaying() || state == 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			player = null;
			player = new MediaPlayer();
		}
		return false;
	}

	/**
	 * 判断指定标记的音频是否正在播放
	 * 
	 * @param TAG
	 * @return
	 */
	public boolean isCurrent(String TAG) {
		// A null or empty TAG gives false, and tags are compared case-insensitively.
		try {
			if (!StringUtils.isEmpty(TAG)) {
				if (TAG.equalsIgnoreCase(this.tag) && isPlaying()) {
					return true;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	private boolean paused = false;
	/**
	 * -1 before any play, 0 preparing, 1 started, 2 stopped, completed or failed.
	 */
	int state = -1;

	private AudioPlayer() {
		player = new MediaPlayer();
	}

	public static AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Listeners notified on completion and on error, in insertion order.
	 */
	List<PlaybackListener> listeners = new ArrayList<PlaybackListener>();

	/**
	 * Once the list holds 11 entries, the oldest is dropped before the add, so the list never
	 * grows past 11; a listener already present is not added twice, though the oldest entry is
	 * still evicted.
	 */
	public void addListener(PlaybackListener listener) {
		playbackListener = listener;
		if (listeners.size() > 10) {
			listeners.remove(0);
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	// A screen removes its own listener when it is destroyed, so the player no longer holds it.
	public void removeListener(PlaybackListener listener) {
		if (playbackListener == listener) {
			playbackListener = null;
		}
		listeners.remove(listener);
	}

	/**
	 * 播放成功监听接口
	 */
	public interface PreparedListener {
		/**
		 * 音频文件准备完毕进行播放
		 * @param tag
		 * @param title
		 * @param url
		 */
		void onPrepared(String tag, String title, String url);
	}

	/**
	 * @param listener
	 *            : 媒体播放监听
	 */
	public void setPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * 播放音频；同一标记的音频正在播放时则停止播放
	 * 
	 * @param path
	 * @param tag
	 * @param title
	 */
	public void play(String path, String tag, String title) {
		// An empty path returns at once and leaves url, tag and title unchanged.
		try {
			if (StringUtils.isEmpty(path))
				return;
			if (player == null) {
				player = new MediaPlayer();
			}

			// Same tag (ignoring case) while playing or preparing stops it and returns, so a
			// second tap on one item acts as a stop.
			if (!StringUtils.isEmpty(tag)) {
				if (tag.equalsIgnoreCase(this.tag) && isPlaying()) {
					stop();
					return;
				}
			}
			// Stored before the callbacks are set, which read these fields when they fire and so
			// report the item started last.
			this.url = path;
			this.tag = tag;
			this.title = title;
			// A player that is playing or preparing is released and replaced, so the new data
			// source goes into a fresh idle player.
			if (this.isPlaying()) {
				try {
					state = 2;
					if (player.isPlaying()) {
						player.stop();
					}
					player.release();
					player = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				player = new MediaPlayer();
			}

			// Returning false tells MediaPlayer the error was not handled, which leads the
			// framework to also call the completion listener.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.release();
					state = 2;
					if (listeners != null) {
						for (PlaybackListener listener : listeners) {
							listener.onPlaybackEvent(AudioPlayer.this.tag, AudioPlayer.this.title, url);
						}
					}
					return false;
				}
			});

			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (listeners != null) {
						for (PlaybackListener listener : listeners) {
							listener.onPlaybackEvent(AudioPlayer.this.tag, AudioPlayer.this.title, url);
						}
					}
					state = 2;
					mp.release();
				}
			});
			// setDataSource and the callbacks must be in place before prepareAsync; any of the
			// four checked failures marks state 2 and nothing plays.
			try {
				player.setDataSource(context, Uri.parse(url));
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						state = 1;
						if (preparedListener != null) {
							preparedListener.onPrepared(AudioPlayer.this.tag, AudioPlayer.this.title, url);
						}
					}
				});
				// Returns at once; onPrepared later starts playback and sets state to 1.
				player.prepareAsync();
				state = 0;
			} catch (IllegalArgumentException e) {
				state = 2;
				e.printStackTrace();
			} catch (SecurityException e) {
				state = 2;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				state = 2;
				e.printStackTrace();
			} catch (IOException e) {
				state = 2;
				e.printStackTrace();
			}
		} catch (Exception ex) {
			state = 2;
			ex.printStackTrace();
		}
	}

	/**
	 * Whether or not anything is playing, the player is released and nulled; the next play()
	 * builds a new one.
	 */
	public void stop() {
		try {
			if (player != null) {
				// stop() is only called while playing (it throws while preparing), but the player
				// is always released and cleared.
				if (player.isPlaying() || state == 0) {
					if (player.isPlaying()) {
						player.stop();
					}
					state = 2;
				}
				player.release();
				player = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
