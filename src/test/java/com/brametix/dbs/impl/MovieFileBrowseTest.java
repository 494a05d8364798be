/*
 * Tests the movie-file manager's queries against a fixed library of seven files built once in
 * @BeforeAll: five Adult files (one with a virtual path) and two TV episodes. Each test passes a
 * filter (an entity, tree node, folder, search, group or date), optionally with a sort and page.
 * It then reduces the result to file names with the names and set helpers. The expected lists
 * depend on exact fixture values, such as sizes, rates, release dates, groups and which files lack
 * a part number, cover or maker, so any change to the fixture changes many assertions.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.MovieFileManager;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.DateEntity;
import com.brametix.entity.DateEntity.DateType;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyFileFolder;
import com.brametix.entity.MyGroupEntity;
import com.brametix.entity.MyTreeNodeEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.entity.SearchEntity;
import com.brametix.entity.SeriesEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.model.sort.type.SortType;
import com.brametix.model.type.DriveStatus;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.github.pagehelper.PageInfo;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The read side of the movie library: listings, filters, paging, look-ups and search, over one
 * library recorded through AMDB.
 */
class MovieFileBrowseTest {

	static final String ADULT = MediaType.Adult.name();
	final MovieFileManager db = AMDB.getMovieFileDB();

	/**
	 * Stores an Adult file whose UUID is "u-" plus its file name. The assertions show the name has
	 * no extension, so "/mlib/jav/clip.mp4" gets "u-clip". The more callback runs last and can
	 * override any of these values, including the media type or UUID.
	 */
	static void add(String path, String partNo, long size, Consumer<MovieFileEntity> more) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(ADULT);
		f.setPartNo(partNo);
		f.setFileSize(size);
		f.setFileUUID("u-" + f.getFileName());
		more.accept(f);
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	@BeforeAll
	static void library() throws Exception {
		TestDataDir.open();
		// Metadata shared by both ABC-123 parts: the actors, the Drama category, maker and label,
		// the nation, censored group, release date, cover and a two-byte thumbnail.
		Consumer<MovieFileEntity> abc = f -> {
			f.setEntName("[\"Foo\",\"Yua Mikami\"]");
			f.setCategory("[\"Drama\"]");
			f.setMaker("S1");
			f.setLabel("S1 Label");
			f.setRegion("일본");
			f.setMediaGroup("Censored");
			f.setReleasedDate("2015-03-03");
			f.setCover(new byte[] { 1 });
			f.setThumb(new byte[] { 1, 2 });
		};
		// Only cd1 gets a rate, a my-tag, group 3, a subtitle and media info, so it alone matches
		// those filters.
		add("/mlib/jav/ABC-123 cd1.mp4", "ABC-123", 3000, abc.andThen(f -> {
			f.setPartGubun("P01");
			f.setMyRate(5);
			f.setMyTag("[\"Best\"]");
			f.setMyGroup("[\"3\"]");
			f.setSubTitle("Has");
			f.setMetaScreenSize("1920x1080");
			f.setMetaVideoCodec("h264");
			f.setMetaAudioCodec("aac");
		}));
		add("/mlib/jav/ABC-123 cd2.mp4", "ABC-123", 2000, abc.andThen(f -> f.setPartGubun("P02")));
		// XYZ-045 sits in a subfolder, belongs to groups 3 and 7, and has no cover.
		add("/mlib/jav/sub/XYZ-045.mp4", "XYZ-045", 1000, f -> {
			f.setEntName("[\"Foo Bar\"]");
			f.setCategory("[\"Comedy\"]");
			f.setMaker("Moodyz");
			f.setMyGroup("[\"3\",\"7\"]");
			f.setReleasedDate("2016-01-01");
			f.setTitle("Blue Moon");
		});
		// clip has no part number, cover or maker, and a one-byte thumbnail.
		add("/mlib/jav/clip.mp4", "", 500, f -> f.setThumb(new byte[] { 3 }));
		// The virtual file has no directory part, a zero size and its own UUID.
		add("Virtual/ABC-999", "ABC-999", 0, f -> f.setFileUUID("u-virtual"));
		add("/mlib/tv/Drama EP01.mkv", "", 700, f -> {
			f.setMediaType(MediaType.TV.name());
			f.setPartGubun("P01");
		});
		add("/mlib/tv/Drama EP02.mkv", "", 700, f -> {
			f.setMediaType(MediaType.TV.name());
			f.setTitle("Moon");
		});
	}

