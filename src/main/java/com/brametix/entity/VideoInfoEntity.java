/*
 * Collects the technical facts of one media file: path and id, duration in seconds, screen size,
 * codec names, bitrates, frame rate, sample rate and audio channels. The codec figures travel as a
 * compact JSON string. toJsonVideoInfo writes ten short keys named like the fields. setMetaEncoder
 * parses such a string with Gson and copies only values that look present, so values already set
 * survive missing keys. toVideoInfoEntity fills one from a MovieFileEntity and applies that JSON
 * last so its values win. getDocId prefers the UUID and falls back to the path.
 */
package com.brametix.entity;

import com.brametix.util.TimeUtils;
import com.brametix.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/***
 * 
 * 미디어 파일의 비디오 정보
 *
 */
public class VideoInfoEntity {

	public final static String VERSION = "8.0.5";
	/**
	 * One Gson instance, shared by parsing in setMetaEncoder and writing in toJsonVideoInfo; Gson
	 * instances are thread-safe.
	 */
	static Gson gson = new Gson();
	// 화면 크기, 예) 1280x720
	static final Pattern SCREEN_SIZE_PTN= Pattern.compile("([0-9]{2,5})(x|X)([0-9]{2,5})");

	String mediaType="";
	// 파일 경로
	String filePath="";
	String fileUUID="";
	// 파일 재생 시간 (초)
	int videoLengthFile=0;
	String metaEncoder="";
	// [A]H.264/MPEG-4 AVC/H.265/AVC1/AV1
	String v_c_n="";
	/**
	 * Both stay 0 until set, and getScreenSize treats anything of 1 or less as unknown.
	 */
	int w, h; // 1280x720, 640x336
	// [A] Frame rate, fps
	int f_r=0;
	// [A] 전체 Bitrate
	long b_r=0;
	// [A] Video bitrate
	public long v_b_r=0;
	// [A]AAC/AC3/MP3
	String a_c_n="";
	// [A]Audio bitrate
	public long a_b_r=0;
	 public int s_r=0; // Hz, sample rate
	// # [A]Audio channels
	int a_ch=0;
	// title
	String title="";

	String creation_time = "";
	
	public VideoInfoEntity(){
	}

	public VideoInfoEntity(String fileUUID) {
		this.fileUUID = fileUUID;
	}
	
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFileUUID() {
		return fileUUID;
	}
	public void setFileUUID(String fileUUID) {
		this.fileUUID = fileUUID;
	}

	// 초 단위
	public int getVideoLengthFile() {
		return videoLengthFile;
	}
	public void setVideoLengthFile(int duration) {
		this.videoLengthFile = duration;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		// Null becomes "", so toString and callers never see null here.
		if (title==null) { title="";}
		this.title = title;
	}

	/*
	 *  Creation date
	 *  "creation_time": "2021-09-23T22:12:49.000000Z",
	 */
	public String getCreation_time() {
		return creation_time;
	}
	public void setCreation_time(String creation_time) {
		if (creation_time==null) { creation_time="";}
		this.creation_time = creation_time;
	}

	public String getScreenSize() {
		// Both sides must exceed 1: w=1280, h=720 gives "1280x720", while w=0 gives "".
		if (w > 1 && h>1) {
			return new StringBuilder().append(w).append("x").append(h).toString();			
		} else {
			return "";
		}
	}

	public void setScreenSize(String nnnxnnn) {
		// find searches anywhere in the text, so "Video: 1920X1080 (SAR)" yields w=1920, h=1080.
		// With no match, w and h keep their old values.
		Matcher m = SCREEN_SIZE_PTN.matcher(nnnxnnn);
		if (m.find()) {
			// Groups 1 and 3 are the two numbers; group 2 is the x or X between them.
			this.w = Integer.parseInt(m.group(1));
			this.h = Integer.parseInt(m.group(3));
		}
	}

	// format, "video_codec_long_name": "H.264 / AVC / MPEG - 4 AVC / MPEG - 4 part 10",
	public String getV_c_n() {
		return v_c_n;
	}
	public void setV_c_n(String videoCodec) {
		if (videoCodec==null) { videoCodec=""; }
		this.v_c_n = videoCodec;
	}

	// Audio codec name, ex) AAC
	public String getA_c_n() {
		return a_c_n;
	}
	public void setA_c_n(String audioCodec) {
		if (audioCodec==null) { audioCodec=""; }
		this.a_c_n = audioCodec;
	}

	public int getA_ch() {
		return a_ch;
	}

	public void setA_ch(int aCh) {
		a_ch = aCh;
	}


