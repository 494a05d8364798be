/*
 * Data access for the MediaDB store, shared as a lazily created singleton behind MediaDBManager.
 * Each method opens its own SqlSession on the MediaDB connection, runs either a MyBatis mapper
 * call or a hand-built JDBC statement, and then commits and closes that session in a finally
 * block. Most failures are printed and swallowed, so callers get an empty list or map, null, 0 or
 * -1 rather than an exception. Paged queries call PageHelper.startPage before the mapper query and
 * PageHelper.clearPage afterwards. Entity-driven searches turn an entity into a parameter map in
 * getParamMap and then share the single getMovieList query path.
 */
package com.brametix.dbs.impl.mediadb;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.MediaDBManager;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.entity.ActorEntity;
import com.brametix.entity.AutoCompEntity;
import com.brametix.entity.CategoryEntity;
import com.brametix.entity.DateEntity;
import com.brametix.entity.MovieEntity;
import com.brametix.entity.SearchEntity;
import com.brametix.entity.SeriesEntity;
import com.brametix.entity.StudioEntity;
import com.brametix.entity.SubTitleEntity;
import com.brametix.entity.TranslateDicEntity;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.rule.PartNoManager;
import com.brametix.model.type.MediaType;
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
import java.util.stream.Collectors;

import mybatis.mapper.MediaDBMapper;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaDBImpl implements MediaDBManager {

	private static Logger logger = LoggerFactory.getLogger(MediaDBImpl.class);

	/**
	 * Set by the first getInstance call and returned unchanged by every later call.
	 */
	private static MediaDBManager instance = null;

	/**
	 * Runs the table check and then the index check on the MediaDB connection; a SQLException from
	 * the table check is only printed, so the index check still runs.
	 */
	private MediaDBImpl() {
		try {
			AMDB.getConnection(IDBConnection.DBType.MediaDB).schemaTableCheck();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		AMDB.getConnection(IDBConnection.DBType.MediaDB).schemaIndexCheck(null);
	}

	/**
	 * The constructor, and so the schema checks, runs only on the call that finds instance still
	 * null.
	 */
	public static MediaDBManager getInstance() {

		if (instance == null) {
			instance = new MediaDBImpl();
		}

		return instance;
	}

	/*
	 ********************************************************************
	 * 영화 조회 관련
	 ********************************************************************
	 */
	@Override
	public MovieEntity getMovie(String partNo) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		List<MovieEntity> list = new ArrayList<MovieEntity>();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getMovie(partNo);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		// An empty list, whether from no match or from a swallowed exception, gives null;
		// otherwise only the first row is returned and any further rows are dropped.
		if (list.isEmpty()) {
			return null;
		}

		return list.get(0);
	}
	
	@Override
	public List<MovieEntity> getMovieForSync(String partNo) {
		// The mapper gets the trimmed part number plus a LIKE pattern for entries that continue it
		// after a tilde, e.g. "ABC-123" also yields "ABC-123~%".
		partNo = PartNoManager.removeLeakPartSuffix(partNo);
		String partNoLike = partNo+"~%";
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		List<MovieEntity> list = new ArrayList<MovieEntity>();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getMovieForSync(partNo, partNoLike);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return list;

	}

	@Override
	public List<MovieEntity> getMovieListByEntity(Object object) {

		// Passing -1 for both page values makes getMovieList skip paging, so getList holds every
		// matching row.
		return getMovieListByEntity(object, -1, -1).getList();
	}

	@Override
	public PageInfo<MovieEntity> getMovieListByEntity(Object object, int pageNo, int pageSize) {
		return this.getMovieListByEntity(object, pageNo, pageSize, null);
	}

	private PageInfo<MovieEntity> getMovieListByEntity(Object object, int pageNo, int pageSize, String partNoLike) {

		// A null map means the object is not one of the entity types getParamMap handles; the
		// caller then receives null instead of a PageInfo.
		HashMap<String, String> paramMap = this.getParamMap(object, partNoLike);

		if (paramMap == null) {
			return null;
		} else {
			return getMovieList(paramMap, pageNo, pageSize);
		}
	}

	/**
	 * Every map starts with mediaType set to Adult, and partNoLike is added when given; one entity
	 * branch then adds its own keys, e.g. a CategoryEntity named X gives {mediaType=Adult,
	 * category=X}.
	 */
	private HashMap<String, String> getParamMap(Object object, String partNoLike) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// 성인컨텐츠
		paramMap.put("mediaType", MediaType.Adult.name());

		if (partNoLike != null) {
			paramMap.put("partNoLike", partNoLike);
		}

		if (object instanceof ActorEntity) {
			paramMap.put("entName", ((ActorEntity) object).getEntName());
		} else if (object instanceof CategoryEntity) {
			paramMap.put("category", ((CategoryEntity) object).getCategoryName());
		} else if (object instanceof StudioEntity) {
			paramMap.put("maker", ((StudioEntity) object).getStudioName());
		} else if (object instanceof DateEntity) {
			// A date filter carries both the root's type name as mediaGroup and the full date
			// value as releasedDate.
			paramMap.put("mediaGroup", ((DateEntity) object).getRoot().getType().name());
			paramMap.put("releasedDate", ((DateEntity) object).getFullValue());
		} else if (object instanceof SearchEntity) {
			// putAll runs after the defaults, so keys in the search map replace mediaType or
			// partNoLike when they use the same names.
			paramMap.putAll(((SearchEntity) object).getSearchMap());
			if (((SearchEntity) object).isOr()) {
				// The "or" key is present only when the search asks for it; otherwise it is absent
				// rather than "false".
				paramMap.put("or", "true");
			}
		} else if (object instanceof SeriesEntity) {
			paramMap.put("label", ((SeriesEntity) object).getSeries());
		} else {
			return null;
		}

		return paramMap;
	}

	@Override
	public List<MovieEntity> getMovieListByEntity(Object object, String partNoLike) {
		return getMovieListByEntity(object, -1, -1, partNoLike).getList();
	}

	@Override
	public List<MovieEntity> getMovieListByPartNoLike(String partNoLike) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// 성인컨텐츠
		paramMap.put("mediaType", MediaType.Adult.name());
		paramMap.put("partNoLike", partNoLike);
		// Rows come back sorted by part number because the order clause is handed to the mapper in
		// the map.
		paramMap.put("order", "partNo asc");

		return getMovieList(paramMap, -1, -1).getList();
	}

	/**
	 * 조회조건으로 영화 목록 조회 (pageNo, pageSize 가 0보다 클 때만 페이징)
	 */
	private PageInfo<MovieEntity> getMovieList(Map<String, String> searchCond, int pageNo, int pageSize) {

		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		// Paging is turned on only when both values are positive; startPage must come before the
		// mapper call because it affects the next query run on this thread.
		if (pageNo > 0 && pageSize > 0) {
			PageHelper.startPage(pageNo, pageSize);
		}

		List<MovieEntity> list = new ArrayList<MovieEntity>();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getMovieList(searchCond);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
			// Cleared in finally so a page setting that was never used, for example after a failed
			// query, does not leak into a later query on the same thread.
			PageHelper.clearPage();
		}

		// With paging the wrapped list carries the page totals; without paging it is the full
		// list.
		return PageInfo.of(list);

	}
	
	@Override
	public List<MovieEntity> getMovieAll() {

		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		List<MovieEntity> list = new ArrayList<>();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getMovieAll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return list;
	}
	
	@Override
	public List<MovieEntity> getMovieAllHasSubTitle() {
		return getMovieAllHasSubTitle(-1, -1).getList();
	}
	
	@Override
	public PageInfo<MovieEntity> getMovieAllHasSubTitle(int pageNo, int pageSize) {

		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		// Only pageNo is checked here, so pageSize is passed to startPage as given.
		if(pageNo > 0) {
			PageHelper.startPage(pageNo, pageSize);
		}

		List<MovieEntity> list = new ArrayList<>();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getMovieListHasSubTitle();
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
	 * 품번 등록
	 */
	@Override
	public int insertMovieDB(MovieEntity entity) {
		// The JSON check runs before the session opens and outside the try, so anything it throws
		// reaches the caller with no session to clean up.
		AMJsonHelper.verifyJsonCol(entity);
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			// The mapper's row count is returned, and the finally block still commits and closes;
			// after an exception the part number is logged and 0 is returned.
			return mapper.insertMovieDB(entity);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("insert movieDB error : [" + entity.getPartNo() + "]");
		} finally {
			session.commit();
			session.close();
		}

		return 0;

	}

	/**
	 * 품번 수정
	 */
	@Override
	public void updateMovieDB(MovieEntity entity) {
		AMJsonHelper.verifyJsonCol(entity);
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			mapper.updateMovieDB(entity);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("update movieDB error : [" + entity.getPartNo() + "]");
		} finally {
			session.commit();
			session.close();
		}
	}

	/**
	 * 품번 삭제
	 */
	@Override
	public void deleteMovieDB(String partNo) throws PersistenceException {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			mapper.deleteMovie(partNo);
		} catch (PersistenceException pe) {
			// Persistence errors are passed back to the caller, but the finally block still
			// commits and closes the session first.
			throw pe;
		} finally {
			session.commit();
			session.close();
		}
	}

	/**
	 * 자동완성 조회
	 */
	@Override
	public List<AutoCompEntity> getAutoComplete(String field, String jaso) {
		// Builds one SQL string per field; every branch has exactly one placeholder, which is
		// later bound to jaso, the caller's pattern with its % wildcards.
		List<AutoCompEntity> resultList = new ArrayList<AutoCompEntity>();
		String sql = "";

		// Actor names come from the Actor table, with the birth date as the label and plain LIKE
		// matching.
		if("entName".equals(field)) {
			sql = "select distinct 'Adult' as mediaType, birthDate as label , " + field + " as value "
					+ "from Actor where " + field + " like ? order by " + field + " limit 50";
		} else if("category".equals(field)) {
			// FTS5 검색어: 앞의 % 제거, 뒤의 % 는 접두어 검색(*)으로 변환
			String fs5Term = jaso.replaceAll("^%", "");
			// Turns the LIKE pattern into a full-text prefix term, e.g. "%abc%" becomes "abc*".
			fs5Term = fs5Term.replaceAll("%$", "*");
			// Single quotes are doubled because the term is pasted into a quoted SQL literal
			// instead of being bound.
			fs5Term = fs5Term.replace("'", "''");

			// The full-text match picks at most 1000 rows, json_each splits each category array
			// into elements, and the outer LIKE still uses the original pattern in jaso to filter
			// those elements.
			sql = ("	select distinct 'Adult' as mediaType, '' as label, j.value value from (\n"
					+ "		select category from MFS5 where category match '%s' limit 1000\n" 
					+ "	) a, json_each(category) j where value like ? order by value limit 50\n").replace("%s", fs5Term);

		} else if("title".equals(field)) {
			// Here jaso itself is converted and bound to MATCH, e.g. "%ab%" becomes "ab*" (3
			// chars, queried), while "%a%" becomes "a*" (2 chars) and returns an empty list
			// without querying.
			jaso = jaso.replaceAll("^%", "");
			jaso = jaso.replaceAll("%$", "*");
			if(jaso.length() < 3) {
				return resultList;
			}
			sql = "select distinct 'Adult' as mediaType, maker as label, " + field + " as value "
					+ "from MFS5 where " + field + " match ? order by " + field + " limit 50";
		} else {
			// Any other field is used as a MovieDB column name, wrapped in double quotes by
			// quoteIdentifier.
			String column = quoteIdentifier(field);
			sql = "select distinct mediaType, maker as label , " + column + " as value "
					+ "from MovieDB where " + column + " like ? order by " + column + " limit 50";
		}

		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, jaso);

			rs = ps.executeQuery();
			List<String> cateList = new ArrayList<>();
			String onlyKeyword = jaso.replace("%", "");

			// The size check runs before each add, so up to 26 entries can be collected (an add is
			// still allowed at size 25).
			while (rs.next() && resultList.size() <= 25) {
				if("categoryxxxx".equals(field)) {
					String cateStr = rs.getString("value");
					List<String> tempList = AMJsonHelper.toListFromJson(cateStr);
					for(String cate : tempList) {
						if(cate.indexOf(onlyKeyword) != -1) {
							if(!cateList.contains(cate)) {
								cateList.add(cate);
								AutoCompEntity entity = new AutoCompEntity();
								entity.setLabel("");
								entity.setValue(cate);
								resultList.add(entity);
							}
						}
					}
				} else {
					AutoCompEntity entity = new AutoCompEntity();
					String value = rs.getString("value");
					
					// Long values keep their first 99 characters plus " ...", e.g. a 150-character
					// title becomes 103 characters.
					if(value.length() > 100) {
						value = value.substring(0, 99) + " ...";
					}

					// Only the value is copied into the entity; the mediaType and label columns
					// from the query are not read.
					entity.setValue(value);
					resultList.add(entity);
				}


			}
			// Removes duplicates as judged by AutoCompEntity.equals, keeping first-seen order.
			resultList = resultList.stream().distinct().collect(Collectors.toList());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(rs, ps, conn);
			session.commit();
			session.close();
		}

		return resultList;
	}

	/**
	 * mediaType과 realeasedDate 에서 movie의 갯수를 조회
	 * 
	 * @param mediaGroup
	 * @param likeReleasedDate
	 */
	@Override
	public int getMovieCntByReleasedDate(String mediaGroup, String likeReleasedDate) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		int movieCnt = 0;

		try {

			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			movieCnt = mapper.getMovieCntByReleasedDate(mediaGroup, likeReleasedDate);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return movieCnt;
	}

	@Override
	public List<StudioEntity> getStudioList() {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		List<StudioEntity> list = new ArrayList<>();

		try {

			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getStudioList();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return list;
	}

	@Override
	public List<SubTitleEntity> getSubTitleList() {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		List<SubTitleEntity> list = new ArrayList<>();

		try {

			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getSubTitleList();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return list;
	}

	@Override
	public List<SubTitleEntity> getSubTitleListByPartNo(String partNo) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		List<SubTitleEntity> list = new ArrayList<>();

		try {

			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.getSubTitleListByPartNo(partNo);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return list;
	}

	@Override
	public int insertSubTitle(SubTitleEntity entity) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		int cnt = 0;

		try {

			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			cnt = mapper.insertSubTitle(entity);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}

		return cnt;
	}
	
	/**
	 * 테이블의 각 컬럼에 대해 유니크 값 리스트를 추출
	 */
	@Override
	public List<String> getColValueListFromMovieDB(String colName) {
		// Lowercasing lets the comparisons below and the rs.getString(colName) lookup use the same
		// spelling.
		colName = colName.toLowerCase();
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();

		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		List<String> list = new ArrayList<>();

		try {
			// These three columns hold JSON arrays; json_each returns one row per element, and
			// aliasing j.value to colName lets the same getString(colName) read serve both paths.
			// Only these fixed names reach the unquoted SQL text.
			if("entname".equals(colName) || "category".equals(colName)
					|| "mytag".equals(colName)) {
				// JSON 배열 컬럼은 요소 단위로 펼쳐서 조회
				String jsonSql = "select distinct j.value as " + colName + " "
						+ "from MovieDB m, json_each(m." + colName + ")"
						+ " j order by " + colName + " asc";
				ps = conn.prepareStatement(jsonSql);
				rs = ps.executeQuery();
			} else {
				String column = quoteIdentifier(colName);
				String sql = "select distinct " + column + " from MovieDB order by " + column + " asc";
				
				ps = conn.prepareStatement(sql);

				rs = ps.executeQuery();
			}

			while (rs.next()) {
				String colValue = rs.getString(colName);
				list.add(colValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(rs, ps, conn);
			session.commit();
			session.close();
		}

		return list;
	}
	
	/**
	 * 테이블의 각 컬럼에 대해 유니크 값 리스트와 해당 값이 포함된 컬럼의 갯수를 추출
	 */
	@Override
	public Map<String, Integer> getColValueMap(String colName) {
		// The name is trimmed but not lowercased; only the JSON-column test lowercases, and the
		// JSON query uses the name as given.
		colName = colName.trim();
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		Connection conn = session.getConnection();
		
		PreparedStatement ps = null;
		ResultSet rs = null;

		Map<String, Integer> map = new HashMap<>();

		try {
			String column = quoteIdentifier(colName);
			String sql = "select "+column+" as value, count(partNo) cnt from MovieDB group by " + column + " order by label asc";
			// Each movie's array is expanded and partNo is counted per element, so a tag that
			// appears in three movies maps to 3.
			String jsonSql = "select value, count(partNo) cnt from ( select j.value as value, partNo from MovieDB m, json_each(m."+colName+") j ) group by value order by value asc";
			
			if("entname".equals(colName.toLowerCase()) || "category".equals(colName.toLowerCase())
					|| "mytag".equals(colName.toLowerCase())) {
				ps = conn.prepareStatement(jsonSql);
			} else {
				ps = conn.prepareStatement(sql);
			}

			rs = ps.executeQuery();

			while (rs.next()) {
				String colValue = rs.getString("value");
				int count = rs.getInt("cnt");
				// A HashMap is used, so the sort order of the query is not kept in the returned
				// map.
				map.put(colValue, count);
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
	 * 품번과 메이커를 추출하는 함수
	 */
	@Override
	public Map<String, String> getPartNoMakerMap() {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		Connection conn = session.getConnection();
		
		PreparedStatement ps = null;
		ResultSet rs = null;

		Map<String, String> map = new HashMap<>();

		try {
			// Distinct applies to the partNo and maker pair; if one part number has two makers,
			// the one read last replaces the earlier entry in the map.
			String sql = "select distinct partNo, maker from MovieDB order by partNo asc";
			
			ps = conn.prepareStatement(sql);

			rs = ps.executeQuery();

			while (rs.next()) {
				String partNo = rs.getString("partNo");
				String maker = rs.getString("maker");
				map.put(partNo, maker);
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

	@Override
	public List<TranslateDicEntity> getTranslateDicList() {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			// The mapper result is returned as is; an empty list is returned only after an
			// exception.
			return mapper.getTranslateDicList();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		
		return new ArrayList<>();
	}

	@Override
	public TranslateDicEntity getTranslateDic(String columnName, String dicLang) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			return mapper.getTranslateDic(columnName, dicLang);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		
		return null;
	}

	@Override
	public int updateTranslateDic(TranslateDicEntity entity) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			return mapper.updateTranslateDic(entity);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		
		// -1 marks a swallowed failure, which keeps it apart from 0 rows updated.
		return -1;
	}

	@Override
	public int insertTranslateDic(TranslateDicEntity entity) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			return mapper.insertTranslateDic(entity);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		
		return -1;
	}

	@Override
	public int deleteTranslateDic(String deleteYN) {
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			return mapper.deleteTranslateDic(deleteYN);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			session.commit();
			session.close();
		}
		
		return -1;
	}

	@Override
	public PageInfo<MovieEntity> getMovieByCond(String where, String order, int pageNo, int pageSize) {
		// startPage is set before the session opens; as elsewhere, only pageNo is checked. The
		// where and order strings go to the mapper unchanged under the "where" and "order" keys.
		if(pageNo > 0) {
			PageHelper.startPage(pageNo, pageSize);
		}
		
		HashMap<String, String> map = new HashMap<>();
		map.put("where", where);
		map.put("order", order);
		
		SqlSession session = AMDB.getConnection(IDBConnection.DBType.MediaDB).openSession();
		
		List<MovieEntity> list = new ArrayList<>();

		try {
			MediaDBMapper mapper = session.getMapper(MediaDBMapper.class);
			list = mapper.selectMovieByCond(map);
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
	 * Wraps the name in double quotes and doubles any double quote inside it, e.g. my"col becomes
	 * "my""col".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public static void main(String[] args) {
		String a = "%assss * %";
		// Removes every % and *, so "%assss * %" prints "assss" followed by the two spaces that
		// remain.
		a = a.replaceAll("(%|\\*)", "");	
		System.out.println(a);
	}
}
