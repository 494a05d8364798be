package com.brametix.model.type;

/**
 * 웹사이트의 동영상 유형 (스트림/토렌트)
 */
public enum WebMovieType { 
	/**
	 * Only these two kinds exist, so a switch over them covers every case.
	 */
	Stream, // 스트리밍 동영상
	Torrent  // 토렌트 파일
}
