/*
 * Maps each FilterType to a ready-to-use filter chain. For each type it builds a list of member
 * filters, then wraps that list in an EffectGroup. Asset-backed members come from FilterLoader,
 * which reads images from the app assets into TextureFilter or LookupFilter instances, or reads
 * .acv curve files into tone-curve filters. The Context is used only to reach those assets, so
 * each call loads its files again and returns a new group. A type without a case here is rejected
 * with an exception rather than mapped to null.
 */
package com.garreza.grid.photo.collage.editor.blur.task;

import android.content.Context;
import android.graphics.PointF;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters.LookupFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters.PassthroughFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters.TextureFilter;

import java.util.LinkedList;
import java.util.List;

/**
 * Has no fields; all the work happens in the static createFilter.
 */
public class FilterFactory {

    /**
     * Returns a new EffectGroup whose members depend on type: two members for PIXEL_P13 to
     * PIXEL_P16, and one for every other listed type. FilterLoader falls back to a plain
     * BaseFilter when an asset fails, so a missing or broken file gives a group with a plain
     * member rather than an error here. A null type makes the enum switch throw
     * NullPointerException before any case runs.
     */
    public static BaseFilter createFilter(Context context,FilterType type){

        // Every listed case sets this before its break, and the default path throws, so the method
        // never returns null.
        BaseFilter filter = null;
        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        // A new list is made on each call, so two calls never add members to the same list.
        List<BaseFilter> filters = new LinkedList<BaseFilter>();

        // Every case wraps its filters in an EffectGroup, even when the group has a single member,
        // so callers always get the same group type back.
        switch (type){

            // NOFILTER needs no asset, so it cannot fail to load.
            case NOFILTER:
                filters.add(new PassthroughFilter());
                filter = new EffectGroup(filters);
                break;

            // Two texture members are added in order, asset _1 first and then _2. PIXEL_P14,
            // PIXEL_P15 and PIXEL_P16 follow the same two-file pattern, each reading from its own
            // folder.
            case PIXEL_P13:

                filters.add(FilterLoader.loadFilter(context, "filter/N2/n2_1.png", TextureFilter.class));
                filters.add(FilterLoader.loadFilter(context, "filter/N2/n2_2.png", TextureFilter.class));
                filter = new EffectGroup(filters);
                break;

            case PIXEL_P14:

                filters.add(FilterLoader.loadFilter(context, "filter/N3/n3_1.png", TextureFilter.class));
                filters.add(FilterLoader.loadFilter(context, "filter/N3/n3_2.png", TextureFilter.class));
                filter = new EffectGroup(filters);
                break;

            case PIXEL_P15:

                filters.add(FilterLoader.loadFilter(context, "filter/N4/n4_1.png", TextureFilter.class));
                filters.add(FilterLoader.loadFilter(context, "filter/N4/n4_2.png", TextureFilter.class));
                filter = new EffectGroup(filters);
                break;

            case PIXEL_P16:

                filters.add(FilterLoader.loadFilter(context, "filter/N5/n5_1.png", TextureFilter.class));
                filters.add(FilterLoader.loadFilter(context, "filter/N5/n5_2.png", TextureFilter.class));
                filter = new EffectGroup(filters);
                break;

            // From this case down, each case loads exactly one asset, so its group has a single
            // member.
            case PIXEL_P17:

                filters.add(FilterLoader.loadFilter(context, "filter/N8/n8_1.png", TextureFilter.class));
                filter = new EffectGroup(filters);
                break;

            case PIXEL_P18:

                filters.add(FilterLoader.loadFilter(context, "filter/N9/m9_1.png", TextureFilter.class));
                filter = new EffectGroup(filters);
                break;

            // Lookup cases pass LookupFilter.class, so FilterLoader creates that class by
            // reflection and hands it the decoded JPEG instead of a TextureFilter.
            case LOOKUP_01:

                filters.add(FilterLoader.loadFilter(context, "filter/lookupFliter/lookup01.jpg", LookupFilter.class));
                filter = new EffectGroup(filters);
                break;

            case LOOKUP_03:
                filters.add(FilterLoader.loadFilter(context, "filter/lookupFliter/lookup03.jpg", LookupFilter.class));
                filter = new EffectGroup(filters);
                break;

            case LOOKUP_05:
                filters.add(FilterLoader.loadFilter(context, "filter/lookupFliter/lookup05.jpg", LookupFilter.class));
                filter = new EffectGroup(filters);
                break;

            case LOOKUP_12:
                filters.add(FilterLoader.loadFilter(context, "filter/lookupFliter/lookup12.jpg", LookupFilter.class));
                filter = new EffectGroup(filters);
                break;

            case LOOKUP_14:
                filters.add(FilterLoader.loadFilter(context, "filter/lookupFliter/lookup14.jpg", LookupFilter.class));
                filter = new EffectGroup(filters);
                break;

            // Tone-curve cases read an .acv file rather than an image. They go through
            // loadToneCurve, which takes no effect class and always builds a ToneCurveFilter.
            case PIXEL_P1:

                filters.add(FilterLoader.loadToneCurve(context, "filter/acv/T02.acv"));

                filter = new EffectGroup(filters);
                break;

            case PIXEL_P2:

                filters.add(FilterLoader.loadToneCurve(context, "filter/acv/T03.acv"));

                filter = new EffectGroup(filters);
                break;

            case PIXEL_P3:

                filters.add(FilterLoader.loadToneCurve(context, "filter/acv/T04.acv"));

                filter = new EffectGroup(filters);
                break;

            case PIXEL_P4:

                filters.add(FilterLoader.loadToneCurve(context, "filter/acv/T05.acv"));

                filter = new EffectGroup(filters);
                break;

            case PIXEL_P5:

                filters.add(FilterLoader.loadToneCurve(context, "filter/acv/T06.acv"));

                filter = new EffectGroup(filters);
                break;

            case PIXEL_P6:

                filters.add(FilterLoader.loadToneCurve(context, "filter/acv/T08.acv"));

                filter = new EffectGroup(filters);
                break;

            // TONE_ cases all read from the tone_lookup folder. All but TONE_PURE pass
            // LookupFilter.
            case TONE_YOUNG:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Young.png", LookupFilter.class));

                filter = new EffectGroup(filters);

                break;

            case TONE_WARM:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Warm.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);

                break;
            case TONE_NATURAL:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Natural.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_ROMANCE:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Romance.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            // Unlike the other TONE_ cases, this one passes TextureFilter, so Pure.png is set on a
            // texture filter rather than a lookup filter.
            case TONE_PURE:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Pure.png", TextureFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_TIME:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Time.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_ONCE:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Once.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_CUPCAKE:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Cupcake.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;

            case TONE_FROYO:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Froyo.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_ECLAIR:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Eclair.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_APPLE:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Apple.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_CHERRY:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Cherry.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_COCONUT:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Coconut.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_PINK:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Pink.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_YELLOW:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Yellow.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_HULK:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Hulk.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;
            case TONE_BLUE:
                filters.add(FilterLoader.loadFilter(context, "filter/tone_lookup/Blue.jpg", LookupFilter.class));

                filter = new EffectGroup(filters);
                break;

            // Reached by any FilterType constant without a case above, for example a constant
            // added to the enum later. The caller then gets IllegalStateException instead of a
            // null filter.
            default:
                throw new IllegalStateException("No filter of that type!");
        }

        return filter;

    }

}
