/*
 * Builds SQL text for the Artist table and for artist statistics taken from MusicFile, and MyBatis
 * binds each #{name} placeholder from the method's argument. The reports expand MusicFile.entName,
 * a JSON array, with json_each and read artistId and artistName from each element. They then LEFT
 * JOIN Artist so that artists without a stored row are still counted.
 */
package mybatis.mapper;

import com.brametix.entity.ArtistEntity;
import com.brametix.util.Utils;

import java.util.HashMap;

import mybatis.SqlBuildHelper;

public class ArtistSql {
    //삽입
    public String insertArtist(ArtistEntity entity) {
        // Columns and placeholders pair by position, so a new column needs its #{property} at the
        // same place, named as the property is named on ArtistEntity.
        String sql = "INSERT INTO Artist (entType,entId,entName,gender,category,style,debut,entImage,myRate,refUrl,entNation,groupYN, workCnt)"
                + " VALUES (#{entType},#{entId},#{entName},#{gender},#{category},#{style},#{debut},#{entImage},#{myRate}, #{refUrl}, #{entNation},#{groupYN}, #{workCnt})";
        return sql;
    }

    public String getNationList(String gender) {
        String genderCond = "";
        // The gender filter is added only for non-empty input, as a where clause after the LEFT
        // JOIN, so rows of other genders (and names with no Artist row) are dropped.
        if ( Utils.isNotEmpty(gender) ) {
            genderCond = " where gender = #{gender} ";
        }

        // count(A.entName) counts file-artist rows, not artists: an artist on three files adds 3
        // to its nation, and artists with no Artist row go under nation ''.
        String sql = new StringBuilder("select IFNULL(entNation, '') as nationName, count(A.entName) cnt from ( ")
                .append("select filePath, json_extract(j.value,'$.artistId') entId, json_extract(j.value,'$.artistName') entName ")
                .append("from MusicFile A, json_each(entName) j ")
                .append(") A LEFT JOIN Artist B ON A.entName = B.entName and A.entId = B.entId ")
                .append(genderCond).append(" group by nationName ")
                .toString();
        System.out.println(sql);
        return sql;
    }

    public String selectGenderList() {
        // The join uses the name only and counts distinct names, so an artist on many files counts
        // once, and unmatched artists form a null gender group.
        String sql = new StringBuilder("select 'Gender' type, gender value, gender display, count(distinct A.entName) cnt from ( ")
                .append("\tselect json_extract(j.value,'$.artistId') entId, json_extract(j.value,'$.artistName') entName from MusicFile m, json_each(entName) j ")
                .append(") A LEFT JOIN Artist B ON A.entName = B.entName group by gender order by cnt desc ")
                .toString();
        return sql;
    }

    public String selectArtistById(String entId) {
        String sql = "select entId,entName,gender,category,style,debut,entImage,myRate,refUrl,entNation,groupYN, workCnt from Artist where entId= #{entId}";
        return sql;
    }

    public String selectArtistByName(String entName) {
        String sql = "select entId,entName,gender,category,style,debut,entImage,myRate,refUrl,entNation,groupYN, workCnt from Artist where entName= #{entName}";
        return sql;
    }

    /**
     * Only myRate changes, for the row with this entId.
     */
    public String updateMyRate(ArtistEntity entity) {
        String sql = "update Artist set myRate=#{myRate} where entId = #{entId}";
        return sql;
    }

    public String updateArtist(ArtistEntity entity) {
        // Every column but entId is written from the entity, unset fields included.
        String sql = "update Artist set entType=#{entType},entName=#{entName},gender=#{gender},category=#{category}, style=#{style},"
                + "debut=#{debut},entImage=#{entImage},myRate=#{myRate},refUrl=#{refUrl},entNation=#{entNation},groupYN=#{groupYN}, workCnt=#{workCnt} "
                + "where entId = #{entId}";
        return sql;
    }

    public String getArtistList(HashMap<String, Object> map) {
        String whereCond = "";
        // Each helper call gets the condition built so far, and its result replaces it.
        whereCond = SqlBuildHelper.makeAndWhere(whereCond, "entNation", map.get("entNation"));  // 국적
        whereCond = SqlBuildHelper.makeAndWhere(whereCond, "myRate", map.get("myRate"));  // 레이팅

        String orderBy = SqlBuildHelper.makeOrder(map.get("sortType"));  // 정렬

        String sql = "";
        // Grouping by (entName, entId) makes workCnt the number of files listing that artist, so
        // two files naming artistId a1 give 2. The join uses entId only, and artists without an
        // Artist row keep null Artist columns.
        sql = "select entName, entId, entType, gender, category, style, debut, entImage, myRate, refUrl, entNation, groupYN, entImage, workCnt from ("
                + "\tselect A.entName, A.entId,B.entId dbArtistId, entType,gender,B.category,style,debut,entImage,B.myRate,refUrl,entNation,groupYN, entImage, A.workCnt from ( "
                + "\t\tselect entId, entName, count(filePath) workCnt from ( "
                + "\t\t\tselect filePath, json_extract(j.value,'$.artistId') entId, json_extract(j.value,'$.artistName') entName from MusicFile m, json_each(entName) j "
                + "\t\t) group by entName, entId "
                + "\t) A LEFT JOIN Artist B ON A.entId = B.entId ) X " ;

        // The condition and the order come after alias X, so they can refer only to the columns of
        // X.
        sql = sql + whereCond + orderBy;

        return sql;
    }


}
