/*
 * Keeps the process-wide license state as one AuthEntity and decides whether a feature may be
 * used. getInstance creates the single instance on first call and loads the stored Auth_Info code
 * through changedAuthCode, which rebuilds the entity and forces Anonymous when BC_Status is set.
 * checkAccessMsg is the central gate: an empty string means allowed, any other text is the message
 * to show, and canAccess reduces it to a boolean. Trial codes are built once, kept in a file in
 * the user's home folder and reused after that.
 */
package com.brametix.model.auth;

import com.brametix.config.AMPropService;
import com.brametix.config.PropType;
import com.brametix.dbs.AMDB;
import com.brametix.model.type.BCCheckStatus;
import com.brametix.model.type.MediaType;
import com.brametix.nls.AMMessages;
import com.brametix.util.DateUtils;
import com.brametix.util.NetworkUtil;
import com.brametix.util.Utils;
import com.brametix.winext.win.AMWinOp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AuthService implements IAuthService {
	/**
	 * Starts as a no-argument AuthEntity, so the level is Anonymous with 0 days until a code is
	 * applied.
	 */
	private AuthEntity auth = new AuthEntity();
	static private IAuthService _instance;
	
	public static IAuthService getInstance() {
		if ( _instance == null ) {
			_instance = new AuthService();
			String code = AMPropService.getInstance().getString(PropType.Auth_Info);
			// A stored empty code is skipped, leaving the default entity in place.
			if ( Utils.isNotEmpty(code)) {
				_instance.changedAuthCode( code );
			}
		}
		return _instance;
	}
	
	@Override
	public AuthEntity getAuthEntity() {
		return auth;
	}
	
	@Override
	public void reset() {
		auth = new AuthEntity();
	}
	
	
	/**
	 * Fields follow the order AuthEntity parses: level, issue day, email, end day, MAC. The end
	 * day is 15 days after the server day. The email slot holds anonymous, which AuthEntity
	 * accepts only because the level is LockTime. With no server day this returns empty rather
	 * than falling back to the local clock.
	 */
	private String _getTrialAuthCode() {
		try {
			// 트라이얼은 15일 동안만 사용할 수 있도록 지원한다.
			String mac = NetworkUtil.getMacAddress();
			String currentDay = DateChecker.getServerCurrentDay(); // 서버에서 가져온 현재 일자
			String authDate = "";
			if ( Utils.isEmpty(currentDay) )
				return "";
			authDate = currentDay; 
			String toDate = DateUtils.getDayInterval(currentDay, "yyyyMMdd", 15); // 15일 간보장
			
			String encryptStr = "";
			encryptStr = AuthLevel.LockTime.name() + "|" + authDate + "|anonymous|" + toDate + "|" + mac;
			encryptStr = AMWinOp.ec(encryptStr);
					
			return encryptStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	@Override
	public String getTrialAuthCode() {
		try {
			// 사용자 홈 폴더의 .amk 파일에 트라이얼 키를 보관한다.
			String keyFilePath = System.getProperty("user.home") + File.separator
					+ ".amk";
			File keyFile = new File(keyFilePath);
	
			// An existing file wins: its first line, trimmed, is returned as is, and an empty file
			// yields an empty string.
			if (keyFile.exists()) {
				String line = null;
				String encryptkey = "";
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(keyFile));
					if ((line = br.readLine()) != null) {
						encryptkey = line.trim();
					}
				} catch (IOException ioe) {
					System.out.println(ioe.getMessage());
					return "";
				} finally {
					try {
						if (br != null)
							br.close();
					} catch (Exception e) {
					}
				}
				return encryptkey;
			}
			
			// With no file yet, a new code is built and written so later calls return the same
			// code. If no code could be built, a retry message is returned in its place.
			String encryptkey = _getTrialAuthCode();
			
			if ( !Utils.isEmpty(encryptkey) ) {
				FileWriter fw = new FileWriter(keyFile);
				fw.write(encryptkey);
				fw.close();
				return encryptkey;
			} 
			
			return AMMessages.Try_again_license_error;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other failure, such as a write error, returns the trial error message instead of a
		// code.
		return AMMessages.Trial_license_error;
	}
	
	@Override
	public void changedAuthCode(String encryptCode) {
		// When the code matches the current one, nothing is rebuilt, so a level forced to
		// Anonymous by statusChange also stays.
		if ( auth.getEncryptAuthCode().equals(encryptCode) ) {
			return;
		}
		
		auth = new AuthEntity(encryptCode);
		
		// BC에 True상태이면 Level은 Anonymouse 처리한다.
		if ( AMPropService.getInstance().getBoolean(PropType.BC_Status)  ) {
			auth.setAuthLevel(AuthLevel.Anonymous);
		}
	}

	@Override
	public boolean canAccess(MediaType mediaType, BRAMETIXFunction function) {
		String result = checkAccessMsg(mediaType, function );
		if ( Utils.isEmpty(result) )
			return true;
		
		return false;
	}

	@Override
	public String checkAccessMsg(BRAMETIXFunction function) {
		return checkAccessMsg(null, function);
	}
	/**
	 * The checks run in a fixed order and the first failing one returns: Anonymous level, then no
	 * remaining days below ForeEver grade, then the ForeEver-only functions, then media-specific
	 * grades. Example: LockTime with days left asking for MediaSync on non-adult media passes the
	 * general check. It is then refused if more than 120 files are synced, so 121 fails and 120
	 * passes.
	 */
	@Override
	public String checkAccessMsg(MediaType mediaType, BRAMETIXFunction function) {
		
		// 미인증이면 일반적인 기능까지 제한한다.
		if ( auth.getAuthLevel() == AuthLevel.Anonymous ) {
			String msg2 = "[" + AMMessages.Current_license_level + "] " + auth.getAuthLevel().toString();
			return AMMessages.Require_license + "\n\n" + msg2;
		}
			
		int levelGrade = AuthHelper.getLevelGrade( auth.getAuthLevel() );
		if( auth.isRemainDay() == false && levelGrade < AuthHelper.getLevelGrade(AuthLevel.ForeEver) ) {
			String msg2 = "[" + AMMessages.Current_license_level + "] " + auth.getAuthLevel().toString();
			return AMMessages.Out_of_date_license + "\n\n" + msg2;
		}
		
		
		////////////////////////////////////////////////////////////////////////////////////
		// 일반 사용자는 Timeline 기능을 사용 할수 없음
		////////////////////////////////////////////////////////////////////////////////////
		if ( function == BRAMETIXFunction.Timeline ) {
			boolean canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver) );
			if ( !canAccess ) {
				return "Timeline 주요 관련기능은 영구인증이 필요한 기능입니다.";
			}
		}
		if ( function == BRAMETIXFunction.ImageCompare ) {
			boolean canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver) );
			if ( !canAccess ) {
				return "유사한 영상 비교기능은 영구인증이 필요한 기능입니다.";
			}
		}
		////////////////////////////////////////////////////////////////////////////////////
		
		if ( function == BRAMETIXFunction.VideoMerge ) {
			boolean canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver) );
			if ( !canAccess ) {
				return "영구인증이 필요한 기능입니다.";
			}
		}
		if ( function == BRAMETIXFunction.VideoCut ) {
			boolean canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver) );
			if ( !canAccess ) {
				return "영구인증이 필요한 기능입니다.";
			}
		}		
		
		boolean canAccess = false;
		// Actor, Category and Studio are judged before media type, so adult media never sends them
		// to canAccessAdultFunction. Only AdultImage_DB raises their bar to ForeEver2.
		if ( function == BRAMETIXFunction.Actor || function == BRAMETIXFunction.Category || function == BRAMETIXFunction.Studio ) {
			if ( mediaType == MediaType.AdultImage_DB )
				canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver2) );
			else 
				canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.LockTime) );
		} else if ( mediaType == MediaType.Adult || mediaType == MediaType.AdultImage || mediaType == MediaType.AdultImage_DB || mediaType == MediaType.Adult_DB ) {
			canAccess = canAccessAdultFunction(mediaType, function);
		} else {
			// Non-adult media ends here, and this check passes every function.
			canAccess = canAccessGeneralFunction(function);
		}
		
		if ( canAccess ) {
			
			// 제한 인증일 경우 미디어 동기화 120건 이하만 허용
			if ( auth.isLimitTimeAuth() && (function == BRAMETIXFunction.MediaSync || function == BRAMETIXFunction.ManualMediaSync || function == BRAMETIXFunction.ThumbImage) ) {
				int cnt = AMDB.getMovieFileDB().getSyncMovieFileCnt();
				if ( cnt > 120 ) {
					auth.setComment( AMMessages.Licene_level_error );
					String msg2 = "[" + AMMessages.Current_license_level + "] " + auth.getAuthLevel().toString();
					return AMMessages.Licene_level_error + "\n\n" + msg2;					
				}
			}
			return "";
		}
		
		// Refusals append the entity comment, such as an expiry note, after the level.
		String msg2 = "[" + AMMessages.Current_license_level + "] " + auth.getAuthLevel().toString()+ " " + auth.getComment();
		return AMMessages.Licene_level_error + "\n\n" + msg2;
	}
	
	

	/**
	 * Image media need ForeEver2 for CoverView and DayProduct, while other adult media need
	 * Support. Unlisted functions pass at Anonymous grade or above.
	 */
	private boolean canAccessAdultFunction(MediaType mediaType,BRAMETIXFunction function) {
		int levelGrade = AuthHelper.getLevelGrade( auth.getAuthLevel() );
		
		boolean canAccess = false;
		if ( function == BRAMETIXFunction.CoverView ) {
			if ( mediaType == MediaType.AdultImage || mediaType == MediaType.AdultImage_DB )
				canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver2) );
			else
				canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.Support) );
		} else if ( function == BRAMETIXFunction.DayProduct ) {
			if ( mediaType == MediaType.AdultImage || mediaType == MediaType.AdultImage_DB )
				canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver2) );
			else
				canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.Support) );
		} else if ( function == BRAMETIXFunction.VirtualFolder ) {
			canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.LockTime) );
		} else if ( function == BRAMETIXFunction.MediaSync || function == BRAMETIXFunction.ManualMediaSync ) {
			canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.LockTime) );
		} else if ( function == BRAMETIXFunction.AllProduct ) {
			canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.LockTime) );
		} else if ( function == BRAMETIXFunction.DayProduct ) {
			canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.Support) );
		} else if ( function == BRAMETIXFunction.SubTitle ) {
			canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.ForeEver) );
		} else {
			canAccess = ( levelGrade >= AuthHelper.getLevelGrade(AuthLevel.Anonymous) );
		}
		
		return canAccess;
	}
	

	private boolean canAccessGeneralFunction(BRAMETIXFunction function) {
		return true;
	}
	
	@Override
	public boolean canUpdate() {
		// Decided by grade alone: at least Support3.
		int currentGrade = AuthHelper.getLevelGrade( auth.getAuthLevel() );
		int reqGrade = AuthHelper.getLevelGrade(AuthLevel.Support3);
		
		if ( currentGrade < reqGrade ) {
			return false;
		}
		return true;
		
	}
	
	@Override
	public void statusChange(BCCheckStatus bc) {
		// Only True demotes the level; other statuses leave it as is. Nothing restores it until
		// changedAuthCode receives a different code.
		if ( bc == BCCheckStatus.True )
			auth.setAuthLevel(AuthLevel.Anonymous);
	}

	@Override
	public boolean isGreaterThan(AuthLevel level) {
		int levelGrade = AuthHelper.getLevelGrade( getAuthEntity().getAuthLevel() );
		if ( levelGrade >= AuthHelper.getLevelGrade(level) )
			return true;
		return false;
	}
	
	
	public static void main(String[] args) {
	}
	
}
