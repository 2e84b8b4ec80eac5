/*
 * Decodes two prefixed barcode payload formats into plain strings and offers small Android
 * helpers: reading the device ID with a fallback, reading the version code, and starting
 * activities without throwing when no handler exists. Both decoders strip the two-character type
 * and reverse the rest. They then swap characters within each group of three, mirror each
 * character inside a character table, trim fixed ends, and drop characters by a repeating skip
 * pattern. Type 1 also parses hex into bytes and decrypts them with Blowfish first. Null,
 * too-short or wrongly prefixed input and cipher failures return null; other malformed input can
 * throw.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.common.MathUtils;

public class AppUtils
{
	/** Character tables for the type 1 and type 2 formats */
	private static final String[] TU = {
		"abc0uv|gh$K2x~yz4GHI*QRS-TLklm#no^wdef7_89@1UV+Wpq=rstMNOijJ36PXY5ABC/DEFZ",
		"*Q#=rstM~yno^wdefX+WJ3NOijRY5abc0u6pqz4GHIABC/D7_89@1UVS-TLklmPEv|gh$K2xFZ"
	};
	
	// Skip patterns for the type 1 and type 2 formats (1 = skip one character)
	private static final int[][] BU = {
		{ 1,1,0,0,1,1,0,1,0,1,1,1,0,1,0,0,1 },
		{ 1,1,0,1,0,1,0,1,1,1,0,0,1,0,1,0,1 }
	};

	/**
	 * Expects "01" followed by hex text written back to front. Reversing restores the hex, which
	 * is parsed pairwise into bytes; with an odd length the last digit is dropped, since only
	 * hexLength / 2 pairs are read.
	 */
	public static String decodeType1(String barcodeData)
	{
		if (barcodeData == null) {
			return null;
		}

		if (barcodeData.length() < 3) {
			return null;
		}

		String type = barcodeData.substring(0, 2);

		if (!type.equals("01")) {
			return null;
		}

		// Equivalent to everything after the two-character prefix.
		String rev2 = barcodeData.substring(2, 2 + (barcodeData.length() - 2));

		int revLength = rev2.length();

		String encryptedHex = "";

		for (int i = 0; i < rev2.length(); i++) {
			encryptedHex = MathUtils.createBuilder(encryptedHex).append(rev2.charAt(revLength - i - 1)).toString();
		}

		int hexLength = encryptedHex.length();

		byte[] encryptedBytes = new byte[hexLength / 2];

		int i = 0;

		while (i < hexLength / 2) {
			encryptedBytes[i] = (byte) Integer.parseInt(encryptedHex.substring(i * 2, i * 2 + 2), 16);

			i += 1;
		}

		String key = "sdfl78d3k3kjutM3";
		byte[] keyBytes = new byte[16];

		// Each key byte is the position of a key character in the first table, not the character's
		// own code.
		for (int t = 0; t < 16; t++) {
			keyBytes[t] = (byte) TU[0].indexOf(key.charAt(t));
		}

		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");

		Cipher cipher = null;

		try {
			cipher = Cipher.getInstance("Blowfish");

			try {
				// Mode 2 is Cipher.DECRYPT_MODE.
				cipher.init(2, keySpec);
			} catch (InvalidKeyException e) {
				return null;
			}
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (NoSuchPaddingException e) {
			return null;
		}

		byte[] encryptedData;

		try
		{
			// If the data length does not suit the cipher's block size or padding, the method
			// returns null.
			encryptedData = cipher.doFinal(encryptedBytes);
		}
		catch (IllegalBlockSizeException e) {
			return null;
		}
		catch (BadPaddingException e) {
			return null;
		}

		String foursix = "";

		// Each decrypted byte is passed as a position in the first table to build foursix.
		for (byte b : encryptedData) {
			foursix = MathUtils.appendCharAt(TU[0], b, MathUtils.createBuilder(foursix));
		}

		// Characters are handled in groups of three: each full group abc becomes cba, and the
		// modVal leftover characters are copied unchanged. For example, "abcdefgh" gives "cba",
		// then "fed", then "gh", so "cbafedgh".
		int modVal = foursix.length() % 3;

		String reverseFourSix = "";

		int i2 = 0;

		while (i2 < foursix.length() - modVal) {
			reverseFourSix = MathUtils.appendCharAt(foursix, i2, MathUtils.createBuilder(MathUtils.createBuilder(MathUtils.createBuilder(reverseFourSix).append(foursix.charAt(i2 + 2)).toString()).append(foursix.charAt(i2 + 1)).toString()));

			i2 += 3;
		}

		for (int j = foursix.length() - modVal; j < foursix.length(); j += 1) {
			reverseFourSix = MathUtils.appendCharAt(foursix, j, MathUtils.createBuilder(reverseFourSix));
		}

		// A character found in the table is replaced by its mirror: position p maps to length - 1
		// - p, so the first and last table characters swap. Characters outside the table pass
		// through.
		String eleventeenString = "";
		for (int k = 0; k < reverseFourSix.length(); k += 1) {
			int tIndex = TU[0].indexOf(reverseFourSix.charAt(k));

			if (tIndex > -1) {
				eleventeenString = MathUtils.createBuilder(eleventeenString).append(TU[0].charAt((TU[0].length() - tIndex - 1))).toString();
			}
			else {
				eleventeenString = MathUtils.appendCharAt(reverseFourSix, k, MathUtils.createBuilder(eleventeenString));
			}
		}

		// Drop the leading 3 and trailing 4 characters

		String cialis = eleventeenString.substring(3, eleventeenString.length() - 4);

		String result = "";

		int index = 0;

		// The skip pattern repeats every 17 steps. A 0 keeps the current character, and a 1 skips
		// one and keeps the next. With the first pattern (1, 1, 0, 0, …), "abcdef" yields b, d, e,
		// f.
		for (int z = 0; z < cialis.length(); z += 1) {
			if (BU[0][(index % BU[0].length)] == 0) {
				result = MathUtils.appendCharAt(cialis, z, MathUtils.createBuilder(result));
			}
			else {
				z += 1;

				result = MathUtils.appendCharAt(cialis, z, MathUtils.createBuilder(result));
			}

			index += 1;
		}

		return result;
	}
	
	/**
	 * Follows the same steps as decodeType1 without hex parsing or decryption: the reversed text
	 * goes straight into the three-character swap, using the second table and skip pattern.
	 */
	public static String decodeType2(String barcodeData)
	{
		if (barcodeData == null) {
			return null;
		}

		if (barcodeData.length() < 3) {
			return null;
		}

		String type = barcodeData.substring(0, 2);

		if (!type.equals("02")) {
			return null;
		}

		String rev2 = barcodeData.substring(2, 2 + (barcodeData.length() - 2));

		int revLength = rev2.length();

		String encryptedHex = "";

		for (int i = 0; i < rev2.length(); i++) {
			encryptedHex = MathUtils.createBuilder(encryptedHex).append(rev2.charAt(revLength - i - 1)).toString();
		}

		int modVal = encryptedHex.length() % 3;

		String reverseFourSix = "";

		int i2 = 0;

		while (i2 < encryptedHex.length() - modVal) {
			reverseFourSix = MathUtils.appendCharAt(encryptedHex, i2, MathUtils.createBuilder(MathUtils.createBuilder(MathUtils.createBuilder(reverseFourSix).append(encryptedHex.charAt(i2 + 2)).toString()).append(encryptedHex.charAt(i2 + 1)).toString()));

			i2 += 3;
		}

		for (int j = encryptedHex.length() - modVal; j < encryptedHex.length(); j += 1) {
			reverseFourSix = MathUtils.appendCharAt(encryptedHex, j, MathUtils.createBuilder(reverseFourSix));
		}

		String eleventeenString = "";
		for (int k = 0; k < reverseFourSix.length(); k += 1) {
			int tIndex = TU[1].indexOf(reverseFourSix.charAt(k));

			if (tIndex > -1) {
				eleventeenString = MathUtils.createBuilder(eleventeenString).append(TU[1].charAt((TU[1].length() - tIndex) - 1)).toString();
			}
			else {
				eleventeenString = MathUtils.appendCharAt(reverseFourSix, k, MathUtils.createBuilder(eleventeenString));
			}
		}

		// Drop the leading 3 and trailing 4 characters
		String cialis = eleventeenString.substring(3, eleventeenString.length() - 4);

		String result = "";

		int index = 0;

		for (int z = 0; z < cialis.length(); z += 1) {
			if (BU[1][(index % BU[1].length)] == 0) {
				result = MathUtils.appendCharAt(cialis, z, MathUtils.createBuilder(result));
			}
			else {
				z += 1;

				result = MathUtils.appendCharAt(cialis, z, MathUtils.createBuilder(result));
			}

			index += 1;
		}

		return result;
	}

	/**
	 * A lookup exception, a null ID or an empty ID all fall back to defaultId.
	 */
	public static String getAndroidId(Context context, String defaultId)
	{
		String id = null;
		
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) {}
		
		if (id == null) {
			id = defaultId;
		}
		
		if (id.length() == 0) {
			id = defaultId;
		}
		
		return id;
	}
	
	/**
	 * Returns -1 when the package lookup fails.
	 */
	public static int getVersionCode(Context context)
	{
		PackageInfo packageInfo = null;
	    
	    try	{
	    	packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    }
		catch (PackageManager.NameNotFoundException e) {
	    	return -1;
	    }
	    
	    if (packageInfo == null) {
	    	return -1;
	    }
	    
	    return packageInfo.versionCode;
	}
	
	/**
	 * Returns false only for ActivityNotFoundException; other exceptions propagate.
	 */
	public static boolean startActivitySafely(Context context, Intent intent)
	{
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same contract as startActivitySafely, passing requestCode on to startActivityForResult.
	 */
	public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode)
	{
		try {
			activity.startActivityForResult(intent, requestCode);
		}
		catch (ActivityNotFoundException e) {
			return false;
		}
		
		return true;
	}
}
