/*
 * Turns button, menu and volume-key names from the camera tab into actions on one CameraFragment,
 * mostly logging an analytics feature event first. Names match case-insensitively, and each branch
 * is its own if. Some branches open dialogs, most call static CameraFragment helpers, and the
 * gallery and settings branches start activities for results with request codes 12 and 10. Every
 * action runs as a side effect, and the method always returns null.
 */
package app.palette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDialog;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.colorgrab.SettingsLanguageActivity;

import app.billing.InAppBillingHelper;
import app.ui.ActionHandler;
import app.ui.BaseFeedbackActivity;
import app.ui.DialogHelper;
import app.ui.DismissClickListener;
import app.util.AppUtils;

public class ActionMenuHandler extends ActionHandler {

    /**
     * Supplies the Activity used for dialogs, the purchase task and gallery launch, and is the
     * target of every camera call.
     */
    public final CameraFragment fragment;

    public ActionMenuHandler(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Intent getIntentForAction(String buttonName) {

        // buttonName must be non-null, because this first equalsIgnoreCase call would throw
        // NullPointerException.
        if (buttonName.equalsIgnoreCase("Help")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "Menu", "HelpCamera");
            DialogHelper.showHelpDialog(fragment.getActivity(), "Camera Tab", R.layout.help_dialog_camera);
        }

        if (buttonName.equalsIgnoreCase("HelpWhiteCalib")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "Menu", "HelpWhiteCalib");
            Context context = fragment.getActivity();
            int dialogLayoutId = R.layout.dialog_tip_with_dontshow;
            int dialogTheme = R.style.AppCompat_ClassicLight_Blue_Dialog;
            boolean setMaxWidth = true;
            boolean setFullWidth = false;
            boolean setFullHeight = false;

            // Max width only, with neither full width nor full height, in the classic light blue
            // dialog theme.
            AppCompatDialog dialog = AppUtils.createAppCompatDialog(context, dialogLayoutId, dialogTheme, setMaxWidth, setFullWidth, setFullHeight);

            ScrollView layoutContent = (ScrollView) dialog.findViewById(R.id.layoutContent);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String title = "White Calibration";
            int contentLayoutId = R.layout.tip_dialog_calibexplain2;

            AppUtils.setDialogText(dialog, R.id.txtTitle, title);
            // The shared tip layout's layoutDontShow view is hidden here, so this on-demand
            // explanation shows no opt-out.
            AppUtils.hideDialogView(dialog, R.id.layoutDontShow);
            // Inflating with a null parent means the content's root layout params are not resolved
            // against the ScrollView.
            layoutContent.addView(inflater.inflate(contentLayoutId, null));

            // Set OK button listener
            Button btnOK = (Button) dialog.findViewById(R.id.butOK);
            btnOK.setOnClickListener(new DismissClickListener(dialog));

            dialog.show();
        }

        if (buttonName.equalsIgnoreCase("SwitchCamera")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "SwitchCamera");
            fragment.switchCamera(true);
        }

        if (buttonName.equalsIgnoreCase("SwitchWhiteBalance")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "SwitchWhiteBalance");
            CameraFragment.switchWhiteBalance(fragment, true);
        }

        if (buttonName.equalsIgnoreCase("DecreaseExposure")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ChangeExposure");
            // The step argument is -1 here, 1 for IncreaseExposure and 0 for ZeroExposure.
            CameraFragment.adjustExposure(fragment, -1);
        }

        if (buttonName.equalsIgnoreCase("IncreaseExposure")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ChangeExposure");
            CameraFragment.adjustExposure(fragment, 1);
        }

        if (buttonName.equalsIgnoreCase("ZeroExposure")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ChangeExposure");
            CameraFragment.adjustExposure(fragment, 0);
        }

        if (buttonName.equalsIgnoreCase("Flash")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "FlashCamera");
            CameraFragment.toggleFlash(fragment, true);
        }

        if (buttonName.equalsIgnoreCase("SwitchViewfinderSize")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "ViewFinderSize");
            CameraFragment.cycleViewfinderSize(fragment, true);
        }

        if (buttonName.equalsIgnoreCase("SwitchCalibrationMode")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "CalibrationMode");
            CameraFragment.toggleCalibrationMode(fragment, true);
        }

        // The volume keys speak the color: up passes 0 (its closeTo text) and down passes 1 (its name).
        if (buttonName.equalsIgnoreCase("Key_VolumeUp")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "Key", "SpeakColor_Name");
            CameraFragment.speakColorName(fragment, 0);
        }

        if (buttonName.equalsIgnoreCase("Key_VolumeDown")) {
            BaseFeedbackActivity.analytics.logFeature("Click", "Key", "SpeakColor_Nick");
            CameraFragment.speakColorName(fragment, 1);
        }

        if (buttonName.equalsIgnoreCase("Gallery")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            app.util2.AppUtils.startActivityForResultSafely(fragment.getActivity(), Intent.createChooser(intent, "Import Picture"), 12);
            BaseFeedbackActivity.analytics.logFeature("Click", "ActionBar", "Gallery");
        }

        if (buttonName.equalsIgnoreCase("PurchasePro")) {
            Activity activity = fragment.getActivity();
            // Built in every case, but passed to the dialog only when premium does not validate;
            // the thank-you dialog gets null.
            PremiumPurchaseTask purchaseTask = new PremiumPurchaseTask(fragment, activity);
            InAppBillingHelper billingHelper = ColorGrabActivity.billingHelper;
            // Example cases: no billing helper shows the purchase dialog with a null price; a
            // helper that does not validate "premium" shows it with the helper's price; a
            // validated SKU shows the thank-you layout with "PRO".
            if (billingHelper != null) {
                if ( ! billingHelper.validateStaticSku("premium") ) {
                    ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, purchaseTask, ColorGrabActivity.billingHelper.getPrice("premium"));
                }
                else {
                    ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium_thankyou, false, null, "PRO");
                }
            }
            else {
                ColorGrabActivity.rateHelper2.showDialog(R.layout.d_premium, false, purchaseTask, null);
            }
            BaseFeedbackActivity.analytics.logFeature("Click", "Menu", "IAP");
        }

        if (buttonName.equalsIgnoreCase("InterpretationSettings")) {
            // Started from the fragment rather than the activity, so request code 10 returns to
            // the fragment's onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsLanguageActivity.class), 10);
        }

        // Callers get no Intent to launch, because every action above has already been performed.
        return null;
    }
}
