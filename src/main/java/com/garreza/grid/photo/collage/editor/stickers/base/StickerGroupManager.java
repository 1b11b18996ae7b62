/*
 * Keeps the sticker groups shown to the user. The inherited list starts with two bundled asset
 * groups, Emoji and Tag, and loadGroups adds groups from the stickers API. The response's data
 * array holds entries whose conf arrays wrap one material each, and each material becomes an
 * online StickerGroup with its own StickerItemManager. onlineGroups keeps the server groups and
 * homeCellGroups the subset flagged is_h_cell. Each parse refills both and swaps the server groups
 * in the full list, leaving the bundled ones in place.
 */
package com.garreza.grid.photo.collage.editor.stickers.base;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ServerUrls;
import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一管理 显示的 贴纸列表
 * 有需要显示的 本地贴纸  以及 远程贴纸列表
 * 贴纸 允许以groups [ ] 的形式进行 区分
 */
public class StickerGroupManager extends StickerCollection<StickerGroup> {
    /**
     * 在线贴纸列表
     */
    private CopyOnWriteArrayList<StickerGroup> onlineGroups;
    /**
     * 标记为 is_h_cell 的贴纸列表
     */
    private CopyOnWriteArrayList<StickerGroup> homeCellGroups;

    public StickerGroupManager(Context context) {
        super(context);

    }

    @Override
    protected Collection<StickerGroup> createItems() {
        // Each bundled group has 16 items named E plus a number. For example, Emoji items are E1
        // to E16, read from stickers/emoji/1.png to 16.png.
        return Arrays.asList(
                createGroup("Emoji", 16, "emoji", "E"),
                createGroup("Tag", 16, "tag", "E")
        );
    }

    /**
     * Created empty on first use, so callers never get null, even before a load. Later parses
     * refill this same list object.
     */
    public CopyOnWriteArrayList<StickerGroup> getHomeCellGroups() {
        if (homeCellGroups == null) {
            homeCellGroups = new CopyOnWriteArrayList<>();
        }
        return homeCellGroups;
    }

    public CopyOnWriteArrayList<StickerGroup> getOnlineGroups() {
        if (onlineGroups == null) {
            onlineGroups = new CopyOnWriteArrayList<>();
        }
        return onlineGroups;
    }

