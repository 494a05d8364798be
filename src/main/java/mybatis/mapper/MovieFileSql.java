/*
 * Builds the SQL text that MyBatis provider methods run against the MovieFile table, with report
 * queries that also join Actor, CategoryNew and Studio. Each method returns a string. MyBatis
 * binds the #{...} placeholders from the method's argument or map, while the map-driven methods
 * build WHERE, ORDER BY and LIMIT fragments by string concatenation. The shared column lists let a
 * select either carry the thumb and cover blobs or only their byte sizes. Most reports count
 * distinct works, where a row with an empty partNo counts as its own work keyed by filePath. The
 * JSON-array columns are expanded with SQLite's json_each.
 */
package mybatis.mapper;

import com.brametix.dbs.helper.MovieDBHelper;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyGroupEntity;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.brametix.util.Utils;
import com.google.common.base.Splitter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import mybatis.SqlBuildHelper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.jdbc.SQL;

public class MovieFileSql {
	/**
	 * Every MovieFile column appears by name except thumb and cover, which appear only as byte
	 * lengths named thumbSize and coverSize; ifnull makes a missing blob report 0 instead of null.
	 */
	public final static String COMMON_COL = " volumeSN, folderPath, filePath,dirPath,fileName,fileExt,partNo,partGubun,fileSize,fileDate,myRate,netRate,coverUrl,title,maker,makerUrl,releasedDate,entName,category, flag, codec, refUrl,region, mediaType, mediaGroup,desc,director,label,myTag, subTitle, fileHash, viewDate, viewCnt, videoLength,videoLengthFile,metaAudioCodec,metaVideoCodec,metaScreenSize,metaEncoder,metaCreationTime,metaTitle,metaComment,lastModifiedTime, mygroup, fileUUID, regDate, indexStatus, ifnull(length(thumb),0) thumbSize, ifnull(length(cover),0) coverSize ";
	/**
	 * Adds the raw thumb and cover blobs after COMMON_COL, so rows selected with this list carry
	 * the images as well as their sizes.
	 */
	public final static String MOVIE_FILE = MovieFileSql.COMMON_COL + ",thumb,cover ";
	/**
	 * Same text as COMMON_COL, kept as a separate name for callers that want rows without image
	 * payloads.
	 */
	public final static String MOVIE_FILE_EXCEPTIMAGE = MovieFileSql.COMMON_COL;

	public String selectMovieFile(final String filePath) {
		String sql = "select * from MovieFile where filePath = #{filePath}";
		return sql;
	}
	
	public String getMovieFileFromUUID(final String uuid) {
		String sql = "select * from MovieFile where fileUUID = #{uuid}";
		return sql;
	}
	
	/**
	 * ${columnName} is pasted into the statement text as written, while #{value} is bound as a
	 * parameter, so columnName must be the exact name of a MovieFile column.
	 */
	public String getMovieFileByColumn(@Param("columnName") final String columnName, @Param("value") final String value) {
		String sql = "select * from MovieFile where ${columnName} = #{value}";
		return sql;
	}
	
	public String selectMovieFileListByPartNo(final String partNo) {
		String sql = "select * from MovieFile where partNo = #{partNo}";
		return sql;
	}
	
	/**
	 * The dirPath filter is always applied; the fileName clause is added whenever the key is
	 * non-null, even for an empty string, and like uses the value as given, so any wildcards must
	 * already be in it.
	 */
	public String getMovieFileListByEp(final Map<String, String> map) {
		String fileName = map.get("fileName");
		String sql = "select * from MovieFile where dirPath = #{dirPath} ";
		if(fileName != null) {
			sql += " and fileName like #{fileName} ";
		}
		sql += " order by fileName";
		return sql;
	}
	
	public String getMovieFileListByPartNo(final String partNo) {
		String sql = "select * from MovieFile where partNo = #{partNo} order by fileName";
		return sql;
	}
	
	/**
	 * Only thumb, codec and videoLengthFile are rewritten; the row is found by filePath.
	 */
	public String updateMovieFileThumb(final MovieFileEntity entity) {
		String sql = "update MovieFile set thumb = #{thumb}, codec=#{codec}, videoLengthFile=#{videoLengthFile} where filePath = #{filePath}";
		return sql;
	}
	
