/*
 * Static helpers that read the app version from the com.brametix.model bundle and the DB version
 * from stored properties. They compare these with the latest versions held by WebEntityDescriptor,
 * where a current version equal to or newer than the latest counts as latest. They also format and
 * split version strings.
 */
package com.brametix.descriptor;

import com.brametix.config.AMPropService;
import com.brametix.config.PropType;
import com.brametix.descriptor.web.WebEntity;
import com.brametix.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

public class VersionUtils {

    public static Version getAppVersion() {
        Bundle bundle = Platform.getBundle("com.brametix.model");
        // Outside a running platform, or without that bundle, the app version is 0.0.0.
        if( bundle == null ) {
        	return Version.emptyVersion;
        }
        return bundle.getVersion();
    }

    public static String getAppPlainVersion() {
        final Version appVersion = getAppVersion();
        return getPlainVersion(appVersion);
    }

    public static Version getDBVersion() {
        final String dbVer = AMPropService.getInstance().getString(PropType.DB_Version);
        // A missing or 0.0.0 stored DB version falls back to the app version; a malformed string
        // makes parseVersion throw IllegalArgumentException.
        if( Utils.isEmpty(dbVer) || "0.0.0".equals(dbVer))
        	return getAppVersion();
        return Version.parseVersion(dbVer);
    }
    public static String getDBPlainVersion() {
    	final Version dbVersion = getDBVersion();
        return getPlainVersion(dbVersion);
    }
    public static boolean isAppLatest() {
        return WebEntityDescriptor.getInstance().isLatestApp(getAppVersion());
    }
    public static boolean isDBLatest() {
        return WebEntityDescriptor.getInstance().isLatestDB(getDBVersion());
    }
    public static boolean canAppUpdatableVersion(WebEntity webEntity) {
    	if(webEntity.isLocalEntity()) {
    		return false;
    	}
    	// The app version is compared as major.minor.micro with its qualifier dropped, and a local
    	// entity never allows the update.
    	String reqVersion = webEntity.getReqVersionForUpdate();
    	return isLatestVersion(getAppPlainVersion(),reqVersion);
    }
    public static boolean isAllLatest() {
        if( isAppLatest() && isDBLatest() )
            return true;
        return false;
    }
    public static boolean isLatestVersion(Version currentVersion, Version newVersion) {
        // Non-negative means current is equal or newer; for example, 7.8.56 against 7.8.57
        // compares negative and yields false.
        int compare = currentVersion.compareTo(newVersion);
        if( compare >= 0) {
            return true;
        }
        return false;
    }
    public static boolean isLatestVersion(String currentVersionStr, String newVersionStr) {
    	Version currentVersion = Version.parseVersion(currentVersionStr);
    	Version newVersion = Version.parseVersion(newVersionStr);
    	int compare = currentVersion.compareTo(newVersion);
        if( compare >= 0) {
            return true;
        }
        return false;
    }


    // major.minor.micro
    public static String getPlainVersion(Version version) {
    	// Drops any qualifier, so 1.2.3.beta becomes "1.2.3".
    	return version.getMajor()+"."+version.getMinor()+"."+version.getMicro();
    }


	public static String separateCompleteVersion(String completeVersion, String part)
	{
		String toReturn = "";
		
		// Group 5 holds the text after the hyphen, without the hyphen itself. Because matching
		// uses find(), the pattern can match inside a longer string such as "v1.2.3".
		String regex = "([\\d]+)\\.([\\d]+)\\.([\\d]+)(-(.+))?";
		
		Matcher matcher = Pattern.compile(regex).matcher(completeVersion);
		// For "1.2.3-rc1", MAJOR gives "1", PATCH gives "3" and OPTIONAL gives "rc1". OPTIONAL is
		// null when there is no suffix, an unknown part returns the whole input, and input with no
		// match returns "".
		if(matcher.find()) {
			switch (part) {
			case "MAJOR":
				toReturn = matcher.group(1);
				break;
			case "MINOR":
				toReturn = matcher.group(2);
				break;
			case "PATCH":
				toReturn = matcher.group(3);
				break;
			case "OPTIONAL":
				toReturn = matcher.group(5);
				break;
			default:
				toReturn = completeVersion;
			}
		}
		
		
		return toReturn;
	}
}
