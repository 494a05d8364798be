package com.brametix.descriptor.web;

import java.io.Serializable;

/**
 * 외부 연동 모듈 정보 (websync XML의 extModule 항목, Jackson XmlMapper로 읽는다)
 */
public class ExtModule implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Empty defaults: Jackson leaves a field untouched when its element is absent, so it stays ""
	 * and not null.
	 */
	private String name = "";		// 모듈 이름
	private String version = "";	// 모듈 버전
	private String url = "";		// 다운로드 URL
	
	/**
	 * Jackson needs the no-argument constructor to create modules.
	 */
	public ExtModule() {
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
