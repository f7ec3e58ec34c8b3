/*
 * Shows a bottom-sheet dialog announcing an app update, with an image and an update button. When
 * the device is connected, the button dismisses the sheet and asks InAppUpdater for an update;
 * otherwise it shows a "No Internet" toast. One shared instance comes from getInstance, and
 * mBottomSheetDialog holds the current sheet until its dismiss listener clears it. showCustomPopup
 * looks up the activity's bottom_sheet view and then shows the sheet.
 */
package io.cynetro.lifehacks_.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;

public class ShowAppUpdate {
    private static ShowAppUpdate mObject;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;

    public static ShowAppUpdate getInstance()
    {
        if (mObject == null)
        {
            mObject = new ShowAppUpdate();
        }
        return mObject;
    }

    public void showBottomSheetDialog(Activity activity) {
        // The view is inflated with no parent; it gets one only when setContentView runs, which is
        // why getParent is read after that call.
        View view = activity.getLayoutInflater().inflate(R.layout.app_update_pop_up_floating_sheet, null);
        View mCoinLayout = view.findViewById(R.id.pop_up_app_update_layout);
        mCoinLayout.setVisibility(View.VISIBLE);

        ImageView imageView = view.findViewById(R.id.app_update_img);
        ImageHelper.Companion.loadFeaturedGameImage(imageView,"https://assets.example/assets/update.jpg");

        mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.setContentView(view);
        // The translucent-status flag is added only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The parent is the sheet container that BottomSheetDialog creates. Making it transparent
        // leaves only the inflated layout's own background drawn.
        View parent = (View) view.getParent();
        parent.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

        mBottomSheetDialog.show();
        view.findViewById(R.id.app_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.INSTANCE.isConnected(Base.getContext())) {
                    // The dismiss call fires the listener set below, which sets the field to null.
                    mBottomSheetDialog.hide();
                    mBottomSheetDialog.dismiss();
                    InAppUpdater.INSTANCE.checkForUpdates(true,activity);
                } else {
                    CustomToast.getInstance().setCustomToast("No Internet");
                }
            }
        });


        // Dropping the reference after dismissal means the field is non-null only while a sheet is
        // open.
        mBottomSheetDialog.setOnDismissListener(dialog -> {
            mBottomSheetDialog = null;
        });

    }

    public void showCustomPopup(Activity activity) {
        bottom_sheet = activity.findViewById(R.id.bottom_sheet);
            showBottomSheetDialog(activity);

    }

}
