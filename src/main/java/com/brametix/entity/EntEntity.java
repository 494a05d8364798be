/*
 * Abstract base for a performer record; equals and hashCode use only entId. Birth date and debut
 * text feed age calculations through EntHelper. The flag and tag fields keep lists as JSON array
 * text, which AMJsonHelper converts to and from lists on each read and write. The rating doubles
 * as a favourite switch, and subclasses supply the body size, cup size and category display.
 */
package com.brametix.entity;

import com.brametix.entity.helper.EntHelper;
import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.type.WebSiteEnum;
import com.brametix.util.PatternUtil;
import com.brametix.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class EntEntity extends AMEntity {
	/**
	 * ENT Basic Entity
	 */
	private static final long serialVersionUID = 1L;
	
	
	String entId = "";
	String dbArtistId = "";
	String entType = "";
	String entGubun = "";
	String entNation = "";
	String entName = "";
	String entNameJap = "";
	String entNameKor  = "";
	String debut = "";
	int age;
	String birthDate = "";
	
	byte[] entImage;
	String entImageStr = "";
	String entImageUrl = "";
	Integer entImageLength = 0;
	
	String height = "";
	int workCnt;
	int workCnt2;
	Integer myRate = 0;
	String desc = "";
	String flag = "";
	String refUrl = "";
	String newEntId = "";
	String	tag = "[]";
	String  tagEach = "";
	
	

	public int getWorkCnt2() {
		return workCnt2;
	}

	public void setWorkCnt2(int workCnt2) {
		this.workCnt2 = workCnt2;
	}

	public boolean isFav() {
		if(myRate>0) {
			return true;
		}
		return false;
	}

	/**
	 * Turning the favourite on sets a rating of 5 only when the rating is 0, so an existing rating
	 * such as 3 is kept; turning it off sets the rating to 0.
	 */
	public void setFav(boolean fav) {
		if(fav) {
			if(myRate==0) {
				this.setMyRate(5);
			}
		}else{
			this.setMyRate(0);
		}
	}

	public String getDbArtistId() {
		return dbArtistId;
	}

	public void setDbArtistId(String dbArtistId) {
		this.dbArtistId = dbArtistId;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	
	boolean updatable;
	
	public String getEntId() {
		return entId;
	}
	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getEntNameKor() {
		return entNameKor==null ? "" : entNameKor;
	}

	public void setEntNameKor(String entNameKor) {
		this.entNameKor = entNameKor;
	}
	public abstract String getBodySize();
	public abstract String getCupSize();
	
	public String getNewEntId() {
		return newEntId;
	}

	public void setNewEntId(String newEntId) {
		this.newEntId = newEntId;
	}

	public String getEntNameJap() {
		return entNameJap;
	}

	public void setEntNameJap(String entNameJap) {
		this.entNameJap = entNameJap;
	}

	public String getEntGubun() {
		return entGubun;
	}

	public void setEntGubun(String entGubun) {
		this.entGubun = entGubun;
	}
	public abstract String getEntGubunDisplay() ;
	

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * Null becomes empty and the text is trimmed before it is stored. Only text with exactly three
	 * dash-separated parts is parsed as yyyy-MM-dd, and the age becomes EntHelper's result plus
	 * one. A parse failure is swallowed and leaves the previous age, while the unparsed text is
	 * still stored.
	 */
	public void setBirthDate(String birthDate) {
		birthDate = birthDate == null ? "" : birthDate;
		birthDate = birthDate.trim();
		try {
			String[] arr = birthDate.split("-");
			if(arr.length==3) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
				Date birthday = sdf.parse(birthDate);
				age = EntHelper.getAgeFromBirthday(birthday);
				age++;
			}
		}catch(Exception e) {}
		this.birthDate = birthDate;
	}
	public String getEntType() {
		return entType;
	}
	public void setEntType(String entType) {
		this.entType = entType;
	}
	public String getEntNation() {
		return entNation==null ? "" : entNation;
	}
	public void setEntNation(String entNation) {
		// A nation equal to Messages.ActorEntity_1 is stored as Messages.ActorEntity_0 instead.
		if(Messages.ActorEntity_1.equals(entNation)) {
			entNation = Messages.ActorEntity_0;
		}
		this.entNation = entNation;
	}
	public String getEntName() {
		return entName == null ? "" : entName;
	}
	public void setEntName(String _entName) {
		this.entName = _entName;
	}
	public String getDebut() {
		return debut==null ? "" : debut;
	}
	public void setDebut(String debut) {
		this.debut = debut;		
	}
	/**
	 * Recomputes the age from birthDate on every call, as setBirthDate does, and sets it to 0 when
	 * the text lacks three parts. On a parse error, the stored age is returned unchanged.
	 */
	public int getAge() {
		try {
			String[] arr = birthDate.split("-");
			if(arr.length==3) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
				Date birthday = sdf.parse(birthDate);
				age = EntHelper.getAgeFromBirthday(birthday);
				age++;
			}else {
				age = 0;
			}
		}catch(Exception e) {}
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	/**
	 * Reads the stored field without recomputing it; zero shows as an empty string.
	 */
	public String getAgeStr() {
		if(age==0) {
			return "";
		}
		return String.valueOf(age);
	}
	/**
	 * The first four characters of debut must be digits and are taken as January 1 of that year,
	 * so "YYYY..." becomes "YYYY-01-01". The method returns EntHelper's debut age plus one. Any
	 * failure gives an empty string, including a null debut, which throws inside the try, and a
	 * birth date without three parts. A result of zero or less also gives an empty string.
	 */
	public String getAgeDebutStr() {
		int debutAge = 0;
		try {
			if(debut.length()>3) {
				String debutStr = debut.substring(0,4);
				if(!PatternUtil.isNum(debutStr)) {
					return "";
				}
				debutStr = debutStr+"-01-01";
				String[] arr = birthDate.split("-");
				if(arr.length==3) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
					Date birthday = sdf.parse(birthDate);
					Date debutDay = sdf.parse(debutStr);
					debutAge = EntHelper.getAgeDebut(birthday, debutDay);
					debutAge++;
				}	
			}			
		}catch(Exception e) {}
		if(debutAge>0) {
			return String.valueOf(debutAge);
		}
		return "";
	}
	public byte[] getEntImage() {
		return entImage;
	}
	public void setEntImage(byte[] entImage) {
		this.entImage = entImage;
	}
	
	public String getEntImageUrl() {
		return entImageUrl;
	}

	public void setEntImageUrl(String entImageUrl) {
		this.entImageUrl = entImageUrl;
	}

	public Integer getEntImageLength() {
		return entImageLength;
	}

	public void setEntImageLength(Integer entImageLength) {
		this.entImageLength = entImageLength;
	}

	public int getWorkCnt() {
		return workCnt;
	}
	public void setWorkCnt(int workCnt) {
		this.workCnt = workCnt;
	}
	public Integer getMyRate() {
		return myRate;
	}
	public void setMyRate(Integer myRate) {
		this.myRate = myRate;
	}	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getBirthDate() {
		return birthDate;
	}

	/**
	 * Only entId decides equality, as in hashCode below; two records with the same entId are equal
	 * whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) { return true; }
        if (!(o instanceof EntEntity)) { return false; }
        EntEntity other = (EntEntity ) o;
        if (Objects.equals(entId, other.entId)) {
            return true;
        } else {
            return false;
        }
	}

	@Override
	public int hashCode() {
		return Objects.hash(entId);		
	}
	
	/**
	 * Searches the JSON text for the quoted name without parsing it, so flag ["A","B"] matches an
	 * enum whose toString is "A".
	 */
	public boolean containsFlag(WebSiteEnum flagEnum) {
		if(flag.indexOf("\""+flagEnum.toString()+"\"")!=-1) {
			return true;
		}
		return false;
	}
	
	/**
	 * A flag that does not start with "[" and end with "]" is reset to "[]" in the field itself
	 * before it is parsed.
	 */
	public List<String> getFlagList() {
		if(!flag.startsWith("[") || !flag.endsWith("]")) {
			flag = "[]";
		}
		return AMJsonHelper.toListFromJson(flag);
	}
	
	/**
	 * Adds the site name only when it is absent, then sorts the list and writes it back as JSON,
	 * so repeated calls leave one entry.
	 */
	public void addFlag(WebSiteEnum flag) {
		String str = flag.toString();
		List<String> list = this.getFlagList();
		if(!list.contains(str)) {
			list.add(str);
			Collections.sort(list);
			this.flag = AMJsonHelper.toJson(list);
		}
	}

	/**
	 * Returns entName as stored, without the null-to-empty guard that getEntName applies.
	 */
	@Override
	public String getDisplayName() {	
		return entName;
	}
	public String getEntImageStr() {
		return entImageStr;
	}
	public void setEntImageStr(String entImageStr) {
		this.entImageStr = entImageStr;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Null or empty input is stored as "[]", so getTagList parses an empty array rather than empty
	 * text.
	 */
	public void setTag(String tag) {
		if(Utils.isEmpty(tag)) {
			this.tag = "[]";
		}else {
			this.tag = tag;
		}
	}
	
	public void setTag(List<String> list) {
		this.tag = AMJsonHelper.toJson(list);
	}

	/**
	 * A null parse result is replaced by a new empty list, so this method does not return null.
	 */
	public List<String> getTagList() {
		List<String> list = AMJsonHelper.toListFromJson(tag);
		return list==null?new ArrayList<>():list;
	}
	
	public String getTagDisplay() {
		List<String> tagList = this.getTagList();
		return String.join(", ", tagList);
	}
	
	/**
	 * Unlike addFlag, this adds a tag even when it is already present; the list is then sorted and
	 * written back as JSON.
	 */
	public void addTag(String _tag) {
		List<String> tagList = this.getTagList();
		tagList.add(_tag);
		Collections.sort(tagList);
		this.tag = AMJsonHelper.toJson(tagList);
	}

	public String getTagEach() {
		return tagEach;
	}

	public void setTagEach(String tagEach) {
		this.tagEach = tagEach;
	}
	
}
