/*
 * Builds the cells of a list or grid for an array of BackgroundRes items. getView inflates the
 * item layout only when no view is recycled, and sizes the image, overlay and label from dp
 * settings at that point. On every call it then rebinds the item's icon (directly or through an
 * async callback), its text, its download markers and the selection highlight. Selection lives in
 * selectedPosition plus selectedImage/selectedHolder, and selectPosition updates it in place
 * through viewMap. Holder bitmaps are recycled when a view is rebound, except cachedBitmap;
 * releaseBitmaps recycles them all.
 */
package com.garreza.grid.photo.collage.editor.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.view.image.BorderImageView;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BitmapCallback;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemAdapter
        extends ArrayAdapter<BackgroundRes> {

    /**
     * item的view高度
     */
    private int itemHeight = 65;

    /**
     * item的view宽度
     */
    private int itemWidth = 0;

    /**
     * The getIconBitmap result last read while binding an async item; rebinding skips it when
     * recycling holder bitmaps, and only releaseBitmaps recycles it.
     */
    private Bitmap cachedBitmap;

    /**
     * Every holder ever created, kept so that releaseBitmaps can reach each cell's bitmap; entries
     * are never removed.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * image height
     */
    private int imageSize = 52;
    /**
     * Width in dp shared by the image, the label background and the overlay; the cell is widened
     * to at least imageWidth + 8 dp.
     */
    private int imageWidth = 52;

    /**
     * 是否使用选中覆层
     */
    private boolean overlayMode = false;

    /**
     * Holder whose overlay or border currently shows the selection, so that selectPosition can
     * clear it when another position is chosen.
     */
    ViewHolder selectedHolder;

    /**
     * 选中的图，改变背景边框
     */
    BorderImageView selectedImage;
    /**
     * Border color applied to the selected image when overlayMode is false.
     */
    private int borderColor = Color.rgb(0, 235, 232);

    /**
     * 图边框宽
     */
    float borderWidth;


    /**
     * 是否显示圆角
     */
    private boolean fillet = false;

    private int textColor = Color.BLACK;

    /**
     * Passed to TextView.setTextSize(float), which reads it as sp.
     */
    private int textSize = 11;
    /**
     * 字体高度
     */
    private int textHeight = -1;

    /**
     * 字体宽度
     */
    private int textWidth = 52;
    /**
     * Given to each item through setContext, and used for the screen width and the failure toast.
     */
    private Context context;

    /**
     * Like the other layout setters, this only reaches cells inflated after the call.
     */
    public void setFillet(boolean fillet) {
        this.fillet = fillet;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextHeight(int height) {
        textHeight = height;
    }

    public void setTextWidth(int width) {
        textWidth = width;
    }

    /**
     * A positive width replaces the computed cell width, even when it is narrower than imageWidth
     * + 8 dp; 0 keeps the computed one.
     */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    /**
     * 当前选中的位置
     */
    public int selectedPosition = -1;

    /**
     * Hands the items and R.layout.item to ArrayAdapter and gets the inflater from the system
     * service.
     */
    public ItemAdapter(Context context, BackgroundRes[] items) {
        super(context, R.layout.item, items);
        String pName = context.getApplicationInfo().packageName;
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Maps each position to the last view returned for it; a recycled view can therefore stay
     * under several old keys. Used by selectPosition and the handler.
     */
    HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    /**
     * Inflates and sizes a cell when convertView is null, then rebinds the holder for this
     * position. Any exception is printed and the view is returned as it stands, which is still
     * convertView (possibly null) if the failure came before inflation.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Null means an ImageBackground whose image is not stored locally, so the download markers
        // are shown; every other item counts as local (1).
        Integer localSign = null;

        try {
            final BackgroundRes grid = getItem(position);
            grid.setContext(context);

            if (grid instanceof ImageBackground
                    && !((ImageBackground) grid).isImageResInLocal(getContext())) {
                localSign = null;
            } else {
                localSign = 1;
            }

            // Sizing below runs once per new view; recycled views keep the sizes and label styling
            // from their first inflation.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item, parent, false);
                final BorderImageView imageView = (BorderImageView) view.findViewById(R.id.item_image);

                if (fillet) {
                    imageView.setFilletState(fillet);
                }
                if (scaleTypeEnabled) {
                    imageView.setScaleType(scaleType);
                }

                ViewGroup.LayoutParams lp0 = view.getLayoutParams();
                if (lp0 != null) {
                    lp0.height = (int) DensityUtils.dip2px(getContext(), itemHeight);

                    // Keeps the cell at least 4 dp wider than the image on each side.
                    if (DensityUtils.dip2px(getContext(), imageWidth + 8) > lp0.width) {
                        lp0.width = DensityUtils.dip2px(getContext(), imageWidth + 8);
                    }
                    if (itemWidth > 0) {
                        lp0.width = DensityUtils.dip2px(getContext(), itemWidth);
                    }

                    // Widens the cell until screen width / cell width has a fraction strictly
                    // between 0.4 and 0.6. Example with a 1080 px screen and a 200 px start: 5.40
                    // fails because the bound is strict, widths 201–234 give fractions outside the
                    // range, and 235 gives 4.596, so the cell becomes 235 px.
                    if (fitWidth) {
                        float listWidth = DensityUtils.getScreenWidth(context);
                        int width = lp0.width;

                        // 加宽item，直到列表宽度除以item宽度的小数部分在0.4到0.6之间
                        while (true) {
                            float div = listWidth / width;
                            int size = (int) (listWidth / width);
                            double reminder = (div - size);
                            if (reminder > 0.4 && reminder < 0.6) {
                                lp0.width = width;
                                break;
                            }
                            width++;
                        }
                    }

                }

                // 图片
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView
                        .getLayoutParams();
                if (lp != null) {
                    lp.width = DensityUtils.dip2px(getContext(), imageWidth);
                    lp.height = DensityUtils.dip2px(getContext(), imageSize);
                }

                // 副标题背景
                FrameLayout labelBackgroundLayout = (FrameLayout) view
                        .findViewById(R.id.text_background_layout);

                // The label background is given the image's size so that it covers the image area.
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) labelBackgroundLayout
                        .getLayoutParams();
                if (lp2 != null) {
                    lp2.width = DensityUtils.dip2px(getContext(), imageWidth);
                    lp2.height = DensityUtils.dip2px(getContext(), imageSize);
                }

                final ProgressBar progress = (ProgressBar) view.findViewById(R.id.item_progress);
                final ImageView mark = (ImageView) view.findViewById(R.id.item_mark);
                final ImageView badge = (ImageView) view.findViewById(R.id.item_badge);
                final ImageView overlay = (ImageView) view.findViewById(R.id.item_overlay);
                final ImageView corner = (ImageView) view.findViewById(R.id.item_corner);
                final TextView label = (TextView) view.findViewById(R.id.item_label);

                // The selection overlay is sized like the image so that it covers it exactly.
                FrameLayout.LayoutParams lp0x = (FrameLayout.LayoutParams) overlay
                        .getLayoutParams();
                if (lp0x != null) {
                    lp0x.width = DensityUtils.dip2px(getContext(), imageWidth);
                    lp0x.height = DensityUtils.dip2px(getContext(), imageSize);
                }

                // 下方添加一部分留白距离
                if (grid.getIsShowText()) {
                    // The 6 dp bottom margin is set only at inflation and only when the item shows
                    // text.
                    lp.bottomMargin = DensityUtils.dip2px(getContext(), 6.0f);
                    lp2.bottomMargin = DensityUtils.dip2px(getContext(), 6.0f);
                    lp0x.bottomMargin = DensityUtils.dip2px(getContext(), 6.0f);
                }

                // 副标题
                label.setTextColor(textColor);
                label.setWidth(DensityUtils.dip2px(getContext(), textWidth));
                label.setTextSize(textSize);
                // Label height is left to the layout unless textHeight is positive.
                if (textHeight > 0) {
                    label.setHeight(DensityUtils.dip2px(getContext(), textHeight));
                }
                if (grid.getIsShowText()) {
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.INVISIBLE);
                }

                /** 把资源存入图片的TAG */
                imageView.setTag(grid);

                ViewHolder holder = new ViewHolder();
                holder.image = imageView;
                holder.progress = progress;
                holder.mark = mark;
                holder.badge = badge;
                holder.overlay = overlay;
                holder.corner = corner;
                holder.label = label;

                // Highlights the new cell right away; the rebind path below repeats this for
                // recycled views.
                if (selectedPosition == position) {
                    selectedImage = holder.image;
                    selectedHolder = holder;
                    if (overlayMode) {
                        holder.overlay.setVisibility(View.VISIBLE);
                    } else {
                        holder.image.setBorderColor(borderColor);
                        holder.image.setShowBorder(true);
                        holder.image.setBorderWidth(borderWidth);
                        holder.image.invalidate();
                    }
                }
                if (localSign != null) { // 在本地有资源的话隐藏
                    mark.setVisibility(View.INVISIBLE);
                    holder.badge.setVisibility(View.INVISIBLE);
                    // Alpha is driven by zero-length animations, so the marker's look does not
                    // depend on visibility alone.
                    animateAlpha(mark, 0);
                    animateAlpha(badge, 0);
                } else {
                    mark.setVisibility(View.VISIBLE);
                    holder.badge.setVisibility(View.VISIBLE);
                    animateAlpha(mark, 0.5f);
                    animateAlpha(badge, 0.2f);
                }
                // The holder travels with the view, so the recycled path below reads it back
                // instead of looking views up again.
                view.setTag(holder);
                holders.add(holder);

            }

            /** 获取子view tag */
            final ViewHolder holder = (ViewHolder) view.getTag();
            // The tag records which item the image currently shows; the async callback compares it
            // to drop results for an item the view no longer shows.
            holder.image.setTag(grid);
            // 选中状态下加上选中框
            if (selectedPosition == position) {
                holder.corner.setVisibility(View.VISIBLE);
            } else {
                holder.corner.setVisibility(View.GONE);
            }

            // A recycled view may carry the previous selection, so the else branch clears the
            // overlay or border.
            if (selectedPosition == position) {
                selectedImage = holder.image;
                selectedHolder = holder;
                if (overlayMode) {
                    holder.overlay.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setBorderColor(borderColor);
                    holder.image.setShowBorder(true);
                    holder.image.setBorderWidth(borderWidth);

                }
            } else {
                if (overlayMode) {
                    holder.overlay.setVisibility(View.INVISIBLE);
                } else {
                    holder.image.setShowBorder(false);
                }
            }
            // 释放旧图片
            holder.image.setImageBitmap(null);
            // cachedBitmap is excluded here because releaseBitmaps recycles it.
            if (holder.bitmap != cachedBitmap
                    && !(holder.bitmap == null || holder.bitmap.isRecycled()))
                holder.bitmap.recycle();
            holder.bitmap = null;
            if (holder.mark != null) {
                if (localSign != null) {
                    holder.mark.setVisibility(View.INVISIBLE);
                    holder.badge.setVisibility(View.INVISIBLE);
                } else {
                    holder.mark.setVisibility(View.VISIBLE);
                    holder.badge.setVisibility(View.VISIBLE);
                }
            }

            // Color items show a solid background color and own no bitmap.
            if (grid instanceof ColorSelector) {
                ColorSelector colorIcon = (ColorSelector) grid;
                holder.image.setBackgroundColor(colorIcon.getColor2());
                holder.bitmap = null;
            } else {
                holder.image.setBackgroundColor(Color.TRANSPARENT);
                Bitmap oldBitmap = holder.bitmap;
                // Fetched even for async items, where it becomes cachedBitmap.
                Bitmap newBitmap = grid.getIconBitmap();
                if (oldBitmap != cachedBitmap && oldBitmap != null && !oldBitmap.isRecycled()) {
                    holder.image.setImageBitmap(null);
                    oldBitmap.recycle();
                }

                //显示文字
                if (grid.getIsShowText()) {
                    //设置了专属颜色
                    if (grid.getTextColor() != 0) {
                        holder.label.setTextColor(grid.getTextColor());
                    }
                    holder.label.setText(grid.getShowText());

                } else {
                    holder.label.setText("");
                }

                // For async items the bitmap is set in the callback, and only if the view still
                // shows this item.
                if (grid.getAsyncIcon()) {
                    this.cachedBitmap = newBitmap;
                    grid.getAsyncIconBitmap(new BitmapCallback() {

                        @Override
                        public void onBitmapReady(Bitmap bitmap) {

                            if (bitmap != null) {
                                // When circling succeeds, the original is recycled and the circled
                                // copy is shown instead.
                                if (grid.isCircle()) {
                                    Bitmap bitmapCircle = makeCircle(bitmap);
                                    if (bitmapCircle != null && !bitmapCircle.isRecycled()) {
                                        if (bitmap!=null && !bitmap.isRecycled())
                                            bitmap.recycle();
                                        bitmap = bitmapCircle;
                                    }
                                }
                                if (holder.image.getTag() != grid) {
                                    return;
                                }
                                holder.image.setImageBitmap(bitmap);
                                holder.bitmap = bitmap;
                            }

                        }
                    });
                } else {
                    // The same circle handling as the async path, done at once; if makeCircle
                    // returns null, the original bitmap is shown.
                    if (grid.isCircle()) {
                        Bitmap bitmapCircle = makeCircle(newBitmap);
                        if (bitmapCircle != null && !bitmapCircle.isRecycled()) {
                            if (newBitmap != null && !newBitmap.isRecycled())
                                newBitmap.recycle();
                            newBitmap = bitmapCircle;
                        }
                    }
                    holder.image.setImageBitmap(newBitmap);
                    holder.bitmap = newBitmap;
                }
            }

            // Repeats the marker alpha on every bind, because a recycled view keeps the alpha of
            // the item it showed before.
            if (localSign != null) {
                animateAlpha(holder.mark, 0);
                animateAlpha(holder.badge, 0);
            } else {
                animateAlpha(holder.mark, 0.5f);
                animateAlpha(holder.badge, 0.2f);
            }

            // Lets selectPosition and the handler find this cell by position later.
            viewMap.put(position, view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * No setter exists in this class, so it stays false unless set from inside the class.
     */
    private boolean fitWidth = false;

    /**
     * @param overlayMode the overlayMode to set
     */
    public void setOverlayMode(boolean overlayMode) {
        this.overlayMode = overlayMode;
    }

    /**
     * All three values are in dp, and only cells inflated after the call use them.
     */
    public void setItemSize(int height, int imageW, int imageH) {
        itemHeight = height;
        this.imageWidth = imageW;
        this.imageSize = imageH;
    }

    /**
     * Returns a new ARGB_8888 bitmap holding the image clipped to an oval inset 10 px from each
     * edge, with a 3 px white ring. Example: for 100×100 the oval is 80 px across, and the ring is
     * centered at (50, 50) with radius 45. It returns null for null or recycled input, or when
     * drawing throws.
     */
    private Bitmap makeCircle(Bitmap bitmap) {
        Bitmap output = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                Bitmap cbitmap = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas;
                // If a canvas can't be made on the new bitmap, it is recycled and a mutable copy
                // of the source is drawn on instead.
                try {
                    canvas = new Canvas(cbitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();

                    if (cbitmap != null && !cbitmap.isRecycled())
                        cbitmap.recycle();
                    cbitmap = bitmap;
                    cbitmap = cbitmap.copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(cbitmap);
                }
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                // Alpha 0 leaves every pixel transparent, so only the oval will be opaque.
                canvas.drawARGB(0, 255, 255, 255);

                // 画圆形区域

                paint.setColor(0xff424242);
                float src_w = bitmap.getWidth();

                RectF r = new RectF(10, 10, bitmap.getWidth() - 10, bitmap.getHeight() - 10);

                canvas.drawArc(r, 0f, 360f, true, paint);
                // SRC_IN keeps the source pixels only where the gray oval was drawn, which clips
                // the image to the oval.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                // 图片画圆内

                canvas.drawBitmap(bitmap, src, dst, paint);
                Paint paint1 = new Paint();
                paint1.setAntiAlias(true);
                paint1.setStrokeWidth(3f);
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setColor(Color.WHITE);
                // Both center coordinates come from the width, so the ring is centered only for
                // square bitmaps.
                float rR = bitmap.getWidth() / 2f;
                canvas.drawCircle(rR, rR, rR - 5, paint1);
                output = cbitmap;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return output;
    }

    /**
     * Records the position, then moves the highlight in place if a view for it is in viewMap;
     * otherwise the next getView applies it. The corner marker is not changed here.
     */
    public void selectPosition(final int position) {
        selectedPosition = position;

        View view = viewMap.get(position);
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();

            BorderImageView tempImg = holder.image;
            // The old highlight is cleared only when a different image becomes selected; the new
            // highlight is applied either way.
            if (tempImg != selectedImage) {

                if (selectedImage != null) {
                    if (overlayMode) {
                        if (selectedHolder != null)
                            selectedHolder.overlay.setVisibility(View.INVISIBLE);
                    } else {
                        selectedImage.setShowBorder(false);
                        selectedImage.invalidate();
                    }
                }

                selectedImage = holder.image;
                selectedHolder = holder;


            }
            if (selectedImage != null) {
                selectedImage.setBorderColor(borderColor);
                if (overlayMode) {
                    if (selectedHolder != null)
                        selectedHolder.overlay.setVisibility(View.VISIBLE);
                } else {
                    selectedImage.setShowBorder(true);
                    holder.image.setBorderWidth(borderWidth);
                    selectedImage.invalidate();
                }
            }
        }

    }

    public void onItemClick(int position) {

    }

    /**
     * Per-cell view references; bitmap is the bitmap this cell shows and recycles on its next
     * rebind.
     */
    private class ViewHolder {
        public BorderImageView image;
        public ProgressBar progress;
        public ImageView badge;
        public ImageView overlay;
        public Bitmap bitmap;
        public TextView label;
        public ImageView mark;
        private ImageView corner;
    }

    /**
     * Bound to the looper of the thread that builds the adapter. For what == 1, msg.obj's string
     * form is parsed as a position; that cell's progress bar is hidden, its markers are shown
     * again and a failure toast appears. what == 0 does nothing.
     */
    Handler han = new Handler() {

        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {

                case 0:
                    break;
                case 1:
                    int position = Integer.parseInt(msg.obj.toString());
                    View v = viewMap.get(position);
                    if (v != null) {
                        ViewHolder holder = ((ViewHolder) v.getTag());
                        holder.progress.setVisibility(View.INVISIBLE);
                        holder.badge.setVisibility(View.VISIBLE);
                        holder.mark.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT)
                                .show();

                    }

                    break;
            }
        }
    };

    /**
     * When true, scaleType is applied to each image at inflation.
     */
    private boolean scaleTypeEnabled = false;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Recycles cachedBitmap and every holder bitmap, and detaches the bitmaps from their
     * ImageViews first; cells stay empty until they are rebound.
     */
    public void releaseBitmaps() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled())
            cachedBitmap.recycle();
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder sViewHolder = holders.get(i);
            sViewHolder.image.setImageBitmap(null);
            if (sViewHolder.bitmap != null && !sViewHolder.bitmap.isRecycled())
                sViewHolder.bitmap.recycle();
            sViewHolder.bitmap = null;
        }
    }

    /**
     * A zero-length AlphaAnimation with fillAfter fixes the view at the given alpha, for example
     * 0.5 for a half-transparent marker.
     */
    private void animateAlpha(View v, float value) {

        Animation anim;

        anim = new AlphaAnimation(value, value);

        anim.setDuration(0);
        anim.setFillAfter(true);
        v.startAnimation(anim);

    }
}
