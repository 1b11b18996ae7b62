/*
 * Holds one template's asset path and the JSON object parsed from that asset. setAssetPath must
 * run before loadJson, which reads the file through the inherited context, and getJson then
 * returns what was parsed.
 */
package com.garreza.grid.photo.collage.editor.template;

import android.content.res.AssetManager;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class Template extends BackgroundRes {

    private JSONObject json;
    private String assetPath;

    public void setCategory(int category) {
        // The category is not stored.
    }
    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Returns early on a null or empty path. A read or parse failure is only printed and leaves
     * json as it was, which is null if nothing was ever loaded.
     */
    public void loadJson(){
        if (assetPath==null || assetPath.isEmpty()){
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            StringBuilder jsonContent = new StringBuilder();
            InputStream inputStream = assetManager.open(assetPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 4096);
            String line;
            while ((line = reader.readLine()) != null) {
                // Dropping the line breaks keeps valid JSON valid.
                jsonContent.append(line);
            }
            this.json = new JSONObject(jsonContent.toString());
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    public JSONObject getJson(){
        return json;
    }
}
