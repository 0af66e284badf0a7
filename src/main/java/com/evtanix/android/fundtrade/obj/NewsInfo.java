/*
 * Holds one news item for a list view, parsed from JSON and Serializable so it can be passed
 * whole, including up to two RelevantFund objects. pareseNewsInfo maps fixed JSON keys onto fields
 * whose names differ: "type" becomes the label, "introduce" the content and "createtime" the
 * release time. It also parses the "fund" array through RelevantFund.parseList. pareseNewsInfos
 * applies it to every element of an array and keeps one entry per element.
 */
package com.evtanix.android.fundtrade.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RelevantFund;

public class NewsInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible only while the serialized fields keep their
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private static final String TITLE = "title";
	private static final String TYPE = "type";
	private static final String IMAGE = "image";
	private static final String INTRODUCE = "introduce";
	private static final String CREATE_TIME = "createtime";
	private static final String RISK_LEVEL = "risklevel";
	private static final String PRO_LEVEL = "prolevel";
	private static final String LINK = "link";
	private static final String FUND = "fund";
	/**
	 * Suffix appended to a fund name after it is cut to six characters.
	 */
	private static final String APOSTROPHE = "...";

	private String newsLabel;
	private String newsTitle;
	private String newsContent;
	private String releaseTime;
	private String newsImage;
	private String newsLink;
	/** 相关基金一 **/
	private RelevantFund revelantFundOne;
	/** 相关基金二 **/
	private RelevantFund revelantFundTwo;
	/** 收益等级 **/
	private String prolevel;
	/** 风险等级 **/
	private String risklevel;

	public String getNewsLabel() {
		return newsLabel;
	}

	public void setNewsLabel(String newsLabel) {
		this.newsLabel = newsLabel;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getNewsLink() {
		return newsLink;
	}

	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}

	public RelevantFund getRevelantFundOne() {
		return revelantFundOne;
	}

	public void setRevelantFundOne(RelevantFund revelantFundOne) {
		this.revelantFundOne = revelantFundOne;
	}

	public RelevantFund getRevelantFundTwo() {
		return revelantFundTwo;
	}

	public void setRevelantFundTwo(RelevantFund revelantFundTwo) {
		this.revelantFundTwo = revelantFundTwo;
	}

	public String getProlevel() {
		return prolevel;
	}

	public void setProlevel(String prolevel) {
		this.prolevel = prolevel;
	}

	public String getRisklevel() {
		return risklevel;
	}

	public void setRisklevel(String risklevel) {
		this.risklevel = risklevel;
	}

	public static NewsInfo pareseNewsInfo(JSONObject jsonObject) {
		// A null object gives an empty bean whose fields are all null, not a null result, so
		// callers always get an instance.
		if (jsonObject == null) {
			return new NewsInfo();
		}
		NewsInfo newsInfo = new NewsInfo();
		newsInfo.setNewsTitle(jsonObject.optString(TITLE));
		newsInfo.setNewsLabel(jsonObject.optString(TYPE));
		newsInfo.setNewsContent(jsonObject.optString(INTRODUCE));
		newsInfo.setNewsImage(jsonObject.optString(IMAGE));
		newsInfo.setNewsLink(jsonObject.optString(LINK));
		newsInfo.setReleaseTime(jsonObject.optString(CREATE_TIME));
		newsInfo.setRisklevel(jsonObject.optString(RISK_LEVEL));
		newsInfo.setProlevel(jsonObject.optString(PRO_LEVEL));
		JSONArray jsonArray = jsonObject.optJSONArray(FUND);
		if (jsonArray != null) {
			List<RelevantFund> list = RelevantFund.parseList(jsonArray);
			// Only lists of exactly one or two funds are used. A single fund fills slot one and
			// keeps its full name, while an empty list or three or more funds leave both slots
			// null.
			if (list.size() == 1) {
				newsInfo.setRevelantFundOne(list.get(0));
			} else if (list.size() == 2) {
				newsInfo.setRevelantFundOne(list.get(0));
				newsInfo.setRevelantFundTwo(list.get(1));
				String newsTitle = newsInfo.getRevelantFundOne().getFundName();
				// Only in the two-fund case, names longer than six characters are cut to their
				// first six characters plus "...". For example, a ten-character name becomes nine
				// characters. The name is changed on the RelevantFund object itself, so anything
				// else holding that object sees the shortened name.
				if (newsTitle.length() > 6) {
					newsTitle = newsTitle.substring(0, 6).concat(APOSTROPHE);
					newsInfo.getRevelantFundOne().setFundName(newsTitle);
				}
				newsTitle = newsInfo.getRevelantFundTwo().getFundName();
				if (newsTitle.length() > 6) {
					newsTitle = newsTitle.substring(0, 6).concat(APOSTROPHE);
					newsInfo.getRevelantFundTwo().setFundName(newsTitle);
				}
			}
		}
		return newsInfo;
	}

	public static List<NewsInfo> pareseNewsInfos(JSONArray jsonArray) {
		if (jsonArray == null) {
			return new ArrayList<NewsInfo>();
		}
		List<NewsInfo> list = new ArrayList<NewsInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject returns null for an element that is not an object, which
			// pareseNewsInfo turns into an empty bean. The result therefore always has the same
			// length as the input array, and the indexes match.
			NewsInfo newsInfo = pareseNewsInfo(jsonArray.optJSONObject(i));
			list.add(newsInfo);
		}
		return list;
	}

}
