/*
 * Keeps one shared MediaDB connection. The private constructor passes DBType.MediaDB to the base
 * class, and getInstance creates the object on its first call and then keeps returning it.
 */
package mybatis;

import com.brametix.dbs.IDBConnection;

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
}
