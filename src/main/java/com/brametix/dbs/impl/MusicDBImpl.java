/*
 * Stores and queries music file records through a MyBatis MusicMapper on the AMDB connection, and
 * keeps each audio file's tags in step with its row. The list queries each build a parameter map,
 * sometimes wrapping values in % wildcards, and pass it to getMusicFileList. Write methods open a
 * session, change rows, then commit and close in finally, so the commit runs whether or not the
 * work threw. updateMusicFile writes the tags to disk with jaudiotagger before it updates the row.
 * changeMusicFileEntId uses plain JDBC on the session's connection to rewrite artist ids inside
 * the JSON held in entName.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.MusicManager;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.entity.ArtistEntity;
import com.brametix.entity.MusicFileEntity;
import com.brametix.entity.melon.Artist;
import com.brametix.logger.Log;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.util.ImageUtil;
import com.brametix.util.Utils;
import com.brametix.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import mybatis.mapper.MusicMapper;

import org.apache.ibatis.session.SqlSession;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

public class MusicDBImpl implements MusicManager {


	/**
	 * Created by the first getInstance call and returned to every later caller.
	 */
	private static MusicManager instance;

	private MusicDBImpl() {
	}

	public static MusicManager getInstance() {
		if (instance == null) {
			instance = new MusicDBImpl();
		}
		return instance;
	}


	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getMusicFileByDirPathLike(java.lang.String)
	 */
    @Override
	public List<MusicFileEntity> getMusicFileByDirPathLike(final String dirPath ) {
		HashMap<String, Object> map = new HashMap<>();
		// Prefix match: "/music/rock" becomes "/music/rock%", which matches every stored path that
		// starts with it.
		map.put("dirPath", dirPath + "%");
		return getMusicFileList(map);
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getDBSubFilesToHash(java.lang.String)
	 */
    @Override
	public Hashtable<String, MusicFileEntity> getDBSubFilesToHash(final String dirPath) {
		// Keyed by filePath, so a later row with the same path replaces an earlier one; Hashtable
		// throws NullPointerException on a null key or value.
		Hashtable<String, MusicFileEntity> hashFile = new Hashtable<String, MusicFileEntity>();
		// Passes dirPath exactly as given, with no % appended as getMusicFileByDirPathLike does.
		List<MusicFileEntity> fileList = this.getMusicFileByDirPath(dirPath);
		for (MusicFileEntity file : fileList) {
			hashFile.put(file.getFilePath(), file);
		}
		return hashFile;
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getMusicFileByDirPath(java.lang.String)
	 */
    @Override
	public List<MusicFileEntity> getMusicFileByDirPath(final String dirPath) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("dirPath", dirPath);
		return getMusicFileList(map);
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getMusicFileByArtist(java.lang.String)
	 */
    @Override
	public List<MusicFileEntity> getMusicFileByArtist(final String entName) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("entName", entName);
		return getMusicFileList(map);
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getMusicFileByArtist(com.brametix.entity.ArtistEntity)
	 */
    @Override
	public List<MusicFileEntity> getMusicFileByArtist(final ArtistEntity artist) {
		HashMap<String, Object> map = new HashMap<>();
		String entId =  artist.getEntId();
		map.put("entId", entId);
		// The name is wrapped in quotes and wildcards so it matches inside the entName text, e.g.
		// Foo becomes %"Foo"%; entId is sent alongside it.
		map.put("entName", "%\"" + artist.getEntName() + "\"%");
		return getMusicFileList(map);
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getMusicFileByCategory(java.lang.String)
	 */
    @Override
	public List<MusicFileEntity> getMusicFileByCategory(final String category) {
		HashMap<String, Object> map = new HashMap<>();
		// Substring match: "pop" becomes "%pop%".
		map.put("category", "%" + category + "%");
		return getMusicFileList(map);
	}

	/**
	 * Read-only, so nothing is committed; try-with-resources closes the session, and any failure
	 * is printed and an empty list is returned.
	 */
	private List<MusicFileEntity> getMusicFileList(HashMap<String, Object> whereMap) {
		List<MusicFileEntity> list =  new ArrayList<MusicFileEntity>();
		try (SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
			MusicMapper mapper = session.getMapper(MusicMapper.class);
			list = mapper.getMusicFileList(whereMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#getMusicFile(java.lang.String)
	 */
    @Override
	public MusicFileEntity getMusicFile(String filePath) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			MusicMapper mapper = session.getMapper(MusicMapper.class);
			// The mapper result is computed before finally commits and closes the session; on an
			// exception the method falls through to null.
			return mapper.selectMusicFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			session.commit();
			session.close();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#deleteEntMusicFile(java.lang.String)
	 */
    @Override
	public void deleteEntMusicFile(String entName) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			MusicMapper mapper = session.getMapper(MusicMapper.class);
			// entName is used as given, with no wildcards added.
			mapper.deleteMusicFileByEntName(entName );
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			session.commit();
			session.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#deleteMusicFile(java.lang.String)
	 */
    @Override
	public void deleteMusicFile(String filePath) {
		_deleteMusicFile(filePath, true);
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#deleteMusicFileOnlyDB(java.lang.String)
	 */
    @Override
	public void deleteMusicFileOnlyDB(String filePath) {
		_deleteMusicFile(filePath, false);
	}

	/**
	 * The row is deleted before the file is touched; a failure to trash the file is printed and
	 * swallowed, so the row stays deleted while the file remains on disk.
	 */
	private void _deleteMusicFile(String filePath, boolean deleteFile)
	{
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			MusicMapper mapper = session.getMapper(MusicMapper.class);
			mapper.deleteMusicFile(filePath );
			if (deleteFile) {
				File file = new File(filePath);
				if (file.exists()) {
					try {
						FileUtil.trash(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			session.commit();
			session.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#updateMusicFile(com.brametix.entity.MusicFileEntity)
	 */
    @Override
	public void updateMusicFile(MusicFileEntity entity) throws Exception {
		// Runs before a session is opened, so an exception here reaches the caller without any
		// database work.
		AMJsonHelper.verifyJsonCol(entity);

		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			// Paths that FileUtil does not treat as music return early; finally still commits and
			// closes, and no tag or row is changed.
			if (!FileUtil.isMusicFile(entity.getFilePath())) {
				return;
			}
			File file = new File(entity.getFilePath());
			// A read-only file is made writable first, because otherwise the tag commit below
			// could not write it.
			if (!file.canWrite()) {
				file.setWritable(true);				
				Log.sendInfo("읽기 전용 해제 : " + file.getAbsolutePath());
			} 
			AudioFile f = AudioFileIO.read(file);
			// Gives a usable tag even for a file with none, so the setField calls below always
			// have a target.
			Tag tag = f.getTagAndConvertOrCreateAndSetDefault();

			tag.setField(FieldKey.ARTIST, entity.getEntNameDisplay());
			tag.setField(FieldKey.ALBUM, entity.getAlbumName() );
			tag.setField(FieldKey.TITLE, entity.getTitle() );
			tag.setField(FieldKey.GENRE, entity.getCategoryDisplay() );
			// jaudiotagger refuses an empty year, so one is written only when there is one
			if (Utils.isNotEmpty(entity.getReleasedDate())) {
				tag.setField(FieldKey.YEAR, entity.getReleasedDate());
			}
			tag.setField(FieldKey.TRACK, entity.getTrackNo() );
			tag.setField(FieldKey.COMMENT, entity.getComment());
		
			// Lyrics are replaced only when new text exists; the old field is deleted first so the
			// new text is not added beside it, and an empty lyric leaves the file's lyrics
			// untouched.
			if (Utils.isNotEmpty(entity.getLyric())) {
			
				tag.deleteField(FieldKey.LYRICS);
				tag.setField(FieldKey.LYRICS, entity.getLyric());
			} 

			if (Utils.isNotEmpty(entity.getCoverUrl())) {
				// When the download yields no data, the artwork and coverSize stay as they were.
				byte[] imgData = ImageUtil.getImage(entity.getCoverUrl());
				if (imgData != null) {
					Artwork artwork = ArtworkFactory.getNew();					
					artwork.setBinaryData(imgData);

					// an existing cover is kept; the new one is only added when none is present
					if (tag.getFirstArtwork() == null) { 
						tag.addField(artwork);							
					}
					// coverSize records the downloaded size even when an existing cover was kept.
					entity.setCoverSize(imgData.length);
				}				
			} else if (entity.getCoverSize() == 0) {
				Artwork artWork = tag.getFirstArtwork();
				if (artWork != null) { 
					tag.deleteArtworkField();
				}
			}  


			// The file is written before the row, so a failed tag write skips the row update,
			// while a failed row update leaves the file already changed.
			f.commit();
			// hh is the 12-hour clock (1 to 12) and a adds the AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a"); 
			entity.setUpdatedDate(sdf.format(new Date()));

			MusicMapper mapper = session.getMapper(MusicMapper.class);
			mapper.updateMusicFile(entity);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown to the caller after finally has committed and closed the session.
			throw e;
		} finally {			
			session.commit();
			session.close();
		}		
	}

	@Override
	public void updateFileArtistInfo(ArtistEntity entity) {
	}
	
	/**
	 * Changes only the file's artist and comment tags; no row is written through the session.
	 */
	@Override
	public void updateFileArtistInfo(MusicFileEntity entity) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			if (!FileUtil.isMusicFile(entity.getFilePath())) {
				return;
			}
			File file = new File(entity.getFilePath());
			if (!file.canWrite()) {
				file.setWritable(true);				
				Log.sendInfo("읽기 전용 해제 : " + file.getAbsolutePath());
			} 
			AudioFile f = AudioFileIO.read(file);
			Tag tag = f.getTag();
			tag.setField(FieldKey.ARTIST, entity.getEntNameDisplay());
			tag.setField(FieldKey.COMMENT, entity.getComment());
			AudioFileIO.write(f);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			session.commit();
			session.close();
		}		
	}
	

	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#searchMusicFile(java.lang.String)
	 */
    @Override
	public List<MusicFileEntity> searchMusicFile(String term) {
		String likeStr = "%" + term + "%";
		HashMap<String, Object> map = new HashMap<>();
		map.put("entName", likeStr);
		map.put("title", likeStr);
		map.put("fileName", likeStr);
		// The same pattern goes to entName, title and fileName, together with the or flag.
		map.put("or", true);
		return getMusicFileList(map);
	}


	/* (non-Javadoc)
	 * @see com.brametix.dbs.MusicManager#changeMusicFileEntId(java.lang.String, java.lang.String)
	 */
    @Override
	public void changeMusicFileEntId(String entId, String newEntId) {
		HashMap<String, Object> map = new HashMap<>();
		// Finds rows whose entName text holds the quoted id, e.g. entId 123 gives %"123"%.
		map.put("entName", "%\"" + entId +"\"%");
		List<MusicFileEntity> targetList = getMusicFileList(map);
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		Connection conn =  session.getConnection();
		PreparedStatement ps = null;
		try {
			// Auto-commit is off, so the row updates take effect together at conn.commit; an
			// exception before it skips that commit.
			conn.setAutoCommit(false);
			String updateSql = "update MusicFile set entName = ?  where filePath = ?";
			ps = conn.prepareStatement(updateSql);
			for (MusicFileEntity entity : targetList) {
				String filePath = entity.getFilePath();
				String entNameJson = entity.getEntName();
				List<Artist> artistList = AMJsonHelper.toListArtistIdName(entNameJson);
				for (Artist artist : artistList) {
					// Only artists whose id equals entId exactly are changed; e.g. ids 10 and 11
					// with entId 10 become newEntId and 11.
					if (entId.equals(artist.getArtistId())) {							
						artist.setArtistId(newEntId);
					} 
				}
				String newEntNameJson = AMJsonHelper.toJsonArtistIdName(artistList);
				ps.setString(1, newEntNameJson);
				ps.setString(2, filePath);
				ps.executeUpdate();	
				
				// A tag write failure for one file is printed and the loop goes on; by then that
				// file's row update has already been executed.
				try {
					entity.setEntName(newEntNameJson);
					File file = new File(filePath);
					if (!file.canWrite()) {
						file.setWritable(true);				
					} 
					AudioFile f = AudioFileIO.read(file);
					Tag tag = f.getTag();
					tag.setField(FieldKey.COMMENT, entity.getComment());
					AudioFileIO.write(f);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}					
			
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();			
		}  finally {			
			DBUtil.close(null, ps, conn);
			session.commit();	
			session.close();
		}		
	}


}
