/*
 * Declares the actor operations of the database layer and implements none of them. Most take a
 * DBType, which AMDB.getConnection turns into the connection of AMDB, MediaDB or MediaDBExt. Paged
 * lists come back as PageHelper PageInfo, which holds the requested page and the totals. The media
 * type is passed either as the MediaType enum or as a String; LibraryStart writes
 * MediaType.Adult.name() as the String form of a file's media type.
 */
package com.brametix.dbs;

import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.CountEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.NationGroupEntity;
import com.brametix.model.sort.type.ActorSortType;
import com.brametix.model.type.MediaType;
import com.github.pagehelper.PageInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actor catalogue: listing, look-up, edits, nation groups and tags.
 */
public interface ActorManager {

	/**
	 * Paged lists take a 1-based-style pageNo with a page size (pageSize or perPage) and pass
	 * entLanguage through with the sort and filters.
	 */
	PageInfo<ActorEntity> getFavActorList(MediaType mediaType, ActorSortType sortType, int pageNo, int pageSize, String entLanguage);
	PageInfo<ActorEntity> getActorList(MediaType mediaType, String entNation, ActorSortType sortType, String nationGroupName, int pageNo, int perPage, String entLanguage);
	/**
	 * Unpaged counterparts of the list above, one as a List and one as a HashMap keyed by String,
	 * both from the database named by dbType.
	 */
	List<ActorEntity> getActorList(MediaType mediaType, DBType dbType);
	HashMap<String,ActorEntity> getActorMap(MediaType mediaType, DBType dbType);
	List<String> getAdultActorNameList();
	PageInfo<ActorEntity> getActorListExceptImg(MediaType mediaType, DBType dbType);
	List<ActorEntity> getActorAll(DBType dbType);
	List<ActorEntity> getActorListOriginal(String mediaType);
	ActorEntity getActorByName(String entName, DBType dbType);
	ActorEntity getActorById_deprecated(String entId, DBType dbType);
	/**
	 * Takes a list of names and returns a Map keyed by String, so a name given twice still yields
	 * a single entry.
	 */
	Map<String,ActorEntity> getActorInfoList(List<String> entNameList, DBType dbType);
	List<ActorEntity> getActorByNameLike(String entName, DBType dbType);
	void updateActorRate(ActorEntity entity);
	/**
	 * Overload of updateActorRate that adds the xmlUpdate flag; the one-argument form takes no
	 * DBType either.
	 */
	void updateActorRate(ActorEntity entity, boolean xmlUpdate);
	void updateActorImage(ActorEntity entity, DBType dbType);
	void updateActorByName(ActorEntity entity, DBType dbType);
	void updateActorById(ActorEntity entity, DBType dbType);
	void updateActorAndChangeID(ActorEntity entity, DBType dbType);
	/**
	 * Unlike deleteActor, which returns an int, this returns MovieFile entities.
	 */
	List<MovieFileEntity> deleteActorFromMovieFile(String delName);
	int deleteActor(String delName);
	int deleteActorById(String entId, DBType dbType);
	void reNameActor(String oldName, String newName);
	void insertActor(ActorEntity entity, DBType dbType);
	List<CountEntity> getActorNationTypeCnt(String mediaType, DBType dbType);
	/**
	 * Nation groups and tags take mediaType as a String, not the MediaType enum used by the lists
	 * above.
	 */
	void insertNationGroup(NationGroupEntity entity);
	void updateNationGroup(NationGroupEntity entity);
	List<NationGroupEntity> getNationGroupList(String mediaType);
	NationGroupEntity getNationGroup(String mediaType, String nationName);
	List<NationGroupEntity> getReqInsertListToNationGroup(String mediaType);
	List<String> getAllTagList(String mediaType);
	PageInfo<ActorEntity> getActorListByTag(String mediaType, ActorSortType sortType, int pageNo, int pageSize, String tagName, String entLanguage);
	int updateTagName(String oldTag, String newTag);
	int removeTagName(String mediaType, String tagName);
}
