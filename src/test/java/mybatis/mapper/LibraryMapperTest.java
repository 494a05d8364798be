/*
 * Checks that folder-root moves, retyping, volume and drive changes and deletes touch exactly the
 * files under a folder path, including siblings that only share a name prefix. Each test starts
 * from emptied file and folder tables and gets its own session, which is closed afterwards. Movie
 * rows are written through the movie file DB outside that session and read back with a raw
 * condition string.
 */
package mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MovieFileExtEntity;
import com.brametix.entity.MyFileFolder;
import com.brametix.model.type.MediaType;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The mappers that work on the library database with no manager in between: folder roots,
 * extended file metadata and the quick search.
 */
class LibraryMapperTest {

	/**
	 * Opened in begin and closed in end, so no session is shared between tests.
	 */
	SqlSession session;

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	@BeforeEach
	void begin() throws Exception {
		// Emptying these tables first keeps counts and path sets independent of other tests and
		// run order. MusicFile is included because the music test inserts into it.
		TestDataDir.exec(DBType.AMDB, "delete from MovieFile", "delete from MyFolder", "delete from MusicFile");
		session = AMDB.getConnection(DBType.AMDB).openSession();
	}

	@AfterEach
	void end() {
		session.close();
	}

	/**
	 * Writes a Movie row with a fixed entity name, title and volume "V1", so the quick search and
	 * volume tests know those values in advance.
	 */
	static void movie(String path, String folder, long size) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(MediaType.Movie.name());
		f.setFolderPath(folder);
		f.setFileSize(size);
		f.setEntName("[\"Foo Bar\"]");
		f.setTitle("Heat");
		f.setVolumeSN("V1");
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	static MyFileFolder folder(String path, MediaType type) {
		MyFileFolder f = new MyFileFolder(path);
		f.setType(type.name());
		return f;
	}

	/**
	 * A null condition lists every movie row. The TreeSet sorts the paths and drops repeats, so
	 * the asserted strings are stable.
	 */
	static TreeSet<String> paths(String where) {
		return AMDB.getMovieFileDB().getMovieFileByCond(where, null).stream().map(MovieFileEntity::getFilePath)
				.collect(Collectors.toCollection(TreeSet::new));
	}

	@Test
	void folderRootsAreRegisteredMovedRetypedAndDeletedWithTheirFiles() {
		MyFolderMapper mapper = session.getMapper(MyFolderMapper.class);
		mapper.insertMyFolder(folder("/m/Movies", MediaType.Movie));
		mapper.insertMyFolder(folder("/m/Temp", MediaType.Temp));
		mapper.insertMyFolder(folder("/m/Songs", MediaType.Music));
		movie("/m/Movies/a.mkv", "/m/Movies", 100);
		movie("/m/Movies/sub/b.mkv", "/m/Movies", 200);
		movie("/m/Movies/sub/c.mkv", "/m/Movies", 300);

		assertEquals(List.of("/m/Movies", "/m/Temp"), mapper.getMyFolderList("Movie").stream().map(MyFileFolder::getPath).sorted().collect(Collectors.toList()));
		// With an empty type all three roots come back, newest first, numbered 3, 2, 1 by
		// insertion order as the expected string shows.
		assertEquals(List.of("/m/Songs:3", "/m/Temp:2", "/m/Movies:1"), mapper.getMyFolderList("").stream().map(f -> f.getPath() + ":" + f.getSortNo()).toList());
		assertEquals("/m/Songs", mapper.selectFolderByType("Music").get(0).getPath());

		MyFileFolder movies = folder("/m/Movies", MediaType.Movie);
		// Although the helper sets only the folder path, the totals are grouped by each file's own
		// directory. /m/Movies holds a.mkv (100 bytes, 1 file) and /m/Movies/sub holds b and c
		// (200 + 300 = 500 bytes, 2 files).
		List<MyFileFolder> sizes = mapper.getSubFolderTotalSizeAndFileNo(movies);
		assertEquals("/m/Movies:100:1, /m/Movies/sub:500:2", sizes.stream().sorted((a, b) -> a.getPath().compareTo(b.getPath()))
				.map(f -> f.getPath() + ":" + f.getTotalSize() + ":" + f.getFileNo()).collect(Collectors.joining(", ")));

		// The new path feeds both calls: the first moves the root row, the second rewrites the
		// file, directory and folder paths of its files, as the next condition checks.
		movies.setNewPath("/n/Films");
		mapper.updateFolderPath(movies);
		mapper.updateDirPathToFile(movies);
		assertEquals("[/n/Films/a.mkv, /n/Films/sub/b.mkv, /n/Films/sub/c.mkv]", paths("dirPath like '/n/Films%' and folderPath = '/n/Films'").toString());

		// A fresh object is enough because these updates are keyed by the folder path.
		MyFileFolder films = folder("/n/Films", MediaType.TV);
		films.setRegion("한국");
		mapper.updateMyFolder(films);
		mapper.updateMediaTypeToMovieFile(films);
		assertEquals("한국", mapper.selectFolderByType("TV").get(0).getRegion());
		assertEquals(3, paths("mediaType = 'TV'").size());

		// a folder with no files deletes nothing
		assertEquals(0, mapper.deleteFileByFolder(folder("/n/Empty", MediaType.TV)));
		// This removes b and c. deleteMyFolder then removes only the root row, so a.mkv survives
		// and two roots remain.
		mapper.deleteFileByFolder(folder("/n/Films/sub", MediaType.TV));
		mapper.deleteMyFolder(films);
		assertEquals("[/n/Films/a.mkv]", paths(null).toString());
		assertEquals(2, mapper.getMyFolderList("").size());
	}

