/*
 * Declares the MyBatis mapper for category data: each method names the CategorySql method that
 * builds its SQL, and MyBatis binds the argument to that SQL's #{...} placeholders and maps rows
 * onto CategoryEntity. Writes return affected row counts. deleteCategoryAll with a media type that
 * Utils.isNotEmpty rejects clears the whole CategoryNew table.
 */
package mybatis.mapper;

import com.brametix.entity.CategoryEntity;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

@Mapper
public interface CategoryMapper {
	//카테고리 목록
	@SelectProvider(type=CategorySql.class, method="getAMDBCategoryList")
	List<CategoryEntity> getAMDBCategoryList(String mediaType) ;

	@SelectProvider(type=CategorySql.class, method="getMediaDBCategoryList")
	List<CategoryEntity> getMediaDBCategoryList(String mediaType) ;

	//이름으로 카테고리list구하기
	@SelectProvider(type=CategorySql.class, method="getCategoryListByName")
	List<CategoryEntity> getCategoryListByName(CategoryEntity entity) ;

	@InsertProvider(type=CategorySql.class, method="insertCategory")
	int insertCategory(CategoryEntity entity) ;

	@UpdateProvider(type=CategorySql.class, method="updateCategory")
	int updateCategory(CategoryEntity entity) ;

	//삭제
	@DeleteProvider(type=CategorySql.class, method="deleteCategory")
	int deleteCategory(CategoryEntity entity) ;

	//삭제
	@DeleteProvider(type=CategorySql.class, method="deleteCategoryAll")
	int deleteCategoryAll(String mediaType) ;

	/**
	 * Returns one row per category in the file's JSON list, with the CategoryNew fields null where
	 * no row matches.
	 */
	@SelectProvider(type=CategorySql.class, method="getCategoryFromFilePath")
	List<CategoryEntity> getCategoryFromFilePath(String filePath) ;
	@SelectProvider(type=CategorySql.class, method="getCategoryFromFileUUID")
	List<CategoryEntity> getCategoryFromFileUUID(String fileId) ;
}
