package com.brametix.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLConnection;

/**
 * HTTP helpers.
 */
public class WebUtils {

	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 30000;

	/**
	 * Opens a connection to url with a 10 s connect timeout, a 30 s read timeout and a browser-like
	 * User-Agent. The request is sent when the caller reads from it. A malformed url throws
	 * MalformedURLException.
	 */
	public static URLConnection openConnection(String url) throws IOException {
		if (Utils.isEmpty(url)) {
			throw new MalformedURLException("empty url");
		}
		URLConnection conn;
		try {
			// trim drops surrounding spaces, which URI.create would reject.
			// IllegalArgumentException from bad syntax or a relative URI is rethrown as
			// MalformedURLException, with the cause kept.
			conn = URI.create(url.trim()).toURL().openConnection();
		} catch (IllegalArgumentException e) {
			MalformedURLException mue = new MalformedURLException(url);
			mue.initCause(e);
			throw mue;
		}
		// URLConnection's default of 0 means waiting without limit, so both timeouts are always
		// set before returning.
		conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
		conn.setReadTimeout(READ_TIMEOUT_MS);
		conn.setRequestProperty("User-Agent", "Mozilla/5.0");
		return conn;
	}
}
