/*
 * Checks which AMImages icon each tree or list entity returns: date entities by date type,
 * favourite sites by whether they have a URL, groups, tree nodes by media type, report data type
 * and whether they hold a report row, and count and search-type entities by their value. Icons are
 * compared with assertSame, and those checks pass only because each AMImages constant hands back
 * the same Image instance on every call.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brametix.entity.DateEntity.DateType;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.brametix.resource.AMImages;

import org.junit.jupiter.api.Test;

/**
 * The icons the client's trees and lists show for each kind of row (blank placeholder images,
 * since the icon files are not in the repository), run under Xvfb.
 */
class TreeIconsTest {

	/**
	 * Wraps a report row with the given name in a tree node, unlike the two-argument constructor
	 * used below, which takes no row.
	 */
	private static MyTreeNodeEntity child(MediaType mediaType, ReportDataType dataType, String name) {
		ReportEntity row = new ReportEntity();
		row.setReportName(name);
		return new MyTreeNodeEntity(mediaType, dataType, row);
	}

	@Test
	void eachRowKindGetsItsIcon() {
		// The UnCensored date type shows the Movie icon, while Month and Day show their own icons.
		assertSame(AMImages.Movie.getImage(), new DateEntity(DateType.UnCensored, 0, 0, 0).getImage());
		assertSame(AMImages.Manga.getImage(), new DateEntity(DateType.Manga, 0, 0, 0).getImage());
		assertSame(AMImages.Month.getImage(), new DateEntity(DateType.Month, 2020, 5, 0).getImage());
		assertSame(AMImages.Day.getImage(), new DateEntity(DateType.Day, 2020, 5, 1).getImage());

		FavSiteEntity site = new FavSiteEntity();
		// A site without a URL shows the group icon, and one with a URL shows the site icon.
		assertSame(AMImages.Site_Group.getImage(), site.getImage());
		site.setFavUrl("https://site.example");
		assertSame(AMImages.Site.getImage(), site.getImage());
		assertSame(AMImages.Folder.getImage(), new MyGroupEntity().getImage());

		// Without a report row, FavMedia gets its own icon, ACodec the etc folder and Maker the
		// sub folder; with a row, a Maker child gets the root folder icon.
		assertSame(AMImages.Fav_Media.getImage(), new MyTreeNodeEntity(MediaType.Adult, ReportDataType.FavMedia).getNodeImage());
		assertSame(AMImages.Folder_Etc.getImage(), new MyTreeNodeEntity(MediaType.Adult, ReportDataType.ACodec).getNodeImage());
		assertSame(AMImages.Folder_Sub.getImage(), new MyTreeNodeEntity(MediaType.Adult, ReportDataType.Maker).getNodeImage());
		// The Actor child icon depends on the media type: Adult gives Woman and Movie gives
		// User_Group.
		assertSame(AMImages.Woman.getImage(), child(MediaType.Adult, ReportDataType.Actor, "Foo").getNodeImage());
		assertSame(AMImages.User_Group.getImage(), child(MediaType.Movie, ReportDataType.Actor, "Foo").getNodeImage());
		assertSame(AMImages.Year_Sub.getImage(), child(MediaType.Adult, ReportDataType.Year, "2020").getNodeImage());
		assertSame(AMImages.Folder_Root.getImage(), child(MediaType.Adult, ReportDataType.Maker, "S1").getNodeImage());
		// nation and favourite children show the flag of their Korean nation name
		assertSame(child(MediaType.Adult, ReportDataType.Nation, "일본").getNodeImage(),
				child(MediaType.Adult, ReportDataType.FavMedia, "일본").getNodeImage());
		// Different nation names give different flags, and a name with no flag gives null.
		assertNotSame(child(MediaType.Adult, ReportDataType.Nation, "일본").getNodeImage(),
				child(MediaType.Adult, ReportDataType.Nation, "한국").getNodeImage());
		assertNull(child(MediaType.Adult, ReportDataType.Nation, "국적불명").getNodeImage());

		// A known nation name gives a flag and an unknown one gives null. GENDER "F" maps to Woman
		// and "M" to User_Group, and a type other than GENDER or NATION gives no image.
		assertNotNull(new CountEntity("미국", 3).getImage());
		assertNull(new CountEntity("Nowhere", 3).getImage());
		assertSame(AMImages.Woman.getImage(), new EntSearchTypeEntity(EntSearchTypeEntity.GENDER, "F").getImage());
		assertSame(AMImages.User_Group.getImage(), new EntSearchTypeEntity(EntSearchTypeEntity.GENDER, "M").getImage());
		assertNotNull(new EntSearchTypeEntity(EntSearchTypeEntity.NATION, "한국").getImage());
		assertNull(new EntSearchTypeEntity("Age", "20").getImage());
	}
}
