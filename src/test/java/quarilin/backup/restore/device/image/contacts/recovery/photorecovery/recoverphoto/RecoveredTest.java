/*
 * Tests the list of recovered photos. recovered writes files into the 'Recover My Photo' folder on
 * external storage, then reaches RecoverPhotoActivity the way a user does: SplashActivity, the
 * storage grant, then MainActivity's iv_recovered button. Tests then read the rvAlreadyBackup
 * list, open the full-screen viewer, delete through the confirm dialog and share.
 * RecoverPhotoActivity.shouldReload and RecoveredImageAdapter.paths are static and outlive a
 * single activity, so a test that sets the flag resets it in finally.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.recovery.RecoveredImageAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.FullScreenRecoveredImageActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.MainActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.RecoverPhotoActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;

public class RecoveredTest extends AppTestBase {
    /**
     * The folder the list is read from. Tests fill it, empty it and delete it to reach the three
     * list states.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Recover My Photo");

    /** Fills the folder, then opens the list from MainActivity's "recovered" button as the user does. */
    private Activity recovered(String... files) throws Exception {
        for (String name : files) {
            // mkdirs sits inside the loop, so a call with no names leaves the folder as it is; the
            // empty-folder and missing-folder cases rely on that.
            folder.mkdirs();
            // Each file holds its own name as bytes, so no two files have the same contents.
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
        start(SplashActivity.class);
        grantStorage();
        tapAnimated(start(MainActivity.class).findViewById(R.id.iv_recovered));
        Activity list = startNext();
        assertTrue(list instanceof RecoverPhotoActivity);
        // Loading shows a dialog, and the list is read only once the latest dialog exists and has
        // closed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        settle();
        return list;
    }

    private static View item(Activity list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the
        // positions used here are 0 to 2.
        View row = ((RecyclerView) list.findViewById(R.id.rvAlreadyBackup)).findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row instead of a child view.
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    public void listShowsImagesOnlyOrTheMessage() throws Exception {
        // Four files but only three images: notes.txt is left out, so the count is 3 and the
        // message stays hidden.
        Activity list = recovered("a.jpg", "b.png", "c.jpeg", "notes.txt");
        assertEquals(3, count(list.getWindow().getDecorView(), R.id.rvAlreadyBackup));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rvAlreadyBackup).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_msg).getVisibility());
        // Deleting only the files keeps the folder, which gives the empty-folder case.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertTrue(folder.exists());
        Activity empty = recovered();
        assertEquals(View.GONE, empty.findViewById(R.id.rvAlreadyBackup).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_msg).getVisibility());
        folder.delete();
        // With the folder gone, opening the list must not create it again, and the message must
        // show.
        Activity missing = recovered();
        assertFalse(folder.exists());
        assertEquals(View.GONE, missing.findViewById(R.id.rvAlreadyBackup).getVisibility());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.tv_msg).getVisibility());
    }

    @Test
    public void reloadFlagAlreadySetStillLoadsTheListOnce() throws Exception {
        // Because shouldReload is static, setting it before opening shows whether a flag already
        // set triggers a second load.
        RecoverPhotoActivity.shouldReload = true;
        try {
            Activity list = recovered("a.jpg", "b.png", "c.jpeg");
            // Exactly one ProgressDialog among all dialogs shown; a double load would show two.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof ProgressDialog).count());
            assertEquals(3, count(list.getWindow().getDecorView(), R.id.rvAlreadyBackup));
        } finally {
            RecoverPhotoActivity.shouldReload = false;
        }
    }

    @Test
    public void tappingSecondOpensFullScreenAtIt() throws Exception {
        Activity list = recovered("a.jpg", "b.png", "c.jpeg");
        item(list, 1, 0).performClick();
        Activity full = startNext();
        assertTrue(full instanceof FullScreenRecoveredImageActivity);
        ViewPager pager = full.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping row 1 opens the pager at item 1 with all three images.
        assertEquals(1, pager.getCurrentItem());
        // Three children: page 1 plus one neighbour on each side at ViewPager's default offscreen
        // limit of one.
        assertEquals(3, pager.getChildCount());
    }

    @Test
    public void deleteAsksThenNoKeepsAndYesDeletes() throws Exception {
        Activity list = recovered("a.jpg", "b.png", "c.jpeg");
        // Read before any deletion: entry 0 of the static paths is the file behind row 0.
        File first = new File(RecoveredImageAdapter.paths.get(0));
        item(list, 0, R.id.ivDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnNo).performClick();
        // No closes the dialog without touching the file.
        assertFalse(ask.isShowing());
        assertTrue(first.exists());
        item(list, 0, R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(first.exists());
        // Yes deletes the file, and the list drops from 3 to 2.
        assertEquals(2, count(list.getWindow().getDecorView(), R.id.rvAlreadyBackup));
    }

    @Test
    public void shareSendsContentUriOfTheFile() throws Exception {
        Activity list = recovered("a.jpg", "b.png", "c.jpeg");
        File first = new File(RecoveredImageAdapter.paths.get(0));
        item(list, 0, R.id.ivShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is an ACTION_SEND wrapped in a chooser, and the real intent travels in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        // The stream must be a content URI from the app's '.provider' authority with the external
        // root mapped to 'external', for example a.jpg becomes /external/Recover My Photo/a.jpg.
        assertEquals("/external/Recover My Photo/" + first.getName(), stream.getPath());
    }
}
