/*
 * Builds short hash strings that identify the app's signing certificates. getAppSignatures reads
 * the signatures from the package manager and passes each one, with the package name, to hash.
 * hash takes SHA-256 of "package signature", keeps the first 9 bytes and returns 11 base64
 * characters. Any failure in the lookup or the hashing is logged and ends the loop. The caller
 * then gets the hashes made so far, possibly none, and never an exception.
 */
package com.obraro.gamestage.utilities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.mob.sdk.utilities.Logcat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app's signature hashes in the form the SMS retriever expects: the first 11
 * characters of the base64 SHA-256 of "package signature".
 */
public class AppSignatureHelper extends ContextWrapper
{
    public static final String tag = "AppSignatureHelper";
    /**
     * 9 bytes are 72 bits, which base64 turns into exactly 12 characters with no padding.
     */
    private static final int NUM_HASHED_BYTES = 9;
    /**
     * Of those 12 characters, only the first 11 are returned.
     */
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context)
    {
        super(context);
    }

    /**
     * Returns one hash for each signature of the app, or an empty list when there are none.
     */
    public ArrayList<String> getAppSignatures(Context context)
    {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // A null signatures array leaves the list empty.
            if (signatures != null) {
                for (Signature signature : signatures) {
                    appCodes.add(hash(packageName, signature.toCharsString()));
                }
            }
        } catch (Exception e) {
            Logcat.e(tag, "Unable to find package to obtain hash. " + e.toString());
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) throws Exception
    {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
        byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
        String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
        return base64Hash.substring(0, NUM_BASE64_CHAR);
    }
}
