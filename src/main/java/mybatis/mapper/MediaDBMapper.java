/*
 * Declares the main MyBatis mapper over the MovieDB, TranslateDic and SubTitle tables. Fixed
 * statements are written inline in annotations and reuse the MediaDBSql.COL column list.
 * Statements whose text depends on the arguments, or that stamp a date on the entity, are built by
 * MediaDBSql provider methods. Methods with several scalar arguments name them with @Param so that
 * their #{...} placeholders resolve.
 */
package mybatis.mapper;

import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.entity.SubTitleEntity;
import com.brametix.entity.TranslateDicEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface MediaDBMapper {
	
	/**
	 * Matches the exact partNo or a LIKE pattern, newest releasedDate first; the caller must put
	 * any wildcard into partNoLike itself.
	 */
	@Select("select " + MediaDBSql.COL + " from MovieDB " + " where partNo = #{partNo} or partNo like #{partNoLike} order by releasedDate desc")
	List<MovieEntity> getMovieForSync(@Param("partNo") String partNo, @Param("partNoLike") String partNoLike);
	/**
	 * Exact partNo match; an empty list means no row.
	 */
	@Select("select " + MediaDBSql.COL + " from MovieDB " + " where partNo = #{partNo}")
	List<MovieEntity> getMovie(@Param("partNo")String partNo);
	//get movies that have a subtitle. A, B are table aliases.
	@Select("\tselect distinct A.partNo,  mediaType, mediaGroup,region, myRate, cover, coverUrl, title, maker, makerUrl, releasedDate, entName,\n"
			+ "\tcategory, flag,refUrl,netRate,desc, director,label,myTag,videoLength from MovieDB A, SubTitle B\n"
			+ "\twhere A.partNo = B.partNo and A.partNo != '' order by A.partNo\n")
	List<MovieEntity> getMovieListHasSubTitle();
	/**
	 * Returns the count of MovieDB rows removed; SubTitle rows with the same partNo are not
	 * deleted by this statement.
	 */
	@Delete("delete from MovieDB where partNo = #{partNo}")
	int deleteMovie (@Param("partNo")String partNo);
		
	/**
	 * The map's "where" and "order" entries go into the SQL as text through
	 * MediaDBSql.selectMovieByCond, so each must be a valid SQL fragment; without "order" the rows
	 * sort by partNo.
	 */
	@SelectProvider(type=MediaDBSql.class, method="selectMovieByCond")
	List<MovieEntity> selectMovieByCond(Map<String, String> cond);
		
	/**
	 * The provider sets regDate on the passed entity before MyBatis binds it, so the caller's
	 * object ends up holding the stored value.
	 */
	@InsertProvider(type=MediaDBSql.class, method="insertMovieDB")
	int insertMovieDB(IMovieEntity movie);
	/**
	 * The provider sets updateDate on the passed entity first; rows are matched by the entity's
	 * partNo.
	 */
	@UpdateProvider(type=MediaDBSql.class, method="updateMovieDB")
	int updateMovieDB(IMovieEntity movie);
	
	/**
	 * Full text search through the MFS5 table; MediaDBSql.getMovieListFS5Sql lists the map keys it
	 * reads.
	 */
	@SelectProvider(type=MediaDBSql.class, method="getMovieList")
	List<MovieEntity> getMovieList(Map<String, String> cond);
	@SelectProvider(type=MediaDBSql.class, method="getMovieAll")
	List<MovieEntity> getMovieAll();
	/**
	 * Groups MovieDB by maker, keeps makers with more than one partNo, and reports max(mediaGroup)
	 * as one group per maker with total as its row count.
	 */
	@Select("select mediaGroup, maker as studioName, total from (select max(mediaGroup) mediaGroup, maker, count(partNo) total from MovieDB group by maker) where total > 1 order by maker")
	List<StudioEntity> getStudioList();
	
	/**
	 * likeReleasedDate is used with LIKE as given, so the caller adds the wildcard, for example a
	 * year followed by %.
	 */
	@Select("select count(*) movieCnt from MovieDB where mediaGroup = #{mediaGroup} and releasedDate like #{likeReleasedDate}")
	int getMovieCntByReleasedDate(@Param("mediaGroup")String mediaGroup, @Param("likeReleasedDate")String likeReleasedDate);
	
	/**
	 * Writes only myRate, keyed by the partNo of the file entity.
	 */
	@UpdateProvider(type=MediaDBSql.class, method="updateMovieDBRate")
	int updateMovieDBRate(MovieFileEntity movie);
	
	@SelectProvider(type=MediaDBSql.class, method="getPartNoListAll")
	List<String> getPartNoListAll();

	/**
	 * With a null or empty flag the distinct categories of all rows are returned.
	 */
	@SelectProvider(type=MediaDBSql.class, method="getCategoryList")
	List<String> getCategoryList(String flag);
	
	@InsertProvider(type=MediaDBSql.class, method="insertTranslateDic")
	int insertTranslateDic(TranslateDicEntity trans);
	@UpdateProvider(type=MediaDBSql.class, method="updateTranslateDic")
	int updateTranslateDic(TranslateDicEntity trans);
	/**
	 * Deletes by dicLang, the same key updateTranslateDic matches on.
	 */
	@DeleteProvider(type=MediaDBSql.class, method="deleteTranslateDic")
	int deleteTranslateDic(String dicLang);
	@SelectProvider(type=MediaDBSql.class, method="getTranslateDicList")
	List<TranslateDicEntity> getTranslateDicList();
	/**
	 * columnName is placed into the SQL text, while value is a bound parameter, so columnName must
	 * name a TranslateDic column.
	 */
	@SelectProvider(type=MediaDBSql.class, method="getTranslateDic")
	TranslateDicEntity getTranslateDic(@Param("columnName")String columnName, @Param("value")String value);
	
	@Select("select filePath,partNo,fileName,fileExt,fileSize from SubTitle")
	List<SubTitleEntity> getSubTitleList();
	/**
	 * Inserts one row per call; this statement does no duplicate check on filePath.
	 */
	@Insert("INSERT INTO SubTitle (filePath,partNo,fileName,fileExt,fileSize) VALUES "
			+ "(#{filePath},#{partNo},#{fileName}, #{fileExt}, #{fileSize})")
	int insertSubTitle(SubTitleEntity subTitle);
	/**
	 * All subtitle files for one partNo, sorted by fileName.
	 */
	@Select("select filePath,partNo,fileName,fileExt,fileSize from SubTitle where partNo = #{partNo}"
			+ " order by fileName asc")
	List<SubTitleEntity> getSubTitleListByPartNo(@Param("partNo")String partNo);
}
