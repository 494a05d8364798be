package mybatis;

import com.brametix.dbs.IDBConnection;

import java.sql.SQLException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Connection to the user's library (amrcpdb.db).
 */
public class AMDBConnection extends AbstractDBConnection {

    private static AMDBConnection instance;

    private AMDBConnection() {
        super(DBType.AMDB);
    }

    public static AMDBConnection getInstance() {
        if (instance == null) {
            instance = new AMDBConnection();
        }
        return instance;
    }

    @Override
    protected IDBConnection getDBConnection() {
        return getInstance();
    }

    @Override
    public void schemaTableCheck() throws SQLException {
    	applySchema("mybatis/schema_amDB_table.sql");
    }

    @Override
    public void schemaIndexCheck(IProgressMonitor monitor) {
    	try {
    		applySchema("mybatis/schema_amDB_index.sql");
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    }
}
