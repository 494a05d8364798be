/*
 * Holds a library root folder row together with values derived from it. getMediaType maps the
 * stored type string to MediaType and turns any mismatch into null. getFolderName falls back to
 * the last part of the path when no name is set. getDisplayName returns that same name, and
 * getDocId uses the path as the identity. The size fields are filled only by a size query, so they
 * stay 0 otherwise.
 */
package com.brametix.entity;

import com.brametix.model.type.DriveStatus;
import com.brametix.model.type.MediaType;
import com.brametix.util.Utils;

import org.apache.commons.io.FilenameUtils;

/**
 * A library root folder (a MyFolder row). The stored type is a MediaType name, or Temp.
 */
public class MyFileFolder extends AMEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it is 0 until a loaded row sets it.
	 */
	long folderId;
	String volumeSN = "";
	String path = "";
	/** Target path of a folder rename or move. */
	String newPath = "";
	String type = "";
	String region = "";
	boolean usePartNo = false;
	int sortNo = 0;
	String folderGroup = "";
	int accessLevel = 0;
	String fileNameRule = "";
	String folderMediaGroupType = "";
	String folderNameType = "";
	String folderNationType = "";
	String folderName = "";

	/** Whether the listing takes in the sub folders too. */
	boolean subOpen = false;
	/**
	 * Starts as Normal, so a folder built in code reads as Normal until a status is set.
	 */
	DriveStatus driveStatus = DriveStatus.Normal;

	/** Filled by the folder size query only. */
	long totalSize;
	/**
	 * Stays 0 unless the folder size query sets it, like totalSize.
	 */
	int fileNo;

	public MyFileFolder() {
	}

	public MyFileFolder(String path) {
		// Only the path is set, and every other field keeps its default.
		this.path = path;
	}

	/**
	 * The stored type as a MediaType; null when it is empty or no MediaType name.
	 */
	public MediaType getMediaType() {
		try {
			// valueOf is case-sensitive and throws for "", a null type or an unknown name. The
			// catch turns all of these into null, so callers must check for null.
			return MediaType.valueOf(type);
		} catch (Exception e) {
			return null;
		}
	}

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public String getVolumeSN() {
		return volumeSN;
	}

	public void setVolumeSN(String volumeSN) {
		this.volumeSN = volumeSN;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getNewPath() {
		return newPath;
	}

	public void setNewPath(String newPath) {
		this.newPath = newPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public boolean isUsePartNo() {
		return usePartNo;
	}

	public void setUsePartNo(boolean usePartNo) {
		this.usePartNo = usePartNo;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getFolderGroup() {
		return folderGroup;
	}

	public void setFolderGroup(String folderGroup) {
		this.folderGroup = folderGroup;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public String getFileNameRule() {
		return fileNameRule;
	}

	public void setFileNameRule(String fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	public String getFolderMediaGroupType() {
		return folderMediaGroupType;
	}

	public void setFolderMediaGroupType(String folderMediaGroupType) {
		this.folderMediaGroupType = folderMediaGroupType;
	}

	public String getFolderNameType() {
		return folderNameType;
	}

	public void setFolderNameType(String folderNameType) {
		this.folderNameType = folderNameType;
	}

	public String getFolderNationType() {
		return folderNationType;
	}

	public void setFolderNationType(String folderNationType) {
		this.folderNationType = folderNationType;
	}

	/**
	 * The name given to the folder, or else the last part of its path ("E:\Movie\Drama" gives
	 * "Drama").
	 */
	public String getFolderName() {
		// An explicit name always wins. With a null path, folderName is returned as it is,
		// possibly "".
		if (Utils.isNotEmpty(folderName) || path == null) {
			return folderName;
		}
		// Trailing slashes and backslashes are removed first, so "E:\Movie\Drama\" still gives
		// "Drama" and not the empty text after its last separator.
		return FilenameUtils.getName(path.replaceAll("[\\\\/]+$", ""));
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public boolean isSubOpen() {
		return subOpen;
	}

	public void setSubOpen(boolean subOpen) {
		this.subOpen = subOpen;
	}

	public DriveStatus getDriveStatus() {
		return driveStatus;
	}

	public void setDriveStatus(DriveStatus driveStatus) {
		this.driveStatus = driveStatus;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public int getFileNo() {
		return fileNo;
	}

	public void setFileNo(int fileNo) {
		this.fileNo = fileNo;
	}

	@Override
	public String getDisplayName() {
		// The same as getFolderName, so an explicit name or the path fallback appears as the
		// label.
		return getFolderName();
	}

	@Override
	public String getDocId() {
		// The path serves as the id, so changing the path also changes the id.
		return path;
	}

	@Override
	public String toString() {
		// volumeSN, region and the size fields are left out of this text.
		return "MyFileFolder [folderId=" + folderId + ", path=" + path + ", type=" + type + ", sortNo=" + sortNo
				+ ", folderGroup=" + folderGroup + ", folderNameType=" + folderNameType + "]";
	}
}
