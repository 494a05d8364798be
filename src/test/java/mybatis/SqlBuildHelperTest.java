/*
 * Tests the helpers that build SQL where and order clauses, both through the movie file list query
 * and by calling them directly. Setup inserts three MovieFile rows whose paths, titles, makers and
 * performer lists contain single quotes, so every filter must escape them. The files helper turns
 * alternating key and value arguments into a filter map and adds ordering by filePath. It returns
 * the file paths of the matching rows.
 */
package mybatis;

import static mybatis.SqlBuildHelper.makeAndWhere;
import static mybatis.SqlBuildHelper.makeOrWhere;
import static mybatis.SqlBuildHelper.makeOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.sort.type.ArtistSortType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SqlBuildHelperTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
		// Doubled quotes in the SQL literals store Don't and O'Neil. The ratings 3, 0 and 5 let
		// the myRate filter be checked.
		TestDataDir.exec(DBType.AMDB,
				"insert into MovieFile(filePath, dirPath, title, maker, entName, mediaType, myRate) values "
						+ "('/lib/Don''t/a.mp4', '/lib/Don''t', 'Don''t Stop', 'O''Neil', '[\"O''Neil\"]', 'Movie', 3)",
				"insert into MovieFile(filePath, dirPath, title, maker, entName, mediaType, myRate) values "
						+ "('/lib/b.mp4', '/lib', 'Other', 'S1', '[\"Ann\"]', 'Movie', 0)",
				"insert into MovieFile(filePath, dirPath, title, maker, entName, mediaType, myRate) values "
						+ "('/lib/c.mp4', '/lib', 'Third', 'O''Neil', '[\"Cy\"]', 'Adult', 5)");
	}

	private static List<String> files(String... keyValues) {
		Map<String, String> map = new HashMap<>();
		// Arguments come in key, value pairs, so the loop steps by two.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		// Ordering by filePath makes the list order fixed for the equality checks.
		map.put("order", "filePath");
		return AMDB.getMovieFileDB().getMovieFileList(map, -1, -1).getList().stream()
				.map(MovieFileEntity::getFilePath).collect(Collectors.toList());
	}

	/** Job 4: the conditions built for the library list find the rows, quotes and all. */
	@Test
	void buildsTheLibraryListConditions() {
		assertEquals(List.of("/lib/Don't/a.mp4"), files("mediaType", "Movie", "maker", "O'Neil"));
		assertEquals(List.of("/lib/Don't/a.mp4"), files("mediaType", "Movie", "dirPath", "/lib/Don't"));
		assertEquals(List.of("/lib/Don't/a.mp4"), files("filePath", "/lib/Don't/a.mp4"));
		assertEquals(List.of("/lib/Don't/a.mp4"), files("mediaType", "Movie", "title", "Don't"));
		assertEquals(List.of("/lib/Don't/a.mp4"), files("entName", "O'Neil"));
		// A rating filter of 2 keeps the rows rated 3 and 5 and drops the row rated 0.
		assertEquals(List.of("/lib/Don't/a.mp4", "/lib/c.mp4"), files("myRate", "2"));
		// With "or" set to true the conditions are joined with or, so maker S1 or performer O'Neil
		// matches two rows.
		assertEquals(List.of("/lib/Don't/a.mp4", "/lib/b.mp4"), files("or", "true", "maker", "S1", "entName", "O'Neil"));
		// An empty filter value adds no condition.
		assertEquals(List.of("/lib/Don't/a.mp4", "/lib/b.mp4"), files("mediaType", "Movie", "maker", ""));
	}

	@Test
	void appliesTheRuleOfEachValueType() {
		// The region value 국적불명 becomes a test for an empty or null region rather than an
		// equality.
		assertEquals(" where  (region = '' or region is null) ", makeAndWhere("", "region", "국적불명"));
		// A null start text gets " where ". A value containing % becomes a like with its quote
		// doubled, and the second call appends with " or ".
		assertEquals(" where  a = 'x' or  b like '%y''z%'", makeOrWhere(makeAndWhere(null, "a", "x"), "b", "%y'z%"));
		// A String value gives an escaped equality, while an Integer gives a greater-than
		// comparison, as in "n > 3".
		assertEquals(" where  a = 'O''Neil' and  n > 3", makeAndWhere(makeAndWhere(" where ", "a", "O'Neil"), "n", 3));
		// A list gives an in clause with each item quoted and escaped.
		assertEquals(" where  a in ('p','q''r')", makeAndWhere("", "a", List.of("p", "q'r")));
		// No value, an empty list or another type leave the text as it was, with no dangling and/or.
		assertEquals(" where a=1", makeAndWhere(" where a=1", "b", null));
		assertEquals(" where a=1", makeAndWhere(" where a=1", "b", List.of()));
		// A Long is not one of the handled value types, so nothing is added, although an Integer
		// would be.
		assertEquals(" where a=1", makeOrWhere(" where a=1", "b", 5L));

		// Rate and Age sort descending with entName as the tie-break, and EntName sorts ascending.
		// A plain string or null gives an empty clause.
		assertEquals(" Order by myRate desc, entName", makeOrder(ArtistSortType.Rate));
		assertEquals(" Order by birthDate desc, entName", makeOrder(ArtistSortType.Age));
		assertEquals(" Order by entName asc", makeOrder(ArtistSortType.EntName));
		assertEquals("", makeOrder("Rate"));
		assertEquals("", makeOrder(null));
	}
}
