/*
 * Queries MediaStore's external Files table for one page of up to 40 media rows and turns them
 * into MediaEntity objects. The constructor fixes every input. call builds a selection from the
 * include flags, queries with a limit and offset, and returns the list. It skips rows whose path
 * is already among the selected entries or whose type code is unknown. It does blocking content
 * resolver I/O, so the presenter runs it on an io scheduler.
 */
package gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class MediaQueryTask implements Callable {

    @Override
    public final Object call() {
        // Stays empty when the cursor is null, the page has no rows or every row is filtered out,
        // since fromCallable takes a null result as an error.
        ArrayList<MediaEntity> items = new ArrayList<>();

        Cursor queryResult;
        String selection;
        String clauses;

        boolean alreadySelected;

        Context ctx = context;
        List selected = selectedEntries;

        String[] projection = new String[]{
          "_id",
          "_data",
          "date_added",
          "media_type",
          "mime_type",
          "title",
          "_size"
        };

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");

        // Images are always included and each flag ORs in another clause. With video and audio on
        // and PDFs off, the selection is (media_type=1 OR media_type=3 OR media_type=2) AND
        // mime_type IS NOT NULL.
        selection = "media_type=1";
        clauses = selection;

        if (includeVideo) {
            clauses = "media_type=1" + " OR media_type=3";
        }

        if (includeAudio) {
            clauses = clauses + " OR media_type=2";
        }

        // The PDF clause matches by the MIME type looked up for the pdf extension rather than by
        // media_type.
        if (includePdf) {
            StringBuilder sb = new StringBuilder();
            sb.append(clauses);
            sb.append(" OR mime_type='");
            sb.append(mime);
            sb.append('\'');
            clauses = sb.toString();
        }

        selection = "(" + clauses + ") AND mime_type IS NOT NULL";
        Uri imageUri = MediaStore.Files.getContentUri("external");

        // Pages of 40 items starting at the offset, newest first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the limit, offset, sort and selection go in a query-args Bundle.
            // Older releases append the limit to the sort order string instead, so offset 80 gives
            // date_modified DESC LIMIT 80,40, the 81st to 120th newest rows.
            Bundle queryArgs = new Bundle();
            queryArgs.putInt("android:query-arg-limit", 40);
            queryArgs.putInt("android:query-arg-offset", offset);
            queryArgs.putString("android:query-arg-sql-sort-order", "date_modified DESC");
            queryArgs.putString("android:query-arg-sql-selection", selection);
            queryArgs.putStringArray("android:query-arg-sql-selection-args", (String[]) null);
            queryResult = ctx.getContentResolver().query(imageUri, projection, queryArgs, null);
        } else {
            String sortOrder = "date_modified DESC LIMIT " + offset + ",40";
            queryResult = ctx.getContentResolver().query(imageUri, projection, selection, null, sortOrder);
        }

        Cursor cursor = queryResult;

        // A null cursor skips all row handling, and no close is attempted.
        if (cursor != null) {
            // Column indexes are resolved once per query, except _id, which is looked up again on
            // each kept row.
            int columnSize = cursor.getColumnIndex("_size");
            int columnPath = cursor.getColumnIndex("_data");
            int columnDate = cursor.getColumnIndex("date_added");
            int columnMediaType = cursor.getColumnIndex("media_type");
            if (cursor.moveToFirst()) {
                items = new ArrayList<>();
                do {
                    final String imageLocation = cursor.getString(columnPath);
                    alreadySelected = false;
                    // Each row scans the whole selected list. Paths are compared with
                    // Objects.equals, so a null path matches only an entry with a null path.
                    Iterator iterator = selected.iterator();

                    // Skip files that are already among the selected entries
                    while (iterator.hasNext()) {
                        if (Objects.equals(imageLocation, ((MediaEntity) iterator.next()).getData())) {
                            alreadySelected = true;
                            break;
                        }
                    }

                    if (!alreadySelected) {
                        MediaEntity data = new MediaEntity();

                        data.setDate(cursor.getLong(columnDate));

                        data.setSize(cursor.getLong(columnSize));

                        data.setData(imageLocation);

                        data.setFromGallery(true);

                        // Codes 1, 2 and 3 are MediaStore's image, audio and video types; 0 and 6
                        // both become pdf. Any other code hits continue, which in a do-while jumps
                        // to the moveToNext test, so the row is dropped and the loop still
                        // advances.
                        switch (cursor.getInt(columnMediaType)) {
                            case 1:
                                data.setMediaType("image");
                                break;
                            case 2:
                                data.setMediaType("audio");
                                break;
                            case 3:
                                data.setMediaType("video");
                                break;
                            case 6:
                                data.setMediaType("pdf");
                                break;
                            case 0:
                                data.setMediaType("pdf");
                                break;
                            default:
                                continue;
                        }

                        long id = cursor.getLong(cursor.getColumnIndex("_id"));

                        // The thumbnail is set to the row's content URI, which is the Files
                        // collection URI with the _id appended.
                        Uri thumbAppended =
                          ContentUris.withAppendedId(
                            MediaStore.Files.getContentUri("external"),
                            id
                          );

                        String thumbURIString = thumbAppended.toString();

                        data.setThumbnail(thumbURIString);

                        boolean isBlank;

                        String thumbnail = data.getThumbnail();

                        if (thumbnail == null ||
                              thumbnail.length() == 0) {
                            isBlank = true;
                        }
                        else {
                            isBlank = false;
                        }

                        // A row is kept only when that thumbnail string is non-empty.
                        if (isBlank == false) {
                            items.add(data);
                        }
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return items;
    }

    /**
     * Inputs are stored as they are given. selectedEntries must hold MediaEntity objects, since
     * call casts each element, and offset is the number of newest rows to skip.
     */
    public MediaQueryTask(boolean includeVideo, boolean includeAudio, boolean includePdf, int offset, Context context, List selectedEntries) {
        this.includeVideo = includeVideo;
        this.includeAudio = includeAudio;
        this.includePdf = includePdf;
        this.offset = offset;
        this.context = context;
        this.selectedEntries = selectedEntries;
    }

    public final boolean includeVideo;
    public final boolean includeAudio;
    public final boolean includePdf;
    public final int offset;
    public final Context context;
    public final List selectedEntries;
}
