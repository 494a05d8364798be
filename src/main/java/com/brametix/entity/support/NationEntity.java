/*
 * Pairs a nation name with a count. They default to "" and 0, and toString prints both.
 */
package com.brametix.entity.support;

/**
 * A nation with the number of artists from it.
 */
public class NationEntity {

	String nationName = "";
	int cnt = 0;

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	@Override
	public String toString() {
		return "NationEntity [nationName=" + nationName + ", cnt=" + cnt + "]";
	}
}
