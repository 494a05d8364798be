/*
 * Converts and repairs JSON-array text columns in AMDB and MediaDB tables with raw JDBC over
 * connections taken from MyBatis sessions. In conversion, getUpdateMap reads rows whose column
 * fails json_valid, turns the delimited text into a JSON array and keys it by filePath (AMDB) or
 * partNo (MediaDB); convertJson then writes all of them back in one transaction.
 * jsonColumnVerifyAndUpdate instead resets still-invalid values to '[]' and then strips
 * empty-string entries from MovieFile and ImageFileNew. Conversion errors are rethrown to the
 * caller; repair errors are printed.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.DBManagementManager;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.model.json.AMJsonHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * DB 관리
 */
public class DBManagementDBImpl implements DBManagementManager {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static DBManagementDBImpl instance;
	private DBManagementDBImpl() {
	}

	public static DBManagementDBImpl getInstance() {
		if (instance == null) {
			instance = new DBManagementDBImpl();
		}
		return instance;
	}

	@Override
	public void amDBConvertJson(IProgressMonitor monitor) throws SQLException {
		// Three units of work, one per table, each marked by worked(1).
		monitor.beginTask("향상된 DB구조 체계로 업그레이를 진행중입니다.\n약간의 시간이 소요됩니다. 기다려 주세요", 3);

		// MovieFile ------------------------------------------------------------------------
		convertJson(DBType.AMDB, "MovieFile", "entName");
		convertJson(DBType.AMDB, "MovieFile", "category");
		convertJson(DBType.AMDB, "MovieFile", "myTag");
		monitor.worked(1);

		// ImageFileNew ------------------------------------------------------------------------
		convertJson(DBType.AMDB, "ImageFileNew", "entName");
		convertJson(DBType.AMDB, "ImageFileNew", "category");
		convertJson(DBType.AMDB, "ImageFileNew", "myTag");
		monitor.worked(1);

		// MusicFile ------------------------------------------------------------------------
		convertJson(DBType.AMDB, "MusicFile", "entName");
		convertJson(DBType.AMDB, "MusicFile", "category");
		monitor.worked(1);

		monitor.done();

	}

	@Override
	public void mediaDBConvertJson() throws SQLException {

		// MediaDB conversion also covers makerUrl and reports no progress.
		convertJson(DBType.MediaDB, "MovieDB", "entName");
		convertJson(DBType.MediaDB, "MovieDB", "category");
		convertJson(DBType.MediaDB, "MovieDB", "makerUrl");

	}

	private Map<String, String> getUpdateMap(DBType dbType, String tableName, String colName) throws SQLException {
		SqlSession session = AMDB.getConnection(dbType).openSession();
		// AMDB rows are keyed by filePath, MediaDB rows by partNo.
		String keyField = "filePath";
		if (dbType == DBType.MediaDB) {
			keyField = "partNo";
		}

		Connection conn    = session.getConnection();
		Map<String, String> map = new HashMap<>();
	    PreparedStatement ps = null;
	    ResultSet rs = null;
		try {

			// json_valid(...) = 0 picks only rows not yet valid JSON, so a rerun touches just the
			// rows still left.
			ps = conn.prepareStatement("select "+keyField+", "+colName+" from "+tableName+" where json_valid("+colName+") = 0");
			rs = ps.executeQuery();
			while(rs.next())
			{
				String key = rs.getString(keyField);
				String colValue = rs.getString(colName);

				List<String> valueList = AMJsonHelper.getListByDelimeter(colValue);
				String jsonValue = AMJsonHelper.toJson(valueList);
				// A repeated key value keeps only the last row's JSON in the HashMap.
				map.put(key, jsonValue);
			}
	    	ps.close();

	    } catch (SQLException sqlE) {
	    	throw sqlE;
	    } finally {
	        DBUtil.close(rs, ps, conn, session);
	    }

		return map;
	}

	private void convertJson(DBType dbType, String tableName, String colName) throws SQLException {

		// All reading finishes in its own session before the update session opens.
		Map<String, String> map = getUpdateMap(dbType, tableName, colName);

		SqlSession session = AMDB.getConnection(dbType).openSession();
		String keyField = "filePath";
		if (dbType == DBType.MediaDB) {
			keyField = "partNo";
		}

		Connection conn    = session.getConnection();
	    PreparedStatement ps = null;
	    ResultSet rs = null;
		try {

			// Auto-commit off holds every update until the single commit; on SQLException
			// DBUtil.rollback discards them and the rethrow stops the conversions that would
			// follow.
			conn.setAutoCommit(false);

			int i = 0;
			String sql = "update "+tableName+" set "+colName+"=? where "+keyField+" = ?";
			ps = conn.prepareStatement(sql);
			for(Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String jsonValue = entry.getValue();
				ps.setString(1, jsonValue);
				ps.setString(2, key);
		    	ps.executeUpdate();
		    	// i counts the updated rows for the console log.
		    	System.out.println((++i)+"-"+conn.getAutoCommit()+"["+tableName+"] - " + key + " - " + jsonValue);
			}

			conn.commit();

	    } catch (SQLException sqlE) {

	    	DBUtil.rollback(conn);

	    	throw sqlE;
	    } finally {
	        DBUtil.close(rs, ps, conn, session);
	    }

	}

