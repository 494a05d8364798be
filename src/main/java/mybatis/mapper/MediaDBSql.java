/*
 * Supplies SQL text to the provider annotations of MediaDBMapper; MyBatis calls a method with the
 * mapper's arguments, then binds the #{...} placeholders from those same arguments. Movie search
 * runs from getMovieList into getMovieListFS5Sql. That method turns each non-empty map entry into
 * a full text match on the MFS5 table through toFSQueryText, then returns the MovieDB rows whose
 * partNo is in that match. The insert and update builders also stamp a date on the passed entity,
 * which works because MyBatis calls the provider before binding. selectMovieByCond instead
 * assembles its query with the MyBatis SQL builder.
 */
package mybatis.mapper;

import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.TranslateDicEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.util.DateUtils;
import com.brametix.util.Utils;

import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.jdbc.SQL;

public class MediaDBSql {
	/**
	 * Column list shared by the inline selects in MediaDBMapper and by the search and condition
	 * builders; MyBatis maps these column names onto MovieEntity properties.
	 */
	public static final String COL = " partNo, mediaType, mediaGroup,region, myRate, cover, coverUrl, title, maker, makerUrl, releasedDate"
			+ ", entName, category, flag,refUrl,netRate,desc,director,label,myTag, videoLength ";
	
	public String insertMovieDB(final IMovieEntity movie) {
		// Must run before binding so that #{regDate} reads the timestamp just set.
		movie.setRegDate(DateUtils.getCurrentDateTime());
		String sql = "INSERT INTO MovieDB (partNo, mediaType, mediaGroup,region,myRate,cover,coverUrl,title,maker,makerUrl,releasedDate"
				+ ",entName,category,flag,refUrl,netRate,director,label,myTag,videoLength,regDate,entNameOrg,categoryOrg)\n"
				+ "\tVALUES (#{partNo}, #{mediaType},#{mediaGroup},#{region},#{myRate},#{cover},#{coverUrl},#{title},#{maker},#{makerUrl},#{releasedDate}"
				+ ", #{entName},#{category}, #{flag}, #{refUrl},#{netRate},#{director},#{label},#{myTag},#{videoLength},#{regDate},#{entNameOrg},#{categoryOrg})\n";
		
		return sql;
	}

	public String updateMovieDB(final IMovieEntity movie) {
		// partNo is both set and matched from the same property, so this statement cannot change a
		// row's partNo.
		movie.setUpdateDate(DateUtils.getCurrentDateTime());
		String sql = "update MovieDB set partNo=#{partNo}, mediaType=#{mediaType},mediaGroup=#{mediaGroup},region=#{region},myRate=#{myRate},cover=#{cover},\n"
				+ "\tcoverUrl=#{coverUrl},title=#{title},maker=#{maker},makerUrl=#{makerUrl},releasedDate=#{releasedDate},entName=#{entName},category=#{category},\n"
				+ "\tflag=#{flag},refUrl=#{refUrl},netRate=#{netRate},director=#{director},label=#{label},myTag=#{myTag},videoLength=#{videoLength},updateDate=#{updateDate},entNameOrg=#{entNameOrg},categoryOrg=#{categoryOrg}\n"
				+ "where partNo = #{partNo}\n";
		
		return sql;
	}
	
	/**
	 * Selects fewer columns than COL, without cover and desc, so those MovieEntity fields are not
	 * filled by this query.
	 */
	public String getMovieAll() {
		String sql = "select partNo, mediaType, mediaGroup,region, myRate, coverUrl, title, maker, makerUrl, releasedDate"
				+ ", entName, category, flag,refUrl,netRate, director,label,myTag,videoLength from MovieDB";
				
		return sql;
	}
	
	public String getPartNoListAll() {
		String sql = "select partNo  from MovieDB";
				
		return sql;
	}
	
	/**
	 * Movie list search always goes through the full text builder.
	 */
	public String getMovieList(final Map<String, String> map) {
		return getMovieListFS5Sql(map);
	}
	
