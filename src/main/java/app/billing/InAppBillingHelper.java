/*
 * Wraps a base in-app billing helper for a fixed set of one-time ("inapp") products. The
 * constructor validates the settings, maps each product id to a SkuState that holds its payload,
 * and starts setup; when setup succeeds it can query inventory on a background thread.
 * launchPurchase checks that the helper is ready and that the product is not already owned, asks
 * the bound service for a buy intent and starts it with request code 31, storing purchaseListener
 * as the pending callback. A verified purchase marks the state owned, writes an encoded token to
 * preferences and notifies the ResultCallback. validateStaticSku reads that token back, and
 * updateSkuCounter can overwrite it after repeated calls.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import app.util2.AppPreferences;
import app.util.AppUtils;

import com.torrelix.iab.IabException;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Billing Manager class is a wrapper for Google Play Billing. It keeps a list of
 * SKU items with their developer payloads and their purchase state.
 * 
 * Purchase results are reported through the {@link ResultCallback} set in the settings.
 */
public class InAppBillingHelper extends BaseIabHelper {

	/**
	 * Invoked from purchaseListener only after a purchase has passed verification, with the
	 * product id and an empty message; nothing is called when no callback is set in Settings2.
	 */
	public interface  ResultCallback {
		void onSKUPurchased(String sku, String msg);
	}

	/**
	 * IAB Manager Settings class
	 * 
	 * No use of setters and getters
	 */
	public static class Settings2 {
		/**
		 * Required, because the constructor throws -1012 when it is null. It holds per-product
		 * counters under "iabc_sku_" + id and tokens under "iab_sku_" + id and "iab_ssku_" + id.
		 */
		public AppPreferences prefs;
		/**
		 * When true, failures are shown as toasts and purchaseWithErrors returns false on an
		 * exception; when false, failures stay silent.
		 */
		public boolean debugLogging = false;
		/**
		 * Shown as a toast only after a verified purchase, and only while debugLogging is on.
		 */
		public String errorMessage = null;
		public ResultCallback resultCallback = null;
		/**
		 * Must be non-empty with no blank entries, otherwise the constructor throws. Entry i pairs
		 * with payloads entry i.
		 */
		public List<String> skus;
		/**
		 * Must have exactly as many entries as skus, none blank. launchPurchase passes each entry
		 * through decodeType1 before sending it with the buy request.
		 */
		public List<String> payloads;
		/**
		 * When true, a successful setup immediately starts an inventory query thread for all skus.
		 */
		public boolean autoRefresh = true;
	}

	// Main class' settings
	public Settings2 settings;

	// List of SKU's
	public HashMap<String, SkuState> skuItems = new HashMap<String, SkuState>();

	// Inventory Listener
	public BaseIabHelper.InventoryListener inventoryListener = new BaseIabHelper.InventoryListener() {
	};