	public String insertMovieFile(final MovieFileEntity entity) {
		// The column list and the VALUES list are in the same order, so a new column has to go
		// into both at matching positions.
		String sql = "INSERT INTO MovieFile (volumeSN,folderPath,filePath,dirPath,fileName,fileExt,partNo,partGubun,fileSize,fileDate,myRate,netRate,thumb,flag,codec, mediaType,mediaGroup,region,cover,coverUrl,title,\n"
				+ "	maker,makerUrl,releasedDate,entName,category,refUrl,director,desc,myTag,label, subTitle, fileHash, viewCnt, videoLength, videoLengthFile,metaAudioCodec,metaVideoCodec,metaScreenSize,metaEncoder,metaCreationTime,metaTitle,metaComment,lastModifiedTime,fileUUID,regDate, indexStatus, myGroup)\n"
				+ "VALUES (#{volumeSN},#{folderPath},#{filePath},#{dirPath}, #{fileName}, #{fileExt}, #{partNo},#{partGubun}, #{fileSize}, #{fileDate}, #{myRate},#{netRate}, #{thumb}, #{flag},#{codec},#{mediaType},\n"
				+ "	#{mediaGroup},#{region},#{cover},#{coverUrl},#{title},#{maker},#{makerUrl},#{releasedDate},#{entName},#{category},#{refUrl},#{director},#{desc},#{myTag},#{label}, #{subTitle}, #{fileHash}, #{viewCnt}, #{videoLength},#{videoLengthFile},\n"
				+ "	#{metaAudioCodec},#{metaVideoCodec},#{metaScreenSize},#{metaEncoder},#{metaCreationTime},#{metaTitle},#{metaComment},#{lastModifiedTime},#{fileUUID},#{regDate},#{indexStatus},#{myGroup})";
		return sql;
	}
	
	@Deprecated
	public String updateMovieFileResetPartNo(final MovieFileEntity entity) {
		String sql = "update MovieFile set mediaGroup='',partNo = '', cover=null,coverUrl ='',title ='',entName='[]', maker='',label='', makerUrl='',releasedDate='',category='[]',refUrl='', videoLength=0,metaComment=''  where filePath = #{filePath}";
		return sql;
	}

	public String updateLabelClean() {
		String sql = "update MovieFile set label = '' where label like '2018-%' or label like '2019-%'";
		return sql;
	}
	
	/**
	 * exceptImage must equal "true" exactly, since Boolean.TRUE.toString() is compared
	 * case-sensitively; orderCond is appended verbatim after "order by", so the caller must always
	 * supply it.
	 */
	public String getMovieFileListByMediaType(final Map<String, String> map) {
		String mediaType = map.get("mediaType");
		String orderCond = map.get("orderCond");
		String column = MOVIE_FILE;
		if(Boolean.TRUE.toString().equals(map.get("exceptImage"))) {
			column = MOVIE_FILE_EXCEPTIMAGE;
		}
		String sql = "select " + column + " from MovieFile where mediaType = #{mediaType} order by " + orderCond;
		return sql;
	}
	
	/**
	 * Each optional filter adds an "and" clause only when Utils.isNotEmpty holds; entName,
	 * category and dirPath use like, so the caller supplies the wildcards, while maker and label
	 * must match exactly. mediaType is always bound from the same map.
	 */
	public String getMovieFileListByMediaTypeExceptImage(final HashMap<String, String> map) {
		String entName = map.get("entName");
		String maker = map.get("maker");
		String category = map.get("category");
		String label = map.get("label");
		String dirPath = map.get("dirPath");
		
		String sql = "select " + MOVIE_FILE_EXCEPTIMAGE + " from MovieFile where mediaType = #{mediaType} ";
		if(Utils.isNotEmpty(entName)) {
			sql +="and entName like #{entName} ";
		}
		if(Utils.isNotEmpty(maker)) {
			sql +="and maker=#{maker} ";
		}
		if(Utils.isNotEmpty(category)) {
			sql +="and category like #{category} ";
		}
		if(Utils.isNotEmpty(label)) {
			sql +="and label=#{label} ";
		}
		if(Utils.isNotEmpty(dirPath)) {
			sql +="and dirPath like #{dirPath} ";
		}
		sql += " order by filename asc"; 
		
		return sql;
	}
	
	public String selectMovieFileListByDirPath(final String dirPath) {
		String sql = "select " + MOVIE_FILE + " from MovieFile where dirPath = #{dirPath} order by myRate desc, filename asc";
		return sql;
	}
	
	@Deprecated
	public String selectMovieFileListByDirPathLike(final Map<String, String> map) {
		String order = map.get("order");
		// An empty order falls back to the best rating first and then file name; any other value
		// is appended verbatim.
		if(Utils.isEmpty(order)) {
			order = "myRate desc, filename asc";
		}
		String sql = "select " + MOVIE_FILE + " from MovieFile where dirPath like #{dirPath} order by " + order;
		return sql;
	}
	
	public String selectMovieFileListByDirPathLikeForSync(final String dirPath) {
		String sql = "";
		return sql;
	}

	public String deleteMovieFile(final String filePath) {
		String sql = "delete from MovieFile where filePath = #{filePath}";
		return sql;
	}
		
