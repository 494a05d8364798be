package com.brametix.model.auth;

/**
 * Functions gated by AuthService.checkAccessMsg according to licence level.
 */
public enum BRAMETIXFunction {
	// 일반적인 인증 기능
	AllProduct, MediaSync, ManualMediaSync, SubTitle, DayProduct, ThumbImage, ThumbMovie, VirtualFolder,
	
	
	Actor, Category, Studio,
	
	// 별도 기능
	CoverView,
	
	// 타임라인 기능
	Timeline,	
	
	// 이미지 비교 기능
	ImageCompare,
	
	// 동영상 컷 기능
	VideoCut,
	
	// 동영상 합체 기능
	VideoMerge
}
