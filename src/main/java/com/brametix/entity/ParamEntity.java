/*
 * Carries one JSON string; its display name and document id are always empty.
 */
package com.brametix.entity;

public class ParamEntity extends AMEntity {
	
	String json = "";
	
	public ParamEntity() {
		
	}
	
	public void setJson( String json ) {
		this.json = json;
	}
	
	public String getJson() {
		return json;
	}

	@Override
	public String getDisplayName() {
		return "";
	}

	@Override
	public String getDocId() {
		return "";
	}

}
