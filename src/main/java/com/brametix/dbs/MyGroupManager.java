package com.brametix.dbs;

import com.brametix.entity.MyGroupEntity;

import java.util.List;

/**
 * The user's own collection groups of library files.
 */
public interface MyGroupManager {

	/**
	 * MyGroupDBImpl returns an empty list, not null, when the query fails.
	 */
	List<MyGroupEntity> getMyGroupSubListIncludeCount(MyGroupEntity parent);
}
