/*
 * Prepares a WeChat payment for a product described in the intent and hands it to the WeChat app.
 * onCreate reads the product title, id, total fee and precharge extras, creates the WeChat API
 * object and starts two background threads. Each fetch method makes a blocking HTTP call to an
 * endpoint signed with the stored user id, then stores the result in a field or posts a numbered
 * message to handler: fetchAccessToken posts 0, addUserOrder posts 1 only on a "1" reply, and
 * fetchPrepayIdSign posts 4. The fields set by fetchPackageAndSign, plus the nonce and timestamp
 * fixed at construction, feed both buildPayJson and sendPayRequest, so those fields must be set
 * before either is used.
 */
package com.ds.sm.wechatpay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.ds.sm.R;
import com.ds.sm.net.HttpClient;
import com.ds.sm.net.HttpRequest;
import com.ds.sm.net.RequestMode;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PayActivity extends Activity
{
  static String nonceStr;
  /**
   * Set in onCreate. onDestroy clears it only while it still refers to this activity, so
   * destroying an older instance leaves a newer one registered.
   */
  public static PayActivity instance;
  String accessToken;
  private IWXAPI wxApi;
  String productId;
  String packageSign = "";
  String packageValue;
  String productTitle;
  String totalFee;
  private String appSignature;
  /**
   * The nonce and timestamp are fixed once per activity, so the JSON body and the final PayReq
   * carry the same values.
   */
  String nonceStr2 = UrlSigner.createNonce();
  private String precharge;
  private String prepaySign;
  /**
   * Unix time in whole seconds: 1700000123456 ms becomes "1700000123".
   */
  String timeStamp = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
  private String traceId;
  Handler handler = new PayHandler(this);

  // Hands the prepared order to the WeChat app and closes this screen.
  final void sendPayRequest(String prepayId)
  {
    PayReq req = new PayReq();
    req.appId = "YOUR_WECHAT_APP_ID";
    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
    req.prepayId = prepayId;
    req.nonceStr = this.nonceStr2;
    req.timeStamp = this.timeStamp;
    // The package field sent to WeChat is "Sign=" followed by the package value returned by the
    // server.
    req.packageValue = ("Sign=" + this.packageValue);
    req.sign = this.prepaySign;
    this.wxApi.sendReq(req);
    finish();
  }

  /**
   * Returns null if any put throws. Otherwise it returns the JSON text with the fixed sign method
   * "sha1".
   */
  final String buildPayJson()
  {
    JSONObject json = new JSONObject();
    try {
      json.put("appid", "YOUR_WECHAT_APP_ID");
      json.put("traceid", this.traceId);
      json.put("noncestr", this.nonceStr2);
      json.put("package", this.packageValue);
      json.put("timestamp", this.timeStamp);
      json.put("app_signature", this.appSignature);
      json.put("sign_method", "sha1");
    }
    catch (Exception e)
    {
      return null;
    }
    return json.toString();
  }

  public void fetchPrepayId()
  {
    // Returns at once, while PayPrepayIdRunnable runs on a new thread.
    new Thread(new PayPrepayIdRunnable(this)).start();
  }

  public void fetchAccessToken()
  {
    String url = "http://pay.service.example/index.php/pay/buildAccessToken";
    Object userId = Prefs.get(this, "userId", "0");
    String requestUrl = UrlSigner.sign(url, userId);
    try
    {
      HttpRequest tmpRequest = new HttpRequest(url, new PayAccessTokenRequest(this, requestUrl));
      tmpRequest.setMode(RequestMode.HTTP);

      // The raw reply text becomes accessToken. Message 0 is posted only when the send did not
      // throw.
      this.accessToken = HttpClient.getInstance().send(tmpRequest, true).toString();
      this.handler.sendEmptyMessage(0);
    }
    catch (IOException e1)
    {
      e1.printStackTrace();
    }
    catch (XmlPullParserException e1)
    {
      e1.printStackTrace();
    }
  }

  public void fetchPackageAndSign()
  {
    String url = "http://pay.service.example/index.php/pay/bulidPackageAndSign";
    Object userId = Prefs.get(this, "userId", "0");
    String requestUrl = UrlSigner.sign(url, userId);
    // packageSign and the local sign both hold the same prefix + stored user id + suffix string,
    // and that string is passed into the request object.
    String sign = this.packageSign = (UrlSigner.signPrefix() + (String) Prefs.get(this, "userId", "0") + UrlSigner.signSuffix());
    try
    {
      HttpRequest tmpRequest = new HttpRequest(url, new PayPackageSignRequest(this, requestUrl, sign));
      tmpRequest.setMode(RequestMode.HTTP);

      String ret = HttpClient.getInstance().send(tmpRequest, true).toString();
      try
      {
        // A reply that is not JSON leaves all three fields unchanged. optString yields "" for a
        // missing key.
        JSONObject json = new JSONObject(ret);
        this.packageValue = json.optString("package");
        this.appSignature = json.optString("app_signature");
        this.traceId = json.optString("traceid");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    catch (IOException e1)
    {
      e1.printStackTrace();
    }
    catch (XmlPullParserException e1)
    {
      e1.printStackTrace();
    }
  }

  public void addUserOrder()
  {
    try {
      // This request uses a fixed URL with no signing step. The request object is given this
      // activity.
      HttpRequest tmpRequest = new HttpRequest("http://api.service.example:81/index.php/i/user/addUserOrder/", new PayOrderRequest(this));

      tmpRequest.setMode(RequestMode.HTTP);

      // Only an exact "1" reply posts message 1. A connect timeout is dropped silently, while
      // other I/O and parser errors are printed.
      if (HttpClient.getInstance().send(tmpRequest, true).toString().equals("1"))
      {
        this.handler.sendEmptyMessage(1);
      }
    }
    catch (ConnectTimeoutException e1) {
    }
    catch (IOException e1) {
      e1.printStackTrace();
    } catch (XmlPullParserException e1) {
      e1.printStackTrace();
    }
  }

  public void fetchPrepayIdSign()
  {
    String url = "http://pay.service.example/index.php/pay/buildPrepareidSign";
    Object userId = Prefs.get(this, "userId", "0");
    String requestUrl = UrlSigner.sign(url, userId);
    this.packageSign = (UrlSigner.signPrefix() + (String) Prefs.get(this, "userId", "0") + UrlSigner.signSuffix());
    try {
      HttpRequest tmpRequest = new HttpRequest(url, new PayPrepayIdSignRequest(this, requestUrl));
      tmpRequest.setMode(RequestMode.HTTP);

      // The raw reply is kept as the signature that sendPayRequest puts into PayReq.sign.
      this.prepaySign = HttpClient.getInstance().send(tmpRequest, true).toString();
      this.handler.sendEmptyMessage(4);
    }
    catch (IOException e1) {
      e1.printStackTrace();
    } catch (XmlPullParserException e1) {
      e1.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay2);
    instance = this;
    this.productTitle = getIntent().getStringExtra("product_title");

    this.productId = getIntent().getStringExtra("product_id");
    this.totalFee = getIntent().getStringExtra("total_fee");
    this.precharge = getIntent().getStringExtra("precharge");
    this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    // The two runnables start in parallel, so neither is guaranteed to finish first.
    new Thread(new PayInitPrepayRunnable(this)).start();
    new Thread(new PayInitTokenRunnable(this)).start();
  }

  @Override
  protected void onDestroy()
  {
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }
}
