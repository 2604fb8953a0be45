/*
 * Formats and parses dates with SimpleDateFormat in the device's default locale and time zone, and
 * builds short relative labels for display. Every method creates its own formatter, so no
 * formatter state is shared between calls. Parse failures are swallowed and turned into null, the
 * current time or the unchanged input text, depending on the method. The UTC helpers parse through
 * getDateFromUTC and then format with getShowTime or a fixed pattern.
 */
package com.torbedor.merchant.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String getCNLongDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日  HH:mm:ss", Locale.getDefault());
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static String getENLongDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	public static String getShortTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * DateFormat.parse reads from the start and ignores trailing text, so extra characters after
	 * the seconds still parse; text that does not match from the start gives null.
	 */
	public static Date stringToENLongDate(String date) {
		Date d = null;
		DateFormat df;
		try {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			d = df.parse(date);
		} catch (ParseException e) {
		}
		return d;
	}
	
	/**
	 * On a parse failure this returns the current time rather than 0, so bad input looks like now;
	 * since the pattern has no seconds, a trailing :ss is ignored and lost.
	 */
	public static long stringToTimeMillis(String date) {
		long time = System.currentTimeMillis();
		DateFormat df;
		try {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			time = df.parse(date).getTime();
		} catch (ParseException e) {
		}
		return time;
	}
	
	public static String getShowTimeStringByString(String date) {
		String dateString = null;
		DateFormat df;
		try {
			df = new SimpleDateFormat("HH:mm", Locale.getDefault());
			Date d = df.parse(date);
			dateString = d.toString();
		} catch (ParseException e) {
		}
		return dateString;
	}
	
	public static String getShowTime(long time) {
		return	getShowTime(new Date(time));
	}

	public static String getShowTime(Date time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String timeStr = dateFormat.format(time);
		long curTime = System.currentTimeMillis();
		long dTime = time.getTime();
		Calendar curCal = Calendar.getInstance();
		curCal.setTimeInMillis(curTime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// The absolute difference means a future time gets the same label as a past time the same
		// distance away.
		long dif = Math.abs(curTime - dTime);
		String dateString = "";
		
		// Integer division floors: 3 h 59 min gives postTime 3 and the label 3 plus the hours
		// suffix.
		long postTime = dif / (1000 * 60 * 60);
		if (postTime < 24) {
			if (postTime == 0) {
				// Under one hour the difference is re-measured in whole minutes: 5 minutes or less
				// gives the fixed short label, 40 minutes gives 40 plus the minutes suffix.
				postTime = dif / (1000 * 60);
				if (postTime <= 5)
					dateString = "刚刚";
				else
					dateString = postTime + "分钟前";
				return dateString;
			} else {
				dateString = postTime + "小时前";
				return dateString;		
			}

		} else if (!isThisYear(curCal, cal)) {
			// From 24 hours on, the date is shown with the year only when it differs from the
			// current year, followed by a space and HH:mm.
			dateFormat = new SimpleDateFormat("yyyy年M月dd日", Locale.getDefault());
			dateString = dateFormat.format(time) + " " + timeStr;
		} else {
			dateFormat = new SimpleDateFormat("M月dd日", Locale.getDefault());
			dateString = dateFormat.format(time) + " " + timeStr;
		}

		return dateString;
	}
	
	public static boolean isYesterday(Calendar curCal, Calendar cal) {
		int curDay = curCal.get(Calendar.DAY_OF_YEAR);
		int day = cal.get(Calendar.DAY_OF_YEAR);
		if (curDay - day == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isThisWeek(Calendar curCal, Calendar cal) {
		int curWeek = curCal.get(Calendar.WEEK_OF_MONTH);
		int week = cal.get(Calendar.WEEK_OF_MONTH);
		return curWeek == week;
	}

	public static boolean isMonday(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		return Calendar.MONDAY == day;
	}

	public static boolean isThisMonth(Calendar curCal, Calendar cal) {
		int curMonth = curCal.get(Calendar.MONTH);
		int month = cal.get(Calendar.MONTH);
		return curMonth == month;
	}

	public static boolean isThisYear(Calendar curCal, Calendar cal) {
		int curYear = curCal.get(Calendar.YEAR);
		int year = cal.get(Calendar.YEAR);
		return curYear == year;
	}

	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
	 * which is not caught here; only ParseException becomes null.
	 */
	public static Date getDateFromString(String timeStr, String format) {
		Date time = null;
		DateFormat df;
		try {
			df = new SimpleDateFormat(format, Locale.getDefault());
			time = df.parse(timeStr);
		} catch (ParseException e) {
		}
		return time;
	}

	/**
	 * The pattern needs milliseconds and an offset written like +0800. Returns null when the text
	 * does not match.
	 */
	public static Date getDateFromUTC(String timeStr) {
		return getDateFromString(timeStr, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	}

	/**
	 * Text that getDateFromUTC cannot read is shown as it is, here and in the two methods below.
	 */
	public static String getShowTimeFromUTC(String timeStr) {
		Date date = getDateFromUTC(timeStr);
		return date == null ? timeStr : getShowTime(date);
	}

	public static String getLongTimeFromUTC(String timeStr) {
		// The offset in the text is applied while parsing, so the output is in the device's time
		// zone, not the one written in the text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Date date = getDateFromUTC(timeStr);
		return date == null ? timeStr : dateFormat.format(date);
	}

	public static String getCNTimeFromUTC(String timeStr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm",
				Locale.getDefault());
		String dateStr = "";
		Calendar curCal = Calendar.getInstance();
		curCal.setTime(new Date());
		Date date = getDateFromUTC(timeStr);
		if (date == null)
			return timeStr;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Same year gives a zero-padded month and day with no year; another year adds the year and
		// uses an unpadded month.
		if (!isThisYear(curCal, cal)) {
			dateFormat = new SimpleDateFormat("yyyy年M月dd日 HH:mm",
					Locale.getDefault());
			dateStr = dateFormat.format(date);
		} else
			dateStr = dateFormat.format(date);
		return dateStr;
	}
}
