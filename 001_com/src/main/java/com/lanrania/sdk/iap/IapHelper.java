/*
 * Static helpers that turn billing responses carried in Intents and Bundles into integer response
 * codes, build the request Bundles for buying, consuming and product queries, and parse purchase
 * extras into Purchase2 objects. Malformed input is never thrown back to the caller: it is logged,
 * then folded into code 6 or 1001, or into a null result. PurchaseBroadcastRelay chains
 * parsePurchaseList, getResponseCodeFromIntent and createIapResult, in that order, for each
 * purchase broadcast it receives.
 */
package com.lanrania.sdk.iap;

import billing.BuyParams;
import billing.ResponseMessages;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrania.sdk.base.Logger;
import com.lanririo.dc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class IapHelper {

    /**
     * Extract response code from an Intent
     * @param intent Intent carrying the response code
     * @return a response code if success or its suitable error code if failed
     */
    static int getResponseCodeFromIntent(Intent intent) {
        // A null intent returns 6 at once, without reading any extras.
        if (intent == null) {
            Logger.w("IapHelper", dc._ƑʎǍ(-195952367));
            return 6;
        }
        // getIntExtra falls back to -1 when the key is absent. The bundle-based variant below
        // treats a missing code as 0 instead.
        return intent.getIntExtra(dc.Ə̍ɒȓ(2058506954), -1);
    }

    /**
     * Extract response code from the extras of an Intent
     * @param intent Intent carrying the response code
     * @param tag to use in logger
     * @return a response code if success or its suitable error code if failed
     */
    static int getResponseCodeFromIntentLogged(Intent intent, String tag) {
        if (intent == null) {
            Logger.w("IapHelper", "Got null intent!");
            return 6;
        }
        // Delegating to the bundle version means a missing code counts as OK here, unlike
        // getResponseCodeFromIntent.
        return getResponseCodeFromBundle(intent.getExtras(), tag);
    }

    /**
     * Extract response code from a Bundle
     * @param extras bundle containing response code
     * @param tag for logger
     * @return a response code if success or its suitable error code if failed
     */
    static int getResponseCodeFromBundle(Bundle extras, String tag) {
        String errorMessage;
        if (extras == null) {
            errorMessage = "Unexpected null bundle received!";
        } else {
            // The value is read as a plain Object so that a non-Integer value can be reported by
            // its class name rather than misread.
            Object responseCode = extras.get("responseCode");
            // A missing key is taken as success and returns 0.
            if (responseCode == null) {
                Logger.v(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
                return 0;
            } else if (responseCode instanceof Integer) {
                return ((Integer) responseCode).intValue();
            } else {
                errorMessage = dc._͏ʌȍˏ(689041623) + responseCode.getClass().getName();
            }
        }

        // Both the null-bundle case and the wrong-type case end here. They are logged under the
        // caller's tag and return 6.
        Logger.w(tag, errorMessage);
        return 6;
    }

    /**
     * Check the response code of an owned items bundle and that it holds the required lists
     * @param bundle owned items bundle
     * @param tag for logger
     * @param logTag name of the operation used in log messages
     * @return the response code if it is not OK, 0 if the bundle is complete, otherwise 1001
     */
    static int checkOwnedItemsBundle(Bundle bundle, String tag, String logTag) {
        String errorMessage;
        if (bundle == null) {
            errorMessage = String.format("%s got null owned items list", logTag);
        } else {
            // A non-zero code from the store is returned unchanged before any list is checked.
            // Only a zero code leads on to the field checks.
            int responseCode = getResponseCodeFromBundle(bundle, tag);
            if (responseCode == 0) {
                // Presence is checked separately from null, because a key can be present yet map
                // to null.
                if (!bundle.containsKey(dc._ƑʎǍ(-195952623)) || !bundle.containsKey(dc._͏ʌȍˏ(689012871)) || !bundle.containsKey(dc.ʏƓɎ͌(-1447256084))) {
                    errorMessage = String.format("Bundle returned from %s doesn't contain required fields.", logTag);
                } else {
                    ArrayList<String> ownedSkus = bundle.getStringArrayList(dc._ƑʎǍ(-195952623));
                    ArrayList<String> purchaseDataList = bundle.getStringArrayList(dc._͏ʌȍˏ(689012871));
                    ArrayList<String> signatureList = bundle.getStringArrayList(dc.ʏƓɎ͌(-1447256084));
                    // The lists are checked in a fixed order: ids, then purchases, then
                    // signatures. Only the first null one is named in the log, and the three list
                    // sizes are never compared.
                    if (ownedSkus == null) {
                        errorMessage = String.format("Bundle returned from %s contains null Product ID list.", logTag);
                    } else if (purchaseDataList == null) {
                        errorMessage = String.format("Bundle returned from %s contains null purchases list.", logTag);
                    } else {
                        if (signatureList != null) {
                            return 0;
                        }
                        errorMessage = String.format("Bundle returned from %s contains null signatures list.", logTag);
                    }
                }
            } else {
                Logger.w(tag, String.format("%s failed. Response code: %s", logTag, Integer.valueOf(responseCode)));
                return responseCode;
            }
        }
        Logger.w(tag, errorMessage);
        // Every structural problem returns 1001, which keeps it apart from the store's own codes
        // returned above.
        return 1001;
    }

    /**
     * Create a pending intent
     * @param activity where the result is used
     * @param intent which will be run on activity context
     * @return pending intent should run
     */
    static PendingIntent createPendingActivity(Activity activity, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call with a matching intent reuses
        // the same PendingIntent and replaces its extras. FLAG_IMMUTABLE stops the receiving side
        // from altering it.
        return PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Build a bundle describing purchase params
     * @param params for purchase
     * @param libraryVersion SDK library version to include
     * @return bundle describing purchase params
     */
    static Bundle buildBuyBundle(BuyParams params, String libraryVersion) {
        Bundle buyBundle = new Bundle();
        buyBundle.putString("inAppSdkLibraryVersion", libraryVersion);
        // enableQuantity is always sent. The quantity itself is written only when it is above 1,
        // so a quantity of 0 or 1 leaves the key out.
        buyBundle.putBoolean("enableQuantity", true);
        if (params.getQuantity()>1) {
            buyBundle.putInt(dc._̍Ǔ͍ƌ(1826719598), params.getQuantity());
        }

        if (!TextUtils.isEmpty(params.getAccountId())) {
            buyBundle.putString(dc.Ə̍ɒȓ(2058505330), params.getAccountId());
            // The personalized flag is sent only together with a non-empty account id.
            buyBundle.putBoolean(dc._̍Ǔ͍ƌ(1826718966), params.isPersonalized());
        }
        // The old purchase token is sent only when the proration mode is non-zero and the token is
        // non-empty. A mode of 0 drops both values.
        if(params.getProrationMode() != 0) {
            buyBundle.putInt(dc._ƑʎǍ(-195945183), params.getProrationMode());
            if (!TextUtils.isEmpty(params.getOldPurchaseToken())) {
                buyBundle.putString("oldPurchaseToken", params.getOldPurchaseToken());
            }
        }
        return buyBundle;
    }

    /**
     * Create a bundle holding the given id
     */
    static Bundle buildSkuBundle(String sku) {
        Bundle skuBundle = new Bundle();
        // The sku, token and product bundles all use this same key, so they differ only in how the
        // value is meant.
        skuBundle.putString(dc.Ǎ̏̎ɏ(1408978141), sku);
        return skuBundle;
    }

    private static Purchase2 parsePurchase(String purchaseData,
                                           String signature, String developerPayload) {
        String tag = dc._̔ɑƓʑ(420327512);
        // Null data or a null signature returns null instead of throwing, and a JSON parse failure
        // does the same, so callers only need a null check.
        if (purchaseData == null || signature == null) {
            Logger.w(tag, "Received a bad purchase data.");
            return null;
        }
        try {
            return new Purchase2(purchaseData, signature, developerPayload);
        } catch (JSONException e) {
            Logger.w(tag, "Got JSONException while parsing purchase data: " + e);
            return null;
        }
    }

    /**
     * Returns null when extras are null or when the single-purchase fallback cannot be parsed.
     * Otherwise it returns a non-null list, which may be empty.
     */
    static List<Purchase2> parsePurchaseList(Bundle extras) {
        if (extras == null) {
            return null;
        }

        List<String> purchasesDataList = extras.getStringArrayList("purchaseDetailList");
        List<String> signatureList = extras.getStringArrayList("purchaseSignatureList");
        List<Purchase2> purchases = new ArrayList<>();

        // If either list is missing, the single-purchase fields in the extras are used instead,
        // including a developer payload. The result is then a list with one element.
        if((purchasesDataList == null) || (signatureList == null)) {
            String message = dc._͏ʌȍˏ(689013951);
            String tag = dc._̔ɑƓʑ(420327512);
            Logger.w(tag, message);
            Purchase2 purchase = parsePurchase(extras.getString(dc._̍Ǔ͍ƌ(1826717830)),
                    extras.getString(dc._ƑʎǍ(-195946119)),
                    extras.getString(dc._̍Ǔ͍ƌ(1826718110)));
            if (purchase == null) {
                Logger.w(tag, "Couldn't find single purchase data as well.");
                return null;
            }
            purchases.add(purchase);
        } else {
            // Data and signatures are paired by index up to the shorter list's length. For
            // example, 3 data entries and 2 signatures yield at most 2 purchases. Entries that
            // fail to parse are dropped, with the log written by parsePurchase.
            for (int i = 0; i < purchasesDataList.size() && i < signatureList.size(); ++i) {
                Purchase2 purchase = parsePurchase(purchasesDataList.get(i), signatureList.get(i), "");
                if (null != purchase) {
                    purchases.add(purchase);
                }
            }
        }

        return purchases;
    }

    /**
     * Create a bundle holding the given token
     * @param token
     * @return bundle holding the token
     */
    static Bundle buildTokenBundle(String token) {
        Bundle tokenBundle = new Bundle();
        tokenBundle.putString(dc.Ǎ̏̎ɏ(1408978141), token);
        return tokenBundle;
    }

    static Bundle buildProductBundle(String productId) {
        Bundle skuBundle = new Bundle();
        skuBundle.putString(dc.Ǎ̏̎ɏ(1408978141), productId);
        // Unlike buildSkuBundle, this also sets enableQuantity.
        skuBundle.putBoolean("enableQuantity", true);
        return skuBundle;
    }

    public static IapResult createIapResult(int responseCode) {
        // A new ResponseMessages is created on every call, and the message is looked up by the
        // same code that is stored in the result.
        ResponseMessages responseMessages = new ResponseMessages();
        String responseMsg = responseMessages.get(responseCode);

        return IapResult.newBuilder().setResponseCode(responseCode).setMessage(responseMsg).build();
    }
}
