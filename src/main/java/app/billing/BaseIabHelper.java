/*
 * Binds to the Play Store billing service, confirms in-app billing API 3 support, then answers
 * inventory queries and turns purchase-activity results into BillingResult callbacks. startSetup
 * must end with setupDone set before queryInventory or handleActivityResult do anything, and both
 * refuse once disposed is true. Purchases found by either path count only when their signature
 * verifies against publicKey. operationInProgress and pendingRequest allow one async operation at
 * a time: flagStartAsync claims the slot and handleActivityResult frees it through flagEndAsync.
 * Codes at or below -1000 are helper-side failures, and getResponseDesc turns both kinds of code
 * into text.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;

import com.android.vending.billing.IInAppBillingService;
import com.torrelix.iab.IabException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to the Play Store's in-app billing service (API 3): binds to it, queries the owned
 * items and prices, and reads the result of a purchase flow. Where the package manager finds no
 * billing service, setup finishes with "billing unavailable" and nothing is ever owned.
 */
public class BaseIabHelper {

	/**
	 * Hears at most one result per startSetup: 0 on success, the service's own non-zero support
	 * code, -1001 on a RemoteException, or 3 when no billing service resolves.
	 */
	public interface SetupListener {
		void onSetupFinished(BillingResult result);
	}

	/**
	 * The Purchase is non-null only when the result code is 0.
	 */
	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase info);
	}

	public interface InventoryListener {
	}

	public Context context;
	/**
	 * When false, logDebug prints nothing; logError logs either way.
	 */
	public boolean debugLog = false;
	// Encoded public key of the app, used to check the signatures of purchases
	public String publicKey;

	/**
	 * Becomes true only after the service confirms API 3 in-app support.
	 */
	public boolean setupDone = false;
	/**
	 * Holds what bindService returned, and stays false when no service was found.
	 */
	public boolean serviceBound = false;
	/**
	 * Once true, checkNotDisposed throws -1012 and a late onServiceConnected is ignored.
	 */
	public boolean disposed = false;
	/**
	 * Null until the connection arrives, and null again after a disconnect.
	 */
	public IInAppBillingService service;
	public ServiceConnection serviceConnection;

	// Purchase flow in progress
	public int requestCode;
	/**
	 * Item type given to the Purchase built from a successful flow result.
	 */
	public String purchasingItemType;
	public PurchaseFinishedListener purchaseCallback;
	public InventoryListener inventoryCallback;

	// Asynchronous operation in progress
	public boolean operationInProgress = false;
	/**
	 * Name of the running async operation, or empty when none runs; it is used only in log and
	 * error text.
	 */
	public String pendingRequest = "";

	public BaseIabHelper(Context ctx, String key, boolean debug) {
		context = ctx;
		publicKey = key;
		debugLog = debug;
	}

	public void logDebug(String msg) {
		if (debugLog) Log.d("IabHelper", msg);
	}

	public void logError(String msg) {
		Log.e("IabHelper", "In-app billing error: " + msg);
	}

	/**
	 * Looks for the billing service and binds to it; the listener hears the outcome.
	 */
	public void startSetup(final SetupListener listener) throws IabException {
		// A disposed helper throws -1012 before any connection object is made.
		checkNotDisposed();

		logDebug("Starting in-app billing setup.");
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that completes after disposal leaves setupDone false and calls no
				// listener.
				if (disposed) return;
				logDebug("Billing service connected.");
				service = IInAppBillingService.Stub.asInterface(binder);
				try {
					// Asks for API version 3 in-app support; any non-zero code ends setup with
					// that code, and setupDone stays false.
					int response = service.isBillingSupported(3, context.getPackageName(), "inapp");
					if (response != 0) {
						if (listener != null) listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					if (listener != null) listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
					return;
				}
				setupDone = true;
				if (listener != null) listener.onSetupFinished(new BillingResult(0, "Setup successful."));
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding is tried only if the package manager resolves this action inside the Play Store
		// package; otherwise the listener hears code 3 at once, on the calling thread.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services != null && !services.isEmpty()) {
			// The outcome arrives later through serviceConnection; if bindService returns false,
			// no listener is ever called.
			serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else if (listener != null) {
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}
	}

	public void checkNotDisposed() throws IabException {
		if (disposed) throw new IabException(-1012, "IabHelper was disposed of, so it cannot be used.");
	}

	public void checkSetupDone(String operation) throws IabException {
		if (!setupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IabException(-1012, "IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Claims the single async slot; a second claim before flagEndAsync throws -1011, and the
	 * message names the operation still pending.
	 */
	public void flagStartAsync(String operation) throws IabException {
		if (operationInProgress) {
			throw new IabException(-1011, "Can't start async operation (" + operation + ") because another async operation ("
					+ pendingRequest + ") is in progress.");
		}
		pendingRequest = operation;
		operationInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Frees the slot; handleActivityResult calls it for each result carrying the matching request
	 * code once setup is done.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: " + pendingRequest);
		pendingRequest = "";
		operationInProgress = false;
	}

	/**
	 * Reads the owned in-app items and, if asked, the details (prices) of the given SKUs.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		Inventory inv = new Inventory();
		try {
			String continueToken = null;
			// Pages through the owned items: each getPurchases call returns one batch, plus a
			// continuation token when more remain, which is passed to the next call; a null or
			// empty token ends the loop.
			do {
				Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", continueToken);
				int response = getResponseCodeFromBundle(ownedItems);
				if (response != 0) throw new IabException(response, "Error refreshing inventory (querying owned items).");
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				if (purchaseDataList == null || signatureList == null) {
					throw new IabException(-1002, "Bundle returned from getPurchases() doesn't contain required fields.");
				}
				// The data and signature lists are paired by index.
				for (int i = 0; i < purchaseDataList.size(); i++) {
					String purchaseData = purchaseDataList.get(i);
					String signature = signatureList.get(i);
					// Items whose signature fails are dropped and never appear as owned; a later
					// item with the same productId replaces an earlier one in the map.
					if (AppUtils.verifyPurchase(app.util2.AppUtils.decodeType1(publicKey), purchaseData, signature)) {
						Purchase purchase = new Purchase("inapp", purchaseData, signature);
						inv.purchaseMap.put(purchase.productId, purchase);
					} else {
						logDebug("Purchase signature verification FAILED: " + purchaseData);
					}
				}
				continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continueToken));

			// Prices are fetched only when asked and the SKU list is non-empty; a null or empty
			// list skips this step without error.
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle skuDetails = service.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
				ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
				// A missing DETAILS_LIST is an error, reported with the bundle's response code if
				// it is non-zero and otherwise with -1002.
				if (detailsList == null) {
					int response = getResponseCodeFromBundle(skuDetails);
					throw new IabException(response != 0 ? response : -1002, "Error refreshing inventory (querying prices of items).");
				}
				for (String json : detailsList) {
					SkuDetails details = new SkuDetails("inapp", json);
					inv.skuDetailsMap.put(details.productId, details);
				}
			}
		} catch (RemoteException e) {
			// Binder failures map to -1001 and malformed JSON to -1002, both wrapped with their
			// cause.
			throw new IabException(-1001, "Remote exception while refreshing inventory.", e);
		} catch (JSONException e) {
			throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.", e);
		}
		return inv;
	}

	/**
	 * A null bundle or an absent RESPONSE_CODE counts as 0 (OK), an Integer or Long is returned as
	 * an int, and any other type throws a RuntimeException rather than an IabException.
	 */
	public int getResponseCodeFromBundle(Bundle b) {
		Object o = (b == null) ? null : b.get("RESPONSE_CODE");
		if (o == null) {
			logDebug("Bundle with null response code, assuming OK (known issue)");
			return 0;
		} else if (o instanceof Integer) {
			return ((Integer) o).intValue();
		} else if (o instanceof Long) {
			return (int) ((Long) o).longValue();
		} else {
			logError("Unexpected type for bundle response code: " + o.getClass().getName());
			throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
		}
	}

	/**
	 * Hands the result of the purchase flow (started with requestCode) to its listener.
	 * Returns false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are left for the caller to handle.
		if (requestCode != this.requestCode) return false;
		try {
			// A disposed or not-set-up helper also returns false here, and the async slot stays
			// claimed.
			checkNotDisposed();
			checkSetupDone("handleActivityResult");
		} catch (IabException e) {
			return false;
		}
		flagEndAsync();

		BillingResult result;
		Purchase purchase = null;
		if (data == null) {
			logError("Null data in IAB activity result.");
			result = new BillingResult(-1002, "Null data in IAB result");
		} else {
			int responseCode = getResponseCodeFromBundle(data.getExtras());
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// Success needs RESULT_OK and response 0, plus a data string and signature that are
			// non-null, verify and parse; these checks fail with -1008, -1003 and -1002 in that
			// order.
			if (resultCode == Activity.RESULT_OK && responseCode == 0) {
				logDebug("Successful resultcode from purchase activity.");
				if (purchaseData == null || dataSignature == null) {
					result = new BillingResult(-1008, "IAB returned null purchaseData or dataSignature");
				} else if (!AppUtils.verifyPurchase(app.util2.AppUtils.decodeType1(publicKey), purchaseData, dataSignature)) {
					result = new BillingResult(-1003, "Signature verification failed.");
				} else {
					try {
						purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
						result = new BillingResult(0, "Success");
					} catch (JSONException e) {
						logError("Failed to parse purchase data.");
						result = new BillingResult(-1002, "Failed to parse purchase data.");
					}
				}
			} else if (resultCode == Activity.RESULT_OK) {
				// RESULT_OK with a non-zero service code passes that code on, e.g. 7, "Item
				// Already Owned".
				result = new BillingResult(responseCode, "Problem purchasing item.");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				result = new BillingResult(-1005, "User canceled.");
			} else {
				result = new BillingResult(-1006, "Unknown purchase response.");
			}
		}
		// The callback runs on failure too, and true tells the caller the request belonged to this
		// helper.
		if (purchaseCallback != null) purchaseCallback.onPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Codes at or below -1000 index helperMsgs by -1000 - code, so -1005 gives index 5,
	 * "-1005:User cancelled"; codes 0 to 8 index iabMsgs directly. Other codes get an Unknown
	 * text: -999 gives "-999:Unknown" and -1020 (index 20, past the 15 entries) gives
	 * "-1020:Unknown IAB Helper Error".
	 */
	public static String getResponseDesc(int code) {
		String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
				+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
		String[] helperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
				+ "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
				+ "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
				+ "-1009:Subscriptions not available/-1010:Invalid consumption attempt/-1011:Service busy/"
				+ "-1012:Service not operational/-1013:Item already purchased/-1014:Item not valid").split("/");
		if (code <= -1000) {
			int index = -1000 - code;
			if (index < helperMsgs.length) return helperMsgs[index];
			return code + ":Unknown IAB Helper Error";
		} else if (code < 0 || code >= iabMsgs.length) {
			return code + ":Unknown";
		}
		return iabMsgs[code];
	}
}
