/*
 * Builds File handles for two executables in the VPN directory supplied by AppDirConfig. Each
 * method prints the directory and the resolved absolute path to standard output and does not check
 * that the file exists.
 */
package com.brametix.descriptor;

import com.brametix.config.AppDirConfig;

import java.io.File;

public class VPNDescriptor {
	public static final String SECRETDNS_FILE_NAME = "SecretDNS.exe";
	public static final String WRAP_FILE_NAME = "Cloudflare WARP.exe";

	public static File getWRAPFile()
	{
		File file = null;
		
		String vpnDirPath = AppDirConfig.getInstance().getVPNDirPath();
		System.out.println(vpnDirPath);
        file = new File(vpnDirPath, WRAP_FILE_NAME );
        System.out.println(file.getAbsolutePath());
        
        return file;
	}
	public static File getSecretDNSFile()
	{
		File file = null;
		
		String vpnDirPath = AppDirConfig.getInstance().getVPNDirPath();
		System.out.println(vpnDirPath);
        file = new File(vpnDirPath, SECRETDNS_FILE_NAME );
        System.out.println(file.getAbsolutePath());
        
        return file;
	}
}
