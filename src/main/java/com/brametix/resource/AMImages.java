package com.brametix.resource;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * 트리/목록 아이콘. 아이콘 파일은 저장소에 없으므로 상수마다 빈 자리표시 이미지(16x16)를 하나 만들어 재사용한다.
 * 호출측은 이미지를 dispose하지 않는다.
 */
public enum AMImages {
	Category,
	Category_Sub,
	Day,
	Fav_Media,
	Folder,
	Folder_Etc,
	Folder_Nation,
	Folder_Root,
	Folder_Sub,
	Folder_User,
	Manga,
	Month,
	Movie,
	Site,
	Site_Group,
	Studio,
	Studio_Sub,
	Subtitle_16,
	Tag,
	Tag_Sub,
	User_Group,
	Woman,
	Year,
	Year_Sub;
	
	private Image image;
	
	/**
	 * 처음 부를 때 Display.getDefault()에 만든다.
	 */
	public synchronized Image getImage() {
		// A disposed image is replaced, so this never returns a disposed image.
		if (image == null || image.isDisposed()) {
			image = new Image(Display.getDefault(), 16, 16);
		}
		return image;
	}
	
	/**
	 * Artist.gender 값으로 아이콘을 고른다. 여자(F, 여자)는 Woman, 그 밖의 값은 User_Group, 빈 값은 null.
	 */
	public static Image getGender(String gender) {
		if (gender == null || gender.trim().isEmpty()) return null;
		String value = gender.trim();
		// The value is trimmed; "F" matches in any case, "여자" only exactly. Any other non-blank
		// value, such as "M", gives User_Group.
		if ("F".equalsIgnoreCase(value) || "여자".equals(value)) {
			return Woman.getImage();
		}
		return User_Group.getImage();
	}
}
