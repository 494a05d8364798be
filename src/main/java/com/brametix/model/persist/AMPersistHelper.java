/*
 * Serializes a movie entity to JSON with Gson and stores it as a user-defined attribute on the
 * movie file itself under the media key, with FileAttributeUtil.setMetadata doing the write. When
 * that write fails, the file is marked writable and the same write is tried once more, and the
 * second result is what the caller gets. main only resolves and prints the real path of a fixed
 * file.
 */
package com.brametix.model.persist;

import com.brametix.entity.MovieFileEntity;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AMPersistHelper {
	private static final Logger logger=LoggerFactory.getLogger(AMPersistHelper.class);
	
	public final static String BRAMETIX_UID_PERSIST_KEY="am.object.uuid";
	public final static String BRAMETIX_OBJ_PERSIST_KEY="am.object.media";
	public final static String BRAMETIX_ENT_PERSIST_KEY="am.object.ent";

  /**
   * Stores the entity as JSON in the file's user-defined attribute under BRAMETIX_OBJ_PERSIST_KEY;
   * returns false when both write attempts fail.
   */
  public static boolean setMoviePersist(MovieFileEntity entMov) {
	File moviefile=new File(entMov.getFilePath());
	Gson gson=new Gson();
	String json=gson.toJson(entMov);
	System.out.println(json);
	boolean isPersist=FileAttributeUtil.setMetadata(moviefile.toPath(), BRAMETIX_OBJ_PERSIST_KEY, json);
	if(isPersist==false) {
		// setMetadata only makes the file writable on access denial and does not retry, so the
		// second attempt happens here; the boolean that setWritable returns is ignored.
		moviefile.setWritable(true);
		isPersist=FileAttributeUtil.setMetadata(moviefile.toPath(), BRAMETIX_OBJ_PERSIST_KEY, json);
		if(isPersist==false)
			logger.error(">> can't persist file : "+entMov.getFilePath());
	}
	return isPersist;
  }

  public static void getMoviePersist(java.nio.file.Path moviefile) {
  }
  public static void main(String[] args) {
	String filePath="E:\\Test\\test.mp4";
	MovieFileEntity en=new MovieFileEntity();
	en.setFilePath(filePath);
	File moviefile=new File(filePath);
	try {
	  // toRealPath checks the file system and throws when the file does not exist; the catch
	  // prints that exception.
	  Path path=moviefile.toPath().toRealPath();
	  System.out.println(path.toString());
	}catch(Exception ex) {
		ex.printStackTrace();
	}
  }
}
