package app.palette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ScrollView;

import com.torrelix.colorgrab.ColorGrabActivity;
import com.torrelix.colorgrab.R;
import com.torrelix.colorgrab.SettingsLanguageActivity;

import app.billing.InAppBillingHelper;
import app.ui.ActionHandler;
import app.ui.Analytics;
import app.ui.DialogDismissListener;
import app.ui.DialogHelper;
import app.util2.IntentUtils;

/**
 * Maps action names, compared ignoring case, to camera-tab actions. It always returns null, so
 * callers never get an intent back.
 */
public class ActionMenuHandler extends ActionHandler {

    public final CameraFragment fragment;

    public ActionMenuHandler(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Intent getActionIntent(String buttonName) {

        // These are independent ifs, not else-if. A name that matches none of them does nothing.
        if (buttonName.equalsIgnoreCase("Help")) {
            Analytics.tracker.trackEvent("Click", "Menu", "HelpCamera");
            DialogHelper.showHelpDialog(fragment.getActivity(), "Camera Tab", R.layout.help_dialog_camera);
        }

        if (buttonName.equalsIgnoreCase("HelpWhiteCalib")) {
            Analytics.tracker.trackEvent("Click", "Menu", "HelpWhiteCalib");
            Context mContext = fragment.getActivity();
            int dialogLayoutId = R.layout.dialog_tip_with_dontshow;
            int dialogTheme = R.style.AppCompat_ClassicLight_Blue_Dialog;
            boolean setMaxWidth = true;
            boolean setFullWidth = false;
            boolean setFullHeight = false;

            // Builds the dialog shell first, then fills its scroll area with the explanation
            // layout.
            b.b.c.q dialog = c.c.b.b.a_2.g(mContext, dialogLayoutId, dialogTheme, setMaxWidth, setFullWidth, setFullHeight);

            ScrollView layoutContent = (ScrollView) dialog.findViewById(R.id.layoutContent);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String title = "White Calibration";
            int contentLayoutId = R.layout.tip_dialog_calibexplain2;

            c.c.b.b.a_2.b1(dialog, R.id.txtTitle, title);
            c.c.b.b.a_2.R0(dialog, R.id.layoutDontShow);
            layoutContent.addView(inflater.inflate(contentLayoutId, null));

            // Set OK button listener
            Button btnOK = (Button) dialog.findViewById(R.id.butOK);
            btnOK.setOnClickListener(new DialogDismissListener(dialog));

            dialog.show();
        }

        if (buttonName.equalsIgnoreCase("SwitchCamera")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "SwitchCamera");
            fragment.switchCamera(true);
        }

        if (buttonName.equalsIgnoreCase("SwitchWhiteBalance")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "SwitchWhiteBalance");
            fragment.switchWhiteBalance(true);
        }

        // All three exposure buttons log the same event label. Only the argument differs: -1, 1 or
        // 0.
        if (buttonName.equalsIgnoreCase("DecreaseExposure")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "ChangeExposure");
            fragment.adjustExposure(-1);
        }

        if (buttonName.equalsIgnoreCase("IncreaseExposure")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "ChangeExposure");
            fragment.adjustExposure(1);
        }

        if (buttonName.equalsIgnoreCase("ZeroExposure")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "ChangeExposure");
            fragment.adjustExposure(0);
        }

        if (buttonName.equalsIgnoreCase("Flash")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "FlashCamera");
            fragment.toggleFlash(true);
        }

        if (buttonName.equalsIgnoreCase("SwitchViewfinderSize")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "ViewFinderSize");
            fragment.cycleViewfinderSize(true);
        }

        if (buttonName.equalsIgnoreCase("SwitchCalibrationMode")) {
            Analytics.tracker.trackEvent("Click", "ActionBar", "CalibrationMode");
            fragment.toggleCalibrationMode(true);
        }

        // The volume keys choose a color format: up passes 0 and down passes 1.
        if (buttonName.equalsIgnoreCase("Key_VolumeUp")) {
            Analytics.tracker.trackEvent("Click", "Key", "SpeakColor_Name");
            fragment.showColorFormat(0);
        }

        if (buttonName.equalsIgnoreCase("Key_VolumeDown")) {
            Analytics.tracker.trackEvent("Click", "Key", "SpeakColor_Nick");
            fragment.showColorFormat(1);
        }

        if (buttonName.equalsIgnoreCase("Gallery")) {
            // Request code 12 identifies the gallery result, so the activity's result handler must
            // match it.
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            IntentUtils.startActivityForResult(fragment.getActivity(), Intent.createChooser(intent, "Import Picture"), 12);
            Analytics.tracker.trackEvent("Click", "ActionBar", "Gallery");
        }

        // Without a billing helper, the purchase dialog still shows, but with no price.
        if (buttonName.equalsIgnoreCase("PurchasePro")) {
            Activity activity = fragment.getActivity();
            PremiumPurchaseTask purchaseTask = new PremiumPurchaseTask(fragment, activity);
            InAppBillingHelper billingHelper = ColorGrabActivity.billingHelper;
            if (billingHelper != null) {
                // If the premium SKU is not validated, purchase is offered; otherwise the
                // thank-you dialog shows.
                if ( ! billingHelper.validateStaticSku("premium") ) {
                    ColorGrabActivity.dialogManager.showDialog(R.layout.d_premium, false, purchaseTask, ColorGrabActivity.billingHelper.getPrice("premium"));
                }
                else {
                    ColorGrabActivity.dialogManager.showDialog(R.layout.d_premium_thankyou, false, null, "PRO");
                }
            }
            else {
                ColorGrabActivity.dialogManager.showDialog(R.layout.d_premium, false, purchaseTask, null);
            }
            Analytics.tracker.trackEvent("Click", "Menu", "IAP");
        }

        if (buttonName.equalsIgnoreCase("InterpretationSettings")) {
            // Request code 10 marks the settings result in the fragment's onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsLanguageActivity.class), 10);
        }

        return null;
    }
}
