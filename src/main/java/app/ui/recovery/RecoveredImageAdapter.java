/*
 * Shows recovered image files as thumbnails, each with actions to open it full screen, delete it
 * after a confirmation dialog, or share it. The caller's path list is kept in a static field, so
 * any code reading RecoveredImageAdapter.paths sees the same list, including removals made here.
 * onBindViewHolder loads the thumbnail with Glide and attaches three click listeners that capture
 * the bound position. Deleting removes the file, the list entry and the row, then asks the media
 * scanner to rescan the path.
 */
package app.ui.recovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.FullScreenRecoveredImageActivity;

import java.io.File;
import java.util.ArrayList;

public
final class RecoveredImageAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder > {
    /**
     * Used as the Glide context, as the owner of the delete dialog and to start the full-screen
     * and share intents.
     */
    Activity activity;

    // pathList
    public static ArrayList<String> paths;
    /**
     * Index of the row whose delete button was last tapped; it is set when the dialog opens and
     * read when Yes is pressed.
     */
    int selectedPosition;

    public
    RecoveredImageAdapter(Activity activity, ArrayList<String> pathList) {
        this.activity = activity;
        // The caller's list object itself is stored, not a copy, so it replaces whatever an
        // earlier instance put in the static field, and removals here change the caller's list
        // too.
        paths = pathList;
    }

    @Override
    public final int getItemCount() {
        return paths.size();
    }

    @Override
    public final
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the view itself.
        return new ThumbnailHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recovered_result, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;


        // Any exception while loading or wiring listeners is printed and skipped, so that row may
        // be left without its click handlers.
        try {
            //load thumbnail
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(paths.get(position));
            // Cross-fades from the placeholder to the loaded image instead of swapping it in
            // abruptly.
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(new DrawableCrossFadeFactory.Builder().build());
            requestBuilder.transition(transitionOptions);
            requestBuilder.placeholder(R.drawable.placeholder).into(thumbnailHolder.image);

            // opens full screen image on clicking thumnail
            thumbnailHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(activity, FullScreenRecoveredImageActivity.class);

                    // Passes the index captured at bind time, not the holder's current adapter
                    // position.
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            });

            // deletes image
            thumbnailHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                     // Stored in a field so the Yes handler created below deletes the same index
                     // that this tap chose.
                     selectedPosition = position;
                    final Dialog dialog = new Dialog(activity);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_deletephoto);
                    // A transparent window background lets only the dialog layout's own shape
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);

                    final Button button = (Button) dialog.findViewById(R.id.btnNo);
                    ((Button) dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("StaticFieldLeak")
                        @Override
                        public final void onClick(View view) {
                            // Reads selectedPosition when Yes is pressed, so the path is looked up
                            // in the list as it is now.
                            File file = new File(paths.get(selectedPosition));
                            // If the file is already gone, neither the list nor the rows change;
                            // the dialog just closes.
                            if(file.exists()){
                                file.delete();
                                paths.remove(selectedPosition);
                                notifyItemRemoved(selectedPosition);
                                // Rows from the removed index onward are rebound so their
                                // listeners capture shifted indices; e.g. with 5 paths, deleting
                                // index 1 leaves 4 and rows from index 1 on are marked changed.
                                notifyItemRangeChanged(selectedPosition, paths.size());
                                // Asks the media scanner to rescan the path so other apps' media
                                // listings can drop the deleted image.
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            }
                            dialog.dismiss();
                        }
                    });
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            //share Image
            thumbnailHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The authority must match a FileProvider declared as the package name plus
                    // ".provider", or getUriForFile cannot build the content URI.
                    String authority = activity.getPackageName() + ".provider";
                    Uri imageUri = FileProvider.getUriForFile(activity, authority, new File(paths.get(position)));
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // A chooser lets the user pick the target app each time.
                    activity.startActivity(Intent.createChooser(intent, "Share Image"));
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public
    final class ThumbnailHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so binding does not repeat findViewById.
         */
        ImageView deleteButton, image, shareButton;

        public
        ThumbnailHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.imgItem);
            shareButton = (ImageView) view.findViewById(R.id.ivShare);
            deleteButton = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }
}
