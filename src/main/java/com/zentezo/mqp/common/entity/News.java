/*
 * A news item with title, content and time, where list (null until set) can carry several items.
 */
package com.zentezo.mqp.common.entity;

import java.util.ArrayList;

public class News extends Entity {

	public String title;
	public String content;
	public String createTime;

	public ArrayList<News> list;

}