	/**
	 * Callback for when a purchase is finished
	 */
	public BaseIabHelper.PurchaseFinishedListener purchaseListener = new BaseIabHelper.PurchaseFinishedListener() {
		// Handles the outcome of the buy flow. A failure only reports the error; a success is
		// accepted only for a known product id that passes SkuState.verifyPurchase.
		public void onPurchaseFinished(BillingResult result, Purchase info) {
			logDebug("Purchase finished: " + result + ", purchase: " + info);
			boolean isUpdated = false;

			if (!result.isSuccess()) {
				logError("Error purchasing: " + result);
				if (settings.debugLogging) {
					// The toast text is chosen by response code, and any code not listed gets the
					// generic "Problem purchasing item." message.
					if (result.responseCode == -1009)
						AppUtils.showToast(context, "Subscriptions are not available.", false, 0, 0.1f);
					else if (result.responseCode == -1005)
						AppUtils.showToast(context, "Purchase Cancelled", false, 0, 0.1f);
					else if (result.responseCode == -1002)
						AppUtils.showToast(context, "Oops, purchase aborted due to invalid response from server.", false, 0, 0.1f);
					else if (result.responseCode == -1003)
						AppUtils.showToast(context, "Error: purchase verification failed.", false, 0, 0.1f);
					else if (result.responseCode == 5)
						AppUtils.showToast(context, "Oops, purchase aborted due to service error.", false, 0, 0.1f);
					else if (result.responseCode == 4)
						AppUtils.showToast(context, "Oops, purchase aborted as item unavailable.", false, 0, 0.1f);
					else if (result.responseCode == 7)
						AppUtils.showToast(context, "Already Purchased", false, 0, 0.1f);
					else
						AppUtils.showToast(context, "Problem purchasing item.", false, 0, 0.1f);
				}
				// A failed purchase returns without touching skuItems, preferences or the result
				// callback.
				return;
			} else {
				if (result.isSuccess()) {
					// Check if SKU exists (for final verification)
					SkuState purchasedItem = (skuItems != null) ? skuItems.get(info.productId) : null;
					// A purchase whose product id is not in skuItems is ignored: no owned flag, no
					// token and no callback.
					if (purchasedItem != null) {
						try {
							// Verify the purchase against the stored SKU item
							String sku = info.productId;
							SkuState verifyItem;
							// The checks short-circuit, so verifyItem is assigned and
							// verifyPurchase runs only for a non-blank id that is present in the
							// map. Verification also receives the app's package name.
							boolean verified = (sku != null) && (sku.trim().length() != 0) && (skuItems != null)
									&& !skuItems.isEmpty() && skuItems.containsKey(sku)
									&& ((verifyItem = skuItems.get(sku)) != null)
									&& verifyItem.verifyPurchase(info, context.getPackageName());
							if (verified) {
								// Mark the item as purchased
								purchasedItem.owned = true;
								isUpdated = true;
							} else {
								// A failed verification leaves owned false, so launchPurchase will
								// still allow a new attempt.
								if (settings.debugLogging) {
									AppUtils.showToast(context, "Error: purchase verification failed [2].", false, 0, 0.1f);
								}
							}
						} catch (Exception e) {
						}

						// The token is written and the callback fired only after owned is set.
						// Exceptions from either step are caught, so the listener still returns
						// normally.
						if (isUpdated) {
							try {
								// Resets this product's counter to 0 and stores a fresh encoded
								// token that validateStaticSku accepts on this device.
								insertStaticSku(InAppBillingHelper.this, info.productId, true);

								// Inform main activity that item is purchased
								if (settings.resultCallback != null)
									settings.resultCallback.onSKUPurchased(info.productId, "");
							} catch (Exception e) {
							}
						}
					}
					if (isUpdated) {
						if (settings.debugLogging) {
							if (settings.errorMessage != null) {
								AppUtils.showToast(context, settings.errorMessage, false, 0, 0.1f);
							}
						}
					}

					if (debugLog) {
						Log.d("IabHelper", "Purchase successful.");
					}
				}
			}
		}
	};