	/**
	 * Keeps the text after the last slash, so "Virtual/ABC-999" gives "ABC-999".
	 */
	static List<String> names(Collection<MovieFileEntity> files) {
		return files.stream().map(f -> f.getFilePath().substring(f.getFilePath().lastIndexOf('/') + 1))
				.collect(Collectors.toList());
	}

	static List<String> names(PageInfo<MovieFileEntity> page) {
		return names(page.getList());
	}

	/**
	 * A TreeSet gives a sorted set, so the table cases below can compare its toString output.
	 */
	static Set<String> set(Collection<MovieFileEntity> files) {
		return new TreeSet<>(names(files));
	}

	static MyTreeNodeEntity node(ReportDataType type, String name) {
		ReportEntity row = new ReportEntity();
		row.setReportName(name);
		return new MyTreeNodeEntity(MediaType.Adult, type, row);
	}

	static MyFileFolder folder(String path, boolean subOpen, DriveStatus status) {
		MyFileFolder folder = new MyFileFolder(path);
		folder.setSubOpen(subOpen);
		folder.setDriveStatus(status);
		return folder;
	}

	@Test
	void listsCountsPagesAndLooksUpLibraryFiles() {
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4"), names(db.getMovieFileList(ADULT, new ActorEntity("Foo"))));
		assertEquals(2, db.getMovieFileListCount(ADULT, new ActorEntity("Foo"), -1, -1, SortType.FileName, false, false));
		assertEquals(7, db.getSyncMovieFileCnt());

		// The Total folder with an empty path covers all five Adult files. Sorting by size puts
		// cd1 (3000) and cd2 (2000) on the first page of two.
		PageInfo<MovieFileEntity> page = db.getMovieFileList(ADULT, folder("", false, DriveStatus.Total), 1, 2, SortType.FileSize);
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4"), names(page));
		assertEquals(5, page.getTotal());

		assertEquals("XYZ-045", db.getMovieFile("/mlib/jav/sub/XYZ-045.mp4").getPartNo());
		assertEquals("ABC-123", db.getMovieFileOneFromUUID("u-ABC-123 cd2").getPartNo());
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4"), names(db.getMovieFileListByPartNo("ABC-123")));

		// a root tree node is no filter: the list is refused and the count is -1
		MyTreeNodeEntity root = new MyTreeNodeEntity(MediaType.Adult, ReportDataType.Nation);
		assertNull(db.getMovieFileList(ADULT, root));
		assertEquals(-1, db.getMovieFileListCount(ADULT, root, -1, -1, SortType.FileName, false, false));
	}

	@Test
	void treeNodesFilterByTheirDataType() {
		// Each case gives the node type, the node name and the expected sorted names. FavMedia
		// lists the rated cd1, and the name 한국 narrows that to none. A Year with an empty name
		// matches the two files with no release date.
		String[][] cases = {
				{ "MediaGroup", "Censored", "[ABC-123 cd1.mp4, ABC-123 cd2.mp4]" },
				{ "Nation", "일본", "[ABC-123 cd1.mp4, ABC-123 cd2.mp4]" },
				{ "FavMedia", "", "[ABC-123 cd1.mp4]" },
				{ "FavMedia", "한국", "[]" },
				{ "FavCategory", "Comedy", "[XYZ-045.mp4]" },
				{ "FavStudio", "Moodyz", "[XYZ-045.mp4]" },
				{ "ScreenSize", "1920x1080", "[ABC-123 cd1.mp4]" },
				{ "VCodec", "h264", "[ABC-123 cd1.mp4]" },
				{ "ACodec", "aac", "[ABC-123 cd1.mp4]" },
				{ "Year", "2016", "[XYZ-045.mp4]" },
				{ "Year", "", "[ABC-999, clip.mp4]" },
				{ "SubTitle", "Has", "[ABC-123 cd1.mp4]" },
				{ "MyTag", "Best", "[ABC-123 cd1.mp4]" },
				{ "Category", "Drama", "[ABC-123 cd1.mp4, ABC-123 cd2.mp4]" } };
		for (String[] c : cases) {
			MyTreeNodeEntity node = node(ReportDataType.valueOf(c[0]), c[1]);
			assertEquals(c[2], set(db.getMovieFileList(ADULT, node).getList()).toString(), c[0] + " " + c[1]);
		}
		// The virtual file has a part number, so only clip has none. The HasPartNo list holds the
		// other four Adult files, and None returns all five.
		assertEquals(Set.of("clip.mp4"), set(db.getMovieFileList(ADULT, node(ReportDataType.RandomMedia_NoPartNo, "")).getList()));
		assertEquals(Set.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4", "ABC-999", "XYZ-045.mp4"),
				set(db.getRandomMovieFileList(ADULT, ReportDataType.RandomMedia_HasPartNo).getList()));
		assertEquals(5, db.getRandomMovieFileList(ADULT, ReportDataType.None).getList().size());
		assertEquals(-1, db.getMovieFileListCount(ADULT, node(ReportDataType.RandomMedia_HasPartNo, ""), -1, -1, null, false, false));
	}

