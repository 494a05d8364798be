/*
 * Checks where the VPN helper executables are looked up, first before and then after the module
 * folder exists under the data directory.
 */
package com.brametix.descriptor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brametix.TestDataDir;

import java.io.File;

import org.junit.jupiter.api.Test;

class VPNDescriptorTest {

	@Test
	void helperToolsAreLookedUpInTheVpnModuleFolder() throws Exception {
		File dataDir = TestDataDir.open().getCanonicalFile();
		// before the module is installed the bare file name is given
		assertEquals(new File("Cloudflare WARP.exe"), VPNDescriptor.getWRAPFile());

		// Once ext/vpn exists under the data directory, both helper names resolve inside it
		// instead of as bare names.
		File vpn = new File(dataDir, "ext/vpn");
		vpn.mkdirs();
		assertEquals(new File(vpn, "Cloudflare WARP.exe"), VPNDescriptor.getWRAPFile());
		assertEquals(new File(vpn, "SecretDNS.exe"), VPNDescriptor.getSecretDNSFile());
	}
}