	/**
	 * /m/AB begins with the text /m/A, but it must be matched as a separate directory, not as part
	 * of /m/A.
	 */
	@Test
	void aSiblingWhoseNameBeginsWithTheFolderNameIsLeftAlone() {
		MyFolderMapper mapper = session.getMapper(MyFolderMapper.class);
		movie("/m/A/a.mkv", "/m/A", 1);
		movie("/m/A/sub/b.mkv", "/m/A", 2);
		movie("/m/AB/c.mkv", "/m/AB", 4);
		MyFileFolder a = folder("/m/A", MediaType.TV);
		assertEquals(List.of("/m/A", "/m/A/sub"), mapper.getSubFolderTotalSizeAndFileNo(a).stream().map(MyFileFolder::getPath).sorted().toList());
		// With a trailing separator the three directories /m/A, /m/A/sub and /m/AB are all found.
		assertEquals(3, mapper.getSubFolderTotalSizeAndFileNo(folder("/m/", MediaType.Movie)).size(), "a path ending in a separator");
		mapper.updateMediaTypeToMovieFile(a);
		assertEquals("[/m/A/a.mkv, /m/A/sub/b.mkv]", paths("mediaType = 'TV'").toString());
		a.setNewPath("/m/C");
		mapper.updateDirPathToFile(a);
		assertEquals("[/m/AB/c.mkv, /m/C/a.mkv, /m/C/sub/b.mkv]", paths(null).toString());
		// After the rename no file lies under /m/A, so nothing is deleted. /m/C then holds both
		// moved files.
		assertEquals(0, mapper.deleteFileByFolder(folder("/m/A", MediaType.Movie)));
		assertEquals(2, mapper.deleteFileByFolder(folder("/m/C", MediaType.Movie)));
	}

