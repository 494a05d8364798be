/*
 * Builds images, folders and zip archives in a temporary directory and checks the thumbnail
 * ImageFileEntity.getImage makes for each, plus the null results for broken, missing or non-image
 * input. Test data is written with ImageIO and ZipOutputStream, and each thumbnail is measured as
 * an SWT Image, then disposed.
 */
package com.brametix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.util.ImageUtil;
import com.brametix.util.ImageUtil.ImageThumbType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageFileEntityTest {

	@TempDir
	Path tmp;

	/**
	 * Encodes a blank w-by-h RGB image in the given ImageIO format and returns its bytes.
	 */
	private static byte[] image(int w, int h, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	/**
	 * Arguments come in pairs of entry name and size: a number n writes an n-by-10 JPEG entry, and
	 * an empty string writes a plain text entry.
	 */
	private static File zip(File file, String... namesAndSizes) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < namesAndSizes.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndSizes[i]));
				String size = namesAndSizes[i + 1];
				zip.write(size.isEmpty() ? "text".getBytes() : image(Integer.parseInt(size), 10, "jpg"));
				zip.closeEntry();
			}
		}
		return file;
	}

	/** Width and height of the thumbnail made for path, or null when none is made. */
	private static String thumbSize(String path) {
		ImageFileEntity entity = new ImageFileEntity();
		entity.setFilePath(path);
		Image img = entity.getImage(Display.getDefault(), false);
		if (img == null) {
			return null;
		}
		Rectangle r = img.getBounds();
		// Bounds are read before dispose, because an SWT image holds native resources until it is
		// disposed.
		img.dispose();
		return r.width + "x" + r.height;
	}

	@Test
	void thumbnailsOfAnImageAFolderAndAZip() throws Exception {
		File big = Files.write(tmp.resolve("cover.png"), image(1000, 500, "png")).toFile();
		// A 1000x500 image is scaled to 400x200, which keeps the 2:1 ratio with the longer side at
		// 400.
		assertEquals("400x200", thumbSize(big.getPath()));

		File folder = tmp.resolve("vol0").toFile();
		folder.mkdir();
		Files.write(folder.toPath().resolve("notes.txt"), "x".getBytes());
		Files.write(folder.toPath().resolve("p1.gif"), image(30, 20, "gif"));
		// The folder's thumbnail comes from p1.gif at its own 30x20 size, and the text file beside
		// it is passed over.
		assertEquals("30x20", thumbSize(folder.getPath()));

		File vol1 = zip(tmp.resolve("vol1.zip").toFile(), "002.jpg", "40", "001.jpg", "20", "readme.txt", "");
		// 002.jpg is written first, yet the 20-wide 001.jpg is the one shown, so the pick is not
		// the first entry written; 001.jpg sorts first by name.
		assertEquals("20x10", thumbSize(vol1.getPath()));

		// an archive holding no image gives no thumbnail
		File noImages = zip(tmp.resolve("text.cbz").toFile(), "readme.txt", "");
		assertNull(thumbSize(noImages.getPath()));
	}

	@Test
	void brokenAndMissingFiles() throws Exception {
		File notZip = Files.write(tmp.resolve("bad.zip"), "not a zip".getBytes()).toFile();
		ImageFileEntity entity = new ImageFileEntity();
		entity.setFilePath(notZip.getPath());
		// A file named .zip that holds no zip data yields null compressed image data.
		assertNull(entity.getCompressFileImageData());
		assertNull(thumbSize(tmp.resolve("missing.jpg").toString()));
		// bytes that are no image, named as one
		assertNull(thumbSize(Files.write(tmp.resolve("fake.jpg"), "text".getBytes()).toString()));
		// An empty stream gives no image bytes.
		assertNull(ImageUtil.toImageByte(new ByteArrayInputStream(new byte[0]), ImageThumbType.ImageFile, false));
	}
}
