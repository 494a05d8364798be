/*
 * Tests the database connections that AMDB hands out per DBType. Each type maps to its own SQLite
 * file under the test data's dbs folder, and repeated calls return the same connection object. The
 * tests cover object and column lookups, adding columns, the commit behaviour of the two session
 * kinds, and vacuum. The value helper opens an auto-commit session, runs one query on its JDBC
 * connection, and returns the first column of the first row, or null when there are no rows.
 */
package mybatis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.IDBConnection.DBType;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AbstractDBConnectionTest {

	private static File dbsDir;

	@BeforeAll
	static void open() throws Exception {
		dbsDir = new File(TestDataDir.open(), "dbs");
	}

	private static String value(DBType db, String sql) throws Exception {
		// The session is closed in finally, after the statement and result set, so its connection
		// stays open while they are read.
		SqlSession session = AMDB.getConnection(db).openSession();
		try (Statement stmt = session.getConnection().createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		} finally {
			session.close();
		}
	}

	/** Job 1: each DBType has its own file under <dataDir>/dbs, inspected and altered in place. */
	@Test
	void opensInspectsAndAltersEachDatabase() throws Exception {
		IDBConnection am = AMDB.getConnection(DBType.AMDB);
		IDBConnection media = AMDB.getConnection(DBType.MediaDB);
		// A second call gives the very same object, so connections are kept per type.
		assertSame(am, AMDB.getConnection(DBType.AMDB));
		assertTrue(new File(dbsDir, "amrcpdb.db").isFile());
		assertTrue(new File(dbsDir, "media.db").isFile());

		// isExistObject finds both tables and indexes by name, and only in its own database:
		// MovieDB is in media.db, not in the main file.
		assertTrue(am.isExistObject("MovieFile"));
		assertTrue(am.isExistObject("idx_moviefile_partno"));
		assertFalse(am.isExistObject("MovieDB"));
		assertTrue(media.isExistObject("MovieDB"));
		assertTrue(media.isExistObject("MFS5"));
		assertFalse(media.isExistObject("NoSuchTable"));

		AbstractDBConnection amConn = (AbstractDBConnection) am;
		assertFalse(am.isExistColumn("MyFolder", "lastScan"));
		// The default value fills every row, including rows inserted later, which the query below
		// reads.
		amConn.addColumnIfNotExist("MyFolder", "lastScan", "TEXT DEFAULT 'never'");
		assertTrue(am.isExistColumn("MyFolder", "lastScan"));
		// Adding it again is skipped: no second column, no error.
		amConn.addColumnIfNotExist("MyFolder", "lastScan", "INTEGER DEFAULT 0");
		// a name that is only a part of another column's name is still added
		amConn.addColumnIfNotExist("MyFolder", "scan", "TEXT DEFAULT 'no'");
		// The new row shows "never no". That proves the repeated lastScan call kept the TEXT
		// column with its default, and that the shorter name "scan" still got its own column.
		TestDataDir.exec(DBType.AMDB, "insert into MyFolder(path) values ('/lib')");
		assertEquals("never no", value(DBType.AMDB, "select lastScan || ' ' || scan from MyFolder where path = '/lib'"));

		((AbstractDBConnection) media).addColumn("SubTitle", "lang", "TEXT");
		// addColumn on the media connection changes only media.db, so the main database's SubTitle
		// table stays without the column.
		assertTrue(media.isExistColumn("SubTitle", "lang"));
		assertFalse(am.isExistColumn("SubTitle", "lang"));
	}

	/** Auto-commit sessions keep each statement; transaction sessions keep only what is committed. */
	@Test
	void sessionsCommitAsTheirKindSays() throws Exception {
		IDBConnection am = AMDB.getConnection(DBType.AMDB);
		// An openSession session commits each statement as it runs, so the row is visible in a new
		// session without any commit call.
		SqlSession auto = am.openSession();
		try (Statement stmt = auto.getConnection().createStatement()) {
			stmt.executeUpdate("insert into MyConf(confName, confValue) values ('auto', '1')");
		} finally {
			auto.close();
		}
		assertEquals("1", value(DBType.AMDB, "select confValue from MyConf where confName = 'auto'"));

		SqlSession tx = am.openTransactionSession();
		try (Statement stmt = tx.getConnection().createStatement()) {
			stmt.executeUpdate("insert into MyConf(confName, confValue) values ('dropped', '1')");
			// rollback(true) discards the first insert. The second insert survives only because
			// commit(true) runs before close.
			tx.rollback(true);
			stmt.executeUpdate("insert into MyConf(confName, confValue) values ('kept', '2')");
			tx.commit(true);
		} finally {
			tx.close();
		}
		assertNull(value(DBType.AMDB, "select confValue from MyConf where confName = 'dropped'"));
		assertEquals("2", value(DBType.AMDB, "select confValue from MyConf where confName = 'kept'"));
	}

	/** vacuum gives the pages of deleted rows back to the file system. */
	@Test
	void vacuumShrinksTheFile() throws Exception {
		File mediaFile = new File(dbsDir, "media.db");
		// A 3,000,000-byte blob is inserted and deleted, which leaves free pages in the file.
		// vacuum must then shrink the file by more than 2,000,000 bytes.
		TestDataDir.exec(DBType.MediaDB, "insert into MovieDB(partNo, cover) values ('BIG-001', zeroblob(3000000))",
				"delete from MovieDB where partNo = 'BIG-001'");
		long before = mediaFile.length();
		AMDB.getConnection(DBType.MediaDB).vacuum();
		assertTrue(mediaFile.length() < before - 2000000, before + " -> " + mediaFile.length());
	}
}
