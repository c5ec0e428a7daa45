/*
 * RecyclerView adapter for service rows. Each row is a string map where type "0" marks a group
 * header and any other value a service entry, and each kind has its own layout. Binding sets the
 * name and, when the layout has an icon view, loads the row's url through Glide. Clicks go to the
 * listener with the live adapter position and a type of 1 for headers or 2 for entries.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.xijiang.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.RowHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position, int type);
    }

    private final ArrayList<HashMap<String, String>> rows;
    private final Context context;
    private ItemClickListener listener;

    public ServiceAdapter(ArrayList<HashMap<String, String>> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing type also counts as an entry, since only an exact "0" is a header.
        return "0".equals(rows.get(position).get("type")) ? 0 : 1;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(viewType == 0
                ? R.layout.home_service_group_item : R.layout.home_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        HashMap<String, String> row = rows.get(position);
        holder.name.setText(row.get("column"));
        // The icon is null when the inflated layout has no service_item_icon view.
        if (holder.icon != null) {
            Glide.with(context).load(row.get("url")).placeholder(R.drawable.list_image_default).into(holder.icon);
        }
        // Shifts the view type up by one for the listener: 0 becomes 1 and 1 becomes 2.
        final int type = getItemViewType(position) + 1;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still receives clicks.
                if (listener != null) {
                    // getAdapterPosition gives the row's current place instead of the position
                    // bound earlier; it is -1 while the row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition(), type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.service_item_name);
            icon = view.findViewById(R.id.service_item_icon);
        }
    }
}
