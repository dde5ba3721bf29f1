/*
 * Recycler adapter for a row of three fixed category tabs. Each bind colours the tab and shows its
 * indicator according to selectedPosition. A tap moves the selection, rebinds every row and
 * reports the new index to TypeSelectListener.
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

import com.raldator.photo_travel.ui.R;

public class TypeTabAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * These fixed titles set the item count, so positions run 0 to 2.
     */
    public String[] titles = new String[]{"证件常用", "专业形象", "轻奢正装"};
    public TypeSelectListener listener;
    /**
     * Starts at 0, so the first tab is highlighted until another is tapped.
     */
    public int selectedPosition;

    public TypeTabAdapter(Context context,TypeSelectListener listener) {
        this.context = context;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((TypeTabHolder) viewHolder).titleText.setText(titles[i]);

        // Unselected tabs use INVISIBLE rather than GONE for the indicator, so the indicator's
        // space is kept in every tab.
        if(selectedPosition==i){
            ((TypeTabHolder) viewHolder).titleText.setTextColor(context.getResources().getColor(R.color.text_blue_photo_travel));
            ((TypeTabHolder) viewHolder).indicatorView.setVisibility(View.VISIBLE);
        }else {
            ((TypeTabHolder) viewHolder).titleText.setTextColor(context.getResources().getColor(R.color.b2b2b2_photo_travel));
            ((TypeTabHolder) viewHolder).indicatorView.setVisibility(View.INVISIBLE);
        }

        ((TypeTabHolder) viewHolder).tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored first and all rows are rebound, so the previous tab
                // loses its highlight before the listener runs; tapping index 2 while 0 is
                // selected recolours both rows.
                selectedPosition=i;
                notifyDataSetChanged();
                listener.onTypeSelected(i);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the item layout's params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_type_crop_photo_travel, viewGroup, false);
        return new TypeTabHolder(view);
    }

    public interface TypeSelectListener{
        void onTypeSelected(int position);
    }

    public class TypeTabHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView indicatorView;
        public ConstraintLayout tabLayout;

        public TypeTabHolder(@NonNull View view) {
            super(view);
            titleText=view.findViewById(R.id.tv_crop_item);
            indicatorView=view.findViewById(R.id.iv_crop_item);
            tabLayout=view.findViewById(R.id.csl_crop_item);
        }
    }
}
