/*
 * Declares operations on the reference image catalogue, mostly keyed by partNo or filtered by a
 * plain Object.
 */
package com.brametix.dbs;

import com.brametix.entity.AdultImageFileEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.MyTreeNodeEntity;
import com.brametix.entity.ReportEntity;
import java.util.List;

/**
 * Reference image catalogue (ImageDB).
 */
public interface MediaImageDBManager {

	AdultImageFileEntity getImage(String partNo);
	List<AdultImageFileEntity> getImageAll();
	int insertImageDB(AdultImageFileEntity entity);
	void updateImageDB(AdultImageFileEntity entity);
	int getImageCntByReleasedDate(String mediaType, String likeReleasedDate);
	void updateCategory(CategoryEntity entity);
	List<ReportEntity> getReportFavMedia(String mediaType);
	List<AdultImageFileEntity> getImageListByEntity(Object entity);
	/**
	 * Overload of the Object filter with two int limits added.
	 */
	List<AdultImageFileEntity> getImageListByEntity(Object entity, int limitNo1, int limitNo2);
	/**
	 * Filters by a MyTreeNodeEntity instead of a plain Object.
	 */
	List<AdultImageFileEntity> getImageByNodeType(MyTreeNodeEntity nodeType);
}
