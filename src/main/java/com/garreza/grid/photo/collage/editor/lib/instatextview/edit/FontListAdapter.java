/*
 * Backs a list of font choices, one row per entry in the typeface list shared with InstaTextView.
 * Row 0 is a text label drawn in the first typeface. Every other row shows a thumbnail from the
 * font provider, with a lock overlay while its typeface entry is still null. Tapping an unlocked
 * row applies the typeface through FontSelectListener, and tapping a lock overlay starts a
 * download through FontItemClickListener and FontDownloadCallback. Both paths end in
 * setSelectedIndex, which refreshes all rows so the selection overlay shows only on the chosen
 * one.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.lib.text.resource.provider.FontProvider;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.AppNames;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;

import java.util.List;

public class FontListAdapter extends BaseAdapter {

    /**
     * Shared by every row's download callback; a cancel sets it and tapping a lock overlay clears
     * it.
     */
    boolean cancelled = false;

    /**
     * Position whose selection overlay is visible; starts at row 0.
     */
    int selectedIndex = 0;

    Context context;

    final FontProvider fontSource;
    /**
     * The list returned by InstaTextView.getTfList(), also handed to the downloader; getCount
     * follows its size.
     */
    List<Typeface> typefaces;
    /**
     * Must be set through setTextView before any row is tapped, because both click paths call it
     * without a null check.
     */
    TextFixedView textView;
    private String appName;

    public FontListAdapter(Context context) {
        this.context = context;
        typefaces = InstaTextView.getTfList();

        appName = AppNames.displayNameFor(context.getPackageName());
        // The provider's constructor argument depends on the app's display name; any other name
        // uses the default provider.
        if (appName.equals("Collage Maker")) {
            fontSource = new FontProvider("collage");
        } else {
            fontSource = new FontProvider();
        }
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; no font object is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View itemView;
        ImageView thumbnail;
        RelativeLayout rowLayout;
        TextView tv;
        FrameLayout lockLayout;
        FrameLayout selectionLayout;
        // On first use the row is inflated and its child views are cached in a ViewHolder tag;
        // recycled rows read them back to skip findViewById.
        if (v == null) {
            // Inflate view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = (RelativeLayout) inflater.inflate(R.layout.fx_all_text_line_row, null);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            rowLayout = itemView.findViewById(R.id.row_layout);
            tv = itemView.findViewById(R.id.text_line_tv);
            lockLayout = itemView.findViewById(R.id.lock_ly);
            selectionLayout = itemView.findViewById(R.id.selection_ly);

            // Update view holder
            ViewHolder holder = new ViewHolder();
            holder.lockLayout = lockLayout;
            holder.title = tv;
            holder.selectionLayout = selectionLayout;
            holder.rowLayout = rowLayout;
            holder.thumbnail = thumbnail;
            itemView.setTag(holder);
        } else {
            // Use already inflated view
            itemView = v;
            ViewHolder holder = (ViewHolder) itemView.getTag();
            thumbnail = holder.thumbnail;
            tv = holder.title;
            lockLayout = holder.lockLayout;
            selectionLayout = holder.selectionLayout;
            rowLayout = holder.rowLayout;
        }
        // Runs on every bind, including for recycled rows.
        ViewEffects.bindFadeTouch(rowLayout, context);
        // The first row never shows a thumbnail or lock, and its TextView carries the position tag
        // that FontSelectListener reads.
        if (position == 0) {
            thumbnail.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText("Photo");
            tv.setTypeface(typefaces.get(position));
            tv.setOnClickListener(new FontSelectListener());
            tv.setTag(Integer.valueOf(position));
        } else if (typefaces.size() > position) {
            thumbnail.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);

            thumbnail.setImageBitmap(BitmapUtils2.decodeAssetBitmap(context.getResources(), fontSource.getFont(position)
                    .getImagePath()));

            selectionLayout.setVisibility(View.GONE);
            // A null entry means the font is not loaded yet, so the lock overlay covers the row
            // and catches the tap that starts the download.
            if (typefaces.get(position) == null) {
                lockLayout.setVisibility(View.VISIBLE);
                thumbnail.setTag(Integer.valueOf(position));
                rowLayout.setTag(Integer.valueOf(position));
            } else {
                lockLayout.setVisibility(View.GONE);
                thumbnail.setTag(Integer.valueOf(position));
                rowLayout.setTag(Integer.valueOf(position));
            }
            // Each tag holds the position so that FontSelectListener can tell which font was
            // tapped.
            selectionLayout.setTag(Integer.valueOf(position));
            lockLayout.setOnClickListener(new FontItemClickListener(this, lockLayout, position, selectionLayout));
            rowLayout.setOnClickListener(new FontSelectListener());
        }

        // Applied last so that it overrides the GONE set above for the selected row.
        if (selectedIndex == position) {
            selectionLayout.setVisibility(View.VISIBLE);
        } else {
            selectionLayout.setVisibility(View.GONE);
        }
        return itemView;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinds all visible rows, which is how the previous selection overlay gets hidden.
        notifyDataSetChanged();
    }


    public void setTextView(TextFixedView textView) {
        this.textView = textView;
    }

    static private class ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout rowLayout;
        public TextView title;
        public FrameLayout lockLayout;
        public FrameLayout selectionLayout;
    }

    /**
     * Reads the position tag of the tapped view, applies that typeface to the text view, passes
     * the same index to its drawer's setMaxWidth and marks the row selected.
     */
    private class FontSelectListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            textView.setTextTypeface(InstaTextView.getTfList().get(tag));
            textView.getTextDrawer().setMaxWidth(tag);
            setSelectedIndex(tag);
        }
    }
}
