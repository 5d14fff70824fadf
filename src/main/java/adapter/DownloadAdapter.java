/*
 * Binds image file paths to a RecyclerView. Each row inflates item_wallpaper, whose root must be
 * an ImageView for the cast in onBindViewHolder. The file at the row's position is decoded on the
 * main thread, and taps go to the caller's listener with the view and position. A file
 * BitmapFactory cannot read decodes to null, which leaves the cell blank.
 */
package adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlano.krishnawallpapers2024.R;

import java.util.ArrayList;

/**
 * Shows the saved wallpapers' image files as cells. A tap passes the cell's position.
 */
public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<String> paths;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DownloadAdapter(Activity activity, ArrayList<String> paths, OnItemClickListener listener) {
        this.activity = activity;
        // The caller's list is held, not copied, so its owner's later changes show here after a
        // notify call.
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_wallpaper, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        // The lambda captures this bind's position, and each rebind replaces it, so the reported
        // index matches the list as last bound.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
