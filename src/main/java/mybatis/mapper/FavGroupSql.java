/*
 * Builds the statements for FavGroup rows, which link to a parent through parentFavGroupId and are
 * found by favGroupId. The insert sets no favGroupId, while lookup, update and delete all find a
 * row by it.
 */
package mybatis.mapper;

import com.brametix.entity.FavGroupEntity;

public class FavGroupSql {
	//삽입
	public String insertFavGroup(FavGroupEntity entity) {
		String sql = "INSERT INTO FavGroup (parentFavGroupId, sortNo,mediaType,favGroupType,favGroupName,favGroupImage,favGroupDesc,favGroupRate,favGroupRegDate)"
				+ " VALUES\t(#{parentFavGroupId}, #{sortNo},#{mediaType},#{favGroupType}, #{favGroupName}, #{favGroupImage}, #{favGroupDesc}, #{favGroupRate},#{favGroupRegDate})";
		return sql;
	}


	//id로 그룹 얻기
	public String getFavGroup(long favGroupId) {
		// With a single long argument, MyBatis binds it to #{favGroupId} whatever the parameter is
		// named.
		String sql = "select favGroupId, parentFavGroupId, sortNo,mediaType,favGroupType,favGroupName,favGroupImage,favGroupDesc,favGroupRate,favGroupRegDate from FavGroup where favGroupId = #{favGroupId}";

		return sql;
	}


	/**
	 * The filter uses parentFavGroupId = 0, so only top-level groups are listed, ordered by sortNo
	 * and then name.
	 */
	public String getFavGroupList(FavGroupEntity entity) {
		String sql = "select favGroupId, parentFavGroupId, sortNo,mediaType,favGroupType,favGroupName,favGroupImage,favGroupDesc,favGroupRate,favGroupRegDate from FavGroup"
				+ " where parentFavGroupId = 0 and mediaType = #{mediaType} and favGroupType = #{favGroupType} order by sortNo, favGroupName";

		return sql;
	}


	//수정
	public String updateFavGroup(FavGroupEntity entity) {
		// Every column is rewritten, parentFavGroupId included, so this call can also move a group
		// under another parent.
		String sql = "update FavGroup set parentFavGroupId=#{parentFavGroupId}, sortNo=#{sortNo}, mediaType=#{mediaType},favGroupType=#{favGroupType},favGroupName=#{favGroupName},"
				+ "favGroupImage=#{favGroupImage}, favGroupDesc=#{favGroupDesc},favGroupRate=#{favGroupRate},favGroupRegDate=#{favGroupRegDate} where favGroupId = #{favGroupId}";

		return sql;
	}	

	//삭제
	public String deleteFavGroup(FavGroupEntity entity) {
		// Only the row with this id is removed; this statement does not touch groups whose
		// parentFavGroupId names it.
		String sql = "delete from FavGroup where favGroupId = #{favGroupId}";
		return sql;
	}

}
