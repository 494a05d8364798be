/*
 * Extends the media file record for image content, which can be a single image file, a folder of
 * images or a zip archive, and turns it into a thumbnail for display. getImage picks the source
 * from the file name and path, caches the thumbnail bytes in the inherited thumb field, and builds
 * an SWT Image from them, while getCompressFileImageData reads the first image entry of an archive
 * in name order. Once thumb is set, later calls reuse it and skip the disk. A record with no file
 * path but a part number counts as database-only.
 */
package com.brametix.entity;

import com.brametix.logger.Log;
import com.brametix.model.type.MediaType;
import com.brametix.util.ImageUtil;
import com.brametix.util.Utils;
import com.brametix.util.file.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageFileEntity extends MediaFileEntity {
	private static final long serialVersionUID = 1L;
		
	boolean hasImage = true;
	String lastViewPath = "";
	int imgCnt = 0; 
	int dbFlag = 0;
	
	public ImageFileEntity() {
		mediaType = MediaType.Image.name();
	}

	public int getDbFlag() {
		return dbFlag;
	}

	public void setDbFlag(int dbFlag) {
		this.dbFlag = dbFlag;
	}


	public boolean isDBData() {
		// Example: an empty filePath with a partNo set gives true; any non-empty filePath gives
		// false, whatever partNo holds.
		if(Utils.isEmpty(filePath) && Utils.isNotEmpty(partNo) ) {
			return true;
		}
		return false;
	}
	
	public int getImgCnt() {
		return imgCnt;
	}

	public void setImgCnt(int imgCnt) {
		this.imgCnt = imgCnt;
	}

	public String getLastViewPath() {
		return lastViewPath;
	}

	public void setLastViewPath(String lastViewPath) {
		this.lastViewPath = lastViewPath;
	}

	public boolean isHasImage() {
		return hasImage;
	}

	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}
	
	
	public Image getImage(Display display, boolean isCover) {
		
		try {
			if ( FileUtil.isZipFile(getFileFullName())) {
				// The zip test looks only at name plus extension, not at file contents; the
				// archive is read only while thumb is still null.
				if(thumb==null) thumb = getCompressFileImageData();
			} else {
				if(thumb==null) {
					File file = new File(filePath);
					if ( file.isDirectory() ) {
						// The first image in listFiles order wins, and that order is not specified
						// by the platform, so the chosen thumbnail can differ between systems.
						for(File sub : file.listFiles() ) {
							if ( FileUtil.isImageFile(sub.getName())) {
								File imgFile = new File(sub.getAbsolutePath());
								if( imgFile.exists()) {
	    							// If toImageByte throws here, the outer catch prints the trace
	    							// and getImage returns null.
	    							FileInputStream fi = new FileInputStream(imgFile);
	    							thumb = ImageUtil.toImageByte(fi,ImageUtil.ImageThumbType.ImageFile, false );
	    							fi.close();
	    							break;
								}
							}
						}						
					} else {
						File imgFile = new File(filePath);
						if( imgFile.exists()) {
							FileInputStream fi = new FileInputStream(imgFile);
							thumb = ImageUtil.toImageByte(fi,ImageUtil.ImageThumbType.ImageFile, false );
							fi.close();
						}						
					}
				}				
			}
			// Reached with null when no image file was found, the path does not exist, or the
			// archive held no readable image.
			if ( thumb==null) {
				return null;
			}
			
			// A new SWT Image is built on every call, even when thumb was cached; each one holds
			// native resources that the caller has to dispose.
			return new Image(Display.getDefault(), new ByteArrayInputStream(thumb));	        	
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}
	
	public byte[] getCompressFileImageData() {
			
		File file = new File(filePath);				
		// Entry names are decoded as EUC-KR, and try-with-resources closes the archive on every
		// path out of this block.
		try (ZipFile zipFile = new ZipFile(file,"EUC-KR")) {		
			
			List<? extends ZipArchiveEntry> children = Collections.list(zipFile.getEntries());
			// Sorting by name makes the pick repeatable, but the order is by character, so 10.jpg
			// is chosen before 2.jpg.
			children.sort(Comparator.comparing(ZipArchiveEntry::getName));
			
			byte[] zipThumb = null;
			for (ZipArchiveEntry ze : children) {            	
				String fileName = ze.getName();
				if(! FileUtil.isImageFile(fileName)) continue;
				
				// An entry that fails to decode leaves zipThumb null, so the loop goes on to the
				// next image entry.
				if( zipThumb == null) {
					InputStream is = null;
					try {
						is = zipFile.getInputStream(ze);
						zipThumb  = ImageUtil.toImageByte(is,ImageUtil.ImageThumbType.ImageFile, false );
					} catch (Exception ex) {
						ex.printStackTrace();
						System.err.println("ImageData error : " + filePath +" ," + fileName);
					} finally {
						if(is!=null) is.close();
					}
				}				
				if( zipThumb!=null ) break;
			}
			// Stores the result even when it is null, so an archive with no readable image is read
			// again on the next getImage call.
			thumb = zipThumb;	
		} catch (Exception e) {
			e.printStackTrace();
			// When the archive cannot be opened, thumb keeps its earlier value, and that value is
			// what gets returned.
			Log.sendInfo("Zip file error : " + filePath);
		}
		return thumb;
			
	}

	
	@Override
	public String toString() {
		// Prints inherited fields by name; imgCnt, dbFlag and thumb are left out.
		return "ImageFileEntity ["
				+ "hasImage=" + hasImage 
				+ ", lastViewPath=" + lastViewPath 
				+ ", mediaType=" + mediaType 
				+ ", mediaGroup=" + mediaGroup 
				+ ", region=" + region 
				+ ", partNo=" + partNo 
				+ ", myRate=" + myRate 
				+ ", netRate=" + netRate 
				+ ", coverSize=" + coverSize 
				+ ", coverUrl=" + coverUrl 
				+ ", newCoverUrl=" + newCoverUrl 
				+ ", title=" + title 
				+ ", entId=" + entId 
				+ ", entName=" + entName 
				+ ", releasedDate=" + releasedDate 
				+ ", category=" + category 
				+ ", maker=" + maker 
				+ ", makerUrl=" + makerUrl 
				+ ", refUrl=" + refUrl 
				+ ", desc=" + desc 
				+ ", director=" + director 
				+ ", label=" + label 
				+ ", myTag=" + myTag 
				+ ", trackNo=" + trackNo 
				+ ", updatable=" + updatable 
				+ ", newFileName=" + newFileName 
				+ ", newFilePath=" + newFilePath 
				+ ", subTitle=" + subTitle 
				+ ", volumeSN=" + volumeSN 
				+ ", folderPath=" + folderPath 
				+ ", filePath=" + filePath 
				+ ", dirPath=" + dirPath 
				+ ", fileName=" + fileName 
				+ ", fileExt=" + fileExt 
				+ ", fileSize=" + fileSize 
				+ ", fileDate=" + fileDate 
				+ ", flag=" + flag 
				+ ", exist=" + exist 
				+ ", directory=" + directory 					
				+ "]";
	}
}
