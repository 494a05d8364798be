package com.brametix.dbs;

import java.sql.SQLException;

import org.apache.ibatis.session.SqlSession;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * One SQLite database reached through MyBatis: sessions, schema checks and maintenance.
 */
public interface IDBConnection {

	/**
	 * AMDB is the user's library (amrcpdb.db), MediaDB the reference catalogue (media.db) and
	 * MediaDBExt the external movie database named in conf_movieDBExt.xml.
	 */
	public enum DBType {
		AMDB, MediaDB, MediaDBExt
	}

	public SqlSession openSession();

	public SqlSession openTransactionSession();

	public boolean isExistObject(String tableName) throws SQLException;

	/**
	 * SQLite checks foreign keys only while they are enabled on the connection in use.
	 */
	public void foreignKeyEnable(boolean isOn);

	/**
	 * SQLite refuses VACUUM inside an open transaction, so call this with none pending on the
	 * connection.
	 */
	public void vacuum();

	public boolean isExistColumn(String table, String colName);

	/**
	 * Creates the tables this database needs when they are missing.
	 */
	public void schemaTableCheck() throws SQLException;

	/**
	 * Creates the indexes and triggers this database needs when they are missing. The monitor may
	 * be null.
	 */
	public void schemaIndexCheck(IProgressMonitor monitor);
}
