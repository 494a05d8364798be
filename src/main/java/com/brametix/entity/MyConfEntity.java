/*
 * Holds one configuration entry as group, name, value and description strings, each starting as
 * "". A class-wide DEFAULT_VAL table maps configuration names to default values for
 * getDefaultValue; this class only reads it.
 */
package com.brametix.entity;

import java.util.Hashtable;

public class MyConfEntity {
	
	public static Hashtable<String, String> DEFAULT_VAL = new Hashtable<String, String>();
	String confGroup = "";
	String confName = "";
	String confValue = "";
	String confDesc = "";
	
	public MyConfEntity(){
		
	}

	/**
	 * Sets only the name; group, value and description stay "".
	 */
	public MyConfEntity(String _confName){
		this.confName = _confName;
	}
	
	public String getConfGroup() {
		return confGroup;
	}
	public void setConfGroup(String confGroup) {
		this.confGroup = confGroup;
	}
	
	
	/**
	 * Returns null for a name absent from the table; Hashtable throws NullPointerException for a
	 * null name.
	 */
	public static String getDefaultValue(String confName) {
		return DEFAULT_VAL.get(confName);
	}

	public String getConfName() {
		return confName;
	}
	public void setConfName(String confName) {
		this.confName = confName;
	}
	public String getConfValue() {
		return confValue;
	}
	public void setConfValue(String confValue) {
		this.confValue = confValue;
	}
	public String getConfDesc() {
		return confDesc;
	}
	public void setConfDesc(String confDesc) {
		this.confDesc = confDesc;
	}

	@Override
	public String toString() {
		return "MyConfEntity [confGroup=" + confGroup + ", confName=" + confName + ", confValue=" + confValue
				+ ", confDesc=" + confDesc + "]";
	}
	
}
