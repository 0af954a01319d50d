/*
 * Formats a millisecond timestamp into single date fields or a full date string. It also parses a
 * date string back to get its week of the year, and reports the current time. Each call builds its
 * own SimpleDateFormat. All but the ENGLISH ones use the default locale, and every pattern uses
 * the default time zone.
 */
package com.belraRex.newsagency.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 获取年份
     */
    public static String getYear(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }
    /**
     * 获取月份
     */
    public static String getMonth(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }

    /**
     * 获取月份+日 :  2月2日
     */
    public static String getMonthAndDay(long time) {
        Date date = new Date(time);
        // Single M and d give no zero padding: month 3, day 5 formats as 3月5日, whereas getMonth
        // and getDay give 03 and 05.
        SimpleDateFormat format = new SimpleDateFormat("M月d日");
        return format.format(date);
    }

    /**
     * 获取月份的英语缩写
     */
    public static String getEMonth(long time) {
        Date date = new Date(time);
        // MMM with ENGLISH gives the three-letter month abbreviation, such as Jan, whatever the
        // device language.
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * 获取月内天
     */
    public static String getDay(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }

    /**
     * 获取时间的星期几（系统默认语言）
     */
    public static String getWeek(long time) {
        Date date = new Date(time);
        // EEEE gives the full weekday name in the device's default language; getEWeek below forces
        // English.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(date);
    }

    /**
     * 获取时间的英语的星期几
     */
    public static String getEWeek(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * 转为年月日的格式的时间
     */
    public static String getAllDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * 获取日期在一年中的第几周
     * @param date yyyy年MM月dd日
     */
    public static String getWhichWeek(String date){
        // The pattern matches the one getAllDate produces, so its output can be passed straight
        // in.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date d = null;
        try {
            d = simpleDateFormat.parse(date);
        }catch (ParseException e){
            // On a parse failure d stays null and the method returns null instead of throwing.
            e.printStackTrace();
        }
        if(d != null){
            Calendar calendar = Calendar.getInstance();
            // Weeks start on Monday. The rule for which days count as week 1 still comes from the
            // default locale.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(d);

            return String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
        }
        return null;
    }

    /**
     * 获取当前时间 如 6:17
     */
    public static String getTime(){
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        // Hours are not padded but minutes are: 9 hours and 5 minutes gives "9:05", and 14 and 30
        // gives "14:30".
        return calendar.get(Calendar.HOUR_OF_DAY)+":"+(minute < 10 ? "0" : "")+minute;
    }
}
