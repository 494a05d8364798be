package mybatis.mapper;

import com.brametix.entity.AdultImageFileEntity;

import java.util.Map;

/**
 * Builds SQL for ImageDBMapper (table ImageDB, MediaDB). Values are bound through #{...}; the
 * only raw text is the ready "where" of getImageFileByCond, built by MediaImageDBImpl.
 */
public class ImageDBSql {

	/**
	 * Shared column list. The leading and trailing spaces let it sit between "select" and "from"
	 * without extra spacing.
	 */
	public static final String IMAGE_COL = " partNo, mediaType, mediaGroup, region, myRate, netRate, title, entName, category, myTag,"
			+ " maker, makerUrl, label, releasedDate, coverUrl, refUrl, desc, flag ";

	/**
	 * partNo as second key fixes the order among equal dates, so limit/offset pages neither repeat
	 * nor skip rows.
	 */
	static final String ORDER = " order by releasedDate desc, partNo";

	public String getImage(String partNo) {
		return "select " + IMAGE_COL + " from ImageDB where partNo = #{partNo}";
	}

	public String getImageAll() {
		return "select " + IMAGE_COL + " from ImageDB order by partNo";
	}

	// blank JSON columns are stored as '[]'
	public String insertImageDB(AdultImageFileEntity entity) {
		// nullif turns '' into NULL and ifnull turns NULL into '[]', so a null or empty entName,
		// category or myTag is stored as '[]'.
		return "INSERT INTO ImageDB (partNo, mediaType, mediaGroup, region, myRate, netRate, title, entName, category, myTag,"
				+ " maker, makerUrl, label, releasedDate, coverUrl, refUrl, desc, flag)"
				+ " VALUES (#{partNo}, #{mediaType}, #{mediaGroup}, #{region}, #{myRate}, #{netRate}, #{title},"
				+ " ifnull(nullif(#{entName}, ''), '[]'), ifnull(nullif(#{category}, ''), '[]'), ifnull(nullif(#{myTag}, ''), '[]'),"
				+ " #{maker}, #{makerUrl}, #{label}, #{releasedDate}, #{coverUrl}, #{refUrl}, #{desc}, #{flag})";
	}

	public String updateImageDBByPartNo(AdultImageFileEntity entity) {
		return "update ImageDB set mediaType = #{mediaType}, mediaGroup = #{mediaGroup}, region = #{region}, myRate = #{myRate},"
				+ " netRate = #{netRate}, title = #{title}, entName = ifnull(nullif(#{entName}, ''), '[]'),"
				+ " category = ifnull(nullif(#{category}, ''), '[]'), myTag = ifnull(nullif(#{myTag}, ''), '[]'),"
				+ " maker = #{maker}, makerUrl = #{makerUrl}, label = #{label}, releasedDate = #{releasedDate},"
				+ " coverUrl = #{coverUrl}, refUrl = #{refUrl}, desc = #{desc}, flag = #{flag} where partNo = #{partNo}";
	}

	/**
	 * Map keys (each optional): mediaType; category (one name of the JSON category); maker; series
	 * (column label); releasedDate (prefix, e.g. 2019 or 2019-05); myRate (minimum); limitNo1 =
	 * offset and limitNo2 = row count.
	 */
	public String getImageList(Map<String, String> map) {
		// "where 1=1" lets every optional filter start with " and".
		StringBuilder sb = new StringBuilder("select ").append(IMAGE_COL).append(" from ImageDB where 1=1");

		if (map.get("mediaType") != null) {
			sb.append(" and mediaType = #{mediaType}");
		}
		if (map.get("category") != null) {
			// A row whose category isn't valid JSON is read as '[]' and never matches, instead of
			// json_each raising an error. Only whole elements match: '["Drama"]' matches "Drama"
			// but not "Dram".
			sb.append(" and exists (select 1 from json_each(case when json_valid(ImageDB.category) then ImageDB.category else '[]' end) j")
					.append(" where j.value = #{category})");
		}
		if (map.get("maker") != null) {
			sb.append(" and maker = #{maker}");
		}
		if (map.get("series") != null) {
			sb.append(" and label = #{series}");
		}
		if (map.get("releasedDate") != null) {
			// Prefix match: "2019-05" becomes the pattern "2019-05%". A '%' or '_' inside the
			// value acts as a wildcard.
			sb.append(" and releasedDate like #{releasedDate} || '%'");
		}
		if (map.get("myRate") != null) {
			// The map holds strings, so the cast makes the comparison numeric: "10" counts as
			// above "9".
			sb.append(" and myRate >= cast(#{myRate} as integer)");
		}
		sb.append(ORDER);

		// SQLite needs LIMIT before OFFSET, and LIMIT -1 means no limit. Only limitNo1 = 20
		// therefore gives "limit -1 offset 20".
		boolean hasOffset = map.get("limitNo1") != null;
		boolean hasCount = map.get("limitNo2") != null;
		if (hasCount) {
			sb.append(" limit cast(#{limitNo2} as integer)");
		} else if (hasOffset) {
			sb.append(" limit -1");
		}
		if (hasOffset) {
			sb.append(" offset cast(#{limitNo1} as integer)");
		}
		return sb.toString();
	}

	public String getImageCntByReleasedDate(String likeReleasedDate) {
		return "select count(*) from ImageDB where releasedDate like #{likeReleasedDate}";
	}

	// "where" is a ready predicate, spliced as given
	public String getImageFileByCond(Map<String, String> map) {
		String where = map.get("where");
		String sql = "select " + IMAGE_COL + " from ImageDB";
		// A null or blank where returns every row, still in ORDER.
		if (where != null && !where.isBlank()) {
			sql += " where " + where;
		}
		return sql + ORDER;
	}

	// favourites per region, as MovieFileSql.getReportFavMovie; the caller passes Image while the
	// rows are AdultImage, so mediaType is not filtered (as getImageCntByReleasedDate)
	public String getReportFavMedia(String mediaType) {
		// Counts distinct part numbers per region among rated rows only (myRate > 0), largest
		// count first.
		return "select region as reportName, count(distinct partNo) as reportCnt from ImageDB"
				+ " where myRate > 0 group by region order by reportCnt desc";
	}
}
