/*
 * Decodes the image from the intent's file path when created and keeps it in source. The view is
 * built in code: the image fills the height above a cancel button and an apply button. The crop
 * settings are read from intent extras only when apply is pressed. Each one falls back to a
 * default that leaves the image unchanged in that respect.
 */
package summer.icons.theme.ddt.core.wallpaper.crop;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import summer.icons.theme.ddt.R;

/**
 * Shows the image in the intent's data. Confirming crops its centred region of aspect
 * aspect_x:aspect_y, scales that down to at most max_x by max_y, writes it to output, sets it as
 * the device wallpaper and finishes with RESULT_OK. Cancelling finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = BitmapFactory.decodeFile(getIntent().getData().getPath());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(source);
        // Width -1 is MATCH_PARENT. Height 0 with weight 1 lets the image take the space the
        // buttons leave over.
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button apply = new Button(this);
        apply.setText(R.string.crop_apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndApply();
            }
        });
        buttons.addView(cancel);
        buttons.addView(apply);
        root.addView(buttons);
        setContentView(root);
    }

    private void cropAndApply() {
        Intent intent = getIntent();
        // Without aspect extras the ratio is the image's own, so the whole image is kept.
        int aspectX = intent.getIntExtra("aspect_x", source.getWidth());
        int aspectY = intent.getIntExtra("aspect_y", source.getHeight());
        int width = source.getWidth();
        // Tries the full width first. Example: a 1000x800 source with aspect 16:9 gives height
        // 1000*9/16 = 562, which fits.
        int height = width * aspectY / aspectX;
        // Too tall, so use the full height and narrow the width instead. Example: a 1000x400
        // source with 16:9 gives 562 > 400, so height becomes 400 and width 400*16/9 = 711.
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        // The offsets centre the region. For 1000x800 cropped to 1000x562, the top edge is
        // (800-562)/2 = 119.
        Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // Takes the smaller of the two max-to-size ratios, capped at 1 so a small crop is never
        // enlarged. Example: 1000x562 with max 500x500 gives min(0.5, 0.889) = 0.5, so the result
        // is 500x281.
        float scale = Math.min(1f, Math.min((float) intent.getIntExtra("max_x", width) / width, (float) intent.getIntExtra("max_y", height) / height));
        if (scale < 1f) {
            crop = Bitmap.createScaledBitmap(crop, Math.round(width * scale), Math.round(height * scale), true);
        }
        Uri output = intent.getParcelableExtra("output");
        try {
            if (output != null) {
                // output is used as a file path. Without it nothing is written, but the wallpaper
                // is still set and RESULT_OK comes back with null data.
                OutputStream out = new FileOutputStream(output.getPath());
                try {
                    crop.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    // Closed in finally so the stream is released even when compress throws.
                    out.close();
                }
            }
            WallpaperManager.getInstance(this).setBitmap(crop);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException e) {
            Crashlytics.logException(e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
