/*
 * Contract for a catalogue entry describing a video title: season and episode numbering, ratings,
 * people and companies, dates, cover art, tags and links, plus flags for whether it is virtual and
 * whether a file backs it. Category and entName each come as a raw string, a list, a display
 * string, an add method and a setter, so an implementation has to keep these views in agreement.
 * Actors can only be read as a list and added one at a time.
 */
package com.brametix.entity;

import java.util.List;

public interface IMovieEntity {

	public void setVirtual(boolean isVirtual);
	public boolean isVirtual();
	
	public int getTotalSeasonNo();
	public void setTotalSeasonNo(int totalSeasonNo);
	public int getSeasonNo();
	public void setSeasonNo(int seasonNo);
	public int getTotalEpisodeNo();
	public void setTotalEpisodeNo(int totalEpisodeNo);
	public int getEpisodeNo();
	public void setEpisodeNo(int episodeNo);
	
	public boolean isHasFile();
	public void setHasFile(boolean hasFile);
	public Integer getNetRate();
	public void setNetRate(Integer netRate);
	public String getDesc();
	public void setDesc(String desc);
	public String getMyTag();
	public void setMyTag(String myTag);
	public Integer getVideoLength();
	public void setVideoLength(Integer videoLength);
	public String getDirector();
	public void setDirector(String director);
	public String getLabel();
	public void setLabel(String label);
	public String getMediaType();
	public void setMediaType(String mediaType);
	public String getMediaGroup();
	public void setMediaGroup(String mediaGroup);
	public Integer getMyRate();
	public void setMyRate(Integer myRate);
	public String getRegion();
	public void setRegion(String region);
	public String getCoverUrl();
	public void setCoverUrl(String coverUrl);
	public String getRefUrl();
	public void setRefUrl(String refUrl);
	public byte[] getCover();
	public void setCover(byte[] cover);
		
	public String getPartNo();

	public void setPartNo(String partNo);

	public String getTitle();

	public void setTitle(String title);
	
	public String getMaker();
	public String getSubTitle();
	public void setSubTitle(String subTitle);

	public void setMaker(String maker);

	public String getReleasedDate();
	public void setReleasedDate(String releasedDate);
	
	/**
	 * Has no setter of its own, unlike releasedDate beside it, so an implementation must produce
	 * it without outside input.
	 */
	public String getReleasedYear();

	public String getCategory() ;
	public List<String> getCategoryList();
	public String getCategoryDisplay() ;
	public void addCategory(String category);
	public void setCategory(String category);

	public String getMakerUrl();
	public void setMakerUrl(String makerUrl);
	
	public String getEntName();
	public List<String> getEntNameList();
	public String getEntNameDisplay() ;
	public void addEntName(String entName);
	public void setEntName(String entName);
	
	/**
	 * No setter or remove method for actors is declared here, so through this interface the list
	 * only grows through addActor.
	 */
	public List<ActorEntity> getActorList();
	public void addActor(ActorEntity e);
		

	public String getRegDate();
	public void setRegDate(String regDate);
	
	public String getUpdateDate();
	public void setUpdateDate(String updateDate);
	
	public String getFlag();
	public void setFlag(String flag);
		
}