	@Test
	void foldersListTheirFilesAndTheNotSyncedCountLeavesNoPagePending() {
		// Without subOpen, only files directly in /mlib/jav are listed. With subOpen, XYZ-045 in
		// sub is added, for 4 files.
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4", "clip.mp4"),
				names(db.getMovieFileList(ADULT, folder("/mlib/jav", false, DriveStatus.Normal))));
		assertEquals(4, db.getMovieFileList(ADULT, folder("/mlib/jav", true, DriveStatus.Normal)).getList().size());
		assertEquals(List.of("ABC-999"), names(db.getMovieFileList(ADULT, folder("", false, DriveStatus.Virtual))));
		assertEquals(List.of("Drama EP01.mkv", "Drama EP02.mkv"), names(db.getMovieFileByDirPath("/mlib/tv", false, true)));

		// not synced: no partNo, no cover or no maker
		assertEquals(2, db.getNotSyncMovieFileCount(ADULT, "/mlib/jav", true));
		// With subfolders, XYZ-045 (no cover) and clip (no part number) count, giving 2. Without
		// them only clip counts, giving 1.
		assertEquals(1, db.getNotSyncMovieFileCount(ADULT, "/mlib/jav", false));
		// the count leaves no page behind for the next query
		assertEquals(7, db.getMovieFileList(null, new SearchEntity()).getList().size());

