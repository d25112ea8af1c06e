/*
 * Renders each string of a list as styled HTML text in its own row. Every position gets its own
 * holder: each position is its own view type, and each holder is marked not recyclable, so
 * RecyclerView creates a fresh row instead of reusing one.
 */
package com.selsabex.treeapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsabex.treeapp.R;

import java.util.List;

public class TextEditorRecyclerView extends RecyclerView.Adapter<TextEditorRecyclerView.Holder> {

    /**
     * The caller's list is kept by reference, not copied, so the row count and the text follow
     * that list; changes appear only after a notify call.
     */
    List<String> text;
    public TextEditorRecyclerView(List<String> text){

        this.text=text;

    }
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_view, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Keeps this holder out of the recycled pool once it scrolls away.
        holder.setIsRecyclable(false);
        holder.tv_texteditor.setText(Html.fromHtml(text.get(position).replace("<[^>]+>","")));
    }


    @Override
    public int getItemCount() {
        return text.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type equals the position, onCreateViewHolder runs for every position that
        // becomes visible.
        return position;
    }
    public class Holder extends RecyclerView.ViewHolder{
        TextView tv_texteditor;

        public Holder(@NonNull View v) {
            super(v);
            tv_texteditor=v.findViewById(R.id.tv_texteditor);
        }
    }
}