	public String updateMovieInfoByMovieFile(final MovieFileEntity entity) {
		// The WHERE clause matches on filePath, and dirPath, fileName, fileExt and fileSize are
		// not in the set list, so the file's own identity fields stay as stored while every
		// metadata column, both images included, is overwritten.
		String sql = "update MovieFile set fileDate=#{fileDate},volumeSN=#{volumeSN},folderPath=#{folderPath},partNo=#{partNo},partGubun=#{partGubun}, mediaType=#{mediaType},mediaGroup=#{mediaGroup},region=#{region},myRate=#{myRate},cover=#{cover},coverUrl=#{coverUrl},title=#{title},maker=#{maker},makerUrl=#{makerUrl}, releasedDate=#{releasedDate},entName=#{entName},category=#{category},refUrl=#{refUrl}, flag=#{flag}, netRate=#{netRate}, thumb = #{thumb}, codec=#{codec}, director=#{director},desc=#{desc},myTag=#{myTag},label=#{label}, subTitle=#{subTitle}, refUrl=#{refUrl}, fileHash=#{fileHash}, viewDate=#{viewDate},viewCnt=#{viewCnt},videoLength=#{videoLength},videoLengthFile=#{videoLengthFile},metaAudioCodec=#{metaAudioCodec},metaVideoCodec=#{metaVideoCodec},metaScreenSize=#{metaScreenSize},metaEncoder=#{metaEncoder},metaCreationTime=#{metaCreationTime},metaTitle=#{metaTitle},metaComment=#{metaComment},lastModifiedTime=#{lastModifiedTime}, fileUUID=#{fileUUID}, regDate=#{regDate}, indexStatus=#{indexStatus}, myGroup=#{myGroup} where filePath = #{filePath}";
		return sql;
	}
	
	public String updateMovieInfoExceptImageByMovieFile(final MovieFileEntity entity) {
		// Same update as updateMovieInfoByMovieFile, except cover and thumb are left out, so
		// stored images keep their current bytes.
		String sql = "update MovieFile set fileDate=#{fileDate},volumeSN=#{volumeSN},folderPath=#{folderPath},partNo=#{partNo},partGubun=#{partGubun}, mediaType=#{mediaType},mediaGroup=#{mediaGroup},region=#{region},myRate=#{myRate},coverUrl=#{coverUrl},title=#{title},maker=#{maker},makerUrl=#{makerUrl}, releasedDate=#{releasedDate},entName=#{entName},category=#{category},refUrl=#{refUrl}, flag=#{flag}, netRate=#{netRate}, codec=#{codec}, director=#{director},desc=#{desc},myTag=#{myTag},label=#{label}, subTitle=#{subTitle}, refUrl=#{refUrl}, fileHash=#{fileHash}, viewDate=#{viewDate},viewCnt=#{viewCnt},videoLength=#{videoLength},videoLengthFile=#{videoLengthFile},metaAudioCodec=#{metaAudioCodec},metaVideoCodec=#{metaVideoCodec},metaScreenSize=#{metaScreenSize},metaEncoder=#{metaEncoder},metaCreationTime=#{metaCreationTime},metaTitle=#{metaTitle},metaComment=#{metaComment},lastModifiedTime=#{lastModifiedTime}, fileUUID=#{fileUUID}, regDate=#{regDate}, indexStatus=#{indexStatus}, myGroup=#{myGroup} where filePath = #{filePath}";
		return sql;
	}
	
	public String updateMovieInfoByPartNo(final MovieFileEntity entity) {
		// Matches on partNo rather than filePath, so one call rewrites every file that shares the
		// part number; partNo and partGubun themselves are not changed.
		String sql = "update MovieFile set fileDate=#{fileDate},volumeSN=#{volumeSN},folderPath=#{folderPath},mediaType=#{mediaType},mediaGroup=#{mediaGroup},region=#{region},myRate=#{myRate},cover=#{cover},coverUrl=#{coverUrl},title=#{title},maker=#{maker},makerUrl=#{makerUrl}, releasedDate=#{releasedDate},entName=#{entName},category=#{category},refUrl=#{refUrl}, flag=#{flag}, netRate=#{netRate}, thumb = #{thumb}, codec=#{codec}, director=#{director},desc=#{desc},myTag=#{myTag},label=#{label}, subTitle=#{subTitle}, refUrl=#{refUrl}, fileHash=#{fileHash}, viewDate=#{viewDate},viewCnt=#{viewCnt},videoLength=#{videoLength}, videoLengthFile=#{videoLengthFile},metaAudioCodec=#{metaAudioCodec},metaVideoCodec=#{metaVideoCodec},metaScreenSize=#{metaScreenSize},metaEncoder=#{metaEncoder},metaCreationTime=#{metaCreationTime},metaTitle=#{metaTitle},metaComment=#{metaComment},lastModifiedTime=#{lastModifiedTime}, fileUUID=#{fileUUID}, regDate=#{regDate}, indexStatus=#{indexStatus}, myGroup=#{myGroup} where partNo = #{partNo}";
		return sql;
		
	}
	public String updateMovieInfoByMovieEntity(final IMovieEntity entity) {
		// Copies only work-level metadata from an IMovieEntity onto every file with its partNo;
		// the entity must expose properties with these exact names for MyBatis to bind.
		String sql = "update MovieFile set mediaType=#{mediaType},mediaGroup=#{mediaGroup},region=#{region},myRate=#{myRate},cover=#{cover},coverUrl=#{coverUrl},title=#{title},maker=#{maker},makerUrl=#{makerUrl},releasedDate=#{releasedDate},entName=#{entName},category=#{category},refUrl=#{refUrl}, videoLength=#{videoLength},label=#{label} where partNo = #{partNo}";
		return sql;
	}
	
