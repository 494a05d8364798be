package com.brametix.model.auth;

import com.brametix.model.type.BCCheckStatus;
import com.brametix.model.type.MediaType;

/**
 * 인증(라이선스) 서비스. 인스턴스는 AuthService.getInstance()로 얻는다.
 */
public interface IAuthService {
	AuthEntity getAuthEntity();
	
	void reset();
	
	/**
	 * 체험판 인증 코드. 만들 수 없으면 오류 메시지를 돌려준다.
	 */
	String getTrialAuthCode();
	
	void changedAuthCode(String encryptCode);
	
	boolean canAccess(MediaType mediaType, BRAMETIXFunction function);
	
	/**
	 * 사용할 수 있으면 "", 아니면 사용자에게 보여줄 메시지.
	 */
	String checkAccessMsg(BRAMETIXFunction function);
	
	String checkAccessMsg(MediaType mediaType, BRAMETIXFunction function);
	
	boolean canUpdate();
	
	void statusChange(BCCheckStatus bc);
	
	/**
	 * 현재 인증 등급이 level 이상이면 true.
	 */
	boolean isGreaterThan(AuthLevel level);
}
