/*
 * Reads and writes image-media records through MyBatis mappers on the MediaDB connection, as a
 * lazily created singleton whose constructor runs the schema table and index checks once. Every
 * method that opens a SqlSession commits and closes it in a finally block, so the commit runs even
 * after a failed call. Exceptions are printed rather than thrown, so callers can only tell a
 * failure by a null, zero or empty result. Filters reach SQL in two ways: getImageListByEntity
 * passes a key/value map to the mapper, while getImageByNodeType builds a raw where-clause string.
 */
package com.brametix.dbs.impl.mediadb;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.MediaImageDBManager;
import com.brametix.entity.AdultImageFileEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.DateEntity;
import com.brametix.entity.MyTreeNodeEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.entity.SeriesEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.brametix.util.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mybatis.mapper.CategoryMapper;
import mybatis.mapper.ImageDBMapper;

import org.apache.ibatis.session.SqlSession;

@Deprecated
public class MediaImageDBImpl implements MediaImageDBManager
{
    /**
     * Set lazily by getInstance, so the constructor's schema checks run only when the instance is
     * first created.
     */
    private static MediaImageDBManager instance = null;
    private MediaImageDBImpl()
    {
        // A SQLException from the table check is printed and swallowed, so the index check below
        // still runs.
        try {
			AMDB.getConnection(IDBConnection.DBType.MediaDB).schemaTableCheck();
		} catch (SQLException e) {
			e.printStackTrace();
		}
        AMDB.getConnection(IDBConnection.DBType.MediaDB).schemaIndexCheck(null);
    }
    public static MediaImageDBManager getInstance()
    {
        if( instance == null )
        {
            instance = new MediaImageDBImpl();
        }
        return  instance;
    }