	public String getReportFavMovie(final String mediaType) {
		// The CASE expression counts a work once however many files share its partNo, and counts
		// each file with an empty partNo on its own: two files with partNo A1 plus one with ''
		// give reportCnt 2. Only rated rows, myRate above 0, count.
		String sql = "select region as reportName, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) as reportCnt from MovieFile where mediaType = #{mediaType} and myRate> 0 group by region order by myRate desc"; 
		return sql;
	}
	
	public String getReportMediaGroup(final String mediaType) {
		String sql = "select mediaGroup as reportName, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) as reportCnt from MovieFile where  mediaType = #{mediaType} group by mediaGroup order by mediaGroup";
		return sql;
	}
	
	public String getReportNation(final String mediaType) {
		String sql = "select region as reportName, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) as reportCnt from ( select region, partNo, filePath from MovieFile where mediaType = #{mediaType})group by region order by reportCnt desc ";
		return sql;
	}
	public String getReportYear(final String mediaType) {
		// Empty release dates are first replaced by metaCreationTime. In SQLite, SUBSTR(x, 0, 5)
		// returns the first four characters, so "2020-05-01" groups under "2020".
		String sql = "select SUBSTR(releasedDate, 0, 5) as reportName, COUNT(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) reportCnt from (select partNo, filePath, CASE releasedDate  WHEN '' THEN metaCreationTime ELSE releasedDate END releasedDate from MovieFile where mediaType = #{mediaType}) group by reportName order by reportName desc";
		return sql;
	}
	
	public String getReportSubTitle(final String mediaType) {
		String sql = "select subTitle as reportName, COUNT(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) reportCnt from MovieFile where mediaType = #{mediaType}  group by reportName order by reportName desc";
		return sql;
	}

	public String getReportFavActor(final String mediaType) {
		// json_each turns each entName JSON array into one row per name, and a name is counted
		// once per work. The result is then kept only for names that have an Actor row with myRate
		// above 0, and limit 20 applies after that join.
		String sql = "select reportName, reportCnt from ( \t "+ 
				"select A.entName as reportName, count(distinct partNo) reportCnt  from ( \t \t" + 
				"select mediaType, j.value as entName, CASE WHEN partNo = '' THEN filePath ELSE partNo END as partNo  \t \t\t" + 
				"from MovieFile m, json_each(m.entName, '$') j \t " + 
				")A where mediaType = #{mediaType} group by A.entName order by reportCnt desc ) X, Actor Y where X.reportName = Y.entName and myRate > 0 limit 20 ";
		return sql;
	}
	
	public String getReportTopActor(final String mediaType) {
		// Same per-name count as getReportFavActor without the Actor join, so every name in the
		// entName arrays can rank in the top 20.
		String sql = "select entName as reportName, count(distinct partNo) reportCnt  from ( select mediaType, j.value as entName, CASE WHEN partNo = '' THEN filePath ELSE partNo END as partNo \t"
				+ "from MovieFile m, json_each(m.entName, '$') j )A where mediaType = #{mediaType} group by entName order by reportCnt desc limit 20 ";
		return sql;
	}
	
	public String getReportTopMaker(final String mediaType) {
		String sql = "select maker as reportName, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) reportCnt from MovieFile where  mediaType = #{mediaType} group by maker order by reportCnt desc limit 20";
		return sql;
	}
	
	public String getReportTopLabel(final String mediaType) {
		// Rows with an empty or null label are dropped, so no blank bucket takes one of the 20
		// slots.
		String sql = "select label as reportName, count(distinct CASE WHEN partNo = '' THEN filePath ELSE partNo END) reportCnt from MovieFile where  mediaType = #{mediaType} and (label != '' and label is not null) group by label order by reportCnt desc limit 20";
		return sql;
	}
	
	public String getReportTopMyTag(final String mediaType) {
		// The LEFT JOIN keeps untagged files as 'Unknown'. The inner query does not filter by
		// mediaType, so the media type only narrows results through the CategoryNew rows whose
		// categoryType matches it.
		String sql ="select sortNo, categoryGroup,ifnull(categoryName, 'Unknown') reportName, workCnt as reportCnt from (\t " + 
				"\tselect max(mediaType) mediaType, category, count(distinct partNo) workCnt from ( \t" + 
				"\tselect mediaType, IFNULL(j.value, 'Unknown') category, CASE WHEN partNo = '' THEN filePath ELSE partNo END as partNo from MovieFile m LEFT JOIN json_each(m.mytag, '$') j \t" + 
				") group by category ) X, CategoryNew B where X.category = B.categoryName and categoryType = #{mediaType}  and myTag = 1";
		return sql;
	}
	
