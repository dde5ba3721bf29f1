/*
 * Builds each banner page for the size dialog: the page data is a drawable resource id shown as
 * the image, and the position picks the tip text beneath it.
 */
package app.daldebex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.photo_travel.ui.R;

import com.ms.banner.holder.BannerViewHolder;

public class BannerViewFactory implements BannerViewHolder<Object> {

    @Override
    public View createView(Context context, int position, Object data) {
        // The data must be an Integer resource id; any other type throws ClassCastException here.
        Integer image = (Integer) data;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_banner_photo_travel, null);
        ((ImageView) view.findViewById(R.id.iv_top_home)).setImageResource(image);
        TextView textView = view.findViewById(R.id.tv_tips);

        // Positions 0 to 2 each get their own tip; position 3 and any higher position share the
        // last one.
        if (position == 0) {
            textView.setText("1.优先使用后置摄像头拍摄");
        } else if (position == 1) {
            textView.setText("2.放松身体，抬头挺胸，两眼平视前方");
        } else if (position == 2) {
            textView.setText("3.去掉发饰、眼镜、露出耳朵");
        } else {
            textView.setText("4.尽量着深色衣服，在光线均匀的白墙前拍摄");
        }
        return view;
    }
}
