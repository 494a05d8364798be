/*
 * Actor entity that adds body size, cup size and an apply-mode value to the shared EntEntity
 * fields. Its gubun display repairs an invalid stored gubun by resetting it to Unknown and saving
 * the actor through the actor DB. Its hyphen-separated body-size string is split into three
 * zero-padded measurements.
 */
package com.brametix.entity;

import com.brametix.dbs.AMDB;
import com.brametix.dbs.IDBConnection;
import com.brametix.model.json.adapter.ActorEntityTypeAdapter;
import com.brametix.model.type.EntGubunType;
import com.brametix.util.PatternUtil;
import com.brametix.util.Utils;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(ActorEntityTypeAdapter.class)
public class ActorEntity extends EntEntity {
	private static final long serialVersionUID = 1L;

	String bodySize = "";
	String cupSize = "";
	
	public static final String MY_INPUT_ACTOR = "내가 입력한 배우";

	int dbApplyMode = -1;
	public ActorEntity() {}
	/**
	 * Uses the name as both id and name, and getDocId returns that name.
	 */
	public ActorEntity(String name) {
		this.entId =name;
		this.entName = name;
		
	}
	@Override
	public String getEntGubunDisplay() {
		
		// The result stays Unknown's display text when the name is empty or when valueOf fails.
		String entGubunDisplay = EntGubunType.Unknown.toString();
		try {
			if(!Utils.isEmpty(entName)) {
				// Side effect: an empty gubun is rewritten to Unknown on the entity itself.
				if(Utils.isEmpty(entGubun)) entGubun = EntGubunType.Unknown.name();
				entGubunDisplay = EntGubunType.valueOf(entGubun).toString();
			}
			
			return entGubunDisplay;
		}catch(Exception e) {
			// valueOf throws for a name that is not in EntGubunType; the entity is then reset to
			// Unknown and saved through updateActorByName.
			System.out.println("ent gubun error fix(Unknown) : " + entName + ","+entGubun);
			entGubun = EntGubunType.Unknown.name();
			
			AMDB.getActorDB().updateActorByName(this, IDBConnection.DBType.AMDB);
			
			return entGubunDisplay;
		}
	}
	
	public boolean isJav() {
		return flag.equals("javlibrary");
	}

	@Override
	public String getBodySize() {
		return bodySize;
	}
	public void setBodySize(String bodySize) {
		this.bodySize = bodySize;
	}
	public String getBsize() {
		// Example: "85-60-88" gives "085" here, "060" from getWsize and "088" from getHsize,
		// because %03d pads each value to three digits.
		String[] arr = bodySize.split("-");
		if(!PatternUtil.isNum(arr[0]) || Utils.isEmpty(arr[0])) return "";
		else return String.format("%03d", Integer.parseInt(arr[0]));
	}
	public String getWsize() {
		String[] arr = bodySize.split("-");
		// A missing part yields an empty string rather than an index error.
		if(arr.length>1) {
			if(!PatternUtil.isNum(arr[1]) || Utils.isEmpty(arr[1])) return "";
			else return String.format("%03d", Integer.parseInt(arr[1]));
		}
		return "";
	}
	public String getHsize() {
		String[] arr = bodySize.split("-");
		if(arr.length>2) {
			if(!PatternUtil.isNum(arr[2]) || Utils.isEmpty(arr[2])) return "";
			else return String.format("%03d", Integer.parseInt(arr[2]));
		}
		return "";
	}


	@Override
	public String getCupSize() {
		return cupSize;
	}
	public void setCupSize(String cupSize) {
		// Normalizes the value: null becomes empty, the text is upper-cased, "CUP" is removed and
		// the result trimmed, so "d cup" is stored as "D".
		cupSize = cupSize==null?"":cupSize;
		cupSize = cupSize.toUpperCase().replace("CUP", "");
		this.cupSize = cupSize.trim();
	}
	public int getDbApplyMode() {
		return dbApplyMode;
	}
	public void setDbApplyMode(int modeValue) {
		this.dbApplyMode = modeValue;
	}
	@Override
	public String toString() {
		return "ActorEntity ["
				+ "entNameKor=" + entNameKor 
				+ ", entNameJap=" + entNameJap
				+ ", height=" + height
				+ ", bodySize=" + bodySize 
				+ ", cupSize=" + cupSize 
				+ ", entId=" + entId 
				+ ", entType=" + entType 
				+ ", entGubun=" + entGubun 
				+ ", entNation=" + entNation 
				
				+ ", entName=" + entName
				+ ", debut=" + debut 
				+ ", age=" + age  
				+ ", birthDate=" + birthDate  
				
				+ ", entImageUrl=" + entImageUrl
				+ ", entImageLength=" + getEntImageLength()
				+ ", workCnt=" + workCnt 
				+ ", myRate=" + myRate
				+ ", desc=" + desc 
				+ ", flag=" + flag 
				+ ", refUrl=" + refUrl
				
				+","+"newEntId="+newEntId+ "]";
	}
	@Override
	public String getDocId() {
		return entName;
	}
}
