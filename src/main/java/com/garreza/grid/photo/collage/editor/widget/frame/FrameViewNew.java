/*
 * A frame-picker panel that inflates item_frame_view: two tab buttons over a two-page ViewPager of
 * FramerRec pages, a close button and a card. Both pages report through one shared inner listener.
 * It records selectedPos and selectedItem, shows or hides the card depending on whether the chosen
 * catalog is dynamic and the ISBUY_AD preference, and forwards every event to the outside listener
 * from setClickByAd. Clicks on the card go on to onMessage or onFrameLocked, and hideAd fades the
 * card out. setClickByAd must be called before the user interacts, because every callback path
 * dereferences adListener.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.debug.log.DebugLog;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;

import java.util.HashMap;
import java.util.Map;

public class FrameViewNew extends RelativeLayout {

    /**
     * Static, so shared by every instance. It maps a catalog name to the card's button text;
     * mapName falls back to the subtitle while it is empty.
     */
    public static Map<String, String> nameMap = new HashMap<>();
    /**
     * Cache of the two pages indexed by position. An entry stays null until the adapter first
     * instantiates that page.
     */
    private FramerRec[] recs;
    Context context;
    /**
     * One listener shared by both pages, created with the first page.
     */
    FramerAdapter.OnFrameSelectListener itemListener;
    public int selectedPos;
    FramerRec currentRec;
    RelativeLayout adLayout;
    ViewPager pager;
    FramerPagerAdapter pagerAdapter;
    private FramerAdapter.OnFrameSelectListener adListener;
    private TextView titleText;
    private TextView subtitleText;
    private TextView actionText;
    View hintView;
    View closeView, firstTabView, secondTabView, firstTabIndicator, secondTabIndicator;
    private ImageView secondTabIcon, firstTabIcon;
    FrameCatalog selectedItem;

    public FrameViewNew(Context context) {
        // The two-argument constructor stores the context before initViews runs, so the inflated
        // views exist once this call returns.
        this(context, null);
        this.context = context;
    }

    /**
     * Read when each page is first built, so it only affects pages created after the call to
     * setClickPos.
     */
    public int clickPos = -1;

    public void setClickByAd(FramerAdapter.OnFrameSelectListener listner) {
        adListener = listner;


    }

    public void setClickPos(int c) {
        clickPos = c;
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Keeps the tab visuals in step with swipes, matching what the tab click handlers
                // do.
                if (i == 0) {
                    firstTabIcon.setAlpha(0.6f);
                    secondTabIcon.setAlpha(1.0f);
                    secondTabIndicator.setVisibility(View.GONE);
                    firstTabIndicator.setVisibility(View.VISIBLE);
                } else {
                    firstTabIcon.setAlpha(1.0f);
                    secondTabIcon.setAlpha(0.6f);
                    secondTabIndicator.setVisibility(View.VISIBLE);
                    firstTabIndicator.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter = new FramerPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // Only the icon alphas are set here; the indicators keep the visibility they have in the
        // layout until the first page change or tab click.
        pager.setCurrentItem(0);
        firstTabIcon.setAlpha(0.6f);
        secondTabIcon.setAlpha(1.0f);
    }

    public void initViews() {
        ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_frame_view, this, true);
        RelativeLayout topMenu = (RelativeLayout) findViewById(R.id.top_menu);


        closeView = findViewById(R.id.tab_back);
        ViewEffects.bindSelfAlphaTouch(closeView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call close, so the card's visibility does not change the outcome.
                if (adLayout.getVisibility() == View.VISIBLE) {
                    adListener.close();
                } else {
                    adListener.close();
                }
            }
        });

        this.firstTabView = findViewById(R.id.first_tab);
        this.secondTabView = findViewById(R.id.second_tab);
        // The fields are bound crosswise to the ids: secondTabIcon holds first_tab_icon and
        // firstTabIcon holds second_tab_icon, and the same holds for the indicators.
        this.secondTabIcon = (ImageView) findViewById(R.id.first_tab_icon);
        this.firstTabIcon = (ImageView) findViewById(R.id.second_tab_icon);
        this.secondTabIndicator = findViewById(R.id.indicate_first);
        this.firstTabIndicator = findViewById(R.id.indicate_second);
        this.firstTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
                firstTabIcon.setAlpha(0.6f);
                secondTabIcon.setAlpha(1.0f);
                secondTabIndicator.setVisibility(View.GONE);
                firstTabIndicator.setVisibility(View.VISIBLE);
            }
        });
        this.secondTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
                firstTabIcon.setAlpha(1.0f);
                secondTabIcon.setAlpha(0.6f);
                secondTabIndicator.setVisibility(View.VISIBLE);
                firstTabIndicator.setVisibility(View.GONE);
            }
        });

        this.adLayout = (RelativeLayout) findViewById(R.id.rl_adview);
        this.titleText = (TextView) findViewById(R.id.item_ad_title);
        this.titleText.setTypeface(PicGridBaseApplication.typeface);
        this.subtitleText = (TextView) findViewById(R.id.item_ad_desc);
        this.hintView = findViewById(R.id.item_ad_topright_hint);
        this.actionText = (TextView) findViewById(R.id.item_ad_btn);

        initPager();
        // Uses the context field, which the constructor has already set by this point.
        ViewEffects.bindAnimatedTouch(adLayout, context);
        adLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedItem is set by onFrameChosen. The card is only shown for a dynamic
                // catalog, and a catalog that is neither hidden nor dynamic does nothing here.
                if (selectedItem.isHidden()) {
                    DebugLog.log("==点击了11：" + selectedItem.getName());
                    adListener.onMessage(selectedItem.getName());
                } else if (selectedItem.isDynamic()) {
                    DebugLog.log("==点击了22：" + selectedItem.getFolder());
                    adListener.onFrameLocked(selectedItem);
                }
            }
        });
    }

    public void animateAd() {
        if (this.adLayout != null) {
            // A Handler created with no arguments uses the current thread's looper, so a zero
            // delay still defers the bounce to a later message after the pending work.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = FrameViewNew.createBounceAnimator(adLayout);
                    animator.setDuration(1000);
                    animator.start();
                }
            }, 0);
        }
    }

    public void hideAd() {
        // Assumes the current page was instantiated; otherwise recs holds null there.
        recs[pager.getCurrentItem()].refresh();
        // The listener is told only if the card was showing, and is then given the last chosen
        // catalog.
        if (adLayout.getVisibility() != View.GONE) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(300);
            // Fill-after keeps the faded alpha on screen once the animation ends.
            anim.setFillAfter(true);
            adLayout.startAnimation(anim);
            adLayout.setVisibility(View.GONE);
            adListener.onFrameChosen(selectedItem);
        }
    }

    public FrameViewNew(Context context, AttributeSet attr) {
        super(context, attr);
        // Must come before initViews, which passes this field to bindAnimatedTouch.
        this.context = context;
        initViews();
    }

    public void releaseAdapter() {
        if (this.pager != null) {
            // Detaching the adapter makes the pager drop its pages, but recs still holds them
            // until a new adapter reallocates the array.
            this.pager.setAdapter(null);
        }
        this.pagerAdapter = null;
    }

    public static ObjectAnimator createBounceAnimator(View view) {
        return createBounceAnimatorScaled(view, 1.0f);
    }

    public static ObjectAnimator createBounceAnimatorScaled(View view, float scale) {
        // Both scale axes dip to 0.9 during the first 20%, hold at 1.1 from 30% to 90%, and return
        // to 1.0.
        PropertyValuesHolder animScaleXBigSmall = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f), Keyframe.ofFloat(0.5f, 1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f)});
        PropertyValuesHolder animScaleYBigSmall = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f), Keyframe.ofFloat(0.5f, 1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f)});
        Property<View, Float> property = View.ROTATION;
        // The scale argument only sets the rotation amplitude: with scale 1 the view swings
        // between -3 and +3 degrees and ends at 0. The size keyframes do not depend on it.
        float f = -3.0f * scale;
        PropertyValuesHolder animScaleTurn = PropertyValuesHolder.ofKeyframe(property, new Keyframe[]{Keyframe.ofFloat(0.0f, f), Keyframe.ofFloat(0.1f, f), Keyframe.ofFloat(0.2f, f), Keyframe.ofFloat(0.3f, 3.0f * scale), Keyframe.ofFloat(0.4f, f), Keyframe.ofFloat(0.5f, 3.0f * scale), Keyframe.ofFloat(0.6f, f), Keyframe.ofFloat(0.7f, 3.0f * scale), Keyframe.ofFloat(0.8f, f), Keyframe.ofFloat(0.9f, 3.0f * scale), Keyframe.ofFloat(1.0f, 0.0f)});
        return ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{animScaleXBigSmall, animScaleYBigSmall, animScaleTurn}).setDuration(1000);
    }

    class FramerPagerAdapter extends PagerAdapter {


        public FramerPagerAdapter() {
            // Each new adapter starts with an empty cache, so pages built earlier are rebuilt.
            recs = new FramerRec[2];
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View instantiateItem(ViewGroup container, int position) {
            // A cached page is added back after destroyItem removed it, so its state survives
            // paging away.
            if (recs[position] != null) {
                container.addView(recs[position]);
                return recs[position];
            }
            // The page is built with the clickPos value current at this moment and its own
            // position.
            currentRec = new FramerRec(context, clickPos, position);
            if (itemListener == null) {
                itemListener = new FramerAdapter.OnFrameSelectListener() {
                    @Override
                    public void onSelected(int catalog, int item) {
                        // Stored before forwarding, so the outside listener can already read
                        // selectedPos.
                        selectedPos = item;
                        adListener.onSelected(catalog, item);
                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                    @Override
                    public void onFrameLocked(FrameCatalog catalog) {
                        adListener.onFrameLocked(catalog);
                    }

                    @Override
                    public void onFrameChosen(FrameCatalog catalog) {

                        DebugLog.log("====更新:" + catalog.isHidden());
                        if (catalog != null) {
                            selectedItem = catalog;
                            // The card is shown only for a dynamic catalog while ISBUY_AD is
                            // unset, read with false as its default.
                            if (catalog.isDynamic() && !PreferenceStore.getBoolean2(context, PreferenceStore.PrefKey.ISBUY_AD, false)) {
                                if (adLayout.getVisibility() != View.VISIBLE) {
                                    AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                                    anim.setDuration(300);
                                    anim.setFillAfter(true);
                                    adLayout.startAnimation(anim);
                                    adLayout.setVisibility(View.VISIBLE);
                                }
                                titleText.setText(catalog.getTitle());
                                subtitleText.setText(catalog.getVersion() + " " + getResources().getString(R.string.version));
                                // A hidden catalog gets its button text from mapName and no hint;
                                // otherwise the button shows the request text and the corner hint.
                                if (catalog.isHidden()) {
                                    actionText.setText(mapName(catalog));
                                    hintView.setVisibility(View.GONE);
                                } else {
                                    actionText.setText(getResources().getString(R.string.pegGridType_request));
                                    hintView.setVisibility(View.VISIBLE);
                                }
                                // Both branches forward the choice, whether or not the card is
                                // shown.
                                adListener.onFrameChosen(catalog);
                            } else {
                                if (adLayout.getVisibility() != View.GONE) {
                                    AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                                    anim.setDuration(300);
                                    anim.setFillAfter(true);
                                    adLayout.startAnimation(anim);
                                    adLayout.setVisibility(View.GONE);
                                }
                                adListener.onFrameChosen(catalog);
                            }
                        }
                    }

                    @Override
                    public void close() {

                    }
                };
            }
            // Cached before the listener is attached, so a later instantiateItem for this position
            // returns the same view.
            recs[position] = currentRec;
            container.addView(recs[position]);
            currentRec.setClickpos(itemListener);
            return currentRec;
        }

        public int getCount() {
            // Must match the size of recs, which the constructor allocates as 2.
            return 2;
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough here.
            return view == object;
        }
    }

    private String mapName(FrameCatalog c) {
        // Example: with an empty map the subtitle is used. With a non-empty map, a name that is
        // not a key gives null, because HashMap.get returns null for an absent key.
        if (nameMap == null || nameMap.size() == 0) {
            return c.getSubtitle();
        }
        return nameMap.get(c.getName());
    }
}
