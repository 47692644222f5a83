/*
 * Queries the external MediaStore images table on each call, newest first by modification date,
 * and groups each row into an ImageBucket by its album display name. Buckets keep the order in
 * which their first picture appears, so the album holding the most recent picture comes first. If
 * the query throws partway, the albums gathered before the failure are still returned.
 */
package com.ds.sm.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ds.sm.entity.ImageBucket;
import com.ds.sm.entity.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's pictures grouped by album (MediaStore bucket).
 */
public class ImageFetcher {
    private static ImageFetcher instance;
    private final Context context;

    private ImageFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    public List<ImageBucket> getImagesBucketList() {
        // LinkedHashMap keeps insertion order, and the DESC sort turns that into album recency
        // order.
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] cols = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (c != null && c.moveToNext()) {
                // Pictures with no album name share one bucket named "".
                String name = c.getString(2) == null ? "" : c.getString(2);
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = c.getString(0);
                item.sourcePath = c.getString(1);
                bucket.imageList.add(item);
                // count grows with each added item, alongside imageList.
                bucket.count++;
            }
        } catch (Exception e) {
            // no access to the media store: no albums
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Returns a fresh list; a null or empty cursor gives an empty list.
        return new ArrayList<ImageBucket>(buckets.values());
    }
}
