/*
 * Maps a package name to a fixed display label by comparing it against a series of literal names,
 * and falls back to a default label when none match.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

public class AppNames {

    /**
     * Checks run top to bottom and the first equal name wins; several names share one label, e.g.
     * two different names both give "InSquare". A null argument throws NullPointerException, since
     * equals is called on it.
     */
    public static String displayNameFor(String packageName) {

        if (packageName.equals("com.photo.collage.piceditor.grid.maker.collagequick")) {
            return "Quick Grid";
        }
        if (packageName.equals("club.magicphoto.squarequicknew")) {
            return "Square Quick";
        }

        if(packageName.equals("club.magicphoto.bananacam")){
            return "Look Me";
        }

        if (packageName.equals("com.garreza.grid.photo.collage.editor")) {
            return "Hello";
        }

        if (packageName.equals("club.magicphoto.quicksquare")) {
            return "InSquare";
        }

        if (packageName.equals("com.garreza.grid.photo.collage.editor")) {
            return "Hello";
        }

        if (packageName.equals("com.photo.collage.piceditor.grid.maker.bluevcr")) {
            return "CameraGo";
        }

        if(packageName.equals("com.photo.collage.piceditor.grid.maker.mymovie")){
            return "MyMovie";
        }

        if(packageName.equals("com.photo.collage.piceditor.grid.maker.foodcamera")){
            return "FoodCamera";
        }

        if(packageName.equals("com.photo.collage.piceditor.grid.maker.quicksquarenew")){
            return "InSquare";
        }

        if(packageName.equals("piccollage.collagemaker.photoeditor")){
            return "Hello";
        }
        // Any name not matched above gets this default label.
        return "examplestudio";
    }

}
