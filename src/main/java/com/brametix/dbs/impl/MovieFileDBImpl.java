/*
 * Reads and writes movie-file rows of the main database through a MyBatis mapper, and for a few
 * reports, lookups and the table drop it runs JDBC directly on the session's connection. Most
 * methods open their own SqlSession, print any exception, commit in finally and close, so failures
 * come back as an empty list, null, 0 or -1 rather than as thrown errors. Listing calls go through
 * getParamMap, which turns a tree node, folder, actor, category, group, studio, series, date or
 * search object into a string filter map. That map then reaches getMovieFileList(Map, int, int),
 * where PageHelper's thread-bound paging starts just before the query and is cleared after it.
 * Several writes post an AMModelEvent after the mapper call, and the rate update also writes to
 * the separate media database.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.MovieFileManager;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.dbs.helper.MovieDBHelper;
import com.brametix.entity.AMEntity;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.DateEntity;
import com.brametix.entity.EntEntity;
import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.MyFileFolder;
import com.brametix.entity.MyGroupEntity;
import com.brametix.entity.MyTreeNodeEntity;
import com.brametix.entity.ReportEntity;
import com.brametix.entity.SearchEntity;
import com.brametix.entity.SeriesEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.entity.VideoInfoEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.listener.AMModelEvent;
import com.brametix.model.rule.CDEPNoManager;
import com.brametix.model.rule.PartNoManager;
import com.brametix.model.sort.type.SortType;
import com.brametix.model.type.DriveStatus;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.ReportDataType;
import com.brametix.model.type.ReportTypeEnum;
import com.brametix.model.type.SubTitleType;
import com.brametix.util.Utils;
import com.github.pagehelper.ISelect;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import mybatis.mapper.MediaDBMapper;
import mybatis.mapper.MovieFileMapper;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton implementation of MovieFileManager; the private constructor leaves getInstance as the
 * only way to obtain it.
 */
public class MovieFileDBImpl implements MovieFileManager {
    /**
     * Used only by getAdultMovieFilePartNoList; the other methods print stack traces instead of
     * logging.
     */
    private final static Logger logger =
            LoggerFactory.getLogger(MovieFileDBImpl.class);

    /**
     * Created by the first getInstance call and reused for every later call.
     */
    private static MovieFileManager instance = null;

    private MovieFileDBImpl() {}

    public static MovieFileManager getInstance() {
        if (instance == null) {
            instance = new MovieFileDBImpl();
        }

        return instance;
    }

    /**
     * Upserts a file row keyed by its file path and posts the matching event type.
     */
    @Override
    public void updateMovieFileThumb(MovieFileEntity myFile) {
        // The entity's JSON columns go through AMJsonHelper before anything is read or written.
        AMJsonHelper.verifyJsonCol(myFile);

        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            // The lookup by path chooses the branch: an existing row goes through
            // updateMovieFileThumb with an update event, a missing one through insertMovieFile
            // with an insert event.
            MovieFileEntity dbEntity = mapper.selectMovieFile(myFile.getFilePath());
            if (dbEntity != null) {
                mapper.updateMovieFileThumb(myFile);
                AMDB.postChangeEvent(AMModelEvent.buildUpdateType(myFile));
            } else {
                mapper.insertMovieFile(myFile);
                AMDB.postChangeEvent(AMModelEvent.buildInsertType(myFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commit runs even after an exception, so statements that succeeded before the failure
            // are kept.
            session.commit();
            session.close();
        }
    }

    /**
     * Resets the row's metadata in the database, then mirrors that reset on the passed entity
     * before announcing it.
     */
    @Override
    public void updateMovieFileResetPartNo(MovieFileEntity myFile) {

        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            mapper.updateMovieFileResetPartNo(myFile);

            // Clearing the in-memory entity makes the posted update event carry the reset state:
            // strings become empty, entName and category become the empty JSON array [], numbers
            // become 0 and the cover becomes null.
            myFile.setMediaGroup("");
            myFile.setPartNo("");
            myFile.setCover(null);
            myFile.setCoverUrl("");
            myFile.setLabel("");
            myFile.setNetRate(0);
            myFile.setFlag("");
            myFile.setTitle("");
            myFile.setDesc("");
            myFile.setEntName("[]");
            myFile.setMaker("");
            myFile.setMakerUrl("");
            myFile.setReleasedDate("");
            myFile.setCategory("[]");
            myFile.setVideoLength(0);
            myFile.setRefUrl("");
            AMDB.postChangeEvent(AMModelEvent.buildUpdateType(myFile));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
    }

    /**
     * Returns every file of the media type, images included, ordered by file name, with no paging;
     * an empty list on failure.
     */
    @Override
    public List<MovieFileEntity> getMovieFileAll(MediaType mediaType) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType.name());
        map.put("exceptImage", Boolean.FALSE.toString());

        // This mapper statement reads the sort clause under the key orderCond, while the
        // getMovieFileList(Map...) callers use the key order.
        String orderCond = MovieDBHelper.getMovieFileOrderCond(SortType.FileName);
        map.put("orderCond", orderCond);

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListByMediaType(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * Paged variant of the listing above with a caller-chosen sort and image filter.
     */
    @Override
    public PageInfo<MovieFileEntity> getMovieFileAll(MediaType mediaType
        , SortType sortType, int pageNo, int perPage, Boolean exceptImage)
    {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType.name());
        // exceptImage must be non-null; its toString gives the text true or false that the mapper
        // receives.
        map.put("exceptImage", exceptImage.toString());

        String orderCond = MovieDBHelper.getMovieFileOrderCond(sortType);
        map.put("orderCond", orderCond);

        // PageHelper binds the page to the current thread and applies it to that thread's next
        // query, which is the mapper call below; clearPage in finally removes it even after a
        // failure so it cannot reach a later, unrelated query.
        PageHelper.startPage(pageNo, perPage);
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListByMediaType(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
            PageHelper.clearPage();
        }
        // PageInfo.of takes the page totals from the list PageHelper returned; after a failure it
        // wraps the empty list.
        return PageInfo.of(list);
    }

    /**
     * A null entity adds no filter beyond the media type.
     */
    @Override
    public List<MovieFileEntity> getMovieFileAllExceptImage(MediaType mediaType) {
        return getMovieFileAllExceptImage(mediaType, null);
    }

    @Override
    public List<MovieFileEntity> getMovieFileAllExceptImage(MediaType mediaType, AMEntity entity) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();

        HashMap<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType.name());

