package com.cyralin.eastfirst.utils.thirdplatfom;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads the bodies of the third-party news feeds: a JSON array of picture news, or one news.
 * A body that is no such JSON gives null.
 */
public class ThirdPartyParser {

    public static ArrayList<ImageNewsBean> parseImageNews(String body) {
        try {
            return new Gson().fromJson(body, new TypeToken<ArrayList<ImageNewsBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static TopNewsInfo parseTopNews(String body) {
        try {
            return new Gson().fromJson(body, TopNewsInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
