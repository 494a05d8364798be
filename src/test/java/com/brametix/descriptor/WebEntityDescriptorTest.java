/*
 * Tests the web-feed descriptor, WebEntity URL building and the VersionUtils rules. The descriptor
 * is a singleton. getInstance(true) refetches the feed from the sync URL of the local entity,
 * where a WebSyncFeedServer serves an XML file written by the test. A successful fetch replaces
 * the current entity and sets isSuccessLoaded. A failed one clears the flag and keeps the last
 * entity and its versions. App versions are 0.0.0 outside a bundle and become the plug-in's own
 * once the platform is started.
 */
package com.brametix.descriptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.config.AMPropService;
import com.brametix.config.AppDirConfig;
import com.brametix.descriptor.web.WebEntity;
import com.brametix.descriptor.web.WebSyncFeedServer;
import com.brametix.example.LibraryStart;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

class WebEntityDescriptorTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	@Test
	void feedFromTheLoopbackStandInOrElseTheShippedLocalEntity(@TempDir Path dir) throws Exception {
		AppDescriptor app = AppDescriptor.getInstance();
		assertEquals("https://media-catalog.example", app.getBRAMETIXSite());
		assertEquals("BRAMETIX", app.getProductName());

		// no feed is running: the shipped local entity serves
		WebEntityDescriptor descriptor = WebEntityDescriptor.getInstance();
		// No server listens on the sync URL, so the load fails and the bundled local entity is
		// served.
		assertFalse(descriptor.isSuccessLoaded());
		WebEntity local = descriptor.getWebEntity();
		assertSame(descriptor.getLocalWebEntity(), local);
		assertTrue(local.isLocalSync());
		assertTrue(local.isLocalEntity());
		assertEquals("https://media-catalog.example/repository", descriptor.getUpdateRepositoryUrl());
		assertEquals("https://media-catalog.example/rpc", descriptor.getRPCServiceUrl());
		// The local entity advertises 0.0.0, the same as the app version outside a bundle, so
		// everything counts as latest and no update is offered.
		assertEquals("0.0.0", descriptor.getLatestAppVersion());
		assertTrue(VersionUtils.isAllLatest());
		assertFalse(VersionUtils.canAppUpdatableVersion(local));

		File feed = dir.resolve("websync.xml").toFile();
		// The DB version carries the qualifier "v1" and the RPC path is relative; both are
		// resolved by the checks after the reload.
		Files.writeString(feed.toPath(), "<webEntity><entityType>web</entityType><versionApp>9.1.0</versionApp>"
				+ "<versionDbs>3.3.2.v1</versionDbs><reqVersionForUpdate>0.0.0</reqVersionForUpdate>"
				+ "<baseUrl>http://localhost</baseUrl><urlRpcService>rpc</urlRpcService><extModule/></webEntity>");
		// The port comes from the local entity's sync URL, so the refetch reaches this server.
		WebSyncFeedServer server = new WebSyncFeedServer(URI.create(local.getWebSyncUrl()).getPort(), feed);
		server.start();
		try {
			// The reload happens in place on the same singleton; it is done while the server runs,
			// and the server is stopped in finally.
			assertSame(descriptor, WebEntityDescriptor.getInstance(true));
		} finally {
			server.stop();
		}
		assertTrue(descriptor.isSuccessLoaded());
		WebEntity web = descriptor.getWebEntity();
		assertFalse(web.isLocalEntity());
		// The relative "rpc" is joined to the base URL.
		assertEquals("http://localhost/rpc", descriptor.getRPCServiceUrl());
		assertEquals("9.1.0", descriptor.getLatestAppVersion());
		// The latest DB version drops the "v1" qualifier, so 3.3.2.v1 counts as latest for the DB
		// check.
		assertEquals("3.3.2", descriptor.getLatestDBVersion());
		assertFalse(descriptor.isLatestApp(new Version(9, 0, 9)));
		assertTrue(descriptor.isLatestDB(new Version(3, 3, 2, "v1")));
		// App 0.0.0 is below the feed's 9.1.0, so not all is latest. The required version 0.0.0 is
		// not above the app version, so an update is allowed.
		assertFalse(VersionUtils.isAllLatest());
		assertTrue(VersionUtils.canAppUpdatableVersion(web));

		// the feed is gone again: the last loaded entity stays, not marked as loaded
		WebEntityDescriptor.getInstance(true);
		assertFalse(descriptor.isSuccessLoaded());
		assertSame(web, descriptor.getWebEntity());

		// started as the host does, the plug-in has its own version, compared with the feed's
		BundleContext platform = LibraryStart.startPlatform(dir.resolve("platform").toFile());
		// A new server on the same port, since the previous one was stopped.
		server = new WebSyncFeedServer(URI.create(local.getWebSyncUrl()).getPort(), feed);
		server.start();
		try {
			assertEquals("1.0.0", VersionUtils.getAppPlainVersion());
			// 2.5.1 is newer than the bundle's 1.0.0, and the required 0.0.1 does not exceed
			// 1.0.0, so an update is offered.
			Files.writeString(feed.toPath(), "<webEntity><entityType>web</entityType><versionApp>2.5.1</versionApp>"
					+ "<reqVersionForUpdate>0.0.1</reqVersionForUpdate><extModule/></webEntity>");
			WebEntityDescriptor.getInstance(true);
			assertFalse(VersionUtils.isAppLatest());
			assertTrue(VersionUtils.canAppUpdatableVersion(descriptor.getWebEntity()));
			Files.writeString(feed.toPath(), Files.readString(feed.toPath()).replace("2.5.1", "1.0.0"));
			WebEntityDescriptor.getInstance(true);
			assertTrue(VersionUtils.isAppLatest());
			// a feed with a malformed version is a failed fetch: the last entity and versions stay
			WebEntity last = descriptor.getWebEntity();
			// "1.x" cannot be parsed as a version, so this fetch counts as failed.
			Files.writeString(feed.toPath(), Files.readString(feed.toPath()).replace("1.0.0", "1.x"));
			WebEntityDescriptor.getInstance(true);
			assertFalse(descriptor.isSuccessLoaded());
			assertSame(last, descriptor.getWebEntity());
			assertEquals("1.0.0", descriptor.getLatestAppVersion());
		} finally {
			// Stopped in finally so the port and the platform are released even when an assertion
			// fails.
			server.stop();
			LibraryStart.stopPlatform(platform);
		}
	}

	@Test
	void urlsResolveAgainstTheBaseUrl() {
		WebEntity entity = new WebEntity();
		// With no base URLs set, the DB download URL is empty.
		assertEquals("", entity.getDbsFileUrl());
		entity.setBaseUrl("https://h.example");
		entity.setVersionDbs("3.3.2");
		// no DB base URL, no download
		assertEquals("", entity.getDbsFileUrl());
		// The leading slash of the DB path is joined to the base URL without doubling it.
		entity.setBaseUrlDB("/db");
		entity.setUrlRpcService("rpc/x");
		entity.setUrlVersionHistory("http://other.example/a b\n/c");
		// Version 3.3.2 gives the file name "media3320.zip", which is appended to base URL plus DB
		// path.
		assertEquals("media3320.zip", entity.getDbsFileName());
		assertEquals("https://h.example/db/media3320.zip", entity.getDbsFileUrl());
		assertEquals("https://h.example/rpc/x", entity.getUrlRpcService());
		assertEquals("https://h.example/", entity.getBaseUrlExt());
		// An absolute URL keeps its own host; the space and the line break are removed, so "a
		// b\n/c" becomes "ab/c".
		assertEquals("http://other.example/ab/c", entity.getUrlVersionHistory());
		assertFalse(entity.isLocalSync());
	}

	@Test
	void versionRules() throws Exception {
		// The first argument counts as latest when it is at least the second: 7.8.56 is behind
		// 7.8.57, while an equal or newer version passes.
		assertFalse(VersionUtils.isLatestVersion("7.8.56", "7.8.57"));
		assertTrue(VersionUtils.isLatestVersion("7.8.57", "7.8.57"));
		assertTrue(VersionUtils.isLatestVersion(new Version(7, 9, 0), new Version(7, 8, 57)));
		assertEquals("1.2.3", VersionUtils.getPlainVersion(Version.parseVersion("1.2.3.v2020")));
		// Part names select a piece of the version. OPTIONAL is the text after "-" and null when
		// there is none, MINOR is the second number, and ALL is the whole string.
		assertEquals("beta", VersionUtils.separateCompleteVersion("1.2.3-beta", "OPTIONAL"));
		assertEquals("2", VersionUtils.separateCompleteVersion("1.2.3-beta", "MINOR"));
		assertNull(VersionUtils.separateCompleteVersion("1.2.3", "OPTIONAL"));
		assertEquals("1.2.3", VersionUtils.separateCompleteVersion("1.2.3", "ALL"));
		assertEquals("", VersionUtils.separateCompleteVersion("v1", "MAJOR"));

		// no stored DB version: the app version, 0.0.0 outside an OSGi bundle
		assertEquals(Version.emptyVersion, VersionUtils.getDBVersion());
		// Writing DB_Version into the properties file in the prop directory makes the DB version
		// read from it from then on.
		File props = new File(AppDirConfig.getInstance().getPropDirPath(), AMPropService.PROP_FILE_NAME);
		props.getParentFile().mkdirs();
		Files.writeString(props.toPath(), "DB_Version=3.3.2\n");
		assertEquals("3.3.2", VersionUtils.getDBPlainVersion());

		WebEntity feed = new WebEntity();
		// A required version of 0.0.1 is above the app's 0.0.0 and blocks the update; 0.0.0 allows
		// it.
		feed.setReqVersionForUpdate("0.0.1");
		assertFalse(VersionUtils.canAppUpdatableVersion(feed));
		feed.setReqVersionForUpdate("0.0.0");
		assertTrue(VersionUtils.canAppUpdatableVersion(feed));
	}
}
