/*
 * Turns a progress count and a total into a percentage string ending in "%". percent truncates to
 * a whole number. formatPercent keeps a given number of decimals by cutting the decimal text of
 * the double rather than rounding, and pads with zeros when that text is too short.
 */
package aym.util.percent;

import java.math.BigDecimal;

/**
 * <pre>
 * 获得百分比
 * </pre>
 */

public class Percent {
	/**
	 * 返回int类型百分比
	 * 
	 */
	public static String percent(long currentProgress, long totalProgress) {
		double progress = currentProgress;
		progress = (progress / totalProgress) * 100;
		// The cast truncates toward zero: 2 of 3 gives 66.666… and so "66%".
		int p = (int) progress;
		return p + "%";
	}

	/**
	 * 返回小数点后1位百分比
	 * 
	 */
	public static String percentOneDigit(long currentProgress, long totalProgress) {
		return formatPercent(currentProgress, totalProgress, 1);
	}

	/**
	 * 返回小数点后2位百分比
	 * 
	 */
	public static String percentTwoDigits(long currentProgress, long totalProgress) {
		return formatPercent(currentProgress, totalProgress, 2);
	}

	/**
	 * 返回小数点后3位百分比
	 * 
	 */
	public static String percentThreeDigits(long currentProgress, long totalProgress) {
		return formatPercent(currentProgress, totalProgress, 3);
	}

	/**
	 * 返回小数点后4位百分比
	 * 
	 */
	public static String percentFourDigits(long currentProgress, long totalProgress) {
		return formatPercent(currentProgress, totalProgress, 4);
	}

	/**
	 * 返回百分比，小数点后可以是任意位
	 * 
	 */
	public static String formatPercent(long currentProgress, long totalProgress,
			int postion) {
		if (postion == 0) {
			return percent(currentProgress, totalProgress);
		}

		double progress = currentProgress;
		progress = (progress / totalProgress) * 100;
		String stringProgress = progress + "";
		// Very large or very small doubles print in E notation, such as 1.0E-4, so they are
		// rewritten as plain digits before cutting.
		if (stringProgress.indexOf('E') >= 0) {
			stringProgress = BigDecimal.valueOf(progress).toPlainString();
		}

		// index is the position just after the decimal point, or 0 when there is none; with 2
		// digits "66.66666" is cut to "66.66" and "50.0" is padded to "50.00".
		int index = stringProgress.indexOf(".") + 1;

		
		if (index == 0) {
			// 如果没有"."
			stringProgress += ".";
			stringProgress = padZeros(stringProgress, postion);
		} else if (index + postion >= stringProgress.length()) {
			stringProgress = padZeros(stringProgress, index + postion
					- stringProgress.length());
		} else {
			stringProgress = stringProgress.substring(0, index + postion);
		}

		return stringProgress + "%";
	}

	private static String padZeros(String stringProgress, int cntPadZeros) {
		for (int i = 0; i < cntPadZeros; i++) {
			stringProgress += "0";
		}

		return stringProgress;
	}
}
