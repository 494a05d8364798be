/*
 * Tests for the two database upgrade jobs. Each test writes raw legacy rows with TestDataDir.exec,
 * runs a job on the DBManagementDBImpl singleton, and reads the affected columns back through
 * plain JDBC. amDBConvertJson and mediaDBConvertJson turn delimited text into JSON arrays.
 * jsonColumnVerifyAndUpdate replaces values that still are not valid JSON and drops blank
 * elements.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.MovieEntity;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DBManagementDBImplTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	/**
	 * Opens a MyBatis session on the chosen database and runs the query on its JDBC connection. It
	 * returns the first column of the first row, or null when no row matches. The finally block
	 * closes the session even when the query throws.
	 */
	private static String value(DBType db, String sql) throws Exception {
		SqlSession session = AMDB.getConnection(db).openSession();
		try (Statement stmt = session.getConnection().createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		} finally {
			session.close();
		}
	}

	/**
	 * Reads one column of the MovieFile row whose filePath equals the given path.
	 */
	private static String movieFile(String col, String filePath) throws Exception {
		return value(DBType.AMDB, "select " + col + " from MovieFile where filePath = '" + filePath + "'");
	}

	/** Job 2: legacy delimited lists become JSON arrays in the library and the catalogue. */
	@Test
	void convertsLegacyListsToJson() throws Exception {
		// The rows cover each legacy form: a tilde-delimited list, a single bare value, an empty
		// string, an existing JSON array, a comma list with spaces, and a null.
		TestDataDir.exec(DBType.AMDB,
				"insert into MovieFile(filePath, entName, category, myTag) values ('/c/1.mp4', '~Ann~Bea~', 'Drama', '')",
				"insert into MovieFile(filePath, entName, category, myTag) values ('/c/2.mp4', '[\"Kept\"]', 'Pop, Rock', null)",
				"insert into ImageFileNew(filePath, entName, category, myTag) values ('/c/3.zip', '~Cho~', '[]', 'fav')",
				"insert into MusicFile(filePath, entName, category) values ('/c/4.mp3', 'Singer', 'Ballad,Dance')");
		// The catalogue row has tilde lists in entName and category and a plain URL in makerUrl.
		TestDataDir.exec(DBType.MediaDB,
				"insert into MovieDB(partNo, entName, category, makerUrl) values ('LEG-001', '~Dana~', 'Comedy~Drama', 'http://maker')");
		DBManagementDBImpl db = DBManagementDBImpl.getInstance();
		// The NullProgressMonitor lets the job run without any progress display.
		db.amDBConvertJson(new NullProgressMonitor());
		db.mediaDBConvertJson();

		assertEquals("[\"Ann\",\"Bea\"]", movieFile("entName", "/c/1.mp4"));
		assertEquals("[\"Drama\"]", movieFile("category", "/c/1.mp4"));
		// An empty string becomes [].
		assertEquals("[]", movieFile("myTag", "/c/1.mp4"));
		assertEquals("[\"Kept\"]", movieFile("entName", "/c/2.mp4"));
		// "Pop, Rock" is split on the comma with the spaces trimmed, giving ["Pop","Rock"].
		assertEquals("[\"Pop\",\"Rock\"]", movieFile("category", "/c/2.mp4"));
		// A null column stays null rather than becoming [].
		assertNull(movieFile("myTag", "/c/2.mp4"));
		assertEquals("[\"Cho\"]", value(DBType.AMDB, "select entName from ImageFileNew where filePath = '/c/3.zip'"));
		assertEquals("[\"fav\"]", value(DBType.AMDB, "select myTag from ImageFileNew where filePath = '/c/3.zip'"));
		assertEquals("[\"Ballad\",\"Dance\"]", value(DBType.AMDB, "select category from MusicFile where filePath = '/c/4.mp3'"));
		// A single music artist becomes a one-element array.
		assertEquals("[\"Singer\"]", value(DBType.AMDB, "select entName from MusicFile where filePath = '/c/4.mp3'"));
		MovieEntity movie = AMDB.getMediaDB().getMovie("LEG-001");
		assertEquals("[\"Dana\"]", movie.getEntName());
		assertEquals("[\"Comedy\",\"Drama\"]", movie.getCategory());
		// The URL becomes a one-element array; its colon and slashes do not split it.
		assertEquals("[\"http://maker\"]", movie.getMakerUrl());
		// The full-text index follows the converted row.
		List<MovieEntity> found = AMDB.getMediaDB().getMovieListByEntity(new ActorEntity("Dana"));
		assertEquals("LEG-001", found.get(0).getPartNo());

		// Running the upgrade again changes nothing: only values that are not JSON are picked.
		db.amDBConvertJson(new NullProgressMonitor());
		assertEquals("[\"Ann\",\"Bea\"]", movieFile("entName", "/c/1.mp4"));
		assertEquals("[\"Kept\"]", movieFile("entName", "/c/2.mp4"));
	}

	/** Values that are still not JSON become [] and blank elements are dropped, myGroup included. */
	@Test
	void repairsInvalidAndBlankJson() throws Exception {
		// The inputs are a blank element, an unclosed array '["A"', an array of one blank, a tilde
		// list in myGroup, and a plain 'Pop' in MusicFile.
		TestDataDir.exec(DBType.AMDB,
				"insert into MovieFile(filePath, entName, category, myTag, myGroup) values ('/r/1.mp4', '[\"Foo\",\"\"]', '[\"A\"', '[\"\"]', '~3~')",
				"insert into MovieFile(filePath, entName, myGroup) values ('/r/2.mp4', '[\"Bar\"]', '[\"3\",\"\"]')",
				"insert into ImageFileNew(filePath, entName, myGroup) values ('/r/3.zip', '[\"\",\"Ann\"]', '[\"\"]')",
				"insert into MusicFile(filePath, entName, category) values ('/r/4.mp3', '[]', 'Pop')");
		DBManagementDBImpl.getInstance().jsonColumnVerifyAndUpdate();

		assertEquals("[\"Foo\"]", movieFile("entName", "/r/1.mp4"));
		assertEquals("[]", movieFile("category", "/r/1.mp4"));
		assertEquals("[]", movieFile("myTag", "/r/1.mp4"));
		// '~3~' is not JSON, and this job does not split legacy lists, so it becomes [] rather
		// than ["3"].
		assertEquals("[]", movieFile("myGroup", "/r/1.mp4"));
		assertEquals("[\"Bar\"]", movieFile("entName", "/r/2.mp4"));
		assertEquals("[\"3\"]", movieFile("myGroup", "/r/2.mp4"));
		assertEquals("[\"Ann\"]", value(DBType.AMDB, "select entName from ImageFileNew where filePath = '/r/3.zip'"));
		assertEquals("[]", value(DBType.AMDB, "select myGroup from ImageFileNew where filePath = '/r/3.zip'"));
		// 'Pop' is likewise replaced by [] here, where the convert job above would have given
		// ["Pop"].
		assertEquals("[]", value(DBType.AMDB, "select category from MusicFile where filePath = '/r/4.mp3'"));
	}
}
