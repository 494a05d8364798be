/*
 * Seeds a small favourite-site tree into the test database once, then checks how FavSiteEntity
 * rows loaded through the site DB link to their parent, root and sub-sites. Row 1 is the root,
 * rows 2 and 4 hang under it, row 3 hangs under row 2, and row 5 points at a parent id with no
 * row.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FavSiteEntityTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		// No job of the program writes FavSite rows; the sites are only read.
		TestDataDir.exec(DBType.AMDB, "insert into FavSite(favSiteId, parentFavSiteId, sortNo, favName, favUrl) values"
				+ " (1, 0, 0, 'Sites', ''), (2, 1, 2, 'Search', ''), (3, 2, 0, 'Engine', 'https://search.example.org'),"
				+ " (4, 1, 1, 'Mail', 'https://mail.example.org'), (5, 99, 0, 'Lost', 'https://lost.example.org')");
	}

	@Test
	void sitesKnowTheirParentRootAndSubSites() {
		FavSiteEntity root = AMDB.getFavSiteDB().getFavSite(1);
		List<FavSiteEntity> subs = root.getSubList();
		// Sub-sites come back ordered by sortNo rather than by id: Mail (sortNo 1) comes before
		// Search (sortNo 2), though Search has the lower id.
		assertEquals(List.of("Mail", "Search"), subs.stream().map(FavSiteEntity::getFavName).toList());
		assertSame(root, subs.get(1).getParent());
		assertTrue(root.hasSub());
		// Search, with an empty favUrl and a child, counts as a group; Mail, with a URL and no
		// child, does not.
		assertTrue(subs.get(1).isSiteGroup());
		assertFalse(subs.get(0).isSiteGroup());

		// the root of a site loaded alone, its parents not yet asked for
		assertEquals("Sites", AMDB.getFavSiteDB().getFavSite(3).getRoot().getFavName());
		FavSiteEntity engine = AMDB.getFavSiteDB().getFavSite(3);
		assertFalse(engine.hasSub());
		assertEquals("Search", engine.getParent().getFavName());
		assertEquals("Sites", engine.getRoot().getFavName());

		// Row 5 names parent 99, which has no row, so getParent gives null and the site is its own
		// root.
		FavSiteEntity lost = AMDB.getFavSiteDB().getFavSite(5);
		assertNull(lost.getParent(), "a parent id with no row");
		assertSame(lost, lost.getRoot());
		assertNull(AMDB.getFavSiteDB().getFavSite(42));
	}
}
