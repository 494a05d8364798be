/*
 * Carries one row of a count summary: a label value, its count, and a type that decides how the
 * label is shown. getDisplayValue turns value and count into "label (count)" text, and
 * getNationGroup sorts the type into an east, west or unknown group using the two static lists.
 * getImage loads a flag image for the value once and keeps it.
 */
package com.brametix.entity;

import com.brametix.model.type.EntGubunType;
import com.brametix.model.type.EntNationGroupType;
import com.brametix.model.type.NationType;
import com.brametix.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class CountEntity {
	/**
	 * getNationGroup reads these membership lists, which the static block below fills once; they
	 * are matched by exact String equality.
	 */
	public final static List<String> NATION_EAST = new ArrayList<String>();
	public final static List<String> NATION_UNKNOWN = new ArrayList<String>();
	
	public static String NATIOM = "Nation";
	public static String ENT_GUBUN = "EntGubun";
	String type="";
	String value="";
	int countNo = 0;
	int myRate = 0;
	Image image;
	
	static {
		NATION_EAST.add("일본");
		NATION_EAST.add("중국");
		NATION_EAST.add("홍콩");
		NATION_EAST.add("한국");
		NATION_EAST.add("기타(동양)");
		NATION_UNKNOWN.add("Unknown");
		NATION_UNKNOWN.add("기타");
	}
	
	public CountEntity(String value, int countNo) {
		super();
		this.value = value;
		this.countNo = countNo;
	}

	public String getType() {
		if(Utils.isEmpty(type)) {
			return "Unknown";
		}
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		if(Utils.isEmpty(value)) {
			return "Unknown";
		}
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCountNo() {
		return countNo;
	}
	public void setCountNo(int countNo) {
		this.countNo = countNo;
	}
	public int getMyRate() {
		return myRate;
	}
	public void setMyRate(int myRate) {
		this.myRate = myRate;
	}
	
	/**
	 * The type field is classified, not value: empty goes to Unknown, a name in NATION_EAST to
	 * East, a name in NATION_UNKNOWN to Unknown, and any other string to West. The constructor
	 * leaves type empty, so the result is Unknown until setType is called.
	 */
	public String getNationGroup() {
		System.out.println(this.type);
		if(Utils.isEmpty(this.type)) {
			return EntNationGroupType.Unknown.getDisplayName();	
		}
		if(NATION_EAST.contains(this.type)) {
			return EntNationGroupType.East.getDisplayName();
		}
		if(NATION_UNKNOWN.contains(this.type)) {
			return EntNationGroupType.Unknown.getDisplayName();
		}
		return EntNationGroupType.West.getDisplayName();
	}
	
	public String getDisplayValue() {
		// A label holding any of these three marker words is returned as it is, without a count.
		if(this.value.indexOf("전체")!=-1 || this.value.indexOf("구분")!=-1 || this.value.indexOf("국가")!=-1) {
			return this.value;
		}

		// Only the ENT_GUBUN type tries an EntGubunType lookup. A value that is not a constant
		// name throws and falls back to the raw value, so value "X" with count 12 still shows "X
		// (12)".
		if(type.equals(ENT_GUBUN)) {
			try {
				EntGubunType gubunType = EntGubunType.valueOf(value);
				return gubunType.toString() + " ("+countNo+")";
			}catch(Exception e) {
				return value+" ("+countNo+")";
			}
		}		
		
		return this.value+" ("+countNo+")";
	}
	
	/**
	 * The flag is looked up by value on the first call and cached; a null result is looked up
	 * again on the next call.
	 */
	public Image getImage() {
		if(image==null) {
			image = NationType.getFlagImageByKorName(value);
		}
		return image;
	}
}
