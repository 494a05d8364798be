/*
 * Reads FavSite rows with inline SQL, mapping every column by name: one row by id, or a parent's
 * children sorted by sortNo, then favName.
 */
package mybatis.mapper;

import com.brametix.entity.FavSiteEntity;

import java.util.List;

import org.apache.ibatis.annotations.Select;

/**
 * FavSite statements (AMDB).
 */
public interface FavSiteMapper {

	@Select("select * from FavSite where favSiteId = #{favSiteId}")
	FavSiteEntity getFavSite(long favSiteId);

	// children of parent, by its favSiteId
	@Select("select * from FavSite where parentFavSiteId = #{favSiteId} order by sortNo, favName")
	List<FavSiteEntity> getSubFavSiteList(FavSiteEntity parent);
}
