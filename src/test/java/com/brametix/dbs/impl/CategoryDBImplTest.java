/*
 * Tests for the category manager, run against the test database opened in the @BeforeAll method.
 * Files are stored through the movie-file database with JSON-array category and my-tag columns.
 * Each test then checks two things after a category call: the category rows themselves, and how
 * the files' stored columns were rewritten. The calls run in a fixed order (insert, list, look up,
 * update, delete, rename, delete-all), and each assertion depends on the rows the earlier steps
 * left behind.
 */
package com.brametix.dbs.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.CategoryManager;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.type.MediaType;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each test works on its own media type, so the tests share the database without seeing each
 * other's rows.
 */
class CategoryDBImplTest {

	/**
	 * Every test calls this one instance, and each call's DBType argument picks the library
	 * database (AMDB) or the media database.
	 */
	static final CategoryManager db = CategoryDBImpl.getInstance();

	@BeforeAll
	static void open() throws Exception {
		// Runs once before any test, so all three tests work on one database.
		TestDataDir.open();
	}

	/**
	 * Stores a library file whose category and my-tag values are JSON array strings. The
	 * assertions later read these columns back in the same text form.
	 */
	static void file(String path, String type, String category, String myTag, String uuid) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(type);
		f.setCategory(category);
		f.setMyTag(myTag);
		f.setFileUUID(uuid);
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	static MovieFileEntity stored(String path) {
		return AMDB.getMovieFileDB().getMovieFile(path);
	}

	/**
	 * The names are sorted so the assertions do not depend on the order the query returns rows in.
	 */
	static List<String> names(List<CategoryEntity> list) {
		return list.stream().map(CategoryEntity::getCategoryName).sorted().toList();
	}

	@Test
	void categoriesAreInsertedListedUpdatedRenamedAndDeletedWithTheFiles() throws Exception {
		// Drama is inserted again in the list below, and an empty name and a TV category follow.
		// The later assertions expect one Adult Drama, and no row can be found under the empty
		// name.
		db.insertCategory(new CategoryEntity("Adult", "Drama", false), DBType.AMDB);
		db.insertCategory(List.of(new CategoryEntity("Adult", "Comedy", false), new CategoryEntity("Adult", "Action", false),
				new CategoryEntity("Adult", "Drama", false), new CategoryEntity("Adult", "Watch", true)), DBType.AMDB);
		db.insertCategory(new CategoryEntity("Adult", "", false), DBType.AMDB);
		db.insertCategory(new CategoryEntity("TV", "Drama", false), DBType.AMDB);
		file("/lib/adult/1.mp4", "Adult", "[\"Drama\",\"Comedy\"]", "[\"Watch\"]", "u1");
		file("/lib/adult/2.mp4", "Adult", "[\"Drama\"]", "[]", "u2");
		file("/lib/adult/3.mp4", "Adult", "[]", "[]", "u3");

		// Action is inserted but no file uses it, and Watch is a my-tag, so neither is listed. The
		// TV Drama has another media type, so it is not listed either.
		List<CategoryEntity> list = db.getCategoryList(MediaType.Adult, DBType.AMDB);
		assertEquals(List.of("Comedy", "Drama"), names(list), "categories that files use");
		// Files 1 and 2 carry Drama and file 3 has an empty list, so Drama's work count is 2.
		assertEquals(2, list.stream().filter(c -> c.getCategoryName().equals("Drama")).findFirst().get().getWorkCnt());
		assertNull(db.getCategory("Nope", "Adult", DBType.AMDB));
		assertNull(db.getCategory("", "Adult", DBType.AMDB));

		CategoryEntity drama = db.getCategory("Drama", "Adult", DBType.AMDB);
		drama.setCategoryNameKor("드라마");
		db.updateCategory(drama, DBType.AMDB);
		assertEquals("드라마", db.getCategory("Drama", "Adult", DBType.AMDB).getCategoryNameKor());

		// The delete returns the files it rewrote: file 1 goes from ["Drama","Comedy"] to
		// ["Comedy"], and file 2 from ["Drama"] to [].
		List<MovieFileEntity> changed = db.deleteCategory(new CategoryEntity("Adult", "Drama", false), DBType.AMDB);
		assertEquals(2, changed.size());
		assertEquals("[\"Comedy\"]", stored("/lib/adult/1.mp4").getCategory());
		assertEquals("[]", stored("/lib/adult/2.mp4").getCategory());
		assertNull(db.getCategory("Drama", "Adult", DBType.AMDB));

		// This overload takes no DBType; false selects the category column, and the renamed row
		// keeps the group "Category".
		db.reNameCategory("Adult", "Comedy", "Humor", false);
		assertEquals("[\"Humor\"]", stored("/lib/adult/1.mp4").getCategory());
		assertNull(db.getCategory("Comedy", "Adult", DBType.AMDB));
		assertEquals("Category", db.getCategory("Humor", "Adult", DBType.AMDB).getCategoryGroup());
		assertEquals(List.of("Humor"), names(db.getCategoryFromFilePath("/lib/adult/1.mp4")));
		// Categories read from a file carry the file's media type as their category type.
		assertEquals("Adult", db.getCategoryFromFilePath("/lib/adult/1.mp4").get(0).getCategoryType());

		// The delete for Adult removes the regular categories, while the my-tag Watch remains,
		// found with the lookup whose flag is true.
		db.deleteCategoryAll(DBType.AMDB, MediaType.Adult);
		assertNull(db.getCategory("Action", "Adult", DBType.AMDB));
		assertNotNull(db.getCategory("Watch", "Adult", true, DBType.AMDB), "my-tags stay");
	}

