/*
 * Produces the studio SQL for StudioMapper. Studio lists are computed when queried by grouping
 * ImageDB, ImageFileNew or MovieFile rows by maker, while the stored Studio table is read and
 * written by studio name.
 */
package mybatis.mapper;

import com.brametix.entity.StudioEntity;
import com.brametix.model.type.MediaType;

public class StudioSql {

	public String getStudioListForAdultImageDB() {
		// Every row gets the literal Image name as its mediaType; the value is not read from
		// ImageDB.
		String sql = new StringBuilder("select '").append(MediaType.Image.name()).append("' mediaType, maker as studioName, count(*) workCnt from ImageDB group by maker order by maker").toString();
		return sql;
	}

	public String getStudioListAll() {
		String sql = "select maker as studioName, max(makerUrl) refUrl, max(flag) flag, count(*) workCnt from MovieFile group by maker order by workCnt desc";
		return sql;
	}

	public String getStudioList(String mediaType) {
		String sql = "";
		// Image and AdultImage count works in ImageFileNew. Any other type uses MovieFile,
		// left-joined to Studio so that myRate is filled when a Studio row has the same name and
		// is null otherwise. workCnt counts a file with an empty partNo by its path and counts
		// files sharing a partNo once, so two unnumbered files plus three with partNo X give 3.
		if(MediaType.Image.name().equals(mediaType)||MediaType.AdultImage.name().equals(mediaType)) {
			sql = new StringBuilder("select #{mediaType} mediaType, mediaGroup, maker as studioName, max(makerUrl) refUrl, max(flag) flag, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) workCnt ")
					.append("from ImageFileNew where mediaType=#{mediaType} group by maker order by workCnt desc").toString();
		} else {
			sql = new StringBuilder("select #{mediaType} mediaType, A.mediaGroup, maker as studioName, max(makerUrl) refUrl, max(A.flag) flag, B.myRate myRate, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) workCnt ")
					.append("from MovieFile A LEFT JOIN Studio B ON A.maker=B.studioName where A.mediaType=#{mediaType} group by maker order by workCnt desc").toString();
		
		}
		return sql;
	}

	public String getStudioByMaker(String maker) {
		String sql = "select maker as studioName, max(makerUrl) refUrl, max(flag) flag, count(*) workCnt from MovieFile where maker = #{maker} group by maker";
		return sql;
	}

	public String getStudioEntity(String studioName) {
		String sql = "select sortNo,mediaType,mediaGroup,studioName,studioNameKor,studioNameJap,studioPic,refUrl,myRate,desc,flag from Studio where studioName = #{studioName}";
		return sql;
	}

	public String updateStudio(StudioEntity st) {
		// The update matches on both studioName and mediaType, so a studio with the same name
		// under another type is left unchanged. flag is written from the entity's storedFlag
		// property.
		String sql = "update Studio set sortNo=#{sortNo},mediaType=#{mediaType}, mediaGroup=#{mediaGroup},studioNameKor=#{studioNameKor},studioNameJap=#{studioNameJap},studioPic=#{studioPic},refUrl=#{refUrl},myRate=#{myRate},desc=#{desc},flag=#{storedFlag} where studioName = #{studioName} and mediaType = #{mediaType}";
		return sql;
	}

	public String insertStudio(StudioEntity st) {
		String sql = "INSERT INTO Studio (sortNo,mediaType,mediaGroup,studioName,studioNameKor,studioNameJap,studioPic,refUrl,myRate,desc,flag ) VALUES" + 
				"\t(#{sortNo},#{mediaType},#{mediaGroup},#{studioName}, #{studioNameKor},#{studioNameJap}, #{studioPic},#{refUrl}, #{myRate}, #{desc}, #{storedFlag}) ";
		return sql;
	}

}
