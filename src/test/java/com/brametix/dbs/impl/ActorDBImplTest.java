/*
 * Tests the actor manager against the shared test database. They cover lists with sorting, nation
 * filters and paging, rates, renames, deletes, nation groups, tags, images, both the library
 * (AMDB) and the media database, and the model events those changes post. Actors are inserted with
 * insertActor and tied to movie files through updateMovieFileThumb. Each file stores its actors as
 * a JSON array of names, and work counts and nation counts are derived from those file rows. A
 * Guava EventBus subscriber, registered once in setup, collects every AMModelEvent into a static
 * list that tests clear before checking.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.ActorManager;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.CountEntity;
import com.brametix.entity.EntSearchTypeEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.NationGroupEntity;
import com.brametix.model.listener.AMModelEvent;
import com.brametix.model.listener.AMModelEvent.EventType;
import com.brametix.model.sort.type.ActorSortType;
import com.brametix.model.type.MediaType;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mybatis.mapper.ActorMapper;
import mybatis.mapper.EntMapper;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each test works on its own media type, so the tests share the database without seeing each
 * other's rows.
 */
class ActorDBImplTest {

	static final ActorManager db = AMDB.getActorDB();
	/**
	 * Collects events across all tests; a test must clear it before it checks an order.
	 */
	static final List<AMModelEvent> events = new ArrayList<>();

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		// The anonymous subscriber gets every model event posted through AMDB for as long as the
		// JVM runs.
		AMDB.addModelChangeListener(new Object() {
			@Subscribe
			public void changed(AMModelEvent e) {
				events.add(e);
			}
		});
	}

	/**
	 * Inserts into the library database and returns the entity so tests can change it further.
	 */
	static ActorEntity actor(String name, String type, String nation, int rate) {
		ActorEntity a = new ActorEntity(name);
		a.setEntType(type);
		a.setEntNation(nation);
		a.setMyRate(rate);
		db.insertActor(a, DBType.AMDB);
		return a;
	}

	/**
	 * The given names are stored on the file row as a JSON array, e.g. ["Aoi","Bella"].
	 */
	static void file(String path, String type, String partNo, String... entNames) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(type);
		f.setPartNo(partNo);
		f.setEntName(List.of(entNames));
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	static List<String> names(List<ActorEntity> list) {
		return list.stream().map(ActorEntity::getEntName).collect(Collectors.toList());
	}

	/**
	 * Returns the first page of ten, names only.
	 */
	static List<String> list(MediaType type, String nation, ActorSortType sort, String group, String lang) {
		return names(db.getActorList(type, nation, sort, group, 1, 10, lang).getList());
	}

	@Test
	void actorCatalogueListsLooksUpRatesRenamesAndDeletes() {
		actor("Aoi", "Adult", "일본", 3);
		actor("Bella", "Adult", "미국", 0);
		actor("Cara", "Adult", "", 0);
		// Aoi is in four files: ABC-1, both parts of ABC-2, and home.
		file("/lib/adult/ABC-1.mp4", "Adult", "ABC-1", "Aoi", "Bella");
		file("/lib/adult/ABC-2 cd1.mp4", "Adult", "ABC-2", "Aoi");
		file("/lib/adult/ABC-2 cd2.mp4", "Adult", "ABC-2", "Aoi");
		file("/lib/adult/home.mp4", "Adult", "", "Aoi", "Cara");

		List<ActorEntity> all = db.getActorList(MediaType.Adult, null, ActorSortType.MovieNo, null, 1, 10, "en").getList();
		assertEquals(List.of("Aoi", "Bella", "Cara"), names(all));
		// Work count 3 traced: ABC-1, plus ABC-2 counted once by part number, plus home, which has
		// no part number.
		assertEquals(3, all.get(0).getWorkCnt(), "two files of ABC-2 count once, a file without part number on its own");
		// Only Aoi has a rate above zero, so only she is a favourite.
		assertEquals(List.of("Aoi"), names(db.getFavActorList(MediaType.Adult, ActorSortType.Rate, 1, 10, "en").getList()));
		// Name search matches any part of the name, so "ell" finds Bella.
		assertEquals(List.of("Bella"), names(db.getActorByNameLike("ell", DBType.AMDB)));
		// Only names with stored rows become keys, so the absent Zed is left out.
		assertEquals(List.of("Aoi", "Bella"), db.getActorInfoList(List.of("Aoi", "Bella", "Zed"), DBType.AMDB).keySet().stream().sorted().toList());
		assertNull(db.getActorByName("Nobody", DBType.AMDB));

		ActorEntity rate = new ActorEntity("Bella");
		rate.setMyRate(4);
		db.updateActorRate(rate);
		// Cleared so that only the rename's events are checked below.
		events.clear();
		// The rename keeps rate and nation, rewrites the name inside file JSON, and posts Update,
		// DeleteToIndex and Insert in that order.
		db.reNameActor("Bella", "Belle");
		assertNull(db.getActorByName("Bella", DBType.AMDB));
		ActorEntity belle = db.getActorByName("Belle", DBType.AMDB);
		assertEquals(4, belle.getMyRate());
		assertEquals("미국", belle.getEntNation());
		assertEquals("[\"Aoi\",\"Belle\"]", AMDB.getMovieFileDB().getMovieFile("/lib/adult/ABC-1.mp4").getEntName());
		assertEquals(List.of(EventType.Update, EventType.DeleteToIndex, EventType.Insert), events.stream().map(AMModelEvent::getEventType).toList());

		// Four file rows held Aoi, so four are changed.
		assertEquals(4, db.deleteActorFromMovieFile("Aoi").size());
		db.deleteActor("Aoi");
		assertNull(db.getActorByName("Aoi", DBType.AMDB));
		assertEquals("[\"Belle\"]", AMDB.getMovieFileDB().getMovieFile("/lib/adult/ABC-1.mp4").getEntName());
		assertEquals("[\"Cara\"]", AMDB.getMovieFileDB().getMovieFile("/lib/adult/home.mp4").getEntName());
	}

	@Test
	void renameOntoAnExistingActorKeepsTheExistingRow() {
		// Both actors exist before the rename, and one file lists both.
		actor("Old", "Adult_DB", "일본", 5);
		actor("New", "Adult_DB", "한국", 1);
		file("/lib/adb/a.mp4", "Adult_DB", "", "Old", "New");
		db.reNameActor("Old", "New");
		assertNull(db.getActorByName("Old", DBType.AMDB));
		assertEquals("한국", db.getActorByName("New", DBType.AMDB).getEntNation());
		// The file's list ["Old","New"] collapses to a single "New" rather than holding it twice.
		assertEquals("[\"New\"]", AMDB.getMovieFileDB().getMovieFile("/lib/adb/a.mp4").getEntName());
	}

	@Test
	void listSortsByEachSortTypeAndLanguage() {
		String[][] rows = { // name, kor, birth, cup, height, rate, debut
				{ "Kim", "김", "1990-01-01", "B", "160", "1", "2010" },
				{ "Lee", "이", "1995-01-01", "D", "170", "5", "2015" },
				{ "Park", "박", "1985-01-01", "C", "180", "3", "2005" } };
		for (String[] r : rows) {
			ActorEntity a = new ActorEntity(r[0]);
			a.setEntType("Movie");
			a.setEntNameKor(r[1]);
			a.setBirthDate(r[2]);
			a.setCupSize(r[3]);
			a.setHeight(r[4]);
			a.setMyRate(Integer.valueOf(r[5]));
			a.setDebut(r[6]);
			db.insertActor(a, DBType.AMDB);
		}
		// Files per actor: Kim 3, Park 2, Lee 1.
		file("/lib/movie/1.mp4", "Movie", "M-1", "Kim", "Park");
		file("/lib/movie/2.mp4", "Movie", "M-2", "Kim", "Park");
		file("/lib/movie/3.mp4", "Movie", "M-3", "Kim", "Lee");

		// Most works first: Kim 3, Park 2, Lee 1.
		assertEquals(List.of("Kim", "Park", "Lee"), list(MediaType.Movie, null, ActorSortType.MovieNo, null, "en"));
		// Youngest first: Lee born 1995, Kim 1990, Park 1985.
		assertEquals(List.of("Lee", "Kim", "Park"), list(MediaType.Movie, null, ActorSortType.Age, null, "en"));
		// Largest cup first: D, C, B.
		assertEquals(List.of("Lee", "Park", "Kim"), list(MediaType.Movie, null, ActorSortType.Brest, null, "en"));
		// Tallest first: 180, 170, 160.
		assertEquals(List.of("Park", "Lee", "Kim"), list(MediaType.Movie, null, ActorSortType.Height, null, "en"));
		// Highest rate first: 5, 3, 1.
		assertEquals(List.of("Lee", "Park", "Kim"), list(MediaType.Movie, null, ActorSortType.Rate, null, "en"));
		// Latest debut first: 2015, 2010, 2005.
		assertEquals(List.of("Lee", "Kim", "Park"), list(MediaType.Movie, null, ActorSortType.Debut, null, "en"));
		// With "EN" in capitals the Latin names sort: Kim, Lee, Park.
		assertEquals(List.of("Kim", "Lee", "Park"), list(MediaType.Movie, null, ActorSortType.EntName, null, "EN"));
		// With "ko" the Korean names sort: 김, 박, 이, that is Kim, Park, Lee.
		assertEquals(List.of("Kim", "Park", "Lee"), list(MediaType.Movie, null, ActorSortType.EntName, null, "ko"));
		// With no sort and no language the result is the same as the Rate order.
		assertEquals(List.of("Lee", "Park", "Kim"), list(MediaType.Movie, null, null, null, null));

		// A page size of 2 splits the three actors into Kim, Park on page 1 and Lee on page 2.
		assertEquals(List.of("Kim", "Park"), names(db.getActorList(MediaType.Movie, null, ActorSortType.MovieNo, null, 1, 2, "en").getList()));
		assertEquals(List.of("Lee"), names(db.getActorList(MediaType.Movie, null, ActorSortType.MovieNo, null, 2, 2, "en").getList()));
	}

	@Test
	void nationFiltersAndNationTypeCounts() {
		actor("Tom", "TV", "미국", 0);
		actor("Ken", "TV", "일본", 2);
		// Nob has an empty nation and Unk has the literal "Unknown"; the Unknown filter returns
		// both.
		actor("Nob", "TV", "", 0);
		actor("Unk", "TV", "Unknown", 0);
		file("/lib/tv/1.mp4", "TV", "T-1", "Tom", "Ken", "Nob", "Unk");
		file("/lib/tv/2.mp4", "TV", "T-2", "Ken");
		NationGroupEntity east = new NationGroupEntity("TV", "일본");
		east.setNationGroup("East");
		db.insertNationGroup(east);

		assertEquals(List.of("Nob", "Unk"), list(MediaType.TV, "Unknown", ActorSortType.EntName, null, "en"));
		assertEquals(List.of("Tom"), list(MediaType.TV, "미국", ActorSortType.EntName, null, "en"));
		assertEquals(List.of("Ken"), list(MediaType.TV, null, ActorSortType.EntName, "East", "en"));
		// The group "Fav" selects rated actors, and only Ken has a rate.
		assertEquals(List.of("Ken"), list(MediaType.TV, null, ActorSortType.EntName, "Fav", "en"));
		assertEquals(List.of("Tom"), list(MediaType.TV, "미국", ActorSortType.EntName, "East", "en"), "a nation wins over a group");

		List<CountEntity> counts = db.getActorNationTypeCnt("TV", DBType.AMDB);
		assertEquals("Ken", counts.get(0).getValue());
		assertEquals("일본", counts.get(0).getType());
		// Ken's count is 2 because he appears in both TV files.
		assertEquals(2, counts.get(0).getCountNo());
		assertEquals(4, counts.size());
		// actors per nation, found inside the files' JSON name lists
		try (SqlSession session = AMDB.getConnection(DBType.AMDB).openSession()) {
			List<EntSearchTypeEntity> tv = session.getMapper(EntMapper.class).getEntNationTV(new HashMap<>(Map.of("mediaType", "TV")));
			// Unknown:2 counts Nob and Unk together, and Ken counts 1 under 일본 though he is in two
			// files, so actors are counted per nation, not files.
			assertEquals(List.of("Unknown:2", "미국:1", "일본:1"), tv.stream().map(n -> n.getValue() + ":" + n.getCnt()).toList());
			ActorMapper mapper = session.getMapper(ActorMapper.class);
			// Fav with myRate "1" leaves only Ken, rated 2.
			assertEquals(List.of("Ken"), names(mapper.getActorList(new HashMap<>(Map.of("mediaType", "TV", "nationType", "Fav", "myRate", "1")))));
			// A % in entName makes it a LIKE pattern, so "K%" finds Ken.
			assertEquals(List.of("Ken"), names(mapper.getActorList(new HashMap<>(Map.of("mediaType", "TV", "entName", "K%")))));
		}
	}

	@Test
	void nationGroupsAreInsertedUpdatedListedAndProposed() {
		actor("Jp1", "AdultImage", "일본", 0);
		actor("Jp2", "AdultImage", "일본", 0);
		actor("Kr1", "AdultImage", "한국", 0);
		file("/lib/ai/1.zip", "AdultImage", "", "Jp1", "Jp2", "Kr1");
		// Nobody has no actor row, so he adds no nation to the proposals.
		file("/lib/ai/2.zip", "AdultImage", "", "Nobody");

		// The proposals are the nations of this type's actors that have no nation-group row yet.
		List<NationGroupEntity> req = db.getReqInsertListToNationGroup("AdultImage");
		assertEquals(List.of("일본", "한국"), req.stream().map(NationGroupEntity::getNationName).sorted().toList());
		assertEquals("AdultImage", req.get(0).getMediaType());

		NationGroupEntity jp = new NationGroupEntity("AdultImage", "일본");
		jp.setNationGroup("East");
		jp.setSortNo(1);
		db.insertNationGroup(jp);
		jp.setSortNo(7);
		jp.setDescription("Japan");
		db.updateNationGroup(jp);
		// After 일본 is stored, only 한국 is still proposed.
		assertEquals(List.of("한국"), db.getReqInsertListToNationGroup("AdultImage").stream().map(NationGroupEntity::getNationName).toList());

		NationGroupEntity stored = db.getNationGroup("AdultImage", "일본");
		assertEquals(7, stored.getSortNo());
		assertEquals("Japan", stored.getDescription());
		assertNull(db.getNationGroup("AdultImage", "중국"));

		List<NationGroupEntity> list = db.getNationGroupList("AdultImage");
		assertEquals(List.of("한국", "일본"), list.stream().map(NationGroupEntity::getNationName).toList(), "a nation without a row sorts first");
		// A nation without a row gets sort number 1000 and the group 미지정, yet it still comes
		// before 일본, whose sort number is 7.
		assertEquals(1000, list.get(0).getSortNo());
		assertEquals("미지정", list.get(0).getNationGroup());
		// 일본 counts its two actors, Jp1 and Jp2.
		assertEquals(2, list.get(1).getCountNo());
	}

	@Test
	void editsByNameByIdAndChangeOfIdAndDeleteById() {
		ActorEntity a = actor("Ivy", "Image", "", 0);
		a.setEntImage(new byte[] { 1, 2, 3 });
		a.setEntImageUrl("http://x/ivy.jpg");
		db.updateActorImage(a, DBType.AMDB);
		a.setHeight("165");
		// Saving by name changes the height and keeps the image stored just before.
		db.updateActorByName(a, DBType.AMDB);
		ActorEntity stored = db.getActorByName("Ivy", DBType.AMDB);
		assertArrayEquals(new byte[] { 1, 2, 3 }, stored.getEntImage());
		assertEquals("165", stored.getHeight());

		file("/lib/img/1.jpg", "Image", "", "Ivy");
		ActorEntity listed = db.getActorListExceptImg(MediaType.Image, DBType.AMDB).getList().get(0);
		assertNull(listed.getEntImage());
		// The list leaves out the image bytes but still reports their length, 3.
		assertEquals(3, listed.getEntImageLength());

		a.setEntName("Ivy Two");
		// Updating by id also changes the name, so the row is found under "Ivy Two".
		db.updateActorById(a, DBType.AMDB);
		assertEquals("165", db.getActorByName("Ivy Two", DBType.AMDB).getHeight());
		a.setNewEntId("ivy3");
		db.updateActorAndChangeID(a, DBType.AMDB);
		// After the id changes, a lookup by "ivy3" finds the row with that entId.
		assertEquals("ivy3", db.getActorByName("ivy3", DBType.AMDB).getEntId());

		ActorEntity named = new ActorEntity("Named");
		named.setEntId("id-7");
		db.insertActor(named, DBType.AMDB);
		// Deleting by id removes the row inserted under the name "Named".
		db.deleteActorById("id-7", DBType.AMDB);
		assertNull(db.getActorByName("Named", DBType.AMDB));
	}

	@Test
	void listingFormsOfTheLibraryAndTheMediaDatabase() {
		actor("Lf1", "AdultImage_DB", "", 0);
		actor("Lf2", "AdultImage_DB", "", 0);
		actor("Lf3", "AdultImage_DB", "", 0);
		file("/lib/aidb/1.zip", "AdultImage_DB", "", "Lf1", "Lf2");
		// The map and this list hold only actors with files; the original list and getActorAll
		// also include Lf3, which has none.
		assertEquals(List.of("Lf1", "Lf2"), db.getActorMap(MediaType.AdultImage_DB, DBType.AMDB).keySet().stream().sorted().toList());
		assertEquals(2, db.getActorList(MediaType.AdultImage_DB, DBType.AMDB).size(), "only actors with files");
		assertEquals(3, db.getActorListOriginal("AdultImage_DB").size());
		assertTrue(names(db.getActorAll(DBType.AMDB)).contains("Lf3"));

		for (String name : List.of("Md1", "Md2")) {
			ActorEntity a = new ActorEntity(name);
			a.setEntImage(new byte[] { 9 });
			a.setMyRate(1);
			db.insertActor(a, DBType.MediaDB);
		}
		MovieEntity movie = new MovieEntity();
		movie.setPartNo("MD-1");
		movie.setMediaType("Adult");
		movie.setEntName("[\"Md1\"]");
		// The media-database movie links Md1 by its JSON name list; Md2 has no movie.
		AMDB.getMediaDB().insertMovieDB(movie);
		List<ActorEntity> media = db.getActorList(MediaType.Adult, DBType.MediaDB);
		assertEquals(List.of("Md1"), names(media));
		// Md1 has one work, the single movie MD-1.
		assertEquals(1, media.get(0).getWorkCnt());
		try (SqlSession session = AMDB.getConnection(DBType.MediaDB).openSession()) {
			ActorMapper mapper = session.getMapper(ActorMapper.class);
			// Fav with myRate "0" still returns Md1, whose rate is 1.
			assertEquals(List.of("Md1"), names(mapper.getActorListMediaDB(new HashMap<>(Map.of("mediaType", "Adult", "nationType", "Fav", "myRate", "0")))));
			// The exact entName narrows the result to Md1.
			assertEquals(List.of("Md1"), names(mapper.getActorListMediaDB(new HashMap<>(Map.of("mediaType", "Adult", "nationType", "Europe", "entName", "Md1")))));
		}
		// The adult name list includes Md2 even though Md2 has no movie.
		assertEquals(List.of("Md1", "Md2"), db.getAdultActorNameList());
		assertNull(db.getActorAll(DBType.MediaDB).get(0).getEntImage(), "the media database list leaves images out");
	}

	@Test
	void tagsAreListedFilteredRenamedAsWholeTagsAndRemoved() {
		ActorEntity tia = new ActorEntity("Tia");
		tia.setEntType("Temp");
		// Tia has tags a and ab, Uma has ab and b; ab is shared.
		tia.setTag(List.of("a", "ab"));
		db.insertActor(tia, DBType.AMDB);
		ActorEntity uma = new ActorEntity("Uma");
		uma.setEntType("Temp");
		uma.setTag(List.of("ab", "b"));
		db.insertActor(uma, DBType.AMDB);

		assertEquals(List.of("a", "ab", "b"), db.getAllTagList("Temp").stream().sorted().toList());
		// Filtering by "ab" returns both actors that have it.
		assertEquals(List.of("Tia", "Uma"), names(db.getActorListByTag("Temp", ActorSortType.EntName, 1, 10, "ab", "en").getList()));
		List<ActorEntity> perTag = db.getActorListByTag("Temp", ActorSortType.EntName, 1, 10, "", "en").getList();
		// An empty tag gives one row per actor and tag, ordered by tag and then by name.
		assertEquals(List.of("a:Tia", "ab:Tia", "ab:Uma", "b:Uma"), perTag.stream().map(e -> e.getTagEach() + ":" + e.getEntName()).toList());

		// Only the whole tag "a" is renamed; "ab" is left alone, and Tia's tag order is kept.
		db.updateTagName("a", "z");
		assertEquals(List.of("z", "ab"), db.getActorByName("Tia", DBType.AMDB).getTagList());
		assertEquals(List.of("ab", "b"), db.getActorByName("Uma", DBType.AMDB).getTagList());

		// The result counts the actors changed: 2 for "ab", 0 for a tag nobody has.
		assertEquals(2, db.removeTagName("Temp", "ab"));
		assertEquals(List.of("z"), db.getActorByName("Tia", DBType.AMDB).getTagList());
		assertEquals(List.of("b"), db.getActorByName("Uma", DBType.AMDB).getTagList());
		assertEquals(0, db.removeTagName("Temp", "none"));
	}

	@Test
	void entGubunDisplayWritesUnknownBackForABadValue() {
		ActorEntity bad = new ActorEntity("Gubun");
		bad.setEntGubun("Bogus");
		db.insertActor(bad, DBType.AMDB);
		ActorEntity stored = db.getActorByName("Gubun", DBType.AMDB);
		// An unknown value "Bogus" displays as 미분류.
		assertEquals("미분류", stored.getEntGubunDisplay());
		// A fresh read of the stored row returns "Unknown" instead of "Bogus".
		assertEquals("Unknown", db.getActorByName("Gubun", DBType.AMDB).getEntGubun());

		stored.setEntGubun("Censored");
		// A known value such as Censored displays as 유모자이크.
		assertEquals("유모자이크", stored.getEntGubunDisplay());
		ActorEntity nameless = new ActorEntity("");
		nameless.setEntGubun("Bogus");
		assertEquals("미분류", nameless.getEntGubunDisplay());
		// For an actor that was never saved, the display still reads 미분류 while the field keeps
		// "Bogus".
		assertEquals("Bogus", nameless.getEntGubun());
	}
}
