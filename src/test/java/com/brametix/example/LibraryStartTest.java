/*
 * Runs LibraryStart.main as a command line and checks what it prints. Given a data directory and
 * file paths, it registers the files and prints them; given only the directory, it lists them
 * again from the library database it created there.
 */
package com.brametix.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryStartTest {

	@TempDir
	Path tmp;

	/**
	 * Swaps System.out for a UTF-8 buffer while main runs and restores it in finally, so a failing
	 * run does not leave output captured.
	 */
	private String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			LibraryStart.main(args);
		} finally {
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	@Test
	void registersFilesAndListsThemAgainFromTheLibraryDatabase() throws Exception {
		Path dataDir = tmp.resolve("data");
		Path a = Files.write(tmp.resolve("ABC-123.mp4"), new byte[1000]);
		Path b = Files.write(tmp.resolve("XYZ-045 cd2.mkv"), new byte[2048]);

		String first = run(dataDir.toString(), a.toString(), b.toString());
		// Each line is the file name, part no and size, separated by tabs. 2048 bytes prints as
		// 2.0 KB, and "cd2" is not part of the part no.
		assertTrue(first.contains("ABC-123.mp4\tABC-123\t1000 B"), first);
		assertTrue(first.contains("XYZ-045 cd2.mkv\tXYZ-045\t2.0 KB"), first);
		assertTrue(new File(dataDir.toFile(), "dbs/amrcpdb.db").isFile());

		String again = run(dataDir.toString());
		// Counting only lines that hold a tab skips any other output, and both registered files
		// come back.
		assertEquals(2, again.lines().filter(l -> l.contains("\t")).count(), again);
		assertTrue(again.contains("XYZ-045 cd2.mkv\tXYZ-045"), again);
	}
}
