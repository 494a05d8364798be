package com.brametix.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application log entry points, written through slf4j.
 */
public class Log {

	private static final Logger logger = LoggerFactory.getLogger(Log.class);

	/**
	 * Logs msg at info level. Never throws, so it is safe inside catch blocks.
	 */
	public static void sendInfo(String msg) {
		try {
			logger.info(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
