/*
 * Exercises the media catalogue manager against the test data directory: movie rows and their
 * browse lookups, the full-text search that follows inserts, updates and deletes, column
 * auto-complete and value lists, subtitle indexing and the translation dictionary. One static
 * manager is opened in open() and shared by every test, so rows written by one test stay in the
 * database for the others. Because of that, the assertions lean on distinct part-number prefixes,
 * makers and dates to keep other tests' rows out of their results. The helpers build entities with
 * only the fields the assertions read, and partNos() and values() turn results into string lists
 * so that order is checked too.
 */
package com.brametix.dbs.impl.mediadb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MediaDBManager;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.DateEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.SearchEntity;
import com.brametix.entity.SeriesEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.entity.SubTitleEntity;
import com.brametix.entity.TranslateDicEntity;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MediaDBImplTest {

	/**
	 * Shared by all tests and set once in open(); nothing resets the database between tests.
	 */
	private static MediaDBManager db;

	@BeforeAll
	static void open() throws Exception {
		// The test data directory is prepared first and the manager is taken from AMDB afterwards;
		// every test class here keeps this order.
		TestDataDir.open();
		db = AMDB.getMediaDB();
	}

	/**
	 * Actor and category values are passed as JSON array text such as "[\"Drama\"]". The group is
	 * the media group that date roots and released-date counts filter on. Media type is always
	 * "Adult".
	 */
	private static MovieEntity movie(String partNo, String entName, String category, String maker, String date, String group) {
		MovieEntity entity = new MovieEntity();
		entity.setPartNo(partNo);
		entity.setMediaType("Adult");
		entity.setEntName(entName);
		entity.setCategory(category);
		entity.setMaker(maker);
		entity.setReleasedDate(date);
		entity.setMediaGroup(group);
		return entity;
	}

	/**
	 * Keeps the result order, so an equality check on the returned list also checks how the query
	 * sorted its rows.
	 */
	private static List<String> partNos(List<MovieEntity> list) {
		return list.stream().map(MovieEntity::getPartNo).collect(Collectors.toList());
	}

	/** Job 19: catalogue rows are stored, found by their browse entities and counted. */
	@Test
	void storesAndFindsCatalogueMovies() {
		// Stored as lower-case "cat-001", yet it is read back as "CAT-001" and the later "CAT-001"
		// insert is refused, so part numbers match without regard to case. The label is what the
		// series lookup below matches.
		MovieEntity first = movie("cat-001", "[\"Yua Mikami\",\"Rin\"]", "[\"Drama\"]", "S1", "2021-04-05", "Censored");
		first.setLabel("Summer Days");
		assertEquals(1, db.insertMovieDB(first));
		assertEquals(1, db.insertMovieDB(movie("CAT-002", "[\"Yua Mikami\"]", "[\"Big Tits\"]", "S1", "2021-05-01", "Censored")));
		// Empty actor and category text is read back as "[]", as the getEntName check shows.
		assertEquals(1, db.insertMovieDB(movie("CAT-003", "", "", "Moodyz", "2021-04-20", "UnCensored")));
		// The same part number again is refused and the first row is kept.
		assertEquals(0, db.insertMovieDB(movie("CAT-001", "[]", "[]", "Other", "", "")));

		assertEquals("S1", db.getMovie("CAT-001").getMaker());
		assertEquals("[]", db.getMovie("CAT-003").getEntName());
		assertNull(db.getMovie("CAT-999"));
		// Matching one entry inside the actor array is enough. Results are newest release first:
		// CAT-002 (2021-05-01) comes before CAT-001 (2021-04-05).
		assertEquals(List.of("CAT-002", "CAT-001"), partNos(db.getMovieListByEntity(new ActorEntity("Yua Mikami"))));
		assertEquals(List.of("CAT-002"), partNos(db.getMovieListByEntity(new CategoryEntity("Big Tits"))));
		assertEquals(List.of("CAT-003"), partNos(db.getMovieListByEntity(new StudioEntity("Moodyz"))));
		assertEquals(List.of("CAT-001"), partNos(db.getMovieListByEntity(new SeriesEntity("Summer Days"))));
		// A month node needs a root parent for its media group. Under the Censored root, April
		// 2021 yields CAT-001 only; CAT-003 is also dated April but is UnCensored.
		DateEntity april = new DateEntity(DateEntity.DateType.Month, 2021, 4, 0);
		april.setParent(new DateEntity(DateEntity.DateType.Censored, 0, 0, 0));
		assertEquals(List.of("CAT-001"), partNos(db.getMovieListByEntity(april)));
		// The count filters by group and by a LIKE pattern on the date. "2021%" with Censored
		// matches CAT-001 and CAT-002, which gives 2.
		assertEquals(2, db.getMovieCntByReleasedDate("Censored", "2021%"));
		Map<String, String> makers = db.getPartNoMakerMap();
		assertEquals("S1", makers.get("CAT-002"));
		assertEquals("Moodyz", makers.get("CAT-003"));
	}

	/** The full-text table follows inserts, updates and deletes, and carries the search rules. */
	@Test
	void searchFollowsEditsAndRules() {
		// FTS-002~1 is a "~" sibling of FTS-002, released later. The sync lookup at the end relies
		// on this.
		db.insertMovieDB(movie("FTS-001", "[\"Ann Lee\"]", "[\"Comedy\"]", "Prestige", "2019-01-02", "Censored"));
		db.insertMovieDB(movie("FTS-002", "[\"Bo\"]", "[\"Comedy\"]", "Prestige", "2019-03-04", "Censored"));
		db.insertMovieDB(movie("FTS-002~1", "[\"Bo\"]", "[\"Comedy\"]", "Prestige", "2019-06-07", "Censored"));
		// After the update the old actor no longer matches and the new one does, so the search
		// index is rewritten on update.
		db.updateMovieDB(movie("FTS-001", "[\"Cleo\"]", "[\"Comedy\"]", "Prestige", "2019-01-02", "Censored"));
		assertEquals(List.of(), db.getMovieListByEntity(new ActorEntity("Ann Lee")));
		assertEquals(List.of("FTS-001"), partNos(db.getMovieListByEntity(new ActorEntity("Cleo"))));
		// Deleting the row also drops it from the search.
		db.deleteMovieDB("FTS-001");
		assertEquals(List.of(), db.getMovieListByEntity(new ActorEntity("Cleo")));

		// By default the terms are ANDed. No remaining row has both maker Prestige and actor Ann,
		// so the result is empty.
		SearchEntity search = new SearchEntity();
		search.addSearch("maker", "Prestige");
		search.addSearch("entName", "Ann");
		assertEquals(List.of(), db.getMovieListByEntity(search));
		// With OR, any term suffices. "Bo" matches both FTS-002 rows, newest first (06-07 before
		// 03-04); "Nobody" and "Ann" match nothing.
		search.setOr(true);
		search.addSearch("maker", "Nobody");
		search.addSearch("entName", "Bo");
		assertEquals(List.of("FTS-002~1", "FTS-002"), partNos(db.getMovieListByEntity(search)));
		// a title with an apostrophe is found as the query writes it, after insert and after update
		MovieEntity stop = movie("APO-001", "[]", "[]", "Apostrophe", "2019-08-09", "Censored");
		// The title contains an apostrophe and is searched with the same text. It must be found
		// after the insert and again after an update that changes only the maker.
		stop.setTitle("Don't Stop");
		db.insertMovieDB(stop);
		SearchEntity title = new SearchEntity();
		title.addSearch("title", "Don't Stop");
		assertEquals(List.of("APO-001"), partNos(db.getMovieListByEntity(title)));
		stop.setMaker("Idea Works");
		db.updateMovieDB(stop);
		assertEquals(List.of("APO-001"), partNos(db.getMovieListByEntity(title)));

		// Two Prestige rows remain, and exactly one comes back, so the second argument is the page
		// size. Newest first gives [FTS-002~1, FTS-002], so page 2 holds FTS-002.
		PageInfo<MovieEntity> page = db.getMovieListByEntity(new StudioEntity("Prestige"), 2, 1);
		assertEquals(2, page.getTotal());
		assertEquals(List.of("FTS-002"), partNos(page.getList()));
		// A prefix match in ascending part-number order; FTS-001 was deleted above.
		assertEquals(List.of("FTS-002", "FTS-002~1"), partNos(db.getMovieListByPartNoLike("FTS-00")));
		// The extra part number narrows the two "Bo" matches to that single row.
		assertEquals(List.of("FTS-002~1"), partNos(db.getMovieListByEntity(new ActorEntity("Bo"), "FTS-002~1")));
		// The leak suffix is cut, and the ~ siblings come along, newest first.
		assertEquals(List.of("FTS-002~1", "FTS-002"), partNos(db.getMovieForSync("FTS-002_UN")));
		// The condition and order are raw SQL text. Page 1 of size 1 of the FTS- rows, newest
		// first, is FTS-002~1 (2019-06-07).
		assertEquals(List.of("FTS-002~1"), partNos(db.getMovieByCond("partNo like 'FTS-%'", "releasedDate desc", 1, 1).getList()));
	}

	@Test
	void completesAndListsColumnValues() throws Exception {
		MovieEntity titled = movie("AUT-001", "[\"Mia\"]", "[\"Costume\",\"Cosplay\"]", "Idea Pocket", "2018-02-03", "Censored");
		titled.setTitle("Kitchen Story");
		db.insertMovieDB(titled);
		// Written straight to the Actor table so that actor completion below has a row outside the
		// movie table to draw on.
		TestDataDir.exec(DBType.MediaDB, "insert into Actor(entName, birthDate) values ('Miakoto', '1990-01-01')");

		// "%Kit%" finds the title, while "%K%" returns no suggestions even though the title
		// contains a K.
		assertEquals(List.of("Kitchen Story"), values(db.getAutoComplete("title", "%Kit%")));
		assertEquals(List.of(), values(db.getAutoComplete("title", "%K%")));
		// Category suggestions come from inside the JSON arrays and are sorted alphabetically.
		assertEquals(List.of("Cosplay", "Costume"), values(db.getAutoComplete("category", "%Cos%")));
		assertEquals(List.of("Miakoto"), values(db.getAutoComplete("entName", "Miak%")));
		assertEquals(List.of("Idea Pocket"), values(db.getAutoComplete("maker", "%Pock%")));

		assertTrue(db.getColValueListFromMovieDB("category").containsAll(List.of("Cosplay", "Costume")));
		assertTrue(db.getColValueListFromMovieDB("maker").contains("Idea Pocket"));
		// The value map counts the movies that carry each value; "Mia" and "Idea Pocket" each
		// appear in one movie.
		assertEquals(1, db.getColValueMap("entName").get("Mia"));
		assertEquals(1, db.getColValueMap("maker").get("Idea Pocket"));
	}

	private static List<String> values(List<AutoCompEntity> list) {
		return list.stream().map(AutoCompEntity::getValue).collect(Collectors.toList());
	}

	/** Job 20: subtitle files are indexed by part number and mark the movies that have one. */
	@Test
	void indexesSubtitles() {
		db.insertMovieDB(movie("SUB-001", "[]", "[]", "S1", "2020-01-01", "Censored"));
		db.insertMovieDB(movie("SUB-002", "[]", "[]", "S1", "2020-01-02", "Censored"));
		db.insertMovieDB(movie("SUB-003", "[]", "[]", "S1", "2020-01-03", "Censored"));
		// A new file path is stored and returns 1; the movie itself is not checked here.
		assertEquals(1, db.insertSubTitle(subTitle("/sub/SUB-001.srt", "SUB-001", "SUB-001.srt")));
		assertEquals(1, db.insertSubTitle(subTitle("/sub/SUB-001 cd1.smi", "SUB-001", "SUB-001 cd1.smi")));
		assertEquals(1, db.insertSubTitle(subTitle("/sub/SUB-003.smi", "SUB-003", "SUB-003.smi")));
		// The same file again is refused.
		assertEquals(0, db.insertSubTitle(subTitle("/sub/SUB-003.smi", "SUB-003", "again.smi")));

		// Ordered by file name: "SUB-001 cd1.smi" sorts before "SUB-001.srt" because a space sorts
		// before a dot.
		assertEquals(List.of("SUB-001 cd1.smi", "SUB-001.srt"), db.getSubTitleListByPartNo("SUB-001").stream()
				.map(SubTitleEntity::getFileName).collect(Collectors.toList()));
		// Three, because the repeated file path was not stored.
		assertEquals(3, db.getSubTitleList().size());
		// SUB-002 has no subtitle and is left out; the remaining movies are listed in ascending
		// part-number order.
		assertEquals(List.of("SUB-001", "SUB-003"), partNos(db.getMovieAllHasSubTitle()));
		// Page 2 with one row per page of [SUB-001, SUB-003] is SUB-003, and the total still
		// counts both.
		PageInfo<MovieEntity> page = db.getMovieAllHasSubTitle(2, 1);
		assertEquals(2, page.getTotal());
		assertEquals(List.of("SUB-003"), partNos(page.getList()));
	}

	private static SubTitleEntity subTitle(String filePath, String partNo, String fileName) {
		SubTitleEntity entity = new SubTitleEntity();
		entity.setFilePath(filePath);
		entity.setPartNo(partNo);
		entity.setFileName(fileName);
		return entity;
	}

	/** Job 21: dictionary entries are added, looked up by any language column, edited and deleted. */
	@Test
	void keepsTheTranslationDictionary() {
		// A new entry returns 1. A repeated dicLang returns -1, unlike movie and subtitle inserts,
		// which return 0.
		assertEquals(1, db.insertTranslateDic(dic("big", "巨乳", "Big Tits")));
		assertEquals(1, db.insertTranslateDic(dic("amateur", "素人", "Amateur")));
		// The same entry again is refused.
		assertEquals(-1, db.insertTranslateDic(dic("big", "x", "y")));

		// Looks up by any language column name and its value, and returns null when there is no
		// match.
		assertEquals("big", db.getTranslateDic("japLang", "巨乳").getDicLang());
		assertEquals("amateur", db.getTranslateDic("engLang", "Amateur").getDicLang());
		assertNull(db.getTranslateDic("japLang", "無い"));
		// The full list is ordered by dicLang.
		assertEquals(List.of("amateur", "big"), db.getTranslateDicList().stream()
				.map(TranslateDicEntity::getDicLang).collect(Collectors.toList()));

		// The update is keyed on dicLang "big". It changes the English text and adds a Korean one,
		// which the lookup by korLang then finds.
		TranslateDicEntity edited = dic("big", "巨乳", "Busty");
		edited.setKorLang("거유");
		assertEquals(1, db.updateTranslateDic(edited));
		assertEquals("Busty", db.getTranslateDic("korLang", "거유").getEngLang());
		assertEquals(1, db.deleteTranslateDic("big"));
		assertNull(db.getTranslateDic("japLang", "巨乳"));
	}

	/**
	 * Every dictionary entry built here has type "category"; the Korean column is left unset
	 * unless a test sets it.
	 */
	private static TranslateDicEntity dic(String dicLang, String jap, String eng) {
		TranslateDicEntity entity = new TranslateDicEntity();
		entity.setType("category");
		entity.setDicLang(dicLang);
		entity.setJapLang(jap);
		entity.setEngLang(eng);
		return entity;
	}
}
