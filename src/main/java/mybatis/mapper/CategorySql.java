/*
 * Builds SQL for category listings and for editing CategoryNew rows, which are keyed by
 * categoryName, categoryType and myTag. The listing counts files per category from the JSON
 * category column of the media table that the media type selects, and joins those counts to
 * CategoryNew. The per-file lookups expand one MovieFile row's categories the same way.
 */
package mybatis.mapper;

import com.brametix.entity.CategoryEntity;
import com.brametix.model.type.MediaType;
import com.brametix.util.Utils;

public class CategorySql {
	/**
	 * The inner query is filtered to one mediaType, so max(mediaType) just carries that value
	 * through the group by for the join on categoryType.
	 */
	public String getAMDBCategoryList(String mediaType) {
		String column = "category";

		// The LEFT JOIN with json_each keeps files that have no categories, under category ''.
		// workCnt counts distinct files per category. An inner join with CategoryNew drops
		// categories that have no row of that media type there.
		String sql = "select myTag, mediaType as categoryType, category as categoryName, workCnt, sortNo, CASE WHEN categoryGroup = 'Unknown' THEN 'Category' ELSE categoryGroup END as categoryGroup, categoryNameKor,catePic,B.refUrl,B.myRate, B.desc, B.flag\n"
				+ "from (\n"
				+ "\tselect max(mediaType) mediaType, category, count(distinct filePath) workCnt from (\n"
				+ "\t\t\tselect mediaType, IFNULL(j.value, '') category, filePath from  %s m LEFT JOIN json_each(m.#COL, '$') j\n"
				+ "\twhere mediaType = #{mediaType} ) group by category\n"
				+ ") X, CategoryNew B where X.category = B.categoryName and X.mediaType = B.categoryType\n" ;

        // #COL becomes the JSON column and %s becomes the table: Adult, Movie and TV read
        // MovieFile, Image and AdultImage read ImageFileNew, and Music reads MusicFile. Any other
        // mediaType, null included, leaves %s in the text.
        sql = sql.replace("#COL", column);
        if ( MediaType.Adult.name().equals(mediaType) ||  MediaType.Movie.name().equals(mediaType) || MediaType.TV.name().equals(mediaType)) {
            sql = String.format(sql, "MovieFile");
        } else if ( MediaType.Image.name().equals(mediaType) || MediaType.AdultImage.name().equals(mediaType)) {
            sql = String.format(sql, "ImageFileNew");
        } else if ( MediaType.Music.name().equals(mediaType) ) {
            sql = String.format(sql, "MusicFile");
        }

		return sql;
	}

	/**
	 * Only myTag = 0 rows are listed, while getAMDBCategoryList applies no myTag filter.
	 */
	public String getMediaDBCategoryList(String mediaType) {
		return "select * from CategoryNew where categoryType = #{mediaType} and myTag = 0";
	}

	public String getCategoryListByName(CategoryEntity category) {
		// Finds rows by the same three-column key that updateCategory and deleteCategory use.
		String sql = "select myTag, sortNo, categoryGroup,ifnull(categoryName, 'Category') categoryName,categoryNameKor,catePic,refUrl,myRate, desc, flag, categoryType from CategoryNew where categoryName = #{categoryName} and categoryType =  #{categoryType} and myTag =  #{myTag}";
		return sql;
	}

	public String insertCategory(CategoryEntity entity) {
		String sql = "INSERT INTO CategoryNew (myTag,sortNo,categoryGroup,categoryName,categoryNameKor,catePic,refUrl,myRate, desc, flag,categoryType)"
				+ " VALUES\t(#{myTag},#{sortNo},#{categoryGroup},#{categoryName},#{categoryNameKor}, #{catePic},#{refUrl}, #{myRate},#{desc}, #{flag}, #{categoryType}) ";
		return sql;
	}

	public String updateCategory(CategoryEntity entity) {
		// The key columns appear only in the where clause, so this statement cannot rename a
		// category or change its type.
		String sql = "update CategoryNew set sortNo=#{sortNo},categoryGroup=#{categoryGroup}, categoryNameKor=#{categoryNameKor},catePic=#{catePic},refUrl=#{refUrl},"
				+ "myRate=#{myRate},desc=#{desc},flag=#{flag} where categoryName = #{categoryName} and categoryType = #{categoryType} and myTag = #{myTag}";
		return sql;
	}

	public String deleteCategory(CategoryEntity entity) {
		String sql = "delete from CategoryNew where categoryName = #{categoryName} and categoryType = #{categoryType} and myTag = #{myTag}";
		return sql;
	}

	public String deleteCategoryAll(String mediaType) {
		String sql = "delete from CategoryNew";
		// When Utils.isNotEmpty rejects mediaType, no where clause is added and every CategoryNew
		// row is deleted. Otherwise only the myTag = 0 rows of that type are deleted.
		if ( Utils.isNotEmpty(mediaType)) {
			sql = sql + " where categoryType = #{mediaType} and myTag = 0";
		}
		return sql;
	}

	public String getCategoryFromFilePath(String filePath) {
		// The first LEFT JOIN keeps the file when its list is empty, as one row with a null
		// category. The second keeps categories missing from CategoryNew, with null name fields.
		String sql = "select categoryType, category as categoryName, categoryNameKor, categoryGroup from\n"
				+ "\t(select filePath, mediaType, j.value category from\n"
				+ "\t\t(select filePath, mediaType, category from MovieFile where filePath = #{filePath}) m\n"
				+ "\t\tLEFT JOIN\n"
				+ "\t\tjson_each(m.category, '$') j\n"
				+ "\t) a LEFT JOIN CategoryNew b on a.category = b.categoryName and a.mediaType = b.categoryType";

		return sql;
	}

	public String getCategoryFromFileUUID(String fileId) {
		// Same shape as the path lookup, keyed by fileUUID; distinct merges repeated rows, as when
		// several files share the UUID and the same categories.
		String sql = "select distinct categoryType, category as categoryName, categoryNameKor, categoryGroup from\n"
				+ "\t(select filePath, fileUUID, mediaType, j.value category from\n"
				+ "\t\t(select filePath, fileUUID, mediaType, category from MovieFile where fileUUID = #{fileId}) m\n"
				+ "\t\tLEFT JOIN\n"
				+ "\t\tjson_each(m.category, '$') j\n"
				+ "\t) a LEFT JOIN CategoryNew b on a.category = b.categoryName and a.mediaType = b.categoryType";

		return sql;
	}
}
