package lib.app.core.base.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Banner pages of one icon each; a tap reports the page's position.
 */
public class IconBannerAdapter extends RecyclerView.Adapter<IconBannerAdapter.IconHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public final List<Integer> icons;
    public final OnItemClickListener listener;

    public IconBannerAdapter(Context context, List<Integer> icons, OnItemClickListener listener) {
        this.context = context;
        this.icons = icons;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new IconHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(icons.get(position));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public IconHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
