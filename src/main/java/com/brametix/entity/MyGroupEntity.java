/*
 * Models one node of a user's group tree: its stored columns, a parent link, a child list, and a
 * list of group ids used for multi-group queries. Attaching a child through addSub, addSubList or
 * reloadSubList also sets that child's parent, and getParentGroupName reads that parent. compareTo
 * orders siblings, and getDocId gives an identity string. clone yields a copy whose id list is
 * separate from this one's.
 */
package com.brametix.entity;

import com.brametix.dbs.AMDB;
import com.brametix.model.sort.type.SortType;
import com.brametix.resource.AMImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class MyGroupEntity extends AMEntity implements Comparable<MyGroupEntity>, Cloneable {
	private static final long serialVersionUID = 1L;
	private int groupId = -1;
	private int parentGroupId = 0;
	private String groupName = "";
	private String status = "";
	private String mediaType = "";
	private String groupType = "";
	private int sortNo = 0;
	private String iconName = "";
	private String groupDesc = "";
	private String regDate = "";
	
	private int cnt = 0; // 등록된 하위 파일갯수
	
	/**
	 * Null until this node is attached under another group; while null, getParentGroupName returns
	 * an empty string.
	 */
	MyGroupEntity parent;
	
	private boolean subOpen = false;
	List<MyGroupEntity> subList = new ArrayList<>();
	
	List<String> multiQueryIdList = new ArrayList<>(); // 멀티쿼리의 경우 Group ID
	
	SortType sortType = SortType.FileName;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getParentGroupId() {
		return parentGroupId;
	}

	public void setParentGroupId(int parentGroupId) {
		this.parentGroupId = parentGroupId;
	}
	
	public String getParentGroupName() {
		if (parent != null) {
			return parent.getGroupName();
		}
		return "";
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName( String groupName ) {
		this.groupName = groupName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType( String mediaType ) {
		this.mediaType = mediaType;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public Image getImage() {
		return AMImages.Folder.getImage();
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public MyGroupEntity getParent() {
		return parent;
	}

	public void setParent(MyGroupEntity parent) {
		this.parent = parent;
	}
	
	/**
	 * Skips null and any child already present by equals, so adding the same child twice neither
	 * duplicates it nor re-parents it.
	 */
	public void addSub( MyGroupEntity child ) {
		if ( child != null ) {
			if ( !subList.contains( child ) ) {
				child.setParent( this );
				subList.add( child );
			}
		}
	}
	
	/**
	 * Unlike addSub, this appends and re-parents each element with no duplicate check.
	 */
	public void addSubList( List<MyGroupEntity> children ) {
		if ( children.isEmpty() ) return;
		for ( MyGroupEntity subEntity : children ) {
			subEntity.setParent( this );
			subList.add( subEntity );
		}
	}
	
	public List<MyGroupEntity> getSubList() {
		return subList;
	}
	
	/**
	 * Clears first so the list matches the database result, then points each loaded child back at
	 * this node.
	 */
	public void reloadSubList() {
		subList.clear();

		List<MyGroupEntity> loadedList = AMDB.getMyGroupDB().getMyGroupSubListIncludeCount( this );

		for ( MyGroupEntity subEntity : loadedList ) {
			subEntity.setParent( this );
			this.subList.add( subEntity );
		}
		
	}
	
	/**
	 * Adds this group's own id as text before returning the live list, not a copy; e.g. groupId 7
	 * with ["3"] becomes ["3","7"].
	 */
	public List<String> getMultiQueryIdList() {
		
		String current = String.valueOf( groupId);
		
		if ( !multiQueryIdList.contains( current ) ) {
			multiQueryIdList.add( current );
		}
		
		return multiQueryIdList;
	}
	
	/**
	 * Adds the own id in the same way, then puts a pipe before each id: ["3"] with groupId 7 gives
	 * "|3|7".
	 */
	public String getMultiQueryIdListStr() {
		
		String current = String.valueOf( groupId);
		
		if ( !multiQueryIdList.contains( current ) ) {
			multiQueryIdList.add( current );
		}

		String retStr = "";
		for ( String other : multiQueryIdList ) {
			retStr += "|" + other;
		}
		return retStr;
	}
	
	public void addMultiQueryId( String multiQueryId ) {
		
		if ( !multiQueryIdList.contains( multiQueryId ) ) {
			multiQueryIdList.add( multiQueryId );
		}
		
	}

	/**
	 * Keeps the given list itself, so it stays shared with the caller; clone uses this to install
	 * its own copy.
	 */
	public void setMultiQueryIdList(List<String> multiQueryIdList) {
		this.multiQueryIdList = multiQueryIdList;
	}

	/**
	 * The next getMultiQueryIdList call puts this group's own id back.
	 */
	public void clearIntersectionList() {
		multiQueryIdList.clear();
	}
	
	public boolean hasSub() {
		if ( subList.isEmpty() ) {
			return false;
		}
		return true;
	}
	
	public boolean isSubOpen() {
		return subOpen;
	}

	public void setSubOpen(boolean subOpen) {
		this.subOpen = subOpen;
	}

	@Override
	public SortType getSortType() {
		return sortType;
	}

	@Override
	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}

	@Override
	public String toString() {
		return "MyCollectionGroupEntity [groupId=" + groupId + ", parentGroupId=" + parentGroupId + ", groupName=" + groupName + ", mediaType=" + mediaType + ", groupType=" + groupType + ", sortNo="
				+ sortNo + ", iconName=" + iconName + ", groupDesc=" + groupDesc + ", regDate=" + regDate + "]";
	}

	@Override
	public String getDisplayName() {
		return groupName;
	}

	@Override
	public String getDocId() {
		// E.g. parent 0, id 12 and name Drama give "0|12|Drama".
		StringBuilder sb = new StringBuilder();
		sb.append( parentGroupId );
		sb.append( '|' ).append( groupId );
		sb.append( '|' ).append( groupName );
		return sb.toString();
	}

	@Override
	public int compareTo(MyGroupEntity other) {
		// Orders by sortNo, then by groupName: (1,"B") comes before (2,"A"), and at equal sortNo
		// "A" comes before "B".
		int cmpNo = Integer.compare( sortNo, other.getSortNo() );
		
		if ( cmpNo == 0 ) {
			cmpNo = getGroupName().compareTo( other.getGroupName() );
		}
		
		return cmpNo;
	}
	
	@Override
	public MyGroupEntity clone() throws CloneNotSupportedException {
		
		// The id list is copied before super.clone and given to the clone, so adding ids to the
		// clone leaves this object's list unchanged.
		List<String> cloneList = new ArrayList<>();
		cloneList.addAll( multiQueryIdList );
		
		MyGroupEntity clone = (MyGroupEntity) super.clone();
		clone.setMultiQueryIdList(cloneList);

		return clone;
	}

}
