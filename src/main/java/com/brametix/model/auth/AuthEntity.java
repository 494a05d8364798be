/*
 * Holds one license record built from a coded string: the constructor passes it to AMWinOp.dc,
 * splits the result on '|' into level, issue day, email, end day and MAC, and derives the
 * remaining days. A failure or malformed input resets the fields through setAnonymousLevel and
 * grants one free day. Limited-time levels count days to the end day, using the server day or,
 * failing that, the local day, while other levels get a fixed 365.
 */
package com.brametix.model.auth;

import com.brametix.util.DateUtils;
import com.brametix.util.Utils;
import com.brametix.winext.win.AMWinOp;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	AuthLevel authLevel = AuthLevel.Anonymous;
	String encryptAuthCode = "";
	String authCode = "";
	String authDate = "";
	String email = "";
	String toDate = "";
	String macAddress = "";
	
	boolean canUpdate = true;
	long remainDay = 0;
	long usedDay = 30; // 최초 사용 시 보유일
	
	String comment = "";
	
	boolean isWebLogined = false;
	
	

	public AuthEntity() {
		authLevel = AuthLevel.Anonymous;
	}

	/**
	 * An empty code gives Anonymous with remainDay 1, unlike the no-argument constructor, which
	 * leaves remainDay at 0.
	 */
	public AuthEntity(String encryptAuthCode) {

		this.encryptAuthCode = encryptAuthCode;
		
		if ( Utils.isEmpty(encryptAuthCode) ) {
			setAnonymousLevel();
			remainDay = 1; // 무료 사용기능
		} else {
			parsingCode(encryptAuthCode);
		}

	}

	private void parsingCode(String encryptAuthCode) {
		try {

			authCode = AMWinOp.dc(encryptAuthCode);
			if (authCode == null)
				authCode = "";

			// 구성: 인증레벨|인증일|이메일|만료일|MAC주소
			String[] arr = authCode.split("\\|");

			if (arr.length == 5) {
				// valueOf throws on an unknown level name, which lands in the catch and resets to
				// Anonymous.
				authLevel = AuthLevel.valueOf(arr[0]);
				authDate = arr[1];
				email = arr[2];
				toDate = arr[3];
				macAddress = arr[4];
				// 이메일 형식 확인
				if ( authLevel != AuthLevel.LockTime && email.indexOf("@") == -1 ) {
					setAnonymousLevel();
					remainDay = 1; // 무료 사용기능
				}
				
				if ( isLimitTimeAuth() ) {
					updateRemailDay();
				} else {
					remainDay = 365;
				}
			} else {
				setAnonymousLevel();
				remainDay = 1; // 무료 사용기능
			}
		} catch (Exception e) {
			setAnonymousLevel();
			remainDay = 1; // 무료 사용기능
			
			e.printStackTrace();
		}
	}

	public String getAuthName() {
		return authLevel.getLevelName();
	}

	public String getEmail() {
		return email ;
	}

	/**
	 * Only reached for LockTime and UnLockTime. A missing end day gives 0 days. Otherwise the
	 * first run of eight digits replaces toDate, so any surrounding text is dropped. If no such
	 * run exists, remainDay is left unchanged.
	 */
	private void updateRemailDay() {
		String currentDay = DateChecker.getServerCurrentDay();
		if ( Utils.isEmpty(currentDay) ) {
			currentDay = DateUtils.getCurrentDate("yyyyMMdd");
		}

		if (Utils.isEmpty(toDate)) { // 21010101 형식으로 저장된다.
			this.remainDay = 0;
			comment = "기간 오류";
		} else  {
			Pattern p = Pattern.compile("[0-9]{8}");
			Matcher m = p.matcher(this.toDate);
			if (m.find()) {
				this.toDate = m.group();
				// 남은 일수를 계산해 둔다.
				try {
					// A negative difference is clamped to 0 with an expiry note. Any result below
					// 1 also clears canUpdate.
					remainDay = DateUtils.diffOfDate(currentDay, this.toDate);
					if ( remainDay < 0 ) {
						remainDay = 0;
						comment = "기간 만료";
					}
					// 남은 일수가 없으면 업데이트할 수 없다.
					if ( remainDay < 1 )
						canUpdate = false;					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	public boolean isLimitTimeAuth() {
		if ( authLevel == AuthLevel.LockTime || authLevel == AuthLevel.UnLockTime )
			return true;
		return false;
	}
	
	public String getEncryptAuthCode() {
		return encryptAuthCode;
	}

	public void setEncryptAuthCode(String encryptAuthCode) {
		this.encryptAuthCode = encryptAuthCode;
	}

	public AuthLevel getAuthLevel() {
		return authLevel;
	}

	public void setAuthLevel(AuthLevel authLevel) {
		this.authLevel = authLevel;
	}

	public long getRemainDay() {
		return remainDay;
	}

	public void setRemainDay(long remainDay) {
		this.remainDay = remainDay;
	}
	
	public boolean isRemainDay() {
		if ( remainDay > 0 )
			return true;
		return false;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Example: LockTime with 12 days and comment X gives the level text followed by " (12일)-X".
	 * Anonymous with comment X gives the level text, then ":" and X.
	 */
	public String getDisplayName() {
		String display = authLevel.toString();
		if ( authLevel == AuthLevel.Anonymous ) {
			if ( Utils.isNotEmpty(comment) ) 
				display += ":" + comment ;
		} else {
			if ( isLimitTimeAuth() )
				display += " (" + remainDay + "일)" ; 
			if ( Utils.isNotEmpty(comment) ) 
				display += "-" + comment ;
		}
		return display;
	}
	
	/**
	 * Counts days from the issue day to today, using the server day with the local day as
	 * fallback. Returns -1 if diffOfDate throws.
	 */
	public long getServiceDay() {
		String currentDay = DateChecker.getServerCurrentDay();
		if ( Utils.isEmpty(currentDay) ) {
			currentDay = DateUtils.getCurrentDate("yyyyMMdd");
		}
		long serviceDay = -1;
		try {
			serviceDay = DateUtils.diffOfDate(this.authDate, currentDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return serviceDay;
	}

	public boolean isAnonymous() {
		if ( authLevel == AuthLevel.Anonymous ) 
			return true;
		return false;
	}
	
	/**
	 * This also clears encryptAuthCode. As a result, AuthService.changedAuthCode sees a rejected
	 * code as different from the one it was given and rebuilds the record on each repeat.
	 */
	private void setAnonymousLevel() {
		authLevel = AuthLevel.Anonymous;
		encryptAuthCode = "";
		authCode = "";
		authDate = "";
		email = "";
		toDate = "";
		macAddress = "";
		remainDay = 0;
		usedDay = 30;
		comment = "";
	}


	public boolean isWebLogined() {
		return isWebLogined;
	}

	public void setWebLogined(boolean isWebLogined) {
		this.isWebLogined = isWebLogined;
	}

	@Override
	public String toString() {
		return "AuthEntity [authLevel=" + authLevel + ", authCode=" + authCode + ", authDate=" + authDate + ", email=" + email + ", toDate="
				+ toDate + ", macAddress=" + macAddress + ", remainDay=" + remainDay + ", usedDay=" + usedDay + ", comment=" + comment + "]";
	}


	

}
