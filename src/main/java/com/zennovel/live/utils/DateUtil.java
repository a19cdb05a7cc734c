/*
 * Formats, parses and compares dates with shared SimpleDateFormat patterns and Calendar arithmetic
 * in the default time zone and locale. Parsing helpers print and swallow exceptions and return
 * null, false, an empty string or a value taken from the current time instead of throwing.
 * getCommentDate combines stringToDate, getDaysBetween and getMinitesBetween to turn a timestamp
 * into a relative label. The weekday helpers map Calendar.DAY_OF_WEEK to Chinese names or to a
 * Monday-based number.
 */
package com.zennovel.live.utils;

import cn.trinea.android.common.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类
 * 
 */
public class DateUtil {

	/**
	 * Shared formatters built with the default locale and time zone; a SimpleDateFormat keeps
	 * internal state while formatting or parsing, so using one instance from several threads at
	 * once needs outside synchronization.
	 */
	public static SimpleDateFormat yearMonthDayTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat yearMonthDayMinuteFormat = new SimpleDateFormat(
			"yy-MM-dd HH:mm");
	public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	public static SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static SimpleDateFormat yearMonthFormat = new SimpleDateFormat(
			"yyyy-MM");

	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
	public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	public static SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
	public static SimpleDateFormat secondFormat = new SimpleDateFormat("ss");
	/**
	 * The pattern starts with a space, so the output carries a leading space, as in " 14:05:09".
	 */
	public static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat(
			" HH:mm:ss");
	public static SimpleDateFormat DayTimeFormat = new SimpleDateFormat(
			"dd HH:mm:ss");



	/**
	 * <p>
	 * Description: 得到毫秒对应的日期字符串
	 * </p>
	 * 
	 * @param milliseconds
	 *            毫秒数
	 * @param sdf
	 *            sdf
	 * @return
	 */
	public static String millisecondsToString(int milliseconds,
			SimpleDateFormat sdf) {
		// The int is boxed, and DateFormat formats a Number as epoch milliseconds, so this
		// overload reaches only about 24.8 days after 1970; millisecondsToString2 takes a long for
		// real timestamps.
		return sdf.format(milliseconds);
	}

	public static String millisecondsToString2(long milliseconds,
			SimpleDateFormat sdf) {
		return sdf.format(milliseconds);
	}