		// The first flag alone keeps the two not-synced files. The second flag alone keeps only
		// XYZ-045, and both flags together give the same result as the first.
		assertEquals(List.of("XYZ-045.mp4", "clip.mp4"),
				names(db.getMovieFileList(ADULT, folder("/mlib/jav", true, DriveStatus.Normal), -1, -1, null, true, false)));
		assertEquals(List.of("XYZ-045.mp4"),
				names(db.getMovieFileList(ADULT, folder("/mlib/jav", true, DriveStatus.Normal), -1, -1, null, false, true)));
		assertEquals(List.of("XYZ-045.mp4", "clip.mp4"),
				names(db.getMovieFileList(ADULT, folder("/mlib/jav", true, DriveStatus.Normal), -1, -1, null, true, true)));
	}

	@Test
	void entitiesAndSearchesFilterOnWholeListElements() {
		// Actor names match whole list elements, so "Foo Bar" finds only XYZ-045, and "Yua" does
		// not match "Yua Mikami".
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileList(ADULT, new ActorEntity("Foo Bar"))));
		assertEquals(List.of(), names(db.getMovieFileList(ADULT, new ActorEntity("Yua"))));
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileList(ADULT, new CategoryEntity(ADULT, "Comedy", false))));
		assertEquals(List.of("ABC-123 cd1.mp4"), names(db.getMovieFileList(ADULT, new CategoryEntity(ADULT, "Best", true))));
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileList(ADULT, new StudioEntity("Moodyz"))));
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4"), names(db.getMovieFileList(ADULT, new SeriesEntity("S1 Label"))));

		// The day sits under a month and a censored root. This chain selects the two ABC-123 parts
		// released on 2015-03-03.
		DateEntity day = new DateEntity(DateType.Day, 2015, 3, 3);
		day.setParent(new DateEntity(DateType.Month, 2015, 3, 0));
		day.getParent().setParent(new DateEntity(DateType.Censored, 0, 0, 0));
		assertEquals(2, db.getMovieFileList(ADULT, day).getList().size());

		MyGroupEntity group = new MyGroupEntity();
		group.setGroupId(3);
		// Group 3 matches cd1 and XYZ-045. Adding id 7 narrows the result to XYZ-045, the only
		// file in both groups.
		assertEquals(List.of("ABC-123 cd1.mp4", "XYZ-045.mp4"), names(db.getMovieFileList(ADULT, group)));
		group.addMultiQueryId("7");
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileList(ADULT, group)));
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileList(group, 1, 10, SortType.FileName)));
		group.setSubOpen(true);
		// With subOpen set and no media type, 3 files are returned. The Adult call below still
		// gives the two group-3 files.
		assertEquals(3, db.getMovieFileList(group, -1, -1, SortType.FileName).getList().size());
		assertEquals(List.of("ABC-123 cd1.mp4", "XYZ-045.mp4"), names(db.getMovieFileList(ADULT, group)));

		SearchEntity and = new SearchEntity();
		and.addSearch("fileName", "ABC");
		and.addSearch("maker", "S1");
		assertEquals(2, db.getMovieFileList(ADULT, and).getList().size());
		SearchEntity or = new SearchEntity();
		or.setOr(true);
		or.addSearch("fileName", "clip");
		or.addSearch("maker", "Moodyz");
		// In OR mode a file matching either term is kept: clip by its name, and XYZ-045 by its
		// maker.
		assertEquals(List.of("XYZ-045.mp4", "clip.mp4"), names(db.getMovieFileList(null, or)));
		// in OR mode the media type applies to the whole group of terms
		SearchEntity moon = new SearchEntity();
		moon.setOr(true);
		moon.addSearch("title", "moon");
		moon.addSearch("maker", "S1");
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4", "XYZ-045.mp4"), names(db.getMovieFileList(ADULT, moon)));
		// A filter of an unsupported type returns null.
		assertNull(db.getMovieFileList(ADULT, "no filter"));

		assertEquals(Set.of("ABC-123 cd1.mp4"), set(db.getMovieFileByFav(MediaType.Adult).values()));
		assertEquals(Set.of("ABC-123 cd1.mp4"), set(db.getMovieFileBySubTitle(MediaType.Adult).values()));
		// This lookup is called through the implementation class, not through the MovieFileManager
		// interface.
		assertEquals(2, ((MovieFileDBImpl) db).getMovieFileByCategory(new CategoryEntity(ADULT, "Drama", false)).size());
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileAllExceptImage(MediaType.Adult, new ActorEntity("Foo Bar"))));
		// The folder path acts as a prefix: "/mlib/jav/s" matches the sub folder's file but not
		// clip.
		assertEquals(List.of("XYZ-045.mp4"), names(db.getMovieFileAllExceptImage(MediaType.Adult, new MyFileFolder("/mlib/jav/s"))));
	}

	@Test
	void sortOrdersPagesAndImagelessRows() {
		MyFileFolder all = folder("", false, DriveStatus.Total);
		// the rate first, then the file name (the virtual file has none)
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-999", "ABC-123 cd2.mp4"), names(db.getMovieFileList(ADULT, all, 1, 3, SortType.Rate)));
		// the count is of every not-synced row, whatever the page
		assertEquals(3, db.getMovieFileListCount(ADULT, all, 1, 2, SortType.Rate, true, false));

		// The sizes 3000, 2000, 1000, 500 and 0 sort descending, so page 2 of size 2 holds XYZ-045
		// and clip, and five rows make 3 pages.
		PageInfo<MovieFileEntity> second = db.getMovieFileAll(MediaType.Adult, SortType.FileSize, 2, 2, true);
		assertEquals(List.of("XYZ-045.mp4", "clip.mp4"), names(second));
		assertEquals(3, second.getPages());
		// without the images a row still tells its thumbnail size
		assertNull(second.getList().get(1).getThumb());
		assertEquals(1, second.getList().get(1).getThumbSize());
		// The full listing still carries the thumbnail bytes, here the two-byte thumbnail.
		assertEquals(2, db.getMovieFileAll(MediaType.Adult).get(1).getThumb().length);
	}

	@Test
	void looksUpByPartNoUuidColumnAndCondition() {
		assertEquals("ABC-123", db.getMovieFileFromPartNo("ABC-123").getPartNo());
		assertNull(db.getMovieFileFromPartNo("NONE-1"));
		assertEquals(2, db.getMovieFileListFromPartNo("ABC-123").size());
		assertEquals(1, db.getMovieFileFromUUID("u-clip").size());
		assertNull(db.getMovieFileOneFromUUID("u-none"));
		assertEquals("XYZ-045", db.getMovieFileByColumn("maker", "Moodyz").getPartNo());
		assertNull(db.getMovieFileByColumn("maker", "nobody"));
		// The condition, ordering and limit are passed through, so "fileName desc" with a limit of
		// 1 gives cd2.
		assertEquals(List.of("ABC-123 cd2.mp4"), names(db.getMovieFileByCond("partNo = 'ABC-123'", "fileName desc", 1)));
		assertEquals(2, db.getMovieFileByCond("partNo = 'ABC-123'", null).size());

		// The map is keyed by UUID, and an unknown id adds no key, even one containing a quote.
		assertEquals(Set.of("u-ABC-123 cd1", "u-clip"), db.getMovieFileListByTimeline(List.of("u-ABC-123 cd1", "u-clip", "b'c")).keySet());
		assertTrue(db.getMovieFileListByTimeline(List.of()).isEmpty());
	}

	@Test
	void groupsCdAndEpisodeSiblings() {
		MovieFileEntity cd1 = db.getMovieFile("/mlib/jav/ABC-123 cd1.mp4");
		// The two cd parts of ABC-123 form one group, and the two TV episodes form another. A file
		// with no siblings returns a list holding only itself.
		assertEquals(List.of("ABC-123 cd1.mp4", "ABC-123 cd2.mp4"), names(db.getMovieFileGroupList(cd1)));
		MovieFileEntity ep1 = db.getMovieFile("/mlib/tv/Drama EP01.mkv");
		assertEquals(List.of("Drama EP01.mkv", "Drama EP02.mkv"), names(db.getMovieFileGroupList(ep1)));
		MovieFileEntity clip = db.getMovieFile("/mlib/jav/clip.mp4");
		assertEquals(List.of(clip), db.getMovieFileGroupList(clip));
		assertEquals(3, db.getMovieFileListByEp("/mlib/jav", "/mlib/jav").size());
	}

	@Test
	void autoCompleteActorMapAndNameLists() {
		// The pattern matches without regard to case and returns single list elements, so "%FOO%"
		// yields "Foo" and "Foo Bar".
		List<AutoCompEntity> names = db.getAutoComplete("entName", "%yua%");
		assertEquals(List.of("Yua Mikami"), names.stream().map(AutoCompEntity::getValue).collect(Collectors.toList()));
		assertEquals(List.of("Foo", "Foo Bar"), db.getAutoComplete("entName", "%FOO%").stream().map(AutoCompEntity::getValue).collect(Collectors.toList()));
		// Each matching part number comes back once, although ABC-123 is on two files.
		assertEquals(List.of("ABC-123", "ABC-999"), db.getAutoComplete("partNo or 1=1", "ABC%").stream().map(AutoCompEntity::getValue).collect(Collectors.toList()));
		assertTrue(db.getAutoComplete("entName", "").isEmpty());

		ActorEntity foo = db.getMovieFileActorMap(MediaType.Adult).get("Foo");
		// The actor's nation comes from the region of the files the actor appears in.
		assertEquals("일본", foo.getEntNation());
		assertEquals(Set.of("Foo", "Foo Bar", "Yua Mikami"), db.getMovieFileActorMap(MediaType.Adult).keySet());
		assertEquals(Set.of("Foo", "Foo Bar", "Yua Mikami"), new TreeSet<>(db.getAllActorNameList(ADULT)));
		// This list has each part number once, sorted, with no empty entry.
		assertEquals(List.of("ABC-123", "ABC-999", "XYZ-045"), db.getAllPartNoList());
		// The Adult list keeps duplicates and clip's empty part number, and leaves out the TV
		// files.
		assertEquals(List.of("", "ABC-123", "ABC-123", "ABC-999", "XYZ-045"), db.getAdultMovieFilePartNoList());
	}
}
