package com.brilebex.tvfreeprofe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * An AsyncTask that downloads the page at alternative with Jsoup on a background thread and strips
 * a fixed set of classes, tags and ids from it. Back on the UI thread it renders the remaining
 * HTML into the webview2 WebView, with a style block added before </body>. Links tapped in that
 * WebView are not followed directly: a nested AsyncTask fetches each URL, strips it and renders it
 * the same way. The host activity must be MainActivity4, because the page-finished callback and
 * the failure path cast mContext to it to hide its progress bar and call blackstatus().
 */
@SuppressLint("SetJavaScriptEnabled")
class Download4  extends AsyncTask<Void, Void, Document> {


	  /**
	   * Used for the cookie setup, the screen orientation, toasts and, through a cast,
	   * MainActivity4's members.
	   */
	  private Activity mContext;
	  private View rootView;
	  /**
	   * The first page to load. A null value is replaced by a fixed default in doInBackground, and
	   * the value also serves as base URL when the page is rendered.
	   */
	  private String alternative;
	  
	  
	  
	  public Download4(Activity context, View rootView, String alternative) {
	    mContext = context;
	    this.rootView = rootView;
	    this.alternative = alternative;
	    
	  
	  }
	  

	  
	  @Override
	  protected void onPreExecute() {
	    super.onPreExecute();
	  }
	  
	  
	  @Override
	  protected Document doInBackground(Void... params) {
		    // Stays null if the download throws, and onPostExecute treats null as failure.
		    Document doc = null;
		    
		    if(alternative == null)
		    	alternative = "http://www.google.it";
		    
		    try {
		      
		      // Jsoup's get() blocks until the whole page is fetched and parsed, and throws
		      // IOException on network or HTTP errors.
		      doc = Jsoup.connect(alternative).get();
		      
		      
		      // remove() on an empty selection does nothing, so classes and tags missing from the
		      // page are simply skipped.
		      doc.getElementsByClass("qc-cmp-ui-content").remove();
		      doc.getElementsByClass("footer-inner").remove();
		      doc.getElementsByClass("ct-medium").remove();
		      doc.getElementsByClass("code-block-1").remove();
		      doc.getElementsByClass("entry-title").remove();
		      doc.getElementsByClass("body-content").remove();
		      doc.getElementsByClass("video-toolbar-content").remove();
		      doc.getElementsByClass("post-metadata").remove();
		      doc.getElementsByClass("cactus-breadcrumb").remove();
		      doc.getElementsByTag("footer").remove();
		      doc.getElementsByTag("h4").remove();
		      doc.getElementsByTag("aside").remove();
		      doc.getElementsByTag("hr").remove();
		      doc.getElementsByTag("button").remove();
		      
		      
		      // getElementById returns null when no element has the id, so each removal is guarded
		      // by a check first.
		      if(doc.getElementById("qcCmpUi") != null)
		    	  doc.getElementById("qcCmpUi").remove();
		      
		      if(doc.getElementById("header-navigation") != null)
		    	  doc.getElementById("header-navigation").remove();
		    
		      
		      if(doc.getElementById("qcCmpUi") != null)
		    	  doc.getElementById("qcCmpUi").remove();

		      
		      for(Element element : doc.getAllElements()) {
		    	  if(element.attr("id").equals("header")) {
		    		  Log.d("ok1", "ok1");
		    		  
		    		 
		    		  
		    	  }
		      
		      }
		      
		      
		      
		      
		    } catch (IOException e) {
		      // Only IOException is caught; doc stays null and the failure toast follows in
		      // onPostExecute.
		      e.printStackTrace();
		    }
		    return doc;
		  }
	  
	  
	  
