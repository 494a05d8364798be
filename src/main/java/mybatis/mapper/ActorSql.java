/*
 * Builds the SQL strings that MyBatis provider annotations run against the Actor and NationGroup
 * tables, with #{...} placeholders that MyBatis binds from the entity, map or @Param arguments.
 * Most methods return one fixed statement. The list queries build a where clause from the map
 * entries that are present, and join each extra condition with " and ". They use the json_each
 * table function to split JSON arrays of names (MovieFile, MovieDB) or tags (Actor) into rows. A
 * caller's order text is appended as raw SQL only after isOrderClause accepts it.
 */
package mybatis.mapper;

import com.brametix.entity.ActorEntity;
import com.brametix.entity.NationGroupEntity;
import com.brametix.model.type.EntNationGroupType;
import com.brametix.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.ibatis.annotations.Param;

public class ActorSql {

	/**
	 * Selects Length(entImage) as entImageLength instead of the image itself, so list queries
	 * report the image size without loading the image.
	 */
	final public static String ACTOR_COLUMN_EXCEPT_IMAGE = " entId, entType, entGubun, entNation, entName, entNameKor, entNameJap, entImageUrl, refUrl,birthDate,height,bodySize,cupSize,myRate, debut, desc, flag, tag, Length(entImage) entImageLength ";

	/**
	 * Same columns plus entImage. getActorListMediaDB removes "entName," from both lists by text
	 * replace, so that exact spelling must stay.
	 */
	final public static String ACTOR_COLUMN = " entId, entType, entGubun, entNation, entName, entNameKor, entNameJap, entImageUrl, refUrl,birthDate,height,bodySize,cupSize,myRate, debut, desc, flag, tag, Length(entImage) entImageLength ,entImage ";

	/**
	 * The Boolean is unboxed, so a null argument throws NullPointerException.
	 */
	public String getActorAll(Boolean exceptImage) {
		String sql;

		String col = ACTOR_COLUMN;
		if (exceptImage) {
			col = ACTOR_COLUMN_EXCEPT_IMAGE;
		}

		sql = "select " + col + " from Actor order by entName";
		return sql;
	}

	public String getActorListOriginal(String mediaType) {
		String sql;

		sql = "select " + ACTOR_COLUMN + " from Actor where entType = #{mediaType}";
		return sql;
	}

	/**
	 * Rows are found by entName, so this can change entId but never the name.
	 */
	public String updateActorIncludeEntId(final ActorEntity entity) {
		String sql;

		sql = """
				update Actor set entId=#{entId}, entType=#{entType},entNation=#{entNation},entNameKor=#{entNameKor},entNameJap=#{entNameJap},
						entImage=#{entImage},entImageUrl=#{entImageUrl},refUrl=#{refUrl},birthDate=#{birthDate},height=#{height},bodySize=#{bodySize},cupSize=#{cupSize},
						debut=#{debut},desc=#{desc},age=#{age}, entGubun=#{entGubun},flag=#{flag},myRate=#{myRate},tag=#{tag}
					where entName = #{entName}
				""";

		return sql;
	}

	public String updateActorByName(final ActorEntity entity) {
		String sql;

		sql = "update Actor set entType=#{entType},entNation=#{entNation},entNameKor=#{entNameKor},entNameJap=#{entNameJap},"
				+ " entImage=#{entImage},entImageUrl=#{entImageUrl},refUrl=#{refUrl},birthDate=#{birthDate},height=#{height},bodySize=#{bodySize},cupSize=#{cupSize},debut=#{debut},desc=#{desc},age=#{age},"
				+ " entGubun=#{entGubun},flag=#{flag},myRate=#{myRate},tag=#{tag} where entName = #{entName} ";

		return sql;
	}

	/**
	 * Rows are found by entId, so this can rename an actor.
	 */
	public String updateActorById(final ActorEntity entity) {
		String sql;

		sql = "update Actor set entName=#{entName}, entType=#{entType},entNation=#{entNation},entNameKor=#{entNameKor},entNameJap=#{entNameJap},"
				+ " entImage=#{entImage},entImageUrl=#{entImageUrl},refUrl=#{refUrl},birthDate=#{birthDate},height=#{height},bodySize=#{bodySize},cupSize=#{cupSize},debut=#{debut},desc=#{desc},age=#{age},"
				+ " entGubun=#{entGubun},flag=#{flag},myRate=#{myRate},tag=#{tag} where entId = #{entId} ";

		return sql;
	}

