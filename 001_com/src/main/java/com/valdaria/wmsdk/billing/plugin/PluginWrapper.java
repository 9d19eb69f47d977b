/*
 * Static bridge between an Unreal engine layer and the Java billing SDK. Most public methods turn
 * plain strings into request objects and pass them to the BillingManager or CoreManager singleton,
 * which answers through a Kotlin function callback. Each callback reports back through the native
 * callbackMessageUnreal, sending an event name and a string payload, usually the result code or a
 * serialized object. Purchase callbacks share one mapping: code 0 is success with the message as
 * payload, the PurchaseItemCancelled code is a cancel, and any other code is a failure. The only
 * state shared between calls is the static dialog used by showAlert.
 */
package com.valdaria.wmsdk.billing.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.Keep;

import com.valdaria.wmsdk.billing.base.WMSDKBilling;
import com.valdaria.wmsdk.billing.entity.GameInfo;
import com.valdaria.wmsdk.billing.entity.ProductInfo;
import com.valdaria.wmsdk.billing.entity.RefundInfo;
import com.valdaria.wmsdk.billing.entity.WemixPayPurchaseInfo;
import com.valdaria.wmsdk.billing.manager.BillingManager;
import com.valdaria.wmsdk.core.base.CoreManager;
import com.valdaria.wmsdk.core.base.WMSDKCore;
import com.lanririo.dc;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WMSDKBilling sdk wrapper for Unreal
 */
@Keep
public class PluginWrapper {
	/**
	 * Holds the most recently shown alert so that its positive-button listener can reach and
	 * cancel it; each showAlert call overwrites it.
	 */
	private static AlertDialog dialog;

	/**
	 * Reports a zero and a nonzero result through two separate callbackMessageUnreal calls whose
	 * event names come from dc, with the code as text in both cases.
	 */
	public static void initSdk(Activity activity) {
		BillingManager.getInstance().initSdk(activity, new Function1() {
			@Override
			public Object invoke(Object result) {
				// The untyped entry point unboxes the Number and forwards it to the typed
				// overload. Every bridge in this class returns Unit.INSTANCE.
				invoke(((Number) result).intValue());
				return Unit.INSTANCE;
			}

			public final void invoke(int result) {
				if (result == 0) {
					callbackMessageUnreal(dc._̔ɑƓʑ(421236944), String.valueOf(result));
				} else {
					callbackMessageUnreal(dc._̍Ǔ͍ƌ(1827200438), String.valueOf(result));
				}
			}
		});
	}


	/**
	 * Wraps the four game and character strings into one GameInfo, which BillingManager receives
	 * as a single argument.
	 */
	public static void purchaseItem(String userKey, String productId, String languageCode, String countryCode, String functionName, String gameId, String playCharacterId, String playCharacterName, String playServerId) {
		GameInfo gameInfo = new GameInfo();
		gameInfo.setGameId(gameId);
		gameInfo.setCharacterId(playCharacterId);
		gameInfo.setCharacterName(playCharacterName);
		gameInfo.setServerId(playServerId);

		// The arguments go to BillingManager as country code and then language code, the reverse
		// of this method's own parameter order; keep that order when editing either signature.
		BillingManager.getInstance().purchaseItem(userKey, productId, countryCode, languageCode, functionName, gameInfo, new Function2() {
			@Override
			public Object invoke(Object result, Object msg) {
				invoke(((Number) result).intValue(), (String) msg);
				return Unit.INSTANCE;
			}

			// Example: result 0 sends msg under OnBillingSuccess, and a result equal to
			// PurchaseItemCancelled's code sends that code as text under OnBillingCancel.
			public final void invoke(int result, String msg) {
				if (result == 0) { //Success
					callbackMessageUnreal("OnBillingSuccess", msg);
				} else if (result == WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.getCode()) { //Cancelled
					callbackMessageUnreal("OnBillingCancel", String.valueOf(result));
				} else { //Fail
					callbackMessageUnreal("OnBillingFail", String.valueOf(result));
				}
			}
		});
	}

	/**
	 * Works like purchaseItem, but also builds a RefundInfo from refundPaymentKey and
	 * refundProductId and passes it next to the GameInfo, again with country before language.
	 */
	public static void purchaseItemForRefund(String userKey, String productId, String languageCode, String countryCode, String functionName, String gameId, String playCharacterId, String playCharacterName, String playServerId, String refundPaymentKey, String refundProductId) {
		GameInfo gameInfo = new GameInfo();
		RefundInfo refundInfo = new RefundInfo();
		gameInfo.setGameId(gameId);
		gameInfo.setCharacterId(playCharacterId);
		gameInfo.setCharacterName(playCharacterName);
		gameInfo.setServerId(playServerId);

		refundInfo.setPaymentKey(refundPaymentKey);
		refundInfo.setProductId(refundProductId);

		BillingManager.getInstance().purchaseItemForRefund(userKey, productId, countryCode, languageCode, functionName, gameInfo, refundInfo, new Function2() {
			@Override
			public Object invoke(Object result, Object msg) {
				invoke(((Number) result).intValue(), (String) msg);
				return Unit.INSTANCE;
			}

			public final void invoke(int result, String msg) {
				if (result == 0) { //Success
					callbackMessageUnreal("OnBillingSuccess", msg);
				} else if (result == WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.getCode()) { //Cancelled
					callbackMessageUnreal("OnBillingCancel", String.valueOf(result));
				} else { //Fail
					callbackMessageUnreal("OnBillingFail", String.valueOf(result));
				}
			}
		});
	}

