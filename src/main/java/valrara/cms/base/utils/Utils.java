/*
 * Groups stateless static helpers. The only work done off the main thread is the shopping-list
 * request, which runs on its own thread and posts back to the main looper to show its result.
 */
package valrara.cms.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.CustomItem;
import valrara.cms.base.networks.WebService;

/**
 * Small helpers shared by the screens: action-bar titles, progress dialogs, request signing,
 * money formatting and the shopping list.
 */
public class Utils {

    /**
     * Sets the action-bar title, in the custom_font_header asset font unless that is "None".
     */
    public static void setCustomFontTitle(Context context, Activity activity, String title) {
        // Leaves the title alone when there is no support action bar to set it on.
        if (!(activity instanceof AppCompatActivity)) return;
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null) return;
        String font = context.getString(R.string.custom_font_header);
        // Any other value is taken as an asset path to a font file, which is loaded again on each
        // call and spanned over the whole title.
        if (font.equals("None")) {
            actionBar.setTitle(title);
        } else {
            SpannableString text = new SpannableString(title);
            text.setSpan(new TypefaceSpan(Typeface.createFromAsset(context.getAssets(), font)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(text);
        }
    }

    /**
     * A non-cancelable dialog holding a spinner; the caller shows and dismisses it.
     */
    public static Dialog progressAlert(Activity activity) {
        // Builds the same dialog as buildAlert, returned as a plain Dialog.
        return buildAlert(activity);
    }

    public static AlertDialog buildAlert(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
    }

    /**
     * HMAC-SHA256 of data keyed with key, as lower-case hex. The token requests are signed so.
     */
    public static String computeHMACSha256Hash(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Writes two hex digits per byte and shows negative bytes as their unsigned value
                // (-1 becomes ff), so the 32-byte digest always gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Algorithm and key errors become unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static String currencyFormat(float amount) {
        // Always formats as dollars with US grouping, whatever the device locale: 1234.5f gives
        // $1,234.50.
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    /**
     * Adds the items (with their quantities) to the signed-in customer's shopping list on the
     * server, off the main thread, and tells the user how it went.
     */
    public static void addItemToSSOList(Activity activity, SQLDbHelper db, Map<CustomItem, Integer> items) {
        // The toasts use the application context, so they do not hold on to the activity.
        Context context = activity.getApplicationContext();
        String frqShopperNo = db.getFrqShopperNum();
        // No shopper number means no one is signed in, so nothing is sent.
        if (frqShopperNo == null) {
            Toast.makeText(context, context.getString(R.string.shopping_list_sign_in), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> {
            boolean added = WebService.valraraAPIAddToShoppingList(context, ValraRaAPI.getToken(context), frqShopperNo, items);
            // The result toast is posted to the main looper, because this worker thread has no
            // looper of its own.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                    context.getString(added ? R.string.shopping_list_added : R.string.generic_error), Toast.LENGTH_SHORT).show());
        }).start();
    }
}