	public String getReportCategory(final Map<String, String> map) {
		String limitNo = map.get("limitNo");
		// only a plain number may go into the limit clause
		if(Utils.isEmpty(limitNo) || "-1".equals(limitNo) || !limitNo.matches("\\d+")) {
			limitNo = "20";
		}
		
		String sql = "select sortNo, categoryGroup,ifnull(categoryName, 'Unknown') reportName, workCnt as reportCnt\n" + 
				"	from (\n" + 
				"		select max(mediaType) mediaType, category, count(distinct partNo) workCnt from (\n" + 
				"			select mediaType, IFNULL(j.value, 'Unknown') category, CASE WHEN partNo = '' THEN filePath ELSE partNo END as partNo from (select * from MovieFile where mediaType=#{mediaType}) m LEFT JOIN json_each(m.category, '$') j\n" + 
				"		) group by category\n" + 
				"	) X, CategoryNew B where X.category = B.categoryName order by reportCnt desc limit #NO\n";
		// #NO is not a MyBatis placeholder, so the already-checked number is pasted in as text
		// before MyBatis parses the statement: "50" gives "limit 50", and "abc" or "-1" gives
		// "limit 20".
		sql = sql.replace("#NO", limitNo);
		
		return sql;
	}
	
	public String getReportScreenSize(final String mediaType) {
		// onlySize strips the 'x' from a size, and rows are sorted by its length and then its
		// text, so larger resolutions come first: "1920x1080" becomes "19201080" with 8 digits and
		// ranks above "640x480" with 6.
		String sql = "select distinct REPLACE(metaScreenSize, 'x','') onlySize, metaScreenSize reportName, count(*) reportCnt from MovieFile where mediaType = #{mediaType}  group by metaScreenSize order by LENGTH(onlySize) desc, onlySize desc limit 50";
		return sql;
	}
	
	public String getReportVideoCodec(final String mediaType) {
		String sql = "select distinct metaVideoCodec reportName, count(*) reportCnt from MovieFile where mediaType = #{mediaType}  group by metaVideoCodec order by reportName";
		return sql;
	}
	
	public String getReportAudioCodec(final String mediaType) {
		String sql = "select distinct metaAudioCodec reportName, count(*) reportCnt from MovieFile where mediaType = #{mediaType}  group by metaAudioCodec order by reportName";
		return sql;
	}
	
	public String getReportFavCategory(final String mediaType) {
		// Only CategoryNew rows of this media type with myTag 0 and myRate above 0 survive the
		// join, so the result lists rated categories and leaves out tag entries.
		String sql ="select sortNo, categoryGroup,ifnull(categoryName, 'Unknown') reportName, workCnt as reportCnt from (\t " + 
				"\tselect max(mediaType) mediaType, category, count(distinct partNo) workCnt from ( \t" + 
				"\tselect mediaType, IFNULL(j.value, 'Unknown') category, CASE WHEN partNo = '' THEN filePath ELSE partNo END as partNo from MovieFile m LEFT JOIN json_each(m.category, '$') j \t" + 
				") group by category ) X, CategoryNew B where X.category = B.categoryName and categoryType = #{mediaType} and B.myTag = 0 and myRate > 0 ";
		return sql;
	}
	
	public String getReportFavStudio(final String mediaType) {
		// Counts files, not distinct works, per studio, joining maker to a Studio row with myRate
		// above 0; rows are grouped by studio and sorted by its mediaGroup.
		String sql = "select sortNo, B.mediaGroup,ifnull(maker, 'Unknown') reportName, count(A.filePath) reportCnt from MovieFile A, Studio B where A.maker=B.studioName and A.mediaType = #{mediaType} and B.myRate > 0  group by B.sortNo, B.studioName order by B.mediaGroup, reportName ";
		return sql;
	}
	
	public String selectMovieFileByCond(final Map<String, String> map) {
		String whereCond = map.get("where");
		String orderCond = map.get("order");
		String limitCond = map.get("limit");
		
		// The where and order values are raw SQL fragments passed to the builder; without an
		// order, rows come best-rated first and then by file name.
		SQL sql = new SQL().SELECT(MOVIE_FILE)
				.FROM("MovieFile");
		if(Utils.isNotEmpty(whereCond)) {
			sql.WHERE(whereCond);
		}
		if(Utils.isNotEmpty(orderCond)) {
			sql.ORDER_BY(orderCond);
		} else {
			sql.ORDER_BY("myRate desc, filename asc");
		}
		
		if(Utils.isNotEmpty(limitCond)) {
			// The limit value is appended after the built statement as given, so it must contain
			// the keyword itself, for example "limit 10".
			return sql.toString() + " " + limitCond;
		}
		
		return sql.toString();
	}

	public String updateMovieFileNationByActor(final ActorEntity entity) {
		// Wrapping the name as %"name"% matches it as a quoted element inside the entName JSON
		// array text, so "Kim" matches ["Kim","Lee"] but not ["Kimura"]. region is bound from the
		// entity's entNation property.
		String likeEntName = "%\"" + entity.getEntName() + "\"%";
		// quotes are doubled because the name is placed inside a SQL literal
		likeEntName = likeEntName.replace("'", "''");
		String sql = "update MovieFile set region =#{entNation} where entName like '"+likeEntName+"'";
		return sql;
	}
	