	/**
	 * <p>
	 * Description: 比较date1和date2
	 * </p>
	 * 
	 * @param date1
	 *            比较时间1
	 * @param date2
	 *            比较时间2
	 * @return 如果date大于date2值为true；反之为false
	 */
	public static boolean compareDate(String date1, String date2,
			SimpleDateFormat sdf) {
		// Stays false when either string fails to parse and also when the two dates are equal.
		boolean isDate1AfterDate2 = false;
		try {
			Date d1 = sdf.parse(date1);
			Date d2 = sdf.parse(date2);
			isDate1AfterDate2 = d1.after(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isDate1AfterDate2;
	}

	// 根据日期获取月份
	public static int getMonth(String date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		// When the string is rejected or fails to parse, the calendar keeps the current time and
		// the current month is returned; for a March date MONTH is 2, so the result is 3.
		if (JudgeDate.isDate(date, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int month = calendar1.get(Calendar.MONTH) + 1;
		return month;
	}

	// 根据日期获取月中的第几天
	public static int getDay(String date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		// Same fallback as getMonth: an unusable string yields today's day of the month.
		if (JudgeDate.isDate(date, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int day = calendar1.get(Calendar.DAY_OF_MONTH);
		return day;
	}

	// 根据日期获取当前月的总天数
	public static int getMonthAccount(String date) {
		Calendar cal = new GregorianCalendar();
		// A fixed English locale keeps the parse independent of the device locale; parse reads
		// only the leading year-month, so a full yyyy-MM-dd string also works.
		SimpleDateFormat oSdf = new SimpleDateFormat("", Locale.ENGLISH);
		oSdf.applyPattern("yyyy-MM");

		try {
			cal.setTime(oSdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// getActualMaximum gives the length of the parsed month, for example 29 for February of a
		// leap year; if parsing failed, it gives the length of the current month.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// 得到当前年份
	public static int getCurrentYear(String date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		// Returns the year of the given string, or the current year when the string is unusable.
		if (JudgeDate.isDate(date, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar1.get(Calendar.YEAR);
		return year;
	}

	// 获取当前第几个月
	public static int getMonthIndex(String date) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		if (JudgeDate.isDate(date, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Zero-based, unlike getMonth: January gives 0 and December gives 11.
		int month = calendar1.get(Calendar.MONTH);
		return month;
	}

	/**
	 * 返回当前月份 <br>
	 * 如果是12月份，返回12 <br>
	 * 如果是1月份，返回1
	 * 
	 * @return
	 */
	public static int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		// MONTH is zero-based, hence the +1 that yields 1 to 12.
		return calendar.get(calendar.MONTH) + 1;
	}

	// 得到当前年份
	public static int getCurrentYear(Date date) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date);
		return calendar1.get(Calendar.YEAR);
	}

	/**
	 * 
	 * <p>
	 * Description:字符串转化为日期
	 * </p>
	 * 
	 * @param dateStr
	 * @param format
	 * @return
	 */
	public static Date stringToDate(String dateStr, SimpleDateFormat format) {
		Date date = null;
		try {

			// Returns null on any failure, including a null string or text that does not match the
			// pattern, so callers must check the result.
			date = format.parse(dateStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}

	// 获得当前日期
	public static String getCurrentDate(SimpleDateFormat sdf) {
		Date curDate = new Date(System.currentTimeMillis());

		return sdf.format(curDate);

	}

	// 获得当前的明日日期
	public static String getCurrentNextDate(SimpleDateFormat sdf) {
		// Adds exactly 86,400,000 ms (24 hours) rather than one calendar day; the two differ only
		// across a daylight-saving change.
		Date curDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);// 转到下一天
		return sdf.format(curDate);

	}

	/**
	 * 
	 * <p>
	 * Description:由日期转化为格式化字符串
	 * </p>
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getFormatDateStr(Date date, SimpleDateFormat format) {
		return format.format(date);
	}

	public static String getDayOfWeek(String date) {
		Date d = null;
		try {
			// Expects yyyy-MM-dd text; an unparseable string makes the method return an empty
			// string.
			d = yearMonthDayFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.setTime(d);
		String dayStr = "";
		int day = gc.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the cases map to Chinese
		// weekday names starting from Sunday.
		switch (day) {
		case 1:
			dayStr = "星期日";
			break;
		case 2:
			dayStr = "星期一";
			break;
		case 3:
			dayStr = "星期二";
			break;
		case 4:
			dayStr = "星期三";
			break;
		case 5:
			dayStr = "星期四";
			break;
		case 6:
			dayStr = "星期五";
			break;
		case 7:
			dayStr = "星期六";
			break;

		default:
			break;
		}

		return dayStr;
	}

	/**
	 * 
	 * 获取周几
	 */
	public static String getWeekOfDateChina(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Subtracting 1 turns Sunday=1..Saturday=7 into indexes 0..6, matching weekDays, which
		// starts with Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}
	
	/**
	 * 
	 * 获取周几
	 */
	public static String getWeekOfDateString(Date dt) {
		String[] weekDays = { "日", "一", "二", "三", "四", "五",
				"六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Same mapping as getWeekOfDateChina, but the array holds only the single weekday
		// character.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}
	
	/**
	 * 
	 * 获取周几
	 */
	public static int getWeekOfDateInt(Date dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Sunday becomes 0 after the subtraction and is moved to 7, so Monday is 1 and Sunday is
		// 7.
		if (w <= 0) {
			w = 7;
		}
		return w;
	}

	/**
	 * <p>
	 * Description: 返回指定偏移月数
	 * </p>
	 * 
	 * @param date
	 * @param monthOffset
	 * @return
	 */
	public static Date getOffsetMonthDate(Date date, int monthOffset) {

		Calendar c = Calendar.getInstance(); //得到日历
		c.setTime(date);//把当前时间赋给日历
		
		// Calendar.add clamps the day to the end of the target month: January 31 plus one month
		// gives February 28, or 29 in a leap year; negative offsets move backwards.
		c.add(Calendar.MONTH, monthOffset);// 设置为 monthOffset 月做偏移

		return new Date(c.getTimeInMillis());

	}

	/**
	 * <p>
	 * Description: 返回指定偏移天数
	 * </p>
	 * 
	 * @param date
	 * @param dayOffset
	 * @return
	 */
	public static Date getOffsetDayDate(Date date, int dayOffset) {

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Day arithmetic rolls over months and years, so adding 1 to December 31 gives January 1
		// of the next year.
		c.add(Calendar.DAY_OF_MONTH, dayOffset);// 设置为 dayOffset 天做偏移

		return new Date(c.getTimeInMillis());

	}

	/**
	 * <p>
	 * Description: 返回偏移 dayOffset 天的日期，第三个参数未使用
	 * </p>
	 * 
	 * @param date
	 * @param dayOffset
	 * @param i
	 * @return
	 */
	public static Date getOffsetDayDate(Date date, int dayOffset, int i) {
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, dayOffset);
		Date d = new Date(cal.getTimeInMillis());
		return d;
	}


	/**
	 * <p>
	 * Description: 获取开始和结束时间相差天数
	 * </p>
	 * 
	 * @param fDate
	 *            开始时间
	 * @param oDate
	 *            结束时间
	 * @return
	 */
	public static int getDaysBetween(Date fDate, Date oDate) {
		// Both times are moved to midnight of their day. The difference in whole seconds is
		// divided by 3600 in integer math, then by 24.0, and rounded, so a 23-hour gap across a
		// daylight-saving change still counts as 1 day (23 / 24.0 ≈ 0.96). The result is positive
		// when oDate is the later day; going from today to yesterday gives -1.
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(fDate);
		caled.setTime(oDate);
		// 设置时间为0时
		calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calst.set(java.util.Calendar.MINUTE, 0);
		calst.set(java.util.Calendar.SECOND, 0);
		caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
		caled.set(java.util.Calendar.MINUTE, 0);
		caled.set(java.util.Calendar.SECOND, 0);
		// 得到两个日期相差的天数
		int days = (int) Math.round(((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 3600 / 24.0);
		return days;
	}

	/**
	 * <p>
	 * Description: 获取开始和结束时间相差天数
	 * </p>
	 * 
	 * @param fDateStr
	 *            开始时间
	 * @param oDateStr
	 *            结束时间
	 * @return
	 */
	public static int getDaysBetween(String fDateStr, String oDateStr,
			SimpleDateFormat sdf) {
		// Both strings must match sdf, otherwise stringToDate returns null for that side; after
		// parsing, the day count is computed as in the Date overload.
		Date fDate = stringToDate(fDateStr, sdf);
		Date oDate = stringToDate(oDateStr, sdf);
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(fDate);
		caled.setTime(oDate);
		// 设置时间为0时
		calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calst.set(java.util.Calendar.MINUTE, 0);
		calst.set(java.util.Calendar.SECOND, 0);
		caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
		caled.set(java.util.Calendar.MINUTE, 0);
		caled.set(java.util.Calendar.SECOND, 0);
		// 得到两个日期相差的天数
		int days = (int) Math.round(((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 3600 / 24.0);
		return days;
	}

	/**
	 * <p>
	 * Description: 获取开始和结束时间相差分钟
	 * </p>
	 * 
	 * @param fDate
	 *            开始时间
	 * @param oDate
	 *            结束时间
	 * @return
	 */
	public static int getMinitesBetween(Date fDate, Date oDate) {
		// Whole seconds are divided by 60 with truncation toward zero: a gap of 299 seconds gives
		// 4 and -299 seconds gives -4; the result is positive when oDate is later.
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(fDate);
		caled.setTime(oDate);

		// 得到两个日期相差的分钟数
		int minutes = ((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 60;
		return minutes;
	}


	/**
	 * 获取日期的AM或者PM
	 * @param date
	 * @return
	 */
	public static int getAmOrPmInt(Date date){
		Calendar calst = Calendar.getInstance();
		calst.setTime(date);
		// Returns Calendar.AM (0) or Calendar.PM (1) in the default time zone.
		return calst.get(Calendar.AM_PM);
	}
	/**
	 * 
	 * <p>Description:将秒数转换为 HH:mm:ss 格式的时长
	 * </p> 
	 * @param seconds
	 *            秒数
	 */
	public static String getDateBySecond(int seconds) {
		StringBuffer sb = new StringBuffer();
		int temp = 0;
		// Worked example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as 01:02:05;
		// hours are not capped, so 360000 seconds gives 100:00:00.
		temp = seconds / 3600;
		sb.append((temp < 10) ? "0" + temp + ":" : temp + ":");
		temp = seconds % 3600 / 60;
		sb.append((temp < 10) ? "0" + temp + ":" : temp + ":");
		temp = seconds % 3600 % 60;
		sb.append((temp < 10) ? "0" + temp : "" + temp);
		return sb.toString();
	}

	/**
	 * 转换成相应的时间格式
	 * @param targetDateStr
	 *            格式必须要转换成:yyyy-MM-dd HH:mm:ss
	 */
	public static String getCommentDate(String targetDateStr) {
		String dateValue = "";
		// Blank input and text that does not parse as yyyy-MM-dd HH:mm:ss both produce an empty
		// string.
		if (StringUtils.isBlank(targetDateStr)) {
			return dateValue;
		}

		Date targetDate = DateUtil
				.stringToDate(targetDateStr, yearMonthDayTimeFormat);

		if (targetDate != null) {

			Calendar targetCald = Calendar.getInstance();
			targetCald.setTime(targetDate);
			int targetYear = targetCald.get(Calendar.YEAR);

			Calendar currentCald = Calendar.getInstance();
			currentCald.setTime(new Date());
			int currentYear = currentCald.get(Calendar.YEAR);

			// Only timestamps from the current year get relative labels; timestamps from other
			// years use the yy-MM-dd HH:mm form.
			if (targetYear == currentYear) {
				// The argument order makes past dates negative: yesterday gives -1 and the day
				// before gives -2.
				int daysBetween = getDaysBetween(new Date(), targetDate);

				if (daysBetween == 0) {// 当天
					int minutesBetween = getMinitesBetween(new Date(),
							targetDate);
					System.out.println("minutesBetween:" + minutesBetween);
					// Within five minutes on either side of now, the just-now label is shown; a
					// post 3 minutes old gives -3 and qualifies, while one 5 minutes old does not.
					if (Math.abs(minutesBetween) < 5) {
						dateValue = "刚刚";
					} else {
						dateValue = DateUtil.getFormatDateStr(targetDate,
								DateUtil.timeFormat);
					}

				} else if (daysBetween == -1) {// 昨天

					dateValue = "昨天"
							+ DateUtil.getFormatDateStr(targetDate,
									DateUtil.timeFormat);
				} else if (daysBetween == -2) {// 前天
					dateValue = "前天"
							+ DateUtil.getFormatDateStr(targetDate,
									DateUtil.timeFormat);
				} else {
					// Any other day in the same year, including future days, shows month, day and
					// time.
					dateValue = DateUtil.getFormatDateStr(targetDate,
							DateUtil.monthDayTimeFormat);
				}
			} else {
				dateValue = DateUtil.getFormatDateStr(targetDate,
						DateUtil.yearMonthDayMinuteFormat);
			}
		}
		return dateValue;
	}

}