	/**
	 * Both entId and entName are set from the newEntId property, and the row is still found by the
	 * current entId.
	 */
	public String updateActorAndChangeID(final ActorEntity newEntity) {
		String sql;

		sql = "update Actor set entId=#{newEntId}, entName=#{newEntId}, entType=#{entType},entNation=#{entNation},entNameKor=#{entNameKor},entNameJap=#{entNameJap},"
				+ " entImage=#{entImage},entImageUrl=#{entImageUrl},refUrl=#{refUrl},birthDate=#{birthDate},height=#{height},bodySize=#{bodySize},cupSize=#{cupSize},debut=#{debut},desc=#{desc},age=#{age},"
				+ " entGubun=#{entGubun},flag=#{flag},myRate=#{myRate},tag=#{tag} where entId = #{entId} ";

		return sql;
	}

	public String insertActor(final ActorEntity entity) {
		String sql;

		sql = "INSERT INTO Actor (entId, entType, entNation,entName,entNameKor,entNameJap,entImage,entImageUrl,refUrl,birthDate,height,bodySize,cupSize,myRate, debut, desc, flag, entGubun, tag) "
				+ "VALUES (#{entId}, #{entType},#{entNation},#{entName},#{entNameKor},#{entNameJap},#{entImage},"
				+ "#{entImageUrl},#{refUrl},#{birthDate}, #{height},#{bodySize}, #{cupSize}, #{myRate}, #{debut}, #{desc}, #{flag}, #{entGubun}, #{tag})";
		return sql;
	}

	public String deleteActorByName(String entName) {
		String sql;

		sql = "delete from Actor where entName = #{entName}";
		return sql;
	}

	@Deprecated
	public String deleteActorById(String entId) {
		String sql;

		sql = "delete from Actor where entId = #{entId}";
		return sql;
	}

	public String updateActorRate(ActorEntity entity) {
		String sql;

		sql = "update Actor set myRate=#{myRate} where entName = #{entName}";

		return sql;
	}

	/**
	 * Any % in the name switches to LIKE: "Kim%" gives "where entName like #{entName}", while
	 * "Kim" gives an exact match. A null name throws at indexOf.
	 */
	public String getActorByName(String entName) {
		String sql;

		sql = "select " + ACTOR_COLUMN + " from Actor ";

		if (entName.indexOf("%") == -1) {
			sql += "where entName = #{entName} ";
		} else {
			sql += "where entName like #{entName} ";
		}

		sql += "order by entName";

		return sql;
	}

	/**
	 * The map must hold an "in" list. Three names give "(#{in[0]},#{in[1]},#{in[2]})". An empty
	 * list gives ('') rather than the invalid "in ()", so it matches only empty names.
	 */
	public String getActorInfoList(Map<String, List<String>> map) {
		String sql;

		List<String> inList = map.get("in");
		// each name is bound as a parameter instead of being quoted into the SQL
		String inStr = inList.isEmpty() ? "('')"
				: IntStream.range(0, inList.size()).mapToObj(i -> "#{in[" + i + "]}")
						.collect(Collectors.joining(",", "(", ")"));

		sql = "select " + ACTOR_COLUMN + " from Actor where entName in " + inStr + " order by entGubun, entName";
		return sql;
	}

