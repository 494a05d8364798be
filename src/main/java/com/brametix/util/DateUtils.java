package com.brametix.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Date helpers on java.time. Current values use the system default time zone. A malformed date or
 * pattern raises an unchecked DateTimeException / IllegalArgumentException.
 */
public class DateUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * DateTimeFormatter is immutable and thread-safe, so one shared instance is enough.
	 */
	private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");

	/**
	 * Whole days from fromDate to toDate, both "yyyyMMdd"; negative when toDate is earlier, e.g.
	 * ("20240101", "20240116") gives 15.
	 */
	public static long diffOfDate(String fromDate, String toDate) {
		// The default SMART resolver clamps a day past the end of the month, e.g. "20240231"
		// parses as 2024-02-29; day 32 or month 13 throws.
		LocalDate from = LocalDate.parse(fromDate, YYYYMMDD);
		LocalDate to = LocalDate.parse(toDate, YYYYMMDD);
		// Both values are dates without a time, so a daylight-saving change cannot shift the
		// count.
		return ChronoUnit.DAYS.between(from, to);
	}

	/**
	 * Today formatted with the given DateTimeFormatter pattern, e.g. "yyyyMMdd".
	 */
	public static String getCurrentDate(String pattern) {
		// LocalDateTime is used so time letters such as HH also work. Lower-case "yyyy" is the
		// calendar year; "YYYY" would be the week-based year.
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getCurrentDate() {
		return getCurrentDate(DATE_PATTERN);
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss" (24-hour clock).
	 */
	public static String getCurrentDateTime() {
		return getCurrentDate(DATE_TIME_PATTERN);
	}

	/**
	 * Formats epoch milliseconds, such as File.lastModified(), as "yyyy-MM-dd HH:mm:ss" in the
	 * system time zone.
	 */
	public static String getBRAMETIXDateTime(long epochMillis) {
		// The same instant gives different text on machines in different time zones.
		LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault());
		return time.format(DateTimeFormatter.ofPattern(DATE_TIME_PATTERN));
	}

	/**
	 * Current year as four digits, e.g. "2025".
	 */
	public static String getCurrentYear() {
		return getCurrentDate("yyyy");
	}

	/**
	 * Current month as two digits, "01" to "12".
	 */
	public static String getCurrentOnlyMonth() {
		return getCurrentDate("MM");
	}

	/**
	 * Current day of the month as two digits, "01" to "31".
	 */
	public static String getCurrentOnlyDay() {
		return getCurrentDate("dd");
	}

	/**
	 * Parses date with pattern, adds days (may be negative) and formats the result with the same
	 * pattern, e.g. ("20240101", "yyyyMMdd", 15) gives "20240116".
	 */
	public static String getDayInterval(String date, String pattern, int days) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		// The result crosses month and year ends, e.g. ("20231231", "yyyyMMdd", 1) gives
		// "20240101". The pattern must hold only date fields; a LocalDate cannot be formatted with
		// HH.
		return LocalDate.parse(date, formatter).plusDays(days).format(formatter);
	}
}
