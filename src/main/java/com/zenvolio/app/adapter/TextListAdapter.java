/*
 * Shows a list of strings in rows of one layout, painting the selected string red and the rest
 * black. The selection changes only when indexOf finds an exact match, while rows compare with it
 * ignoring case, so items differing from it only in case turn red too. setItems keeps the caller's
 * list object, so later clear and addItem calls change that same list.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本的列表
 */
public final class TextListAdapter extends BaseAdapter{
    /**
     * 用于加载数据
     */
    private LayoutInflater inflater = null;

    /**
     * 上下文
     */
    private Context context = null;

    private List<String> items = null;

    /**
     * Null until indexOf finds a match; getView compares it with each item ignoring case.
     */
    private String selectedItem = null;

    /**
     * @param context 上下文
     */
    public TextListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the index of the first item equal to text, or -1 when there is no list, text is
     * empty or nothing matches. A match also makes text the selected item and redraws; a miss
     * keeps the previous selection.
     */
    public final int indexOf(final String text){
        int result = -1;

        if (this.items != null){
            if (!StringUtils.isEmpty(text)){
                for (int i=0; i<this.items.size(); i++){
                    if (text.equals(this.items.get(i))){
                        result = i;
                        this.selectedItem = text;
                        this.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 清空列表
     */
    public final void clear(){
        if (this.items != null){
            this.items.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置数据
     * @param items
     */
    public final void setItems(final List<String> items){
        // Null is accepted: the count then reads 0 until addItem creates a new list.
        this.items = items;

        this.notifyDataSetChanged();
    }

    /**
     * @param item 要添加的文本
     */
    public final void addItem(final String item){
        if (this.items == null) {
            this.items = new ArrayList<String>();
        }

        this.items.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(final int location) {
        return this.items == null ? null : this.items.get(location);
    }

    @Override
    public final long getItemId(final int location) {return location;}

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final String item = this.items.get(position);
        View view = convertView;
        TextItemViewHolder holder = null;

        if (view == null) {
            holder = new TextItemViewHolder(this);

            view = inflater.inflate(R.layout.layout_text_item, null);

            holder.textView = (TextView) view.findViewById(R.id.item_value);

            view.setTag(holder);
        } else {
            holder = (TextItemViewHolder) view.getTag();
        }

        holder.textView.setText(item);

        // Example: with selection "Red", an item "red" is also shown in red.
        if (!StringUtils.isEmpty(this.selectedItem) && this.selectedItem.equalsIgnoreCase(item)){
            holder.textView.setTextColor(Color.RED);
        }else{
            holder.textView.setTextColor(Color.BLACK);
        }

        return view;
    }
}
