/*
 * Lists image files saved under "Recover My Photo" in external storage as a three-column grid, or
 * shows an empty message when none are found. LoadPhotosTask clears photoPaths and shows a
 * blocking progress dialog, then collects matching paths on a background thread. Afterwards it
 * dismisses the dialog and builds a RecoveredImageAdapter over those paths. The static
 * shouldReload flag decides whether the load runs once from onCreate or on every onResume.
 * photoList and photoAdapter are held in static fields.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recovery.RecoveredImageAdapter;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.R;

import java.io.File;
import java.util.ArrayList;

public class RecoverPhotoActivity extends AppCompatActivity {

    private ImageView backButton;
    public static RecyclerView photoList;
    private TextView emptyMessage;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private String folderPath;
    /**
     * false loads once in onCreate; true loads in every onResume, the first one included.
     */
    public static boolean shouldReload = false;
    public static RecoveredImageAdapter photoAdapter;


    @SuppressLint("StaticFieldLeak")
    final class LoadPhotosTask extends AsyncTask {
        ProgressDialog progressDialog;

        private LoadPhotosTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background scan, so each load starts from an
            // empty list and no path appears twice.
            photoPaths.clear();

            progressDialog = new ProgressDialog(RecoverPhotoActivity.this);
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected Object doInBackground(Object[] objArr) {
            // listFiles returns null when the folder is missing or unreadable; the list then stays
            // empty and the empty message is shown.
            File[] listOfFiles = new File(folderPath).listFiles();
            if (listOfFiles != null) {
                for (final File file : listOfFiles) {
                    // Matching is by case-sensitive suffix: "a.jpg" is kept, while "a.JPG" and
                    // "a.webp" are skipped. Subfolders are not entered.
                    if (file.getName().endsWith(".png") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg")) {
                        photoPaths.add(file.getAbsolutePath());
                    }
                }
            }

            // The result is unused; onPostExecute reads photoPaths directly.
            return null;
        }

        protected void onPostExecute(Object str) {
            super.onPostExecute(str);

            try {
                // The dialog is dismissed before any view step, so it closes on both the empty and
                // the non-empty path. An exception in the later steps is printed and leaves the
                // views as they are.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (photoPaths.size() == 0) {
                    photoList.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    emptyMessage.setVisibility(View.GONE);
                    photoList.setVisibility(View.VISIBLE);

                    // A new adapter and a new layout manager with 3 columns are built on every
                    // non-empty load, replacing the previous ones.
                    photoAdapter = new RecoveredImageAdapter(RecoverPhotoActivity.this, photoPaths);
                    photoList.setLayoutManager(new GridLayoutManager(RecoverPhotoActivity.this, 3));
                    photoList.setAdapter(photoAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recoveredphoto);

        backButton = findViewById(R.id.ivback);
        photoList = findViewById(R.id.rvAlreadyBackup);
        emptyMessage = findViewById(R.id.tv_msg);

        folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Recover My Photo/";
        // With the flag set, onResume does this first load.
        if (!shouldReload) {
            new LoadPhotosTask().execute();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, which leaves the first load here when the flag is set.
        if (shouldReload) {
            new LoadPhotosTask().execute();
        }
    }
}
