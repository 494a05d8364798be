/*
 * Holds sync settings read from a bundled XML resource and from a web XML fetched at the URL that
 * resource names, plus the latest app and DB versions parsed from the web copy. The singleton
 * loads the local entity first, because loadWebData reads its URL, and getInstance(true) forces a
 * refetch. Until a web load succeeds, getters fall back to the local entity and the latest
 * versions stay at 0.0.0, so the latest-version checks report true. getInstance prints load
 * failures instead of throwing them and returns the instance either way.
 */
package com.brametix.descriptor;

import com.brametix.descriptor.web.WebEntity;
import com.brametix.util.WebUtils;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebEntityDescriptor {

    private static final Logger logger = LoggerFactory.getLogger(WebEntityDescriptor.class);

    private static WebEntityDescriptor INSTANCE;
    // web에 저장된 entity
    private WebEntity webEntity = null;
    // local entity
    private WebEntity localEntity = null;
    // app 최신 버전
    Version appLatestVersion = Version.emptyVersion;
    /**
     * Latest DB version from the web entity; like appLatestVersion, it changes only when both
     * version strings parse.
     */
    Version dbLatestVersion = Version.emptyVersion;

    /**
     * Set to false at the start of each fetch and to true only once the fetched entity is stored.
     */
    boolean successLoaded = false;
    private WebEntityDescriptor() {}

    public static WebEntityDescriptor getInstance() {
        return getInstance(false);
    }

    public static WebEntityDescriptor getInstance(boolean forceLoad) {
    	 if (INSTANCE == null) {
             INSTANCE = new WebEntityDescriptor();
             try {            	 
                 INSTANCE.loadLocalWebData();
                 // If loadLocalWebData throws, this call is skipped and localEntity stays null.
                 INSTANCE.loadWebData();             
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
         else if( forceLoad) {
        	 // On an existing instance, forceLoad refetches only the web data and keeps the local
        	 // entity.
        	 try {
                 INSTANCE.loadWebData();             
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }
        return INSTANCE;
    }
    public boolean isSuccessLoaded(){
    	return successLoaded;
    }
    private void loadLocalWebData() throws IOException
    {
    	try(InputStream is = WebEntityDescriptor.class.getResourceAsStream("/websync_local.xml")){
    		XmlMapper mapper = new XmlMapper();
    		// Unknown XML elements are ignored rather than failing the read.
    		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    		localEntity = mapper.readValue(is, WebEntity.class);
    		// Marks the bundled copy so that canAppUpdatableVersion refuses updates based on it.
    		localEntity.setLocalEntity(true);
    	}
    }
    /**
     * Web Data 를 fetch 한다.
     * @throws IOException
     */
    public void loadWebData() throws IOException {
    	
    	successLoaded = false;
    	String webEntityUrl = localEntity.getWebSyncUrl();
    	// A millisecond timestamp is appended as a query parameter so that each fetch uses a
    	// distinct URL; this expects the sync URL to carry no query string of its own.
    	webEntityUrl += "?cache="+System.currentTimeMillis();
    	try(InputStream is = WebUtils.openConnection(webEntityUrl).getInputStream()){
    		XmlMapper mapper = new XmlMapper();
    		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    		WebEntity entity = mapper.readValue(is, WebEntity.class);
    		// A failed fetch, a malformed version included, leaves the previous webEntity and
    		// versions in place, with successLoaded still false.
    		parseWebEntity(entity);
    		webEntity = entity;
    		successLoaded = true;
    		
    	} catch (IllegalArgumentException iae) {
    		// An IllegalArgumentException from a malformed version is rethrown as an IOException,
    		// so callers handle one exception type.
    		throw new IOException(iae);
    	}
    }
    /**
     * web entity 를 파싱한다.
     * @param webEntity
     */
    private void parseWebEntity(WebEntity webEntity) {
        // A null entity is only logged here; loadWebData still stores null and sets successLoaded,
        // so getWebEntity then returns the local entity.
        if( webEntity == null ) {
            logger.error("web entity is null");
            return;
        }
        // The app version is parsed into a local variable first, so if either string is malformed
        // neither field changes; a null or empty string parses to 0.0.0.
        Version appVersion = Version.parseVersion(webEntity.getVersionApp());
        this.dbLatestVersion = Version.parseVersion(webEntity.getVersionDbs());
        this.appLatestVersion = appVersion;
    }
    public WebEntity getWebEntity()
    {
    	// Before any successful web load, or after one that yielded null, the bundled local entity
    	// is returned.
    	if(webEntity == null) {
    		logger.debug(">>> webentity is null, local web entity return");
    		return localEntity;
    	}
        return webEntity;
    }
    public WebEntity getLocalWebEntity() {
    	return localEntity;
    }
    public String getLatestAppVersion() {
        if( appLatestVersion != null )
            return VersionUtils.getPlainVersion(appLatestVersion);
        return "Unknown";
    }
    public String getLatestDBVersion() {
        if( dbLatestVersion != null )
            return VersionUtils.getPlainVersion(dbLatestVersion);
        return "Unknown";
    }
    public boolean isLatestDB(Version currentDBVersion) {
        // While the latest DB version is still the initial 0.0.0, any current version compares as
        // latest.
        if( dbLatestVersion == null )
            return true;
        return VersionUtils.isLatestVersion(currentDBVersion, dbLatestVersion);
    }
    public boolean isLatestApp(Version currentAppVersion) {
        if( appLatestVersion == null )
            return true;
        return VersionUtils.isLatestVersion(currentAppVersion, appLatestVersion);
    }

    /**
     * 업데이트 repository의 base URL을 반환한다.
     */
    public String getUpdateRepositoryUrl(){
        // Taken from the local entity until web data has been stored.
        return getWebEntity().getBaseUrlRepository();
    }
    public String getBRAMETIXSiteUrl(){
    	return "https://media-catalog.example";
    }
    /**
     * rpc service 서버의 엔트리 URL을 반환한다.
     */
    public String getRPCServiceUrl(){
        return this.getWebEntity().getUrlRpcService();
    }
    
    public static void main(String[] args) {
    	try {
    		WebEntityDescriptor ins = WebEntityDescriptor.getInstance();
    		WebEntity localEntity = ins.getLocalWebEntity();
    		System.out.println( localEntity.isLocalSync() );
    		String urlVerHistSource = localEntity.getUrlVersionHistory();
    		urlVerHistSource = urlVerHistSource.replaceAll("(\\n|\\r|\\s)", "");
    		System.out.println("local:"+urlVerHistSource);
    		System.out.println("local reqVersionForUpdate:"+localEntity.getReqVersionForUpdate());
    		
    		ins = WebEntityDescriptor.getInstance();
    		WebEntity webEntity = ins.getWebEntity();
    		System.out.println( webEntity.isLocalSync() );
    		System.out.println( webEntity.getVersionDbs() );
    		System.out.println( webEntity.getReqVersionForUpdate() );
    		
    		// Prints false, because 7.8.56 is older than 7.8.57.
    		boolean isLatest = VersionUtils.isLatestVersion("7.8.56", "7.8.57");
    		System.out.println( isLatest );
    	}
    	catch( Exception e ) {
    		e.printStackTrace();
    	}
	}
}
