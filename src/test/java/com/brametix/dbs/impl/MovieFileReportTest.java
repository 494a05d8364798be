/*
 * Seeds a small library once for the class and checks the counts each report data type yields, and
 * the tree nodes built from those reports. The two AAA-001 files share one consumer, so they form
 * one part number spread over two files. That split separates reports that count part numbers from
 * reports that count files. Category, studio and tag ratings sit in AMDB tables and image rows in
 * MediaDB, and these feed the favourite reports.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MovieFileManager;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyTreeNodeEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.brametix.model.type.ReportTypeEnum;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Library statistics: the report rows of each data type and the report tree built on them.
 */
class MovieFileReportTest {

	final MovieFileManager db = AMDB.getMovieFileDB();

	static void add(String path, String partNo, Consumer<MovieFileEntity> more) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(MediaType.Adult.name());
		f.setPartNo(partNo);
		more.accept(f);
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	@BeforeAll
	static void library() throws Exception {
		TestDataDir.open();
		// Shared by both AAA-001 parts, so every field matches between them.
		Consumer<MovieFileEntity> aaa = f -> {
			f.setEntName("[\"Foo\",\"Bar\"]");
			f.setCategory("[\"Drama\"]");
			f.setMyTag("[\"Best\"]");
			f.setMaker("S1");
			f.setLabel("L1");
			f.setRegion("일본");
			f.setMediaGroup("Censored");
			f.setReleasedDate("2015-03-03");
			f.setMyRate(5);
			f.setSubTitle("Has");
			f.setMetaScreenSize("1920x1080");
			f.setMetaVideoCodec("h264");
			f.setMetaAudioCodec("aac");
		};
		add("/rep/AAA-001 cd1.mp4", "AAA-001", aaa);
		add("/rep/AAA-001 cd2.mp4", "AAA-001", aaa);
		add("/rep/BBB-002.mp4", "BBB-002", f -> {
			f.setEntName("[\"Foo\"]");
			f.setCategory("[\"Comedy\"]");
			f.setMaker("Moodyz");
			f.setRegion("한국");
			f.setMediaGroup("UnCensored");
			f.setMetaCreationTime("2019-07-01 10:00:00");
			f.setMetaScreenSize("1280x720");
			f.setMetaVideoCodec("hevc");
			f.setMetaAudioCodec("aac");
		});
		add("/rep/clip.mp4", "", f -> {
			f.setReleasedDate("2015-12-01");
			f.setMetaScreenSize("640x480");
		});
		// A Movie-type file naming Foo; Foo's Adult count of 2 shows it is kept out of the Adult
		// reports.
		add("/rep/movie.mkv", "", f -> {
			f.setMediaType(MediaType.Movie.name());
			f.setEntName("[\"Foo\"]");
			f.setMyRate(3);
		});
		// Drama and the AAA-001 studio are rated 1, while Comedy and the BBB-002 studio are rated
		// 0. Best is the only row flagged as a tag, which is why each favourite report below has a
		// single row.
		TestDataDir.exec(DBType.AMDB,
				"insert into CategoryNew (categoryName, categoryType, myTag, myRate) values ('Drama', 'Adult', 0, 1), ('Comedy', 'Adult', 0, 0), ('Best', 'Adult', 1, 0)",
				"insert into Studio (studioName, mediaType, myRate) values ('S1', 'Adult', 1), ('Moodyz', 'Adult', 0)");
		// Both image rows share a region but only IMG-1 is rated, so the Image FavMedia report
		// counts 1.
		TestDataDir.exec(DBType.MediaDB, "insert into ImageDB (partNo, mediaType, region, myRate) values ('IMG-1', 'Image', '미국', 1), ('IMG-2', 'Image', '미국', 0)");
	}

	static String rows(List<ReportEntity> list) {
		return list.stream().map(r -> r.getReportName() + ":" + r.getReportCnt()).collect(Collectors.joining(", "));
	}

	/**
	 * Sorts the rendered rows so the assertion does not depend on the query's row order.
	 */
	static String sorted(List<ReportEntity> list) {
		return list.stream().map(r -> r.getReportName() + ":" + r.getReportCnt()).sorted().collect(Collectors.joining(", "));
	}

	String report(ReportDataType type) {
		return rows(db.getReport(type, MediaType.Adult, -1));
	}

