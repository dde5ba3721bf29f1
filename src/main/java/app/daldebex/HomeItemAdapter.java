/*
 * Lists items as rows, each showing the item title and a size line built from its print size in
 * millimetres and its pixel size. Each bind attaches touch listeners and two click listeners, one
 * on the row and one on the camera icon. Both click listeners pass the bound position to the
 * OnItemClickListener given at construction. Selection and navigation are left to that listener;
 * the adapter keeps no state beyond the context, list and listener.
 */
package app.daldebex;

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
import com.raldator.photo_travel.ui.R;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<ItemsBean> items;

    /**
     * Called directly from both click handlers, so it must be non-null before any row is tapped.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCameraClick(int position);
    }

    public HomeItemAdapter(Context context, List<ItemsBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HomeItemHolder) holder).titleView.setText(items.get(position).getItemTitle());

        // For print size 35 x 45 and pixel size 413 x 531, the content line reads "35 x 45 mm /
        // 413 x 531 px".
        int printWidth = items.get(position).getPrintWidth();
        int printHeight = items.get(position).getPrintHeight();
        int pixelWidth = items.get(position).getPixelWidth();
        int pixelHeight = items.get(position).getPixelHeight();
        ((HomeItemHolder) holder).contentView.setText(
                printWidth + " x " + printHeight + " mm / " +
                        pixelWidth + " x " + pixelHeight + " px");

        ((HomeItemHolder) holder).itemLayout.setOnTouchListener(new ScaleTouchListener());
        ((HomeItemHolder) holder).cameraIcon.setOnTouchListener(new ScaleTouchListener());

        ((HomeItemHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound; the adapter does nothing
                // else on a row tap.
                listener.onItemClick(position);
            }
        });

        ((HomeItemHolder) holder).cameraIcon.setOnClickListener(new View.OnClickListener() {
            // The camera icon reports onCameraClick with the same bound position, separately
            // from the row click.
            @Override
            public void onClick(View view) {
                listener.onCameraClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_photo_travel,
                parent, false);
        return new HomeItemHolder(view);
    }

    public class HomeItemHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemLayout;
        public ImageView cameraIcon;
        public TextView titleView;
        public TextView contentView;

        public HomeItemHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.csl_home_item);
            cameraIcon = view.findViewById(R.id.iv_camera);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
        }
    }
}
