/*
 * Declares a MyBatis mapper with two statements on MovieDBExt, an insert and a select by partNo,
 * whose SQL text comes from the MediaDBExtSql provider methods.
 */
package mybatis.mapper;

import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieEntity;

import java.util.List;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;

public interface MediaDBExtMapper  {
	@InsertProvider(type=MediaDBExtSql.class, method="insertMovieDB")
	int insertMovieDB(IMovieEntity movie);
	
	@SelectProvider(type=MediaDBExtSql.class, method="getMovieList")
	List<MovieEntity> getMovieList(String partNo);
}
