package com.brametix.util.file;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;

import com.brametix.util.Utils;

/**
 * File name, size and type helpers. Names may use '/' or '\' as separator, so Windows paths work
 * on every platform.
 */
public class FileUtil {

	/**
	 * Entries are lower case. hasExt lower-cases the extension before lookup, so "PHOTO.JPG"
	 * matches.
	 */
	private static final Set<String> IMAGE_EXT = new HashSet<String>(Arrays.asList(
			"jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff"));
	private static final Set<String> MOVIE_EXT = new HashSet<String>(Arrays.asList(
			"avi", "mkv", "mp4", "m4v", "wmv", "asf", "mov", "mpg", "mpeg", "ts", "m2ts", "mts",
			"flv", "webm", "rm", "rmvb", "3gp", "vob"));
	/** Formats jaudiotagger can read and write tags for. */
	private static final Set<String> MUSIC_EXT = new HashSet<String>(Arrays.asList(
			"mp3", "flac", "wav", "m4a", "ogg", "wma"));
	/** Zip-format archives, opened with commons-compress ZipFile. */
	private static final Set<String> ZIP_EXT = new HashSet<String>(Arrays.asList(
			"zip", "cbz"));

	/**
	 * Index 0 is KB, because the first division by 1024 happens before the loop.
	 */
	private static final String[] SIZE_UNITS = { "KB", "MB", "GB", "TB", "PB", "EB" };

	/**
	 * Base name without folder and extension, e.g. "E:\a\b.mkv" gives "b". Null gives null.
	 */
	public static String getFileName(String path) {
		return FilenameUtils.getBaseName(path);
	}

	/**
	 * Extension without the dot, e.g. "E:\a\b.mkv" gives "mkv"; "" when there is none. Null gives
	 * null.
	 */
	public static String getFileExt(String path) {
		return FilenameUtils.getExtension(path);
	}

	/**
	 * Readable size with one decimal in binary units, e.g. 512 gives "512 B", 1536 gives "1.5 KB"
	 * and 1572864 gives "1.5 MB". A negative size (-1 = unknown) gives "".
	 */
	public static String getHumanSize(long bytes) {
		if (bytes < 0) {
			return "";
		}
		if (bytes < 1024) {
			return bytes + " B";
		}
		// For 1572864 bytes this gives 1536.0 KB, then 1.5 MB after one loop step. The loop stops
		// at EB, so Long.MAX_VALUE gives "8.0 EB".
		double value = bytes / 1024.0;
		int unit = 0;
		// 1023.95 KB would print as "1024.0 KB", so the next unit is taken from that point.
		while (value >= 1023.95 && unit < SIZE_UNITS.length - 1) {
			value /= 1024.0;
			unit++;
		}
		// Locale.ROOT keeps '.' as the decimal separator, so the default locale can't turn it into
		// "1,5 KB".
		return String.format(Locale.ROOT, "%.1f %s", value, SIZE_UNITS[unit]);
	}

	/** Case-insensitive test for jpg, jpeg, png, gif, bmp, tif and tiff. */
	public static boolean isImageFile(String name) {
		return hasExt(name, IMAGE_EXT);
	}

	/** Case-insensitive test against the common video container extensions. */
	public static boolean isMovieFile(String name) {
		return hasExt(name, MOVIE_EXT);
	}

	/** Case-insensitive test for mp3, flac, wav, m4a, ogg and wma. */
	public static boolean isMusicFile(String name) {
		return hasExt(name, MUSIC_EXT);
	}

	/** Case-insensitive test for zip and cbz. */
	public static boolean isZipFile(String name) {
		return hasExt(name, ZIP_EXT);
	}