	@Test
	void reportsCountTheLibraryForEachDataType() {
		// Foo counts AAA-001 and BBB-002 once each. Bar is on both AAA-001 files yet counts 1, so
		// actors are counted by part number.
		assertEquals("Foo:2, Bar:1", report(ReportDataType.Actor));
		assertEquals("일본:1", report(ReportDataType.FavMedia));
		assertEquals("미국:1", rows(db.getReport(ReportDataType.FavMedia, MediaType.Image, -1)));
		assertEquals("Drama:1", report(ReportDataType.FavCategory));
		// The 2 counts both AAA-001 files, whereas the Maker report below counts that same maker
		// once.
		assertEquals("S1:2", report(ReportDataType.FavStudio));
		assertEquals("Best:1", report(ReportDataType.MyTag));
		// Has counts AAA-001 once, and the blank row counts BBB-002 and the clip. All is an added
		// row with count 0.
		assertEquals("Has:1, :2, All:0", report(ReportDataType.SubTitle));
		assertEquals(":1, Censored:1, UnCensored:1", report(ReportDataType.MediaGroup));
		assertEquals("2019:1, 2015:2", report(ReportDataType.Year));
		assertEquals("Comedy:1, Drama:1", sorted(db.getReport(ReportDataType.Category, MediaType.Adult, -1)));
		// Screen-size and codec reports count files: 1920x1080 and h264 each count both AAA-001
		// files.
		assertEquals("1920x1080:2, 1280x720:1, 640x480:1", report(ReportDataType.ScreenSize));
		assertEquals(":1, h264:2, hevc:1", report(ReportDataType.VCodec));
		assertEquals(":1, aac:3", report(ReportDataType.ACodec));
		assertEquals("L1:1", report(ReportDataType.Label));
		assertEquals(":1, 일본:1, 한국:1", sorted(db.getReport(ReportDataType.Nation, MediaType.Adult, -1)));
		// The blank maker row is the clip alone; movie.mkv, also blank, is a Movie and is not
		// counted.
		assertEquals(":1, Moodyz:1, S1:1", sorted(db.getReport(ReportDataType.Maker, MediaType.Adult, -1)));
		// a type the report does not handle gives no rows
		assertEquals("", report(ReportDataType.None));
	}

	@Test
	void reportRowsLimitsAndCallerQueries() {
		// A limit of 1 cuts the two Category rows down to one.
		assertEquals(1, db.getReport(ReportDataType.Category, MediaType.Adult, 1).size());
		// only the adult subtitle report gets the All row
		assertEquals(":1", rows(db.getReport(ReportDataType.SubTitle, MediaType.Movie, -1)));
		assertEquals("일본:1", rows(db.getMyTreeNodeReport(ReportDataType.FavMedia, MediaType.Adult)));

		// Runs the caller's SQL as given and tags each row with the enum's name. Here the 2 counts
		// files, and movie.mkv's blank maker is filtered out by the query itself.
		List<ReportEntity> cnt = db.getReportCnt(ReportTypeEnum.Maker,
				"select maker reportName, count(*) reportCnt from MovieFile where maker != '' group by maker order by maker");
		assertEquals("Moodyz:1, S1:2", rows(cnt));
		assertEquals("Maker", cnt.get(0).getReportType());
		// SQL that fails yields an empty list rather than an exception.
		assertEquals(List.of(), db.getReportCnt(ReportTypeEnum.Maker, "select maker from NoTable"));
	}

	@Test
	void reportTreeBuildsItsChildrenOnceFromTheReport() {
		MyTreeNodeEntity actors = new MyTreeNodeEntity(MediaType.Adult, ReportDataType.Actor);
		List<MyTreeNodeEntity> children = actors.getSubList();
		assertEquals("배우", actors.getDisplayName());
		assertEquals(List.of("Foo", "Bar"), children.stream().map(MyTreeNodeEntity::getDisplayName).collect(Collectors.toList()));
		assertEquals(2, children.get(0).getDataCount());
		// A second call returns the same list instance, so the children are built only once.
		assertSame(children, actors.getSubList());

		List<MyTreeNodeEntity> codecs = new MyTreeNodeEntity(MediaType.Adult, ReportDataType.VCodec).getSubList();
		// Codec children show upper-cased names, with the blank codec row first under its own
		// label.
		assertEquals(List.of("미지정", "H264", "HEVC"), codecs.stream().map(MyTreeNodeEntity::getDisplayName).collect(Collectors.toList()));
		List<MyTreeNodeEntity> subTitles = new MyTreeNodeEntity(MediaType.Adult, ReportDataType.SubTitle).getSubList();
		assertEquals(List.of("자막 있음", "미지정", "전체"), subTitles.stream().map(MyTreeNodeEntity::getDisplayName).collect(Collectors.toList()));
		assertTrue(subTitles.get(2).isSubTitleAllType());

		assertEquals("제작사", new MyTreeNodeEntity(MediaType.Movie, ReportDataType.Maker).getDisplayName());
		// A data type without a report gives a node with no children.
		assertEquals(List.of(), new MyTreeNodeEntity(MediaType.Adult, ReportDataType.RandomMedia_HasPartNo).getSubList());
	}
}