	@Test
	void musicFoldersVolumesDrivesAndSingleFilesUseTheirOwnRows() throws Exception {
		MyFolderMapper mapper = session.getMapper(MyFolderMapper.class);
		// Inserted with SQL because the movie helper only writes movie rows.
		TestDataDir.exec(DBType.AMDB, "insert into MusicFile (filePath, dirPath, fileSize) values ('/m/Songs/x.mp3', '/m/Songs', 5)");
		movie("/m/Songs/clip.mkv", "/m/Songs", 1);
		MyFileFolder songs = folder("/m/Songs", MediaType.Music);
		songs.setNewPath("/m/Music");
		mapper.updateDirPathToFile(songs);
		assertEquals("/m/Music", mapper.getSubFolderTotalSizeAndFileNo(folder("/m/Music", MediaType.Music)).get(0).getPath());
		assertEquals("[/m/Songs/clip.mkv]", paths(null).toString());

		movie("/d/Movies/a.mkv", "/d/Movies", 1);
		MyFileFolder volume = folder("/d/Movies", MediaType.Movie);
		volume.setVolumeSN("V2");
		// The volume serial is set to V2 first (the helper wrote V1), because the drive change
		// below is limited to rows of that volume. It then swaps the /d/ prefix for /e/ in both
		// path and folder path.
		mapper.updateVolumeSNMovieFile(volume);
		mapper.updateDriveMovieFile(Map.of("oldDrv", "/d/", "newDrv", "/e/", "volumeSN", "V2"));
		assertEquals("[/e/Movies/a.mkv]", paths("volumeSN = 'V2' and folderPath = '/e/Movies'").toString());

		MovieFileEntity clip = new MovieFileEntity("/m/Songs/clip.mkv");
		clip.setMediaType(MediaType.Adult.name());
		mapper.updateMediaType(clip);
		assertEquals("[/m/Songs/clip.mkv]", paths("mediaType = 'Adult'").toString());
		// "%" matches every directory, one entry each.
		assertEquals(List.of("/e/Movies", "/m/Songs"), mapper.getMovieSubAllFolderList("%").stream().map(MovieFileEntity::getDirPath).sorted().collect(Collectors.toList()));
	}

	@Test
	void extendedFileMetadataIsKeptByPath() {
		MovieFileExtMapper mapper = session.getMapper(MovieFileExtMapper.class);
		MovieFileExtEntity ext = new MovieFileExtEntity();
		ext.setFilePath("/m/a.mkv");
		ext.setEncoder("x264");
		ext.setScreenSize("1920x1080");
		ext.setFileSize(100);
		// Inserting the same entity again under another path gives a second row. The update then
		// changes only /m/b.mkv, because rows are keyed by path, while the file size carries over.
		mapper.insertMovieFileExt(ext);
		ext.setFilePath("/m/b.mkv");
		mapper.insertMovieFileExt(ext);
		ext.setEncoder("x265");
		mapper.updateMovieFileExt(ext);

		assertEquals("x264", mapper.getMovieFileExt("/m/a.mkv").getEncoder());
		assertEquals("x265", mapper.getMovieFileExt("/m/b.mkv").getEncoder());
		assertEquals(100, mapper.getMovieFileExt("/m/b.mkv").getFileSize());
		mapper.deleteMovieFileExt("/m/a.mkv");
		assertEquals(List.of("/m/b.mkv"), mapper.getMovieFileExtList().stream().map(MovieFileExtEntity::getFilePath).collect(Collectors.toList()));
		assertNull(mapper.getMovieFileExt("/m/a.mkv"));
	}

	@Test
	void quickSearchLabelsEachSourceOfAMatch() {
		movie("/m/Heat Foo.mkv", "/m", 1);
		CommonMapper mapper = session.getMapper(CommonMapper.class);
		// "%foo%" matches the file name "Heat Foo" and the actor list regardless of case, and each
		// match is labelled by the column it came from.
		List<AutoCompEntity> found = mapper.getAutoCompleteList("%foo%");
		assertEquals("파일명=Heat Foo, 배우=[\"Foo Bar\"]", found.stream().map(a -> a.getLabel() + "=" + a.getValue()).collect(Collectors.joining(", ")));
		assertEquals("Movie", found.get(0).getMediaType());
		// Without wildcards "Heat" matches only the title exactly; the file name "Heat Foo" is not
		// returned.
		assertEquals(List.of("타이틀"), mapper.getAutoCompleteList("Heat").stream().map(AutoCompEntity::getLabel).collect(Collectors.toList()));
	}
}
