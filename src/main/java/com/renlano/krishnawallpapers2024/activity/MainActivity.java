/*
 * Inflates activity_main and gives its two buttons explicit intents, one starting
 * ListWallpaperActivity and one DownloadActivity. This screen is not finished, so back from either
 * returns here.
 */
package com.renlano.krishnawallpapers2024.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renlano.krishnawallpapers2024.R;

/**
 * The launcher screen: opens the wallpaper grid or the downloads.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_wallpapers).setOnClickListener(view -> startActivity(new Intent(this, ListWallpaperActivity.class)));
        findViewById(R.id.btn_downloads).setOnClickListener(view -> startActivity(new Intent(this, DownloadActivity.class)));
    }
}
