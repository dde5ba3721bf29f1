/*
 * RecyclerView adapter that shows DecompressionFileInfo rows, each with an icon, a shortened name,
 * a formatted size and the text held in folder. onCreateViewHolder inflates one row layout into a
 * FileViewHolder, and onBindViewHolder fills it from the item at that position. A row click first
 * passes a double-click check and then reaches the OnFileClickListener. The list is the one handed
 * to the constructor, not a copy, and its size drives getItemCount.
 */
package app.archive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.decompression.util.DecompressionUtils;

import com.raldator.module_decompression.ui.R;
import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description：解压文件列表适配器
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<DecompressionFileInfo> files = new ArrayList<>();

    /**
     * May be null; clicks are then dropped after the double-click check.
     */
    public OnFileClickListener listener;

    public FileListAdapter(Context context, List<DecompressionFileInfo> fileList, OnFileClickListener listener) {
        this.context = context;
        this.files = fileList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_module_decompression_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FileViewHolder.
        onBindViewHolder((FileViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull FileViewHolder fileViewHolder, int position) {
        DecompressionFileInfo file = files.get(position);
        // Only the exact lowercase string "zip" gets the archive icon; null or any other type gets
        // the generic file icon, which also resets a recycled row.
        if (file.getMimeType() != null && file.getMimeType().equals("zip")) {
            fileViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_zip);
        } else {
            fileViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_file);
        }
        fileViewHolder.nameText.setText(DecompressionUtils.ellipsize(file.nameOrEmpty()));
        fileViewHolder.sizeText.setText(DecompressionUtils.formatSize(file.getSize()));
        // tv_time shows the modified-date text kept in folder.
        fileViewHolder.timeText.setText(file.folderOrEmpty());
        // The lambda captures this bind's file, while the position passed on is read at click
        // time.
        fileViewHolder.itemView.setOnClickListener(v -> onItemClicked(file, fileViewHolder, v));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void onItemClicked(DecompressionFileInfo file, FileViewHolder fileViewHolder, View v) {
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        if (listener != null) {
            // getAdapterPosition gives RecyclerView.NO_POSITION if the row left the adapter before
            // the click is handled.
            listener.onItemClick(file, fileViewHolder.getAdapterPosition());
        }
    }

    /**
     * Caches the four views of the row layout so binding does no lookups.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public TextView sizeText;
        public ImageView iconView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            sizeText = itemView.findViewById(R.id.tv_size);
            iconView = itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnFileClickListener {

        /**
         * 文件点击回调
         */
        void onItemClick(DecompressionFileInfo fileInfo, int position);

    }

}
