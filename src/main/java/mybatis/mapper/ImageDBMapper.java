/*
 * Routes each ImageDB statement to the ImageDBSql method of the same name. Single values and
 * entity properties are bound by name, and Map values are bound by key.
 */
package mybatis.mapper;

import com.brametix.entity.AdultImageFileEntity;
import com.brametix.entity.ReportEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * ImageDB statements (MediaDB); SQL comes from ImageDBSql.
 */
public interface ImageDBMapper {

	/**
	 * Returns null when no row has this partNo; a second matching row makes MyBatis throw.
	 */
	@SelectProvider(type=ImageDBSql.class, method="getImage")
	AdultImageFileEntity getImage(String partNo);

	@SelectProvider(type=ImageDBSql.class, method="getImageAll")
	List<AdultImageFileEntity> getImageAll();

	@InsertProvider(type=ImageDBSql.class, method="insertImageDB")
	int insertImageDB(AdultImageFileEntity entity);

	@UpdateProvider(type=ImageDBSql.class, method="updateImageDBByPartNo")
	int updateImageDBByPartNo(AdultImageFileEntity entity);

	// map keys: mediaType, category, maker, series, releasedDate, myRate, limitNo1, limitNo2
	@SelectProvider(type=ImageDBSql.class, method="getImageList")
	List<AdultImageFileEntity> getImageList(Map<String, String> map);

	/**
	 * ImageDBSql uses the argument as the whole LIKE pattern, so the caller adds the wildcard,
	 * e.g. "2019-05%". count(*) always returns one row, so the primitive int always gets a value.
	 */
	@SelectProvider(type=ImageDBSql.class, method="getImageCntByReleasedDate")
	int getImageCntByReleasedDate(String likeReleasedDate);

	// map key "where": a ready predicate
	@SelectProvider(type=ImageDBSql.class, method="getImageFileByCond")
	List<AdultImageFileEntity> getImageFileByCond(Map<String, String> map);

	/**
	 * mediaType reaches the provider, but ImageDBSql does not use it.
	 */
	@SelectProvider(type=ImageDBSql.class, method="getReportFavMedia")
	List<ReportEntity> getReportFavMedia(String mediaType);
}
