/*
 * Checks parsing of western release names (site, yy.mm.dd date, performer names) into
 * WestFileInfo. It also checks how copyInfo writes that information into a library file entity,
 * depending on the folder's name type. parseWestFileInfo returns null for a name without a dated
 * release, as the first test shows.
 */
package com.brametix.model.rule.west;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyFileFolder;
import com.brametix.model.type.FolderNameType;

import java.util.List;

import org.junit.jupiter.api.Test;

class AdultPatternTest {

	/**
	 * One full release name is shared by both copy tests, so they compare the same parsed fields.
	 */
	private static final String ATK = "ATKGirlfriends.14.02.07.Anna.Berg.And.Lisa.Moor.XXX.SD.MP4-KLEENEX";

	@Test
	void releaseNameFillsTheLibraryFile() {
		MyFileFolder folder = new MyFileFolder("/v");
		folder.setFolderNameType(FolderNameType.None.name());
		MovieFileEntity file = new MovieFileEntity("/v/" + ATK + ".mp4");
		// From ATK: the maker keeps the site's own case, and the part number upper-cases it
		// together with the date. The date 14.02.07 becomes 2014-02-07, performers joined by "And"
		// become a JSON list, and the meta comment is V3.
		AdultPattern.parseWestFileInfo(ATK).copyInfo(folder, file);

		assertEquals("ATKGIRLFRIENDS.14.02.07", file.getPartNo());
		assertEquals("ATKGirlfriends", file.getMaker());
		assertEquals("2014-02-07", file.getReleasedDate());
		assertEquals("[\"Anna Berg\",\"Lisa Moor\"]", file.getEntName());
		assertEquals("V3", file.getMetaComment());
		// a name without a date is no western release
		assertNull(AdultPattern.parseWestFileInfo("ABC-123 Anna Berg XXX.mp4"));
	}

	@Test
	void actorFolderKeepsItsNamesAndEmptyValuesAreNotCopied() {
		// In an Actor folder the file keeps its own performer list. The parse's empty maker does
		// not overwrite "Old", but the release date is still copied.
		MyFileFolder folder = new MyFileFolder("/v/Anna");
		folder.setFolderNameType(FolderNameType.Actor.name());
		MovieFileEntity file = new MovieFileEntity("/v/Anna/x.mp4");
		file.setEntName("[\"Anna\"]");
		file.setMaker("Old");
		WestFileInfo info = AdultPattern.parseWestFileInfo(ATK);
		info.setMaker("");
		info.copyInfo(folder, file);
		assertEquals("[\"Anna\"]", file.getEntName());
		assertEquals("Old", file.getMaker());
		assertEquals("2014-02-07", file.getReleasedDate());
	}

	@Test
	void performerNames() {
		// Names are read only before the XXX marker, so "Anna.Berg.mp4" yields none. A lower-case
		// name is capitalised, "and" separates people, and "Pure-18" loses its hyphen in the code.
		Object[][] table = {
			{ "Pure-18.20.01.15.Alexandra.Stone.XXX.720p", "PURE18.20.01.15", List.of("Alexandra Stone") },
			{ "Brazzers.20.05.06.Sandra.and.Amanda.Lee.XXX.mp4", "BRAZZERS.20.05.06", List.of("Sandra", "Amanda Lee") },
			{ "MetArt.19.03.02.Nurse.22.XXX.mp4", "METART.19.03.02", List.of() },
			{ "Brazzers.20.05.06.anna.22.XXX.mp4", "BRAZZERS.20.05.06", List.of("Anna") },
			{ "Tushy.20.01.02.Anna.Berg.Lisa.XXX.mp4", "TUSHY.20.01.02", List.of("Anna Berg") },
			{ "Tushy.20.01.02.Anna.Berg.mp4", "TUSHY.20.01.02", List.of() },
		};
		for (Object[] row : table) {
			WestFileInfo info = AdultPattern.parseWestFileInfo((String) row[0]);
			assertEquals(row[1], info.getPartNo(), (String) row[0]);
			assertEquals(row[2], info.getEntNameList(), (String) row[0]);
		}
	}
}
