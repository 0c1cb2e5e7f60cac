/*
 * Date helpers for ages, using the default time zone. getAge counts completed years up to now,
 * calculateAge simply delegates to it, birthdayForAge works the other way, and formatDate prints
 * yyyy-MM-dd.
 */
package com.yolanda.health.qnblesdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 按生日计算周岁
 */
public class AgeCalculator {

    /**
     * 到今天为止的周岁；生日在未来时为负数
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // Age drops by one until this year's birthday comes round. Born on the 15th of month 5 and
        // checked on the 14th of month 5, 34 years later, it gives 34 − 1 = 33.
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static int calculateAge(Date birthday) {
        return getAge(birthday);
    }

    /**
     * 今天满 age 周岁的生日
     */
    public static Date birthdayForAge(int age) {
        Calendar calendar = Calendar.getInstance();
        // Only the year moves back; the month, day and time of day stay as they are now.
        calendar.add(Calendar.YEAR, -age);
        return calendar.getTime();
    }

    public static String formatDate(Date date) {
        // A null date returns the four-letter text "null", not a null reference.
        return date == null ? "null" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
