package com.brametix.dbs;

import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.impl.ActorDBImpl;
import com.brametix.dbs.impl.EntDBImpl;
import com.brametix.dbs.impl.FavSiteDBImpl;
import com.brametix.dbs.impl.MovieFileDBImpl;
import com.brametix.dbs.impl.MyGroupDBImpl;
import com.brametix.dbs.impl.mediadb.MediaDBImpl;
import com.brametix.dbs.impl.mediadb.MediaImageDBImpl;
import com.brametix.model.listener.AMModelEvent;
import com.google.common.eventbus.EventBus;

import mybatis.AMDBConnection;
import mybatis.MediaDBConnection;
import mybatis.MediaDBExtConnection;

/**
 * Entry point of the database layer: the connection of each database and the managers that work
 * on them. Change events of the managers are posted here to the registered listeners.
 */
public class AMDB {

	/**
	 * Guava's EventBus calls subscribers in the posting thread, not in a background thread.
	 */
	private static EventBus eventBus = new EventBus();

	/**
	 * Each database is opened on its first use and kept for the life of the program.
	 */
	public static IDBConnection getConnection(DBType dbType) {
		switch (dbType) {
		case AMDB:
			return AMDBConnection.getInstance();
		case MediaDB:
			return MediaDBConnection.getInstance();
		case MediaDBExt:
			return MediaDBExtConnection.getInstance();
		// Reached only by constants added to DBType later; a null dbType throws
		// NullPointerException at the switch.
		default:
			return null;
		}
	}

	/**
	 * The listener gets each AMModelEvent through a method annotated with Guava's @Subscribe.
	 */
	public static void addModelChangeListener(Object listener) {
		// Methods annotated with @Subscribe receive events, whether on the listener or on an
		// interface it implements.
		eventBus.register(listener);
	}

	public static void postChangeEvent(AMModelEvent event) {
		// An event with no subscriber is reposted as a Guava DeadEvent; nothing is thrown.
		eventBus.post(event);
	}

	public static ActorManager getActorDB() {
		return ActorDBImpl.getInstance();
	}

	public static MovieFileManager getMovieFileDB() {
		return MovieFileDBImpl.getInstance();
	}

	public static MediaDBManager getMediaDB() {
		return MediaDBImpl.getInstance();
	}

	public static MediaImageDBManager getMediaImageDB() {
		return MediaImageDBImpl.getInstance();
	}

	public static EntManager getEntDB() {
		return EntDBImpl.getInstance();
	}

	public static FavSiteManager getFavSiteDB() {
		return FavSiteDBImpl.getInstance();
	}

	public static MyGroupManager getMyGroupDB() {
		return MyGroupDBImpl.getInstance();
	}
}
