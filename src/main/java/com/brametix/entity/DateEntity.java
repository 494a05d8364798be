/*
 * Builds a fixed calendar tree for browsing releases by date and fills in per-node counts on
 * demand. Constructing a Censored, UnCensored or Manga root makes init create all of its year,
 * month and day children at once, each with a parent link back up. updateMovieCnt later fills
 * counts one level at a time. It asks the image database for Manga trees and the media database
 * otherwise, and the updated flag keeps a node from being queried twice. getFullValue supplies the
 * query key, while getDisplayName and getImage supply the label and icon.
 */
package com.brametix.entity;

import com.brametix.dbs.AMDB;
import com.brametix.resource.AMImages;
import com.brametix.util.DateUtils;
import com.brametix.util.Utils;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Image;

public class DateEntity extends AMEntity {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Censored, UnCensored and Manga are root kinds, and Year, Month and Day are the levels
	 * beneath them; each constructor call fills subList with the level below.
	 */
	public enum DateType {
		Censored,
		UnCensored,
		Manga,
		Year, Month, Day
		}
	DateEntity parent = null;
	DateEntity.DateType type;
	int year, month, day;
	int movieCnt = 0;
	boolean updated = false;
	List<DateEntity> subList = new ArrayList<DateEntity>();
	
	
	
	public DateEntity(DateType type, int year, int month, int day) {
		super();
		this.type = type;
		this.year = year;
		this.month = month;
		this.day = day;		
		init();
	}
	/**
	 * Runs from the constructor, so creating one root creates the whole tree. A root counts back
	 * from the current year Y to Y-11. A year lists months 12 down to 1, except the current year,
	 * which starts at the current month; with current month 3 it holds 3, 2, 1. Month values here
	 * therefore stay within 1 to 12, as YearMonth.of below requires.
	 */
	private void init() {		
		if(type==DateType.Censored || type==DateType.UnCensored || type==DateType.Manga) {
			String thisYearStr = DateUtils.getCurrentYear();	
			int thisYear = Integer.parseInt(thisYearStr);
			
			for(int i=thisYear; i>thisYear-12; i--) {
				DateEntity entity = new DateEntity(DateType.Year, i, 0, 0);
				entity.setParent(this);
				subList.add(entity);
			}
			
		}else if(type==DateType.Year) {
			String yearStr = DateUtils.getCurrentYear();
			int startMonth = 12;
			if(year==Integer.parseInt(yearStr)) {
				startMonth = Integer.parseInt(DateUtils.getCurrentOnlyMonth());
			}
			
			for(int i=startMonth; i>0; i--) {
				DateEntity subEntity = new DateEntity(DateType.Month, year, i, 0);
				subEntity.setParent(this);
				subList.add(subEntity);
			}
			
		}else if(type==DateType.Month) {
			String yearStr = DateUtils.getCurrentYear();
			// Every month gets its own length of days down to 1; only the current month stops at
			// today.
			int startDay = YearMonth.of(year, month).lengthOfMonth();
			if(year==Integer.parseInt(yearStr)) {
				int currentMonth = Integer.parseInt(DateUtils.getCurrentOnlyMonth());
				if(month == currentMonth) {
					startDay = Integer.parseInt(DateUtils.getCurrentOnlyDay());
				}
			}
			
			for(int i=startDay; i>0; i--) {
				DateEntity subEntity = new DateEntity(DateType.Day, year, month, i);
				subEntity.setParent(this);
				subList.add(subEntity);
			}
			
		}
	}
	

	public boolean isUpdated() {
		return updated;
	}



	public void setUpdated(boolean updated) {
		this.updated = updated;
	}



	public DateEntity getParent() {
		return parent;
	}



	public void setParent(DateEntity parent) {
		this.parent = parent;
	}



	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * Follows parent links to the top; the root's type chooses the database and the type name
	 * passed to it in updateMovieCnt.
	 */
	public DateEntity getRoot() {
		if(this.getParent()!=null) {
			return parent.getRoot();
		}
		return this;
	}

	
	public Image getImage() {
		if(type==DateType.Censored || type==DateType.UnCensored) {
			return AMImages.Movie.getImage();
		}else if(type==DateType.Manga) {
			return AMImages.Manga.getImage();
		}else if(type==DateType.Year) {
			return AMImages.Year.getImage();
		}else if(type==DateType.Month) {
			return AMImages.Month.getImage();
		}
		return AMImages.Day.getImage();
	}



