/*
 * One lazily created shared instance builds a new sheet on every showBottomSheetDialog call, so
 * nothing carries over from one sheet to the next. The games row reads Constants.getGameList when
 * the sheet opens and is hidden when that list is empty; its adapter also receives the dialog. The
 * exit button logs an analytics event, dismisses the sheet and finishes the activity that was
 * passed in.
 */
package io.cynetro.lifehacks_.utils.exitgame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper;

/**
 * The sheet the main screen shows on back: the loaded games to play instead, and buttons to exit
 * the app or stay.
 */
public class ExitAdBottomSheet {
    private static ExitAdBottomSheet mObject;

    public static ExitAdBottomSheet getInstance() {
        if (mObject == null) {
            mObject = new ExitAdBottomSheet();
        }
        return mObject;
    }

    public void showBottomSheetDialog(Activity activity) {
        // Inflated with a null parent because the dialog supplies the container, so the root's
        // layout parameters from the XML are not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.exit_bottom_sheet, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(view);

        RecyclerView games = view.findViewById(R.id.exit_games_recycler);
        if (Constants.INSTANCE.getGameList().isEmpty()) {
            games.setVisibility(View.GONE);
        } else {
            games.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            games.setAdapter(new ExitGameRecyclerAdapter(Constants.INSTANCE.getGameList(), activity, mBottomSheetDialog));
        }

        view.findViewById(R.id.exit_app_btn).setOnClickListener(v -> {
            FireBaseAnalyticsHelper.getInstance().logEvent("exit_app", "exit_app", "app_sections");
            // Dismissed before finish, so the dialog does not outlive its activity's window.
            mBottomSheetDialog.dismiss();
            activity.finish();
        });
        view.findViewById(R.id.exit_stay_btn).setOnClickListener(v -> mBottomSheetDialog.dismiss());
        mBottomSheetDialog.show();
    }
}
