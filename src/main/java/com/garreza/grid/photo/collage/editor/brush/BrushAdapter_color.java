/*
 * Backs a RecyclerView of brush and colour swatches. The constructors flatten one or two
 * ItemProviders into a list. Each entry is drawn as a coloured round view or as an icon, depending
 * on its runtime type, and the entry at selectedPosition is highlighted. A click records the entry
 * as the selected item, reports it to the listener and moves the highlight, rebinding only the old
 * and new rows. The compact flag, set only by the three-argument constructor, switches both the
 * inflated layout and which child views the holder looks up.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.newsticker.view.XCRoundRectImageView;

import java.util.ArrayList;

public class BrushAdapter_color extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are copied from these sources once, in loadItems, which only the constructors call.
     */
    private ItemProvider primarySource;
    private ItemProvider secondarySource;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Starts as the first entry and changes on each click; getSelectedBrush casts it to BrushRes.
     */
    private BackgroundRes selectedItem;
    private ArrayList<BackgroundRes> items;
    /**
     * When true, the holder looks up only the image view, so roundView stays null.
     */
    private boolean compact = false;
    /**
     * Row drawn with the highlight; starts at 0, the same entry selectedItem starts with.
     */
    private int selectedPosition = 0;


    /**
     * Two-source form: the secondary provider's items are spliced in after the primary's second
     * item (see loadItems).
     */
    public BrushAdapter_color(Context context, ItemProvider primarySource, ItemProvider itemProvider2) {
        this.context = context;
        this.primarySource = primarySource;
        this.secondarySource = itemProvider2;
        loadItems();
    }

    public BrushAdapter_color(Context context, ItemProvider primarySource) {
        this.context = context;
        this.primarySource = primarySource;
        loadItems();
    }

    public BrushAdapter_color(Context context, ItemProvider primarySource, boolean z) {
        this.context = context;
        this.primarySource = primarySource;
        this.compact = z;
        loadItems();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (this.compact) {
            // Inflated with a null parent, so layout params declared on the item's root element
            // are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_selected, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_brush_border, null);
        }
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        Holder holder = (Holder) holder1;
        final int pos = position;
        final BackgroundRes item = this.items.get(pos);
        // The three colour types render the same way: show the round view with the entry's colour,
        // and give the selected row a stroke of width 1.
        if (item instanceof SolidBrushRes) {
            holder.roundView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.roundView.setColor(((SolidBrushRes) item).getColor());
            if (pos == selectedPosition) {
                holder.roundView.setIshasside(true);
                holder.roundView.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                // The side flag is cleared explicitly because holders are recycled and may still
                // carry another row's highlight.
                holder.roundView.setIshasside(false);
            }
        } else if (item instanceof DashBrushRes) {
            holder.roundView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.roundView.setColor(((DashBrushRes) item).getColor());
            if (pos == selectedPosition) {
                holder.roundView.setIshasside(true);
                holder.roundView.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                holder.roundView.setIshasside(false);
            }
        } else if (item instanceof ColorRes) {
            holder.roundView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.roundView.setColor(((ColorRes) item).getColor());
            if (pos == selectedPosition) {
                holder.roundView.setIshasside(true);
                holder.roundView.setStroke(1, Color.parseColor("#FB187C"));
            } else {
                holder.roundView.setIshasside(false);
            }
        } else if (item instanceof IconBrushRes) {
            // Icon entries swap visibility the other way and mark selection with setChoose instead
            // of a stroke.
            holder.roundView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(item.getIconBitmap());
            if (pos == selectedPosition) {
                holder.imageView.setChoose(true);
            } else {
                holder.imageView.setChoose(false);
            }
        } else if (item instanceof StampRes) {
            // Stamp entries set only the image view's visibility, leaving roundView as an earlier
            // binding left it.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(item.getIconBitmap());
            if (pos == selectedPosition) {
                holder.imageView.setChoose(true);
            } else {
                holder.imageView.setChoose(false);
            }
        }
        // The click handler is attached only when a listener is already set at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("brush - ");
                    stringBuilder.append(BrushAdapter_color.this.selectedItem.getName());
                    stringBuilder.append(" ");
                    stringBuilder.append(pos);
                    // selectedItem is updated before the listener runs, so getSelectedBrush inside
                    // the callback returns the clicked entry; the highlight moves afterwards.
                    BrushAdapter_color.this.selectedItem = item;
                    BrushAdapter_color.this.itemClickListener.onItemClick(pos, BrushAdapter_color.this.selectedItem);
                    BrushAdapter_color.this.setSelectedPosition(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Example: primary A,B,C and secondary X,Y give A,B,X,Y,C. With fewer than two primary items
     * the secondary is never added, and an empty primary makes items.get(0) throw
     * IndexOutOfBoundsException.
     */
    private void loadItems() {
        items = new ArrayList<>();
        for (int i = 0; i < this.primarySource.getCount(); i++) {
            this.items.add(this.primarySource.getItem(i));
            if (i == 1 && this.secondarySource != null) {
                for (int j = 0; j < this.secondarySource.getCount(); j++) {
                    this.items.add(this.secondarySource.getItem(j));
                }
            }
        }
        this.selectedItem = this.items.get(0);
    }

    /**
     * Throws ClassCastException if the selected entry is a BackgroundRes that is not a BrushRes.
     */
    public BrushRes getSelectedBrush() {
        return (BrushRes) this.selectedItem;
    }

    /**
     * Does nothing when i is already selected; otherwise both rows are redrawn. Example: selected
     * 2, call with 5 redraws rows 5 and 2.
     */
    public void setSelectedPosition(int i) {
        if (this.selectedPosition != i) {
            int i2 = this.selectedPosition;
            this.selectedPosition = i;
            notifyItemChanged(this.selectedPosition);
            notifyItemChanged(i2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, BackgroundRes item);
    }


    /**
     * In compact mode only img is looked up; the full layout also provides the round colour view
     * and sets the image view to non-circular.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private XCRoundRectImageView imageView;
        private MyRoundView roundView;

        public Holder(View holder) {
            super(holder);
            if (BrushAdapter_color.this.compact) {
                this.imageView = (XCRoundRectImageView) holder.findViewById(R.id.img);
                return;
            }
            this.roundView = (MyRoundView) holder.findViewById(R.id.myroundview);
            this.imageView = (XCRoundRectImageView) holder.findViewById(R.id.img);
            this.imageView.setCircle(false);
        }
    }
}
