/*
 * Deprecated wrapper that forwards adult part-number extraction to the PartNoManager singleton.
 */
package com.brametix.model.rule;

@Deprecated
public class PartNoGen {
	public static String extractAdultPartNo(String input){
	   return PartNoManager.getInstance().getAdultPartNo(input);
	}
}
