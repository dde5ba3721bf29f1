/*
 * Binds a list of poems to rows that show the title and a 【dynasty】author line, and reports taps
 * to an optional OnItemClickListener. Taps are ignored until setOnItemClickListener has been
 * called. The listener gets the full list along with the tapped position, so the receiver can page
 * through every poem from that one.
 */
package app.module.poems.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.poems.bean.Poems;
import com.raldator.poems.ui.R;

import java.util.List;

/**
 * Lists the poems by title and 【dynasty】author; a row tap goes to the OnItemClickListener.
 */
public class PoemAdapter extends RecyclerView.Adapter<PoemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, List<Poems> poems);
    }

    /**
     * This is the caller's list itself, not a copy, so changes to it need a notify call.
     */
    private final List<Poems> poems;
    /**
     * Stays null until the setter is called; the click check depends on that.
     */
    private OnItemClickListener onItemClickListener;

    public PoemAdapter(List<Poems> poems) {
        this.poems = poems;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poems, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Poems poem = poems.get(position);
        holder.titleView.setText(poem.title);
        // Dynasty "Tang" and author "Du Fu" show as "【Tang】Du Fu"; a null field is shown as
        // "null".
        holder.authorView.setText("【" + poem.dynasty + "】" + poem.author);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) for a
                // row that was just removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), poems);
            }
        });
    }

    @Override
    public int getItemCount() {
        return poems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView authorView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_poem_title);
            authorView = itemView.findViewById(R.id.tv_poem_author);
        }
    }
}