	/**
	 * Constructor
	 * Initializes IAB Manager for a context (Activity).
	 * 
	 * The Developer Payload is used to associate an SKU item with an Account.
	 * 
	 * @param context
	 * @param settings
	 * @param debug
	 * @throws IabException
	 */
	public InAppBillingHelper(Context context, Settings2 settings, boolean debug) throws IabException {
		// The key is looked up from the passed context before settings are checked. For a package
		// with no key, super receives null and the later key check throws.
		super(context, getEncodingKey(context), debug);
		

		// Init settings
		this.settings = settings;

		// Checks
		if (this.settings == null) {
			logError("Settings are null (" + "IabManagerConstructor" + "): IAB is not opertional.");
			// Every constructor precondition failure uses -1012, which purchaseWithErrors shows as
			// "service unavailable".
			throw new IabException(-1012, "Settings are null. Can't perform operation: " + "IabManagerConstructor");
		}

		// Do we have preferences?
		if (this.settings.prefs == null) {
			logError("Preferences are null (" + "IabManagerConstructor" + "): IAB is not opertional.");
			throw new IabException(-1012, "Preferences are null. Can't perform operation: " + "IabManagerConstructor");
		}

		// Do we have SKU item first?
		if ((this.settings.skus == null) || (this.settings.skus.isEmpty())) {
			logError("SKU list is empty. You need at least one SKU item (" + "IabManagerConstructor" + "): IAB is not opertional.");
			throw new IabException(-1012,
					"SKU list is empty. You need at least one SKU item. Can't perform operation: " + "IabManagerConstructor");
		}

		// Then, do we have developer payloads?
		if ((this.settings.payloads == null) || (this.settings.payloads.isEmpty()) || (this.settings.payloads.size() != this.settings.skus.size())) {
			logError("SKU list is empty. You need at least one SKU item (" + "IabManagerConstructor" + "): IAB is not opertional.");
			throw new IabException(-1012,
					"Developer payload list is invalid. Can't perform operation: " + "IabManagerConstructor");
		}

		// Then, do we have public key?
		if (getEncodingKey(this.context) == null) {
			logError("No encoding key (" + "IabManagerConstructor" + "): IAB is not opertional.");
			throw new IabException(-1012, "No encoding key. Can't perform operation: " + "IabManagerConstructor");
		}

		// Add SKUs to list
		int i = 0;
		// Builds skuItems in list order. A duplicate id overwrites the earlier entry, so the map
		// can hold fewer entries than settings.skus. A throw here leaves the map partly filled and
		// setup never started.
		for (String skuname : this.settings.skus) {
			if ((skuname == null) || (skuname.trim().length() == 0)) {
				throw new IabException(-1014, "SKU Item is not valid.");
			}

			if ((this.settings.payloads.get(i) == null) || (this.settings.payloads.get(i).trim().length() == 0)) {
				throw new IabException(-1014, "SKU Item is not valid.");
			}

			// Each product is registered as type "inapp" with its stored payload, which
			// launchPurchase decodes later.
			SkuState newItem = new SkuState(skuname, "inapp", this.settings.payloads.get(i));
			skuItems.put(skuname, newItem);
			i++;
		}

		
		try {
			// Setup completes asynchronously, so setupDone is false until this listener runs. Any
			// checkReady call before that throws -1012.
			startSetup(new BaseIabHelper.SetupListener() {
				public void onSetupFinished(BillingResult result) {
					if (!result.isSuccess()) {
						logError("Setup finished with ERROR: " + result);
						// A failed setup leaves the helper permanently unusable for purchases,
						// since nothing here retries setup.
						setupDone = false;
						return;
					}

					setupDone = true;
					if (debugLog) {
						Log.d("IabHelper", "Setup finished SUCCESSFULLY.");
					}

					// Now that we are setup, perform auto refresh (if needed)
					if (debugLog) {
						Log.d("IabHelper", "Setup successful. Querying inventory.");
					}
					if (settings.autoRefresh) {							
						try {
							List<String> list = settings.skus;
							BaseIabHelper.InventoryListener listener = inventoryListener;
							// new Handler() binds to the Looper of the thread running this
							// callback, and that handler is passed to InventoryTask.
							Handler handler = new Handler();
							checkNotDisposed();
							checkSetupDone("queryInventory");
							// The operation is marked as started before the thread runs. If any of
							// these checks throws IabException, it is caught and the refresh is
							// skipped.
							flagStartAsync("refresh inventory");
							new Thread(new InventoryTask(InAppBillingHelper.this, true, list, listener, handler)).start();
						} catch (IabException e) {
							// Do nothing on error
						}
					}
				}
			});
		} catch(IabException ex) {
			// An exception thrown while starting setup is absorbed. The object still exists, but
			// setupDone stays false, so every later operation fails in checkReady.
			setupDone = false;
		} catch (Exception ex) {
			setupDone = false;
		}
	}

