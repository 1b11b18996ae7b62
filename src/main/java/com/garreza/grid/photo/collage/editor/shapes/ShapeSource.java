/*
 * Supplies the ten built-in cutout shapes as one list of asset-backed backgrounds, built on the
 * first request and kept for the process. Each entry takes its icon and its image from the same
 * asset file, named after its one-based number.
 */
package com.garreza.grid.photo.collage.editor.shapes;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * The cutout shapes of the new DIY maker. Item i is shape i + 1: its icon and its mask are the
 * asset shape/icon/NN.png (NN = i + 1, two digits), its outline shape/path/(i + 1).xml.
 */
public class ShapeSource implements ItemProvider {
    private static final int SHAPE_COUNT = 10;
    /**
     * Created on the first getInstance call and never replaced, so the context passed to any later
     * call is ignored.
     */
    private static ShapeSource instance;
    private final List<BackgroundRes> shapes = new ArrayList<>();

    private ShapeSource(Context context) {
        for (int id = 1; id <= SHAPE_COUNT; id++) {
            ImageBackground shape = new ImageBackground();
            shape.setContext(context);
            shape.setName("S" + id);
            shape.setIconType(BackgroundRes.SourceType.ASSERT);
            // %02d pads to two digits: shape 3 reads shape/icon/03.png and shape 10 reads
            // shape/icon/10.png.
            shape.setIconFileName(String.format("shape/icon/%02d.png", id));
            shape.setImageType(BackgroundRes.SourceType.ASSERT);
            // The image uses the same file as the icon.
            shape.setImageFileName(String.format("shape/icon/%02d.png", id));
            shapes.add(shape);
        }
    }

    public static ShapeSource getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the long-lived list does not hold on to the
            // calling activity.
            instance = new ShapeSource(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public int getCount() {
        return shapes.size();
    }

    @Override
    public BackgroundRes getItem(int index) {
        // Valid indexes are 0 to getCount() - 1; any other index throws IndexOutOfBoundsException.
        return shapes.get(index);
    }
}
