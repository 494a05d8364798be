package mybatis.mapper;

import com.brametix.entity.FileTypeEntity;
import com.brametix.entity.ImageFileEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MusicFileEntity;
import com.brametix.entity.MyFileFolder;
import com.brametix.model.type.MediaType;
import com.brametix.util.Utils;

import java.util.Map;

/**
 * Builds SQL text for MyBatis provider annotations; the #{...} placeholders are bound from the
 * mapper method's parameter, so the argument objects are not read to fill values in.
 */
public class MyFolderSql {
	/**
	 * Added to a "like #{path}||'%'" match on the column it is formatted with: the character after
	 * the folder path must be a separator, so the folder and its subfolders match while a sibling
	 * whose name only begins with the folder's name does not.
	 */
	private static final String IN_FOLDER = " and substr(%s||'/', length(rtrim(#{path},'/\\'))+1, 1) in ('/','\\')";

	public String selectFolderByType(String mediaType) {
		String sql = "select * from MyFolder where type = #{mediaType}";
        return sql;
	}
	
	public String updateMyFolder(MyFileFolder f) {
		String sql;
		sql = "update MyFolder set volumeSN=#{volumeSN}, sortNo = #{sortNo}, type=#{type}, region=#{region}, folderGroup=#{folderGroup},usePartNo=#{usePartNo},\n" + 
				"accessLevel=#{accessLevel}, fileNameRule=#{fileNameRule}, folderMediaGroupType=#{folderMediaGroupType}, folderNameType=#{folderNameType}, folderNationType=#{folderNationType} where path = #{path}\n";
        return sql;
	}

	public String updateFolderPath(MyFileFolder f) {
		String sql;
		sql = "update MyFolder set path = #{newPath} where path = #{path}";
        return sql;
	}

	/**
	 * Rewrites the folder prefix inside the stored file paths after a folder rename. replace()
	 * swaps every occurrence, not only the leading one, so a path that repeats the old folder text
	 * inside it is changed there too. Only files in the folder and its subfolders are changed.
	 */
	public String updateDirPathToFile(MyFileFolder f) {
		String sql = "";
		if(f.getMediaType()== MediaType.Music) {
			// The like pattern is the old path plus '%'; IN_FOLDER keeps sibling folders whose names
			// start with the same text out, e.g. "C:\a" does not match "C:\ab\x.mp3".
			sql = "update MusicFile set dirPath=replace(dirPath, #{path},#{newPath}),filePath=replace(filePath, #{path},#{newPath})  where filePath like #{path}||'%'" + IN_FOLDER.formatted("filePath");
		} else if(f.getMediaType()==MediaType.Image || f.getMediaType()==MediaType.AdultImage) {
			sql = "update ImageFileNew set folderPath=replace(folderPath, #{path},#{newPath}),dirPath=replace(dirPath, #{path},#{newPath}),filePath=replace(filePath, #{path},#{newPath})  where filePath like #{path}||'%'" + IN_FOLDER.formatted("filePath");
		} else {
			sql = "update MovieFile set folderPath=replace(folderPath, #{path},#{newPath}),dirPath=replace(dirPath, #{path},#{newPath}),filePath=replace(filePath, #{path},#{newPath})  where filePath like #{path}||'%'" + IN_FOLDER.formatted("filePath");
		}
		return sql;
	}
	
	@Deprecated
	public String getMovieSubAllFolderList(String likeFolderPath) {
		String sql = "select distinct dirPath, mediaType, folderPath from MovieFile where dirPath like #{likeFolderPath}";
        return sql;
	}
	
	public String deleteMyFolder(MyFileFolder f) {
		String sql = "delete from MyFolder where path=#{path}";
		return sql;
	}

	/**
	 * Music and image media types have their own tables; every other media type falls through to
	 * MovieFile. Removes files in the folder and in all of its subfolders.
	 */
	public String deleteFileByFolder(MyFileFolder f) {
		String sql = "";
		if(f.getMediaType()== MediaType.Music) {
			sql = "delete from MusicFile where dirPath like #{path}||'%'" + IN_FOLDER.formatted("dirPath");
		} else if(f.getMediaType()==MediaType.Image || f.getMediaType()==MediaType.AdultImage) {
			sql = "delete from ImageFileNew where dirPath like #{path}||'%'" + IN_FOLDER.formatted("dirPath");
		} else {
			sql = "delete from MovieFile where dirPath like #{path}||'%'" + IN_FOLDER.formatted("dirPath");
		}
		return sql;
	}
	
