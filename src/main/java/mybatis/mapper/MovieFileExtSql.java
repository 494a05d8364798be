/*
 * Builds the SQL text for MovieFileExtMapper over the MovieFileExt table, with filePath as the row
 * key for the lookup, update and delete. Both selects share COL, and the insert and update name
 * the same ten columns. A column added to the table therefore has to appear in COL, the insert and
 * the update alike.
 */
package mybatis.mapper;

import com.brametix.entity.MovieFileExtEntity;

public class MovieFileExtSql {
	/**
	 * This static field is not final, so assigning it changes the column list of every query built
	 * later; the tab before creationTime is just whitespace in SQL.
	 */
	public static String COL = "filePath, title, encoder, video, audio,\tcreationTime, updateTime, screenSize, comment, fileSize";
	
	public String getMovieFileExtList() {
		String sql = new StringBuilder("select ").append(COL).append(" from MovieFileExt order by filePath").toString();
		
		return sql;
	}
	
	public String getMovieFileExt(String filePath) {
		String sql = new StringBuilder("select ").append(COL).append(" from MovieFileExt where filePath = #{filePath}").toString();
		
		return sql;
	}
	
	public String insertMovieFileExt(MovieFileExtEntity fileInfo) {
		String sql = "INSERT INTO MovieFileExt (filePath, title, encoder, video, audio,"
				+"\tcreationTime, updateTime, screenSize, comment, fileSize)"
				+" VALUES (#{filePath}, #{title}, #{encoder}, #{video}, #{audio}, #{creationTime}, #{updateTime}, #{screenSize}, #{comment}, #{fileSize})";
		
		return sql;
	}
	
	/**
	 * filePath is only the match key and is not in the set list, so an update never moves a row to
	 * a different path.
	 */
	public String updateMovieFileExt(MovieFileExtEntity fileInfo) {
		String sql = "update MovieFileExt set title = #{title}, encoder = #{encoder}, video = #{video}," 
				+ "audio = #{audio},creationTime = #{creationTime},updateTime = #{updateTime},screenSize = #{screenSize},comment = #{comment},fileSize = #{fileSize} where filePath=#{filePath}";
		
		return sql;
	}
	
	/**
	 * Returns the count of deleted rows, which is zero when no row has this path.
	 */
	public String deleteMovieFileExt(String filePath) {
		String sql = "delete from MovieFileExt where filePath = #{filePath}";
		
		return sql;
	}
}
