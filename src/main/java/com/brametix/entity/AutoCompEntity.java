/*
 * Holds a search suggestion of three Strings with a natural order by label and equality by value.
 */
package com.brametix.entity;

import java.util.Objects;

/**
 * A search suggestion: the label shown and the value searched for. Suggestions sort by label and
 * are equal when their values are.
 */
public class AutoCompEntity implements Comparable<AutoCompEntity> {

	/**
	 * Package-private and never null on creation, because each field starts as an empty String.
	 */
	String mediaType = "";
	String label = "";
	String value = "";

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int compareTo(AutoCompEntity o) {
		// String.valueOf makes a null label compare as the text "null" instead of throwing. For
		// example, labels "b" and "a" give a positive result, so "a" sorts first.
		return String.valueOf(label).compareTo(String.valueOf(o.label));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof AutoCompEntity)) return false;
		// mediaType and label are ignored: two suggestions with value "x" and labels "a" and "b"
		// are equal, yet compareTo still orders them apart.
		return Objects.equals(value, ((AutoCompEntity) obj).value);
	}

	@Override
	public int hashCode() {
		// Hashing only the value keeps the hash code in step with equals.
		return Objects.hash(value);
	}

	@Override
	public String toString() {
		return "AutoCompEntity [mediaType=" + mediaType + ", label=" + label + ", value=" + value + "]";
	}
}