	public String getDuplicateFileSizeList() {
		// fileHash2 keeps fileHash only when it starts with '[' followed by at least one
		// character, and is '' otherwise. Files are grouped by size and fileHash2, and every
		// member of a group with more than one row is returned, so two unhashed files of equal
		// size count as duplicates.
		String sql = "select * from (select *, CASE  WHEN fileHash like '[_%' THEN fileHash  ELSE '' END fileHash2 from MovieFile) A, "
				+"                (select fileSize, count(*) cnt, CASE  WHEN fileHash like '[_%' THEN fileHash  ELSE '' END fileHash2 from MovieFile group by fileSize, fileHash2) B "
				+" where (A.fileSize = B.fileSize  and A.fileHash2 = B.fileHash2) and cnt > 1 "
				+" order by A.fileSize, A.fileName desc";
	return sql;
	}
	
	public String getDuplicatePartNoList() {
		// Only files with a positive size, a non-empty partNo and the one region literal in the
		// subquery are counted; every file of a part number that occurs more than once is listed.
		String sql = "select * from MovieFile A,"
				+" ( select partNo, count(*) cnt from MovieFile where fileSize > 0 and (partNo is not null and partNo != '' and region='일본') group by partNo) B "
				+" where (A.partNo = B.partNo and cnt > 1) " 
				+" order by A.partNo, A.fileName asc ";
		return sql;
	}
	
	public String getSyncMovieFileCnt() {
		// Rows whose entName is null are also left out, because a comparison with null is never
		// true in SQL.
		String sql = "select count(*) cnt from MovieFile where entName != ''";
		return sql;
	}
	
