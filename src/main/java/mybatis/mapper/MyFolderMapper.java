package mybatis.mapper;

import com.brametix.entity.FileTypeEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyFileFolder;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * MyFolder statements (AMDB), plus the file-table updates that follow a folder change; SQL comes
 * from MyFolderSql.
 */
public interface MyFolderMapper {

	/**
	 * Lists folders of one mediaType.
	 */
	@SelectProvider(type=MyFolderSql.class, method="selectFolderByType")
	List<MyFileFolder> selectFolderByType(String mediaType);

	// Temp folders are listed too; empty mediaType lists all
	@SelectProvider(type=MyFolderSql.class, method="getMyFolderList")
	List<MyFileFolder> getMyFolderList(String mediaType);

	/**
	 * Returns the number of rows inserted.
	 */
	@InsertProvider(type=MyFolderSql.class, method="insertMyFolder")
	int insertMyFolder(MyFileFolder folder);

	/**
	 * Rewrites the stored fields of this folder.
	 */
	@UpdateProvider(type=MyFolderSql.class, method="updateMyFolder")
	int updateMyFolder(MyFileFolder folder);

	// path -> newPath
	@UpdateProvider(type=MyFolderSql.class, method="updateFolderPath")
	int updateFolderPath(MyFileFolder folder);

	/**
	 * Removes only the MyFolder row; deleteFileByFolder is the separate call for its file rows.
	 */
	@DeleteProvider(type=MyFolderSql.class, method="deleteMyFolder")
	int deleteMyFolder(MyFileFolder folder);

	// 폴더 파일 테이블 (table chosen by the folder's media type)
	@UpdateProvider(type=MyFolderSql.class, method="updateDirPathToFile")
	int updateDirPathToFile(MyFileFolder folder);

	/**
	 * Returns the number of file rows removed; 0 when the folder had none.
	 */
	@DeleteProvider(type=MyFolderSql.class, method="deleteFileByFolder")
	int deleteFileByFolder(MyFileFolder folder);

	/**
	 * Applies the folder's volumeSN to the movie-file rows that belong to it.
	 */
	@UpdateProvider(type=MyFolderSql.class, method="updateVolumeSNMovieFile")
	int updateVolumeSNMovieFile(MyFileFolder folder);

	// map keys: oldDrv, newDrv, volumeSN
	@UpdateProvider(type=MyFolderSql.class, method="updateDriveMovieFile")
	int updateDriveMovieFile(Map<String, String> drive);

	// rows: path, totalSize, fileNo
	@SelectProvider(type=MyFolderSql.class, method="getSubFolderTotalSizeAndFileNo")
	List<MyFileFolder> getSubFolderTotalSizeAndFileNo(MyFileFolder folder);

	/**
	 * Gives the folder's movie-file rows the folder's mediaType after a type change.
	 */
	@UpdateProvider(type=MyFolderSql.class, method="updateMediaTypeToMovieFile")
	int updateMediaTypeToMovieFile(MyFileFolder folder);

	// Movie/Music/ImageFileEntity only
	@UpdateProvider(type=MyFolderSql.class, method="updateMediaType")
	int updateMediaType(FileTypeEntity file);

	// rows: dirPath, mediaType, folderPath
	@Deprecated
	@SelectProvider(type=MyFolderSql.class, method="getMovieSubAllFolderList")
	List<MovieFileEntity> getMovieSubAllFolderList(String likeFolderPath);
}
