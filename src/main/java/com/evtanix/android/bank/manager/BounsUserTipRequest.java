/*
 * Loads a list of tip items either from a cache file or from a network endpoint through Volley,
 * and hands the result to a listener kept in a static field. readData stores the listener and then
 * either reads the cache file synchronously or calls request. The network success path writes the
 * raw body to that same cache file before parsing. parseData turns the JSON "result" array into
 * BounsTipBean objects, and every failure or empty result is delivered as null.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;

import com.evtanix.android.bank.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;

public class BounsUserTipRequest {

	public static interface onRequestListener {
		void onRequestSuccess(List< BounsTipBean > bounsTipBeans);
	}

	/**
	 * Shared by all calls. parseData and the error callback deliver to whatever listener is stored
	 * here at delivery time, so a second readData before a reply arrives takes over that reply.
	 */
	private static onRequestListener mListener = null;

	/**
	 * When isNetContext is false, the cached copy is read and the callback fires before this
	 * returns; when true, the callback fires later from Volley. A null context does nothing and
	 * never calls back.
	 */
	public static void readData(Context context, onRequestListener listener, boolean isNetContext) {
		if (context != null) {
			mListener = listener;
			if (!isNetContext) {
				// The path is cacheDir/bounsusertip_file/bounsusertip, the same path that saveData
				// writes.
				String txt = FileUtils.readFile(new File(context.getCacheDir().getAbsolutePath() + File.separator + BOUNSUSERTIP_FILE + File.separator + BOUNSUSERTIP));
				if (null == txt || "".equals(txt)) {
					if (null != mListener) {
						mListener.onRequestSuccess(null);
					}
				} else {
					parseData(context, txt);
				}
				// The cache branch has already delivered, so the listener is cleared unless the
				// callback itself installed a different one.
				if (mListener == listener) {
					mListener = null;
				}
			} else {
				request(context);
			}
		}
	}

	private static void request(final Context context) {
		// Captured so the callbacks clear mListener only if no newer readData has replaced it in
		// the meantime.
		final onRequestListener listener = mListener;
		StringRequest request = new StringRequest(Utils.getIfundHangqingUrl(BOUNSUSERTIP_URL), new Response.Listener<String>() {

			@Override
			public void onResponse(String txt) {
				// The body is saved before parsing, so even a body that fails to parse becomes
				// what the next cache read returns.
				saveData(context, txt);
				parseData(context, txt);
				if (mListener == listener) {
					mListener = null;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != mListener) {
					mListener.onRequestSuccess(null);
				}
				if (mListener == listener) {
					mListener = null;
				}
			}
		});
		RequestManager2.getRequestQueue().add(request);
	}

	/**
	 * Example: {"result":[{"title":"A"}]} yields one bean with title "A" and "" for the other
	 * fields, since optString defaults to "". Invalid JSON or a missing "result" key throws
	 * JSONException and delivers null. An empty array also delivers null, never an empty list.
	 */
	private static void parseData(Context context, String txt) {
		try {
			JSONArray array = new JSONObject(txt).getJSONArray("result");
			if (null == array || array.length() == 0) {
				if (null != mListener) {
					mListener.onRequestSuccess(null);
				}
				return;
			}
			List< BounsTipBean > tipBeans = new ArrayList< BounsTipBean >();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				BounsTipBean bounsTipBean = new BounsTipBean();
				bounsTipBean.setTitle(object.optString("title"));
				bounsTipBean.setAbstractContent(object.optString("abstract"));
				bounsTipBean.setJumpurl(object.optString("jumpurl"));
				bounsTipBean.setType(object.optString("type"));
				tipBeans.add(bounsTipBean);
			}
			if (null != mListener) {
				mListener.onRequestSuccess(tipBeans);
			}
		} catch (JSONException e) {
			if (null != mListener) {
				mListener.onRequestSuccess(null);
			}
		}
	}

	private static void saveData(Context context, String txt) {
		if (null != context) {
			FileUtils.writeFile(new File(context.getCacheDir().getAbsolutePath() + File.separator + BOUNSUSERTIP_FILE + File.separator + BOUNSUSERTIP), txt);
		}
	}

	private static final String BOUNSUSERTIP_FILE = "bounsusertip_file";
	private static final String BOUNSUSERTIP = "bounsusertip";
	private static final String BOUNSUSERTIP_URL = "/interface/net/managesign/";

	public static class BounsTipBean {

		private String title;
		private String abstractContent;
		private String jumpurl;
		private String type;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAbstractContent() {
			return abstractContent;
		}

		public void setAbstractContent(String abstractContent) {
			this.abstractContent = abstractContent;
		}

		public String getJumpurl() {
			return jumpurl;
		}

		public void setJumpurl(String jumpurl) {
			this.jumpurl = jumpurl;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return "BounsTipBean [title=" + title + ", abstractContent=" + abstractContent + ", jumpurl=" + jumpurl + ", type=" + type + "]";
		}
	}
}