	public String getMovieFileList(final Map<String, String> map) {
		String order = map.get("order");
		
		// Any non-empty "or" entry switches every makeWhere term below from AND to OR joining.
		boolean isOr = false;
		if(Utils.isNotEmpty(map.get("or")))  {
			isOr = true;
		}
		String where = "";

		
		{
			String entName = map.get("entName");
			
			if(Utils.isNotEmpty(entName)) {
				// A value that already has a % is used as the caller's own pattern; otherwise it
				// is wrapped as %"value"% to match one quoted element of the JSON array.
				if(entName.indexOf("%") == -1) {
					entName = "%\"" + entName + "\"%";
				}
				where = SqlBuildHelper.makeWhere(where, "entName", entName, isOr);
			}
		}
		
		{
			String category = map.get("category");
			
			if(Utils.isNotEmpty(map.get("category"))) {
				if(category.indexOf("%") == -1) {
					category = "%\"" + category + "\"%";
				}
				where = SqlBuildHelper.makeWhere(where, "category", category, isOr);
			}
		}
		
		if(Utils.isNotEmpty(map.get("myTag"))) {
			// myTag is always wrapped as a JSON element pattern, even if it already holds %.
			String myTag = "%\"" + map.get("myTag") + "\"%";
			where = SqlBuildHelper.makeWhere(where, "myTag", myTag, isOr);
		}

		if(Utils.isNotEmpty(map.get("myGroup"))) {
			// Several groups can be passed separated by '|', and each becomes its own term:
			// "g1|g2" adds %"g1"% and %"g2"%, and empty pieces such as the one in "g1||g2" are
			// skipped.
			List<String> myGroupList =  Splitter.on("|").splitToList(map.get("myGroup"));
			for(String myGroup : myGroupList) {
				if(Utils.isNotEmpty(myGroup)) {
					myGroup = "%\"" + myGroup + "\"%";
					where = SqlBuildHelper.makeWhere(where, "myGroup", myGroup, isOr);
				}
			}
		}

		if(Utils.isNotEmpty(map.get("maker"))) {
			String maker = map.get("maker");
			where = SqlBuildHelper.makeWhere(where, "maker", maker, isOr);
		}

		
		if(Utils.isNotEmpty(map.get("partNoLike"))) {
			// partNoLike and year below are prefix matches, while fileName, title, region and
			// label are wrapped in % on both sides to match anywhere.
			String partNoLike = map.get("partNoLike") + "%";
			where = SqlBuildHelper.makeWhere(where, "partNo", partNoLike, isOr); 
		}
		
		if(Utils.isNotEmpty(map.get("dirPath"))) {
			String dirPath = map.get("dirPath");
			where = SqlBuildHelper.makeWhere(where, "dirPath", dirPath, isOr);
		}
		
		if(Utils.isNotEmpty(map.get("filePath"))) {
			String filePath = map.get("filePath");
			where = SqlBuildHelper.makeWhere(where, "filePath", filePath, isOr);
		}
		
		if(Utils.isNotEmpty(map.get("fileName"))) {
			String fileName = "%" + map.get("fileName") + "%";
			where = SqlBuildHelper.makeWhere(where, "fileName", fileName, isOr);
		}
		
		if(Utils.isNotEmpty(map.get("title"))) {
			String title = "%" + map.get("title") + "%";
			where = SqlBuildHelper.makeWhere(where, "title", title, isOr);
		}
		
		if(Utils.isNotEmpty(map.get("region"))) {
			String region = "%" + map.get("region") + "%";
			where = SqlBuildHelper.makeWhere(where, "region", region, isOr);
		}
		
		if(Utils.isNotEmpty(map.get("label"))) {
			String label = "%" + map.get("label") + "%";
			where = SqlBuildHelper.makeWhere(where, "label", label, isOr);
		}
		

		if(Utils.isNotEmpty(map.get("year"))) {
			String year = map.get("year") + "%";
			where = SqlBuildHelper.makeWhere(where, "releasedDate", year, isOr);
		}

		if(Utils.isNotEmpty(map.get("subTitle"))) {
			String subTitle = map.get("subTitle");
			where = SqlBuildHelper.makeWhere(where, "subTitle", subTitle, isOr);
		}
		
		where = SqlBuildHelper.makeWhere(where, "partNo", map.get("partNo"), isOr);
		where = SqlBuildHelper.makeWhere(where, "mediaGroup", map.get("mediaGroup"), isOr);
		where = SqlBuildHelper.makeWhere(where, "releasedDate", map.get("releasedDate"), isOr);
		where = SqlBuildHelper.makeWhere(where, "metaScreenSize", map.get("metaScreenSize"), isOr);
		where = SqlBuildHelper.makeWhere(where, "metaVideoCodec", map.get("metaVideoCodec"), isOr);
		where = SqlBuildHelper.makeWhere(where, "metaAudioCodec", map.get("metaAudioCodec"), isOr);
		
		// Integer.valueOf throws NumberFormatException for a value that is not a whole number, so
		// myRate must be numeric.
		if(Utils.isNotEmpty(map.get("myRate"))) {
			where = SqlBuildHelper.makeWhere(where, "myRate", Integer.valueOf(map.get("myRate")), isOr);
		}
		
		// In OR mode the terms above form one group; the media type and what follows apply to it all.
		if(isOr && Utils.isNotEmpty(where)) {
			where = " where (" + where.substring(" where ".length()) + ") ";
		}
		// mediaType is added with makeAndWhere after the OR group is closed, so it always narrows
		// the whole result.
		String mediaType = map.get("mediaType") ;
		if(Utils.isNotEmpty(mediaType)) {
			where = SqlBuildHelper.makeAndWhere(where, "mediaType", mediaType);
		}
		
		// These flags apply only when a mediaType key is present; unlike the filter above, a
		// present but empty value still enables them.
		if(mediaType != null) {
			String notSyncWhere = "";
			if("true".equalsIgnoreCase(map.get("onlyNotSync"))) {
				if(MediaType.Adult.name().equals(mediaType)) {
					// Opens an outer parenthesis that stays open here; the onlyNotThumb branch
					// below closes it with either "or (thumb is null))" or a plain ")".
					notSyncWhere += " and (director != 'Sync' and (partNo = '' or cover is null or maker = '') ";
				} else {
					notSyncWhere += " and (director != 'Sync' and (partNo = '' or cover is null or (entName = '' and releasedDate = '')) ";
				}
			}
			
			// With both flags on, a non-Adult query gets " and (director != 'Sync' and (partNo =
			// '' or cover is null or (entName = '' and releasedDate = '')) or (thumb is null)) ";
			// with only this flag on, it gets " and (thumb is null) ".
			if("true".equalsIgnoreCase(map.get("onlyNotThumb"))) {
				if(Utils.isNotEmpty(notSyncWhere)) {
					notSyncWhere += " or (thumb is null)) ";
				} else {
					notSyncWhere += " and (thumb is null) ";
				}
			} else {
				if(Utils.isNotEmpty(notSyncWhere)) {
					notSyncWhere += ") ";
				}
			}
			
			where += notSyncWhere;
		}
		
		String orderBy = "mediaGroup, releasedDate desc, partNo asc";
		if(!Utils.isEmpty(order)) {
			orderBy = order;
		}
		
		String sql = "select " + MOVIE_FILE + " from MovieFile ";
		// Unlike getMovieFileListByMediaType, exceptImage is compared here without regard to case.
		if ("true".equalsIgnoreCase(map.get("exceptImage"))) {
			sql = "select " + MOVIE_FILE_EXCEPTIMAGE + " from MovieFile ";
		} 
		
		if(Utils.isNotEmpty(where)) {
			sql += where;
		}
		
		if(Utils.isNotEmpty(orderBy)) {
			 sql += " order by "+orderBy;
		}
		return sql;
	}
	
	
	public String getMovieFileListByMyGroup(final MyGroupEntity group) {
		// When sub-groups are open, a file matches if it holds any listed group; otherwise it must
		// hold every one.
		boolean isOr = group.isSubOpen();
		List<String> groupIdList = group.getMultiQueryIdList();
		String sql = "";
		
		if(isOr) {
			// Produces, for example, "j.value in ('a','b') ". Because json_each yields one row per
			// array element, a file in both groups is returned twice, each row with its own
			// mgroup; an empty id list gives "j.value in ('') ".
			StringJoiner sj = new StringJoiner("','","j.value in ('","') ");
			for(String groupId : groupIdList) {
				sj.add(groupId);
			}
			sql = "select " + MOVIE_FILE + ",j.value as mgroup from MovieFile m, json_each(mygroup, '$') j where "+ sj.toString();
		} else {
			if(groupIdList.size() ==1) {
				sql = "select "+MOVIE_FILE+",j.value as mgroup from MovieFile m, json_each(mygroup, '$') j where j.value = '"+(groupIdList.get(0))+"'"; 
			} else {
				// For ids a and b this yields myGroup like '%"a"%' and myGroup like '%"b"%', so
				// only files whose array text holds both quoted ids match.
				StringJoiner sj = new StringJoiner("\"%' and myGroup like '%\"","myGroup like '%\"","\"%'");
				for(String groupId : groupIdList) {
					sj.add(groupId);
				}
				sql = "select " + MOVIE_FILE + " from MovieFile where "+ sj.toString(); 
			}
		}
		sql += " order by " + MovieDBHelper.getMovieFileOrderCond(group.getSortType());
		return sql;
	}
	