	/**
	 * Fetches the refund entries for userKey, then calls purchaseItemForRefund with the first
	 * entry's payment key and product id and with fixed game values taken from dc.
	 */
	public static void purchaseItemForRefundTest(String userKey, String productId, String languageCode, String countryCode, String functionName) {
		BillingManager.getInstance().getRefundUserInfo(userKey, new Function1() {
			@Override
			@SuppressWarnings("unchecked")
			public Object invoke(Object refundInfo) {
				invoke((RefundInfo[]) refundInfo);
				return Unit.INSTANCE;
			}

			public final void invoke(RefundInfo[] refundInfo) {

				// An empty array stops here with a fail event and no purchase attempt; when
				// several entries exist, only index 0 is used.
				if(refundInfo.length == 0){
					callbackMessageUnreal("OnBillingFail", dc._ƑʎǍ(-196855831));
					return;
				}

				RefundInfo refundInfoObject = refundInfo[0];

				GameInfo gameInfo = new GameInfo();
				gameInfo.setGameId(dc._ƑʎǍ(-196856095));
				gameInfo.setCharacterId(dc._̔ɑƓʑ(421240120));
				gameInfo.setCharacterName(dc.Ə̍ɒȓ(2057594762));
				gameInfo.setServerId(dc._̔ɑƓʑ(421240472));

				// The GameInfo is only read back through its getters, because
				// purchaseItemForRefund takes the fields as separate strings and builds its own
				// GameInfo.
				purchaseItemForRefund(userKey, productId, languageCode, countryCode, functionName, gameInfo.getGameId(), gameInfo.getCharacterId(), gameInfo.getCharacterName(), gameInfo.getServerId(), refundInfoObject.getPaymentKey(), refundInfoObject.getProductId());
			}
		});
	}

	public static void consumeItem(String purchaseKey, String functionName) {
		// The engine names no user: an empty one is checked against nobody's token.
		BillingManager.getInstance().consumeItem("", purchaseKey, new Function1() {
			@Override
			public Object invoke(Object result) {
				invoke(((Number) result).intValue());
				return Unit.INSTANCE;
			}

			// Result 0 sends one event and any other code sends another; both carry the code as
			// text.
			public final void invoke(int result) {
				if (result == 0) { //Success
					callbackMessageUnreal(dc._ƑʎǍ(-196857047), String.valueOf(result));
				} else { //Fail
					callbackMessageUnreal(dc.ʏƓɎ͌(-1448430980), String.valueOf(result));
				}
			}
		});
	}

	public static void disconnectWemixPayAccount() {
		BillingManager.getInstance().disconnectWemixPayAccount(new Function1() {
			@Override
			public Object invoke(Object result) {
				invoke(((Number) result).intValue());
				return Unit.INSTANCE;
			}

			// Every result, success or failure, goes to the same event with the code as payload,
			// so the engine has to inspect the code itself.
			public final void invoke(int result) {
				callbackMessageUnreal(dc.Ə̍ɒȓ(2057595554), String.valueOf(result));
			}
		});
	}

	public static void getItemInfo(String productId, String functionName) {
		BillingManager.getInstance().getItemInfo("", productId, new Function1() {
			@Override
			public Object invoke(Object productInfo) {
				invoke((ProductInfo) productInfo);
				return Unit.INSTANCE;
			}

			public final void invoke(ProductInfo productInfo) {
				String result = "";

				// A null ProductInfo still fires the event, with an empty-string payload;
				// otherwise the payload is ProductInfo.toString(), sent under the same event name.
				if(productInfo == null){
					callbackMessageUnreal(dc._̍Ǔ͍ƌ(1828171174), result);
					return;
				}

				result = productInfo.toString();
				callbackMessageUnreal(dc._̍Ǔ͍ƌ(1828171174), result);
			}
		});
	}

