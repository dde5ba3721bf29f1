/*
 * RecyclerView adapter for previewing DecompressionFileInfo items. Each row gets a type icon or a
 * Glide-loaded thumbnail, a shortened name at 15sp, a size measured from the file's path and the
 * text held in folder. Rows reuse the plain file list's layout and wrap it in PreviewViewHolder. A
 * click is dropped when DecompressionUtils.isDoubleClick() returns true; otherwise it goes to the
 * OnPreviewClickListener with the file captured at bind time.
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

import com.bumptech.glide.Glide;

import com.raldator.module_decompression.ui.R;
import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description：解压文件预览列表适配器
 */
public class PreviewFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<DecompressionFileInfo> files = new ArrayList<>();

    /**
     * May be null, in which case clicks do nothing.
     */
    public OnPreviewClickListener listener;

    public PreviewFileAdapter(Context context, List<DecompressionFileInfo> fileList, OnPreviewClickListener listener) {
        this.context = context;
        this.files = fileList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_module_decompression_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PreviewViewHolder.
        onBindViewHolder((PreviewViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull PreviewViewHolder previewViewHolder, int position) {
        DecompressionFileInfo file = files.get(position);
        // Known type names map to fixed icons. A null type gets the unknown icon, so a recycled
        // holder does not keep the icon it showed before.
        if (file.getMimeType() != null) {
            // Type names are compared exactly, so "ZIP" or "Zip" fall through to the path-based
            // branch below.
            if (file.getMimeType().equals("zip")) {
                previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_zip);
            } else if (file.getMimeType().equals("pdf")) {
                previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_pdf);
            } else if (file.getMimeType().equals("doc")) {
                previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_doc);
            } else if (file.getMimeType().equals("xml")) {
                previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_xml);
            } else if (file.getMimeType().equals("file")) {
                previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_file);
            } else {
                // Other types are looked up again from the path. Image and video paths go to
                // Glide with iconView; anything else gets the unknown icon.
                File localFile = new File(file.pathOrEmpty());
                // The looked-up type is matched by substring, so any result containing "image" or
                // "video" counts.
                if (FileMimeUtils.getMimeType(localFile).contains("image")) {
                    Glide.with(context).load(file.pathOrEmpty()).into(previewViewHolder.iconView);
                } else if (FileMimeUtils.getMimeType(localFile).contains("video")) {
                    Glide.with(context).load(file.pathOrEmpty()).into(previewViewHolder.iconView);
                } else{
                    previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_unknown);
                }
            }

        } else {
            previewViewHolder.iconView.setImageResource(R.mipmap.icon_module_decompression_unknown);
        }
        // Set on every bind, so each row uses 15sp whatever the layout sets for tv_name.
        previewViewHolder.nameText.setTextSize(15);
        previewViewHolder.nameText.setText(DecompressionUtils.ellipsize(file.nameOrEmpty()));

        // Size is taken from the path through DecompressionUtils.getPathSize, not from the item's
        // getSize(), and is recomputed on each bind.
        long fileSize = DecompressionUtils.getPathSize(file.pathOrEmpty());
        previewViewHolder.sizeText.setText(DecompressionUtils.formatSize(fileSize));
        // tv_time shows the modified-date text kept in folder.
        previewViewHolder.timeText.setText(file.folderOrEmpty());
        // The lambda captures this bind's file; the position passed on is read when the click
        // happens.
        previewViewHolder.itemView.setOnClickListener(v -> onItemClicked(file, previewViewHolder, v));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void onItemClicked(DecompressionFileInfo file, PreviewViewHolder previewViewHolder, View v) {
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        if (listener != null) {
            // getAdapterPosition gives RecyclerView.NO_POSITION if the row left the adapter before
            // the click is handled.
            listener.onItemClick(file, previewViewHolder.getAdapterPosition());
        }
    }

    /**
     * Holds the row's name, time, size and icon views, found once per created row.
     */
    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public TextView sizeText;
        public ImageView iconView;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            sizeText = itemView.findViewById(R.id.tv_size);
            iconView = itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnPreviewClickListener {

        /**
         * 文件点击回调
         */
        void onItemClick(DecompressionFileInfo fileInfo, int position);

    }

}