	/**
	 * Lists actors of one media type with a work count from MovieFile. Each present map entry adds
	 * one condition, and the block is appended after the fixed where clause.
	 */
	public String getActorList(Map<String, String> map) {

		String sql;
		String exceptImage = map.get("exceptImage");
		String mediaType = map.get("mediaType");
		String entId = map.get("entId");
		String entName = map.get("entName");
		String myRate = map.get("myRate");
		String workCnt = map.get("workCnt");

		String entNation = map.get("entNation");
		String entGubun = map.get("entGubun");
		String nationType = map.get("nationType");

		// Each block adds " and " only when whereCond already holds a condition, so the first
		// condition has no leading " and ".
		String whereCond = "";
		String orderCond = map.get("order");

		if (Utils.isNotEmpty(entId)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			whereCond += "entId=#{entId} ";
		}

		if (Utils.isNotEmpty(entName)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			// x holds only entNameEach and workCnt, so the name is taken from the joined Actor y.
			if (entName.indexOf("%") != -1) {
				whereCond += "y.entName like #{entName} ";
			} else {
				whereCond += "y.entName=#{entName} ";
			}

		}

		if (Utils.isNotEmpty(myRate)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			// The comparison is strictly greater, so myRate "3" keeps rates 4 and up.
			whereCond += "myRate > #{myRate} ";
		}

		if (Utils.isNotEmpty(entNation)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			// Any value containing "Unknown" matches empty, 'Unknown' or null nations instead of
			// one exact nation.
			if (entNation.indexOf("Unknown") != -1) {
				whereCond += " (entNation in ('','Unknown') or entNation is null) ";
			} else {
				whereCond += "entNation =#{entNation}";
			}
		} else {
			// nationType is used only when no entNation is given. "Fav" adds myRate > 0 only when
			// no myRate filter is set. Any other value matches the nations listed under that group
			// in NationGroup.
			if (Utils.isNotEmpty(nationType)) {
				// " and " goes with the condition it joins, as a branch may add none.
				String and = Utils.isNotEmpty(whereCond) ? " and " : "";
				if (nationType.equals("Fav")) {
					if (Utils.isEmpty(myRate)) {
						whereCond += and + "myRate > 0 ";
					}
				} else {
					whereCond += and + "entNation in (select nationName from NationGroup where nationGroup = #{nationType}) ";
				}
			}
		}

		if (Utils.isNotEmpty(entGubun)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			whereCond += "entGubun = #{entGubun} ";
		}

		String column = ACTOR_COLUMN;

		if (Utils.isNotEmpty(exceptImage)) {
			column = ACTOR_COLUMN_EXCEPT_IMAGE;
		}

		// Subquery x turns each name in MovieFile.entName into a row and counts distinct works per
		// name. A file with an empty partNo counts by its filePath, so each such file counts once.
		sql = """
				SELECT entType AS mediaType, x.workCnt, %s
					FROM (SELECT j.value AS entNameEach, count(DISTINCT CASE WHEN m.partNo = '' THEN m.filePath ELSE m.partNo END) as workCnt FROM MovieFile m, json_each(entName) j GROUP BY entNameEach) x,
						Actor y WHERE x.entNameEach = y.entName AND entType = #{mediaType}
				""".formatted(column);

		if (Utils.isNotEmpty(whereCond)) {
			sql += " and " + whereCond;
		}

		// The order text is concatenated raw, so it is used only if isOrderClause accepts it. Bare
		// workCnt and entName are qualified because both x and y are in scope.
		if (Utils.isNotEmpty(orderCond) && isOrderClause(orderCond)) {
			orderCond = orderCond.replace("workCnt", "x.workCnt");
			orderCond = orderCond.replace("entName", "y.entName");
			sql += " order by  " + orderCond;
		} else {
			sql += " order by  y.entName";
		}

		return sql;

	}

