/*
 * Runs one HTTP request off the UI thread and hands the result to a Handler supplied by the
 * caller. doInBackground reads the method, request type, Handler, URL and parameter string from
 * fixed positions in its argument array. It fetches text through NetUtils and turns it into a
 * model with BeanFactory.createModel. onPostExecute then posts the model, a sign-error message or
 * an error, and errorSent stops an exception from also producing a second, null-content error.
 */
package movie.coolsoft.com.manmlib.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import movie.coolsoft.com.manmlib.models.BeanFactory;
import movie.coolsoft.com.manmlib.models.LoginError;
import movie.coolsoft.com.manmlib.net.NetUtils;

public class ApiTask extends AsyncTask<Object, Integer, Object> {

	private Handler handler;
	private String url;
	private String params;
	private int requestType;
	/**
	 * Set when an exception has already sent an error, so onPostExecute does not send "content is
	 * null!" for the null result that follows.
	 */
	private boolean errorSent;

	/**
	 * 传进来的参数是url，和请求的数据类型，请求的数据则通过handler传回去
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		/**
		 * 0：字符串类型,请求方式
		 * 1：未使用
		 * 2：类型requestType
		 * 3：Handler
		 * 4：url
		 * 5：参数字符串
		 * 6、7：可选的布尔标志
		 */
		String method = (String)arg0[0];
		requestType = (Integer)arg0[2];
		handler = (Handler)arg0[3];

		if (NetUtils.METHOD_POST.equals(method)) {
			url = (String)arg0[4];
			params = (String)arg0[5];
			// 布尔标志只被读取，请求本身不使用
			boolean isNeedGzip = false;
			boolean isInfoHubAPI = false;
			if (arg0.length == 7) {
				isNeedGzip = (Boolean)arg0[6];
			} else if (arg0.length == 8) {
				isNeedGzip = (Boolean)arg0[6];
				isInfoHubAPI = (Boolean)arg0[7];
			}

			try {
				String content = NetUtils.request(url, params);
				return BeanFactory.createModel(requestType, content);
			} catch (Exception e) {
				errorSent = true;
				sendError("HttpUtils exception occure");
			}
		} else {
			url = (String)arg0[4];
			params = (String)arg0[5];
			try {
				String content;
				// Request type 1 goes through requestUpdate instead of request, and an empty
				// response in this branch returns null, which becomes a "content is null!" error.
				if (requestType == 1) {
					content = NetUtils.requestUpdate(url, params);
				} else {
					content = NetUtils.request(url, params);
				}
				if (!TextUtils.isEmpty(content)) {
					return BeanFactory.createModel(requestType, content);
				}
			} catch (Exception e) {
				errorSent = true;
				sendError("HttpUtils exception occure");
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			if (handler != null) {
				if (result instanceof LoginError) {

						// A LoginError whose isSignError is "1" is posted with what -9998, and any
						// other LoginError becomes a "data error" through sendError.
						if (((LoginError)result).isSignError.equals("1")) {

							if (handler != null) {
								Message msg = new Message();
								msg.what = -9998;
								msg.obj = result;
								handler.sendMessage(msg);
							}

						}else {
							sendError("data error");
						}
				} else {
					// Successful models carry the request type as what, so one Handler can tell
					// several requests apart.
					Message msg = new Message();
					msg.what = requestType;
					msg.obj = result;
					msg.arg1 = 2;
					handler.sendMessage(msg);
				}
			}
		} else if (!errorSent) {
			sendError("content is null!");
		}
	}
	
	private void sendError(String errorMessage) {
		if (handler != null) {
			// Error messages carry -9999 as what, the text as obj and the request type in arg1.
			Message errorMsg = new Message();
			errorMsg.what = -9999;
			errorMsg.obj = errorMessage;
			errorMsg.arg1 = requestType;
			handler.sendMessage(errorMsg);
		}
	}

}
