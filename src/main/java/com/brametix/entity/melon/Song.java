/*
 * Holds a song found on the music site together with its album, disk and track numbers, issue date
 * and artists. MelonHelper parses it from JSON with Gson and copies one Song into another through
 * songInfoCopy. The transient fields lyric, playTime and detail are kept out of JSON but are still
 * carried by that copy. Display names and document ids are built from the artist list and the song
 * id.
 */
package com.brametix.entity.melon;

import com.brametix.entity.AMEntity;
import com.brametix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 음원 사이트에서 검색된 곡에 대한 엔티티 클래스<br>
 * => AMEntity 클래스를 상속하여 구현<br>
 *
 */
public class Song extends AMEntity {

	String songId = "";					// 곡 아이디
	String songName = "";				// 곡 명
	String songGnr = "";				// 장르
	boolean titleSong = false;			// TITLE 곡 여부 
	
	String albumId = "";				// 앨범 아이디 
	String albumName = "";				// 앨범 명
	String diskNo = "";					// 디스크 NO 
	String trackNo = "";				// 트랙 NO 
	/**
	 * Starts at -1 until set; because it is transient, it stays -1 after Gson parsing.
	 */
	transient int playTime = -1;		// 재생시간
	
	String issueDate = "";				// 발행일
	String albumImgPath = "";			// 앨범 이미지 PATH 
	
	/**
	 * One list object for the song's whole lifetime; setArtistList refills it instead of replacing
	 * it.
	 */
	List<Artist> artistList = new ArrayList<Artist>();
	
	transient String lyric = "";		// 가사
	
	transient boolean detail = false;	// 상세정보 있음 여부
	
	public boolean isDetail() {
		return detail;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSongGnr() {
		return songGnr;
	}

	public void setSongGnr(String songGnr) {
		this.songGnr = songGnr;
	}
	
	public String getArtistDisplayName() {
		// Names are sorted alphabetically and joined with commas, so artists B and A give A,B; an
		// empty list gives an empty string.
		List<String> list = artistList.stream()
				.map( s -> s.getArtistName() )
				.sorted()
				.collect( Collectors.toList() );
				
		return String.join( ",", list);
	}

	public List<Artist> getArtistList() {
		return artistList;
	}
	
	public void setArtistList(List<Artist> _artistList) {
		// The caller's list is copied, not kept, so later changes to it do not reach this song,
		// though the Artist objects themselves are shared.
		this.artistList.clear();
		this.artistList.addAll(_artistList);
	}
	
	public String getArtistId() {
		// Returns the first artist's id, or an empty string when there are no artists.
		return artistList.isEmpty() ? "" : artistList.get(0).getArtistId();
	}

	public boolean isTitleSong() {
		return titleSong;
	}

	public void setTitleSong(boolean titleSong) {
		this.titleSong = titleSong;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(String diskNo) {
		this.diskNo = diskNo;
	}

	public String getTrackNo() {
		return trackNo;
	}

	public void setTrackNo(String trackNo) {
		this.trackNo = trackNo;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getAlbumImgPath() {
		return MelonHelper.getImageUrl(albumImgPath);
	}

	public void setAlbumImgPath(String albumImgPath) {
		this.albumImgPath = albumImgPath;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	/**
	 * Only songName and albumName are cleaned; artist names are left to Artist.removeHtmlTag.
	 */
	public void removeHtmlTag() {
		songName = StringUtils.removeHtmlTag(songName);
		albumName = StringUtils.removeHtmlTag(albumName);
	}
	
	@Override
	public String toString() {
		return "Song [songId=" + songId + ", songName=" + songName + ", titleSong=" + titleSong + ", albumId="
				+ albumId + ", albumName=" + albumName + ", artistList=" + artistList.size() + "]";
	}

	@Override
	public String getDisplayName() {
		// With artists B and A and song X this gives A,B-X; with no artists it gives -X.
		return this.getArtistDisplayName() + "-" + songName;
	}

	@Override
	public String getDocId() {
		// Gives Song: followed by the id, the same prefix form that Album uses.
		return this.getClass().getSimpleName() + ":" + songId;
	}

}