	/**
	 * Builds a where and order clause from the same map keys, using LIKE and bound parameters
	 * instead of MFS5 matches.
	 */
	private String getMovieListWhereSql(final Map<String, String> map) {
		String entName = map.get("entName");
		String maker = map.get("maker");
		String label = map.get("label");
		String partNoLike = map.get("partNoLike");
		String partNo = map.get("partNo");
		String category = map.get("category");
		String title = map.get("title");
		
		// condition
		String mediaGroup = map.get("mediaGroup");
		String releasedDate = map.get("releasedDate");
		String year = map.get("year");
		String order = map.get("order");
		String or = map.get("or");
		// Any non-empty "or" entry switches every condition to OR; otherwise all conditions must
		// hold.
		String andOr = " and ";
		if (Utils.isNotEmpty(or)) {
			andOr = " or ";
		}

		String addSql = "";
		
		if (!Utils.isEmpty(entName)) {
			// entName is written into the SQL text after AMJsonHelper.toDirectSearchValue, whereas
			// most other conditions are bound with #{}.
			addSql = andOr + "entName like '%" + AMJsonHelper.toDirectSearchValue(entName) + "%'";
		}
		
		if (!Utils.isEmpty(maker)) {
			addSql += andOr + "maker = #{maker} ";
		}
		
		if (Utils.isNotEmpty(label)) {
			addSql += andOr + "label = #{label} ";
		}
		
		if (!Utils.isEmpty(partNoLike)) {
			// The || '%' concatenation makes this a prefix match, so partNoLike "ABC" matches
			// "ABC-001".
			addSql += andOr + "partNo like #{partNoLike} || '%' ";
		}
		
		if (!Utils.isEmpty(partNo)) {
			addSql += andOr + "partNo like #{partNo} || '%' ";
		}
		
		if (!Utils.isEmpty(category)) {
			addSql += andOr + "category like '%" + AMJsonHelper.toDirectSearchValue(category) + "%'";
		}
		
		if (!Utils.isEmpty(mediaGroup)) {
			addSql += andOr + "mediaGroup = #{mediaGroup} ";
		}
		
		if (!Utils.isEmpty(title)) {
			addSql += andOr + "title like '%' || #{title} || '%' ";
		}
		
		if (!Utils.isEmpty(releasedDate)) {
			addSql += andOr + "releasedDate = #{releasedDate} ";
		}
		
		if (!Utils.isEmpty(year)) {
			addSql += andOr + "releasedDate like #{year} || '%' ";
		}
		
		// Default sort when the map has no "order": by mediaGroup, then newest release, then
		// partNo.
		String orderBy = "mediaGroup, releasedDate desc, partNo asc";
		if (!Utils.isEmpty(order)) {
			orderBy = order;
		}
		
		// Each condition starts with " and " or " or ", so the text first reads "where and ..."
		// and the replacements below remove that leading joiner.
		String sql = new StringBuilder("where").append(addSql).append(" order by ").append(orderBy).toString();
		sql = sql.replace("where and", "where");
		// With no conditions the text is "where order by ..." and becomes "order by ...". This
		// must run before the "where or" replace, which would otherwise turn "where order" into
		// "whereder".
		sql = sql.replace("where order", "order");
		sql = sql.replace("where or", "where");
		
		return sql;
	}
	
	/**
	 * For example, {maker: "ABC", year: "2019"} gives select COL from MovieDB where partNo in
	 * (select partNo from MFS5 where maker match 'ABC' and releasedDate match '2019*') order by
	 * releasedDate desc, partNo asc.
	 */
	private String getMovieListFS5Sql(final Map<String, String> map) {
		String entName = map.get("entName");
		String maker = map.get("maker");
		String label = map.get("label");
		String partNoLike = map.get("partNoLike");
		String partNo = map.get("partNo");
		String category = map.get("category");
		String title = map.get("title");
		
		// condition
		String mediaGroup = map.get("mediaGroup");
		String releasedDate = map.get("releasedDate");
		String year = map.get("year");
		String order = map.get("order");
		String or = map.get("or");
		String andOr = " and ";
		if (Utils.isNotEmpty(or)) {
			andOr = " or ";
		}

		String addSql = "";
		
		if (!Utils.isEmpty(entName)) {
			// Each value is cleaned by toFSQueryText before it goes into the match text; a
			// trailing * makes a prefix match, while maker, label, mediaGroup and releasedDate
			// match whole terms.
			entName = toFSQueryText(entName);
			
			addSql = andOr + "entName match '" + entName + "*'";
		}
		
		if (!Utils.isEmpty(maker)) {
			maker = toFSQueryText(maker);
			
			addSql += andOr + "maker match '" + maker + "'";
		}
		
		if (Utils.isNotEmpty(label)) {
			label = toFSQueryText(label);
			addSql += andOr + "label match '" + label + "'";
		}
		
		if (!Utils.isEmpty(partNoLike)) {
			partNoLike = toFSQueryText(partNoLike);
			addSql += andOr + "partNo match '" + partNoLike + "*'";
		}
		
		// partNo builds the same prefix clause as partNoLike, so giving both adds the condition
		// twice.
		if (!Utils.isEmpty(partNo)) {
			partNo = toFSQueryText(partNo);
			addSql += andOr + "partNo match '" + partNo + "*'";
		}
		
		if (!Utils.isEmpty(category)) {
			category = toFSQueryText(category);
			addSql += andOr + "category match '" + category + "*'";
		}
		
		if (!Utils.isEmpty(mediaGroup)) {
			mediaGroup = toFSQueryText(mediaGroup);
			addSql += andOr + "mediaGroup match '" + mediaGroup + "'";
		}
		
		if (!Utils.isEmpty(title)) {
			title = toFSQueryText(title);
			addSql += andOr + "title match '" + title + "*'";
		}
		
		if (!Utils.isEmpty(releasedDate)) {
			releasedDate = toFSQueryText(releasedDate);
			addSql += andOr + "releasedDate match '" + releasedDate + "'";
		}
		
		if (!Utils.isEmpty(year)) {
			year = toFSQueryText(year);
			addSql += andOr + "releasedDate match '" + year + "*'";
		}
		
		// Unlike getMovieListWhereSql, the default order leaves out mediaGroup.
		String orderBy = "releasedDate desc, partNo asc";
		if (Utils.isNotEmpty(order)) {
			orderBy = order;
		}
		String mainSql = "";
		String whereSql = "";
		// With no conditions there is no subquery, and every MovieDB row is returned in orderBy
		// order.
		if (Utils.isNotEmpty(addSql)) {
			whereSql = new StringBuilder("where").append(addSql).toString();
			whereSql = whereSql.replace("where and", "where");
			whereSql = whereSql.replace("where or", "where");
						
			// full text search on the MFS5 table, rows taken from MovieDB
			mainSql = new StringBuilder("select " + COL + " from MovieDB where partNo in (select partNo from MFS5 ")
					.append(whereSql).append(") order by ").append(orderBy).toString();	
		} 
		else {
			mainSql = new StringBuilder("select " + COL + " from MovieDB order by ").append(orderBy).toString();
		}
		
		return mainSql;
	}

