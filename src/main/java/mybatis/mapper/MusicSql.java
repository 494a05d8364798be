package mybatis.mapper;

import com.brametix.entity.MusicFileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds SQL for MusicMapper (table MusicFile, AMDB). Every value is bound through #{...}; only
 * fixed text is put together here.
 */
public class MusicSql {

	/**
	 * Columns read into MusicFileEntity. comment is not read (MusicFileEntity rebuilds it), and
	 * coverSize comes after coverUrl because setCoverUrl also touches coverSize.
	 */
	public static final String MUSIC_COL = " filePath, volumeSN, folderPath, dirPath, fileName, fileExt, fileSize, fileDate, mediaType,"
			+ " entName, category, title, albumName, albumId, trackId, trackNo, diskNo, releasedDate, lyric, coverUrl, coverSize,"
			+ " composer, format, bitRate, trackLength, musicId, myRate, netRate, updatedDate ";

	/**
	 * Map keys (all optional): dirPath, entId, entName, category, title, fileName; a value with %
	 * is a LIKE pattern, otherwise an exact match. entName/category without % match one element
	 * of the JSON column; entId matches an artistId in entName. "or" set to true joins the
	 * conditions with OR instead of AND.
	 */
	public String getMusicFileList(Map<String, Object> map) {
		// An empty list means no key had a value, and the statement then has no where clause at
		// all.
		List<String> conds = new ArrayList<>();

		String dirPath = str(map.get("dirPath"));
		if (!dirPath.isEmpty()) {
			// Only a % makes a LIKE, so "/music/%" matches a whole subtree and "/music" matches
			// that directory only.
			conds.add(isLike(dirPath) ? "dirPath like #{dirPath}" : "dirPath = #{dirPath}");
		}

		// Only the presence of entId is checked here; its value is bound later as #{entId}.
		if (!str(map.get("entId")).isEmpty()) {
			conds.add(entNameHas("artistId", "entId"));
		}

		String entName = str(map.get("entName"));
		if (!entName.isEmpty()) {
			// A LIKE pattern runs over the raw JSON text of entName, not over each artist name.
			conds.add(isLike(entName) ? "entName like #{entName}" : entNameHas("artistName", "entName"));
		}

		String category = str(map.get("category"));
		if (!category.isEmpty()) {
			// category is a JSON array of names
			conds.add(isLike(category) ? "category like #{category}"
					: "exists (select 1 from json_each(" + validJson("MusicFile.category") + ") j where j.value = #{category})");
		}

		String title = str(map.get("title"));
		if (!title.isEmpty()) {
			conds.add(isLike(title) ? "title like #{title}" : "title = #{title}");
		}

		String fileName = str(map.get("fileName"));
		if (!fileName.isEmpty()) {
			conds.add(isLike(fileName) ? "fileName like #{fileName}" : "fileName = #{fileName}");
		}

		// Boolean.TRUE or "true"
		String joiner = Boolean.parseBoolean(String.valueOf(map.get("or"))) ? " or " : " and ";

		// Without a where clause this reads every MusicFile row.
		String sql = "select " + MUSIC_COL + " from MusicFile";
		if (!conds.isEmpty()) {
			// The parentheses keep an OR group together if more text is ever added after it.
			sql += " where (" + String.join(joiner, conds) + ")";
		}
		// A fixed order by filePath gives callers the same row order on every call.
		sql += " order by filePath";
		return sql;
	}

	public String selectMusicFile(String filePath) {
		return "select " + MUSIC_COL + " from MusicFile where filePath = #{filePath}";
	}

	public String deleteMusicFile(String filePath) {
		return "delete from MusicFile where filePath = #{filePath}";
	}

	/**
	 * Deletes the rows where one artist of the entName JSON has this artistName.
	 */
	public String deleteMusicFileByEntName(String entName) {
		// Matches artistName at any depth of the entName JSON, so a file is removed if any one of
		// its artists has this name.
		return "delete from MusicFile where " + entNameHas("artistName", "entName");
	}

	/**
	 * Writes the tag-derived columns set by MusicDBImpl.updateMusicFile. comment is the JSON built
	 * by getComment(); an empty lyric keeps the stored one, as the file tag does.
	 */
	public String updateMusicFile(MusicFileEntity entity) {
		// nullif turns '' into null, and ifnull then keeps the stored lyric, so both null and ''
		// leave lyric unchanged.
		return "update MusicFile set entName = #{entName}, albumName = #{albumName}, albumId = #{albumId}, trackId = #{trackId},"
				+ " title = #{title}, category = #{category}, releasedDate = #{releasedDate}, trackNo = #{trackNo},"
				+ " comment = #{comment}, lyric = ifnull(nullif(#{lyric}, ''), lyric), coverUrl = #{coverUrl}, coverSize = #{coverSize},"
				+ " updatedDate = #{updatedDate} where filePath = #{filePath}";
	}

	// true when an element of MusicFile.entName has key = #{param}
	private static String entNameHas(String key, String param) {
		// key is put into the SQL text as it stands, so callers pass only fixed literals
		// ("artistId", "artistName"). json_tree visits nested objects, so the key is found inside
		// any element of the array.
		return "exists (select 1 from json_tree(" + validJson("MusicFile.entName") + ") t where t.key = '" + key
				+ "' and t.value = #{" + param + "})";
	}

	// '' or broken JSON is read as an empty array, so one bad row cannot fail the statement
	private static String validJson(String col) {
		// col is also put in as text and must be a column name. json_valid('') is false, so an
		// empty column reads as '[]' and matches nothing.
		return "case when json_valid(" + col + ") then " + col + " else '[]' end";
	}

	private static boolean isLike(String value) {
		// Only % counts; a value with just _ is still matched exactly.
		return value.indexOf('%') != -1;
	}

	private static String str(Object value) {
		// A missing key and a null value both become "", so either one leaves its condition out.
		return value == null ? "" : value.toString();
	}
}
