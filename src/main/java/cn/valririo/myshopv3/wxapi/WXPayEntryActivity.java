/*
 * An Activity that receives WeChat payment results: it passes its launch intent to
 * WeChatModule.handleIntent and then finishes at once.
 */
package cn.valririo.myshopv3.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

/**
 * 处理微信支付结果
 */
public class WXPayEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatModule.handleIntent(getIntent());
    finish();
  }
}
