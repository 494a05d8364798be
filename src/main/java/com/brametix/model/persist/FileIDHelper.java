package com.brametix.model.persist;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import com.brametix.util.Utils;

/**
 * Identifiers and data kept in a media file's user-defined attributes (NTFS alternate data
 * streams, user.* xattrs on Linux), under the AMPersistHelper keys. No method throws.
 */
public class FileIDHelper {

	/**
	 * True when the file store of path supports user-defined attributes; false for a missing path
	 * or on any error.
	 */
	public static boolean isSupportUserAttr(Path path) {
		return path != null && FileAttributeUtil.supportsUserDefinedAttributes(path);
	}

	/**
	 * The id stored under AMPersistHelper.BRAMETIX_UID_PERSIST_KEY. When the file has none, a new
	 * random UUID is written there and returned, so the id stays with the file across renames and
	 * moves. Returns null when the file does not exist, its store has no user-defined attributes,
	 * or the id cannot be written.
	 */
	public static String getAMHashId(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			Path path = file.toPath();
			if (!isSupportUserAttr(path)) {
				return null;
			}
			String id = FileAttributeUtil.getMetadata(path, AMPersistHelper.BRAMETIX_UID_PERSIST_KEY);
			// An empty stored value counts as no id and is replaced by a new UUID.
			if (Utils.isNotEmpty(id)) {
				return id;
			}
			id = UUID.randomUUID().toString();
			// If the write fails, null is returned instead of the unsaved UUID, so a caller never
			// holds an id the file does not carry.
			if (FileAttributeUtil.setMetadata(path, AMPersistHelper.BRAMETIX_UID_PERSIST_KEY, id)) {
				return id;
			}
		} catch (Exception e) {
			// Any error is printed and ends in null, as the class promises that no method throws.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The media JSON stored under AMPersistHelper.BRAMETIX_OBJ_PERSIST_KEY by setMoviePersist, or
	 * null when absent, unsupported or unreadable.
	 */
	public static String getAMData(Path path) {
		// A null path also returns null here, because isSupportUserAttr checks it.
		if (!isSupportUserAttr(path)) {
			return null;
		}
		return FileAttributeUtil.getMetadata(path, AMPersistHelper.BRAMETIX_OBJ_PERSIST_KEY);
	}
}
