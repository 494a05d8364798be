package com.brametix.model.type;

/**
 * 파일의 파트 구분 (MovieFile.partGubun에 name()으로 저장).
 * Pnn은 CD/에피소드 번호 (CD 1~99, 알파벳 A~Z는 1~26).
 */
public enum PartGubunType {
	Full,	// 전체 (파트 없음)
	Sample,	// 샘플 영상
	Cut,	// 컷 영상
	/**
	 * Two digits keep text order equal to number order, e.g. "P02" before "P10". Letters map by
	 * alphabet position, e.g. B to P02. There is no constant above P99.
	 */
	P01, P02, P03, P04, P05, P06, P07, P08, P09, P10,
	P11, P12, P13, P14, P15, P16, P17, P18, P19, P20,
	P21, P22, P23, P24, P25, P26, P27, P28, P29, P30,
	P31, P32, P33, P34, P35, P36, P37, P38, P39, P40,
	P41, P42, P43, P44, P45, P46, P47, P48, P49, P50,
	P51, P52, P53, P54, P55, P56, P57, P58, P59, P60,
	P61, P62, P63, P64, P65, P66, P67, P68, P69, P70,
	P71, P72, P73, P74, P75, P76, P77, P78, P79, P80,
	P81, P82, P83, P84, P85, P86, P87, P88, P89, P90,
	P91, P92, P93, P94, P95, P96, P97, P98, P99;
}
