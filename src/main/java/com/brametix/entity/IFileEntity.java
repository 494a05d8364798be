/*
 * Contract for entries backed by a file: path, folder, size text, hash, volume serial number and
 * UUID, with setters only for hash, serial and UUID.
 */
package com.brametix.entity;

public interface IFileEntity {

	public String getFileHash() ;	
	public void setFileHash(String fileHash) ;
	
	public String getVolumeSN() ;
	public void setVolumeSN(String volumeSN) ;
	
	public String getFilePath() ;
	public String getFolderPath() ;	
	public String getFileSizeStr() ;	
	public String getFileUUID();
	public void setFileUUID(String uuid);
			
	
	
}
