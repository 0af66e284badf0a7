/*
 * Fetches an index-quote file over Volley and turns its JSON array into DapanRequestBean items for
 * a listener given at construction. request queues a tagged StringRequest. Its response callback
 * reports readWebFail for an empty body or an encoding error; otherwise it parses the body and
 * reports readWebSuccess. The error callback also reports readWebFail. The listener is read when
 * each callback runs.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;
import unnamed.ToastUtil;

/**
 * 
 * 大盘指数数据
 * 
 * 
 */
public class DapanDataRequest {
	/**
	 * Set only by the constructor. Every callback checks it for null, so a null listener simply
	 * drops the results.
	 */
	private DapanDataReqeustListener mDapanDataReqeustListener = null;

	/**
	 * 
	 * 构造
	 */
	public DapanDataRequest(DapanDataReqeustListener l) {
		this.mDapanDataReqeustListener = l;
		Logger.d("DapanDataRequest", "listener:" + mDapanDataReqeustListener);
	}

	/**
	 * 
	 * 读取服务器端配置文件。
	 *
	 */
	public void request(final Context context) {
		String url = Utils.getIfundHangqingUrl("/public/hqzs.txt");
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String txt) {
				Logger.d("DapanDataRequest", "receive:" + mDapanDataReqeustListener);
				// An empty body shows a toast and is reported as readWebFail.
				if (!TextUtils.isEmpty(txt)) {
					// getBytes uses the platform default charset, and those bytes are then decoded
					// as UTF-8.
					byte[] tmp = txt.getBytes();
					String configFromWeb = null;
					try {
						configFromWeb = new String(tmp, "utf-8");
						if ("".equals(configFromWeb)) {
							if (mDapanDataReqeustListener != null) {
								mDapanDataReqeustListener.readWebFail();
							}
						} else {
							Logger.d("DapanDataRequest", "receive2:" + mDapanDataReqeustListener + "configFromWeb:" + configFromWeb);
							// parserServer returns null when the text is not a JSON array, and
							// readWebSuccess is still called with that null.
							List list = parserServer(context, configFromWeb);
							if (mDapanDataReqeustListener != null) {
								mDapanDataReqeustListener.readWebSuccess(list);
							}
						}
					} catch (UnsupportedEncodingException e) {
						if (mDapanDataReqeustListener != null) {
							mDapanDataReqeustListener.readWebFail();
						}
						e.printStackTrace();
					}
				} else {
					ToastUtil.show(context, context.getString(R.string.ifund_error_request_tips2));
					if (mDapanDataReqeustListener != null) {
						mDapanDataReqeustListener.readWebFail();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.d("DapanDataRequest", "onErrorResponse:" + error.getMessage());
				if (mDapanDataReqeustListener != null) {
					mDapanDataReqeustListener.readWebFail();
				}
			}
		});
		// The tag lets callers cancel this request on the queue by that name.
		request.setTag("MyFundDaPanZhiShuView");
		RequestQueue queue = RequestManager2.getRequestQueue();
		// With no queue, the request is never sent and no callback fires.
		if (queue != null) {
			queue.add(request);
		}
	}

	/**
	 * Expects a top-level array of objects, where keys "5", "10" and "199112" map to stockcode,
	 * value and percent. Example: [{"5":"X1","10":"3000.1","199112":"0.5","name":"N"}] gives one
	 * bean. Returns null for a null argument or text that is not a JSON array.
	 */
	private List< DapanRequestBean > parserServer(Context context, String txt) {
		if (txt == null || context == null) {
			return null;
		}
		List< DapanRequestBean > list = null;
		try {
			JSONArray array = new JSONArray(txt);
			list = new ArrayList< DapanRequestBean >();
			if (array != null) {
				for (int i = 0; i < array.length() && array.length() > 0; i++) {
					DapanRequestBean bean = new DapanRequestBean();
					JSONObject object = array.optJSONObject(i);
					bean.stockcode = object.optString("5");
					bean.value = object.optString("10");
					bean.percent = object.optString("199112");
					bean.stockname = object.optString("name");
					list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A non-static inner class, so every instance belongs to a DapanDataRequest, and parserServer
	 * creates them.
	 */
	public class DapanRequestBean {
		public String stockcode;
		public String value;
		public String percent;
		public String stockname;
	}

	public interface DapanDataReqeustListener {
		void readWebFail();

		void readWebSuccess(List< DapanDataRequest.DapanRequestBean > configFromWeb);
	}

}
