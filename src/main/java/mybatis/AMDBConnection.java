/*
 * Keeps one shared AMDB connection. The private constructor hands DBType.AMDB to the base class,
 * and getInstance creates the object on its first call and returns that same object afterwards.
 */
package mybatis;

import com.brametix.dbs.IDBConnection;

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
}
