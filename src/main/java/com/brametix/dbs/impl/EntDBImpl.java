package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.EntManager;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.ArtistEntity;
import com.brametix.entity.EntEntity;

import mybatis.mapper.ActorMapper;
import mybatis.mapper.ArtistMapper;

import org.apache.ibatis.session.SqlSession;

/**
 * Inserts people into the table of their kind. Posting the change event is left to the caller.
 */
public class EntDBImpl implements EntManager {

	private static EntManager instance;

	private EntDBImpl() {
	}

	public static EntManager getInstance() {
		if (instance == null) {
			instance = new EntDBImpl();
		}
		return instance;
	}

	/**
	 * An ActorEntity goes to Actor, an ArtistEntity to Artist; any other kind is ignored.
	 */
	@Override
	public void insertEntity(EntEntity entity, DBType dbType) {
		// dbType picks the database the session is opened on; the entity's class picks the table
		// below.
		SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			if (entity instanceof ActorEntity) {
				session.getMapper(ActorMapper.class).insertActor((ActorEntity) entity);
			} else if (entity instanceof ArtistEntity) {
				session.getMapper(ArtistMapper.class).insertArtist((ArtistEntity) entity);
			}
		} catch (Exception e) {
			// A failed insert is only printed; the caller gets no exception.
			e.printStackTrace();
		} finally {
			// Committed before close, since MyBatis rolls back uncommitted work when a session is
			// closed.
			session.commit();
			session.close();
		}
	}
}
