/*
 * Shows a remote about page in a WebView. onCreateView inflates the layout, configures the WebView
 * through initWebView, then loads the page. One shared ProgressDialog is shown when each page
 * starts and dismissed when it finishes or fails. Links open inside the same WebView, and a touch
 * listener pins the horizontal position and swallows multi-touch.
 */
package odex.co.odex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import odex.co.odex.R;

public class AboutFragment extends Fragment {
    View rootView;
    ProgressDialog progressDialog;
    private WebView webView;
    /**
     * X coordinate of the last ACTION_DOWN. Later move, up and cancel events are rewritten to this
     * X so the page cannot be dragged sideways.
     */
    private float m_downX;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_about, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView1);
        progressDialog = new ProgressDialog(getActivity());
        initWebView();
        // Runs after initWebView so the clients and settings are in place before the first load.
        webView.loadUrl("http://demo.example/about.php");
        return rootView;
    }

    private void initWebView() {
        this.webView.setWebChromeClient(new MyWebChromeClient(getActivity()));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // open the requested url inside this WebView
                webView.loadUrl(url);
                // Because the same WebView reloads the URL, every followed link, including links
                // to other sites, stays inside this fragment.
                return true; // then it is not handled by default action
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressDialog.dismiss();

            }

        });
        // Passing true also drops cached files on disk, so each visit fetches the page fresh.
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming events with two or more pointers keeps pinch zoom and
                        // multi-finger gestures from reaching the WebView.
                        if (event.getPointerCount() > 1) {
                            //Multi touch detected
                            return true;
                        }

                        // Lock the horizontal position to where the touch started
                        boolean retVal = false;
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                m_downX = event.getX();
                                retVal = false;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                // Example: a touch that went down at x=120 and moves to x=300 is
                                // delivered at x=120 with its real y, so only vertical scrolling
                                // takes effect.
                                event.setLocation(m_downX, event.getY());
                                retVal = false;
                                break;
                            case MotionEvent.ACTION_UP:
                                event.setLocation(m_downX, event.getY());
                                retVal = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                event.setLocation(m_downX, event.getY());
                                retVal = false;
                                break;
                        }

                        // Always false here, so the WebView still receives the adjusted event and
                        // handles it.
                        return retVal;
                    }
                });
    }

    /**
     * Holds only the context passed in and overrides no callbacks, so the WebView keeps default
     * chrome behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }
    }
}
