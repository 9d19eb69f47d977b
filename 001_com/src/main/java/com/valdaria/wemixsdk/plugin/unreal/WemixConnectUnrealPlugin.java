/*
 * Static entry points that an Unreal game calls to use WemixConnect: connecting, reconnecting,
 * disconnecting, signing and reading the connection state. The asynchronous calls take a
 * callbackId and return nothing. When WemixConnect answers, the result is copied into a DTO,
 * serialized with Gson, wrapped with the callbackId and the error into a SendMessage, and that
 * JSON is pushed through the NativeSender singleton. Query methods return plain strings, with
 * booleans written as "true" or "false".
 */
package com.valdaria.wemixsdk.plugin.unreal;

import com.google.gson.Gson;
import com.valdaria.wemixsdk.data.TransactionData;
import com.valdaria.wemixsdk.plugin.unreal.communicator.NativeSender;
import com.valdaria.wemixsdk.plugin.unreal.communicator.SendMessage;
import com.valdaria.wemixsdk.plugin.unreal.dto.ConnectResultDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.SignResultDto;
import com.lanririo.dc;

import auth.error.ErrorCode;
import auth.error.NotInitializedException;

import wallet.WemixConnect;

public class WemixConnectUnrealPlugin
{
    /**
     * chainId arrives as decimal text and is parsed with Integer.parseInt before WemixConnect is
     * called, so text such as "abc" throws NumberFormatException here instead of producing a
     * reply.
     */
    public static void connect(String callbackId, String chainId) throws NotInitializedException {
        WemixConnect.connect(WemixUnrealPluginUtility.getCurrentActivity(), Integer.parseInt(chainId), ((connectResult, error) -> {
            ConnectResultDto dto = null;
            SendMessage message = null;
            // Stays empty when no connect result arrives, so on failure the game gets an empty
            // data part beside the error.
            String jsonConnectResult = "";

            // Only a non-null result is copied into ConnectResultDto, with the wallet type
            // converted to text by WemixUnrealPluginUtility before serialization.
            if(connectResult != null) {
                dto = new ConnectResultDto();
                dto.address = connectResult.getAddress();
                dto.chainId = connectResult.getChainId();
                dto.wallet = WemixUnrealPluginUtility.convertConnectedWalletType(connectResult.getWalletType());
                Gson connectGson = new Gson();
                jsonConnectResult = connectGson.toJson(dto);
            }

            // The callback id, the serialized result text and the error are wrapped together, so
            // the game can match this reply to its request.
            message = new SendMessage(callbackId, jsonConnectResult, error);
            Gson gson = new Gson();
            String jsonMessage = gson.toJson(message);
            NativeSender.getInstance().sendMessage(jsonMessage);
        }));
    }

    /**
     * Disconnect reports only an outcome: the data text is always empty and the error, if any, is
     * forwarded under callbackId.
     */
    public static void disconnect(String callbackId)
    {
        WemixConnect.disconnect(WemixUnrealPluginUtility.getCurrentActivity(), error -> {
            String jsonConnectResult = "";

            SendMessage message = new SendMessage(callbackId, jsonConnectResult, error);
            Gson gson = new Gson();
            String jsonMessage = gson.toJson(message);
            NativeSender.getInstance().sendMessage(jsonMessage);
        });

    }

    /**
     * Same parsing, reply shape and delivery as connect, but goes through WemixConnect.reconnect
     * and declares no NotInitializedException.
     */
    public static void forcedConnect(String callbackId, String chainId) {
        WemixConnect.reconnect(WemixUnrealPluginUtility.getCurrentActivity(), Integer.parseInt(chainId), ((connectResult, error) -> {
            ConnectResultDto dto = null;
            SendMessage message = null;
            String jsonConnectResult = "";

            if(connectResult != null) {
                dto = new ConnectResultDto();
                dto.address = connectResult.getAddress();
                dto.chainId = connectResult.getChainId();
                dto.wallet = WemixUnrealPluginUtility.convertConnectedWalletType(connectResult.getWalletType());
                Gson connectGson = new Gson();
                jsonConnectResult = connectGson.toJson(dto);
            }

            message = new SendMessage(callbackId, jsonConnectResult, error);
            Gson gson = new Gson();
            String jsonMessage = gson.toJson(message);
            NativeSender.getInstance().sendMessage(jsonMessage);
        }));
    }

