package com.brametix.entity.helper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *
 * 엔티티 처리를 위한 다양한 헬퍼 기능을 제공한다.
 *
 */
public class EntHelper {
	
	/**
	 * 주어진 생일로부터 나이를 계산한다. 
	 * @param birthday 생일
	 * @return 나이
	 */
    public static int getAgeFromBirthday(Date birthday) {
        Calendar birth = new GregorianCalendar(), today = new GregorianCalendar();
        int factor = 0;
        birth.setTime(birthday);
        today.setTime(new Date());
        // Compares month and day, not day-of-year, which a leap year shifts after February.
        if(today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)){
            factor = -1;
        }
        // Born 2000, today 2024 before the birthday gives 2024 - 2000 - 1 = 23.
        return (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR) + factor);
    }
    
	/**
	 * 주어진 생일로부터 지정된 날짜를 기준으로 나이를 계산한다. 
	 * @param birthday 생일
	 * @param debutday 기준 날짜
	 * @return 나이
	 */
    public static int getAgeDebut(Date birthday, Date debutday) {
        Calendar birth = new GregorianCalendar()
        		, debut = new GregorianCalendar();
        int factor = 0;
        birth.setTime(birthday);
        debut.setTime(debutday);
        // Same month and day comparison as getAgeFromBirthday, but measured against the given
        // reference date instead of now.
        if(debut.get(Calendar.MONTH) * 100 + debut.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)){
            factor = -1;
        }
        // Born 1995, reference date 2015 after the birthday gives 2015 - 1995 + 0 = 20.
        return (debut.get(Calendar.YEAR) - birth.get(Calendar.YEAR) + factor);
    }
    
}
