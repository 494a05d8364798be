/*
 * Holds text metadata fields for one video, each package-private and starting as an empty string
 * rather than null, with no methods of its own.
 */
package com.brametix.model.type;

public class VideoMetaDataInfo {
	String title = "";
	String author = "";
	String album_artist = "";
	String album = "";
	String grouping = "";
	String composer = "";
	String year = "";
	String track = "";
	String comment = "";
	String genre = "";
	String copyright = "";
	String description = "";
	String synopsis = "";
	String show = "";
	String episode_id = "";
	String network = "";
	String lyrics = "";
}
