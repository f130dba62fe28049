/*
 * Host hooks for opening a date picker with a given date and for editing the picture.
 */
package de.zalvaria.yabbin.common;

import de.zalvaria.yabbin.api.JSTDate;

public interface ContactDataEditDelegate {

	public void showDatePickerDialog(final JSTDate date);

	public void editPicture();

}
