/*
 * Fixed lookup from a layout number to the layout numbers listed for it, filled once in a static
 * block and queried through isNeighbor.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NeighborTable {
    public static HashMap<Integer, ArrayList<Integer>> neighbors = new HashMap<Integer, ArrayList<Integer>>();
    static {
        neighbors.put(2, new ArrayList<Integer>(Arrays.asList(2, 5)) {
        });

        neighbors.put(3, new ArrayList<Integer>(Arrays.asList(2, 3, 4)) {
        });
        neighbors.put(4, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6)) {
        });
        neighbors.put(5, new ArrayList<Integer>(Arrays.asList(1, 2)) {
        });
        neighbors.put(7, new ArrayList<Integer>(Arrays.asList(1, 4)) {
        });
        neighbors.put(8, new ArrayList<Integer>(Arrays.asList(1)) {
        });
        neighbors.put(9, new ArrayList<Integer>(Arrays.asList(1, 2)) {
        });
        neighbors.put(10, new ArrayList<Integer>(Arrays.asList(220)) {
        });
        neighbors.put(13, new ArrayList<Integer>(Arrays.asList(6)) {
        });
    }

    /**
     * True only when layoutNum has an entry whose list holds oldLayoutNum. The check is one-way:
     * isNeighbor(8, 1) is true, but isNeighbor(1, 8) is false because 1 has no entry, and an
     * unlisted key such as 6 always gives false.
     */
    public static Boolean isNeighbor(int layoutNum, int oldLayoutNum) {

        if (neighbors.get(layoutNum) != null) {
            if (neighbors.get(layoutNum).contains(oldLayoutNum)) {
                return true;
            }
        }
        return false;
    }
}
