/*
 * Tests the user-group mapper. Groups form a tree through parent ids, and files join groups
 * through a JSON list of group ids stored on each movie row. Groups are created through the
 * session's mapper and files through the movie file DB. Assertions then cover lookups, name
 * searches, sub-tree ids, per-group file counts, the in-memory child list, multi-group file
 * queries, update and delete.
 */
package mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyGroupEntity;
import com.brametix.model.sort.type.SortType;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MyGroupMapperTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	/**
	 * Inserts the group, then reads it back by type and exact name and takes the first match to
	 * obtain its generated id. Names must be unique within a type for this to return the right
	 * row.
	 */
	static MyGroupEntity group(MyGroupMapper mapper, String name, String type, int parent) {
		MyGroupEntity g = new MyGroupEntity();
		g.setGroupName(name);
		g.setMediaType(type);
		g.setParentGroupId(parent);
		mapper.insert(g);
		return mapper.searchMyGroup(type, name).get(0);
	}

	static void file(String path, String type, String... groupIds) {
		MovieFileEntity f = new MovieFileEntity(path);
		f.setMediaType(type);
		// Builds a JSON array of id strings; for example, ids 2 and 3 give ["2","3"].
		f.setMyGroup("[\"" + String.join("\",\"", groupIds) + "\"]");
		AMDB.getMovieFileDB().updateMovieFileThumb(f);
	}

	/**
	 * Lists a group's files sorted by file name. The expected values show names without their
	 * extension ("x" for x.mp4).
	 */
	static List<String> files(MyGroupEntity g) {
		return AMDB.getMovieFileDB().getMovieFileList(g, -1, -1, SortType.FileName).getList().stream()
				.map(MovieFileEntity::getFileName).toList();
	}

	@Test
	void groupsAreStoredNestedCountedAndListTheirFiles() {
		try (SqlSession session = AMDB.getConnection(DBType.AMDB).openSession()) {
			MyGroupMapper mapper = session.getMapper(MyGroupMapper.class);
			MyGroupEntity root = group(mapper, "Root", "Adult", 0);
			MyGroupEntity a = group(mapper, "Alpha", "Adult", root.getGroupId());
			MyGroupEntity b = group(mapper, "Beta", "Adult", root.getGroupId());
			MyGroupEntity a1 = group(mapper, "Alpha One", "Adult", a.getGroupId());
			MyGroupEntity other = group(mapper, "Other", "Movie", 0);
			file("/lib/g/x.mp4", "Adult", "" + a.getGroupId());
			file("/lib/g/y.mp4", "Adult", "" + a.getGroupId(), "" + b.getGroupId());
			file("/lib/g/z.mp4", "Adult", "" + a1.getGroupId());

			assertEquals("Alpha", mapper.getMyGroup(a.getGroupId()).getGroupName());
			assertNull(mapper.getMyGroup(9999));
			// All Adult groups sorted by name; an empty type returns all five, including the Movie
			// group.
			assertEquals(List.of("Alpha", "Alpha One", "Beta", "Root"), mapper.getAllMyGroup("Adult").stream().map(MyGroupEntity::getGroupName).toList());
			assertEquals(5, mapper.getAllMyGroup("").size());
			assertEquals(List.of("Alpha", "Alpha One"), mapper.searchMyGroup("Adult", "Alpha%").stream().map(MyGroupEntity::getGroupName).toList());
			// Ids of the root and all its descendants, with the grandchild Alpha One last.
			assertEquals(List.of(root.getGroupId(), a.getGroupId(), b.getGroupId(), a1.getGroupId()), mapper.getAllSubMyGroupList(root));
			// Counts only files naming a child directly: Alpha has x and y (2) and Beta has y (1).
			// z belongs to Alpha One and is not added to Alpha.
			assertEquals(List.of("Alpha:2", "Beta:1"), mapper.getMyGroupSubListIncludeCnt(root).stream().map(g -> g.getGroupName() + ":" + g.getCnt()).toList());
			// Root counts 0 because no file lists its id.
			assertEquals(List.of("Root:0", "Alpha:2", "Beta:1", "Alpha One:1"), mapper.getAllMyGroupIncludeCnt("Adult").stream().map(g -> g.getGroupName() + ":" + g.getCnt()).toList());

			// Fills the child list from the database. Each child links back to this same instance,
			// as assertSame checks, and keeps its file count.
			root.reloadSubList();
			assertEquals(List.of("Alpha", "Beta"), root.getSubList().stream().map(MyGroupEntity::getGroupName).toList());
			assertSame(root, root.getSubList().get(0).getParent());
			assertEquals(2, root.getSubList().get(0).getCnt());

			assertEquals(List.of("x", "y"), files(a));
			MyGroupEntity both = mapper.getMyGroup(a.getGroupId());
			// With Beta added, only y is in both groups.
			both.addMultiQueryId("" + b.getGroupId());
			assertEquals(List.of("y"), files(both), "several groups: files in all of them");
			// Sub-open switches to files in any listed group. distinct is applied first, so the
			// check holds whether or not a file in several groups is listed more than once.
			both.setSubOpen(true);
			both.addMultiQueryId("" + a1.getGroupId());
			assertEquals(List.of("x", "y", "z"), files(both).stream().distinct().toList(), "sub-open: files in any of them");

			b.setGroupName("Beta 2");
			mapper.update(b);
			assertEquals("Beta 2", mapper.getMyGroup(b.getGroupId()).getGroupName());
			mapper.delete(other);
			// A null type lists every group, like an empty one: four are left once Other is
			// deleted.
			assertEquals(4, mapper.getAllMyGroup(null).size());
			assertEquals(List.of("Alpha", "Beta 2"), mapper.getMyGroupSubList(root).stream().map(MyGroupEntity::getGroupName).toList());
			// A group with no children gives an empty list, not null.
			assertEquals(List.of(), mapper.getMyGroupSubList(b));
		}
	}
}
