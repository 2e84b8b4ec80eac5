/*
 * Gathers stateless static helpers for split-APK naming, patch byte copying, serialized object
 * storage, color text, image loading and sizing, external saving, dialogs, toasts, view lookups,
 * store links and purchase signature checks. The class has no fields, so callers carry any state
 * themselves: a StreamHolder passes from openStreams through writeObject, writeRecord or
 * readObject and ends at closeStreams. Color space ids from parseColorSpaceId drive formatColor
 * and formatColorLabel, which send catalog ids through findColorName and createColorSystem. Each
 * save method runs checkStorageWritable, getExternalDir and getStorageState before writing, and
 * findBestSize narrows size lists with filterSizes before closestSize picks one.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import app.util2.AdSettings;
import app.util2.ColorSample;
import app.util2.ColorUtils;
import app.util2.Rect;
import app.util2.Record;
import app.util2.Size;
import app.util2.StreamHolder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared across the app: patch copying, color formatting, bitmap loading,
 * storage, dialogs, toasts and view lookups. Most methods report failure through null or an
 * integer code rather than by throwing.
 */
public final class AppUtils {
    /**
     * Turns a split APK file name into a split name by dropping an optional _digits suffix
     * together with the .apk extension and then rewriting dashes. Tracing the code:
     * base-master.apk gives the empty string, base-hdpi.apk gives config.hdpi, feature-master.apk
     * becomes feature.config.master and then feature, and feature-hdpi_2.apk gives
     * feature.config.hdpi. A name not ending in .apk throws IllegalArgumentException before any
     * rewriting.
     */
    public static String getSplitName(File splitApk) {
        if (!splitApk.getName().endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }
        String name = splitApk.getName();
        String replacement = "";
        // The dot is escaped in the pattern, so only a literal .apk is removed, along with an
        // underscore and digits directly before it: app_12.apk becomes app.
        String nameReplace = name.replaceFirst("(_\\d+)?\\.apk", "");
        if (nameReplace.equals("base-master")) {
            return "";
        }
        String target = "base-";
        // Base splits keep the part after the prefix as a config name. Other splits have every
        // dash turned into .config., and any .config.master is then removed, so a feature's master
        // split is named after the feature alone.
        if (nameReplace.startsWith("base-")) {
            replacement = "config.";
        } else {
            nameReplace = nameReplace.replace("-", ".config.");
            target = ".config.master";
        }
        return nameReplace.replace(target, replacement);
    }

    /**
     * Copies exactly length bytes from in to out in chunks of at most 16384, reusing the caller's
     * buffer. length is checked against outputLength before any byte moves, so a negative or
     * oversized request writes nothing. Running out of input mid-copy turns the EOFException into
     * an IOException reading patch underrun, and bytes already written stay in out. Example: a
     * length of 40000 copies 16384, then 16384, then 7232.
     */
    public static void copyBytes(byte[] buffer, DataInputStream in, OutputStream out, int length, long outputLength) throws IOException {
        if (length < 0) {
            throw new IOException("copyLength negative");
        } else if (length > outputLength) {
            throw new IOException("Output length overrun");
        } else {
            while (length > 0) {
                try {
                    // buffer must hold at least 16384 bytes.
                    int chunk = Math.min(length, 16384);
                    // readFully blocks until the whole chunk has arrived or the stream ends, so a
                    // short read never leaves stale buffer bytes to be written out.
                    in.readFully(buffer, 0, chunk);
                    out.write(buffer, 0, chunk);
                    length -= chunk;
                } catch (EOFException e) {
                    throw new IOException("patch underrun");
                }
            }
        }
    }

