/*
 * Converts the text one char at a time through pinyin4j with one fixed output format. The result
 * is a single string of syllables and unconverted characters, kept in input order.
 */
package com.cyralin.common.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

    /**
     * Lower-case pinyin without tones, syllables joined without separator ("美女" gives "meinv").
     * Characters that are not Chinese are kept as they are; null gives "".
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        // The format is built again on every call. WITH_V writes ü as v, which is why 女 becomes
        // "nv".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // For a character with several readings, only the first one in the returned array
                // is used. A null or empty array, or an exception (printed, not rethrown), keeps
                // the original char.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
