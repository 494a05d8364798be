package com.brametix.dbs.helper;

import com.brametix.model.sort.type.SortType;

/**
 * Order clauses for MovieFile listings. The text is put after "order by" as it is, so it holds
 * only unqualified MovieFile columns and never user input.
 */
public class MovieDBHelper {

	/**
	 * Every sort ends with the file name as a tie-break; null or an unknown type sorts by file
	 * name alone.
	 */
	public static String getMovieFileOrderCond(SortType sortType) {
		if (sortType == null) {
			return "fileName asc";
		}
		String orderCond;
		switch (sortType) {
		case FileDate:
			orderCond = "fileDate desc";
			break;
		case RegDate:
			orderCond = "regDate desc";
			break;
		case FileSize:
			orderCond = "fileSize desc";
			break;
		case Rate:
			orderCond = "myRate desc";
			break;
		case NetRate:
			orderCond = "netRate desc";
			break;
		case Screen:
			// Longer text sorts first and then text order applies, so "1920x1080" (9 chars) comes
			// before "640x480" (7 chars); text order alone would put "640x480" first in a
			// descending sort.
			orderCond = "length(metaScreenSize) desc, metaScreenSize desc";
			break;
		case PartNo:
			orderCond = "partNo asc";
			break;
		case Actor:
			orderCond = "entName asc";
			break;
		case ReleasedDate:
			orderCond = "releasedDate desc";
			break;
		case Maker:
			orderCond = "maker asc";
			break;
		case VideoLength:
			orderCond = "videoLengthFile desc";
			break;
		case ViewCnt:
			orderCond = "viewCnt desc";
			break;
		case Title:
			orderCond = "title asc";
			break;
		default:
			return "fileName asc";
		}
		// For example, FileDate gives "fileDate desc, fileName asc", so rows with the same date
		// keep a fixed order.
		return orderCond + ", fileName asc";
	}
}
