// Stand-in for the upload listener of the ChinaNetCenter (Wangsu) WCS Android SDK (not served by
// any registry).
package com.chinanetcenter.wcs.android.listener;

import org.json.JSONObject;

import java.util.HashSet;

public abstract class SliceUploaderListener {

    public abstract void onSliceUploadSucceed(JSONObject reply);

    public abstract void onSliceUploadFailured(HashSet<String> errorMessages);

    public void onProgress(long bytesWritten, long totalSize) {
    }
}
