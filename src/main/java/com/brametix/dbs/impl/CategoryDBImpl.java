/*
 * Reads and writes category rows through a MyBatis CategoryMapper, opening one SqlSession per call
 * from AMDB.getConnection and committing and closing it in finally. Inserts, updates and deletes
 * post an AMModelEvent through AMDB.postChangeEvent so listeners and the index can follow.
 * Deleting or renaming a category first rewrites the JSON category or myTag lists of the movie
 * files returned by the movie file DB, then removes the category row. Name lookups return the
 * first matching row or null. Most methods catch exceptions, print them and return whatever they
 * hold, often an empty list.
 */
package com.brametix.dbs.impl;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.CategoryManager;
import com.brametix.dbs.IDBConnection.DBType;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.MovieFileEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.listener.AMModelEvent;
import com.brametix.model.type.MediaType;
import com.brametix.util.DateUtils;
import com.brametix.util.Utils;
import com.github.pagehelper.PageInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import mybatis.mapper.CategoryMapper;

import org.apache.ibatis.session.SqlSession;

public class CategoryDBImpl implements CategoryManager {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static CategoryManager instance;
	private CategoryDBImpl() {		
	}
	
	public static CategoryManager getInstance() {
		if (instance == null) {
			instance = new CategoryDBImpl();
		}		
		return instance;
	}
	
	/**
	 * 카테고리 전체삭제 
	 * @param dbType
	 */
	@Override
	public void deleteCategoryAll(DBType dbType) {
		SqlSession session = AMDB.getConnection(dbType).openSession();		
		try {
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			// Passes null where the other overload passes a MediaType name; how null narrows the
			// rows is decided by the mapper's SQL.
			mapper.deleteCategoryAll(null);			
			
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			// Because the catch only prints, this commit runs even after the mapper call failed.
			session.commit();
			session.close();
		}		
	}
	
