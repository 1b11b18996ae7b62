/*
 * A horizontal strip for picking a background effect colour. init inflates the layout, fills the
 * RecyclerView with ColorPalette items through BgEffectRecyclerViewAdapter, sets a mode-specific
 * icon and wires the row taps, the none button and the seek bar to one BgEffectListener. The host
 * restores a saved state through selectEffect or setSelectedPosition, and the palette list is
 * shared with the adapter so both work from the same item count.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.widget.bg.color.ColorPalette;

import java.util.List;

public class BgEffectBar extends FrameLayout {

    private Context context;

    /**
     * Read only once, in init, to choose the selected-effect icon, so changing it after
     * construction does not update the view.
     */
    private int effectType = 0;

    /**
     * Null until setBgEffectClickListner is called; every callback checks it, so events that
     * arrive before then are dropped.
     */
    private BgEffectListener listener;

    private RecyclerView recyclerView;
    private BgEffectRecyclerViewAdapter adapter;

    private List<BackgroundRes> effects;

    private ImageView selectedIcon;
    private SeekBar seekBar;

    public BgEffectBar(Context context, int effectType) {
        super(context);
        this.effectType = effectType;
        init(context);
    }

    public void setBgEffectClickListner(BgEffectListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;
        final Context layoutContext = this.context;
        LayoutInflater inflater = (LayoutInflater)layoutContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children reachable through findViewById in the
        // steps below.
        inflater.inflate(R.layout.view_bg_effect_list, this, true);

        ColorPalette colorPalette = new ColorPalette(context);
        // The same list goes to the adapter and is later used by selectEffect for its range check,
        // so the bar and the adapter agree on positions.
        effects = colorPalette.getItems();
        adapter = new BgEffectRecyclerViewAdapter(context, effects);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_backgrounds);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setClickListener(new BgEffectRecyclerViewAdapter.EffectClickListener() {
            @Override
            public void onEffectClicked(int position, BackgroundRes effect, boolean isSeparator) {
                if (listener != null) {
                    // Relies on each palette item being a ColorSelector; the position is one the
                    // adapter has already range-checked.
                    ColorSelector selector = (ColorSelector) effect;
                    listener.onEffectSelected(selector, position);
                }
            }
        });

        findViewById(R.id.button_none).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoneClicked();
                }
            }
        });

        selectedIcon = findViewById(R.id.icon_bg_effect_selected);
        // Picks one of three asset icons by effectType; any other value leaves whatever image the
        // layout gives the icon view.
        if (effectType == CollageBackgroundBar.MODE_1) {
            Bitmap bitmap = BitmapUtils2.decodeAssetBitmap(context.getResources(), "square/square_editor_blur_select.png");
            selectedIcon.setImageBitmap(bitmap);
        } else if (effectType == CollageBackgroundBar.MODE_2) {
            Bitmap bitmap = BitmapUtils2.decodeAssetBitmap(context.getResources(), "square/square_editor_mosaic_select.png");
            selectedIcon.setImageBitmap(bitmap);
        } else if (effectType == CollageBackgroundBar.MODE_3) {
            Bitmap bitmap = BitmapUtils2.decodeAssetBitmap(context.getResources(), "square/square_editor_tile_select.png");
            selectedIcon.setImageBitmap(bitmap);
        }

        seekBar = (SeekBar) findViewById(R.id.seek_bar_effect_level);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onSeekProgress(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires once per drag, after the last progress update, so a listener can defer
                // costly work to here.
                if (listener != null) {
                    listener.onSeekStop(seekBar);
                }
            }
        });
    }

    /**
     * The level goes to the seek bar without a check, and the bar clamps it to its own range; the
     * index is marked and scrolled to only when it is inside the palette, so -1 keeps the current
     * mark. For example, (50, 3) with ten items sets progress 50, marks row 3 and scrolls to it.
     */
    public void selectEffect(int level, int index) {
        if (seekBar != null) {
            seekBar.setProgress(level);
        }
        if (adapter != null && index >= 0 && index < effects.size()) {
            adapter.setSelectedPosition(index);
            recyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * Unlike selectEffect, the position is not range-checked: a value outside the list leaves no
     * row marked, and the adapter ignores a value that equals its current selection.
     */
    public void setSelectedPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * onEffectSelected receives the tapped palette item and its position; the seek callbacks pass
     * the SeekBar itself, so listeners read getProgress from it.
     */
    public interface BgEffectListener {

        public void onNoneClicked();

        public void onEffectSelected(ColorSelector effect, int index);

        public void onSeekProgress(SeekBar seekBar);

        public void onSeekStop(SeekBar seekBar);

    }

}
