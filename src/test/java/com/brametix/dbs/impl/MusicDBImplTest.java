/*
 * Checks the music store against real files. Rows are inserted by SQL as a scanner would, small
 * WAV and MP3 files are written under the test data directory, and updates are verified by reading
 * the tags back with jaudiotagger. A loopback HTTP server, started once for the class, serves one
 * of two PNG images by URL, so artwork fetched from a cover URL can be told apart byte for byte.
 * The tests cover listing and search, tag writes, artist-id edits, and deletion either to the
 * trash or from the database only.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MusicManager;
import com.brametix.entity.ArtistEntity;
import com.brametix.entity.MusicFileEntity;
import com.brametix.entity.melon.Artist;
import com.brametix.entity.melon.Song;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MusicDBImplTest {

	/**
	 * Different colours give different bytes, so the artwork read back shows which URL was
	 * fetched.
	 */
	static final byte[] RED = png(Color.RED);
	static final byte[] BLUE = png(Color.BLUE);
	static File dir;
	static HttpServer server;
	static String url;
	final MusicManager db = MusicDBImpl.getInstance();

	@BeforeAll
	static void open() throws Exception {
		dir = new File(TestDataDir.open(), "music");
		// Port 0 lets the system pick a free port, which is then read back into url. Any path
		// containing "red" gets RED, and every other path gets BLUE.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestURI().getPath().contains("red") ? RED : BLUE;
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static byte[] png(Color color) {
		// An 8x8 image with one coloured pixel; only the encoded bytes matter to the tests.
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A short silent WAV file that jaudiotagger reads and tags. */
	static File wav(String path) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		// The format is 8000 Hz, 16-bit, mono, signed and little-endian. The 1600 zero bytes make
		// 800 two-byte frames, a tenth of a second of silence.
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), format, 800),
				AudioFileFormat.Type.WAVE, f);
		return f;
	}

	/** MPEG-1 Layer III frames of silence (128 kbit/s, 44.1 kHz), an MP3 that jaudiotagger reads. */
	static File mp3(String path) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		// Each frame is 417 bytes, which is 144 × 128000 / 44100 rounded down, with zeros after
		// the header. Twenty frames make an 8340-byte file.
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		try (OutputStream out = new FileOutputStream(f)) {
			for (int i = 0; i < 20; i++) {
				out.write(frame);
			}
		}
		return f;
	}

	/** Inserts a MusicFile row as the client's scanner would; returns the file path. */
	static String row(String path, String entName, String category, String title) throws Exception {
		File f = new File(dir, path);
		String name = f.getName();
		// fileName is the name before its last dot and fileExt is what follows, so a name without
		// a dot makes substring throw. No file is created here, so a row can exist without one.
		TestDataDir.exec(DBType.AMDB, String.format("insert into MusicFile (filePath, dirPath, fileName, fileExt, entName, category, title)"
				+ " values ('%s', '%s', '%s', '%s', '%s', '%s', '%s')", f.getPath(), f.getParent(),
				name.substring(0, name.lastIndexOf('.')), name.substring(name.lastIndexOf('.') + 1), entName, category, title));
		return f.getPath();
	}

	/** entName JSON as AMJsonHelper.toJsonArtistIdName writes it, from id, name pairs. */
	static String artists(String... idName) {
		// Arguments come in id, name pairs, and an odd count throws at idName[i + 1]. For ("5",
		// "Moon") it yields [{"artistId":"5","artistName":"Moon"}].
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < idName.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append("{\"artistId\":\"").append(idName[i]).append("\",\"artistName\":\"")
					.append(idName[i + 1]).append("\"}");
		}
		return sb.append("]").toString();
	}

	static List<String> names(List<MusicFileEntity> list) {
		return list.stream().map(MusicFileEntity::getFileName).collect(Collectors.toList());
	}

	static Tag tag(String path) throws Exception {
		return AudioFileIO.read(new File(path)).getTag();
	}

	static int trashed(String prefix) {
		// Counts entries in the trash folder under the user's home whose names start with the
		// prefix, or 0 when the folder is absent. It is compared before and after a delete.
		String[] list = new File(System.getProperty("user.home"), ".local/share/Trash/files").list((d, n) -> n.startsWith(prefix));
		return list == null ? 0 : list.length;
	}

	@Test
	void listsWritesTagsAndDeletesMusicFiles() throws Exception {
		String a = new File(dir, "list/a").getPath();
		// palette and blueming get files on disk. The Night row, in a subfolder, and notes.txt
		// exist as rows only.
		String palette = row("list/a/IU - Palette.wav", artists("261143", "IU"), "[\"Ballad\"]", "Palette");
		wav("list/a/IU - Palette.wav");
		row("list/a/sub/Night.wav", artists("261143", "IU"), "[\"Folk\"]", "Through the Night");
		String blueming = row("list/b/Blueming.wav", artists("261143", "IU", "9", "Sunwoo"), "[\"Rock\"]", "Blueming");
		wav("list/b/Blueming.wav");
		String notes = row("list/b/notes.txt", "[]", "[]", "notes");

		// Listing by dir path returns only the file directly in a, and the Like query adds the
		// subfolder row. Only palette's path is expected as a hash key.
		assertEquals(List.of("IU - Palette"), names(db.getMusicFileByDirPath(a)));
		assertEquals(List.of("IU - Palette", "Night"), names(db.getMusicFileByDirPathLike(a)));
		assertEquals(Set.of(palette), db.getDBSubFilesToHash(a).keySet());
		assertEquals(List.of("Blueming"), names(db.getMusicFileByCategory("Rock")));
		// These three searches hit an artist name inside the JSON, a title fragment and a
		// file-name prefix.
		assertEquals(List.of("Blueming"), names(db.searchMusicFile("Sunwoo")));
		assertEquals(List.of("Night"), names(db.searchMusicFile("the Night")));
		assertEquals(List.of("IU - Palette"), names(db.searchMusicFile("IU - ")));
		assertNull(db.getMusicFile(a + "/none.wav"));

		MusicFileEntity e = db.getMusicFile(palette);
		assertEquals(List.of("IU"), e.getEntNameList());
		e.setAlbumName("Palette");
		e.setAlbumId("10063417");
		e.setTrackId("30512671");
		e.setReleasedDate("2017");
		e.setTrackNo("3");
		e.setLyric("이 밤 그날의");
		// This URL is served as RED, which the artwork check below expects.
		e.setCoverUrl(url + "red.png");
		db.updateMusicFile(e);

		Tag t = tag(palette);
		// Genre comes from the row's category and the artist from its entName JSON; both were set
		// by row(), not in this test.
		assertEquals(List.of("IU", "Palette", "Palette", "Ballad", "2017", "3", "이 밤 그날의"),
				List.of(t.getFirst(FieldKey.ARTIST), t.getFirst(FieldKey.ALBUM), t.getFirst(FieldKey.TITLE), t.getFirst(FieldKey.GENRE),
						t.getFirst(FieldKey.YEAR), t.getFirst(FieldKey.TRACK), t.getFirst(FieldKey.LYRICS)));
		String comment = t.getFirst(FieldKey.COMMENT);
		// The comment tag holds JSON carrying the track id as songId, along with the artist id.
		assertTrue(comment.contains("\"songId\":\"30512671\"") && comment.contains("\"artistId\":\"261143\""), comment);
		assertArrayEquals(RED, t.getFirstArtwork().getBinaryData());
		MusicFileEntity saved = db.getMusicFile(palette);
		assertEquals(List.of("Palette", "10063417", "30512671", "3", "이 밤 그날의", url + "red.png"), List.of(saved.getAlbumName(),
				saved.getAlbumId(), saved.getTrackId(), saved.getTrackNo(), saved.getLyric(), saved.getCoverUrl()));
		assertEquals(RED.length, saved.getCoverSize());
		// Expects a date and time, then a space and at least one more character.
		assertTrue(saved.getUpdatedDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d .+"), saved.getUpdatedDate());

		// a path that is not a music file is left alone, file and row
		MusicFileEntity txt = db.getMusicFile(notes);
		txt.setTitle("changed");
		db.updateMusicFile(txt);
		assertEquals("notes", db.getMusicFile(notes).getTitle());

		// deleteMusicFile should remove the row and add one trash entry, while the database-only
		// delete below leaves the file where it is.
		int before = trashed("IU - Palette");
		db.deleteMusicFile(palette);
		assertNull(db.getMusicFile(palette));
		assertFalse(new File(palette).exists());
		assertEquals(before + 1, trashed("IU - Palette"));
		db.deleteMusicFileOnlyDB(blueming);
		assertNull(db.getMusicFile(blueming));
		assertTrue(new File(blueming).exists());
		// notes.txt has no file on disk, yet its row is removed, leaving only Night under list.
		db.deleteMusicFile(notes);
		assertEquals(List.of("Night"), names(db.getMusicFileByDirPathLike(new File(dir, "list").getPath())));
	}

	@Test
	void songsWithNoYearAndSongsStagedFromMelonAreSaved() throws Exception {
		// The same edit is made on a WAV and an MP3 with no year, and the year tag reads back
		// empty for both.
		for (String name : new String[] { "noyear/Quiet.wav", "noyear/Quiet.mp3" }) {
			String path = row(name, artists("5", "Moon"), "[]", "Quiet");
			if (name.endsWith(".wav")) {
				wav(name);
			} else {
				mp3(name);
			}
			MusicFileEntity e = db.getMusicFile(path);
			e.setAlbumName("Still");
			db.updateMusicFile(e);
			Tag t = tag(path);
			assertEquals(List.of("Still", "Quiet", ""), List.of(t.getFirst(FieldKey.ALBUM), t.getFirst(FieldKey.TITLE), t.getFirst(FieldKey.YEAR)), name);
			assertEquals("Still", db.getMusicFile(path).getAlbumName(), name);
		}

		// staged from a Melon song, then saved: the artists go to the tag and the row's JSON list
		String path = new File(dir, "noyear/Quiet.mp3").getPath();
		Song song = new Song();
		song.setSongName("Love wins all");
		song.setAlbumName("Single");
		song.setArtistList(List.of(new Artist("1", "IU"), new Artist("2", "BTS V")));
		MusicFileEntity e = db.getMusicFile(path);
		// The song is staged and then copied into the saving fields before updateMusicFile. The
		// artists come back sorted by name, not in the song's list order.
		e.setUpdateingValidTag(song);
		e.copyVTagForSave();
		db.updateMusicFile(e);
		assertEquals("BTS V, IU", tag(path).getFirst(FieldKey.ARTIST));
		assertEquals(List.of("BTS V", "IU"), db.getMusicFile(path).getEntNameList());
		assertEquals("Love wins all", db.getMusicFile(path).getTitle());
	}

	@Test
	void artistIdAndNameMatchWholeJsonValues() throws Exception {
		// Sunny Day and id 1000 are near matches that a search by the name "Sunny" or the id "100"
		// must not hit.
		String x1 = row("artist/x1.wav", artists("100", "Sunny", "7", "Hill"), "[]", "One");
		wav("artist/x1.wav");
		String x2 = row("artist/x2.wav", artists("100", "Sunny"), "[]", "Two");
		String x3 = row("artist/x3.wav", artists("1000", "Sunny Day"), "[]", "Three");

		assertEquals(List.of("x1", "x2"), names(db.getMusicFileByArtist("Sunny")));
		assertEquals(List.of("x1", "x2"), names(db.getMusicFileByArtist(new ArtistEntity("100", "Sunny"))));

		// x2 has no file: its row changes all the same; "1000" is another id
		db.changeMusicFileEntId("100", "200");
		assertEquals(artists("200", "Sunny", "7", "Hill"), db.getMusicFile(x1).getEntName());
		assertEquals(artists("200", "Sunny"), db.getMusicFile(x2).getEntName());
		assertEquals(artists("1000", "Sunny Day"), db.getMusicFile(x3).getEntName());
		// x1 has a file, so its comment tag carries the new id alongside the untouched id 7.
		String comment = tag(x1).getFirst(FieldKey.COMMENT);
		assertTrue(comment.contains("\"artistId\":\"200\"") && comment.contains("\"artistId\":\"7\""), comment);

		// Deletes both rows naming Sunny but leaves x3's Sunny Day.
		db.deleteEntMusicFile("Sunny");
		assertNull(db.getMusicFile(x1));
		assertNull(db.getMusicFile(x2));
		assertEquals(List.of("x3"), names(db.getMusicFileByArtist("Sunny Day")));
	}

	@Test
	void tagWritingKeepsArtworkAndLyricsAlreadyInTheFile() throws Exception {
		String path = row("tags/Tide.wav", artists("5", "Moon"), "[]", "Tide");
		wav("tags/Tide.wav");
		MusicFileEntity e = db.getMusicFile(path);
		e.setReleasedDate("2020");
		e.setLyric("first");
		e.setCoverUrl(url + "red.png");
		// This first save puts RED artwork and the lyric "first" into the file.
		db.updateMusicFile(e);

		// a new cover URL is not written over the file's artwork, but its size is recorded
		e = db.getMusicFile(path);
		e.setLyric("");
		e.setCoverUrl(url + "blue.png");
		db.updateMusicFile(e);
		// The second save leaves the artwork and lyric already in the file untouched, while the
		// row's cover size switches to the BLUE image's length.
		assertEquals(1, tag(path).getArtworkList().size());
		assertArrayEquals(RED, tag(path).getFirstArtwork().getBinaryData());
		assertEquals("first", tag(path).getFirst(FieldKey.LYRICS));
		assertEquals(BLUE.length, db.getMusicFile(path).getCoverSize());
		assertEquals("first", db.getMusicFile(path).getLyric());

		// no cover URL and no cover size: the artwork goes
		e = db.getMusicFile(path);
		e.setCoverUrl("");
		e.setCoverSize(0);
		db.updateMusicFile(e);
		assertNull(tag(path).getFirstArtwork());

		// entName that is not JSON fails before the file is touched
		MusicFileEntity bad = db.getMusicFile(path);
		bad.setEntName("Moon");
		bad.setTitle("Broken");
		assertThrows(IllegalArgumentException.class, () -> db.updateMusicFile(bad));
		assertEquals("Tide", tag(path).getFirst(FieldKey.TITLE));

		// the artist tags only, no row
		MusicFileEntity f = db.getMusicFile(path);
		f.setEntName(artists("5", "Moon", "6", "Star"));
		db.updateFileArtistInfo(f);
		assertEquals("Moon, Star", tag(path).getFirst(FieldKey.ARTIST));
		assertTrue(tag(path).getFirst(FieldKey.COMMENT).contains("\"artistName\":\"Star\""));
		assertEquals(artists("5", "Moon"), db.getMusicFile(path).getEntName());
	}
}