    /**
     * 加载远程贴纸列表
     */
    public void loadGroups(StatusCallback callback) {
        new Random();

        // b and c both parse the body before onDone, while a only reports response.f() and leaves
        // every list untouched.
        a.f.a.a_2.<String>a(ServerUrls.stickersApi() + "/V1/PicGrid/getGroupStickers?statue=2").cacheKey("getGroupStickers").execute(new a.f.a.d.d_2() {

            @Override
            public void a(a.f.a.j.e_2<String> response) {
                super.a(response);
                if (callback != null) {
                    callback.onError(new Error(response.f()));
                }
            }

            @Override
            public void b(a.f.a.j.e_2<String> response) {
                parseGroups(response.a());
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void c(a.f.a.j.e_2<String> response) {
                super.c(response);
                parseGroups(response.a());
                if (callback != null) {
                    callback.onDone();
                }
            }

        });
    }

    private void parseGroups(String response) {

        // A null or unparsable body leaves jsonObject null, and the rest still runs with empty
        // lists. That empties onlineGroups and homeCellGroups and removes the earlier server
        // groups from the full list.
        JSONObject jsonObject = null;
        if (response != null) {
            try {
                jsonObject = JSON.parseObject(response);
            } catch (Exception e) {
            }
        }

        ArrayList<StickerGroup> group = new ArrayList<>();
        ArrayList<StickerGroup> home_cell_group = new ArrayList<>();

        if (jsonObject != null) {
            JSONArray tempObject = null;
            try {
                // A missing or non-array data field is treated like an empty one.
                tempObject = jsonObject.getJSONArray("data");
            } catch (Exception e) {
                tempObject = null;
            }

            if (tempObject != null) {

                for (int i = 0; i < tempObject.size(); i++) {

                    JSONObject jsonToArray = tempObject.getJSONObject(i);

                    JSONArray material = jsonToArray.getJSONArray("conf");

                    Log.i("=====jsonToArray---", jsonToArray.toJSONString());

                    if (material == null) {
                        continue;
                    }

                    for (int j = 0; j < material.size(); j++) {
                        // Any failure while reading one material, such as a missing material
                        // object, drops only that group, and the loop goes on.
                        try {
                            JSONObject conf = material.getJSONObject(j);
                            JSONObject item = conf.getJSONObject("material");
                            StickerGroup sticker = new StickerGroup();
                            sticker.setName(item.getString("name"));
                            sticker.setImage(item.getString("image"));
                            sticker.setData_size(item.getLong("data_size"));
                            sticker.setData_zip(item.getString("data_zip"));
                            sticker.setIcon(item.getString("icon"));
                            sticker.setBanner(item.getString("banner"));
                            sticker.setThumbs(item.getString("thumbs"));
                            sticker.setOnline(true);
                            sticker.setCount(item.getInteger("data_number"));
                            sticker.setContext(getContext());
                            // setCount must come before this line, because the StickerItemManager
                            // constructor builds getCount items at once; for example, data_number
                            // 12 gives items 1 to 12.
                            sticker.setManager(new StickerItemManager(getContext(), sticker));
                            sticker.setIconType(BackgroundRes.SourceType.CACHE);
                            sticker.setImageType(BackgroundRes.SourceType.CACHE);

                            // Any failure in this block sets sort to 1, even after a good
                            // sort_num. For example, sort_num 5 with no is_h_cell becomes sort 1
                            // and not a home cell, while is_h_banner, read first, keeps its value.
                            try {
                                sticker.setHomeBanner("1".equals(conf.getString("is_h_banner")));
                                String s = conf.getString("sort_num");
                                sticker.setSort(Integer.parseInt(s));
                                sticker.setIs_h_cell(conf.getString("is_h_cell").equals("1"));
                            } catch (Exception e) {
                                sticker.setSort(1);
                            }
                            group.add(sticker);

                            if (sticker.isIs_h_cell()) {
                                home_cell_group.add(sticker);
                            }

                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }

        }

        // Sorts ascending by sort, so 3, 1, 2 becomes 1, 2, 3. Collections.sort is stable, so
        // groups with equal sorts keep their response order.
        Collections.sort(group, new Comparator<StickerGroup>() {
            @Override
            public int compare(StickerGroup o1, StickerGroup o2) {
                int a = o1.getSort();
                int b = o2.getSort();
                if (a < b) {
                    return -1;
                } else if (a == b) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        if (onlineGroups == null) {
            onlineGroups = new CopyOnWriteArrayList<>(group);
        } else {
            // The groups of an earlier load leave the full list before this load's are added.
            getItems().removeAll(onlineGroups);
            onlineGroups.clear();
            onlineGroups.addAll(group);
        }

        // An existing list is refilled in place, so a list already taken from getHomeCellGroups
        // sees the new flagged groups.
        if (homeCellGroups == null) {
            homeCellGroups = new CopyOnWriteArrayList<>(home_cell_group);
        } else {
            homeCellGroups.clear();
            homeCellGroups.addAll(home_cell_group);
        }

        // Server groups go after the bundled ones, in sort order.
        getItems().addAll(onlineGroups);
    }

    /**
     * Builds a bundled asset group whose icon is stickers/<fileName>/icon.png. Name, file name,
     * count, item name and context are all set before the StickerItemManager, whose constructor
     * reads them.
     */
    private StickerGroup createGroup(String name, int itemCount, String fileName, String itemName) {
        StickerGroup sticker = new StickerGroup();
        sticker.setName(name);
        sticker.setFileName(fileName);
        sticker.setCount(itemCount);
        sticker.setItemName(itemName);
        sticker.setContext(getContext());
        sticker.setIconType(BackgroundRes.SourceType.ASSERT);
        sticker.setIconFileName("stickers/" + fileName + "/icon.png");
        sticker.setManager(new StickerItemManager(getContext(), sticker));
        if (sticker.isOnline()) {
            if (onlineGroups == null) {
                onlineGroups = new CopyOnWriteArrayList<>();
            }
            onlineGroups.add(sticker);
        }
        return sticker;
    }
}
