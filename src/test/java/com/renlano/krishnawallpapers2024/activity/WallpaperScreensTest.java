/*
 * Drives the grid, the wallpaper screen and the downloads screen under Robolectric with native
 * graphics, so decoded bitmaps can be compared pixel by pixel. Screens are built directly and
 * tapped through their views. Each started activity is taken from the shadow's queue and, where
 * the next screen matters, built from that intent. ListWallpaperActivity.wallpaperItems,
 * DownloadActivity.wallpaperPaths and the Utils fields are static and shared, so a test that
 * changes one restores or resets it. Ad answers are posted to the main looper, so idle() runs
 * before their effects are checked.
 */
package com.renlano.krishnawallpapers2024.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.karumi.dexter.DexterActivity;
import com.renlano.krishnawallpapers2024.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import util.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperScreensTest {
    /**
     * Robolectric's application for this test; its assets hold the 13 wallpapers under wall/.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ListWallpaperActivity grid;
    private RecyclerView recyclerView;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openGrid() {
        // setup() resumes the grid, so its items and adapter exist once this returns.
        grid = Robolectric.buildActivity(ListWallpaperActivity.class).setup().get();
        recyclerView = grid.findViewById(R.id.recyclerview);
    }

    // Taps the cell at that position; returns what it opened at once, if anything.
    private Intent tap(int position) {
        // Scrolling and idling first lays the row out, since findViewHolderForAdapterPosition
        // gives null for a position that is not laid out.
        recyclerView.scrollToPosition(position);
        idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Null when the tap waits for an interstitial instead of opening at once.
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void gridShowsEveryWallpaperInThreeColumnsWithAdRowsUntilBack() {
        openGrid();
        // 13 wallpapers: an ad row before the first and before the 13th.
        ArrayList<Object> items = ListWallpaperActivity.wallpaperItems;
        assertEquals(15, items.size());
        assertTrue(items.get(0) instanceof NativeAd && items.get(13) instanceof NativeAd);
        // Index 14 = the 13th wallpaper's own index 12 + the two ad rows before it.
        assertEquals("wall/13.png", items.get(14));
        GridLayoutManager layout = (GridLayoutManager) recyclerView.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        // A span of 3 out of 3 makes the ad row fill a whole row, while a wallpaper takes one
        // column.
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        // Lets the posted native-ad load answer and the row bind before its headline is read.
        idle();
        TextView headline = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_headline);
        assertEquals("Test Ad", headline.getText().toString());

        grid.findViewById(R.id.backact).performClick();
        // The back button clears the static list as well as finishing, and the system back press
        // below must do the same.
        assertTrue(items.isEmpty() && grid.isFinishing());
        ListWallpaperActivity again = Robolectric.buildActivity(ListWallpaperActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(ListWallpaperActivity.wallpaperItems.isEmpty() && again.isFinishing());
    }

    @Test
    public void tapOpensTheWallpaperAndEveryThirdTapShowsTheInterstitialFirst() {
        openGrid();
        // "wall/12.png" holds "2.png" too: the tapped name must win.
        Intent opened = tap(12);
        // Adapter position 12 is wall/12.png, after one ad row. The extras hold bare names, where
        // 12.png sits at index 11.
        assertEquals(SetWallpaperActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<String> names = opened.getStringArrayListExtra("arrayList");
        assertEquals(Utils.getWallpaperNames(grid, "wall"), names);
        assertEquals("12.png", names.get(opened.getIntExtra("position", -1)));

        // Counting the first tap, these are taps two and three: the second opens at once, the
        // third only after the interstitial.
        assertNotNull(tap(1));
        assertNull(tap(2));
        // The loading dialog stays up while the interstitial loads and is gone once the ad has
        // shown and closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
        // Adapter position 2 is wall/2.png, which is index 1 in the name list.
        assertEquals(1, shadowOf(grid).getNextStartedActivity().getIntExtra("position", -1));
        // Reset once the shown ad has closed.
        assertEquals(0, grid.adCounter);
    }

    @Test
    public void withoutNetworkOrWithAFailedLoadTheWallpaperStillOpens() {
        openGrid();
        ConnectivityManager network = grid.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // No active network makes Utils.canShowAds false, so even the third tap opens at once and
        // no dialog is shown.
        shadowOf(network).setActiveNetworkInfo(null);
        for (int position = 1; position <= 3; position++) {
            assertNotNull(tap(position));
        }
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(network).setActiveNetworkInfo(connected);
        String interstitialAdId = Utils.interstitialAdId;
        // The stand-in fails a load whose ad unit id is empty.
        Utils.interstitialAdId = "";
        try {
            assertNotNull(tap(4));
            assertNotNull(tap(5));
            // Tap six is the third here. Its load fails, yet after idling the wallpaper opens:
            // adapter position 6 is wall/6.png, name index 5.
            assertNull(tap(6));
            idle();
            assertEquals(5, shadowOf(grid).getNextStartedActivity().getIntExtra("position", -1));
        } finally {
            // Restored in finally because the id is static and later tests need loads to succeed.
            Utils.interstitialAdId = interstitialAdId;
        }
    }

    // Opened as the grid opens it.
    private SetWallpaperActivity open(int position) {
        Intent intent = new Intent(app, SetWallpaperActivity.class).putExtra("position", position);
        // The full sorted name list, so positions here index names directly, with no ad rows.
        intent.putExtra("arrayList", Utils.getWallpaperNames(app, "wall"));
        return Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream image = app.getAssets().open("wall/" + name)) {
            // Raw bytes, compared byte for byte against the downloaded copy.
            return image.readAllBytes();
        }
    }

    // Whether the screen shows that wallpaper, and the device too once Set Wallpaper is tapped.
    private boolean showsAndSets(Activity screen, String name) throws IOException {
        // Tapping before comparing checks both the bitmap on screen and the one WallpaperManager
        // received.
        screen.findViewById(R.id.btn_set_wallpaper).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_wallpaper)).getDrawable()).getBitmap();
        Bitmap device = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        byte[] image = asset(name);
        Bitmap expected = BitmapFactory.decodeByteArray(image, 0, image.length);
        // sameAs compares size, config and pixels, which native graphics mode makes real.
        return shown.sameAs(expected) && device.sameAs(expected);
    }

    @Test
    public void wallpaperScreenShowsMovesWithinTheListSetsAndDownloads() throws IOException {
        SetWallpaperActivity screen = open(2);
        // Position 2 among 1.png to 13.png is 3.png; next then moves to 4.png.
        assertTrue(showsAndSets(screen, "3.png"));
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(showsAndSets(screen, "4.png"));
        screen.findViewById(R.id.btn_download).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Krishna Wallpaper/wall/4.png");
        assertArrayEquals(asset("4.png"), Files.readAllBytes(saved.toPath()));
        screen.findViewById(R.id.backact).performClick();
        assertTrue(screen.isFinishing());

        SetWallpaperActivity first = open(0);
        SetWallpaperActivity last = open(12);
        first.findViewById(R.id.btn_previous).performClick();
        last.findViewById(R.id.btn_next).performClick();
        // Both presses fall outside the list's ends, so the first screen stays on 1.png and the
        // last on 13.png.
        assertTrue(showsAndSets(first, "1.png") && showsAndSets(last, "13.png"));
    }

    @Test
    public void downloadsAreListedWithAnAdAndOpenToBeSet() throws IOException {
        // Granted beforehand so the downloads screen lists files without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Downloads 1.png and 2.png so the downloads screen finds exactly two files.
        open(0).findViewById(R.id.btn_download).performClick();
        open(1).findViewById(R.id.btn_download).performClick();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerview);
        // Two items for two files: the count holds no ad row, though the screen shows an ad
        // headline.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Test Ad", ((TextView) downloads.findViewById(R.id.ad_headline)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap stores the file's path in the shared static. The started screen reads it because
        // its intent has no list.
        assertEquals(DownloadActivity.wallpaperPaths.get(1), Utils.selectedWallpaperPath);
        Intent opened = shadowOf(downloads).getNextStartedActivity();
        SetWallpaperActivity screen = Robolectric.buildActivity(SetWallpaperActivity.class, opened).setup().get();
        // Compared with the asset of the same name, since the download kept the name.
        assertTrue(showsAndSets(screen, new File(Utils.selectedWallpaperPath).getName()));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_download).getVisibility());
        downloads.findViewById(R.id.backact).performClick();
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void downloadsAskForPermissionUntilGrantedThenSayTheFolderIsEmpty() {
        // Cleared first because this static flag can keep a value set earlier in the same process.
        Utils.permissionGranted = false;
        DownloadActivity downloads = null;
        // Denied first, then granted. Each pass opens a new downloads screen, which asks again
        // while nothing is granted.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
            assertEquals("Please Give First Permission", ShadowToast.getTextOfLatestToast());
            // The request runs in Dexter's own activity, built here from the intent the downloads
            // screen started.
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
            // Answering the recorded request finishes Dexter's flow, whose result reaches the
            // downloads screen.
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
        }
        assertTrue(ShadowToast.showedToast("Please Give This Permission"));
        // Granted in the dialog, the list shows at once.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linearbackoff).getVisibility());
        assertEquals(View.GONE, downloads.findViewById(R.id.linearbackLast).getVisibility());
    }
}