    public static String getAddress()
    {
        return WemixConnect.getAddress();
    }

    /**
     * The integer chain id is returned as decimal text, so 1001 becomes "1001".
     */
    public static String getChainId()
    {
        int result = WemixConnect.getChainId();
        return Integer.toString(result);
    }

    /**
     * The wallet type is mapped through the same conversion that connect uses for its results.
     */
    public static String getConnectedWallet()
    {
        return WemixUnrealPluginUtility.convertConnectedWalletType(WemixConnect.getWalletType());
    }

    public static String getIsConnected()
    {
        boolean result = WemixConnect.isConnected();
        return result ? "true" : "false";
    }

    public static String getIsInitialized()
    {
        boolean result = WemixConnect.isInitialized();
        return result ? "true" : "false";
    }

    /**
     * The message text goes to WemixConnect unchanged, and a successful reply carries the
     * signature and the raw transaction in a SignResultDto.
     */
    public static void signMessage(String callbackId, String message)
    {
        WemixConnect.signMessage(WemixUnrealPluginUtility.getCurrentActivity(), message, (signResult, error) -> {
            SignResultDto dto = null;

            String signature = "";
            String data = "";


            // On failure data stays empty, so only the error reaches the game.
            if(signResult != null)
            {
                dto = new SignResultDto();
                signature = signResult.getSignature();
                data = signResult.getRawTx();
                dto.signature = signature;
                dto.rawTx = data;

                Gson gson = new Gson();
                // data is reused here: it first holds the raw transaction, then it is replaced by
                // the whole DTO serialized as JSON.
                data = gson.toJson(dto);
            }
            SendMessage sendMessage = new SendMessage(callbackId, data, error);
            Gson sendMessageGson = new Gson();
            String json = sendMessageGson.toJson(sendMessage);
            NativeSender.getInstance().sendMessage(json);
        });
    }

    /**
     * The request text is wrapped in TransactionData before signing, and the reply is built the
     * same way as in signMessage.
     */
    public static void signTransaction(String callbackId, String data)
    {
        WemixConnect.signTransaction(WemixUnrealPluginUtility.getCurrentActivity(), new TransactionData(data), ((signTransactionResult, error) -> {
            SignResultDto dto = null;

            String signature = "";
            String responseData = "";


            if(signTransactionResult != null)
            {
                dto = new SignResultDto();
                signature = signTransactionResult.getSignature();
                responseData = signTransactionResult.getRawTx();
                dto.signature = signature;
                dto.rawTx = responseData;

                Gson gson = new Gson();
                responseData = gson.toJson(dto);
            }
            SendMessage sendMessage = new SendMessage(callbackId, responseData, error);
            Gson sendMessageGson = new Gson();
            String json = sendMessageGson.toJson(sendMessage);
            NativeSender.getInstance().sendMessage(json);
        }));
    }

    /**
     * Runs synchronously and returns its outcome directly instead of sending it through
     * NativeSender. A non-numeric chainId throws NumberFormatException.
     */
    public static String switchChain(String callbackId, String chainId) {
        int chainIdNumber = Integer.parseInt(chainId);
        ErrorCode errorCode = WemixConnect.switchChain(chainIdNumber);

        // A null ErrorCode means the switch succeeded, which is reported as an empty string.
        if (errorCode == null) {
            return "";
        } else {
            // On failure the text is assembled from fixed pieces around the error code and the
            // error message, and it ends with a closing quote and brace.
            return dc.ʏƓɎ͌(-1447620932) + errorCode.getCode() + dc.Ǎ̏̎ɏ(1408294285) + errorCode.getMessage() + "\"}";
        }
    }
}
