// The phone's gallery (no part of the app): MediaStore's images under the authority "media", as on the phones the app
// was written for: a row names its file in _data (the camera writes there through the row's Uri), and the albums list
// the rows. Robolectric's own media provider refuses _data; the driver puts this one in its place.
package com.ds.sm.driver;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A ContentProvider whose image rows live in one SQLite table; image Uris are matched by images(),
 * and any other Uri gets an empty cursor, 0 rows changed, a null Uri or a FileNotFoundException.
 */
public class Gallery extends ContentProvider {
    /**
     * Set in onCreate and shared by query, insert, update, delete and openFile;
     * SQLiteDatabase.create(null) makes it in-memory, so its rows last only as long as this
     * provider instance.
     */
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The columns carry MediaStore's names so Media.* constants work as keys, and orientation
        // defaults to 0 for rows inserted without it.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " _size INTEGER, orientation INTEGER DEFAULT 0, width INTEGER, height INTEGER)");
        return true;
    }

    /** Images only: content://media/external/images/media[/ID]. */
    static boolean images(Uri uri) {
        // Exactly one segment before images/media, with an optional numeric id:
        // "/external/images/media" and "/external/images/media/7" match, "/external/video/media/7"
        // does not, and a Uri without a path gives false.
        return uri.getPath() != null && uri.getPath().matches("/[^/]+/images/media(/\\d+)?");
    }

    static String byId(Uri uri, String selection) {
        // Only called after images() passed, so the path is not null; when it ends in an id, the
        // row id is ANDed in, and the brackets keep an OR in the caller's selection inside: "a=1
        // OR b=2" with id 7 becomes "(a=1 OR b=2) AND _id=7".
        if (!uri.getPath().matches(".*/\\d+")) return selection;
        String id = "_id=" + ContentUris.parseId(uri);
        return selection == null ? id : "(" + selection + ") AND " + id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Non-image Uris get an empty cursor with the asked columns, or just _id, rather than
        // null.
        if (!images(uri)) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        SQLiteQueryBuilder q = new SQLiteQueryBuilder();
        q.setTables("images");
        return q.query(db, projection, byId(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues v) {
        if (!images(uri)) return null;
        // Works on a copy so the defaults filled in below stay out of the caller's values.
        v = new ContentValues(v);
        String data = v.getAsString(Media.DATA);
        // Without _data, the file is put in the public Pictures folder as IMG_<current
        // millis>.jpg, so openFile later has a path to write.
        if (data == null) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            data = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
            v.put(Media.DATA, data);
        }
        File f = new File(data), dir = f.getParentFile();
        long now = System.currentTimeMillis();
        if (!v.containsKey(Media.DISPLAY_NAME)) v.put(Media.DISPLAY_NAME, f.getName());
        // Drops only the last extension: "a.b.jpg" gives title "a.b".
        if (!v.containsKey(Media.TITLE)) v.put(Media.TITLE, f.getName().replaceFirst("\\.[^.]*$", ""));
        if (!v.containsKey(Media.MIME_TYPE)) v.put(Media.MIME_TYPE, "image/jpeg");
        // The lower-cased folder path's hash, so every file in one folder gets the same bucket id
        // and lands in one album.
        if (!v.containsKey(Media.BUCKET_ID)) v.put(Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
        if (!v.containsKey(Media.BUCKET_DISPLAY_NAME)) v.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
        // date_added and date_modified are in seconds, while datetaken below is in milliseconds.
        if (!v.containsKey(Media.DATE_ADDED)) v.put(Media.DATE_ADDED, now / 1000);
        if (!v.containsKey(Media.DATE_MODIFIED)) v.put(Media.DATE_MODIFIED, now / 1000);
        if (!v.containsKey(Media.DATE_TAKEN)) v.put(Media.DATE_TAKEN, now);
        // File.length() is 0 for a file not written yet, so a row inserted before the camera
        // writes it has size 0.
        if (!v.containsKey(Media.SIZE)) v.put(Media.SIZE, f.length());
        // The Uri is built on EXTERNAL_CONTENT_URI from the new row id, whatever volume segment
        // the incoming Uri had.
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("images", null, v));
    }

    @Override
    public int update(Uri uri, ContentValues v, String selection, String[] args) {
        return images(uri) ? db.update("images", v, byId(uri, selection), args) : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return images(uri) ? db.delete("images", byId(uri, selection), args) : 0;
    }

    @Override
    public String getType(Uri uri) { return images(uri) ? "image/jpeg" : null; }

    /** The row's file, as the camera writes it and a viewer reads it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        // The row's _data is found through this provider's own query, so an id Uri narrows it to
        // that row; no row or a non-image Uri leaves path null.
        if (images(uri)) try (Cursor c = query(uri, new String[]{Media.DATA}, null, null, null)) { if (c.moveToFirst()) path = c.getString(0); }
        if (path == null) throw new FileNotFoundException(uri.toString());
        File f = new File(path);
        // Makes the folders first, so writing to a freshly inserted path under Pictures does not
        // fail on a missing directory.
        f.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }
}
