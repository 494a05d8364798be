package com.brametix.example;

import com.brametix.config.AppDirConfig;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.MovieFileManager;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.rule.PartNoManager;
import com.brametix.model.type.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Does the host program's part, and no more, so that the back end can be run on its own:
 * starts the Eclipse platform, sets the data directory, creates the database schemas, records
 * the video files given in the movie library and prints the library.
 *
 * Usage: LibraryStart &lt;dataDir&gt; [video file ...]
 */
public class LibraryStart {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: LibraryStart <dataDir> [video file ...]");
			return;
		}
		// Canonical so that the data directory path and the install and configuration URIs built
		// from it are absolute, whatever the working directory.
		File dataDir = new File(args[0]).getCanonicalFile();
		dataDir.mkdirs();

		// The platform is started first and stopped in the finally block below, even when a schema
		// step or an insert throws.
		BundleContext context = startPlatform(dataDir);
		try {
			// Set before the first getConnection, since each database is opened on its first use
			// and then kept.
			AppDirConfig.getInstance().setBRAMETIXDataDirPath(dataDir.getPath());
			AMDB.getConnection(DBType.AMDB).schemaTableCheck();
			AMDB.getConnection(DBType.AMDB).schemaIndexCheck(null);
			AMDB.getConnection(DBType.MediaDBExt).schemaTableCheck();

			MovieFileManager movieFileDB = AMDB.getMovieFileDB();
			// Starts at 1 because args[0] is the data directory.
			for (int i = 1; i < args.length; i++) {
				MovieFileEntity file = new MovieFileEntity(new File(args[i]).getCanonicalPath());
				file.setMediaType(MediaType.Adult.name());
				// getPartGubun is passed the file, so its media type and part number are set
				// first.
				file.setPartNo(PartNoManager.getInstance().getAdultPartNo(file.getFileFullName()));
				file.setPartGubun(PartNoManager.getPartGubun(MediaType.Adult, file));
				movieFileDB.updateMovieFileThumb(file);
			}

			for (MovieFileEntity file : movieFileDB.getMovieFileAll(MediaType.Adult)) {
				System.out.println(file.getFileFullName() + "\t" + file.getPartNo() + "\t" + file.getFileSizeStr());
			}
		} finally {
			stopPlatform(context);
		}
	}

	/**
	 * Starts the Eclipse platform with its install and configuration areas under dir, so that
	 * Platform.getInstallLocation() and getConfigurationLocation() answer, and installs this
	 * plug-in in it, so that Platform.getBundle("com.brametix.model") gives its version.
	 */
	public static BundleContext startPlatform(File dir) throws Exception {
		Map<String, String> props = new HashMap<>();
		props.put(EclipseStarter.PROP_INSTALL_AREA, new File(dir, "install").toURI().toString());
		props.put("osgi.configuration.area", new File(dir, "configuration").toURI().toString());
		EclipseStarter.setInitialProperties(props);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		InternalPlatform.getDefault().start(context);
		// the host's part: the built classes are installed and resolved as the plug-in com.brametix.model
		Bundle model = context.installBundle("reference:" + AMDB.class.getProtectionDomain().getCodeSource().getLocation());
		// Bundle 0 is the OSGi system bundle; its FrameworkWiring resolves the model bundle now.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(List.of(model));
		return context;
	}

	public static void stopPlatform(BundleContext context) throws Exception {
		InternalPlatform.getDefault().stop(context);
		EclipseStarter.shutdown();
	}
}
