/*
 * Turns "*"-separated puzzle lines into rows showing a title and a status icon. The constructor
 * parses each line once: field 0 is the id, field 2 the title, and field 3 the status, where "0"
 * and "1" each pick an icon and any other value picks a third. getView inflates a fresh row for
 * each position and tags its icon with the puzzle id. getPuzzleId returns the id for a position.
 */
package com.obnodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnodor.R;

public class PuzzleListAdapter extends BaseAdapter {
    private Context context;
    private String[] ids;
    private String[] rows;
    private int[] icons;
    private String[] titles;


    public PuzzleListAdapter(Context c, String[] lines) {
        context = c;
        int size=lines.length;
        icons=new int[size];
        titles=new String[size];
        ids=new String[size];
        rows=new String[size];

        for (int i = 0; i < size; i++) {
            try {
                rows[i]=lines[i];
                // "[*]" is a character class matching a literal asterisk: "12*x*Title*1" gives the
                // id "12", the title "Title" and status "1", which selects the edit icon.
                String[] fields=rows[i].split("[*]");
                titles[i]=new String(fields[2]);
                ids[i]=new String(fields[0]);
                String status=fields[3];
                if(status.equals("0"))
                    icons[i]= R.drawable.ic_action_get_app;
                else if(status.equals("1"))
                    icons[i]=R.drawable.ic_editor_mode_edit;
                else
                    icons[i]= R.drawable.ic_action_done;

            } catch (Exception e) {
                // A line with fewer than four fields throws part way through. Its row is still
                // counted, with icon 0 and a null title or id for any field not yet read.
                e.printStackTrace();
            }


        }
    }

    public String getPuzzleId(int index)
    {
        return ids[index];
    }
    @Override
    public int getCount() {

        // Counts every input line, including lines that failed to parse.
        return rows.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // convertView is not reused, so every call inflates a new row.
        View itemView = inflater.inflate(R.layout.puzzle_grid, null);

        TextView textView = itemView.findViewById(R.id.puzzle_title);
        ImageView imgView=itemView.findViewById(R.id.puzzle_status_image);

        textView.setText(titles[position]);
        imgView.setImageResource(icons[position]);
        // The tag carries the puzzle id on the icon view, so code that receives this view can read
        // the id from it.
        imgView.setTag(ids[position]);


        return itemView;
    }
}