	public int getMovieCnt() {
		return movieCnt;
	}



	public void setMovieCnt(int movieCnt) {
		this.movieCnt = movieCnt;
	}
	
	
	
	/**
	 * Builds the query key with zero padding: a Year gives the year, a Month gives "year-MM" and a
	 * Day gives "year-MM-dd", so month 3 becomes "03". Censored and UnCensored return empty, which
	 * makes updateMovieCnt skip counting those roots themselves.
	 */
	public String getFullValue() {
		if(type==DateType.Censored || type==DateType.UnCensored) {
			return "";
		}
		if(type==DateType.Year) {
			return String.valueOf(year);
		}else if(type==DateType.Month) {
			return year+"-"+String.format("%02d", month);
		}
		return year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day);		
	}
	
	

	@Override
	public String getDisplayName() {
		if(type==DateType.Censored) {
			return "Censored (유모)";
		}
		if(type==DateType.UnCensored) {
			return "UnCensored (노모)";
		}
		if(type==DateType.Manga) {
			return "만화/동인지/CG";
		}
		if(type==DateType.Year) {
			return year+" 년";
		}
		if(type==DateType.Month) {
			return String.format("%02d", month)+" 월";
		}
		return String.format("%02d", day)+" 일";
	}



	public List<DateEntity> getSubEntityList() {
		return this.subList;
	}



	public boolean hasSubList() {
		return !subList.isEmpty();
	}



	public DateType getType() {
		return type;
	}



	public void setType(DateType type) {
		this.type = type;
	}



	/**
	 * Counts this node and its direct children only, each at most once because of the updated
	 * flag; grandchildren wait until their own parent is passed here. The key gets a trailing "%",
	 * and the root type's enum name is sent as the first argument. Returns true when at least one
	 * query ran.
	 */
	public boolean updateMovieCnt() {
		boolean isUpdated=false;
		String fullValue = this.getFullValue();
		// Manga trees are counted in the image database; the other roots take the same steps
		// against the media database.
		if(this.getRoot().getType()==DateType.Manga) {
			if(Utils.isNotEmpty(fullValue) && updated==false) { 
				movieCnt = AMDB.getMediaImageDB().getImageCntByReleasedDate(getRoot().getType().name(),  fullValue+"%");
				updated = true;
				isUpdated = true;
			}
			for(DateEntity sub : this.subList) {
				if(!sub.isUpdated()) {
					fullValue = sub.getFullValue();
					int cnt = AMDB.getMediaImageDB().getImageCntByReleasedDate(this.getRoot().getType().name(),  fullValue+"%");
					sub.setMovieCnt(cnt);
					sub.setUpdated(true);
					isUpdated = true;
				}
			}	
		}else {
			if(Utils.isNotEmpty(fullValue) && updated==false) { 
				movieCnt = AMDB.getMediaDB().getMovieCntByReleasedDate(getRoot().getType().name(),  fullValue+"%");
				updated = true;
				isUpdated = true;
			}
			for(DateEntity sub : this.subList) {
				if(!sub.isUpdated()) {
					fullValue = sub.getFullValue();
					int cnt = AMDB.getMediaDB().getMovieCntByReleasedDate(this.getRoot().getType().name(),  fullValue+"%");
					sub.setMovieCnt(cnt);
					sub.setUpdated(true);
					isUpdated = true;
				}
			}
			
		}
		return isUpdated;
	}



	/**
	 * Identity is type, year, month and day without the parent, so Year nodes for the same year
	 * under the Censored and UnCensored roots compare equal.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(type, year, month, day);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) { return true; }
        if (!(obj instanceof DateEntity)) { return false; }
        DateEntity other = (DateEntity )obj;
        if (Objects.equals(type, other.type) && Objects.equals(year, other.year) && Objects.equals(month, other.month) && Objects.equals(day, other.day)) {
            return true;
        } else {
            return false;
        }
	}


	@Override
	public String getDocId() {
		// Fields are joined with "-", so month 1 day 12 and month 11 day 2 stay apart.
		return type.name() + year + "-" + month + "-" + day;
	}	

	


}
