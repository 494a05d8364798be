package com.brametix.dbs;

import java.sql.SQLException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Database upgrades: JSON conversion and repair of list columns.
 */
public interface DBManagementManager {

	/**
	 * Only this conversion takes a progress monitor; the media one has none to report through.
	 */
	void amDBConvertJson(IProgressMonitor monitor) throws SQLException;
	void mediaDBConvertJson() throws SQLException;
	void jsonColumnVerifyAndUpdate();
}
