/*
 * Declares the MyBatis mapper for the MyGroup table. Each provider annotation names a MyGroupSql
 * method, which MyBatis calls to get the SQL text before binding the #{...} placeholders from the
 * argument. Entity arguments supply their properties by name, and a single plain argument such as
 * groupId or mediaType fills the one placeholder in its statement.
 */
package mybatis.mapper;

import com.brametix.entity.MyGroupEntity;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface MyGroupMapper {
	
	@InsertProvider(type=MyGroupSql.class, method = "insert")
	int insert(MyGroupEntity myGroupEntity);
	
	@SelectProvider(type=MyGroupSql.class, method = "getMyGroup")
	MyGroupEntity getMyGroup(long groupId);

	@UpdateProvider(type=MyGroupSql.class, method = "update")
	int update(MyGroupEntity myGroupEntity);
	
	@DeleteProvider(type=MyGroupSql.class, method = "delete")
	int delete(MyGroupEntity myGroupEntity);

	@SelectProvider(type=MyGroupSql.class, method = "getAllMyGroup")
	List<MyGroupEntity> getAllMyGroup(String mediaType);

	@SelectProvider(type=MyGroupSql.class, method = "getAllMyGroupIncludeCnt")
	List<MyGroupEntity> getAllMyGroupIncludeCnt(String mediaType);

	@SelectProvider(type=MyGroupSql.class, method = "getMyGroupSubList")
	List<MyGroupEntity> getMyGroupSubList(MyGroupEntity parent);

	@SelectProvider(type=MyGroupSql.class, method = "getMyGroupSubListIncludeCnt")
	List<MyGroupEntity> getMyGroupSubListIncludeCnt(MyGroupEntity parent);

	/**
	 * The list holds the given group's own id together with the ids of all its descendants at any
	 * depth.
	 */
	@SelectProvider(type=MyGroupSql.class, method = "getAllSubMyGroupList")
	List<Integer> getAllSubMyGroupList(MyGroupEntity node);
	
	@Select("select groupId, parentGroupId, groupName, mediaType, groupType, sortNo,iconName, groupDesc, regDate from MyGroup where mediaType = #{mediaType} and groupName like #{groupName} order by groupName")
	List<MyGroupEntity> searchMyGroup(@Param("mediaType") String mediaType, @Param("groupName") String groupName);
}
