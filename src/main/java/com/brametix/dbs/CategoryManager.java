/*
 * Declares category and my-tag operations. Most take a DBType naming the database to act on. The
 * isMyTag overloads of getCategory and getCategoryList add a flag to the plain forms. getCategory
 * declares a checked Exception that callers must handle, while the other methods declare none.
 */
package com.brametix.dbs;

import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.type.MediaType;
import java.util.List;

/**
 * Categories and my-tags of the library and media databases.
 */
public interface CategoryManager {

	void deleteCategoryAll(DBType dbType);
	/**
	 * Overload that narrows deleteCategoryAll to one MediaType.
	 */
	void deleteCategoryAll(DBType dbType, MediaType mediaType);
	CategoryEntity getCategory(String cateName, String mediaType, DBType dbType) throws Exception;
	CategoryEntity getCategory(String cateName, String mediaType, boolean isMyTag, DBType dbType) throws Exception;
	void insertCategory(CategoryEntity entity, DBType dbType);
	/**
	 * Batch form of insertCategory taking a whole list for one database.
	 */
	void insertCategory(List<CategoryEntity> list, DBType dbType);
	void updateCategory(CategoryEntity entity, DBType dbType);
	List<CategoryEntity> getMusicCategoryUpdateData();
	List<CategoryEntity> getCategoryList(MediaType mediaType, DBType dbType);
	List<CategoryEntity> getCategoryList(MediaType mediaType, boolean isMyTag, DBType dbType);
	/**
	 * Returns MovieFile entities rather than a count.
	 */
	List<MovieFileEntity> deleteCategory(CategoryEntity cateEntity, DBType dbType);
	/**
	 * Rename takes no DBType and names the media type as a String.
	 */
	void reNameCategory(String mediaType, String oldName, String newName, boolean isMyTag);
	List<CategoryEntity> getCategoryFromFilePath(String filePath);
	List<CategoryEntity> getCategoryFromFileUUID(String fileId);
}
