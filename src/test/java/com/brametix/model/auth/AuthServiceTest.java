/*
 * Checks that the auth service, started with an arbitrary stored code, stays at the Anonymous
 * level and refuses every function. The BeforeAll step writes the Auth_Info property before the
 * singleton is first fetched, so the service reads that code when it starts. All tests share the
 * one static instance, and the AfterEach reset returns it to its start state between them.
 */
package com.brametix.model.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.config.AMPropService;
import com.brametix.config.AppDirConfig;
import com.brametix.model.type.BCCheckStatus;
import com.brametix.model.type.MediaType;
import com.brametix.nls.AMMessages;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AuthServiceTest {

	static IAuthService auth;

	@BeforeAll
	static void storedCode() throws Exception {
		TestDataDir.open();
		// The property file goes into the configured property directory; mkdirs covers a fresh
		// test data directory where that folder does not exist yet.
		File props = new File(AppDirConfig.getInstance().getPropDirPath(), AMPropService.PROP_FILE_NAME);
		props.getParentFile().mkdirs();
		Files.writeString(props.toPath(), "Auth_Info=any stored code\n");
		auth = AuthService.getInstance();
	}

	@AfterEach
	void reset() {
		auth.reset();
	}

	/**
	 * Builds the exact text checkAccessMsg returns on refusal: the reason, a blank line, then the
	 * level label in brackets and the level name. For example, Require_license with Anonymous
	 * gives the reason, then "\n\n[", the label, "] Anonymous".
	 */
	private static String refused(String why, AuthLevel level) {
		return why + "\n\n[" + AMMessages.Current_license_level + "] " + level;
	}

	@Test
	void withoutALicenceEveryFunctionIsRefused() {
		String require = refused(AMMessages.Require_license, AuthLevel.Anonymous);
		// the stored code read at start does not open anything
		assertTrue(auth.getAuthEntity().isAnonymous());
		assertEquals(require, auth.checkAccessMsg(MediaType.Adult, BRAMETIXFunction.MediaSync));
		assertFalse(auth.canAccess(MediaType.Movie, BRAMETIXFunction.AllProduct));
		assertFalse(auth.canUpdate());

		// Changing the code to another arbitrary value, and resetting, both leave the level at
		// Anonymous.
		auth.changedAuthCode("another code");
		assertEquals(AuthLevel.Anonymous, auth.getAuthEntity().getAuthLevel());
		assertEquals(require, auth.checkAccessMsg(BRAMETIXFunction.Timeline));

		auth.reset();
		assertEquals(require, auth.checkAccessMsg(MediaType.Image, BRAMETIXFunction.ThumbImage));
		assertFalse(auth.isGreaterThan(AuthLevel.LockTime));

		// Asking for a trial code returns the retry error message, and the .amk key file in the
		// user's home directory is not created.
		File trialKey = new File(System.getProperty("user.home"), ".amk");
		assertEquals(AMMessages.Try_again_license_error, auth.getTrialAuthCode());
		assertFalse(trialKey.exists());

		// a BC status of True keeps the level Anonymous
		auth.statusChange(BCCheckStatus.True);
		assertEquals(AuthLevel.Anonymous, auth.getAuthEntity().getAuthLevel());
	}
}
