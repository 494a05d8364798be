/*
 * Checks the external movie-DB mapper against its own database file. Because that file persists
 * between runs, setup removes only rows whose part number starts with "EXT-" before the test adds
 * its own. The test expects a repeated part number to be stored twice and listed together.
 */
package mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.MovieEntity;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MediaDBExtMapperTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		// Runs before the delete below, which needs the MovieDBExt table in place.
		AMDB.getConnection(DBType.MediaDBExt).schemaTableCheck();
		// The file is relative to the working directory and outlives the test run.
		TestDataDir.exec(DBType.MediaDBExt, "delete from MovieDBExt where partNo like 'EXT-%'");
	}

	/**
	 * Every row shares media type, region and flag, so any listed row can be checked for them.
	 */
	private static MovieEntity movie(String partNo, String group, String refUrl) {
		MovieEntity entity = new MovieEntity(partNo);
		entity.setMediaType("Adult");
		entity.setMediaGroup(group);
		entity.setRegion("일본");
		entity.setRefUrl(refUrl);
		entity.setFlag("[\"JAV\"]");
		return entity;
	}

	/** Job 40: rows of the external movie DB are added and listed by part number; it may repeat. */
	@Test
	void addsAndListsExternalMovies() {
		// The MediaDBExt connection is expected to be backed by this file.
		assertTrue(new File("dbs/movieDBExt.db").isFile());
		SqlSession session = AMDB.getConnection(DBType.MediaDBExt).openSession();
		try {
			MediaDBExtMapper mapper = session.getMapper(MediaDBExtMapper.class);
			assertEquals(1, mapper.insertMovieDB(movie("EXT-001", "Censored", "http://a/1")));
			// A second insert with the same part number still reports one row, so part numbers are
			// not unique here.
			assertEquals(1, mapper.insertMovieDB(movie("EXT-001", "UnCensored", "http://b/1")));
			assertEquals(1, mapper.insertMovieDB(movie("EXT-002", "Censored", "http://a/2")));

			List<MovieEntity> list = mapper.getMovieList("EXT-001");
			// Sorted before comparing because the listing order is not asserted.
			assertEquals(List.of("Censored http://a/1", "UnCensored http://b/1"), list.stream()
					.map(m -> m.getMediaGroup() + " " + m.getRefUrl()).sorted().collect(Collectors.toList()));
			MovieEntity first = list.get(0);
			assertEquals("Adult", first.getMediaType());
			assertEquals("일본", first.getRegion());
			assertEquals("[\"JAV\"]", first.getFlag());
			// An unknown part number finds nothing.
			assertEquals(List.of(), mapper.getMovieList("EXT-999"));
		} finally {
			// Closed in finally so a failing assertion does not leave the session open.
			session.close();
		}
	}
}
