package com.brametix.dbs;

import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.EntEntity;

/**
 * People of every kind: actors of the movie library and artists of the music library.
 */
public interface EntManager {

	/**
	 * dbType picks the database; the entity's class picks the table.
	 */
	void insertEntity(EntEntity entity, DBType dbType);
}
