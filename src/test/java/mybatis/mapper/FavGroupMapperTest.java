/*
 * Drives the favourite-group mapper through one MyBatis session on the library database: groups
 * are inserted, listed at the top level, fetched by id, updated and deleted. Each step is checked
 * by reading back through the same mapper. TestDataDir.open runs once before any session is
 * opened.
 */
package mybatis.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brametix.TestDataDir;
import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.entity.FavGroupEntity;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FavGroupMapperTest {

	@BeforeAll
	static void open() throws Exception {
		TestDataDir.open();
	}

	/**
	 * Builds an unsaved group whose group type is always "Site". A parent id of 0 is what the
	 * listings below treat as top level.
	 */
	static FavGroupEntity group(String name, String type, int sortNo, long parent) {
		FavGroupEntity g = new FavGroupEntity();
		g.setFavGroupName(name);
		g.setMediaType(type);
		g.setFavGroupType("Site");
		g.setSortNo(sortNo);
		g.setParentFavGroupId(parent);
		return g;
	}

	@Test
	void siteGroupsAreStoredListedTopLevelFirstUpdatedAndDeleted() {
		try (SqlSession session = AMDB.getConnection(DBType.AMDB).openSession()) {
			FavGroupMapper mapper = session.getMapper(FavGroupMapper.class);
			mapper.insertFavGroup(group("News", "Adult", 2, 0));
			mapper.insertFavGroup(group("Blogs", "Adult", 1, 0));
			mapper.insertFavGroup(group("Films", "Movie", 1, 0));
			// Only media type "Adult" and parent 0 decide the result. "Films" is absent because it
			// is a Movie group, and "Blogs" (sortNo 1) comes before "News" (sortNo 2).
			FavGroupEntity query = group("", "Adult", 0, 0);
			List<FavGroupEntity> top = mapper.getFavGroupList(query);
			assertEquals(List.of("Blogs", "News"), top.stream().map(FavGroupEntity::getFavGroupName).toList());

			// Index 1 is "News" because of that sortNo order. Its id is taken from the listed row,
			// since the insert calls do not hand one back.
			FavGroupEntity news = top.get(1);
			mapper.insertFavGroup(group("Daily", "Adult", 0, news.getFavGroupId()));
			assertEquals(2, mapper.getFavGroupList(query).size(), "sub-groups are not listed at the top");
			assertEquals("News", mapper.getFavGroup(news.getFavGroupId()).getFavGroupName());
			// An id with no row yields null rather than an exception.
			assertNull(mapper.getFavGroup(999));

			news.setFavGroupName("World");
			news.setFavGroupRate(5);
			mapper.updateFavGroup(news);
			assertEquals(5, mapper.getFavGroup(news.getFavGroupId()).getFavGroupRate());
			// One row is deleted ("Blogs"). Only "World" is then listed, because "Daily" has a
			// parent and sub-groups never show at the top.
			assertEquals(1, mapper.deleteFavGroup(top.get(0)));
			assertEquals(List.of("World"), mapper.getFavGroupList(query).stream().map(FavGroupEntity::getFavGroupName).toList());
		}
	}
}
