package de.zalvaria.yabbin.viewholder;

/**
 * Base of the list-row holders whose adapters reuse a row only while it shows the same data
 * object.
 */
public abstract class IdentifiableViewHolder {
	/**
	 * System.identityHashCode of the data object the row was last bound to.
	 */
	public int itemId;
}
