/*
 * Checks MelonHelper and the Song, Album and Artist entities: completing a search hit with a
 * song's detail, staging that song on a MusicFileEntity and saving it, reading a song back from
 * comment JSON, copying an artist together with a thumbnail of its image, and stripping markup
 * from names. A loopback HttpServer, started before all tests and stopped after them, serves the
 * artist images, so artistCopy downloads over HTTP without leaving the machine.
 */
package com.brametix.entity.melon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.entity.ArtistEntity;
import com.brametix.entity.MusicFileEntity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MelonHelperTest {

	static HttpServer server;
	static String url;

	/** Serves a 600x300 PNG for paths with "iu" in them, 404 otherwise. */
	@BeforeAll
	static void start() throws Exception {
		TestDataDir.open();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, and the real port is read back after start to
		// build url.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			if (!ex.getRequestURI().getPath().contains("iu")) {
				// A length of -1 sends the 404 with no body.
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			// The exact PNG length is sent before the bytes, and closing the body stream ends the
			// exchange.
			ex.sendResponseHeaders(200, png.size());
			try (OutputStream os = ex.getResponseBody()) {
				png.writeTo(os);
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@Test
	void stagesMelonSongsAndArtistsForTheLibrary() throws Exception {
		// a search hit, completed from the song's detail
		Song hit = new Song();
		hit.setSongId("30512671");
		hit.setSongName("<b>Palette</b>");
		hit.removeHtmlTag();
		Song detail = new Song();
		detail.setSongId("30512671");
		detail.setSongName(hit.getSongName());
		detail.setAlbumId("10063417");
		detail.setAlbumName("Palette");
		detail.setAlbumImgPath("/cm/album/images/100/63/417/10063417_500.jpg");
		detail.setIssueDate("2017.04.21");
		detail.setTrackNo("3");
		detail.setDiskNo("1");
		detail.setLyric("이 밤 그날의");
		detail.setPlayTime(217);
		detail.setArtistList(List.of(new Artist("261143", "IU"), new Artist("995169", "G-DRAGON")));
		// songInfoCopy fills the hit from the detail, returns the hit itself and marks it as
		// detailed. Artist names display sorted and comma-joined, and the relative album path gets
		// the https image host prefixed.
		Song song = MelonHelper.songInfoCopy(detail, hit);
		assertSame(hit, song);
		assertTrue(song.isDetail());
		assertEquals(List.of("Palette", "G-DRAGON,IU", "https://cdnimg.melon.co.kr/cm/album/images/100/63/417/10063417_500.jpg", "이 밤 그날의"),
				List.of(song.getSongName(), song.getArtistDisplayName(), song.getAlbumImgPath(), song.getLyric()));

		// staged on a music file, then taken for saving
		MusicFileEntity file = new MusicFileEntity();
		file.setUpdateingValidTag(song);
		// The song carries artist ids, so the staged file is valid and takes the id of the first
		// listed artist, 261143.
		assertTrue(file.isValid());
		assertEquals("261143", file.getEntId());
		file.copyVTagForSave();
		assertEquals(List.of("Palette", "Palette", "2017.04.21", "3", "1"),
				List.of(file.getTitle(), file.getAlbumName(), file.getReleasedDate(), file.getTrackNo(), file.getDiskNo()));

		// the song as a COMMENT tag holds it, and the file entity writes it back the same way
		MusicFileEntity read = new MusicFileEntity();
		// commentJsonParsing reads the song's ids, album, title and artists, keeping the list
		// order rather than the sorted display order. It stores a comment that parses back to the
		// same song id, artist id and display name.
		MelonHelper.commentJsonParsing(read, new Gson().toJson(song));
		assertEquals(List.of("30512671", "10063417", "Palette", "Palette"),
				List.of(read.getTrackId(), read.getAlbumId(), read.getAlbumName(), read.getTitle()));
		assertEquals(List.of("IU", "G-DRAGON"), read.getEntNameList());
		Song again = new Gson().fromJson(read.getComment(), Song.class);
		assertEquals(List.of("30512671", "261143", "G-DRAGON,IU"), List.of(again.getSongId(), again.getArtistId(), again.getArtistDisplayName()));

		// a comment that is not JSON changes nothing
		MelonHelper.commentJsonParsing(read, "IU - Palette (Melon)");
		// The earlier values all survive the non-JSON comment.
		assertEquals(List.of("30512671", "Palette", "IU"), List.of(read.getTrackId(), read.getTitle(), read.getEntNameList().get(0)));

		// artists, with a thumbnail of the artist image
		Artist iu = new Artist("261143", "IU");
		iu.setActTypeName("솔로");
		iu.setGnrNames("Ballad, Dance");
		iu.setSex("여자");
		iu.setDebutDay("2008.09.18");
		iu.setArtistImgPath(url + "iu.png");
		// artistCopy maps the act type to a Y/N group flag, the sex to F, and the comma-separated
		// genres to a JSON list. It also downloads the image and scales the 600x300 PNG to a
		// 400x200 thumbnail.
		ArtistEntity artist = MelonHelper.artistCopy(iu, new ArtistEntity());
		assertEquals(List.of("261143", "IU", "N", "F", "[\"Ballad\",\"Dance\"]", "2008.09.18", url + "iu.png"), List.of(artist.getEntId(),
				artist.getEntName(), artist.getGroupYN(), artist.getGender(), artist.getCategory(), artist.getDebut(), artist.getEntImageUrl()));
		BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(artist.getEntImage()));
		assertEquals(List.of(400, 200), List.of(thumb.getWidth(), thumb.getHeight()));

		Artist band = new Artist("3", "Band");
		band.setActTypeName("그룹");
		band.setArtistImgPath(url + "missing.png");
		// The group act type gives Y, and the 404 for missing.png leaves the image bytes null.
		ArtistEntity group = MelonHelper.artistCopy(band, new ArtistEntity());
		assertEquals("Y", group.getGroupYN());
		assertNull(group.getEntImage());
	}

	@Test
	void commentParsingKeepsWhatTheJsonLacks() {
		MusicFileEntity e = new MusicFileEntity();
		e.setEntName("[{\"artistId\":\"1\",\"artistName\":\"Ailee\"}]");
		e.setAlbumId("A1");
		e.setTitle("Old");
		MelonHelper.commentJsonParsing(e, "{\"songName\":\"New\",\"albumId\":\"\",\"artistList\":[]}");
		// An empty albumId and an empty artistList keep the stored album id and artists, so only
		// the song name replaces the title.
		assertEquals(List.of("New", "A1", "[{\"artistId\":\"1\",\"artistName\":\"Ailee\"}]"), List.of(e.getTitle(), e.getAlbumId(), e.getEntName()));
		// valid JSON that is not a song, and an empty comment: nothing changes
		MelonHelper.commentJsonParsing(e, "[\"Zion\"]");
		MelonHelper.commentJsonParsing(e, "");
		assertEquals(List.of("New", "A1", "Ailee"), List.of(e.getTitle(), e.getAlbumId(), e.getEntNameDisplay()));

		// getImageUrl turns null into an empty string, prefixes the image host to a path starting
		// with /, and keeps a full URL as it is. songInfoCopy returns null when the hit is null.
		assertEquals(List.of("", "https://cdnimg.melon.co.kr/a.jpg", "http://localhost/a.jpg"), List.of(MelonHelper.getImageUrl(null),
				MelonHelper.getImageUrl("/a.jpg"), MelonHelper.getImageUrl("http://localhost/a.jpg")));
		assertNull(MelonHelper.songInfoCopy(new Song(), null));
	}

	@Test
	void melonNamesLoseTheirMarkupAndKeepTheirIds() {
		Album album = new Album();
		album.setAlbumId("10063417");
		album.setAlbumName("<b>Pal</b>ette");
		album.setArtistNames("<span class=\"x\">IU</span>");
		album.setAlbumImgPath("/cm/a.jpg");
		album.removeHtmlTag();
		// Album doc ids are "Album:" plus the id and Song doc ids are "Song:" plus the id, while
		// an Artist uses its bare id.
		assertEquals(List.of("Palette", "IU", "https://cdnimg.melon.co.kr/cm/a.jpg", "Album:10063417"),
				List.of(album.getAlbumName(), album.getArtistNames(), album.getAlbumImgPath(), album.getDocId()));

		Song song = new Song();
		song.setSongId("1");
		song.setSongName("Title");
		// With no artists, the artist id and display name are empty and the display name starts
		// with a hyphen. Once artists are set, the artist id is the first listed (9) and the names
		// are sorted.
		assertEquals(List.of("", "", "-Title", "Song:1"),
				List.of(song.getArtistId(), song.getArtistDisplayName(), song.getDisplayName(), song.getDocId()));
		song.setArtistList(List.of(new Artist("9", "Zion"), new Artist("8", "Ailee")));
		assertEquals(List.of("9", "Ailee,Zion", "Ailee,Zion-Title"), List.of(song.getArtistId(), song.getArtistDisplayName(), song.getDisplayName()));

		Artist artist = new Artist("261143", "<b>IU</b>");
		artist.removeHtmlTag();
		artist.setArtistImgPath("/cm/artist.jpg");
		assertEquals(List.of("IU", "261143", "https://cdnimg.melon.co.kr/cm/artist.jpg"),
				List.of(artist.getArtistName(), artist.getDocId(), artist.getArtistImgPath()));
	}
}
