package com.brametix.dbs;

import com.brametix.entity.FavSiteEntity;

import java.util.List;

/**
 * Favourite web sites, kept as a tree of sites and site folders.
 */
public interface FavSiteManager {

	/**
	 * Can return null; FavSiteDBImpl does so for an unknown id or a failed query.
	 */
	FavSiteEntity getFavSite(long favSiteId);

	List<FavSiteEntity> getSubFavSiteList(FavSiteEntity parent);
}
