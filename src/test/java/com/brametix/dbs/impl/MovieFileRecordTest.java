/*
 * Exercises the write side of the movie-file store: inserting rows through updateMovieFileThumb,
 * narrower and wider edits, and rate spreading. It also covers copying catalogue data and actor
 * nations onto files, label clearing, part-number reset and deletion. A Guava EventBus listener is
 * registered once and collects every model event into a shared list. That list is cleared together
 * with the MovieFile table before each test, so a test can assert the exact event sequence its own
 * calls produced.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MovieFileManager;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.listener.AMModelEvent;
import com.brametix.model.listener.AMModelEvent.EventType;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The write side of the movie library: files recorded, edited and deleted through AMDB.
 */
class MovieFileRecordTest {

	/**
	 * The list is static because the listener is registered once for the class, while JUnit
	 * creates a fresh instance for each test.
	 */
	static final List<AMModelEvent> events = new ArrayList<>();
	final MovieFileManager db = AMDB.getMovieFileDB();

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		AMDB.addModelChangeListener(new Object() {
			@Subscribe
			public void changed(AMModelEvent event) {
				events.add(event);
			}
		});
	}

	@BeforeEach
	void clean() throws Exception {
		TestDataDir.exec(DBType.AMDB, "delete from MovieFile");
		events.clear();
	}

	static MovieFileEntity file(String path, String partNo) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(MediaType.Adult.name());
		f.setPartNo(partNo);
		f.setFileSize(1000L);
		return f;
	}

	/**
	 * Renders each event as "type name", casting its entity to MovieFileEntity, so it fits only
	 * tests whose events all carry files. The name is the file name without its extension.
	 */
	private List<String> events() {
		return events.stream().map(e -> e.getEventType() + " " + ((MovieFileEntity) e.getEntity()).getFileName())
				.collect(Collectors.toList());
	}

	@Test
	void recordsEditsAndDeletesFilesAndPostsTheirEvents() throws Exception {
		MovieFileEntity cd1 = file("/mlib/ABC-123 cd1.mp4", "ABC-123");
		cd1.setThumb(new byte[] { 1, 2 });
		// This empty JSON column is read back as "[]" below.
		cd1.setEntName("");
		db.updateMovieFileThumb(cd1);
		db.updateMovieFileThumb(file("/mlib/ABC-123 cd2.mp4", "ABC-123"));
		MovieFileEntity clip = file("/mlib/clip.mp4", "");
		clip.setThumb(new byte[] { 7 });
		db.updateMovieFileThumb(clip);

		// the blank JSON column is stored as an empty list
		assertEquals("[]", db.getMovieFile("/mlib/ABC-123 cd1.mp4").getEntName());

		// a known path only gets its thumbnail, codec and length
		cd1.setThumb(new byte[] { 9 });
		cd1.setCodec("h264");
		cd1.setVideoLengthFile(300);
		cd1.setTitle("not stored");
		db.updateMovieFileThumb(cd1);
		MovieFileEntity stored = db.getMovieFile("/mlib/ABC-123 cd1.mp4");
		assertArrayEquals(new byte[] { 9 }, stored.getThumb());
		assertEquals("h264", stored.getCodec());
		assertEquals(300, stored.getVideoLengthFile());
		assertEquals("", stored.getTitle());

		clip.setTitle("Clip");
		clip.setEntName("[\"Foo\"]");
		db.updateMovieInfoByMovieFile(clip);
		assertEquals("Clip", db.getMovieFile("/mlib/clip.mp4").getTitle());

		// With the thumbnail nulled, the assertions below show that the image-excepting update
		// keeps the stored {7} but writes the new title.
		clip.setThumb(null);
		clip.setTitle("Clip 2");
		db.updateMovieInfoExceptImageByMovieFile(clip);
		stored = db.getMovieFile("/mlib/clip.mp4");
		assertEquals("Clip 2", stored.getTitle());
		assertEquals("[\"Foo\"]", stored.getEntName());
		assertArrayEquals(new byte[] { 7 }, stored.getThumb());

		db.deleteMovieFile("/mlib/clip.mp4", true);
		assertNull(db.getMovieFile("/mlib/clip.mp4"));

		// Seven events arrive in call order: the first updateMovieFileThumb for each path posts
		// Insert. The repeat on cd1 posts Update, as does updateMovieInfoByMovieFile, and the
		// image-excepting edit and the delete post their own types.
		assertEquals(List.of("Insert ABC-123 cd1", "Insert ABC-123 cd2", "Insert clip", "Update ABC-123 cd1",
				"Update clip", "UpdateImageExcept clip", "DeleteDB clip"), events());
	}

	@Test
	void rateGoesToEveryFileOfThePartNoAndToTheCatalogue() throws Exception {
		// The catalogue row lives in MediaDB with rate 0, so the 5 later read through getMovie can
		// only come from updateMovieFileRate.
		TestDataDir.exec(DBType.MediaDB, "insert into MovieDB (partNo, mediaType, myRate) values ('RAT-001', 'Adult', 0)");
		MovieFileEntity cd1 = file("/mlib/RAT-001 cd1.mp4", "RAT-001");
		db.updateMovieFileThumb(cd1);
		db.updateMovieFileThumb(file("/mlib/RAT-001 cd2.mp4", "RAT-001"));
		MovieFileEntity clip = file("/mlib/rate clip.mp4", "");
		db.updateMovieFileThumb(clip);
		db.updateMovieFileThumb(file("/mlib/other clip.mp4", ""));

		// Rating cd1 is expected to reach cd2 through their shared part number. The other clip
		// also has an empty part number and must stay at 0, so empty part numbers do not link
		// files.
		cd1.setMyRate(5);
		db.updateMovieFileRate(cd1);
		clip.setMyRate(3);
		db.updateMovieFileRate(clip);

		assertEquals(5, db.getMovieFile("/mlib/RAT-001 cd2.mp4").getMyRate());
		assertEquals(5, AMDB.getMediaDB().getMovie("RAT-001").getMyRate());
		assertEquals(3, db.getMovieFile("/mlib/rate clip.mp4").getMyRate());
		assertEquals(0, db.getMovieFile("/mlib/other clip.mp4").getMyRate());
	}

	@Test
	void catalogueNationAndLabelEditsReachTheMatchingFilesOnly() throws Exception {
		// Each part gets its own folder, so the check below can show that the catalogue fields
		// arrive while folderPath stays per file.
		for (String cd : new String[] { "cd1", "cd2" }) {
			MovieFileEntity f = file("/mlib/CAT-001 " + cd + ".mp4", "CAT-001");
			f.setFolderPath("/root-" + cd);
			db.updateMovieFileThumb(f);
		}
		MovieFileEntity other = file("/mlib/CAT-002.mp4", "CAT-002");
		// CAT-002 names "Foo Bar", which contains "Foo". Its region stays empty below, so the
		// actor match is on whole names.
		other.setEntName("[\"Foo Bar\"]");
		other.setLabel("S1 Label");
		db.updateMovieFileThumb(other);

		MovieEntity catalogue = new MovieEntity();
		catalogue.setPartNo("CAT-001");
		catalogue.setMediaType(MediaType.Adult.name());
		catalogue.setTitle("Catalogue title");
		catalogue.setMaker("S1");
		// The apostrophe in O'Neil is carried through both the catalogue copy and the actor nation
		// update.
		catalogue.setEntName("[\"Foo\",\"O'Neil\"]");
		// This date-shaped label is emptied later by updateLabelClean, unlike CAT-002's text
		// label.
		catalogue.setLabel("2018-05-01");
		AMDB.getMediaDB().insertMovieDB(catalogue);
		db.updateMovieInfoByMovieEntity(AMDB.getMediaDB().getMovie("CAT-001"));
		for (String cd : new String[] { "cd1", "cd2" }) {
			MovieFileEntity f = db.getMovieFile("/mlib/CAT-001 " + cd + ".mp4");
			assertEquals("S1|Catalogue title|[\"Foo\",\"O'Neil\"]|/root-" + cd,
					f.getMaker() + "|" + f.getTitle() + "|" + f.getEntName() + "|" + f.getFolderPath());
		}
		assertEquals("", db.getMovieFile("/mlib/CAT-002.mp4").getMaker());

		ActorEntity foo = new ActorEntity("Foo");
		foo.setEntNation("일본");
		db.updateMovieFileNationByActor(foo);
		ActorEntity oneil = new ActorEntity("O'Neil");
		oneil.setEntNation("미국");
		// Both actors appear on the CAT-001 files, and cd1's expected region is the one from
		// O'Neil's update, the later of the two.
		db.updateMovieFileNationByActor(oneil);
		assertEquals("미국", db.getMovieFile("/mlib/CAT-001 cd1.mp4").getRegion());
		assertEquals("", db.getMovieFile("/mlib/CAT-002.mp4").getRegion());

		db.updateLabelClean();
		assertEquals("", db.getMovieFile("/mlib/CAT-001 cd2.mp4").getLabel());
		assertEquals("S1 Label", db.getMovieFile("/mlib/CAT-002.mp4").getLabel());
	}

	@Test
	void resetClearsTheCatalogueDataAndKeepsTheListColumnsReadable() throws Exception {
		MovieFileEntity f = file("/mlib/RES-001.mp4", "RES-001");
		f.setTitle("Title");
		f.setMaker("S1");
		f.setEntName("[\"Foo\"]");
		f.setCategory("[\"Drama\"]");
		f.setMyRate(4);
		db.updateMovieFileThumb(f);
		MovieFileEntity g = file("/mlib/RES-002.mp4", "RES-002");
		g.setEntName("[\"Bar\"]");
		db.updateMovieFileThumb(g);

		// Reset clears the part number, title and maker but keeps the rate of 4. It also rewrites
		// the passed entity's entName to "[]" in memory.
		db.updateMovieFileResetPartNo(f);

		MovieFileEntity stored = db.getMovieFile("/mlib/RES-001.mp4");
		assertEquals("", stored.getPartNo());
		assertEquals("", stored.getTitle());
		assertEquals("", stored.getMaker());
		assertEquals(4, stored.getMyRate());
		assertEquals("[]", f.getEntName());
		assertEquals(EventType.Update, events.get(events.size() - 1).getEventType());
		// json_each over the reset row must still work
		assertEquals("Bar", db.getReport(ReportDataType.Actor, MediaType.Adult, -1).get(0).getReportName());
	}
}