	public String getMovieFileListForOptimize() {
		// Unlike COMMON_COL, these lengths are not wrapped in ifnull, so a missing image gives a
		// null size.
		String sql = "select volumeSN, folderPath, mediaType, filePath, entName, length(cover) coverSize, length(thumb) thumbSize from MovieFile order by filePath asc";
		return sql;
	}
	
	public String getAllMovieUUIDBasicInfo() {
		String sql = "select mediaType, filePath, videoLengthFile, fileUUID, metaAudioCodec, metaVideoCodec, metaScreenSize, metaEncoder from MovieFile order by filePath";
		return sql;
	}
	
	public String getAdultMovieFilePartNoList() {
		String sql = "select partNo from MovieFile where mediaType='Adult' order by partNo";
		return sql;
	}
	
	public String getAllActorNameList(final String mediaType) {
		// The fragment built here only decides whether to filter; the query itself binds
		// #{mediaType}, and without the filter, names from every media type are listed.
		String where = SqlBuildHelper.makeAndWhere("", "mediaType", mediaType);
		String sql = "select distinct j.value as entName, mediaType from MovieFile m, json_each(entName, '$') j ";
		if(Utils.isNotEmpty(where)) {
			sql += "where mediaType = #{mediaType}";
		}
		return sql;
		
	}
	
	public String getRandomMovieFileList(final Map<String, String> map) {
		String type = map.get("type");
		// Up to 100 random file paths are picked first and then their full rows are read; the
		// HasPartNo variant picks part numbers instead, so every file of a chosen work is returned
		// and the result can exceed 100 rows.
		String sql = "select "+ MOVIE_FILE +" from MovieFile where mediaType = #{mediaType} and filePath IN (SELECT filePath FROM MovieFile where mediaType = #{mediaType} ORDER BY RANDOM() LIMIT 100) ";
		if(ReportDataType.RandomMedia_HasPartNo.name().equals(type)) {
			sql = "select "+ MOVIE_FILE +" from MovieFile where mediaType = #{mediaType} and partNo IN (SELECT partNo FROM MovieFile where partNo != '' and mediaType = #{mediaType} ORDER BY RANDOM() LIMIT 100) ";
		} else if(ReportDataType.RandomMedia_NoPartNo.name().equals(type)) {
			sql = "select "+ MOVIE_FILE +" from MovieFile where mediaType = #{mediaType} and filePath IN (SELECT filePath FROM MovieFile where partNo = '' and mediaType = #{mediaType} ORDER BY RANDOM() LIMIT 100) ";
		}
		return sql;
	}
	
	public String getMovieFileListByTimeline(final String inSql) {
		String sql = "select %col  from MovieFile where fileUUID in("
				+ "%in"
				+ ")";
		// The column list is filled in before %in, so text inside inSql is never scanned for %col;
		// inSql is pasted verbatim and must be a ready value list or subquery.
		sql = sql.replace("%col", MovieFileSql.COMMON_COL);
		sql = sql.replace("%in", inSql);

		return sql;
	}
	
	public String getDuplicatedFileList(final String mediaType) {
		// The duplicate count groups all rows by fileUUID across every media type, and only the
		// outer query narrows the listed rows to the requested type.
		String sql = "select * from MovieFile m, (\n"
				+ "	select fileUUID from ( select fileUUID, count(filePath) cnt from MovieFile group by fileUUID ) " + " where cnt > 1\n"
						+ ") f where m.fileUUID  = f.fileUUID and mediaType = #{mediaType} order by fileUUID\n";
		return sql;
	}
	
	public String getDuplicatedPartNoList() {
		// The pairs are counted only over Adult rows with a non-empty partNo, while the outer join
		// lists every row sharing such a partNo and partGubun pair.
		String sql = "select * from MovieFile A, (\n"
				+ "	select partNo, partGubun, cnt from (\n"
				+ "		select partno, partGubun, count(filePath) cnt from MovieFile where mediaType='Adult' and partNo != '' group by partno, partGubun\n"
				+ "	) where cnt > 1\n"
				+ ") B where A.partNo = B.partNo and A.partGubun = B.partGubun order by partNo, partGubun asc\n";
		return sql;
	}
	
	public static void main(String[] args) {

		StringJoiner sj = new StringJoiner("\"%' and myGroup like ='%\"","myGroup like '%\"","\"%'");
		sj.add("a").add("b").add("c");
		
		System.out.println(sj.toString());
	}
}
