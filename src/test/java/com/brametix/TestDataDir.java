package com.brametix;

import com.brametix.config.AppDirConfig;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.impl.mediadb.MediaDBImpl;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.apache.ibatis.session.SqlSession;

/**
 * A new data directory for this test JVM (surefire gives each test class its own), with the
 * schemas of the library and media databases applied, as the program does at start.
 */
public final class TestDataDir {

	/**
	 * Stays null until the first open(); after that every test class in this JVM shares the one
	 * directory.
	 */
	private static File dataDir;

	private TestDataDir() {
	}

	/**
	 * synchronized, so two classes opening at once still create only one directory.
	 */
	public static synchronized File open() throws Exception {
		if (dataDir == null) {
			// Kept under target, so the build's clean step removes it.
			dataDir = Files.createTempDirectory(new File("target").toPath().toAbsolutePath(), "data").toFile();
			// The data dir is set first, so the schema checks below run on databases under the new
			// directory.
			AppDirConfig.getInstance().setBRAMETIXDataDirPath(dataDir.getPath());
			AMDB.getConnection(DBType.AMDB).schemaTableCheck();
			AMDB.getConnection(DBType.AMDB).schemaIndexCheck(null);
			// Getting the instance sets up the media database, the second schema.
			MediaDBImpl.getInstance();
		}
		return dataDir;
	}

	/**
	 * Runs plain SQL on a database, for setting up rows that no job of the program writes.
	 */
	public static void exec(DBType dbType, String... sqls) throws Exception {
		// The session is closed in finally, after the statement and connection from the try.
		SqlSession session = AMDB.getConnection(dbType).openSession();
		try (Connection conn = session.getConnection(); Statement stmt = conn.createStatement()) {
			for (String sql : sqls) {
				// The statements run in the given order; one that throws stops the rest.
				stmt.executeUpdate(sql);
			}
		} finally {
			session.close();
		}
	}
}
