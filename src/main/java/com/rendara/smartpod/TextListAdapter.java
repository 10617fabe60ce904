/*
 * Shows each element of a list as one text row in a RecyclerView. onCreateViewHolder inflates the
 * text_item layout into a TextHolder, and onBindViewHolder casts the holder and passes it to
 * bindText, which sets the row's text from the element at that position.
 */
package com.rendara.smartpod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {
    /**
     * Every element must be a CharSequence, since bindText casts it; the list is held by
     * reference.
     */
    private List items;

    static class TextHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            // The text_item layout must contain an AppCompatTextView with id text_item.
            this.textView = (AppCompatTextView) itemView.findViewById(R.id.text_item);
        }
    }

    public TextListAdapter(List itemsList) {
        this.items = itemsList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindText((TextHolder) holder, position);
    }

    public void bindText(TextHolder holder, int position) {
        holder.textView.setText((CharSequence) this.items.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context, so the adapter needs no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
        return new TextHolder(view);
    }
}
