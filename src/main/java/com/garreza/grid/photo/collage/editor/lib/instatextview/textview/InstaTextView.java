/*
 * Hosts a text-sticker surface plus editors that are added to it on demand and removed when
 * editing ends. initView inflates a container holding ShowTextStickerView; EditTextView and the
 * two label views are created lazily, added to that container above the surface, and dropped by
 * removeEditTextView, removeLabelViews or hideEditViews. Opening the text editor goes through
 * mHandler posts, so it appears in later main-thread messages, while the listener interfaces
 * report starts, ends and double clicks to the host. inTextEdit records whether the editor was
 * opened by showStickerEdit, and finishTextEdit uses it to choose between updating the sticker and
 * clearing the selection.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.text.TextLayerGroup;
import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.EditTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.labelview.EditLabelView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.labelview.ListLabelView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.utils.EventCallback;
import com.garreza.grid.photo.collage.editor.lib.text.resource.provider.FontProvider;

import java.util.ArrayList;
import java.util.List;

public class InstaTextView extends FrameLayout {
    /**
     * Shared by every instance; initView fills it from the font list when nothing has set it.
     * addText reads index 1 and SettingView reads index 20 (on small screens, inside a catch).
     */
    private static List<Typeface> tfList;
    public static EventCallback helper;
    private String defaultTextName;
    private FrameLayout container;
    protected EditLabelView editLabelView;
    private EditTextView editTextView;
    private FinishEditTextCall finishEditTextCall;
    protected ListLabelView listLabelView;
    private OnDoubleClickListener onDoubleClickListener;
    private OnFinishListener onFinishListener;
    protected ShowTextStickerView showTextView;
    private View.OnClickListener addTextListener;
    private boolean addWhiteDot;
    /**
     * Set to true as soon as showStickerEdit runs; the task posted by showEditText sets it back to
     * false. finishTextEdit passes it to OnFinishListener as the boolean.
     */
    private boolean inTextEdit;
    private FinishEditLabelCall finishEditLabelCall;
    /**
     * Built in the constructor, so it runs tasks on the looper of the thread that created the
     * view, in the order they were posted.
     */
    protected Handler mHandler;

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> typefaceList) {
        tfList = typefaceList;
    }

    /**
     * Opens the editor for an existing sticker. It notifies onEditStart, creates the editor if
     * needed and shows it at once, then posts the drawer opening. That posted task also clears
     * inTextEdit. Unlike showStickerEdit, it leaves the surface visibility alone.
     */
    public void showEditText(final TextSticker textSticker) {
        if (finishEditTextCall != null) {
            finishEditTextCall.onEditStart();
        }
        if (editTextView == null) {
            createEditTextView();
        }
        editTextView.setVisibility(VISIBLE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                editTextView.showTextDrawer(textSticker);
                inTextEdit = false;
            }
        });
    }

    /**
     * Needs editTextView to exist. With inTextEdit true, the edited sticker is pushed into the
     * surface; otherwise only the selection is cleared. The editor is detached before
     * OnFinishListener is told. Example: after addText the flag is true, so updateSticker runs and
     * onFinish receives true.
     */
    public void finishTextEdit(TextSticker textSticker) {
        editTextView.setVisibility(INVISIBLE);
        if (inTextEdit) {
            showTextView.updateSticker(textSticker);
        } else {
            showTextView.clearSelection();
        }
        removeEditTextView();
        if (onFinishListener != null) {
            onFinishListener.onFinish(textSticker, inTextEdit);
        }
    }

    /**
     * Only notifies onEditEnd; the editor stays attached and visible, unlike resetTextEdit.
     */
    public void cancelEditText() {
        if (finishEditTextCall != null) {
            finishEditTextCall.onEditEnd();
        }
    }

    /**
     * Drops the edit without passing the sticker on: it hides and detaches the editor, clears the
     * selection, then notifies onEditEnd. It also needs editTextView to be non-null.
     */
    public void resetTextEdit() {
        editTextView.setVisibility(INVISIBLE);
        showTextView.clearSelection();
        removeEditTextView();
        if (finishEditTextCall != null) {
            finishEditTextCall.onEditEnd();
        }
    }

    /**
     * Adding it last to the container makes it draw above the surface; callers check editTextView
     * for null first so that only one editor is attached.
     */
    public void createEditTextView() {
        editTextView = new EditTextView(getContext());
        editTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(editTextView);
        editTextView.setInstaTextView(this);
    }

    public View.OnClickListener getAddTextListener() {
        return addTextListener;
    }

    public OnDoubleClickListener getOnDoubleClickListener() {
        return onDoubleClickListener;
    }

    public Bitmap getResultBitmap() {
        return showTextView.getResultBitmap();
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /**
     * The list view is added after the edit view, so it sits on top but starts invisible. Both are
     * then linked to each other and to the surface.
     */
    public void createLabelViews() {
        editLabelView = new EditLabelView(getContext());
        editLabelView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(editLabelView);
        editLabelView.setInstaTextView(this);
        editLabelView.setSurfaceView(showTextView);

        listLabelView = createListLabelView();
        listLabelView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(listLabelView);
        listLabelView.setVisibility(INVISIBLE);
        listLabelView.setInstaTextView(this);

        listLabelView.setEditLabelView(editLabelView);
        editLabelView.setListLabelView(listLabelView);
        listLabelView.setShowTextStickerView(showTextView);
    }

    /**
     * Factory kept separate so a subclass can return its own ListLabelView.
     */
    public ListLabelView createListLabelView() {
        return new ListLabelView(getContext());
    }

    public void clearViews() {
        container.removeAllViews();
        if (showTextView != null) {
            showTextView.recycle();
        }
    }

    /**
     * Called from both constructors. The layout is inflated without a parent and then added here,
     * so the surface and every later editor live inside container.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (FrameLayout) inflater.inflate(
                R.layout.view_insta_text, null);

        showTextView = (ShowTextStickerView) container.findViewById(R.id.show_textview);
        showTextView.setInstaTextView(this);
        addView(container);
        // The typeface list follows the font list, one face per entry (null for a font not on the
        // device, which the font list then offers for download).
        if (getTfList() == null) {
            FontProvider fonts = new FontProvider();
            List<Typeface> typefaces = new ArrayList<>();
            for (int i = 0; i < fonts.getFontCount(); i++) {
                typefaces.add(fonts.getFont(i).loadTypeface(getContext()));
            }
            setTfList(typefaces);
        }
    }

    /**
     * Nulling the field makes the next showEditText or showStickerEdit build a new editor. It also
     * makes pending tasks from showStickerEdit return early.
     */
    public void removeEditTextView() {
        if (editTextView != null) {
            container.removeView(editTextView);
            editTextView = null;
        }
    }

    /**
     * Empties each label view before detaching it, and nulls the fields so that showLabelEdit
     * rebuilds both.
     */
    public void removeLabelViews() {
        if (editLabelView != null) {
            editLabelView.removeAllViews();
            container.removeView(editLabelView);
            editLabelView = null;
        }
        if (listLabelView != null) {
            listLabelView.removeAllViews();
            container.removeView(listLabelView);
            listLabelView = null;
        }

    }

    public void setAddWhiteDot(boolean addWhiteDot) {
        this.addWhiteDot = addWhiteDot;
    }

    public void setDefaultTextName(String defaultTextName) {
        this.defaultTextName = defaultTextName;
    }

    public void setFinishEditLabelCall(
            FinishEditLabelCall finishEditLabelCall) {
        this.finishEditLabelCall = finishEditLabelCall;
    }

    public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
        this.finishEditTextCall = finishEditTextCall;
    }

    public void setOnDoubleClickListener(
            OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setShowSize(RectF rectF) {
        showTextView.setShowSize(rectF);
    }

    public void setTextSize(RectF rectF) {
        showTextView.setTextSize(rectF);
    }

    /**
     * Notifies onLabelEditStart and builds both label views when either is missing. It then loads
     * the sticker into the edit view with the add flag passed as false.
     */
    public void showLabelEdit(TextSticker textSticker) {
        if (finishEditLabelCall != null) {
            finishEditLabelCall.onLabelEditStart();
        }
        if (listLabelView == null || editLabelView == null) {
            createLabelViews();
        }
        editLabelView.editTextSticker(textSticker);
        editLabelView.setAddFlag(false);

    }

    // Creates a new text with the default name and opens it for editing
    public void addText() {
        TextSticker textSticker;
        if (defaultTextName != null) {
            textSticker = new TextSticker(getContext(), defaultTextName);
        } else {
            // Without a configured name, the text comes from TextDefaults, keyed by the package
            // name.
            textSticker = new TextSticker(getContext(), TextDefaults.getDefaultText(getContext().getPackageName()));
        }
        textSticker.setDefaultText(true);
        // With addWhiteDot set, a white dot drawable becomes the sticker's left layer; the other
        // layer slots are passed as null.
        if (addWhiteDot) {
            textSticker.configure(null,
                    new TextLayerGroup.LeftLayer(textSticker, getResources().getDrawable(R.drawable.shape_dot_white),
                            new RectF(-10.0f, -0.5f, 0.4f, 1.0f)), null, null, null);
        }
        textSticker.setEnabled(true);
        // Reads the second shared typeface, so tfList needs at least two entries here.
        textSticker.setTypeface(getTfList().get(1));
        textSticker.setMaxWidth(1);
        textSticker.setAngle(33);
        showStickerEdit(textSticker);
    }

    /**
     * The defaults and mHandler are set before initView, so they exist before any edit can post.
     */
    public InstaTextView(Context context) {
        super(context);
        inTextEdit = false;
        mHandler = new Handler();
        addWhiteDot = false;
        initView();
    }

    public void notifyDoubleClick() {
        if (onDoubleClickListener != null) {
            onDoubleClickListener.onDoubleClick();
        }
    }

    /**
     * Hides whichever of the three editors is visible, then detaches all of them, visible or not.
     * The surface is made visible again only if something was shown, and that is also what the
     * method returns. Example: with only the list view visible it returns true; with nothing open,
     * the views are still removed but it returns false.
     */
    public boolean hideEditViews() {
        boolean isAnyShown = false;
        if (listLabelView != null && listLabelView.getVisibility() == VISIBLE) {
            listLabelView.setVisibility(INVISIBLE);
            isAnyShown = true;
        }
        if (editLabelView != null && editLabelView.getVisibility() == VISIBLE) {
            editLabelView.setVisibility(INVISIBLE);
            isAnyShown = true;
        }
        if (editTextView != null && editTextView.getVisibility() == VISIBLE) {
            editTextView.setVisibility(INVISIBLE);
            isAnyShown = true;
        }
        removeEditTextView();
        removeLabelViews();
        if (isAnyShown && showTextView != null) {
            showTextView.setSurfaceVisibility(VISIBLE);
        }
        return isAnyShown;
    }

    /**
     * Only notifies onLabelEditEnd; the label views are left as they are.
     */
    public void cancelLabelEdit() {
        if (finishEditLabelCall != null) {
            finishEditLabelCall.onLabelEditEnd();
        }
    }

    /**
     * Creates the editor synchronously, then posts two tasks that run in order. The first hides
     * the surface and shows the editor; the second fires onEditStart and opens the drawer. Each
     * task returns early if the editor was removed before it ran, and each swallows any exception.
     * inTextEdit is set before either task runs.
     */
    protected void showStickerEdit(final TextSticker textSticker) {
        if (editTextView == null) {
            createEditTextView();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (editTextView == null) {
                    return;
                }
                try {
                    showTextView.setSurfaceVisibility(INVISIBLE);
                    editTextView.setVisibility(VISIBLE);
                } catch (Exception ignored) {
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (editTextView == null) {
                    return;
                }
                try {
                    if (finishEditTextCall != null) {
                        finishEditTextCall.onEditStart();
                    }
                    editTextView.showTextDrawer(textSticker);
                } catch (Exception ignored) {
                }
            }
        });
        inTextEdit = true;
    }

    /**
     * Same setup as the one-argument constructor, used when inflating from XML.
     */
    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inTextEdit = false;
        mHandler = new Handler();
        addWhiteDot = false;
        initView();
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public interface FinishEditLabelCall {
        void onLabelEditEnd();

        void onLabelEditStart();
    }

    public interface FinishEditTextCall {
        void onEditEnd();

        void onEditStart();
    }

    public interface OnFinishListener {
        void onFinish(TextSticker textSticker, boolean z);
    }
}
