/*
 * Supplies one category's emoji strings to a list-style view such as a GridView. Each cell is
 * inflated from item_emoji, and recycled cells reuse a ViewHolder stored as the view's tag, so
 * findViewById runs only when a new cell is inflated.
 */
package com.zalmetia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetia.messengercolor.R;

import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity activity;
    /**
     * The caller's list is kept, not copied, so the count and the cell text follow whatever that
     * list holds when the view asks.
     */
    private ArrayList<String> arrEmojis;

    public EmojiAdapter(Activity activity, ArrayList<String> arrEmojis) {
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.arrEmojis = arrEmojis;

    }

    @Override
    public int getCount() {
        return arrEmojis.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the emoji string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder attached as the tag; otherwise the attached holder is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_emoji, parent, false);
            holder = new ViewHolder();
            holder.txtEmoji = convertView.findViewById(R.id.txtEmoji);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtEmoji.setText(arrEmojis.get(position));

        return convertView;
    }

    class ViewHolder {
        private TextView txtEmoji;

    }
}
