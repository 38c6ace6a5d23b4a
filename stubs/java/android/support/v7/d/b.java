/* Stand-in for the support library's Palette (shortened name `b`): finds an image's vibrant colour off the main thread. */
package android.support.v7.d;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class b {
    private final d vibrant;

    private b(d vibrant) {
        this.vibrant = vibrant;
    }

    public d a() {
        return vibrant;
    }

    public static void a(final Bitmap bitmap, final c listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final b palette = new b(findVibrant(bitmap));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(palette);
                    }
                });
            }
        }).start();
    }

    // Samples up to ~10k pixels into 4-bit-per-channel buckets; returns the average colour of the
    // most populous bucket that is saturated (>= 0.35) and of medium lightness (0.3..0.7), in HSL.
    private static d findVibrant(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, (int) Math.ceil(Math.sqrt(w * (double) h / 10000)));
        int[] count = new int[4096];
        long[] sum = new long[4096 * 3];
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int p = bitmap.getPixel(x, y);
                int q = (p >> 12 & 0xF00) | (p >> 8 & 0xF0) | (p >> 4 & 0xF);
                count[q]++;
                sum[q * 3] += p >> 16 & 0xFF;
                sum[q * 3 + 1] += p >> 8 & 0xFF;
                sum[q * 3 + 2] += p & 0xFF;
            }
        }
        int best = -1;
        int bestColor = 0;
        for (int q = 0; q < 4096; q++) {
            if (count[q] == 0 || best >= 0 && count[q] <= count[best]) {
                continue;
            }
            int r = (int) (sum[q * 3] / count[q]);
            int g = (int) (sum[q * 3 + 1] / count[q]);
            int bl = (int) (sum[q * 3 + 2] / count[q]);
            float max = Math.max(r, Math.max(g, bl)) / 255f;
            float min = Math.min(r, Math.min(g, bl)) / 255f;
            float l = (max + min) / 2;
            float s = max == min ? 0 : (max - min) / (1 - Math.abs(2 * l - 1));
            if (s >= 0.35f && l >= 0.3f && l <= 0.7f) {
                best = q;
                bestColor = 0xFF000000 | r << 16 | g << 8 | bl;
            }
        }
        return best < 0 ? null : new d(bestColor);
    }

    public interface c {
        void a(b palette);
    }

    public static class d {
        public final int a;

        d(int a) {
            this.a = a;
        }
    }
}
