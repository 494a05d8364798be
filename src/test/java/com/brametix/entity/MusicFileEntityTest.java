/*
 * Checks MusicFileEntity: staging a track's tags and copying them over the saved fields, format
 * and length formatting, the JSON artist list in its current and older forms, and turning cover
 * bytes into an SWT image. Staged values sit in v-prefixed fields, such as the one getvTitle
 * reads, until copyVTagForSave moves them.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MusicFileEntityTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	@Test
	void trackTagsAreStagedAndOnlyCopiedOnSave() {
		TrackEntity track = new TrackEntity();
		track.setAlbumId("A1");
		track.setTrackId("T1");
		track.setNetRate(80);
		track.setEntName("IU");
		track.setAlbumName("Palette");
		track.setTitle("Palette");
		track.setReleasedDate("2017.04.21");
		track.setTrackNo("3");
		track.setDiskNo("1");
		track.setCategory("[\"Ballad\"]");
		track.setCover(new byte[] { 1, 2, 3 });

		MusicFileEntity e = new MusicFileEntity();
		e.setTitle("Old");
		e.setUpdatable(true);
		e.setUpdateingValidTag(track);
		// verified by album and track ids; valid needs the artist id too
		assertTrue(e.isVerify());
		assertFalse(e.isValid());
		// While staged, the title stays "Old" and the staged title is "Palette", but the track id,
		// the net rate of 80 and the cover size of 3 bytes are taken at once.
		assertEquals(List.of("Old", "Palette", "T1"), List.of(e.getTitle(), e.getvTitle(), e.getTrackId()));
		assertEquals(List.of(80, 3), List.of(e.getNetRate(), e.getCoverSize()));

		// copyVTagForSave moves the staged tags into the saved fields and clears the updatable
		// flag.
		e.copyVTagForSave();
		assertEquals(List.of("Palette", "Palette", "2017.04.21", "3", "1", "[\"Ballad\"]"),
				List.of(e.getTitle(), e.getAlbumName(), e.getReleasedDate(), e.getTrackNo(), e.getDiskNo(), e.getCategory()));
		assertFalse(e.isUpdatable());

		// an empty track empties the saved tags as well
		e.setUpdateingValidTag(new TrackEntity());
		e.copyVTagForSave();
		assertEquals(List.of("", "", ""), List.of(e.getTitle(), e.getAlbumName(), e.getTrackNo()));
		// Once the ids are emptied, the entity is no longer verified.
		assertFalse(e.isVerify());
	}

	@Test
	void formatLengthAndArtistNameForms() {
		MusicFileEntity e = new MusicFileEntity();
		e.setFormat("FLAC 16 bits");
		// A FLAC format string is cut down to lower-case "flac", while other formats are kept as
		// given.
		assertEquals("flac", e.getFormat());
		e.setFormat("Ogg Vorbis");
		assertEquals("Ogg Vorbis", e.getFormat());

		e.setTrackLength(3725);
		// 3725 seconds is 1 h 2 min 5 s, which shows as 02:05 with the hour left out.
		assertEquals("02:05", e.getTrackLengthStr());

		// names are sorted, blanks dropped, ids left empty; an added name goes last
		e.setEntName(Arrays.asList("Zion", "", "Ailee"));
		assertEquals("[{\"artistId\":\"\",\"artistName\":\"Ailee\"},{\"artistId\":\"\",\"artistName\":\"Zion\"}]", e.getEntName());
		e.addEntName("Bada");
		// The display joins the names with a comma and a space, putting the added name after the
		// sorted ones.
		assertEquals("Ailee, Zion, Bada", e.getEntNameDisplay());
		// older rows hold plain names; text that is not JSON has none
		e.setEntName("[\"Old\",\"Legacy\"]");
		assertEquals(List.of("Old", "Legacy"), e.getEntNameList());
		e.setEntName("IU");
		assertEquals(List.of(), e.getEntNameList());
		assertEquals("", e.getEntNameDisplay());
	}

	@Test
	void coverBytesGiveAnSwtImage() throws Exception {
		MusicFileEntity e = new MusicFileEntity();
		// With no cover the image is null. The 6x4 PNG gives a 6x4 SWT image, which is disposed in
		// finally so its native resources are freed even when the assert fails.
		assertNull(e.getImage());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		e.setCover(png.toByteArray());
		Image img = e.getImage();
		try {
			assertEquals(List.of(6, 4), List.of(img.getBounds().width, img.getBounds().height));
		} finally {
			img.dispose();
		}
	}
}
