/*
 * Contract for pulling a part number out of a name string.
 */
package com.brametix.model.rule.pattern;

public interface IPartNoPattern {

	public String getPartNo(String nameStr);
}
