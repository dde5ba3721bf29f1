/*
 * Recycler adapter that shows a list of ItemsBean specs, one row per item, with the title and a
 * combined size line. Each row's card and camera icon get press-scale feedback from
 * ScaleTouchListener. Both forward taps, with the row position, to HomeItemListener as a photo or
 * camera action.
 */
package app.photo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_travel.bean.ItemsBean;
import com.raldator.photo_profession.ui.R;

import app.daldebex.ScaleTouchListener;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ItemsBean> items;
    public HomeItemListener listener;

    public HomeItemAdapter(Context context, List<ItemsBean> items, HomeItemListener listener) {
        this.context = context;
        // The list is kept by reference, so a caller that changes it must notify the adapter
        // before the rows reflect the change.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((HomeItemHolder) holder).titleText.setText(items.get(position).getItemTitle());
        int printWidth = items.get(position).getPrintWidth();
        int printHeight = items.get(position).getPrintHeight();
        int pixelWidth = items.get(position).getPixelWidth();
        int pixelHeight = items.get(position).getPixelHeight();
        ((HomeItemHolder) holder).contentText.setText(printWidth + " x " + printHeight + " mm / " + pixelWidth + " x " + pixelHeight + " px");
        ((HomeItemHolder) holder).contentLayout.setOnTouchListener(new ScaleTouchListener());
        ((HomeItemHolder) holder).cameraImage.setOnTouchListener(new ScaleTouchListener());
        ((HomeItemHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed at bind time, so moved or inserted items need a rebind
                // before taps report the right index.
                listener.onPhotoItemClick(position);
            }
        });
        ((HomeItemHolder) holder).cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCameraItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row layout's params are honoured
        // and RecyclerView attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_photo_profession, viewGroup, false);
        return new HomeItemHolder(view);
    }

    public interface HomeItemListener{
        void onPhotoItemClick(int position);

        void onCameraItemClick(int position);
    }

    public class HomeItemHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout contentLayout;
        public ImageView cameraImage;
        public TextView titleText;
        public TextView contentText;

        public HomeItemHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.csl_home_item);
            cameraImage = itemView.findViewById(R.id.iv_camera);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
