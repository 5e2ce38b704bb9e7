/*
 * Queries the primary external storage: whether it is mounted for reading and writing, and its
 * free and total space in KB from StatFs block counts.
 */
package aym.util.storage;

import android.os.Environment;
import android.os.StatFs;

public final class ExternalStorage {
	/** 如果SD是挂载可读写的，则返回true */
	public boolean isMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 返回SD卡可用空间大小 */
	public long availableSize() {
		// get path
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());

		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();

		// Bytes are blocks times block size, divided by 1024 and truncated; 1000 blocks of 4096
		// bytes give 4000.
		return (availableBlocks * blockSize) / 1024;// 单位KB
	}

	/**
	 * 返回SD卡空间总容量大小
	 */
	public long totalSize() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());

		long blockSize = statFs.getBlockSize();
		long totalBlocks = statFs.getBlockCount();

		return (totalBlocks * blockSize) / 1024;// 单位KB
	}

}
