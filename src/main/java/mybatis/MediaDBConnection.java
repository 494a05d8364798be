package mybatis;

import com.brametix.dbs.IDBConnection;

import java.sql.SQLException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Connection to the reference catalogue (media.db).
 */
public class MediaDBConnection extends AbstractDBConnection {

    private static MediaDBConnection instance;

    private MediaDBConnection() {
        super(DBType.MediaDB);
    }

    public static MediaDBConnection getInstance() {
        if (instance == null) {
            instance = new MediaDBConnection();
        }
        return instance;
    }

    @Override
    protected IDBConnection getDBConnection() {
        return getInstance();
    }

    @Override
    public void schemaTableCheck() throws SQLException {
    	applySchema("mybatis/schema_mediaDB_table.sql");
    }

    @Override
    public void schemaIndexCheck(IProgressMonitor monitor) {
    	try {
    		applySchema("mybatis/schema_mediaDB_index.sql");
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    }
}
