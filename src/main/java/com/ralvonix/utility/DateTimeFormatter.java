package com.ralvonix.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reads a date, or a date and time, and gives back its parts. Type 0 reads the service's
 * "yyyy-MM-ddTHH:mm:ss", type 1 reads "d/M/yyyy". Months are 1-based in and out.
 */
public class DateTimeFormatter {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "d/M/yyyy"};

    private final Calendar calendar = Calendar.getInstance();

    public DateTimeFormatter(String dateTime, int type) {
        try {
            calendar.setTime(new SimpleDateFormat(PATTERNS[type], Locale.ITALY).parse(dateTime));
        } catch (ParseException e) {
            throw new IllegalArgumentException(dateTime, e);
        }
    }

    public DateTimeFormatter(int day, int month, int year) {
        calendar.clear();
        calendar.set(year, month - 1, day);
    }

    public String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.ITALY).format(calendar.getTime());
    }

    public String getDay() {
        return String.valueOf(getIntDay());
    }

    public String getMonth() {
        return String.valueOf(getIntMonth());
    }

    public String getYear() {
        return String.valueOf(getIntYear());
    }

    public int getIntYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getIntMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getIntDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getIntHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getIntMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * True when both fall on the same calendar day, whatever their times.
     */
    public boolean compareTo(DateTimeFormatter other) {
        return getIntYear() == other.getIntYear() && getIntMonth() == other.getIntMonth()
                && getIntDay() == other.getIntDay();
    }
}
