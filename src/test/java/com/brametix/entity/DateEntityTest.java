/*
 * Tests the date browse tree and its catalogue counts. A root DateEntity of a media group lists
 * the last twelve years, newest first. Each year lists its months and each month its days, also
 * newest first and cut off at today. updateMovieCnt counts catalogue rows per node by released
 * date and by the root's group, and leaves nodes that were already counted alone. Dates are built
 * from today's year so the expected indexes hold in any year, and rows go into the shared test
 * media database.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.entity.DateEntity.DateType;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DateEntityTest {

	/**
	 * Read once at class load. LAST_YEAR is always a complete year, so its months and days have
	 * fixed counts.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	private static final int LAST_YEAR = TODAY.getYear() - 1;

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	/**
	 * Writes a row with only a part number, a date and the group name the date roots filter on.
	 */
	private static void movie(String partNo, String date, DateType group) {
		MovieEntity entity = new MovieEntity(partNo);
		entity.setReleasedDate(date);
		entity.setMediaGroup(group.name());
		AMDB.getMediaDB().insertMovieDB(entity);
	}

	/** Job 23: twelve years of months and days under a root, counted from the catalogue. */
	@Test
	void buildsTheTreeAndCountsMovies() {
		DateEntity root = new DateEntity(DateType.Censored, 0, 0, 0);
		List<DateEntity> years = root.getSubEntityList();
		assertEquals(12, years.size());
		assertEquals(TODAY.getYear(), years.get(0).getYear());
		assertEquals(TODAY.getYear() - 11, years.get(11).getYear());
		DateEntity thisMonth = years.get(0).getSubEntityList().get(0);
		// The current year lists months up to this month, and this month lists days up to today.
		assertEquals(TODAY.getMonthValue(), years.get(0).getSubEntityList().size());
		assertEquals(TODAY.getDayOfMonth(), thisMonth.getSubEntityList().size());

		DateEntity lastYear = years.get(1);
		// Months run 12 down to 1, so index 10 is February.
		DateEntity feb = lastYear.getSubEntityList().get(10);
		int febDays = YearMonth.of(LAST_YEAR, 2).lengthOfMonth();
		// Days run from the month's last day down to 1, so index febDays - 7 is the 7th; with 28
		// days that is index 21.
		DateEntity feb7 = feb.getSubEntityList().get(febDays - 7);
		assertEquals(febDays, feb.getSubEntityList().size());
		assertEquals("", root.getFullValue());
		assertEquals(String.valueOf(LAST_YEAR), lastYear.getFullValue());
		assertEquals(LAST_YEAR + "-02", feb.getFullValue());
		assertEquals(LAST_YEAR + "-02-07", feb7.getFullValue());
		assertEquals(root, feb7.getRoot());

		// DAT-004 shares the 7th but is UnCensored, so the Censored tree must not count it.
		movie("DAT-001", LAST_YEAR + "-02-07", DateType.Censored);
		movie("DAT-002", LAST_YEAR + "-02-20", DateType.Censored);
		movie("DAT-003", LAST_YEAR + "-03-01", DateType.Censored);
		movie("DAT-004", LAST_YEAR + "-02-07", DateType.UnCensored);
		// The first call counts and returns true. February has 2 (the 7th and the 20th), the 7th
		// has 1, and the 6th (index febDays - 8) has 0.
		assertTrue(feb.updateMovieCnt());
		assertEquals(2, feb.getMovieCnt());
		assertEquals(1, feb7.getMovieCnt());
		assertEquals(0, feb.getSubEntityList().get(febDays - 8).getMovieCnt());
		// Counted nodes are not asked again.
		movie("DAT-005", LAST_YEAR + "-02-08", DateType.Censored);
		// The node was already counted, so the call returns false and the count stays 2 without
		// DAT-005.
		assertFalse(feb.updateMovieCnt());
		assertEquals(2, feb.getMovieCnt());

		// The root's own count stays 0. Last year counts DAT-001, DAT-002, DAT-003 and DAT-005,
		// which gives 4.
		assertTrue(root.updateMovieCnt());
		assertEquals(0, root.getMovieCnt());
		assertEquals(4, lastYear.getMovieCnt());
	}

	@Test
	void dayIdsKeepMonthAndDayApart() {
		// Month and day must be kept apart in the id: run together without padding, 2023-1-12 and
		// 2023-11-2 would both give 2023112.
		assertNotEquals(new DateEntity(DateType.Day, 2023, 1, 12).getDocId(), new DateEntity(DateType.Day, 2023, 11, 2).getDocId());
	}

	/** Each root counts its own group; the Manga root counts the image catalogue (data two years back). */
	@Test
	void rootsCountTheirOwnMedia() {
		movie("UNC-001", (LAST_YEAR - 1) + "-06-01", DateType.UnCensored);
		movie("CEN-001", (LAST_YEAR - 1) + "-06-02", DateType.Censored);
		// Year index 2 is two years back, and month index 12 - 6 = 6 is June.
		DateEntity june = new DateEntity(DateType.UnCensored, 0, 0, 0).getSubEntityList().get(2).getSubEntityList().get(12 - 6);
		june.updateMovieCnt();
		assertEquals(1, june.getMovieCnt());
		// June has 30 days listed from the 30th down, so index 29 is the 1st and index 28 is the
		// 2nd. The 2nd holds only the Censored CEN-001, which this UnCensored root does not count.
		assertEquals(1, june.getSubEntityList().get(30 - 1).getMovieCnt());
		assertEquals(0, june.getSubEntityList().get(30 - 2).getMovieCnt());

		AdultImageFileEntity image = new AdultImageFileEntity();
		image.setPartNo("MAN-001");
		image.setReleasedDate((LAST_YEAR - 1) + "-06-03");
		AMDB.getMediaImageDB().insertImageDB(image);
		DateEntity manga = new DateEntity(DateType.Manga, 0, 0, 0);
		// Unlike the Censored root, whose full value is "", the Manga root's full value is
		// "0-00-00".
		assertEquals("0-00-00", manga.getFullValue());
		DateEntity mangaJune = manga.getSubEntityList().get(2).getSubEntityList().get(12 - 6);
		mangaJune.updateMovieCnt();
		assertEquals(1, mangaJune.getMovieCnt());
		// Index 27 is June 3. The image has no media group set, yet the Manga root counts it from
		// the image catalogue.
		assertEquals(1, mangaJune.getSubEntityList().get(30 - 3).getMovieCnt());
	}
}
