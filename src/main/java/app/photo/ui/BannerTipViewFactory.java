/*
 * Builds one banner page: the page data is an Integer drawable id shown in the image, and the
 * position chooses one of four numbered tip texts. Every position from 3 upward shares the last
 * tip.
 */
package app.photo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.photo_profession.ui.R;

import com.ms.banner.holder.BannerViewHolder;

public class BannerTipViewFactory implements BannerViewHolder<Object> {
    @Override
    public View createView(Context context, int position, Object data) {
        // Any data other than Integer throws ClassCastException here, so the banner must be given
        // resource ids.
        Integer imageRes = (Integer) data;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_banner_photo_profession, null);
        ImageView imageView = view.findViewById(R.id.iv_top_home);
        imageView.setImageResource(imageRes);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        if (position == 0) {
            tvTips.setText("1.优先使用后置摄像头拍摄");
        } else if (position == 1) {
            tvTips.setText("2.放松身体，抬头挺胸，两眼平视前方");
        } else if (position == 2) {
            tvTips.setText("3.去掉发饰、眼镜、露出耳朵");
        } else {
            tvTips.setText("4.尽量着深色衣服，在光线均匀的白墙前拍摄");
        }
        return view;
    }
}
