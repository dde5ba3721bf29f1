/*
 * Lists crop types as rows with one selected index. Each row is styled from its position: edge
 * spacers on the first and last rows, and a highlighted background, white title and dot on the
 * selected row. Tapping an unselected row moves the selection, rebinds every row and passes the
 * chosen item to the activity reached through the listener. That activity also briefly shows the
 * selection in its title bar.
 */
package app.daldebex;

import android.content.Context;
import android.graphics.Color;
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

public class CropTypeAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<ItemsBean> items;

    /**
     * Position highlighted on bind, changed only by a row click; a value outside 0 to size-1
     * leaves every row unhighlighted.
     */
    public int selectedIndex;

    public CropTypeListener listener;

    /**
     * Declares no methods; the click handler only casts the listener to CropCallback to reach its
     * activity.
     */
    public interface CropTypeListener {

    }

    public CropTypeAdapter(Context context, List<ItemsBean> items, int selectedIndex, CropTypeListener listener) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the first row shows the left spacer and only the last shows the right one. With a
        // single item, position 0 is both, so both spacers show.
        if (position == 0) {
            ((CropTypeHolder) holder).leftView.setVisibility(View.VISIBLE);
        } else {
            ((CropTypeHolder) holder).leftView.setVisibility(View.GONE);
        }

        if (position == (items.size() - 1)) {
            ((CropTypeHolder) holder).rightView.setVisibility(View.VISIBLE);
        } else {
            ((CropTypeHolder) holder).rightView.setVisibility(View.GONE);
        }

        if (position == selectedIndex) {
            ((CropTypeHolder) holder).backgroundLayout.setBackgroundResource(R.mipmap.icon_crop_item_bg_photo_travel);
            ((CropTypeHolder) holder).titleView.setTextColor(Color.WHITE);
            ((CropTypeHolder) holder).pointView.setVisibility(View.VISIBLE);
        } else {
            ((CropTypeHolder) holder).backgroundLayout.setBackgroundResource(R.mipmap.icon_crop_item_bg_photo_travel_n);
            ((CropTypeHolder) holder).titleView.setTextColor(Color.BLACK);
            ((CropTypeHolder) holder).pointView.setVisibility(View.GONE);
        }

        ((CropTypeHolder) holder).titleView.setText(items.get(position).getItemTitle());
        ((CropTypeHolder) holder).midLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the title and
                // applyItem are not triggered again.
                if (selectedIndex == position) {
                    return;
                }

                // notifyDataSetChanged rebinds every row, so the old row loses its highlight and
                // this one gains it in the same pass.
                selectedIndex = position;
                notifyDataSetChanged();

                ItemsBean bean = items.get(position);
                // The listener given to the constructor must be a CropCallback, or this cast
                // throws ClassCastException on the first tap.
                CropCallback callback = (CropCallback) listener;
                // Show the selected type briefly, then let the activity apply it
                callback.activity.titleText.setText("已选择：" + bean.getItemTitle());
                callback.activity.titleText.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before posting a new one keeps a single timer.
                // Selecting at 0 s and again at 1.5 s hides the title at 3.5 s, not at 2 s.
                callback.activity.handler
                        .removeCallbacks(callback.activity.hideTitleTask);
                callback.activity.handler
                        .postDelayed(callback.activity.hideTitleTask, 2000L);
                // The item is applied only after the title feedback is set up.
                callback.activity.applyItem(bean);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_crop_type_photo_travel,
                parent, false);
        return new CropTypeHolder(view);
    }

    public class CropTypeHolder extends RecyclerView.ViewHolder {

        public View leftView;
        public View rightView;

        public ConstraintLayout midLayout;
        public ImageView pointView;
        public TextView titleView;
        public ConstraintLayout backgroundLayout;

        public CropTypeHolder(View view) {
            super(view);

            leftView = view.findViewById(R.id.v_left);
            rightView = view.findViewById(R.id.v_right);

            midLayout = view.findViewById(R.id.cl_mid);
            pointView = view.findViewById(R.id.iv_point);
            titleView = view.findViewById(R.id.tv_title);
            backgroundLayout = view.findViewById(R.id.cl_bg);
        }
    }
}
