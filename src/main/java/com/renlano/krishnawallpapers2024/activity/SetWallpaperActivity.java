/*
 * Picks its image source from the intent extras read in onCreate. The "arrayList" names and the
 * "position" index select an asset under wall/, while an intent without a list uses the file path
 * in Utils.selectedWallpaperPath. openWallpaper opens a fresh stream on every call, so showing,
 * setting and downloading each read the image anew. Failures are only logged, with no message to
 * the user.
 */
package com.renlano.krishnawallpapers2024.activity;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.krishnawallpapers2024.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import util.Utils;

/**
 * Shows, sets and downloads a wallpaper of the list it was opened with, or without a list the saved
 * file at Utils.selectedWallpaperPath.
 */
public class SetWallpaperActivity extends AppCompatActivity {
    ArrayList<String> wallpaperNames;
    /**
     * Must be a valid index into wallpaperNames when a list is given, since showWallpaper reads it
     * at once. It defaults to 0.
     */
    int position;

    /**
     * The caller owns the returned stream and must close it; all three callers use
     * try-with-resources.
     */
    private InputStream openWallpaper() throws IOException {
        if (wallpaperNames == null) {
            return new FileInputStream(Utils.selectedWallpaperPath);
        }
        // Names are bare file names, so the folder is prefixed here, e.g. position 2 of 1.png,
        // 2.png, 3.png opens wall/3.png.
        return getAssets().open("wall/" + wallpaperNames.get(position));
    }

    private void showWallpaper() {
        try (InputStream image = openWallpaper()) {
            ((ImageView) findViewById(R.id.iv_wallpaper)).setImageBitmap(BitmapFactory.decodeStream(image));
        } catch (IOException e) {
            Log.e("SetWallpaper", "show", e);
        }
    }

    // Moves by step within the list's ends.
    private void move(int step) {
        // Example: with 13 names at position 12, a step of 1 gives 13, which is outside the list,
        // so the position and the image stay unchanged.
        if (position + step >= 0 && position + step < wallpaperNames.size()) {
            position += step;
            showWallpaper();
        }
    }

    private void setWallpaper() {
        try (InputStream image = openWallpaper()) {
            WallpaperManager.getInstance(this).setStream(image);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("SetWallpaper", "set", e);
        }
    }

    private void downloadWallpaper() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Krishna Wallpaper/wall");
        // The result of mkdirs is not checked; if the folder is missing, the copy below throws and
        // the error is logged.
        folder.mkdirs();
        try (InputStream image = openWallpaper()) {
            // The saved file keeps the asset's name, and REPLACE_EXISTING lets the same wallpaper
            // be downloaded again over the earlier copy.
            Files.copy(image, new File(folder, wallpaperNames.get(position)).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(this, "Wallpaper Downloaded", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("SetWallpaper", "download", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        wallpaperNames = getIntent().getStringArrayListExtra("arrayList");
        position = getIntent().getIntExtra("position", 0);
        findViewById(R.id.backact).setOnClickListener(view -> finish());
        findViewById(R.id.btn_previous).setOnClickListener(view -> move(-1));
        findViewById(R.id.btn_next).setOnClickListener(view -> move(1));
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(view -> setWallpaper());
        findViewById(R.id.btn_download).setOnClickListener(view -> downloadWallpaper());
        if (wallpaperNames == null) {
            // A saved file: there is no list to move through, and nothing to download.
            findViewById(R.id.ll_move).setVisibility(View.GONE);
            findViewById(R.id.btn_download).setVisibility(View.GONE);
        }
        // Runs after both extras are read, since openWallpaper depends on both fields.
        showWallpaper();
    }
}
