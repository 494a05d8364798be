/*
 * Builds the SQL for the nation and entGubun statistics of music artists (Artist with MusicFile)
 * and of actors (Actor, alone or with MovieFile). It also builds updates that reset one nation or
 * entGubun value to the Unknown enum name. The East, West and Unknown nation groups are literal
 * name lists repeated in getEntNationCntMusic and getArtistNationTypeCnt, so their counts agree
 * only while both copies match. Each method builds its text from its argument alone.
 */
package mybatis.mapper;

import com.brametix.model.type.EntGubunType;
import com.brametix.model.type.EntNationGroupType;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.NationType;

import java.util.HashMap;

public class EntSql {
	
	@Deprecated
	public String getEntNationMusic() {
		// Matches on the exact entName, whereas getEntNationCntMusic looks for the name inside the
		// file's quoted list.
		String sql = "select distinct 'Nation' as type, entNation as value, count(distinct A.entName) cnt from "
				+ "MusicFile A LEFT JOIN Artist B ON A.entName = B.entName "
					+ "group by entNation order by cnt desc, value";

		return sql;
	}

	public String getEntNationCntMusic(String nationType) {
		String groupCond = "";
		String outerWhere = "";

		// Any nationType outside the four groups, null included, leaves both conditions empty and
		// counts every nation.
		if ( EntNationGroupType.Fav.name().equals(nationType) ) {
			groupCond = " and B.myRate > 0 ";
			outerWhere = " where value != '' ";
		} else if ( EntNationGroupType.East.name().equals(nationType) ) {
			groupCond = " and B.entNation in ('일본','중국','홍콩','한국','대만','기타(동양)') ";
			outerWhere = " where value != '' ";
		} else if ( EntNationGroupType.West.name().equals(nationType) ) {
			groupCond = " and B.entNation not in ('일본','중국','홍콩','한국','대만','기타(동양)','Unknown','기타','') ";
			outerWhere = " where value != '' ";
		} else if ( EntNationGroupType.Unknown.name().equals(nationType) ) {
			groupCond = " where B.entNation in ('Unknown','기타','') ";
			outerWhere = "";
		}

		// The outer sum merges nations that ifnull maps to the same value: null with 2 and '' with
		// 1 become one '' row with countNo 3.
		String sql = "select 'Nation' as type, value, sum(cnt) countNo from ( ";
		sql = sql + "select ifnull(entNation, '') as value, count(distinct A.entName) cnt ";
		// groupCond is in the LEFT JOIN's ON clause, so unmatched files still come through with a null
		// nation. ifnull turns that into '', which the outer where then drops. For Unknown, where ''
		// is a nation of the group, groupCond is a where clause instead, so unmatched files drop there.
		sql = sql + "from MusicFile A LEFT JOIN Artist B ON A.entName like '%\"'|| B.entName||'\"%' " + groupCond ;
		sql = sql + "group by entNation order by cnt desc, value ";
		sql = sql + ") " + outerWhere + " group by value order by countNo desc, value";

		return sql;

	}


	public String getEntNationMovie(HashMap<String, String> map) {
		String mediaType = map.get("mediaType");
		String entGubun = map.get("entGubun");

		String workCntCol = "workCnt";
		// TV actors are counted by workCnt2 and all others by workCnt, and only counts above zero
		// qualify.
		if ( MediaType.TV.name().equals(mediaType) ) {
			workCntCol = "workCnt2";
		}
		
		String whereSql = "";
		if (entGubun != null) {
			whereSql = " and entGubun=#{entGubun} ";
		}

		// replace folds 대만 into 중국 and the other named nations are kept, while everything else
		// counts in one 그외 row. An actor with a null entNation passes neither the in test nor the
		// not in test, so it is counted nowhere. The outer where drops rows with a count of zero.
		String sql = new StringBuilder("select 'Nation' as type, entNation as value, workCnt as cnt from ( ")
				.append("select entNation, count(entName) workCnt from (select replace(entNation,'대만','중국') entNation, entName from Actor where  ").append(workCntCol).append(" > 0 ").append(whereSql).append(" and entNation in ('일본','한국','중국','홍콩','미국','영국','프랑스','대만') ")
				.append(") group by entNation ")
				.append("union select '그외' entNation, count(entName) workCnt from Actor where ").append(workCntCol).append(" > 0 ").append(whereSql).append(" and entNation not in ('일본','한국','중국','홍콩','미국','영국','프랑스','대만')")
				.append(") where workCnt > 0 order by value desc")
				.toString();

		return sql;
	}
	
