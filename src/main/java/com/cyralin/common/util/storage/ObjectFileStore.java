/*
 * Persists one Java-serialized object per file and reads it back. Both methods are synchronized on
 * the class, so a save and a load never overlap. saveObject creates the directory when needed,
 * overwrites the file, and reports success only after a flushed write. loadObject returns null
 * when the file is absent or reading fails. Errors are printed and swallowed, not thrown.
 */
package com.cyralin.common.util.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象文件缓存
 * 
 */
public class ObjectFileStore {
	/**
	 * 保存对象
	 */
	public synchronized static boolean saveObject(Object object, String saveDir,
			String fileName) {
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		boolean isSuc = false;
		// A null object writes nothing and returns false.
		if (object != null) {
			try {
				File dir = new File(saveDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(saveDir, fileName);
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(object);
				oos.flush();
				isSuc = true;
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					// Closing oos also closes fos, so the second close has no further effect.
					if(oos != null)
						oos.close();
					if(fos != null)
						fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSuc;
	}

	/**
	 * 读取对象
	 */
	public synchronized static Object loadObject(String saveDir, String fileName) {
		
		Object object = null;
		if (fileExists(saveDir, fileName)) {
			FileInputStream fis = null;
			ObjectInputStream ois = null; 
			try {
				File file = new File(saveDir, fileName);
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				// Callers must cast the result, and the stored class must still be loadable and
				// compatible for this to succeed.
				object = ois.readObject();
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					if(ois != null)
						ois.close();
					if(fis != null)
						fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * 文件是否存在
	 */
	private static boolean fileExists(String path, String fileName) {
		return new File(path).exists() && new File(path,fileName).exists();
	}

}
