/*
 * Builds live-room page URLs from AppConfig.liveRoomBaseUrl. The watch and playback pages carry a
 * roomkey query parameter, and the push page an optional streamid. The Context parameters are not
 * read.
 */
package com.cyralin.eastfirst.business.live.util;

import android.content.Context;
import android.net.Uri;

import com.cyralin.eastfirst.config.AppConfig;

/**
 * 生成直播间页面地址：观看直播、观看回放、主播开播
 */
public class LiveRoomUrlResolver {

    public static String resolveLiveUrl(Context context, String roomKey) {
        return roomUrl("live", roomKey);
    }

    public static String resolvePlaybackUrl(Context context, String roomKey) {
        return roomUrl("playback", roomKey);
    }

    /**
     * 主播开播页，streamId 为空时由服务端分配推流
     */
    public static String resolve(Context context, String streamId) {
        Uri.Builder builder = Uri.parse(AppConfig.liveRoomBaseUrl + "/liveroom/push").buildUpon();
        // A null streamId leaves the parameter out; an empty string still adds streamid with no
        // value.
        if (streamId != null) {
            builder.appendQueryParameter("streamid", streamId);
        }
        return builder.build().toString();
    }

    private static String roomUrl(String type, String roomKey) {
        return Uri.parse(AppConfig.liveRoomBaseUrl + "/liveroom/" + type).buildUpon()
                .appendQueryParameter("roomkey", roomKey == null ? "" : roomKey)
                .build().toString();
    }
}
