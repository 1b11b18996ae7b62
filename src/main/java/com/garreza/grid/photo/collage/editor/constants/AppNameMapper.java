/*
 * Maps an Android package name to a short label by exact, case-sensitive string comparison against
 * a fixed list. The checks run top to bottom, so the first match wins. Any package not listed gets
 * a shared default label, and the method has no side effects.
 */
package com.garreza.grid.photo.collage.editor.constants;

public class AppNameMapper {

    /**
     * packageName must not be null, because equals is called on it. An empty or unknown string
     * falls through every check to the default.
     */
    public static String appNameFor(String packageName) {
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.collagequick")) {
            return "quickgrid";
        }
        if (packageName.equals("club.magicphoto.squarequicknew")) {
            return "squarequick";
        }
        if (packageName.equals("club.magicphoto.bananacam")) {
            return "lookme";
        }
        if (packageName.equals("com.garreza.grid.photo.collage.editor")) {
            return "PidGridCollage";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.videomaster")) {
            return "VideoCut";
        }
        if (packageName.equals("club.magicphoto.quicksquare")) {
            return "quicksquare";
        }
        if (packageName.equals("com.garreza.grid.photo.collage.editor")) {
            return "collagemaker";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.quicksquarenew")) {
            return "quicksquarenew";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.piccollage")) {
            return "photomixer";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.pixelart")) {
            return "pixelart";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.bluevcr")) {
            return "CameraGo";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.mymovie")) {
            return "MyMovie";
        }
        if (packageName.equals("com.photo.collage.piceditor.grid.maker.foodcamera")) {
            return "FoodCam";
        }
        if (packageName.equals("nocrop.photoeditor.squarequick")) {
            return "SquareQuick";
        }
        if (packageName.equals("piccollage.collagemaker.photoeditor")) {
            return "PhotoEditor";
        }
        // Default for every package that matched none of the checks above.
        return "charmingapps";
    }

}
