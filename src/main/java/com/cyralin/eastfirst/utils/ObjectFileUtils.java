/*
 * Saves and loads single Java-serialized objects as files under the app's private internal
 * directory named "offline", laid out as subdir/fileName. The write, existence check and read path
 * is the same as in the external-storage cache helper, but the base directory differs, so an
 * object saved with one helper is not found by the other. Errors are printed, and callers see
 * false or null instead of an exception.
 */
package com.cyralin.eastfirst.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressLint("NewApi")
public class ObjectFileUtils {
	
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
		if (Build.VERSION.SDK_INT >= 8 && context != null) {
			FileOutputStream fos = null;
			ObjectOutputStream ois = null;
			boolean result = false;
			try {
				// Context.getDir returns the private directory and creates it if it does not exist
				// yet.
				File parent = context.getDir("offline", Context.MODE_PRIVATE);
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
		// A null context or a missing file gives null before any stream is opened.
		if(!(context!=null&&cacheExists(context, subdir, fileName))){
			return seri;
		}
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		File delFile = null;
		try {
			File parent = context.getDir("offline", Context.MODE_PRIVATE);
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
			// A class mismatch leaves the stored file unreadable for the current class, so it is
			// deleted; the next load then stops at the existence check and returns null.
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
	 * Checks the base directory, the subdirectory and the file in turn; any missing level yields
	 * false.
	 */
	private static boolean cacheExists(Context context, String dir,String fileName) { 
		if(Build.VERSION.SDK_INT >= 8) { 
			File parent = context.getDir("offline", Context.MODE_PRIVATE);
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
	 * Removes children before their parent because a directory can only be deleted once it is
	 * empty.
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
