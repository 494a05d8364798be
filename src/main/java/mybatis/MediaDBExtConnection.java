package mybatis;

import com.brametix.dbs.IDBConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Connection to the external movie database named in conf_movieDBExt.xml.
 */
public class MediaDBExtConnection extends AbstractDBConnection {

    private static MediaDBExtConnection instance;

    private MediaDBExtConnection() {
        super(DBType.MediaDBExt);
    }

    /**
     * Created on the first call and reused afterwards. The private constructor leaves this as the
     * only way to get the instance.
     */
    public static MediaDBExtConnection getInstance() {
        if (instance == null) {
            instance = new MediaDBExtConnection();
        }
        return instance;
    }

    @Override
    protected IDBConnection getDBConnection() {
        // Returns the shared instance. The schemaIndexCheck override below does nothing for this
        // database.
        return getInstance();
    }

    /**
     * This database has no indexes of its own.
     */
    @Override
    public void schemaIndexCheck(IProgressMonitor monitor) {
    }
}
