/*
 * Lists scan results as thumbnails that the user taps to select or deselect; each AppEntry's label
 * is read as a file path and its enabled flag as the selected state. A tap flips the flag on the
 * entry, updates the checkmark and dimming overlay directly, then tells the ScanCallback so the
 * caller can react, for example by calling countSelected. Selection lives in the shared entries,
 * not in the views, so rebinding restores it.
 */
package app.ui.recovery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.callback.ScanCallback;

import app.model.AppEntry;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import java.io.File;
import java.util.List;

public
final class ScanResultAdapter extends RecyclerView.Adapter {
    private boolean selectable = true;
    public List<AppEntry> items;
    ScanCallback listener;
    private Context context;

    public
    ScanResultAdapter(Context context , List<AppEntry> items , ScanCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Each position gets its own view type, so a holder is only reused for the same position;
        // when the list is empty the base type is returned.
        return getItemCount() > 0 ? i : super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup , int viewType) {
        return new ScanViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_result , viewGroup , false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder , final int position) {

        final ScanViewHolder holder = (ScanViewHolder) viewHolder;

        try {
            File file = new File(items.get(position).label);
            // Decodes at 200×200, centre-cropped, with no disk cache, so each bind reads the file
            // again.
            Glide.with(context)
                    .as(Drawable.class)
                    .load(file)
                    .override(200 , 200)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception ignored) {
        }

        // The checkbox only mirrors the flag here; taps on the image, not the checkbox, change
        // selection.
        holder.checkBox.setChecked(items.get(position).enabled);

        if (items.get(position).enabled) {
            holder.checkMark.setVisibility(View.VISIBLE);
            // An alpha of 0x66 (102 of 255, about 40%) black darkens a selected thumbnail.
            holder.image.setColorFilter(Color.parseColor("#66000000"));
        } else {
            holder.checkMark.setVisibility(View.GONE);
            holder.image.setColorFilter(Color.TRANSPARENT);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Toggles the entry's flag and applies the same visual states used when binding.
                if (items.get(position).enabled) {
                    items.get(position).enabled = false;
                    holder.checkMark.setVisibility(View.GONE);
                    holder.image.setColorFilter(Color.TRANSPARENT);
                } else {
                    items.get(position).enabled = true;
                    holder.checkMark.setVisibility(View.VISIBLE);
                    holder.image.setColorFilter(Color.parseColor("#66000000"));
                }

                // Called after every toggle, so the callback must not be null.
                listener.onSelectionChanged();
            }
        });
    }

    /**
     * Counts entries whose enabled flag is set; e.g. flags true, false, true give 2, and an empty
     * list gives 0.
     */
    public final int countSelected() {
        int i = 0;
        int counter = 0;
        while (i < items.size()) {
            if (items.get(i).enabled) {
                counter++;
            }
            i++;
        }
        return counter;
    }


    public final class ScanViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView image;
        ImageView checkMark;
        TextView directoryText;

        public ScanViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imgItem);
            checkMark = (ImageView) view.findViewById(R.id.check_img);
            directoryText = (TextView) view.findViewById(R.id.tvDir);
            checkBox = (CheckBox) view.findViewById(R.id.checkItem);
        }
    }
}
