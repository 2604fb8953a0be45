/*
 * Turns server timestamps in the yyyy-MM-dd'T'HH:mm:ss.SSSZ pattern into display strings: elapsed
 * minutes, minutes left in a c-minute window, or a reformatted date or date-time. Each method
 * builds its own SimpleDateFormat, and formatted output uses the device's default time zone.
 */
package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountTime
{
	// 相差分钟数
	public static String getMin(String date1)
	{

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		Date begin = null;
		long between = 0;

		try
		{
			begin = dfs.parse(date1);

			Date curDate = new Date(System.currentTimeMillis());

			between = curDate.getTime() - begin.getTime();

		}
		catch (Exception e)
		{

		}

		// Whole minutes are truncated, then 1 is added, so 90 seconds ago gives "2", and a parse
		// failure, which leaves between at 0, gives "1".
		long min = between / (60 * 1000) + 1;

		return min + "";

	}

	public static String getMin(String date1, int c)
	{

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		Date begin = null;
		long between = 0;

		try
		{
			begin = dfs.parse(date1);

			Date curDate = new Date(System.currentTimeMillis());

			// Milliseconds left until c minutes after date1; for example, c=15 and a start 10.5
			// minutes ago leaves 4.5 minutes, which becomes 4 + 1 = 5 below.
			between = begin.getTime() + c * 60 * 1000 - curDate.getTime();
		}
		catch (Exception e)
		{

		}

		long min = between / (60 * 1000) + 1;

		// A full minute or more past the deadline returns "0"; under a minute past still yields
		// "1".
		if (min > 0)
		{
			return min + "";
		}
		else
		{
			return "0";
		}

	}

	public static String getDay(String date1)
	{

		Date begin = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		try
		{
			begin = dfs.parse(date1);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			// Unparseable input is returned as it came.
			return date1;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(begin);
	}

	public static String getTime(String date1)
	{

		Date begin = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		try
		{
			begin = dfs.parse(date1);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return date1;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(begin);
	}
}
