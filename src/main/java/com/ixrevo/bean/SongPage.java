/*
 * One page of songs, with total count, current count and current page number.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * describe: 歌曲分页展示bean
 */

public class SongPage {
	public List<Song>  songs;
	public int total_num,cur_num,cur_page;
}
