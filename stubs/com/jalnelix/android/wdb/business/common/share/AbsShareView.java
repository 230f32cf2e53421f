// Replacement of the host's share-card base view: a frame filled with a colour, built by the subclass's init(), with a QR code maker.
package com.jalnelix.android.wdb.business.common.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsShareView extends FrameLayout {
    private static final int MODULE_PX = 8;
    // QR error correction level M, versions 1..40 (ISO/IEC 18004 tables).
    private static final int[] ECC_PER_BLOCK = {-1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26,
            26, 26, 26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
    private static final int[] BLOCKS = {-1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16, 17, 17, 18,
            20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};

    public AbsShareView(Context context) {
        super(context);
        init();
    }

    public AbsShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AbsShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected abstract void init();

    /** Fill colour of the card: a colour resource id or a colour value. */
    public void setForegroundColor(int color) {
        int value = color;
        try {
            value = getResources().getColor(color, getContext().getTheme());
        } catch (Resources.NotFoundException ignored) {
            // a colour value, not a resource
        }
        setBackgroundColor(value);
    }

    /** A QR code (level M, byte mode) of text, 8 px a module, with the 4-module quiet zone when withBorder. */
    public Bitmap buildQRCode(String text, boolean withBorder) {
        boolean[][] m = encode(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        if (m == null) {
            return null;
        }
        int border = withBorder ? 4 : 0;
        int n = m.length + 2 * border;
        int[] px = new int[n * n * MODULE_PX * MODULE_PX];
        int w = n * MODULE_PX;
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int my = y / MODULE_PX - border, mx = x / MODULE_PX - border;
                boolean dark = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                px[y * w + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(px, w, w, Bitmap.Config.ARGB_8888);
    }

    private static boolean[][] encode(byte[] data) {
        for (int ver = 1; ver <= 40; ver++) {
            int raw = rawModules(ver) / 8;
            int dataCodewords = raw - ECC_PER_BLOCK[ver] * BLOCKS[ver];
            int countBits = ver < 10 ? 8 : 16;
            if (4 + countBits + data.length * 8 > dataCodewords * 8) {
                continue;
            }
            BitBuf bits = new BitBuf();
            bits.put(4, 4);
            bits.put(data.length, countBits);
            for (byte b : data) {
                bits.put(b & 0xFF, 8);
            }
            bits.put(0, Math.min(4, dataCodewords * 8 - bits.size));
            bits.put(0, (8 - bits.size % 8) % 8);
            byte[] cw = new byte[dataCodewords];
            for (int i = 0; i < bits.size; i++) {
                cw[i >>> 3] |= bits.bits.get(i) << (7 - (i & 7));
            }
            for (int i = bits.size / 8, pad = 0xEC; i < dataCodewords; i++, pad ^= 0xEC ^ 0x11) {
                cw[i] = (byte) pad;
            }
            return draw(ver, interleave(ver, cw, raw));
        }
        return null;
    }

    private static int rawModules(int ver) {
        int result = (16 * ver + 128) * ver + 64;
        if (ver >= 2) {
            int align = ver / 7 + 2;
            result -= (25 * align - 10) * align - 55;
            if (ver >= 7) {
                result -= 36;
            }
        }
        return result;
    }

    private static byte[] interleave(int ver, byte[] cw, int raw) {
        int blocks = BLOCKS[ver], ecc = ECC_PER_BLOCK[ver];
        int shortBlocks = blocks - raw % blocks, shortLen = raw / blocks - ecc;
        byte[] gen = rsDivisor(ecc);
        List<byte[]> dataBlocks = new ArrayList<>(), eccBlocks = new ArrayList<>();
        for (int i = 0, k = 0; i < blocks; i++) {
            int len = shortLen + (i < shortBlocks ? 0 : 1);
            byte[] d = new byte[len];
            System.arraycopy(cw, k, d, 0, len);
            k += len;
            dataBlocks.add(d);
            eccBlocks.add(rsRemainder(d, gen));
        }
        byte[] out = new byte[raw];
        int o = 0;
        for (int i = 0; i <= shortLen; i++) {
            for (byte[] d : dataBlocks) {
                if (i < d.length) {
                    out[o++] = d[i];
                }
            }
        }
        for (int i = 0; i < ecc; i++) {
            for (byte[] e : eccBlocks) {
                out[o++] = e[i];
            }
        }
        return out;
    }

    private static int gfMul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static byte[] rsDivisor(int degree) {
        byte[] r = new byte[degree];
        r[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                r[j] = (byte) gfMul(r[j] & 0xFF, root);
                if (j + 1 < degree) {
                    r[j] ^= r[j + 1];
                }
            }
            root = gfMul(root, 2);
        }
        return r;
    }

    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] r = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ r[0]) & 0xFF;
            System.arraycopy(r, 1, r, 0, r.length - 1);
            r[r.length - 1] = 0;
            for (int i = 0; i < r.length; i++) {
                r[i] ^= (byte) gfMul(divisor[i] & 0xFF, factor);
            }
        }
        return r;
    }

    private static boolean[][] draw(int ver, byte[] data) {
        int size = ver * 4 + 17;
        boolean[][] mod = new boolean[size][size], fn = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            set(mod, fn, 6, i, i % 2 == 0);
            set(mod, fn, i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] f : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = f[0] + dx, y = f[1] + dy, d = Math.max(Math.abs(dx), Math.abs(dy));
                    if (x >= 0 && y >= 0 && x < size && y < size) {
                        set(mod, fn, x, y, d != 2 && d != 4);
                    }
                }
            }
        }
        if (ver > 1) {
            int num = ver / 7 + 2;
            int step = ver == 32 ? 26 : (ver * 4 + num * 2 + 1) / (num * 2 - 2) * 2;
            int[] pos = new int[num];
            pos[0] = 6;
            for (int i = num - 1, p = size - 7; i >= 1; i--, p -= step) {
                pos[i] = p;
            }
            for (int i = 0; i < num; i++) {
                for (int j = 0; j < num; j++) {
                    if ((i == 0 && j == 0) || (i == 0 && j == num - 1) || (i == num - 1 && j == 0)) {
                        continue;
                    }
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(mod, fn, pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        if (ver >= 7) {
            int rem = ver;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = ver << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean b = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3, c = i / 3;
                set(mod, fn, a, c, b);
                set(mod, fn, c, a, b);
            }
        }
        drawFormat(mod, fn, size);
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!fn[y][x]) {
                        boolean bit = i < data.length * 8 && ((data[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                        mod[y][x] = bit ^ ((x + y) % 2 == 0);
                    }
                }
            }
        }
        return mod;
    }

    // Format information of level M (bits 00) with mask 0, (x + y) % 2 == 0.
    private static void drawFormat(boolean[][] mod, boolean[][] fn, int size) {
        int data = 0;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(mod, fn, 8, i, bit(bits, i));
        }
        set(mod, fn, 8, 7, bit(bits, 6));
        set(mod, fn, 8, 8, bit(bits, 7));
        set(mod, fn, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(mod, fn, 14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(mod, fn, size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(mod, fn, 8, size - 15 + i, bit(bits, i));
        }
        set(mod, fn, 8, size - 8, true);
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    private static void set(boolean[][] mod, boolean[][] fn, int x, int y, boolean dark) {
        mod[y][x] = dark;
        fn[y][x] = true;
    }

    private static final class BitBuf {
        final List<Integer> bits = new ArrayList<>();
        int size;

        void put(int val, int len) {
            for (int i = len - 1; i >= 0; i--) {
                bits.add((val >>> i) & 1);
            }
            size = bits.size();
        }
    }
}
