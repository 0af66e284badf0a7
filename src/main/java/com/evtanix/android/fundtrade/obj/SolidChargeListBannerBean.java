/*
 * Turns a JSON array string from the server into list-page banner objects and keeps only entries
 * that are switched on and have not ended. getBannerBeans then copies image, isshow and jumpurl
 * from each kept entry into plain BannerBean objects. The caller supplies the current time as a
 * string, and both it and each entry's "end" value are parsed with DateFormatUtil before they are
 * compared.
 */
package com.evtanix.android.fundtrade.obj;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;

/**
 * Server定投列表Banner
 * 
 */

public class SolidChargeListBannerBean extends BannerBean {

	/**
	 * 解析从server端返回的定投列表Banner数据
	 */
	public static ArrayList<SolidChargeListBannerBean> parseSolidChargeListBannerBean(
			String json,String currentTime) {

		// A null or empty input returns null, not an empty list, and getBannerBeans passes that
		// null straight through.
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			ArrayList<SolidChargeListBannerBean> solidChargeListBannerBeans = new ArrayList<SolidChargeListBannerBean>();
			// If the text is not a JSON array, the constructor throws, the exception is only
			// printed, and an empty list is returned.
			try {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					SolidChargeListBannerBean solidChargeListBannerBean = new SolidChargeListBannerBean();
					JSONObject jsonObj = jsonArray.optJSONObject(i);
					solidChargeListBannerBean.setImage(jsonObj.optString("image").replace("https", "http"));
					solidChargeListBannerBean.setIsshow(jsonObj.optString("isshow"));
					solidChargeListBannerBean.setJumpurl(jsonObj.optString("jumpurl"));
					String showState = solidChargeListBannerBean.getIsshow();
					String endTime = jsonObj.optString("end");
					// An entry is kept only if isshow is exactly "1" and its end time is after
					// currentTime. For example, isshow "1" with end one day ahead is kept, while
					// isshow "0" or an end already passed is dropped.
					if("1".equals(showState)&&!isOutOfTime(currentTime,endTime)){  //在活动期内显示
						solidChargeListBannerBeans.add(solidChargeListBannerBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return solidChargeListBannerBeans;
		}

	}

	/**
	 * 将定投列表Banner数据组装成BannerBean列表
	 */
	public static ArrayList<BannerBean> getBannerBeans(
			ArrayList<SolidChargeListBannerBean> list) {
		if (list == null) {
			return null;
		} else {
			ArrayList<BannerBean> bannerBeans = new ArrayList<BannerBean>();
			// The result has the same order and size as the input, and "end" is not carried over.
			for (int i = 0; i < list.size(); i++) {
				BannerBean bannerBean = new BannerBean();
				bannerBean.setImage(list.get(i).getImage());
				bannerBean.setIsshow(list.get(i).getIsshow());
				bannerBean.setJumpurl(list.get(i).getJumpurl());
				bannerBeans.add(bannerBean);
			}
			return bannerBeans;
		}
	}
	/**
	 * 比较当前时间与结束时间，解析失败时视为已过期
	 */
	private static boolean isOutOfTime(String now,String end){
		boolean outTime=true;
		try {
			// outTime becomes false only when end is strictly later than now, so an end equal to
			// the current time counts as expired.
			if((DateFormatUtil.parse(end).getTime()-DateFormatUtil.parse(now).getTime())>0){
				outTime=false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  outTime;
	}
}
