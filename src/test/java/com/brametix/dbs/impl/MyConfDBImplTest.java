/*
 * Checks the settings store behind the MyConfDBImpl singleton. Reads by PropType go through an
 * in-memory cache that mirrors the AMDB MyConf table, and they store a missing setting with its
 * default. Reads by name and database go straight to that database. The tests edit the shared
 * singleton and its package-visible cache field, so the last test deletes DB_Version and clears
 * the cache when it is done.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.config.PropType;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MyConfManager;
import com.brametix.entity.MyConfEntity;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MyConfDBImplTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	private static MyConfEntity conf(String name, String value) {
		MyConfEntity entity = new MyConfEntity(name);
		entity.setConfValue(value);
		return entity;
	}

	/** Job 3: a setting read for the first time is stored with its default, then edited and deleted. */
	@Test
	void storesSettingsInTheLibraryDatabase() {
		MyConfManager db = MyConfDBImpl.getInstance();
		assertEquals("0.0.0", db.getMyConf(PropType.DB_Version).getConfValue());
		assertEquals("0.0.0", db.getMyConf("DB_Version", DBType.AMDB).getConfValue());

		db.updateMyConf(conf("DB_Version", "7.8.1"), DBType.AMDB);
		db.insertMyConf(conf("BC_Status", "true"));
		assertEquals("7.8.1", db.getMyConf(PropType.DB_Version).getConfValue());
		assertEquals("true", db.getMyConf(PropType.BC_Status).getConfValue());
		List<String> names = db.getMyConfList().stream().map(MyConfEntity::getConfName).collect(Collectors.toList());
		// BC_Status was stored after DB_Version yet comes first, so the list is not in insertion
		// order.
		assertTrue(names.indexOf("BC_Status") < names.indexOf("DB_Version"), names.toString());
		// An unknown name is simply not found.
		assertNull(db.getMyConf("NoSuchConf", DBType.AMDB));

		db.deleteMyConf(PropType.DB_Version, DBType.AMDB);
		assertNull(db.getMyConf("DB_Version", DBType.AMDB));
		// This PropType read stores the default again, which is why the name read after it finds
		// "0.0.0" instead of null.
		assertEquals("0.0.0", db.getMyConf(PropType.DB_Version).getConfValue());
		assertEquals("0.0.0", db.getMyConf("DB_Version", DBType.AMDB).getConfValue());
	}

	/** The cache mirrors the library database only; the uncached read goes to the database given. */
	@Test
	void cacheFollowsOnlyTheLibraryDatabase() throws Exception {
		MyConfManager db = MyConfDBImpl.getInstance();
		assertEquals("", db.getMyConf(PropType.Auth_Info).getConfValue());
		// Written by SQL so that MediaDB holds its own Auth_Info row for the edits below.
		TestDataDir.exec(DBType.MediaDB, "insert into MyConf(confName, confValue) values ('Auth_Info', 'media')");

		db.updateMyConf(conf("Auth_Info", "edited"), DBType.MediaDB);
		assertEquals("edited", db.getMyConf("Auth_Info", DBType.MediaDB).getConfValue());
		assertEquals("", db.getMyConf(PropType.Auth_Info).getConfValue());
		db.deleteMyConf(PropType.Auth_Info, DBType.MediaDB);
		assertNull(db.getMyConf("Auth_Info", DBType.MediaDB));
		assertEquals("", db.getMyConf("Auth_Info", DBType.AMDB).getConfValue());

		// A row changed behind the cache is seen by the uncached read only.
		TestDataDir.exec(DBType.AMDB, "update MyConf set confValue = 'outside' where confName = 'Auth_Info'");
		assertEquals("", db.getMyConf(PropType.Auth_Info).getConfValue());
		assertEquals("outside", db.getMyConf("Auth_Info", DBType.AMDB).getConfValue());
	}

	/** The cache is kept only from a whole load, and a second reader waits for the first load. */
	@Test
	void cacheIsKeptOnlyFromAWholeLoad() throws Exception {
		MyConfDBImpl db = (MyConfDBImpl) MyConfDBImpl.getInstance();
		// The first read stores the default row, so the update then has a row to change.
		db.getMyConf(PropType.DB_Version);
		db.updateMyConf(conf("DB_Version", "7.8.1"), DBType.AMDB);

		// Clearing the cache and renaming the table makes the next load fail. The read after the
		// rename back still finds 7.8.1, so no partial cache was kept.
		db.myConfHash = null;
		TestDataDir.exec(DBType.AMDB, "alter table MyConf rename to MyConfOld");
		db.getMyConf(PropType.DB_Version);
		TestDataDir.exec(DBType.AMDB, "alter table MyConfOld rename to MyConf");
		assertEquals("7.8.1", db.getMyConf(PropType.DB_Version).getConfValue());

		db.myConfHash = null;
		FutureTask<MyConfEntity> first = new FutureTask<>(() -> db.getMyConf(PropType.DB_Version));
		FutureTask<MyConfEntity> second = new FutureTask<>(() -> db.getMyConf(PropType.DB_Version));
		// Holding db's monitor parks thread a in BLOCKED, and then thread b, which may end
		// instead. Releasing the monitor lets both run their reads, and both must see the loaded
		// value.
		synchronized (db) {
			Thread a = new Thread(first);
			a.start();
			while (a.getState() != Thread.State.BLOCKED) {
				Thread.sleep(1);
			}
			Thread b = new Thread(second);
			b.start();
			while (b.getState() != Thread.State.BLOCKED && b.isAlive()) {
				Thread.sleep(1);
			}
		}
		assertEquals("7.8.1", first.get().getConfValue());
		assertEquals("7.8.1", second.get().getConfValue());
		// Restores the default state for the other tests that share the singleton.
		db.deleteMyConf(PropType.DB_Version, DBType.AMDB);
		db.myConfHash = null;
	}
}
