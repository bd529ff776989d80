/*
 * Binds a list of clue strings to rows of the given layout, either as HTML or as plain text. A
 * holder stored in each row's tag spares recycled rows the repeated view lookup. Plain-text rows
 * take their size from AppPreferences.getClueTextSize, HTML rows use 13 dip, and the row at
 * position 1 uses 11 dip in both modes.
 */
package com.obnodor.adapters;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnodor.AppPreferences;
import com.obnodor.R;

import java.util.List;

/**
 * Adapter for the word definitions list.
 */
public class ClueListAdapter extends ArrayAdapter<String> {
    private int layoutResId;
    private Context context;

    /**
     * A single field reassigned on every getView call, so it only refers to the row currently
     * being bound.
     */
    ClueViewHolder holder;
    private boolean isHtml;
    private List<String> items;

    public ClueListAdapter(Context context, int layoutResId, List<String> objects,boolean isHTML) {
        super(context, layoutResId, objects);
        this.context = context;
        this.isHtml=isHTML;
        this.layoutResId = layoutResId;
        // getView reads the strings from this reference rather than through getItem.
        items=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, null);

            holder = new ClueViewHolder();
            holder.textView = convertView.findViewById(R.id.rowTextViewDef);

            convertView.setTag(holder);
        } else {
            holder = (ClueViewHolder)convertView.getTag();
        }
        // A new ScrollingMovementMethod is set on every bind, recycled rows included.
        holder.textView.setMovementMethod(new ScrollingMovementMethod());
        holder.textView.setSelected(true);
        // A null item sets nothing, so the row keeps whatever text and size its view already had.
        if(items.get(position)!=null) {
            long textSize=13;
            try {
                if (isHtml) {

                    holder.textView.setText(Html.fromHtml(items.get(position)));

                }else{
                    holder.textView.setText(items.get(position));
                    textSize = AppPreferences.getClueTextSize(getContext());

                }
                // Overrides both modes: with a stored size of 18, a plain-text row at position 1
                // is still drawn at 11 dip.
                if(position==1)
                    textSize=11;
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

        };

        return convertView;
    }

}
