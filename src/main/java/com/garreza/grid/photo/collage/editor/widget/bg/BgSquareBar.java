/*
 * Builds the background picker strip. Once constructed, it inflates its layout, decodes drawable
 * and asset thumbnails into the option icons, sets the captions, and attaches a click handler to
 * each icon. Some clicks go straight to the host listener. The color icon and the image icons
 * instead hide panelView and place a freshly built chooser view into popupContainer. Every
 * chooser's onClose calls restorePanel, which swaps the two back. The host reads isPanelHidden to
 * decide whether a back press should first close an open chooser. getIconBitmap is separate: it
 * composes a thumbnail from a stored bitmap with a plus marker drawn on top.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.CanvasConfig;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.widget.bg.color.CollageBackgroundView_ColorView;
import com.garreza.grid.photo.collage.editor.widget.bg.image.PicGridBackgroundView_ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BgSquareBar extends FrameLayout {

    /**
     * Each field is bound to a layout id in initViews, and the ids do not follow field order
     * (colorIcon is bound to image10, for example). That mapping is the only link between a field
     * and its on-screen position.
     */
    private ImageView noneIcon, colorIcon, gradientIcon, image1Icon, image2Icon, image3Icon,
            emptyIcon, image4Icon, image5Icon, image6Icon, image7Icon;
    /**
     * Decoded once in initViews and held by the view, so the icons keep showing them.
     */
    private Bitmap noneBitmap, colorBitmap, gradientBitmap, image1Bitmap,
            image2Bitmap, image3Bitmap, emptyBitmap, image4Bitmap, image5Bitmap,
            image6Bitmap, image7Bitmap;
    /**
     * Passed as-is into every chooser built on click. This class never assigns it, so it stays 0
     * unless code in the same package sets it.
     */
    int selectedIndex = 0;
    /**
     * getIconBitmap looks up key 0 here and passes the result to BitmapStorage.loadBitmap as the
     * stored bitmap's name.
     */
    private Map<Integer, String> nameMap = new HashMap<>();
    /**
     * Every call on this listener is guarded by a null check, so clicks before
     * setOnBgBarItemClickListener are ignored.
     */
    private OnBgBarItemClickListener itemClickListener;
    /**
     * The main icon panel. It is set INVISIBLE while a chooser occupies popupContainer and VISIBLE
     * again by restorePanel.
     */
    private View panelView;
    /**
     * Each click clears this container before adding a chooser, so it holds at most one chooser
     * after any click.
     */
    private FrameLayout popupContainer;
    /**
     * Stored by every constructor before initViews runs, because initViews needs it to obtain the
     * inflater.
     */
    private Context context;

    /**
     * Callbacks to the host: color and image choices carry their value, while the effect and none
     * clicks only signal.
     */
    public interface OnBgBarItemClickListener {

        void onColorSelected(ColorSelector color);

        void onImageSelected(ImageBackground imageBg);

        void onEffectClick();

        void onNoneSelected();
    }

    public void setOnBgBarItemClickListener(OnBgBarItemClickListener l) {
        itemClickListener = l;
    }

    public BgSquareBar(Context context) {
        super(context);
        new ArrayList<>();
        new ArrayList<>();
        // Must be assigned before initViews, which reads this field rather than getContext().
        this.context = context;
        initViews();
    }


    public BgSquareBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        new ArrayList<>();
        this.context = context;
        initViews();
    }

    public BgSquareBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        new ArrayList<>();
        this.context = context;
        initViews();
    }

    /**
     * Two paths. With no loadable stored bitmap (null or recycled), it returns a 100x100 tile
     * filled with the default icon color, with the plus drawable centred at natural size. For a
     * 40x40 plus, the offset is (100-40)/2 = 30 on each axis. Otherwise it copies the stored
     * bitmap and draws the plus over it at 0.8 scale. The caller owns the returned bitmap; the
     * intermediate bitmaps are recycled here.
     */
    public Bitmap getIconBitmap() {

        Bitmap originBitmap = BitmapStorage.loadBitmap(nameMap.get(0));
        Bitmap resultBitmap = null;

        if (originBitmap == null || originBitmap.isRecycled()) {
            // RGB_565 keeps no alpha channel, so the tile is opaque.
            resultBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(getResources().getColor(R.color.bg_icon_default_color));

            Bitmap previewAddRes2 = BitmapUtils2.decodeResource(getResources(),
                    R.drawable.bg_empty_plus);

            if (previewAddRes2 != null && !previewAddRes2.isRecycled()) {
                // The float division is truncated by the int cast. A plus larger than 100 pixels
                // gives a negative offset and is clipped at the edges.
                int w = (int) ((resultBitmap.getWidth() - previewAddRes2.getWidth()) / 2.0f);
                int h = (int) ((resultBitmap.getHeight() - previewAddRes2.getHeight()) / 2.0f);
                canvas.drawBitmap(previewAddRes2, w, h, null);

                if (previewAddRes2 != null && !previewAddRes2.isRecycled()) {
                    // The plus is recycled right after drawing because it was decoded only for
                    // this tile.
                    previewAddRes2.recycle();
                }
            }

            return resultBitmap;
        }

        // The copy has the same size as the source, so the source draws 1:1 into it. Transparent
        // source pixels land on the blank RGB_565 bitmap and show as black. The copy lets the
        // source be recycled while the result survives.
        resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(),originBitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(originBitmap, null, new Rect(0, 0, originBitmap.getWidth(), originBitmap.getHeight()), null);

        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }

        Bitmap previewAddRes = BitmapUtils2.decodeResource(
                getResources(),
                R.drawable.bg_empty_plus);

        if (previewAddRes != null && !previewAddRes.isRecycled()) {
            // The plus is drawn at 80% of its size. For a 200x200 copy and a 50x50 plus, the drawn
            // size is 40, startX = (200-40)/2 = 80, and the rect spans 80..120 on each axis.
            final double scaleRadio = 0.8;
            int startX, startY;
            // startX and startY are assigned inside the first two arguments and then read by the
            // last two. This works because Java evaluates constructor arguments left to right.
            Rect rect = new Rect(startX = (int) ((canvas.getWidth() - previewAddRes.getWidth() * scaleRadio) / 2.0f),
                    startY = (int) ((canvas.getHeight() - previewAddRes.getHeight() * scaleRadio) / 2.0f),
                    (int) (startX + previewAddRes.getWidth() * scaleRadio),
                    (int) (startY + previewAddRes.getHeight() * scaleRadio));

            // Filtering and anti-aliasing smooth the scaled plus, since it is drawn into a rect
            // smaller than its pixels.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(previewAddRes, null, rect, paint);

            if (previewAddRes != null && !previewAddRes.isRecycled()) {
                previewAddRes.recycle();
                previewAddRes = null;
            }
        }

        return resultBitmap;
    }

    /**
     * Runs once per construction. Every chooser built later reuses panelView and popupContainer as
     * looked up here.
     */
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself. root.findViewById and the
        // plain findViewById calls below therefore search the same tree.
        View root = inflater.inflate(R.layout.pic_bg_square_bar_layout, this, true);
        RecyclerView recyclerview = root.findViewById(R.id.background_recyclerview);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        // Lays the strip out horizontally.
        recyclerview.setLayoutManager(linearLayoutManager);

        noneIcon = root.findViewById(R.id.pic_sq_bar_image1);
        colorIcon = root.findViewById(R.id.pic_sq_bar_image10);
        gradientIcon = root.findViewById(R.id.pic_sq_bar_image9);
        image1Icon = root.findViewById(R.id.pic_sq_bar_image2);
        image2Icon = root.findViewById(R.id.pic_sq_bar_image3);
        image3Icon = root.findViewById(R.id.pic_sq_bar_image4);
        image4Icon = root.findViewById(R.id.pic_sq_bar_image5);
        image5Icon = root.findViewById(R.id.pic_sq_bar_image6);
        image6Icon = root.findViewById(R.id.pic_sq_bar_image7);
        image7Icon = root.findViewById(R.id.pic_sq_bar_image8);
        emptyIcon = root.findViewById(R.id.pic_sq_bar_image100);

        View imageItem =  root.findViewById(R.id.pic_sq_bar_image1_selected);
        View imageItem2 =  root.findViewById(R.id.pic_sq_bar_image10_selected);
        View imageItem3 =  root.findViewById(R.id.pic_sq_bar_image9_selected);
        View imageItem4 =  root.findViewById(R.id.pic_sq_bar_image2_selected);
        View imageItem5 =  root.findViewById(R.id.pic_sq_bar_image3_selected);
        View imageItem6 =  root.findViewById(R.id.pic_sq_bar_image4_selected);
        View imageItem7 =  root.findViewById(R.id.pic_sq_bar_image5_selected);
        View imageItem8 =  root.findViewById(R.id.pic_sq_bar_image6_selected);
        View imageItem9 =  root.findViewById(R.id.pic_sq_bar_image7_selected);
        View imageItem10 =  root.findViewById(R.id.pic_sq_bar_image8_selected);
        View imageItem11 =  root.findViewById(R.id.pic_sq_bar_image100_selected);

        // Fixed icons come from drawable resources: none, effect, empty and color.
        noneBitmap = BitmapUtils2.decodeResource(getResources(),
                R.drawable.bg_empty_none);
        gradientBitmap = BitmapUtils2.decodeResource(getResources(),
                R.drawable.bg_empty_effect);
        emptyBitmap = BitmapUtils2.decodeResource(getResources(),
                R.drawable.bg_empty_arrow);
        colorBitmap = BitmapUtils2.decodeResource(getResources(),
                R.drawable.bg_color);

        // The group thumbnails come from assets. Folders bg1 to bg6 line up with the numbers 1 to
        // 6 that the matching icon's click passes to its chooser.
        String background1Url = "bground/bg1/bg_group_icon.jpg";
        image1Bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), background1Url);

        String background2Url = "bground/bg2/bg_group_icon.png";
        image2Bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), background2Url);

        String background3Url = "bground/bg3/bg_group_icon.png";
        image3Bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), background3Url);

        String background4Url = "bground/bg4/bg_group_icon.png";
        image4Bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), background4Url);

        String background5Url = "bground/bg5/bg_group_icon.png";
        image5Bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), background5Url);

        String background6Url = "bground/bg6/bg_group_icon.png";
        image6Bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), background6Url);

        emptyIcon.setImageBitmap(emptyBitmap);
        noneIcon.setImageBitmap(noneBitmap);
        gradientIcon.setImageBitmap(gradientBitmap);
        colorIcon.setImageBitmap(colorBitmap);
        image1Icon.setImageBitmap(image1Bitmap);
        image2Icon.setImageBitmap(image2Bitmap);
        image3Icon.setImageBitmap(image3Bitmap);
        image4Icon.setImageBitmap(image4Bitmap);
        image5Icon.setImageBitmap(image5Bitmap);
        image6Icon.setImageBitmap(image6Bitmap);
        image7Icon.setImageBitmap(image7Bitmap);

        // The first three captions come from string resources; the others are literal text shown
        // exactly as written.
        TextView tv = findViewById(R.id.bg_item_name);
        tv.setText(getResources().getString(R.string.image));

        TextView tv2 = findViewById(R.id.bg_item_name_2);
        tv2.setText(getResources().getString(R.string.collage_title));

        TextView tv3 = findViewById(R.id.bg_item_name_3);
        tv3.setText(getResources().getString(R.string.color));

        TextView tv4 = findViewById(R.id.bg_item_name_4);
        tv4.setText("Color");

        TextView tv5 = findViewById(R.id.bg_item_name_5);
        tv5.setText("Gradient");

        TextView tv6 = findViewById(R.id.bg_item_name_6);
        tv6.setText("Patterm");

        TextView tv7 = findViewById(R.id.bg_item_name_7);
        tv7.setText("Wallpaper");

        TextView tv8 = findViewById(R.id.bg_item_name_8);
        tv8.setText("Fresh");

        TextView tv9 = findViewById(R.id.bg_item_name_9);
        tv9.setText("Lovely");

        TextView tv10 = findViewById(R.id.bg_item_name_10);
        tv10.setText("Stripe");

        TextView tv11 = findViewById(R.id.bg_item_name_11);
        tv11.setText("Animal");

        // These two views are the pair that chooser clicks and restorePanel swap between.
        popupContainer = root.findViewById(R.id.pic_square_panel_container);
        panelView = root.findViewById(R.id.pic_square_panel);

        // The none icon does not call onNoneSelected. It reports a plain white ColorSelector with
        // an empty name as an ordinary color choice. onNoneSelected comes only from emptyIcon.
        noneIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorSelector color = new ColorSelector();
                color.setName("");
                color.setColor(Color.WHITE);
                if (itemClickListener != null) {
                    itemClickListener.onColorSelected(color);
                }
            }
        });

        // A new color chooser is built on every click, starting from selectedIndex. Chosen colors
        // go to the host, and closing the chooser restores the panel.
        colorIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CollageBackgroundView_ColorView colorBar = new CollageBackgroundView_ColorView(
                        getContext(), null, selectedIndex);
                colorBar.setOnPPCollageBackgroundColorChooseListener(new CollageBackgroundView_ColorView.OnColorChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onColorChosen(ColorSelector color) {
                        if (itemClickListener != null) {
                            itemClickListener.onColorSelected(color);
                        }
                    }
                });
                // INVISIBLE, not GONE, keeps the panel's space in the layout, and isPanelHidden
                // tests for INVISIBLE exactly. Clearing the container before adding means a
                // repeated click replaces the old chooser instead of stacking a second one.
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(colorBar);
            }
        });

        // The effect icon only signals the host, which builds its own effect controls. The panel
        // stays visible.
        gradientIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onEffectClick();
                }
            }
        });
        // This is the only icon that reports onNoneSelected.
        emptyIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onNoneSelected();
                }
            }
        });
        // Image icon n builds a chooser for group n with CanvasConfig.sampleSizes[n-1]. The six
        // handlers below follow the same pattern, so sampleSizes needs at least seven entries or
        // clicking image7Icon throws ArrayIndexOutOfBoundsException.
        image1Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 1, CanvasConfig.sampleSizes[0]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                // Same swap as the color chooser: hide the panel, drop any current chooser, show
                // this one.
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });

        image2Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 2, CanvasConfig.sampleSizes[1]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });

        image3Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 3, CanvasConfig.sampleSizes[2]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });

        image4Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 4, CanvasConfig.sampleSizes[3]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });

        image5Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 5, CanvasConfig.sampleSizes[4]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });

        image6Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 6, CanvasConfig.sampleSizes[5]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });

        // Group 7 reads sampleSizes[6], the highest index any handler uses.
        image7Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridBackgroundView_ImageView imgBar = new PicGridBackgroundView_ImageView(
                        getContext(), null, selectedIndex, 7, CanvasConfig.sampleSizes[6]);
                imgBar.setOnCommonCollageBackgroundImageChooseListener(new PicGridBackgroundView_ImageView.ChooseListener() {

                    @Override
                    public void onClose() {
                        restorePanel();
                    }

                    @Override
                    public void onImageChosen(ImageBackground bg) {
                        if (itemClickListener != null) {
                            itemClickListener.onImageSelected(bg);
                        }
                    }
                });
                panelView.setVisibility(View.INVISIBLE);
                popupContainer.removeAllViews();
                popupContainer.addView(imgBar);
            }
        });
    }

    /**
     * Returns true only when the panel exists and is INVISIBLE. A GONE panel reports false.
     */
    public boolean isPanelHidden() {
        return panelView != null && panelView.getVisibility() == View.INVISIBLE;
    }

    /**
     * Called from every chooser's onClose and by the host. With no chooser shown, it just re-shows
     * the panel.
     */
    public void restorePanel() {
        popupContainer.removeAllViews();
        panelView.setVisibility(View.VISIBLE);
    }
}
