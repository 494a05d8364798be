/*
 * Checks that the directory config puts every working directory and movie thumbnail path under one
 * data directory, that the settings file is read again on each lookup with defaults for absent
 * keys, and that moving the data directory saves the new location and tells listeners about it.
 * Setup opens the shared test data directory, creates its install folder and starts the platform
 * on it; teardown stops the platform. All tests use the same AppDirConfig singleton, so the test
 * that moves the data directory puts the old one back in its finally block.
 */
package com.brametix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.example.LibraryStart;
import com.brametix.config.AppUserHomeConfig.InitType;
import com.brametix.config.listener.IDataDirChangeListener;
import com.brametix.entity.ImageFileEntity;
import com.brametix.entity.MovieFileEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.ini4j.Ini;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class AppDirConfigTest {

	static BundleContext platform;

	static File dataDir;
	/**
	 * The singleton is shared by every test here, so a changed data directory stays visible to
	 * them until it is restored.
	 */
	final AppDirConfig dirs = AppDirConfig.getInstance();

	@BeforeAll
	static void open() throws Exception {
		// Expected paths are built from the canonical form of the directory, so they compare equal
		// to what the config reports.
		dataDir = TestDataDir.open().getCanonicalFile();
		// The first test expects the install path, and the logs under it, to sit in this folder.
		new File(dataDir, "install").mkdir();
		platform = LibraryStart.startPlatform(dataDir);
	}

	@AfterAll
	static void stop() throws Exception {
		LibraryStart.stopPlatform(platform);
	}

	/**
	 * new File normalises the forward slashes in path, so a relative path like "install/logs"
	 * matches on any platform.
	 */
	private static String sub(String path) {
		return new File(dataDir, path).getPath();
	}

	@Test
	void directoriesAndThumbnailsUnderTheDataDir() throws Exception {
		assertEquals(sub("install"), dirs.getAppInstallDirPath());
		assertEquals(sub("install/logs"), dirs.getLogDirPath());
		assertEquals(sub("dbs"), dirs.getDbsDirPath());
		assertEquals(sub("index"), dirs.getIndexBaseDir());
		assertEquals(sub("ext"), dirs.getExtDirPath());
		assertEquals(sub("contents/mthumbs"), dirs.getMovieThumbDirPath());
		assertEquals(sub("cut"), dirs.getMovieCutDirPath());
		assertEquals(sub("temp"), dirs.getTempDirPath());
		assertEquals(sub("prop"), dirs.getPropDirPath());
		// The temp directory must also exist on disk, not only be named.
		assertTrue(new File(sub("temp")).isDirectory());
		// optional modules that are not installed
		assertNull(dirs.getModelDirPath());
		// VLC reports an empty string while the model directory reports null, so each absent
		// module is checked its own way.
		assertEquals("", dirs.getVLCDirPath());
		assertEquals(sub("ext/webview"), dirs.getWebViewDirPath());

		// The clip name is the file name without its extension plus "_sample.mp4", e.g. "My
		// Movie.mp4" gives "My Movie_sample.mp4".
		MovieFileEntity movie = new MovieFileEntity("/v/My Movie.mp4");
		assertEquals("/contents/mthumbs/My Movie_sample.mp4", dirs.getMovieThumbWebPath(movie));
		File byName = new File(dirs.getMovieThumbFilePath(movie));
		// A one-byte clip under the name-based path gives the rename something to move.
		Files.write(byName.toPath(), new byte[] { 1 });
		movie.setPartNo("ABC-1");
		assertEquals("/contents/mthumbs/ABC-1_sample.mp4", dirs.getMovieThumbWebPath(movie));
		// Once a part number is set, names use "ABC-1_sample.mp4", and no file has that name yet.
		assertFalse(dirs.hasLiveThumb(movie));

		// Moves the name-based clip to the part-number name.
		dirs.renameMovieThumbPartNoFile(movie);
		assertFalse(byName.exists());
		assertTrue(dirs.hasLiveThumb(movie));
		assertEquals(sub("contents/mthumbs/ABC-1_sample.mp4"), dirs.getMovieThumbFilePath(movie));

		// an existing part-number clip is not overwritten; other media are left alone
		Files.write(byName.toPath(), new byte[] { 2, 2 });
		dirs.renameMovieThumbPartNoFile(movie);
		dirs.renameMovieThumbPartNoFile(new ImageFileEntity());
		assertTrue(byName.exists());
		// The length of one byte shows the first clip was kept and the two-byte clip did not
		// replace it.
		assertEquals(1, new File(dirs.getMovieThumbFilePath(movie)).length());
	}

	@Test
	void settingsFileGivesStoredValuesAndDefaults() throws Exception {
		File props = new File(dirs.getPropDirPath(), AMPropService.PROP_FILE_NAME);
		props.getParentFile().mkdirs();
		// Only two keys are written; lookups of other keys fall back to defaults.
		Files.writeString(props.toPath(), "DB_Version=3.3.2\nBC_Status=true\n");
		AMPropService service = AMPropService.getInstance();
		assertEquals("3.3.2", service.getString(PropType.DB_Version));
		assertTrue(service.getBoolean(PropType.BC_Status));
		assertEquals("", service.getString(PropType.Auth_Info));
		// Rewriting the file without BC_Status shows values come from the current file content and
		// a missing boolean reads false.
		Files.writeString(props.toPath(), "DB_Version=3.3.3\n");
		assertEquals("3.3.3", service.getString(PropType.DB_Version));
		assertFalse(service.getBoolean(PropType.BC_Status));
		// Removed so that later tests see only defaults.
		props.delete();
	}

	@Test
	void dataDirChangeIsSavedAndAnnounced() throws Exception {
		AppUserHomeConfig home = AppUserHomeConfig.getInstance();
		// The ini lives under the running user's home, so this test writes to that real file.
		File ini = new File(home.getEnvDirPath(), "amconfig.ini");
		assertEquals(new File(System.getProperty("user.home"), ".brametix/amconfig.ini"), ini);

		List<String> heard = new ArrayList<>();
		home.addDataDirChangeListener(new IDataDirChangeListener() {
			@Override
			public void changedDataDir(String path) {
				heard.add(path);
			}
		});
		File newDir = Files.createTempDirectory(dataDir.toPath().getParent(), "moved").toFile().getCanonicalFile();
		// A vlc folder inside the new data directory becomes the working directory after the move.
		File vlc = new File(newDir, "ext/vlc");
		vlc.mkdirs();
		// Saved so the finally block can restore it.
		String userDir = System.getProperty("user.dir");
		// resolved under the old data dir first
		assertEquals(sub("index"), dirs.getIndexBaseDir());
		assertEquals(sub("contents/mthumbs"), dirs.getMovieThumbDirPath());
		assertEquals(sub("cut"), dirs.getMovieCutDirPath());
		assertEquals(sub("temp"), dirs.getTempDirPath());
		try {
			dirs.setBRAMETIXDataDirPath(newDir.getPath());
			// the same path again changes nothing
			dirs.setBRAMETIXDataDirPath(newDir.getPath());
			// The listener was called exactly once, for the first change.
			assertEquals(List.of(newDir.getPath()), heard);
			assertEquals(vlc.getPath(), System.getProperty("user.dir"));
			assertEquals(newDir.getPath(), System.getProperty(AppUserHomeConfig.SYSTEM_DATA_DIR_PROP));
			assertEquals(new File(newDir, "dbs").getPath(), dirs.getDbsDirPath());
			assertEquals(new File(newDir, "index").getPath(), dirs.getIndexBaseDir());
			assertEquals(new File(newDir, "contents/mthumbs").getPath(), dirs.getMovieThumbDirPath());
			assertEquals(new File(newDir, "cut").getPath(), dirs.getMovieCutDirPath());
			assertEquals(new File(newDir, "temp").getPath(), dirs.getTempDirPath());
			// The init mode is stored in the same ini section as the data directory location.
			home.setInitType(InitType.DB);

			Ini stored = new Ini(ini);
			assertEquals(newDir.getPath(), stored.get("BRAMETIX", "DataDirLocation"));
			assertEquals("DB", stored.get("BRAMETIX", "InitMode"));
			assertEquals("DB", home.getInitType());
		} finally {
			// The config is a singleton, so the original directory and working directory are put
			// back for the other tests.
			System.setProperty("user.dir", userDir);
			dirs.setBRAMETIXDataDirPath(dataDir.getPath());
		}
	}
}
