// Stand-in for the live SDK's gift animation files (the SDK is not served by any registry): downloaded zips go
// to ZIP_DIR and are unpacked into getTargetDirectory(context)/<name> on a background thread.
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GiftResourceUtils {

    public static final String ZIP_DIR = Environment.getExternalStorageDirectory().getPath() + "/DFTTSdkLive/giftzip";

    public static String getTargetDirectory(Context context) {
        return new File(context.getFilesDir(), "gift").getPath();
    }

    public static void unzip(final Context context, final String zipFilePath, final String name,
                             final ZipUtils.OnUnzipListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(getTargetDirectory(context), name);
                try {
                    extract(new File(zipFilePath), target);
                    listener.onUnzip(zipFilePath, target.getPath());
                } catch (IOException e) {
                    listener.onUnzip("", "");
                }
            }
        }).start();
    }

    private static void extract(File zip, File target) throws IOException {
        String root = target.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // entries must stay inside the target directory
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
