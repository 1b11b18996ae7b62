/*
 * Builds a fixed catalogue of collage templates in 20 groups, kept in a static singleton, and
 * hands out one group for a 1-based number. The first getInstance call runs the constructor, which
 * creates every Template through createTemplate. Each template reads and parses its JSON asset
 * right away, so all 239 asset reads happen during that first call. Group k sits at list index k -
 * 1, draws its assets from folder img_number_k and is given category k. getTemplates relies on
 * that index rule, and getCount reports how many groups there are.
 */
package com.garreza.grid.photo.collage.editor.template;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class TemplateManager implements ItemProvider {

    /**
     * Created lazily by getInstance and then kept for the life of the class. Nothing in this class
     * clears it, so the catalogue and the context its templates received stay fixed after the
     * first call.
     */
    private static TemplateManager instance;
    /**
     * The outer index is the group number minus one, so index 0 is number 1. Each inner list keeps
     * the order its entries were added in, and that is the order callers see. After the
     * constructor it holds 20 groups.
     */
    private List<List<Template>> templateGroups;

    /**
     * Only the first call's context is used; it is handed to every template before that template
     * loads its JSON. Later arguments are ignored once the instance exists. The first call also
     * does all the asset reading and parsing, so it costs far more than later calls, which only
     * return the stored instance.
     */
    public static TemplateManager getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateManager(context);
        }
        return instance;
    }

    /**
     * Each brace block builds one group in a local list called templateGroup, and the braces scope
     * that name so every block can reuse it. Appending the finished lists in sequence gives group
     * N the index N - 1. A template whose asset fails to read or parse is still added, and its
     * getJson then returns null.
     */
    private TemplateManager(Context context) {
        this.templateGroups = new ArrayList<>();
        {
            // Index 0 is the list that both getTemplates(1) and getTemplates(0) return: 33 entries
            // from img_number_1, each with category 1. The names run out of numeric order, with
            // T1-10 and T1-11 ahead of T1-6. Position in this list, not the name or the file
            // number, sets each entry's index, so T1-1 at index 0 reads template30.json.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T1-1", "templates/img_number_1/template30.json", 1));
            templateGroup.add(createTemplate(context, "T1-2", "templates/img_number_1/template31.json", 1));
            templateGroup.add(createTemplate(context, "T1-3", "templates/img_number_1/template10.json", 1));
            templateGroup.add(createTemplate(context, "T1-4", "templates/img_number_1/template28.json", 1));
            templateGroup.add(createTemplate(context, "T1-5", "templates/img_number_1/template42.json", 1));
            templateGroup.add(createTemplate(context, "T1-10", "templates/img_number_1/template29.json", 1));
            templateGroup.add(createTemplate(context, "T1-11", "templates/img_number_1/template32.json", 1));
            templateGroup.add(createTemplate(context, "T1-6", "templates/img_number_1/template40.json", 1));
            templateGroup.add(createTemplate(context, "T1-12", "templates/img_number_1/template33.json", 1));
            templateGroup.add(createTemplate(context, "T1-13", "templates/img_number_1/template43.json", 1));
            templateGroup.add(createTemplate(context, "T1-7", "templates/img_number_1/template39.json", 1));
            templateGroup.add(createTemplate(context, "T1-14", "templates/img_number_1/template44.json", 1));
            templateGroup.add(createTemplate(context, "T1-15", "templates/img_number_1/template35.json", 1));
            templateGroup.add(createTemplate(context, "T1-8", "templates/img_number_1/template41.json", 1));
            templateGroup.add(createTemplate(context, "T1-16", "templates/img_number_1/template36.json", 1));
            templateGroup.add(createTemplate(context, "T1-17", "templates/img_number_1/template37.json", 1));
            templateGroup.add(createTemplate(context, "T1-9", "templates/img_number_1/template38.json", 1));
            templateGroup.add(createTemplate(context, "T1-18", "templates/img_number_1/template25.json", 1));
            templateGroup.add(createTemplate(context, "T1-19", "templates/img_number_1/template26.json", 1));
            templateGroup.add(createTemplate(context, "T1-20", "templates/img_number_1/template27.json", 1));
            templateGroup.add(createTemplate(context, "T1-21", "templates/img_number_1/template12.json", 1));
            templateGroup.add(createTemplate(context, "T1-22", "templates/img_number_1/template3.json", 1));
            templateGroup.add(createTemplate(context, "T1-23", "templates/img_number_1/template5.json", 1));
            templateGroup.add(createTemplate(context, "T1-24", "templates/img_number_1/template19.json", 1));
            templateGroup.add(createTemplate(context, "T1-25", "templates/img_number_1/template20.json", 1));
            templateGroup.add(createTemplate(context, "T1-26", "templates/img_number_1/template1.json", 1));
            templateGroup.add(createTemplate(context, "T1-27", "templates/img_number_1/template34.json", 1));
            templateGroup.add(createTemplate(context, "T1-28", "templates/img_number_1/template24.json", 1));
            templateGroup.add(createTemplate(context, "T1-29", "templates/img_number_1/template6.json", 1));
            templateGroup.add(createTemplate(context, "T1-30", "templates/img_number_1/template9.json", 1));
            templateGroup.add(createTemplate(context, "T1-31", "templates/img_number_1/template8.json", 1));
            templateGroup.add(createTemplate(context, "T1-32", "templates/img_number_1/template4.json", 1));
            templateGroup.add(createTemplate(context, "T1-33", "templates/img_number_1/template2.json", 1));
            // Appending this group first makes it index 0. Moving or removing any block would
            // shift which group every later getTemplates number reaches, because lookup is always
            // number - 1.
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 1, reached by getTemplates(2): 24 entries from img_number_2 with category 2.
            // T2-23 sits second and T2-24 sixth, so the name suffixes do not give the order. T2-1
            // reads template16.json, so a name's number and its file number are unrelated here.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T2-1", "templates/img_number_2/template16.json", 2));
            templateGroup.add(createTemplate(context, "T2-23", "templates/img_number_2/template32.json", 2));
            templateGroup.add(createTemplate(context, "T2-2", "templates/img_number_2/template28.json", 2));
            templateGroup.add(createTemplate(context, "T2-3", "templates/img_number_2/template27.json", 2));
            templateGroup.add(createTemplate(context, "T2-4", "templates/img_number_2/template26.json", 2));
            templateGroup.add(createTemplate(context, "T2-24", "templates/img_number_2/template33.json", 2));
            templateGroup.add(createTemplate(context, "T2-5", "templates/img_number_2/template17.json", 2));
            templateGroup.add(createTemplate(context, "T2-6", "templates/img_number_2/template29.json", 2));
            templateGroup.add(createTemplate(context, "T2-7", "templates/img_number_2/template30.json", 2));
            templateGroup.add(createTemplate(context, "T2-8", "templates/img_number_2/template31.json", 2));
            templateGroup.add(createTemplate(context, "T2-9", "templates/img_number_2/template3.json", 2));
            templateGroup.add(createTemplate(context, "T2-10", "templates/img_number_2/template19.json", 2));
            templateGroup.add(createTemplate(context, "T2-11", "templates/img_number_2/template20.json", 2));
            templateGroup.add(createTemplate(context, "T2-12", "templates/img_number_2/template25.json", 2));
            templateGroup.add(createTemplate(context, "T2-13", "templates/img_number_2/template18.json", 2));
            templateGroup.add(createTemplate(context, "T2-14", "templates/img_number_2/template1.json", 2));
            templateGroup.add(createTemplate(context, "T2-15", "templates/img_number_2/template21.json", 2));
            templateGroup.add(createTemplate(context, "T2-16", "templates/img_number_2/template24.json", 2));
            templateGroup.add(createTemplate(context, "T2-17", "templates/img_number_2/template14.json", 2));
            templateGroup.add(createTemplate(context, "T2-18", "templates/img_number_2/template11.json", 2));
            templateGroup.add(createTemplate(context, "T2-19", "templates/img_number_2/template6.json", 2));
            templateGroup.add(createTemplate(context, "T2-20", "templates/img_number_2/template12.json", 2));
            templateGroup.add(createTemplate(context, "T2-21", "templates/img_number_2/template5.json", 2));
            templateGroup.add(createTemplate(context, "T2-22", "templates/img_number_2/template8.json", 2));
            // Appended second, so it becomes index 1.
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 2, reached by getTemplates(3): 17 entries from img_number_3 with category 3.
            // T3-17 is third in the list, placed between T3-2 and T3-3, and T3-1 reads
            // template17.json.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T3-1", "templates/img_number_3/template17.json", 3));
            templateGroup.add(createTemplate(context, "T3-2", "templates/img_number_3/template16.json", 3));
            templateGroup.add(createTemplate(context, "T3-17", "templates/img_number_3/template19.json", 3));
            templateGroup.add(createTemplate(context, "T3-3", "templates/img_number_3/template15.json", 3));
            templateGroup.add(createTemplate(context, "T3-4", "templates/img_number_3/template9.json", 3));
            templateGroup.add(createTemplate(context, "T3-5", "templates/img_number_3/template10.json", 3));
            templateGroup.add(createTemplate(context, "T3-6", "templates/img_number_3/template18.json", 3));
            templateGroup.add(createTemplate(context, "T3-7", "templates/img_number_3/template14.json", 3));
            templateGroup.add(createTemplate(context, "T3-8", "templates/img_number_3/template11.json", 3));
            templateGroup.add(createTemplate(context, "T3-9", "templates/img_number_3/template12.json", 3));
            templateGroup.add(createTemplate(context, "T3-10", "templates/img_number_3/template4.json", 3));
            templateGroup.add(createTemplate(context, "T3-11", "templates/img_number_3/template7.json", 3));
            templateGroup.add(createTemplate(context, "T3-12", "templates/img_number_3/template3.json", 3));
            templateGroup.add(createTemplate(context, "T3-13", "templates/img_number_3/template1.json", 3));
            templateGroup.add(createTemplate(context, "T3-14", "templates/img_number_3/template5.json", 3));
            templateGroup.add(createTemplate(context, "T3-15", "templates/img_number_3/template2.json", 3));
            templateGroup.add(createTemplate(context, "T3-16", "templates/img_number_3/template6.json", 3));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 3, reached by getTemplates(4): 20 entries from img_number_4 with category 4.
            // T4-19 and T4-20 are placed second and fourth, interleaved with T4-1 to T4-3, and the
            // rest follow in name order from T4-4.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T4-1", "templates/img_number_4/template17.json", 4));
            templateGroup.add(createTemplate(context, "T4-19", "templates/img_number_4/template21.json", 4));
            templateGroup.add(createTemplate(context, "T4-2", "templates/img_number_4/template18.json", 4));
            templateGroup.add(createTemplate(context, "T4-20", "templates/img_number_4/template22.json", 4));
            templateGroup.add(createTemplate(context, "T4-3", "templates/img_number_4/template19.json", 4));
            templateGroup.add(createTemplate(context, "T4-4", "templates/img_number_4/template20.json", 4));
            templateGroup.add(createTemplate(context, "T4-5", "templates/img_number_4/template1.json", 4));
            templateGroup.add(createTemplate(context, "T4-6", "templates/img_number_4/template12.json", 4));
            templateGroup.add(createTemplate(context, "T4-7", "templates/img_number_4/template13.json", 4));
            templateGroup.add(createTemplate(context, "T4-8", "templates/img_number_4/template14.json", 4));
            templateGroup.add(createTemplate(context, "T4-9", "templates/img_number_4/template16.json", 4));
            templateGroup.add(createTemplate(context, "T4-10", "templates/img_number_4/template10.json", 4));
            templateGroup.add(createTemplate(context, "T4-11", "templates/img_number_4/template9.json", 4));
            templateGroup.add(createTemplate(context, "T4-12", "templates/img_number_4/template5.json", 4));
            templateGroup.add(createTemplate(context, "T4-13", "templates/img_number_4/template2.json", 4));
            templateGroup.add(createTemplate(context, "T4-14", "templates/img_number_4/template3.json", 4));
            templateGroup.add(createTemplate(context, "T4-15", "templates/img_number_4/template4.json", 4));
            templateGroup.add(createTemplate(context, "T4-16", "templates/img_number_4/template6.json", 4));
            templateGroup.add(createTemplate(context, "T4-17", "templates/img_number_4/template7.json", 4));
            templateGroup.add(createTemplate(context, "T4-18", "templates/img_number_4/template8.json", 4));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 4, reached by getTemplates(5): 17 entries from img_number_5 with category 5.
            // T5-17 sits fifth and T5-16 seventh, on either side of T5-5, and T5-1 reads
            // template15.json.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T5-1", "templates/img_number_5/template15.json", 5));
            templateGroup.add(createTemplate(context, "T5-2", "templates/img_number_5/template14.json", 5));
            templateGroup.add(createTemplate(context, "T5-3", "templates/img_number_5/template1.json", 5));
            templateGroup.add(createTemplate(context, "T5-4", "templates/img_number_5/template2.json", 5));
            templateGroup.add(createTemplate(context, "T5-17", "templates/img_number_5/template17.json", 5));
            templateGroup.add(createTemplate(context, "T5-5", "templates/img_number_5/template11.json", 5));
            templateGroup.add(createTemplate(context, "T5-16", "templates/img_number_5/template16.json", 5));
            templateGroup.add(createTemplate(context, "T5-6", "templates/img_number_5/template12.json", 5));
            templateGroup.add(createTemplate(context, "T5-7", "templates/img_number_5/template13.json", 5));
            templateGroup.add(createTemplate(context, "T5-8", "templates/img_number_5/template9.json", 5));
            templateGroup.add(createTemplate(context, "T5-9", "templates/img_number_5/template10.json", 5));
            templateGroup.add(createTemplate(context, "T5-10", "templates/img_number_5/template6.json", 5));
            templateGroup.add(createTemplate(context, "T5-11", "templates/img_number_5/template8.json", 5));
            templateGroup.add(createTemplate(context, "T5-12", "templates/img_number_5/template3.json", 5));
            templateGroup.add(createTemplate(context, "T5-13", "templates/img_number_5/template4.json", 5));
            templateGroup.add(createTemplate(context, "T5-14", "templates/img_number_5/template7.json", 5));
            templateGroup.add(createTemplate(context, "T5-15", "templates/img_number_5/template5.json", 5));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 5, reached by getTemplates(6): 15 entries from img_number_6 with category 6.
            // T6-14 and T6-15 are third and fourth, ahead of T6-3, and unlike most entries their
            // suffixes match their file numbers.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T6-1", "templates/img_number_6/template11.json", 6));
            templateGroup.add(createTemplate(context, "T6-2", "templates/img_number_6/template12.json", 6));
            templateGroup.add(createTemplate(context, "T6-14", "templates/img_number_6/template14.json", 6));
            templateGroup.add(createTemplate(context, "T6-15", "templates/img_number_6/template15.json", 6));
            templateGroup.add(createTemplate(context, "T6-3", "templates/img_number_6/template13.json", 6));
            templateGroup.add(createTemplate(context, "T6-4", "templates/img_number_6/template1.json", 6));
            templateGroup.add(createTemplate(context, "T6-5", "templates/img_number_6/template10.json", 6));
            templateGroup.add(createTemplate(context, "T6-6", "templates/img_number_6/template8.json", 6));
            templateGroup.add(createTemplate(context, "T6-7", "templates/img_number_6/template3.json", 6));
            templateGroup.add(createTemplate(context, "T6-8", "templates/img_number_6/template7.json", 6));
            templateGroup.add(createTemplate(context, "T6-9", "templates/img_number_6/template9.json", 6));
            templateGroup.add(createTemplate(context, "T6-10", "templates/img_number_6/template2.json", 6));
            templateGroup.add(createTemplate(context, "T6-11", "templates/img_number_6/template4.json", 6));
            templateGroup.add(createTemplate(context, "T6-12", "templates/img_number_6/template5.json", 6));
            templateGroup.add(createTemplate(context, "T6-13", "templates/img_number_6/template6.json", 6));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 6, reached by getTemplates(7): 11 entries from img_number_7 with category 7.
            // The names run in order here but the files do not: T7-1 reads template10.json, T7-5
            // reads template1.json and T7-11 reads template11.json.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T7-1", "templates/img_number_7/template10.json", 7));
            templateGroup.add(createTemplate(context, "T7-2", "templates/img_number_7/template7.json", 7));
            templateGroup.add(createTemplate(context, "T7-3", "templates/img_number_7/template8.json", 7));
            templateGroup.add(createTemplate(context, "T7-4", "templates/img_number_7/template9.json", 7));
            templateGroup.add(createTemplate(context, "T7-5", "templates/img_number_7/template1.json", 7));
            templateGroup.add(createTemplate(context, "T7-6", "templates/img_number_7/template2.json", 7));
            templateGroup.add(createTemplate(context, "T7-7", "templates/img_number_7/template3.json", 7));
            templateGroup.add(createTemplate(context, "T7-8", "templates/img_number_7/template4.json", 7));
            templateGroup.add(createTemplate(context, "T7-9", "templates/img_number_7/template5.json", 7));
            templateGroup.add(createTemplate(context, "T7-10", "templates/img_number_7/template6.json", 7));
            templateGroup.add(createTemplate(context, "T7-11", "templates/img_number_7/template11.json", 7));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 7, reached by getTemplates(8): 9 entries from img_number_8 with category 8.
            // T8-9 is second in the list, and T8-1 reads template7.json, so the file numbers again
            // differ from the names.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T8-1", "templates/img_number_8/template7.json", 8));
            templateGroup.add(createTemplate(context, "T8-9", "templates/img_number_8/template9.json", 8));
            templateGroup.add(createTemplate(context, "T8-2", "templates/img_number_8/template1.json", 8));
            templateGroup.add(createTemplate(context, "T8-3", "templates/img_number_8/template2.json", 8));
            templateGroup.add(createTemplate(context, "T8-4", "templates/img_number_8/template3.json", 8));
            templateGroup.add(createTemplate(context, "T8-5", "templates/img_number_8/template4.json", 8));
            templateGroup.add(createTemplate(context, "T8-6", "templates/img_number_8/template5.json", 8));
            templateGroup.add(createTemplate(context, "T8-7", "templates/img_number_8/template6.json", 8));
            templateGroup.add(createTemplate(context, "T8-8", "templates/img_number_8/template8.json", 8));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 8, reached by getTemplates(9): 9 entries from img_number_9 with category 9.
            // T9-1 and T9-2 read template7.json and template8.json before the run that starts at
            // template1.json, and T9-9 keeps template9.json.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T9-1", "templates/img_number_9/template7.json", 9));
            templateGroup.add(createTemplate(context, "T9-2", "templates/img_number_9/template8.json", 9));
            templateGroup.add(createTemplate(context, "T9-3", "templates/img_number_9/template1.json", 9));
            templateGroup.add(createTemplate(context, "T9-4", "templates/img_number_9/template2.json", 9));
            templateGroup.add(createTemplate(context, "T9-5", "templates/img_number_9/template3.json", 9));
            templateGroup.add(createTemplate(context, "T9-6", "templates/img_number_9/template4.json", 9));
            templateGroup.add(createTemplate(context, "T9-7", "templates/img_number_9/template5.json", 9));
            templateGroup.add(createTemplate(context, "T9-8", "templates/img_number_9/template6.json", 9));
            templateGroup.add(createTemplate(context, "T9-9", "templates/img_number_9/template9.json", 9));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 9, reached by getTemplates(10): 10 entries from img_number_10 with category
            // 10. Here the name suffix, the list position and the file number all agree, running
            // from 1 to 10.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T10-1", "templates/img_number_10/template1.json", 10));
            templateGroup.add(createTemplate(context, "T10-2", "templates/img_number_10/template2.json", 10));
            templateGroup.add(createTemplate(context, "T10-3", "templates/img_number_10/template3.json", 10));
            templateGroup.add(createTemplate(context, "T10-4", "templates/img_number_10/template4.json", 10));
            templateGroup.add(createTemplate(context, "T10-5", "templates/img_number_10/template5.json", 10));
            templateGroup.add(createTemplate(context, "T10-6", "templates/img_number_10/template6.json", 10));
            templateGroup.add(createTemplate(context, "T10-7", "templates/img_number_10/template7.json", 10));
            templateGroup.add(createTemplate(context, "T10-8", "templates/img_number_10/template8.json", 10));
            templateGroup.add(createTemplate(context, "T10-9", "templates/img_number_10/template9.json", 10));
            templateGroup.add(createTemplate(context, "T10-10", "templates/img_number_10/template10.json", 10));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 10, reached by getTemplates(11): 8 entries from img_number_11 with category
            // 11. Each name suffix matches its file number, from 1 to 8.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T11-1", "templates/img_number_11/template1.json", 11));
            templateGroup.add(createTemplate(context, "T11-2", "templates/img_number_11/template2.json", 11));
            templateGroup.add(createTemplate(context, "T11-3", "templates/img_number_11/template3.json", 11));
            templateGroup.add(createTemplate(context, "T11-4", "templates/img_number_11/template4.json", 11));
            templateGroup.add(createTemplate(context, "T11-5", "templates/img_number_11/template5.json", 11));
            templateGroup.add(createTemplate(context, "T11-6", "templates/img_number_11/template6.json", 11));
            templateGroup.add(createTemplate(context, "T11-7", "templates/img_number_11/template7.json", 11));
            templateGroup.add(createTemplate(context, "T11-8", "templates/img_number_11/template8.json", 11));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 11, reached by getTemplates(12): 10 entries from img_number_12 with category
            // 12. T12-1 reads template6.json and T12-2 to T12-6 read template1.json to
            // template5.json; from T12-7 on, name and file agree.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T12-1", "templates/img_number_12/template6.json", 12));
            templateGroup.add(createTemplate(context, "T12-2", "templates/img_number_12/template1.json", 12));
            templateGroup.add(createTemplate(context, "T12-3", "templates/img_number_12/template2.json", 12));
            templateGroup.add(createTemplate(context, "T12-4", "templates/img_number_12/template3.json", 12));
            templateGroup.add(createTemplate(context, "T12-5", "templates/img_number_12/template4.json", 12));
            templateGroup.add(createTemplate(context, "T12-6", "templates/img_number_12/template5.json", 12));
            templateGroup.add(createTemplate(context, "T12-7", "templates/img_number_12/template7.json", 12));
            templateGroup.add(createTemplate(context, "T12-8", "templates/img_number_12/template8.json", 12));
            templateGroup.add(createTemplate(context, "T12-9", "templates/img_number_12/template9.json", 12));
            templateGroup.add(createTemplate(context, "T12-10", "templates/img_number_12/template10.json", 12));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 12, reached by getTemplates(13): 8 entries from img_number_13 with category
            // 13. Each suffix matches its file number, from 1 to 8.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T13-1", "templates/img_number_13/template1.json", 13));
            templateGroup.add(createTemplate(context, "T13-2", "templates/img_number_13/template2.json", 13));
            templateGroup.add(createTemplate(context, "T13-3", "templates/img_number_13/template3.json", 13));
            templateGroup.add(createTemplate(context, "T13-4", "templates/img_number_13/template4.json", 13));
            templateGroup.add(createTemplate(context, "T13-5", "templates/img_number_13/template5.json", 13));
            templateGroup.add(createTemplate(context, "T13-6", "templates/img_number_13/template6.json", 13));
            templateGroup.add(createTemplate(context, "T13-7", "templates/img_number_13/template7.json", 13));
            templateGroup.add(createTemplate(context, "T13-8", "templates/img_number_13/template8.json", 13));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 13, reached by getTemplates(14): 8 entries from img_number_14 with category
            // 14. Each suffix matches its file number, from 1 to 8.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T14-1", "templates/img_number_14/template1.json", 14));
            templateGroup.add(createTemplate(context, "T14-2", "templates/img_number_14/template2.json", 14));
            templateGroup.add(createTemplate(context, "T14-3", "templates/img_number_14/template3.json", 14));
            templateGroup.add(createTemplate(context, "T14-4", "templates/img_number_14/template4.json", 14));
            templateGroup.add(createTemplate(context, "T14-5", "templates/img_number_14/template5.json", 14));
            templateGroup.add(createTemplate(context, "T14-6", "templates/img_number_14/template6.json", 14));
            templateGroup.add(createTemplate(context, "T14-7", "templates/img_number_14/template7.json", 14));
            templateGroup.add(createTemplate(context, "T14-8", "templates/img_number_14/template8.json", 14));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 14, reached by getTemplates(15): 8 entries from img_number_15 with category
            // 15. Each suffix matches its file number, from 1 to 8.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T15-1", "templates/img_number_15/template1.json", 15));
            templateGroup.add(createTemplate(context, "T15-2", "templates/img_number_15/template2.json", 15));
            templateGroup.add(createTemplate(context, "T15-3", "templates/img_number_15/template3.json", 15));
            templateGroup.add(createTemplate(context, "T15-4", "templates/img_number_15/template4.json", 15));
            templateGroup.add(createTemplate(context, "T15-5", "templates/img_number_15/template5.json", 15));
            templateGroup.add(createTemplate(context, "T15-6", "templates/img_number_15/template6.json", 15));
            templateGroup.add(createTemplate(context, "T15-7", "templates/img_number_15/template7.json", 15));
            templateGroup.add(createTemplate(context, "T15-8", "templates/img_number_15/template8.json", 15));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 15, reached by getTemplates(16): 8 entries from img_number_16 with category
            // 16. Each suffix matches its file number, from 1 to 8.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T16-1", "templates/img_number_16/template1.json", 16));
            templateGroup.add(createTemplate(context, "T16-2", "templates/img_number_16/template2.json", 16));
            templateGroup.add(createTemplate(context, "T16-3", "templates/img_number_16/template3.json", 16));
            templateGroup.add(createTemplate(context, "T16-4", "templates/img_number_16/template4.json", 16));
            templateGroup.add(createTemplate(context, "T16-5", "templates/img_number_16/template5.json", 16));
            templateGroup.add(createTemplate(context, "T16-6", "templates/img_number_16/template6.json", 16));
            templateGroup.add(createTemplate(context, "T16-7", "templates/img_number_16/template7.json", 16));
            templateGroup.add(createTemplate(context, "T16-8", "templates/img_number_16/template8.json", 16));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 16, reached by getTemplates(17): 9 entries from img_number_17 with category
            // 17. Each suffix matches its file number, from 1 to 9.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T17-1", "templates/img_number_17/template1.json", 17));
            templateGroup.add(createTemplate(context, "T17-2", "templates/img_number_17/template2.json", 17));
            templateGroup.add(createTemplate(context, "T17-3", "templates/img_number_17/template3.json", 17));
            templateGroup.add(createTemplate(context, "T17-4", "templates/img_number_17/template4.json", 17));
            templateGroup.add(createTemplate(context, "T17-5", "templates/img_number_17/template5.json", 17));
            templateGroup.add(createTemplate(context, "T17-6", "templates/img_number_17/template6.json", 17));
            templateGroup.add(createTemplate(context, "T17-7", "templates/img_number_17/template7.json", 17));
            templateGroup.add(createTemplate(context, "T17-8", "templates/img_number_17/template8.json", 17));
            templateGroup.add(createTemplate(context, "T17-9", "templates/img_number_17/template9.json", 17));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 17, reached by getTemplates(18): 5 entries from img_number_18 with category
            // 18. Each suffix matches its file number, from 1 to 5.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T18-1", "templates/img_number_18/template1.json", 18));
            templateGroup.add(createTemplate(context, "T18-2", "templates/img_number_18/template2.json", 18));
            templateGroup.add(createTemplate(context, "T18-3", "templates/img_number_18/template3.json", 18));
            templateGroup.add(createTemplate(context, "T18-4", "templates/img_number_18/template4.json", 18));
            templateGroup.add(createTemplate(context, "T18-5", "templates/img_number_18/template5.json", 18));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 18, reached by getTemplates(19): 5 entries from img_number_19 with category
            // 19. Each suffix matches its file number, from 1 to 5.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T19-1", "templates/img_number_19/template1.json", 19));
            templateGroup.add(createTemplate(context, "T19-2", "templates/img_number_19/template2.json", 19));
            templateGroup.add(createTemplate(context, "T19-3", "templates/img_number_19/template3.json", 19));
            templateGroup.add(createTemplate(context, "T19-4", "templates/img_number_19/template4.json", 19));
            templateGroup.add(createTemplate(context, "T19-5", "templates/img_number_19/template5.json", 19));
            this.templateGroups.add(templateGroup);
        }
        {
            // Index 19, the last group, reached by getTemplates(20): 5 entries from img_number_20
            // with category 20. Twenty is therefore the highest number getTemplates accepts, and
            // getTemplates(21) would ask for index 20 and throw.
            List<Template> templateGroup = new ArrayList<>();
            templateGroup.add(createTemplate(context, "T20-1", "templates/img_number_20/template1.json", 20));
            templateGroup.add(createTemplate(context, "T20-2", "templates/img_number_20/template2.json", 20));
            templateGroup.add(createTemplate(context, "T20-3", "templates/img_number_20/template3.json", 20));
            templateGroup.add(createTemplate(context, "T20-4", "templates/img_number_20/template4.json", 20));
            templateGroup.add(createTemplate(context, "T20-5", "templates/img_number_20/template5.json", 20));
            // This final append brings the outer list to 20 groups, the value getCount reports
            // from now on.
            this.templateGroups.add(templateGroup);
        }
    }

    /**
     * Maps a 1-based group number to index number - 1, so getTemplates(3) returns index 2, the T3
     * entries. Valid input runs from 0 to 20. A negative number or one above 20 gives an index
     * outside the list, and ArrayList.get throws IndexOutOfBoundsException. The returned list is
     * the stored one, so any change a caller makes to it changes the shared catalogue.
     */
    public List<Template> getTemplates(int number) {
        // 0 falls back to the first group
        if (number == 0) {
            number = 1;
        }
        return templateGroups.get(number - 1);
    }

    @Override
    public BackgroundRes getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return templateGroups.size();
    }

    /**
     * Call order matters here. setContext runs before loadJson because loadJson opens the asset
     * through the inherited context. setAssetPath must also come first, since loadJson returns
     * without reading when the path is null or empty. setCategory keeps nothing, so the category
     * only mirrors the folder number in the path.
     */
    private Template createTemplate(Context context, String name, String assetPath, int category) {
        Template itemTpl = new Template();
        itemTpl.setContext(context);
        itemTpl.setName(name);
        itemTpl.setCategory(category);
        itemTpl.setAssetPath(assetPath);
        // Runs synchronously on the calling thread. A missing or malformed file is only printed,
        // and the template is still returned and added to its group.
        itemTpl.loadJson();
        // Set after loading, so every template built here gets SourceType.ASSERT whether or not
        // its JSON parsed.
        itemTpl.setIconType(BackgroundRes.SourceType.ASSERT);
        return itemTpl;
    }
}
