package com.brametix.config.listener;

import com.google.common.eventbus.Subscribe;

/**
 * 데이터 디렉토리 변경 리스너. AppUserHomeConfig의 Guava EventBus에 등록되어 새 경로(String)를 받는다.
 * 구현 클래스는 @Subscribe를 달지 않으므로 여기 인터페이스 메소드에 단다 (Guava가 상속된 것도 찾는다).
 */
public interface IDataDirChangeListener {
	/**
	 * The EventBus delivers to this method only events posted as a String.
	 */
	@Subscribe
	void changedDataDir(String path);
}
