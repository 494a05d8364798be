/*
 * Exercises the image catalogue manager on three rows inserted once in open() and shared by both
 * tests. The tests read, edit and count these rows, list them through browse entities and through
 * tree-node types, and read them through the library's favourites report. The rows differ in
 * region, media group, date, rating, category, maker and label, so each lookup picks a known
 * subset. IMG-A is rated and Fantasy, IMG-B is unrated with no category, and IMG-C has no date and
 * no label. Because the rows are shared, the edit to IMG-B in one test is visible to the other.
 */
package com.brametix.dbs.impl.mediadb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.MediaImageDBManager;
import com.brametix.entity.AdultImageFileEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.DateEntity;
import com.brametix.entity.MyTreeNodeEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.entity.SeriesEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MediaImageDBImplTest {

	private static MediaImageDBManager db;

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		db = AMDB.getMediaImageDB();
		// IMG-B has rating 0 and so stays out of the favourites. IMG-C has an empty date, which
		// the empty-year node below selects.
		db.insertImageDB(image("IMG-A", "일본", "Doujin", "2019-05-01", 3, "[\"Fantasy\"]", "Studio X", "Saga"));
		db.insertImageDB(image("IMG-B", "한국", "CG", "2019-07-02", 0, "", "Studio X", "Other"));
		db.insertImageDB(image("IMG-C", "브라질", "CG", "", 1, "[\"Horror\"]", "Solo", ""));
	}

	private static AdultImageFileEntity image(String partNo, String region, String group, String date, int rate,
			String category, String maker, String label) {
		AdultImageFileEntity entity = new AdultImageFileEntity();
		entity.setPartNo(partNo);
		entity.setRegion(region);
		entity.setMediaGroup(group);
		entity.setReleasedDate(date);
		entity.setMyRate(rate);
		entity.setCategory(category);
		entity.setMaker(maker);
		entity.setLabel(label);
		return entity;
	}

	private static List<String> partNos(List<AdultImageFileEntity> list) {
		return list.stream().map(AdultImageFileEntity::getPartNo).collect(Collectors.toList());
	}

	/**
	 * The sub data type carries the value the node filters on, such as a group name, a region or a
	 * year.
	 */
	private static MyTreeNodeEntity node(ReportDataType type, String sub) {
		MyTreeNodeEntity node = new MyTreeNodeEntity(MediaType.AdultImage, type);
		node.setSubDataType(sub);
		return node;
	}

	/** Job 22: catalogue images are stored, edited, counted by date and reported as favourites. */
	@Test
	void storesEditsAndCountsImages() {
		// All rows come back in ascending part-number order.
		assertEquals(List.of("IMG-A", "IMG-B", "IMG-C"), partNos(db.getImageAll()));
		AdultImageFileEntity b = db.getImage("IMG-B");
		// The builder never sets a media type, yet the stored row reads back "AdultImage", and its
		// empty category reads back as "[]".
		assertEquals("AdultImage", b.getMediaType());
		assertEquals("[]", b.getCategory());
		assertNull(db.getImage("IMG-Z"));
		// The same part number again is refused.
		assertEquals(0, db.insertImageDB(image("IMG-A", "", "", "", 0, "", "", "")));
		assertEquals("Studio X", db.getImage("IMG-A").getMaker());

		// The entity fetched above is edited and written back, and the new title and label are
		// read again from the database.
		b.setTitle("Night");
		b.setLabel("Nocturne");
		db.updateImageDB(b);
		assertEquals("Night", db.getImage("IMG-B").getTitle());
		assertEquals("Nocturne", db.getImage("IMG-B").getLabel());
		// Counted under "Manga" even though the rows' groups are Doujin and CG. "2019%" matches
		// IMG-A and IMG-B, while "2019-05%" matches only IMG-A.
		assertEquals(2, db.getImageCntByReleasedDate("Manga", "2019%"));
		assertEquals(1, db.getImageCntByReleasedDate("Manga", "2019-05%"));

		// The library's image favourites report reads this catalogue.
		List<ReportEntity> report = AMDB.getMovieFileDB().getReport(ReportDataType.FavMedia, MediaType.Image, -1);
		// The report counts rated images per region: IMG-A and IMG-C give 1 each, and IMG-B
		// (rating 0) adds none. Sorting makes the check independent of row order.
		assertEquals(List.of("브라질=1", "일본=1"), report.stream().map(r -> r.getReportName() + "=" + r.getReportCnt())
				.sorted().collect(Collectors.toList()));
	}

	@Test
	void listsByEntityAndTreeNode() {
		assertEquals(List.of("IMG-A"), partNos(db.getImageListByEntity(new CategoryEntity("Fantasy"))));
		// Newest first: IMG-B (2019-07-02) before IMG-A (2019-05-01). IMG-C has another maker.
		assertEquals(List.of("IMG-B", "IMG-A"), partNos(db.getImageListByEntity(new StudioEntity("Studio X"))));
		assertEquals(List.of("IMG-A"), partNos(db.getImageListByEntity(new StudioEntity("Studio X"), 1, 1)));
		assertEquals(List.of("IMG-A"), partNos(db.getImageListByEntity(new SeriesEntity("Saga"))));
		// A month node with no root parent still matches IMG-A's May 2019 date.
		assertEquals(List.of("IMG-A"), partNos(db.getImageListByEntity(new DateEntity(DateEntity.DateType.Month, 2019, 5, 0))));
		assertEquals(List.of("IMG-A", "IMG-C"), partNos(db.getImageListByEntity(new MyTreeNodeEntity(MediaType.AdultImage, ReportDataType.FavMedia))));
		// A plain string is not a browse entity and yields null rather than an empty list.
		assertNull(db.getImageListByEntity("Fantasy"));

		assertEquals(List.of("IMG-B", "IMG-C"), partNos(db.getImageByNodeType(node(ReportDataType.MediaGroup, "CG"))));
		assertEquals(List.of("IMG-B"), partNos(db.getImageByNodeType(node(ReportDataType.Nation, "한국"))));
		// This catch-all region value selects only IMG-C among the three rows.
		assertEquals(List.of("IMG-C"), partNos(db.getImageByNodeType(node(ReportDataType.Nation, "그외 국가"))));
		assertEquals(List.of("IMG-B", "IMG-A"), partNos(db.getImageByNodeType(node(ReportDataType.Year, "2019"))));
		// An empty year selects the undated row.
		assertEquals(List.of("IMG-C"), partNos(db.getImageByNodeType(node(ReportDataType.Year, ""))));
		assertEquals(List.of("IMG-C"), partNos(db.getImageByNodeType(node(ReportDataType.Category, "Horror"))));
		assertEquals(List.of("IMG-A", "IMG-C"), partNos(db.getImageByNodeType(node(ReportDataType.FavMedia, ""))));
		// The Actor node type gives null for images.
		assertNull(db.getImageByNodeType(node(ReportDataType.Actor, "Ann")));
	}
}
