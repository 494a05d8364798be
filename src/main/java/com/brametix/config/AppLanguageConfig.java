/*
 * Holds the product UI language, chosen at first use from the JVM default locale, and writes a new
 * choice into the platform's config.ini under the osgi.nl key. Language codes are matched to
 * LanguageType case-insensitively, and English is returned when nothing matches. The shared
 * instance is created and initialised once under a class-level lock.
 */
package com.brametix.config;

import com.brametix.model.type.LanguageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppLanguageConfig {
    
    private final static Logger logger = LoggerFactory.getLogger(AppLanguageConfig.class);
    
    private final static String CONFIG_FILE = "config.ini";
    public final static String PROP_NL = "osgi.nl";
    
    private static AppLanguageConfig instance = null;

    private LanguageType language;

    public static synchronized AppLanguageConfig getInstance() {
        if (instance == null) {
            instance = new AppLanguageConfig();
            // init calls getInstance again; instance is already assigned, and the lock is
            // reentrant, so that call returns this same object.
            instance.init();
        }
        return instance;
    }
    
    protected void init() {
        language = AppLanguageConfig.getInstance().getPlatformLanguage(Locale.getDefault());
        logger.debug("Product Language : "+ language.toString());
    }
    
    public LanguageType[] getLanguages() {
        return LanguageType.values();
    }
    
    public LanguageType getLanguage() {
        return language;
    }
    
    public LanguageType getPlatformLanguage(String code) {
        for (LanguageType language: LanguageType.values()) {
            if (language.getCode().equalsIgnoreCase(code)) {
                return language;
            }
        }
        // Unknown or empty codes fall back to English, so the method never returns null for
        // non-null input.
        return LanguageType.English;
    }

    public LanguageType getPlatformLanguage(Locale locale) {
        for (LanguageType language: LanguageType.values()) {
            if (language.getCode().equalsIgnoreCase(locale.getLanguage())) {
                return language;
            }
        }
        return LanguageType.English;
    }

    public void setPlatformLanguage(LanguageType language) throws IOException {
        // Writing is skipped when the language is unchanged, so the file is left untouched.
        if (this.language == language) {
            return;
        }

        // Writes the chosen platform language into the configuration.
        File config = new File(getLocalFileFromURL(Platform.getConfigurationLocation().getURL()), CONFIG_FILE);
        Properties properties = new Properties();
        // Existing entries are loaded first so that storing rewrites the whole file with only
        // osgi.nl changed.
        if (config.exists()) {
            try (FileInputStream is = new FileInputStream(config)) {
                properties.load(is);
            }
        }
        properties.put(PROP_NL, language.getCode());
        try (FileOutputStream os = new FileOutputStream(config)) {
            properties.store(os, null);
        }
        
        this.language = language;
    }

    public static File getLocalFileFromURL(URL fileURL) throws IOException
    {
        try
        {
          // Spaces are escaped so that a URL with an unencoded space still parses as a URI.
          URI filePath = new URI(fileURL.toString().replace(" ", "%20"));
          // A URI with an authority, such as a network share, is rejected by the File(URI)
          // constructor, so its scheme-specific part is used as a path string.
          if (filePath.getAuthority() != null) {
            return new File(filePath.getSchemeSpecificPart());
          }
          return new File(filePath);
        }
        catch (URISyntaxException e)
        {
          throw new IOException("Bad local file path: " + fileURL, e);
        }
    }

    public static void main(String[] args) {
        System.out.println(Locale.KOREAN);
    }

}
