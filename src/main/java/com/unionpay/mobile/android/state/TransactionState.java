/*
 * Holds the state of one transaction as public mutable fields that callers read and assign
 * directly, with no validation or synchronization. The constructor guarantees a PluginInfo and an
 * empty order list, and getPayType derives a code from the plugin mode.
 */
package com.unionpay.mobile.android.state;

import com.unionpay.mobile.android.plugin.PluginInfo;
import com.unionpay.mobile.android.views.order.OrderConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TransactionState {
    /**
     * Static, so one flag is shared by every instance rather than kept per transaction.
     */
    public static boolean sLogEnabled = false;
    public String version = "1.8";
    public String tn = null;
    public boolean cancelled = false;
    public String merchantOrder = null;
    public JSONArray pluginArray = null;
    public JSONObject payloadJson = null;
    public JSONObject configJson = null;
    public String respCode = null;
    public String respMessage = null;
    /**
     * Several string fields such as this start as the empty string instead of null, so they can be
     * concatenated or compared without a null check until someone assigns null.
     */
    public String traceId = "";
    public HashMap<String, String> extraHeaders = null;
    public List<OrderItem> orderItems = null;
    public String orderId = null;
    public String orderNumber = null;
    public JSONArray attachments = null;
    public String bankCode = null;
    public JSONObject riskInfo = null;
    public JSONObject promotionInfo = null;
    public JSONObject contextJson = null;
    public String cardType = null;
    public JSONArray bankList = null;
    public String userId = "";
    public String sessionToken = "";
    public JSONObject settingsJson = null;
    public JSONArray cardsArray = null;
    public String mobileNo = "";
    public boolean needPassword = false;
    public JSONObject extInfoJson = null;
    public JSONArray pluginsArray = null;
    public PluginInfo pluginState = null;
    /**
     * The isRunning, isPaying and isBusy flags start false, and nothing in this class changes
     * them.
     */
    public boolean isRunning = false;
    public boolean isPaying = false;
    public boolean isBusy = false;
    /**
     * Stored as a string, initially "0".
     */
    public String lastStatus = "0";
    public int retryCount = 0;
    public String errorCode = "";
    public String transId = null;
    public String transTime = null;
    public String cardNo = "";
    public String cardHolder = "";
    public JSONArray payItems = null;

    public boolean hasSecure = false;
    public String certPath = null;
    public String certAlias = null;
    public JSONArray keysArray = null;

    public JSONObject statusJson = null;
    public JSONObject responseJson = null;
    public JSONObject errorJson = null;
    public List<OrderItem> subItems = null;
    public JSONArray promoArray = null;
    public JSONArray extraArray = null;

    public String apiUrl = null;
    public String apiVersion = "";
    public String apiPath = "";
    public int timeout = 0;
    public String sign = "";
    public String signature = "";
    public String encoding = "";
    public JSONObject header = null;
    public JSONObject params = null;

    public String requestId = null;

    public int requestType = 0;
    public String textPrefix = "";
    public String phone = null;
    public String smsCode = null;
    public String amount = null;
    public String currency = null;
    public JSONObject bankInfo = null;
    public JSONObject cardInfo = null;
    public boolean isSecureCard = false;
    public boolean isTest = false;
    public boolean isProduction = false;

    public boolean isFinished = false;
    public JSONObject userInfo = null;
    public String title = null;
    public String message = null;
    public String positiveLabel = null;
    public String negativeLabel = null;
    public String tip = null;
    public String hint = null;
    public boolean isNeedRefresh = false;

    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Initial colours come from OrderConstants and can be overridden per instance.
     */
    public int colorPrimary = OrderConstants.PRIMARY_COLOR;
    public int colorSecondary = OrderConstants.SECONDARY_COLOR;
    public String bgColor = null;
    public String fontName = null;
    public String fontFamily = null;
    public JSONObject layoutJson = null;

    public boolean isLandscape = false;
    public String viewName = null;
    public String viewParam = null;
    public String viewTag = null;
    public boolean isVisible = false;

    /**
     * pluginState is created here so getPayType normally finds one; orderItems starts as an empty
     * list with room for one item, so callers can add without a null check.
     */
    public TransactionState() {
        this.pluginState = new PluginInfo();

        this.orderItems = new ArrayList<OrderItem>(1);
    }

    /**
     * Returns "2" when pluginState exists and its mode is 2 or 3, otherwise "1"; e.g. mode 3 gives
     * "2", while mode 1 or a pluginState reassigned to null gives "1".
     */
    public final String getPayType() {
        return (this.pluginState != null && (this.pluginState.mode == 2 || this.pluginState.mode == 3)) ? "2" : "1";
    }
}
