/*
 * Tests stored studio rows and the studio listings derived from file tables in the library
 * database and from the media databases. Files and images are written with makers and part
 * numbers, then each listing's work count, rating and media type are checked. A separate test pins
 * down StudioEntity's display name and flag label.
 */
package mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.AdultImageFileEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.StudioEntity;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StudioMapperTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	/**
	 * Writes an Adult movie file row carrying the maker and part number that the studio listings
	 * count.
	 */
	static void file(String path, String maker, String partNo) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType("Adult");
		f.setMaker(maker);
		f.setPartNo(partNo);
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	/**
	 * Formats each studio as name:workCnt:myRate for compact comparison.
	 */
	static List<String> counts(List<StudioEntity> list) {
		return list.stream().map(s -> s.getStudioName() + ":" + s.getWorkCnt() + ":" + s.getMyRate()).toList();
	}

	@Test
	void studiosAreStoredAndListedWithWorkCountsInBothDatabases() throws Exception {
		file("/lib/s/A-1 cd1.mp4", "S1", "A-1");
		file("/lib/s/A-1 cd2.mp4", "S1", "A-1");
		file("/lib/s/A-2.mp4", "S1", "A-2");
		file("/lib/s/own.mp4", "S1", "");
		file("/lib/s/B-1.mp4", "S2", "B-1");
		// Image rows are inserted with SQL; two share part number X1 and one has none.
		TestDataDir.exec(DBType.AMDB, "insert into ImageFileNew(filePath, mediaType, maker, partNo) values ('/i/1.zip','Image','P1','X1'),"
				+ " ('/i/2.zip','Image','P1','X1'), ('/i/3.zip','Image','P1','')");

		try (SqlSession session = AMDB.getConnection(DBType.AMDB).openSession()) {
			StudioMapper mapper = session.getMapper(StudioMapper.class);
			StudioEntity s1 = new StudioEntity("S1");
			s1.setMediaType("Adult");
			s1.setMyRate(5);
			s1.setFlag("javlibrary");
			mapper.insertStudio(s1);
			// the flag itself is stored; getFlag shows its label
			assertEquals("javlibrary", mapper.getStudioEntity("S1").getStoredFlag());
			assertEquals("A Group", mapper.getStudioEntity("S1").getFlag());
			// The update writes the Korean name and replaces the stored flag.
			s1.setStudioNameKor("에스원");
			s1.setFlag("r18");
			mapper.updateStudio(s1);
			assertEquals("에스원", mapper.getStudioEntity("S1").getStudioNameKor());
			assertEquals("r18", mapper.getStudioEntity("S1").getStoredFlag());
			assertNull(mapper.getStudioEntity("S9"));

			// Counts only files with a part number: S1 has A-1, A-1 and A-2 for 3, while its file
			// with no part number is left out. S1 carries the stored rate 5, and S2, which has no
			// studio row, shows 0.
			assertEquals(List.of("S1:3:5", "S2:1:0"), counts(mapper.getStudioList("Adult")));
			// Image files count the same way: P1 has two X1 rows for 2, and the row with no part
			// number is dropped.
			assertEquals(List.of("P1:2:0"), counts(mapper.getStudioList("Image")));
			// This listing counts every file, so S1 reaches 4, and it shows rate 0 even for S1.
			assertEquals(List.of("S1:4:0", "S2:1:0"), counts(mapper.getStudioListAll()));
			assertEquals(4, mapper.getStudioByMaker("S1").getWorkCnt());
			assertNull(mapper.getStudioByMaker("S9"));
		}

		// Each part number and maker pair goes into both the media DB and the media image DB.
		for (String[] m : new String[][] { { "C-1", "Maker C" }, { "C-2", "Maker C" }, { "D-1", "Maker D" } }) {
			MovieEntity movie = new MovieEntity();
			movie.setPartNo(m[0]);
			movie.setMaker(m[1]);
			AMDB.getMediaDB().insertMovieDB(movie);
			AdultImageFileEntity image = new AdultImageFileEntity();
			image.setPartNo(m[0]);
			image.setMaker(m[1]);
			AMDB.getMediaImageDB().insertImageDB(image);
		}
		// Keeps only makers with more than one title: Maker C has C-1 and C-2, giving a total of
		// 2, and Maker D is dropped.
		List<StudioEntity> media = AMDB.getMediaDB().getStudioList();
		assertEquals(List.of("Maker C"), media.stream().map(StudioEntity::getStudioName).toList(), "makers with more than one title");
		assertEquals(2, media.get(0).getTotal());
		try (SqlSession session = AMDB.getConnection(DBType.MediaDB).openSession()) {
			// Read through a MediaDB session. Unlike the listing above, Maker D with one title is
			// kept, and rows are labelled "Image".
			List<StudioEntity> images = session.getMapper(StudioMapper.class).getStudioListForAdultImageDB();
			assertEquals(List.of("Maker C:2:0", "Maker D:1:0"), counts(images));
			assertEquals("Image", images.get(0).getMediaType());
		}
	}

	/**
	 * "~A~B~" displays as "A,B". The flag label is "C Group" with no flag, "A Group" for "r18
	 * javlib" and "B Group" for ["r18"].
	 */
	@Test
	void displayNameAndFlagLabel() {
		assertEquals("A,B", new StudioEntity("~A~B~").getDisplayName());
		assertEquals("Plain", new StudioEntity("Plain").getDisplayName());
		StudioEntity s = new StudioEntity();
		assertEquals("C Group", s.getFlag());
		s.setFlag("r18 javlib");
		assertEquals("A Group", s.getFlag());
		s.setFlag("[\"r18\"]");
		assertEquals("B Group", s.getFlag());
	}
}
