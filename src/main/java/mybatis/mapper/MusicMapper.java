package mybatis.mapper;

import com.brametix.entity.MusicFileEntity;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * MusicFile statements (AMDB); SQL comes from MusicSql.
 */
public interface MusicMapper {

	// map keys: dirPath, entId, entName, category, title, fileName, or
	@SelectProvider(type=MusicSql.class, method="getMusicFileList")
	List<MusicFileEntity> getMusicFileList(HashMap<String, Object> map);

	/**
	 * Looks up one row by its exact filePath; MyBatis returns null when no row has that path.
	 */
	@SelectProvider(type=MusicSql.class, method="selectMusicFile")
	MusicFileEntity selectMusicFile(String filePath);

	// entName is one artist name inside the entName JSON
	@DeleteProvider(type=MusicSql.class, method="deleteMusicFileByEntName")
	int deleteMusicFileByEntName(String entName);

	/**
	 * Returns the number of rows deleted, so 0 means no row had this filePath.
	 */
	@DeleteProvider(type=MusicSql.class, method="deleteMusicFile")
	int deleteMusicFile(String filePath);

	/**
	 * Matched on filePath only; returns 0 when that path has no row, and nothing is inserted.
	 */
	@UpdateProvider(type=MusicSql.class, method="updateMusicFile")
	int updateMusicFile(MusicFileEntity entity);
}
