/*
 * Reads favourite sites from the AMDB database. Each call opens its own MyBatis session and closes
 * it in finally. Failures are printed and turned into a fallback value instead of being thrown.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.FavSiteManager;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.FavSiteEntity;

import java.util.ArrayList;
import java.util.List;

import mybatis.mapper.FavSiteMapper;

import org.apache.ibatis.session.SqlSession;

/**
 * Holds no state except the shared instance.
 */
public class FavSiteDBImpl implements FavSiteManager {

	/**
	 * Created on the first getInstance call and then returned to every caller.
	 */
	private static FavSiteManager instance;

	private FavSiteDBImpl() {
	}

	public static FavSiteManager getInstance() {
		if (instance == null) {
			instance = new FavSiteDBImpl();
		}
		return instance;
	}

	/**
	 * Returns null when no site has the id or the query fails.
	 */
	@Override
	public FavSiteEntity getFavSite(long favSiteId) {
		// Always the AMDB database, whatever the caller uses elsewhere.
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		try {
			return session.getMapper(FavSiteMapper.class).getFavSite(favSiteId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success path and the failure path; on success it runs before the
			// return value reaches the caller.
			session.commit();
			session.close();
		}
		// Reached only after the mapper call throws.
		return null;
	}

	/**
	 * Never null: a failed query gives an empty list.
	 */
	@Override
	public List<FavSiteEntity> getSubFavSiteList(FavSiteEntity parent) {
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		// Starting with an empty list is what makes a failed query return empty instead of null.
		List<FavSiteEntity> list = new ArrayList<>();
		try {
			list = session.getMapper(FavSiteMapper.class).getSubFavSiteList(parent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return list;
	}
}
