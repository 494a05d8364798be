/*
 * Describes one file or directory by path, and fills most of its metadata from the file system
 * when setFilePath is given a local path: whether it exists, its size, whether it is a directory,
 * its modified time, its parent folder, name and extension. Paths starting with "Virtual" or
 * "http" are stored as given and the disk is not touched. The same filePath drives equality,
 * hashing and, while no UUID is set, the document id, so two entries naming the same file act as
 * one in sets and maps.
 */
package com.brametix.entity;

import com.brametix.util.DateUtils;
import com.brametix.util.Utils;
import com.brametix.util.file.FileUtil;

import java.io.File;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;

public class FileTypeEntity extends AMEntity implements IFileEntity {
	
	String volumeSN = "";
	String folderPath = "";
	String filePath   = "";
	String dirPath    = "";
	String fileName   = "";
	String fileExt    = "";
	/**
	 * Stays -1 unless setFilePath finds an existing file or setFileSize is called.
	 */
	Long	fileSize  	= -1L;
	String fileDate   = "";
	String flag       = "";
	boolean exist     = false;
	boolean directory = false;
	String fileHash = "";
	Integer videoLengthFile = 0;
	String fileUUID = "";	
	String regDate = "";
	
	@Override
	public String getFileHash() {
		return fileHash;
	}
	@Override
	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}
	
	@Override
	public String getVolumeSN() {
		return volumeSN;
	}
	@Override
	public void setVolumeSN(String volumeSN) {
		this.volumeSN = volumeSN;
	}
	public String getFolderName() {
		// Built from dirPath, not folderPath, so it follows whatever setFilePath or setDirPath
		// stored last.
		return FileUtil.getFileName(dirPath);
	}
	@Override
	public String getFileSizeStr() {
		return FileUtil.getHumanSize(fileSize);		
	}
	@Override
	public String getFolderPath() {
		return folderPath;
	}
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	@Override
	public String getFilePath() {
		return filePath;
	}
	
	public String getFilePathExceptExt() {
		// Joins dirPath and fileName with the platform separator and leaves out the extension;
		// e.g. dirPath /a/b and name movie give /a/b/movie on a Unix system.
		return this.dirPath + File.separator + this.fileName;
	}
	public Integer getVideoLengthFile() {
		return videoLengthFile;
	}
	public void setVideoLengthFile(Integer videoLengthFile) {
		this.videoLengthFile = videoLengthFile;
	}
	public void setFilePath(String _fullPath) {
		if(_fullPath.startsWith("Virtual") || _fullPath.toLowerCase().startsWith("http")) {
			this.filePath = _fullPath;
			return;
		}
		try {
			this.filePath = _fullPath;
			File file = new File(_fullPath);				
			// For a missing file, exist, size, kind and date keep their earlier values, and only
			// the parent folder, name and extension are still taken from the path.
			if(file.exists()) {
				this.exist = true;
				this.fileSize   = file.length();
				this.directory = file.isDirectory();
				this.fileDate = DateUtils.getBRAMETIXDateTime(file.lastModified());
			}
			// getCanonicalPath resolves . and .. and can throw IOException; the catch below then
			// skips the next two lines, so fileName and fileExt are not updated on that call.
			if(file.getParent()!= null) this.dirPath  =file.getParentFile().getCanonicalPath();
			this.fileName = FileUtil.getFileName(_fullPath);
			this.fileExt  = FileUtil.getFileExt(_fullPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean isDirectory() {
		return directory;
	}
	public boolean isCompressFile() {
		return FileUtil.isZipFile(getFileFullName());
	}
	public String getFileFullName() {
		// Example: name clip and extension zip give clip.zip; isCompressFile tests this rebuilt
		// name, not filePath.
		return fileName + "." + fileExt;
	}
	public String getDirPath() {
		return dirPath;
	}
	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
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
	public Long getFileSize() {
		return fileSize;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileDate() {
		return fileDate;
	}
	public void setFileDate(String fileDate) {
		this.fileDate = fileDate;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public boolean isExist() {
		return exist;
	}
	/**
	 * Equality is decided by FileUtil.isSameFile on the paths; hashCode hashes the path normalised
	 * the same way, so paths that name the same file share a hash.
	 */
	@Override
	public boolean equals(Object obj) {
        if (obj == this)
            return true;
 
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof FileTypeEntity)) {
            return false;
        }
         
        FileTypeEntity other = null;
 
        if (obj instanceof FileTypeEntity) {
        	other = (FileTypeEntity) obj;
        	boolean isSameFile = FileUtil.isSameFile(this.filePath,other.filePath);
        	if(isSameFile) return true;
        }
        return false;
    }
	@Override
    public int hashCode() {
        // FilenameUtils.normalize returns null for a path it cannot normalise, such as one
        // climbing above its root with .., and that null is hashed as it is; on case-insensitive
        // systems the path is lowercased, so C:\A and c:\a hash alike.
        String path = FilenameUtils.normalize(filePath);
        return Objects.hash(path == null || IOCase.SYSTEM.isCaseSensitive() ? path : path.toLowerCase());
    }
	@Override
	public String getDisplayName() {	
		return getFileName();
	}
	
	
	@Override
	public String getFileUUID() {
		return fileUUID;
	}
	@Override
	public void setFileUUID(String fileUUID) {
		this.fileUUID = fileUUID;
	}
	@Override
	public String getDocId() {
		// Falls back to the path while no UUID is set, so an entry's id changes once setFileUUID
		// gives it one.
		if(Utils.isEmpty(fileUUID)) return this.filePath;
		return fileUUID;		
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	
	
	
}
