/*
 * Shows a bottom sheet with one row for each email address and each phone number of a contact.
 * Tapping a row dismisses the sheet and hands the address or number to IntentActionHelper together
 * with the app's share texts. setContact keeps the contact both in a field and as its JSON map in
 * the fragment arguments. onCreateDialog uses the field when it is set and rebuilds the contact
 * from that map otherwise. show attaches the sheet through the activity's support fragment
 * manager.
 */
package de.zalvaria.yabbin.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.utils.IntentActionHelper;

import java.io.Serializable;
import java.util.Map;

public class BottomSheetRecommendContact extends BottomSheetDialogFragment {
	
	private static final String TAG = "BottomSheetRecommendContact";
	
	private JSTContact contact;
	
	
	/**
	 * setContact must be called before the sheet is shown; a sheet that the system recreates reads
	 * the contact back from its arguments. A null email or phone list only skips that section.
	 */
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final BottomSheetDialog parent = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		if (contact == null) {
			// The arguments hold the map produced by contact.JSON(), so this unchecked cast
			// matches what setContact stored.
			contact = new JSTContact().initWithJSON((Map<String, Object>) getArguments().getSerializable("contact"));
		}
		
		View view = View.inflate(getContext(), R.layout.bottom_sheet_share, null);
		final ViewGroup content = (ViewGroup) view.findViewById(R.id.bottom_sheet_share);
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		
		if (contact.emails != null) {
			for (final JSTEmail email : contact.emails) {
				// The row is inflated against content without attaching, so it gets content's
				// layout params; it is added once its views are filled in.
				final View row = inflater.inflate(R.layout.bottom_sheet_share_row, content, false);
				
				ImageView image = (ImageView) row.findViewById(R.id.bottom_sheet_share_row_image);
				image.setImageResource(R.drawable.ic_email_black_24dp);
				
				TextView text = (TextView) row.findViewById(R.id.bottom_sheet_share_row_text);
				text.setText(email.address);
				
				content.addView(row);
				
				// The lambda captures this loop's email, so each row sends to its own address. The
				// sheet is dismissed before the email is handed off.
				row.setOnClickListener(v -> {
					dismiss();
					// Email rows pass a title and body text; SMS rows below pass only the body
					// text.
					IntentActionHelper.sendEmail(getContext(), email.address, getString(R.string.share_app_text_title), getString(R.string.share_app_text_content));
				});
			}
		}
		
		if (contact.phones != null) {
			for (final JSTPhone phone : contact.phones) {
				final View row = inflater.inflate(R.layout.bottom_sheet_share_row, content, false);
				
				ImageView image = (ImageView) row.findViewById(R.id.bottom_sheet_share_row_image);
				image.setImageResource(R.drawable.ic_textsms_black_24dp);
				
				TextView text = (TextView) row.findViewById(R.id.bottom_sheet_share_row_text);
				text.setText(phone.number);
				
				content.addView(row);
				
				row.setOnClickListener(v -> {
					dismiss();
					IntentActionHelper.sendSms(getContext(), phone.number, getString(R.string.share_app_text_content));
				});
			}
		}
		
		parent.setContentView(view);
		
		return parent;
	}
	
	public BottomSheetRecommendContact setContact(JSTContact contact) {
		this.contact = contact;
		final Bundle arguments = new Bundle();
		// The JSON map is stored so the contact survives recreation; the cast throws
		// ClassCastException if JSON() returns a map that is not Serializable.
		arguments.putSerializable("contact", (Serializable) contact.JSON());
		setArguments(arguments);
		return this;
	}
	
	public void show(FragmentActivity parent) {
		// The fixed TAG means every sheet shown this way shares one fragment tag.
		show(parent.getSupportFragmentManager(), TAG);
	}
}
