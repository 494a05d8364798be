package com.brametix.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Network interface information.
 */
public class NetworkUtil {

	/**
	 * Hardware address of one physical interface as upper-case hex pairs joined by '-', e.g.
	 * "00-1A-2B-3C-4D-5E". Loopback and virtual interfaces are skipped; an interface that is up is
	 * preferred, then the lowest interface index, so the choice is stable between calls. Returns ""
	 * when no address is available; never null and never contains '|'.
	 */
	public static String getMacAddress() {
		byte[] best = null;
		boolean bestUp = false;
		int bestIndex = Integer.MAX_VALUE;
		try {
			List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : list) {
				// A SocketException from one interface skips only that interface, and the loop
				// goes on with the rest.
				try {
					if (ni.isLoopback() || ni.isVirtual()) {
						continue;
					}
					byte[] mac = ni.getHardwareAddress();
					// Null, empty and all-zero addresses are never chosen.
					if (mac == null || mac.length == 0 || isAllZero(mac)) {
						continue;
					}
					boolean up = ni.isUp();
					int index = ni.getIndex();
					// Ranking: any candidate beats none, an up interface beats a down one, and at
					// equal state the lower index wins. So an up interface with index 7 beats a
					// down one with index 2.
					boolean better = best == null
							|| (up && !bestUp)
							|| (up == bestUp && index < bestIndex);
					if (better) {
						best = mac;
						bestUp = up;
						bestIndex = index;
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (best == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < best.length; i++) {
			if (i > 0) {
				sb.append('-');
			}
			// "%02X" on a byte gives its unsigned value, so byte -1 prints as "FF", not "-1".
			sb.append(String.format("%02X", best[i]));
		}
		return sb.toString();
	}

	/**
	 * An empty array also gives true.
	 */
	private static boolean isAllZero(byte[] bytes) {
		for (byte b : bytes) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}
}