	public static void getWemixPayItemInfo(String productId, String functionName) {
		BillingManager.getInstance().getWemixPayItemInfo("", productId, new Function2() {
			@Override
			public Object invoke(Object result, Object productInfo) {
				invoke(((Number) result).intValue(), (ProductInfo) productInfo);
				return Unit.INSTANCE;
			}

			public final void invoke(int result, ProductInfo productInfo) {
				// The payload starts as a default string from dc and is replaced only when the
				// result is 0 and the product is non-null; both branches use the same event name,
				// so the engine can tell a failure only from the payload.
				String resultStr = dc.ʏƓɎ͌(-1447107156);

				if (result == 0) { //Success
					if(productInfo != null){
						resultStr = productInfo.toString();
					}
					callbackMessageUnreal(dc._̔ɑƓʑ(421237088), resultStr);
				}
				else { //Fail
					callbackMessageUnreal(dc._̔ɑƓʑ(421237088), resultStr);
				}
			}
		});
	}

	public static void onResume(Activity activity) {

	}


	/**
	 * Reads the two JSON strings into a WemixPayPurchaseInfo and a GameInfo; missing keys fall
	 * back to empty strings, a quantity of -1 and a null server id.
	 */
	public static void purchaseWemixPayItem(String userKey, String countryCode, String languageCode, String purchaseInfo, String gameInfo) {

		WemixPayPurchaseInfo wemixPurchaseInfo = new WemixPayPurchaseInfo();
		GameInfo gameInfoObject = new GameInfo();

		// A parse failure is only printed, and the purchase still goes ahead with whatever fields
		// were set before it. Example: a valid purchaseInfo with a malformed gameInfo leaves all
		// four product fields set and no game field set here, while a malformed purchaseInfo
		// throws at once, so neither object gets any field.
		try {
			JSONObject purchaseInfoJson = new JSONObject(purchaseInfo);

			wemixPurchaseInfo.setProductId(purchaseInfoJson.optString("product_id", ""));
			wemixPurchaseInfo.setProductCurrency(purchaseInfoJson.optString("product_currency", ""));
			wemixPurchaseInfo.setProductPrice(purchaseInfoJson.optString("product_price", ""));
			wemixPurchaseInfo.setProductQuantity(purchaseInfoJson.optInt("product_quantity", -1));

			JSONObject gameInfoJson = new JSONObject(gameInfo);

			gameInfoObject.setGameId(gameInfoJson.optString("game_id", ""));
			gameInfoObject.setCharacterId(gameInfoJson.optString("character_id", ""));
			gameInfoObject.setCharacterName(gameInfoJson.optString("character_name", ""));
			gameInfoObject.setServerId(gameInfoJson.optString("server_id", null));
		}
		catch(Exception e){
			e.printStackTrace();
		}

		BillingManager.getInstance().purchaseWemixPayItem(userKey, countryCode, languageCode, wemixPurchaseInfo, gameInfoObject, new Function2() {
			@Override
			public Object invoke(Object result, Object msg) {
				invoke(((Number) result).intValue(), (String) msg);
				return Unit.INSTANCE;
			}

			public final void invoke(int result, String msg) {
				if (result == 0) { //Success
					callbackMessageUnreal("OnBillingWemixPaySuccess", msg);
				} else if (result == WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.getCode()) { //Cancelled
					callbackMessageUnreal("OnBillingWemixPayCancel", String.valueOf(result));
				} else { //Fail
					callbackMessageUnreal("OnBillingWemixPayFail", String.valueOf(result));
				}
			}
		});
	}

	/**
	 * Turns each string in purchaseInfo, in order, into one WemixPayPurchaseInfo, using the same
	 * keys and defaults as purchaseWemixPayItem.
	 */
	public static void purchaseWemixPayGroupItem(String userKey, String countryCode, String languageCode, String[] purchaseInfo, String gameInfo) {

		ArrayList<WemixPayPurchaseInfo> purchaseInfoArrayList = new ArrayList<>();

		WemixPayPurchaseInfo[] purchaseProductInfo = null;
		JSONObject purchaseInfoJson = null;
		GameInfo gameInfoObject = new GameInfo();

		// The list becomes an array only after every entry has parsed, so a single bad entry
		// leaves purchaseProductInfo null and it is passed on as null. Example: with three entries
		// and a malformed second one, the loop stops at index 1 and both toArray and the game-info
		// parse are skipped. An empty input array gives a zero-length product array.
		try {
			for(String info : purchaseInfo){
				purchaseInfoJson = new JSONObject(info);

				WemixPayPurchaseInfo wemixPurchaseInfo = new WemixPayPurchaseInfo();

				wemixPurchaseInfo.setProductId(purchaseInfoJson.optString("product_id", ""));
				wemixPurchaseInfo.setProductCurrency(purchaseInfoJson.optString("product_currency", ""));
				wemixPurchaseInfo.setProductPrice(purchaseInfoJson.optString("product_price", ""));
				wemixPurchaseInfo.setProductQuantity(purchaseInfoJson.optInt("product_quantity", -1));

				purchaseInfoArrayList.add(wemixPurchaseInfo);
			}

			purchaseProductInfo = purchaseInfoArrayList.toArray(new WemixPayPurchaseInfo[0]);

			JSONObject gameInfoJson = new JSONObject(gameInfo);

			gameInfoObject.setGameId(gameInfoJson.optString("game_id", ""));
			gameInfoObject.setCharacterId(gameInfoJson.optString("character_id", ""));
			gameInfoObject.setCharacterName(gameInfoJson.optString("character_name", ""));
			gameInfoObject.setServerId(gameInfoJson.optString("server_id", null));
		}
		catch (Exception e){
			e.printStackTrace();
		}

		BillingManager.getInstance().purchaseWemixPayGroupItem(userKey, countryCode, languageCode, purchaseProductInfo, gameInfoObject, new Function2() {
			@Override
			public Object invoke(Object result, Object msg) {
				invoke(((Number) result).intValue(), (String) msg);
				return Unit.INSTANCE;
			}

			public final void invoke(int result, String msg) {
				if (result == 0) { //Success
					callbackMessageUnreal("OnBillingWemixPaySuccess", msg);
				} else if (result == WMSDKBilling.ErrorCodeBilling.PurchaseItemCancelled.getCode()) { //Cancelled
					callbackMessageUnreal("OnBillingWemixPayCancel", String.valueOf(result));
				} else { //Fail
					callbackMessageUnreal("OnBillingWemixPayFail", String.valueOf(result));
				}
			}
		});
	}

