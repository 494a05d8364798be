/*
 * Declares operations on music library files, looked up by directory, artist, category or path.
 */
package com.brametix.dbs;

import com.brametix.entity.ArtistEntity;
import com.brametix.entity.MusicFileEntity;
import java.util.Hashtable;
import java.util.List;

/**
 * Music library files and their audio tags.
 */
public interface MusicManager {

	List<MusicFileEntity> getMusicFileByDirPathLike(String dirPath);
	/**
	 * Returns a Hashtable rather than a List for the same dirPath argument as the lookups around
	 * it.
	 */
	Hashtable<String,MusicFileEntity> getDBSubFilesToHash(String dirPath);
	List<MusicFileEntity> getMusicFileByDirPath(String dirPath);
	List<MusicFileEntity> getMusicFileByArtist(String entName);
	/**
	 * Same lookup as the String overload, but it takes the whole ArtistEntity.
	 */
	List<MusicFileEntity> getMusicFileByArtist(ArtistEntity artist);
	List<MusicFileEntity> getMusicFileByCategory(String category);
	MusicFileEntity getMusicFile(String filePath);
	void deleteEntMusicFile(String entName);
	void deleteMusicFile(String filePath);
	/**
	 * Separate from deleteMusicFile by name only; the two signatures are identical.
	 */
	void deleteMusicFileOnlyDB(String filePath);
	void updateMusicFile(MusicFileEntity entity) throws Exception;
	void updateFileArtistInfo(ArtistEntity entity);
	void updateFileArtistInfo(MusicFileEntity entity);
	List<MusicFileEntity> searchMusicFile(String term);
	/**
	 * Replaces one entId with newEntId.
	 */
	void changeMusicFileEntId(String entId, String newEntId);
}
