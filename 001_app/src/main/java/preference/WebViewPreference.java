/*
 * Preference that, on click, opens a title-less dialog fragment showing a WebView that loads the
 * subclass's getUrl. The fragment takes the URL through setUrl before it is shown, keeps it in its
 * saved instance state and restores it when recreated. When it starts, it sizes the WebView to two
 * thirds of the screen height. The preference's context must be an AppCompatActivity.
 */
package preference;

import app.util2.DimensionUtil;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class WebViewPreference extends Preference {

    protected abstract String getUrl();


    /**
     * Static and public so the fragment manager can recreate it with its no-argument constructor;
     * the url field then starts null until restored from the saved state.
     */
    public static class WebViewDialogFragment extends DialogFragment {

        private String url;
        private WebView webView;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            if (savedInstanceState != null) {
                url = savedInstanceState.getString("url");
            }

            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);

            webView = new WebView(getContext());
            webView.setBackgroundColor(getResources().getColor(2131099697));
            return webView;
        }


        @Override
        public void onStart() {

            super.onStart();

            // Multiplies before dividing to keep integer precision, e.g. a 2400 px screen gives
            // 2400 * 2 / 3 = 1600 px.
            webView.getLayoutParams().height = DimensionUtil.getScreenHeight(getActivity().getWindowManager()) * 2 / 3;
            webView.requestLayout();

            webView.loadUrl(url);
        }


        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Must come before the dialog's content is set, which happens after this returns, or
            // requestFeature throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }


        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {

            super.onSaveInstanceState(outState);
            outState.putString("url", url);
        }


        public WebViewDialogFragment setUrl(String url) {

            this.url = url;
            return this;
        }


    }


    @Override
    protected void onClick() {

        AppCompatActivity activity = (AppCompatActivity) getContext();

        FragmentManager fm = activity.getSupportFragmentManager();
        // The URL is read at click time, so each dialog shows the current getUrl value.
        new WebViewDialogFragment().setUrl(getUrl()).show(fm, "web_view_fragment_name");
    }


    @TargetApi(21)
    public WebViewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public WebViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }


    public WebViewPreference(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    public WebViewPreference(Context context) {

        super(context);
    }

}
