// Stand-in for the live SDK's zip helper (the SDK is not served by any registry): the unzip listener type.
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

public class ZipUtils {

    /** Both paths are empty when unzipping failed. */
    public interface OnUnzipListener {
        void onUnzip(String zipFilePath, String targetDirectoryPath);
    }
}
