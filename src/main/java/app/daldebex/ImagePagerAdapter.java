/*
 * Pager adapter that decodes each stored byte array into a full-size ImageView when its page is
 * created and removes the view when the page is destroyed. The list is read directly, so the page
 * count follows its size.
 */
package app.daldebex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per encoded image, shown whole.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<byte[]> images;

    public ImagePagerAdapter(Context context, List<byte[]> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        byte[] bytes = images.get(position);
        // A null entry leaves a blank page and does not throw.
        if (bytes != null) {
            // Bytes that can't be decoded produce a null bitmap, which leaves the page empty.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        // The view must be added to the container here; PagerAdapter does not attach it.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem.
        container.removeView((View) object);
    }
}
