/*
 * Builds the fixed SQL strings for MediaDBExtMapper; MyBatis calls a method, then binds each
 * #{...} placeholder from the same entity or partNo argument.
 */
package mybatis.mapper;

import com.brametix.entity.IMovieEntity;

public class MediaDBExtSql {
	public final String COL = " partNo, mediaType, mediaGroup,region, refUrl, flag ";

	public String insertMovieDB(final IMovieEntity movie) {
		String sql = "INSERT INTO MovieDBExt (partNo, mediaType, mediaGroup,region,refUrl,flag) VALUES "
				+ "(#{partNo}, #{mediaType},#{mediaGroup},#{region}, #{refUrl}, #{flag} )";
		
		return sql;
	}

	public String getMovieList(String partNo) {
		String sql = "select " + COL + " from MovieDBExt  where partNo = #{partNo}";
		
		return sql;
	}
}