	/**
	 * Matches folderPath exactly, so only files registered directly under this folder root get the
	 * new volumeSN.
	 */
	public String updateVolumeSNMovieFile(MyFileFolder f) {
		String sql = "";
		if(f.getMediaType()==MediaType.Image||f.getMediaType()==MediaType.AdultImage) {
			sql = "update ImageFileNew set volumeSN = #{volumeSN} where folderPath=#{path}";
		} else if (f.getMediaType()==MediaType.Music) {
			sql = "update MusicFile set volumeSN = #{volumeSN} where folderPath=#{path}";
		} else {
			sql = "update MovieFile set volumeSN = #{volumeSN} where folderPath=#{path}";
		}
		return sql;
	}

	/**
	 * Moves all of a volume's movie paths to a new drive prefix. The map must hold oldDrv, newDrv
	 * and volumeSN keys.
	 */
	public String updateDriveMovieFile(Map<String, String> drive) {
		String sql;
		sql = "update MovieFile set folderPath = replace(folderPath, #{oldDrv}, #{newDrv}), filePath = replace(filePath, #{oldDrv}, #{newDrv}), dirPath = replace(dirPath, #{oldDrv}, #{newDrv}) where volumeSN=#{volumeSN}";
        return sql;
	}

	public String getMyFolderList(String mediaType) {
		String where ="";
		// Folders of type Temp are listed together with the requested type. An empty mediaType
		// returns every folder.
		if (Utils.isNotEmpty(mediaType)) {
			where = new StringBuilder(" where type = #{mediaType} or type = '").append(MediaType.Temp.name()).append("' ").toString();
		}
		String sql;
		sql = new StringBuilder("select folderId,volumeSN, path, type,region,usePartNo,sortNo,folderGroup,accessLevel, fileNameRule, folderMediaGroupType, folderNameType, folderNationType from MyFolder ")
				.append(where)
				.append(" order by folderGroup, sortNo desc").toString();
		return sql;
	}

	/**
	 * The new sortNo is one above the current maximum, 1 on an empty table.
	 */
	public String insertMyFolder(MyFileFolder myFolder) {
		
		String sql = "INSERT INTO MyFolder (volumeSN, sortNo, type, region, path, usePartNo, folderGroup, accessLevel,fileNameRule) "
				+ "VALUES (#{volumeSN}, (select ifnull(max(sortNo),0)+1 from MyFolder), #{type}, #{region}, #{path}, #{usePartNo}, #{folderGroup}, #{accessLevel},#{fileNameRule})";
		return sql;
	}

	public String getSubFolderTotalSizeAndFileNo(MyFileFolder f) {
		String sql = "";
		if(f.getMediaType()== MediaType.Image||f.getMediaType()==MediaType.AdultImage) {
			sql = "select dirPath as path, sum(fileSize) totalSize, count(filePath) fileNo from ImageFileNew where dirPath like #{path}||'%'" + IN_FOLDER.formatted("dirPath") + " group by dirPath";
		} else if (f.getMediaType()== MediaType.Music) {
			sql = "select dirPath as path, sum(fileSize) totalSize, count(filePath) fileNo from MusicFile where dirPath like #{path}||'%'" + IN_FOLDER.formatted("dirPath") + " group by dirPath";
		} else {
			sql = "select dirPath as path, sum(fileSize) totalSize, count(filePath) fileNo from MovieFile where dirPath like #{path}||'%'" + IN_FOLDER.formatted("dirPath") + " group by dirPath";
		}
		return sql;
	}

	/**
	 * Only MovieFile is updated here, whatever the folder's media type is.
	 */
	public String updateMediaTypeToMovieFile(MyFileFolder myFolder) {
		String sql = "update MovieFile set mediaType = #{type} where filePath like #{path}||'%'" + IN_FOLDER.formatted("filePath");
		return sql;
	}
	
	/**
	 * Returns an empty string for any other subtype, which MyBatis cannot run as a statement.
	 */
	public String updateMediaType(FileTypeEntity f) {
		String sql = "";
		if(f instanceof MovieFileEntity) {
			sql = "update MovieFile set mediaType = #{mediaType} where filePath = #{filePath}";
		} else if(f instanceof MusicFileEntity) {
			sql = "update MusicFile set mediaType = #{mediaType} where filePath = #{filePath}";
		} else if(f instanceof ImageFileEntity) {
			sql = "update ImageFileNew set mediaType = #{mediaType} where filePath = #{filePath}";
		}
		return sql;
	}

}