    @Override
    public AdultImageFileEntity getImage(String partNo)
    {
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            // Returns the mapper's row for partNo; if the query throws, the finally block still
            // commits and closes, and the method returns null.
            return mapper.getImage(partNo);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }
        return null;
    }

    @Override
    public List<AdultImageFileEntity> getImageAll() {
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        // Starts as an empty list, so a failed query returns an empty list here rather than null,
        // unlike getImage and getImageList.
        List<AdultImageFileEntity> imageList = new ArrayList<>();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            imageList = mapper.getImageAll();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }

        return imageList;
    }

	@Override
	public int insertImageDB(AdultImageFileEntity entity) {
		SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            // The return value is handed back only after finally has committed. The println below
            // is reached only when the insert throws, and 0 is then returned.
            return mapper.insertImageDB( entity);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }
        System.out.println("insert ImageDB error : ["+entity.getPartNo()+"]");
        return 0;
	}
	@Override
	public void updateImageDB(AdultImageFileEntity entity) {
		SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            mapper.updateImageDBByPartNo( entity);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("update ImageDB error : ["+entity.getPartNo()+"]");
        }
        finally{
            ss.commit();
            ss.close();
        }
	}
	

    private List<AdultImageFileEntity> getImageList(Map<String, String> argMap)
    {
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            // Returns null on failure, and getImageListByEntity passes that null straight back to
            // its callers.
            return mapper.getImageList(argMap);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }

        return null;
    }

    @Override
    public int getImageCntByReleasedDate(String mediaType, String likeReleasedDate) {
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        int result = 0;
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            // The result stays 0 when the query fails, so a count of 0 can also mean an error.
            result = mapper.getImageCntByReleasedDate(likeReleasedDate);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }

        return result;
    }

    private List<AdultImageFileEntity> getImageFileListByWhereCond(String where)
    {
        Map<String, String> map = new HashMap<String, String>();
        // The whole condition goes to the mapper under the single key "where", exactly as
        // getImageByNodeType built it.
        map.put("where", where);
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        List<AdultImageFileEntity> list = new ArrayList<>();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class);
            list = mapper.getImageFileByCond(map);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }

        return list;
    }
    @Override
    public void updateCategory(CategoryEntity entity)
    {
        // An empty category name returns before any session is opened; a null name passes this
        // check and is sent to the mapper.
        if( "".equals(entity.getCategoryName()) )
            return;
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        try
        {
           CategoryMapper mapper = ss.getMapper(CategoryMapper.class);
           mapper.updateCategory( entity );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }
    }

    @Override
    public List<ReportEntity> getReportFavMedia(String mediaType) {
        SqlSession ss = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        List<ReportEntity> reportList = new ArrayList<>();
        try {
            ImageDBMapper mapper = ss.getMapper(ImageDBMapper.class );
            reportList = mapper.getReportFavMedia(mediaType);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally{
            ss.commit();
            ss.close();
        }
        return reportList;
    }
	
	@Override
	public List<AdultImageFileEntity> getImageListByEntity(Object entity) {
		// Passing -1 for both limits keeps limitNo1 and limitNo2 out of the map, so the query runs
		// unpaged.
		return getImageListByEntity(entity, -1, -1);
	}
	
	@Override
	public List<AdultImageFileEntity> getImageListByEntity(Object entity, int limitNo1, int limitNo2) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mediaType", MediaType.AdultImage.name());
        // Each limit is added as a string only when it is non-negative, so 0 is kept; limits 20
        // and 10 put "20" and "10" in the map.
        if( limitNo1 >= 0 )
        {
            map.put("limitNo1", String.valueOf(limitNo1));
        }
        if( limitNo2 >= 0 )
        {
            map.put("limitNo2", String.valueOf(limitNo2));
        }
		// Only one filter key is set, chosen by the first matching type in this chain; any other
		// type, or null, returns null without querying.
		if( entity instanceof CategoryEntity)
        {
            map.put("category", ((CategoryEntity)entity).getCategoryName());
        }
        else if( entity instanceof StudioEntity)
        {
            map.put("maker", ((StudioEntity)entity).getStudioName());
        }
        else if( entity instanceof SeriesEntity)
        {
            map.put("series", ((SeriesEntity)entity).getSeries());
        }
        else if( entity instanceof DateEntity )
        {
            map.put("releasedDate", ((DateEntity)entity).getFullValue());
        }
        else if( entity instanceof MyTreeNodeEntity )
        {
        	MyTreeNodeEntity node = (MyTreeNodeEntity) entity;
        	// A tree node of any other data type adds no filter, so the query is narrowed only by
        	// mediaType and any limits.
        	if( node.getDataType() == ReportDataType.FavMedia ) {
        		map.put("myRate", "1");
        	}
        }
        else{
            return null;
        }
		return getImageList(map);
	}
	
	@Override
	public List<AdultImageFileEntity> getImageByNodeType( MyTreeNodeEntity nodeType)
	{
		// values are embedded in SQL literals, so single quotes are doubled
		String where = " mediaType = '"+MediaType.AdultImage.name()+"' ";
        // Clauses are appended to the mediaType filter; a Year node with subtype "2019" yields "
        // mediaType = 'AdultImage'  and releasedDate like '2019%'".
        if( nodeType.getDataType() == ReportDataType.MediaGroup)
        {
            where += " and mediaGroup = '"+nodeType.getSubDataType().replace("'", "''")+"'";
        }
        else if( nodeType.getDataType() == ReportDataType.Nation)
        {
            // The catch-all subtype value selects every region outside the fixed list of eight,
            // and any other value must match region exactly. For MediaGroup, Nation and Category
            // the subtype must be non-null, because it is dereferenced.
            if( nodeType.getSubDataType().equals("그외 국가"))
                where += " and region not in ('일본','한국','중국','홍콩','미국','영국','프랑스','대만')";
            else
                where += " and region = '"+nodeType.getSubDataType().replace("'", "''")+"'";
        }
        else if( nodeType.getDataType() == ReportDataType.FavMedia)
        {
            where += " and myRate > 0 ";
        }
        else if( nodeType.getDataType() == ReportDataType.Year )
        {
            // A blank year subtype matches rows whose releasedDate is empty or null instead of
            // matching a prefix.
            if( Utils.isNotEmpty(nodeType.getSubDataType()) )
                where += " and releasedDate like '"+nodeType.getSubDataType().replace("'", "''")+"%'";
            else
                where += " and (releasedDate = '' or  releasedDate is null)";
        }
        else if( nodeType.getDataType() == ReportDataType.Category )
        {
            where += " and category like '%"+AMJsonHelper.toDirectSearchValue(nodeType.getSubDataType()).replace("'", "''")+"%'";
        }
        else
            return null;
		// Unknown data types return null before reaching this call; past it, a failed query gives
		// an empty list.
		return getImageFileListByWhereCond(where);
	}
	
}
