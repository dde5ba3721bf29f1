/*
 * Lists ItemsBean crop types with one selected position. Binding shows a spacer view only on the
 * first and last rows, a marker on the selected row, and each item's title. Tapping an unselected
 * row moves the selection, rebinds every row, and drives the owning activity through the listener:
 * it shows the chosen title, restarts a 2-second hide timer on the activity's handler, and calls
 * fillFromItem with the item.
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

import java.util.List;

public class CropTypeAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ItemsBean> items;
    /**
     * Index of the marked row. If it starts outside 0..size-1, no marker shows until a tap.
     */
    public int selectedPosition;
    /**
     * Declared as the empty CropTypeListener, but the click handler casts it to
     * CropTypeSelectListener, so any other implementation throws ClassCastException on the first
     * tap.
     */
    public CropTypeListener listener;

    public CropTypeAdapter(Context context, List<ItemsBean> items, int position, CropTypeListener listener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = position;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A one-item list shows both the left and the right spacer on the same row.
        if (position == 0) {
            ((CropTypeHolder) holder).leftView.setVisibility(View.VISIBLE);
        } else
            ((CropTypeHolder) holder).leftView.setVisibility(View.GONE);

        if (position == items.size() - 1) {
            ((CropTypeHolder) holder).rightView.setVisibility(View.VISIBLE);
        } else
            ((CropTypeHolder) holder).rightView.setVisibility(View.GONE);

        if (position == selectedPosition) {
            ((CropTypeHolder) holder).pointImage.setVisibility(View.VISIBLE);
        } else
            ((CropTypeHolder) holder).pointImage.setVisibility(View.GONE);

        ((CropTypeHolder) holder).titleText.setText(items.get(position).getItemTitle());

        ((CropTypeHolder) holder).midLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound. It stays current because
                // notifyDataSetChanged rebinds every row and replaces every listener.
                if (selectedPosition == position) {
                    return;
                }
                selectedPosition = position;
                // The full rebind is what moves the marker from the old row to the new one.
                notifyDataSetChanged();
                ItemsBean item = items.get(position);
                CropTypeSelectListener selectListener = (CropTypeSelectListener) listener;
                selectListener.activity.titleText.setText("已选择：" + item.getItemTitle());
                selectListener.activity.titleText.setVisibility(View.VISIBLE);
                // Removing the pending hide task first restarts the delay, so after rapid taps the
                // title hides 2 seconds after the last tap.
                selectListener.activity.handler.removeCallbacks(selectListener.activity.hideTitleTask);
                selectListener.activity.handler.postDelayed(selectListener.activity.hideTitleTask, 2000L);
                selectListener.activity.fillFromItem(item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent supplies layout params, while attachToRoot false leaves attaching the
        // view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_crop_type_photo_profession, viewGroup, false);
        return new CropTypeAdapter.CropTypeHolder(view);
    }

    public interface CropTypeListener {
    }

    public class CropTypeHolder extends RecyclerView.ViewHolder {
        public View leftView;
        public View rightView;
        public ConstraintLayout midLayout;
        public ImageView pointImage;
        public TextView titleText;

        public CropTypeHolder(@NonNull View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.v_left);
            rightView = itemView.findViewById(R.id.v_right);
            midLayout = itemView.findViewById(R.id.cl_mid);
            pointImage = itemView.findViewById(R.id.iv_point);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

}
