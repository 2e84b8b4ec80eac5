/*
 * Lets the user pan and zoom a photo named in the launching intent, lock the view, read the
 * average color under a point 55dp above the touch point, and collect those samples in a
 * horizontal list of at most 256 colors, newest first. onResume starts PhotoLoadTask, which
 * decodes a screen-sized copy of the photo off the UI thread and then attaches the zoom helper.
 * updateControls re-samples the color and refreshes the buttons and the sample label from
 * lockState. handleAction runs named actions one at a time, guarded by actionBusy. ColorMapTask
 * decodes the photo again and reduces it to up to 16 dominant colors in Lab space, and
 * saveAndFinish writes the picks to a PaletteStore and returns the count.
 */
package com.torrelix.colorgrab;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.MathUtils;
import app.view.zoom.PhotoZoomAttacher;

import app.palette.ColorEditDialog;
import app.palette.ColorMapClickListener;
import app.palette.ColorMapDialog;
import app.palette.ImageColorSelectionListener;
import app.palette.ImageToolListenerAdapter;
import app.palette.ImageToolLongClickListener;
import app.palette.InfoColorClickListener;
import app.palette.InfoDialogHelper;
import app.palette.LockerClickListener;
import app.palette.MultiChoiceCallback;
import app.palette.OkClickListener;
import app.palette.PaletteMenuListener;
import app.palette.PickerCanvasCallback;
import app.palette.PaletteStore;
import app.palette.ScaleCropClickListener;
import app.palette.ScaleInsideClickListener;
import app.palette.SettingsClickListener;
import app.palette.StoragePermissionRequester;
import app.palette.DialogShownListener;
import app.palette.DismissClickListener;
import app.palette.ToolbarClickListener;

import app.ui.DialogHelper;

import app.util.AppUtils;

import app.util2.AdSettings;
import app.util2.AppPreferences;
import app.util2.ColorName;
import app.util2.ColorSample;
import app.util2.ColorUtils;
import app.util2.DisplayUtils;

