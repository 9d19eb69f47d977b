/*
 * Static entry points that an Unreal game calls to sign data through SignatureFacade. Each signing
 * method parses the game's JSON request with Gson into a DTO and turns it into one or more sign
 * items. An item gets a status only when its memo has useMemo set, and the items then go to one
 * SignatureFacade call. Every asynchronous result returns the same way: any signatures go into a
 * WPSignResultDto, which is serialized, wrapped with the callbackId and the error in a
 * SendMessage, and sent as JSON through NativeSender.
 */
package com.valdaria.wemixsdk.plugin.unreal;

import com.google.gson.Gson;
import com.valdaria.wemixsdk.play.signature.BatchSignItem;
import com.valdaria.wemixsdk.play.signature.MessageSignItem;
import com.valdaria.wemixsdk.play.signature.TransactionSignItem;
import com.valdaria.wemixsdk.plugin.unreal.communicator.NativeSender;
import com.valdaria.wemixsdk.plugin.unreal.communicator.SendMessage;
import com.valdaria.wemixsdk.plugin.unreal.dto.MessageHashSignatureDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.MessageHashSignaturesDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.MessageSignatureDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.MessageSignaturesDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.TransactionSignatureDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.TransactionSignaturesDto;
import com.valdaria.wemixsdk.plugin.unreal.dto.WPSignResultDto;
import com.lanririo.dc;

import java.util.ArrayList;
import java.util.List;

import signing.bridge.SignatureFacade;

