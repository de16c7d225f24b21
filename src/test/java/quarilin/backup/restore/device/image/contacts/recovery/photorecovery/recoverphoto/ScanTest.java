/*
 * Tests the scan for hidden photos and their recovery into 'Recover My Photo'. scan writes files
 * under external storage, each holding its own relative path as bytes, then opens
 * ScanPhotoActivity through SplashActivity, the storage grant and MainActivity's iv_recoverable
 * button. Tests then tap items, use select-all and press btnRecover, and read the results from the
 * scan_result_list adapter, the tvNoPhoto and btnRecover texts, toasts and dialogs. Because each
 * file's contents are its path, a recovered copy can be traced to its source even when two sources
 * share a name.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recovery.ScanResultAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.MainActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.RecoverPhotoActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.appdata.activity.ScanPhotoActivity;
import quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto.splashexit.activity.SplashActivity;

public class ScanTest extends AppTestBase {
    /**
     * Three of these are hidden: one in a dot folder, one in a dot subfolder and one a dot file.
     * DCIM/d.jpg is not hidden, so a scan of FOUR should find 3.
     */
    private static final String[] FOUR = {".hidden/a.jpg", "DCIM/.thumbs/b.png", "DCIM/.c.jpeg", "DCIM/d.jpg"};
    private final File root = Environment.getExternalStorageDirectory();

    /** Places the files, then opens the scan from MainActivity's "recoverable" button as the user does. */
    private ScanPhotoActivity scan(String... files) throws Exception {
        for (String name : files) {
            File file = new File(root, name);
            // Parents are created for each file, so nested folders such as DCIM/.thumbs exist
            // before the write.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), name.getBytes());
        }
        start(SplashActivity.class);
        grantStorage();
        tapAnimated(start(MainActivity.class).findViewById(R.id.iv_recoverable));
        ScanPhotoActivity scan = (ScanPhotoActivity) startNext();
        // Waits until the result list can be counted, then idles further so the result text is set
        // before tests read it.
        waitUntil(() -> count(scan.getWindow().getDecorView(), R.id.scan_result_list) >= 0);
        idleFor(300);
        return scan;
    }

    private static String text(ScanPhotoActivity scan, int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    private static void tap(ScanPhotoActivity scan, int position) {
        RecyclerView list = scan.findViewById(R.id.scan_result_list);
        // Selection is toggled through the item's imgItem view; a click on the row itself is not
        // used.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgItem).performClick();
    }

    @Test
    public void findsImagesInHiddenPlacesAndCountsSelection() throws Exception {
        ScanPhotoActivity scan = scan(FOUR);
        assertEquals("Recovery has found 3 Photo.", text(scan, R.id.tvNoPhoto));
        assertEquals(3, count(scan.getWindow().getDecorView(), R.id.scan_result_list));
        tap(scan, 0);
        tap(scan, 2);
        // Taps on rows 0 and 2 give 2.
        assertEquals("Recover (2) Photos", text(scan, R.id.btnRecover));
        scan.findViewById(R.id.llSelectAll).performClick();
        // Select-all gives all 3, and pressing it a second time clears the selection to 0.
        assertEquals("Recover (3) Photos", text(scan, R.id.btnRecover));
        scan.findViewById(R.id.llSelectAll).performClick();
        assertEquals("Recover (0) Photos", text(scan, R.id.btnRecover));
    }

    @Test
    public void recoverCopiesTheSelectedTwoAndDialogOpensRecoveredList() throws Exception {
        ScanPhotoActivity scan = scan(FOUR);
        tap(scan, 0);
        tap(scan, 1);
        scan.findViewById(R.id.btnRecover).performClick();
        // Recovery counts as done once the latest dialog has a btnShowPic button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnShowPic) != null);
        File saved = new File(root, "Recover My Photo");
        ScanResultAdapter adapter = (ScanResultAdapter) ((RecyclerView) scan.findViewById(R.id.scan_result_list)).getAdapter();
        String[] names = saved.list();
        Arrays.sort(names);
        // Which files rows 0 and 1 hold depends on adapter order, so the expected names come from
        // the adapter's labels. Both arrays are sorted so copy order does not matter.
        String[] expected = {new File(adapter.items.get(0).label).getName(), new File(adapter.items.get(1).label).getName()};
        Arrays.sort(expected);
        assertArrayEquals(expected, names);
        for (int i = 0; i < 2; i++) {
            File source = new File(adapter.items.get(i).label);
            // Each copy must match its source byte for byte.
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(saved, source.getName()).toPath()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnShowPic).performClick();
        assertTrue(startNext() instanceof RecoverPhotoActivity);
        // Show Pictures opens the recovered list and finishes the scan screen.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void sameNamedPhotosAreBothKeptAndAFailedCopyIsNotShownAsRecovered() throws Exception {
        // Two files with the same name, a.jpg, in different folders.
        ScanPhotoActivity scan = scan(".hidden/a.jpg", "DCIM/.thumbs/a.jpg");
        scan.findViewById(R.id.llSelectAll).performClick();
        scan.findViewById(R.id.btnRecover).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnShowPic) != null);
        File saved = new File(root, "Recover My Photo");
        List<String> kept = new ArrayList<>();
        for (File file : saved.listFiles()) {
            // Contents are compared rather than names, since a clash may rename a copy. Two
            // distinct paths prove neither copy overwrote the other.
            kept.add(new String(Files.readAllBytes(file.toPath())));
            file.delete();
        }
        Collections.sort(kept);
        assertEquals(List.of(".hidden/a.jpg", "DCIM/.thumbs/a.jpg"), kept);
        saved.delete();
        // Replaces the output folder with an empty plain file of the same name, so the next copy
        // has nowhere to go.
        Files.write(saved.toPath(), new byte[0]);
        scan.findViewById(R.id.btnRecover).performClick();
        waitUntil(() -> "Could not recover a.jpg".equals(ShadowToast.getTextOfLatestToast()));
        // The failed second recovery must toast instead of showing another success dialog, so only
        // one dialog with btnShowPic was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.btnShowPic) != null).count());
    }

    @Test
    public void recoverWithNothingSelectedOnlyToasts() throws Exception {
        ScanPhotoActivity scan = scan(FOUR);
        scan.findViewById(R.id.btnRecover).performClick();
        waitUntil(() -> "Please first select some photos.".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing selected, the only result is a toast, and the output folder is never
        // created.
        assertFalse(new File(root, "Recover My Photo").exists());
    }

    @Test
    public void noHiddenImageIsReported() throws Exception {
        ScanPhotoActivity scan = scan("DCIM/d.jpg", ".hidden/notes.txt");
        // d.jpg is not hidden and notes.txt is hidden but not an image, so nothing is found.
        assertEquals("Recovery has no found Photo.", text(scan, R.id.tvNoPhoto));
        assertEquals(0, count(scan.getWindow().getDecorView(), R.id.scan_result_list));
    }
}
