/*
 * Binds a list of archive entries to rows of the item_module_decompression_file layout and reports
 * row taps to an OnItemClickListener. Each row gets an icon picked from the entry's type, a
 * shortened title, and two text fields filled through ArchiveUtils helpers. Taps pass through
 * ArchiveUtils.isFastClick first, so a quick repeat tap is dropped before it reaches the listener.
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

import com.raldator.module_decompression.ui.R;
import com.raldator.ringtones.ui.bean.DecompressionFileInfo;

import java.util.List;

/**
 * File list of the older decompression copy, in the row layout of FileListAdapter.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    public Context context;
    /**
     * The adapter reads this list directly, so any change to it must be followed by a notify call
     * before the RecyclerView sees it.
     */
    public List<DecompressionFileInfo> items;
    public OnItemClickListener listener;

    public FileAdapter(Context context, List<DecompressionFileInfo> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_module_decompression_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DecompressionFileInfo item = items.get(position);
        // Only the exact type string "file" gets the file icon; every other value, null included,
        // gets the zip icon.
        holder.iconView.setImageResource("file".equals(item.getFileType())
                ? R.mipmap.icon_module_decompression_file : R.mipmap.icon_module_decompression_zip);
        // truncateName receives a non-null title because titleOrEmpty is used.
        holder.nameText.setText(ArchiveUtils.truncateName(item.titleOrEmpty()));
        holder.sizeText.setText(ArchiveUtils.formatFileSize(item.getCreateTime()));
        holder.timeText.setText(item.fileUrlOrEmpty());
        // The item is captured at bind time, while the position is read when the tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (!ArchiveUtils.isFastClick() && listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was removed
                // while the tap was pending.
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView timeText;
        public final TextView sizeText;
        public final ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            sizeText = itemView.findViewById(R.id.tv_size);
            iconView = itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DecompressionFileInfo item, int position);
    }
}