    /**
     * Closes whichever of the holder's four streams are non-null, object streams before file
     * streams, and carries on after a failure so every stream gets a close attempt. Returns 1 if
     * any close threw and 0 otherwise, including when all four are null. The holder's fields still
     * reference the closed streams afterwards, so writeObject on the same holder then fails with
     * an IOException and returns 1.
     */
    public static int closeStreams(StreamHolder streamHolder) {
        ObjectOutputStream objectOutputStream = streamHolder.objectOut;
        boolean failed = false;
        if (objectOutputStream != null) {
            try {
                // Closing the ObjectOutputStream first flushes its buffered data into the
                // FileOutputStream it wraps; with the file stream closed first, that buffered data
                // could not be written.
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        ObjectInputStream objectInputStream = streamHolder.objectIn;
        if (objectInputStream != null) {
            try {
                objectInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        FileOutputStream fileOutputStream = streamHolder.out;
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        FileInputStream fileInputStream = streamHolder.in;
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        return failed ? 1 : 0;
    }

    /**
     * Decides whether a move from state to newState is permitted by checking each source state in
     * turn. From 5, any other state; from 6, anything except 6 and 5; from 4, any other state;
     * from 3, only 1, 2, 7 or 8; from 2, only 1 or 8. Every other source state, and every move to
     * the same state, gives false. Example: 3 to 2 is allowed but 2 to 3 is not.
     */
    public static boolean isTransitionAllowed(int state, int newState) {
        if (state == 5) {
            if (newState != 5) {
                return true;
            }
        }
        if ((state == 6 && newState != 6 && newState != 5) || (state == 4 && newState != 4)) {
            return true;
        }
        if (state == 3 && (newState == 2 || newState == 7 || newState == 1 || newState == 8)) {
            return true;
        }
        return state == 2 && (newState == 1 || newState == 8);
    }

    public static boolean isStateB(int state) {
        return state == 2 || state == 7 || state == 3;
    }

    /**
     * True for 4, 5 and 6, the three source states from which isTransitionAllowed permits moving
     * to almost any different state; among those moves only 6 to 5 is refused.
     */
    public static boolean isPausedState(int state) {
        return state == 5 || state == 6 || state == 4;
    }

    /**
     * Resolves through the resource id first so that AppCompatResources can load it. A missing value,
     * an id of 0 or a null result falls back to the typed array.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        int resourceId;
        // The assignment inside the condition runs only when hasValue is true, so the resource id
        // is read only for attributes that are present. An inline color literal has no resource
        // id, yields 0 and goes straight to the typed array.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same lookup as getColorStateList, but presence and resource id are read from the
     * TintTypedArray's wrapped TypedArray, and the fallback goes through the TintTypedArray itself
     * so its own color-state-list handling applies to literal values.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray tintArray, int index) {
        int resourceId;
        if (tintArray.getWrappedTypeArray().hasValue(index) && (resourceId = tintArray.getWrappedTypeArray().getResourceId(index, 0)) != 0) {
            ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return tintArray.getColorStateList(index);
    }

    /**
     * Same two-step lookup for drawables: AppCompatResources.getDrawable is tried first for a
     * referenced resource, so drawables such as vectors load through AppCompat. A missing
     * attribute, an inline value or a null result falls back to TypedArray.getDrawable, which may
     * itself return null.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        int resourceId;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
            if (drawable != null) {
                return drawable;
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Builds a tint filter from the color the list gives for the drawable's current state set,
     * using 0, fully transparent, when no state in the list matches. A null list or mode returns
     * null, and passing null to setColorFilter clears a drawable's filter.
     */
    public static PorterDuffColorFilter createColorFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    /**
     * Maps six integer codes to blend modes: 3 SRC_OVER, 5 SRC_IN, 9 SRC_ATOP, 14 MULTIPLY, 15
     * SCREEN and 16 ADD. Every other code returns the supplied mode unchanged, so the caller's
     * default survives unknown or absent attribute values.
     */
    public static PorterDuff.Mode toPorterDuffMode(int value, PorterDuff.Mode mode) {
        if (value == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (value == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (value == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        if (value == 14) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (value == 15) {
            return PorterDuff.Mode.SCREEN;
        }
        if (value != 16) {
            return mode;
        }
        return PorterDuff.Mode.ADD;
    }

    /**
     * Converts density-independent pixels to pixels with the default display's metrics; at a
     * density of 2.0, 16 dp gives 32.0. The result is not rounded and may be fractional.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    /**
     * Rounds the converted size and clamps it to at least 1, so tiny, zero or negative inputs
     * still give a one-pixel size: 0.2 dp at density 2.0 is 0.4, which rounds to 0 and becomes 1.
     */
    public static int dpToPxRounded(float dp, Context context) {
        return Math.max(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context))), 1);
    }

    /**
     * Returns the theme's resolved data for attr, following references, or throws
     * IllegalArgumentException naming componentName and the attribute's resource name when the
     * theme does not define it. The message is built only on the failure path, and getResourceName
     * itself throws if attr is not a valid resource id.
     */
    public static int requireThemeInt(Context context, int attr, String componentName) {
        TypedValue typedValue = resolveThemeValue(context, attr);
        if (typedValue != null) {
            return typedValue.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", new Object[]{componentName, context.getResources().getResourceName(attr)}));
    }

    /**
     * Uses the view's own context, and its class's canonical name as the component label in any
     * error; an anonymous view class has a null canonical name, which String.format prints as
     * null.
     */
    public static int requireViewThemeInt(View view, int attr) {
        return requireThemeInt(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /**
     * foreground's alpha is scaled by alphaFactor first, so 255 * 0.5 rounds to 128. The result is
     * then composited over background.
     */
    public static int blendColorAlpha(int background, int foreground, float alphaFactor) {
        // compositeColors draws the scaled foreground over background, so an alphaFactor of 0
        // makes the foreground fully transparent and returns background's color composited with
        // nothing.
        return androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alphaFactor)), background);
    }

    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveThemeValue(context, attr);
        // Any type other than TYPE_INT_BOOLEAN, even an integer, gives defaultValue.
        if (typedValue == null || typedValue.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        // Theme booleans store true as a non-zero data word, so any non-zero value counts as true,
        // not only 1.
        return typedValue.data != 0;
    }

    /**
     * Resolves attr in the context's theme with resolveRefs set, so a reference to another
     * attribute or resource is followed to its final value. A fresh TypedValue is returned on
     * success; null means the theme has no value, and the helpers in this class turn that into a
     * default value or an exception.
     */
    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Places text on the primary clip as plain text with labelText as its user-visible label,
     * replacing the previous clip. A null text or an unavailable clipboard service does nothing.
     */
    @TargetApi(11)
    public static void copyToClipboard(Context context, String text, String labelText) {
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(
                        ClipData.newPlainText(labelText, text));
            }
        }
    }

    /**
     * Reads the first item of the primary clip only when its description lists text/plain,
     * returning null at the first failed check: no service, no clip, another MIME type, no item,
     * or no text on the item. A clip with several items yields only the first item's text.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return null;
        }
        if (!clipboard.hasPrimaryClip()) {
            return null;
        }
        if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return null;
        }
        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
        if (item == null) {
            return null;
        }
        CharSequence text = item.getText();
        if (text == null) {
            return null;
        }
        return text.toString();
    }

    // Finds a hex color code (#AARRGGBB, #RRGGBB, #RGB or the same without '#') in free text.
    public static Integer findHexColor(String text) {
        if (text == null) {
            return null;
        }
        // Trimming first means surrounding spaces do not count toward the three-character minimum.
        String trimmed = text.trim();
        if (trimmed.length() < 3) {
            return null;
        }
        // Lowercasing lets uppercase digits match the lowercase patterns, so #FF8800 and ff8800
        // are both found. Patterns are tried from the most specific down, and each find takes the
        // first match anywhere in the text, so words made of hex letters also match: the text
        // decade alone gives #decade.
        String lower = trimmed.toLowerCase();
        Matcher hashLong = Pattern.compile("#[a-f0-9]{8}").matcher(lower);
        if (hashLong.find()) {
            String match = hashLong.group(0);
            // The first two digits of an eight-digit code are dropped as alpha, so #80ff0000 is
            // parsed as #ff0000.
            return ColorUtils.parseHexColor("#" + match.substring(3, 9));
        }
        // Because the eight-digit pattern is tried first, this runs only when no # is followed by
        // eight hex digits; a # followed by six or seven digits matches its first six.
        Matcher hashSix = Pattern.compile("#[a-f0-9]{6}").matcher(lower);
        if (hashSix.find()) {
            return ColorUtils.parseHexColor(hashSix.group(0));
        }
        Matcher hashShort = Pattern.compile("#[a-f0-9]{3}").matcher(lower);
        if (hashShort.find()) {
            // Each of the three digits is doubled, so #f80 becomes #ff8800. A # followed by four
            // or five digits also lands here and uses only its first three.
            String match = hashShort.group(0);
            return ColorUtils.parseHexColor("#" + match.substring(1, 2) + match.substring(1, 2)
                    + match.substring(2, 3) + match.substring(2, 3) + match.substring(3, 4)
                    + match.substring(3, 4));
        }
        // Without a #, eight hex characters in a row are read as alpha plus color, so 80ff0000
        // also gives #ff0000.
        Matcher plainLong = Pattern.compile("[a-f0-9]{8}").matcher(lower);
        if (plainLong.find()) {
            String match = plainLong.group(0);
            return ColorUtils.parseHexColor("#" + match.substring(2, 8));
        }
        Matcher plainSix = Pattern.compile("[a-f0-9]{6}").matcher(lower);
        if (plainSix.find()) {
            return ColorUtils.parseHexColor("#" + plainSix.group(0));
        }
        // The last fallback accepts any three consecutive hex characters, such as abc inside a
        // word, doubling them as above; text without three consecutive hex characters gives null.
        Matcher plainShort = Pattern.compile("[a-f0-9]{3}").matcher(lower);
        if (plainShort.find()) {
            String match = plainShort.group(0);
            return ColorUtils.parseHexColor("#" + match.substring(0, 1) + match.substring(0, 1)
                    + match.substring(1, 2) + match.substring(1, 2) + match.substring(2, 3)
                    + match.substring(2, 3));
        }
        return null;
    }

    /**
     * Ids 33-35, 41, 45, 51, 54, 55, 57-59 and 61 each create a new catalog instance on every call.
     * The other ids have no catalogue data and give null.
     */
    public static paint.catalog.ColourPalette createColorSystem(int systemId) {
        switch (systemId) {
            case 33:
                return new paint.catalog.NcsColorTable();
            case 34:
                return new paint.catalog.As2700Palette();
            case 35:
                return new paint.catalog.FederalStd595Colors();
            case 41:
                return new paint.catalog.SherwinWilliamsPalette();
            case 45:
                return new paint.catalog.NipponPaintShades();
            case 51:
                return new paint.catalog.KellyMooreColors();
            case 54:
                return new paint.catalog.KansaiPaintChart();
            case 55:
                return new paint.catalog.PaintCatalog();
            case 57:
                return new paint.catalog.FarrowBallChart();
            case 58:
                return new paint.catalog.MolotowColors();
            case 59:
                return new paint.catalog.MontanaCanPalette();
            case 61:
                return new paint.catalog.FinePaintsChart();
            default:
                return null;
        }
    }

    /**
     * Builds a one-line label naming the color space and the color's value in it, using the ids
     * that parseColorSpaceId produces. All numbers are formatted with Locale.US, so decimals print
     * with a dot on every device. Catalog ids go through findColorName, and when no catalog or
     * match exists the label falls back to the hex form, where formatColor returns null instead.
     */
    public static String formatColorLabel(int color, int colorSpaceId) {
        if (colorSpaceId == 101) {
            return String.format(Locale.US, "Munsell: %s", new Object[]{"TBD"});
        }

        // Brightness, id 21, and darkness, id 22 in the final else, both use Lab lightness rounded
        // to a whole percent, darkness as its complement: an L of 53.2 gives Lightness: 53% and
        // Darkness: 47%.
        if (colorSpaceId == 21) {
            float[] lab = new float[3];
            ColorUtils.colorToLab(color, lab);
            return String.format(Locale.US, "Lightness: %d%%", new Object[]{Integer.valueOf(Math.round(lab[0]))});
        } else if (colorSpaceId != 22) {
            switch (colorSpaceId) {
                case 1:
                    // Masking with 16777215 keeps the low 24 bits and drops alpha, and %06X pads
                    // with zeros, so 0xFF00FF00 prints Hex: #00FF00 and opaque pure blue prints
                    // Hex: #0000FF.
                    return String.format(Locale.US, "Hex: #%06X", new Object[]{Integer.valueOf(16777215 & color)});
                case 2: {
                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);
                    // Hue prints in whole degrees, and saturation and value as whole percentages
                    // of their 0 to 1 range; opaque pure red gives HSV: (0°, 100%, 100%).
                    return String.format(Locale.US, "HSV: (%d°, %d%%, %d%%)", new Object[]{Integer.valueOf(Math.round(hsv[0])), Integer.valueOf(Math.round(hsv[1] * 100.0f)), Integer.valueOf(Math.round(hsv[2] * 100.0f))});
                }
                case 3: {
                    float[] cmyk = new float[4];
                    // All four CMYK components print as whole percentages, and the single % after
                    // the closing parenthesis applies to all of them.
                    ColorUtils.colorToCmyk(color, cmyk);
                    return String.format(Locale.US, "CMYK: (%d, %d, %d, %d)%%", new Object[]{Integer.valueOf(Math.round(cmyk[0] * 100.0f)), Integer.valueOf(Math.round(cmyk[1] * 100.0f)), Integer.valueOf(Math.round(cmyk[2] * 100.0f)), Integer.valueOf(Math.round(cmyk[3] * 100.0f))});
                }
                case 4:
                    return String.format(Locale.US, "RGB: (%d, %d, %d)", new Object[]{Integer.valueOf(Color.red(color)), Integer.valueOf(Color.green(color)), Integer.valueOf(Color.blue(color))});
                case 5: {
                    float[] hsl = new float[3];
                    ColorUtils.colorToHsl(color, hsl);
                    return String.format(Locale.US, "HSL: (%d°, %d%%, %d%%)", new Object[]{Integer.valueOf(Math.round(hsl[0])), Integer.valueOf(Math.round(hsl[1] * 100.0f)), Integer.valueOf(Math.round(hsl[2] * 100.0f))});
                }
                case 6: {
                    float[] lab = new float[3];
                    ColorUtils.colorToLab(color, lab);
                    // Lab components print with one decimal; %2.1f only sets a minimum width of
                    // two, so longer values and negative signs are printed in full.
                    return String.format(Locale.US, "Lab: (%2.1f, %2.1f, %2.1f)", new Object[]{Float.valueOf(lab[0]), Float.valueOf(lab[1]), Float.valueOf(lab[2])});
                }
                case 7:
                    return String.format(Locale.US, "Greyscale: %d%%", new Object[]{Integer.valueOf(Math.round(ColorUtils.lumaPercent(color)))});
                case 8: {
                    int[] rgb = new int[3];
                    ColorUtils.quantize(color, rgb);
                    // The quantized channels are rebuilt into a color and printed in the same
                    // masked hex form as id 1, so the alpha of the input never appears.
                    return String.format(Locale.US, "WebSafe: #%06X", new Object[]{Integer.valueOf(16777215 & Color.rgb(rgb[0], rgb[1], rgb[2]))});
                }
                case 9: {
                    float[] camUcs = new float[3];
                    ColorUtils.colorToCamUcs(color, camUcs);
                    return String.format(Locale.US, "Hunt-Lab: (%2.1f, %2.1f, %2.1f)", new Object[]{Float.valueOf(camUcs[0]), Float.valueOf(camUcs[1]), Float.valueOf(camUcs[2])});
                }
                case 10: {
                    float[] lch = new float[3];
                    ColorUtils.colorToLchab(color, lch);
                    // Lightness and chroma keep one decimal while the hue is rounded to whole
                    // degrees.
                    return String.format(Locale.US, "LCH(ab): (%2.1f, %2.1f, %d°)", new Object[]{Float.valueOf(lch[0]), Float.valueOf(lch[1]), Integer.valueOf(Math.round(lch[2]))});
                }
                case 11: {
                    float[] luv = new float[3];
                    ColorUtils.colorToLuv(color, luv);
                    return String.format(Locale.US, "Luv: (%2.1f, %2.1f, %2.1f)", new Object[]{Float.valueOf(luv[0]), Float.valueOf(luv[1]), Float.valueOf(luv[2])});
                }
                case 12: {
                    float[] xyz = new float[3];
                    ColorUtils.colorToXyz(color, xyz);
                    return String.format(Locale.US, "XYZ: (%2.2f, %2.2f, %2.2f)", new Object[]{Float.valueOf(xyz[0]), Float.valueOf(xyz[1]), Float.valueOf(xyz[2])});
                }
                case 13: {
                    float[] xyY = new float[3];
                    ColorUtils.colorToChromaticity(color, xyY);
                    return String.format(Locale.US, "xyY: (%2.2f, %2.2f, %2.2f)", new Object[]{Float.valueOf(xyY[0]), Float.valueOf(xyY[1]), Float.valueOf(xyY[2])});
                }
                case 14: {
                    float[] yiq = new float[3];
                    ColorUtils.rgbToYiq(color, yiq);
                    return String.format(Locale.US, "YIQ: (%2.2f, %2.2f, %2.2f)", new Object[]{Float.valueOf(yiq[0]), Float.valueOf(yiq[1]), Float.valueOf(yiq[2])});
                }
                case 15: {
                    float[] yuv = new float[3];
                    ColorUtils.rgbToYuv601(color, yuv);
                    return String.format(Locale.US, "YUV-SD: (%2.2f, %2.2f, %2.2f)", new Object[]{Float.valueOf(yuv[0]), Float.valueOf(yuv[1]), Float.valueOf(yuv[2])});
                }
                case 16: {
                    float[] yuv = new float[3];
                    ColorUtils.rgbToYuv709(color, yuv);
                    return String.format(Locale.US, "YUV-HD: (%2.2f, %2.2f, %2.2f)", new Object[]{Float.valueOf(yuv[0]), Float.valueOf(yuv[1]), Float.valueOf(yuv[2])});
                }
                case 17: {
                    int[] ycbcr = new int[3];
                    ColorUtils.rgbToYcbcrLimited(color, ycbcr);
                    return String.format(Locale.US, "YCbCr-SD: (%d, %d, %d)", new Object[]{Integer.valueOf(ycbcr[0]), Integer.valueOf(ycbcr[1]), Integer.valueOf(ycbcr[2])});
                }
                case 18: {
                    int[] ycbcr = new int[3];
                    ColorUtils.rgbToYuvLimited(color, ycbcr);
                    return String.format(Locale.US, "YCbCr-HD: (%d, %d, %d)", new Object[]{Integer.valueOf(ycbcr[0]), Integer.valueOf(ycbcr[1]), Integer.valueOf(ycbcr[2])});
                }
                case 19: {
                    int[] ypbpr = new int[3];
                    ColorUtils.rgbToYcbcr(color, ypbpr);
                    return String.format(Locale.US, "YPbPr-SD: (%d, %d, %d)", new Object[]{Integer.valueOf(ypbpr[0]), Integer.valueOf(ypbpr[1]), Integer.valueOf(ypbpr[2])});
                }
                case 20: {
                    int[] ypbpr = new int[3];
                    ColorUtils.rgbToYpbpr(color, ypbpr);
                    return String.format(Locale.US, "YPbPr-HD: (%d, %d, %d)", new Object[]{Integer.valueOf(ypbpr[0]), Integer.valueOf(ypbpr[1]), Integer.valueOf(ypbpr[2])});
                }
                default:
                    // Id 23 is handled in this nested switch; every other unlisted id, including 0
                    // and unknown values, reaches the catalog lookup below.
                    switch (colorSpaceId) {
                        case 23: {
                            float[] lch = new float[3];
                            ColorUtils.colorToLchuv(color, lch);
                            return String.format(Locale.US, "LCH(uv): (%2.1f, %2.1f, %d°)", new Object[]{Float.valueOf(lch[0]), Float.valueOf(lch[1]), Integer.valueOf(Math.round(lch[2]))});
                        }
                        default:
                            ColorSample sample = findColorName(color, colorSpaceId);
                            if (sample == null) {
                                // No catalog for this id, or no match in it, falls back to the
                                // same hex label as id 1.
                                return String.format(Locale.US, "Hex: #%06X", new Object[]{Integer.valueOf(16777215 & color)});
                            }
                            String label = sample.getBreadcrumb();
                            // sortKey decides how the match is shown: above 11 the breadcrumb is
                            // replaced by no matched code, above 3.5 up to 11 it gets a leading ~,
                            // and 3.5 or less shows it unchanged. Example: a sortKey of 5 shows ~
                            // followed by the breadcrumb.
                            if (sample.sortKey > 11.0f) {
                                return "no matched code";
                            }
                            if (sample.sortKey > 3.5f) {
                                label = "~" + label;
                            }
                            return label;
                    }
            }
        } else {
            float[] lab = new float[3];
            ColorUtils.colorToLab(color, lab);
            return String.format(Locale.US, "Darkness: %d%%", new Object[]{Integer.valueOf(100 - Math.round(lab[0]))});
        }
    }

    /**
     * Like resolveThemeValue but returns the raw data word, or defaultValue when the theme lacks
     * attr; for a color attribute that word is the ARGB color itself.
     */
    public static int getThemeAttrOrDefault(Context context, int attr, int defaultValue) {
        TypedValue typedValue = resolveThemeValue(context, attr);
        return typedValue != null ? typedValue.data : defaultValue;
    }

    /**
     * Opens a private app file for object serialization and stores the streams in streamHolder.
     * Mode 1 opens for writing, truncating or appending; mode 0 opens for reading from the app's
     * files directory; any other mode opens nothing and still returns 0. Codes: 13 for a null
     * context, 9 when the output side fails, 12 when the input side fails, 0 on success. The
     * holder is written only on success, and a failure after the file opened closes that file
     * stream.
     */
    public static int openStreams(StreamHolder streamHolder, Context context, String dirName, String fileName, int mode, boolean append) {
        if (context == null) {
            return 13;
        }
        ObjectInputStream objectInputStream = null;
        FileOutputStream fileOutputStream;
        if (mode == 1) {
            try {
                if (append) {
                    // MODE_PRIVATE, used otherwise, truncates an existing file.
                    fileOutputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
                } else {
                    fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileOutputStream = null;
            }
            if (fileOutputStream == null) {
                return 9;
            }
        } else {
            fileOutputStream = null;
        }
        FileInputStream fileInputStream;
        if (mode == 0) {
            fileInputStream = openFileInputStream(context, null, fileName);
            if (fileInputStream == null) {
                return 12;
            }
        } else {
            fileInputStream = null;
        }
        ObjectOutputStream objectOutputStream;
        try {
            // Constructing an ObjectOutputStream writes the serialization stream header at once,
            // so even a holder that never writes an object leaves a non-empty file.
            objectOutputStream = mode == 1 ? new ObjectOutputStream(fileOutputStream) : null;
        } catch (IOException e) {
            try {
                fileOutputStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return 9;
            }
            e.printStackTrace();
            return 9;
        }
        if (mode == 0) {
            try {
                // The ObjectInputStream constructor reads the serialization header, so an empty or
                // foreign file fails here with 12 rather than at the first readObject.
                objectInputStream = new ObjectInputStream(fileInputStream);
            } catch (IOException e) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    return 12;
                }
                e.printStackTrace();
                return 12;
            }
        }
        // Only the fields for the chosen mode are set; the other pair keeps whatever the holder
        // held before the call.
        if (mode == 1) {
            streamHolder.out = fileOutputStream;
            streamHolder.objectOut = objectOutputStream;
        }
        if (mode == 0) {
            streamHolder.in = fileInputStream;
            streamHolder.objectIn = objectInputStream;
        }
        return 0;
    }

