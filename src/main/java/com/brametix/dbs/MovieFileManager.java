/*
 * Declares the operations on movie library files. LibraryStart uses two of them: it writes each
 * new file through updateMovieFileThumb, then reads the list back with getMovieFileAll. Most
 * listings come in growing overload families, where each added argument adds one filter or option.
 * Paged forms return PageHelper PageInfo, and each paged family has a long count companion.
 */
package com.brametix.dbs;

import com.brametix.entity.AMEntity;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyGroupEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.entity.VideoInfoEntity;
import com.brametix.model.sort.type.SortType;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.brametix.model.type.ReportTypeEnum;
import com.github.pagehelper.PageInfo;
import java.util.List;
import java.util.Map;

/**
 * Movie library files: writes, listings, look-ups, reports and duplicates.
 */
public interface MovieFileManager {

	/**
	 * LibraryStart calls this only after setting the media type, the part number from
	 * PartNoManager and the part gubun, so these fields are filled when the row is written.
	 */
	void updateMovieFileThumb(MovieFileEntity myFile);
	void updateMovieFileResetPartNo(MovieFileEntity myFile);
	/**
	 * LibraryStart prints, for each entry, the full file name, part number and size string,
	 * separated by tabs.
	 */
	List<MovieFileEntity> getMovieFileAll(MediaType mediaType);
	/**
	 * exceptImage is a boxed Boolean and can be null. MovieDBHelper.getMovieFileOrderCond turns a
	 * SortType into an order clause: FileSize gives "fileSize desc, fileName asc", and a null
	 * SortType gives "fileName asc".
	 */
	PageInfo<MovieFileEntity> getMovieFileAll(MediaType mediaType, SortType sortType, int pageNo, int perPage, Boolean exceptImage);
	List<MovieFileEntity> getMovieFileAllExceptImage(MediaType mediaType);
	List<MovieFileEntity> getMovieFileAllExceptImage(MediaType mediaType, AMEntity entity);
	MovieFileEntity getMovieFileByColumn(String columnName, String value);
	/**
	 * The three-argument overload adds an int limit to the same where and order Strings.
	 */
	List<MovieFileEntity> getMovieFileByCond(String whereCond, String orderCond);
	List<MovieFileEntity> getMovieFileByCond(String whereCond, String orderCond, int limitNo);
	List<MovieFileEntity> getMovieFileListByEp(String dirPath, String cleanFileName);
	List<MovieFileEntity> getMovieFileListByPartNo(String partNo);
	/**
	 * isSubOpen is a boxed Boolean here but a primitive boolean in getMovieFileByDirPath.
	 */
	long getNotSyncMovieFileCount(String mediaType, String dirPath, Boolean isSubOpen);
	PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj);
	Map<String,MovieFileEntity> getMovieFileByFav(MediaType mediaType);
	Map<String,MovieFileEntity> getMovieFileBySubTitle(MediaType mediaType);
	PageInfo<MovieFileEntity> getMovieFileByDirPath(String path, boolean isSubOpen, boolean exceptImage);
	PageInfo<MovieFileEntity> getMovieFileListExceptImage(String mediaType, Object obj);
	/**
	 * Each overload below adds one flag to the previous one: first onlyNotSync and onlyNotThumb,
	 * then exceptImage.
	 */
	PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj, int pageNo, int pageSize, SortType sortType);
	PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj, int pageNo, int pageSize, SortType sortType, boolean onlyNotSync, boolean onlyNotThumb);
	PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj, int pageNo, int pageSize, SortType sortType, boolean onlyNotSync, boolean onlyNotThumb, boolean exceptImage);
	/**
	 * Count companion of the onlyNotSync/onlyNotThumb listing. It still takes pageNo and pageSize
	 * but returns a long.
	 */
	long getMovieFileListCount(String mediaType, Object obj, int pageNo, int pageSize, SortType sortType, boolean onlyNotSync, boolean onlyNotThumb);
	/**
	 * Map-based filter with its own count companion just below.
	 */
	PageInfo<MovieFileEntity> getMovieFileList(Map<String,String> map, int pageNo, int pageSize);
	long getMovieFileListCount(Map<String,String> map, int pageNo, int pageSize);
	PageInfo<MovieFileEntity> getRandomMovieFileList(String mediaType, ReportDataType type);
	/**
	 * Lookups return either one entity (by path, by part number, or via the "One" UUID form) or a
	 * list (the plain UUID form and getMovieFileListFromPartNo).
	 */
	MovieFileEntity getMovieFile(String filePath);
	MovieFileEntity getMovieFileFromPartNo(String partNo);
	List<MovieFileEntity> getMovieFileFromUUID(String uuid);
	MovieFileEntity getMovieFileOneFromUUID(String uuid);
	List<MovieFileEntity> getMovieFileListFromPartNo(String partNo);
	void deleteMovieFile(String filePath);
	/**
	 * Overload of deleteMovieFile with the includeFile flag; the one-argument form has no such
	 * flag.
	 */
	void deleteMovieFile(String filePath, boolean includeFile);
	void updateMovieFileRate(MovieFileEntity entity);
	/**
	 * These three updates declare a checked Exception, unlike the other writes in this interface.
	 */
	void updateMovieInfoByMovieFile(MovieFileEntity entity) throws Exception;
	void updateMovieInfoExceptImageByMovieFile(MovieFileEntity entity) throws Exception;
	void updateMovieInfoByMovieEntity(IMovieEntity entity) throws Exception;
	List<MovieFileEntity> getMovieFileListForOptimize();
	List<ReportEntity> getReportCnt(ReportTypeEnum reportType, String groupQuery);
	List<ReportEntity> getMyTreeNodeReport(ReportDataType reportType, MediaType mediaType);
	List<ReportEntity> getReport(ReportDataType extType, MediaType mediaType, int limitNo);
	void updateMovieFileNationByActor(ActorEntity entity);
	void updateLabelClean();
	/**
	 * Two pairs of duplicate listings: by file size or by part number here, and per media type or
	 * by part number at the end of this interface.
	 */
	List<MovieFileEntity> getDuplicateFileSizeList();
	List<MovieFileEntity> getDuplicatePartNoList();
	int getSyncMovieFileCnt();
	List<AutoCompEntity> getAutoComplete(String searchField, String term);
	List<MovieFileEntity> getMovieFileGroupList(MovieFileEntity movieFile);
	/**
	 * Drops the whole MovieFile table, not single rows.
	 */
	void dropMovieFileTable();
	List<VideoInfoEntity> getAllMovieUUIDBasicInfo();
	List<String> getAdultMovieFilePartNoList();
	List<String> getAllActorNameList(String mediaType);
	Map<String,ActorEntity> getMovieFileActorMap(MediaType mediaType);
	Map<String,MovieFileEntity> getMovieFileListByTimeline(List<String> mediaIdList);
	List<String> getAllPartNoList();
	PageInfo<MovieFileEntity> getMovieFileList(MyGroupEntity entity, int pageNo, int pageSize, SortType sortType);
	List<MovieFileEntity> getDuplicatedFileList(MediaType mediaType);
	List<MovieFileEntity> getDuplicatedPartNoList();
}
