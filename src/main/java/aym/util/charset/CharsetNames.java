package aym.util.charset;

/**
 * Charset name definitions for frequently used cahrsets.
 */
public class CharsetNames {

	public static final String ISO_8859_1 = "ISO-8859-1";

	public static final String GB2312 = "GB2312";
	public static final String GBK = "GBK";
	public static final String GB18030 = "GB18030";

	public static final String US_ASCII = "US-ASCII";
	/**
	 * Java treats "ASCII" as an alias of "US-ASCII", so both names select the same charset.
	 */
	public static final String ASCII = "ASCII";

	public static final String ISO_2022_KR = "ISO-2022-KR";

	public static final String ISO_8859_2 = "ISO-8859-2";
	public static final String ISO_2022_JP = "ISO-2022-JP";
	public static final String ISO_2022_JP_2 = "ISO-2022-JP-2";
	public static final String UTF_8 = "UTF-8";

	/**
	 * Holds each constant above exactly once. A new constant is missing from any loop over this
	 * array unless it is also added here.
	 */
	public static final String[] ALL_NAMES = {
		ISO_8859_1, GB2312, GBK, GB18030,
		US_ASCII, ASCII,
		ISO_2022_KR,
		ISO_8859_2, ISO_2022_JP, ISO_2022_JP_2,
		UTF_8
	};
}
