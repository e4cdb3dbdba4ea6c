/*
 * Collects stateless helpers used across the app: formatting seconds and the current clock as
 * text, shifting the current date by days or hours through lenient Calendar fields, comparing
 * Calendars, checking and formatting numeric strings with a unit, limiting price input in an
 * EditText, colouring digits in text and reading the app's version name. Each method builds its
 * own SimpleDateFormat, DecimalFormat or Pattern on every call, so no call depends on another
 * having run first. The numeric helpers share one input rule: only plain unsigned decimals such as
 * "12" or "3.5" are accepted, and anything else yields an empty string or zero.
 */
package com.lanveria.android.dxcar.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.lanveria.android.dxcar.application.NEMApplication;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    private static int progress_ = 0;
    /*
     *秒换算成 ，时，分，秒
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero and negative inputs return all zeros at once.
        if (time <= 0) {
            return "00:00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // Hours are not capped at 24 or 99: 3725 gives minute 62, then hour 1, minute 2
                // and second 3725-3600-120=5, i.e. "01:02:05", while 360000 gives "100:00:00".
                hour = minute / 60;
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    /**
     * Pads only 0 to 9 with a leading zero; negatives and values of 10 or more come back as plain
     * digits, e.g. -5 gives "-5".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
    /**
     * Formats the current moment in the device's default time zone and locale; getSysDate2,
     * getSysDateSimple and getSysTime differ from this only in their pattern.
     */
    public static String getSysDate() {
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s1 = format.format(d1);
        return s1;

    }
    public static String getSysDate2() {
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s1 = format.format(d1);
        return s1;

    }
    public static String getSysDateSimple() {
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s1 = format.format(d1);
        return s1;

    }
    public static String getSysTime() {
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String s1 = format.format(d1);
        return s1;

    }
    /**
     * 根据当前时间,进行相应的时间加减
     *
     * @param sumDate 加减多少天
     * @return
     */
    public static String getDateOfyymmdd(int sumDate) {
        Date nowdate = new Date();
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.setTime(nowdate);
        // Setting the day to today plus sumDate relies on Calendar's lenient mode to roll into
        // other months or years, e.g. Jan 30 plus 5 becomes Feb 4, and a negative sumDate moves
        // back; the time-of-day fields keep the values set by getInstance.
        Calendar c = Calendar.getInstance();
        c.set(lastMonthCal.get(Calendar.YEAR),
                lastMonthCal.get(Calendar.MONTH),
                lastMonthCal.get(Calendar.DAY_OF_MONTH) + sumDate);
        // Also writes the result to standard output before returning the same string.
        System.out.println(dft.format(c.getTime()));
        String dateStr = dft.format(c.getTime());

        return dateStr;
    }
    // 获取当前时间
    public static Calendar getCurrentDate() {
        // Returns a new Calendar set to the current moment, which the caller may change freely.
        Date date = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        return ca;
    }
    /**
     * 根据当前时间,进行相应的时间加减,时间取零点
     *
     * @param sumDate 加减多少天
     * @return
     */
    public static String getDateOfZeroHour(int sumDate) {
        Date nowdate = new Date();
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.setTime(nowdate);
        Calendar c = Calendar.getInstance();
        // Same lenient day shift as getDateOfyymmdd, but hour, minute and second are set to zero,
        // so the string always ends in 00:00.
        c.set(lastMonthCal.get(Calendar.YEAR),
                lastMonthCal.get(Calendar.MONTH),
                lastMonthCal.get(Calendar.DAY_OF_MONTH) + sumDate, 0, 0, 0);
        System.out.println(dft.format(c.getTime()));
        String dateStr = dft.format(c.getTime());
        return dateStr;

    }
    // 获取当前时间前后若干天的零点
    public static Calendar getDateOfZeroHour2(int sumDate) {
        Date nowdate = new Date();
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.setTime(nowdate);
        Calendar c = Calendar.getInstance();
        // Returns the shifted Calendar itself instead of a string, with hour, minute and second
        // set to zero.
        c.set(lastMonthCal.get(Calendar.YEAR),
                lastMonthCal.get(Calendar.MONTH),
                lastMonthCal.get(Calendar.DAY_OF_MONTH) + sumDate, 0, 0, 0);
        return c;

    }
    // 字符串转 calendar "yyyy-MM-dd" 类型
    public static Calendar stringToCaCalendar(String start) {
        // Starts from now so that a string that fails to parse yields a Calendar at the current
        // moment rather than null; the parse failure is only printed.
        Date nowdate = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            nowdate = format.parse(start);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(nowdate);
        return ca;
    }
    /**
     * 根据当前时间,进行相应的小时加减
     *
     * @param sum 加减多少小时
     * @return
     */
    public static String getTimeOfHour(int sum) {
        Date nowdate = new Date();
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar lastMonthCal = Calendar.getInstance();
        lastMonthCal.setTime(nowdate);
        Calendar c = Calendar.getInstance();
        // Adds sum to the hour field and lets lenient Calendar carry any overflow into the date,
        // e.g. 22:00 plus 5 becomes 03:00 on the next day.
        c.set(lastMonthCal.get(Calendar.YEAR),
                lastMonthCal.get(Calendar.MONTH),
                lastMonthCal.get(Calendar.DAY_OF_MONTH),
                lastMonthCal.get(Calendar.HOUR_OF_DAY) + sum,
                lastMonthCal.get(Calendar.MINUTE),
                lastMonthCal.get(Calendar.SECOND));
        System.out.println(dft.format(c.getTime()));
        String timeStr = dft.format(c.getTime());

        return timeStr;
    }
    //比较两个calendar 时间 start 减 end
    public static boolean isAfter(Calendar start, Calendar end) {
        // Integer division to whole seconds means start must be at least 1000 ms later than end to
        // return true; equal times and smaller differences return false.
        long currentTime = start.getTimeInMillis();
        long targetTime = end.getTime().getTime();
        long temp = (currentTime - targetTime) / 1000;
        if (temp > 0) {
            return true;
        } else {
            return false;
        }
    }

    //比较两个calendar 时间 是否在7天以内
    public static boolean compareDate(Calendar today, Calendar targetDate) {

        // Returns true whenever targetDate is at most 7 days after today, and for any target in
        // the past, since a negative difference is never greater than 7. Division truncates, so 7
        // days and 23 hours counts as 7 and still returns true.
        long currentTime = today.getTimeInMillis();
        long targetTime = targetDate.getTime().getTime();
        long temp = targetTime - currentTime;
        long td = temp / (1000 * 60 * 60 * 24); //单位 天
        if (td > 7) {
            return false;
        } else {
            return true;
        }
    }
    // 校验：只能输入纯汉字，字母，数字,横杠(-)
    public static boolean checkStr(String str) {
        // Accepts one or more characters from the common CJK ideograph range, underscore, ASCII
        // digits and letters, a literal caret, a block of private-use code points and hyphen; {1,}
        // makes an empty string fail, and matches() requires the whole string to fit.
        String eL = "[\u4e00-\u9fa5_0-9a-zA-Z^\uE04A-\uE50E\\-]{1,}";
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    //千米 两位小数
    public static String continue2digit(String distance, String km) {

        // Rejects signs, exponents and a leading point, so "-1", ".5" and "1e3" all give an empty
        // string with no unit; valid input such as "3.456" formats to "3.46" and "2" to "2.00".
        if (distance != null && distance.matches("^\\d+(\\.\\d+)?$")) {
            Double double1 = Double.parseDouble(distance);

            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

            String p = decimalFormat.format(double1);
            return p + km;
        } else {
            return "";
        }

    }

    //千米 1 位小数
    public static String continue1digit(String distance, String km) {
        // Same input check as continue2digit but with one decimal place, e.g. "7" becomes "7.0"
        // and "3.46" becomes "3.5".
        if (distance != null && distance.matches("^\\d+(\\.\\d+)?$")) {
            Double double1 = Double.parseDouble(distance);

            DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.

            String p = decimalFormat.format(double1);
            return p + km;
        } else {
            return "";

        }

    }

    public static float String2Float(String kmStr) {
        // Null or invalid input returns 0, which the caller cannot tell apart from a real "0".
        if (kmStr != null && kmStr.matches("^\\d+(\\.\\d+)?$")) {
            return Float.parseFloat(kmStr);
        } else {
            return 0;

        }
    }

    //校验为数字后拼接单位
    public static String stringIsFloat(String distance, String km) {
        // Returns the input text unchanged plus the unit, so "3.500" keeps its trailing zeros.
        if (distance != null && distance.matches("^\\d+(\\.\\d+)?$")) {
            return distance + km;
        } else {
            return "";
        }

    }
    //String 四舍五入取整后拼接单位
    public static String String2Round(String distance, String km) {
        if (distance != null && distance.matches("^\\d+(\\.\\d+)?$")) {
            // Math.round rounds halves up: "2.5" gives "3" and "2.4" gives "2".
            return String.valueOf(Math.round(Double.parseDouble(distance))) + km;
        } else {
            return "";
        }

    }

    /**
     * 限制EditText只能输入数字和两位小数
     */
    public static void setPricePoint(final EditText et, final int index) {
        // index is the maximum number of characters allowed while the text has no decimal point.
        // Each correction calls setText, which fires this watcher again; that repeat ends because
        // the corrected text no longer meets the condition that caused it.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    // For "12.345" the length 6 minus 1 minus the point's index 2 leaves 3 digits
                    // after the point, so the text is cut to "12.34" and the cursor moves to its
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                } else {
                    // Without a point, e.g. index 5 and "123456", the text is cut to "12345"; this
                    // limit does not apply once a point is present.
                    if (s.length() > (index)) {
                        s = s.toString().subSequence(0, (index));
                        et.setText(s);
                        et.setSelection(s.length());
                    }

                }
                // A lone point becomes "0." with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et.setText(s);
                    et.setSelection(2);
                }

                // Stops leading zeros: "05" is cut back to "0", while "0.5" is kept because its
                // second character is the point.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et.setText(s.subSequence(0, 1));
                        et.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * time is in seconds and is multiplied by 1000 for Date; Locale.CHINA fixes the formatting
     * locale, but the time zone is still the device default.
     */
    public static String longToDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = sdf.format(new Date(time * 1000L));
        return date;//单位秒
    }

    //设置字体所有数字部分为红色
    public static SpannableStringBuilder setNumColor(String values) {
        SpannableStringBuilder style = new SpannableStringBuilder(values);
        // Only ASCII '0' to '9' are coloured, each with its own single-character span; every other
        // character, including full-width digits, keeps its colour.
        for (int i = 0; i < values.length(); i++) {
            char a = values.charAt(i);
            if (a >= '0' && a <= '9') {//数字
                style.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    //获取应用版本号
    public static String getVersion() {

        // Stays null if the package lookup fails, so callers must handle a missing version name.
        String versionName = null;
        try {
            versionName = NEMApplication.getInstance().getPackageManager()
                    .getPackageInfo(NEMApplication.getInstance().getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    // double类型四舍五入取整
    public static int floatToInt(double dd1) {
        // Adding 0.5 in this times-ten form and then truncating toward zero rounds halves away
        // from zero: 2.5 gives 3, 2.4 gives 2.9 and then 2, and -2.5 gives -3.
        if (dd1 > 0) {
            dd1 = (dd1 * 10 + 5) / 10;
        } else if (dd1 < 0) {
            dd1 = (dd1 * 10 - 5) / 10;
        } else {
            return 0;
        }

        return (int) dd1;
    }


}
