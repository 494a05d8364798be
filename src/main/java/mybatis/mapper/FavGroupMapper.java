/*
 * Declares MyBatis insert, lookup, list, update and delete calls for FavGroup rows, each using the
 * FavGroupSql method of the same name. getFavGroup returns one entity for an id and
 * getFavGroupList returns the top-level groups of one media and group type. The writes return
 * affected row counts.
 */
package mybatis.mapper;

import com.brametix.entity.FavGroupEntity;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface FavGroupMapper {
	@InsertProvider(type=FavGroupSql.class, method="insertFavGroup")
	int insertFavGroup(FavGroupEntity entity) ;

	@SelectProvider(type=FavGroupSql.class, method="getFavGroup")
	FavGroupEntity getFavGroup(long favGroupId) ;

	@SelectProvider(type=FavGroupSql.class, method="getFavGroupList")
	List<FavGroupEntity> getFavGroupList(FavGroupEntity entity) ; 

	@UpdateProvider(type=FavGroupSql.class, method="updateFavGroup")
	int updateFavGroup(FavGroupEntity entity) ;

	@DeleteProvider(type=FavGroupSql.class, method="deleteFavGroup")
	int deleteFavGroup(FavGroupEntity entity) ;

}