	/**
	 * The raw string is kept for toString even when parsing fails. Gson maps JSON keys onto this
	 * class's own field names, so keys must read b_r, v_c_n and so on. Null or empty input gives
	 * null from Gson, and nothing is copied. Malformed JSON is caught and printed, and the other
	 * fields stay as they were.
	 */
	public void setMetaEncoder(String metaEncoder) {
		this.metaEncoder = metaEncoder;

		try {
			VideoInfoEntity je	= gson.fromJson(metaEncoder, VideoInfoEntity.class);
			if (je != null) {
				// Numbers of 0 or 1 count as absent, so a bitrate of exactly 1 is not copied.
				// Channels use > 0, so a mono value of 1 is kept.
				if (je.getB_r() > 1) {
					this.b_r = je.getB_r();
				}
				
				if (Utils.isNotEmpty(je.getV_c_n())) {
					this.v_c_n = je.getV_c_n();
				}
				
				if (je.getV_b_r() > 1) {
					this.v_b_r = je.getV_b_r();
				}
				if ( je.getF_r() > 1) {
					this.f_r = je.getF_r();
				}
				
				if (je.getW() > 1) {
					this.w = je.getW();
				}
				if (je.getH()> 1) {
					this.h = je.getH();
				}
				if (Utils.isNotEmpty(je.getA_c_n())) {
					this.a_c_n = je.getA_c_n();
				}
				if (je.getA_b_r() > 1) {
					this.a_b_r = je.getA_b_r();
				}
				if (je.getS_r() > 1) {
					this.s_r = je.getS_r();
				}
				if (je.getA_ch() > 0) {
					this.a_ch = je.getA_ch();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the codec, bitrate, frame-rate and size fields are written. Path, UUID, duration, title
	 * and creation time are left out, and the output is what setMetaEncoder reads back.
	 */
	public String toJsonVideoInfo() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("b_r", this.b_r);
		jsonObject.addProperty("v_c_n", this.v_c_n);
		jsonObject.addProperty("v_b_r", this.v_b_r);
		jsonObject.addProperty("f_r", this.f_r);
		jsonObject.addProperty("w", this.w);
		jsonObject.addProperty("h", this.h);
		jsonObject.addProperty("a_c_n", this.a_c_n);
		jsonObject.addProperty("a_b_r", this.a_b_r);
		jsonObject.addProperty("s_r", this.s_r);
		jsonObject.addProperty("a_ch", this.a_ch);
		return gson.toJson(jsonObject);
	}
	
	public String getFileName() {
		// Base name without folder or extension: "/a/b/clip.mp4" gives "clip", and getFileExt
		// gives "mp4".
		return FilenameUtils.getBaseName(this.filePath);
	}

	public String getFileExt() {
		return FilenameUtils.getExtension(this.filePath);
	}

	public String getDurationStr() {
		return TimeUtils.toTimeStrFromSec(this.videoLengthFile);
	}
	public int getF_r() {
		return f_r;
	}
	public void setF_r(int frameRate) {
		this.f_r = frameRate;
	}
	public long getB_r() {
		return b_r;
	}
	public void setB_r(long bitRate) {
		this.b_r = bitRate;
	}
	public String getCodecInfo() {
		// Separators stay when parts are empty, so an entity with no data gives ",,".
		return new StringBuilder().append(v_c_n).append(",").append(a_c_n).append(",").append(getScreenSize()).toString(); 
	}

	public String getDocId() {
		// Uses the path only when fileUUID is empty as judged by Utils.isEmpty.
		if (Utils.isEmpty(fileUUID)) {
			return filePath;
		} else {
			return fileUUID;
		}
	}
	public long getV_b_r() {
		return v_b_r;
	}
	public void setV_b_r(long video_bit_rate) {
		this.v_b_r = video_bit_rate;
	}
	public long getA_b_r() {
		return a_b_r;
	}
	public void setA_b_r(long audio_bit_rate) {
		this.a_b_r = audio_bit_rate;
	}
	public int getS_r() {
		return s_r;
	}
	public void setS_r(int sample_rate) {
		this.s_r = sample_rate;
	}
	public int getW() {
		return w;
	}
	public void setW(int width) {
		this.w = width;
	}
	public int getH() {
		return h;
	}
	public void setH(int height) {
		this.h = height;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("VideoInfoEntity [mediaType=").append(mediaType).append(", filePath=")
				.append(filePath).append(", fileUUID=").append(fileUUID).append(", videoLengthFile=")
				.append(videoLengthFile).append(", metaEncoder=").append(metaEncoder).append(", v_c_n=")
				.append(v_c_n).append(", w=").append(w).append(", h=").append(h).append(", f_r=").append(f_r)
				.append(", b_r=").append(b_r).append(", v_b_r=").append(v_b_r).append(", a_c_n=").append(a_c_n)
				.append(", a_b_r=").append(a_b_r).append(", s_r=").append(s_r).append(", a_ch=").append(a_ch)
				.append(", title=").append(title)
				.append(", creation_time=").append(creation_time).append("]").toString();
	}

	public static VideoInfoEntity toVideoInfoEntity(MovieFileEntity mFile) {
		// A null file gives null rather than an empty entity.
		if (mFile==null) { return null; }

		VideoInfoEntity entity = new VideoInfoEntity();

		entity.setFilePath(mFile.getFilePath());
		entity.setFileUUID(mFile.getFileUUID());

		entity.setV_c_n(mFile.getMetaVideoCodec());
		entity.setA_c_n(mFile.getMetaAudioCodec());
		entity.setScreenSize(mFile.getMetaScreenSize());

		entity.setVideoLengthFile(mFile.getVideoLengthFile());

		// Runs last so values in the JSON override the codec names and size set above, but only
		// where the JSON has them.
		entity.setMetaEncoder(mFile.getMetaEncoder());

		return entity;
	}

	/**
	 * Round-trip demo: builds an entity, prints its JSON, then parses that JSON straight into a
	 * new entity and prints it.
	 */
	public static void main(String[] args) {

		VideoInfoEntity entity = new VideoInfoEntity();
		entity.setB_r(20202L);
		entity.setV_c_n("a");
		entity.setV_b_r(1);
		
		entity.setF_r(2);
		entity.setScreenSize("222x333");
		entity.setA_c_n("b");
		entity.setA_b_r(3);
		entity.setS_r(4);
		entity.setA_ch(2);

		String jsonStr = entity.toJsonVideoInfo();
		System.out.println(jsonStr);
		// Parsed directly rather than through setMetaEncoder, so v_b_r of 1 survives here, where
		// setMetaEncoder would drop it. Fields absent from the JSON keep their initial values,
		// such as mediaType "".
		VideoInfoEntity vEntity = gson.fromJson(jsonStr, VideoInfoEntity.class);

		System.out.println(vEntity.toString());
	}


}
