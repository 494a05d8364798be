/*
 * Represents report tree nodes. A root stands for one data type within a media type, and its
 * children are built on demand from report rows fetched through the movie file store. getSubList
 * loads the children once and then returns the cached list. getNodeImage and getDisplayName pick
 * the icon and label from the data type, the root flag and the sub type. equals, hashCode and
 * getDocId all key on media type, data type and sub type.
 */
package com.brametix.entity;

import com.brametix.dbs.AMDB;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.NationType;
import com.brametix.model.type.ReportDataType;
import com.brametix.model.type.SubTitleType;
import com.brametix.resource.AMImages;
import com.brametix.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Image;

// 분류 그룹 아래에 Data Node에 대한 Entity
// 주로 Sub 데이터 리스트로만 등록된다
public class MyTreeNodeEntity extends AMEntity {
	MyTreeNodeEntity parent;
	Image nodeImage;
	String nodeData = "";
	String nodeDesc = "";
	long dataCount = 0;
	int sortNo = 0;
	String regDate = "";
	boolean isLoaded = false; // 데이터 로딩 여부
	MediaType mediaType;
	ReportDataType dataType = ReportDataType.None;
	String subDataType = "";
	
	String displayName = "";
	
	/**
	 * True only for nodes made by the two-argument constructor. It selects the root icon table,
	 * skips the SubTitle label conversion, and alone decides hasSubList.
	 */
	boolean isRoot = false;
	
	// Root 용 생성자
	public MyTreeNodeEntity( MediaType mediaType, ReportDataType dataType ) {
		this.mediaType = mediaType;
		this.dataType = dataType;
		// Movie maker roots take a fixed message label; every other root shows its data type's
		// toString.
		if ( dataType == ReportDataType.Maker && mediaType == MediaType.Movie ) {
			this.displayName = Messages.MyTreeNodeEntity_14;
		} else {
			this.displayName = dataType.toString();
		}
		
		this.isRoot = true;
	}
	
	/**
	 * Builds a child from one report row. The row name becomes subDataType, which is also the
	 * label because displayName stays empty, and the row count becomes dataCount; isRoot stays
	 * false and parent is not set.
	 */
	public MyTreeNodeEntity( MediaType mediaType, ReportDataType dataType, ReportEntity dataEntity) {
		this.mediaType = mediaType;
		this.dataType = dataType;
		this.subDataType = dataEntity.getReportName();
		this.dataCount = dataEntity.getReportCnt();
	}
	
	/**
	 * Appends without setting isLoaded, so the next getSubList call clears these entries while
	 * nothing has been loaded yet.
	 */
	public void addSubList( MyTreeNodeEntity subEntity ) {
		subList.add( subEntity );
	}
	
	public void addSubList( List<MyTreeNodeEntity> _subList ) {
		subList.addAll( _subList );
	}
	
	public void clearSubList() {
		subList.clear();
	}
	
	public List<MyTreeNodeEntity> getSubList() {
		
		// Once loaded, the cached list is returned unchanged; isLoaded is set only after a
		// database fetch.
		if ( isLoaded ) return subList;

		subList.clear();

		// Random media roots have no children: the list stays empty and isLoaded stays false, so
		// every call clears it and returns it empty again.
		if ( dataType == ReportDataType.RandomMedia_HasPartNo || dataType == ReportDataType.RandomMedia_NoPartNo ) {
			// 하위 없음
		} else {
			// Each returned row becomes a child through the report-row constructor.
			List<ReportEntity> reportList = AMDB.getMovieFileDB().getReport( dataType, mediaType, -1 );
			
			for ( ReportEntity reportEntity : reportList ) {
				MyTreeNodeEntity subEntity = new MyTreeNodeEntity( mediaType, dataType, reportEntity );
				subList.add( subEntity );
			}
			
			isLoaded = true;
		}

		return subList;
	}
	
	List<MyTreeNodeEntity> subList = new ArrayList<>();

	public String getSubDataType() {
		return subDataType;
	}

	public void setSubDataType(String subDataType) {
		this.subDataType = subDataType;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}
	
	/**
	 * Counts what is held now without loading, so a fresh node reports 0 until getSubList has run.
	 */
	public int getSubListCount() {
		return subList.size();
	}
	
	/**
	 * Depends only on isRoot, not on the list, so a root reports children even when its report
	 * returns none.
	 */
	public boolean hasSubList() {
		return isRoot;
	}

	public MyTreeNodeEntity getParent() {
		return parent;
	}

	public void setParent(MyTreeNodeEntity parent) {
		this.parent = parent;
	}
	
	/**
	 * Returns the parent's data type enum name, or an empty string when there is no parent, as
	 * with children built by getSubList.
	 */
	public String getParentNodeName() {
		if ( parent == null ) return "";
		return parent.getDataType().name();
	}

