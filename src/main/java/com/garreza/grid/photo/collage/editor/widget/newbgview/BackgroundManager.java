/*
 * Builds, once per process, the catalogue of background choices for the collage editor and answers
 * lookups into it. The constructor appends entries to one flat list in a fixed order: three fixed
 * entries first, then each type's run through addTypeItems. It then walks that list once and
 * copies each entry into a per-type list chosen by its BackgroundType. Position-based reads
 * (getCount, getItem, getItemByName) go through the flat list, while getCountByType and
 * getItemByType go through the per-type lists, so both views hold the same objects. Every entry is
 * an ImageBackground built by the newItem family of methods.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 背景图片Item管理类
 */
public class BackgroundManager implements ItemProvider {


    /**
     * Single shared instance, created by the first getInstance call; it keeps that call's Context
     * for every item it builds.
     */
    private static BackgroundManager instance;
    /**
     * Handed to each ImageBackground built here through setContext, so every item keeps a
     * reference to the same Context.
     */
    private Context context;
    /**
     * Per-type lists, filled only by the constructor's grouping loop; each holds the same objects
     * that sit in items, in the same relative order. Some are declared with element type
     * BgImageRes and others with BackgroundRes, which does not change what they hold.
     */
    private List<BgImageRes> autumn2Items = new ArrayList();
    private List<BgImageRes> autumnItems = new ArrayList();
    private List<BackgroundRes> toyItems = new ArrayList();
    private List<BackgroundRes> colorItems = new ArrayList();
    private List<BgImageRes> colorfulItems = new ArrayList();
    private List<BgImageRes> darkItems = new ArrayList();
    private List<BgImageRes> dessertItems = new ArrayList();
    private List<BackgroundRes> emojiItems = new ArrayList();
    private List<BgImageRes> golden2Items = new ArrayList();
    private List<BgImageRes> goldenItems = new ArrayList();
    private List<BackgroundRes> gradientItems = new ArrayList();
    private List<BgImageRes> halloweenItems = new ArrayList();
    private List<BgImageRes> homeItems = new ArrayList();
    private List<BackgroundRes> imageItems = new ArrayList();
    private List<BackgroundRes> kimoItems = new ArrayList();
    private List<BgImageRes> lightItems = new ArrayList();
    private List<BgImageRes> lineItems = new ArrayList();
    private List<BackgroundRes> loveGreenItems = new ArrayList();
    private List<BackgroundRes> loveRedItems = new ArrayList();
    private List<BgImageRes> makeupsItems = new ArrayList();
    private List<BackgroundRes> mouthItems = new ArrayList();
    /**
     * Flat list in insertion order, indexed by getItem(position): position 0 is the bg_blur IMAGE
     * entry, positions 1 and 2 are the two home entries, and the COLOR run starts at 3.
     */
    private List<BackgroundRes> items = new ArrayList();
    private List<BackgroundRes> rippleItems = new ArrayList();
    private List<BgImageRes> scrubItems = new ArrayList();
    private List<BackgroundRes> trangleItems = new ArrayList();
    private List<BackgroundRes> valentine2Items = new ArrayList();
    private List<BackgroundRes> valentineItems = new ArrayList();
    private List<BgImageRes> xmasItems = new ArrayList();
    private List<BgImageRes> yellow2Items = new ArrayList();
    private List<BgImageRes> yellowItems = new ArrayList();