        // At most one extra filter is added, chosen by the entity's runtime type; any other type,
        // or null, leaves only the media type filter.
        if (entity != null) {
            if (entity instanceof EntEntity) {
                String name = ((EntEntity) entity).getEntName();
                // entName holds JSON array text, so the pattern matches the name as a whole quoted
                // element: Tom becomes %"Tom"%, which matches ["Tom","Ann"] but not ["Tommy"].
                map.put("entName", "%\""+name+"\"%");
            } else if (entity instanceof StudioEntity) {
                String name = ((StudioEntity) entity).getStudioName();
                // Studio and series names are matched exactly, not as patterns.
                map.put("maker", name);
            } else if (entity instanceof CategoryEntity) {
                String name = ((CategoryEntity) entity).getCategoryName();
                map.put("category", "%\""+name+"\"%");
            } else if (entity instanceof SeriesEntity) {
                String name = ((SeriesEntity) entity).getSeries();
                map.put("label", name);
            } else if (entity instanceof MyFileFolder) {
                String name = ((MyFileFolder) entity).getPath();
                // The trailing % makes this a prefix match, so files in subfolders of the path are
                // included too.
                map.put("dirPath", name + "%");
            }
        }

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListByMediaTypeExceptImage(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }


    /**
     * Returns the first row whose given column equals the value, or null when none matches or the
     * query fails.
     */
    @Override
    public MovieFileEntity getMovieFileByColumn(String columnName, String value) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileByColumn(columnName, value);
            if (list.size() <= 0 ) {
                return null;
            }
            return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return null;
    }


    /**
     * -1 leaves the result without a limit clause.
     */
    @Override
    public List<MovieFileEntity> getMovieFileByCond(String whereCond, String orderCond) {
        return getMovieFileByCond(whereCond, orderCond, -1);
    }

    /**
     * The where and order texts reach the mapper unchanged under the keys where and order.
     */
    @Override
    public List<MovieFileEntity> getMovieFileByCond(String whereCond, String orderCond, int limitNo) {
        HashMap<String, String> condMap = new HashMap<>();
        condMap.put("where", whereCond);
        condMap.put("order", orderCond);
        // Only a positive limit adds a clause; zero or negative leaves the result unbounded. For
        // example 10 puts the text limit 10 under the key limit.
        if (limitNo > 0) {
            condMap.put("limit", "limit "+limitNo);
        }

        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.selectMovieFileByCond(condMap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * Lists a folder's files that belong to one episode group.
     */
    @Override
    public List<MovieFileEntity> getMovieFileListByEp(String dirPath, String cleanFileName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dirPath", dirPath);
        // When the clean name equals the folder path, no name filter is set and every file the
        // mapper returns for the folder is listed; otherwise the name is matched anywhere in the
        // file name, so show_ep gives %show_ep%.
        if (!dirPath.equals(cleanFileName)) {
            map.put("fileName", "%"+cleanFileName+"%");
        }
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListByEp(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * All files sharing the part number, as the mapper selects them; empty on failure.
     */
    @Override
    public List<MovieFileEntity> getMovieFileListByPartNo(String partNo) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListByPartNo(partNo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * Keys each entity by file path; Collectors.toMap throws IllegalStateException when two
     * entities share a path, so the list must hold unique paths.
     */
    private Map<String, MovieFileEntity> makeMap(List<MovieFileEntity> list) {
        return list.stream()
                .collect(Collectors.toMap(MovieFileEntity::getFilePath, Function.identity()));
    }

    /**
     * Turns a selection object into the filter map that the getMovieFileList statement reads. The
     * media type goes in first when non-null; tree nodes and folders set filters from their own
     * fields, the other supported types may also carry partNoLike, and an unsupported type yields
     * null, which callers treat as nothing to list.
     */
    private HashMap<String, String> getParamMap(String mediaType, Object obj, String partNoLike) {
        HashMap<String, String> map = new HashMap<>();
        if (mediaType != null) {
            map.put("mediaType", mediaType);
        }
        if (obj instanceof MyTreeNodeEntity) {
            MyTreeNodeEntity nodeEntity = (MyTreeNodeEntity) obj;
            ReportDataType dataType = nodeEntity.getDataType();
            String subDataType = nodeEntity.getSubDataType();

        	// subDataType carries the node's selected value, and each data type sends it to the
        	// key it filters.
        	if (dataType == ReportDataType.MediaGroup) {
                map.put("mediaGroup", subDataType);
            } else if (dataType == ReportDataType.Nation) {
                map.put("region", subDataType);
            } else if (dataType == ReportDataType.FavMedia) {
                // FavMedia always filters on myRate 0 and adds region only when a value is
                // present.
                if (Utils.isNotEmpty(subDataType)) {
                    map.put("region", subDataType);
                    map.put("myRate", "0");
                } else {
                    map.put("myRate", "0");
                }
            } else if (dataType == ReportDataType.FavCategory) {
                map.put("category", subDataType);
            } else if (dataType == ReportDataType.FavStudio) {
                map.put("maker", subDataType);
            } else if (dataType == ReportDataType.ScreenSize) {
                map.put("metaScreenSize", subDataType);
            } else if (dataType == ReportDataType.VCodec) {
                map.put("metaVideoCodec", subDataType);
            } else if (dataType == ReportDataType.ACodec) {
                map.put("metaAudioCodec", subDataType);
            } else if (dataType == ReportDataType.Year) {
                // A year becomes a prefix pattern, so 1999 gives 1999% and matches full dates in
                // that year; an empty value passes an empty string instead.
                if (Utils.isNotEmpty(subDataType)) {
                    map.put("releasedDate", subDataType+"%");
                } else {
                    map.put("releasedDate", "");
                }
            } else if (dataType == ReportDataType.SubTitle) {
                // An empty subtitle value adds no filter at all.
                if (Utils.isNotEmpty(subDataType)) {
                    map.put("subTitle", subDataType);
                }
            } else if (dataType == ReportDataType.MyTag) {
                map.put("myTag", subDataType);
            } else if (dataType == ReportDataType.Category) {
                map.put("category", subDataType);
            }
        } else if (obj instanceof MyFileFolder) {
        	MyFileFolder folder = (MyFileFolder) obj;
            // The folder's drive status is checked before its path: Total lists everything of the
            // media type with images included, and Virtual drops the media type filter and matches
            // file paths beginning with Virtual.
            if (folder.getDriveStatus() == DriveStatus.Total) {
                map.put("exceptImage", Boolean.FALSE.toString());
            } else if (folder.getDriveStatus() == DriveStatus.Virtual) {
                map.remove("mediaType");
                map.put("filePath", "Virtual%");
            } else if (folder.isSubOpen()) {
                map.put("dirPath", folder.getPath()+"%");
            } else {
                map.put("dirPath", folder.getPath());
            }
        } else {
        	// partNoLike applies only to these entity types, not to tree nodes or folders; every
        	// caller in this class passes null.
        	if (partNoLike != null) {
        		map.put("partNoLike", partNoLike);
        	}
            if (obj instanceof ActorEntity) {
                map.put("entName", ((ActorEntity) obj).getEntName());
            } else if (obj instanceof CategoryEntity) {
            	CategoryEntity cate = (CategoryEntity) obj;
                // A category flagged as a tag filters the myTag key instead of category.
                if (cate.isMyTagType()) {
                    map.put("myTag", cate.getCategoryName());
                } else {
                    map.put("category", cate.getCategoryName());
                }
            } else if (obj instanceof MyGroupEntity) {
                MyGroupEntity group = (MyGroupEntity) obj;
                // The group's id list goes to the mapper as one string; an open group also sets or
                // to true.
                map.put("myGroup", group.getMultiQueryIdListStr());
                if (group.isSubOpen()) {
                    map.put("or", "true");
                }
            } else if (obj instanceof StudioEntity) {
                map.put("maker", ((StudioEntity) obj).getStudioName());
            } else if (obj instanceof SeriesEntity) {
                SeriesEntity label = (SeriesEntity) obj;
                map.put("label", label.getSeries());
            } else if (obj instanceof DateEntity) {
                // The date entity's root type name is used as the media group, alongside its full
                // date value.
                map.put("mediaGroup", ((DateEntity) obj).getRoot().getType().name());
                map.put("releasedDate", ((DateEntity) obj).getFullValue());
            } else if (obj instanceof SearchEntity) {
            	SearchEntity searchEntity = (SearchEntity) obj;
            	// The search entity's keys are merged in as they stand and can overwrite mediaType
            	// if its search map holds that key.
            	map.putAll(searchEntity.getSearchMap());
            	if (searchEntity.isOr()) {
            		map.put("or", "true");
            	}
            } else {
            	// Unsupported types return null rather than an unfiltered map, so no query runs
            	// for them.
            	return null;
            }
        }
        return map;
    }

    @Override
    public long getNotSyncMovieFileCount(String mediaType, String dirPath, Boolean isSubOpen) {
        // The not-synced listing of the folder, as getMovieFileByDirPath builds it, counted.
        MyFileFolder folder = new MyFileFolder(dirPath);
        folder.setSubOpen(isSubOpen);
        // A folder always yields a map from getParamMap, so the put below always has a map to
        // write to.
        Map<String, String> map = getParamMap(mediaType, folder, null);
        map.put("onlyNotSync", "true");
        // PageHelper.count runs the select inside doSelect as a count query; the session is opened
        // inside the callback and closed by try-with-resources, and a failure there is printed,
        // not thrown.
        return PageHelper.count(new ISelect() {
            @Override
            public void doSelect() {
                try (SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
                    MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
                    mapper.getMovieFileList(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whole unpaged list sorted by file name; the -1 page values turn paging off.
     */
    @Override
    public PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj) {
        return getMovieFileList(mediaType, obj, -1, -1, SortType.FileName);
    }


    /**
     * Returns all matching files keyed by path, with tag categories filtering myTag instead of
     * category; no media type filter is applied.
     */
    public Map<String, MovieFileEntity> getMovieFileByCategory(CategoryEntity entity) {
        Map<String, String> map = new HashMap<>();
        if (entity.isMyTagType()) {
            map.put("myTag", entity.getCategoryName());
        } else {
            map.put("category", entity.getCategoryName());
        }
        return makeMap(getMovieFileList(map, -1, -1).getList());
    }

    /**
     * Files of the type with myRate set to the text 0, keyed by path.
     */
    @Override
    public Map<String, MovieFileEntity> getMovieFileByFav(MediaType mediaType) {
        Map<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType.name());
        map.put("myRate", "0");
        return makeMap(getMovieFileList(map, -1, -1).getList());
    }

    /**
     * Files of the type with the subtitle filter Has, keyed by path.
     */
    @Override
    public Map<String, MovieFileEntity> getMovieFileBySubTitle(MediaType mediaType) {
        Map<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType.name());
        map.put("subTitle", "Has");
        return makeMap(getMovieFileList(map, -1, -1).getList());
    }

    /**
     * Builds a folder from the path alone and sets no media type; when the new folder's drive
     * status is neither Total nor Virtual, the open flag picks a prefix or an exact dirPath match.
     */
    @Override
    public PageInfo<MovieFileEntity> getMovieFileByDirPath(String path, boolean isSubOpen, boolean exceptImage) {
        MyFileFolder folder = new MyFileFolder();
        folder.setPath(path);
        folder.setSubOpen(isSubOpen);
        return getMovieFileList(null, folder, -1
                , -1, SortType.FileName, false, false, exceptImage);
    }

	/**
	 * Whole unpaged list with images excluded, sorted by file name.
	 */
	@Override
	public PageInfo<MovieFileEntity> getMovieFileListExceptImage(String mediaType, Object obj) {
		return getMovieFileList(mediaType, obj, -1, -1, SortType.FileName, false, false, true);
	}

    @Override
    public PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj
            , int pageNo, int pageSize, SortType sortType) {
       return getMovieFileList(mediaType, obj, pageNo, pageSize, sortType, false, false, false);
    }

    @Override
    public PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj
            , int pageNo, int pageSize, SortType sortType, boolean onlyNotSync, boolean onlyNotThumb) {
        return getMovieFileList(mediaType, obj, pageNo, pageSize, sortType, onlyNotSync, onlyNotThumb, false);
    }

    /**
     * Every listing overload in this class that takes a selection object ends here, where the
     * filter map is built and the flags and sort are added.
     */
    @Override
    public PageInfo<MovieFileEntity> getMovieFileList(String mediaType, Object obj
            , int pageNo, int pageSize, SortType sortType, boolean onlyNotSync, boolean onlyNotThumb, boolean exceptImage) {
        Map<String, String> map = null;
        if (obj instanceof MyTreeNodeEntity) {
            MyTreeNodeEntity nodeEntity = (MyTreeNodeEntity) obj;

            // Random-media nodes skip the filter map, the sort and the paging and go straight to
            // the mapper's random query.
            if (nodeEntity.getDataType() == ReportDataType.RandomMedia_HasPartNo
                || nodeEntity.getDataType() == ReportDataType.RandomMedia_NoPartNo)
            {
                return getRandomMovieFileList(mediaType, nodeEntity.getDataType());
            }

            // A root node leaves map null, so the method returns null instead of listing anything.
            if (!nodeEntity.isRoot()) {
                map = getParamMap(mediaType, obj, null);
            }
        } else {
            map = getParamMap(mediaType, obj, null);
        }

        if (map != null) {
            // Each flag adds the text true only when set; a false flag adds no key at all.
            if (onlyNotSync) {
            	map.put("onlyNotSync", "true");
            }
            if (onlyNotThumb) {
            	map.put("onlyNotThumb", "true");
            }

            if (exceptImage) {
                map.put("exceptImage", "true");
            }

            String orderCond = MovieDBHelper.getMovieFileOrderCond(sortType);
            // The sort clause goes under the key order, which the getMovieFileList statement
            // reads.
            map.put("order", orderCond);
            return getMovieFileList(map, pageNo, pageSize);
        }
        return null;
    }


    /**
     * Mirrors the listing above but returns a row count, with -1 for random nodes, root nodes and
     * unsupported objects; this overload has no exceptImage flag.
     */
    @Override
    public long getMovieFileListCount(String mediaType, Object obj, int pageNo, int pageSize, SortType sortType, boolean onlyNotSync, boolean onlyNotThumb) {
        Map<String, String> map = null;
        if (obj instanceof MyTreeNodeEntity) {
            MyTreeNodeEntity nodeEntity = (MyTreeNodeEntity) obj;
            if (nodeEntity.getDataType() == ReportDataType.RandomMedia_NoPartNo
                || nodeEntity.getDataType() == ReportDataType.RandomMedia_HasPartNo)
            {
                return -1;
            }

            if (!nodeEntity.isRoot()) {
                map = getParamMap(mediaType, obj, null);
            }
        } else {
            map = getParamMap(mediaType, obj, null);
        }

        if (map != null) {
            if (onlyNotSync) {
            	map.put("onlyNotSync", "true");
            }
            if (onlyNotThumb) {
            	map.put("onlyNotThumb", "true");
            }
            String orderCond = MovieDBHelper.getMovieFileOrderCond(sortType);
            map.put("order", orderCond);
            return getMovieFileListCount(map, pageNo, pageSize);
        }
        return -1;
    }

	/**
	 * Paging starts only when both page number and size are positive, so -1 and -1 return the full
	 * list; page 2 with size 50 returns rows 51 to 100 with the totals in the PageInfo.
	 */
	@Override
	public PageInfo<MovieFileEntity> getMovieFileList(Map<String, String> map, int pageNo, int pageSize) {
		if (pageNo > 0 && pageSize > 0) {
		    PageHelper.startPage(pageNo, pageSize);
		}
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		List<MovieFileEntity> list = new ArrayList<>();
		try {
		    MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
		    list = mapper.getMovieFileList(map);
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    session.commit();
		    session.close();
		    PageHelper.clearPage();
		}
		return PageInfo.of(list);
	}
	
	/**
	 * Returns the total row count for the filter; a pageNo over zero also starts a page first, and
	 * -1 comes back when counting fails.
	 */
	@Override
	public long getMovieFileListCount(Map<String, String> map, int pageNo, int pageSize) {
		if (pageNo > 0) {
		    PageHelper.startPage(pageNo, pageSize);
		}
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
		    MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
		    // PageHelper.count runs getMovieFileList as a count query through the mapper of the
		    // session opened above and returns the total.
		    return PageHelper.count(new ISelect() {
                @Override
                public void doSelect() {
                	mapper.getMovieFileList(map);
                }
            });
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    session.commit();
		    session.close();
		    PageHelper.clearPage();
		}
		return -1;
	}

    /**
     * Passes the media type, and the report data type's name under the key type, to the random
     * query; no paging or sort applies.
     */
    @Override
    public PageInfo<MovieFileEntity> getRandomMovieFileList(String mediaType, ReportDataType type) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
        	Map<String, String> map = new HashMap<>();
        	map.put("mediaType", mediaType);
        	map.put("type", type.name());
        	
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getRandomMovieFileList(map);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return PageInfo.of(list);
    }


    /**
     * The row for an exact file path, or null when it is missing or the query fails.
     */
    @Override
    public MovieFileEntity getMovieFile(String filePath) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            return mapper.selectMovieFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return null;
    }

    /**
     * First of the rows sharing the part number, or null when there are none.
     */
    @Override
    public MovieFileEntity getMovieFileFromPartNo(String partNo) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            List<MovieFileEntity> list = mapper.selectMovieFileListByPartNo(partNo);
            if (list.isEmpty()) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return null;
    }

    /**
     * All rows carrying this file UUID, returned as a list, so more than one row per UUID is
     * passed through; empty on failure.
     */
    @Override
    public List<MovieFileEntity> getMovieFileFromUUID(String uuid) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileFromUUID(uuid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * First row for the UUID or null; a failed query also gives null here because it leaves the
     * list empty.
     */
    @Override
    public MovieFileEntity getMovieFileOneFromUUID(String uuid) {
        List<MovieFileEntity> list = getMovieFileFromUUID(uuid);
        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Unlike getMovieFileFromPartNo, a failed query returns null here instead of an empty list, so
     * callers must check for null.
     */
    @Override
    public List<MovieFileEntity> getMovieFileListFromPartNo(String partNo) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);

            return mapper.selectMovieFileListByPartNo(partNo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return null;
    }

    @Override
    public void deleteMovieFile(String filePath) {
        deleteMovieFile(filePath, false);
    }

    /**
     * Removes the row by path and posts a delete event built from a fresh entity carrying only the
     * path.
     */
    @Override
    public void deleteMovieFile(String filePath, boolean includeFile) {

        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            mapper.deleteMovieFile(filePath);
            MovieFileEntity delFile = new MovieFileEntity(filePath);
            AMDB.postChangeEvent(AMModelEvent.buildDeleteDBType(delFile));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
    }

    /**
     * Writes the rating in two steps on two sessions. Without a part number the row is updated by
     * its file, with one by the part number; the MediaDB update then runs only for entries with a
     * part number, on its own session, so it still runs when the first step failed and the two
     * commits are separate.
     */
    @Override
    public void updateMovieFileRate(final MovieFileEntity entity) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            if (Utils.isEmpty(entity.getPartNo())) {
                mapper.updateMovieInfoByMovieFile(entity);
            } else {
                mapper.updateMovieInfoByPartNo(entity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }

        if (Utils.isNotEmpty(entity.getPartNo())) {
            final SqlSession mediaSession = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
            try {
                MediaDBMapper mapper = mediaSession.getMapper(MediaDBMapper.class);
                mapper.updateMovieDBRate(entity);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mediaSession.commit();
                mediaSession.close();
            }
        }
    }
    
    /**
     * Checks JSON columns, updates the file's movie info and posts an update event; the session
     * comes from try-with-resources and is closed on exit.
     */
    @Override
    public void updateMovieInfoByMovieFile(MovieFileEntity entity) throws Exception {
    	AMJsonHelper.verifyJsonCol(entity);

    	try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            mapper.updateMovieInfoByMovieFile(entity);
            AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Works like the method above, but calls the mapper statement for the except-image update and
     * posts the image-except update event type.
     */
    @Override
    public void updateMovieInfoExceptImageByMovieFile(MovieFileEntity entity) throws Exception {
        AMJsonHelper.verifyJsonCol(entity);

        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            mapper.updateMovieInfoExceptImageByMovieFile(entity);
            AMDB.postChangeEvent(AMModelEvent.buildUpdateIamgeExceptType(entity));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Updates rows from a generic movie entity; no change event is posted.
     */
    @Override
    public void updateMovieInfoByMovieEntity(IMovieEntity entity) throws Exception {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
        	// Auto-commit is switched off for the update and switched back on in finally before
        	// commit and close, so the connection leaves this method in auto-commit mode again.
        	session.getConnection().setAutoCommit(false);

            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            mapper.updateMovieInfoByMovieEntity(entity);
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	try {
				session.getConnection().setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
            session.commit();
            session.close();
        }
    }

	/**
	 * Rows chosen by the mapper's optimize query; empty on failure.
	 */
	@Override
	public List<MovieFileEntity> getMovieFileListForOptimize() {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListForOptimize();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
	}

    /**
     * Runs the caller's query text as given and turns each row into a ReportEntity tagged with the
     * report type's name. The query must return the columns reportName and reportCnt; a missing
     * column throws, is printed, and the rows read so far are returned.
     */
    @Override
    public List<ReportEntity> getReportCnt(ReportTypeEnum reportType, String groupQuery) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        Connection conn = session.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<ReportEntity> list = new ArrayList<>();

        try {
            ps = conn.prepareStatement(groupQuery);
            rs = ps.executeQuery();
            while (rs.next()) {
                String reportName = rs.getString("reportName");
                long reportCnt = rs.getLong("reportCnt");

                ReportEntity entity = new ReportEntity();
                entity.setReportType(reportType.name());
                entity.setReportName(reportName);
                entity.setReportCnt(reportCnt);

                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The JDBC objects, connection included, are closed through DBUtil before the session
            // commits and closes.
            DBUtil.close(rs, ps, conn);
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * Only FavMedia yields rows: images come from the media image database and other types from
     * the favourite movie report; every other type returns an empty list.
     */
    @Override
    @Deprecated
    public List<ReportEntity> getMyTreeNodeReport(ReportDataType reportType, MediaType mediaType) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<ReportEntity> reportList = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);

            switch (reportType) {
            	case FavMedia : {
        			 if (mediaType == MediaType.Image) {
        				 reportList = AMDB.getMediaImageDB().getReportFavMedia(mediaType.name());
        			 } else {
        				 reportList = mapper.getReportFavMovie(mediaType.name());
        			 }
                }
            	default : {
            		break;
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return reportList;
    }

    /**
     * Picks one mapper report per data type; types not listed here, and FavCategory or FavStudio
     * for images, return an empty list, and a failure returns whatever list was assigned before
     * it.
     */
    @Override
    public List<ReportEntity> getReport(ReportDataType extType, MediaType mediaType, int limitNo) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<ReportEntity> reportList = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);

            switch (extType) {
            	case FavMedia : {
                    // Image favourites come from the media image database, not from this mapper.
                    if (mediaType == MediaType.Image) {
           			 reportList = AMDB.getMediaImageDB().getReportFavMedia(mediaType.name());
           		 } else {
           			 reportList = mapper.getReportFavMovie(mediaType.name());
           		 }
                    break;
                }
                case FavCategory : {
                	if (mediaType != MediaType.Image) {
                		reportList = mapper.getReportFavCategory(mediaType.name());
                	}
                	break;
                }
                case FavStudio : {
                	if (mediaType != MediaType.Image) {
                		reportList = mapper.getReportFavStudio(mediaType.name());
                	}
                	break;
                }
                case MyTag : {
                	reportList = mapper.getReportTopMyTag(mediaType.name());
                	break;
                }
                case SubTitle : {
                    reportList = mapper.getReportSubTitle(mediaType.name());
                    // Adult subtitle reports get one extra entry named All, with no count set,
                    // appended after the database rows.
                    if (mediaType == MediaType.Adult) {
                    	ReportEntity rEntity = new ReportEntity();
                    	rEntity.setReportName(SubTitleType.All.name());
                    	reportList.add(rEntity);
                    }
                    break;
                }
                case MediaGroup : {
                	reportList = mapper.getReportMediaGroup(mediaType.name());
                	break;
                }
                case Nation : {
                	reportList = mapper.getReportNation(mediaType.name());
                	break;
                }
                case Year : {
                	reportList = mapper.getReportYear(mediaType.name());
                	break;
                }
                case Actor : {
                	reportList = mapper.getReportTopActor(mediaType.name());
                	break;
                }
                case Category : {
                	Map<String, String> map = new HashMap<>();
                	map.put("mediaType", mediaType.name());
                	// Only the category report takes the limit, passed as text, so 20 becomes
                	// "20".
                	map.put("limitNo", ""+limitNo);
                	reportList = mapper.getReportCategory(map);
                	break;
                }
                case Maker : {
                	reportList = mapper.getReportTopMaker(mediaType.name());
                	break;
                }
                case Label : {
                	reportList = mapper.getReportTopLabel(mediaType.name());
                	break;
                }
                case ScreenSize : {
                	reportList = mapper.getReportScreenSize(mediaType.name());
                	break;
                }
                case VCodec : {
                	reportList = mapper.getReportVideoCodec(mediaType.name());
                	break;
                }
                case ACodec : {
                	reportList = mapper.getReportAudioCodec(mediaType.name());
                	break;
                }
                default : {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return reportList;
    }

    /**
     * Runs the mapper's nation update for the actor's files; no change event is posted.
     */
    @Override
    public void updateMovieFileNationByActor(ActorEntity entity) {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);

            mapper.updateMovieFileNationByActor(entity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
    }

    /**
     * Runs the mapper's label cleanup; no change event is posted.
     */
    @Override
    public void updateLabelClean() {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);

            mapper.updateLabelClean();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
    }

    /**
     * Rows returned by the mapper's duplicate file size query; empty on failure.
     */
    @Override
    public List<MovieFileEntity> getDuplicateFileSizeList() {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> list = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getDuplicateFileSizeList();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    /**
     * Returns the files whose part number collides once CD numbers and cut or sample versions are
     * told apart.
     */
    @Override
    public List<MovieFileEntity> getDuplicatePartNoList() {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<MovieFileEntity> retList = new ArrayList<>();
        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            List<MovieFileEntity> list = mapper.getDuplicatePartNoList();

            ArrayList<String> partList = new ArrayList<>();
            ArrayList<String> dupPartNoList = new ArrayList<>();
            ArrayList<String> keyList = new ArrayList<>();
            for (MovieFileEntity entity : list) {
                // cut is checked before sample, so a name containing both gets cut.
                String cutOrSample = "";
                if (entity.getFileName().toLowerCase().indexOf("cut") != -1) {
                    cutOrSample = "cut";
                } else if (entity.getFileName().toLowerCase().indexOf("sample") != -1) {
                    cutOrSample = "sample";
                }
                // The key joins the part number, the CD number string taken from the file name and
                // the version marker. Two rows with part number P, the same CD string and no
                // marker give equal keys, so the second adds the key to dupPartNoList; a third row
                // P with Sample in its name gets a different key ending in sample.
                String partNoKey = entity.getPartNo() + PartNoManager.getCDNoStr(entity.getFileName()) + cutOrSample;
                // keyList stays in step with list by index, so the second pass can read each row's
                // key by position.
                keyList.add(partNoKey);
                if (!partList.contains(partNoKey)) {
                    partList.add(partNoKey);
                } else {
                    dupPartNoList.add(partNoKey);
                }
            }

            // Second pass: every entity whose key (the same key, cut or sample marker included) is
            // in the duplicate list is returned, so each copy appears in the result, not just the
            // later ones.
            for (int i = 0; i < list.size(); i++) {
                if (dupPartNoList.contains(keyList.get(i))) {
                    retList.add(list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return retList;
    }

    /**
     * Count from the mapper's sync count query; 0 on failure.
     */
    @Override
    public int getSyncMovieFileCnt() {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();

        try {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            return mapper.getSyncMovieFileCnt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return 0;
    }

    /**
     * Returns up to 25 distinct suggestions for a term, sorted, read from one column of MovieFile.
     */
    @Override
    public List<AutoCompEntity> getAutoComplete(String searchField, String term) {
        Hashtable<String, AutoCompEntity> hash = new Hashtable<>();

        // An empty term returns an empty list before any query runs.
        if (Utils.isEmpty(term)) {
            return new ArrayList<>();
        }

        // The field is put into the SQL text, so only plain column names are accepted
        String field = "partNo";
        if (Utils.isNotEmpty(searchField) && searchField.matches("\\w+")) {
            field = searchField;
        }

        SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        Connection conn = session.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;

        // The SQL fetches up to 30 distinct values, but at most 25 suggestions are kept.
        int maxListSize = 25;

        try {
            // term is bound as the LIKE pattern as given, so callers supply their own % wildcards;
            // COLLATE NOCASE makes the match ignore case.
            String sql = "select distinct "+field+" as value from MovieFile where "+field+" like ? COLLATE NOCASE order by "+field+" limit 30";
            ps = conn.prepareStatement(sql);
            ps.setString(1, term);
            rs = ps.executeQuery();
            int i = 0;
            while (rs.next()) {
                String value = rs.getString("value");

                // These columns hold JSON arrays, so each row's text is split into items; only
                // items containing the term, with % removed and case ignored, are kept,
                // deduplicated by lower case. With term %an% and row ["Anna","Bob"], Anna is kept
                // and Bob dropped.
                if ("entName".equals(field) || "category".equals(field) || "myTag".equals(field)) {
                    List<String> valList = AMJsonHelper.toListFromJson(value);
                    for (String val : valList) {
                    	// This break leaves only the item loop; later rows are still read but add
                    	// nothing once 25 are kept.
                    	if (i >= maxListSize) {
                    		 break;
                    	}
                    	
                    	String valLow = val.toLowerCase();
                        if (!hash.containsKey(valLow)) {
                            String onlyTerm = term.replace("%", "");
                            onlyTerm = onlyTerm.toLowerCase();
                            if (valLow.indexOf(onlyTerm) != -1) {
                                AutoCompEntity entity = new AutoCompEntity();
                                entity.setLabel(val);
                                entity.setValue(val);
                                hash.put(valLow, entity);
                                i++;
                            }
                        }
                    }
                } else {
                	// Plain columns keep each value as it stands and stop reading rows once 25 are
                	// kept.
                	if (i >= maxListSize) {
                		break;
                    }
                	
                	AutoCompEntity entity = new AutoCompEntity();
                	entity.setLabel(value);
                	entity.setValue(value);
                    hash.put(value, entity);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBUtil.close(rs, ps, conn);
            session.commit();
            session.close();
        }
        List<AutoCompEntity> list = new ArrayList<>();
        list.addAll(hash.values());
        // Sorted by AutoCompEntity's natural order, since the Hashtable gives no order.
        Collections.sort(list);

        return list;
    }

    /**
     * Expands a file into its group: grouped files without a part number are found by folder and a
     * LIKE-ready group string from the file name, grouped files with one by part number, and a
     * file that is not grouped comes back alone in a new list.
     */
    @Override
    public List<MovieFileEntity> getMovieFileGroupList(MovieFileEntity movieFile) {
        String groupStr = "";
        List<MovieFileEntity> fileList = new ArrayList<>();
        if (movieFile.isGroup()) {
            if (Utils.isEmpty(movieFile.getPartNo())) {
            	groupStr = CDEPNoManager.getGroupStrCanLikeQuery(movieFile.getFileName());
            	fileList = getMovieFileListByEp(movieFile.getDirPath(), groupStr);
            } else {
            	groupStr = movieFile.getPartNo();
            	fileList = getMovieFileListByPartNo(movieFile.getPartNo());
            }
        } else {
        	fileList.add(movieFile);
        }
        
        return fileList;
    }

    /**
     * Drops the whole MovieFile table on the session's connection; errors are printed, and rs is
     * never opened, so it is passed to DBUtil as null.
     */
    @Override
    public void dropMovieFileTable() {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        Connection conn = session.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "drop table MovieFile";
            ps = conn.prepareStatement(sql);
            ps.executeUpdate();
            System.out.println("MovieFile Table drop..");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBUtil.close(rs, ps, conn);
            session.commit();
            session.close();
        }
    }

	/**
	 * Basic info per movie from the mapper; try-with-resources closes the session, and the list is
	 * empty on failure.
	 */
	@Override
	public List<VideoInfoEntity> getAllMovieUUIDBasicInfo() {
        List<VideoInfoEntity> list = new ArrayList<>();
        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getAllMovieUUIDBasicInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
	}


    /**
     * Part numbers of adult files; a failure is logged through the class logger and an empty list
     * is returned.
     */
    @Override
    public List<String> getAdultMovieFilePartNoList() {
        List<String> list = new ArrayList<>();
        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);

            list = mapper.getAdultMovieFilePartNoList();
        } catch (Exception e) {
            logger.error("error getAdultMovieFilePartNoList", e);
        }
        return list;
    }


	/**
	 * Actor names for the media type from the mapper; empty on failure.
	 */
	@Override
	public List<String> getAllActorNameList(String mediaType) {
        List<String> list = new ArrayList<>();
        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getAllActorNameList(mediaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
	}


	/**
	 * Builds one ActorEntity per distinct name found in the entName JSON arrays of files of the
	 * given type.
	 */
	@Override
	public Map<String, ActorEntity> getMovieFileActorMap(MediaType mediaType) {
		Map<String, ActorEntity> map = new HashMap<>();
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        Connection conn = session.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
        	StringBuffer sb = new StringBuffer("");
        	// json_each expands each file's entName array into one row per name; grouping by name
        	// gives max(mediaGroup) and max(region) as that name's group and region, and
        	// count(partNo) counts its files with a non-null part number. Arrays ["A","B"] and
        	// ["A"] on two files with part numbers yield A with cnt 2 and B with cnt 1.
        	sb.append("select distinct value, max(mediaGroup) mediaGroup, max(region) region, count(partNo) cnt from ( ");
        	sb.append("\t\t\tselect j.value as value, partNo, mediaGroup, region from MovieFile m, json_each(m.entName) j where m.mediaType = ? ");
        	sb.append(" ) group by value order by value asc ");
        	ps = conn.prepareStatement(sb.toString());
        	ps.setString(1, mediaType.name());
        	rs = ps.executeQuery();
        	
        	while (rs.next()) {
        		String mediaGroup = rs.getString("mediaGroup");
        		String entName = rs.getString("value");
        		String region = rs.getString("region");
                int movieCnt = rs.getInt("cnt");
                
                ActorEntity entity = new ActorEntity();
                // The name is also used as the id, since no separate actor id is read.
                entity.setEntId(entName);
                entity.setEntName(entName);
                entity.setEntGubun(mediaGroup);
                entity.setWorkCnt(movieCnt);
                entity.setEntNation(region);
                
                // Rows are already grouped by name, so this check only keeps the first entity if a
                // name ever repeats.
                if (!map.containsKey(entName)) {
                	map.put(entName, entity);
                }
        	}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	DBUtil.close(rs, ps, conn);
            session.commit();
            session.close();
        }
        return map;
	}
	

	/**
	 * Looks files up by a list of ids and keys them by file UUID, keeping the first row per UUID;
	 * an empty list returns an empty map without a query.
	 */
	@Override
	public Map<String, MovieFileEntity> getMovieFileListByTimeline(List<String> mediaIdList) {
		Map<String, MovieFileEntity> retMap = new HashMap<>();
		if (Utils.isEmpty(mediaIdList)) {
			return retMap;
		}
		
		// Builds the quoted, comma-separated text of an IN list: each id is wrapped in single
		// quotes with its own quotes doubled, so ids a and b'c become 'a','b''c'.
		StringJoiner joiner = new StringJoiner("','", "'", "'");
        mediaIdList.forEach(id -> joiner.add(id == null ? null : id.replace("'", "''")));
        String inQry =  joiner.toString();
		
		try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
        	List<MovieFileEntity> list = mapper.getMovieFileListByTimeline(inQry);
        	for (MovieFileEntity entity : list) {
        		String fileId = entity.getFileUUID();
        		if (retMap.get(fileId) == null) {
        			retMap.put(fileId, entity);
        		}
        	}
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
        return retMap;
	}


	@Override
	public List<String> getAllPartNoList() {
		List<String> list = new ArrayList<>();
        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getAllPartNoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
	}

	/**
	 * Sets the sort type on the caller's group entity, then lists its files through the group
	 * statement, paging only when both values are positive and clearing the page in finally.
	 */
	@Override
	public PageInfo<MovieFileEntity> getMovieFileList(MyGroupEntity entity, int pageNo, int pageSize, SortType sortType) {
		entity.setSortType(sortType);
		
		if (pageNo > 0 && pageSize > 0) {
		    PageHelper.startPage(pageNo, pageSize);
		}
		List<MovieFileEntity> list = new ArrayList<>();
        try (SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getMovieFileListByMyGroup(entity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	PageHelper.clearPage();
        }
        return PageInfo.of(list);
	}

	/**
	 * Files of the type returned by the mapper's duplicated-file query; empty on failure.
	 */
	@Override
	public List<MovieFileEntity> getDuplicatedFileList(MediaType mediaType) {
		List<MovieFileEntity> list = new ArrayList<>();
        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getDuplicatedFileList(mediaType.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
	}

	/**
	 * Rows from the mapper's duplicated-part-number query, without the key logic of
	 * getDuplicatePartNoList; empty on failure.
	 */
	@Override
	public List<MovieFileEntity> getDuplicatedPartNoList() {
		List<MovieFileEntity> list = new ArrayList<>();
        try (final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession()) {
            MovieFileMapper mapper = session.getMapper(MovieFileMapper.class);
            list = mapper.getDuplicatedPartNoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
	}
}
