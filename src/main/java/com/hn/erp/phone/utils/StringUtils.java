package com.hn.erp.phone.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    /**
     * True for null, "" and text made of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Joins the ids with commas: ["7","9"] gives "7,9", an empty or null list gives "".
     */
    public static String convertImgIds(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    /**
     * Percent-encodes (UTF-8) the characters of a url that are not plain ASCII, and blanks, so
     * that a link with Chinese file names can be loaded. Everything else is kept as it is.
     */
    public static String convertUrl(String url) throws UnsupportedEncodingException {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 127) {
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Number of calendar days from date1 to date2, ignoring the time of day: negative when date2
     * is before date1. Example: today to tomorrow gives 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar c1 = startOfDay(date1);
        Calendar c2 = startOfDay(date2);
        return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Two decimals, no grouping, "." as separator (callers parse the result back with
     * Float.parseFloat). Example: 1.5f gives "1.50".
     */
    public static String formatNum2Points(double num) {
        return String.format(Locale.US, "%.2f", num);
    }

    /**
     * Money format with "," grouping and newScale decimals. halfUp rounds half up, otherwise
     * the extra decimals are cut off. Example: (1234.567, false, 2) gives "1,234.56".
     */
    public static String formatPrice(double price, boolean halfUp, int newScale) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (newScale > 0) {
            pattern.append(".");
            for (int i = 0; i < newScale; i++) {
                pattern.append("0");
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(halfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        return format.format(price);
    }

    /**
     * versionName of this app, "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Lower-case extension of a file path or url ("a/b.GIF?x=1" gives "gif"), "" when there is none.
     */
    public static String getFileType(String path) {
        if (isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Quarter (1-4) of a Calendar.MONTH value (0 = January).
     */
    public static int getQuarterByMonth(int month) {
        return month / 3 + 1;
    }

    /**
     * Date part of a server date/time as "yyyy-MM-dd": "2018-6-1 9:30:00" gives "2018-06-01".
     * null or blank gives "", text that is not a date is returned unchanged.
     */
    public static String getStringToDateNoTimeStr(String str) {
        Date date = parseDateTime(str, true);
        if (date == null) {
            return str == null ? "" : str;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Time part of a server date/time (or of a time alone) as "HH:mm:ss": "2018-06-01 9:30" gives
     * "09:30:00". null or blank gives "", text that is not a date or time is returned unchanged.
     */
    public static String getStringToTimeStr(String str) {
        Date date = parseDateTime(str, false);
        if (date == null) {
            return str == null ? "" : str;
        }
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    /**
     * Date and time for the opinion table of the flow form: "yyyy-MM-dd&nbsp;HH:mm", so that the
     * html cell does not break it.
     */
    public static String getStringToHtmlDateStr(String str) {
        Date date = parseDateTime(str, true);
        if (date == null) {
            return str == null ? "" : str;
        }
        return new SimpleDateFormat("yyyy-MM-dd'&nbsp;'HH:mm", Locale.US).format(date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" and its variants ("/" or "T" as separators, one-digit fields,
     * no seconds, a date alone or, unless needDate, a time alone). Returns null when nothing can
     * be read.
     */
    private static Date parseDateTime(String str, boolean needDate) {
        if (isEmpty(str)) {
            return null;
        }
        String s = str.trim().replace('/', '-').replace('T', ' ');
        String datePart = null;
        String timePart = null;
        for (String part : s.split("\\s+")) {
            if (datePart == null && part.indexOf('-') > 0) {
                datePart = part;
            } else if (timePart == null && part.indexOf(':') > 0) {
                timePart = part;
            }
        }
        if (datePart == null && (needDate || timePart == null)) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            if (datePart != null) {
                Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(datePart);
                Calendar dc = Calendar.getInstance();
                dc.setTime(d);
                c.set(dc.get(Calendar.YEAR), dc.get(Calendar.MONTH), dc.get(Calendar.DAY_OF_MONTH));
            }
            if (timePart != null) {
                Date t = parseTime(timePart);
                Calendar tc = Calendar.getInstance();
                tc.setTime(t);
                c.set(Calendar.HOUR_OF_DAY, tc.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, tc.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, tc.get(Calendar.SECOND));
            }
            return c.getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseTime(String timePart) throws ParseException {
        if (timePart.indexOf(':') == timePart.lastIndexOf(':')) {
            return new SimpleDateFormat("H:m", Locale.US).parse(timePart);
        }
        return new SimpleDateFormat("H:m:s", Locale.US).parse(timePart);
    }
}
