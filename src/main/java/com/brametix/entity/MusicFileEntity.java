/*
 * Represents a music file: it extends MediaFileEntity with the tag data read from the file, such
 * as ids, album, disc, format, bit rate and length. A second set of fields prefixed with v holds
 * values looked up for table display. The setUpdateingValidTag overloads fill the ids and the v
 * fields from a TrackEntity or a Song. copyVTagForSave then moves the v fields into the saved tag
 * fields, so it belongs after one of those calls. Artist names in entName are kept as a JSON
 * artist list and converted through AMJsonHelper. getComment serializes ids, names and cover URL
 * into a Song JSON string with Gson.
 */
package com.brametix.entity;

import com.brametix.entity.melon.Artist;
import com.brametix.entity.melon.Song;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.util.Utils;
import com.brametix.util.file.FileUtil;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class MusicFileEntity extends MediaFileEntity {

	private static final long serialVersionUID = 1L;
	public static final String JSON_ARTIST_ID = "artistId";
	public static final String JSON_ALBUM_ID = "albumId";
	public static final String JSON_TRACK_ID = "trackId";
	/**
	 * Maps a format description to a short extension for setFormat; a description not listed here
	 * passes through setFormat unchanged.
	 */
	public static Hashtable<String, String> FORMAT = new Hashtable<String, String>();
	static {
		FORMAT.put("MPEG-1 Layer 3", "mp3");
		FORMAT.put("FLAC 16 bits", "flac");
		FORMAT.put("WAV PCM 16 bits", "wav");
	}
	
	String musicId = "";
	String albumId = "";
	String albumName = "";
	String trackId = "";
	String diskNo = "";
	String composer = "";
	String comment = "";

	String format = "";
	String bitRate = "";
	int trackLength;
	boolean isParsed = false;
	String updatedDate = "";

	// variables for Table
	String vTrackNo = "";
	String vDiskNo = "";
	String vTitle = "";
	String vEntName = "";
	String vAlbumName = "";
	String vReleasedDate = "";
	String vCategory = "";

	String lyric = "";

	public String getTrackId() {
		// Returns "" instead of null, as getAlbumId does, so callers can compare or concatenate
		// without a null check.
		return trackId == null ? "" : trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(String diskNo) {
		this.diskNo = diskNo;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * Writes the inherited netRate; setUpdateingValidTag(TrackEntity) uses it to copy the rating.
	 */
	public void setNetRate(int netRate) {
		this.netRate = netRate;
	}

	public String getAlbumId() {
		return albumId == null ? "" : albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * Ignores the comment field and rebuilds the text on each call: the artists parsed from
	 * entName, albumId and albumName, trackId as song id, title as song name and coverUrl as album
	 * image path.
	 */
	public String getComment() {
		Song song = new Song();
		song.setArtistList(AMJsonHelper.toListArtistIdName(this.entName));
		song.setAlbumId(this.albumId);
		song.setAlbumName(this.albumName);
		song.setSongId(this.trackId);
		song.setSongName(this.title);
		song.setAlbumImgPath(this.coverUrl);
		Gson gson = new Gson();
		return gson.toJson(song);
	}

	/**
	 * Discards its argument, so the value read back through getComment is always derived from the
	 * other fields.
	 */
	public void setComment(String comment) {
		
	}

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		// A null format stays null; a known description is replaced, e.g. "FLAC 16 bits" becomes
		// "flac"; any other string, including "flac" itself, is stored as given.
		String newFormat = format == null ? null : FORMAT.get(format);
		if(newFormat != null) format = newFormat;
		this.format = format;
	}

	public String getBitRate() {
		return bitRate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	public String getTrackLengthStr() {
		// Treats trackLength as seconds and drops whole hours: 245 gives "04:05", and 3725 gives
		// 3725 % 3600 = 125, so "02:05".
		return String.format("%02d", (trackLength % 3600) / 60) + ":" + String.format("%02d", (trackLength % 3600) % 60);
	}

	public int getTrackLength() {
		return trackLength;
	}

	public void setTrackLength(int trackLength) {
		this.trackLength = trackLength;
	}

	public String getCoverLength() {
		// Size of the embedded cover bytes in human-readable form, or "" when no cover is loaded.
		if(this.cover != null) {
			return FileUtil.getHumanSize(this.cover.length);
		} else {
			return "";
		}
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public String getvTrackNo() {
		return vTrackNo;
	}

	public void setvTrackNo(String vTrackNo) {
		this.vTrackNo = vTrackNo;
	}

	public String getvTitle() {
		return vTitle;
	}

	public void setvTitle(String vTitle) {
		this.vTitle = vTitle;
	}

	public String getvEntName() {
		return vEntName;
	}

	public void setvEntName(String vEntName) {
		this.vEntName = vEntName;
	}

	public String getvAlbumName() {
		return vAlbumName;
	}

	public void setvAlbumName(String vAlbumName) {
		this.vAlbumName = vAlbumName;
	}

	public String getvReleasedDate() {
		return vReleasedDate;
	}

	public void setvReleasedDate(String vReleasedDate) {
		this.vReleasedDate = vReleasedDate;
	}

	public String getvCategory() {
		return vCategory;
	}

	public void setvCategory(String vCategory) {
		this.vCategory = vCategory;
	}

	public String getvDiskNo() {
		return vDiskNo;
	}

	public void setvDiskNo(String vDiskNo) {
		this.vDiskNo = vDiskNo;
	}

	public Image getImage() {
		if(this.cover != null){
			// Builds a new SWT Image from the cover bytes on each call; SWT images hold OS
			// resources, so the caller owns the result and must dispose it.
			return new Image(Display.getDefault(), new ByteArrayInputStream(this.cover));
		} else {
			return null;
		}
	}

	public boolean isValid() {
		// Valid only when entId, albumId and trackId are all non-empty; isVerify below checks the
		// same fields minus entId.
		if(!(Utils.isEmpty(this.entId) || Utils.isEmpty(this.albumId) || Utils.isEmpty(this.trackId))){
			return true;
		} else {
			return false;
		}
	}

	public boolean isVerify() {
		if(!(Utils.isEmpty(this.albumId) || Utils.isEmpty(this.trackId))){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The ids, netRate and cover bytes go straight into the saved fields, while names, dates and
	 * numbers go only into the v fields until copyVTagForSave promotes them.
	 */
	public void setUpdateingValidTag(TrackEntity track) {
		setEntId(track.getEntId());
		setAlbumId(track.getAlbumId());
		setTrackId(track.getTrackId());
		setNetRate(track.getNetRate());
		setvEntName(track.getEntName());
		setvAlbumName(track.getAlbumName());
		setvTitle(track.getTitle());
		setvReleasedDate(track.getReleasedDate());
		setvTrackNo(track.getTrackNo());
		setvDiskNo(track.getDiskNo());
		setvCategory(track.getCategory());
		setCover(track.getCover());
	}

	/**
	 * Unlike the TrackEntity overload, this sets no netRate, category or cover, so those keep
	 * their earlier values.
	 */
	public void setUpdateingValidTag(Song song) {
		setEntId(song.getArtistId());
		setAlbumId(song.getAlbumId());
		setTrackId(song.getSongId());
		
		setvEntName(song.getArtistDisplayName());
		setvAlbumName(song.getAlbumName());
		setvTitle(song.getSongName());
		setvReleasedDate(song.getIssueDate());
		setvTrackNo(song.getTrackNo());
		setvDiskNo(song.getDiskNo());
	}

	public void copyVTagForSave() {
		setUpdatable(false);
		// vEntName holds the names joined with ","; entName holds them as the JSON artist list
		setEntName(Arrays.asList(vEntName.split(",")));
		setAlbumName(vAlbumName);
		setTitle(vTitle);
		setReleasedDate(vReleasedDate);
		setTrackNo(vTrackNo);
		setDiskNo(vDiskNo);
		setCategory(vCategory);
	}

	@Override
	public List<String> getEntNameList() {
		// A null parse result yields an empty list; otherwise it returns the artist names in
		// stored order, dropping their ids.
		List<Artist> list = AMJsonHelper.toListArtistIdName(this.entName);
		return list == null ? new ArrayList<String>() : list.stream().map(a -> a.getArtistName()).collect(Collectors.toList());
	}

	@Override
	public String getEntNameDisplay() {
		List<String> entNameList = getEntNameList();
		// For example, artists A and B display as "A, B".
		return String.join(", ", entNameList);
	}

	@Override
	public void addEntName(String onlyName) {
		// Appends an artist with an empty id and rewrites the JSON, keeping the existing entries
		// and their ids.
		List<Artist> entList = AMJsonHelper.toListArtistIdName(this.entName);
		entList.add(new Artist("", onlyName));
		this.entName = AMJsonHelper.toJsonArtistIdName(entList);
	}

	@Override
	public void setEntName(List<String> list) {
		List<Artist> entList = new ArrayList<Artist>();
		// Names are sorted and empty ones dropped, each stored with an empty id; e.g. ["B", "",
		// "A"] stores artists A then B, while duplicates are kept.
		list.stream().sorted().forEach(s -> {
			if(Utils.isNotEmpty(s)) entList.add(new Artist("", s));
		});
		this.entName = AMJsonHelper.toJsonArtistIdName(entList);
	}

	@Override
	public void setCoverUrl(String coverUrl){
		this.coverUrl = coverUrl;
		// A non-empty URL sets coverSize to 1; a null or empty URL leaves coverSize as it was.
		if(Utils.isNotEmpty(coverUrl)){
			this.coverSize = 1;
		}
	}

	/**
	 * Starts at -1 until setMusicTableColIndex assigns a column.
	 */
	int musicTableColIndex = -1;

	public int getMusicTableColIndex() {
		return musicTableColIndex;
	}

	public void setMusicTableColIndex(int musicTableColIndex) {
		this.musicTableColIndex = musicTableColIndex;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	@Override
	public String toString() {
		// Prints the comment field rather than getComment, and writes thumb and cover as full byte
		// arrays, so the output grows with the image size.
		return "MusicFileEntity [musicId=" + musicId + ", albumId=" + albumId + ", albumName=" + albumName
				+ ", trackNo=" + trackNo + ", diskNo=" + diskNo + ", composer=" + composer + ", comment=" + comment
				+ ", format=" + format + ", bitRate=" + bitRate + ", trackLength=" + trackLength + ", isParsed="
				+ isParsed + ", updatedDate=" + updatedDate + ", vTrackNo=" + vTrackNo + ", vTitle=" + vTitle
				+ ", vEntName=" + vEntName + ", vAlbumName=" + vAlbumName + ", vReleasedDate=" + vReleasedDate
				+ ", vCategory=" + vCategory + ", mediaType=" + mediaType + ", region=" + region + ", partNo=" + partNo
				+ ", myRate=" + myRate + ", netRate=" + netRate + ", thumb=" + Arrays.toString(thumb) + ", cover="
				+ Arrays.toString(cover) + ", coverSize=" + coverSize + ", coverUrl=" + getCoverUrl() + ", title=" + title
				+ ", entId=" + entId + ", entName=" + entName + ", releasedDate=" + releasedDate + ", category="
				+ category + ", maker=" + maker + ", makerUrl=" + makerUrl + ", refUrl=" + refUrl + ", updatable="
				+ updatable + ", newFileName=" + newFileName + ", folderPath=" + folderPath + ", filePath=" + filePath
				+ ", dirPath=" + dirPath + ", fileName=" + fileName + ", fileExt=" + fileExt + ", fileSize=" + fileSize
				+ ", fileDate=" + fileDate + ", flag=" + flag + ", exist=" + exist + ", directory=" + directory + "]";
	}
}