	@Override
	public void deleteCategoryAll(DBType dbType, MediaType mediaType) {
		SqlSession session = AMDB.getConnection(dbType).openSession();		
		try {
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			// A null mediaType makes name() throw a NullPointerException, which is caught and
			// printed, and nothing is deleted.
			mapper.deleteCategoryAll(mediaType.name());			
			
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}

	/**
	 * 카테고리 단건 조회 (그룹설정형 제외)
	 * @param cateName
	 * @param mediaType
	 * @param dbType
	 * @return
	 * @throws Exception
	 */
	@Override
	public CategoryEntity getCategory(String cateName, String mediaType, DBType dbType) throws Exception {
		return getCategory(cateName, mediaType, false, dbType);
	}
	
	/**
	 * 카테고리 단건 조회
	 * @param cateName
	 * @param mediaType
	 * @param isMyTag
	 * @param dbType
	 * @return
	 * @throws Exception
	 */
	@Override
	public CategoryEntity getCategory(String cateName, String mediaType, boolean isMyTag, DBType dbType) throws Exception {		
		// The probe entity carries name, type and myTag flag as the parameters of the mapper's
		// name query.
		CategoryEntity param = new CategoryEntity();
		param.setCategoryName(cateName);
		param.setCategoryType(mediaType);
		param.setMyTagType(isMyTag);
		SqlSession session = AMDB.getConnection(dbType).openSession();		
		List<CategoryEntity> cateList = null;
		try {			
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			cateList = mapper.getCategoryListByName(param);
			// No catch here, so a mapper exception reaches the caller after finally closes the
			// session; with several matches, only the first row is returned.
			if (cateList.size() <= 0) {
				return null;
			}
			return cateList.get(0);
			
		} finally {
			session.commit();
			session.close();
		}		
	}
	
	/**
	 * 카테고리 한건추가 (기존에 없으면 추가)
	 * @param entity
	 * @param dbType
	 */
	@Override
	public void insertCategory(CategoryEntity entity, DBType dbType) {		
		// An empty name ends the call without opening a session.
		if (Utils.isEmpty(entity.getCategoryName())) {
			return;
		}		
		SqlSession session = AMDB.getConnection(dbType).openSession();		
		try {
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			// getCategory opens its own second session, so the existence check does not run in the
			// session that does the insert.
			CategoryEntity dbEntity = getCategory(entity.getCategoryName(), entity.getCategoryType(), entity.isMyTagType(), dbType);
			if (dbEntity == null) {
				mapper.insertCategory(entity);
				// No event is posted when the name already exists.
				AMDB.postChangeEvent(AMModelEvent.buildInsertType(entity));
			}
						
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}
	
	/**
	 * 카테고리 배열 추가 (기존에 없으면 추가)
	 * @param list
	 * @param dbType
	 */
	@Override
	public void insertCategory(List<CategoryEntity> list, DBType dbType) {
		if (Utils.isEmpty(list)) {
			return;
		}
		
		SqlSession session = null;
		try {
			session = AMDB.getConnection(dbType).openSession();
			// With auto-commit off, the inserts stay pending until the commit in finally, and the
			// rollback in catch discards them all.
			session.getConnection().setAutoCommit(false);
			// Every lookup runs in this session, so entities inserted earlier in this loop are seen
			// and a name repeated within the list is inserted once.
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			for(CategoryEntity entity : list) {				
				List<CategoryEntity> dbList = mapper.getCategoryListByName(entity);				
				if (dbList.isEmpty()) {
					mapper.insertCategory(entity);
					// Unlike the single-entity insert, events are posted only for AMDB.
					if (dbType == DBType.AMDB) {
						AMDB.postChangeEvent(AMModelEvent.buildInsertType(entity));
					}
				}
			}			
		} catch(Exception e) {			
			// When openSession itself throws, session is still null here.
			if(session != null) {
				session.rollback();
			}
			e.printStackTrace();
		} finally {
			if(session != null) {
				session.commit();
				session.close();
			}			
		}
	}
	
	/**
	 * 카테고리 업데이트
	 * @param entity
	 * @param dbType
	 */
	@Override
	public void updateCategory(CategoryEntity entity, DBType dbType) {
		// Only the exact empty string is skipped; a null name still reaches the mapper.
		if ("".equals(entity.getCategoryName())) {
			return;
		}		
		SqlSession session = AMDB.getConnection(dbType).openSession();		
		try {
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);			
			mapper.updateCategory(entity);
			// The update event is posted whether or not the mapper changed any row.
			AMDB.postChangeEvent(AMModelEvent.buildUpdateType(entity));
						
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}

	/**
	 * 음악그룹 데이터
	 * @return
	 */
	@Override
	public List<CategoryEntity> getMusicCategoryUpdateData() {

		// Always reads AMDB, through the session's raw JDBC connection, with hand-written SQL.
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		Connection conn    = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<CategoryEntity> retList = new ArrayList<>();
		try {
		
			ps = conn.prepareStatement("select distinct category from Track");
			rs = ps.executeQuery();

			List<String> cateList = new ArrayList<>();
			while(rs.next())
			{
				String style = rs.getString("category");
				// Track.category holds comma-separated names; each piece is trimmed and blanks are
				// skipped, so "Rock, ,Jazz" yields Rock and Jazz. A row with no category is skipped.
				if (style == null) {
					continue;
				}
				String[] arr = style.split(",");
				for(String val : arr) {
					val = val.trim();
					if (Utils.isEmpty(val)) {
						continue;
					}

					// List.contains keeps the first-seen order while removing repeats: rows
					// "Rock,Jazz" and "Jazz, Pop" give Rock, Jazz, Pop.
					if (!cateList.contains(val.trim()) ) {
						cateList.add(val);
					}
				}
			}

			// Only builds Music, non-myTag entities; nothing is written to the database here.
			for(String category : cateList) {
				CategoryEntity entity = new CategoryEntity();
				entity.setMyTagType(false);
				entity.setCategoryType(MediaType.Music.name());
				entity.setCategoryName(category);
				retList.add(entity);
			}

			return retList;

	    } catch (Exception e) {		        
	        e.printStackTrace();	        
	        // retList is filled only after the whole scan, so a failure during the scan returns an
	        // empty list.
	        return retList;
	    } finally {
	        DBUtil.close(rs, ps, conn);
			session.commit();
			session.close();
	    }
	}

	/**
	 * 카테고리 목록
	 * @param mediaType
	 * @param dbType
	 * @return
	 */
	@Override
	public List<CategoryEntity> getCategoryList(MediaType mediaType, DBType dbType) {
		return getCategoryList(mediaType, false, dbType);
	}

	/**
	 * 카테고리 목록
	 * @param mediaType
	 * @param isMyTag : 그룹설정형인지
	 * @param dbType
	 * @return
	 */
	@Override
	public List<CategoryEntity> getCategoryList(MediaType mediaType, boolean isMyTag, DBType dbType) {
		SqlSession session = AMDB.getConnection(dbType).openSession();
		List<CategoryEntity> retList = new ArrayList<>();
		
		// The session is already open at this point, so this early return closes it.
		if (mediaType == null) {
			session.close();
			return retList;
		}
				
		try {			
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			// MediaDB has its own list query; every other DBType uses the AMDB query.
			if (dbType == DBType.MediaDB) {
				retList = mapper.getMediaDBCategoryList(mediaType.name());
			} else {
				retList = mapper.getAMDBCategoryList(mediaType.name());
			}
			return retList;
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return retList;
	}	
	
	
	/**
	 * category 삭제
	 * @param cateEntity
	 * @param dbType
	 * @return 
	 */
	@Override
	public List<MovieFileEntity> deleteCategory(CategoryEntity cateEntity, DBType dbType) {		
		
		List<MovieFileEntity> updateFileList = new ArrayList<>();
		
		/*
		 * MediaDB는 json타입이 아니므로 처리 필요없음
		 * 
		 * 1. category 업데이트
		 * 2. category 삭제
		 * 3. 색인정보 삭제
		 */		
		SqlSession session = null;
		try {			
			// For any dbType other than MediaDB, each file found for the category has the name
			// removed with AMJsonHelper.delName from myTag (myTag categories) or category, and is
			// saved and collected for the return value.
			if (dbType != DBType.MediaDB) {
				// The AMDB connection is used for every non-MediaDB dbType.
				session = AMDB.getConnection(DBType.AMDB).openSession();
				PageInfo<MovieFileEntity> pageInfo = AMDB.getMovieFileDB().getMovieFileList(cateEntity.getCategoryType(), cateEntity);
				for(MovieFileEntity file : pageInfo.getList()) {
					if (cateEntity.isMyTagType()) {
						String newMyTagList = AMJsonHelper.delName(file.getMyTag(), cateEntity.getCategoryName());
						file.setMyTag(newMyTagList);
					} else {						
						String newCateList = AMJsonHelper.delName(file.getCategory(), cateEntity.getCategoryName());
						file.setCategory(newCateList);
					}
					
					AMDB.getMovieFileDB().updateMovieInfoByMovieFile(file);					
					updateFileList.add(file);
				}				
			} else {		
				session = AMDB.getConnection(DBType.MediaDB).openSession();
			}
			
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			mapper.deleteCategory(cateEntity);
			// The index-delete event follows the row delete; since exceptions are caught, files
			// updated before a failure stay updated and are still returned.
			AMDB.postChangeEvent(AMModelEvent.buildDeleteToIndex(cateEntity));
						
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If opening the session fails, session stays null.
			if(session != null) {
				session.commit();			
				session.close();				
			}
		}
		
		// Empty for MediaDB or when no file carried the category.
		return updateFileList;
	} 
	
	
	/**
	 * 카테고리 이름변경 (삭제 후 추가)
	 * @param mediaType
	 * @param oldName
	 * @param newName
	 * @param isMyTag
	 */
	@Override
	public void reNameCategory(String mediaType, String oldName, String newName, boolean isMyTag) {
		if (MediaType.Image.name().equals(mediaType)) {	// 이미지는 처리 안함
			return;
		}
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		try {
			
			// If oldName has no row, old is null and old.getCategoryType() throws; the exception
			// is caught and printed, and no file or row is changed.
			CategoryEntity old = getCategory(oldName, mediaType, isMyTag, DBType.AMDB);
			PageInfo<MovieFileEntity> pageInfo = AMDB.getMovieFileDB().getMovieFileList(old.getCategoryType(), old);								
			for(MovieFileEntity file : pageInfo.getList()) {
				List<String> cateList = null;
				if (isMyTag) {
					cateList = file.getMyTagList();
				} else {
					cateList = file.getCategoryList();
				}
				String beforeCateJson = AMJsonHelper.toJson(cateList);
				String newCateJson    = AMJsonHelper.toJsonReName(cateList, oldName, newName);
				// Only files whose list actually changed are saved: renaming B to C turns
				// ["A","B"] into ["A","C"], which differs, so the file is saved.
				if (!beforeCateJson.equals(newCateJson)) {
					if (isMyTag) {
						file.setMyTag(newCateJson);
					} else {
						file.setCategory(newCateJson);
					}
					
					AMDB.getMovieFileDB().updateMovieInfoByMovieFile(file);
				}				
			}			

			// 색인 삭제															
			CategoryEntity delEntity = new CategoryEntity();
			delEntity.setCategoryType(mediaType);
			delEntity.setCategoryName(oldName);
			delEntity.setMyTagType(isMyTag);
			// The index delete, the row delete and the optional insert run in this order; renaming
			// onto an existing name rewrites the files and removes only the old row, merging the
			// two.
			AMDB.postChangeEvent(AMModelEvent.buildDeleteToIndex(delEntity));

			// 이전 Category 삭제
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			mapper.deleteCategory(delEntity);

			// 새로운 Category 추가 (없는 경우만)
			CategoryEntity newCate = getCategory(newName, mediaType, isMyTag, DBType.AMDB);
			if (newCate == null) {
				CategoryEntity entity = new CategoryEntity();
				entity.setCategoryType(mediaType);
				entity.setMyTagType(isMyTag);
				// The new row keeps the old row's group and gets the current date as its flag.
				entity.setCategoryGroup(old.getCategoryGroup());
				entity.setFlag(DateUtils.getCurrentDate());				
				entity.setCategoryName(newName);
				mapper.insertCategory(entity);
				AMDB.postChangeEvent(AMModelEvent.buildInsertType(entity));
			}
			
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}
	
	
	@Override
	public List<CategoryEntity> getCategoryFromFilePath(String filePath) {
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		List<CategoryEntity> retList = new ArrayList<>();
		try {						
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			retList = mapper.getCategoryFromFilePath(filePath);
			return retList;
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return retList;
	}
	
	@Override
	public List<CategoryEntity> getCategoryFromFileUUID(String fileId) {
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		List<CategoryEntity> retList = new ArrayList<>();
		try {						
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			retList = mapper.getCategoryFromFileUUID(fileId);
			// List.remove(null) removes only the first null element, not every null.
			retList.remove(null);
			
			return retList;
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		return retList;
	}
	
	
	
	/**
	 * Stand-alone runner that lists AMDB categories for "Adult" and prints progress markers.
	 */
	public static void main(String[] args) {
		SqlSession session = AMDB.getConnection(DBType.AMDB).openSession();
		List<CategoryEntity> retList = new ArrayList<>();
		try {						
			System.out.println("aaaa");
			CategoryMapper mapper = session.getMapper(CategoryMapper.class);
			retList = mapper.getAMDBCategoryList("Adult");
			System.out.println("ccccc");
		} catch(Exception e) {			
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
	}
	
}
