/*
 * Encodes a string with ZXing into a black-and-white bit matrix and copies it pixel by pixel into
 * a Bitmap, returning null instead of throwing.
 */
package valrara.cms.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a loyalty card number as a Code 128 barcode.
 */
public class BarcodeGenerator {
    private static final int WIDTH = 600;
    private static final int HEIGHT = 200;

    /**
     * Null for a missing or unencodable number.
     */
    public static Bitmap generateBarcode(String number) {
        if (number == null || number.isEmpty()) return null;
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, WIDTH, HEIGHT);
            // Sized from the matrix, which the writer may make wider than the requested 600 when
            // the code needs more modules.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            // Reached both for content Code 128 cannot encode and for writer failures.
            return null;
        }
    }
}
