/*
 * Declares MyBatis queries for the nation and entGubun counts of artists and actors, and two
 * updates that reset one value to Unknown; the EntSql method of the same name builds each one's
 * SQL. Selects map rows of type, value and count onto EntSearchTypeEntity or CountEntity, and the
 * updates return affected row counts.
 */
package mybatis.mapper;

import com.brametix.entity.CountEntity;
import com.brametix.entity.EntSearchTypeEntity;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface EntMapper {
	

	@SelectProvider(type=EntSql.class, method="getEntNationMusic")
	List<EntSearchTypeEntity> getEntNationMusic();

	@SelectProvider(type=EntSql.class, method="getEntNationCntMusic")
	List<CountEntity> getEntNationCntMusic(String nationType);

	@SelectProvider(type=EntSql.class, method="getEntNationMovie")
	List<EntSearchTypeEntity> getEntNationMovie(HashMap<String, String> map);
	
	@SelectProvider(type=EntSql.class, method="getEntNationTV")
	List<EntSearchTypeEntity> getEntNationTV(HashMap<String, String> map);
	
	@SelectProvider(type=EntSql.class, method="getEntNationAdult") @Deprecated
	List<EntSearchTypeEntity> getEntNationAdult(String mediaType) ;
	
	@SelectProvider(type=EntSql.class, method="selectEntGubun")
	List<EntSearchTypeEntity> selectEntGubun(String mediaType);

	/**
	 * A null argument makes the provider test entGubun is null instead of testing equality.
	 */
	@UpdateProvider(type=EntSql.class, method="resetEntGubunActor") 
	int resetEntGubunActor(String entGubun);
	@UpdateProvider(type=EntSql.class, method="resetEntNationActor") 
	int resetEntNationActor(String entNation);

	@SelectProvider(type=EntSql.class, method="getArtistNationTypeCnt") 
	List<CountEntity> getArtistNationTypeCnt();



}
