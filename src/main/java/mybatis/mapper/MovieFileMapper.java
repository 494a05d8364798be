/*
 * Declares the MyBatis statements on MovieFile rows: lookups, inserts, updates, a delete and
 * report queries. Every method except getAllPartNoList is routed to the MovieFileSql method of the
 * same name, which builds the SQL text. A single argument reaches the provider as it is, an entity
 * is bound by its property names, and a Map supplies String values under the keys the provider
 * reads. Results without a result map are filled by matching column names to entity properties.
 */
package mybatis.mapper;

import com.brametix.entity.ActorEntity;
import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyGroupEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.entity.VideoInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * MovieFile statements (AMDB); SQL comes from MovieFileSql unless inlined.
 */
public interface MovieFileMapper {

	/**
	 * A path that matches no row gives null. More than one matching row makes MyBatis throw
	 * TooManyResultsException because the return type is a single entity.
	 */
	@SelectProvider(type=MovieFileSql.class, method="selectMovieFile")
	MovieFileEntity selectMovieFile(String filePath);

	/**
	 * Returns a list, so several files that share one UUID all come back.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getMovieFileFromUUID")
	List<MovieFileEntity> getMovieFileFromUUID(String uuid);

	// columnName is spliced into the SQL, value is bound
	@SelectProvider(type=MovieFileSql.class, method="getMovieFileByColumn")
	List<MovieFileEntity> getMovieFileByColumn(@Param("columnName") String columnName, @Param("value") String value);

	@SelectProvider(type=MovieFileSql.class, method="selectMovieFileListByPartNo")
	List<MovieFileEntity> selectMovieFileListByPartNo(String partNo);

	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListByEp")
	List<MovieFileEntity> getMovieFileListByEp(Map<String, String> map);

	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListByPartNo")
	List<MovieFileEntity> getMovieFileListByPartNo(String partNo);

	// 추가/수정
	@UpdateProvider(type=MovieFileSql.class, method="updateMovieFileThumb")
	int updateMovieFileThumb(MovieFileEntity entity);

	/**
	 * Returns the inserted row count, which is 1 when the row is written.
	 */
	@InsertProvider(type=MovieFileSql.class, method="insertMovieFile")
	int insertMovieFile(MovieFileEntity entity);

	@Deprecated
	@UpdateProvider(type=MovieFileSql.class, method="updateMovieFileResetPartNo")
	int updateMovieFileResetPartNo(MovieFileEntity entity);

	/**
	 * Takes no argument, so nothing from the caller enters the SQL; the return value is the number
	 * of rows changed.
	 */
	@UpdateProvider(type=MovieFileSql.class, method="updateLabelClean")
	int updateLabelClean();

	// map keys: mediaType, exceptImage, orderCond
	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListByMediaType")
	List<MovieFileEntity> getMovieFileListByMediaType(Map<String, String> map);

	// the provider takes a HashMap, so a HashMap must be passed
	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListByMediaTypeExceptImage")
	List<MovieFileEntity> getMovieFileListByMediaTypeExceptImage(HashMap<String, String> map);

	/**
	 * Returns the number of rows deleted; a path that is not stored gives 0.
	 */
	@DeleteProvider(type=MovieFileSql.class, method="deleteMovieFile")
	int deleteMovieFile(String filePath);

	/**
	 * Returns the number of rows changed; 0 means no row matched the entity.
	 */
	@UpdateProvider(type=MovieFileSql.class, method="updateMovieInfoByMovieFile")
	int updateMovieInfoByMovieFile(MovieFileEntity entity);

	@UpdateProvider(type=MovieFileSql.class, method="updateMovieInfoExceptImageByMovieFile")
	int updateMovieInfoExceptImageByMovieFile(MovieFileEntity entity);

	@UpdateProvider(type=MovieFileSql.class, method="updateMovieInfoByPartNo")
	int updateMovieInfoByPartNo(MovieFileEntity entity);

	/**
	 * Takes the IMovieEntity interface. MyBatis reads the bound properties from whichever concrete
	 * class is passed, so each implementation needs the properties the provider refers to.
	 */
	@UpdateProvider(type=MovieFileSql.class, method="updateMovieInfoByMovieEntity")
	int updateMovieInfoByMovieEntity(IMovieEntity entity);

	// 리포트
	@SelectProvider(type=MovieFileSql.class, method="getReportFavMovie")
	List<ReportEntity> getReportFavMovie(String mediaType);

