/*
 * Moves music-site data into the program's own entities. It resolves image paths to full URLs,
 * fills a MusicFileEntity from a Song stored as JSON, and copies Song and Artist details into
 * other objects. The entity getters call getImageUrl on every read. The copy methods change the
 * destination they are given and return it.
 */
package com.brametix.entity.melon;

import com.brametix.entity.ArtistEntity;
import com.brametix.entity.MusicFileEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.util.ImageUtil;
import com.brametix.util.JSONUtils;
import com.brametix.util.Utils;
import com.google.gson.Gson;

/**
 * 멜론 API 에서 사용하는 헬퍼 기능을 제공한다.
 *
 */
public class MelonHelper {
	
    public static final String IMAGE_BASE_URL = "https://cdnimg.melon.co.kr";
    
	public static String getImageUrl(String imageUrl) {
		if( Utils.isEmpty(imageUrl)) {
			return "";
		}
		// A leading slash marks a path relative to the site, so /a/b.jpg becomes the image host
		// followed by /a/b.jpg; absolute URLs pass through unchanged.
		if( imageUrl.toLowerCase().startsWith("/")) {
			return IMAGE_BASE_URL + imageUrl;
		}
		return imageUrl;
	}

	/**
	 * 주어진 commentJson 을 파싱하여 주어진 entity 에 정보를 입력한다.
	 * @param entity 테이터가 입력될 엔티티
	 * @param commentJson  정보가 저장된 json
	 */
	public static void commentJsonParsing(MusicFileEntity entity, String commentJson) {
		if( Utils.isEmpty(commentJson)) {
			return;
		}
		if( !JSONUtils.isJsonValid(commentJson)) {
			System.out.println("MelonHelper.commentJsonParsing - is not json : " + commentJson);
			return;
		}
		
		Gson gson = new Gson();
		try {
			// Gson skips the transient fields playTime, lyric and detail, so only the other Song
			// fields come from the JSON.
			Song song = gson.fromJson(commentJson, Song.class);
			
			// Each value below is written only when the parsed value is non-empty, so blanks in
			// the JSON do not overwrite data the entity already holds.
			if( !song.getArtistList().isEmpty()) {
				String entName = AMJsonHelper.toJsonArtistIdName(song.getArtistList());
				entity.setEntName(entName);
			}
			
			if( Utils.isNotEmpty(song.getAlbumId())) {
				entity.setAlbumId(song.getAlbumId());
			}
			
			if( Utils.isNotEmpty(song.getAlbumName())) {
				entity.setAlbumName(song.getAlbumName());
			}
			
			if( Utils.isNotEmpty(song.getSongId())) {
				entity.setTrackId(song.getSongId());
			}
			
			if( Utils.isNotEmpty(song.getSongName())) {
				entity.setTitle(song.getSongName());
			}
			
		} catch(Exception e) {
			// A failure partway through leaves any fields already copied in place on the entity.
			e.printStackTrace();
		}
	}
	
	/**
	 * 주어진 src Song 의 정보를 dest Song 에 복사하여 리턴한다.
	 * @param src 복사할 내용을 가진 Song
	 * @param dest 복사 대상 Song
	 * @return 복사된 Song
	 */
	public static Song songInfoCopy(Song src, Song dest) {
		if( src == null || dest == null) {
			return dest;
		}
		// Marks dest as holding full detail; the transient lyric and play time are copied as well,
		// since this copy does not go through JSON.
		dest.setDetail(true);
		
		dest.setIssueDate(src.getIssueDate());
		dest.setDiskNo(src.getDiskNo());
		dest.setTrackNo(src.getTrackNo());
		dest.setSongGnr(src.getSongGnr());
		dest.setAlbumId(src.getAlbumId());
		dest.setAlbumName(src.getAlbumName());
		dest.setAlbumImgPath(src.getAlbumImgPath());
		// Song.setArtistList copies the elements into dest's own list, so the two songs do not
		// share one list object.
		dest.setArtistList(src.getArtistList());
		dest.setSongGnr(src.getSongGnr());
		dest.setSongId(src.getSongId());
		dest.setSongName(src.getSongName());
		dest.setLyric(src.getLyric());
		dest.setPlayTime(src.getPlayTime());
		
		return dest;
	}
	
	public static ArtistEntity artistCopy(Artist src, ArtistEntity dest) {

		dest.setEntId(src.getArtistId());
		dest.setEntName(src.getArtistName());
		
		// Only an exact match with the solo label sets group to false; any other value, empty
		// included, marks the entity as a group.
		if( "솔로".equals(src.getActTypeName())) {
			dest.setGroup(false);
		} else {
			dest.setGroup(true);
		}
		
		dest.setBirthDate(src.getBirthDay());
		dest.setEntNation(src.getNationalityName());
		
		String categoryJson = AMJsonHelper.toJsonMusicCategory(src.getGnrNames());
		dest.setCategory(categoryJson);
		dest.setGender(src.getSex());
		dest.setDesc(src.getArtistRevw());
		dest.setEntNation(src.getNationalityName());
		dest.setDebut(src.getDebutDay());
		dest.setHeight(src.getHeight());
		
		String imgUrl = src.getArtistImgPath();
		dest.setEntImageUrl(imgUrl);
		
		try {
			// The thumbnail is fetched from the resolved URL; if that fails, the trace is printed
			// and dest is still returned with its other fields set.
			byte[] imgData = ImageUtil.getActorThumbImage(imgUrl);
			dest.setEntImage(imgData);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return dest;
	}
}
