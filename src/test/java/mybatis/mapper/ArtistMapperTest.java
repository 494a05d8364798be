/*
 * Tests ArtistMapper and related queries against the main database: lookup, insert, rating and
 * detail updates, filtered and sorted lists, deletion, and nation and gender counts. It also tests
 * the input rules of the ArtistEntity setters. Setup inserts four music files whose entName column
 * holds JSON artist lists, plus three artist entities stored through the entity DB. The artist
 * Nobody exists only inside a file's list, yet it shows up in the artist list.
 */
package mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.ArtistEntity;
import com.brametix.entity.CountEntity;
import com.brametix.entity.EntEntity;
import com.brametix.model.sort.type.ArtistSortType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArtistMapperTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		// No job of the program inserts MusicFile rows: the music library only updates them.
		String iu = "{\"artistId\":\"1\",\"artistName\":\"IU\"}";
		// Artist 1 appears in two files, and artists 2, 3 and 4 appear in one each, which matches
		// the work counts the list reports.
		TestDataDir.exec(DBType.AMDB, "insert into MusicFile(filePath, entName) values ('/m/1.mp3', '[" + iu + "]'),"
				+ " ('/m/2.mp3', '[" + iu + ",{\"artistId\":\"2\",\"artistName\":\"BTS\"}]'),"
				+ " ('/m/3.mp3', '[{\"artistId\":\"3\",\"artistName\":\"Adele\"}]'),"
				+ " ('/m/4.mp3', '[{\"artistId\":\"4\",\"artistName\":\"Nobody\"}]')");
		artist("1", "IU", "한국", "여자", "N", 3, 2);
		artist("2", "BTS", "한국", "M", "Y", 5, 1);
		artist("3", "Adele", "영국", "F", "솔로", 0, 1);
	}

	/**
	 * Every artist is inserted with entity type Music, the type that getActorNationTypeCnt counts
	 * at the end.
	 */
	static void artist(String id, String name, String nation, String gender, String group, int rate, int workCnt) {
		ArtistEntity a = new ArtistEntity(id, name);
		a.setEntType("Music");
		a.setEntNation(nation);
		a.setGender(gender);
		a.setGroupYN(group);
		a.setMyRate(rate);
		a.setWorkCnt(workCnt);
		AMDB.getEntDB().insertEntity(a, DBType.AMDB);
	}

	/**
	 * A null map value applies no filter. Each artist comes back as name:workCnt, in the order the
	 * mapper returns.
	 */
	static List<String> list(ArtistMapper mapper, Object nation, Object rate, Object sort) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("entNation", nation);
		map.put("myRate", rate);
		map.put("sortType", sort);
		return mapper.getArtistList(map).stream().map(a -> a.getEntName() + ":" + a.getWorkCnt()).toList();
	}

	@Test
	void artistsAreStoredLookedUpRatedListedAndDeleted() {
		try (SqlSession session = AMDB.getConnection(DBType.AMDB).openSession()) {
			ArtistMapper mapper = session.getMapper(ArtistMapper.class);
			ArtistEntity iu = mapper.selectArtistById("1");
			assertEquals("IU", iu.getEntName());
			// The gender passed in as 여자 reads back as the code F, and group N is kept.
			assertEquals("F", iu.getGender());
			assertEquals("N", iu.getGroupYN());
			assertEquals("2", mapper.selectArtistByName("BTS").getEntId());
			assertNull(mapper.selectArtistById("99"));

			// updateMyRate sets only the rating. The later updateArtist, with nation and style,
			// still leaves the rating at 4.
			ArtistEntity solo = new ArtistEntity("9", "Solo");
			mapper.insertArtist(solo);
			solo.setMyRate(4);
			mapper.updateMyRate(solo);
			assertEquals(4, mapper.selectArtistById("9").getMyRate());
			solo.setEntNation("미국");
			solo.setStyle("modern");
			mapper.updateArtist(solo);
			assertEquals("modern", mapper.selectArtistByName("Solo").getStyle());
			assertEquals(4, mapper.selectArtistByName("Solo").getMyRate());

			// Nation 한국 with rating filter 0 keeps BTS and IU, with rate 5 before 3. The WorkCnt
			// sort puts IU:2 first, then ties by name. 국적불명 picks Nobody, which has no artist row,
			// and a value with % is matched with like.
			assertEquals(List.of("BTS:1", "IU:2"), list(mapper, "한국", 0, ArtistSortType.Rate));
			assertEquals(List.of("IU:2", "Adele:1", "BTS:1", "Nobody:1"), list(mapper, null, null, ArtistSortType.WorkCnt));
			assertEquals(List.of("Nobody:1"), list(mapper, "국적불명", null, ArtistSortType.EntName));
			assertEquals(List.of("Adele:1"), list(mapper, "영%", null, null));

			// deleteArtist returns the number of deleted rows, 0 for an unknown id.
			assertEquals(1, mapper.deleteArtist("9"));
			assertEquals(0, mapper.deleteArtist("99"));
			assertNull(mapper.selectArtistById("9"));
		}
	}

	@Test
	void nationsGendersAndNationTypeCounts() {
		try (SqlSession session = AMDB.getConnection(DBType.AMDB).openSession()) {
			ArtistMapper mapper = session.getMapper(ArtistMapper.class);
			Map<String, Integer> nations = new TreeMap<>();
			mapper.getNationList(null).forEach(n -> nations.put(n.getNationName(), n.getCnt()));
			assertEquals(Map.of("", 1, "한국", 3, "영국", 1), nations);
			nations.clear();
			// Passing a gender restricts the nation counts to artists of that gender.
			mapper.getNationList("F").forEach(n -> nations.put(n.getNationName(), n.getCnt()));
			assertEquals(Map.of("한국", 2, "영국", 1), nations, "other genders are not counted");

			Map<String, Integer> genders = new TreeMap<>();
			mapper.selectGenderList().forEach(g -> genders.put(g.getValue(), g.getCnt()));
			assertEquals(Map.of("", 1, "F", 2, "M", 1), genders);
			// artists found inside the files' JSON artist lists
			List<CountEntity> east = session.getMapper(EntMapper.class).getEntNationCntMusic("East");
			assertEquals(List.of("한국:2"), east.stream().map(c -> c.getValue() + ":" + c.getCountNo()).toList());
			assertEquals(List.of(), session.getMapper(EntMapper.class).getEntNationCntMusic("Unknown"), "no artist has an unknown nation");
		}
		Map<String, Integer> counts = new TreeMap<>();
		// The per-type counts for Music include Unknown with 0 rather than leaving it out, and Fav
		// appears as its own key.
		for (CountEntity c : AMDB.getActorDB().getActorNationTypeCnt("Music", DBType.AMDB)) {
			counts.put(c.getValue(), c.getCountNo());
		}
		assertEquals(Map.of("East", 2, "West", 1, "Unknown", 0, "Fav", 2), counts);
	}

	@Test
	void genderAndGroupInputRules() {
		ArtistEntity a = new ArtistEntity();
		// setGender accepts the word 남자 and stores M, and getGenderDisplay maps F back to 여자.
		a.setGender("남자");
		assertEquals("M", a.getGender());
		a.setGender("other");
		assertEquals("M", a.getGender(), "an unknown gender keeps the previous one");
		a.setGender("F");
		assertEquals("여자", a.getGenderDisplay());
		// setGroupYN turns an empty value into N and another word into Y, and lower-case y
		// displays as 그룹.
		a.setGroupYN("");
		assertEquals("N", a.getGroupYN());
		a.setGroupYN("duo");
		assertEquals("Y", a.getGroupYN());
		a.setGroupYN("y");
		assertEquals("그룹", a.getGroupDisplay());
		// Through the EntEntity type the artist still reports its own kind label, 아티스트.
		EntEntity e = a;
		assertEquals("아티스트", e.getEntGubunDisplay());
	}
}