	  @SuppressWarnings("deprecation")
	  @Override
	  protected void onPostExecute(Document result) {
	    super.onPostExecute(result);
	    
	    // All stored cookies are cleared before the page loads, so it starts without cookies left
	    // from earlier sessions.
	    CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		
	    WebView view = rootView.findViewById(R.id.webview2);
	    
	    // Switches the activity to landscape before any content appears.
	    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    
	    WebSettings mySettings = view.getSettings();
        mySettings.setJavaScriptEnabled(true);
        mySettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mySettings.setSupportMultipleWindows(true);
        mySettings.setJavaScriptEnabled(true);
        mySettings.setAppCacheEnabled(true);
        // 1024*1024*10 = 10,485,760 bytes, that is 10 MiB.
        mySettings.setAppCacheMaxSize(1024*1024*10);
        mySettings.setAppCachePath("");
        mySettings.setDatabaseEnabled(true);
        mySettings.setDomStorageEnabled(true);
        mySettings.setSaveFormData(false);
        mySettings.setSavePassword(false);
        mySettings.setLoadWithOverviewMode(true);
        mySettings.setUseWideViewPort(true);
        mySettings.setAllowFileAccess(false);
        mySettings.setAllowContentAccess(true);
        mySettings.setAllowFileAccessFromFileURLs(false);
        mySettings.setAllowUniversalAccessFromFileURLs(false);
        mySettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
        
	     if (result != null) {
	    
	   
	    // Passing alternative as base URL lets relative links and resources resolve against the
	    // original page. The style block goes in just before the closing body tag of Jsoup's
	    // output: it paints the background black, hides the listed elements and removes the
	    // container padding. The second replace deletes each exact occurrence of "height: auto !
	    // important;".
	    view.loadDataWithBaseURL(alternative, result.toString().replace("</body>", "<style>body{background-color:black}"+".qc-cmp-ui-container.qc-cmp-showing{visibility:hidden}#qcCmpUi{visibility:hidden}.main-top-sidebar-wrap{visibility:hidden}#taboola-slot{display:none}"+".main-content-col{padding-top:0px;}.cactus-container {padding: 0 0px;}</style></body>").replace("height: auto ! important;", ""), "text/html", "utf-8", "");
	    // Set after the load call, so it affects the resources fetched afterwards, which use
	    // cached copies when present, even stale ones, before the network.
	    view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    view.setWebViewClient(new WebViewClient() { 
	    	 
		    @Override
		    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		        
		        if (url.contains("search?")) {
		        	
		        	
		        }
		        
		        // The page is fetched off the UI thread, like the first one in doInBackground.
		        new AsyncTask<Void, Void, Document>() {
		        @Override
		        protected Document doInBackground(Void... params) {
		        try {
		        	
			      
			      // Strips the same elements as the first page plus a few extra classes and ids.
			      // The catch also covers IllegalArgumentException, which Jsoup can throw for a
			      // URL it cannot use.
			      Document doc = Jsoup.connect(url).get();
			      doc.getElementsByClass("qc-cmp-ui-content").remove();
			      doc.getElementsByClass("qc-cmp-showing").remove();
			      doc.getElementsByClass("qc-cmp-ui-container").remove();
			      doc.getElementsByClass("main-top-sidebar-wrap").remove();
			      doc.getElementsByClass("footer-inner").remove();
			      doc.getElementsByClass("ct-medium").remove();
			      doc.getElementsByClass("code-block-1").remove();
			      doc.getElementsByClass("entry-title").remove();
			      doc.getElementsByClass("video-toolbar-content").remove();
			      doc.getElementsByClass("post-metadata").remove();
			      doc.getElementsByClass("cactus-breadcrumb").remove();
			      doc.getElementsByTag("footer").remove();
			      doc.getElementsByTag("h4").remove();
			      doc.getElementsByTag("aside").remove();
			      doc.getElementsByTag("hr").remove();
			      doc.getElementsByTag("button").remove();
			      
			      if(doc.getElementById("atstbx") != null)
			    	  doc.getElementById("atstbx").remove();
			      
			      if(doc.getElementById("header-navigation") != null)
			    	  doc.getElementById("header-navigation").remove();
			      
			      if(doc.getElementById("qcCmpUi") != null)
			    	  doc.getElementById("qcCmpUi").remove();
			      
			      if(doc.getElementById("taboola-slot") != null)
			    	  doc.getElementById("taboola-slot").remove();
			      
			      return doc;
		    } catch (IOException | IllegalArgumentException e) {
		      e.printStackTrace();
		        	}
		        return null;
		        }

		        @Override
		        protected void onPostExecute(Document doc) {
		        // On success the new page replaces the current content, with url as base URL. On
		        // failure the current page stays and only the toast appears.
		        if (doc != null) {
			      view.loadDataWithBaseURL(url, doc.toString().replace("</body>", "<style>body{background-color:black}"+".qc-cmp-ui-container.qc-cmp-showing{visibility:hidden}"+"#qcCmpUi{visibility:hidden}.main-top-sidebar-wrap{visibility:hidden}#taboola-slot{display:none}"+".main-content-col{padding-top:0px;}.cactus-container{padding: 0 0px;}</style></body>").replace("height: auto ! important;", "") , "text/html", "utf-8", "");  
		        } else {
		          Toast.makeText(mContext, "Server attualmente non disponibile. Riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();
		        }
		        }
		        }.execute();
				 return true; 
		    }
		    
		   
		    
		    @Override
		    public void onPageFinished(WebView webView, String url) {
		    
		    	webView.clearCache(true);
		    	
		    	((MainActivity4)mContext).progressbar.setVisibility(View.INVISIBLE);
		    	((MainActivity4)mContext).blackstatus();
		    	webView.setVisibility(View.VISIBLE);
		    	
		    	// The listener consumes only ACTION_MOVE events, so the page cannot be scrolled by
		    	// dragging, while down and up events still reach it as taps.
		    	webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					    return(event.getAction() == MotionEvent.ACTION_MOVE);
					}
					});
		    }

		});
	     
	     
	     } else {
	    	 
	    	 ((MainActivity4)mContext).progressbar.setVisibility(View.INVISIBLE);
	    	 ((MainActivity4)mContext).webView.setVisibility(View.INVISIBLE);
	    	 
	    	 // Reached when the first download failed: the progress bar and MainActivity4's
	    	 // webView field are hidden before the toast is shown.
	    	 Toast.makeText(mContext, "Server attualmente non disponibile. Riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();
	    	 
	     }
	  }

	  
	 

}
