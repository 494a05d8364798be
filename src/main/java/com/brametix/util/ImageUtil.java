package com.brametix.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

/**
 * Image download and thumbnail helpers built on javax.imageio; they need no display.
 */
public class ImageUtil {

	/**
	 * Kind of thumbnail to build; it selects the bounding box.
	 */
	public enum ImageThumbType {
		ImageFile
	}

	/** Bounding box of an ImageFile thumbnail. */
	private static final int THUMB_MAX = 400;
	/** Bounding box used when a cover-size image is asked for. */
	private static final int COVER_MAX = 800;

	/**
	 * Decodes the image in is and returns a copy scaled down to fit the thumbnail box (400x400, or
	 * 800x800 when isCover is set), keeping the aspect ratio; smaller images keep their size. The
	 * result is PNG when the image has transparency and JPEG otherwise. Returns null when the
	 * stream holds no image ImageIO can read. The stream is not closed.
	 */
	public static byte[] toImageByte(InputStream is, ImageThumbType type, boolean isCover) {
		if (is == null) {
			return null;
		}
		try {
			BufferedImage src = ImageIO.read(is);
			if (src == null) {
				return null;
			}
			int max = isCover ? COVER_MAX : THUMB_MAX;
			BufferedImage scaled = scaleToFit(src, max, max);
			// The scaled image is ARGB exactly when the source has alpha, so this matches the
			// source.
			boolean alpha = scaled.getColorModel().hasAlpha();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (alpha) {
				ImageIO.write(scaled, "png", out);
			} else {
				// The JPEG writer cannot store an alpha channel, so only TYPE_INT_RGB images reach
				// this branch.
				ImageIO.write(scaled, "jpg", out);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads url and returns the raw bytes, or null when the url is empty, the download fails
	 * or nothing is received.
	 */
	public static byte[] getImage(String url) {
		if (Utils.isEmpty(url)) {
			return null;
		}
		try {
			URLConnection conn = WebUtils.openConnection(url);
			try (InputStream is = conn.getInputStream()) {
				byte[] data = IOUtils.toByteArray(is);
				// An empty body is treated as a failed download.
				return (data.length == 0) ? null : data;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads the image at url and returns it as an ImageFile thumbnail (see toImageByte), or
	 * null when the download fails or the data is not an image.
	 */
	public static byte[] getActorThumbImage(String url) {
		byte[] data = getImage(url);
		if (data == null) {
			return null;
		}
		return toImageByte(new ByteArrayInputStream(data), ImageThumbType.ImageFile, false);
	}

	/**
	 * Scales src down to fit maxW x maxH, halving step by step for a smoother result. The returned
	 * image is always TYPE_INT_RGB or TYPE_INT_ARGB so it can be written by ImageIO.
	 */
	private static BufferedImage scaleToFit(BufferedImage src, int maxW, int maxH) {
		int w = src.getWidth();
		int h = src.getHeight();
		// The ratio is capped at 1.0, so small images are never enlarged. E.g. 1600x1200 into
		// 400x400 gives min(0.25, 0.333) = 0.25.
		double ratio = Math.min(1.0, Math.min((double) maxW / w, (double) maxH / h));
		// The minimum of 1 keeps a thin image valid, e.g. 4000x10 into 400 gives 400x1 instead of
		// a height of 0.
		int targetW = Math.max(1, (int) Math.round(w * ratio));
		int targetH = Math.max(1, (int) Math.round(h * ratio));
		int imageType = src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;

		BufferedImage current = src;
		int curW = w;
		int curH = h;
		// do-while makes at least one pass, so even an image that needs no scaling comes back as a
		// new RGB or ARGB copy.
		do {
			// Each side halves but never goes below its target, e.g. 1600x1200 goes to 800x600,
			// then 400x300. The loop ends once both sides reach their targets.
			curW = Math.max(targetW, curW / 2);
			curH = Math.max(targetH, curH / 2);
			BufferedImage next = new BufferedImage(curW, curH, imageType);
			Graphics2D g = next.createGraphics();
			try {
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g.drawImage(current, 0, 0, curW, curH, null);
			} finally {
				// Disposing in finally frees the graphics context even if drawing throws.
				g.dispose();
			}
			current = next;
		} while (curW != targetW || curH != targetH);
		return current;
	}
}
