package com.brametix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.BundleContext;

/**
 * Starts and stops the Eclipse platform as example/LibraryStart does, with its install area in
 * dir/install and its configuration area in dir/configuration.
 */
public final class TestPlatform {

	private static BundleContext context;

	private TestPlatform() {
	}

	public static void start(File dir) throws Exception {
		Map<String, String> props = new HashMap<>();
		props.put(EclipseStarter.PROP_INSTALL_AREA, new File(dir, "install").toURI().toString());
		props.put("osgi.configuration.area", new File(dir, "configuration").toURI().toString());
		EclipseStarter.setInitialProperties(props);
		context = EclipseStarter.startup(new String[0], null);
		InternalPlatform.getDefault().start(context);
	}

	public static void stop() throws Exception {
		InternalPlatform.getDefault().stop(context);
		EclipseStarter.shutdown();
	}
}