	/**
	 * Resets the purchase counter of a SKU and, if requested, stores an encoded
	 * static token for it in the preferences.
	 * 
	 * @param iab
	 * @param sku
	 * @param updateCounter
	 *            - true: also store the encoded static token
	 */
	public static void insertStaticSku(InAppBillingHelper iab, String sku, boolean updateCounter) {
		// The counter is reset to 0 on every call, before sku or updateCounter are checked, so
		// iab.settings.prefs must be non-null.
		AppPreferences prefs = iab.settings.prefs;
		prefs.setInt("iabc_sku_" + sku, 0);
		// The token is written only when updateCounter is true and the context and a non-empty sku
		// are present.
		if (updateCounter && (iab.context != null) && (iab.settings.prefs != null) && (sku != null) && (sku.length() != 0)) {
			// The plain text is android id (default "null") + sku + package name.
			// validateStaticSku compares the decodeType2 result of the stored token with this same
			// concatenation.
			String plain = app.util2.AppUtils.getAndroidId(iab.context, "null") + sku + iab.context.getPackageName();
			String encoded;
			if (plain == null) {
				encoded = null;
			} else {
				// The alphabet holds 74 characters, matching the bound passed to random.nextInt,
				// so every random index is valid.
				String alphabet = "*Q#=rstM~yno^wdefX+WJ3NOijRY5abc0u6pqz4GHIABC/D7_89@1UVS-TLklmPEv|gh$K2xFZ";
				// The 17-entry mask repeats through k % 17, and each 1 inserts one random
				// character before that plain character. It has ten 1s, so a 17-character plain
				// text grows to 27 characters.
				int[] mask = {1, 1, 0, 1, 0, 1, 0, 1, 1, 1, 0, 0, 1, 0, 1, 0, 1};
				Random random = new Random();

				// Insert a random character before every masked position
				StringBuilder padded = new StringBuilder();
				for (int k = 0; k < plain.length(); k++) {
					if (mask[k % 17] == 1) {
						padded.append(alphabet.charAt(random.nextInt(74)));
					}
					padded.append(plain.charAt(k));
				}

				// Prefix with the numeric sum of four random characters, suffix with four random characters
				int prefix = alphabet.charAt(random.nextInt(74)) + alphabet.charAt(random.nextInt(74))
						+ alphabet.charAt(random.nextInt(74)) + alphabet.charAt(random.nextInt(74));
				// prefix is an int, so adding it to a String writes the decimal sum of four
				// character codes, not the characters themselves. The string is that number, then
				// the padded text, then four random characters.
				String mixed = prefix + padded.toString() + alphabet.charAt(random.nextInt(74))
						+ alphabet.charAt(random.nextInt(74)) + alphabet.charAt(random.nextInt(74))
						+ alphabet.charAt(random.nextInt(74));

				// Mirror every character found in the alphabet
				StringBuilder mirrored = new StringBuilder();
				for (int k = 0; k < mixed.length(); k++) {
					// A character at alphabet index i becomes the one at index 73 - i; for
					// example, index 0 maps to index 73. Characters outside the alphabet pass
					// through unchanged, and applying the step twice restores the input.
					int index = alphabet.indexOf(mixed.charAt(k));
					if (index > -1) {
						mirrored.append(alphabet.charAt(74 - index - 1));
					} else {
						mirrored.append(mixed.charAt(k));
					}
				}

				// Reverse each complete group of three characters
				int rest = mirrored.length() % 3;
				StringBuilder swapped = new StringBuilder();
				// Each full group of three is written in reverse. For example, "abcdefgh" has 2
				// leftover characters and becomes "cbafed" followed by "gh".
				for (int k = 0; k < mirrored.length() - rest; k += 3) {
					swapped.append(mirrored.charAt(k + 2)).append(mirrored.charAt(k + 1)).append(mirrored.charAt(k));
				}
				// The 0 to 2 leftover characters are appended unchanged, so the length is
				// preserved.
				for (int k = mirrored.length() - rest; k < mirrored.length(); k++) {
					swapped.append(mirrored.charAt(k));
				}

				// Reverse the whole string
				StringBuilder reversed = new StringBuilder();
				int length = swapped.length();
				// Reverses the whole result; the "cbafedgh" example becomes "hgdefabc".
				for (int k = 0; k < length; k++) {
					reversed.append(swapped.charAt(length - k - 1));
				}

				// Every stored token starts with the fixed prefix "02".
				encoded = "02" + reversed.toString();
			}
			iab.settings.prefs.setString("iab_sku_" + sku, encoded);
			// The debug log includes the android id next to the product id.
			iab.logDebug("Static SKU insertion: " + sku + app.util2.AppUtils.getAndroidId(iab.context, "null"));
		}
	}

	/**
	 * Update SKU counter
	 * 
	 * @param iab
	 * @param sku
	 */
	public static void updateSkuCounter(InAppBillingHelper iab, String sku) {
		// Each call adds one to the stored counter. Starting from 0, the first four calls store 1
		// to 4, and the fifth sees 5 > 4.
		int counter = iab.settings.prefs.getInt("iabc_sku_" + sku, 0) + 1;
		// Past the limit the counter is not stored, so it stays at 4 and every later call repeats
		// the reset until insertStaticSku sets it back to 0.
		if (counter > 4) {
			if ((iab.settings.prefs != null) && (sku != null)) {
				if (sku.length() != 0) {
					if (iab.settings.prefs.hasKey("iab_sku_" + sku)) {
						// The token is replaced with "0" only if a token key exists. "0" is not
						// blank, so validateStaticSku decodes it instead of returning early.
						iab.settings.prefs.setString("iab_sku_" + sku, "0");
						iab.logDebug("Static SKU reset: " + sku);
					}
				}
			}
		} else {
			iab.settings.prefs.setInt("iabc_sku_" + sku, counter);
		}
	}

