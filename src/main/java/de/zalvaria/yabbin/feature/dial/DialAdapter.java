/*
 * RecyclerView adapter for the quick-dial list, where each row is a pair of a phone and the
 * contact it belongs to. Binding a row shows the contact's name, its stored photo or a
 * placeholder, and the phone's number. Tapping the row asks the activity to call that number.
 * setContacts replaces the whole list and redraws every row.
 */
package de.zalvaria.yabbin.feature.dial;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.extensions.BitmapExtensions;

import java.util.ArrayList;
import java.util.List;

final class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {
  private final DialActivity activity;
  private final LayoutInflater layoutInflater;
  @NonNull
  private List<Pair<JSTPhone, QuickDialContact>> contacts = new ArrayList<>(0);

  DialAdapter(DialActivity activity) {
    this.activity = activity;
    this.layoutInflater = LayoutInflater.from(this.activity);
  }

  @Override
  public DialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row view itself.
    View itemView = layoutInflater.inflate(R.layout.adapter_item_dial, parent, false);
    return new DialViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(DialViewHolder holder, int position) {
    // first supplies the number that is shown and dialled; second supplies the name and photo.
    Pair<JSTPhone, QuickDialContact> phone = contacts.get(position);
    final QuickDialContact contact = phone.second;
    holder.name.setText(contact.fullName());
    JSTPhoto contactPhoto = contact.photo();
    String imageName = contactPhoto != null ? contactPhoto.imageName : null;
    // Both branches set an image, so a recycled holder never keeps the previous row's picture; a
    // missing photo, a missing image name or a failed read all fall back to the placeholder.
    Bitmap bitmap = imageName != null ? BitmapExtensions.readImage(imageName, activity) : null;
    if (bitmap != null) {
      holder.imageView.setImageBitmap(bitmap);
    } else {
      holder.imageView.setImageResource(R.drawable.placeholder_avatar);
    }
    String number = phone.first.number;
    holder.phoneNumber.setText(number);
    // The listener is replaced on every bind, so a recycled row dials its current number and not
    // an old one.
    holder.itemView.setOnClickListener(v -> activity.call(number));
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }

  public void setContacts(@NonNull List<Pair<JSTPhone, QuickDialContact>> contacts) {
    // The caller's list is stored directly, not copied; later changes to it show up only after
    // another notify.
    this.contacts = contacts;
    notifyDataSetChanged();
  }

  static class DialViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.adapterItemDialImageView)
    ImageView imageView;
    @BindView(R.id.adapterItemDialName)
    TextView name;
    @BindView(R.id.adapterItemDialPhoneNumber)
    TextView phoneNumber;

    DialViewHolder(View itemView) {
      super(itemView);
      // Fills the three fields through DialAdapter$DialViewHolder_ViewBinding.
      ButterKnife.bind(this, itemView);
    }
  }
}
