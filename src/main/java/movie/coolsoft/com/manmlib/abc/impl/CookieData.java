/*
 * Parses a semicolon-separated cookie string into a name-to-value map at construction; getCookie
 * returns null for names that are absent.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.text.TextUtils;

import java.util.HashMap;

public class CookieData {

	private HashMap<String, String> cookies;

	public CookieData(String cookies) {
		this.cookies = new HashMap<String, String>();
		parseCookies(cookies);
	}

	private void parseCookies(String cookies) {
		this.cookies.clear();
		if (cookies == null || TextUtils.isEmpty(cookies)) {
			return;
		}
		String[] cookieArr = cookies.split(";");
		if (cookieArr != null && cookieArr.length > 0) {
			for (int i = 0; i < cookieArr.length; i++) {
				// limit 2 keeps any '=' inside the value
				String[] xx = cookieArr[i].split("=", 2);
				// E.g. "a=1; b=x=y; c" gives a=1 and b=x=y; c has no '=' and is skipped, and a
				// repeated name keeps its last value.
				if (xx.length < 2) {
					continue;
				}
				this.cookies.put(xx[0].trim(), xx[1].trim());
			}
		}
	}

	public final String getCookie(String key) {
		return this.cookies.get(key);
	}

}
