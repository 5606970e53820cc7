/*
 * Static helpers that decide whether a restaurant is open at a given moment and compute an
 * expected ready time. isWorkOnDate first matches the localized weekday name against the days off,
 * then compares minutes since midnight against an "HH:mm" range that may wrap past midnight.
 * getWorkDateForNotWorkTime and getWorkDateFortWorkTime both change the passed Calendar in place
 * and return its time with seconds and milliseconds cleared.
 */
package com.Obmebex.model;

import android.content.Context;

import com.Obmebex.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class WorkTime {

    /**
     * Check work time if now work time
     *
     * @param c        the moment to check
     * @param timeFrom start of work in "HH:mm"
     * @param timeTo   end of work in "HH:mm"
     * @param holidays names of the days off
     */
    public static boolean isWorkOnDate(Context context,
                                       Calendar c,
                                       String timeFrom,
                                       String timeTo,
                                       HashSet<String> holidays) {

        // Days off are matched by localized weekday name, ignoring case, so the holiday strings
        // must use the same wording as the dow_* resources.
        String dayNow = getDayNow(context, c);
        for (String d : holidays) {
            if (d.equalsIgnoreCase(dayNow)) {
                return false;
            }
        }

        // With either bound empty, any moment on a working day counts as open.
        if (timeFrom.isEmpty() || timeTo.isEmpty()) {
            return true;
        }

        try {
            int minFrom = getMin(timeFrom);
            int minTo = getMin(timeTo);
            int minNow = getMinNow(c);

            // With minFrom < minTo, as in 09:00-18:00 (540-1080), 12:30 (750) is inside. Otherwise
            // the range wraps midnight: 22:00-02:00 (1320-120) admits 01:00 (60) and 23:00 (1380).
            // Equal bounds take the wrapping branch.
            if (minFrom < minTo) {
                return (minFrom <= minNow && minNow <= minTo);
            } else {
                return ((minNow >= 0 && minNow <= minTo) || (minFrom <= minNow && minNow <= 1440));
            }
        } catch (Exception e) {
            return true;
        }
    }

    private static int getMin(String time) {
        // Turns "HH:mm" into minutes since midnight, e.g. "09:30" gives 570; a missing colon or
        // non-digit parts throw.
        String[] timeForms = time.split(":");
        int res = Integer.parseInt(timeForms[0]) * 60;
        res += Integer.parseInt(timeForms[1]);
        return res;
    }

    private static int getMinNow(Calendar c) {
        Date d = c.getTime();
        // Date.getHours and getMinutes read the time in the default time zone, not the Calendar's
        // own zone.
        int res = d.getHours() * 60;
        res += d.getMinutes();
        return res;
    }

    private static String getDayNow(Context context, Calendar c) {
        int dayNow = c.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar.DAY_OF_WEEK to a localized name; a value matching none of the branches
        // yields an empty string.
        if (dayNow == Calendar.MONDAY) {
            return context.getString(R.string.dow_mon);
        } else if (dayNow == Calendar.TUESDAY) {
            return context.getString(R.string.dow_thu);
        } else if (dayNow == Calendar.WEDNESDAY) {
            return context.getString(R.string.dow_wen);
        } else if (dayNow == Calendar.THURSDAY) {
            return context.getString(R.string.dow_thir);
        } else if (dayNow == Calendar.FRIDAY) {
            return context.getString(R.string.dow_fri);
        } else if (dayNow == Calendar.SATURDAY) {
            return context.getString(R.string.dow_sat);
        } else if (dayNow == Calendar.SUNDAY) {
            return context.getString(R.string.dow_sun);
        }
        return "";
    }

    /**
     * Shifts the date by the number of days off and sets it 90 minutes
     * after the start of work.
     */
    public static Date getWorkDateForNotWorkTime(Context context,
                                                 Calendar c,
                                                 String timeFrom,
                                                 String timeTo, HashSet<String> holidays) {
        // Moves the date forward by as many days as holidays has entries, e.g. two days off move
        // it two days ahead.
        c.add(Calendar.DAY_OF_YEAR, holidays.size());

        int minFrom = 0;
        int hourFrom = 0;
        try {
            // If timeFrom cannot be parsed, hour and minute stay 0, so the result is 01:30 on the
            // shifted day.
            String[] timeForms = timeFrom.split(":");
            hourFrom = Integer.parseInt(timeForms[0]);
            minFrom = Integer.parseInt(timeForms[1]);
        } catch (Exception e) {
        }

        c.set(Calendar.HOUR_OF_DAY, hourFrom);
        c.set(Calendar.MINUTE, minFrom);
        // Example: timeFrom "10:00" gives 11:30 on the shifted day.
        c.add(Calendar.MINUTE, 90);

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTime();
    }

    /**
     * Adds the cooking time chosen by the user to the date.
     */
    public static Date getWorkDateFortWorkTime(Context context, Calendar c, String time) {
        // Null, empty or the text "null" give 30 minutes; a non-empty value matching none of time1
        // to time4 keeps this 10-minute fallback.
        int plusTime = 10;
        if (time == null || time.isEmpty() || time.equals("null")) {
            plusTime = 30;
        } else if (time.equals(context.getString(R.string.time1))) {
            plusTime = 30;
        } else if (time.equals(context.getString(R.string.time2))) {
            plusTime = 60;
        } else if (time.equals(context.getString(R.string.time3))) {
            plusTime = 90;
        } else if (time.equals(context.getString(R.string.time4))) {
            plusTime = 120;
        }

        c.add(Calendar.MINUTE, plusTime);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

}