	/**
	 * Like getActorList, but it counts distinct partNo from MovieDB, filters mediaType inside the
	 * subquery, and orders by x.workCnt desc by default.
	 */
	public String getActorListMediaDB(Map<String, String> map) {

		String sql;
		String exceptImage = map.get("exceptImage");
		String mediaType = map.get("mediaType");
		String entId = map.get("entId");
		String entName = map.get("entName");
		String myRate = map.get("myRate");

		String entNation = map.get("entNation");
		String entGubun = map.get("entGubun");
		String nationType = map.get("nationType");

		String whereCond = "";
		String orderCond = map.get("order");

		if (Utils.isNotEmpty(entId)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			whereCond += "entId=#{entId} ";
		}

		if (Utils.isNotEmpty(entName)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			if (entName.indexOf("%") != -1) {
				whereCond += "x.entName like #{entName} ";
			} else {
				whereCond += "x.entName=#{entName} ";
			}

		}

		if (Utils.isNotEmpty(myRate)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			whereCond += "myRate > #{myRate} ";
		}

		if (Utils.isNotEmpty(entNation)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			// When entNation contains the marker text checked here, the filter excludes the fixed
			// list of eight nation names instead of matching one nation.
			if (entNation.indexOf("그외") == -1) {
				whereCond += "entNation =#{entNation}";
			} else {
				whereCond += "entNation not in (" + "'일본','한국','중국','홍콩','미국','영국','프랑스','대만'" + ") ";
			}
		}

		if (Utils.isNotEmpty(nationType)) {
			// " and " goes with the condition it joins, as a branch may add none.
			String and = Utils.isNotEmpty(whereCond) ? " and " : "";

			// nationType is compared with EntNationGroupType names: East uses the EAST list, West
			// excludes WESTNOT, Unknown uses UNKNOWN, and Fav acts as in getActorList. Any other
			// value adds no condition.
			if (nationType.equals(EntNationGroupType.East.name())) {
				whereCond += and + "entNation in (" + ActorSql.EAST + ") ";
			} else if (nationType.equals(EntNationGroupType.West.name())) {
				whereCond += and + "entNation not in (" + ActorSql.WESTNOT + ") ";
			} else if (nationType.equals(EntNationGroupType.Unknown.name())) {
				whereCond += and + "entNation in (" + ActorSql.UNKNOWN + ") ";
			} else if (nationType.equals(EntNationGroupType.Fav.name())) {
				if (Utils.isEmpty(myRate)) {
					whereCond += and + "myRate > 0 ";
				}
			}
		}

		if (Utils.isNotEmpty(entGubun)) {
			if (Utils.isNotEmpty(whereCond)) {
				whereCond += " and ";
			}

			whereCond += "entGubun = #{entGubun} ";
		}

		String column = ACTOR_COLUMN;

		if (Utils.isNotEmpty(exceptImage)) {
			column = ACTOR_COLUMN_EXCEPT_IMAGE;
		}

		// entName is dropped from y's columns so that only x.entName is selected. ACTOR_COLUMN has
		// "entNameKor" but no "entNameKor,", so only the one entry is removed.
		column = column.replace("entName,", "");

		// The innermost query turns MovieDB.entName into one row per name and joins Actor. The
		// middle query filters mediaType and counts distinct partNo per name. x is then joined
		// back to Actor y.
		sql = "select mediaType, x.entName, x.workCnt, " +

				column + " " + "from ( " + "\tselect max(mediaType) mediaType, entName, count(distinct partNo) as workCnt " +

				"\t\tfrom ( " + "\t\t\tselect a.entName, partNo, b.entNation, mediaType, b.myRate " +

				"\t\t\t\tfrom (select mediaType, j.value as entName, partNo  from MovieDB m, json_each(m.entName, '$') j) a, Actor b " +

				"\t\t\t\twhere a.entName = b.entName ) " + "\t\t\twhere mediaType = #{mediaType} " +

				"\tgroup by entName " + ") x, Actor y " + "where x.entName = y.entName ";

		if (Utils.isNotEmpty(whereCond)) {

			sql += " and " + whereCond;

		}
		if (Utils.isNotEmpty(orderCond) && isOrderClause(orderCond)) {
			sql += " order by  " + orderCond;
		} else {
			sql += " order by  x.workCnt desc";
		}

		System.out.println("getActorListMediaDB sql : " + sql);

		return sql;

	}

	public static final String EAST = "'일본','중국','홍콩','한국','대만','기타(동양)'";

	public static final String UNKNOWN = "'Unknown','기타',''";

	/**
	 * Holds the EAST values followed by the UNKNOWN values, so West means any nation in neither
	 * list. Keep it in step with both constants.
	 */
	public static final String WESTNOT = "'일본','중국','홍콩','한국','대만','기타(동양)','Unknown','기타',''";

	public String updateActorImage(ActorEntity entity) {
		String sql;

		sql = "update Actor set entImage=#{entImage}, entImageUrl=#{entImageUrl} where entName = #{entName}";

		return sql;
	}

	/**
	 * Gives one row per actor with the actor's nation as type and name as value, and counts
	 * distinct works, where a file with an empty partNo counts by its filePath. Rows are ordered
	 * by count, highest first.
	 */
	public String getActorNationTypeCnt(String mediaType) {

		StringBuffer sb = new StringBuffer();

		sb.append(
				"select IFNULL(max(entNation),'Unknown') as type, IFNULL(entName,'Unknown') as value, count(distinct partNo) as countNo, max(myRate) as myRate from ( ");

		sb.append(
				"\t\tselect a.entName, CASE WHEN a.partNo = '' THEN a.filePath ELSE a.partNo END as partNo, b.entNation, mediaType, b.myRate from ");

		sb.append(
				"\t\t(select mediaType, j.value as entName, partNo, filePath  from MovieFile m LEFT JOIN json_each(m.entName, '$') j) a, Actor b where a.entName = b.entName ");
		sb.append(") where mediaType =#{mediaType} group by entName order by countNo desc ");

		return sb.toString();
	}