    /**
     * Serializes obj through the holder's object stream. Returns 13 when there is no holder or no
     * output stream, as after openStreams in read mode on a fresh holder, 1 when serialization
     * throws, including for an object that is not Serializable, and 0 on success. Written data may
     * stay in the stream's buffer until closeStreams closes it.
     */
    public static int writeObject(StreamHolder streamHolder, Object obj) {
        if (streamHolder == null) {
            return 13;
        }
        ObjectOutputStream objectOutputStream = streamHolder.objectOut;
        if (objectOutputStream == null) {
            return 13;
        }
        try {
            objectOutputStream.writeObject(obj);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Wraps a name and an integer in a Record and writes it with writeObject, returning the same
     * codes; readObject returns that Record when the file is read back in the same order.
     */
    public static int writeRecord(StreamHolder streamHolder, String name, int value) {
        Record record = new Record();
        record.text = name;
        record.count = value;
        return writeObject(streamHolder, record);
    }

    /**
     * Builds a fresh catalog on each call and returns its first match. Returns null when the id
     * has no catalog or nothing matched.
     */
    public static ColorSample findColorName(int color, int systemId) {
        paint.catalog.ColourPalette colorSystem = createColorSystem(systemId);
        if (colorSystem == null) {
            return null;
        }
        // Only the first element of the returned list is used, so which match wins depends on the
        // order findColours returns.
        List<ColorSample> colorNames = colorSystem.findColours(color, 1E06F, false);
        if (colorNames.isEmpty()) {
            return null;
        }
        return colorNames.get(0);
    }

    /**
     * Looks the id up within the dialog's content and makes the view visible; a missing view or an
     * id of 0 leaves everything unchanged.
     */
    public static void showDialogView(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void showView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null && id != 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces each of ? \ / : | < > * with a space, trims, and optionally turns every run of
     * whitespace into one underscore. Example with replaceWhitespace set: a/b: c? becomes a b  c
     * after replacement and trimming, then a_b_c. A name made only of those characters becomes
     * empty, and a null name throws NullPointerException from trim.
     */
    public static String sanitizeFileName(String name, boolean replaceWhitespace) {
        String trim = name.trim().replaceAll("[\\?\\\\/:|<>\\*]", " ").trim();
        return replaceWhitespace ? trim.replaceAll("\\s+", "_") : trim;
    }

    /**
     * Loads an image from uri, reduced by a power-of-two sample size, and reports the outcome in
     * settings.resultCode. The codes are 0 success, 16 null uri, 17 bounds unreadable, 18 zero size
     * and 19 decode failed. A failed path lookup or stream open returns null and leaves resultCode
     * unchanged.
     */
    public static Bitmap loadBitmapScaled(Context context, Uri uri, AdSettings settings) {
        if (uri == null) {
            settings.resultCode = 16;
            return null;
        }
        String path;
        boolean isLocalFile;
        try {
            // The path comes from the DATA ("_data") column. A missing cursor or an empty one lands
            // in the catch and returns null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                throw new Exception();
            }
            try {
                cursor.moveToFirst();
                path = cursor.getString(0);
            } finally {
                cursor.close();
            }
            // Reaching this point means the provider returned a path; it counts as a local file
            // unless it also parses as a URL below.
            isLocalFile = true;
        } catch (Exception e) {
            return null;
        }
        try {
            // java.net.URL accepts only strings with a known protocol such as http: or file:, so a
            // plain path like /storage/x.jpg throws and stays local, while a URL-shaped value
            // makes the image load through the content resolver instead.
            new URL(path);
            isLocalFile = false;
        } catch (MalformedURLException e) {
        }
        InputStream inputStream = null;
        if (!isLocalFile) {
            try {
                // The stream is opened only for non-local sources; it serves the bounds pass and
                // is closed there.
                inputStream = context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        int rotation;
        try {
            // EXIF orientation is read only for local files, and only when applyExifRotation is set.
            if (!settings.applyExifRotation || !isLocalFile) {
                rotation = 0;
            } else {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            }
        } catch (Exception e) {
            rotation = 0;
        }
        int width;
        int height;
        try {
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; a source
            // BitmapFactory cannot read leaves them at -1, which fails the size check below and
            // ends with code 18.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (isLocalFile) {
                BitmapFactory.decodeFile(path, options);
            } else {
                BitmapFactory.decodeStream(inputStream, null, options);
                if (inputStream == null) {
                    return null;
                }
                inputStream.close();
            }
            // For a 90 or 270 degree rotation, width and height are swapped so the limits apply to
            // the image as it will be shown: a 4000 by 3000 file rotated 90 degrees is treated as
            // 3000 wide and 4000 high.
            width = rotation == 90 || rotation == 270 ? options.outHeight : options.outWidth;
            height = rotation == 90 || rotation == 270 ? options.outWidth : options.outHeight;
        } catch (Exception e) {
            settings.resultCode = 17;
            return null;
        }
        if (width >= 1 && height >= 1) {
            // getMemoryClass is the per-app heap size in megabytes; shifting left by 20 turns it
            // into bytes.
            long memoryBytes = ((long) ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()) << 20;
            float memoryRatio;
            int memoryScale;
            // The ratio compares the full-size ARGB bytes, four per pixel, with a quarter of the
            // heap, and the scale is two raised to the ceiling of the ratio's base-4 logarithm,
            // since halving both sides quarters the bytes. Example: 4000 by 3000 with a 48 MB heap
            // gives 48,000,000 against 12,582,912, a ratio of about 3.8, a base-4 logarithm of
            // about 0.97, and so a memoryScale of 2.
            if (settings.limitToMemory && (memoryRatio = (float) (width * height * 4) / (memoryBytes >> 2)) > 1.0f) {
                memoryScale = (int) Math.pow(2.0d, Math.ceil(Math.log(memoryRatio) / Math.log(4.0d)));
            } else {
                memoryScale = 1;
            }
            int sizeScale = 1;
            // The loop doubles sizeScale while half of each side, divided by the scale, still
            // exceeds its limit, and stops as soon as either side fits. Example: 4000 by 3000 with
            // both limits at 1024 gives halves of 2000 and 1500; at scale 2 the half height is
            // 750, so sizeScale is 2 and the decode is 2000 by 1500.
            if (settings.limitToMaxSize && (height > settings.maxHeight || width > settings.maxWidth)) {
                int halfHeight = height >> 1;
                int halfWidth = width >> 1;
                while (halfHeight / sizeScale > settings.maxHeight && halfWidth / sizeScale > settings.maxWidth) {
                    sizeScale *= 2;
                }
            }
            int pixelScale = 1;
            if (settings.limitPixelCount) {
                // Doubles until the sampled pixel count is at most maxPixelCount. 12,000,000
                // pixels against a maxPixelCount of 1,000,000 gives 4, which leaves 750,000
                // pixels.
                while (height * width / pixelScale / pixelScale > settings.maxPixelCount) {
                    pixelScale *= 2;
                }
            }
            Bitmap bitmap;
            Matrix matrix = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // The largest of the three scales wins, so every enabled limit is met at once; all
                // three are powers of two, which BitmapFactory uses as given rather than rounding
                // down.
                options.inSampleSize = Math.max(memoryScale, sizeScale);
                options.inSampleSize = Math.max(options.inSampleSize, pixelScale);
                if (isLocalFile) {
                    bitmap = BitmapFactory.decodeFile(path, options);
                } else {
                    InputStream secondStream;
                    try {
                        // A second stream is opened because the bounds pass has already consumed
                        // and closed the first one.
                        secondStream = context.getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        return null;
                    }
                    bitmap = BitmapFactory.decodeStream(secondStream, null, options);
                    if (secondStream == null) {
                        return null;
                    }
                    secondStream.close();
                }
                if (rotation != 0) {
                    // The rotation is applied after sampling, so it works on the smaller decoded
                    // bitmap rather than the full-size image.
                    matrix = new Matrix();
                    matrix.postRotate(rotation);
                }
            } catch (Exception e) {
                settings.resultCode = 19;
                return null;
            }
            // If rotation throws, the unrotated bitmap is returned and resultCode is still set to 0.
            if (matrix != null) {
                try {
                    // filter set to true smooths the rotated pixels; for a 90 or 270 degree turn
                    // the result has the decoded width and height swapped.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (Exception e) {
                }
            }
            settings.resultCode = 0;
            return bitmap;
        }
        // A zero or negative decoded dimension ends here with code 18 and no pixel decode.
        settings.resultCode = 18;
        return null;
    }

    // Converts a rectangular region of an NV21 frame into ARGB pixels.
    public static void decodeYuvRegion(int[] argb, byte[] yuv, int width, int height, int left, int top, int right, int bottom) {
        // The chroma plane starts right after width times height luma bytes, and every two luma
        // rows share one interleaved chroma row.
        int frameSize = width * height;
        int index = 0;
        // left, top, right and bottom are inclusive, and top itself serves as the row counter, so
        // argb receives (right - left + 1) times (bottom - top + 1) pixels in row-major order
        // starting at index 0, counted with top's value on entry.
        for (; top < bottom + 1; top++) {
            int lumaOffset = top * width + left;
            // top >> 1 picks the chroma row shared by an even and an odd luma row, and each chroma
            // row is width bytes long because it holds width / 2 V,U pairs.
            int chromaOffset = (top >> 1) * width + frameSize;
            for (int column = 0; column < right - left + 1; column++) {
                // Luma values below 16 are clamped to 0 so they cannot produce a negative scaled
                // luma.
                int luma = (yuv[lumaOffset + column] & 0xff) - 16;
                if (luma < 0) {
                    luma = 0;
                }
                // Addition binds tighter than &, so the column is rounded down to an even number,
                // selecting the V,U pair shared by two neighbouring pixels; V is the first byte of
                // each pair.
                int chromaIndex = (left + column & ~1) + chromaOffset;
                int chromaV = (yuv[chromaIndex] & 0xff) - 128;
                int chromaU = (yuv[chromaIndex + 1] & 0xff) - 128;
                int scaledLuma = luma * 1192;
                int red = chromaV * 1634 + scaledLuma;
                int green = scaledLuma - chromaV * 833 - chromaU * 400;
                int blue = chromaU * 2066 + scaledLuma;
                // 261120 is 255 times 1024, so each channel is clamped to the range 0 to 255 held
                // in fixed point with ten fractional bits.
                if (red < 0) {
                    red = 0;
                } else if (red > 261120) {
                    red = 261120;
                }
                if (green < 0) {
                    green = 0;
                } else if (green > 261120) {
                    green = 261120;
                }
                if (blue < 0) {
                    blue = 0;
                } else if (blue > 261120) {
                    blue = 261120;
                }
                // Shifting down by 10 recovers each 8-bit channel: blue >> 10, green >> 10 << 8
                // written as >> 2 masked with 0xff00, and red >> 10 << 16 written as << 6 masked
                // with 0xff0000, with alpha forced to 0xff. Example: a clamped red of 261120 gives
                // 0xff0000.
                argb[index++] = blue >> 10 & 0xff | (green >> 2 & 0xff00 | (red << 6 & 0xff0000 | 0xff000000));
            }
        }
    }

    /**
     * Uses GONE, so the view also gives up its layout space, unlike setViewInvisible; a missing
     * view or an id of 0 changes nothing.
     */
    public static void hideView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dialog counterpart of hideView, also using GONE so the view's space collapses.
     */
    public static void hideDialogView(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        if (view != null && id != 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the external storage state string to a code: 0 mounted, 2 mounted read-only, 4 shared,
     * 5 no filesystem, 6 unmounted, 7 unmountable, and 1 for every other state such as removed or
     * checking. Each call queries the current state, so the result can change between calls.
     */
    public static int getStorageState() {
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            return 0;
        }
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            return 2;
        }
        if (Environment.MEDIA_SHARED.equals(externalStorageState)) {
            return 4;
        }
        if (Environment.MEDIA_NOFS.equals(externalStorageState)) {
            return 5;
        }
        if (Environment.MEDIA_UNMOUNTABLE.equals(externalStorageState)) {
            return 7;
        }
        if (Environment.MEDIA_UNMOUNTED.equals(externalStorageState)) {
            return 6;
        }
        return 1;
    }

    /**
     * Collapses the storage code into access levels: 1 when storage is mounted writable, 0 when
     * mounted read-only, and -1 for every other state. State code 0 therefore gives access 1.
     */
    public static int getStorageAccess() {
        int storageState = getStorageState();
        if (storageState != 0) {
            return storageState != 2 ? -1 : 0;
        }
        return 1;
    }

    /**
     * Chooses one error toast per storage code: read only for 2, shared over USB for 4, not
     * mounted for 6 and 7, and not available for every other non-zero code. With storage writable
     * it still needs dirName to exist or be creatable, since getExternalDir is called with create
     * set; either failure shows a toast and returns false.
     */
    public static boolean checkStorageWritable(Context context, String dirName) {
        int storageState = getStorageState();
        if (storageState != 0) {
            showToast(context, storageState != 2 ? storageState != 4 ? (storageState == 6 || storageState == 7) ? "Save Error: storage is not mounted!" : "Save Error: storage is not available!" : "Save Error: storage is shared and blocked via USB!" : "Save Error: storage is read only!", false, 0.0f, 0.0f);
            return false;
        } else if (getExternalDir(dirName, true) != null) {
            return true;
        } else {
            showToast(context, "Save Error: can't open '" + dirName + "' directory.", false, 0.0f, 0.0f);
            return false;
        }
    }

    /**
     * Accepts either the display name or the id as a decimal string, so "CMYK" and "3" both give
     * 3. Aliases such as "Lab" and "CIE-Lab" map to the same id. Anything unrecognised gives 1,
     * the hex id, and name must not be null.
     */
    public static int parseColorSpaceId(String name) {
        // Each nesting level first sets colorSpaceId to the id it is about to test; on a match the
        // deeper blocks are skipped and the single return at the end yields that id. Example: CMYK
        // fails the None, Hex, RGB and HSV / HSB tests, leaving 3 when its own test matches.
        int colorSpaceId = 0;
        if (!(name.equals("None") || name.equals(Integer.toString(0)))) {
            colorSpaceId = 1;
            if (!(name.equals("Hex") || name.equals(Integer.toString(1)))) {
                colorSpaceId = 4;
                if (!(name.equals("RGB") || name.equals(Integer.toString(4)))) {
                    colorSpaceId = 2;
                    if (!(name.equals("HSV / HSB") || name.equals(Integer.toString(2)))) {
                        colorSpaceId = 3;
                        if (!(name.equals("CMYK") || name.equals(Integer.toString(3)))) {
                            colorSpaceId = 6;
                            if (!(name.equals("CIE-Lab") || name.equals("Lab") || name.equals(Integer.toString(6)))) {
                                colorSpaceId = 5;
                                if (!(name.equals("HSL") || name.equals(Integer.toString(5)))) {
                                    colorSpaceId = 7;
                                    if (!(name.equals("Greyscale") || name.equals(Integer.toString(7)))) {
                                        colorSpaceId = 8;
                                        if (!(name.equals("WebSafe") || name.equals(Integer.toString(8)))) {
                                            colorSpaceId = 9;
                                            if (!(name.equals("Hunter-Lab") || name.equals(Integer.toString(9)))) {
                                                colorSpaceId = 23;
                                                if (!(name.equals("CIE-LCH(uv)") || name.equals("LCH(uv)") || name.equals(Integer.toString(23)))) {
                                                    colorSpaceId = 10;
                                                    if (!(name.equals("CIE-LCH(ab)") || name.equals("LCH(ab)") || name.equals(Integer.toString(10)))) {
                                                        colorSpaceId = 11;
                                                        if (!(name.equals("CIE-Luv") || name.equals("Luv") || name.equals(Integer.toString(11)))) {
                                                            colorSpaceId = 12;
                                                            if (!(name.equals("CIE-XYZ") || name.equals("XYZ") || name.equals(Integer.toString(12)))) {
                                                                colorSpaceId = 13;
                                                                if (!(name.equals("CIE-xyY") || name.equals("xyY") || name.equals(Integer.toString(13)))) {
                                                                    colorSpaceId = 14;
                                                                    if (!(name.equals("YIQ") || name.equals(Integer.toString(14)))) {
                                                                        colorSpaceId = 15;
                                                                        if (!(name.equals("YUV SDTV") || name.equals("YUV-SD") || name.equals(Integer.toString(15)))) {
                                                                            colorSpaceId = 16;
                                                                            if (!(name.equals("YUV HDTV") || name.equals("YUV-HD") || name.equals(Integer.toString(16)))) {
                                                                                colorSpaceId = 17;
                                                                                if (!(name.equals("YCbCr SDTV") || name.equals("YCbCr-SD") || name.equals(Integer.toString(17)))) {
                                                                                    colorSpaceId = 18;
                                                                                    if (!(name.equals("YCbCr HDTV") || name.equals("YCbCr-HD") || name.equals(Integer.toString(18)))) {
                                                                                        colorSpaceId = 19;
                                                                                        if (!(name.equals("YPbPr SDTV") || name.equals("YPbPr-SD") || name.equals(Integer.toString(19)))) {
                                                                                            colorSpaceId = 20;
                                                                                            if (!(name.equals("YPbPr HDTV") || name.equals("YPbPr-HD") || name.equals(Integer.toString(20)))) {
                                                                                                // From id 21 on, each failed test nests one level
                                                                                                // deeper and each match returns its id directly
                                                                                                // after its closing brace, so tests need not run in
                                                                                                // ascending order: 44 is tested before 42 and 43.
                                                                                                // Ids with no test, such as 24 to 29 and 39, fall
                                                                                                // through to 1.
                                                                                                if (!name.equals("Brightness") && !name.equals(Integer.toString(21))) {
                                                                                                if (!name.equals("Darkness") && !name.equals(Integer.toString(22))) {
                                                                                                if (!name.equals("RAL Classic") && !name.equals(Integer.toString(30))) {
                                                                                                if (!name.equals("RAL Design") && !name.equals(Integer.toString(31))) {
                                                                                                if (!name.equals("RAL Effect") && !name.equals(Integer.toString(32))) {
                                                                                                if (!name.equals("NCS® 1950") && !name.equals(Integer.toString(33))) {
                                                                                                if (!name.equals("Australian AS2700") && !name.equals(Integer.toString(34))) {
                                                                                                if (!name.equals("Federal Std. 595C") && !name.equals(Integer.toString(35))) {
                                                                                                if (!name.equals("British Standard") && !name.equals(Integer.toString(36))) {
                                                                                                if (!name.equals("CBCC China") && !name.equals(Integer.toString(37))) {
                                                                                                if (!name.equals("JPMA Japan") && !name.equals(Integer.toString(38))) {
                                                                                                if (!name.equals("Behr®") && !name.equals(Integer.toString(40))) {
                                                                                                if (!name.equals("Sherwin Williams®") && !name.equals(Integer.toString(41))) {
                                                                                                if (!name.equals("Glidden®") && !name.equals(Integer.toString(44))) {
                                                                                                if (!name.equals("PPG®") && !name.equals(Integer.toString(42))) {
                                                                                                if (!name.equals("Dulux®") && !name.equals(Integer.toString(43))) {
                                                                                                if (!name.equals("Nippon®") && !name.equals(Integer.toString(45))) {
                                                                                                if (!name.equals("Benjamin Moore®") && !name.equals(Integer.toString(46))) {
                                                                                                if (!name.equals("Sikkens®") && !name.equals(Integer.toString(47))) {
                                                                                                if (!name.equals("Jotun®") && !name.equals(Integer.toString(48))) {
                                                                                                if (!name.equals("Valspar®") && !name.equals(Integer.toString(49))) {
                                                                                                if (!name.equals("Dunn Edwards®") && !name.equals(Integer.toString(50))) {
                                                                                                if (!name.equals("Kelly Moore®") && !name.equals(Integer.toString(51))) {
                                                                                                if (!name.equals("ECOS Paints®") && !name.equals(Integer.toString(52))) {
                                                                                                if (!name.equals("Wattyl®") && !name.equals(Integer.toString(53))) {
                                                                                                if (!name.equals("Kansai Paint®") && !name.equals(Integer.toString(54))) {
                                                                                                if (!name.equals("CIL®") && !name.equals(Integer.toString(55))) {
                                                                                                if (!name.equals("Crown Paints™") && !name.equals(Integer.toString(56))) {
                                                                                                if (!name.equals("Farrow & Ball®") && !name.equals(Integer.toString(57))) {
                                                                                                if (!name.equals("Molotow™") && !name.equals(Integer.toString(58))) {
                                                                                                if (!name.equals("Montana Cans™") && !name.equals(Integer.toString(59))) {
                                                                                                if (!name.equals("Donald Kaufman Color®") && !name.equals(Integer.toString(60))) {
                                                                                                if (!name.equals("Fine Paints of Europe®") && !name.equals(Integer.toString(61))) {
                                                                                                // The last test covers 101; a name matching none of
                                                                                                // the tests returns 1.
                                                                                                if (!name.equals("Munsell") && !name.equals(Integer.toString(101))) {
                                                                                                return 1;
                                                                                                }
                                                                                                return 101;
                                                                                                }
                                                                                                return 61;
                                                                                                }
                                                                                                return 60;
                                                                                                }
                                                                                                return 59;
                                                                                                }
                                                                                                return 58;
                                                                                                }
                                                                                                return 57;
                                                                                                }
                                                                                                return 56;
                                                                                                }
                                                                                                return 55;
                                                                                                }
                                                                                                return 54;
                                                                                                }
                                                                                                return 53;
                                                                                                }
                                                                                                return 52;
                                                                                                }
                                                                                                return 51;
                                                                                                }
                                                                                                return 50;
                                                                                                }
                                                                                                return 49;
                                                                                                }
                                                                                                return 48;
                                                                                                }
                                                                                                return 47;
                                                                                                }
                                                                                                return 46;
                                                                                                }
                                                                                                return 45;
                                                                                                }
                                                                                                return 43;
                                                                                                }
                                                                                                return 42;
                                                                                                }
                                                                                                return 44;
                                                                                                }
                                                                                                return 41;
                                                                                                }
                                                                                                return 40;
                                                                                                }
                                                                                                return 38;
                                                                                                }
                                                                                                return 37;
                                                                                                }
                                                                                                return 36;
                                                                                                }
                                                                                                return 35;
                                                                                                }
                                                                                                return 34;
                                                                                                }
                                                                                                return 33;
                                                                                                }
                                                                                                return 32;
                                                                                                }
                                                                                                return 31;
                                                                                                }
                                                                                                return 30;
                                                                                                }
                                                                                                return 22;
                                                                                                }
                                                                                                return 21;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return colorSpaceId;
    }

    /**
     * Returns the value of color in the given color space as bare text, one component per line,
     * without the space's name that formatColorLabel adds. Numbers use Locale.US. Catalog ids
     * return the matched group and name, and return null when the id has no catalog or nothing
     * matched, where formatColorLabel falls back to hex.
     */
    public static String formatColor(int color, int colorSpaceId) {
        if (colorSpaceId == 21) {
            float[] lab = new float[3];
            ColorUtils.colorToLab(color, lab);
            // Whole-percent lightness with no label, the bare form of formatColorLabel's id 21; id
            // 22 below prints its complement.
            return String.format(Locale.US, "%d%%", new Object[]{Integer.valueOf(Math.round(lab[0]))});
        } else if (colorSpaceId == 22) {
            float[] lab = new float[3];
            ColorUtils.colorToLab(color, lab);
            return String.format(Locale.US, "%d%%", new Object[]{Integer.valueOf(100 - Math.round(lab[0]))});
        } else if (colorSpaceId == 101) {
            return String.format(Locale.US, "%s", new Object[]{"TBD"});
        } else {
            switch (colorSpaceId) {
                case 1:
                    return String.format(Locale.US, "#%06X", new Object[]{Integer.valueOf(16777215 & color)});
                case 2: {
                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);
                    // Components are joined with line breaks, one per line, for multi-line
                    // display.
                    return String.format(Locale.US, "H = %d°\nS = %d%%\nV = %d%%", new Object[]{Integer.valueOf(Math.round(hsv[0])), Integer.valueOf(Math.round(hsv[1] * 100.0f)), Integer.valueOf(Math.round(hsv[2] * 100.0f))});
                }
                case 3: {
                    float[] cmyk = new float[4];
                    ColorUtils.colorToCmyk(color, cmyk);
                    return String.format(Locale.US, "C = %d%%\nM = %d%%\nY = %d%%\nK = %d%%", new Object[]{Integer.valueOf(Math.round(cmyk[0] * 100.0f)), Integer.valueOf(Math.round(cmyk[1] * 100.0f)), Integer.valueOf(Math.round(cmyk[2] * 100.0f)), Integer.valueOf(Math.round(cmyk[3] * 100.0f))});
                }
                case 4:
                    return String.format(Locale.US, "R = %d\nG = %d\nB = %d", new Object[]{Integer.valueOf(Color.red(color)), Integer.valueOf(Color.green(color)), Integer.valueOf(Color.blue(color))});
                case 5: {
                    float[] hsl = new float[3];
                    ColorUtils.colorToHsl(color, hsl);
                    return String.format(Locale.US, "H = %d°\nS = %d%%\nL = %d%%", new Object[]{Integer.valueOf(Math.round(hsl[0])), Integer.valueOf(Math.round(hsl[1] * 100.0f)), Integer.valueOf(Math.round(hsl[2] * 100.0f))});
                }
                case 6: {
                    float[] lab = new float[3];
                    ColorUtils.colorToLab(color, lab);
                    return String.format(Locale.US, "L = %2.1f\na = %2.1f\nb = %2.1f", new Object[]{Float.valueOf(lab[0]), Float.valueOf(lab[1]), Float.valueOf(lab[2])});
                }
                case 7:
                    return String.format(Locale.US, "%d%%", new Object[]{Integer.valueOf(Math.round(ColorUtils.lumaPercent(color)))});
                case 8: {
                    int[] rgb = new int[3];
                    ColorUtils.quantize(color, rgb);
                    return String.format(Locale.US, "#%06X", new Object[]{Integer.valueOf(16777215 & Color.rgb(rgb[0], rgb[1], rgb[2]))});
                }
                case 9: {
                    float[] camUcs = new float[3];
                    ColorUtils.colorToCamUcs(color, camUcs);
                    return String.format(Locale.US, "L = %2.1f\na = %2.1f\nb = %2.1f", new Object[]{Float.valueOf(camUcs[0]), Float.valueOf(camUcs[1]), Float.valueOf(camUcs[2])});
                }
                case 10: {
                    float[] lch = new float[3];
                    ColorUtils.colorToLchab(color, lch);
                    return String.format(Locale.US, "L = %2.1f\nC = %2.1f\nH = %d°", new Object[]{Float.valueOf(lch[0]), Float.valueOf(lch[1]), Integer.valueOf(Math.round(lch[2]))});
                }
                case 11: {
                    float[] luv = new float[3];
                    ColorUtils.colorToLuv(color, luv);
                    return String.format(Locale.US, "L = %2.1f\nu = %2.1f\nv = %2.1f", new Object[]{Float.valueOf(luv[0]), Float.valueOf(luv[1]), Float.valueOf(luv[2])});
                }
                case 12: {
                    float[] xyz = new float[3];
                    ColorUtils.colorToXyz(color, xyz);
                    // XYZ and xyY print four decimals here, against two in formatColorLabel.
                    return String.format(Locale.US, "X = %2.4f\nY = %2.4f\nZ = %2.4f", new Object[]{Float.valueOf(xyz[0]), Float.valueOf(xyz[1]), Float.valueOf(xyz[2])});
                }
                case 13: {
                    float[] xyY = new float[3];
                    ColorUtils.colorToChromaticity(color, xyY);
                    return String.format(Locale.US, "x = %2.4f\ny = %2.4f\nY = %2.4f", new Object[]{Float.valueOf(xyY[0]), Float.valueOf(xyY[1]), Float.valueOf(xyY[2])});
                }
                case 14: {
                    float[] yiq = new float[3];
                    ColorUtils.rgbToYiq(color, yiq);
                    return String.format(Locale.US, "Y = %2.2f\nI = %2.2f\nQ = %2.2f", new Object[]{Float.valueOf(yiq[0]), Float.valueOf(yiq[1]), Float.valueOf(yiq[2])});
                }
                case 15: {
                    float[] yuv = new float[3];
                    ColorUtils.rgbToYuv601(color, yuv);
                    return String.format(Locale.US, "Y = %2.2f\nU = %2.2f\nV = %2.2f", new Object[]{Float.valueOf(yuv[0]), Float.valueOf(yuv[1]), Float.valueOf(yuv[2])});
                }
                case 16: {
                    float[] yuv = new float[3];
                    ColorUtils.rgbToYuv709(color, yuv);
                    return String.format(Locale.US, "Y = %2.2f\nU = %2.2f\nV = %2.2f", new Object[]{Float.valueOf(yuv[0]), Float.valueOf(yuv[1]), Float.valueOf(yuv[2])});
                }
                case 17: {
                    int[] ycbcr = new int[3];
                    ColorUtils.rgbToYcbcrLimited(color, ycbcr);
                    return String.format(Locale.US, "Y = %d\nCb = %d\nCr =  %d", new Object[]{Integer.valueOf(ycbcr[0]), Integer.valueOf(ycbcr[1]), Integer.valueOf(ycbcr[2])});
                }
                case 18: {
                    int[] ycbcr = new int[3];
                    ColorUtils.rgbToYuvLimited(color, ycbcr);
                    return String.format(Locale.US, "Y = %d\nCb = %d\nCr =  %d", new Object[]{Integer.valueOf(ycbcr[0]), Integer.valueOf(ycbcr[1]), Integer.valueOf(ycbcr[2])});
                }
                case 19: {
                    int[] ypbpr = new int[3];
                    ColorUtils.rgbToYcbcr(color, ypbpr);
                    return String.format(Locale.US, "Y = %d\nPb = %d\nPr =  %d", new Object[]{Integer.valueOf(ypbpr[0]), Integer.valueOf(ypbpr[1]), Integer.valueOf(ypbpr[2])});
                }
                case 20: {
                    int[] ypbpr = new int[3];
                    ColorUtils.rgbToYpbpr(color, ypbpr);
                    return String.format(Locale.US, "Y = %d\nPb = %d\nPr =  %d", new Object[]{Integer.valueOf(ypbpr[0]), Integer.valueOf(ypbpr[1]), Integer.valueOf(ypbpr[2])});
                }
                case 23: {
                    float[] lch = new float[3];
                    ColorUtils.colorToLchuv(color, lch);
                    return String.format(Locale.US, "L = %2.1f\nC = %2.1f\nH = %d°", new Object[]{Float.valueOf(lch[0]), Float.valueOf(lch[1]), Integer.valueOf(Math.round(lch[2]))});
                }
                default: {
                    ColorSample sample = findColorName(color, colorSpaceId);
                    if (sample == null) {
                        return null;
                    }
                    String text;
                    // The text joins group and name with a space, backslash, space separator when
                    // both are present, uses whichever one is non-empty otherwise, and is empty
                    // when both are; even empty text can receive the ~ prefix.
                    if (sample.name.isEmpty() && sample.group.isEmpty()) {
                        text = "";
                    } else if (sample.group.isEmpty()) {
                        text = sample.name;
                    } else if (sample.name.isEmpty()) {
                        text = sample.group;
                    } else {
                        text = sample.group + " \\ " + sample.name;
                    }
                    float distance = sample.sortKey;
                    // The same sortKey thresholds as formatColorLabel apply: above 11 the text is
                    // replaced by no matched code, above 3.5 it is prefixed with ~.
                    return distance > 11.0f ? "no matched code" : distance > 3.5f ? "~" + text : text;
                }
            }
        }
    }

    /**
     * Makes sure componentName ends up enabled without a needless write. An explicit enabled
     * setting is left alone and an explicit disabled setting is overwritten. For the default
     * setting the manifest decides: the component is looked up among the package's activities,
     * services and providers and left alone if its manifest state is enabled, and enabled
     * explicitly otherwise, also when the package lookup fails.
     */
    public static void setComponentEnabled(PackageManager packageManager, ComponentName componentName, int flags) {
        int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
        if (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            if (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                String packageName = componentName.getPackageName();
                String className = componentName.getClassName();
                // MATCH_DISABLED_COMPONENTS adds disabled components to the query, so a component
                // disabled in the manifest is still found and its flag can be read.
                int queryFlags = flags | PackageManager.MATCH_DISABLED_COMPONENTS;
                try {
                    // The arrays are filled only for the kinds the caller's flags request, such as
                    // GET_ACTIVITIES; a kind not requested stays null and is skipped, so a
                    // component outside the requested kinds is not found and gets enabled
                    // explicitly.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, queryFlags);
                    ComponentInfo[][] componentInfoArr = {packageInfo.activities, packageInfo.services, packageInfo.providers};
                    ComponentInfo componentInfo = null;
                    // The label lets a match in the inner loop end the search across all three
                    // arrays at once.
                    search:
                    for (ComponentInfo[] group : componentInfoArr) {
                        if (group != null) {
                            for (ComponentInfo candidate : group) {
                                if (candidate.name.equals(className)) {
                                    componentInfo = candidate;
                                    break search;
                                }
                            }
                        }
                    }
                    // ComponentInfo.isEnabled also requires the application itself to be enabled,
                    // so a disabled application leads to the explicit enable call below.
                    if (componentInfo != null && componentInfo.isEnabled()) {
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            // DONT_KILL_APP keeps the change from killing the running process.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Throws NullPointerException with a fixed message when value is null, and otherwise returns
     * without any effect.
     */
    public static <T> void requireNonNullProvides(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, unlike hideView's GONE; nothing happens
     * for a missing view or an id of 0.
     */
    public static void setViewInvisible(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setDialogViewInvisible(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Writes bitmap as a PNG named fileName in the external directory dirName and returns that
     * file, or null after an error toast. checkStorageWritable creates the directory when needed,
     * and the second getExternalDir call only checks that it is present. A null bitmap, storage
     * that stopped being writable, an I/O failure or a false return from compress all end with the
     * same can't create file toast. An existing file with that name is overwritten.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName, int quality) {
        if (!checkStorageWritable(context, dirName)) {
            return null;
        }
        File externalDir = getExternalDir(dirName, false);
        if (externalDir == null) {
            showToast(context, "Save Error: can't open " + dirName + " directory!", false, 0.0f, 0.0f);
            return null;
        }
        File file = new File(externalDir, fileName);
        int result;
        if (bitmap == null) {
            result = 13;
        } else {
            result = getStorageState();
            if (result == 0) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so compress ignores the quality value for this format.
                    boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
                    fileOutputStream.close();
                    result = compressed ? 0 : 9;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 9;
                }
            }
        }
        if (result != 0) {
            showToast(context, "Save Error: can't create file!", false, 0.0f, 0.0f);
            return null;
        }
        return file;
    }

    /**
     * Same save sequence as saveBitmap for raw bytes, writing the first length bytes of data. A
     * null array or a length of 0 gives code 13 and an error toast, while a negative length skips
     * the write and still returns an empty file. length must not exceed data.length, since write
     * throws IndexOutOfBoundsException for a larger value.
     */
    public static File saveBytes(Context context, byte[] data, int length, String dirName, String fileName) {
        if (!checkStorageWritable(context, dirName)) {
            return null;
        }
        File externalDir = getExternalDir(dirName, false);
        if (externalDir == null) {
            showToast(context, "Save Error: can't open " + dirName + " directory!", false, 0.0f, 0.0f);
            return null;
        }
        File file = new File(externalDir, fileName);
        int result;
        if (data != null && length != 0) {
            result = getStorageState();
            if (result == 0) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        if (length > 0) {
                            fileOutputStream.write(data, 0, length);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                    result = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 9;
                }
            }
        } else {
            result = 13;
        }
        if (result != 0) {
            showToast(context, "Save Error: can't create file!", false, 0.0f, 0.0f);
            return null;
        }
        return file;
    }

    /**
     * Same save sequence again, writing up to maxLines elements of lines, each followed by the
     * platform line separator. A null list or a maxLines of 0 gives code 13; a negative maxLines
     * writes only the first line, since the count check runs after each write. An empty list
     * creates an empty file. Example: five lines with maxLines 3 writes the first three.
     */
    public static File saveLines(Context context, List<String> lines, int maxLines, String dirName, String fileName) {
        if (!checkStorageWritable(context, dirName)) {
            return null;
        }
        File externalDir = getExternalDir(dirName, false);
        if (externalDir == null) {
            showToast(context, "Save Error: can't open " + dirName + " directory!", false, 0.0f, 0.0f);
            return null;
        }
        File file = new File(externalDir, fileName);
        int result;
        if (lines != null && maxLines != 0) {
            result = getStorageState();
            if (result == 0) {
                try {
                    // FileWriter uses the platform default charset and truncates any existing file
                    // with that name.
                    PrintWriter printWriter = new PrintWriter(new FileWriter(file));
                    Iterator<String> iterator = lines.iterator();
                    int count = 0;
                    while (iterator.hasNext()) {
                        printWriter.println(iterator.next());
                        if (++count >= maxLines) {
                            break;
                        }
                    }
                    printWriter.flush();
                    printWriter.close();
                    result = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 9;
                }
            }
        } else {
            result = 13;
        }
        if (result != 0) {
            showToast(context, "Save Error: can't create file!", false, 0.0f, 0.0f);
            return null;
        }
        return file;
    }

    /**
     * Returns the external storage root, or its dirName child, when that is an existing directory.
     * When it is missing, create is set, dirName is non-null and storage is mounted writable, it
     * makes the directory with mkdir, which creates only the last path segment, and returns it if
     * it now exists. Read-only storage can return an existing directory but never creates one; any
     * other storage state returns null at once.
     */
    public static File getExternalDir(String dirName, boolean create) {
        if (getStorageAccess() == -1) {
            return null;
        }
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            if (dirName != null) {
                file = new File(file, dirName);
            }
            if (!file.isDirectory()) {
                file = null;
            }
        }
        if (file != null) {
            return file;
        }
        // With dirName null there is nothing to create, so a root that is not a directory gives
        // null.
        if (!create || dirName == null) {
            return null;
        }
        if (getStorageState() != 0) {
            return null;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory == null) {
            return null;
        }
        File newDir = new File(externalStorageDirectory, dirName);
        newDir.mkdir();
        if (newDir.isDirectory()) {
            return newDir;
        }
        return null;
    }

    /**
     * Tests for a file by opening it through openFileInputStream with the same directory rules and
     * closing the stream again. A failed open gives false and prints the stack trace there; a
     * failing close still counts as the file existing.
     */
    public static boolean fileExists(Context context, String dirName, String fileName) {
        FileInputStream inputStream = openFileInputStream(context, dirName, fileName);
        if (inputStream == null) {
            return false;
        }
        try {
            inputStream.close();
            return true;
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * With dirName null the file is read from the app's private files directory; otherwise from
     * the directory Context.getDir returns for dirName, which the platform creates if missing and
     * names with an app_ prefix. A missing file prints the stack trace and returns null.
     */
    public static FileInputStream openFileInputStream(Context context, String dirName, String fileName) {
        FileInputStream fileInputStream;
        try {
            if (dirName == null) {
                fileInputStream = context.openFileInput(fileName);
            } else {
                File dir = context.getDir(dirName, Context.MODE_PRIVATE);
                if (dir == null) {
                    return null;
                }
                fileInputStream = new FileInputStream(new File(dir, fileName));
            }
            return fileInputStream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills a DisplayMetrics from the window manager's default display; null is returned when the
     * service is unavailable, and showToastAt then places its toast without offsets.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager == null) {
            return null;
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Checks the brand case-insensitively and then whether the upper-cased device name starts with
     * one of seven fixed prefixes; a null device name returns false before the brand is read.
     * Upper-casing with Locale.US keeps the comparison independent of the device language.
     */
    public static boolean isSamsungDevice() {
        if (Build.DEVICE == null || !Build.BRAND.equalsIgnoreCase("samsung")) {
            return false;
        }
        Locale locale = Locale.US;
        if (Build.DEVICE.toUpperCase(locale).startsWith("GT-N7000") || Build.DEVICE.toUpperCase(locale).startsWith("GT-N7005") || Build.DEVICE.toUpperCase(locale).startsWith("SHV-E160") || Build.DEVICE.toUpperCase(locale).startsWith("SGH-I717") || Build.DEVICE.toUpperCase(locale).startsWith("SC-05") || Build.DEVICE.toUpperCase(locale).startsWith("GT-I9228") || Build.DEVICE.toUpperCase(locale).startsWith("P4NOTE")) {
            return true;
        }
        return false;
    }

    /**
     * True for the matching manufacturer when the model equals the fixed model name ignoring case,
     * or starts with KF after upper-casing in Locale.US, so lower-case kf models match too.
     */
    public static boolean isKindleFire() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            return false;
        }
        if (Build.MODEL.equalsIgnoreCase("Kindle Fire")) {
            return true;
        }
        if (Build.MODEL.toUpperCase(Locale.US).startsWith("KF")) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether (x, y), given relative to the parent view's screen position, lies inside the
     * view's rectangle grown by margin on every side, edges included. Example: view on screen at
     * (100, 200), parent at (0, 50), size 40 by 20 and margin 5 give left 95, top 145, right 145,
     * bottom 175. A missing view returns false; a missing parent leaves the offset at (-1, -1), so
     * the view is tested as if it sat there.
     */
    public static boolean isPointInView(Activity activity, int id, int parentId, int margin, int x, int y) {
        View view = activity.findViewById(id);
        if (view == null) {
            return false;
        }
        int[] offset = {-1, -1};
        View parent = activity.findViewById(parentId);
        if (!(view == null || parent == null)) {
            int[] viewLocation = new int[2];
            int[] parentLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            parent.getLocationOnScreen(parentLocation);
            offset[0] = viewLocation[0] - parentLocation[0];
            offset[1] = viewLocation[1] - parentLocation[1];
        }
        int left = offset[0] - margin;
        int top = offset[1] - margin;
        int right = offset[0] + view.getWidth() + margin;
        int bottom = offset[1] + view.getHeight() + margin;
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Sends text/plain content through a chooser titled chooserTitle, adding the subject extra
     * only when subject is non-null. The chooser goes to
     * app.util2.AppUtils.startActivityForResultSafely with request code 11, the same code
     * shareFile uses.
     */
    public static void shareText(Activity activity, String chooserTitle, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        app.util2.AppUtils.startActivityForResultSafely(activity, Intent.createChooser(intent, chooserTitle), 11);
    }

    /**
     * Shares one file as application/octet-stream through a content URI from FileProvider whose
     * authority is the package name followed by .extfile.provider; getUriForFile throws
     * IllegalArgumentException when no provider with that authority is configured or the file lies
     * outside its configured paths. A null file does nothing.
     */
    public static void shareFile(Activity activity, File file, String chooserTitle, String subject, String text) {
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".extfile.provider", file));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            app.util2.AppUtils.startActivityForResultSafely(activity, Intent.createChooser(intent, chooserTitle), 11);
        }
    }

    /**
     * Sends text to one fixed package, first asking the package manager whether any of its
     * activities accepts the intent; with none it returns false instead of letting startActivity
     * throw ActivityNotFoundException.
     */
    public static boolean shareToWhatsApp(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Sets a solid background color, replacing any background drawable; a missing view or an id of
     * 0 changes nothing.
     */
    public static void setViewBackgroundColor(Activity activity, int id, int color) {
        View view = activity.findViewById(id);
        if (view != null && id != 0) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Replaces the background with a resource; a resId of 0 removes the background.
     */
    public static void setViewBackgroundResource(Activity activity, int id, int resId) {
        View view = activity.findViewById(id);
        if (view != null && id != 0) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Sets text only on a TextView or a subclass such as Button or EditText; a null text, a
     * missing view or an id of 0 leaves the view unchanged.
     */
    public static void setViewText(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view != null && id != 0 && text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Dialog counterpart of setViewText with the same checks.
     */
    public static void setDialogText(Dialog dialog, int id, String text) {
        View view = dialog.findViewById(id);
        if (view != null && id != 0 && text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Does nothing when resId is 0, so this cannot be used to clear an image; ImageView and its
     * subclasses receive the resource.
     */
    public static void setViewImageResource(Activity activity, int id, int resId) {
        View view = activity.findViewById(id);
        if (view != null && resId != 0 && id != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
            if (view instanceof ImageButton) {
                ((ImageButton) view).setImageResource(resId);
            }
        }
    }

    /**
     * A null listener replaces any existing click listener; a missing view or an id of 0 changes
     * nothing.
     */
    public static void setOnClick(Activity activity, int id, View.OnClickListener onClickListener) {
        View view = activity.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Dialog counterpart of setOnClick with the same checks.
     */
    public static void setDialogOnClick(Dialog dialog, int id, View.OnClickListener onClickListener) {
        View view = dialog.findViewById(id);
        if (view != null && id != 0) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Long-click counterpart of setOnClick; the listener's return value decides whether the long
     * press is consumed.
     */
    public static void setOnLongClick(Activity activity, int id, View.OnLongClickListener onLongClickListener) {
        View view = activity.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setOnLongClickListener(onLongClickListener);
            }
        }
    }

    /**
     * Sets the text color only on TextView instances; other view types are left unchanged.
     */
    public static void setDialogTextColor(Dialog dialog, int id, int color) {
        View view = dialog.findViewById(id);
        if (view != null && id != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Detaches the view's Animation with setAnimation(null); like the other lookups it does
     * nothing for a missing view or an id of 0.
     */
    public static void clearViewAnimation(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setAnimation(null);
            }
        }
    }

    /**
     * Disabled views ignore clicks and touches; nothing happens for a missing view or an id of 0.
     */
    public static void disableView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setEnabled(false);
            }
        }
    }

    /**
     * Re-enables a view disabled by disableView, with the same lookup checks.
     */
    public static void enableView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            if (id != 0) {
                view.setEnabled(true);
            }
        }
    }

    /**
     * Reads the resolved layout direction through ViewCompat, so it reflects the locale and the
     * view's own setting once the direction has been resolved.
     */
    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * context must be an Activity, since it is cast without a check. The value follows
     * WindowManager.LayoutParams.screenBrightness: 0 to 1 overrides the system level for this
     * window only, and a negative value returns control to the user's setting.
     */
    public static void setScreenBrightness(Context context, float screenBrightness) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = screenBrightness;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Sets both the process default Locale, which affects String.format and other calls that take
     * no explicit locale, and the locale of context's resources, so strings loaded afterwards come
     * from the matching language resources. Views already showing text keep it until they load
     * their strings again.
     */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, null);
    }

    /**
     * Maps an English language name, compared case-insensitively, to the two-letter code setLocale
     * can take; an unknown, empty or null name gives en. Example: French gives fr.
     */
    public static String languageCode(String language) {
        if (language != null && !language.isEmpty()) {
            switch (language.toLowerCase()) {
                case "spanish":
                    return "es";
                case "arabic":
                    return "ar";
                case "french":
                    return "fr";
                case "german":
                    return "de";
                case "hebrew":
                    return "he";
                case "turkish":
                    return "tr";
                case "hindi":
                    return "hi";
                case "russian":
                    return "ru";
                case "italian":
                    return "it";
                default:
                    return "en";
            }
        }
        return "en";
    }

    /**
     * Builds an untitled dialog with a transparent decor background around the given layout; a
     * themeId of 0 or below uses the context's default dialog theme.
     */
    public static Dialog createDialog(Context context, int contentViewId, int themeId, boolean cancelable, boolean canceledOnTouchOutside) {
        Dialog dialog;
        if (themeId > 0) {
            dialog = new Dialog(context, themeId);
        } else {
            dialog = new Dialog(context);
        }
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getDecorView installs the window decor, after which window features can no longer
        // change; that is why FEATURE_NO_TITLE is requested on the line before.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(contentViewId);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * AppCompat variant: a themeId of 0 lets AppCompatDialog take its dialog theme from the
     * context's theme. Both the decor view and the window background are made transparent so only
     * the content layout draws, and noDim also removes the dimmed backdrop.
     */
    public static AppCompatDialog createAppCompatDialog(Context context, int contentViewId, int themeId, boolean cancelable, boolean canceledOnTouchOutside, boolean noDim) {
        AppCompatDialog dialog;
        if (themeId > 0) {
            dialog = new AppCompatDialog(context, themeId);
        } else {
            dialog = new AppCompatDialog(context, 0);
        }
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (noDim) {
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setContentView(contentViewId);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Returns obj for inline use, throwing NullPointerException with message when it is null.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(message);
    }

    /**
     * A themeId of 0 uses the builder constructor that resolves the alert dialog theme from
     * context; any other value is used as the theme directly.
     */
    public static androidx.appcompat.app.AlertDialog.Builder createAlertBuilder(Context context, int themeId) {
        if (themeId == 0) {
            return new androidx.appcompat.app.AlertDialog.Builder(context);
        }
        return new androidx.appcompat.app.AlertDialog.Builder(context, themeId);
    }

    /**
     * The same listener handles both buttons; its which argument is
     * DialogInterface.BUTTON_POSITIVE for Yes and BUTTON_NEGATIVE for No. The dialog is created
     * and shown at once, so context must be able to host a window, typically an Activity.
     */
    public static void showYesNoDialog(Context context, String message, int themeId, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = createAlertBuilder(context, themeId);
        builder.setMessage(message).setPositiveButton("Yes", listener).setNegativeButton("No", listener);
        builder.create().show();
    }

    /**
     * Shows a framework AlertDialog with a title, an optional icon and one button labelled
     * buttonText; the button has no listener, so pressing it only closes the dialog. A themeId
     * other than 0 is applied by wrapping the context in a ContextThemeWrapper. With scrollable
     * set, the inflated layout is placed inside a ScrollView so long content can scroll.
     */
    public static void showScrollDialog(Context context, String title, int layoutId, Integer iconId, int themeId, boolean scrollable, String buttonText, boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder;
        if (themeId == 0) {
            builder = new AlertDialog.Builder(context);
        } else {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(context, themeId));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.setTitle(title);
        builder.setNegativeButton(buttonText, null);
        if (iconId != null) {
            builder.setIcon(iconId.intValue());
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (scrollable) {
            // Inflating with a null parent drops the layout parameters declared on the layout's
            // root element, so the root gets the defaults of its new parent.
            scrollView.addView(inflater.inflate(layoutId, null));
            builder.setView(scrollView);
        } else {
            builder.setView(inflater.inflate(layoutId, null));
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Asks the package manager for the fixed package's info; NameNotFoundException means the
     * package is not installed or not visible to this app, and either case returns false.
     */
    public static boolean isWhatsAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a horizontally centred toast placed vertically relative to the anchor view's position
     * on screen; a null activity or a missing anchor shows nothing. Offsets are converted from dp
     * to pixels and truncated. Example: an anchor top of 800, height 100, density 2.0 and
     * yOffsetDp 8 give a y offset of 16 + 900 = 916, while yOffsetDp -8 gives -16 + 800 = 784.
     */
    public static void showToastAbove(Activity activity, String message, boolean longDuration, int anchorId, int xOffsetDp, int yOffsetDp) {
        if (activity == null) {
            return;
        }
        View anchor = activity.findViewById(anchorId);
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int top = location[1];
        int bottom = anchor.getHeight() + top;
        Toast toast;
        if (longDuration) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        int xOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xOffsetDp, getDisplayMetrics(activity));
        int yOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yOffsetDp, getDisplayMetrics(activity));
        // A non-negative yOffsetDp puts the toast that far below the anchor's bottom edge. A
        // negative one puts it that far above the anchor's top edge, in screen coordinates.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, yOffset >= 0 ? yOffset + bottom : yOffset + top);
        toast.show();
    }

    /**
     * Gravity.CENTER centres the toast, and the ratios shift it by that fraction of the screen, so
     * xRatio 0.25 on a 1080-pixel width moves it 270 pixels. With a custom view, message is not
     * shown. Without display metrics there is no offset.
     */
    public static void showToastAt(Context context, String message, boolean longDuration, float xRatio, float yRatio, View view) {
        int xOffset;
        int yOffset;
        Toast toast;
        // A null context shows nothing and returns without creating a toast.
        if (context != null) {
            if (longDuration) {
                if (view == null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                } else {
                    toast = new Toast(context);
                }
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                if (view == null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                } else {
                    toast = new Toast(context);
                }
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            DisplayMetrics displayMetrics = getDisplayMetrics(context);
            if (displayMetrics != null) {
                xOffset = (int) Math.floor(xRatio * displayMetrics.widthPixels);
                yOffset = (int) Math.floor(yRatio * displayMetrics.heightPixels);
            } else {
                xOffset = 0;
                yOffset = 0;
            }
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);
            if (view != null) {
                toast.setView(view);
            }
            toast.show();
        }
    }

    /**
     * Plain-message form of showToastAt; every toast this class shows through it passes 0 for both
     * ratios, which centres it on screen.
     */
    public static void showToast(Context context, String message, boolean longDuration, float xRatio, float yRatio) {
        showToastAt(context, message, longDuration, xRatio, yRatio, null);
    }

    /**
     * Keeps the candidate sizes whose aspect-fitted rectangle reaches at least minCoverage of the
     * target, comparing area() values, and returns copies in input order. Each candidate is scaled
     * to fit inside the target without cropping. Null is returned for an empty input, a zero-area
     * target or no survivors, never an empty list, and zero-area candidates are skipped.
     */
    public static List<Size> filterSizes(List<Size> sizes, Size target, float minCoverage) {
        if (sizes.isEmpty()) {
            return null;
        }
        if (target.area() == 0) {
            return null;
        }
        ArrayList<Size> result = new ArrayList<>();
        for (Size candidate : sizes) {
            if (candidate.area() != 0) {
                int width = candidate.width;
                int height = candidate.height;
                int targetWidth = target.width;
                int targetHeight = target.height;
                Rect rect = new Rect(0, 0, 0, 0);
                if (!(width == 0 || height == 0)) {
                    float scaleX = ((float) targetWidth) / ((float) width);
                    float scaleY = ((float) targetHeight) / ((float) height);
                    // The smaller scale factor marks the limiting side. Example: 640 by 480 into
                    // 1920 by 1080 gives scaleX 3 and scaleY 2.25, so the fit is 1440 by 1080,
                    // while a 1280 by 720 candidate fits as 1920 by 1080.
                    if (scaleX < scaleY) {
                        rect.width = targetWidth;
                        rect.height = Math.round(((float) height) * scaleX);
                    } else {
                        rect.width = Math.round(((float) width) * scaleY);
                        rect.height = targetHeight;
                    }
                }
                // The ratio is computed in float, so a coverage below 1 is compared exactly
                // against the threshold instead of being truncated to 0 by integer division.
                if (((float) rect.area()) / ((float) target.area()) >= minCoverage) {
                    result.add(new Size(candidate.width, candidate.height));
                }
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an activity. Stores
     * 0 and 2 both use the market scheme and 1 uses the amzn scheme. Any other value uses the web
     * page.
     */
    public static Intent createStoreIntent(Context context, int store) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (store == 0) {
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (store == 1) {
            intent.setData(Uri.parse("amzn://apps/android?p=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (store != 2) {
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens this app's store page, trying the app-scheme intent first and then a web page. Stores
     * 0 and 2 fall back from the market scheme to an https details page, store 1 falls back from
     * the amzn scheme to a web page, and any other store tries only the http page. Each path ends
     * with an error toast when nothing could be started.
     */
    public static void openStore(Context context, int store) {
        Intent storeIntent = createStoreIntent(context, store);
        if (store != 0) {
            if (store == 1) {
                if (!app.util2.AppUtils.startActivitySafely(context, storeIntent)) {
                    storeIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName()));
                    if (!app.util2.AppUtils.startActivitySafely(context, storeIntent)) {
                        showToast(context, "Could not open Amazon, please install Amazon Appstore.", false, 0.0f, 0.0f);
                    }
                }
                return;
            }
            if (store != 2) {
                if (!app.util2.AppUtils.startActivitySafely(context, storeIntent)) {
                    showToast(context, "Could not open app store.", false, 0.0f, 0.0f);
                }
                return;
            }
        }
        // Reached only for stores 0 and 2; the same intent object is reused with new data, so its
        // FLAG_ACTIVITY_NEW_TASK carries over to the web fallback.
        if (!app.util2.AppUtils.startActivitySafely(context, storeIntent)) {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            if (!app.util2.AppUtils.startActivitySafely(context, storeIntent)) {
                showToast(context, "Could not open Google-Play, please install Google Play-Store app.", false, 0.0f, 0.0f);
            }
        }
    }

    /**
     * An active network decides the answer by its connected state. Only when there is no active
     * network are the Wi-Fi and mobile network types queried, in that order, each counting only
     * when connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        if (activeNetworkInfo != null && !activeNetworkInfo.isConnected()) {
            return false;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo == null || !mobileInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the files' contents concatenated in list order, and an empty list gives the digest of
     * no input. With URL_SAFE | NO_WRAP | NO_PADDING the result is 43 characters using
     * '-' and '_' with no trailing '='.
     */
    public static String sha256Base64(List<File> files) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] bytes = new byte[8192];

        for (File file : files) {
            // Files are opened one at a time and each stream is closed before the next opens, so
            // at most one file is open at once.
            InputStream fis = new FileInputStream(file);

            try {
                int read;
                // A read of 0 bytes adds nothing, and the loop keeps reading until read returns -1
                // at end of file.
                do {
                    read = fis.read(bytes);
                    if (read > 0) {
                        digest.update(bytes, 0, read);
                    }
                } while (read != -1);
            } catch (Throwable error) {
                // On any failure the stream is closed and a close error is attached as suppressed
                // to the original error, which is rethrown, matching what try-with-resources does.
                try {
                    fis.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }

                throw error;
            }

            fis.close();
        }

        return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Picks the candidate whose area() ratio to the target is nearest 1, so a ratio of 1.2,
     * fitness 0.2, loses to 0.9, fitness 0.1. Ties keep the earlier candidate because only a
     * strictly smaller fitness replaces the best, and the starting fitness of 100000 is beaten by
     * any ratio below 100001. A null or empty list, a zero-area target or only zero-area
     * candidates give null; otherwise a copy is returned.
     */
    public static Size closestSize(List<Size> sizes, Size size) {
        if (sizes != null) {
            if (sizes.isEmpty()) {
                return null;
            }

            if (size.area() == 0) {
                return null;
            }

            float bestFitness = 100000.0F;
            Size best = null;

            for (Size candidate : sizes) {
                if (candidate.area() == 0) {
                    continue;
                }
                float fitness = Math.abs((float) candidate.area() / size.area() - 1.0F);
                if (fitness < bestFitness) {
                    best = candidate;
                    bestFitness = fitness;
                }
            }

            if (best == null) {
                return null;
            }
            return new Size(best.width, best.height);
        } else {
            return null;
        }
    }

    /**
     * Tries three coverage tiers in turn, 0.85, 0.7 and 0.55, or the lower 0.74, 0.59 and 0.45
     * when highQuality is set, and returns the candidate closest in area within the first tier
     * that keeps any. filterSizes gives null for an empty tier, which closestSize turns into null
     * so the next tier runs. With every tier empty, the closest area among all sizes is taken.
     */
    public static Size findBestSize(List<Size> sizes, Size size, boolean highQuality) {
        if (sizes != null) {
            if (sizes.isEmpty()) {
                return null;
            }

            if (size.area() == 0) {
                return null;
            }

            Size s = closestSize(filterSizes(sizes, size, highQuality ? 0.74F : 0.85F), size);
            if (s != null) {
                return s;
            }

            s = closestSize(filterSizes(sizes, size, highQuality ? 0.59F : 0.7F), size);
            if (s != null) {
                return s;
            }

            s = closestSize(filterSizes(sizes, size, highQuality ? 0.45F : 0.55F), size);
            if (s != null) {
                return s;
            }

            s = closestSize(sizes, size);
            return s;
        } else {
            return null;
        }
    }

    /**
     * Linear interpolation: t of 0 gives a and 1 gives b, and lerp(10, 20, 0.25) is 12.5. A t
     * outside 0 to 1 extrapolates rather than clamps.
     */
    public static float lerp(float a, float b, float t) {
        return b * t + a * (1.0F - t);
    }

    /**
     * Formats a millisecond timestamp in one of six styles and returns null for any other format
     * value. Styles 1 and 2 use the device's time and short date formats, which follow the user's
     * locale and 12- or 24-hour setting; 3 to 6 use fixed patterns with English month names.
     * getTime gives the same instant whatever zone the calendar uses, so the printed fields follow
     * the formatter's own zone, the device default.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static String formatDate(Context context, long timestamp, int format) {
        String formatStr = null;
        Calendar calendar;
        if (format == 1) {
            DateFormat df = android.text.format.DateFormat.getTimeFormat(context);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timestamp);
            formatStr = df.format(calendar.getTime());
        } else if (format == 2) {
            DateFormat df = android.text.format.DateFormat.getDateFormat(context);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timestamp);
            formatStr = df.format(calendar.getTime());
        } else if (format == 3) {
            DateFormat df = new SimpleDateFormat("d-MMMM", Locale.US);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timestamp);
            formatStr = df.format(calendar.getTime());
        } else if (format == 4) {
            DateFormat df = new SimpleDateFormat("d-MMMM, y", Locale.US);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timestamp);
            formatStr = df.format(calendar.getTime());
        } else if (format == 5) {
            // kk is the hour from 1 to 24, so the first hour of the day prints as 24 rather than
            // 00.
            DateFormat df = new SimpleDateFormat("MM/dd/y kk:mm:ss", Locale.US);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timestamp);
            formatStr = df.format(calendar.getTime());
        } else if (format == 6) {
            DateFormat df = new SimpleDateFormat("MMMM d, y", Locale.US);
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timestamp);
            formatStr = df.format(calendar.getTime());
        }

        return formatStr;
    }

    /**
     * Combines style 1 and style 6 as time, comma, date; a zero or negative timestamp gives
     * unknown instead.
     */
    public static String formatTimestamp(Context context, long timestamp) {
        if (timestamp <= 0L) {
            return "unknown";
        } else {
            String result = formatDate(context, timestamp, 1);
            return result + ", " + formatDate(context, timestamp, 6);
        }
    }

    /**
     * The calendar's zone does not affect getTimeInMillis, so this returns the current epoch
     * milliseconds, as System.currentTimeMillis does.
     */
    public static long getUtcTimeMillis() {
        return new GregorianCalendar(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * Plays every animator in list together in animatorSet and adds a do-nothing ValueAnimator at
     * the front whose duration is the longest start delay plus duration among them. Example:
     * children with 100 ms delay and 300 ms duration, and with no delay and 250 ms, give a 400 ms
     * extra animator. list is changed in place, so it must be mutable, and the extra animator
     * stays in it.
     */
    public static void playAllTogether(AnimatorSet animatorSet, List<Animator> list) {
        int count = list.size();
        long maxLength = 0L;

        for (int index = 0; index < count; ++index) {
            Animator animator = list.get(index);
            long length = animator.getStartDelay() + animator.getDuration();
            maxLength = Math.max(maxLength, length);
        }

        Animator dummyAnimator = ValueAnimator.ofInt(new int[]{0, 0});
        dummyAnimator.setDuration(maxLength);
        list.add(0, dummyAnimator);
        animatorSet.playTogether(list);
    }

    /**
     * Reads four bytes as a little-endian unsigned 32-bit value from two unsigned 16-bit halves.
     * The int expression goes negative when the top bit is set, and the mask with 0xFFFFFFFF after
     * widening to long removes the sign extension: bytes FF FF FF FF give 4294967295 rather than
     * -1.
     */
    public static long readUnsignedInt(byte[] buffer, int offset) {
        int low = readUnsignedShort(buffer, offset);
        int high = readUnsignedShort(buffer, offset + 2);
        return (high << 16 | low) & 4294967295L;
    }

    /**
     * Reads the next object from the holder's input stream. Null comes back when there is no
     * holder or stream, on any read or class-lookup failure including end of file, and also when
     * the stored object was itself null, so a null result does not tell these cases apart.
     */
    public static Object readObject(StreamHolder streamHolder) {
        if (streamHolder == null) {
            return null;
        } else {
            ObjectInputStream objectIn = streamHolder.objectIn;
            if (objectIn == null) {
                return null;
            } else {
                try {
                    return objectIn.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                return null;
            }
        }
    }

    /**
     * Euclidean distance through Math.hypot, which avoids overflow in the intermediate squares;
     * (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Little-endian: bytes 0x34 then 0x12 give 0x1234, which is 4660, and masking with 255 stops
     * negative bytes from spreading sign bits.
     */
    public static int readUnsignedShort(byte[] buffer, int offset) {
        int b0 = buffer[offset] & 255;
        int b1 = buffer[offset + 1] & 255;
        return b1 << 8 | b0;
    }

    /**
     * Joins with a colon. String.valueOf turns a null second argument into the text null, so x and
     * null give x:null, while a null first argument throws NullPointerException from length. The
     * builder's capacity fits the result exactly.
     */
    public static String joinTwo(String first, String second) {
        int firstLength = first.length();
        int secondLength = String.valueOf(second).length();
        return new StringBuilder(firstLength + 1 + secondLength).append(first).append(":").append(second).toString();
    }

    /**
     * Three-part form with two colons and the same null handling: only first must be non-null.
     */
    public static String joinThree(String first, String second, String third) {
        int firstLength = first.length();
        int secondLength = String.valueOf(second).length();
        int thirdLength = String.valueOf(third).length();
        StringBuilder sb = new StringBuilder(firstLength + 2 + secondLength + thirdLength);
        sb.append(first).append(":").append(second).append(":");
        return sb.append(third).toString();
    }

    /**
     * Returns a copy of rect moved inside bounds by gravity, keeping its size. The low four bits
     * choose the horizontal rule, 2 aligning left edges, 1 right edges and 3 centring; the next
     * four bits choose the vertical rule, 16 top, 32 bottom and 48 centre. Any other value on an
     * axis keeps rect's own coordinate. Example: bounds at x 0 with width 100 and a rect of width
     * 30 centre at x 35.
     */
    public static Rect alignRect(Rect rect, Rect bounds, int gravity) {
        int width = rect.width;
        Rect result = new Rect(rect.x, rect.y, width, rect.height);
        int horizontal = gravity & 0xf;
        if (horizontal == 2) {
            result.x = bounds.x;
        }
        if (horizontal == 1) {
            result.x = bounds.x + bounds.width - width;
        }
        if (horizontal == 3) {
            // The subtraction and division run in integer arithmetic before floor, so an odd
            // amount of space puts the extra pixel on the right: 71 pixels of room places the rect
            // 35 pixels in.
            result.x = (int) Math.floor((bounds.width - width) / 2) + bounds.x;
        }
        int vertical = gravity & 0xf0;
        if (vertical == 16) {
            result.y = bounds.y;
        }
        if (vertical == 32) {
            result.y = bounds.y + bounds.height - rect.height;
        }
        if (vertical == 48) {
            result.y = (int) Math.floor((bounds.height - rect.height) / 2) + bounds.y;
        }
        return result;
    }

    /**
     * Scales mainRect to fit inside fitRect keeping its aspect ratio, then positions it with
     * alignRect. Example: 400 by 300 into 200 by 200 gives scaleX 0.5 and scaleY about 0.667, so
     * the result is 200 by 150, and gravity 51, centred on both axes, places it 25 below fitRect's
     * y. A zero width or height gives an empty rectangle at (0, 0) with no alignment.
     */
    public static Rect fitRect(Rect mainRect, Rect fitRect, int gravity) {
        Rect finalRect = new Rect(0, 0, 0, 0);
        int w = mainRect.width;
        int h = mainRect.height;
        if (w != 0 && h != 0) {
            float scaleX = (float) fitRect.width / (float) w;
            float scaleY = (float) fitRect.height / (float) h;
            if (scaleX < scaleY) {
                finalRect.width = fitRect.width;
                finalRect.height = Math.round((float) h * scaleX);
            } else {
                finalRect.width = Math.round((float) w * scaleY);
                finalRect.height = fitRect.height;
            }

            return alignRect(finalRect, fitRect, gravity);
        }

        return finalRect;
    }

    /**
     * Checks an RSA signature made with SHA1withRSA over signedData, using a public key given as
     * Base64 of its X.509 encoding. Missing input returns false, but an unusable key throws,
     * IllegalArgumentException for a bad key or bad Base64, instead of returning false. After the
     * key is built, each verification failure is logged and yields false, and true is returned
     * only when verify succeeds.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (IllegalArgumentException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            throw new IllegalArgumentException(e);
        }

        boolean result = false;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, which is UTF-8 on Android, so the
            // checked bytes are the UTF-8 encoding of signedData.
            sig.update(signedData.getBytes());
            // The signature is Base64-decoded here; malformed Base64 throws
            // IllegalArgumentException, which the last catch turns into a false result.
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                result = true;
            }
            else{
                Log.e("IABUtil/Security", "Signature verification failed.");
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "Signature exception.");
        } catch (IllegalArgumentException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
        }
        return result;
    }
}
