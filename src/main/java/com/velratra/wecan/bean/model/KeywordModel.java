/*
 * Holds one list of keyword strings, with a getter only; the list is null until filled.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 搜索关键词（热门搜索、搜索历史）
 */
public class KeywordModel {

	private List<String> keywords;

	public List<String> getKeywords() {
		return keywords;
	}
}
