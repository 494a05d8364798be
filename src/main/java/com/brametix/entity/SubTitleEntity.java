/*
 * Holds one subtitle file row, with its path, name, extension, size and the part number that links
 * it to a movie. All fields start as "" or 0, and the class has only accessors and toString.
 */
package com.brametix.entity;

/**
 * A subtitle file known to the catalogue, tied to a movie by its part number.
 */
public class SubTitleEntity {

	String filePath = "";
	String partNo = "";
	String fileName = "";
	String fileExt = "";
	long fileSize = 0;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPartNo() {
		return partNo;
	}

	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		// fileName and fileExt are not printed.
		return "SubTitleEntity [filePath=" + filePath + ", partNo=" + partNo + ", fileSize=" + fileSize + "]";
	}
}