	/**
	 * Returns the encoded Google Play public key for the known package names,
	 * or null for any other package.
	 * 
	 * @param context
	 * @return
	 */
	public static String getEncodingKey(Context context) {
		// Package names are matched ignoring case against three fixed values, and each one has its
		// own key string.
		if (context.getPackageName().equalsIgnoreCase("com.torrelix.colorgrab")) {
			return "0176843B9DC338E196C293066FAFF03E704D6264A6E0F7DD66C75A9B2A80CDEED7F27EFFA1B6AD6BB134FBD3D5F7ED870841F5AAEEF4158B718CE223374A48B7783302DDBF8BD11BD4F3E93ECD0DB4BF69E0239DB841F2E8D58C84779800DCCFBA2EA48AFB7A21573753358DDD5347D9C6EC243558B03E54E2CA175DCD08DC94D3E089265E439E84CBA65D38EAF9D312F334FD5257441C60E1627326B8B467B5F597275DDBB6DCAB94DD3F5E6532A2EB00059457529912C101FC00AD2507B43DF8D20ACB6BFA8DD90947A8DCAA3411B575AC9BB4A550BE2F55EFBD5C929882A25CA7E7ACE151DDD7F8862CCC2B3B6FEA72BD960858E155332F8CE2EE10BDFD0BFCB6CD9F0969316FA612EE00F6EB71FDD878EC2D6BB5514EFF0ED1A064414CD5A2B78AAC5B8A9D65B81BB8996CA5AD00280E3C76FF15596892CC289E8D4284DA0AB1BF5EF253F729C12926FF6C11ABC869763ECF93654F9895840A001211EFD37CE97417EB296789CF46E5CCF9330056BD819D57F50A396F03171A02818085F7859FF0AF0B38A7B45FE1B82421044271D83F85C97277E01398BA1AA5DAAB8A9C75F2BFD2E7157061E4D8A630AFBF187C1DB9BFEC82EB794F14AB3F3FCFC7CE72FDAD23298962B97583CE2517830589E53062E2F7F6C2F6FD7D8ACB186836AC52D8E69BE58AFF555C53A5720E7A39CEE0B7FFA748C41F9E1E28BD0BB901CAF8A3E1A1C82DA1A08A3DE2D6C10B694452BEB43E0D9E85F6439EE6171E67A711E1AE245774514BFDDB824772062BDEDCCCC7672AE04F5A239E41CD25A49030D5E74BC36F1BE088313D4CCF61D485533CE5ECB716735375E1BC66854AFBE00FA6276A35B1CD9F13A2247E2B641D3921992B9CCA822875E9977DD94C";
		}

		if (context.getPackageName().equalsIgnoreCase("com.torrelix.flashlight")) {
			return "017B9C854199D85EDBA7701205785783EDDABDE195A169E3FB3158604AFB40D48F258EA6BB293608AAEDAE87E19F8E6653C213599F9A8DEA9D08B85A68804DDCA1DF4800FE48C805D427AB13DC4F2503C8C470C07B62201B7946F1F1C53C57068CDA0A41394E7E7775AA255397E01D8950A52619D5EF9292635837C4F911B0F0DF1BE08C4B316281197EE0E1CA6F285E6AA350B53D3FF26258AEE8087A92F2313670D3BFEFC6101795BF374D0100BDEBD9FEF6799562133DE5AA9CB26DDD9B41E742B1C06217C751BA3E359EBCBA2E64DCB96D03C1E8204F4D86F86E0B3AE905F58630FF42B0E19E173731AE978D96B100EC6A5BD777BCF17ACA666A340284B86E3BA27547B4A059758D1D9859852DA5C5031C041F4E12EA65AA62973466071C9B4C9D12700D6CAB7D5C56929C25C0BAD8A29A3419ABF5096DE18E559B90BBAAB1860B91BDC37DE388B257F8EA99483A430C5D1AD8A66E87EA3A975125CEA60C382E7F264314C4838BDFCFC4E5EBB58BC26714285DD0AC4A2C7A2CA117B96071C7C44D03E84C421C2B209FE9C9EF1F689DBCF3BA8DD3EEE30E2550B590EA084CE43B3E8D6EC3D6D191C4D2D581855E02305ED28ED17A90A5EE7403AFD686D964AD88CFFE6E834DD4DC8D6BA0537D80008B34B25578DDB92F3E824027236C81BBE63893C7F40F49DBFDD0472774D46B58CE77BBB9BC6134897CFDBD3E30B8688E2A412D36FB73DB8845A62AAB30F27EAD4AF5ECAD7F18608BF19AE70E049CC44F87FE8034D7504EA4B1F4ADEF866E407BA9A1664CF23103B64C4D1941ACD35171DF4A9FD0B35D4834187EB4790D0B650ECC5FCCAAFCE77997A27774A3EA7E52BE1A008E4DA6E51778F878F619A5F7DA6982201CD1EDD3330550";			
		}

		if (context.getPackageName().equalsIgnoreCase("com.torrelix.fanlight")) {
			return "0161D103DF38048BB755DD8AD790EE9A186F6A683937FE3BCB46221D992BE0B1FFDF80FD4FC0F935F677F79B16F26B746706776974A7C32D02E788510A52D774F786D43741EBB856EFEE347DBE11EEBACBFA0BBD052C32FBDDE1F81712CD78A40539F9593AD44A7D58FB2D00D813EC7BF997831AD3AD4600BC64E9280DF866BBE5CA8B7A86191104C60BF11766BAA0B609FFAD0F58FB12A8F5587BAE4480B173D01221CE6357AD8DE900316577EB51CDE268BF1C5E726BAD5D1365ABCC041410F5E1996F67C359EE1EA7B29FA0D74AAF7F06861FAC1BB44E29FEF076ED4615EB19850E6736DEB5DA5F2B572E249C132769BB8A5B98B9A1379F0DDB0CD3EFADFBB267921BBD445686B4316937059288F90E71A06253FDE6252CC260886F55690B2B24D8C9FD6FE2026A3A4C213FF0FB816EC54CC96F5F270B0604665269CA0E78513290C0C2904BBF09EAD5ADA55C2D685D39DB5D78A0B2DEE51F3F049E8E54275666819246F9D91B202BFB3AF6BBD64DE7C22E5F1BF268E2F2A5C9FECFAD38B7C789FB7FD699DD96F6993CD5A12C9A83BC4AE716841E227D8D9D2AD5FC4F3CB44E776346FF7E5D72D2D59531E20BFD3AC184B90DB3B6C57C9AE40728FE28FE5EEB40B48F3694939687A2360A3CB433104437AA4FC237F97BAAF7EF43D2379F48B6E2ECE59D67E456C20226E2C9606C0BC615DD66736503323636C996C268E43E1AB8888ADAC5EABF785EF4B21458926FE474CB8F34B3340EB59BACFC087C896A6E874EC4F9D802D31269C8335857BB5A58D770188ED9CCABD5FEEA41E5CF431B4D17AF2773A1FCEC2C059F38AD0FB1C6BDC74289995D89424B031A712CB3A9A750B5B058EA1CDC0E2D7AFECA5F488A8499DE487D6FFF5ADFC6";
		}

		// Any other package gets null, which makes both the constructor and checkReady throw
		// -1012.
		return null;
	}

