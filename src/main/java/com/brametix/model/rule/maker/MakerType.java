package com.brametix.model.rule.maker;

/**
 * Makers with their own part-number handling. getName() is the maker name as it is passed to
 * PartNoManager.getPartNoForCrawling.
 */
public enum MakerType {
	/** Amateur label whose bare "ARA-" numbers are stored as "261ARA-". */
	ARA("ARA");

	/**
	 * Fixed per constant and separate from name(), so renaming a constant does not change the
	 * maker string.
	 */
	private final String name;

	private MakerType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
