/*
 * Wraps java.nio file attribute views to store and read string metadata as user-defined attributes
 * on files, and to inspect or reset basic timestamps. setMetadata and getMetadata form the
 * persistence pair. Both encode and decode values with the platform default charset, so a value
 * reads back unchanged only under the same default charset. setMetadata captures the basic times
 * before changing an attribute and writes them back afterwards, so tagging a file keeps its dates.
 * On a store without user-defined attributes the view is null, and the attribute methods answer
 * false, an empty list or null.
 */
package com.brametix.model.persist;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.FileOwnerAttributeView;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.UserDefinedFileAttributeView;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileAttributeUtil {
  private static final Logger logger=LoggerFactory.getLogger(FileAttributeUtil.class);
  
  /**
   * Asks the file store that holds the path whether it supports user-defined attribute views. An
   * IOException, for example from a missing file, counts as unsupported.
   */
  public static boolean supportsUserDefinedAttributes(Path file) {
    try {
    	FileStore fs = Files.getFileStore(file);
    	return fs.supportsFileAttributeView(UserDefinedFileAttributeView.class);
      } catch (IOException e) {
    	return false;
      }
    }
  /**
   * Lists the names of the user-defined attributes on the file, or returns an empty list when
   * listing fails.
   */
  public static List<String> getUserAttrituteNameList(Path file) {
	// The view is null on stores without user-defined attributes, which have no names to list.
	UserDefinedFileAttributeView view = Files.getFileAttributeView(file, UserDefinedFileAttributeView.class);
	if (view == null) {
	  return Collections.emptyList();
	}
    try {
      return view.list();
    } catch (IOException e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }
  
  /**
   * Writes value under key as a user-defined attribute, or deletes the key when value is null,
   * then restores the original times so the write leaves them unchanged. Returns false on a store
   * without user-defined attributes.
   */
  public static boolean setMetadata(Path file, String key, String value) {
    boolean isWriteFile=false;
    UserDefinedFileAttributeView view = Files.getFileAttributeView(file, UserDefinedFileAttributeView.class);
    BasicFileAttributeView basicAttrView=Files.getFileAttributeView(file, BasicFileAttributeView.class);
    if (view == null) {
      return isWriteFile;
    }
    try {
      //보존모드
      BasicFileAttributes basicAttr=basicAttrView.readAttributes();
      // All three times are read before the attribute changes, because writing or deleting an
      // attribute can update them.
      FileTime creationTime=basicAttr.creationTime();
      FileTime lastAccessTime=basicAttr.lastAccessTime();
      FileTime lastModifiedTime=basicAttr.lastModifiedTime();
      if (value != null) {
    	view.write(key, Charset.defaultCharset().encode(value));
      } else {
    	// A null value removes the key instead of writing one.
    	view.delete(key);
      }
      // setTimes takes lastModified, lastAccess, creation, the reverse of the read order above;
      // swapping them would restore the wrong dates.
      basicAttrView.setTimes(lastModifiedTime, lastAccessTime, creationTime);
      isWriteFile=true;
    }catch(AccessDeniedException ade) {
      // The file is made writable but the write is not repeated here, so false is still returned;
      // AMPersistHelper does the retry.
      file.toFile().setWritable(true);   
      logger.error("[AccessDeniedException] done make wriatable file : {}",file.toAbsolutePath());
    }catch(IOException ioe) {
      ioe.printStackTrace();
      logger.error("[IOException] can't write am hash id : {}",file.toAbsolutePath());
    }
    return isWriteFile;
  }

  /**
   * Returns null when the key is missing or unreadable, since any IOException is mapped to null,
   * and on a store without user-defined attributes.
   */
  public static String getMetadata(Path file, String key) {
    UserDefinedFileAttributeView view = Files.getFileAttributeView(file, UserDefinedFileAttributeView.class);
    if (view == null) {
      return null;
    }
    try {
      ByteBuffer bb = ByteBuffer.allocate(view.size(key));
      view.read(key, bb);
      // flip sets the limit to the bytes just read and the position back to zero, so decode reads
      // them from the start instead of seeing an empty buffer.
      bb.flip(); 
      return Charset.defaultCharset().decode(bb).toString();
    } catch (IOException e) {
    	return null;
    }
  }
  
  /**
   * Queries each file store of the default file system, in turn, for support of five attribute
   * views.
   */
  public static void showFileStoreSupportAttributeView() {
    FileSystem dfs = FileSystems.getDefault();
    Iterable<FileStore> it=dfs.getFileStores();
    Iterator<FileStore> itor=it.iterator();
    while(itor.hasNext()){
      FileStore fs=itor.next();
      boolean issupport=fs.supportsFileAttributeView(BasicFileAttributeView.class);
      issupport=fs.supportsFileAttributeView(UserDefinedFileAttributeView.class);
      issupport=fs.supportsFileAttributeView(AclFileAttributeView.class);
      issupport=fs.supportsFileAttributeView(DosFileAttributeView.class);
      issupport=fs.supportsFileAttributeView(FileOwnerAttributeView.class);
    }
  }
  
  //rollback모드리 
  public static void restoreLastModifiedTime(Path file) {
    BasicFileAttributeView attrView=Files.getFileAttributeView(file, BasicFileAttributeView.class);
    try {
      BasicFileAttributes attr=attrView.readAttributes();
      FileTime creationTime=attr.creationTime();
      FileTime lastAccessTime=attr.lastAccessTime();
      FileTime lastModifiedTime=attr.lastModifiedTime();
      if(!creationTime.equals(lastModifiedTime)){
        attrView.setTimes(creationTime, lastAccessTime, creationTime);
      }
    }catch(IOException ioe) {
      ioe.printStackTrace();
    }
  } 
  /**
   * Prints whether the creation and modification times are equal, then the creation date as
   * yyyy-MM-dd in the default time zone.
   */
  public static void testBasicAttr(Path file) {
    BasicFileAttributeView attrView=Files.getFileAttributeView(file, BasicFileAttributeView.class);
    try {
      BasicFileAttributes attr=attrView.readAttributes();
      FileTime creationTime=attr.creationTime();
      FileTime lastAccessTime=attr.lastAccessTime();
      FileTime lastModifiedTime=attr.lastModifiedTime();
      String isSameCLTime=creationTime.equals(lastModifiedTime)?"true":"false";
      System.out.println("creationTime.equals(lastModifiedTime):"+isSameCLTime);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      String fileDate = sdf.format(new Date(creationTime.toMillis()));
      System.out.println(fileDate);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
