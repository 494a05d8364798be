/*
 * Declares operations on the reference movie catalogue, its subtitles and its translation
 * dictionary. No method takes a DBType. Paged variants return PageHelper PageInfo for pageNo and
 * pageSize. Suggestions come back as AutoCompEntity, which sorts by label and counts as equal when
 * the values are equal.
 */
package com.brametix.dbs;

import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.entity.SubTitleEntity;
import com.brametix.entity.TranslateDicEntity;
import com.github.pagehelper.PageInfo;
import java.util.List;
import java.util.Map;
import org.apache.ibatis.exceptions.PersistenceException;

/**
 * Reference movie catalogue (MovieDB), subtitles and translation dictionary.
 */
public interface MediaDBManager {

	MovieEntity getMovie(String partNo);
	List<MovieEntity> getMovieForSync(String partNo);
	/**
	 * The filter is passed as a plain Object; the overloads add paging or a partNoLike filter on
	 * top.
	 */
	List<MovieEntity> getMovieListByEntity(Object object);
	PageInfo<MovieEntity> getMovieListByEntity(Object object, int pageNo, int pageSize);
	List<MovieEntity> getMovieListByEntity(Object object, String partNoLike);
	List<MovieEntity> getMovieListByPartNoLike(String partNoLike);
	List<MovieEntity> getMovieAll();
	List<MovieEntity> getMovieAllHasSubTitle();
	PageInfo<MovieEntity> getMovieAllHasSubTitle(int pageNo, int pageSize);
	int insertMovieDB(MovieEntity entity);
	void updateMovieDB(MovieEntity entity);
	/**
	 * PersistenceException is MyBatis's unchecked exception, declared here so callers know a
	 * failed delete surfaces as one.
	 */
	void deleteMovieDB(String partNo) throws PersistenceException;
	/**
	 * Placing the results in a HashSet drops suggestions that share a value even when their labels
	 * differ, because AutoCompEntity's equality compares only the value.
	 */
	List<AutoCompEntity> getAutoComplete(String field, String jaso);
	int getMovieCntByReleasedDate(String mediaGroup, String likeReleasedDate);
	List<StudioEntity> getStudioList();
	List<SubTitleEntity> getSubTitleList();
	List<SubTitleEntity> getSubTitleListByPartNo(String partNo);
	int insertSubTitle(SubTitleEntity entity);
	List<String> getColValueListFromMovieDB(String colName);
	/**
	 * Same column name as getColValueListFromMovieDB, but each String maps to an Integer.
	 */
	Map<String,Integer> getColValueMap(String colName);
	Map<String,String> getPartNoMakerMap();
	List<TranslateDicEntity> getTranslateDicList();
	TranslateDicEntity getTranslateDic(String columnName, String dicLang);
	int updateTranslateDic(TranslateDicEntity entity);
	int insertTranslateDic(TranslateDicEntity entity);
	int deleteTranslateDic(String deleteYN);
	/**
	 * Condition and order are passed as two Strings, with paging.
	 */
	PageInfo<MovieEntity> getMovieByCond(String where, String order, int pageNo, int pageSize);
}
