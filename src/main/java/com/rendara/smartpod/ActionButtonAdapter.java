/*
 * Shows a list of ListItem entries as buttons in a RecyclerView and passes each tap to an
 * ItemActionListener. onCreateViewHolder inflates the action_button layout into a ButtonHolder,
 * and onBindViewHolder casts the holder and hands it to bindItem, which labels the button and
 * attaches a click listener. A click goes through handleClick, which gives the listener both the
 * primary and the secondary text of the tapped item.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ActionButtonAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Every element must be a ListItem because bindItem casts it. The list is held by reference,
     * so changes to it show only after the adapter is notified.
     */
    private final List items;
    private final ItemActionListener listener;

    public static class ButtonHolder extends RecyclerView.ViewHolder {
        Button button;

        public ButtonHolder(View itemView) {
            super(itemView);
            // The action_button layout must contain a Button with id itemButton, or bindItem fails
            // when it sets the text.
            this.button = (Button) itemView.findViewById(R.id.itemButton);
        }
    }

    public interface ItemActionListener {
        void onItemSelected(String primary, String secondary);
    }

    public ActionButtonAdapter(Context context, List itemsList, ItemActionListener callBack) {
        this.context = context;
        this.items = itemsList;
        this.listener = callBack;
    }

    private void handleClick(ListItem item, View itemView) {
        this.listener.onItemSelected(item.getPrimary(), item.getSecondary());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ButtonHolder) holder, position);
    }

    public void bindItem(ButtonHolder holder, final int position) {
        // getPrimary must not return null, since isEmpty is called on it before either text is
        // chosen.
        final ListItem item = (ListItem) this.items.get(position);
        // Fall back to the secondary text when the primary one is empty
        if (item.getPrimary().isEmpty()) {
            holder.button.setText(item.getSecondary());
        } else {
            holder.button.setText(item.getPrimary());
        }
        // A new listener is set on every bind and replaces the one from the holder's earlier item,
        // so a recycled button reports the item it now shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ActionButtonAdapter.this.handleClick(item, view);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout params of action_button apply.
        View view = LayoutInflater.from(this.context).inflate(R.layout.action_button, parent, false);
        return new ButtonHolder(view);
    }
}
