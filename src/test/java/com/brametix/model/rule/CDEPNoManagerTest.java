/*
 * Checks how file names yield a part label, CD and episode numbers, and a group name used for like
 * queries. Part labels come from PartNoManager.getPartGubun on an entity built from a path. The
 * numbers come from the PartNoManager getters, and the group name comes from CDEPNoManager.
 */
package com.brametix.model.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brametix.entity.MovieFileEntity;
import com.brametix.model.type.MediaType;

import org.junit.jupiter.api.Test;

class CDEPNoManagerTest {

	/**
	 * A UUID suffix after a CD or sample marker must not hide the marker.
	 */
	private static final String UUID = "1b4e28ba-2fa1-11d2-883f-0016d3cca427";

	private static String gubun(MediaType type, String path) {
		return PartNoManager.getPartGubun(type, new MovieFileEntity(path));
	}

	@Test
	void partOfEachLibraryFile() {
		assertEquals("P02", gubun(MediaType.Adult, "/v/ABC-123 cd2.mp4"));
		assertEquals("P02", gubun(MediaType.Adult, "/v/ABC-123 cd2_" + UUID + ".mp4"));
		// A trailing letter after the code counts by its place in the alphabet: -C gives part 3
		// here, as -B gives CD 2 in the table below.
		assertEquals("P03", gubun(MediaType.Adult, "/v/ABC-123-C.mp4"));
		assertEquals("Sample", gubun(MediaType.Adult, "/v/ABC-123 sample_" + UUID + ".mp4"));
		assertEquals("Cut", gubun(MediaType.TV, "/v/ABC-123-cut.mp4"));
		assertEquals("P05", gubun(MediaType.TV, "/v/Show E05.mkv"));
		assertEquals("Full", gubun(MediaType.Adult, "/v/ABC-123.mp4"));
		// CD 0 names no part
		assertEquals("Full", gubun(MediaType.Adult, "/v/ABC-123 cd0.mp4"));
		// episode 123 is past the last part
		assertEquals("Full", gubun(MediaType.TV, "/v/ABC-123.mp4"));
	}

	@Test
	void cdAndEpisodeNumbers() {
		// A name without a number of one kind expects -1 and an empty string. "X E0" reads episode
		// 0 but gives no EP string. "Show 2019" shows a year is not taken as an episode, while the
		// digits of "ABC-123" are.
		Object[][] table = {
			// name, CD no, CD str, EP no, EP str
			{ "ABC-123 cd2", 2, "CD02", -1, "" },
			{ "ABC-123-B", 2, "CD02", -1, "" },
			{ "ABC-123 CD1 2019", 1, "CD01", -1, "" },
			{ "Show E05", -1, "", 5, "EP05" },
			{ "Show 12화", -1, "", 12, "EP12" },
			{ "Show 2019", -1, "", -1, "" },
			{ "ABC-123", -1, "", 123, "EP123" },
			{ "X E0", -1, "", 0, "" },
		};
		for (Object[] row : table) {
			String name = (String) row[0];
			assertEquals(row[1], PartNoManager.getCDNo(name), name);
			assertEquals(row[2], PartNoManager.getCDNoStr(name), name);
			assertEquals(row[3], PartNoManager.getEpNo(name), name);
			assertEquals(row[4], PartNoManager.getEpNoStr(name), name);
		}
	}

	@Test
	void groupNameCutsEpisodeAndCdSuffixes() {
		// The group name is the text before the first episode or CD marker, with the extension
		// dropped. A marker at the very start, as in "E05 x", is kept, and empty input gives an
		// empty result.
		assertEquals("Show", CDEPNoManager.getGroupStrCanLikeQuery("Show E05 720p"));
		assertEquals("d:\\dsfdsfdAs", CDEPNoManager.getGroupStrCanLikeQuery("d:\\dsfdsfdAs cd4.mp4"));
		assertEquals("ABC-123", CDEPNoManager.getGroupStrCanLikeQuery("ABC-123 cd2"));
		assertEquals("E05", CDEPNoManager.getGroupStrCanLikeQuery("E05 x"));
		assertEquals("", CDEPNoManager.getGroupStrCanLikeQuery(""));
	}
}