	/**
	 * Roots and children use separate icon tables chosen by data type. For Nation and FavMedia
	 * children the flag is looked up from the subDataType text.
	 */
	public Image getNodeImage() {
		
		Image image = null;
		
		if ( isRoot ) {
			
			if ( dataType == ReportDataType.FavMedia ) {
				image = AMImages.Fav_Media.getImage();
				
			} else if ( dataType == ReportDataType.FavCategory ) {
				image = AMImages.Category.getImage();
				
			} else if ( dataType == ReportDataType.FavStudio ) {
				image = AMImages.Studio.getImage();
				
			} else if ( dataType == ReportDataType.MyTag ) {
				image = AMImages.Tag.getImage();
				
			} else if ( dataType == ReportDataType.Actor ) {
				image = AMImages.Folder_User.getImage();
				
			} else if ( dataType == ReportDataType.MediaGroup ) {
				image = AMImages.Movie.getImage();
				
			} else if ( dataType == ReportDataType.ScreenSize || dataType == ReportDataType.VCodec || dataType == ReportDataType.ACodec ) {
				image = AMImages.Folder_Etc.getImage();
				
			} else if ( dataType == ReportDataType.Nation ) {

				image = AMImages.Folder_Nation.getImage();
				
			} else if ( dataType == ReportDataType.Year ) {

				image = AMImages.Year.getImage();
				
			} else if ( dataType == ReportDataType.SubTitle ) {

				image = AMImages.Subtitle_16.getImage();
				
			} else {
				image = AMImages.Folder_Sub.getImage();
			}
			
		} else {
			
			if ( dataType == ReportDataType.FavCategory ) {
				image = AMImages.Category_Sub.getImage();
				
			} else if ( dataType == ReportDataType.FavStudio ) {
				image = AMImages.Studio_Sub.getImage();
				
			} else if ( dataType == ReportDataType.MyTag ) {
				image = AMImages.Tag_Sub.getImage();
				
			} else if ( dataType == ReportDataType.Nation || dataType == ReportDataType.FavMedia ) {
				image = NationType.getFlagImageByKorName( subDataType );
				
			} else if ( dataType == ReportDataType.Actor ) {
				
				if ( mediaType == MediaType.Adult ) {
					image = AMImages.Woman.getImage();
				} else {
					image = AMImages.User_Group.getImage();
				}
				
			} else if ( dataType == ReportDataType.MediaGroup ) {
				image = AMImages.Movie.getImage();
				
			} else if ( dataType == ReportDataType.SubTitle ) {

				image = AMImages.Subtitle_16.getImage();
				
			} else if ( dataType == ReportDataType.Year ) {

				image = AMImages.Year_Sub.getImage();
				
			} else {
				image = AMImages.Folder_Root.getImage();
			}
			
		}

		return image;
		
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public ReportDataType getDataType() {
		return dataType;
	}

	public void setDataType(ReportDataType dataType) {
		this.dataType = dataType;
	}

	public String getNodeData() {
		return nodeData;
	}

	public void setNodeData(String nodeData) {
		this.nodeData = nodeData;
	}

	public String getNodeDesc() {
		return nodeDesc;
	}

	public void setNodeDesc(String nodeDesc) {
		this.nodeDesc = nodeDesc;
	}

	public long getDataCount() {
		return dataCount;
	}

	public void setDataCount(long dataCount) {
		this.dataCount = dataCount;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	@Override
	public String getDisplayName() {
		
		// The label falls back from displayName to subDataType and then to a fixed message; VCodec
		// labels are upper-cased, e.g. "h264" becomes "H264".
		String dispStr = "";
		if ( Utils.isEmpty( displayName ) ) {
			if ( Utils.isEmpty( subDataType ) ) {
				dispStr = Messages.MyTreeNodeEntity_15;
			} else {
				dispStr = subDataType;
			}
		} else {
			dispStr = displayName;
		}
		
		if ( dataType == ReportDataType.VCodec ) {
			dispStr = dispStr.toUpperCase();
			
		} else if ( dataType == ReportDataType.SubTitle ) {
			// Only children with a sub type are converted; SubTitleType.valueOf needs an exact
			// constant name and throws IllegalArgumentException otherwise.
			if ( isRoot == false && Utils.isEmpty( subDataType ) == false ) {
				dispStr = SubTitleType.valueOf( subDataType ).toString();
			}
		}

		return dispStr;
	}
	
	public boolean isSubTitleAllType() {
		if ( SubTitleType.All.name().equals( getSubDataType() ) ) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same three values as equals, taking both enums by name, so mediaType and dataType
	 * must be non-null; parent, dataCount and isRoot play no part.
	 */
	@Override
	public int hashCode() {
		return Objects.hash( mediaType.name(), dataType.name(), subDataType );
	}

	@Override
	public boolean equals(Object obj) {
		
	    if ( obj == this) {
	        return true;
	    }
	    
	    if ( !(obj instanceof MyTreeNodeEntity) ) {
	        return false;
	    }

	    MyTreeNodeEntity other = (MyTreeNodeEntity) obj;
	    if ( Objects.equals( mediaType.name(), other.mediaType.name() )
	    		&& Objects.equals( dataType.name(), other.dataType.name() )
	    		&& Objects.equals( subDataType, other.subDataType ) ) {
	        return true;
	    }
	    return false;
	}

	@Override
	public String getDocId() {
		// Joins with no separators: mediaType through its toString, then dataType's name, then
		// subDataType.
		StringBuilder sb = new StringBuilder();
		sb.append( mediaType ).append( dataType.name() ).append( subDataType );
		return sb.toString();
	}
	
}
