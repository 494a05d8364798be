package com.brametix.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application settings kept as a properties file in the settings folder of the data directory
 * (see AppDirConfig.getPropDirPath). The file is read on every lookup, so a change of data
 * directory is seen at once; a missing file or key gives the PropType default.
 */
public class AMPropService {

	public static final String PROP_DIR_NAME = "prop";
	public static final String PROP_FILE_NAME = "am.properties";

	private static AMPropService instance;

	private AMPropService() {
	}

	public static AMPropService getInstance() {
		if (instance == null) {
			instance = new AMPropService();
		}
		return instance;
	}

	public String getString(PropType propType) {
		Properties props = new Properties();
		File propFile = new File(AppDirConfig.getInstance().getPropDirPath(), PROP_FILE_NAME);
		if (propFile.exists()) {
			try (InputStream in = new FileInputStream(propFile)) {
				props.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return props.getProperty(propType.getPropName(), propType.getDefaultValue());
	}

	public boolean getBoolean(PropType propType) {
		// parseBoolean gives true only for "true" in any letter case; "yes", "1" or an empty value
		// give false.
		return Boolean.parseBoolean(getString(propType));
	}
}
