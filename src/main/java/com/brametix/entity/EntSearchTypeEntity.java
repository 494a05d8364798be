/*
 * Represents one search filter choice: a type (gender, nation or category) paired with a value and
 * a hit count. It renders itself as "value (count)" and loads an icon lazily. It also writes its
 * value into a query condition map under the key that matches its type.
 */
package com.brametix.entity;

import com.brametix.model.type.EntGubunType;
import com.brametix.model.type.NationType;
import com.brametix.resource.AMImages;
import com.brametix.util.Utils;

import java.util.HashMap;

import org.eclipse.swt.graphics.Image;

public class EntSearchTypeEntity {
	
	public final static String GENDER = "Gender";
	public final static String NATION = "Nation";
	public final static String EntGubun = "EntGubun";
	public String type = "";
	public String value = "";
	public int cnt;	
	
	Image image;
	
	public EntSearchTypeEntity() {
		
	}
	
	public EntSearchTypeEntity(String type, String value) {
		super();
		this.type = type;
		this.value = value;
	}
	public String getType() {
		return type;
	}
	public String getValue() {
		if(Utils.isEmpty(value)) {
			return "";
		}
		return value;
	}	
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	
	public String getDisplayValue() {
		
		String disp = value;
		// A value holding either marker word is shown bare. Any other value gets the count, and an
		// EntGubun value that is not a constant name shows as Unknown: value "X" with cnt 4 gives
		// "Unknown (4)".
		if(value.indexOf("전체")==-1 &&  value.indexOf("구분")==-1) {
			
			if(type.equals(EntGubun)) {
				try {
					EntGubunType gubunType = EntGubunType.valueOf(value);
					disp = gubunType.toString();
				}catch(Exception e) {
					disp = EntGubunType.Unknown.name();
				}
			}
			
			disp = disp + " ("+cnt+")";
		}
		
		return disp;
	}
		
	
	/**
	 * Only the gender and nation types produce an image; any other type returns null.
	 */
	public Image getImage() {
		if(image==null) {
			if(type.equals(GENDER)) {
				image = AMImages.getGender(value);
			}else if(type.equals(NATION)) {
				image = NationType.getFlagImageByKorName(value);
			}
		}
		return image;
	}

	/**
	 * Adds at most one entry to the caller's map and returns that same map, so several filters can
	 * add to one condition.
	 */
	public HashMap<String, Object> getWhereCond(HashMap<String, Object> map) {
		if(type.equals(GENDER)) {
			map.put("gender", value);
		}else if(type.equals(NATION)) {
			map.put("entNation", value);
		}else if(type.equals(EntGubun)) {
			map.put("entGubun", value);
		}
		return map;
	}	
	

}
