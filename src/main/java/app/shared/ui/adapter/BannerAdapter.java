/*
 * Builds each page of the home banner from an image resource id, and passes taps on a page to an
 * optional listener.
 */
package app.shared.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;
import com.vr9.cv62.tvl.R;

/**
 * Home banner pages: one card image each, with its word from home_banner_words; a tap reports the
 * page's position.
 */
public class BannerAdapter implements BannerViewHolder<Integer> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May stay null. It is read at tap time, so a listener set after the pages are built still
     * gets the taps.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, int position, Integer image) {
        // Inflated with no parent. position also indexes home_banner_words on the next lines, so
        // that array needs an entry for every page.
        View page = LayoutInflater.from(context).inflate(R.layout.item_banner_page, null);
        ((ImageView) page.findViewById(R.id.iv_banner_page)).setImageResource(image);
        ((TextView) page.findViewById(R.id.tv_banner_word)).setText(context.getResources().getStringArray(R.array.home_banner_words)[position]);
        page.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
        return page;
    }
}
