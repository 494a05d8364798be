/*
 * Declares settings access through the MyConf table. It is marked @Deprecated, so every use gets a
 * compiler warning. AMPropService reads the same PropType keys from a properties file.
 */
package com.brametix.dbs;

import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.config.PropType;
import com.brametix.entity.MyConfEntity;
import java.util.List;

/**
 * Settings stored in the MyConf table (deprecated).
 */
@Deprecated
public interface MyConfManager {

	MyConfEntity getMyConf(PropType propType);
	void insertMyConf(MyConfEntity entity);
	void updateMyConf(MyConfEntity entity, DBType dbType);
	void deleteMyConf(PropType propType, DBType dbType);
	/**
	 * Lookup by raw name and DBType, next to the PropType form above.
	 */
	MyConfEntity getMyConf(String confName, DBType dbType);
	List<MyConfEntity> getMyConfList();
}
