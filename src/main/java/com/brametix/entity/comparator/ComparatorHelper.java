package com.brametix.entity.comparator;

import com.brametix.entity.MyFileFolder;

import java.util.Comparator;

/**
 * 다양한 비교를 위해 외부에서 사용할 수 있는 comparator 를 모아놓음<br>
 * 특정 클래스에서만 사용되는 경우 해당 클래스에서 정의해서 사용
 */
public class ComparatorHelper {
	
	/**
	 * My Folder 를 sortNo 역순으로 정렬하기 위한 Comparator<br>
	 * ( sortNo 가 같은 경우는 폴더명 역순으로 정렬 )
	 */
	public static Comparator<MyFileFolder> getMyFileFolderComparator() {
		// Sorts by sortNo descending, then by folder name descending when sortNo ties; a null
		// folder name on the right-hand side would throw.
		return new Comparator<MyFileFolder>() {
			@Override
			public int compare(MyFileFolder a, MyFileFolder b) {
				// Plain subtraction; sortNo values far apart enough to overflow int would flip the
				// sign and break the ordering.
				int sortNoDiff = b.getSortNo() - a.getSortNo();
				if( sortNoDiff == 0) {
					return b.getFolderName().compareTo(a.getFolderName());
				}
				return sortNoDiff;
			}
		};
	}
}