	public String insertNationGroup(NationGroupEntity entity) {
		String sql;

		sql = "INSERT INTO NationGroup (sortNo, mediaType, nationGroup,nationName,description, icon) "
				+ "VALUES (#{sortNo}, #{mediaType},#{nationGroup},#{nationName},#{description},#{icon})";
		return sql;
	}

	public String updateNationGroup(NationGroupEntity entity) {
		String sql;

		// mediaType and nationName identify the row, so this method cannot change them.
		sql = "update NationGroup set sortNo=#{sortNo}, nationGroup=#{nationGroup}, description=#{description}, icon=#{icon} where mediaType = #{mediaType} and nationName = #{nationName}";

		return sql;
	}

	public String getNationGroupList(String mediaType) {

		String sql;

		// Counts actors per nation among names found in MovieFile for the media type. The LEFT
		// JOIN keeps nations that have no NationGroup row, shown with sortNo 1000 and an empty
		// group.
		sql = "select mediaType, IFNULL(sortNo, 1000) sortNo, IFNULL(nationGroup,'') nationGroup, A.entNation as nationName, description, icon, countNo from ("
				+ " select distinct entNation, count(entName) countNo from Actor where entName in"
				+ " (select distinct j.value from MovieFile m, json_each(entName, '$') j where mediaType  = #{mediaType})"
				+ " \t\tgroup by entNation) A LEFT JOIN NationGroup B ON A.entNation = B.nationName and B.mediaType = #{mediaType} order by sortNo desc, nationGroup, countNo desc ";

		return sql;
	}


	public String getReqInsertListToNationGroup(String mediaType) {

		String sql;

		// Finds nations of actors in this media type that have no NationGroup row for it yet,
		// which are candidates for insertNationGroup.
		sql = "select distinct A.mediaType as mediaType, B.entNation as nationName from("
				+ " \tselect j.value entName, mediaType from MovieFile m, json_each(entName, '$') j where m.mediaType =#{mediaType}"
				+ " ) A, Actor B where A.entName = B.entName and entNation not in (Select nationName from NationGroup where mediaType = #{mediaType})";

		return sql;
	}

	public String getAllTagList(String mediaType) {

		String sql;

		// Each actor's JSON tag array is split into rows, and DISTINCT leaves each tag once.
		sql =	"SELECT DISTINCT B.value as tag FROM Actor A, json_each(tag) B WHERE A.entType = #{mediaType}";

		return sql;
	}

	public String updateTagName(@Param("oldTag") String oldTag, @Param("newTag") String newTag) {
		String sql;

		// Wrapping in quotes makes replace() match whole JSON string elements, e.g. "a" inside
		// ["a","ab"] changes only the first.
		sql =	"update Actor set tag = replace(tag, '\"' || #{oldTag} || '\"', '\"' || #{newTag} || '\"')";

		return sql;
	}


	/**
	 * With no tag, the query returns one row per actor per tag, ordered by tagEach and then by any
	 * accepted order text. With a tag, it returns only that tag's rows.
	 */
	public String getActorListByTag(Map<String, String> map) {

		String sql;

		String mediaType = map.get("mediaType");
		String tag = map.get("tag");
		String myRate = map.get("myRate");
		String orderCond = map.get("order");

		sql = "";

		String column = ACTOR_COLUMN;
		if (Utils.isEmpty(tag)) {
			sql = "SELECT " + column + ", B.value as tagEach FROM Actor A, json_each(tag) B WHERE entType = #{mediaType} order by tagEach";

			if (Utils.isNotEmpty(orderCond) && isOrderClause(orderCond)) {
				sql +=  " ," + orderCond;
			}
		} else {
			sql = "SELECT " + column + ", B.value as tagEach FROM Actor A, json_each(tag) B WHERE entType = #{mediaType} and b.value = #{tag}";

			if (Utils.isNotEmpty(orderCond) && isOrderClause(orderCond)) {
				sql += " order by  " +  orderCond;
			}
		}

		return sql;
	}

	/**
	 * Accepts a comma-separated list of identifiers made of letters, digits, underscore and dot,
	 * each with an optional asc or desc in any case. "x.workCnt desc, entName" passes, while
	 * "entName; x" fails, and callers then use their default order.
	 */
	private static boolean isOrderClause(String orderCond) {
		String term = "\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*";
		return orderCond.matches(term + "(," + term + ")*");
	}


}
