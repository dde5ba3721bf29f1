/*
 * Shows three fixed category tabs and highlights the selected one in blue with a visible icon. A
 * tap stores the new position, rebinds every row to move the highlight, and then tells the
 * listener. The positions 0 to 2 passed to the listener are the indexes that EditTabListener maps
 * to its three background lists.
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

import com.raldator.photo_profession.ui.R;

/**
 * Three fixed tabs. selectedPosition starts at 0, so the first tab is highlighted before any tap.
 */
public class TypeTabAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The item count comes from this array, so the listener always receives a position from 0 to
     * 2.
     */
    public String[] titles = new String[]{"证件常用", "专业形象", "轻奢正装"};
    public int selectedPosition;
    /**
     * Called without a null check on every tap, so it must not be null.
     */
    public OnTypeSelectedListener listener;

    public TypeTabAdapter(Context context, OnTypeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeTabHolder viewHolder = (TypeTabHolder) holder;
        viewHolder.titleText.setText(titles[position]);
        if (selectedPosition == position){
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.text_blue_photo_profession));
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.b2b2b2_photo_profession));
            // INVISIBLE rather than GONE keeps the icon's space, so rows don't shift when
            // selection moves.
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        }
        // The listener captures the bound position; the tabs never change, so that position always
        // matches the row.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds every row so the previous tab loses its highlight.
                // The listener is told only after the selection is stored.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onTypeSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder casts every holder to TypeTabHolder, so each row must be created here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_crop_photo_profession, parent, false);
        return new TypeTabAdapter.TypeTabHolder(view);
    }

    public class TypeTabHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconView;
        public ConstraintLayout itemLayout;

        public TypeTabHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_crop_item);
            iconView = itemView.findViewById(R.id.iv_crop_item);
            itemLayout = itemView.findViewById(R.id.csl_crop_item);
        }
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int position);
    }
}
