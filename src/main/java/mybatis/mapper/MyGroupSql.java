/*
 * Builds the SQL text for MyGroupMapper's provider annotations, and MyBatis binds each #{...}
 * placeholder from the mapper argument. Only getAllMyGroup reads its Java parameter; the other
 * methods return fixed text. Groups form a tree through parentGroupId, which recursive common
 * table expressions walk. Per-group file counts come from expanding the JSON array in
 * MovieFile.myGroup with SQLite's json_each.
 */
package mybatis.mapper;

import com.brametix.entity.MyGroupEntity;
import com.brametix.util.Utils;

public class MyGroupSql {
	/**
	 * groupId is left out of the column list, so its value comes from the table definition.
	 */
	public String insert(MyGroupEntity m) {
		String sql = "INSERT INTO MyGroup (parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate)\n" + 
				"VALUES (#{parentGroupId},#{groupName},#{mediaType}, #{groupType}, #{sortNo}, #{iconName}, #{groupDesc},#{regDate})\n";
		return sql;
	}

	public String update(MyGroupEntity m) {
		String sql = "update MyGroup set parentGroupId=#{parentGroupId}, groupName=#{groupName}, mediaType=#{mediaType}, groupType=#{groupType}, sortNo=#{sortNo},\n" + 
				"iconName=#{iconName}, groupDesc=#{groupDesc},regDate=#{regDate} where groupId = #{groupId}\n";
		return sql;
	}

	public String delete(MyGroupEntity m) {
		String sql = "delete from MyGroup where groupId = #{groupId}";
		return sql;
	}

	public String getMyGroup(long id) {
		String sql = "select groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate from MyGroup\n" + 
				"where groupId = #{groupId}\n";
		return sql;
	}

	public String getAllMyGroup(String mediaType) {
		String sql = "";
		// An empty mediaType lists the groups of every media type; otherwise only that type's
		// groups are listed. Both queries order by sortNo, then groupName.
		if(Utils.isEmpty(mediaType)) {
			sql = "select groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate from MyGroup order by sortNo, groupName";
		} else {
			sql = "select groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate from MyGroup where mediaType=#{mediaType}\n" + 
				"order by sortNo, groupName\n";
		}
		return sql;
	}
	
	public String getAllMyGroupIncludeCnt(String mediaType) {
		// The inner query turns each MovieFile row's myGroup JSON array into one row per group id,
		// so a file with [3,7] counts once for group 3 and once for group 7. The left join keeps
		// groups with no files, and IFNULL turns their missing count into 0. A file whose myGroup
		// is null still yields one row with a null id, which matches no group.
		String sql = "select distinct groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate, IFNULL(cnt, 0) as cnt from\n" + 
				"\t(select * from MyGroup where mediaType = #{mediaType} ) A\n" + 
				"\t LEFT OUTER JOIN (\n" + 
				"\t\tselect myGroup, count(filePath) cnt from (\n" + 
				"\t\t\tselect j.value as myGroup, filePath from MovieFile m LEFT JOIN json_each(m.myGroup, '$') j\twhere m.mediaType = #{mediaType}\n" + 
				"\t\t) group by myGroup\n" + 
				"\t) B\n" + 
				"\tON A.groupId = B.myGroup order by parentGroupId, groupName\n";
		return sql;
	}
	
	public String getMyGroupSubListIncludeCnt(MyGroupEntity parent) {
		// Counts files the same way as getAllMyGroupIncludeCnt, limited to the direct children of
		// the given group (its groupId acts as the parent). Files without a myGroup are dropped
		// before the join, and the rows are ordered by sortNo instead of parentGroupId.
		String sql = "select distinct groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate, IFNULL(cnt, 0) as cnt from\n" + 
				"\t(select * from MyGroup where mediaType = #{mediaType} and parentGroupId=#{groupId} ) A\n" + 
				"\tLEFT OUTER JOIN (\n" + 
				"\t\tselect myGroup, count(filePath) cnt from (\n" + 
				"\t\t\tselect j.value as myGroup, filePath from MovieFile m LEFT JOIN json_each(m.myGroup, '$') j\twhere m.mediaType = #{mediaType} and m.myGroup is not null\n" + 
				"\t\t) group by myGroup\n" + 
				"\t) B\n" + 
				"ON A.groupId = B.myGroup order by sortNo, groupName\n";
		return sql;
	}

	public String getMyGroupSubList(MyGroupEntity parent) {
		String sql = "select groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate from MyGroup\n" + 
				"where mediaType = #{mediaType} and parentGroupId=#{groupId} order by groupName\n";
		return sql;
	}

	// recursively collects the given group id and the ids of all its descendants
	public String getAllSubMyGroupList(MyGroupEntity node) {
		// The walk starts from the given id and keeps adding rows whose parentGroupId is an id
		// already collected, so it reaches descendants at any depth. UNION ALL does no duplicate
		// check, so the walk stops only when it reaches groups that have no children.
		String sql = "WITH RECURSIVE\n" + 
				"  sub_mygroup(groupId) AS (\n" + 
				"    VALUES(#{groupId})\n" + 
				"    UNION ALL\n" + 
				"    SELECT A.groupId\n" + 
				"      FROM MyGroup A JOIN sub_mygroup ON A.parentGroupId=sub_mygroup.groupId\n" + 
				"     ORDER BY 1\n" + 
				"  )\n" + 
				"SELECT groupId FROM sub_mygroup;\n";
		return sql;
	}
	
	public String getAllTreeMap(String mediaType) {
		// Walks down from the root groups (parentGroupId 0), following only children that share
		// their parent's mediaType, and then filters to the requested type. A group whose parent
		// chain does not lead to a root of the same type is left out.
		String sql = "WITH RECURSIVE\n" + 
				"  Parent(groupId, parentGroupId, groupName, mediaType, groupType, status, sortNo, iconName, groupDesc, regDate ) AS (\n" + 
				"    SELECT groupId, parentGroupId, groupName, mediaType, groupType, status, sortNo, iconName, groupDesc, regDate\n" + 
				"\tFROM MyGroup\n" + 
				"\tWHERE parentGroupId=0\n" + 
				"    UNION ALL\n" + 
				"\tSELECT x.groupId, x.parentGroupId, x.groupName, x.mediaType, x.groupType, x.status, x.sortNo, x.iconName, x.groupDesc, x.regDate\n" + 
				"\t    FROM MyGroup AS x\n" + 
				"\t    INNER JOIN Parent AS y ON (x.parentGroupId = y.groupId and x.mediaType = y.mediaType)\n" + 
				"  )\n" + 
				"SELECT groupId, parentGroupId, groupName, mediaType, groupType, status, sortNo, iconName, groupDesc, regDate\n" + 
				"    FROM Parent where mediaType = #{mediaType}\n";
		
		return sql;
	}

}
