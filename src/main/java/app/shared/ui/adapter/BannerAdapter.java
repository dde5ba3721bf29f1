package app.shared.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.BannerViewHolder;

/**
 * Home banner pages: one card image each; a tap reports the page's position.
 */
public class BannerAdapter implements BannerViewHolder<Integer> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, int position, Integer image) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(image);
        imageView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
        return imageView;
    }
}
