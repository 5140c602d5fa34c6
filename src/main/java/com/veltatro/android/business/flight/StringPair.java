/*
 * Holds two mutable strings set by the constructor. Since equals and hashCode are not overridden,
 * two pairs with the same text are unequal under equals.
 */
package com.veltatro.android.business.flight;

public class StringPair {
	public String first;
	public String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