import com.torrelix.libview.elements.CircleView;
import com.torrelix.libview.elements.LoomCanvasView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageColorPickToolActivity extends AppCompatActivity {


    public static final int placeholderValue = 0;

    /**
     * The scale type the zoom attacher gets once the photo has loaded; setScaleCrop later switches
     * between CENTER_CROP and CENTER_INSIDE.
     */
    public final ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;


    public AppCompatActivity selfRef;
    public AppPreferences prefs;
    public ImageView photoImageView;
    public PhotoZoomAttacher photoViewAttacher;
    /**
     * The screen-sized photo decoded by PhotoLoadTask. It is null until that load succeeds, and
     * sampleAverageColor returns early while it is null.
     */
    public Bitmap photoBitmap;
    /**
     * An overlay canvas whose width and height bound the sample positions. handleAction turns its
     * gesture mode on when locking and off when unlocking.
     */
    public LoomCanvasView hudView;
    public RecyclerView colorList;
    public ColorAdapter colorAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * The picked colors, newest at index 0. colorAdapter uses this same list as its dataset, so
     * every change here must be followed by the matching notify call on the adapter.
     */
    public List<ColorItem> pickedColors = new ArrayList<>();
    /**
     * Output of ColorMapTask, ordered by coverage with the largest first. showColorMap resets each
     * entry's enabled flag from pickedColors before passing the list to the dialog.
     */
    public List<ColorEntry> colorEntries = new ArrayList<>();
    /**
     * A null or cancelled task tells onResume to start a fresh load; onPause cancels a load that
     * has not finished.
     */
    public PhotoLoadTask photoLoadTask = null;
    public ColorMapTask colorMapTask = null;
    /**
     * The last sampled average. Each sampleAverageColor call first resets it to black and clears
     * hasSampleColor.
     */
    public int currentColor = Color.BLACK;
    public boolean hasSampleColor = false;
    /**
     * 0 is unlocked and 1 is locked. handleAction toggles it with 1 - lockState, so the toggle
     * only moves between these two values.
     */
    public int lockState = 0;
    /**
     * A format id from AppUtils.parseColorSpaceId, reread from the pref_picker_conversion
     * preference in every onResume. The switch in updateSampleText picks the label text by this
     * id.
     */
    public int colorFormat = 1;
    /**
     * The touch point in hud canvas pixels. The color is read at sampleCenterX and 55dp above
     * sampleCenterY (see getSampleYNorm).
     */
    public int sampleCenterX = 0;
    public int sampleCenterY = 0;
    /**
     * Replaced in onCreate by 4dp converted to pixels; sampleAverageColor uses it as the sample
     * disc radius.
     */
    public float sampleRadius = 1.0f;
    /**
     * Set by ColorMapTask.onPostExecute for every result except 1. showColorMap reports an empty
     * map only once this is true.
     */
    public boolean colorMapReady = false;
    /**
     * It is 1 while handleAction is handling an action, and handleAction returns at once while it
     * is 1. The Settings action leaves it at 1 until onActivityResult receives request code 10.
     */
    public int actionBusy = 0;
    /**
     * Set when the permission request with code 31419 is refused or comes back empty; the next
     * onResume then closes the screen as cancelled.
     */
    public boolean permissionDenied = false;
    /**
     * Checked in onCreate together with the write permission to decide whether the permission
     * explanation dialog is shown.
     */
    public boolean permissionTipShown = false;

    
    /**
     * One dominant color from the color map. It holds an opaque color, the percentage of counted
     * pixels that fell into its cluster, an optional label, and enabled, which starts false and is
     * set by showColorMap when the color is already picked.
     */
    public static class ColorEntry {
   		public float coverage;
   		public int color;
   		public boolean enabled;
   		public String label;

   		public ColorEntry(int colorValue, int x, int y, float coverage, String txtLabel) {
   			this.coverage = coverage;
   			this.color = colorValue;
   			this.enabled = false;
   			this.label = txtLabel;
   		}
   	}
    
    public class ColorItem
    {
        public int color;

        public ColorItem() {
        }
    }


    /**
     * Shows pickedColors as circles. selectedIndex is -1 when nothing is selected, and
     * getSelectedIndex re-checks it against the current list size every time it is read.
     */
    public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public int selectedIndex = -1;
        public List<ColorItem> colors;


        /**
         * Stores a reference to the list passed in, which is the activity's pickedColors, so both
         * sides see the same inserts and removals.
         */
        public ColorAdapter(List<ColorItem> dataset) {
            colors = dataset;
        }


        @Override
        public int getItemCount() {
            return colors.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.z_imagepicker_itemview, parent, false);
            return new ColorViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ColorViewHolder viewHolder = (ColorViewHolder) holder;
            if (viewHolder == null) return;
            // A position outside the list leaves the holder as it is.
            if (position < 0 || position >= colors.size()) return;

            // The selected circle is drawn larger (22dp radius, no gap, 3dp stroke blended 0.24
            // toward white from its own fill). Other circles use a 21dp radius, a 3dp gap and a
            // 1dp light grey stroke, so a selection change needs both rows rebound.
            if (selectedIndex == position) {
                viewHolder.circleView.setFillColor(colors.get(position).color);
                viewHolder.circleView.setStrokeColor(ColorUtils.blend(colors.get(position).color, Color.WHITE, 0.24f));
                viewHolder.circleView.setCircleRadius(AppUtils.dpToPxRounded(22.0f, viewHolder.circleView.getContext()));
                viewHolder.circleView.setCircleGap(AppUtils.dpToPxRounded(0.0f, viewHolder.circleView.getContext()));
                viewHolder.circleView.setStrokeWidth(AppUtils.dpToPxRounded(3.0f, viewHolder.circleView.getContext()));
            }
            else {
                viewHolder.circleView.setFillColor(colors.get(position).color);
                viewHolder.circleView.setStrokeColor(ColorUtils.parseHexColor("E5E5E5"));
                viewHolder.circleView.setCircleRadius(AppUtils.dpToPxRounded(21.0f, viewHolder.circleView.getContext()));
                viewHolder.circleView.setCircleGap(AppUtils.dpToPxRounded(3.0f, viewHolder.circleView.getContext()));
                viewHolder.circleView.setStrokeWidth(AppUtils.dpToPxRounded(1.0f, viewHolder.circleView.getContext()));
            }
        }


        /**
         * Returns ColorUtils.NONE when nothing is selected. The handleAction branches call
         * hasSelectedColor before using this.
         */
        public int getSelectedColor() {
            int index = getSelectedIndex();
            if (index == -1) return ColorUtils.NONE;

            return colors.get(index).color;
        }


        /**
         * Re-applies the stored index without the fallback, so an index left past the end by
         * removals reads as -1; for example, a stored 5 with 3 colors becomes -1.
         */
        public int getSelectedIndex() {
            setSelectedIndex(selectedIndex, false);
            return selectedIndex;
        }


        /**
         * Rules: an empty list always gives -1, and an in-range index is taken as is. Any other
         * index gives -1, or the last index when the flag is set. For example, with 4 colors,
         * newIndex 4 and the flag set gives 3, while newIndex -1 and the flag clear gives -1.
         */
        public void setSelectedIndex(int newIndex, boolean gotoLatestIfIndexOutOfRange) {
            if (colors.size() == 0) {
                selectedIndex = -1;
                return;
            }

            if (newIndex >= 0 && newIndex < colors.size()) {
                selectedIndex = newIndex;
                return;
            }

            selectedIndex = -1;
            if (gotoLatestIfIndexOutOfRange) {
                selectedIndex = colors.size() - 1;
            }
        }


        public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
        {
            public CircleView circleView;

            public ColorViewHolder(View itemView) {
                super(itemView);

                circleView = (CircleView)itemView.findViewById(R.id.viewCircle);
                if (circleView == null) return;

                circleView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v)
            {
                // The tapped row becomes selected through setSelectedIndex with the fallback.
                int newIndex = getAdapterPosition();

                int oldIndex = selectedIndex;
                ColorAdapter.this.setSelectedIndex(newIndex, true);

                // An old index of -1 means no row was highlighted, so only the new row needs
                // rebinding.
                if (oldIndex != -1) ColorAdapter.this.notifyItemChanged(oldIndex);
                ColorAdapter.this.notifyItemChanged(newIndex);
            }


            @Override
            public boolean onLongClick(View v)
            {
                return false;
            }

        }
    }


    /**
     * Decodes the photo named by the uri_image extra on a worker thread behind a modal,
     * non-cancellable spinner, then shows it in the zoomable image view. A failed load closes the
     * screen as cancelled with code 1.
     */
    public class PhotoLoadTask extends AsyncTask<Void, Void, Boolean>
    {
        public ProgressDialog progressDialog = null;
        public Context context = null;


        public PhotoLoadTask(Context theContext) {
            context = theContext;
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);

            progressDialog.setTitle(null);
            progressDialog.setMessage("Processing Photo");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }


        @Override
        protected Boolean doInBackground(Void... args)
        {
            // The one-second pause runs on the worker thread after the spinner is already visible.
            try { Thread.sleep(1000); }
            catch (InterruptedException e) { e.printStackTrace(); }

            final Context context = ImageColorPickToolActivity.this;

            // A missing extras bundle or a missing uri_image extra fails the load before any
            // decoding.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) return false;

            Object object = bundle.get("uri_image");
            if (object == null) return false;

            Uri uri  = (Uri) object;
            AdSettings config = new AdSettings();
            // Decode limits passed to AppUtils.loadBitmapScaled: at most 500 * 1024 = 512,000
            // pixels and, set below, no larger than the display size in pixels, with EXIF rotation
            // applied.
            config.limitToMaxSize = true;
            config.limitPixelCount = true;
            config.maxPixelCount = 500 * 1024;

            Point size = new Point();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);

            config.applyExifRotation = true;
            config.maxWidth = size.x;
            config.maxHeight = size.y;

            // Assigned on the worker thread. AsyncTask makes the result visible to onPostExecute,
            // which is the first place that reads it on the UI thread.
            photoBitmap = AppUtils.loadBitmapScaled(context, uri, config);
            // A missing extra, a nonzero resultCode or no bitmap after loading fails the load. The
            // screen then closes as cancelled with code 1.
            if (config.resultCode != 0 || photoBitmap == null) return false;

            return true;
        }


        @Override
        protected void onCancelled()
        {
            // When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
            // spinner must be dismissed here.
            super.onCancelled();

            if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
        }


        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            if (progressDialog != null) { progressDialog.dismiss(); }

            // On failure the screen reports RESULT_CANCELED with code 1 and number 0, then
            // finishes.
            if (result == false) {
                AppUtils.showToast(context, "Photo loading failed", false, 0.0f, 0.0f);
                finishWithResult(true, 1, true, 0);
                return;
            }

            // The attacher is created only after the bitmap is set. Until now both photoBitmap and
            // photoViewAttacher made sampleAverageColor return early, so updateControls re-samples
            // with a real image; maxScale allows zooming up to 16 times.
            photoImageView.setImageBitmap(photoBitmap);
            photoViewAttacher = new PhotoZoomAttacher(photoImageView);
            photoViewAttacher.maxScale = 16.0f;
            photoViewAttacher.setScaleType(imageScaleType);
            updateControls();

            // The tip is shown only until the user ticks the option stored under the
            // flag_tip_imagepicker_panpick preference key.
            DialogHelper.showTipWithDontShow(ImageColorPickToolActivity.this, R.layout.tip_dialog_zoompick, "Lock Button", prefs, "flag_tip_imagepicker_panpick", false);

            photoViewAttacher.panListener = new ImageToolListenerAdapter(this);
        }
    }


    /**
     * Finds up to 16 dominant colors on a worker thread and fills colorEntries with the largest
     * coverage first. Steps: decode a second copy, drop mostly transparent pixels, median-filter
     * the rest in Lab, pick 16 seeds spread apart in color, drop seeds within Lab distance 10 of
     * an earlier seed, assign pixels to the nearest seed within distance 25, and average each
     * cluster. The bar moves 7, 12, 12 to 52 while filtering, 3 per seed, then 98 and 100.
     */
    public class ColorMapTask extends AsyncTask<Void, Void, Integer>
    {
        public ProgressDialog progressDialog = null;
        public Context context = null;


        public ColorMapTask(Context theContext) {
            context = theContext;
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);

            progressDialog.setTitle(null);
            progressDialog.setMessage("Calculating color map ...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... args)
        {
            try { Thread.sleep(100); }
            catch (InterruptedException e) { e.printStackTrace(); }

            // Result codes read by onPostExecute: 0 shows the map and 1 reports a failed load.
            final int done      = 0;
            final int failLoad  = 1;
            final Context context = ImageColorPickToolActivity.this;



            Bundle bundle = getIntent().getExtras();
            Object object = bundle.get("uri_image");
            if (object == null) return failLoad;

            progressDialog.setProgress(7);
            Uri uri  = (Uri) object;
            AdSettings config = new AdSettings();
            // Unlike PhotoLoadTask, this decode has no screen-size cap and no EXIF rotation; only
            // the 512,000-pixel and memory limits bound it. Its size and orientation can therefore
            // differ from photoBitmap.
            config.limitToMaxSize = false;
            config.limitPixelCount = true;
            config.applyExifRotation = false;
            config.limitToMemory = true;
            config.maxPixelCount = 500 * 1024;

            Bitmap bitmap = AppUtils.loadBitmapScaled(context, uri, config);
            // A nonzero resultCode after loading is treated as a failed load.
            if (config.resultCode != 0) return failLoad;

            // Copies the bitmap into a row-major [y][x] array, one getPixel per pixel; everything
            // after this works on the array.
            int[][] sourcePixels = null;
            if (config.resultCode == 0 && bitmap != null) {
                sourcePixels = new int[bitmap.getHeight()][bitmap.getWidth()];
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    for (int x = 0; x < bitmap.getWidth(); x++) sourcePixels[y][x] = bitmap.getPixel(x, y);
                }
            }
            if (config.resultCode != 0 || sourcePixels == null) return failLoad;


            // Mostly transparent pixels become 0 (ignored), the rest opaque
            for (int y = 0; y < sourcePixels.length; y++) {
                for (int x = 0; x < sourcePixels[0].length; x++) {
                    int alpha = Color.alpha(sourcePixels[y][x]);
                    // Alpha below 0x80 (128) becomes 0, which every later loop treats as a missing
                    // pixel. A kept pixel gets alpha 0xFF, so it can never equal 0.
                    if (alpha < 0x80) { sourcePixels[y][x] = 0; }
                    else { sourcePixels[y][x] = (sourcePixels[y][x] & 0xFFFFFF) | 0xFF000000; }
                }
            }
            progressDialog.setProgress(12);

            // All rows have the same length, so the width of row 0 serves for every row.
            int rowMax = sourcePixels.length;
            int colMax = sourcePixels[0].length;
            // The filtered Lab value of each kept pixel. Entries for dropped pixels stay at 0 and
            // are skipped by every later loop.
            float[][][] labFrameA = new float[rowMax][colMax][3];
            // One slot per position in the 5x5 window, each holding L, a and b.
            float[][] candidates = new float[25][3];
            float[] labValueA = new float[3];
            // Starting at -1 means the first row always pushes an update to the progress bar.
            int progressValue = -1;


            // Median filter in Lab over the 5x5 neighbourhood, ordered by L
            for (int y = 0; y < rowMax; y++) {

                // Progress runs from 12 to 52 across the rows; for example, the row at half the
                // height gives 12 + 0.5 * 40 = 32. The dialog is updated only when the value
                // changes.
                int value = (int)(((float)y / (float)rowMax) * 40.0f) + 12;
                if (progressValue != value) { progressDialog.setProgress(value); progressValue = value; }

                for (int x = 0; x < colMax; x++) {
                    // Dropped pixels keep Lab 0 and get no filtering.
                    if (sourcePixels[y][x] == 0) continue;

                    int count = 0;
                    // k steps through all 25 window slots whether or not the neighbour exists, so
                    // each slot is reset for every pixel.
                    int  k = 0;

                    for (int row = -2; row <= 2; row++) {
                        for (int col = -2; col <= 2; col++) {
                            int offsetY = y + row;
                            int offsetX = x + col;

                            // marks an empty slot, sorted behind every real value
                            candidates[k][0] = 10000.0f;
                            k = k + 1;

                            // A neighbour outside the image, or one that was dropped, leaves its
                            // slot holding the marker and is not counted.
                            if (offsetX < 0 || offsetX > (colMax - 1) || offsetY < 0 || offsetY > (rowMax - 1)) { continue; }
                            if (sourcePixels[offsetY][offsetX] == 0) { continue; }

                            ColorUtils.colorToLab(sourcePixels[offsetY][offsetX], labValueA);

                            // k has already been advanced, so k - 1 is the slot that was just
                            // reset.
                            candidates[k - 1][0] = labValueA[0];
                            candidates[k - 1][1] = labValueA[1];
                            candidates[k - 1][2] = labValueA[2];

                            count = count + 1;
                        }
                    }
                    if (count == 0) continue;

                    // medianRank is the rank of the median among the real neighbours: count 25 gives
                    // 13, and a corner pixel with 9 neighbours gives 5. An even count takes the upper
                    // middle value, so count 6 gives rank 4. Only the medianRank smallest values
                    // need to be in place, so the selection sort stops there.
                    int medianRank = (count >> 1) + 1;
                    for (int p = 0; p < medianRank; p++) {
                        int m = p;
                        int r = p + 1;
                        while (r < 25) {
                            if (candidates[r][0] < candidates[m][0]) { m = r; }
                            r = r + 1;
                        }
                        float tempL = candidates[p][0];
                        float tempA = candidates[p][1];
                        float tempB = candidates[p][2];
                        candidates[p][0] = candidates[m][0];
                        candidates[p][1] = candidates[m][1];
                        candidates[p][2] = candidates[m][2];
                        candidates[m][0] = tempL;
                        candidates[m][1] = tempA;
                        candidates[m][2] = tempB;
                    }

                    // The whole Lab triple of the neighbour with the median L is copied, so a and
                    // b come along with that L and are not medians of their own. If the median
                    // slot still holds a marker, the pixel keeps its own unfiltered Lab value.
                    if (candidates[medianRank - 1][0] < 9000.0f) {
                        labFrameA[y][x][0] = candidates[medianRank - 1][0];
                        labFrameA[y][x][1] = candidates[medianRank - 1][1];
                        labFrameA[y][x][2] = candidates[medianRank - 1][2];
                        continue;
                    }

                    ColorUtils.colorToLab(sourcePixels[y][x], labValueA);
                    labFrameA[y][x][0] = labValueA[0];
                    labFrameA[y][x][1] = labValueA[1];
                    labFrameA[y][x][2] = labValueA[2];
                }
            }


            progressValue = 52;
            progressDialog.setProgress(progressValue);

            // At most 16 seeds, and so at most 16 colors in the map.
            int colorCountMax = 16;

            double[] labA = new double[3];
            double[] labB = new double[3];
            double seedDistanceSq = 0.0;
            double dE0 = 0.0;
            double dELast = -1.0;

            // [i][0] is the row and [i][1] the column of seed i; -1 marks a seed that was never
            // found or has been dropped.
            int[][] seedPositions = new int[colorCountMax][2];
            for (int i = 0; i < colorCountMax; i++) { seedPositions[i][1] = -1; seedPositions[i][0] = seedPositions[i][1]; }

            // Pick seed pixels, each as far as possible from the seeds picked before
            for (int i = 0; i < colorCountMax; i++) {
                dELast = -1.0;
                // Only every second row and column is scanned, about a quarter of the pixels, so
                // seeds always lie on even coordinates.
                for (int y = 0; y < rowMax; y = y + 2) {
                    for (int x = 0; x < colMax; x = x + 2) {

                        if (sourcePixels[y][x] == 0) continue;

                        labA[0] = labFrameA[y][x][0];
                        labA[1] = labFrameA[y][x][1];
                        labA[2] = labFrameA[y][x][2];

                        dE0 = 0.0;

                        // The score against earlier seeds sums each channel difference times
                        // 10000, raised to the power 1/17. The small power flattens large
                        // differences, so being away from every earlier seed counts more than
                        // being very far from one. For example, a difference of 1 adds about 1.72
                        // and a difference of 50 about 2.16.
                        for (int k = 0; k < i; k++) {
                            labB[0] = labFrameA[seedPositions[k][0]][seedPositions[k][1]][0];
                            labB[1] = labFrameA[seedPositions[k][0]][seedPositions[k][1]][1];
                            labB[2] = labFrameA[seedPositions[k][0]][seedPositions[k][1]][2];

                            double dL = (labA[0] - labB[0]) * 10000.0; dE0 = dE0 + (Math.pow(Math.abs(dL), 1.0f / 17.0f));
                            double dA = (labA[1] - labB[1]) * 10000.0; dE0 = dE0 + (Math.pow(Math.abs(dA), 1.0f / 17.0f));
                            double dB = (labA[2] - labB[2]) * 10000.0; dE0 = dE0 + (Math.pow(Math.abs(dB), 1.0f / 17.0f));
                        }

                        // The first seed has no earlier seeds to compare with, so it is the
                        // scanned pixel with the largest squared Lab magnitude.
                        if (i == 0) { dE0 = (labA[0] * labA[0]) + (labA[1] * labA[1]) + (labA[2] * labA[2]); }

                        // dELast starts at -1, so the first scanned kept pixel always takes the
                        // seed, and the strict comparison keeps the earliest pixel on ties. A seed
                        // that repeats or nearly repeats an earlier color is removed by the next
                        // loop.
                        if (dE0 > dELast) { dELast = dE0;   seedPositions[i][0] = y; seedPositions[i][1] = x; }
                    }
                }

                // The cast truncates at every step, so each seed adds 3; after 16 seeds the bar
                // reads 52 + 48 = 100, and it is then set back to 98 below.
                progressValue = (int)(progressValue + 3.0625f);
                progressDialog.setProgress(progressValue);
            }

            // Drop seeds that lie too close to an earlier seed
            for (int i = 1; i <= colorCountMax; i++) {
                // Indices here are 1-based, hence i - 1 and k - 1. Each surviving earlier seed
                // removes every later seed closer to it than Lab distance 10 (squared distance
                // 100), and a seed already removed is skipped as i, so the earlier seed always
                // wins.
                if (seedPositions[i - 1][0] == -1) continue;

                for (int k = i + 1; k <= colorCountMax; k++) {
                    if (seedPositions[k - 1][0] == -1)  continue;

                    labA[0] = labFrameA[seedPositions[k - 1][0]][seedPositions[k - 1][1]][0];
                    labA[1] = labFrameA[seedPositions[k - 1][0]][seedPositions[k - 1][1]][1];
                    labA[2] = labFrameA[seedPositions[k - 1][0]][seedPositions[k - 1][1]][2];

                    labB[0] = labFrameA[seedPositions[i - 1][0]][seedPositions[i - 1][1]][0];
                    labB[1] = labFrameA[seedPositions[i - 1][0]][seedPositions[i - 1][1]][1];
                    labB[2] = labFrameA[seedPositions[i - 1][0]][seedPositions[i - 1][1]][2];

                    seedDistanceSq = Math.pow((labA[0] - labB[0]),2) + Math.pow((labA[1] - labB[1]),2) + Math.pow((labA[2] - labB[2]),2);

                    if (seedDistanceSq < Math.pow(10.0, 2)) { seedPositions[k - 1][0] = -1; seedPositions[k - 1][1] = -1; }
                }
            }

            progressDialog.setProgress(98);

            // The previous map is discarded first. With no surviving seed the task returns done
            // with an empty list, which showColorMap then reports as empty.
            colorEntries.clear();
            int colorCount = 0;
            for (int i = 0; i < colorCountMax; i++) {
                if (seedPositions[i][0] != -1 && seedPositions[i][1] != -1) { colorCount = colorCount + 1; }
            }

            if (colorCount == 0) return done;

            // A pixel farther than Lab distance 25 (squared 625) from every surviving seed joins
            // no cluster but is still counted in the total.
            final double radius = 25.0;
            final double radiusSqa = Math.pow(radius, 2);

            long[] clusterPixelCounts = new long[colorCountMax];

            // Columns 0 to 2 hold the seed's Lab value, 3 to 5 the running sum and later the mean
            // of the assigned pixels, and 6 the coverage percentage.
            double[][] clusterFrameA = new double[colorCountMax][9];
            for (int i = 0; i < colorCountMax; i++) {
                int seedY = seedPositions[i][0];
                int seedX = seedPositions[i][1];
                if (seedY != -1 && seedX != -1) {
                    clusterFrameA[i][0] = labFrameA[seedY][seedX][0];
                    clusterFrameA[i][1] = labFrameA[seedY][seedX][1];
                    clusterFrameA[i][2] = labFrameA[seedY][seedX][2];
                }
            }

            // Assign every pixel to the nearest seed within the radius
            long counter = 0;
            for (int y = 0; y < rowMax; y++) {
                for (int x = 0; x < colMax; x++) {
                    if (sourcePixels[y][x] == 0) continue;

                    labValueA[0] = labFrameA[y][x][0];
                    labValueA[1] = labFrameA[y][x][1];
                    labValueA[2] = labFrameA[y][x][2];

                    // The start value is far above 625, so the radius test alone decides whether
                    // any seed qualifies.
                    double nearestDistanceSq = 1000000.0;
                    int nearestSeed = -1;

                    // Every kept pixel is counted, including those that join no cluster, so the
                    // coverages can add up to less than 100.
                    counter += 1;

                    for (int k = 0; k < colorCountMax; k++) {
                        if (seedPositions[k][0] == -1) continue;

                        dE0 = Math.pow((clusterFrameA[k][0] - labValueA[0]),2) + Math.pow((clusterFrameA[k][1] - labValueA[1]),2) + Math.pow((clusterFrameA[k][2] - labValueA[2]),2);

                        // Both comparisons are strict, so a pixel equally close to two seeds goes
                        // to the lower index.
                        if (dE0 >= radiusSqa || dE0 >= nearestDistanceSq) continue;

                        nearestDistanceSq = dE0; nearestSeed = k;
                    }

                    if (nearestSeed == -1) continue;

                    clusterPixelCounts[nearestSeed] += 1;
                    clusterFrameA[nearestSeed][3] += labValueA[0];
                    clusterFrameA[nearestSeed][4] += labValueA[1];
                    clusterFrameA[nearestSeed][5] += labValueA[2];
                }
            }

            for (int i = 0; i < colorCountMax; i++) {
                int seedY = seedPositions[i][0];
                int seedX = seedPositions[i][1];
                if (seedY != -1 && seedX != -1 && clusterPixelCounts[i] > 0)
                {
                    // Coverage is the cluster's share of all counted pixels; for example, 250 of
                    // 1,000 pixels gives 25.0. The sums are then divided into mean L, a and b.
                    clusterFrameA[i][6] = ((double)(clusterPixelCounts[i])) / ((double)counter) * 100.0;
                    clusterFrameA[i][3] = clusterFrameA[i][3] / clusterPixelCounts[i];
                    clusterFrameA[i][4] = clusterFrameA[i][4] / clusterPixelCounts[i];
                    clusterFrameA[i][5] = clusterFrameA[i][5] / clusterPixelCounts[i];
                }
            }

            // Emit the clusters ordered by coverage, largest first
            for (int i = 0; i < colorCountMax; i++) {
                // Each pass picks the remaining cluster with the highest coverage, ties going to
                // the lower index, and retires it below. A cluster with no pixels never appears,
                // so the list can be shorter than the number of seeds.
                double coverageMax = -1.0;
                int best = -1;
                for (int k = 0; k < colorCountMax; k++) {
                    if (seedPositions[k][0] != -1 && seedPositions[k][1] != -1 && clusterPixelCounts[k] > 0 && clusterFrameA[k][6] > coverageMax) {
                        coverageMax = clusterFrameA[k][6];
                        best = k;
                    }
                }

                if (best == -1) continue;

                int seedY = seedPositions[best][0];
                int seedX = seedPositions[best][1];
                // The color comes from the cluster mean, not from the seed pixel, and its alpha is
                // forced to 0xFF.
                int computedColor = ColorUtils.labToRgb((float)clusterFrameA[best][3], (float)clusterFrameA[best][4], (float)clusterFrameA[best][5]) & 0xFFFFFF;
                computedColor = computedColor | 0xFF000000;
                colorEntries.add(new ColorEntry(computedColor, seedX, seedY, (float)clusterFrameA[best][6], null));
                // Clearing only the row is enough to retire the cluster, because the selection
                // test above requires both coordinates to be other than -1.
                seedPositions[best][0] = -1;
            }

            progressDialog.setProgress(100);

            return done;
        }


        @Override
        protected void onCancelled()
        {
            super.onCancelled();

            if (progressDialog != null) { progressDialog.dismiss(); }
        }


        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);

            if (progressDialog != null) { progressDialog.dismiss(); }

            // A failed load leaves colorMapReady unchanged and shows no map.
            if (result == 1) {
                AppUtils.showToast(context, "Loading photo failed", false, 0.0f, 0.0f);
                return;
            }
            colorMapReady = true;
            if (result == 2) {
                AppUtils.showToast(context, "Map calculation failed", false, 0.0f, 0.0f);
                return;
            }
            if (result != 0) return;

            showColorMap(ImageColorPickToolActivity.this);
        }
    }


    /**
     * True when the sample height (see getSampleYNorm), less 45.96194dp and a further 22dp, is
     * still at or below the top edge. For example, at 3px per dp a sample at y 250 gives 250 -
     * 137.9 - 66 = 46.1, so there is room.
     */
    public final boolean hasRoomAbove() {
        final float offset = DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 45.96194f, true);

        float y = getSampleYNorm() - offset;
        y = y - DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 22.0f, true);
        return y >= 0.0f;
    }

    /**
     * The same test as hasRoomAbove, applied horizontally to sampleCenterX.
     */
    public final boolean hasRoomLeft() {
        final float offset = DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 45.96194f, true);

        float x = sampleCenterX - offset;
        x = x - DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 22.0f, true);
        return x >= 0.0f;
    }

    /**
     * Places the point 45.96194dp to the left of the touch point when hasRoomLeft allows it,
     * otherwise the same distance to the right. The result is then passed to DisplayUtils.clamp
     * with the canvas width.
     */
    public final float getSampleX() {
        final float offset = DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 45.96194f, true);
        float posX = (hasRoomLeft() ? -1.0f : 1.0f) * offset + sampleCenterX;

        return DisplayUtils.clamp(posX, hudView.getCanvasWidth());
    }

    /**
     * Moves up by the same offset when there is room above; otherwise the multiplier is 0 and the
     * point stays at the sample height, rather than switching sides as getSampleX does.
     */
    public final float getSampleY() {
        final float offset = DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 45.96194f, true);
        float posY = (hasRoomAbove() ? -1.0f : 0.0f) * offset + getSampleYNorm();
        return DisplayUtils.clamp(posY, hudView.getCanvasHeight());
    }

    /**
     * The sample height is 55dp above the touch point, passed to DisplayUtils.clamp with the
     * canvas height. updateControls samples here, and the other position helpers start from it.
     */
    public final float getSampleYNorm() {
        float posYNorm = sampleCenterY - DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 55.0f, true);
        return DisplayUtils.clamp(posYNorm, hudView.getCanvasHeight());
    }



    /**
     * Averages bitmap pixels under a disc of view pixels around (sampleX, sampleY). Each view
     * pixel within sampleSize + 0.5 is mapped into bitmap coordinates, and points landing outside
     * the bitmap are skipped, so a disc partly off the photo averages only the covered part. If
     * none land, currentColor stays black and hasSampleColor false, which a locked label shows as
     * OUT OF RANGE.
     */
    public final void sampleAverageColor(float sampleX, float sampleY, float sampleSize)
    {
        currentColor = Color.BLACK;
        hasSampleColor = false;

        if (photoBitmap == null || photoViewAttacher == null) return;

        PointF sampleXY = new PointF(sampleX, sampleY);
        PointF imageXY = new PointF();

        // A square that bounds the disc; for example, sampleSize 12.0 at x 100.4 scans x from 100
        // - 12 = 88 to 101 + 12 = 113.
        int reach = (int)Math.ceil(sampleSize);
        int rangeXMin = (int)Math.floor(sampleX) - reach;
        int rangeXMax = (int)Math.ceil(sampleX) + reach;
        int rangeYMin = (int)Math.floor(sampleY) - reach;
        int rangeYMax = (int)Math.ceil(sampleY) + reach;

        // The extra half pixel widens the disc; a radius of 12 gives 12.5, compared against its
        // square, 156.25.
        float realAreaRadius = sampleSize + 0.5f;
        float realAreaSqr = (realAreaRadius) * (realAreaRadius);

        Point imageXYPixel = new Point();

        int sampleCount = 0;
        int redSum = 0;
        int greenSum = 0;
        int blueSum = 0;

        for (int x = rangeXMin; x <= rangeXMax; x++) {
            for (int y = rangeYMin; y <= rangeYMax; y++) {
                // Distances are measured from the sample point shifted back by half a pixel; for
                // example, sampleX 100.4 and column 88 give a distance of 99.9 - 88 = 11.9.
                float distanceX = (sampleX - 0.5f) - x;
                float distanceY = (sampleY - 0.5f) - y;
                float distanceSqr = distanceY * distanceY + distanceX * distanceX;

                if (distanceSqr >= realAreaSqr) continue;

                sampleXY.set(x, y);

                // map the view point into bitmap coordinates
                float[] viewPoint = {sampleXY.x, sampleXY.y};
                float[] bitmapPoint = new float[2];
                Matrix inverse = new Matrix();
                // Inverting the attacher's display matrix maps the view point into bitmap
                // coordinates. A fresh matrix is copied and inverted for every point, so the
                // result follows the current zoom and pan.
                new Matrix(photoViewAttacher.getDisplayMatrix()).invert(inverse);
                inverse.mapPoints(bitmapPoint, viewPoint);
                imageXY.set(bitmapPoint[0], bitmapPoint[1]);

                boolean inRange = false;
                // A bitmap with zero width or height leaves every point out of range.
                if (photoBitmap.getWidth() != 0 && photoBitmap.getHeight() != 0) {
                    float min = -0.00001f;
                    if (imageXY.x < min || imageXY.y < min) {
                        inRange = false;
                    } else {
                        imageXYPixel.set((int)Math.floor(imageXY.x), (int) Math.floor(imageXY.y));
                        int maxX = photoBitmap.getWidth() - 1;
                        int maxY = photoBitmap.getHeight() - 1;
                        if (imageXYPixel.x > maxX || imageXYPixel.y > maxY) {
                            inRange = false;
                        } else {
                            inRange = true;
                        }
                    }
                }

                if (inRange == false) continue;

                // Alpha is forced to 0xFF, so transparent pixels still add their RGB values to the
                // average.
                int valueA = photoBitmap.getPixel(imageXYPixel.x, imageXYPixel.y) | 0xff000000;
                sampleCount = sampleCount + 1;
                redSum = redSum + Color.red(valueA);
                greenSum = greenSum + Color.green(valueA);
                blueSum = blueSum + Color.blue(valueA);
            }
        }


        if (sampleCount > 0)
        {
            // The integer division truncates before Math.round sees the value; for example, a red
            // sum of 1,000 over 3 samples gives 333.
            currentColor = ColorUtils.rgb(
                    Math.round(redSum / sampleCount),
                    Math.round(greenSum / sampleCount),
                    Math.round(blueSum / sampleCount));

            hasSampleColor = true;
        }
    }

    /**
     * An exact ARGB comparison. It returns the first, and therefore newest, match, or -1 when
     * there is none.
     */
    public final int indexOfColor(int color) {
        int index = -1;
        for (int i = 0; i < pickedColors.size(); i++) {
            if (color == pickedColors.get(i).color) { index = i; break; }
        }
        return index;
    }

    /**
     * Shows a toast naming which of the two conditions failed; the handleAction branches use this
     * as their guard.
     */
    public final boolean hasSelectedColor() {
        if (pickedColors.size() == 0) {
            AppUtils.showToast(ImageColorPickToolActivity.this, "No color was picked yet", false, 0.0f, 0.0f);
            return false;
        }
        if (colorAdapter.getSelectedIndex() == -1) {
            AppUtils.showToast(ImageColorPickToolActivity.this, "No color item is selected", false, 0.0f, 0.0f);
            return false;
        }
        return true;
    }

    /**
     * Puts code and number into the result extras and sets RESULT_CANCELED or RESULT_OK. setResult
     * only records the result; the activity finishes only when thisFinish is true, which lets
     * onCreate preset a default result without closing.
     */
    public final void finishWithResult(boolean cancel, int resultCode, boolean thisFinish, int pickedNumber)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("code", resultCode);
        bundle.putInt("number", pickedNumber);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        if (cancel == false) {
            setResult(RESULT_OK, intent);
        } else
        {
            setResult(RESULT_CANCELED, intent);
        }

        if (thisFinish == true) {
            finish();
        }
    }

    /**
     * While unlocked, the label is always UNLOCKED. While locked, it reads OUT OF RANGE until a
     * sample exists, then shows the sample in colorFormat. The swatch is transparent unless the
     * view is locked and a sample exists.
     */
    public final void updateSampleText()
    {
        String colorString = "UNLOCKED";
        if (lockState == 1) {
            colorString = "OUT OF RANGE";

            if (hasSampleColor) {
                int colorValue = currentColor;
                int format = colorFormat;

                switch (format) {
                    case 101: colorString = String.format(Locale.US, "Munsell %s", "TBD");   break;
                    // The mask drops alpha; for example, 0xFF3366CC becomes #3366CC.
                    case 1:   colorString = String.format(Locale.US, "#%06X", (0xFFFFFF & colorValue));    break;
                    case 2:   float[] hsvTuple = new float[3]; Color.colorToHSV(colorValue, hsvTuple);
                        // Hue is rounded to whole degrees, and saturation and value go through
                        // MathUtils.scaleToInt with 100.
                        colorString = String.format(Locale.US, "HSV %d°, %d%%, %d%%", Math.round(hsvTuple[0]), MathUtils.scaleToInt(hsvTuple[1], 100.0f), MathUtils.scaleToInt(hsvTuple[2], 100.0f));   break;
                    case 3:   float[] cmykTuple = new float[4]; ColorUtils.colorToCmyk(colorValue, cmykTuple);
                        colorString = String.format(Locale.US, "CMYK %d, %d, %d, %d%%", MathUtils.scaleToInt(cmykTuple[0], 100.0f), MathUtils.scaleToInt(cmykTuple[1], 100.0f), MathUtils.scaleToInt(cmykTuple[2], 100.0f), MathUtils.scaleToInt(cmykTuple[3], 100.0f)); break;
                    case 5:   float[] hslTuple = new float[3]; ColorUtils.colorToHsl(colorValue, hslTuple);
                        colorString = String.format(Locale.US, "HSL %d°, %d%%, %d%%", Math.round(hslTuple[0]), MathUtils.scaleToInt(hslTuple[1], 100.0f), MathUtils.scaleToInt(hslTuple[2], 100.0f)); break;
                    case 6:   float[] labTuple = new float[3]; ColorUtils.colorToLab(colorValue, labTuple);
                        colorString = String.format(Locale.US, "Lab %2.1f, %2.1f, %2.1f", labTuple[0], labTuple[1], labTuple[2]);  break;
                    case 4:   colorString = String.format(Locale.US, "RGB %d, %d, %d", Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue));  break;
                    case 8:   int[] cubeTuple = new int[3]; ColorUtils.quantize(colorValue, cubeTuple);
                        colorString = String.format(Locale.US, "WebSafe #%06X", 0xFFFFFF & Color.rgb(cubeTuple[0], cubeTuple[1], cubeTuple[2])); break;
                    case 7:   int gray = Math.round(ColorUtils.lumaPercent(colorValue));
                        colorString = String.format(Locale.US, "Greyscale %d%%", gray);  break;
                    case 9:   float[] camucsTuple = new float[3]; ColorUtils.colorToCamUcs(colorValue, camucsTuple);
                        colorString = String.format(Locale.US, "Hunter %2.1f, %2.1f, %2.1f", camucsTuple[0], camucsTuple[1], camucsTuple[2]);  break;
                    case 10:  float[] lchTuple = new float[3]; ColorUtils.colorToLchab(colorValue, lchTuple);
                        colorString = String.format(Locale.US, "LCH %2.1f, %2.1f, %d°", lchTuple[0], lchTuple[1], Math.round(lchTuple[2]));  break;
                    case 21:  float[] llTuple = new float[3]; ColorUtils.colorToLab(colorValue, llTuple);
                        colorString = String.format(Locale.US, "Lightness %d%%", Math.round(llTuple[0]));  break;
                    case 22:  float[] ldTuple = new float[3]; ColorUtils.colorToLab(colorValue, ldTuple);
                        // Darkness is 100 minus the rounded L; for example, L 37.6 shows Lightness
                        // 38% and Darkness 62%.
                        colorString = String.format(Locale.US, "Darkness %d%%", (100 - Math.round(ldTuple[0])));  break;
                    case 23:  float[] luvTuple = new float[3]; ColorUtils.colorToLchuv(colorValue, luvTuple);
                        colorString = String.format(Locale.US, "LCH-uv %2.1f, %2.1f, %d°", luvTuple[0], luvTuple[1], Math.round(luvTuple[2]));  break;
                    case 11:  float[] loTuple = new float[3]; ColorUtils.colorToLuv(colorValue, loTuple);
                        colorString = String.format(Locale.US, "Luv %2.1f, %2.1f, %2.1f", loTuple[0], loTuple[1], loTuple[2]);  break;
                    case 12:  float[] xyzTuple = new float[3]; ColorUtils.colorToXyz(colorValue, xyzTuple);
                        colorString = String.format(Locale.US, "XYZ %2.2f, %2.2f, %2.2f", xyzTuple[0], xyzTuple[1], xyzTuple[2]);  break;
                    case 13:  float[] xyTuple = new float[3]; ColorUtils.colorToChromaticity(colorValue, xyTuple);
                        colorString = String.format(Locale.US, "xyY %2.2f, %2.2f, %2.2f", xyTuple[0], xyTuple[1], xyTuple[2]);  break;
                    case 14:  float[] yiqTuple = new float[3]; ColorUtils.rgbToYiq(colorValue, yiqTuple);
                        colorString = String.format(Locale.US, "YIQ %2.2f, %2.2f, %2.2f", yiqTuple[0], yiqTuple[1], yiqTuple[2]);  break;
                    case 15:  float[] yuvSdTuple = new float[3]; ColorUtils.rgbToYuv601(colorValue, yuvSdTuple);
                        colorString = String.format(Locale.US, "YUV-SD %2.2f, %2.2f, %2.2f", yuvSdTuple[0], yuvSdTuple[1], yuvSdTuple[2]);  break;
                    case 16:  float[] yuvHdTuple = new float[3]; ColorUtils.rgbToYuv709(colorValue, yuvHdTuple);
                        colorString = String.format(Locale.US, "YUV-HD %2.2f, %2.2f, %2.2f", yuvHdTuple[0], yuvHdTuple[1], yuvHdTuple[2]);  break;
                    case 18:  int[] yuvHdlTuple = new int[3]; ColorUtils.rgbToYuvLimited(colorValue, yuvHdlTuple);
                        colorString = String.format(Locale.US, "YCbCr %d, %d, %d", yuvHdlTuple[0], yuvHdlTuple[1], yuvHdlTuple[2]);  break;
                    case 19:  int[] ycbcrTuple = new int[3]; ColorUtils.rgbToYcbcr(colorValue, ycbcrTuple);
                        colorString = String.format(Locale.US, "YPbPr %d, %d, %d", ycbcrTuple[0], ycbcrTuple[1], ycbcrTuple[2]);  break;
                    case 17:  int[] ycbcrlTuple = new int[3]; ColorUtils.rgbToYcbcrLimited(colorValue, ycbcrlTuple);
                        colorString = String.format(Locale.US, "YCbCr %d, %d, %d ", ycbcrlTuple[0], ycbcrlTuple[1], ycbcrlTuple[2]);  break;
                    case 20:  int[] ypbprTuple = new int[3]; ColorUtils.rgbToYpbpr(colorValue, ypbprTuple);
                        colorString = String.format(Locale.US, "YPbPr %d, %d, %d", ypbprTuple[0], ypbprTuple[1], ypbprTuple[2]);  break;

                    // Any other id is passed to AppUtils.findColorName. Without a match the hex
                    // code is shown; with one, the group name is shown as it is.
                    default:
                        String name = null;
                        float sortKey = 0.0f;
                        ColorSample nameMatch = AppUtils.findColorName(colorValue, format);
                        if (nameMatch == null) {
                            name = String.format(Locale.US, "#%06X", (0xFFFFFF & colorValue));
                        } else {
                            name = nameMatch.group;
                            sortKey = nameMatch.sortKey;

                            // Thresholds on sortKey: above 11 gives 'no code', above 3.5 up to 11
                            // adds a leading '~', and 3.5 or less keeps the plain name. For
                            // example, 5.0 gives a '~' prefix.
                            if (sortKey > 11.0f) {
                                name = "no code";
                            } else if (sortKey > 3.5f) {
                                name = '~' + name;
                            }
                        }
                        colorString = name;
                        break;
                }
            }

        }

        // The swatch is painted in the same state in which the label shows the color.
        int colorSample = Color.TRANSPARENT;
        if (lockState == 1 && hasSampleColor == true)
        {
            colorSample = currentColor;
        }

        AppUtils.setViewText(ImageColorPickToolActivity.this, R.id.txtUpperBarSampleText, colorString);

        View view = findViewById(R.id.imgUpperBarSampleColor);
        if (view != null) view.setBackgroundColor(colorSample);
    }

    /**
     * With true, the lock button pulses between 80% and 100% of its size about its centre, 500 ms
     * per run; repeat count 6 with REVERSE gives 7 runs, about 3.5 s, and fillAfter false restores
     * it afterwards. With false, setAnimation(null) is called on the button.
     */
    public final void animateLockButton(boolean start) {
        ImageButton button = (ImageButton)findViewById(R.id.butUpperBarLocker);
        if (start)
        {
            ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(6);
            animation.setFillAfter(false);
            animation.setRepeatMode(Animation.REVERSE);
            button.startAnimation(animation);
        } else {
            button.setAnimation(null);
        }
    }

    /**
     * The same pulse as animateLockButton, but it repeats without end until this is called with
     * false.
     */
    public final void animateAddButton(boolean start) {
        ImageButton button = (ImageButton)findViewById(R.id.butItemBarColorAdd);
        if (start) {
            ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(false);
            animation.setRepeatMode(Animation.REVERSE);
            button.startAnimation(animation);
        } else {
            button.setAnimation(null);
        }
    }

    /**
     * Inserts the color at index 0 and selects it. With colorCheckExisting true, an exact
     * duplicate is ignored and the list and selection stay unchanged.
     */
    public final void addColor (int color, int type, int x, int y, boolean colorCheckExisting)
    {
        if (colorCheckExisting == true && indexOfColor(color) != -1) return;

        ColorItem newItem = new ColorItem();
        newItem.color = color;

        pickedColors.add(0, newItem);
        // Read after the insert. The old index is still in range, but its item has moved to index
        // + 1, so that row is rebound to drop its highlight.
        int index = colorAdapter.getSelectedIndex();
        colorAdapter.setSelectedIndex(0, false);
        colorAdapter.notifyItemInserted(0);
        if (index != -1) {
            colorAdapter.notifyItemChanged(index + 1);
        }
        layoutManager.scrollToPosition(0);

        // keep at most 256 picked colors
        int countBeyond = pickedColors.size() - 256;
        // Trimming removes from the end, so the oldest picks go first; at 257 items, countBeyond
        // is 1 and index 256 is removed.
        for (int i = 0; i < countBeyond; i++) { pickedColors.remove(256); }
        if (countBeyond > 0) { colorAdapter.notifyItemRangeRemoved(256, countBeyond); }
    }


    /**
     * Does nothing before the photo has loaded or while locked. Each branch sets the other type
     * first and then the wanted one, so true ends on CENTER_CROP and false on CENTER_INSIDE.
     */
    public final void setScaleCrop(boolean on)
    {
        if (photoViewAttacher == null) return;

        if (lockState == 1) return;

        if (on == true)
        {
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        updateControls();
    }


    /**
     * The central refresh after any change of lock, scale or photo. It stops the lock pulse, runs
     * the add pulse only while locked, re-samples at the current point, swaps the button images,
     * shows or hides the scale buttons, redraws the hud and rewrites the label.
     */
    public final void updateControls() {

        animateLockButton(false);

        if (lockState == 0) {
            animateAddButton(false);
        } else {
            animateAddButton(true);
        }

        // Sampling runs even while unlocked, but the label shows the color only when locked.
        // updateSampleText runs after this, so it sees the new currentColor.
        sampleAverageColor(sampleCenterX, getSampleYNorm(), sampleRadius);

        if (lockState == 0) {
            AppUtils.setViewImageResource(this, R.id.butUpperBarLocker, R.drawable.ic_ibar_b_imagepicker_unlock);
        } else {
            AppUtils.setViewImageResource(this, R.id.butUpperBarLocker, R.drawable.ic_ibar_b_imagepicker_lock);
        }

        // Locked shows btn_b_imagepicker_add and unlocked shows btn_b_imagepicker_add_locked.
        if (lockState == 1) {
            AppUtils.setViewImageResource(this, R.id.butItemBarColorAdd, R.drawable.btn_b_imagepicker_add);
        } else {
            AppUtils.setViewImageResource(this, R.id.butItemBarColorAdd, R.drawable.btn_b_imagepicker_add_locked);
        }

        // While locked both scale buttons are hidden and disabled, matching setScaleCrop, which
        // returns early when locked. The circles button is hidden and disabled in both states.
        if (lockState == 1) {
            AppUtils.setViewInvisible(ImageColorPickToolActivity.this, R.id.butImageScaleCrop);
            AppUtils.disableView(ImageColorPickToolActivity.this, R.id.butImageScaleCrop);
            AppUtils.setViewInvisible(ImageColorPickToolActivity.this, R.id.butImageScaleInside);
            AppUtils.disableView(ImageColorPickToolActivity.this, R.id.butImageScaleInside);

            AppUtils.setViewInvisible(ImageColorPickToolActivity.this, R.id.butImageCircles);
            AppUtils.disableView(ImageColorPickToolActivity.this, R.id.butImageCircles);
        }
        else {
            AppUtils.showView(ImageColorPickToolActivity.this, R.id.butImageScaleCrop);
            AppUtils.enableView(ImageColorPickToolActivity.this, R.id.butImageScaleCrop);
            AppUtils.showView(ImageColorPickToolActivity.this, R.id.butImageScaleInside);
            AppUtils.enableView(ImageColorPickToolActivity.this, R.id.butImageScaleInside);

            AppUtils.setViewInvisible(ImageColorPickToolActivity.this, R.id.butImageCircles);
            AppUtils.disableView(ImageColorPickToolActivity.this, R.id.butImageCircles);
        }

        // Invalidating the hud makes its canvas callback redraw with the new state.
        hudView.invalidate();

        updateSampleText();
    }

    /**
     * Only the write-storage permission is checked.
     */
    public final boolean hasStoragePermission() {
        int permissionCheckWrite = ContextCompat.checkSelfPermission(ImageColorPickToolActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheckWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Nothing is stored when the list is empty, but the result is still RESULT_OK with code 0 and
     * the count, and the screen finishes.
     */
    public final void saveAndFinish() {

        if (pickedColors.size() > 0)
        {
            PaletteStore savedColors = new PaletteStore(ImageColorPickToolActivity.this, null, "colors.bin", "archive.bin",
                    "palette.bin", 2000, AppUtils.parseColorSpaceId(prefs.getStringOr("pref_colref", "None")));
            // The loop walks from the end of the list to the start, so the oldest pick is added
            // first and the newest last.
            for (int i = 0; i < pickedColors.size(); i++) {
                savedColors.addNewColor(pickedColors.get(pickedColors.size() - i - 1).color, null, null);
            }
            savedColors.save();
        }

        finishWithResult(false, 0, true, pickedColors.size());
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        selfRef = this;

        // A default RESULT_OK with code 0 and number 0 is recorded now, so a plain back press with
        // nothing picked returns it.
        finishWithResult(false, 0, false, 0);

        prefs = new AppPreferences(ImageColorPickToolActivity.this, false );

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager. LayoutParams. FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager. LayoutParams. FLAG_KEEP_SCREEN_ON);

        // Full screen brightness is applied only when the pref_brightness preference is on.
        if (prefs.getBoolean("pref_brightness", false)) { AppUtils.setScreenBrightness(ImageColorPickToolActivity.this, 1.0f); }

        setContentView(R.layout.b_imagepicker);

        photoImageView = (ImageView)findViewById(R.id.ivPhotoView);
        photoImageView.clearColorFilter();


        colorList = (RecyclerView)findViewById(R.id.rycPickedColors);
        colorList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(pickedColors);
        colorList.setAdapter(colorAdapter);

        AppUtils.setOnClick(this, R.id.butUpperBarSettings, new SettingsClickListener(this));
        AppUtils.setOnClick(this, R.id.butUpperBarLocker, new LockerClickListener(this));
        AppUtils.setOnClick(this, R.id.butUpperBarColorMap, new ColorMapClickListener(this));

        AppUtils.setOnClick(this, R.id.butImageScaleCrop, new ScaleCropClickListener(this));
        AppUtils.setOnClick(this, R.id.butImageScaleInside, new ScaleInsideClickListener(this));
        AppUtils.setOnClick(this, R.id.flSampleColor, new InfoColorClickListener(this));

        AppUtils.setOnClick(this,R.id.bOK, new OkClickListener(this));

        // One click listener and one long-click listener are shared by all six item-bar buttons.
        ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
        ImageToolLongClickListener hintListener = new ImageToolLongClickListener(this);
        AppUtils.setOnClick(this, R.id.butItemBarColorDelete, toolbarListener);
        AppUtils.setOnLongClick(this, R.id.butItemBarColorDelete, hintListener);
        AppUtils.setOnClick(this, R.id.butItemBarColorInfo, toolbarListener);
        AppUtils.setOnLongClick(this, R.id.butItemBarColorInfo, hintListener);
        AppUtils.setOnClick(this, R.id.butItemBarFullscreenView, toolbarListener);
        AppUtils.setOnLongClick(this, R.id.butItemBarFullscreenView, hintListener);
        AppUtils.setOnClick(this, R.id.butItemBarEditColor, toolbarListener);
        AppUtils.setOnLongClick(this, R.id.butItemBarEditColor, hintListener);
        AppUtils.setOnClick(this, R.id.butItemBarColorAdd, toolbarListener);
        AppUtils.setOnLongClick(this, R.id.butItemBarColorAdd, hintListener);
        AppUtils.setOnClick(this, R.id.butItemBarCopyToClipboard, toolbarListener);
        AppUtils.setOnLongClick(this, R.id.butItemBarCopyToClipboard, hintListener);


        hudView = (LoomCanvasView)findViewById(R.id.viewHud);
        hudView.setBackgroundColor(Color.TRANSPARENT);
        hudView.setOnCanvasListener(new PickerCanvasCallback(this));


        // The sample disc radius is 4dp; for example, at 3px per dp it is 12px, which
        // sampleAverageColor widens to 12.5.
        sampleRadius = DisplayUtils.dpToPx(ImageColorPickToolActivity.this, 4.0f, true);


        // Shown only when the write permission is missing and permissionTipShown is false. Its
        // dismissal is handled by StoragePermissionRequester, and its OK button gets a
        // DismissClickListener for the dialog.
        if (hasStoragePermission() == false && permissionTipShown == false) {
            Dialog dialog = AppUtils.createDialog(ImageColorPickToolActivity.this, R.layout.dialog_app_gallery_permission, R.style.Base_Dialog_NoTitle, true, false);

            dialog.setOnDismissListener(new StoragePermissionRequester(this));

            dialog.setOnShowListener(new DialogShownListener(this));
            Button on_ok_button = (Button) dialog.findViewById(R.id.butOK);
            if (on_ok_button != null) on_ok_button.setOnClickListener(new DismissClickListener(this, dialog));
            dialog.show();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Without permission nothing is loaded. Once onRequestPermissionsResult has set
        // permissionDenied, the next resume closes the screen as cancelled with code 1.
        if (hasStoragePermission() == false && permissionDenied == false) return;
        if (hasStoragePermission() == false && permissionDenied == true) {
            finishWithResult(true, 1, true, 0);
            return;
        }

        String format = prefs.getStringOr("pref_picker_conversion", "Hex");
        colorFormat = AppUtils.parseColorSpaceId(format);

        // A new load starts only when there is no task or the previous one was cancelled, so
        // resuming after a finished load keeps the current photo.
        if (photoLoadTask == null || (photoLoadTask != null && photoLoadTask.isCancelled()))
        {
            photoLoadTask = new PhotoLoadTask(ImageColorPickToolActivity.this);
            photoLoadTask.execute();
        }

        updateControls();
    }


    @Override
    public void onPause()
    {
        // cancel(true) interrupts the worker thread, and clearing the field lets the next onResume
        // restart the load.
        if (photoLoadTask != null && photoLoadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            photoLoadTask.cancel(true);
            if (photoLoadTask.isCancelled()) {
                photoLoadTask = null;
            }
        }
        super.onPause();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 10 is the settings screen started by handleAction; clearing actionBusy lets
        // actions run again.
        if (requestCode == 10) {
            actionBusy = 0;
        }
    }


    @Override
    public void onBackPressed()
    {
        // With nothing picked, the normal back handling finishes with the default result set in
        // onCreate. Otherwise the dialog offers Pick, which saves, and Discard, which finishes OK
        // with number 0; cancelling the dialog keeps the screen open.
        if (pickedColors.size() == 0)
        {
            super.onBackPressed();
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE: saveAndFinish(); break;
                    case DialogInterface.BUTTON_NEGATIVE: finishWithResult(false, 0, true, 0); break;
                }
            }
        };

        AlertDialog.Builder builder = AppUtils.createAlertBuilder(ImageColorPickToolActivity.this, R.style.AppAlertDialogTheme);
        builder.setTitle("Before Leaving");
        builder.setMessage("Do you want to pick the color samples?");
        builder.setPositiveButton("Pick", listener);
        builder.setNegativeButton("Discard", listener);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case 31419: {

                // An empty result array, which Android delivers when the request is interrupted,
                // counts as a refusal.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    AppUtils.showToast(ImageColorPickToolActivity.this, "Oops... you did not grant permission to access an external photos!", true, 0.0f, 0.0f);
                    permissionDenied = true;
                }
                break;
            }
        }
    }

    /**
     * Before a map has been computed, an empty list opens the dialog instead of showing the toast.
     * Entries are enabled when their exact color is already in pickedColors.
     */
    public static void showColorMap(ImageColorPickToolActivity activity)
    {
        if (activity.colorMapReady && activity.colorEntries.isEmpty()) {
            AppUtils.showToast(activity, "Color map is empty", false, 0.0f, 0.0f);
            return;
        }

        // Each entry's flag is recomputed from the current picks, so colors picked or deleted
        // since the last showing are reflected.
        for (int i = 0; i < activity.colorEntries.size(); i++) activity.colorEntries.get(i).enabled = activity.indexOfColor(activity.colorEntries.get(i).color) != -1;

        MultiChoiceCallback listener = new MultiChoiceCallback(activity);
        ColorMapDialog.showColorMapDialog(activity, activity.colorEntries, listener, "COLORS MAP");
    }



    /**
     * Runs one action named by actionKey, matched case-insensitively against each key in turn. A
     * call made while actionBusy is 1 is dropped. Every key except Settings reaches the reset at
     * the end.
     */
    public static void handleAction(ImageColorPickToolActivity activity, String actionKey)
    {
        if (activity.actionBusy == 1) return;
        activity.actionBusy = 1;

        if (actionKey.equalsIgnoreCase("DeleteColorItem"))
        {
            if (activity.hasSelectedColor())
            {
                int position = activity.colorAdapter.getSelectedIndex();
                if( position >= 0 && position < activity.pickedColors.size() ) {
                    // The item that moved into the deleted position becomes selected, or the new
                    // last item if the last one was deleted; for example, deleting index 2 of 3
                    // selects index 1, which is then rebound and scrolled into view.
                    activity.pickedColors.remove(position);
                    activity.colorAdapter.setSelectedIndex(position, true);
                    activity.colorAdapter.notifyItemRangeRemoved(position, 1);
                    int index = activity.colorAdapter.getSelectedIndex();
                    if (index != -1) {
                        activity.colorAdapter.notifyItemChanged(activity.colorAdapter.getSelectedIndex());
                        activity.layoutManager.scrollToPosition(index);
                    }
                }
            }
        }

        if (actionKey.equalsIgnoreCase("EditColorItem"))
        {
            if (activity.hasSelectedColor())
            {
                ImageColorSelectionListener listener = new ImageColorSelectionListener(activity);
                // The English color name is passed as the edit dialog's message.
                String message = ColorName.fromColor(activity.colorAdapter.getSelectedColor(), null, "en").name;
                ColorEditDialog.show(activity, false, activity.colorAdapter.getSelectedColor(), message, listener, activity.prefs);
            }
        }

        if (actionKey.equalsIgnoreCase("FullscreenViewItem"))
        {
            if (activity.hasSelectedColor())
            {
                String colorString = AppUtils.formatColor(activity.colorAdapter.getSelectedColor(), activity.colorFormat);

                // Starts the fullscreen screen by action string, passing the color and its text in
                // the current colorFormat.
                Intent intent = new Intent("com.torrelix.colorgrab.FULLSCREEN");
                intent.putExtra("color", activity.colorAdapter.getSelectedColor());
                intent.putExtra("custom", colorString);
                activity.startActivity(intent);
            }
        }

        if (actionKey.equalsIgnoreCase("InfoColorItem"))
        {
            if (activity.hasSelectedColor())
            {
                InfoDialogHelper.showColorInfo(activity, activity.prefs, activity.colorAdapter.getSelectedColor(), false, ColorName.fromColor(activity.colorAdapter.getSelectedColor(), null, "en").name, 0L, 0L, null);
            }
        }

        if (actionKey.equalsIgnoreCase("InfoColorCurrent"))
        {
            // Information on the live sample is shown only while locked with a valid sample.
            if (activity.lockState == 1 && activity.hasSampleColor == true)
            {
                InfoDialogHelper.showColorInfo(activity, activity.prefs, activity.currentColor, false, ColorName.fromColor(activity.currentColor, null, "en").name, 0L, 0L, null);
            }
        }

        if (actionKey.equalsIgnoreCase("CopyToClipboardColorItem"))
        {
            if (activity.hasSelectedColor())
            {
                // The clipboard gets # followed by the hex string from ColorUtils.toHexString with
                // false as its second argument.
                String hexCode = String.format (Locale.US, "#%s", ColorUtils.toHexString(activity.colorAdapter.getSelectedColor(), false));
                AppUtils.copyToClipboard(activity, hexCode, "Color");

                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.z_toast_capture_clipboard, (ViewGroup)activity.findViewById(R.id.toast_layout_root));
                // The toast text wraps the same hex in arrows and brackets, and its circle is
                // filled with the selected color.
                hexCode = MathUtils.createBuilder("→ [#").append(ColorUtils.toHexString(activity.colorAdapter.getSelectedColor(), false)).append("] →").toString();
                TextView text = (TextView)layout.findViewById(R.id.capture_toast_text);
                text.setText(hexCode);
                CircleView view = (CircleView)layout.findViewById(R.id.viewCircle);
                view.setFillColor(activity.colorAdapter.getSelectedColor());
                AppUtils.showToastAt(activity, hexCode, false, 0.0f, 0.2f, layout);
            }
        }

        if( actionKey.equalsIgnoreCase("AddColorItem") ) {

            // While unlocked, the lock button pulses and a toast asks for a lock. While locked
            // with a sample, the color is added with duplicates skipped. While locked without a
            // sample, nothing happens.
            if (activity.lockState == 0)
            {
                activity.animateLockButton(true);
                AppUtils.showToast(activity, "You have to lock the image first", false, 0.0f, 0.0f);
            } else if (activity.hasSampleColor == true) {
                activity.animateAddButton(false);

                activity.addColor (activity.currentColor, 1, 0, 0, true);
            }
        }

        if (actionKey.equalsIgnoreCase("Settings")) {
            // stays busy until the settings screen returns
            Intent settingsIntent = new Intent (activity, SettingsPickerActivity.class);
            // Request code 10 is the one onActivityResult checks before clearing actionBusy.
            activity.startActivityForResult(settingsIntent, 10);
        }
        else {
            if (actionKey.equalsIgnoreCase("Locker"))
            {
                if (activity.photoViewAttacher != null && activity.hudView != null) {

                    // Locking needs a loaded photo; both the attacher's lockMode and the hud's
                    // gesture mode follow the new state.
                    activity.lockState = 1 - activity.lockState;

                    if (activity.lockState == 0) {
                        activity.photoViewAttacher.lockMode = false;
                        activity.hudView.setGestureMode(false);
                    }
                    else
                    {
                        activity.photoViewAttacher.lockMode = true;
                        activity.hudView.setGestureMode(true);
                    }

                    activity.updateControls();
                }
            }

            if (actionKey.equalsIgnoreCase("ColorMap"))
            {
                if (activity.photoBitmap != null) {

                    int size = activity.photoBitmap.getWidth() * activity.photoBitmap.getHeight();

                    // Photos under 40 pixels in total get a toast; otherwise the colormap popup
                    // menu opens with PaletteMenuListener handling its items.
                    if (size < 4 * 10) {
                        AppUtils.showToast(activity, "Photo size is too small", false, 0.0f, 0.0f);
                    } else {
                        PopupMenu menu = new PopupMenu(activity, activity.findViewById(R.id.butUpperBarColorMap));
                        menu.getMenuInflater().inflate(R.menu.colormap, menu.getMenu());
                        menu.setOnMenuItemClickListener(new PaletteMenuListener(activity));
                        menu.show();
                    }
                }
            }

            if (actionKey.equalsIgnoreCase("ScaleImageInside"))
            {
                activity.setScaleCrop(false);
            }

            if (actionKey.equalsIgnoreCase("ScaleImageCrop"))
            {
                activity.setScaleCrop(true);
            }

            if (actionKey.equalsIgnoreCase("OK"))
            {
                activity.saveAndFinish();
            }

            // The reset only runs in the non-Settings branch, so Settings keeps actions blocked
            // until its screen returns.
            activity.actionBusy = 0;
        }
    }
}
