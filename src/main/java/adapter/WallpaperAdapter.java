/*
 * Turns one mixed list into three row kinds. getItemViewType maps each entry's runtime class to 0,
 * 1 or 2, and onCreateViewHolder builds an image cell, a bare View or a native-ad banner from that
 * number. onBindViewHolder then fills ads through DownloadActivity.populateNativeAd and image
 * cells by decoding the asset at the entry's path. The list is read on every call and never
 * copied, so it must stay in step with the notifications its owner sends.
 */
package adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.renlano.krishnawallpapers2024.R;
import com.renlano.krishnawallpapers2024.activity.DownloadActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The grid's items: wallpaper paths in the assets as cells, Integer placeholders as empty rows,
 * native ads as ad rows. A tap on a wallpaper passes its path.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<Object> items;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, String name);
    }

    public WallpaperAdapter(Activity activity, ArrayList<Object> items, OnItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders (1) and ads (2) take a whole row in ListWallpaperActivity, wallpapers (0) a cell.
        Object item = items.get(position);
        // An entry of any other class also counts as 0: it gets an image cell, but
        // onBindViewHolder leaves it blank and untappable.
        return item instanceof Integer ? 1 : item instanceof NativeAd ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.google_native_banner_small : R.layout.item_wallpaper;
        // A placeholder row stays empty until a native ad takes the slot.
        View view = viewType == 1 ? new View(activity) : activity.getLayoutInflater().inflate(layout, parent, false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            DownloadActivity.populateNativeAd((NativeAd) item, holder.itemView.findViewById(R.id.google_native_banner));
        } else if (item instanceof String) {
            String name = (String) item;
            // Paths are relative to the assets root, e.g. "wall/3.png". If opening fails nothing
            // is set, so a recycled cell keeps its previous bitmap.
            try (InputStream image = activity.getAssets().open(name)) {
                ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(image));
            } catch (IOException e) {
                Log.e("WallpaperAdapter", name, e);
            }
            // The path is passed rather than the position, since ad rows shift adapter positions
            // away from wallpaper indices.
            holder.itemView.setOnClickListener(view -> listener.onItemClick(view, name));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
