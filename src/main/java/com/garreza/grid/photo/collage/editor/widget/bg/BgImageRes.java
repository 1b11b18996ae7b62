/*
 * Describes one background choice whose icon and full image may come from app assets, and decodes
 * those assets itself at a reduced size picked from the application's memory flags, handing every
 * other source type to the parent class. It also carries a background type, a display name and an
 * online file name, and prints its state for logging.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BackgroundType;

import java.io.File;

public class BgImageRes extends ImageBackground {

    /**
     * Stays COLOR until setBgType is called; only the getter and toString read it here.
     */
    private BackgroundType bgType = BackgroundType.COLOR;
    private String showName;
    private String onlineResName;
    
	public BackgroundType getBgType() {
        return bgType;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Only asset icons are decoded here; any other icon type, including a null one, falls
        // through to the parent's loader.
        if (getIconType() != SourceType.ASSERT) {
            return super.getIconBitmap();
        }
        // asset icons are loaded with a larger sample size on weaker devices
        if(PicGridBaseApplication.lowMemoryDevice){
        	return BitmapUtils2.decodeAssetBitmap(getResources(), getIconFileName(),4);
        }else if(PicGridBaseApplication.midMemoryDevice){
        	return BitmapUtils2.decodeAssetBitmap(getResources(), getIconFileName(),2);
        }else{
        	return BitmapUtils2.decodeAssetBitmap(getResources(), getIconFileName());
        }
        
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // With no image type there is nothing to decode, so null is returned before the parent is
        // asked.
        if (imageType == null) {
            return null;
        }
        if (imageType != SourceType.ASSERT) {
            return super.getLocalImageBitmap();
        }
        // Unlike the icon, the full image has only two levels: low-memory devices pass 2, and
        // mid-memory devices get the default decode.
        if(PicGridBaseApplication.lowMemoryDevice){
       	 return BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName,2);
        }
        return BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName);
    }

    @Override
    public Bitmap getLocalImageBitmapFile(File file) {
        if (imageType == null) {
            return null;
        }
        // The file argument reaches only the parent's loader; the asset branch decodes
        // imageFileName with the same rules as getLocalImageBitmap.
        if (imageType != SourceType.ASSERT) {
            return super.getLocalImageBitmapFile(file);
        } else {
        	if(PicGridBaseApplication.lowMemoryDevice){
            	 return BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName,2);
             }
            return BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName);
        }
    }

	public void setBgType(BackgroundType bgType) {
		this.bgType = bgType;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	/** Name of the downloaded file an online background is read from. */
	public void setOnlineResName(String onlineResName) {
		this.onlineResName = onlineResName;
	}

	@Override
	public String toString() {
		// Every field after showName is inherited from the parent; onlineResName is not printed.
		return "BgImageRes{" +
				"bgType=" + bgType +
				", showName='" + showName + '\'' +
				", imageFileName='" + imageFileName + '\'' +
				", imageType=" + imageType +
				", iconFileName='" + iconFileName + '\'' +
				", iconID=" + iconID +
				", iconType=" + iconType +
				", context=" + context +
				", asyncIcon=" + asyncIcon +
				'}';
	}
}
