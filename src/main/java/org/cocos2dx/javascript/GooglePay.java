/*
 * Wraps the Play Billing client for one-time in-app products behind a static singleton. init
 * stores the activity, builds the client with a purchase-update listener and connects; once
 * connected, it scans purchase history and consumes anything still purchased. Pay looks up the
 * requested product and launches the purchase screen, remembering the user, order and goods ids in
 * singleton fields. Every successful consume reports the goods id, order id and token to the
 * activity under finishpayment. init must run before Pay, onResume or querySkuDetailsAsync, since
 * they all use mBillingClient.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GooglePay {
    private static final String TAG = "GooglePay";
    public PurchasesUpdatedListener mPurchasesUpdatedListener = null;
    public BillingClient mBillingClient=null;
    /**
     * Set true after a successful setup, and false on a disconnect or a SERVICE_DISCONNECTED query
     * result.
     */
    private boolean IsConnect=false;
    //商品详情
    private Map<String, SkuDetails> skuDetailsMap=new HashMap<String, SkuDetails>();
    /**
     * These three ids are overwritten by each Pay call and read back later by the asynchronous
     * callbacks, so only the most recent Pay's values are used in launch and consume.
     */
    private String mUserID;
    private String mOrderID;
    private String mGoodsID;

    private AppActivity mainActive=null;
    // 创建单例
    public static GooglePay Instance;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static GooglePay getInstance()
    {
        if (GooglePay.Instance == null)
            GooglePay.Instance = new GooglePay();
        return Instance;
    }
    // 请求购买
    public static void Pay(String goodsId,String UserID,String OrderID)
    {
        // The ids are stored first because the asynchronous callbacks below read them from the
        // singleton rather than capturing them.
        Log.e(TAG,"Called GooglePay ");
        GooglePay.getInstance().mUserID = UserID;
        GooglePay.getInstance().mOrderID = OrderID;
        GooglePay.getInstance().mGoodsID = goodsId;
        Log.e(TAG,"GooglePay: "+goodsId+" orderId:"+UserID+" mOrderID:"+OrderID);
        // Queries details for just this one product id as a one-time (INAPP) item, because the
        // billing flow needs a SkuDetails object, not a bare id.
        List<String> skuList = new ArrayList<>();
        skuList.add(goodsId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        GooglePay.getInstance().mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                //回掉方法
                Log.e(TAG,"billingResult "+billingResult.getResponseCode());
                Log.e(TAG,"onSkuDetailsResponse: "+skuDetailsList);

                // A non-OK code or a null list ends the request here, with nothing sent to the
                // activity.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null) {
                    Log.e(TAG,"启动购买 ");
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.e(TAG,"启动购买 "+skuDetails.getSku());
                        // The user id and order id travel with the purchase as account and profile
                        // identifiers, so handlePurchase can read them back through
                        // getAccountIdentifiers.
                        BillingFlowParams purchaseParams =
                                BillingFlowParams.newBuilder()
                                        // 设置商品
                                        .setSkuDetails(skuDetails)
                                        // 设置自定义参数,用于校验使用,不能超过64个字符
                                        .setObfuscatedAccountId(GooglePay.getInstance().mUserID)
                                        .setObfuscatedProfileId(GooglePay.getInstance().mOrderID)
                                        .build();
                        // 启动购买流程
                        BillingResult result = GooglePay.getInstance().mBillingClient.launchBillingFlow(GooglePay.getInstance().mainActive, purchaseParams);
                        // Only a failure to launch is logged here; the outcome of the purchase
                        // itself arrives later in onPurchasesUpdated.
                        int responseCode = result.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK){
                            Log.i(TAG, "成功启动google支付");
                        }else {
                            Log.i(TAG, "LaunchBillingFlow Fail,code=" + responseCode);
                        }
                    }
                }
            }
        });
    }
    /**
     * Consumes the purchase by its token, which lets the same product be bought again. On success
     * it reports goods id, order id and token joined by |||, e.g. goods gem1, order A42 and token
     * tok give gem1|||A42|||tok as the finishpayment payload.
     */
    private void handlePurchase(Purchase purchases)
    {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchases.getPurchaseToken())
                        .build();

        // Logs the identifiers attached at launch time; the reported payload still uses the
        // singleton's mGoodsID and mOrderID, not these.
        Log.e("getOrderId",purchases.getAccountIdentifiers().getObfuscatedAccountId());
        Log.e("getOrderId",purchases.getAccountIdentifiers().getObfuscatedProfileId());

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // A non-OK consume result produces no report at all.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    //支付成功
                    String s =GooglePay.getInstance().mGoodsID + "|||" + GooglePay.getInstance().mOrderID + "|||" + purchaseToken;
                    Log.e(TAG,"方法参数: "+GooglePay.getInstance().mGoodsID + "|||" + GooglePay.getInstance().mOrderID);
                    GooglePay.getInstance().mainActive.InfoToJs("finishpayment",s);
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams,listener);
    }
    //查询已支付未消耗
    private void queryAndConsumePurchase() {
        // Walks the purchase history and consumes every record still in PURCHASED state, so a
        // purchase left unconsumed earlier is consumed and reported on the next connect or resume.
        GooglePay.getInstance().mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecordList) {
                        try {
                            // History records are rebuilt into Purchase objects from their JSON
                            // and signature so handlePurchase can be reused; malformed JSON only
                            // skips that record.
                            Purchase purchase= new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                            if(purchase.getPurchaseState() ==Purchase.PurchaseState.PURCHASED){
                                    handlePurchase(purchase);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }
    //开始链接
    private void startConnection()
    {
        Log.e(TAG,"startConnection: 连接");
        // The connection outcome arrives asynchronously on this listener, not as a return value.
        mBillingClient.startConnection( new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult != null) {
                    Log.e(TAG,"startConnection: 连接成功111: "+billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG,"startConnection: 连接成功: ");
                        // Consuming leftovers right after connecting means init alone is enough to
                        // settle earlier purchases.
                        GooglePay.getInstance().IsConnect = true;
                        GooglePay.getInstance().queryAndConsumePurchase();
                        //服务已连接，请在此处查询商品
                    } else {
                        Log.e(TAG,"startConnection: 连接失败 222: ");
                        //服务未正常连接
                    }
                }

            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG,"startConnection: 连接失败: ");
                // startConnection is called again straight away, so every disconnect triggers a
                // fresh connection attempt.
                GooglePay.getInstance().IsConnect = false;
                //服务断开连接，请重新连接
                startConnection();
            }
        });
    }
    /**
     * The null checks let a repeated init reuse the existing listener and client, while still
     * replacing the activity and starting another connection.
     */
    public void init(AppActivity act){
        mainActive=act;
        Log.d(TAG, "初始化支付");
        if (mPurchasesUpdatedListener == null) {
            mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    Log.e(TAG, "onPurchasesUpdated code = " + billingResult.getResponseCode()
                            + " ,  msg = " + billingResult.getDebugMessage());
                    // OK with a purchase list consumes each purchase, and a user cancel is only
                    // logged. Every other code, including OK with a null list, sends OnPayFail to
                    // the activity.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        // 消耗商品
                        Log.e(TAG, "购买成功 ");
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.e(TAG, "取消操作 ");
                    } else {
                        GooglePay.getInstance().mainActive.InfoToJs("OnPayFail","SystemBridge.OnPayFail()");
                    }
                }
            };
        }
        if (mBillingClient == null) {
            // The client is bound to the stored activity and routes all purchase updates to the
            // listener above.
            mBillingClient = BillingClient.newBuilder(mainActive)
                    .setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        startConnection();
    }
    /**
     * Rescans history on every resume so purchases completed while the app was away get consumed
     * and reported.
     */
    protected void onResume() {
        queryAndConsumePurchase();
    }
    /**
     * Requests details with an empty product list and caches whatever comes back by product id,
     * keeping the first SkuDetails seen for each id.
     */
    public void querySkuDetailsAsync(){
        Log.e(TAG,"GooglePay: ");
        List<String> skuList = new ArrayList<>();
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                //回掉方法
                Log.e(TAG,"onSkuDetailsResponse: "+billingResult);
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                    GooglePay.getInstance().IsConnect = false;
                }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    for (SkuDetails skuDetails : skuDetailsList) {
                        //将商品存到map中
                        if (!skuDetailsMap.containsKey(skuDetails.getSku())) {
                            skuDetailsMap.put(skuDetails.getSku(),skuDetails);
                        }
                    }
                }
            }
        });
    }
}
