/*
 * Reads collection groups from the AMDB database. Each call opens its own MyBatis session, commits
 * and closes it in finally, and prints failures instead of throwing them.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MyGroupManager;
import com.brametix.entity.MyGroupEntity;

import java.util.ArrayList;
import java.util.List;

import mybatis.mapper.MyGroupMapper;

import org.apache.ibatis.session.SqlSession;

/**
 * Holds no state except the shared instance.
 */
public class MyGroupDBImpl implements MyGroupManager {

	/**
	 * Created on the first getInstance call and then returned to every caller.
	 */
	private static MyGroupManager instance;

	private MyGroupDBImpl() {
	}

	public static MyGroupManager getInstance() {
		if (instance == null) {
			instance = new MyGroupDBImpl();
		}
		return instance;
	}

	/**
	 * The child groups of the parent, each with the number of files it holds. Never null.
	 */
	@Override
	public List<MyGroupEntity> getMyGroupSubListIncludeCount(MyGroupEntity parent) {
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		// Stays empty when the mapper call throws, so callers get an empty list rather than null.
		List<MyGroupEntity> list = new ArrayList<>();
		try {
			// The mapper method ends in "IncludeCnt", not "IncludeCount".
			list = session.getMapper(MyGroupMapper.class).getMyGroupSubListIncludeCnt(parent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success path and the failure path, and always before the list is
			// returned.
			session.commit();
			session.close();
		}
		return list;
	}
}
