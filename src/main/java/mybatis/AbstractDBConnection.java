package mybatis;

import com.brametix.config.AppDirConfig;
import com.brametix.dbs.IDBConnection;
import com.brametix.dbs.helper.DBUtil;
import com.brametix.util.Utils;

import java.io.File;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import mybatis.mapper.ActorMapper;
import mybatis.mapper.ArtistMapper;
import mybatis.mapper.CategoryMapper;
import mybatis.mapper.CommonMapper;
import mybatis.mapper.EntMapper;
import mybatis.mapper.FavGroupMapper;
import mybatis.mapper.FavSiteMapper;
import mybatis.mapper.ImageDBMapper;
import mybatis.mapper.ImageFileMapper;
import mybatis.mapper.MasterMapMapper;
import mybatis.mapper.MediaDBExtMapper;
import mybatis.mapper.MediaDBMapper;
import mybatis.mapper.MovieFileExtMapper;
import mybatis.mapper.MovieFileMapper;
import mybatis.mapper.MusicMapper;
import mybatis.mapper.MyFolderMapper;
import mybatis.mapper.MyGroupMapper;
import mybatis.mapper.StudioMapper;

import org.apache.commons.io.IOUtils;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDBConnection implements IDBConnection {
    
	private static final Logger logger = LoggerFactory.getLogger(AbstractDBConnection.class);
    /**
     * Stays null if sessionBuild fails, because the exception there is only printed; openSession,
     * and so every helper below, would then throw NullPointerException.
     */
    SqlSessionFactory sessionFactory;     
    /**
     * Ends up as the classpath path of the settings file, for example "mybatis/conf_amDB.xml", and
     * the schema script names are derived from it.
     */
    String resource;
    /**
     * Static, so it is shared by all instances; only a MediaDB built while it is true uses the
     * crawling database file.
     */
    public static boolean crawlingMode = false;
    
    /**
     * All setup happens here, before any subclass constructor body runs.
     */
    protected AbstractDBConnection(DBType dbType) {
   
        sessionBuild(dbType);
    }
    
    private void sessionBuild(DBType dbType) { 
    	
		Properties prop = new Properties();
		// May be empty, in which case the relative dbs folder below is used.
		String dataDirPath = AppDirConfig.getInstance().getBRAMETIXDataDirPath();
		// The platform's separator; with no data dir set, paths are relative to the working
		// directory. SQLite creates no folders, so the dbs folder is made here.
		String dbsDirPath = "."+File.separator+"dbs";
		if(Utils.isNotEmpty(dataDirPath)) {
			dbsDirPath = dataDirPath+File.separator+"dbs";
		}
		// Succeeds quietly if the folder already exists; its boolean result is not needed.
		new File(dbsDirPath).mkdirs();
		
		// Each branch picks the settings file, and every branch except MediaDBExt also sets the
		// url property handed to the builder.
		if(dbType == DBType.AMDB) {
			resource = "conf_amDB.xml";
			prop.setProperty("url", "jdbc:sqlite:"+dbsDirPath+File.separator+"amrcpdb.db");
		} else if(dbType == DBType.MediaDB) {
			resource = "conf_mediaDB.xml";
			// In crawling mode the file sits under a dbs folder relative to the working directory,
			// not under the data directory.
			if(crawlingMode) {
				new File("dbs").mkdirs();
				prop.setProperty("url", "jdbc:sqlite:dbs/crawling_media.db");
			} else {
				prop.setProperty("url", "jdbc:sqlite:"+dbsDirPath+File.separator+"media.db");
			}
		} else if(dbType == DBType.MediaDBExt) {
			// No URL is set for this type, so the connection settings must come from the XML file
			// alone; its URL is the relative dbs/movieDBExt.db.
			new File("dbs").mkdirs();
			resource = "conf_movieDBExt.xml";
		}
		
		// Turns the bare file name into a classpath path, for example "mybatis/conf_mediaDB.xml".
		resource = "mybatis/" + resource;

		try {
	        // mybatis 설정 파일
			Reader reader;
			// Loads from the classpath and throws IOException if the file is missing, which the
			// catch below turns into a printed stack trace.
			reader = Resources.getResourceAsReader(resource);
	        
			// 설정 파일과 접속 Properties 를 조합
	        sessionFactory = new SqlSessionFactoryBuilder().build(reader, prop);
    	
	    // DAO Mapper 추가 등록
	    if(dbType == DBType.AMDB) {
	    	// Each factory has its own Configuration, so the mappers shared by AMDB and MediaDB
	    	// are registered separately for each database.
	    	sessionFactory.getConfiguration().addMapper(FavSiteMapper.class);
		    sessionFactory.getConfiguration().addMapper(CommonMapper.class);
		    sessionFactory.getConfiguration().addMapper(ActorMapper.class);
		    sessionFactory.getConfiguration().addMapper(EntMapper.class);
		    sessionFactory.getConfiguration().addMapper(ArtistMapper.class);
		    sessionFactory.getConfiguration().addMapper(MovieFileMapper.class);
		    sessionFactory.getConfiguration().addMapper(MusicMapper.class);
		    sessionFactory.getConfiguration().addMapper(MyFolderMapper.class);
		    sessionFactory.getConfiguration().addMapper(CategoryMapper.class);
		    sessionFactory.getConfiguration().addMapper(ImageFileMapper.class);
		    sessionFactory.getConfiguration().addMapper(StudioMapper.class);
		    sessionFactory.getConfiguration().addMapper(MovieFileExtMapper.class);
		    sessionFactory.getConfiguration().addMapper(MyGroupMapper.class);
		    sessionFactory.getConfiguration().addMapper(FavGroupMapper.class);
	    } else if(dbType == DBType.MediaDB) {
	    	sessionFactory.getConfiguration().addMapper(CommonMapper.class);
		    sessionFactory.getConfiguration().addMapper(ActorMapper.class);
		    sessionFactory.getConfiguration().addMapper(EntMapper.class);
		    sessionFactory.getConfiguration().addMapper(ArtistMapper.class);
		    sessionFactory.getConfiguration().addMapper(CategoryMapper.class);
		    sessionFactory.getConfiguration().addMapper(StudioMapper.class);
		    
		    sessionFactory.getConfiguration().addMapper(MediaDBMapper.class);
		    sessionFactory.getConfiguration().addMapper(ImageDBMapper.class);
		    sessionFactory.getConfiguration().addMapper(MasterMapMapper.class);
		    
	    } else if(dbType == DBType.MediaDBExt) {
		    sessionFactory.getConfiguration().addMapper(MediaDBExtMapper.class);
	    }


		} catch (Exception e) {
	    // The failure is only printed, so construction still completes with sessionFactory left
	    // null.
	    e.printStackTrace();
		}
    }

    /**
     * Subclasses decide which IDBConnection instance callers receive.
     */
    protected abstract IDBConnection getDBConnection();

    /**
     * Applies the tables of this database's schema script (mybatis/schema_&lt;name&gt;_table.sql,
     * named after its settings file).
     */
    @Override
    public void schemaTableCheck() throws SQLException {
    	// For example, "mybatis/conf_amDB.xml" becomes "mybatis/schema_amDB_table.sql".
    	applySchema(resource.replace("conf_", "schema_").replace(".xml", "_table.sql"));
    }

    /**
     * Applies the indexes and triggers of mybatis/schema_&lt;name&gt;_index.sql.
     */
    @Override
    public void schemaIndexCheck(IProgressMonitor monitor) {
    	try {
    		// Unlike schemaTableCheck, a failure here is printed and not passed to the caller.
    		applySchema(resource.replace("conf_", "schema_").replace(".xml", "_index.sql"));
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Runs a classpath SQL script in one statement. The script holds only CREATE ... IF NOT EXISTS
     * statements, so it can run again on a database that already has them.
     */
    protected void applySchema(String scriptResource) throws SQLException {
    	String script;
    	// The reader is closed by try-with-resources, and a missing script surfaces as an
    	// SQLException that names it.
    	try (Reader reader = Resources.getResourceAsReader(scriptResource)) {
    		script = IOUtils.toString(reader);
    	} catch (java.io.IOException e) {
    		throw new SQLException("schema script not found: " + scriptResource, e);
    	}

		// The session is auto-commit, so the script's statements are committed as they run.
		SqlSession session = openSession();
		Connection conn = session.getConnection();
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.executeUpdate(script);
		} finally {
			// Runs even when the script fails, so the statement, connection and session are
			// released either way.
			DBUtil.close(null, stmt, conn);
			session.close();
		}
    }

    @Override
    public SqlSession openSession() {
        // Auto-commit: each statement is committed as it executes, so callers need not call
        // commit.
        return sessionFactory.openSession(true);
    }

    @Override
    public SqlSession openTransactionSession() {
    	// Auto-commit is off, so the caller must commit the session for its changes to be kept.
    	return sessionFactory.openSession(false);
    }

    /**
     * 테이블 또는 인덱스가 있는지 검사한다.
     * @param tableName 테이블 또는 인덱스 이름
     * @return true - 존재, false - 없음
     * @exception SQLException
     */
    @Override
    public boolean isExistObject(String tableName) throws SQLException {

		SqlSession session = openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// sqlite_master lists tables, indexes, views and triggers alike, and = compares the
			// name case-sensitively.
			String query = "select count(*) cnt " + "from sqlite_master " + "Where Name = ? ";
			ps = conn.prepareStatement(query);
			ps.setString(1, tableName);
			rs = ps.executeQuery();
			// count(*) yields exactly one row, so a missing object gives 0 and the method returns
			// false.
			int rowCount = rs.getInt("cnt");

			if (rowCount <= 0) {
			    return false;
			} 

		} finally {
			// 자원 반납
			DBUtil.close(rs, ps, conn);
			session.commit();
			session.close();
		}

		return true;
    }
    
    /**
     * foreign key 기능 사용 On/Off
     * @param isOn
     */
    @Override
    public void foreignKeyEnable(boolean isOn) {
		// Printed to standard output, not through the logger.
		System.out.println(">> foreignKey rule : " + isOn);
		
		SqlSession session = openSession();
		Connection conn = session.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
		
			if (isOn) { // 활성화 시키는 PRAGMA 
				// SQLite keeps this setting per connection, so it affects only the connection this
				// session holds.
				stmt.executeUpdate("PRAGMA foreign_keys=ON");
			} else {
				stmt.executeUpdate("PRAGMA foreign_keys=OFF");
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		    // 자원 반납
		    DBUtil.close(rs, stmt, conn);
		    session.commit();
		    session.close();
		}
    }
    
    /**
     * 최적화 작업 수행 - 경우에 따라 오랜 시간이 소요될 수 있으니 혹시 모를 상황을 대비하여 로그 찍어놓기
     */
    @Override
    public void vacuum() {
		System.out.println("vacuum start");
		
		SqlSession session = openSession();
		Connection conn = session.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
		    stmt = conn.createStatement();
	
		    // VACUUM rebuilds the whole database file and cannot run inside a transaction, which
		    // the auto-commit session avoids.
		    stmt.executeUpdate("VACUUM");
		
		} catch(Exception e) {
		    e.printStackTrace();
		} finally {
		    // 자원 반납
		    DBUtil.close(rs, stmt, conn);
		    session.commit();
		    session.close();
		}
		System.out.println("vacuum end");
    	
    }
    
    @Override
    public boolean isExistColumn(String table, String colName) {
    	SqlSession session = openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
	
		try {
			// The table's column names are compared whole, ignoring case as SQLite does.
			String query = "SELECT count(*) cnt FROM pragma_table_info(?) WHERE name=? COLLATE NOCASE";
			ps = conn.prepareStatement(query);
			ps.setString(1, table);
			ps.setString(2, colName);
			
			rs = ps.executeQuery();
			int rowCount = rs.getInt("cnt");
			if (rowCount <= 0) {
		    	return false;
			} 
		} catch (Exception e) {
			 e.printStackTrace();
			 // Any error is reported as the column being absent.
			 return false;
		} finally {
			// 자원 반납
			DBUtil.close(rs, ps, conn);
			session.commit();
			session.close();
		}
	
		return true;
    }
    
    /**
     * Table and column names cannot be bound as parameters, so the statement is built by
     * concatenation; addColumn("movie", "rate", "INTEGER") runs "ALTER TABLE movie ADD COLUMN rate
     * INTEGER". An error, such as the column already existing, is printed and swallowed.
     */
    public void addColumn(String table, String colName, String colAttr) {
    	SqlSession session = openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
		
		try {
			String query = "ALTER TABLE " + table+ " ADD COLUMN "+colName+" "+colAttr;
			ps = conn.prepareStatement(query);
			ps.executeUpdate();
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			// 자원 반납
			DBUtil.close(null, ps, conn);
			session.commit();
			session.close();
		}
    }
    
    /**
     * 칼럼이 존재하지 않을 경우 칼럼 추가
     * @param table
     * @param colName
     * @param colAttr
     */
    public void addColumnIfNotExist(String table, String colName, String colAttr) {
    	// The check uses its own session, which is closed before the ALTER below opens another.
    	boolean exist = isExistColumn(table, colName);
		if(exist) {
			logger.info("["+table+"]테이블에 ["+colName+"]컬럼이 이미 존재합니다. - Skip");
			return;
		}
		
    	SqlSession session = openSession();
		Connection conn = session.getConnection();
		PreparedStatement ps = null;
	
		try {
			String query = "ALTER TABLE " + table+ " ADD COLUMN "+colName+" "+colAttr;
			ps = conn.prepareStatement(query);
			ps.executeUpdate();
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			// 자원 반납
			DBUtil.close(null, ps, conn);
			session.commit();
			session.close();
		}
    }
    
}
