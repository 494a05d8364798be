/*
 * Holds one nation entry for a media type, with its group, sort order, icon, description, an
 * updatable flag and a count; getDocId identifies it by media type plus nation name only.
 */
package com.brametix.entity;

import com.brametix.util.PatternUtil;
import com.brametix.util.Utils;

public class NationGroupEntity extends AMEntity {
	
	private int sortNo = 0;
	private String mediaType = "";
	private String nationGroup = "";
	private String nationName = "";
	private String description = "";
	private String icon = "";
	
	boolean updatable = false;
	int countNo = 0;
	
	public NationGroupEntity() {
		
	}
	
	public NationGroupEntity( String mediaType, String nationName) {
		this.mediaType = mediaType;
		this.nationName = nationName;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
	/**
	 * Leaves sortNo unchanged when PatternUtil.isNum rejects the text, so bad input is ignored
	 * rather than thrown.
	 */
	public void setSortNoStr(String sortNo) {
		if ( PatternUtil.isNum(sortNo) ) {
			this.sortNo = Integer.parseInt( sortNo);
		}
	}
	
	public String getSortNoStr() {
		return String.valueOf( sortNo );
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getNationGroup() {
		// An empty group reads as the unassigned label "미지정"; getDisplayName and toString use the
		// raw field and so show it empty.
		if ( Utils.isEmpty( nationGroup ) ) return "미지정";
		
		return nationGroup;
	}

	public void setNationGroup(String nationGroup) {
		this.nationGroup = nationGroup;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public int getCountNo() {
		return countNo;
	}

	public void setCountNo(int countNo) {
		this.countNo = countNo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		return "NationGroupEntity [sortNo=" + sortNo + ", mediaType=" + mediaType + ", nationGroup=" + nationGroup + ", nationName=" + nationName + ", description=" + description + "]";
	}
	
	@Override
	public String getDisplayName() {
		return mediaType + ", " + nationGroup + ", " + nationName;
	}

	@Override
	public String getDocId() {
		// E.g. media type Movie and nation Korea give "NationGroup:Movie~Korea"; the group is not
		// part of the id.
		return "NationGroup:"+ mediaType + "~" + nationName;
	}

}
