/*
 * Image file entity whose constructor sets its media type to AdultImage.
 */
package com.brametix.entity;

import com.brametix.model.type.MediaType;

public class AdultImageFileEntity extends ImageFileEntity {
	private static final long serialVersionUID = 1L;
	public AdultImageFileEntity() {
		mediaType = MediaType.AdultImage.name();
	}
}
