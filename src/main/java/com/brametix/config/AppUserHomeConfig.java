/*
 * Loads and saves per-user settings through ini4j and announces data-directory changes on a Guava
 * EventBus. The single instance loads the settings file on first use, creating the folder and an
 * empty file if needed. It also mirrors the data directory into the brametix.data.dir system
 * property. setBrametixDataDirPath saves the new value, updates that property, then posts the new
 * path string to registered listeners.
 */
package com.brametix.config;

import com.brametix.config.listener.IDataDirChangeListener;
import com.brametix.util.Utils;
import com.google.common.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import org.ini4j.Ini;

/**
 * Settings are kept in ~/.brametix/amconfig.ini under the section "BRAMETIX".
 */
public class AppUserHomeConfig {
	public static final String SYSTEM_DATA_DIR_PROP = "brametix.data.dir";
	
	public static AppUserHomeConfig getInstance() {
		if(INSTANCE==null) {
			INSTANCE = new AppUserHomeConfig();
			INSTANCE.load();
		}
		return INSTANCE;
	}
	
	private EventBus eventBus = new EventBus();
	
	public void addDataDirChangeListener(IDataDirChangeListener l) {
		this.eventBus.register(l);
	}
	
	public String getEnvDirPath() {
		return System.getProperty("user.home")+File.separator + ".brametix";
	}
	
	Ini ini = new Ini();
	
	public String sectionName = "BRAMETIX";
	public static String DataDirLocation = "DataDirLocation";
	
	public void load() {
		String  envDirPath = getEnvDirPath();
		File brametixEnvDir = new File(envDirPath);
		if(!brametixEnvDir.exists()) {
			// Only the last folder level is created, so the user home directory must already
			// exist.
			brametixEnvDir.mkdir();
		}
		
		try {
			File propFile = new File(brametixEnvDir, "amconfig.ini");
			if(!propFile.exists()) {
				propFile.createNewFile();
			}
			ini.setFile(propFile);
			ini.load();
			
			// Publishes the stored data dir, or an empty string when unset, as a system property
			// for other code.
			System.setProperty(SYSTEM_DATA_DIR_PROP, getBrametixDataDirPath());
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getBrametixDataDirPath() {
		String dataDir = ini.get(sectionName, DataDirLocation);
		if(Utils.isEmpty(dataDir)) {
			// ini.get returns null for a missing key, so this maps it to "" and callers can
			// concatenate or test emptiness.
			return "";
		}
		return dataDir;
	}
	
	public synchronized void setBrametixDataDirPath(String path) {
		String oldPath = getBrametixDataDirPath();
		// An unchanged path neither saves nor notifies listeners; a null path throws
		// NullPointerException here.
		if(path.equals(oldPath)) {
			return;
		}
		
		ini.put(sectionName, DataDirLocation, path);
		this.save();
		
		System.setProperty(SYSTEM_DATA_DIR_PROP, path);
		
		// The event is posted after the file is saved and the property is set, so listeners
		// already see the new value.
		eventBus.post(path);
	}
	
	public String getInitType() {
		return ini.get(sectionName, "InitMode");
	}
	
	public synchronized void setInitType(InitType type) {
		// The constant's name(), such as "ExtModule", is stored rather than its toString() label.
		ini.put(sectionName, "InitMode", type.name());
		this.save();
	}
	
	public void save() {
		try {
			ini.store();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static AppUserHomeConfig INSTANCE;
	
	public static enum InitType{
		Setting("환경설정 정보"),
		DB("DB정보"),
		ExtModule("확장 모듈"),
		All("전체"),
		None("None");
		
		String name;
		private InitType(String name) {
			this.name = name;
		}
		
		/**
		 * Returns the display label, while name() still gives the constant identifier used in the
		 * settings file.
		 */
		public String toString() {
			return this.name;
		}
	}
}
