/*
 * Reads and writes actor records, nation groups and actor tags through MyBatis sessions from AMDB,
 * against either the AMDB or MediaDB store chosen by the caller's DBType. Each public method opens
 * its own SqlSession, runs ActorMapper calls (EntMapper for music nation counts), and commits and
 * closes the session in finally, so the commit runs even after a caught failure. Queries take a
 * string map of filter keys such as mediaType, entNation, nationType, tag, myRate, order,
 * exceptImage and entId, which the mapper SQL reads; paged queries set PageHelper just before the
 * mapper call and clear it afterwards. Most writes post an AMModelEvent through
 * AMDB.postChangeEvent once the mapper call returns without throwing. Exceptions are printed and
 * swallowed, so callers get an empty list, null, 0 or -1 instead.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.ActorManager;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.CountEntity;
import com.brametix.entity.EntEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.entity.NationGroupEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.listener.AMModelEvent;
import com.brametix.model.sort.type.ActorSortType;
import com.brametix.model.type.MediaType;
import com.brametix.util.Utils;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import mybatis.mapper.ActorMapper;
import mybatis.mapper.EntMapper;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActorDBImpl implements ActorManager {
	private final static Logger logger = LoggerFactory.getLogger(ActorDBImpl.class);
	/**
	 * Shared instance, created by the first getInstance call; the private constructor leaves
	 * getInstance as the only way to obtain one.
	 */
	private static ActorDBImpl instance=null;
	private ActorDBImpl() { }
	
	/**
	 * Returns the same object on every call after the first one has created it.
	 */
	static public ActorDBImpl getInstance() { 
		if(instance==null) instance=new ActorDBImpl();
		return instance;
	}

	/**
	 * Builds the ORDER BY text that callers store under the "order" key. Each named sort type
	 * gives one column plus ", entName" as a tie-breaker, for example Height gives "height desc,
	 * entName". EntName sorts by entName when entLanguage equals "en" in any letter case and by
	 * entNameKor otherwise, so "EN" gives "entName asc, entName". Any other value, including null,
	 * which the == checks let through, gives the default order.
	 */
	private String getOrderCond(ActorSortType sortType, String entLanguage){
        String orderCond = "";
        if (sortType == ActorSortType.MovieNo) {
            orderCond += "workCnt desc";
        } else if (sortType == ActorSortType.Age) {
            orderCond += "birthDate desc";
        } else if (sortType == ActorSortType.Brest) {
            orderCond += "cupSize desc";
        } else if (sortType == ActorSortType.Height) {
            orderCond += "height desc";
        } else if (sortType == ActorSortType.Rate) {
            orderCond += "myRate desc";
        } else if (sortType == ActorSortType.Debut) {
            orderCond += "debut desc";
        } else if (sortType == ActorSortType.EntName){
            if ("en".equalsIgnoreCase(entLanguage))
                orderCond += "entName asc";
            else
                orderCond += "entNameKor asc";
        } else {
            // The early return keeps the later ", entName" from being appended a second time,
            // because the default text already ends with entName.
            return orderCond += "myRate desc, workCnt desc, entName";
        }

        // The tie-breaker keeps the order stable when many actors share the sort value, for
        // example many with the same height.
        orderCond +=  ", entName";
        return orderCond;
    }

    /**
     * Always reads AMDB. myRate is sent as the string "0", and the mapper SQL decides how that
     * narrows the list. mediaType.name() throws a NullPointerException on a null mediaType before
     * any session is opened.
     */
    @Override
    public PageInfo<ActorEntity> getFavActorList(MediaType mediaType, ActorSortType sortType, int pageNo, int pageSize, String entLanguage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType.name());
        map.put("myRate", "0");
        map.put("order", getOrderCond(sortType, entLanguage));
        return getActorList(map,IDBConnection.DBType.AMDB,pageNo,pageSize);
    }

	@Override
	public PageInfo<ActorEntity> getActorList(MediaType mediaType,String entNation, ActorSortType sortType, String nationGroupName, int pageNo, int perPage, String entLanguage) {
		HashMap<String, String> map = new HashMap<>();
		map.put("mediaType", mediaType.name());
		if(entNation != null) map.put("entNation", entNation);
		if(nationGroupName != null) map.put("nationType", nationGroupName);
		map.put("order", getOrderCond(sortType, entLanguage));
		return getActorList(map,IDBConnection.DBType.AMDB,pageNo,perPage);
	}
	
	@Override
	public List<ActorEntity> getActorList(MediaType mediaType, IDBConnection.DBType dbType) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mediaType", mediaType.name());
		return getActorList(map, dbType);
	}
	
	@Override
	public HashMap<String,ActorEntity> getActorMap(MediaType mediaType, IDBConnection.DBType dbType){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mediaType",mediaType.name());
		HashMap<String,ActorEntity> actorMap = new HashMap<>();
		List<ActorEntity> actorList=getActorList(map,dbType);
		for(ActorEntity entity:actorList){
			if(!actorMap.containsKey(entity.getEntName())){
				actorMap.put(entity.getEntName(),entity);
			}
		}
		return actorMap;
	}

    @Override
	public List<String> getAdultActorNameList() {
        SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
        Connection conn = session.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<String> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement("select entName from Actor order by entName");
            rs = ps.executeQuery();
            while (rs.next()) {
            	String entName = rs.getString("entName");
                list.add(entName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The result set, statement and connection are closed through DBUtil before the
            // session is committed and closed.
            DBUtil.close(rs, ps, conn);
            session.commit();
            session.close();
        }

        return list;
    }

	@Override
	public PageInfo<ActorEntity> getActorListExceptImg(MediaType mediaType, IDBConnection.DBType dbType){
		HashMap<String, String> map = new HashMap<>();
		map.put("mediaType",mediaType.name());
		map.put("exceptImage","Yes");
		return getActorList(map,dbType,1,100000);
	}
	
	/**
	 * Shared paged query. PageHelper.startPage binds the page to the current thread and applies it
	 * to the next query run there, so it must come right before the mapper call. clearPage in
	 * finally removes the setting even if the query never ran. AMDB uses getActorList and any
	 * other store uses getActorListMediaDB. Returns null on failure.
	 */
	private PageInfo<ActorEntity> getActorList(Map<String, String> map, IDBConnection.DBType dbType,int pageNo, int perPage) {
		PageHelper.startPage(pageNo, perPage);
        final SqlSession session = AMDB.getConnection(dbType).openSession();
        List<ActorEntity> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            if(dbType == IDBConnection.DBType.AMDB) list = mapper.getActorList(map);
            else list = mapper.getActorListMediaDB(map);
            // PageInfo wraps the paged result so callers can read the total count and page numbers
            // along with the rows.
            return new PageInfo<>(list);
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			session.commit();
			session.close();
			PageHelper.clearPage();
		}
		return null;
	}
	
	/**
	 * Same store choice as the paged helper but with no PageHelper, so all matching rows come
	 * back; returns an empty list on failure.
	 */
	private List<ActorEntity> getActorList(Map<String, String> map, IDBConnection.DBType dbType) {
        final SqlSession session = AMDB.getConnection(dbType).openSession();
        List<ActorEntity> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            if(dbType == IDBConnection.DBType.AMDB) list = mapper.getActorList(map);
            else list = mapper.getActorListMediaDB(map);
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return list;
    }

	@Override
	public List<ActorEntity> getActorAll(IDBConnection.DBType dbType) {
        // The mapper flag is false for AMDB and true for any other store, so MediaDB reads use the
        // flagged query.
        final SqlSession session = AMDB.getConnection(dbType).openSession();
        List<ActorEntity> list = new ArrayList<>();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
            if(dbType == IDBConnection.DBType.AMDB) list = mapper.getActorAll(false);
            else list = mapper.getActorAll(true);
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return list;
    }

    @Override
    public List<ActorEntity> getActorListOriginal(String  mediaType) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<ActorEntity> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            list = mapper.getActorListOriginal(mediaType);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
	}

	@Override
	public ActorEntity getActorByName(String entName, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			List<ActorEntity> list = mapper.getActorByName(entName);
			if(list.isEmpty()) {
				return null;
			}
			return list.get(0);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return null;
	}

	@Override
	public ActorEntity getActorById_deprecated(String entId, IDBConnection.DBType dbType){
		Map<String, String> map = new HashMap<>();
		map.put("entId", entId);
		List<ActorEntity> list = this.getActorList(map, dbType);
		if(Utils.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	@Override
	public Map<String,ActorEntity> getActorInfoList(List<String> entNameList, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try{
			Map<String, List<String>> map = new HashMap<>();
			map.put("in", entNameList);
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			List<ActorEntity> list= mapper.getActorInfoList(map);

			return list.stream().collect(Collectors.toMap(EntEntity::getEntName, Function.identity()));

		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return null;
	}

	@Override
	public List<ActorEntity> getActorByNameLike(String entName, IDBConnection.DBType dbType) {
		// Wraps the name in % wildcards, so "Kim" becomes "%Kim%". A null name becomes "%null%",
		// because StringBuilder appends null as the text "null".
		String likeEntName = new StringBuilder("%").append(entName).append("%").toString();
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			return mapper.getActorByName(likeEntName);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return null;
	}
	
	@Override
	public void updateActorRate(ActorEntity entity) {
		this.updateActorRate(entity,false);
	}
	
	@Override
	public void updateActorRate(ActorEntity entity, boolean xmlUpdate) {
		final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.updateActorRate(entity);
			AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}

	@Override
	public void updateActorImage(ActorEntity entity, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.updateActorImage(entity);
			AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}

	@Override
	public void updateActorByName(ActorEntity entity, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.updateActorByName(entity);
			AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
				session.commit();
				session.close();
		}
	}

	@Override
	public void updateActorById(ActorEntity entity, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.updateActorById(entity);

			AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}

	@Override
	public void updateActorAndChangeID(ActorEntity entity, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.updateActorAndChangeID(entity);
		} catch (final Exception ex) {
			logger.debug("udate error:" + entity.toString());
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}
	@Override
	public List<MovieFileEntity> deleteActorFromMovieFile(String delName) {
        List<MovieFileEntity> retList = new ArrayList<MovieFileEntity>();
	    ActorEntity delEntity = new ActorEntity();
	    delEntity.setEntName(delName);
	    PageInfo<MovieFileEntity> pageInfo = AMDB.getMovieFileDB().getMovieFileList(null, delEntity);
        // A failed update drops that file from the returned list, and the loop goes on with the
        // remaining files, so the result holds only the files that were saved.
        for(MovieFileEntity file: pageInfo.getList()) {
			String newEntList = AMJsonHelper.delName(file.getEntName(),delName);
			file.setEntName(newEntList);
            try {
                AMDB.getMovieFileDB().updateMovieInfoByMovieFile(file);
			    retList.add(file);
            } catch (Exception e){
                e.printStackTrace();
            }
		}
		return retList;
	}

	@Override
	public int deleteActor(String delName) {
		final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.deleteActorByName(delName);

            AMDB.postChangeEvent(AMModelEvent.buildDeleteToIndex(new ActorEntity(delName)));
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return 0;
	}

	@Override
	@Deprecated
	public int deleteActorById(String entId,IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.deleteActorById(entId);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return 0;
	}

    @Override
	public void reNameActor(String oldName, String newName) {
	    ActorEntity entity = getActorByName(oldName,IDBConnection.DBType.AMDB);

	    if(entity==null){
	    	entity = new ActorEntity();
	    	entity.setEntId(oldName);
	    	entity.setEntName(oldName);
		}

        // This query runs before the try, so a failure here reaches the caller instead of being
        // printed.
        PageInfo<MovieFileEntity> pageInfo = AMDB.getMovieFileDB().getMovieFileList(null, entity);
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            for(MovieFileEntity file: pageInfo.getList()) {
                String newEntList = AMJsonHelper.reName(file.getEntName(),oldName, newName);
                // Only files whose actor list changes are written back, so files that did not
                // contain oldName cause no update.
                if(!file.getEntName().equals(newEntList)){
                    file.setEntName(newEntList);
                    AMDB.getMovieFileDB().updateMovieInfoByMovieFile(file);
                }
            }

            // The session opened above is used only for this delete. The movie-file updates and
            // the insert go through AMDB.getMovieFileDB() and AMDB.getEntDB().
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            mapper.deleteActorByName(entity.getEntName());
            AMDB.postChangeEvent(AMModelEvent.buildDeleteToIndex(entity));
            ActorEntity newEntity = getActorByName(newName, IDBConnection.DBType.AMDB);
            // When newName already has a row, that row is kept and the old entity's data is
            // dropped. Otherwise the old entity, with its other fields kept, is inserted under
            // newName as both name and id.
            if(newEntity==null) {
                entity.setEntName(newName);
                entity.setEntId(newName);
                AMDB.getEntDB().insertEntity(entity,IDBConnection.DBType.AMDB);
                AMDB.postChangeEvent(AMModelEvent.buildInsertType(entity));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
    }

	@Override
	public void insertActor(ActorEntity entity, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			mapper.insertActor(entity);
			if(dbType == IDBConnection.DBType.AMDB)
                AMDB.postChangeEvent(AMModelEvent.buildInsertType(entity));
		} catch (final Exception ex) {
			System.out.println("insertActor error: "+ entity.getEntId() + " / " + entity.getEntName());
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}

	@Override
	public List<CountEntity> getActorNationTypeCnt(String mediaType, IDBConnection.DBType dbType) {
		final SqlSession session = AMDB.getConnection(dbType).openSession();
		List<CountEntity> list = new ArrayList<>();
		try {
			if(MediaType.Music.name().equals(mediaType)) {
				final EntMapper mapper = session.getMapper(EntMapper.class);
				list = mapper.getArtistNationTypeCnt();
			}
			else{
				final ActorMapper mapper = session.getMapper(ActorMapper.class);
				list = mapper.getActorNationTypeCnt(mediaType);
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return list;
	}

	@Override
	public void insertNationGroup(NationGroupEntity entity) {
		final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            mapper.insertNationGroup(entity);
            AMDB.postChangeEvent(AMModelEvent.buildInsertType(entity));
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
	}

    @Override
    public void updateNationGroup(NationGroupEntity entity) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            mapper.updateNationGroup(entity);
            AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
    }

    @Override
    public List<NationGroupEntity> getNationGroupList(String mediaType) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<NationGroupEntity> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            list = mapper.getNationGroupList(mediaType);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

	@Override
	public NationGroupEntity getNationGroup(String mediaType, String nationName) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            return mapper.getNationGroup(mediaType,nationName);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return null;
	}

    @Override
    public List<NationGroupEntity> getReqInsertListToNationGroup(String mediaType) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<NationGroupEntity> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            list = mapper.getReqInsertListToNationGroup(mediaType);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    @Override
    public List<String> getAllTagList(String mediaType) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<String> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            list = mapper.getAllTagList(mediaType);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
        }
        return list;
    }

    @Override
    public PageInfo<ActorEntity> getActorListByTag(String mediaType, ActorSortType sortType, int pageNo, int pageSize, String tagName, String entLanguage) {
	    // startPage runs before the map is built and the session opened, but no query runs in
	    // between, so the page still applies to getActorListByTag.
	    PageHelper.startPage(pageNo, pageSize);
        HashMap<String, String> map = new HashMap<>();
        map.put("mediaType", mediaType);
        map.put("tag",tagName);
        map.put("myRate", "0");
        map.put("order", getOrderCond(sortType, entLanguage));
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
        List<ActorEntity> list = new ArrayList<>();
        try {
            final ActorMapper mapper = session.getMapper(ActorMapper.class);
            list = mapper.getActorListByTag(map);
            return new PageInfo<>(list);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            session.commit();
            session.close();
            PageHelper.clearPage();
        }
        return null;
    }

    @Override
    public int updateTagName(String oldTag, String newTag) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			return mapper.updateTagName(oldTag, newTag);
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
        return -1;
    }

    @Override
    public int removeTagName(String mediaType, String tagName) {
        final SqlSession session = AMDB.getConnection(IDBConnection.DBType.AMDB).openSession();
		try {
			session.getConnection().setAutoCommit(false);
			HashMap<String, String> map = new HashMap<>();
			map.put("mediaType", mediaType);
			map.put("tag",tagName);
			map.put("myRate", "0");

			final ActorMapper mapper = session.getMapper(ActorMapper.class);
			List<ActorEntity> list = mapper.getActorListByTag(map);
			int updateCnt=0;
			for(ActorEntity act:list){
				List<String> tagList=act.getTagList();
				// List.remove(Object) drops only the first matching entry, so a tag listed twice
				// on one actor keeps one copy.
				tagList.remove(tagName);
				act.setTag(tagList);
				// Adds up the rows each update reports; for two tagged actors that each update one
				// row, the method returns 2. Returns -1 after a failure.
				updateCnt+=mapper.updateActorByName(act);
			}
			return updateCnt;
		} catch (final Exception ex) {
			// The session itself is auto-commit, so the rollback must be forced to undo the
			// updates made before the failure.
			session.rollback(true);
			ex.printStackTrace();
		} finally {
			try {
				// Puts the connection back in auto-commit mode. Under JDBC, turning auto-commit
				// back on during an open transaction commits it, so successful updates are
				// committed here, before session.commit.
				session.getConnection().setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			session.commit();
			session.close();
		}
        return -1;
    }


}
