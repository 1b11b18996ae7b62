/*
 * Connects ReflectionPicCollageActivity to its layout. The constructor looks up nine views by id
 * into the activity's fields and wires four buttons to its click methods, and unbind undoes both.
 * Each click goes through ButterKnife's DebouncingOnClickListener, which drops a click arriving
 * right after another one. The constructor must run on the UI thread once the layout exists, and
 * unbind may be called only once.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.mirror.MirrorBottomBar;
import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;

public class ReflectionPicCollageActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private ReflectionPicCollageActivity target;

    /**
     * Each bound button is kept so that unbind can remove its listener.
     */
    private View viewBtnBack;

    private View viewBtnShare;

    private View viewBottomSure;

    private View viewBottomCancel;

    @UiThread
    public ReflectionPicCollageActivity_ViewBinding(final ReflectionPicCollageActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has a different type.
        target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.square_bottom_bar, "field 'bottom_bar'", MirrorBottomBar.class);
        target.mMirrorOperationView = Utils.findRequiredViewAsType(source, R.id.mirror_operation_view, "field 'mMirrorOperationView'", MirrorView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", FrameLayout.class);
        target.square_top_bar = Utils.findRequiredViewAsType(source, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
        target.bottom_parent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
        target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
        target.menu_parent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
        target.bottom_title = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottom_title'", TextView.class);
        target.mirror_ll = Utils.findRequiredViewAsType(source, R.id.mirror_ll, "field 'mirror_ll'", FrameLayout.class);

        // The same local variable is reused for all four buttons, and each listener calls its
        // method on the final target parameter.
        View target2 = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
        viewBtnBack = target2;
        target2.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.backBtnClick();
            }
        }));
        target2 = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
        viewBtnShare = target2;
        target2.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.shareBtnClick();
            }
        }));
        target2 = Utils.findRequiredView(source, R.id.bottom_sure, "method 'BtnSure'");
        viewBottomSure = target2;
        target2.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.BtnSure();
            }
        }));
        target2 = Utils.findRequiredView(source, R.id.bottom_cancel, "method 'BtnCancel'");
        viewBottomCancel = target2;
        target2.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.BtnCancel();
            }
        }));

    }

    @Override
    @CallSuper
    public void unbind() {
        ReflectionPicCollageActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom_bar = null;
        target.mMirrorOperationView = null;
        target.rootLayout = null;
        target.square_top_bar = null;
        target.bottom_parent = null;
        target.bottom_menu = null;
        target.menu_parent = null;
        target.bottom_title = null;
        target.mirror_ll = null;

        // Listeners are removed before the references are dropped, so the buttons no longer call
        // into the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewBottomSure.setOnClickListener(null);
        viewBottomSure = null;
        viewBottomCancel.setOnClickListener(null);
        viewBottomCancel = null;
    }
}
