/*
 * Binds a list of Symbol entries into rows that show a name and an image, and reports the adapter
 * position of a tapped row to the SymbolClickListener. The mode flag is fixed at construction and
 * hides every name so only images show. Item ids are taken from each symbol's image resource id.
 */
package com.renraro.trafficsigns.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renraro.trafficsigns.R;
import com.renraro.trafficsigns.Symbol;
import com.renraro.trafficsigns.interfaces.SymbolClickListener;

import java.util.ArrayList;

public class SymbolAdapter extends RecyclerView.Adapter<SymbolAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference, so changes the caller makes to that list are seen
     * here.
     */
    private ArrayList<Symbol> data ;
    SymbolClickListener symbolClickListener;
    /**
     * Only set by the constructor, so switching the mode needs a new adapter, which
     * FragmentViewAllSymbols builds.
     */
    boolean isModeOn = false ;

    // constructor
    public SymbolAdapter(ArrayList<Symbol> data, SymbolClickListener symbolClickListener, boolean isModeOn) {
        this.data = data;
        this.symbolClickListener=symbolClickListener;
        this.isModeOn = isModeOn;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_list_symbol,null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both branches set visibility because holders are recycled: a holder bound under the
        // other mode would otherwise keep its old state.
        if(isModeOn)
        {
            holder.tvSymbolName.setVisibility(View.GONE);
        } else {
            holder.tvSymbolName.setVisibility(View.VISIBLE);
        }

        holder.tvSymbolName.setText(data.get(position).symbolName);
        holder.ivImage.setImageResource(data.get(position).imageId);
        // One listener serves both views, so a tap on the image or the name reports the same
        // position, the one given at bind time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                symbolClickListener.onSymbolClick(position);
            }
        };
        holder.ivImage.setOnClickListener(listener);
        holder.tvSymbolName.setOnClickListener(listener);
    }

    @Override
    public long getItemId(int position) {
        // Ids stay distinct only while no two symbols share an image resource.
        return data.get(position).imageId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the two child views so each bind skips the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSymbolName;
        ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            tvSymbolName = itemView.findViewById(R.id.tvSymbolName);
            ivImage = itemView.findViewById(R.id.ivSymbolImage);
        }
    }
}
