/*
 * Tests storing library metadata as user-defined extended attributes on media files. Each test
 * gets a fresh 16-byte file in a temporary directory with a fixed modification time. Setup probes
 * the file system by writing and then removing a key, and skips the test when user attributes are
 * missing or not writable. The tests cover a movie entity stored as JSON and read back with Gson,
 * a stable hash id kept under the UID key, and removal by writing null. They also cover the false
 * or null answers for a missing file and for a zip file system.
 */
package com.brametix.model.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.brametix.entity.MovieFileEntity;
import com.google.gson.Gson;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileAttributeUtilTest {

	@TempDir
	Path tmp;

	Path movie;

	@BeforeEach
	void makeFile() throws Exception {
		movie = Files.write(tmp.resolve("ABC-123.mp4"), new byte[16]);
		// The fixed instant lets the first test prove that writing metadata leaves the
		// modification time unchanged.
		Files.setLastModifiedTime(movie, FileTime.fromMillis(1_000_000_000_000L));
		// assumeTrue marks the test as skipped rather than failed when the temporary directory
		// sits on a file system without user attributes.
		assumeTrue(FileAttributeUtil.supportsUserDefinedAttributes(movie), "no user xattrs on " + tmp);
		assumeTrue(FileAttributeUtil.setMetadata(movie, "am.probe", "1"), "user xattrs not writable on " + tmp);
		// Writing null deletes the probe key, so the attribute name list in the tests starts
		// empty.
		FileAttributeUtil.setMetadata(movie, "am.probe", null);
	}

	@Test
	void movieMetadataTravelsWithTheFile() throws Exception {
		MovieFileEntity entity = new MovieFileEntity(movie.toString());
		entity.setPartNo("ABC-123");
		entity.setMaker("Maker");
		assertTrue(AMPersistHelper.setMoviePersist(entity));

		MovieFileEntity read = new Gson().fromJson(FileIDHelper.getAMData(movie), MovieFileEntity.class);
		assertEquals("ABC-123", read.getPartNo());
		assertEquals("Maker", read.getMaker());
		assertEquals(1_000_000_000_000L, Files.getLastModifiedTime(movie).toMillis());

		// Two calls return the same id, and it equals the value stored under the UID key, so the
		// id is written once and then read back.
		String id = FileIDHelper.getAMHashId(movie.toFile());
		assertNotNull(id);
		assertEquals(id, FileIDHelper.getAMHashId(movie.toFile()));
		assertEquals(id, FileAttributeUtil.getMetadata(movie, AMPersistHelper.BRAMETIX_UID_PERSIST_KEY));
		// a key that was never written
		assertNull(FileAttributeUtil.getMetadata(movie, "objectid"));
	}

	@Test
	void deleteRestoreAndMissingFiles() throws Exception {
		assertTrue(FileAttributeUtil.setMetadata(movie, "am.object.media", "{\"partNo\":\"ABC-123\"}"));
		assertEquals(List.of("am.object.media"), FileAttributeUtil.getUserAttrituteNameList(movie));
		// Writing null removes the attribute, which empties the name list and makes getAMData
		// return null.
		assertTrue(FileAttributeUtil.setMetadata(movie, "am.object.media", null));
		assertEquals(List.of(), FileAttributeUtil.getUserAttrituteNameList(movie));
		assertNull(FileIDHelper.getAMData(movie));
		// restoreLastModifiedTime sets the modification time to the file's creation time, as the
		// next assertion compares.
		FileAttributeUtil.restoreLastModifiedTime(movie);
		assertEquals(Files.readAttributes(movie, BasicFileAttributes.class).creationTime(), Files.getLastModifiedTime(movie));

		// A path that does not exist gives false on write and null on read, not an exception; a
		// null file is reported as unsupported.
		Path missing = tmp.resolve("missing.mp4");
		assertFalse(FileAttributeUtil.setMetadata(missing, "am.object.media", "x"));
		assertNull(FileAttributeUtil.getMetadata(missing, "am.object.media"));
		assertNull(FileIDHelper.getAMHashId(missing.toFile()));
		assertFalse(FileIDHelper.isSupportUserAttr(null));
	}

	@Test
	void storeWithoutUserAttributes() throws Exception {
		// A zip file system created on the spot offers no user-defined attribute view, so support
		// is false and reads and writes fail quietly.
		try (FileSystem zip = FileSystems.newFileSystem(tmp.resolve("store.zip"), Map.of("create", "true"))) {
			Path inZip = Files.write(zip.getPath("ABC-123.mp4"), new byte[16]);
			assertFalse(FileAttributeUtil.supportsUserDefinedAttributes(inZip));
			assertFalse(FileAttributeUtil.setMetadata(inZip, "am.object.media", "x"));
			assertNull(FileAttributeUtil.getMetadata(inZip, "am.object.media"));
		}
	}
}