	/**
	 * Checks to see if this object can perform operations now.
	 * Setup must have completed and the service must be bound and not disposed,
	 * and an encoding key must exist. If this function throws an exception
	 * it means that this object is not in the right state to perform this operation.
	 * 
	 * @param operation
	 * @throws IabException
	 *             - If an error occurs
	 */
	public void checkReady(String operation) throws IabException {
		// The setup, binding and disposal flags come from the base helper. setupDone is set only
		// by the asynchronous setup listener, so this can fail right after construction.
		if ((!setupDone) || (!serviceBound) || (service == null) || disposed) {
			logError("IAB service is OFF (" + operation + "): IAB is not opertional.");
			throw new IabException(-1012, "IAB service is OFF. Can't perform operation: " + operation);
		}

		// The key is checked again on every operation, not only in the constructor.
		if (getEncodingKey(context) == null) {
			logError("No encoding key (" + operation + "): IAB is not opertional.");
			throw new IabException(-1012, "No encoding key. Can't perform operation: " + operation);
		}
	}

	/**
	 * Get SKU price
	 * 
	 * @param skuName
	 * @return
	 */
	public String getPrice(String skuName) {
		// skuName must be non-null because trim is called on it directly.
		if (skuName.trim().length() == 0)
			return null;

		if (!skuItems.containsKey(skuName))
			return null;

		// Returns the stored price only when the product is known and its price is non-blank;
		// every other case gives null.
		SkuState item = skuItems.get(skuName);
		if (item != null) {
			if (item.price == null)
				return null;
			if (item.price.trim().length() == 0)
				return null;

			return item.price;
		}

		return null;
	}

