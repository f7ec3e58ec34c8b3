/*
 * Shows a short toast built from the custom_toast layout, with its text set in a font loaded from
 * the app's assets.
 */
package io.cynetro.lifehacks_.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.cynetro.lifehacks_.R;

public class CustomToast {

    Typeface tf;
    String fontname = "fonts/GothamRounded-Book.otf";
    Context context;

    public CustomToast(Context c){
        context = c;
        // The font is loaded once here and reused by every setCustomToast call on this instance.
        tf = Typeface.createFromAsset(context.getAssets(), fontname);
    }
    /**
     * The context argument, not the one kept by the constructor, inflates the layout and owns the
     * toast; only the typeface comes from the constructor.
     */
    public void setCustomToast(Context context, String toastMsg){


        LayoutInflater inflater =  LayoutInflater.from(context);
        // Inflate the Layout
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView txt = (TextView) layout.findViewById(R.id.my_custom_toast);
        txt.setText(toastMsg);
        txt.setTypeface(tf);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
