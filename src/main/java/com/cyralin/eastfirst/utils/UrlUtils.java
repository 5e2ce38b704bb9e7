/*
 * Builds request URLs and rewrites news URLs: buildUrl joins query parameters into a single shared
 * buffer, getChannelId derives a version-based id, and the other two helpers change the scheme or
 * host of matching URLs.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;

import java.util.List;

public class UrlUtils {

	private static StringBuffer urlBuilder = new StringBuffer();

	public UrlUtils() {
	}

	public static String buildUrl(String url, List<String> paramsList) {
		// The static buffer is cleared first so text from an earlier call is not carried over.
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append(url);
		for (int i = 0; i < paramsList.size(); i++) {
			// The first parameter is joined with "?" and the rest with "&"; values are not
			// encoded, and an empty list returns the URL unchanged.
			if (i == 0) {
				urlBuilder.append("?" + paramsList.get(i));
			} else {
				urlBuilder.append("&" + paramsList.get(i));
			}
		}
		return urlBuilder.toString();
	}

	public static String getChannelId(Context context) {
		// Dots become zeros, and names shorter than six characters get a single leading zero; e.g.
		// "1.2.3" becomes "10203", then "010203".
		String verName = DeviceUtils.getVersionName(context).replaceAll("\\.", "0");
		if (verName.length() < 6) {
			return "0" + verName;
		}
		return verName;
	}

	public static String toHttps(String url) {
		if (!TextUtils.isEmpty(url) && url.startsWith("http://mini.news.example/")) {
			url = url.replace("http://", "https://");
		}
		return url;
	}

	public static String redirectToPartnerHost(String url) {
		// Keeps the scheme and "//" so the rewritten URL keeps the original protocol.
		String prefix = url.substring(0, url.indexOf("//") + 2);
		if ("HBJTT".equals(com.cyralin.eastfirst.config.AppConfig.appTypeId)) {
			if (!TextUtils.isEmpty(url)) {
				if (url.contains("mini.news.example/mobile")) {
					// Only the last path segment is kept; e.g. a ".../mobile/x/123.html" URL
					// becomes the partner article path plus "/123.html".
					url = prefix + "top.partner.example/a"
							+ url.substring(url.lastIndexOf("/"));
				} else if (url.contains("mini.news.example/pictures")) {
					url = prefix + "top.partner.example/pictures"
							+ url.substring(url.lastIndexOf("/"));
				} else if (url.contains("mini.news.example/video")) {
					url = prefix + "top.partner.example/video"
							+ url.substring(url.lastIndexOf("/"));
				}
			}
		}
		return url;
	}

}
