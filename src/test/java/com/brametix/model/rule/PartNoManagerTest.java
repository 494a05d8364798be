/*
 * Pins down how product codes, called part numbers, are derived from file names for each media
 * type. getPartNo dispatches on the media type name: adult names go through the adult rules, movie
 * names through the id forms, and TV names give an empty code. The adult rules normalise case,
 * separators, maker prefixes and zero padding. They also mark leaked and mosaic-removed versions
 * with _UN and _RM. The check helper runs rows of input name and expected code through the shared
 * singleton.
 */
package com.brametix.model.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.entity.MovieFileEntity;
import com.brametix.model.rule.maker.MakerType;
import com.brametix.model.rule.pattern.PartNoHelper;
import com.brametix.model.rule.pattern.impl.PartNoUnCensoredPattern;
import com.brametix.model.type.MediaGroupType;
import com.brametix.model.type.MediaType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PartNoManagerTest {

	private final PartNoManager manager = PartNoManager.getInstance();

	private void check(String[][] table) {
		for (String[] row : table) {
			// The input name is the assertion message, so a failing row names itself.
			assertEquals(row[1], manager.getAdultPartNo(row[0]), row[0]);
		}
	}

	@Test
	void recordsPartNumbersOfFilesAsTheLibraryDoes() {
		assertEquals("ABC-123", manager.getPartNo(MediaType.Adult.name(), "/v/ABC-123.mp4"));
		// The leak words in the name add the _UN suffix, while a TV file gets no code even when
		// its name holds one.
		assertEquals("ABC-123_UN", manager.getPartNo(MediaType.Adult.name(), "ABC-123 Uncensored Leaked.mp4"));
		assertEquals("IMDB-TT1234567", manager.getPartNo(MediaType.Movie.name(), "/m/Film IMDB-TT1234567.mkv"));
		assertEquals("", manager.getPartNo(MediaType.TV.name(), "ABC-123.mp4"));
		// a name without any product code
		assertEquals("", manager.getAdultPartNo("T7"));
	}

	@Test
	void adultPatternsAndTheirNormalisation() {
		// Traced examples: "FC2-PPV" loses its inner hyphen, and "292MY-673" becomes MYWIFE with
		// the number padded to five digits, 00673. "ORE-123" gains the 230 prefix, and
		// "DSVR-01-028" joins both digit groups into 01028. "ABC-123=1" drops the "=" to give
		// ABC-1231. Trailing -C, -B and -UN part markers are dropped, and for some makers the code
		// comes first with a short label after "~".
		check(new String[][] {
			{ "[xyz] ABC-123 leaked.mp4", "ABC-123" },
			{ "ABC-123 mosaic removed.mp4", "ABC-123_RM" },
			{ "ABC-123 Mosaic Reducing Uncensored Leaked.mp4", "ABC-123_UN" },
			{ "FC2-PPV-1234567.mp4", "FC2PPV-1234567" },
			{ "292MY-673", "MYWIFE-00673" },
			{ "483HMHI-015", "HMHI-00015" },
			{ "PARATHD-123", "PARATHD-00123" },
			{ "300MIUM-123.mp4", "300MIUM-123" },
			{ "ORE-123.mp4", "230ORE-123" },
			{ "GRQR-012.mp4", "302GRQR-012" },
			{ "DSVR-01-028", "DSVR-01028" },
			{ "13DSVR-0123.mp4", "13DSVR-0123" },
			{ "CHU-BOH12", "CHUBOH-12" },
			{ "4153-PPV-123.mp4", "AVSIKOU-123" },
			{ "ABC-123-C.mp4", "ABC-123" },
			{ "[ABC-123-B]", "ABC-123" },
			{ "ABC-123-UN.mp4", "ABC-123" },
			{ "ABC123", "ABC-123" },
			{ "ABC-123=1", "ABC-1231" },
			{ "SGSR329-03 You're a grown man, aren't you?", "SGSR-329" },
			{ "WCD-60 (Aya Matsusaki) CD01", "WCD-60" },
			{ "Pure18.14.02.07.Anna.mp4", "PURE18.14.02.07" },
			{ "hhd800.com@SSIS-001 1080p [javbus.com].mp4", "SSIS-001" },
			{ "S1 NO.1 STYLE SSNI-123", "SSNI-123" },
			{ "ABF-012 EITEN.mp4", "ABF-012~EITEN" },
			{ "CARIBBEANCOM 123456-789.mp4", "123456-789~CARIB" },
			{ "1PONDO 123456 789.mp4", "123456_789~PONDO" },
			{ "HEYZO 1234.mp4", "HEYZO-1234" },
			{ "HEYDOUGA 4017-PPV123.mp4", "HEYDOUGA-4017-PPV123" },
			{ "TOKYO-HOT N1234.mp4", "N-1234" },
			{ "KIN8TENGOKU 1234", "KIN8TENGOKU-1234" },
		});
	}

	@Test
	void lowerAndMixedCaseNamesGiveWhatTheirUpperCaseFormGives() {
		// Case does not matter: lower or mixed case names give the same upper-case code.
		check(new String[][] {
			{ "abc-123.mp4", "ABC-123" },
			{ "xyz-045-c.mp4", "XYZ-045" },
			{ "fc2-ppv-1234567.mp4", "FC2PPV-1234567" },
			{ "Caribbeancom 123456-789.mp4", "123456-789~CARIB" },
			{ "10musume 010120_01.mp4", "010120_01~MUSUME" },
			{ "Kin8tengoku 1234.mp4", "KIN8TENGOKU-1234" },
		});
	}

	@Test
	void makerCodesAndWholeNumbers() {
		// These makers keep the whole digit run, and the MY, HMHI and PARATHD forms pad it to five
		// digits, so 1234 becomes 01234.
		check(new String[][] {
			{ "KRAY 0123.mp4", "KRAY-0123" },
			{ "SCBM 1234.mp4", "SCBM-1234" },
			{ "SQIM 1234.mp4", "SQIM-1234" },
			{ "SPSC 1234.mp4", "SPSC-1234" },
			{ "292MY1234", "MYWIFE-01234" },
			{ "PARATHD1234", "PARATHD-01234" },
			{ "483HMHI1234", "HMHI-01234" },
			{ "MYWIFE NO.123 (2019).mp4", "MYWIFE-00123" },
			{ "240TOKYO NO.123", "TOKYO247-123" },
		});
		// Used directly, the uncensored pattern joins the digit groups after the TH prefix:
		// "TH101-123-123456" gives "TH-101123123456".
		assertEquals("TH-101123123456", new PartNoUnCensoredPattern().getPartNo("TH101-123-123456"));
	}

	@Test
	void movieIds() {
		// Each movie id form matches only its own prefix and digit count. getMoviePartNo accepts
		// DMOVIE and TMDB but returns empty for KOBIS, which only getKobisMoviePartNo reads. An
		// IMDB id needs seven digits after TT, so TT1234 is rejected. The Naver check fails on a
		// value with text before the id.
		assertEquals("DMOVIE-12345", manager.getMoviePartNo("C:/m/x DMOVIE-12345.mkv"));
		assertEquals("TMDB-12", manager.getMoviePartNo("/m/x TMDB-12.mkv"));
		// the combined search knows no KOBIS number, the KOBIS form does
		assertEquals("", manager.getMoviePartNo("/m/x KOBIS-20183782.mkv"));
		assertEquals("KOBIS-20183782", manager.getKobisMoviePartNo("/m/x KOBIS-20183782.mkv"));
		assertEquals("MOVIE-12345", manager.getNaverMoviePartNo("D:\\m\\x MOVIE-12345.mkv"));
		assertEquals("DMOVIE-12345", manager.getDaumMoviePartNo("x DMOVIE-12345"));
		assertEquals("TMDB-12", manager.getTMDBMoviePartNo("x TMDB-12"));
		assertEquals("", manager.getIMDBMoviePartNo("x IMDB-TT1234"));
		assertTrue(manager.isIMDBPartNoMovie("IMDB-TT1234567"));
		assertFalse(manager.isIMDBPartNoMovie("IMDB-TT1234"));
		assertFalse(manager.isTMDBPartNoMovie("TMDB-1"));
		assertTrue(manager.isKobisPartNoMovie("KOBIS-20183782"));
		assertFalse(manager.isNaverPartNoMovie("x MOVIE-12345"));
		assertTrue(manager.isDaumPartNoMovie("DMOVIE-12345"));
	}

	@Test
	void suffixesPrefixesAndChecks() {
		// The group name decides the suffix, replacing any suffix already there: UnCensoredLeaked
		// gives _UN, MosaicRemoved gives _RM, and Censored gives none. An empty group keeps the
		// code as given, and a null code gives an empty string.
		assertEquals("ABC-123_UN", manager.getAdultPartNo(MediaGroupType.UnCensoredLeaked.name(), "ABC-123_RM"));
		assertEquals("ABC-123_RM", manager.getAdultPartNo(MediaGroupType.MosaicRemoved.name(), "ABC-123-UN"));
		assertEquals("ABC-123", manager.getAdultPartNo(MediaGroupType.Censored.name(), "ABC-123_UN"));
		assertEquals("ABC-123_UN", manager.getAdultPartNo("", "ABC-123_UN"));
		assertEquals("", manager.getAdultPartNo(MediaGroupType.Censored.name(), null));
		// Only a whole leak suffix is stripped: -RM goes, but "_UNX" is not a suffix and stays.
		assertEquals("ABC-123", PartNoManager.removeLeakPartSuffix("ABC-123-RM"));
		assertEquals("ABC-123_UNX", PartNoManager.removeLeakPartSuffix("ABC-123_UNX"));

		MovieFileEntity file = new MovieFileEntity("/v/ABC-123.mp4");
		file.setPartNo("ABC-123_UN");
		// The entity form of isUnCensoredLeak looks at the part number. isMosicRemoved finds
		// "Mosaic Destruction" in the path. The string forms accept "unensored LEAKED" and reject
		// a bare "mosaic".
		assertTrue(PartNoManager.isUnCensoredLeak(file));
		assertFalse(PartNoManager.isMosicRemoved(file));
		file.setPartNo("ABC-123");
		assertFalse(PartNoManager.isUnCensoredLeak(file));
		assertTrue(PartNoManager.isMosicRemoved(new MovieFileEntity("/v/ABC-123 Mosaic Destruction.mp4")));
		assertTrue(PartNoManager.isUnCensoredLeak("abc unensored LEAKED"));
		assertFalse(PartNoManager.isMosicRemoved("mosaic"));

		// convertVerify compares codes after normalising case, hyphen and suffix, and an extra
		// leading letter makes them differ. getPrefixPartNo needs a hyphen, and getAmaPrefixPartNo
		// returns only a digit-led prefix such as 261ARA.
		assertTrue(PartNoManager.convertVerify("abc-123", "ABC123_UN"));
		assertFalse(PartNoManager.convertVerify("ABC-123", "XABC-123"));
		assertEquals("ABC", PartNoManager.getPrefixPartNo("ABC-123"));
		assertEquals("", PartNoManager.getPrefixPartNo("ABC123"));
		assertEquals("261ARA", PartNoManager.getAmaPrefixPartNo("261ARA-123"));
		assertEquals("", PartNoManager.getAmaPrefixPartNo("ABC-123"));

		// A western code is the site name upper-cased with its yy.mm.dd date, while "ab.20.01.02"
		// is not accepted as one.
		assertEquals("ATKGIRLFRIENDS.14.02.07", manager.getWestAdultPartNo("ATKGirlfriends.14.02.07"));
		assertTrue(manager.isWestAdultPartNo("Tushy.20.01.02"));
		assertFalse(manager.isWestAdultPartNo("ab.20.01.02"));

		// For crawling, a maker type adds its numeric prefix. A null maker only upper-cases the
		// code, and leak words are removed.
		assertEquals("261ARA-456", PartNoManager.getPartNoForCrawling("ara-456", MakerType.ARA));
		assertEquals("ARA-456", PartNoManager.getPartNoForCrawling("ara-456", (String) null));
		assertEquals("ABC-123", PartNoManager.getPartNoForCrawling("abc-123 uncensored leaked", ""));
	}

	@Test
	void helperJoinsRulesUnanchoredAndHyphenates() {
		// The find succeeds only because the joined pattern drops anchors and word boundaries: the
		// text holds AB and CD1 only inside longer words.
		assertTrue(PartNoHelper.getIncludePattern(new java.util.Vector<>(Arrays.asList("^AB$", "\\bCD[0-9]\\b")))
				.matcher("xxABxxCD1yy").find());
		// aplphaNumPartNo turns "_" into "-" and puts a hyphen between a letter run and a closing
		// digit run, so "T7" becomes "T-7". Names that do not end in digits after letters, such as
		// "T7X" and "123AB", are left as they are.
		assertEquals("ABC-123", PartNoHelper.aplphaNumPartNo("ABC_123"));
		assertEquals("T-7", PartNoHelper.aplphaNumPartNo("T7"));
		assertEquals("T7X", PartNoHelper.aplphaNumPartNo("T7X"));
		assertEquals("123AB", PartNoHelper.aplphaNumPartNo("123AB"));
	}
}