	// Turns a search term into a full text match expression: quotes and wildcards dropped, separators joined by '+'
	private static String toFSQueryText(String queryStr) {
			// Trace: " Blue-Sky (2020) " becomes "Blue-Sky+(2020)", then "Blue+Sky++2020+", then
			// "Blue+Sky+2020+", and finally "Blue+Sky+2020".
			queryStr = queryStr.trim().replace("%", "");
			queryStr = queryStr.trim().replace(" ", "+");
			queryStr = queryStr.replaceAll("(\\*|\"|')", "");
			queryStr = queryStr.replaceAll("(_|-|~|\\(|\\)|\\[|\\]|\"|!|\\.|\\?|&|,|/)", "+");
			queryStr = queryStr.replace("+++", "+");
			// A single replace pass over "++++" leaves "++", so the loop runs until no double plus
			// remains.
			while (queryStr.contains("++"))
				queryStr = queryStr.replace("++", "+");
			// Separators at either end, such as the brackets in "(2020)", leave a leading or
			// trailing plus, which these two steps remove.
			queryStr = queryStr.replaceAll("^\\+", "");
			queryStr = queryStr.replaceAll("\\+$", "");
			System.out.println(queryStr);

		return queryStr;
	}
	
	/**
	 * Only the rating changes; every other MovieDB column is left as it is.
	 */
	public String updateMovieDBRate(final MovieFileEntity movie) {
		String sql = "update MovieDB set myRate = #{myRate} where partNo = #{partNo}";
		
		return sql;
	}

	public String getCategoryList(String flag) {
		String sql = "select distinct category from MovieDB ";
		
		// The flag filter is added only for a non-empty flag, so #{flag} appears only when it will
		// be bound.
		if (Utils.isNotEmpty(flag)) {
			sql += " where flag = #{flag}";
		}
		
		return sql;
	}
	
	public String insertTranslateDic(final TranslateDicEntity trans) {
		String sql = "INSERT INTO TranslateDic (type, dicLang, japLang, engLang, korLang) VALUES "
				+ "(#{type}, #{dicLang}, #{japLang}, #{engLang}, #{korLang})";
		
		return sql;
	}
	
	public String updateTranslateDic(final TranslateDicEntity trans) {
		String sql = "update TranslateDic set type = #{type}, japLang = #{japLang}, korLang = #{korLang}, engLang = #{engLang} where dicLang = #{dicLang}";
		
		return sql;
	}
	
	public String deleteTranslateDic(String dicLang) {
		String sql = "delete from TranslateDic where dicLang = #{dicLang}";
		
		return sql;
	}
	
	public String getTranslateDicList() {
		String sql = "select * from TranslateDic order by dicLang asc";

		return sql;
	}
	
	public String getTranslateDic(@Param("columnName")String columnName, @Param("value")String value) {
		String sql = "select * from TranslateDic where ${columnName} = #{value}";

		return sql;
	}
	
	/**
	 * The "where" entry is added as one condition, and the SQL builder wraps it in parentheses;
	 * without "order" the sort is partNo ascending.
	 */
	public String selectMovieByCond(Map<String, String> cond) {
		String whereCond = cond.get("where");
		String orderCond = cond.get("order");
		SQL sql = new SQL();
		sql.SELECT(COL).FROM("MovieDB");
		
		if (Utils.isNotEmpty(whereCond)) {
			sql.WHERE(whereCond);
		}
		
		if (Utils.isNotEmpty(orderCond)) {
			sql.ORDER_BY(orderCond);
		} else {
			sql.ORDER_BY("partNo asc");
		}
		
		return sql.toString();
	}
}
