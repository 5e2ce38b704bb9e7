package aym.view.image.loader;

/**
 * 用于依据url得到应该存储的文件路径
 * 
 */
public class FileNameUtil {

	public String toFileName(String url) {
		String fileName = stripExtension(url);
		return fileName + ".png";
	}
 
	private String stripExtension(String url) {
		String fileName = url;
		int typeIndex = fileName.lastIndexOf(".");
		// The part after the last dot counts as an extension only if that dot comes after the last
		// slash, so a dot in a host name alone is kept.
		if (typeIndex > 0) {
			int slashIndex = fileName.lastIndexOf("/");
			if (typeIndex > slashIndex)
				fileName = fileName.substring(0, typeIndex);
		}

		// Strings of eight or fewer characters keep their first seven characters.
		if (fileName.length() > 8) {// 0--7 为协议头部分 如 http://
			fileName = fileName.substring(7);
		}
		fileName = fileName.replace(".jpg", "");
		fileName = fileName.replace(".jpeg", "");
		fileName = fileName.replace(".png", "");
		fileName = fileName.replace(".JPG", "");
		fileName = fileName.replace(".JPEG", "");
		fileName = fileName.replace(".PNG", "");
		// replaceAll takes a regex here. Two passes reduce a run of four slashes to one: the first
		// gives two, the second gives one.
		fileName = fileName.replaceAll("//", "/");
		fileName = fileName.replaceAll("//", "/");
		fileName = fileName.replaceAll("/", ".");
		fileName = fileName.replaceAll(":", ".");
		return fileName;
	}
}