    private BackgroundManager(Context context) {
        this.context = context;

        // Entry with empty icon and image paths and type IMAGE; the grouping loop puts it in
        // imageItems.
        items.add(newItem("bg_blur", "", "", BackgroundType.IMAGE));
        // Both home entries use a translated string as name and show name, so unlike the numbered
        // entries their showName is not null.
        items.add(newItemWithImage(context.getString(R.string.default_color), context.getString(R.string.default_color), "newbackgroud/color/01.jpg", "newbackgroud/color/01.jpg", BackgroundType.home));
        items.add(newItemWithImage(context.getString(R.string.bg_blur), context.getString(R.string.bg_blur), "newbackgroud/home/img_bg_blur.jpg", "newbackgroud/color/01.jpg", BackgroundType.home));

        // The order of these calls fixes each type's positions in items. COLOR's 52 palette
        // entries fill positions 3 to 54, so GRADIENT's 27 entries start at 55. Inserting or
        // reordering a call shifts every later position.
        addTypeItems(BackgroundType.COLOR);
        addTypeItems(BackgroundType.GRADIENT);

        addTypeItems(BackgroundType.VALENTINE);
        addTypeItems(BackgroundType.VALENTINE2);
        addTypeItems(BackgroundType.SCRUB);
        addTypeItems(BackgroundType.GOLDEN);
        addTypeItems(BackgroundType.GOLDEN2);
        addTypeItems(BackgroundType.MOUTH);
        addTypeItems(BackgroundType.LOVERED);
        addTypeItems(BackgroundType.LIGHT);
        addTypeItems(BackgroundType.DARK);
        addTypeItems(BackgroundType.COLORFUL);
        addTypeItems(BackgroundType.LINE);
        addTypeItems(BackgroundType.MAKEUPS);
        addTypeItems(BackgroundType.RIPPLE);
        addTypeItems(BackgroundType.TOY);
        addTypeItems(BackgroundType.XMAS);
        addTypeItems(BackgroundType.LOVEGREEN);
        addTypeItems(BackgroundType.YELLOW);
        addTypeItems(BackgroundType.YELLOW2);
        addTypeItems(BackgroundType.HALLOWEEN);
        addTypeItems(BackgroundType.AUTUMN);
        addTypeItems(BackgroundType.AUTUMN2);
        addTypeItems(BackgroundType.EMOJI);
        addTypeItems(BackgroundType.TRIANGLE);
        addTypeItems(BackgroundType.KIMO);
        addTypeItems(BackgroundType.DESSERT);


        // Grouping pass: each entry is copied into the list for its type. Types without a branch
        // here, such as Collage, stay only in items.
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            BackgroundRes item = (BackgroundRes) iterator.next();

            // Every entry built above comes from the newItem methods, which return BgImageRes, so
            // this check passes for all of them.
            if (item instanceof BgImageRes) {
                BgImageRes br = (BgImageRes) item;
                if (br.getBgType() == BackgroundType.home) {
                    homeItems.add(br);
                } else if (br.getBgType() == BackgroundType.COLOR) {
                    colorItems.add(br);
                } else if (br.getBgType() == BackgroundType.GRADIENT) {
                    gradientItems.add(br);
                } else if (br.getBgType() == BackgroundType.IMAGE) {
                    imageItems.add(br);
                } else if (br.getBgType() == BackgroundType.RIPPLE) {
                    rippleItems.add(br);
                } else if (br.getBgType() == BackgroundType.HALLOWEEN) {
                    halloweenItems.add(br);
                } else if (br.getBgType() == BackgroundType.AUTUMN) {
                    autumnItems.add(br);
                } else if (br.getBgType() == BackgroundType.MOUTH) {
                    mouthItems.add(br);
                } else if (br.getBgType() == BackgroundType.LOVERED) {
                    loveRedItems.add(br);
                } else if (br.getBgType() == BackgroundType.LOVEGREEN) {
                    loveGreenItems.add(br);
                } else if (br.getBgType() == BackgroundType.EMOJI) {
                    emojiItems.add(br);
                } else if (br.getBgType() == BackgroundType.TRIANGLE) {
                    trangleItems.add(br);
                } else if (br.getBgType() == BackgroundType.KIMO) {
                    kimoItems.add(br);
                } else if (br.getBgType() == BackgroundType.TOY) {
                    toyItems.add(br);
                } else if (br.getBgType() == BackgroundType.VALENTINE) {
                    valentineItems.add(br);
                } else if (br.getBgType() == BackgroundType.DESSERT) {
                    dessertItems.add(br);
                } else if (br.getBgType() == BackgroundType.MAKEUPS) {
                    makeupsItems.add(br);
                } else if (br.getBgType() == BackgroundType.YELLOW) {
                    yellowItems.add(br);
                } else if (br.getBgType() == BackgroundType.GOLDEN) {
                    goldenItems.add(br);
                } else if (br.getBgType() == BackgroundType.GOLDEN2) {
                    golden2Items.add(br);
                } else if (br.getBgType() == BackgroundType.XMAS) {
                    xmasItems.add(br);
                } else if (br.getBgType() == BackgroundType.LIGHT) {
                    lightItems.add(br);
                } else if (br.getBgType() == BackgroundType.SCRUB) {
                    scrubItems.add(br);
                } else if (br.getBgType() == BackgroundType.DARK) {
                    darkItems.add(br);
                } else if (br.getBgType() == BackgroundType.VALENTINE2) {
                    valentine2Items.add(br);
                } else if (br.getBgType() == BackgroundType.COLORFUL) {
                    colorfulItems.add(br);
                } else if (br.getBgType() == BackgroundType.LINE) {
                    lineItems.add(br);
                } else if (br.getBgType() == BackgroundType.YELLOW2) {
                    yellow2Items.add(br);
                } else if (br.getBgType() == BackgroundType.AUTUMN2) {
                    autumn2Items.add(br);
                }
            }

        }

    }

    /**
     * Creates the instance lazily on the first call; any Context passed to later calls is ignored.
     */
    public static BackgroundManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundManager(context);
        }

        return instance;
    }

    /**
     * Appends one type's entries to items. COLOR takes its entries from the palette, online types
     * get online-flagged entries, and all other types get numbered asset images. Any exception is
     * printed and swallowed, so entries added before the failure stay and construction goes on
     * with the next type.
     */
    private void addTypeItems(BackgroundType type) {
        try {
            String name = type.getName();


            int index;
            String[] colors;
            int length;
            int i;
            int next;
            // COLOR entries store the palette string itself as both icon and image file name, and
            // the name is its 1-based position; for example, the second string "#ffffff" becomes
            // entry "2".
            if (type == BackgroundType.COLOR) {
                colors = this.getColorPalette();
                length = colors.length;

                index = 0;
                for (i = 0; i < length; ++i) {
                    String color = colors[i];
                    next = index + 1;
                    this.items.add(this.newItem(String.valueOf(next), color, color, type));
                    index = next;
                }
            } else if (type.isOnline()) {

                for (index = 1; index <= type.getNumber(); ++index) {
                    String imageFileName = name + "/" + index + ".jpg";
                    this.items.add(this.newOnlineItem(String.valueOf(index),
                            imageFileName,
                            imageFileName,
                            type,
                            true));
                }
            } else {
                // Local types use the asset folder held in the type name. For example, GRADIENT
                // gives "newbackgroud/gradient/1.jpg" through "newbackgroud/gradient/27.jpg", and
                // a number of 0 adds nothing.
                for (index = 1; index <= type.getNumber(); ++index) {
                    String imageFileName = name + "/" + index + ".jpg";
                    this.items.add(this.newItem(String.valueOf(index), imageFileName, imageFileName, type));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts the flat list, which means every entry of every type, including the three fixed ones.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Builds a new array on each call: 52 strings in this order, the first being "#" alone. Each
     * string becomes one COLOR entry in addTypeItems, so adding a string adds an entry and shifts
     * every later position in items.
     */
    private String[] getColorPalette() {
        return new String[]{"#", "#ffffff", "#bbbbbb", "#4e4e4e", "#212121", "#000000", "#fed8cd", "#f8aa9d", "#ed5c61", "#cb3244", "#cd181f", "#fe0000", "#fef0c9", "#fde372", "#f1af59", "#fb803d", "#ee3f10", "#fff1f1", "#fee1e5", "#fda4b8", "#ff68a3", "#fa2c77", "#e7d4e7", "#d2a6d7", "#b966ae", "#a43b8f", "#65228c", "#98d2f8", "#81adea", "#2861a8", "#0f2e89", "#161982", "#a5e7f7", "#7be3fe", "#00b1cf", "#058bc0", "#08457e", "#deefe9", "#b2d0c4", "#4db09e", "#20897b", "#0e664e", "#d2e4a6", "#aace88", "#a4af39", "#6e822b", "#366231", "#e4d8c0", "#d5c391", "#a3815b", "#73472c", "#3e3129"};
    }

    /**
     * Shorthand that leaves showName null.
     */
    protected BgImageRes newItem(String name, String iconFileName, String imageFileName, BackgroundType bgType) {
        return this.newItemWithImage(name, (String) null, iconFileName, imageFileName, bgType);
    }

    /**
     * Same as newItem, but passes the online flag through to the entry.
     */
    protected BgImageRes newOnlineItem(String name, String iconFileName, String imageFileName, BackgroundType bgType, boolean online) {
        return this.newOnlineItemWithImage(name, (String) null, iconFileName, imageFileName, bgType, online);
    }

    /**
     * Marks both icon and image as asset sources; the online fields are not touched here.
     */
    protected BgImageRes newItemWithImage(String name, String showName, String iconFileName, String imageFileName, BackgroundType bgType) {
        ImageBackground res = new ImageBackground();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(BackgroundRes.SourceType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setImageType(BackgroundRes.SourceType.ASSERT);
        res.setBgType(bgType);
        res.setShowName(showName);
        return res;
    }

    /**
     * Like newItemWithImage, plus the online flag and an online resource name equal to the image
     * path.
     */
    private BgImageRes newOnlineItemWithImage(String name, String showName, String iconFileName, String imageFileName, BackgroundType bgType, boolean online) {
        ImageBackground res = new ImageBackground();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(BackgroundRes.SourceType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setImageType(BackgroundRes.SourceType.ASSERT);
        res.setBgType(bgType);
        res.setShowName(showName);
        res.setOnline(online);
        res.setOnlineResName(imageFileName);
        return res;
    }

    /**
     * Returns the size of the matching per-type list, for example 52 for COLOR and 27 for GRADIENT
     * when addTypeItems completed. Types without a case, Collage and IMAGE, give 0.
     */
    public int getCountByType(BackgroundType type) {
        switch (type) {
            case COLOR:
                return colorItems.size();
            case GRADIENT:
                return gradientItems.size();
            case home:
                return homeItems.size();
            case MOUTH:
                return mouthItems.size();
            case LOVERED:
                return loveRedItems.size();
            case LOVEGREEN:
                return loveGreenItems.size();
            case EMOJI:
                return emojiItems.size();
            case TRIANGLE:
                return trangleItems.size();
            case KIMO:
                return kimoItems.size();
            case YELLOW:
                return yellowItems.size();
            case DESSERT:
                return dessertItems.size();
            case MAKEUPS:
                return makeupsItems.size();
            case RIPPLE:
                return rippleItems.size();
            case HALLOWEEN:
                return halloweenItems.size();
            case AUTUMN:
                return autumnItems.size();
            case AUTUMN2:
                return autumn2Items.size();
            case XMAS:
                return xmasItems.size();
            case GOLDEN:
                return goldenItems.size();
            case GOLDEN2:
                return golden2Items.size();
            case YELLOW2:
                return yellow2Items.size();
            case VALENTINE:
                return valentineItems.size();
            case VALENTINE2:
                return valentine2Items.size();
            case SCRUB:
                return scrubItems.size();
            case LIGHT:
                return lightItems.size();
            case DARK:
                return darkItems.size();
            case COLORFUL:
                return colorfulItems.size();
            case LINE:
                return lineItems.size();
            case TOY:
                return toyItems.size();
            default:
                break;
        }
        return 0;
    }


    /**
     * Indexes the flat list, so an index outside 0 to getCount()-1 makes List.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public BackgroundRes getItem(int position) {
        return (BackgroundRes)this.items.get(position);
    }

    /**
     * Returns the index-th entry of one type, but bounds handling differs by type. HALLOWEEN,
     * DESSERT, YELLOW, YELLOW2, MAKEUPS, XMAS, GOLDEN, GOLDEN2, LIGHT, SCRUB, DARK, COLORFUL,
     * LINE, AUTUMN and AUTUMN2 return null when index is at or past the list size, while the other
     * cases let List.get throw. A negative index throws in every listed case, and Collage and
     * IMAGE always return null.
     */
    public BackgroundRes getItemByType(int index,BackgroundType type) {
        switch (type) {
            case COLOR:
                return colorItems.get(index);
            case GRADIENT:
                return gradientItems.get(index);
            case HALLOWEEN:
                if (index < halloweenItems.size()) {
                    return halloweenItems.get(index);
                }
                break;
            case RIPPLE:
                return rippleItems.get(index);
            case MOUTH:
                return mouthItems.get(index);

            case LOVERED:
                return loveRedItems.get(index);
            case LOVEGREEN:
                return loveGreenItems.get(index);
            case EMOJI:
                return emojiItems.get(index);
            case TRIANGLE:
                return trangleItems.get(index);
            case KIMO:
                return kimoItems.get(index);
            case TOY:
                return toyItems.get(index);
            case VALENTINE:
                return valentineItems.get(index);
            case VALENTINE2:
                return valentine2Items.get(index);
            case home:
                return homeItems.get(index);
            case DESSERT:
                if (index < dessertItems.size()) {
                    return dessertItems.get(index);
                }
                break;
            case YELLOW:
                if (index < yellowItems.size()) {
                    return yellowItems.get(index);
                }
                break;
            case YELLOW2:
                if (index < yellow2Items.size()) {
                    return yellow2Items.get(index);
                }
                break;
            case MAKEUPS:
                if (index < makeupsItems.size()) {
                    return makeupsItems.get(index);
                }
                break;
            case XMAS:
                if (index < xmasItems.size( )) {
                    return xmasItems.get(index);
                }
                break;
            case GOLDEN:
                if (index < goldenItems.size( )) {
                    return goldenItems.get(index);
                }
                break;
            case GOLDEN2:
                if (index < golden2Items.size( )) {
                    return golden2Items.get(index);
                }
                break;
            case LIGHT:
                if (index < lightItems.size( )) {
                    return lightItems.get(index);
                }
                break;
            case SCRUB:
                if (index < scrubItems.size( )) {
                    return scrubItems.get(index);
                }
                break;
            case DARK:
                if (index < darkItems.size( )) {
                    return darkItems.get(index);
                }
                break;
            case COLORFUL:
                if (index < colorfulItems.size( )) {
                    return colorfulItems.get(index);
                }
                break;
            case LINE:
                if (index < lineItems.size( )) {
                    return lineItems.get(index);
                }
                break;
            case AUTUMN2:
                if (index < autumn2Items.size( )) {
                    return autumn2Items.get(index);
                }
                break;
            case AUTUMN:
                if (index < autumnItems.size( )) {
                    return autumnItems.get(index);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Scans items in insertion order and returns the first entry whose name equals name exactly,
     * or null when nothing matches. Names repeat across types, since every numbered type has a
     * "1", so "1" yields the first COLOR entry at position 3. A null argument throws from
     * compareTo.
     */
    public BackgroundRes getItemByName(String name) {
        for(int i = 0; i < this.items.size(); ++i) {
            BackgroundRes res = (BackgroundRes)this.items.get(i);
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }
}
