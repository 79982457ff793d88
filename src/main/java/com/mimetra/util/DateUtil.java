package com.mimetra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Every pattern uses Locale.ENGLISH so the digits match on any device. Parsing and formatting use
 * the device's default time zone.
 */
public class DateUtil {
	static final String TAG = "DateUtil";

	/**
	 * This method returns the current time as a String.
	 * 
	 * @return
	 */
	public static String getCurrentTimeString() {
		Date myDate = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		return sDateFormat.format(myDate);
	}

	/**
	 * This method returns the current time as a String just format to
	 * yyyy-MM-dd.
	 * 
	 * @return
	 */
	public static String getTodayDateString() {
		Date myDate = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		return sDateFormat.format(myDate);
	}

	/**
	 * This method returns the current time as a String. Format: yyyy-MM-dd
	 * HH:mm:ss
	 * 
	 * @return the today date time in a detailed format as string.
	 */
	public static String getTodayDateStringInDetailFormat() {
		Date myDate = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		return sDateFormat.format(myDate);
	}

	/**
	 * Convert the detail date format(yyyy-MM-dd HH:mm:ss) to date
	 * format(yyyy-MM-dd).
	 * 
	 * @param originalDate
	 *            yyyy-MM-dd HH:mm:ss
	 * @return yyyy-MM-dd
	 */
	public static String convertDateFromDetailFormatToDateFormat(String originalDate) {
		// Parses and reformats instead of cutting the string, so malformed input fails with
		// IllegalArgumentException.
		SimpleDateFormat detailFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		try {
			Date d = detailFormat.parse(originalDate);
			return dateFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Calculate the difference between two dates. date2 - date1. time
	 * representation in milliseconds.
	 */
	public static int calculateDayDifference(long date1, long date2) {
		// Integer division truncates toward zero: 47 hours gives 1 day and -47 hours gives -1. A
		// day is fixed at 86,400,000 ms.
		return (int) ((date2 - date1) / (1000 * 60 * 60 * 24));
	}

	/**
	 * Calculate the day-difference between two dates. date2 - date1. Date
	 * format: yyyy-MM-dd HH:mm:ss
	 * 
	 * @throws IllegalArgumentException
	 *             if the data is not standard, it will throw this exception.
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int calculateDayDifference(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		try {
			// The time of day counts here: 23:00 to 01:00 on the next date gives 0 days.
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			return calculateDayDifference(d1.getTime(), d2.getTime());
		} catch (ParseException pe) {
			throw new IllegalArgumentException(pe.getMessage());
		}
	}

	/**
	 * Calculate the difference between two dates. date2 - date1. Format:
	 * yyyy-MM-dd
	 * 
	 * @throws IllegalArgumentException
	 *             if the data is not standard, it will throw this exception.
	 */
	public static int calculateDayDifferenceInDateFormat(String date1, String date2) {
		// Only the leading yyyy-MM-dd is parsed. Any text after it, such as a time, is ignored, so
		// consecutive dates always give 1. Dates are read in UTC, where every day has 24 hours,
		// also across a daylight saving change.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			return DateUtil.calculateDayDifference(d1.getTime(), d2.getTime());
		} catch (ParseException pe) {
			throw new IllegalArgumentException(pe.getMessage());
		}
	}

	/**
	 * Calculate the difference between two dates. date2 - date1.(minutes)
	 * Format: yyyy-MM-dd HH:mm:ss
	 * 
	 * @throws IllegalArgumentException
	 *             if the data is not standard, it will throw this exception.
	 */
	public static int calculateMinutesDifference(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try {
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			long diff = d2.getTime() - d1.getTime();
			// Truncates to whole minutes: 119 seconds gives 1, and -119 seconds gives -1.
			return (int) (diff / (1000 * 60));
		} catch (ParseException pe) {
			throw new IllegalArgumentException(pe.getMessage());
		}
	}

	/**
	 * Get a random time between two dates. The format of date: yyyy-MM-dd
	 * HH:mm:ss
	 * 
	 * @param dateBegin
	 * @param dateEnd
	 * @return
	 */
	public static long randomTimeBetweenTwoDays(String dateBegin, String dateEnd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		long beginMillis=0;
		long randomOffset=0;
		try {
			Date d1 = format.parse(dateBegin);
			Date d2 = format.parse(dateEnd);

			beginMillis = d1.getTime();
			long endMillis = d2.getTime();

			// The span in milliseconds, kept as a long so windows of a month and more fit. A
			// 12-hour window is 43,200,000 ms. The result lies in [begin, end).
			long diff = endMillis - beginMillis;

			Random r = new Random();
			randomOffset = (long) (r.nextDouble() * diff);
		} catch (ParseException pe) {
			throw new IllegalArgumentException(pe.getMessage());
		}

		return beginMillis + randomOffset;
	}

	/**
	 * Convert a time in milliseconds to a readable date with specific format:
	 * yyyy-MM-dd HH:mm:ss
	 * 
	 * @param millis
	 * @return 2012-06-30 22:18:16
	 */
	public static String convertMillisTimeToFormatedDateString(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		return format.format(new Date(millis));
	}

	/**
	 * timeStampFormat decides whether both input and output carry the time. addDays may be
	 * negative. Calendar carries the change into month and year.
	 */
	public static String addDaysToDayAsString(String day, boolean timeStampFormat, int addDays) {
		// yyyy-MM-dd HH:mm:ss
		String format;
		if (timeStampFormat) {
			format = "yyyy-MM-dd HH:mm:ss";
		} else {
			format = "yyyy-MM-dd";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(day));

		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		c.add(Calendar.DATE, addDays);

		return sdf.format(c.getTime());
	}

	/**
	 * Add minutes to a day(detail format).
	 * 
	 * @param day
	 *            format: yyyy-MM-dd HH:mm:ss
	 * @param addMinutes
	 * @return
	 */
	public static String addMinutesToDayAsString(String day, int addMinutes) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(day));
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		// Carries over into hours and days: 23:59:00 plus 2 minutes becomes 00:01:00 on the next
		// date.
		c.add(Calendar.MINUTE, addMinutes);

		return sdf.format(c.getTime());
	}
}
