/*
 * Resolves and creates the application's directories, mostly under the user-chosen data directory
 * and some under the install location, and builds the file and web paths for movie thumbnail
 * clips. A single shared instance is created lazily and, on creation, registers itself with
 * AppUserHomeConfig for data-directory changes. Several paths are cached in fields, where an empty
 * string means "not resolved yet". changedDataDir clears that cache so the next getter call
 * resolves against the new data directory. The ext, dbs and log paths are recomputed on every
 * call.
 */
package com.brametix.config;

import com.brametix.config.listener.IDataDirChangeListener;
import com.brametix.entity.MediaFileEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.util.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class AppDirConfig implements IDataDirChangeListener {
	
	private static AppDirConfig instance;

	/**
	 * Each cached path stays empty until its getter succeeds, so a failed or skipped lookup is
	 * retried on the next call.
	 */
	private String appInstallDir = "";
	private String indexBaseDir = "";
	private String fileServerDir = "";
	private String movieThumbDir = "";
	private String movieCutDir = "";
	private String tempDir = "";
	
	public static final String EXT_DIRNAME = "ext";
	public static final String DBS_DIRNAME = "dbs";
	public static final String INDEX_BASE_DIRNAME = "index";
	public static final String FILE_SERVER_DIRNAME = "contents";
	public static final String MOVIE_THUMB_DIRNAME = "mthumbs";
	public static final String TEMP_DIRNAME = "temp";
	
	public static AppDirConfig getInstance() {
		if(instance==null) {
			// The instance is assigned before registration, so the listener handed to
			// AppUserHomeConfig is the same object later calls return.
			instance = new AppDirConfig();
			AppUserHomeConfig.getInstance().addDataDirChangeListener(instance);
		}
		return instance;
	}

	public String getAppInstallDirPath() {
		try {
			if(Utils.isEmpty(appInstallDir)) {
				synchronized (this) {
					// The platform install URL is resolved through FileLocator into a local file
					// URL before it becomes a File; it is cached only when that directory exists.
					URL url = Platform.getInstallLocation().getURL();
					url = FileLocator.resolve(url);
					File rootDir = new File(url.getFile());
					if(rootDir.exists()) {
						appInstallDir = rootDir.getCanonicalPath();
					}
				}
			}
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return appInstallDir;
	}
	
	public String getBRAMETIXDataDirPath() {
		return AppUserHomeConfig.getInstance().getBrametixDataDirPath();
	}
	
	public void setBRAMETIXDataDirPath(String path) {
		AppUserHomeConfig.getInstance().setBrametixDataDirPath(path);
	}
	
	public String getPropDirPath() {
		// An empty data dir yields a path that starts with the separator, rooted at the file
		// system root instead of the working directory.
		return getBRAMETIXDataDirPath() + File.separator + AMPropService.PROP_DIR_NAME;
	}

	public String getIndexBaseDir() {
		try {
			if(Utils.isEmpty(indexBaseDir)) {
				String brametixDataDirPath = getBRAMETIXDataDirPath();
				if(Utils.isNotEmpty(brametixDataDirPath)) {
					File brametixDataDir = new File(brametixDataDirPath);
					// The index folder is created only inside an existing data dir; unlike the
					// contents, cut and temp folders, an unset or missing data dir leaves it
					// empty.
					if(brametixDataDir.exists()) {
						File indexBaseDirFile = new File(brametixDataDir, INDEX_BASE_DIRNAME);
						if(!indexBaseDirFile.exists()) {
							indexBaseDirFile.mkdir();
						}
						indexBaseDir = indexBaseDirFile.getCanonicalPath();
					}
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return indexBaseDir;
	}
	
	public String getDbsDirPath() {
		try {
			// With no data dir set, the folder is under the working directory, as the DB connection's.
			String dataDirPath = getBRAMETIXDataDirPath();
			File dbsDir = new File(Utils.isEmpty(dataDirPath) ? "." : dataDirPath, DBS_DIRNAME);
			if(!dbsDir.exists()) {
				dbsDir.mkdir();
			}
			return dbsDir.getCanonicalPath();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	public String getLogDirPath() {
		try {
			File logDir = new File(getAppInstallDirPath(), "logs");
			if(!logDir.exists()) {
				logDir.mkdir();
			}
			return logDir.getCanonicalPath();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	public String getExtDirPath() {
		try {
			String dataDirPath = getBRAMETIXDataDirPath();
			File extDir = new File(Utils.isEmpty(dataDirPath) ? "." : dataDirPath, EXT_DIRNAME);
			if(!extDir.exists()) {
				extDir.mkdir();
			}
			return extDir.getCanonicalPath();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	public String getModelDirPath() {
		try {
			// The model and vpn lookups return null when the folder is absent, the VLC lookup
			// returns an empty string, and the webview lookup returns the path without checking
			// existence, so callers test each one differently.
			File modelDir = new File(getExtDirPath(), "model");
			if(!modelDir.exists()) {
				return null;
			} else {
				return modelDir.getCanonicalPath();
			}
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	public String getVLCDirPath() {
		try {
			File vlcDir = new File(getExtDirPath(), "vlc");
			if(!vlcDir.exists()) {
				return "";
			} else {
				return vlcDir.getCanonicalPath();
			}
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return "";
	}
	
	public String getWebViewDirPath() {
		try {
			File webviewDir = new File(getExtDirPath(), "webview");
			return webviewDir.getCanonicalPath();
		}catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return "";
	}
	
	
	public String getVPNDirPath() {
		try {
			File dir= new File(getExtDirPath(), "vpn");
			if(!dir.exists()) {
				return null;
			} else {
				return dir.getCanonicalPath();
			}
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return null;
	}
	
	public String getFileServerDirPath() {
		try {
			if(Utils.isEmpty(fileServerDir)) {
				String brametixDataDirPath = getBRAMETIXDataDirPath();
				if(Utils.isNotEmpty(brametixDataDirPath)) {
					File fileServerDirFile = new File(brametixDataDirPath, FILE_SERVER_DIRNAME);
					if(!fileServerDirFile.exists()) {
						fileServerDirFile.mkdir();
					}
					fileServerDir = fileServerDirFile.getCanonicalPath();
				}
			}
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}
		
		return fileServerDir;
	}
	
	public String getMovieThumbDirPath() {
		try {
			if(Utils.isEmpty(movieThumbDir)) {
				// The thumbnail folder nests under the contents folder, so it stays empty while no
				// data dir is set.
				String fileServerDirPath = getFileServerDirPath();
				if(Utils.isNotEmpty(fileServerDirPath)) {
					File mDir = new File(fileServerDirPath, MOVIE_THUMB_DIRNAME);
					if(!mDir.exists()) {
						mDir.mkdir();
					}
					movieThumbDir = mDir.getCanonicalPath();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		return movieThumbDir;
	}
	
	public String getMovieCutDirPath() {
		try {
			if(Utils.isEmpty(movieCutDir)) {
				String brametixDataDirPath = getBRAMETIXDataDirPath();
				if(Utils.isNotEmpty(brametixDataDirPath)) {
					File mDir = new File(brametixDataDirPath, "cut");
					if(!mDir.exists()) {
						mDir.mkdir();
					}
					movieCutDir = mDir.getCanonicalPath();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		return movieCutDir;
	}
	
	public String getTempDirPath() {
		try {
			if(Utils.isEmpty(tempDir)) {
				String brametixDataDirPath = getBRAMETIXDataDirPath();
				if(Utils.isNotEmpty(brametixDataDirPath)) {
					File mDir = new File(brametixDataDirPath, TEMP_DIRNAME);
					if(!mDir.exists()) {
						mDir.mkdir();
					}
					tempDir = mDir.getCanonicalPath();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return tempDir;
	}
	
	
	public String getMovieThumbWebPath(MovieFileEntity entity) {
		String thumbPath = "";
		// The part number takes precedence over the file name; for part number "ABC-123" the web
		// path is "/contents/mthumbs/ABC-123_sample.mp4".
		if(Utils.isNotEmpty(entity.getPartNo())) {
			thumbPath = getMovieThumbWebPath(entity.getPartNo());
		} else {
			thumbPath = getMovieThumbWebPath(entity.getFileName());
		}
		return thumbPath;
	}
	
	public String getMovieThumbFilePath(MovieFileEntity entity) {
		String thumbPath = "";
		if(Utils.isNotEmpty(entity.getPartNo())) {
			thumbPath = getMovieThumbFilePath(entity.getPartNo());
		} else {
			thumbPath = getMovieThumbFilePath(entity.getFileName());
		}
		return thumbPath;
	}
	
	private String getMovieThumbWebPath(String partNoOrName) {
		// Built from the folder-name constants with forward slashes, matching the layout under the
		// contents folder rather than the local file path.
		return "/"+FILE_SERVER_DIRNAME+"/"+MOVIE_THUMB_DIRNAME+"/"+partNoOrName+"_sample.mp4";
	}
	
	private String getMovieThumbFilePath(String partNoOrName) {
		// With the thumbnail folder unresolved this gives a path starting at the separator.
		return getMovieThumbDirPath() + File.separator + partNoOrName + "_sample.mp4";
	}
	
	public boolean hasLiveThumb(MovieFileEntity entity) {
		String liveThumbPath = getMovieThumbFilePath(entity);
		File liveThumbFile = new File(liveThumbPath);
		if(liveThumbFile.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Moves a thumbnail saved under the file name to the name derived by
	 * getMovieThumbFilePath(entity), which uses the part number when one is set.
	 */
	public void renameMovieThumbPartNoFile(MediaFileEntity _entity) {
		if(!(_entity instanceof MovieFileEntity)) {
			return;
		}
		
		try
		{
			MovieFileEntity entity = (MovieFileEntity) _entity;
			String fileNameThumbFilePath = getMovieThumbFilePath(entity.getFileName());
			File fileNameThumbFile = new File(fileNameThumbFilePath);
			if(!fileNameThumbFile.exists()) {
				return;
			}
			
			// Without a part number this is the same path as the source, which exists, so no move
			// happens.
			String partNoThumbPath = getMovieThumbFilePath(entity);
			File partNoThumbFile = new File(partNoThumbPath);
			// An existing part-number thumbnail is kept, and the file-name copy stays where it is.
			if(!partNoThumbFile.exists()) {
				try {
					FileUtils.moveFile(fileNameThumbFile, partNoThumbFile);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//DataDir(Home -> Media)이 변경되엇을 때, Listen(해당 DataDir아래 있는 디렉토리들에 대하여 처리한다.)
	@Override
	public void changedDataDir(String path) {
		System.out.println("AppDirConfig dataDir reveive : "+path);
		// The cached directories sit under the old data dir; they resolve again on the next call.
		indexBaseDir = fileServerDir = movieThumbDir = movieCutDir = tempDir = "";
		// getVLCDirPath also creates the ext folder under the new data dir; when the vlc folder is
		// present there, the user.dir property is pointed at it.
		if(Utils.isNotEmpty(getVLCDirPath())) {
			System.setProperty("user.dir", getVLCDirPath());
		}
	}
}
