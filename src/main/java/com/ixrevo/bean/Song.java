/*
 * Song entry from the music library, parsed from JSON and passed between Android components as a
 * Parcelable. parseSongs checks the response with RequestStatus.isSuccess, walks the "songs" array
 * and calls parseSong on each element, dropping any that fail. parseSong copies six strings and
 * reformats a purely numeric interval, given in seconds, as mm:ss.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: 音乐库中歌曲信息
 */

public class Song implements Parcelable {

	public String name,singer,image, interval;
	public String album,online_url;

	/**
	 * Reads the fields in the same order writeToParcel writes them. Changing one order without the
	 * other would put values into the wrong fields.
	 */
	protected Song(Parcel in) {
		name = in.readString();
		singer = in.readString();
		online_url = in.readString();
		album = in.readString();
		image = in.readString();
		interval = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(singer);
		dest.writeString(online_url);
		dest.writeString(album);
		dest.writeString(image);
		dest.writeString(interval);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Song> CREATOR = new Creator<Song>() {
		@Override
		public Song createFromParcel(Parcel in) {
			return new Song(in);
		}

		@Override
		public Song[] newArray(int size) {
			return new Song[size];
		}
	};

	public Song() {

	}

	/**
	 * Any exception, such as malformed JSON, is caught and gives null.
	 */
	public static Song parseSong(String  json){
		try {
			JSONObject  songJson = new JSONObject(json);
			Song song = new Song();
			song.album = songJson.optString("album");
			song.name = songJson.optString("name");
			song.online_url = songJson.optString("online_url");
			song.singer = songJson.optString("singer");
			song.image = songJson.optString("image");
			song.interval = songJson.optString("interval");
			if (!StringUtils.isEmpty(song.interval) && RegularUtils.isDigital(song.interval)) {//例如:270 = 4分30秒
				// UTC keeps the device time zone offset out of the result. mm wraps at 60 minutes,
				// so any hours are dropped: 3725 seconds gives "02:05".
				SimpleDateFormat format = new SimpleDateFormat("mm:ss");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				song.interval = format.format(Long.valueOf(Long.valueOf(song.interval)*1000L));//"04:30"
			}
			return song;
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Always returns a list. It is empty when the status check fails, when "songs" is missing or
	 * empty, or when parsing throws.
	 */
	public static  List<Song>  parseSongs(String json) {
		List<Song>  list = new ArrayList<>();
		RequestStatus<List<Song>> status = new RequestStatus<>();
		if (status.isSuccess(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray array = jsonObject.optJSONArray("songs");
				if (array != null  &&  array.length()>0) {
					for (int i=0; i<array.length();i++) {
						// optString gives the element's JSON text, which parseSong parses again;
						// null results are skipped.
						Song song =parseSong(array.optString(i));
						if (song != null)
							list.add(song);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}


}
