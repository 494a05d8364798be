/*
 * Declares the MyBatis statements for actors, nation groups and tags. Every method except
 * getNationGroup is routed to the ActorSql method of the same name, which builds the SQL text,
 * while getNationGroup carries its own select. Parameters reach the SQL as a single value, as an
 * entity whose properties are bound by name, or as a String map whose keys the provider reads.
 * Insert, update and delete methods return the affected row count.
 */
package mybatis.mapper;

import com.brametix.entity.ActorEntity;
import com.brametix.entity.CountEntity;
import com.brametix.entity.NationGroupEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * Actor and NationGroup statements; SQL comes from ActorSql unless inlined. Used on AMDB and on
 * MediaDB (Actor table only).
 */
public interface ActorMapper {

	// AMDB list (work count from MovieFile)
	@SelectProvider(type=ActorSql.class, method="getActorList")
	List<ActorEntity> getActorList(Map<String, String> map);

	// MediaDB list (work count from MovieDB)
	@SelectProvider(type=ActorSql.class, method="getActorListMediaDB")
	List<ActorEntity> getActorListMediaDB(Map<String, String> map);

	/**
	 * The boolean is the only argument, so the provider receives it directly rather than through a
	 * map.
	 */
	@SelectProvider(type=ActorSql.class, method="getActorAll")
	List<ActorEntity> getActorAll(boolean exceptImage);

	@SelectProvider(type=ActorSql.class, method="getActorListOriginal")
	List<ActorEntity> getActorListOriginal(String mediaType);

	/**
	 * A name containing % is matched with LIKE.
	 */
	@SelectProvider(type=ActorSql.class, method="getActorByName")
	List<ActorEntity> getActorByName(String entName);

	// map key "in": the names to load
	@SelectProvider(type=ActorSql.class, method="getActorInfoList")
	List<ActorEntity> getActorInfoList(Map<String, List<String>> map);

	/**
	 * Returns the number of rows changed, so 0 means no stored actor matched the statement's
	 * condition.
	 */
	@UpdateProvider(type=ActorSql.class, method="updateActorRate")
	int updateActorRate(ActorEntity entity);

	@UpdateProvider(type=ActorSql.class, method="updateActorImage")
	int updateActorImage(ActorEntity entity);

	@UpdateProvider(type=ActorSql.class, method="updateActorByName")
	int updateActorByName(ActorEntity entity);

	@UpdateProvider(type=ActorSql.class, method="updateActorById")
	int updateActorById(ActorEntity entity);

	// also writes entId, keyed by entName
	@UpdateProvider(type=ActorSql.class, method="updateActorIncludeEntId")
	int updateActorIncludeEntId(ActorEntity entity);

	// entId and entName both become newEntId
	@UpdateProvider(type=ActorSql.class, method="updateActorAndChangeID")
	int updateActorAndChangeID(ActorEntity entity);

	/**
	 * Returns the number of rows deleted; a name that is not stored gives 0 rather than an error.
	 */
	@DeleteProvider(type=ActorSql.class, method="deleteActorByName")
	int deleteActorByName(String entName);

	@DeleteProvider(type=ActorSql.class, method="deleteActorById")
	int deleteActorById(String entId);

	@InsertProvider(type=ActorSql.class, method="insertActor")
	int insertActor(ActorEntity entity);

	/**
	 * Each CountEntity is filled by column name, so the provider's column aliases must match
	 * CountEntity's property names.
	 */
	@SelectProvider(type=ActorSql.class, method="getActorNationTypeCnt")
	List<CountEntity> getActorNationTypeCnt(String mediaType);

	// 국가 그룹
	@InsertProvider(type=ActorSql.class, method="insertNationGroup")
	int insertNationGroup(NationGroupEntity entity);

	@UpdateProvider(type=ActorSql.class, method="updateNationGroup")
	int updateNationGroup(NationGroupEntity entity);

	@SelectProvider(type=ActorSql.class, method="getNationGroupList")
	List<NationGroupEntity> getNationGroupList(String mediaType);

	/**
	 * Binds both named values. A pair that matches no row gives null, and more than one matching
	 * row makes MyBatis throw TooManyResultsException because the return type is a single entity.
	 */
	@Select("select sortNo, mediaType, nationGroup, nationName, description, icon from NationGroup where mediaType = #{mediaType} and nationName = #{nationName}")
	NationGroupEntity getNationGroup(@Param("mediaType") String mediaType, @Param("nationName") String nationName);

	@SelectProvider(type=ActorSql.class, method="getReqInsertListToNationGroup")
	List<NationGroupEntity> getReqInsertListToNationGroup(String mediaType);

	// 태그
	@SelectProvider(type=ActorSql.class, method="getAllTagList")
	List<String> getAllTagList(String mediaType);

	@SelectProvider(type=ActorSql.class, method="getActorListByTag")
	List<ActorEntity> getActorListByTag(Map<String, String> map);

	@UpdateProvider(type=ActorSql.class, method="updateTagName")
	int updateTagName(@Param("oldTag") String oldTag, @Param("newTag") String newTag);
}
