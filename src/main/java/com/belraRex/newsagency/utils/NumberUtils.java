/*
 * Stateless helpers for display formatting and input checks. They shorten large counts, turn an
 * elapsed number of seconds into a relative-time label, and validate phone, id-card and email
 * text. One helper builds a checksum from a phone number and the push agent's device registration
 * id.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;

import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    public static String numChange(int num){
        DecimalFormat df = new DecimalFormat("0.0");
        String str;
        // Example: 9998 stays "9998", and 12345 becomes "1.2" followed by the ten-thousand suffix.
        // From 99999999 upward the count is divided by 10^8 and gets the hundred-million suffix.
        if(num < 9999){
            str = String.valueOf(num);
        }else if(num < 99999999){
            str = df.format(num / 10000.0f) +"万";
        }else{
            str = df.format(num / 100000000.0f) + "亿";
        }
        return str;
    }

    /**
     * second is an elapsed duration, not a timestamp. A month is counted as 30 days and a year as
     * 12 such months. Example: 7200 gives hour 2, so "2小时前".
     */
    public static String getTime(long second){
        int minute = (int) (second / 60L);
        int hour = (int) (second / 60L / 60L);
        int day = (int) (second / 60L / 60L / 24L);
        int month = (int) (second / 60L / 60L / 24L /30L);
        int year = (int) (second / 60L / 60L / 24L /30L/12L);
        if (second < 60) {
            return "刚刚";
        } else if (minute < 60) {
            return minute + "分钟前";
        } else if (hour < 24) {
            return hour + "小时前";
        } else if (day < 30) {
            return day + "天前";
        } else if (month < 12){
            return month + "月前";
        }else {
            return year + "年前";
        }
    }

    public static boolean isPhoneNumberValid(String phoneNumber){
        // Accepts exactly 11 digits starting with 1, because matches() requires the whole string
        // to fit.
        Pattern p = Pattern.compile("[1]"+"\\d{10}");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static String getCheckSum(String phoneNum, Context context){
        // phoneNum needs at least 5 characters or substring throws. The registration id is
        // inserted between the first five characters and the rest before hashing with MD5Util.
        String s1 = phoneNum.substring(0, 5);
        String s3 = phoneNum.substring(5);
        String id = PushAgent.getInstance(context).getRegistrationId();
        String md5 = MD5Util.encrypt(s1+id+s3);
        return md5;
    }

    public static boolean personIdValidation(String text){
        // An x or X is accepted as the 18th character.
        return text.matches("[0-9]{17}[xX]")
                ||text.matches("[0-9]{15}")
                ||text.matches("[0-9]{18}");
    }

    public static boolean isEmail(String str){
        if (str == null||"".equals(str)){
            return false;
        }
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
