/*
 * Holds an album found on the music site: its ids, names, release data, and lists of its artists
 * and songs, all filled through setters. The image path is stored raw and is turned into a full
 * URL through MelonHelper.getImageUrl only when it is read. After the name strings are set,
 * removeHtmlTag strips markup from them. getDisplayName and getDocId give the AMEntity base the
 * album name and an id prefixed with the class name.
 */
package com.brametix.entity.melon;

import com.brametix.entity.AMEntity;
import com.brametix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 음원 사이트에서 검색된 앨범에 대한 엔티티 클래스<br>
 * => AMEntity 클래스를 상속하여 구현<br>
 *
 */
public class Album extends AMEntity {

	String albumId = "";				// 앨범 아이디
	String albumName = "";				// 앨범 명
	String artistNames = "";			// 아티스트 명 리스트
	/**
	 * Structured artists kept alongside the flat artistNames string; setArtistList swaps in the
	 * caller's list itself, and addArtist appends to whatever list is current.
	 */
	List<Artist> artistList = new ArrayList<Artist>();
	
	String albumImgPath = "";			// 앨범 이미지 PATH 
	String albumTypeName = "";			// 앨범타입 명 
	String issueDate = "";				// 앨범 발매일 
	String albumGnr = "";				// 장르 명 
	
	String songId = "";
	String songName = "";
	
	int diskCnt = 0;
	
	/**
	 * Starts empty so addSong and addAllSong can append without a null check; setSongList replaces
	 * it with the caller's list, and later appends go into that list.
	 */
	List<Song> songList = new ArrayList<Song>();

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

	public String getArtistNames() {
		return artistNames;
	}

	public void setArtistNames(String artistNames) {
		this.artistNames = artistNames;
	}

	public List<Artist> getArtistList() {
		return artistList;
	}

	public void setArtistList(List<Artist> artistList) {
		this.artistList = artistList;
	}
	
	public void addArtist(Artist artist) {
		this.artistList.add(artist);
	}

	public String getAlbumImgPath() {
		// The raw path stays in the field and the URL is resolved on every read, so toString still
		// prints the unresolved value.
		return MelonHelper.getImageUrl(albumImgPath);
	}

	public void setAlbumImgPath(String albumImgPath) {
		this.albumImgPath = albumImgPath;
	}

	public String getAlbumTypeName() {
		return albumTypeName;
	}

	public void setAlbumTypeName(String albumTypeName) {
		this.albumTypeName = albumTypeName;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getAlbumGnr() {
		return albumGnr;
	}

	public void setAlbumGnr(String albumGnr) {
		this.albumGnr = albumGnr;
	}

	public int getDiskCnt() {
		return diskCnt;
	}

	public void setDiskCnt(int diskCnt) {
		this.diskCnt = diskCnt;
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

	public List<Song> getSongList() {
		return songList;
	}

	public void setSongList(List<Song> songList) {
		this.songList = songList;
	}
	
	public void addSong(Song song) {
		this.songList.add(song);
	}
	
	public void addAllSong(List<Song> songlist) {
		this.songList.addAll(songlist);
	}
	
	/**
	 * Only albumName and artistNames are cleaned; the song name, type and genre fields keep any
	 * markup.
	 */
	public void removeHtmlTag() {
		albumName = StringUtils.removeHtmlTag(albumName);
		artistNames = StringUtils.removeHtmlTag(artistNames);
	}

	@Override
	public String toString() {
		return "Album [albumId=" + albumId + ", albumName=" + albumName + ", artistNames=" + artistNames
				+ ", artistList=" + artistList.size() + ", albumImgPath=" + albumImgPath + ", albumTypeName="
				+ albumTypeName + ", issueDate=" + issueDate + ", songId=" + songId + ", songName=" + songName + "]";
	}

	@Override
	public String getDisplayName() {
		return albumName;
	}

	@Override
	public String getDocId() {
		// Prefixed with the runtime class name, so album id 123 gives Album:123 and stays distinct
		// from the Song:123 that Song builds.
		return this.getClass().getSimpleName() + ":" + albumId;
	}
	
}