	/**
	 * Verify valid static SKU
	 * 
	 * @param skuName
	 * @return
	 */
	public boolean validateStaticSku(String skuName) {
		// First, do we have preferences?
		if (settings.prefs == null) {
			return false;
		}

		// skuName must be non-null, since trim is called on it without a null check.
		if (skuName.trim().length() == 0) {
			return false;
		}

		// Do we have a static token?
		// Is it the correct token?
		String token = settings.prefs.getString("iab_sku_" + skuName);
		String solidToken = settings.prefs.getString("iab_ssku_" + skuName);
		// The method returns early only when both tokens are blank. If just one is present,
		// decoding still runs on both.
		if ((token == null) || (token.trim().length() == 0)) {
			if ((solidToken == null) || (solidToken.trim().length() == 0)) {
				logDebug("Static SKU validation: Static token is empty for SKU " + skuName);
				return false;
			}
		}
		// The normal token is accepted when it decodes to android id + sku + package name, the
		// same text insertStaticSku encodes.
		String info = app.util2.AppUtils.decodeType2(token);
		if (info != null) {
			if (info.equals(app.util2.AppUtils.getAndroidId(context, "null") + skuName + context.getPackageName())) {
				logDebug("Static SKU validation: Valid token " + skuName);
				return true;
			}
		}
		info = app.util2.AppUtils.decodeType2(solidToken);
		if (info != null) {
			// The second token uses a different order: android id + package name + "s" + sku.
			if (info.equals(app.util2.AppUtils.getAndroidId(context, "null") + context.getPackageName() + "s" + skuName)) {
				logDebug("Solid SKU validation: Valid token " + skuName);
				return true;
			}
		}
		
		// Nothing right, return false.
		logDebug("Static SKU validation: wrong encrypted token for " + skuName);

		// Reached when neither token decodes to its expected text, including a token overwritten
		// with "0".
		return false;
	}	

