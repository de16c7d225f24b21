/*
 * Binds three parallel lists (links, icon URLs and names) to a RecyclerView, one item per index.
 * The item count comes from names alone, so links and iconUrls must be at least as long, or
 * binding and tapping throw IndexOutOfBoundsException. Glide loads each icon asynchronously and
 * shows the placeholder both while loading and on failure.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import java.util.ArrayList;

/**
 * A list of promoted apps: each item shows the app's icon and name, and a tap opens its link.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppHolder> {
    private final Context context;
    private final ArrayList<String> links;
    private final ArrayList<String> iconUrls;
    private final ArrayList<String> names;

    public MoreAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.iconUrls = iconUrls;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, final int position) {
        holder.name.setText(names.get(position));
        Glide.with(context).load(iconUrls.get(position))
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.icon);
        // The listener captures the bound position, so a tap opens whatever link sits at that
        // index in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on the parsed link lets the system pick the handler, such as a
                // browser for an http link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
            }
        });
    }

    /**
     * Looks up the icon and name views from item_app once, so binding does not search the view
     * tree again.
     */
    static final class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            name = view.findViewById(R.id.app_name);
        }
    }
}
