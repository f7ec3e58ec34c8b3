package io.cynetro.lifehacks_.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.TypefaceUtil;

/**
 * One toast look for the whole app: the message in the app's light font, shown with the
 * application context so that any screen or presenter can call it.
 */
public class CustomToast {
    private static CustomToast instance;

    public static CustomToast getInstance() {
        if (instance == null) instance = new CustomToast();
        return instance;
    }

    public void setCustomToast(String toastMsg) {
        Context context = Base.getContext();
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView txt = layout.findViewById(R.id.my_custom_toast);
        txt.setText(toastMsg);
        txt.setTypeface(TypefaceUtil.INSTANCE.getLightFont());
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
