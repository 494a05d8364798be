/*
 * Declares the MyBatis mapper for the MovieFileExt table, keyed by filePath, with list, single
 * fetch, insert, update and delete statements whose SQL text comes from MovieFileExtSql. A single
 * String argument binds as #{filePath} without @Param.
 */
package mybatis.mapper;

import com.brametix.entity.MovieFileExtEntity;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface MovieFileExtMapper {
	@SelectProvider(type=MovieFileExtSql.class, method="getMovieFileExtList")
	List<MovieFileExtEntity> getMovieFileExtList();
	
	/**
	 * Returns null when no row has the path; MyBatis throws if more than one row matches.
	 */
	@SelectProvider(type=MovieFileExtSql.class, method="getMovieFileExt")
	MovieFileExtEntity getMovieFileExt(String filePath);
	
	@InsertProvider(type=MovieFileExtSql.class, method="insertMovieFileExt")
	int insertMovieFileExt(MovieFileExtEntity fileInfo);
	
	@UpdateProvider(type=MovieFileExtSql.class, method="updateMovieFileExt")
	int updateMovieFileExt(MovieFileExtEntity fileInfo);
	
	@DeleteProvider(type=MovieFileExtSql.class, method="deleteMovieFileExt")
	int deleteMovieFileExt(String filePath);
}
