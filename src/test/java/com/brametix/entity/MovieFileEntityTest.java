/*
 * Checks MovieFileEntity and MovieEntity rules: when a library row counts as synced, how its
 * display name is built for each sort and title type, part numbering, cloning, field cleanup,
 * refinement from a catalogue entry, what a file path reads from disk, and the video info read
 * back from the library database. Tests that write go through the MovieFileManager from AMDB into
 * the test data directory, which is opened once before all tests. Rows are written with
 * updateMovieFileThumb and read back either by folder or in full.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.MovieFileManager;
import com.brametix.model.sort.type.SortType;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ThumbTitleType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the movie file and movie entities the library jobs rest on.
 */
class MovieFileEntityTest {

	/**
	 * Rows written through this manager are read back by later queries, so the video-info test
	 * filters on its own /vid/ prefix to pick out its rows.
	 */
	final MovieFileManager db = AMDB.getMovieFileDB();

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	/**
	 * Fills every field the sync and display-name checks read: part no, maker, rates, dates, a
	 * 1536-byte size, screen size, a three-name JSON actor list, a length of 5400, view count,
	 * title and a one-byte cover.
	 */
	static MovieFileEntity adult(String path) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(MediaType.Adult.name());
		f.setPartNo("ABC-123");
		f.setMaker("S1");
		f.setMyRate(5);
		f.setNetRate(3);
		f.setFileDate("2024-05-06 10:11:12");
		f.setRegDate("2024-05-07");
		f.setFileSize(1536L);
		f.setMetaScreenSize("1920x1080");
		f.setEntName("[\"A\",\"B\",\"C\"]");
		f.setReleasedDate("2015-03-03");
		f.setVideoLengthFile(5400);
		f.setViewCnt(2);
		f.setTitle("T");
		f.setCover(new byte[] { 1 });
		return f;
	}

	@Test
	void libraryRowsTellTheirSyncStateAndDisplayName() {
		// Three rows under /ent: a complete one, one with an empty maker, and one that holds
		// nothing but the FORCE_SYNC marker in its director.
		db.updateMovieFileThumb(adult("/ent/ABC-123 cd1.mp4"));
		MovieFileEntity noMaker = adult("/ent/XYZ-045.mp4");
		noMaker.setMaker("");
		db.updateMovieFileThumb(noMaker);
		MovieFileEntity forced = new MovieFileEntity("/ent/home video.mp4");
		forced.setMediaType(MediaType.Adult.name());
		forced.setDirector(MovieFileEntity.FORCE_SYNC);
		db.updateMovieFileThumb(forced);

		List<MovieFileEntity> files = db.getMovieFileListExceptImage(MediaType.Adult.name(), new MyFileFolder("/ent")).getList();
		// The complete row is synced and the makerless row is not, while the bare row is synced
		// only through its FORCE_SYNC director.
		assertEquals(List.of(true, false, true), files.stream().map(MovieFileEntity::isSync).collect(Collectors.toList()));
		// Only the first row shows its rate of 5. The makerless row, though built with the same
		// rate, gets the same bracketed label as the bare row, and the bare row shows its file
		// name without the extension.
		assertEquals(List.of("[5점] ABC-123", "[알수없음] XYZ-045", "[알수없음] home video"),
				files.stream().map(f -> f.getDisplayName(SortType.Rate, ThumbTitleType.SortType)).collect(Collectors.toList()));
	}

	@Test
	void syncNeedsPartNoCoverAndMakerOrPeopleByMediaType() {
		MovieFileEntity f = adult("/ent/a.mp4");
		assertTrue(f.isSync());
		// A cover size of 0 takes away the cover the sync rule needs, so the entity stops being
		// synced.
		f.setCoverSize(0);
		assertFalse(f.isSync());
		// A director of "Sync" turns sync back on, and resetForceSync clears the director to an
		// empty string.
		f.setDirector("Sync");
		assertTrue(f.isSync());
		f.resetForceSync();
		assertEquals("", f.getDirector());

		MovieFileEntity movie = adult("/ent/b.mkv");
		// For Movie media the maker is not needed: the entity stays synced without one, and it
		// stops only once both the actor list and the release date are cleared.
		movie.setMediaType(MediaType.Movie.name());
		movie.setMaker("");
		assertTrue(movie.isSync());
		movie.setEntName("");
		movie.setReleasedDate("");
		assertFalse(movie.isSync());
	}

	@Test
	void displayNameFollowsTheSortAndTitleType() {
		MovieFileEntity f = adult("/ent/ABC-123 cd1.mp4");
		// Each pair is a sort type and the name expected under ThumbTitleType.SortType, with the
		// sort value bracketed before the part no. For example, 1536 bytes shows as 1.5 KB, a
		// length of 5400 shows as 90 (divided by 60), and the three-name actor list shows its
		// first two names. The file date keeps only its date part, the PartNo sort brackets the
		// part no and appends the maker, and the FileName sort shows the bare name with no
		// extension.
		String[][] adult = { { "FileDate", "[2024-05-06] ABC-123" }, { "RegDate", "[2024-05-07] ABC-123" },
				{ "FileSize", "[1.5 KB] ABC-123" }, { "FileName", "ABC-123 cd1" }, { "Rate", "[5점] ABC-123" },
				{ "NetRate", "[3점] ABC-123" }, { "Screen", "[1920x1080] ABC-123" }, { "PartNo", "[ABC-123] S1" },
				{ "Actor", "[A,B] ABC-123" }, { "ReleasedDate", "[2015-03-03] ABC-123" }, { "Maker", "[S1] ABC-123" },
				{ "VideoLength", "[90분] ABC-123" }, { "ViewCnt", "[2] ABC-123" }, { "Title", "[T] ABC-123" } };
		for (String[] c : adult) {
			assertEquals(c[1], f.getDisplayName(SortType.valueOf(c[0]), ThumbTitleType.SortType), c[0]);
		}
		f.setVirtual(true);
		// A virtual entity under the FileName sort shows the PartNo form instead, while an
		// explicit title type picks the title, part no or file name whatever the sort.
		assertEquals("[ABC-123] S1", f.getDisplayName(SortType.FileName, ThumbTitleType.SortType));
		assertEquals("T", f.getDisplayName(SortType.Rate, ThumbTitleType.Title));
		assertEquals("ABC-123", f.getDisplayName(SortType.Rate, ThumbTitleType.PartNo));
		assertEquals("ABC-123 cd1", f.getDisplayName(SortType.Rate, ThumbTitleType.FileName));
		f.setPartNo("");
		f.setTitle("");
		// With the part no and title both empty, the PartNo and Title title types fall back to the
		// file name.
		assertEquals("ABC-123 cd1", f.getDisplayName(SortType.Rate, ThumbTitleType.PartNo));
		assertEquals("ABC-123 cd1", f.getDisplayName(SortType.Rate, ThumbTitleType.Title));

		MovieFileEntity movie = new MovieFileEntity("/ent/Heat  1995 BluRay.mkv");
		movie.setMediaType(MediaType.Movie.name());
		// A Movie with no title shows its file name with the doubled space collapsed, so "Heat
		// 1995 BluRay" becomes "Heat 1995 BluRay".
		assertEquals("[알수없음] Heat 1995 BluRay", movie.getDisplayName(SortType.Rate, ThumbTitleType.SortType));
		movie.setTitle("Heat");
		movie.setReleasedDate("1995-12-15");
		movie.setEntName("[\"Al\",\"Bob\",\"Carl\",\"Dan\"]");
		// With a title and release date set, the FileName sort shows the title plus the year, so
		// 1995-12-15 gives Heat(1995). The Actor sort on a four-name list shows the second and
		// third names, Bob and Carl.
		assertEquals("Heat(1995)", movie.getDisplayName(SortType.FileName, ThumbTitleType.SortType));
		assertEquals("[Bob,Carl] Heat", movie.getDisplayName(SortType.Actor, ThumbTitleType.SortType));
		// the title sort keeps the file name, with doubled spaces collapsed
		assertEquals("[Heat] Heat 1995 BluRay", movie.getDisplayName(SortType.Title, ThumbTitleType.SortType));

		MovieFileEntity image = new MovieFileEntity("/ent/Trip 1080p x264.jpg");
		image.setMediaType(MediaType.Image.name());
		// For Image media the name "Trip 1080p x264" is cut down to "Trip".
		assertEquals("Trip", image.getDisplayName(SortType.Rate, ThumbTitleType.SortType));
	}

	@Test
	void partGubunNumberAndClone() {
		MovieFileEntity f = adult("/ent/a.mp4");
		f.setPartGubun("P03");
		// "P03" parses to part number 3 and makes the entity a group, whereas "Cd1" is stored as
		// "Full" with number -1.
		assertEquals(3, f.getPartGubunNo());
		assertTrue(f.isGroup());
		f.setPartGubun("Cd1");
		assertEquals("Full", f.getPartGubun());
		assertEquals(-1, f.getPartGubunNo());

		// clone gives a separate object: retitling the copy leaves the original's "T" in place,
		// and the file path is equal in both.
		MovieFileEntity copy = f.clone();
		assertNotSame(f, copy);
		copy.setTitle("copy");
		assertEquals("T", f.getTitle());
		assertEquals(f.getFilePath(), copy.getFilePath());
	}

	@Test
	void movieEntityCleansItsFieldsAndRefinesFromTheCatalogue() {
		MovieEntity m = new MovieEntity();
		m.setPartNo(" ab-1 ");
		m.setMaker("M:\\/?*'");
		m.setReleasedDate("Mar 3, 2015");
		// The setters clean their input: the part no is trimmed and upper-cased, the maker loses
		// the characters : \ / ? * ', and "Mar 3, 2015" yields the year 2015 in the generated
		// name.
		assertEquals("AB-1", m.getPartNo());
		assertEquals("M", m.getMaker());
		assertEquals("[M] AB-1 (2015)", m.generateFileName());
		m.setMaker(null);
		m.setReleasedDate("");
		m.setEntName("Foo");
		// With no maker and no date, the generated name is the part no followed by the actor name.
		assertEquals("AB-1 Foo", m.generateFileName());

		m.setCoverUrl("http://pics.dmm.co.jp/old.jpg");
		m.setTitle("Old");
		MovieEntity jav = new MovieEntity();
		jav.setMyRate(4);
		jav.setCoverUrl("http://img/new.jpg");
		jav.setMaker("New");
		jav.setCategory("[\"Drama\"]");
		jav.setEntName("[\"Unknown\"]");
		jav.setVideoLength(120);
		// refineDataFromJav reports a change and takes the rate, cover URL, maker, category and
		// video length from the other entry. The title "Old" stays, and the incoming ["Unknown"]
		// actor list ends up empty.
		assertTrue(m.refineDataFromJav(jav));
		assertEquals(List.of(4, "http://img/new.jpg", "Old", "New", "[\"Drama\"]", "", 120),
				List.of(m.getMyRate(), m.getCoverUrl(), m.getTitle(), m.getMaker(), m.getCategory(), m.getEntName(), m.getVideoLength()));

		m.setCoverUrl("http://aventertainments.com/a.jpg");
		jav.setMyRate(1);
		jav.setCoverUrl("");
		m.refineDataFromJav(jav);
		// With this cover URL in place, an incoming rate of 1 leaves the rate at 4, and an empty
		// incoming cover URL leaves the cover as it was.
		assertEquals(4, m.getMyRate());
		assertEquals("http://aventertainments.com/a.jpg", m.getCoverUrl());
		// a cover URL set to null is taken as none
		m.setCoverUrl(null);
		jav.setCoverUrl("http://img/new.jpg");
		m.refineDataFromJav(jav);
		assertEquals("http://img/new.jpg", m.getCoverUrl());
	}

	@Test
	void filePathReadsSizeAndDateFromDisk(@TempDir Path dir) throws Exception {
		// A 1000-byte file with a set modified time yields its size, a yyyy-MM-dd HH:mm:ss date,
		// the canonical directory, the name without extension, the extension and its existence.
		File file = Files.write(dir.resolve("ABC-123.mp4"), new byte[1000]).toFile();
		file.setLastModified(LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		MovieFileEntity f = new MovieFileEntity(file.getPath());
		assertEquals(List.of(1000L, "2020-01-02 03:04:05", dir.toFile().getCanonicalPath(), "ABC-123", "mp4", true),
				List.of(f.getFileSize(), f.getFileDate(), f.getDirPath(), f.getFileName(), f.getFileExt(), f.isExist()));

		MovieFileEntity missing = new MovieFileEntity(dir.resolve("gone.mp4").toString());
		// A missing file has size -1 and an empty date but still a name. An http path is kept as
		// given, with an empty file name.
		assertEquals(List.of(-1L, "", "gone", false), List.of(missing.getFileSize(), missing.getFileDate(), missing.getFileName(), missing.isExist()));
		MovieFileEntity web = new MovieFileEntity("http://host/ABC-123.mp4");
		assertEquals(List.of("http://host/ABC-123.mp4", ""), List.of(web.getFilePath(), web.getFileName()));
	}

	@Test
	void videoInfoComesFromTheLibraryColumnsAndTheEncoderJson() {
		MovieFileEntity f = adult("/vid/ABC-123.mp4");
		f.setFileUUID("uuid-1");
		f.setMetaVideoCodec("h264");
		f.setMetaAudioCodec("aac");
		// The encoder JSON supplies the video codec, bit rate and audio channels, and its "hevc"
		// wins over the h264 column. Its w of 0 still leaves 1920x1080 in the codec info.
		f.setMetaEncoder("{\"v_c_n\":\"hevc\",\"b_r\":5000,\"w\":0,\"a_ch\":2}");
		db.updateMovieFileThumb(f);
		MovieFileEntity plain = adult("/vid/XYZ-045.mp4");
		plain.setMetaScreenSize("");
		plain.setMetaEncoder("not json");
		db.updateMovieFileThumb(plain);

		List<VideoInfoEntity> infos = db.getAllMovieUUIDBasicInfo().stream()
				.filter(v -> v.getFilePath().startsWith("/vid/")).collect(Collectors.toList());
		VideoInfoEntity info = infos.get(0);
		// The codec info joins video codec, audio codec and screen size with commas. The row with
		// a UUID uses that UUID as its doc id, while the other row falls back to its path and,
		// having no codecs, no screen size and no parseable encoder JSON, gets ",,".
		assertEquals(List.of("uuid-1", "hevc,aac,1920x1080", 5000L, 2, 5400),
				List.of(info.getDocId(), info.getCodecInfo(), info.getB_r(), info.getA_ch(), info.getVideoLengthFile()));
		assertEquals(List.of("/vid/XYZ-045.mp4", ",,"), List.of(infos.get(1).getDocId(), infos.get(1).getCodecInfo()));
	}
}
