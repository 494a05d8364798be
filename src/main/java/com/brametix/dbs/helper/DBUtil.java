package com.brametix.dbs.helper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.ibatis.session.SqlSession;

/**
 * Null-safe closing of JDBC resources, for finally blocks: failures are printed, never thrown.
 */
public class DBUtil {

	public static void close(ResultSet rs, Statement stmt, Connection conn) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each close has its own try, so a failed rs.close still lets stmt and conn be closed.
		try {
			if (stmt != null) stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (conn != null) conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the JDBC objects first and the MyBatis session last.
	 */
	public static void close(ResultSet rs, Statement stmt, Connection conn, SqlSession session) {
		close(rs, stmt, conn);
		try {
			if (session != null) session.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void rollback(Connection conn) {
		try {
			// This only rolls back; the caller still closes conn.
			if (conn != null) conn.rollback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
