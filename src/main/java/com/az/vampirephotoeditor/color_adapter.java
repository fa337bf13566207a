/*
 * Supplies a grid or list with one cell per drawable id in imageIds: a padded RelativeLayout
 * holding the colour image with an arrow stacked over it. The arrow shows only in the cell whose
 * position equals Utils.colopo, so changing that value and refreshing the view moves the selection
 * mark.
 */
package com.az.vampirephotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class color_adapter extends BaseAdapter {

    int[] imageIds;
    Context context;
    ImageView image, arrow;
    RelativeLayout layout;

    public color_adapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call builds a new layout and two new image views, and overwrites the image, arrow
        // and layout fields, so those fields hold only the last built cell.
        layout = new RelativeLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(5, 5, 5, 5);
        image = new ImageView(context);
        arrow = new ImageView(context);
        if (Utils.colopo == position) {

            arrow.setBackgroundResource(R.drawable.select_arrow);
        }
        else
        {
            // GONE rather than INVISIBLE, so unselected cells hold no arrow space.
            arrow.setVisibility(View.GONE);
        }

        image.setImageResource(imageIds[position]);
        // Both views share one centred 70 by 70 params object, so the arrow, added second, lies
        // exactly over the image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(70, 70);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrow.setLayoutParams(lp);
        image.setLayoutParams(lp);
        layout.addView(image);
        layout.addView(arrow);
        return layout;

    }

}
