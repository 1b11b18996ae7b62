/*
 * Builds one tall picture from the photos the picker left in selectedUris. onCreate hands a copy
 * of that list to LongPicView, whose load calls back onAllLoaded, which rebuilds the strip over
 * the view's current bitmaps. The strip's delete mark and add slot both edit that set: the add
 * goes through the picker for one more uri, which addImage loads. Save renders the view into
 * BitmapCache.bitmap and sets longPicMode before the share screen opens, and onDestroy recycles
 * the view's loaded photos.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem;
import com.garreza.grid.photo.collage.editor.view.LongpicView.LongPicView;
import com.garreza.grid.photo.collage.editor.widget.adapters.LongRecAdapter;

import java.util.ArrayList;

/**
 * The long picture: the photos chosen in the picker's "more" mode stacked into one tall picture.
 * The strip below adds and removes photos, a button toggles the margins, and save hands the tall
 * render to the save-and-share screen with longPicMode set, so it opens the long-picture viewer.
 */
public class PicGridMoreDrawActivity extends TemplatePicFragmentActivityUtils
        implements LongPicView.LoadListener, LongRecAdapter.OnItemActionListener {

    /** Reset by the picker on start. */
    public static boolean needReload;
    /** Reset by the single picker on start; set once this screen has started. */
    public static boolean drawStarted;
    /** Tells the share screen that its picture is a long picture. */
    public static boolean longPicMode;

    /**
     * Request code for the add-one picker; it is also sent as start_activity_key, and
     * onActivityResult matches it before reading the single result.
     */
    static final int REQUEST_ADD = 3;
    static final String PICKER_ACTIVITY = PicGridSelectPicActivity.class.getName();
    static final String SHARE_ACTIVITY = PicGridSharFXActivity.class.getName();

    private LongPicView longPicView;
    private RecyclerView recyclerView;
    private LongRecAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_pic);
        drawStarted = true;
        longPicView = (LongPicView) findViewById(R.id.long_pic_view);
        recyclerView = (RecyclerView) findViewById(R.id.long_pic_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.long_pic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.long_pic_margin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The margin button only changes the view's layout; the bitmap list and the strip
                // are untouched.
                longPicView.toggleLayout();
            }
        });
        findViewById(R.id.long_pic_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLongPic();
            }
        });
        // The listener must be in place before setUriList starts the load, so the load can reach
        // onAllLoaded.
        longPicView.setLoad(this);
        // A copy: the pickers clear and refill their list when they open again.
        longPicView.setUriList(new ArrayList<>(PicGridSelectPicActivity.selectedUris));
    }

    /** After the first load and after each added photo: the strip shows the loaded photos. */
    @Override
    public void onAllLoaded() {
        // The view's height is recomputed for the current bitmaps before the strip is rebuilt.
        longPicView.updateHeight();
        // A new adapter each time, so the strip always starts from the view's current bitmaps.
        adapter = new LongRecAdapter(longPicView.getBitmaps(), this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /** The delete mark of a photo in the strip. */
    @Override
    public void onItemClick(ImageItem imageItem) {
        ArrayList<ImageItem> items = longPicView.getBitmaps();
        // The strip is updated by position, so the index must be read before the item is removed.
        int index = items.indexOf(imageItem);
        items.remove(index);
        adapter.removeItem(index);
        // The stack is now one photo shorter, so its height is recomputed.
        longPicView.updateHeight();
    }

    /** The add slot at the end of the strip: one more photo from the picker. */
    @Override
    public void onAddClick() {
        // At moreMaxCount photos (15 unless changed) the add slot does nothing.
        if (longPicView.getBitmaps().size() >= PicGridBaseApplication.moreMaxCount) {
            return;
        }
        Intent intent = new Intent().setClassName(this, PICKER_ACTIVITY);
        intent.putExtra("start_activity_key", REQUEST_ADD);
        startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-picker result that carries a uri string counts; a cancel, or a
        // result without the key, leaves the stack as it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null
                && data.getStringExtra("select_single_result_key") != null) {
            // The strip is not touched here; it is rebuilt when the added photo reports loaded
            // through onAllLoaded.
            longPicView.addImage(Uri.parse(data.getStringExtra("select_single_result_key")));
        }
    }

    /** Renders the stack at its size into the share holder and opens the save-and-share screen. */
    void saveLongPic() {
        // Only the reference is dropped; the old render is not recycled here, and it is
        // overwritten below in any case.
        if (BitmapCache.bitmap != null && !BitmapCache.bitmap.isRecycled()) {
            BitmapCache.bitmap = null;
        }
        // Full-size ARGB_8888 render at width × height × 4 bytes, so 1080 × 6000 takes about 26
        // MB. The view must be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(longPicView.getWidth(), longPicView.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws itself at its whole laid-out size, so the full height goes into the
        // bitmap, not just the part on screen.
        longPicView.draw(new Canvas(bitmap));
        BitmapCache.bitmap = bitmap;
        // Set before the share screen starts, because that screen reads it when it opens.
        longPicMode = true;
        startActivity(new Intent().setClassName(this, SHARE_ACTIVITY));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loaded photos are freed here; the render in BitmapCache is a separate bitmap and is
        // unaffected.
        longPicView.recycleBitmaps();
    }
}
