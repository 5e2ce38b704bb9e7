/*
 * Stores and reads app data as files, mostly under the "offline" folder of the app's external
 * files directory, laid out as offline/subdir/fileName. saveObject and loadObject write and read
 * one Java-serialized object per file, and loadObject first uses cacheExists to return null when
 * the file is absent. saveBytes writes raw bytes to the same layout, saveStream copies a stream
 * into any directory, and deleteRecursively removes a file tree. Failures are printed and become a
 * false, null or silent return instead of an exception.
 */
package com.cyralin.eastfirst.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressLint("NewApi")
public class FileCacheUtils {

	/**
	 * 将对象保存到本地文件
	 * 
	 * @param context
	 * @param ser
	 *            被保存的对象
	 * @param subdir
	 *            子目录
	 * @param fileName
	 *            文件名
	 * @return true 成功,false失败
	 */
	public static boolean saveObject(Context context, Serializable ser,
			String subdir, String fileName) {
		// API level 8 is where getExternalFilesDir first appeared, so older systems and a null
		// context return false without touching storage; if the external directory is unavailable,
		// the resulting exception is caught and false is returned.
		if (Build.VERSION.SDK_INT >= 8 && context != null) {
			FileOutputStream fos = null;
			ObjectOutputStream ois = null;
			
			boolean result = false;
			try {
				File parent=context.getExternalFilesDir("offline");
				File target = new File(parent.getAbsolutePath() + "/"
						+ subdir);
				if (!target.exists()) {
					target.mkdirs();
				}
				File file = new File(target, fileName);
				fos = new FileOutputStream(file);
				ois = new ObjectOutputStream(fos);
				ois.writeObject(ser);
				ois.flush();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// The object stream is closed before the file stream it wraps.
					if (ois != null) ois.close();
					if (fos != null) fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		return false;
	}
	
	/**
	 * 从本地文件读取一个对象
	 * 
	 * @param context
	 * @param subdir
	 *            子目录
	 * @param fileName
	 *            文件名
	 * @return 临时对象
	*/
	public static Serializable loadObject(Context context, String subdir,
			String fileName) {
		if (Build.VERSION.SDK_INT < 8) {
			return null;
		}
		Serializable seri = null;
		// Returns null without opening any stream when the context is null or the file does not
		// exist yet.
		if(!(context!=null&&cacheExists(context, subdir, fileName))){
			return seri;
		}
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File delFile = null;
		try {
			File parent = context.getExternalFilesDir("offline");

			File target = new File(parent.getAbsolutePath() + "/" + subdir);
			if (!target.exists()) {
				target.mkdirs();
			}
			File file = new File(target, fileName);
			delFile = file;
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			seri = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			// 反序列化失败 - 删除缓存文件
			e.printStackTrace();
			// An InvalidClassException means the stored bytes no longer match the current class,
			// so the file is deleted and later calls return null at the existence check instead of
			// failing again; other read errors keep the file.
			if (e instanceof InvalidClassException && delFile != null) {
				try {
					if (delFile.exists()) {
						delFile.delete();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			try {
				if (ois != null) ois.close();
				if (fis != null) fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return seri;
	}

	/**
	 * 保存流到文件
	 * @param is
	 * @param filePath
	 * @return
	 */
	public static File saveStream(InputStream is, String dir,String filePath) {
		// Copies in chunks of up to 2048 bytes until read returns -1; the input stream is not
		// closed here, so the caller still owns it, and any error makes the result null.
		byte[] buffer = new byte[2048];
		int count = 0;
		File file = null;
		try {
			File cacheDir = new File(dir);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			file = new File(dir,filePath);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static void saveBytes(Context context,String subdir,String fileName,byte[] bs) {
		if (Build.VERSION.SDK_INT >= 8&&context!=null) {
			try {
				File parent = context.getExternalFilesDir("offline");
				File target = new File(parent.getAbsolutePath() + "/"
						+ subdir);
				if (!target.exists()) {
					target.mkdirs();
				}
				File file = new File(target, fileName);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bs);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static boolean cacheExists(Context context, String dir,String fileName) { 
		if(Build.VERSION.SDK_INT >= 8) { 
			File parent = context.getExternalFilesDir("offline");
			if (parent != null && parent.exists()) { 
				File target = new File(parent.getAbsolutePath() + "/" + dir); 
				if (target.exists()) { 
					File file = new File(target, fileName); 
					if(file.exists()) { 
						return true; 
					} 
				} 
			} 
		} 
		return false; 
	} 
	
	/**
	 * Depth-first: the children of a directory are deleted before the directory itself, because
	 * File.delete removes a directory only once it is empty.
	 */
	public static void deleteRecursively(File dir) {
	    try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					deleteRecursively(new File(dir, children[i]));
				}
			}
			// The directory is now empty so delete it
			dir.delete(); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}  
}
