/*
 * Checks that the language config starts from the default locale and lists every language type.
 * Choosing a language writes it to the platform's config.ini as osgi.nl and keeps the file's other
 * keys. Language codes and locales are mapped to a language, with English as the fallback. The
 * platform starts in a temporary directory whose name contains a space, and its configuration
 * folder sits under that directory. The default locale is set to Korea before start and restored
 * after stop.
 */
package com.brametix.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.brametix.example.LibraryStart;
import com.brametix.model.type.LanguageType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;

class AppLanguageConfigTest {

	static BundleContext platform;

	@TempDir
	static Path tmp;
	static File configDir;
	/**
	 * Captured at class load, before setup changes the default, so teardown can restore it.
	 */
	static Locale locale = Locale.getDefault();

	@BeforeAll
	static void startPlatform() throws Exception {
		// The first test expects Korean as the starting language, so the locale must be set before
		// the platform starts.
		Locale.setDefault(Locale.KOREA);
		File dir = tmp.resolve("my dir").toFile();
		configDir = new File(dir, "configuration");
		platform = LibraryStart.startPlatform(dir);
	}

	@AfterAll
	static void stopPlatform() throws Exception {
		LibraryStart.stopPlatform(platform);
		Locale.setDefault(locale);
	}

	private static Properties configIni() throws Exception {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(configDir, "config.ini"))) {
			props.load(in);
		}
		return props;
	}

	@Test
	void chosenLanguageIsWrittenToThePlatformConfiguration() throws Exception {
		AppLanguageConfig config = AppLanguageConfig.getInstance();
		assertEquals(LanguageType.Korean, config.getLanguage());
		assertArrayEquals(LanguageType.values(), config.getLanguages());

		File ini = new File(configDir, "config.ini");
		// The file is seeded with another key to show that writing the language leaves that key in
		// place.
		Files.writeString(ini.toPath(), "osgi.nl=ko\neclipse.product=x\n");
		config.setPlatformLanguage(LanguageType.English);
		assertEquals(LanguageType.English, config.getLanguage());
		assertEquals("en", configIni().getProperty(AppLanguageConfig.PROP_NL));
		assertEquals("x", configIni().getProperty("eclipse.product"));

		// choosing the current language again writes nothing
		ini.delete();
		config.setPlatformLanguage(LanguageType.English);
		// No file is created again, so choosing the same language caused no write.
		assertFalse(ini.exists());
	}

	@Test
	void languageCodesAndLocalFiles() throws Exception {
		AppLanguageConfig config = AppLanguageConfig.getInstance();
		// Codes match regardless of case; an unknown code falls back to English.
		assertEquals(LanguageType.Korean, config.getPlatformLanguage("KO"));
		assertEquals(LanguageType.English, config.getPlatformLanguage("xx"));
		assertEquals(LanguageType.Korean, config.getPlatformLanguage(Locale.KOREAN));
		// A locale whose language has no type, such as Japanese, also falls back to English.
		assertEquals(LanguageType.English, config.getPlatformLanguage(Locale.JAPAN));
		// The URL's unescaped space is kept in the resulting file path.
		assertEquals(new File("/a b/c"), AppLanguageConfig.getLocalFileFromURL(new URL("file:/a b/c")));
	}
}
