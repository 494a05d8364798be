package mybatis.mapper;

import com.brametix.entity.StudioEntity;

import java.util.List;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * Declares the MyBatis mapper for studio data: each provider names a StudioSql method that
 * supplies the SQL, and MyBatis binds #{...} from the argument. The listing methods build studios
 * by grouping file rows by maker, while insert, update and getStudioEntity work on the Studio
 * table itself.
 */
public interface StudioMapper {
	@SelectProvider(type=StudioSql.class, method="getStudioListForAdultImageDB")
	List<StudioEntity> getStudioListForAdultImageDB();

	@SelectProvider(type=StudioSql.class, method="getStudioList")
	List<StudioEntity> getStudioList(String mediaType);
	
	@SelectProvider(type=StudioSql.class, method="getStudioListAll")
	List<StudioEntity> getStudioListAll();

	@SelectProvider(type=StudioSql.class, method="getStudioByMaker")
	StudioEntity getStudioByMaker(String maker);

	@InsertProvider(type=StudioSql.class, method="insertStudio")
	int insertStudio(StudioEntity studioEntity);
	
	@SelectProvider(type=StudioSql.class, method="getStudioEntity")
	StudioEntity getStudioEntity(String studioName);

	@UpdateProvider(type=StudioSql.class, method="updateStudio")
	int updateStudio(StudioEntity studioEntity);
}