	/**
	 * Pairs are made distinct before counting, so an actor on many files counts once. The
	 * mediaType test sits in the ON clause, so files of other types still yield rows with a null
	 * actor. count(entName) skips those rows, but they can add an Unknown row with cnt 0.
	 */
	public String getEntNationTV(HashMap<String, String> map) {	
		// An actor matches when the file's entName list holds '"name"'. Empty or null nations are
		// reported as 'Unknown'.
		String sql = "select 'Nation' as type, value, count(entName) cnt from"
				+ "(select distinct CASE WHEN B.entNation= '' THEN 'Unknown' WHEN B.entNation is null THEN 'Unknown' ELSE B.entNation END AS value, B.entName "
				+ " from MovieFile A LEFT JOIN Actor B ON A.entName like '%\"'|| B.entName||'\"%' and A.mediaType = #{mediaType})"
				+ " group by value order by value asc";
		
		return sql;
	}
	

	@Deprecated
	public String getEntNationAdult(String mediaType) {
		
		// Counts actors of the type with exactly one work as value '1' and those with two or more
		// as '2'.
		String sql = "select 'Nation' as type,'1' as value, count(*) cnt from Actor where workCnt = 1 and entType = #{mediaType} union "
				+ "select 'Nation' as type,'2' as value, count(*) cnt from Actor where workCnt >= 2 and entType = #{mediaType} ";

		return sql;
	}
	

	public String selectEntGubun(String mediaType) {
		String workCntCol = "workCnt";
		// equals is called on mediaType, so a null argument throws NullPointerException.
		if ( mediaType.equals(MediaType.TV.name()) ) {
			workCntCol = "workCnt2";
		}
		
		String sql = new StringBuilder("select 'EntGubun' as type, entGubun as value, count(entId) cnt from ( ")
				.append("select distinct entGubun, entId from Actor where entType = #{mediaType}  and ").append(workCntCol).append(" > 0) group by entGubun order by value asc")
				.toString();

		return sql;
	}
	

	public String resetEntGubunActor(String entGubun) {
		 // A null argument switches to an is null test, because = with a null binding matches no
		 // row.
		 String sql = new StringBuilder("update Actor set entGubun='").append(EntGubunType.Unknown.name()).append("' where entGubun =#{entGubun}").toString();

		if ( entGubun == null ) {
			sql = new StringBuilder("update Actor set entGubun='").append(EntGubunType.Unknown.name()).append("' where entGubun is null").toString();
		}

		return sql;
	}
	/**
	 * Follows the same pattern for entNation, resetting it to the name of NationType.Unknown.
	 */
	public String resetEntNationActor(String entNation) {
		 String sql = new StringBuilder("update Actor set entNation='").append(NationType.Unknown.name()).append("' where entNation =#{entNation}").toString();

		if ( entNation == null ) {
			sql = new StringBuilder("update Actor set entNation='").append(NationType.Unknown.name()).append("' where entNation is null").toString();
		}

		return sql;
	}

	public String getArtistNationTypeCnt() {
		// Four one-row counts are joined by UNION. East, West and Unknown count artists with
		// workCnt > 0 by nation list, and Fav counts artists with myRate > 0 whatever their
		// workCnt. A null entNation fits none of the three lists.
		String sql = new StringBuilder("")
				.append("select 'Nation' as type, '").append(EntNationGroupType.East.name()).append("' as value, count(*) countNo from Artist where workCnt > 0 and entNation in (").append("'일본','중국','홍콩','한국','대만','기타(동양)'").append(") ")
				.toString();
		sql = sql + "UNION ";
		sql = sql + new StringBuilder("select 'Nation' as type, '").append(EntNationGroupType.West.name()).append("' as value, count(*) countNo from Artist where workCnt > 0 and entNation not in (").append("'일본','중국','홍콩','한국','대만','기타(동양)','Unknown','기타',''").append(")  ")
				.toString();
		sql = sql + "UNION ";
		sql = sql + new StringBuilder("select 'Nation' as type, '").append(EntNationGroupType.Unknown.name()).append("' as value, count(*) countNo from Artist where workCnt > 0 and entNation in (").append("'Unknown','기타',''").append(")  ")
				.toString();
		sql = sql + "UNION ";
		sql = sql + new StringBuilder("select 'Nation' as type, '").append(EntNationGroupType.Fav.name()).append("' as value, count(*) countNo from Artist where myRate > 0  ")
				.toString();

		return sql;
	}


}
