/*
 * Adapts the shared BackgroundColorList to a list view, drawing each entry as a rounded color
 * swatch and showing a check mark on the selected position. Each newly inflated row's holder is
 * kept in holders so that recycleHolders can strip its background. setSelectedIndex clears them
 * this way and then asks the list to redraw, which rebuilds every visible swatch in getView.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.color;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {
    private BackgroundColorList colorSource;
    private List<ViewHolder> holders;

    private Context context;

    public ColorAdapter(Context context) {
        this.colorSource = BackgroundColorList.getInstance(context);
        this.holders = new ArrayList<>();
        this.context = context;
    }

    /**
     * Removes the background of each tracked swatch and then forgets the holders. A null or empty
     * list leaves everything as is.
     */
    public void recycleHolders() {
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).clearColor();
            }
            holders.clear();
        }
    }

    @Override
    public int getCount() {
        return colorSource != null? colorSource.getCount():0;
    }

    @Override
    public Object getItem(int position) {
        return colorSource != null? colorSource.getItem(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts at 0, so the first color shows the check mark before any tap.
     */
    private int selectedIndex = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_square_background_color, parent, false);
            holder = new ViewHolder();
            holder.borderView = convertView.findViewById(R.id.border);
            holder.checkView = (ImageView) convertView.findViewById(R.id.imgChecked);
            holder.colorView = convertView.findViewById(R.id.color);

            convertView.setTag(holder);
            // Only holders of freshly inflated rows are tracked. A reused row's holder is taken
            // from the view tag and is not added again.
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // The old drawable is dropped first, so a reused row never shows the previous
            // position's color, even when colorSource is null.
            holder.clearColor();

			/*/apply color background*/
            if (colorSource != null) {
                final BackgroundRes bgItem = colorSource.getItem(position);
                final int radius = DensityUtils.dpToPxRounded(context, 3);
                Drawable drawable = null;
                // The cast relies on BackgroundColorList holding only ColorSelector items. The
                // position comes from this adapter, whose count matches the source, so getItem
                // does not return null here.
                int bgColor = ((ColorSelector)bgItem).getColor2();
                // As an ARGB int, -1 is 0xFFFFFFFF. That value gets a GradientDrawable filled with
                // it plus a 1-pixel 0xFFDDDDDD outline, while any other color gets a plain
                // PaintDrawable. Both have corners of 3 dp rounded to pixels.
                if (bgColor != -1) {
                    final PaintDrawable paintDrawable = new PaintDrawable(bgColor);
                    paintDrawable.setCornerRadius(radius);
                    drawable = paintDrawable;
                } else {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(radius);
                    gradientDrawable.setStroke(1, 0xFFDDDDDD);
                    gradientDrawable.setColor(bgColor);
                    drawable = gradientDrawable;
                }
                holder.colorView.setBackground(drawable);
            }

            //apply selected
            if (position == selectedIndex) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.borderView.setSelected(false);
                holder.checkView.setVisibility(View.GONE);
            }
        } else {
            return null;
        }

        return convertView;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;

        recycleHolders();
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public View borderView;
        public View colorView;

        private ImageView checkView;

        public void clearColor() {
            this.colorView.setBackground(null);
        }
    }
}