	/**
	 * Launch purchase flow
	 *  
	 * @param act
	 * @param skuName
	 * @throws IabException
	 */
	public final void launchPurchase(Activity act, String skuName) throws IabException {
		// Readiness is checked before any argument validation, so a helper that is not set up
		// reports -1012 even for a bad product id.
		checkReady("purchaseItem");
		
		boolean isReady = true;
		
		// Is the SKU name valid?
		if ((skuName == null) || (skuName.trim().length() == 0))
			isReady = false;

		// Do we have SKU list?
		if ((skuItems == null) || (skuItems.isEmpty()))
			isReady = false;

		// Validate this SKU
		if (!isReady) {
			logError("SKU item is not valid (purchaseItem).");
			throw new IabException(-1014, "SKU Item is not valid. Can't perform operation: " + "purchaseItem");
		}
		// Only ids registered in the constructor can be bought; anything else throws -1014.
		if (!skuItems.containsKey(skuName))
			isReady = false;
		if (!isReady) {
			logError("SKU item is not valid (purchaseItem).");
			throw new IabException(-1014, "SKU Item is not valid. Can't perform operation: " + "purchaseItem");
		}
		
		// Is Item purchased already?
		boolean isPurchased = false;
		checkReady("isSkuPurchased");
		if ((skuName != null) && (skuName.trim().length() != 0)) {
			if (skuItems.containsKey(skuName)) {
				// Either a valid stored token or the in-memory owned flag counts as owned, and the
				// method then throws -1013 before contacting the service.
				if (validateStaticSku(skuName)) {
					isPurchased = true;
				} else {
					SkuState item = skuItems.get(skuName);
					if ((item != null) && item.owned)
						isPurchased = true;
				}
			}
		}
		if (isPurchased) {
			logError("Purchase: error - This item was already purchased");
			throw new IabException(-1013, "This item was already purchased");
		}

		BaseIabHelper.PurchaseFinishedListener listener = purchaseListener;
		String payload = app.util2.AppUtils.decodeType1(skuItems.get(skuName).expectedPayload);
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		// Every failure branch below calls flagEndAsync. On the success path the flag stays set
		// and is not ended here.
		flagStartAsync("launchPurchaseFlow");
		try {
			logDebug("Constructing buy intent for " + skuName + ", item type: inapp");
			// Requests a buy intent from the bound service with API version 3, type "inapp" and
			// the decoded payload.
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), skuName, "inapp", payload);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			// A non-zero response is reported synchronously to purchaseListener with a null
			// purchase, so it takes the failure branch and shows its toast.
			if (response != 0) {
				logError("Unable to buy item, Error response: " + BaseIabHelper.getResponseDesc(response));
				flagEndAsync();
				BillingResult result = new BillingResult(response, "Unable to buy item");
				if (listener != null) {
					listener.onPurchaseFinished(result, null);
				}
			} else {
				PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
				logDebug("Launching buy intent for " + skuName + " " + payload + ". Request code: 31");
				// The request code, callback and item type are stored in base-helper fields before
				// the intent starts, so they are in place when the result arrives.
				requestCode = 31;
				purchaseCallback = listener;
				purchasingItemType = "inapp";
				// Starts the purchase screen with an empty fill-in intent and zero flags. The
				// outcome arrives in the Activity's result handling under request code 31.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), 31, new Intent(), 0, 0, 0);
			}
		} catch (IntentSender.SendIntentException e) {
			logError("SendIntentException while launching purchase flow for sku " + skuName);
			e.printStackTrace();
			flagEndAsync();
			// The send failure is reported as -1004 with a null purchase, after the async flag is
			// cleared.
			BillingResult result = new BillingResult(-1004, "Failed to send intent.");
			if (listener != null) {
				listener.onPurchaseFinished(result, null);
			}
		} catch (RemoteException e) {
			logError("RemoteException while launching purchase flow for sku " + skuName);
			e.printStackTrace();
			flagEndAsync();
			// A service call failure is reported as -1001 in the same way.
			BillingResult result = new BillingResult(-1001, "Remote exception while starting purchase flow");
			if (listener != null) {
				listener.onPurchaseFinished(result, null);
			}
		}
	}

	/**
	 * Purchase item (with error messages)
	 * 
	 * @param act
	 * @param skuName
	 */
	public boolean purchaseWithErrors(Activity act, String skuName) {
		// Returns true unless an exception was caught while debugLogging is on. With debugLogging
		// off, a failed launch still returns true and shows nothing.
		boolean isLocked =  true;

		try {
			launchPurchase(act, skuName);
		} catch (IabException ex) {
			if (settings.debugLogging) {
				isLocked = false;
				// -1012 covers both a helper that is not ready and a missing key, since checkReady
				// uses that code for both.
				if (ex.result.responseCode == -1012) { 
		    		AppUtils.showToast(act, "Oops, purchasing service unavailable. Check your Google Play settings.", false, 0, 0.1f);
		    	} else if (ex.result.responseCode == -1014) {
		    		AppUtils.showToast(act, "Purchased item is not valid.", false, 0, 0.1f);
		    	} else if (ex.result.responseCode == -1013) {
		    		AppUtils.showToast(act, "Already Purchased", false, 0, 0.1f);
		    	} else if (ex.result.responseCode == -1011)
		    		AppUtils.showToast(act, "Oops, service is busy. Please try later.", false, 0, 0.1f);
		    	else
		    		AppUtils.showToast(act, "Unknown Error :(", false, 0, 0.1f);
			}
		} catch (Exception ex) {
			// Any other exception, such as a runtime error from the Activity call, gets the
			// generic message.
			if (settings.debugLogging) {
				isLocked = false;
				AppUtils.showToast(act, "Unknown Error :(", false, 0, 0.1f);
			}
		}

		return isLocked;
	}	
}
