/*
 * Scans external storage on a background task for .png, .jpg and .jpeg files whose path runs
 * through a dot-prefixed folder, lists them in a three-column grid, and copies the checked ones
 * into a "Recover My Photo" folder at the storage root. onCreate wires the views and starts
 * ScanTask, which fills foundPhotos through scanDirectory off the main thread, then copies the
 * hits into photos and builds photoAdapter over that list. The recover button runs RecoverTask,
 * which copies each entry whose enabled flag is set and then shows a dialog or a toast. The photos
 * list and photoAdapter are shared by both tasks, the select-all controls and updateRecoverButton;
 * photoAdapter stays null until the scan has finished.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recovery.ScanResultAdapter;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;
import app.callback.ScanCallback;
import app.model.AppEntry;
import util.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanPhotoActivity extends AppCompatActivity {
    public static boolean shouldReload;
    RecyclerView photoGrid;
    CheckBox selectAllBox;
    ImageView backButton;
    LinearLayout selectAllLayout;
    /**
     * Root of every recovered copy; it ends in a slash so a bare file name can be appended
     * directly.
     */
    private String saveDirectory;
    private ScanResultAdapter photoAdapter;
    /**
     * Written on the scan's worker thread and read by onPostExecute once scanning has finished.
     */
    private List<AppEntry> foundPhotos = new ArrayList<>();
    /**
     * Backing list handed to the adapter; select-all and the copy loop both read entries from it
     * by index.
     */
    List<AppEntry> photos = new ArrayList<AppEntry>();
    TextView noPhotoText;
    Button recoverButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_recoverphoto);
        backButton = findViewById(R.id.ivback);
        photoGrid = findViewById(R.id.scan_result_list);
        selectAllLayout = findViewById(R.id.llSelectAll);
        noPhotoText = findViewById(R.id.tvNoPhoto);
        recoverButton = (Button) findViewById(R.id.btnRecover);
        selectAllBox = (CheckBox) findViewById(R.id.checkAll);
        photoGrid.setHasFixedSize(true);
        saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Recover My Photo/";
        // A fresh task is made on each click because an AsyncTask instance can be executed only
        // once.
        recoverButton.setOnClickListener(v -> {
            RecoverTask task = new RecoverTask();
            task.execute();
        });
            // Every entry's flag is set to the box state, and the adapter is set again so the grid
            // rebinds and shows the new checks before the button label is refreshed.
            selectAllBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    for (int i = 0; i < ScanPhotoActivity.this.photos.size(); i++) {
                        photos.get(i).enabled = true;
                    }
                } else {
                    for (int i = 0; i < ScanPhotoActivity.this.photos.size(); i++) {
                        photos.get(i).enabled = false;
                    }
                }
                photoGrid.setAdapter(ScanPhotoActivity.this.photoAdapter);
                updateRecoverButton();
            });
            // Tapping the row flips the box, which fires the listener above, so the row and the
            // box share one path.
            selectAllLayout.setOnClickListener(v -> {
                if (selectAllBox.isChecked()) {
                    selectAllBox.setChecked(false);
                } else {
                    selectAllBox.setChecked(true);
                }
            });
            backButton.setOnClickListener(v -> onBackPressed());
        // Started last, after all views and listeners exist, because onPostExecute fills the grid
        // and the text view.
        new ScanTask().execute();
    }

    // Walks the directory tree and collects images that lie inside hidden folders
    private void scanDirectory(String path) {
        // listFiles gives null for an unreadable path or a non-directory, so such paths are
        // skipped instead of recursing.
        File[] listFiles = new File(path).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    scanDirectory(file.getPath());
                } else {
                    String absolutePath = file.getAbsolutePath();
                    // endsWith is case-sensitive, so "IMG.jpg" matches but "IMG.JPG" does not.
                    if (absolutePath.endsWith(".png") || absolutePath.endsWith(".jpg") || absolutePath.endsWith(".jpeg")) {
                        // Any path segment that starts with a dot qualifies, e.g.
                        // "/sdcard/.thumbs/a.jpg" or "/sdcard/.a.jpg" are kept, while
                        // "/sdcard/DCIM/a.jpg" is not.
                        if (absolutePath.contains("/.")) {
                            // The absolute path stored here is what copySelectedPhotos later reads
                            // back through label as the copy source.
                            foundPhotos.add(new AppEntry("other", absolutePath));
                        } else {
                            new StringBuilder().append("createGridItems: ").append(absolutePath);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Runs the scan and also serves as the adapter's ScanCallback, so selection changes reach the
     * recover button.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ScanTask extends AsyncTask implements ScanCallback {
        boolean scanning = true;
        ProgressDialog progressDialog;

        @Override
        public final void onSelectionChanged() {
            ScanPhotoActivity.this.updateRecoverButton();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(ScanPhotoActivity.this, R.style.AppCompatAlertDialogStyle);
            this.progressDialog.setMessage("Please wait scanning photo...");
            // The dialog cannot be dismissed by the user, so the grid cannot be used until the
            // scan has ended.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] voids) {
            foundPhotos = new ArrayList<>();
            foundPhotos.clear();
            // Starts at the external storage root, so every readable folder beneath it is walked.
            scanDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                if (foundPhotos.size() == 0) {
                    noPhotoText.setText("Recovery has no found Photo.");
                } else {
                    noPhotoText.setText("Recovery has found " + foundPhotos.size() + " Photo.");
                }
                // photos is cleared and refilled rather than replaced, so code that holds this
                // list keeps the same object.
                ScanPhotoActivity.this.photos.clear();
                ScanPhotoActivity.this.photos.addAll(foundPhotos);
                photoGrid.setLayoutManager(new GridLayoutManager(ScanPhotoActivity.this, 3));
                // The task passes itself as the callback; the adapter is created only here, after
                // the scan.
                ScanPhotoActivity.this.photoAdapter = new ScanResultAdapter(ScanPhotoActivity.this, ScanPhotoActivity.this.photos, this);
                photoGrid.setAdapter(ScanPhotoActivity.this.photoAdapter);
                // The wait dialog closes 200 ms after the adapter is attached.
                new Handler().postDelayed(() -> progressDialog.dismiss(), 200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final class RecoverTask extends AsyncTask {
        ProgressDialog progressDialog;
        private String result = "";

        RecoverTask() {
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(ScanPhotoActivity.this, "Recover Photo", "Please wait...");
        }

        @Override
        protected Object doInBackground(Object[] voids) {
            // The returned string equals this.result; onPostExecute reads the field, not this
            // argument.
            return copySelectedPhotos();
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.progressDialog.dismiss();
            // A failed copy is reported in place of the recovered dialog.
            if (!this.result.isEmpty()) {
                Toast.makeText(ScanPhotoActivity.this, this.result, Toast.LENGTH_SHORT).show();
                return;
            }
            // With nothing selected the copy loop did nothing and result stayed empty, so this
            // falls through to the toast below.
            if (ScanPhotoActivity.this.photoAdapter.countSelected() != 0) {
                final Dialog dialog = new Dialog(ScanPhotoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_recoverimage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                ImageView closeButton = dialog.findViewById(R.id.ivClose);
                Button showPicButton = dialog.findViewById(R.id.btnShowPic);
                showPicButton.setOnClickListener(v -> {
                    // This screen is finished, so going back from the next screen does not return
                    // here.
                    startActivity(new Intent(ScanPhotoActivity.this, RecoverPhotoActivity.class));
                    finish();
                    if (SplashActivity.interstitialAd.isLoaded()) {
                        SplashActivity.interstitialAd.show();
                    }
                });
                closeButton.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                return;
            }
            Toast.makeText(ScanPhotoActivity.this, "Please first select some photos.", Toast.LENGTH_SHORT).show();
        }

        private String copySelectedPhotos() {
            // The same selection count guards the copy; with zero selected the result stays empty.
            if (ScanPhotoActivity.this.photoAdapter.countSelected() != 0) {
                for (int i = 0; i < ScanPhotoActivity.this.photos.size(); i++) {
                    // One index i is used for both the adapter's items and photos, so the two
                    // lists must line up entry for entry.
                    if (ScanPhotoActivity.this.photoAdapter.items.get(i).enabled) {
                        File source = new File(photos.get(i).label);
                        try {
                            // Only the file name is kept, so a name already in the folder gets a
                            // number, as in "a (1).jpg", and same-named images keep apart.
                            File target = new File(saveDirectory + source.getName());
                            // Each try is built from the original name, so after "a (1).jpg" the
                            // next is "a (2).jpg", not "a (1) (2).jpg"; the regex swaps only the
                            // final ".ext".
                            for (int n = 1; target.exists(); n++) {
                                target = new File(saveDirectory + source.getName().replaceFirst("(\\.\\w+)$", " (" + n + ")$1"));
                            }
                            FileCopier.copy(source, target);
                            // Asking the media scanner to index the new file lets gallery apps
                            // list it; the completion callback only logs.
                            MediaScannerConnection.scanFile(ScanPhotoActivity.this, new String[]{target.getAbsolutePath()}, null, (path, uri) -> {
                                Log.e("TAG", "onScanCompleted: ");
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure does not stop the loop, so the remaining photos are still
                            // copied; result keeps only the last failed name.
                            this.result = "Could not recover " + source.getName();
                        }
                    }
                }
            }
            return this.result;
        }
    }

    /**
     * Sets the label from the adapter's count, e.g. 3 selected gives "Recover (3) Photos"; before
     * the scan ends photoAdapter is null, and the catch absorbs the resulting
     * NullPointerException.
     */
    public final void updateRecoverButton() {
        try {
            int countSelected = this.photoAdapter.countSelected();
            if (countSelected == 0) {
                this.recoverButton.setText("Recover (0) Photos");
                return;
            }
            this.recoverButton.setText("Recover (" + countSelected + ") Photos");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