	@Test
	void myTagsAreRenamedAndDeletedInTheMyTagColumnOnly() throws Exception {
		db.insertCategory(new CategoryEntity("Movie", "Later", true), DBType.AMDB);
		db.insertCategory(new CategoryEntity("Movie", "Soon", false), DBType.AMDB);
		file("/lib/movie/1.mp4", "Movie", "[\"Later\"]", "[\"Later\",\"Best\"]", "m1");
		file("/lib/movie/2.mp4", "Movie", "[]", "[\"Later\"]", "m2");

		// Both files' myTag arrays are rewritten. The expected array lists Best before Soon, so
		// the renamed element does not keep its place. A non-tag Soon already exists and does not
		// block the rename.
		db.reNameCategory("Movie", "Later", "Soon", true);
		assertEquals("[\"Best\",\"Soon\"]", stored("/lib/movie/1.mp4").getMyTag());
		assertEquals("[\"Soon\"]", stored("/lib/movie/2.mp4").getMyTag());
		assertEquals("[\"Later\"]", stored("/lib/movie/1.mp4").getCategory());
		assertNull(db.getCategory("Later", "Movie", true, DBType.AMDB));
		assertEquals("MyTag", db.getCategory("Soon", "Movie", true, DBType.AMDB).getCategoryGroup());

		// Deleting a my-tag clears it only from myTag; the category column keeps its Later.
		db.deleteCategory(new CategoryEntity("Movie", "Best", true), DBType.AMDB);
		assertEquals("[\"Soon\"]", stored("/lib/movie/1.mp4").getMyTag());
		assertEquals("[\"Later\"]", stored("/lib/movie/1.mp4").getCategory());

		// A rename under a media type that has no such tag, or of a name that does not exist,
		// leaves no Never row behind.
		db.reNameCategory("Image", "Later", "Never", false);
		db.reNameCategory("Movie", "Missing", "Never", false);
		assertNull(db.getCategory("Never", "Movie", DBType.AMDB));
	}

	@Test
	void fileLookupsMusicCategoriesAndTheMediaDatabase() throws Exception {
		// Two files share the UUID "same", so the lookup returns the union of their categories,
		// News and Talk.
		file("/lib/tv/1.mp4", "TV", "[\"News\"]", "[]", "same");
		file("/lib/tv/2.mp4", "TV", "[\"News\",\"Talk\"]", "[]", "same");
		file("/lib/tv/3.mp4", "TV", "[]", "[]", "bare");
		assertEquals(List.of("News", "Talk"), names(db.getCategoryFromFileUUID("same")));
		assertTrue(db.getCategoryFromFileUUID("bare").isEmpty());
		// A null media type yields an empty list.
		assertTrue(db.getCategoryList(null, DBType.AMDB).isEmpty());

		// Music categories come from the Track table's comma-separated text. The expected result
		// keeps first-seen order, drops the repeated Jazz, the blank element and the null row, and
		// gives each the type Music.
		TestDataDir.exec(DBType.AMDB, "insert into Track(category) values ('Rock, Jazz')", "insert into Track(category) values ('Jazz, ,Pop')",
				"insert into Track(category) values (null)");
		List<CategoryEntity> music = db.getMusicCategoryUpdateData();
		assertEquals(List.of("Rock", "Jazz", "Pop"), music.stream().map(CategoryEntity::getCategoryName).toList());
		assertEquals("Music", music.get(0).getCategoryType());

		db.insertCategory(List.of(new CategoryEntity("Adult", "Solo", false), new CategoryEntity("Adult", "Pair", true)), DBType.MediaDB);
		// The media database holds the my-tag Pair, but its listing leaves it out.
		assertEquals(List.of("Solo"), names(db.getCategoryList(MediaType.Adult, DBType.MediaDB)), "the media database lists no my-tags");
		CategoryEntity solo = db.getCategory("Solo", "Adult", DBType.MediaDB);
		solo.setCategoryNameKor("혼자");
		// The update goes through the media image database, so the AMDB side gains no Solo.
		AMDB.getMediaImageDB().updateCategory(solo);
		assertEquals("혼자", db.getCategory("Solo", "Adult", DBType.MediaDB).getCategoryNameKor());
		assertNull(db.getCategory("Solo", "Adult", DBType.AMDB));

		// Deleting from the media database rewrites no library files and returns an empty list.
		assertTrue(db.deleteCategory(new CategoryEntity("Adult", "Solo", false), DBType.MediaDB).isEmpty());
		assertNull(db.getCategory("Solo", "Adult", DBType.MediaDB));
		// Without a media type, delete-all removes my-tags as well, unlike the Adult-only call in
		// the first test.
		db.deleteCategoryAll(DBType.MediaDB);
		assertNull(db.getCategory("Pair", "Adult", true, DBType.MediaDB));
	}
}
