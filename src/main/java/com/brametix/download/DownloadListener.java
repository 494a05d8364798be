package com.brametix.download;

public interface DownloadListener {

	/*
	 * 다운로드를 시작 전에 파일 사이즈(bytes)를 알려 줌
	 * 
	 */
	public void downloadStart(int filesize); //파일의 전체 크기
	/**
	 * Reports a chunk of bsize bytes together with the helper that is downloading.
	 */
	public void downloadProgress(IDownloadHelper downloadHelper, int bsize);
	public void downloadComplete();
}
