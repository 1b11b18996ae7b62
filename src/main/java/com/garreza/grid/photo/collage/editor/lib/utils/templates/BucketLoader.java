/*
 * Groups image cursor rows into StickerGroup buckets keyed by bucket_id, plus an "ALL" group at
 * index 0 that holds every image, and passes the list to a listener. loadBuckets registers the
 * callbacks under loader id 0, and onLoadFinished does the grouping.
 */
package com.garreza.grid.photo.collage.editor.lib.utils.templates;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.model.StickerGroup;

import java.util.ArrayList;
import java.util.List;

public class BucketLoader {
   public static void loadBuckets(FragmentActivity activity, BucketsListener listener) {
      // initLoader reuses an existing loader with id 0 instead of making a new one.
      activity.getSupportLoaderManager().initLoader(0, (Bundle)null, new BucketLoader.BucketLoaderCallbacks(activity, listener));
   }

   public interface BucketsListener {
      void onBucketsLoaded(List<StickerGroup> buckets);
   }

   static class BucketLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
      BucketLoader.BucketsListener listener;
      Context context;

      public BucketLoaderCallbacks(Context context, BucketLoader.BucketsListener l) {
         this.context = context;
         listener = l;
      }

      public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
         // For a null cursor the listener is never called.
         if (cursor == null) {
            return;
         }
         List<StickerGroup> buckets = new ArrayList();
         StickerGroup allBucket = new StickerGroup();
         allBucket.setPath(context.getString(R.string.entire_library));
         allBucket.setId("ALL");

         while(cursor.moveToNext()) {
            int imageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
            String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            StickerGroup tempBucket = new StickerGroup();
            tempBucket.setId(bucketId);
            tempBucket.setPath(bucketName);
            // Matching a row to an existing bucket goes through StickerGroup equality, via
            // contains and indexOf.
            if (!buckets.contains(tempBucket)) {
               // The first row of a bucket sets its name to that image path and its timestamp to
               // that row's date_added. Later rows only add items.
               tempBucket.setName(imagePath);
               tempBucket.addItem(imageId, imagePath);
               tempBucket.onTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
               buckets.add(tempBucket);
            } else {
               StickerGroup bucketExisting = buckets.get(buckets.indexOf(tempBucket));
               bucketExisting.addItem(imageId, imagePath);
            }

            // Every row also goes into the ALL group, whichever bucket it joined.
            allBucket.addItem(imageId, imagePath);
         }

         // The ALL group is named after its first path. With no rows it gets no name but is still
         // added at index 0.
         if (allBucket.getPaths().size() > 0) {
            allBucket.setName((String) allBucket.getPaths().get(0));
         }

         buckets.add(0, allBucket);
         if (listener != null) {
            listener.onBucketsLoaded(buckets);
         }
      }

      public void onLoaderReset(Loader<Cursor> loader) {
      }

      public Loader<Cursor> onCreateLoader(int id, Bundle args) {
         return new Loader(context);
      }
   }
}
