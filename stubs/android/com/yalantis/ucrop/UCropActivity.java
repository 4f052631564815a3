package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for uCrop's UCropActivity (com.yalantis:ucrop; the served 2.2.0 is built on the
 * pre-AndroidX support library, and no AndroidX build is served). It reads the extras the app's
 * AppUtils.cropImage gives it (input and output URIs, aspect ratio, maximum size, compression
 * format and quality), shows the picture cut to the centred crop of that aspect ratio, scaled down
 * to the maximum size and turned upright by its EXIF orientation, and on its button writes that crop
 * to the output URI and finishes with RESULT_OK and the output URI, as uCrop does. Back cancels.
 */
public class UCropActivity extends Activity {
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    private static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    private static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    private static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Uri input = extras.getParcelable(EXTRA_INPUT_URI);
        try {
            cropped = crop(input, extras.getFloat(EXTRA_PREFIX + ".AspectRatioX"), extras.getFloat(EXTRA_PREFIX + ".AspectRatioY"),
                    extras.getInt(EXTRA_PREFIX + ".MaxSizeX"), extras.getInt(EXTRA_PREFIX + ".MaxSizeY"));
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        preview.setImageBitmap(cropped);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> save(extras));
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(done);
        setContentView(layout);
    }

    /** The centred largest part of the picture with the ratio x:y (none: whole), at most maxX by maxY. */
    private Bitmap crop(Uri input, float ratioX, float ratioY, int maxX, int maxY) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Decoded at the smallest power-of-two reduction that still covers the maximum size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxX > 0 && maxY > 0 && bounds.outWidth / (options.inSampleSize * 2) >= maxX
                && bounds.outHeight / (options.inSampleSize * 2) >= maxY) {
            options.inSampleSize *= 2;
        }
        Bitmap picture;
        try (InputStream in = open(input)) {
            picture = BitmapFactory.decodeStream(in, null, options);
        }
        if (picture == null) {
            throw new IOException("Cannot decode " + input);
        }
        Matrix matrix = new Matrix();
        try (InputStream in = open(input)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (!matrix.isIdentity()) {
            picture = Bitmap.createBitmap(picture, 0, 0, width, height, matrix, true);
            width = picture.getWidth();
            height = picture.getHeight();
        }
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                cropWidth = Math.round(height * ratioX / ratioY);
            } else {
                cropHeight = Math.round(width * ratioY / ratioX);
            }
        }
        float scale = 1f;
        if (maxX > 0 && maxY > 0) {
            scale = Math.min(1f, Math.min((float) maxX / cropWidth, (float) maxY / cropHeight));
        }
        Matrix scaling = new Matrix();
        scaling.setScale(scale, scale);
        return Bitmap.createBitmap(picture, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight,
                scaling, true);
    }

    private void save(Bundle extras) {
        Uri output = extras.getParcelable(EXTRA_OUTPUT_URI);
        String format = extras.getString(EXTRA_PREFIX + ".CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.valueOf(format), extras.getInt(EXTRA_PREFIX + ".CompressionQuality", 90), out);
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_OUTPUT_URI, output)
                .putExtra(EXTRA_PREFIX + ".ImageWidth", cropped.getWidth())
                .putExtra(EXTRA_PREFIX + ".ImageHeight", cropped.getHeight()));
        finish();
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    /** uCrop's error result: RESULT_ERROR (96) with the error under EXTRA_ERROR. */
    private void fail(Throwable e) {
        setResult(96, new Intent().putExtra(EXTRA_ERROR, e));
        finish();
    }
}
