/*
 * Builds a banner page as a new ImageView that shows a drawable resource id, scaled to fit whole
 * inside the page.
 */
package app.daldebex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.BannerViewHolder;

/**
 * Banner page showing the drawable resource it is given.
 */
public class BannerImageLoader implements BannerViewHolder<Object> {
    @Override
    public View createView(Context context, int position, Object data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // data must be an Integer resource id; any other type throws ClassCastException at this
        // cast.
        imageView.setImageResource((Integer) data);
        return imageView;
    }
}
