/*
 * Declares the MyBatis mapper for the Artist table, whose implementation MyBatis generates. Each
 * method's SQL comes from the matching ArtistSql method through a provider annotation, except
 * deleteArtist, whose statement is inline. The int results carry the count of rows affected.
 */
package mybatis.mapper;

import com.brametix.entity.ArtistEntity;
import com.brametix.entity.EntSearchTypeEntity;
import com.brametix.entity.support.NationEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

public interface ArtistMapper {

	@InsertProvider(type = ArtistSql.class, method = "insertArtist")
	int insertArtist(ArtistEntity entity);

	/**
	 * The single String argument binds to #{entId}, and the statement deletes the artist with that
	 * entId.
	 */
	@Delete("Delete from Artist Where entId = #{entId}")
	int deleteArtist(String entId);

	@SelectProvider(type = ArtistSql.class, method = "getNationList")
	List<NationEntity> getNationList(String mediaType);

	@SelectProvider(type = ArtistSql.class, method = "selectGenderList")
	List<EntSearchTypeEntity> selectGenderList();

	@SelectProvider(type = ArtistSql.class, method = "selectArtistById")
	ArtistEntity selectArtistById(String entId);

	@SelectProvider(type = ArtistSql.class, method = "selectArtistByName")
	ArtistEntity selectArtistByName(String entName);

	@UpdateProvider(type = ArtistSql.class, method = "updateMyRate")
	int updateMyRate(ArtistEntity entity);

	@UpdateProvider(type = ArtistSql.class, method = "updateArtist")
	int updateArtist(ArtistEntity entity);

	/**
	 * The map's entries are passed to ArtistSql.getArtistList to build the query.
	 */
	@SelectProvider(type = ArtistSql.class, method = "getArtistList")
	List<ArtistEntity> getArtistList(Map<String, Object> map);
}