	/**
	 * True when both paths name the same file after normalisation (separators, "." and ".."),
	 * ignoring case on Windows. Both null gives true, one null gives false. Never throws.
	 */
	public static boolean isSameFile(String path1, String path2) {
		if (path1 == null || path2 == null) {
			return path1 == null && path2 == null;
		}
		// Identical strings match without normalisation.
		if (path1.equals(path2)) {
			return true;
		}
		try {
			// A path that can't be normalised makes this throw, and that counts as not the same
			// file.
			return FilenameUtils.equals(path1, path2, true, IOCase.SYSTEM);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Moves file to the user's trash. Uses java.awt.Desktop where moving to trash is supported
	 * (Windows, macOS); otherwise the freedesktop.org home trash
	 * ($XDG_DATA_HOME/Trash, by default ~/.local/share/Trash), writing files/&lt;name&gt; and
	 * info/&lt;name&gt;.trashinfo, where name gets a " (n)" suffix if already taken.
	 *
	 * @throws IOException when the file does not exist or cannot be moved
	 */
	public static void trash(File file) throws IOException {
		if (file == null) {
			throw new FileNotFoundException("null file");
		}
		// The path is made absolute so the messages and the trashinfo Path key name the full
		// location.
		Path source = file.toPath().toAbsolutePath();
		// With NOFOLLOW_LINKS a dangling symbolic link still exists, and it is the link that gets
		// trashed.
		if (!Files.exists(source, LinkOption.NOFOLLOW_LINKS)) {
			throw new FileNotFoundException(source.toString());
		}
		if (isDesktopTrashSupported()) {
			boolean moved;
			try {
				// Runtime exceptions from moveToTrash are wrapped, so callers only have to handle
				// IOException.
				moved = Desktop.getDesktop().moveToTrash(source.toFile());
			} catch (RuntimeException e) {
				throw new IOException("Can't move to trash : " + source, e);
			}
			if (!moved) {
				throw new IOException("Can't move to trash : " + source);
			}
			return;
		}
		moveToFreedesktopTrash(source);
	}

	private static boolean hasExt(String name, Set<String> extSet) {
		String ext = getFileExt(name);
		if (Utils.isEmpty(ext)) {
			return false;
		}
		// Locale.ROOT keeps lower-casing locale-independent; under a Turkish locale "GIF" would
		// become "gıf" and miss the set.
		return extSet.contains(ext.toLowerCase(Locale.ROOT));
	}

	private static boolean isDesktopTrashSupported() {
		try {
			return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH);
		} catch (Throwable e) {
			// AWT may be missing or unusable next to SWT; the freedesktop trash is used instead.
			return false;
		}
	}

	/**
	 * Freedesktop.org Trash specification 1.0, home trash only. The .trashinfo file is created
	 * first with CREATE_NEW, which reserves the name; it is removed again if the move fails.
	 */
	private static void moveToFreedesktopTrash(Path source) throws IOException {
		// An unset or empty XDG_DATA_HOME falls back to ~/.local/share.
		String dataHome = System.getenv("XDG_DATA_HOME");
		Path base = Utils.isEmpty(dataHome)
				? Paths.get(System.getProperty("user.home"), ".local", "share")
				: Paths.get(dataHome);
		Path trashDir = base.resolve("Trash");
		Path filesDir = trashDir.resolve("files");
		Path infoDir = trashDir.resolve("info");
		// createDirectories does nothing when the folders already exist.
		Files.createDirectories(filesDir);
		Files.createDirectories(infoDir);

		String name = source.getFileName().toString();
		// This is local time without an offset, in the form the trashinfo DeletionDate takes.
		String deletionDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
		// The path is percent-encoded, so spaces or non-ASCII characters in it don't break the
		// key=value line.
		String info = "[Trash Info]\nPath=" + encodeTrashPath(source.toString()) + "\nDeletionDate=" + deletionDate + "\n";

		// Names tried are "a.txt", then "a (2).txt", "a (3).txt" and so on up to n = 9999.
		for (int n = 1; n < 10000; n++) {
			String trashName = (n == 1) ? name : numberedName(name, n);
			Path infoFile = infoDir.resolve(trashName + ".trashinfo");
			Path target = filesDir.resolve(trashName);
			// A name already taken in files/ is skipped, even when its info file is gone.
			if (Files.exists(target, LinkOption.NOFOLLOW_LINKS)) {
				continue;
			}
			// CREATE_NEW fails if this .trashinfo already exists, for example when another process
			// reserved the name first; that name is then skipped.
			try (Writer w = Files.newBufferedWriter(infoFile, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW,
					StandardOpenOption.WRITE)) {
				w.write(info);
			} catch (FileAlreadyExistsException e) {
				continue;
			}
			try {
				// Without REPLACE_EXISTING, an existing target makes the move fail instead of
				// overwriting it.
				Files.move(source, target);
				return;
			} catch (IOException e) {
				// The reserved info file is removed so no .trashinfo is left pointing at a file
				// that was never moved.
				Files.deleteIfExists(infoFile);
				throw new IOException("Can't move to trash : " + source, e);
			}
		}
		throw new IOException("No free trash name for : " + source);
	}

	/** "song.mp3" with n=2 gives "song (2).mp3"; a name without extension gets the suffix at the end. */
	private static String numberedName(String name, int n) {
		// With dot <= 0, a leading-dot name such as ".bashrc" counts as having no extension and
		// gives ".bashrc (2)".
		int dot = name.lastIndexOf('.');
		if (dot <= 0) {
			return name + " (" + n + ")";
		}
		// Only the last dot splits the name, so "a.tar.gz" gives "a.tar (2).gz".
		return name.substring(0, dot) + " (" + n + ")" + name.substring(dot);
	}

	/** Percent-encodes a path for the trashinfo Path key (UTF-8), leaving '/' and unreserved characters. */
	private static String encodeTrashPath(String path) {
		StringBuilder sb = new StringBuilder();
		for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
			// & 0xff turns the signed byte into 0-255, so multi-byte characters are encoded byte
			// by byte: 'é' becomes "%C3%A9".
			int c = b & 0xff;
			// Only these ASCII bytes stay as they are; everything else, a space included, is
			// escaped, so " " gives "%20".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '/' || c == '-' || c == '_' || c == '.' || c == '~') {
				sb.append((char) c);
			} else {
				sb.append('%').append(String.format("%02X", c));
			}
		}
		return sb.toString();
	}
}
