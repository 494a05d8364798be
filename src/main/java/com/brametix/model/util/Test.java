/*
 * Defines an empty test method that does nothing.
 */
package com.brametix.model.util;

public class Test {

	public void test() {
	}
}
