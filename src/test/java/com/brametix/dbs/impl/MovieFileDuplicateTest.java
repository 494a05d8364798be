/*
 * Seeds eight movie-file rows before each test and checks which of them the duplicate queries
 * return, then what the optimize listing and the table drop do. Each test starts from an emptied
 * MovieFile table, so counts cover only these rows. Expected paths are compared as sorted sets, so
 * query order does not matter.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MovieFileManager;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.type.MediaType;

import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Duplicate detection and the maintenance lists of the movie library.
 */
class MovieFileDuplicateTest {

	final MovieFileManager db = AMDB.getMovieFileDB();

	/**
	 * Inserts an Adult row whose UUID defaults to its path, so rows differ unless the consumer
	 * overrides it. The consumer runs after the defaults, so it can override any of them, as
	 * movie.mkv does with its media type.
	 */
	static void add(String path, String partNo, long size, Consumer<MovieFileEntity> more) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(MediaType.Adult.name());
		f.setRegion("일본");
		f.setPartNo(partNo);
		f.setFileSize(size);
		f.setFileUUID(path);
		more.accept(f);
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	@BeforeEach
	void library() throws Exception {
		TestDataDir.open();
		IDBConnection conn = AMDB.getConnection(DBType.AMDB);
		// listsFilesForOptimizeAndDropsTheTable drops MovieFile, so the schema check comes before
		// the delete, which needs the table.
		conn.schemaTableCheck();
		TestDataDir.exec(DBType.AMDB, "delete from MovieFile");
		// This pair shares size 1000, part number and UUID "same". Only the .avi has a thumbnail,
		// three bytes long, which the optimize test reads back.
		add("/dup/ABC-123.mp4", "ABC-123", 1000, f -> f.setFileUUID("same"));
		add("/dup/ABC-123.avi", "ABC-123", 1000, f -> {
			f.setFileUUID("same");
			f.setThumb(new byte[] { 1, 2, 3 });
		});
		add("/dup/ABC-123 cut.mp4", "ABC-123", 700, f -> f.setPartGubun("Cut"));
		add("/dup/XYZ-045 cut.mp4", "XYZ-045", 500, f -> {
			f.setPartGubun("Cut");
			f.setFileHash("[h1]");
		});
		add("/dup/XYZ-045 cut.avi", "XYZ-045", 500, f -> {
			f.setPartGubun("Cut");
			f.setFileHash("[h2]");
		});
		add("/dup/clip.mp4", "", 900, f -> {});
		add("/dup/clip.avi", "", 900, f -> f.setFileHash("[h3]"));
		add("/dup/movie.mkv", "", 300, f -> {
			f.setMediaType(MediaType.Movie.name());
			f.setFileUUID("same");
		});
	}

	static TreeSet<String> paths(List<MovieFileEntity> files) {
		return files.stream().map(MovieFileEntity::getFilePath).collect(Collectors.toCollection(TreeSet::new));
	}

	@Test
	void findsDuplicatesBySizePartNoAndUuid() {
		// The XYZ-045 and clip pairs also share a size but not a UUID, and neither pair is
		// expected here.
		assertEquals("[/dup/ABC-123.avi, /dup/ABC-123.mp4]", paths(db.getDuplicateFileSizeList()).toString());
		// ABC-123 cut.mp4 has the first pair's part number but a Cut marker, and it is left out.
		// The two XYZ-045 files, both marked Cut, are listed.
		assertEquals("[/dup/ABC-123.avi, /dup/ABC-123.mp4, /dup/XYZ-045 cut.avi, /dup/XYZ-045 cut.mp4]",
				paths(db.getDuplicatePartNoList()).toString());
		assertEquals("[/dup/ABC-123.avi, /dup/ABC-123.mp4]", paths(db.getDuplicatedFileList(MediaType.Adult)).toString());
		assertEquals("[/dup/ABC-123.avi, /dup/ABC-123.mp4, /dup/XYZ-045 cut.avi, /dup/XYZ-045 cut.mp4]",
				paths(db.getDuplicatedPartNoList()).toString());
	}

	@Test
	void listsFilesForOptimizeAndDropsTheTable() throws Exception {
		List<MovieFileEntity> files = db.getMovieFileListForOptimize();
		// All eight seeded rows come back, and position 1 holds the .avi with the thumbnail {1, 2,
		// 3}.
		assertEquals(8, files.size());
		assertEquals("/dup/ABC-123 cut.mp4", files.get(0).getFilePath());
		assertEquals(3, files.get(1).getThumbSize());

		db.dropMovieFileTable();
		assertFalse(AMDB.getConnection(DBType.AMDB).isExistObject("MovieFile"));
		// After the drop, listing files yields an empty list rather than an error.
		assertTrue(db.getMovieFileAll(MediaType.Adult).isEmpty());
	}
}
