/*
 * Supplies a grid with one cell per string in the array it is given, filling each cell from the
 * griditem layout with that string and one fixed icon; a position serves as both the item value
 * and the item id.
 */
package com.welvazo.sesler;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Gridadapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    Activity activity;
    String[] muzikadi;

    public Gridadapter(Activity activity,String[] muzikadi){

        this.activity=activity;
        this.muzikadi=muzikadi;
        this.layoutInflater=(LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The grid's cell count comes from the array length, so any array paired with this one by
        // index must be at least as long.
        return muzikadi.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the string, so click handlers index their own arrays
        // with it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when there is no recycled cell to reuse; with a null parent, the root
            // layout params from griditem are not applied.
            convertView = layoutInflater.inflate(R.layout.griditem, null);
        }
        ImageView view = convertView.findViewById(R.id.imageView);
        TextView text2 = convertView.findViewById(R.id.textView2);

        text2.setText(muzikadi[position]);
        view.setImageResource(R.drawable.cukuranaicon1);

        return convertView;
    }
}
