package com.cyralin.eastfirst.utils;

import com.cyralin.common.util.DeviceUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites an article's html for offline reading: the sources of its images and videos point at
 * the files the offline download saves in dir (an image under the hash of its url plus its
 * extension, a video under the hash of its url), and their urls are collected for download.
 */
public class HtmlUtils {
    private static final Pattern IMG_SRC = Pattern.compile("(<img\\b[^>]*?\\bsrc\\s*=\\s*[\"'])([^\"']+)([\"'])",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO_SRC = Pattern.compile("(<(?:video|source)\\b[^>]*?\\bsrc\\s*=\\s*[\"'])([^\"']+)([\"'])",
            Pattern.CASE_INSENSITIVE);

    /**
     * withImages false leaves the images as they are (and collects none).
     */
    public static String processHtml(String html, String dir, List<String> imageUrls, List<String> videoUrls,
                                     boolean withImages) {
        if (html == null) {
            return "";
        }
        String result = html;
        if (withImages) {
            result = rewrite(result, IMG_SRC, dir, imageUrls, true);
        }
        return rewrite(result, VIDEO_SRC, dir, videoUrls, false);
    }

    private static String rewrite(String html, Pattern pattern, String dir, List<String> urls, boolean withExtension) {
        Matcher matcher = pattern.matcher(html);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group(2);
            if (!url.startsWith("http")) {
                matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group(0)));
                continue;
            }
            urls.add(url);
            String name = DeviceUtils.hash(url);
            if (withExtension) {
                String[] parts = url.split("\\.");
                name = name + "." + parts[parts.length - 1];
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(
                    matcher.group(1) + "file://" + dir + "/" + name + matcher.group(3)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
