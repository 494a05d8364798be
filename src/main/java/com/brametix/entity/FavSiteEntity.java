/*
 * Represents one favourite-site entry that can sit under another entry, and lets callers move
 * through that hierarchy by loading parents and children on demand through AMDB.getFavSiteDB(). An
 * entry with an empty favUrl counts as a group rather than a site, which decides both its icon and
 * its isSiteGroup answer. getParent caches the loaded parent in the parent field, getSubList sets
 * itself as parent on each child it returns, and getRoot relies on both to climb the chain. An id
 * above 0 marks an entry as persisted.
 */
package com.brametix.entity;

import com.brametix.dbs.AMDB;
import com.brametix.resource.AMImages;
import com.brametix.util.Utils;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class FavSiteEntity extends AMEntity {
	private static final long serialVersionUID = 1L;
	
	
	long   favSiteId   = 0;
	/**
	 * 0 is the no-parent value; getParent only queries the database when this is above 0.
	 */
	long   parentFavSiteId    = 0;
	int    sortNo       = 0;
	String favType    	= "";
	String favGroup    	= "";
	String favName    	= "";	
	String favUrl    	= "";
	/**
	 * Unlike the other reference fields this starts as null, so getFavImage can return null and
	 * toString prints it as null.
	 */
	byte[] favImage;
	String favDesc  	= "";
	int    favRate  	= 0;
	int    favAccess   	= 0;
	int    favVisit  	= 0;
	String favRegDate   = "";
	
	/**
	 * Cached parent object, filled by setParent, by a parent's getSubList, or lazily by getParent;
	 * setParentFavSiteId leaves it as it is, so a cached object is kept even after the id changes.
	 */
	FavSiteEntity parent;
	boolean updatable = false;
	
	public boolean getUpdatable() {
		return updatable;
	}
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	public int getFavRate() {
		return favRate;
	}
	public void setFavRate(int favRate) {
		this.favRate = favRate;
	}
	public long getFavSiteId() {
		return favSiteId;
	}
	public void setFavSiteId(long favSiteId) {
		this.favSiteId = favSiteId;
	}
	
	public long getParentFavSiteId() {
		return parentFavSiteId;
	}
	public void setParentFavSiteId(long parentFavSiteId) {
		this.parentFavSiteId = parentFavSiteId;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public String getFavType() {
		return favType;
	}
	public void setFavType(String favType) {
		this.favType = favType;
	}
	
	public String getFavGroup() {
		return favGroup;
	}
	public void setFavGroup(String favGroup) {
		this.favGroup = favGroup;
	}
	public String getFavName() {
		return favName;
	}
	public void setFavName(String favName) {
		this.favName = favName;
	}
	public String getFavUrl() {
		return favUrl;
	}
	public void setFavUrl(String favUrl) {
		this.favUrl = favUrl;
	}
	
	public byte[] getFavImage() {
		return favImage;
	}
	public void setFavImage(byte[] favImage) {
		this.favImage = favImage;
	}
	public String getFavDesc() {
		return favDesc;
	}
	public void setFavDesc(String favDesc) {
		this.favDesc = favDesc;
	}
	public int getFavAccess() {
		return favAccess;
	}
	public void setFavAccess(int favAccess) {
		this.favAccess = favAccess;
	}
	public int getFavVisit() {
		return favVisit;
	}
	public void setFavVisit(int favVisit) {
		this.favVisit = favVisit;
	}
	public String getFavRegDate() {
		return favRegDate;
	}
	public void setFavRegDate(String favRegDate) {
		this.favRegDate = favRegDate;
	}
	
	/**
	 * Returns the cached object first; otherwise, for a positive id, it loads the parent and
	 * stores it, so later calls skip the lookup.
	 */
	public FavSiteEntity getParent() {
		if(parent!=null) return parent;
		if(parentFavSiteId > 0) {
			parent = AMDB.getFavSiteDB().getFavSite(parentFavSiteId);
			return parent;
		}
		return null;
	}
	public void setParent(FavSiteEntity parent) {
		this.parent = parent;
	}	
	/**
	 * Walks up until getParent returns null, loading parents that are not cached yet. A parent
	 * cycle would loop forever.
	 */
	public FavSiteEntity getRoot() {
		if(this.getParent()==null) return this;
		// The getParent call above has already filled parent, so p starts at the direct parent.
		FavSiteEntity p = parent;
		while(p.getParent()!=null) p = p.getParent();
		return p;
	}
	
	public boolean hasSub() {
		// Runs the same children query as getSubList on every call; nothing here caches the list.
		List<FavSiteEntity> subList = AMDB.getFavSiteDB().getSubFavSiteList(this);
		if(subList.isEmpty() ) return false;
		return true;
	}
	public List<FavSiteEntity> getSubList() {
		List<FavSiteEntity> subList = AMDB.getFavSiteDB().getSubFavSiteList(this);
		// Setting the back-link on each child lets its getParent and getRoot answer from the cache
		// instead of querying again.
		for(FavSiteEntity subEntity : subList) {
			subEntity.setParent(this);
		}
		return subList;
	}
	
	
	public Image getImage() {
		Image image = null;
		// Example: an empty favUrl gives the Site_Group icon, while an entry holding a page
		// address gives the Site icon.
		if(Utils.isEmpty(favUrl)) {
			image = AMImages.Site_Group.getImage();
		} else {
			image = AMImages.Site.getImage();
		}
		return image;
	}
	public boolean isSiteGroup(){
		if(Utils.isEmpty(favUrl)) return true;
		return false;
	}
	public boolean isPersist(){
		// The default 0 and any negative id count as not yet stored.
		if(this.favSiteId > 0 ) return true;
		return false;
	}
	@Override
	public String toString() {
		// parent is printed through its own toString, so this output includes every cached
		// ancestor in turn.
		return "FavSiteEntity ["
				+ "favSiteId=" + favSiteId 
				+ ", parentFavSiteId=" + parentFavSiteId 
				+ ", sortNo=" + sortNo 
				+ ", favType=" + favType 
				+ ", favGroup=" + favGroup 
				+ ", favName=" + favName 
				+ ", favUrl=" + favUrl 
				+ ", favImage=" + Arrays.toString(favImage) 
				+ ", favDesc=" + favDesc 
				+ ", favRate=" + favRate 
				+ ", favAccess=" + favAccess 
				+ ", favVisit=" + favVisit 
				+ ", favRegDate=" + favRegDate 
				+ ", parent=" + parent 
				+ ", updatable=" + updatable 
				+ "]";
	}
	@Override
	public String getDisplayName() {
		return favName;
	}
	/**
	 * The URL doubles as the document id, so two entries with the same favUrl report the same id.
	 */
	@Override
	public String getDocId() {
		return favUrl;
	}
	
	
}
