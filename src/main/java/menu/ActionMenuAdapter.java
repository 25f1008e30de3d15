/*
 * Turns a list of DataActionMenu items into RecyclerView cells. Each cell is inflated from
 * action_menu_item, and its Holder finds the icon and caption views once. Binding fills those
 * views and sets a tap listener that passes the item and the tapped view to the OnItemClick given
 * at construction.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.bravovex.rustate.R;

/** The action menu's grid cells: an icon and a caption; a tap goes to the OnItemClick. */
public final class ActionMenuAdapter extends RecyclerView.Adapter<ActionMenuAdapter.Holder> {
    /**
     * The list is kept as given, so changes to it appear only after the adapter is notified.
     */
    private final List<DataActionMenu> items;
    private final OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(DataActionMenu item, View view);
    }

    public ActionMenuAdapter(List<DataActionMenu> items, OnItemClick onItemClick) {
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the cell itself, while the parent still supplies
        // its layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.action_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DataActionMenu item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.name.setText(item.name);
        // The lambda captures the item bound at this position, so a recycled holder gets a new
        // listener carrying its new item on each bind.
        holder.itemView.setOnClickListener(v -> onItemClick.onItemClick(item, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.action_menu_item_icon);
            name = itemView.findViewById(R.id.action_menu_item_name);
        }
    }
}
