/*
 * Tests entity helpers that need no database. These cover ages from birthdays and debut dates,
 * flag and tag lists kept as JSON text, and nation name handling. They also cover body
 * measurements and cup size, CountEntity display values and nation groups, the NationGroupEntity
 * sort number, and the folder sort order.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.entity.comparator.ComparatorHelper;
import com.brametix.entity.helper.EntHelper;
import com.brametix.model.type.WebSiteEnum;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntEntityTest {

	/**
	 * Midnight of the given day in the system zone, since the age helpers take Date values.
	 */
	static Date date(LocalDate d) {
		return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	void agesCountFullYearsAndTheStoredAgeAddsOne() {
		// Thirty years back, a birthday two months before today gives 30 full years and one two
		// months after gives 29.
		LocalDate before = LocalDate.now().minusYears(30).minusMonths(2);
		LocalDate after = LocalDate.now().minusYears(30).plusMonths(2);
		assertEquals(30, EntHelper.getAgeFromBirthday(date(before)));
		assertEquals(29, EntHelper.getAgeFromBirthday(date(after)));
		// The birthday on March 1 has not come by January 1, 2015, so the age is 19, not 20.
		assertEquals(19, EntHelper.getAgeDebut(date(LocalDate.of(1995, 3, 1)), date(LocalDate.of(2015, 1, 1))));
		// a leap year in only one of the two years does not shift the birthday
		assertEquals(19, EntHelper.getAgeDebut(date(LocalDate.of(1996, 3, 1)), date(LocalDate.of(2015, 3, 1))));
		// The day before the 19th birthday gives 18.
		assertEquals(18, EntHelper.getAgeDebut(date(LocalDate.of(1997, 3, 2)), date(LocalDate.of(2016, 3, 1))));
		LocalDate today = LocalDate.now();
		// A birthday falling today counts as a completed year.
		assertEquals(today.getYear() - 2000, EntHelper.getAgeFromBirthday(date(today.withYear(2000))));

		ActorEntity a = new ActorEntity("A");
		// The birth date is trimmed. The age string is 31, one more than the 30 full years.
		a.setBirthDate(" " + before + " ");
		assertEquals(before.toString(), a.getBirthDate());
		assertEquals("31", a.getAgeStr());
		a.setBirthDate("1990");
		assertEquals("31", a.getAgeStr(), "a date without three parts keeps the age");
		assertEquals(0, a.getAge());
		assertEquals("", a.getAgeStr());

		a.setBirthDate("1995-03-01");
		// Birth 1995-03-01 and debut "2015.05" give 20. Text that is not a date, or an empty
		// string, gives an empty debut age.
		a.setDebut("2015.05");
		assertEquals("20", a.getAgeDebutStr());
		a.setDebut("debut");
		assertEquals("", a.getAgeDebutStr());
		a.setDebut("");
		assertEquals("", a.getAgeDebutStr());
	}

	@Test
	void flagsTagsAndNation() {
		ActorEntity a = new ActorEntity("A");
		a.setFlag("javlibrary");
		assertEquals(List.of(), a.getFlagList(), "text that is not a list is dropped");
		// A repeated flag is ignored, and sites appear once each in the order added.
		a.addFlag(WebSiteEnum.Musume);
		a.addFlag(WebSiteEnum.JavLibrary);
		a.addFlag(WebSiteEnum.Musume);
		assertEquals("[\"10musume\",\"JavLibrary\"]", a.getFlag());
		assertTrue(a.containsFlag(WebSiteEnum.Musume));
		assertFalse(a.containsFlag(WebSiteEnum.Heyzo));

		// An empty tag is stored as "[]". Tags keep duplicates, and the display sorts and
		// comma-joins them.
		a.setTag("");
		assertEquals("[]", a.getTag());
		a.addTag("b");
		a.addTag("a");
		a.addTag("b");
		assertEquals("a, b, b", a.getTagDisplay());

		// The longer form of the name is stored as its short form, while other names are kept as
		// given.
		a.setEntNation("대한민국");
		assertEquals("한국", a.getEntNation());
		a.setEntNation("일본");
		assertEquals("일본", a.getEntNation());
	}

	@Test
	void bodySizesAndCupSize() {
		ActorEntity a = new ActorEntity("A");
		// Each measurement is padded to three digits. Missing parts stay empty, and a part that is
		// not a number is dropped.
		a.setBodySize("85-60-88");
		assertEquals("085060088", a.getBsize() + a.getWsize() + a.getHsize());
		a.setBodySize("85");
		assertEquals("085||", a.getBsize() + "|" + a.getWsize() + "|" + a.getHsize());
		a.setBodySize("B-60-x");
		assertEquals("|060|", a.getBsize() + "|" + a.getWsize() + "|" + a.getHsize());
		// Spaces and the trailing word are removed and the letter is upper-cased; null gives "".
		a.setCupSize(" d cup ");
		assertEquals("D", a.getCupSize());
		a.setCupSize(null);
		assertEquals("", a.getCupSize());
	}

	@Test
	void countAndNationGroupDisplayValues() {
		// The display is the value followed by the count in brackets.
		CountEntity c = new CountEntity("일본", 2);
		assertEquals("일본 (2)", c.getDisplayValue());
		// With the group type, a known value shows its label, an unknown one is kept, and the
		// all-entries value shows no count; an empty value reads back as "Unknown".
		c.setType(CountEntity.ENT_GUBUN);
		c.setValue("Censored");
		assertEquals("유모자이크 (2)", c.getDisplayValue());
		c.setValue("Bogus");
		assertEquals("Bogus (2)", c.getDisplayValue());
		c.setValue("전체");
		assertEquals("전체", c.getDisplayValue());
		c.setValue("");
		assertEquals("Unknown", c.getValue());

		List<String> groups = new ArrayList<>();
		// The nation group comes from the type: the empty type and an unrecognised one fall to the
		// unassigned label, while the two known nations map to their groups.
		for (String type : new String[] { "", "일본", "기타", "미국" }) {
			c.setType(type);
			groups.add(c.getNationGroup());
		}
		assertEquals(List.of("미지정", "동양", "미지정", "서양"), groups);

		NationGroupEntity g = new NationGroupEntity("Adult", "일본");
		assertEquals("미지정", g.getNationGroup());
		// A sort number that is not numeric is ignored, so 12 stays.
		g.setSortNoStr("12");
		g.setSortNoStr("x");
		assertEquals(12, g.getSortNo());
	}

	@Test
	void foldersSortByNumberThenNameBothDescending() {
		List<MyFileFolder> folders = new ArrayList<>();
		// The trailing slash of the third path does not change its name. Sorting by number
		// descending and then by name descending gives C and B (both 3) and then A.
		for (String[] f : new String[][] { { "1", "/m/A" }, { "3", "/m/B" }, { "3", "/m/C/" } }) {
			MyFileFolder folder = new MyFileFolder(f[1]);
			folder.setSortNo(Integer.parseInt(f[0]));
			folders.add(folder);
		}
		folders.sort(ComparatorHelper.getMyFileFolderComparator());
		assertEquals(List.of("C", "B", "A"), folders.stream().map(MyFileFolder::getFolderName).toList());
	}
}
