/*
 * Downloads a URL into a local file, with a cancel flag.
 */
package com.brametix.download;

import java.io.File;
import java.net.URL;

public interface IDownloadHelper {
	public void setCancel(boolean isCancel);
	public void download(URL url, File targetFile) throws Exception;

}
