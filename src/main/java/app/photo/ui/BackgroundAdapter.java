/*
 * Shows background swatches in a RecyclerView, marks the chosen one and passes taps on. Binding
 * reads each BackgroundBean for its swatch image and its select value. A tap copies that select
 * value into selectedPosition, rebinds every row so the mark follows it, and then hands the tapped
 * row's position to the listener.
 */
package app.photo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_travel.bean.BackgroundBean;
import com.raldator.photo_profession.ui.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter {
    /**
     * Holds a BackgroundBean select value, not a row index. A row shows its mark when its own
     * select value equals this one, so rows that share a value are marked together.
     */
    public int selectedPosition;
    public Context context;
    /**
     * Replaced from outside by EditTabListener; call notifyDataSetChanged after changing
     * it.
     */
    public ArrayList<BackgroundBean> backgrounds;
    public TypeTabAdapter.OnTypeSelectedListener listener;

    public BackgroundAdapter(Context context, ArrayList<BackgroundBean> types, TypeTabAdapter.OnTypeSelectedListener eventListener) {
        this.context = context;
        this.backgrounds = types;
        this.listener = eventListener;
    }

    @Override
    public int getItemCount() {
        // backgrounds must not be null, because its size is read directly.
        return backgrounds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
        // getColor() is used as a drawable resource id for the swatch, not as a colour value.
        backgroundViewHolder.colorView.setImageResource(backgrounds.get(position).getColor());
        if (backgrounds.get(position).getSelect() == selectedPosition) {
            backgroundViewHolder.selectMark.setVisibility(View.VISIBLE);
        } else {
            backgroundViewHolder.selectMark.setVisibility(View.GONE);
        }
        backgroundViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new selection is stored before notifyDataSetChanged so the rebind already
                // sees it. The listener runs last, after the redraw has been queued.
                selectedPosition = backgrounds.get(position).getSelect();
                notifyDataSetChanged();
                listener.onTypeSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_background_photo_profession, parent, false);
        return new BackgroundViewHolder(view);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout selectMark;
        public ImageView colorView;
        public ConstraintLayout itemLayout;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            selectMark = itemView.findViewById(R.id.rl_background_select);
            colorView = itemView.findViewById(R.id.iv_white_one);
            itemLayout = itemView.findViewById(R.id.csl_background_item);
        }
    }
}
