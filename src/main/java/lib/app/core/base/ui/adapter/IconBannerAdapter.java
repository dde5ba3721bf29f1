/*
 * Binds a list of drawable ids to banner pages, one page per id. Each page shows the icon at its
 * position and the word at the same index of tool_banner_words. A tap passes the page's current
 * position to the listener given at construction.
 */
package lib.app.core.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import java.util.List;

/**
 * Banner pages of one icon each, with its word from tool_banner_words in the icons' order; a tap
 * reports the page's position.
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
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.item_banner_page, parent, false));
    }

    /**
     * The word array is read again on every bind, so it must hold at least as many entries as
     * icons. For example, position 2 shows icons.get(2) with the third word.
     */
    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_banner_page)).setImageResource(icons.get(position));
        ((TextView) holder.itemView.findViewById(R.id.tv_banner_word)).setText(context.getResources().getStringArray(R.array.tool_banner_words)[position]);
        // The position is read when the tap happens, not captured at bind time, so a page that has
        // moved since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public IconHolder(View itemView) {
            super(itemView);
        }
    }
}
