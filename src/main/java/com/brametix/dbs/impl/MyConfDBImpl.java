/*
 * Reads and writes rows of the MyConf table (confGroup, confName, confValue, confDesc) with plain
 * JDBC on the connection of a MyBatis session. The singleton keeps a cache keyed by confName,
 * built lazily by getMyConf(PropType) from getMyConfList on AMDB, and inserts a PropType default
 * for any missing name. insertMyConf updates the cache whenever it exists, while update and delete
 * touch it only for AMDB and only once it exists; getMyConf(String, DBType) always goes to the
 * database. Every method closes its JDBC resources through DBUtil, then commits and closes the
 * session in finally, printing any exception.
 */
package com.brametix.dbs.impl;

import com.brametix.config.PropType;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.MyConfManager;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.entity.MyConfEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class MyConfDBImpl implements MyConfManager {
	
	private static final Logger logger = LoggerFactory.getLogger(MyConfDBImpl.class);

	/**
	 * Null until the first successful load; shared by every method of the single instance.
	 */
	Hashtable<String, MyConfEntity> myConfHash;
	
	private static MyConfManager instance;

	private MyConfDBImpl() { }

	/**
	 * Synchronized lazy init, so concurrent first calls share one instance and one cache.
	 */
	public static synchronized MyConfManager getInstance() {
		if (instance == null) {
			instance = new MyConfDBImpl();
		}
		return instance;
	}
	/**
	 * The cache is filled once, from AMDB only; a failed load is not kept, so the next call reads
	 * again. A name missing from it is inserted with the PropType default and then returned, so
	 * the result is never null.
	 */
	public synchronized MyConfEntity getMyConf(PropType propType) {
		if (myConfHash == null) {
			List<MyConfEntity> confList = getMyConfList();
			// An empty table still gives an empty cache, so later calls do not reload; only a null
			// from a failed query leaves it unset.
			if (confList != null) {
				myConfHash = new Hashtable<String, MyConfEntity>();
				for (MyConfEntity entity : confList) {
					// Rows arrive ordered by confName, so for duplicate names the last one read
					// stays in the cache.
					myConfHash.put(entity.getConfName(), entity);
				}
			}
		}
		// The null check covers a failed load, when no cache exists yet.
		MyConfEntity entity = myConfHash == null ? null : myConfHash.get(propType.getPropName());
		if (entity == null) {			
			entity = new MyConfEntity(propType.getPropName());
			entity.setConfValue(propType.getDefaultValue());
			// The new entity is returned even if the insert fails, in which case it is not added
			// to the cache.
			insertMyConf(entity);
		}
		return entity;
	}
	
	/**
	 * Always writes to AMDB; the cache is changed only after executeUpdate returns without
	 * throwing.
	 */
	public void insertMyConf(MyConfEntity entity) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "insert into MyConf (confGroup, confName, confValue, confDesc) values (?,?,?,?) ";
			ps = conn.prepareStatement(sql);			
			ps.setString(1, entity.getConfGroup());
			ps.setString(2, entity.getConfName());
			ps.setString(3, entity.getConfValue());
			ps.setString(4, entity.getConfDesc());
			ps.executeUpdate();	
			if (myConfHash != null) {
				myConfHash.put(entity.getConfName(), entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			DBUtil.close(rs, ps, conn);
			session.commit();	
			session.close();
		}		
	}
	


	/**
	 * Hashtable.replace only overwrites an existing key, so updating a name not yet cached leaves
	 * the cache without it.
	 */
	public void updateMyConf(MyConfEntity entity, IDBConnection.DBType dbType) {
		SqlSession session = AMDB.getConnection(dbType).openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "update MyConf set confGroup=?, confValue=?, confDesc=? where confName = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, entity.getConfGroup());
			ps.setString(2, entity.getConfValue());
			ps.setString(3, entity.getConfDesc());
			ps.setString(4, entity.getConfName());
			ps.executeUpdate();	

			if (dbType == IDBConnection.DBType.AMDB && myConfHash != null) {
				myConfHash.replace(entity.getConfName(), entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			DBUtil.close(rs, ps, conn);
			session.commit();	
			session.close();
		}				
	}
	

	/**
	 * The row to delete is chosen by the PropType's name; the cache entry is dropped only when the
	 * AMDB row was targeted.
	 */
	public void deleteMyConf(PropType propType, IDBConnection.DBType dbType) {
		String confName = propType.getPropName();
		SqlSession session = AMDB.getConnection(dbType).openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "delete from MyConf where confName = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, confName);
			ps.executeUpdate();	
			if (dbType == IDBConnection.DBType.AMDB && myConfHash != null) {
				myConfHash.remove(confName);
			}						
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			DBUtil.close(rs, ps, conn);
			session.commit();	
			session.close();
		}				
	}
	/**
	 * Reads the first matching row from the chosen database without consulting the cache; returns
	 * null when no row matches or the query fails.
	 */
	public MyConfEntity getMyConf(String confName, IDBConnection.DBType dbType) {
		SqlSession session = AMDB.getConnection(dbType).openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select confGroup, confName, confValue, confDesc from MyConf where confName = ? ";
			ps = conn.prepareStatement(sql);			
			ps.setString(1, confName);
			rs = ps.executeQuery();
			if (rs.next()) {
				MyConfEntity entity = new MyConfEntity();
				entity.setConfGroup(rs.getString("confGroup"));
				entity.setConfName(rs.getString("confName"));
				entity.setConfValue(rs.getString("confValue"));
				entity.setConfDesc(rs.getString("confDesc"));
				return entity;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			DBUtil.close(rs, ps, conn);
			session.commit();	
			session.close();
		}
		
		return null;
	}
	
	/**
	 * Rows come back sorted by confName; null when the query fails.
	 */
	public synchronized List<MyConfEntity> getMyConfList() {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<MyConfEntity> list = new ArrayList<>();
		try {
			String sql = "select confGroup, confName, confValue, confDesc from MyConf order by confName ";
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				MyConfEntity entity = new MyConfEntity();
				entity.setConfGroup(rs.getString("confGroup"));
				entity.setConfName(rs.getString("confName"));
				entity.setConfValue(rs.getString("confValue"));
				entity.setConfDesc(rs.getString("confDesc"));
				list.add(entity);
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// Null rather than empty on failure, so getMyConf can tell a failed load from an empty
			// table.
			list = null;
		} finally {			
			DBUtil.close(rs, ps, conn);
			session.commit();	
			session.close();
		}
		return list;
	}
}