	@Override
	public void jsonColumnVerifyAndUpdate() {

		try {

			// MovieFile
			jsonVerifyAndUpdate("MovieFile", "entName");
			jsonVerifyAndUpdate("MovieFile", "category");
			jsonVerifyAndUpdate("MovieFile", "myTag");
			// myGroup is checked only for MovieFile.
			jsonVerifyAndUpdate("MovieFile", "myGroup");

			// ImageFileNew
			jsonVerifyAndUpdate("ImageFileNew", "entName");
			jsonVerifyAndUpdate("ImageFileNew", "category");
			jsonVerifyAndUpdate("ImageFileNew", "myTag");

			// MusicFile
			jsonVerifyAndUpdate("MusicFile", "entName");
			jsonVerifyAndUpdate("MusicFile", "category");

			// Runs after every listed column is valid JSON or '[]'.
			removeBlankJson();

			removeBlankJson();

		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	// Json 컬럼의 Json데이터를 검증하여 컬럼을 업데이트
	private void jsonVerifyAndUpdate(String tableName, String colName) throws SQLException {

		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		Connection conn    = session.getConnection();
	    PreparedStatement ps = null;
	    ResultSet rs = null;
		try {

			// Json 컬럼의 json이 적합하지 않으면 빈Json데이터로 업데이트
			ps = conn.prepareStatement("update "+tableName+" set "+colName+"='[]' where json_valid("+colName+") = 0");
			// Invalid text is replaced by an empty array, not converted, so any value still in
			// delimited form is emptied.
			ps.executeUpdate();
	    	ps.close();

	    } catch (SQLException sqlE) {
	    	throw sqlE;
	    } finally {
	        DBUtil.close(rs, ps, conn, session);
	    }

	}



	// json 데이터 중 공백제거 : []안에 ""로 데이터 값이 있는 경우
	public void removeBlankJson() {

		removeBlankJson("MovieFile");
		removeBlankJson("ImageFileNew");

	}

	private void removeBlankJson(String tableName) {

		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		Connection conn    = session.getConnection();
	    PreparedStatement ps = null;
	    PreparedStatement updatePS = null;
	    ResultSet rs = null;

	    try {

	    	conn.setAutoCommit(false);

			// LIKE '%""%' matches a row when any of the four columns contains two adjacent quotes,
			// such as the empty entry in ["a",""].
			String sql = "select filePath, entName, category, myTag, myGroup from " + tableName + " where entName like '%\"\"%' or category like '%\"\"%' or myTag like '%\"\"%' or myGroup like '%\"\"%' ";
			ps = conn.prepareStatement(sql);
		    rs = ps.executeQuery();

		    // All four columns are rewritten for a matched row, including those removeBlank leaves
		    // unchanged.
		    String updateSql = "update " + tableName + " set entName = ?, category = ?, myTag = ?, myGroup = ?  where filePath = ?";
		    updatePS = conn.prepareStatement(updateSql);
		    int i = 0;
		    while (rs.next()) {
		    	String filePath = rs.getString("filePath");
		    	String entName = rs.getString("entName");
		    	String category = rs.getString("category");
		    	String myTag = rs.getString("myTag");
		    	String myGroup = rs.getString("myGroup");

		    	String newEntName = AMJsonHelper.removeBlank(entName);
		    	String newCategory = AMJsonHelper.removeBlank(category);
		    	String newMyTag = AMJsonHelper.removeBlank(myTag);
		    	String newMyGroup = AMJsonHelper.removeBlank(myGroup);

		    	updatePS.setString(1, newEntName);
		    	updatePS.setString(2, newCategory);
		    	updatePS.setString(3, newMyTag);
		    	updatePS.setString(4, newMyGroup);
		    	updatePS.setString(5, filePath);

		    	updatePS.executeUpdate();

		    	System.out.println((++i)+"]"+entName+", "+newEntName +" - "+category+", "+newCategory+" - "+myTag+", "+newMyTag);

		    }

		    updatePS.close();
		    // One commit per table; the catch rolls back the whole table and does not rethrow, so
		    // the next table still runs.
		    conn.commit();

		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
		    DBUtil.close(null, updatePS, null);
		    DBUtil.close(rs, ps, conn);
	        session.commit();
			session.close();
		}

	}



}
