/*
 * Holds parsed release info with empty-string defaults and the version tag as its default comment.
 * Performer names are kept in insertion order without duplicates and are serialised to JSON by
 * AMJsonHelper. copyInfo writes only the non-empty fields onto a MovieFileEntity.
 */
package com.brametix.model.rule.west;

import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyFileFolder;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.type.FolderNameType;
import com.brametix.util.StringUtils;
import com.brametix.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WestFileInfo {
	/**
	 * Read when each instance is built, so changing it affects only later instances.
	 */
	public static String VERSION = "V3";

	String partNo = "";
	String maker = "";
	String releasedDate = "";
	List<String> entNameList = new ArrayList<String>();
	String category = "";
	String comment = VERSION;
	
	public String getPartNo() {
		return partNo;
	}
	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}
	public String getMaker() {
		return maker;
	}
	public void setMaker(String maker) {
		this.maker = maker;
	}
	public String getReleasedDate() {
		return releasedDate;
	}
	public void setReleasedDate(String releasedDate) {
		this.releasedDate = releasedDate;
	}
	
	/**
	 * Returns the list itself, so additions made through it skip the trimming and duplicate check
	 * in addEntName.
	 */
	public List<String> getEntNameList() {
		return entNameList;
	}
	
	public String getEntNameDelimStr(){
		return AMJsonHelper.toJson(entNameList);
	}
	
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void addEntName(String entName) {
		// Trimming first makes " x " and "x" count as the same name.
		entName = entName.trim();
		// Duplicates are checked on the capitalised form that is stored.
		if( Utils.isNotEmpty(entName) && !entNameList.contains(StringUtils.capitalize(entName))){
			entName = StringUtils.capitalize(entName);
			entNameList.add(entName);
		}
	}
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	
	/**
	 * Empty fields leave the entity's existing values untouched. The folder is read only when
	 * names exist, so it must be non-null then. Names are skipped for folders whose name type is
	 * Actor.
	 */
	public void copyInfo(MyFileFolder folder, MovieFileEntity fileEntity){
		if( fileEntity == null ) return;
		
		if( Utils.isNotEmpty(this.partNo) ) fileEntity.setPartNo(this.partNo);
		if( Utils.isNotEmpty(this.maker) ) fileEntity.setMaker(this.maker);
		
		if( Utils.isNotEmpty(this.releasedDate) ) fileEntity.setReleasedDate(this.releasedDate);
		
		if( !this.entNameList.isEmpty() ){
			String folderNameType = folder.getFolderNameType();
			if( ! FolderNameType.Actor.name().equals(folderNameType) ){
				fileEntity.setEntName(this.getEntNameDelimStr());
			}
		}

		if( Utils.isNotEmpty(this.comment) ) fileEntity.setMetaComment(this.comment);
		
	}
	
	@Override
	public String toString() {
		return "WestFileInfo [maker=" + maker + ", releasedDate=" + releasedDate + ", entNameDelim="
				+ this.getEntNameDelimStr() + ", category=" + category + "]";
	}
	
	
}
