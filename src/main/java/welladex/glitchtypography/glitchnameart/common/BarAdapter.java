/*
 * Generic RecyclerView adapter behind the editor's bars: each holder inflates the given item
 * layout, and subclasses fill a view in bind and react in onItemClick. onBindViewHolder joins the
 * two by looking up the item at the position and giving the view a click listener that passes the
 * view, the item and the position to onItemClick.
 */
package welladex.glitchtypography.glitchnameart.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A bar of the editor: one view of the given layout per item; a tap hands the item on.
 */
abstract class BarAdapter<T> extends RecyclerView.Adapter<BarAdapter.Holder> {
    final Context context;
    private final List<T> items;
    private final int itemLayout;

    BarAdapter(Context context, List<T> items, int itemLayout) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
    }

    abstract void bind(View view, T item);

    abstract void onItemClick(View view, T item, int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final T item = items.get(position);
        bind(holder.itemView, item);
        // The listener is set again on every bind because holders are recycled onto new items. The
        // item and position it captures are the ones from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