	/**
	 * Like every report below, this takes one mediaType and fills ReportEntity by column name. The
	 * provider must alias its columns to ReportEntity properties, as ImageDBSql.getReportFavMedia
	 * does with reportName and reportCnt.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getReportMediaGroup")
	List<ReportEntity> getReportMediaGroup(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportNation")
	List<ReportEntity> getReportNation(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportYear")
	List<ReportEntity> getReportYear(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportSubTitle")
	List<ReportEntity> getReportSubTitle(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportTopActor")
	List<ReportEntity> getReportTopActor(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportTopMaker")
	List<ReportEntity> getReportTopMaker(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportTopLabel")
	List<ReportEntity> getReportTopLabel(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportTopMyTag")
	List<ReportEntity> getReportTopMyTag(String mediaType);

	// map keys: mediaType, limitNo
	@SelectProvider(type=MovieFileSql.class, method="getReportCategory")
	List<ReportEntity> getReportCategory(Map<String, String> map);

	@SelectProvider(type=MovieFileSql.class, method="getReportScreenSize")
	List<ReportEntity> getReportScreenSize(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportVideoCodec")
	List<ReportEntity> getReportVideoCodec(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportAudioCodec")
	List<ReportEntity> getReportAudioCodec(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportFavCategory")
	List<ReportEntity> getReportFavCategory(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getReportFavStudio")
	List<ReportEntity> getReportFavStudio(String mediaType);

	// map keys: where, order, limit (spliced raw)
	@SelectProvider(type=MovieFileSql.class, method="selectMovieFileByCond")
	List<MovieFileEntity> selectMovieFileByCond(Map<String, String> map);

	/**
	 * Takes an ActorEntity, so the statement reads its values from that actor's properties;
	 * returns the number of rows changed.
	 */
	@UpdateProvider(type=MovieFileSql.class, method="updateMovieFileNationByActor")
	int updateMovieFileNationByActor(ActorEntity entity);

	/**
	 * Takes no argument, so unlike getDuplicatedFileList further down, nothing from the caller
	 * narrows it to one mediaType.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getDuplicateFileSizeList")
	List<MovieFileEntity> getDuplicateFileSizeList();

	@SelectProvider(type=MovieFileSql.class, method="getDuplicatePartNoList")
	List<MovieFileEntity> getDuplicatePartNoList();

	/**
	 * A primitive int cannot hold null, so the provider's query has to return one non-null value;
	 * a null result raises a MyBatis binding error.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getSyncMovieFileCnt")
	int getSyncMovieFileCnt();

	@SelectProvider(type=MovieFileSql.class, method="getMovieFileList")
	List<MovieFileEntity> getMovieFileList(Map<String, String> map);

	/**
	 * The MyGroupEntity properties are bound by name in the provider's SQL.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListByMyGroup")
	List<MovieFileEntity> getMovieFileListByMyGroup(MyGroupEntity group);

	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListForOptimize")
	List<MovieFileEntity> getMovieFileListForOptimize();

	/**
	 * The meta columns go to VideoInfoEntity's own properties. metaEncoder is mapped last, so its
	 * JSON values win over the plain columns, as in VideoInfoEntity.toVideoInfoEntity.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getAllMovieUUIDBasicInfo")
	@Results(id="videoInfoBasic", value={
		@Result(column="mediaType", property="mediaType"),
		@Result(column="filePath", property="filePath"),
		@Result(column="fileUUID", property="fileUUID"),
		@Result(column="videoLengthFile", property="videoLengthFile"),
		@Result(column="metaAudioCodec", property="a_c_n"),
		@Result(column="metaVideoCodec", property="v_c_n"),
		@Result(column="metaScreenSize", property="screenSize"),
		@Result(column="metaEncoder", property="metaEncoder")
	})
	List<VideoInfoEntity> getAllMovieUUIDBasicInfo();

	/**
	 * Each row's first column becomes one String of the list.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getAdultMovieFilePartNoList")
	List<String> getAdultMovieFilePartNoList();

	// first column (entName) only
	@SelectProvider(type=MovieFileSql.class, method="getAllActorNameList")
	List<String> getAllActorNameList(String mediaType);

	// map keys: mediaType, type
	@SelectProvider(type=MovieFileSql.class, method="getRandomMovieFileList")
	List<MovieFileEntity> getRandomMovieFileList(Map<String, String> map);

	// inSql is a pre-quoted IN list, spliced raw
	@SelectProvider(type=MovieFileSql.class, method="getMovieFileListByTimeline")
	List<MovieFileEntity> getMovieFileListByTimeline(String inSql);

	/**
	 * partNo != '' drops empty strings, and it drops null partNo as well because a comparison with
	 * null is not true in SQL. distinct keeps one entry per value, so three files of "ABC-123"
	 * give it once, in ascending order.
	 */
	@Select("select distinct partNo from MovieFile where partNo != '' order by partNo")
	List<String> getAllPartNoList();

	/**
	 * Takes a mediaType, while getDuplicatedPartNoList below takes no argument.
	 */
	@SelectProvider(type=MovieFileSql.class, method="getDuplicatedFileList")
	List<MovieFileEntity> getDuplicatedFileList(String mediaType);

	@SelectProvider(type=MovieFileSql.class, method="getDuplicatedPartNoList")
	List<MovieFileEntity> getDuplicatedPartNoList();
}