	/**
	 * Passes the string from getRestoreItemsForEngine to the engine unchanged, under one fixed
	 * event name.
	 */
	public static void getRestoreItems(String functionName) {
		BillingManager.getInstance().getRestoreItemsForEngine("", new Function1() {
			@Override
			public Object invoke(Object msg) {
				invoke((String) msg);
				return Unit.INSTANCE;
			}

			public final void invoke(String msg) {
				callbackMessageUnreal(dc.Ə̍ɒȓ(2057593266), msg);
			}
		});
	}

	public static void getRestoreWemixPayItems(String functionName) {
		BillingManager.getInstance().getRestoreWemixPayItems("", new Function2() {
			@Override
			public Object invoke(Object result, Object msg) {
				invoke(((Number) result).intValue(), (JSONArray) msg);
				return Unit.INSTANCE;
			}

			public final void invoke(int result, JSONArray msg) {

				// Follows the same pattern as getWemixPayItemInfo: the default string from dc is
				// replaced by the array's JSON text only when the result is 0 and the array is
				// non-null.
				String resultStr = dc.ʏƓɎ͌(-1447654284);

				if (result == 0) { //Success
					if (msg != null) {
						resultStr = msg.toString();
					}
					callbackMessageUnreal(dc._͏ʌȍˏ(688367327), resultStr);
				} else { //Fail
					callbackMessageUnreal(dc._͏ʌȍˏ(688367327), resultStr);
				}
			}
		});
	}

	/**
	 * Maps an engine store code to a StoreType; any code that matches none of Google, Onestore or
	 * GalaxyStore falls back to Google.
	 */
	public static void setStoreType(int storeCode) {
		WMSDKCore.StoreType storeType;
		if (storeCode == WMSDKCore.StoreType.Google.getCode()) {
			storeType = WMSDKCore.StoreType.Google;
		} else if (storeCode == WMSDKCore.StoreType.Onestore.getCode()) {
			storeType = WMSDKCore.StoreType.Onestore;
		} else if (storeCode == WMSDKCore.StoreType.GalaxyStore.getCode()) {
			storeType = WMSDKCore.StoreType.GalaxyStore;
		} else {
			storeType = WMSDKCore.StoreType.Google;
		}
		CoreManager.getInstance().setStoreType(storeType);
	}

	/**
	 * Returns CoreManager's current store as its numeric code, the same code scheme that
	 * setStoreType reads.
	 */
	public static int getStoreType() {
		return CoreManager.getInstance().getStoreType().getCode();
	}

	/**
	 * Implemented in native code; the first argument is the event name and the second is the
	 * payload. Calling it before a native implementation is registered throws
	 * UnsatisfiedLinkError.
	 */
	public static native void callbackMessageUnreal(String _functionName, String result);

	/**
	 * Returns without showing anything for a null activity; otherwise it builds and shows the
	 * dialog on the UI thread, where Android requires views to be created.
	 */
	public static void showAlert(final Activity activity, final String title, final String message) {

		if (activity == null) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Storing the dialog in the static field lets the click listener reach it; a later
				// showAlert call replaces the reference that the listener uses.
				dialog = new AlertDialog.Builder(activity)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(dc.ʔɌɑ͔(2111030843), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								if (PluginWrapper.dialog != null) {
									PluginWrapper.dialog.cancel();
								}
							}
						})
						.show();
			}
		});
	}
}
