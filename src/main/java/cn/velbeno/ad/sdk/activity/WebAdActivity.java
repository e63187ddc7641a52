/*
 * Shows the URL from the web_url extra full screen in a WebAdView on a transparent window; the
 * screen saver starts it for http actions.
 */
package cn.velbeno.ad.sdk.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.velbeno.ad.sdk.widget.WebAdView;

public class WebAdActivity
  extends Activity
{
  private String url = null;
  private WebView webView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setupView();
  }

  public void setupView()
  {
    // A missing extra leaves url null, and it is handed to WebAdView unchanged.
    this.url = getIntent().getStringExtra("web_url");
    getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    RelativeLayout layout = new RelativeLayout(this);
    layout.setLayoutParams(new WindowManager.LayoutParams(
      WindowManager.LayoutParams.MATCH_PARENT, 
      WindowManager.LayoutParams.MATCH_PARENT));
    this.webView = new WebAdView(this, this.url);
    layout.addView(this.webView);
    setContentView(layout);
  }
}
