/*
 * Shows every emoji of every category in one RecyclerView list. The constructor flattens the
 * categories in order into a single string list, onCreateViewHolder inflates item_emoji into a
 * SimpleViewHolder, and onBindViewHolder writes the string at that position.
 */
package com.zalmetia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetia.messengercolor.R;
import com.zalmetia.objects.ObjEmoji;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdapter
        extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    private final Context mContext;
    List<String> emojis;

    public SimpleAdapter(Context context, ArrayList<ObjEmoji> emojis) {
        mContext = context;
        // The strings are copied into a new list, so later changes to a category's list are not
        // seen. Categories of two and three emojis give five items, with the first category's
        // emojis first.
        this.emojis = new ArrayList<>();
        for (ObjEmoji o : emojis) {
            this.emojis.addAll(o.getArrEmojis());
        }
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.emo.setText(emojis.get(position));
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_emoji, viewGroup, false);

        return new SimpleViewHolder(view);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView emo;

        public SimpleViewHolder(View view) {
            super(view);
            emo = view.findViewById(R.id.txtEmoji);
        }
    }

}
