package com.brametix.descriptor.web;

import com.brametix.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder of the server-provided URLs and versions; every URL getter except
 * getWebViewUrl passes its field through getVerifyUrl.
 */
public class WebEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public WebEntity() {
	}
	private String entityType = "";
	
	//동기화 URL
	private String webSyncUrl = "";
	
	//앱 버전
	private String versionApp = "";

	//DB버전
	private String versionDbs = "";

	private String reqVersionForUpdate = "";

	//기본 URL
	private String baseUrl = "";
	//아이콘, 이미지 다운 기본 URL
	private String baseUrlRepository = "";
	//DB파일 다운로드 기본 URL
	private String baseUrlDB = "";
	//ext 버전 업데이트 기본 URL
	private String baseUrlExt = "";
	//자막 다운로드 기본 URL
	private String baseUrlSubTitle = "";

	//버전 히스토리 URL
	private String urlVersionHistory = "";

	//RPC 서비스 url
	private String urlRpcService = "";

	//외부 연동 모듈 리스트
	List<ExtModule> extModule = new ArrayList<ExtModule>();

	private String webViewUrl = "";
	
	private boolean isLocalEntity = false;
	
	public boolean isLocalEntity() {
		return isLocalEntity;
	}
	public void setLocalEntity(boolean isLocalEntity) {
		this.isLocalEntity = isLocalEntity;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	/**
	 * Only the exact, case-sensitive value "local" counts as a local sync.
	 */
	public boolean isLocalSync() {
		if("local".equals(entityType)) return true;
		
		return false;
	}
	/**
	 * @return the webSyncUrl
	 */
	public String getWebSyncUrl() {
		return getVerifyUrl(webSyncUrl);
	}
	
	/**
	 * @param webSyncUrl the webSyncUrl to set
	 */
	public void setWebSyncUrl(String webSyncUrl) {
		this.webSyncUrl = webSyncUrl;
	}
	/**
	 * @return the versionApp
	 */
	public String getVersionApp() {
		return versionApp;
	}
	/**
	 * @param versionApp the versionApp to set
	 */
	public void setVersionApp(String versionApp) {
		this.versionApp = versionApp;
	}
	/**
	 * @return the versionDbs
	 */
	public String getVersionDbs() {
		return versionDbs;
	}
	/**
	 * @param versionDbs the versionDbs to set
	 */
	public void setVersionDbs(String versionDbs) {
		this.versionDbs = versionDbs;
	}
	/**
	 * @return the reqVersionForUpdate
	 */
	public String getReqVersionForUpdate() {
		return reqVersionForUpdate;
	}
	/**
	 * @param reqVersionForUpdate the reqVersionForUpdate to set
	 */
	public void setReqVersionForUpdate(String reqVersionForUpdate) {
		this.reqVersionForUpdate = reqVersionForUpdate;
	}
	/**
	 * @return the baseUrl
	 */
	public String getBaseUrl() {
		// baseUrl itself is passed through getVerifyUrl, so a relative baseUrl is prefixed with
		// its own raw value.
		return getVerifyUrl(baseUrl);
	}
	/**
	 * @param baseUrl the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	/**
	 * @return the baseUrlRepository
	 */
	public String getBaseUrlRepository() {
		return getVerifyUrl(baseUrlRepository);
	}
	/**
	 * @param baseUrlRepository the baseUrlRepository to set
	 */
	public void setBaseUrlRepository(String baseUrlRepository) {
		this.baseUrlRepository = baseUrlRepository;
	}
	/**
	 * @return the baseUrlDB
	 */
	public String getBaseUrlDB( ) {
		return getVerifyUrl(baseUrlDB);
	}
	/**
	 * @param baseUrlDB the baseUrlDB to set
	 */
	public void setBaseUrlDB(String baseUrlDB) {
		this.baseUrlDB = baseUrlDB;
	}
	/**
	 * @return the baseUrlExt
	 */
	public String getBaseUrlExt( ) {
		return getVerifyUrl(baseUrlExt);
	}
	/**
	 * @param baseUrlExt the baseUrlExt to set
	 */
	public void setBaseUrlExt(String baseUrlExt) {
		this.baseUrlExt = baseUrlExt;
	}
	/**
	 * @return the baseUrlSubTitle
	 */
	public String getBaseUrlSubTitle( ) {
		return getVerifyUrl(baseUrlSubTitle);
	}
	/**
	 * @param baseUrlSubTitle the baseUrlSubTitle to set
	 */
	public void setBaseUrlSubTitle(String baseUrlSubTitle) {
		this.baseUrlSubTitle = baseUrlSubTitle;
	}
	/**
	 * @return the urlRpcService
	 */
	public String getUrlRpcService( ) {
		return getVerifyUrl(urlRpcService);
	}
	/**
	 * @param urlRpcService the urlRpcService to set
	 */
	public void setUrlRpcService(String urlRpcService) {
		this.urlRpcService = urlRpcService;
	}
	/**
	 * @return the extModule
	 */
	public List<ExtModule> getExtModule() {
		return extModule;
	}
	/**
	 * @param extModule the extModule to set
	 */
	public void setExtModule(List<ExtModule> extModule) {
		this.extModule = extModule;
	}
	
	/**
	 * @return the urlVersionHistory
	 */
	public String getUrlVersionHistory( ) {
		return getVerifyUrl(urlVersionHistory);
	}
	/**
	 * @param urlVersionHistory the urlVersionHistory to set
	 */
	public void setUrlVersionHistory(String urlVersionHistory) {
		this.urlVersionHistory = urlVersionHistory;
	}
	
	/**
	 * Returns "" when either the DB base URL or versionDbs is empty, so callers can treat "" as no
	 * download.
	 */
	public String getDbsFileUrl() {
		if(Utils.isEmpty(baseUrlDB) || Utils.isEmpty(versionDbs)) return "";
		
		return getBaseUrlDB()+"/"+getDbsFileName();
	}
	//media3320.zip
	public String getDbsFileName() {
		if(Utils.isEmpty(versionDbs)) return "";
		
		return "media"+versionDbs.replace(".", "")+"0.zip";
	}
	
	/**
	 * Resolves a possibly relative URL against baseUrl: values starting with "http" pass through,
	 * "/x" becomes baseUrl+"/x", "x" becomes baseUrl+"/x". An empty or null input becomes "" and
	 * so resolves to baseUrl+"/".
	 */
	public String getVerifyUrl(String url) {
		url = Utils.isEmpty(url)?"":url;
		
		String verifyUrl = url;
		if(url.startsWith("http")) {
			verifyUrl = url;
		}else if(url.startsWith("/")) {
			verifyUrl = baseUrl+url;
		}else {
			verifyUrl = baseUrl+"/"+url;
		}
		
		// All whitespace, including line breaks inside the value, is stripped after joining, so "a
		// b" and "a\nb" both become "ab".
		verifyUrl = verifyUrl.replaceAll("(\\n|\\r|\\s)", "");
		
		return verifyUrl;
	}
	public String getWebViewUrl() {
		return webViewUrl;
	}
	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}	
	
}
