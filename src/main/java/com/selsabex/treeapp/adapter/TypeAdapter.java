/*
 * Shows a list of labels as cards inflated from the type layout. The card at position 1 is tinted
 * with the tree green colour and every other card with the text colour, and both colours are
 * resolved through the stored context on each bind.
 */
package com.selsabex.treeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.Holder> {
    List<String> strings;
    Activity activity;
    Context context;
    /**
     * Gets its own copy of the labels in the constructor, so later additions to the caller's list
     * don't appear here.
     */
    List<String> selectedPosition=new ArrayList<>();
    int selectedMediaFormat=0;
    public interface FilterTags{
        void filterTags(int position, List<Integer> selectedPosition);
    }
    public TypeAdapter(List<String> strings, Context context, Activity activity){
        this.strings=strings;
        this.context=context;
        this.activity=activity;
        selectedPosition.addAll(strings);
    }
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_type, parent, false);
        return new Holder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(strings.get(position));

        // the second item is shown highlighted
        if(position==1) {
            holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.tree_green_color));
        }
        else {
            // The else branch is needed because holders are reused: a card that once showed
            // position 1 would otherwise keep its green background when bound to another position.
            holder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.text_color));
        }

    }
    public class Holder extends RecyclerView.ViewHolder{
        TextView title;
        CardView cardview;

        public Holder(@NonNull View v) {
            super(v);
            cardview=v.findViewById(R.id.cardview);
            title=v.findViewById(R.id.title);
            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAbsoluteAdapterPosition();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One card per label; an empty list shows no cards.
        return strings.size();
    }
}
