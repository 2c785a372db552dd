/*
 * Records each engine callback as one line in the shared received list, under a lock on that list,
 * and also writes that line to standard output; nothing else happens on a callback. print joins
 * the arguments with ", " by string conversion, so a null argument shows as "null" and a callback
 * with no arguments gives "name()". Log is one shared Logger tagged "UE4".
 */
package com.evrivel.ue4;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's GameActivity (the host program is not rebuilt here). The engine calls
 * the AndroidThunkJava_* methods of KSASKGameActivity; each native callback below is what the
 * engine would receive, and is printed as one line: its name and arguments.
 */
public class GameActivity extends KSASKGameActivity {
    public static Logger Log = new Logger("UE4");

    /** every callback line printed, for the launcher and tests */
    public static final List<String> received = new ArrayList<>();

    static void print(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        line.append(')');
        synchronized (received) {
            received.add(line.toString());
        }
        System.out.println(line);
    }

    @Override
    public void nativeOnOpenHrefWeb(int code) {
        print("nativeOnOpenHrefWeb", code);
    }

    @Override
    public void nativeOnPayFail(String uid, String productId, String productName, String productDesc, String productUnit, double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams, int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level) {
        print("nativeOnPayFail", uid, productId, productName, productDesc, productUnit, productUnitPrice, productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel, serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams, errcode, desc, unused1, unused2, cp_level, xg_level);
    }

    @Override
    public void nativeOnPayCancel(String uid, String productId, String productName, String productDesc, String productUnit, double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams, int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level) {
        print("nativeOnPayCancel", uid, productId, productName, productDesc, productUnit, productUnitPrice, productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel, serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams, errcode, desc, unused1, unused2, cp_level, xg_level);
    }

    @Override
    public void nativeOnPayOthers(String uid, String productId, String productName, String productDesc, String productUnit, double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams, int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level) {
        print("nativeOnPayOthers", uid, productId, productName, productDesc, productUnit, productUnitPrice, productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel, serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams, errcode, desc, unused1, unused2, cp_level, xg_level);
    }

    @Override
    public void nativeOnPayProgress(String uid, String productId, String productName, String productDesc, String productUnit, double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams, int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level) {
        print("nativeOnPayProgress", uid, productId, productName, productDesc, productUnit, productUnitPrice, productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel, serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams, errcode, desc, unused1, unused2, cp_level, xg_level);
    }

    @Override
    public void nativeOnPaySuccess(String uid, String productId, String productName, String productDesc, String productUnit, double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams, int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level) {
        print("nativeOnPaySuccess", uid, productId, productName, productDesc, productUnit, productUnitPrice, productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel, serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams, errcode, desc, unused1, unused2, cp_level, xg_level);
    }

    @Override
    public void nativeOnLogout(int resultcode, String desc) {
        print("nativeOnLogout", resultcode, desc);
    }

    @Override
    public void nativeOnLoginFailed(int resultcode, String desc, String session) {
        print("nativeOnLoginFailed", resultcode, desc, session);
    }

    @Override
    public void nativeOnLoginCancel(int resultcode, String desc) {
        print("nativeOnLoginCancel", resultcode, desc);
    }

    @Override
    public void nativeOnLoginSuccess(String uid, String token, String username, String userChannelId, String userChannelCode, String isMaintaining, String imgUrl, String gender, String nickname, String qrWidth, String qrHeigth) {
        print("nativeOnLoginSuccess", uid, token, username, userChannelId, userChannelCode, isMaintaining, imgUrl, gender, nickname, qrWidth, qrHeigth);
    }

    @Override
    public void nativeOnMemoryWarning(int dummy) {
        print("nativeOnMemoryWarning", dummy);
    }

    @Override
    public void nativeOnDebugLog(String content) {
        print("nativeOnDebugLog", content);
    }

    @Override
    public void nativeOnHTP(int code, String gameManifest) {
        print("nativeOnHTP", code, gameManifest);
    }

    @Override
    public void nativeOnInitSuccess(int code, String message, String extraInfo) {
        print("nativeOnInitSuccess", code, message, extraInfo);
    }

    @Override
    public void nativeOnInitFail(int code, String message, String extraInfo) {
        print("nativeOnInitFail", code, message, extraInfo);
    }

    @Override
    public void nativeOnBindSuccess() {
        print("nativeOnBindSuccess");
    }

    @Override
    public void nativeOnBindFailure(int status, String message) {
        print("nativeOnBindFailure", status, message);
    }

    @Override
    public void nativeOnBindCancel() {
        print("nativeOnBindCancel");
    }

    @Override
    public void nativeOnSDKMessage(int status, String message) {
        print("nativeOnSDKMessage", status, message);
    }

    @Override
    public void nativeOnGetNewMessageNum(int num) {
        print("nativeOnGetNewMessageNum", num);
    }

    @Override
    public void nativeOnEmulatorInfo(String info) {
        print("nativeOnEmulatorInfo", info);
    }

    @Override
    public void nativeOnGetPayDetailsResult(String info) {
        print("nativeOnGetPayDetailsResult", info);
    }

    @Override
    public void nativeOnFirebaseTokenUpdate(String token) {
        print("nativeOnFirebaseTokenUpdate", token);
    }

    @Override
    public void nativeOnFCMEvent(String event) {
        print("nativeOnFCMEvent", event);
    }

    @Override
    public void nativeOnShareResault(String content) {
        print("nativeOnShareResault", content);
    }
}