public class WemixPlayUnrealPlugin
{
    /**
     * Registers with SignatureFacade. Whatever value the registration yields is serialized as JSON
     * and sent back under callbackId.
     */
    public static void connect(String callbackId, String ignore) {
        SignatureFacade.register((string, error) -> {
            String response = "";
            // A null value leaves the response empty, so only the error is delivered.
            if (string != null) {
                response = new Gson().toJson(string);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }

    /**
     * Releases the SignatureFacade session synchronously, and no reply is sent to the game.
     */
    public static void disconnect() {
        SignatureFacade.release();
    }

    public static String getAddress() {
        return SignatureFacade.getAccount();
    }

    public static String getIsConnected() {
        return SignatureFacade.isConnected() ? "true" : "false";
    }

    /**
     * Reports SignatureFacade.isLoggedIn as the initialized flag, in the string form "true" or
     * "false".
     */
    public static String getIsInitialized() {
        return SignatureFacade.isLoggedIn() ? "true" : "false";
    }

    /**
     * The user id returned here is whatever SignatureFacade.getHost yields.
     */
    public static String getUserId() {
        return SignatureFacade.getHost();
    }

    /**
     * Signs one batch of messages: the request's messages feed a single BatchSignItem.
     */
    public static void signMessage(String callbackId, String json) {
        // Gson returns null for empty input and leaves absent fields null, so the request must
        // contain a memo object or reading useMemo throws NullPointerException.
        MessageSignatureDto dto = new Gson().fromJson(json, MessageSignatureDto.class);
        BatchSignItem item = null;

        // With useMemo set, the memo is converted to a status option and attached to the item.
        // Otherwise no status is set.
        if (dto.memo.useMemo) {
            item = new BatchSignItem.Builder(dto.messages)
                    .setStatus(dto.memo.convertMemoOption())
                    .build();
            // Prints the built item as JSON to standard output before signing. The else branch
            // does the same with another prefix.
            System.out.println(dc.Ə̍ɒȓ(2059001642) + new Gson().toJson(item));
        } else {
            item = new BatchSignItem.Builder(dto.messages).build();
            System.out.println(dc.ʔɌɑ͔(2111684523) + new Gson().toJson(item));
        }

        // The reply holds only the signatures taken from the result.
        SignatureFacade.signMessage(item, (result, error) -> {
            String response = "";
            if (result != null) {
                WPSignResultDto wpSignResultDto = new WPSignResultDto();
                wpSignResultDto.signatures = result.getSignatures();
                response = new Gson().toJson(wpSignResultDto);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }

    /**
     * Signs one message hash: the hash goes into a MessageSignItem, which is handed to
     * SignatureFacade.signTransaction.
     */
    public static void signMessageHash(String callbackId, String json) {
        MessageHashSignatureDto dto = new Gson().fromJson(json, MessageHashSignatureDto.class);
        MessageSignItem item = null;

        if (dto.memo.useMemo) {
            item = new MessageSignItem.Builder(dto.hash)
                    .setStatus(dto.memo.convertMemoOption())
                    .build();
        } else {
            item = new MessageSignItem.Builder(dto.hash).build();
        }

        SignatureFacade.signTransaction(item, (result, error) -> {
            String response = "";
            if (result != null) {
                WPSignResultDto wpSignResultDto = new WPSignResultDto();
                wpSignResultDto.signatures = result.getSignatures();
                response = new Gson().toJson(wpSignResultDto);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }

    /**
     * Builds one MessageSignItem per requested hash and sends the whole list through
     * SignatureFacade.sendMessages in a single call.
     */
    public static void signMessageHashes(String callbackId, String json) {
        MessageHashSignaturesDto dto = new Gson().fromJson(json, MessageHashSignaturesDto.class);
        List<MessageSignItem> items = new ArrayList<>();

        // Each entry decides its own memo status, so one request can mix items with and without a
        // status.
        for (MessageHashSignatureDto messageHash : dto.messageHashSignatures) {
            MessageSignItem item;
            if (messageHash.memo.useMemo) {
                item = new MessageSignItem.Builder(messageHash.hash)
                        .setStatus(messageHash.memo.convertMemoOption())
                        .build();
            } else {
                item = new MessageSignItem.Builder(messageHash.hash).build();
            }

            items.add(item);
        }

        // One reply covers every item in the list; there is no callback per item.
        SignatureFacade.sendMessages(items, (result, error) -> {
            String response = "";
            if (result != null) {
                WPSignResultDto wpSignResultDto = new WPSignResultDto();
                wpSignResultDto.signatures = result.getSignatures();
                response = new Gson().toJson(wpSignResultDto);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }

    /**
     * Signs several message batches: each entry becomes its own BatchSignItem, and the list goes
     * to SignatureFacade.sendTransactions.
     */
    public static void signMessages(String callbackId, String json) {
        MessageSignaturesDto dto = new Gson().fromJson(json, MessageSignaturesDto.class);
        List<BatchSignItem> items = new ArrayList<>();

        for (MessageSignatureDto messageDto : dto.messageSignatures) {
            BatchSignItem item = null;
            if (messageDto.memo.useMemo) {
                item = new BatchSignItem.Builder(messageDto.messages)
                        .setStatus(messageDto.memo.convertMemoOption())
                        .build();

                // Each built item is printed as JSON before the list is sent, one line per entry.
                System.out.println(dc.Ǎ̏̎ɏ(1408293253) + new Gson().toJson(item));
            } else {
                item = new BatchSignItem.Builder(messageDto.messages).build();
                System.out.println(dc.Ə̍ɒȓ(2059000386) + new Gson().toJson(item));
            }

            items.add(item);
        }

        SignatureFacade.sendTransactions(items, (result, error) -> {
            String response = "";
            if (result != null) {
                WPSignResultDto wpSignResultDto = new WPSignResultDto();
                wpSignResultDto.signatures = result.getSignatures();
                response = new Gson().toJson(wpSignResultDto);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }

    /**
     * Signs one transaction: the request's hash goes into a TransactionSignItem, which is passed
     * to SignatureFacade.signTypedData.
     */
    public static void signTransaction(String callbackId, String json) {
        TransactionSignatureDto dto = new Gson().fromJson(json, TransactionSignatureDto.class);
        TransactionSignItem item = null;

        if (dto.memo.useMemo) {
            item = new TransactionSignItem.Builder(dto.hash)
                    .setStatus(dto.memo.convertMemoOption())
                    .build();
        } else {
            item = new TransactionSignItem.Builder(dto.hash).build();
        }

        SignatureFacade.signTypedData(item, (result, error) -> {
            String response = "";

            if (result != null) {
                WPSignResultDto wpSignResultDto = new WPSignResultDto();
                wpSignResultDto.signatures = result.getSignatures();
                response = new Gson().toJson(wpSignResultDto);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }

    /**
     * Batch form of signTransaction: one TransactionSignItem per entry, all sent together through
     * SignatureFacade.sendTypedData with one reply for the whole list.
     */
    public static void signTransactions(String callbackId, String json) {
        TransactionSignaturesDto dto = new Gson().fromJson(json, TransactionSignaturesDto.class);
        List<TransactionSignItem> items = new ArrayList<>();

        for (TransactionSignatureDto transactionDto : dto.transactionSignatures) {
            TransactionSignItem item = null;
            if (transactionDto.memo.useMemo) {
                item = new TransactionSignItem.Builder(transactionDto.hash)
                        .setStatus(transactionDto.memo.convertMemoOption())
                        .build();
            } else {
                item = new TransactionSignItem.Builder(transactionDto.hash).build();
            }

            items.add(item);
        }

        SignatureFacade.sendTypedData(items, (result, error) -> {
            String response = "";

            // If the result is null the response stays empty and only the error reaches the game.
            if (result != null) {
                WPSignResultDto wpSignResultDto = new WPSignResultDto();
                wpSignResultDto.signatures = result.getSignatures();
                response = new Gson().toJson(wpSignResultDto);
            }

            NativeSender.getInstance().sendMessage(new Gson().toJson(new SendMessage(callbackId, response, error)));
        });
    }
}
