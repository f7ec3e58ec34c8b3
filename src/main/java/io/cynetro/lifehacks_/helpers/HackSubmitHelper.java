/*
 * Uploads a base64 image and creates or edits a hack on the server through Retrofit, authorizing
 * with the stored ACCESS_TOKEN preference or Constants.HEADER. The upload reports a URL or an
 * error code to an ImageUploadResponseListener. Submit and edit turn the tag array into a
 * bracketed string with getArrayFromArray. On a 200 response they dismiss the given
 * ProgressDialog, show a toast and finish the activity half a second later; other outcomes are
 * only logged and leave the dialog showing.
 */
package io.cynetro.lifehacks_.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.google.gson.Gson;

import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.interfaces.ImageUploadResponseListener;
import io.cynetro.lifehacks_.models.ImageUrl;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HackSubmitHelper {

    private static HackSubmitHelper instance = null;

    /**
     * Lazily creates the one shared helper on first call.
     */
    public static HackSubmitHelper getInstance() {
        if (instance == null) {
            instance = new HackSubmitHelper();
        }
        return instance;
    }

    public void uploadImage(String Base64,ImageUploadResponseListener listener) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ImageUrl> call = apiService.uploadImage(Prefs.INSTANCE.getString("ACCESS_TOKEN", Constants.HEADER), Base64);

        call.enqueue(new Callback<ImageUrl>() {
            @Override
            public void onResponse(Call<ImageUrl> call, Response<ImageUrl> response) {
                // A non-2xx status or an empty body goes to listener.onError with the status code,
                // e.g. "Error 413"; only a successful non-null body reaches onResponse, with its
                // getUrl() value.
                if (!response.isSuccessful() || response.body() == null) {
                    PrettyLogger.d("Error " + response.code());
                    listener.onError("Error " + response.code());
                    return;
                }
                String url = response.body().getUrl();
                PrettyLogger.d(url);
                listener.onResponse(url);
            }

            @Override
            public void onFailure(Call<ImageUrl> call, Throwable t) {
                // On a transport failure the listener gets neither onResponse nor onError.
                PrettyLogger.d(t.getMessage());
            }
        });
    }


    /**
     * Posts a new hack with tags formatted by getArrayFromArray; activity and pd are touched only
     * after a 200 response, to dismiss the dialog and close the screen.
     */
    public void submitHack(final Activity activity, String category, String categoryId, String author, String images, String body, String approved, String hackType, final ProgressDialog pd, String[] tags,String exUrl) {
        PrettyLogger.d(getArrayFromArray(tags));
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.submitHack(Prefs.INSTANCE.getString("ACCESS_TOKEN",Constants.HEADER), category, categoryId, author, images, body, approved, hackType,getArrayFromArray(tags),exUrl);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    PrettyLogger.d("Hack Submitted");
                    // dismiss can throw IllegalArgumentException when the dialog's window is no
                    // longer attached; catching it lets the finish and toast steps still run.
                    try {
                        pd.dismiss();
                    } catch (IllegalArgumentException e) {
                        PrettyLogger.d(e.getMessage());
                    }
                    // The finish is delayed 500 ms through a Handler on the current thread's
                    // Looper, while the toast below appears immediately.
                    new Handler().postDelayed(() -> {
                        activity.runOnUiThread(activity::finish);
                    }, 500);
                    CustomToast.getInstance().setCustomToast("Hack Submitted");
                } else {
                    PrettyLogger.d("Error " + new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    /**
     * Same flow as submitHack for an existing hack identified by hackId; unlike submitHack it does
     * not log the formatted tags.
     */
    public void editHack(final Activity activity,String hackId, String category, String categoryId, String author, String images, String body, String approved, String hackType, final ProgressDialog pd, String[] tags,String exUrl) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<Void> call = apiService.editHack(Prefs.INSTANCE.getString("ACCESS_TOKEN",Constants.HEADER),hackId, category, categoryId, author, images, body, approved, hackType,getArrayFromArray(tags),exUrl);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    PrettyLogger.d("Hack Submitted");
                    try {
                        pd.dismiss();
                    } catch (IllegalArgumentException e) {
                        PrettyLogger.d(e.getMessage());
                    }
                    new Handler().postDelayed(() -> {
                        activity.runOnUiThread(activity::finish);
                    }, 500);
                    CustomToast.getInstance().setCustomToast("Hack Submitted");
                } else {
                    PrettyLogger.d("Error UpVoting Hack");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                PrettyLogger.d(t.getMessage());
            }
        });
    }

    // Builds a JSON-style array string of quoted tags with all spaces removed
    private String getArrayFromArray(String[] tags){
        List<String> listOfStrings = new ArrayList<String>();
        // A null tags array throws here, since Collections.addAll reads its elements.
        Collections.addAll(listOfStrings, tags);

        String items;
        if (listOfStrings.isEmpty()) {
            items = "";
        } else {
            StringBuilder sb = new StringBuilder();

            for (Iterator<String> iter = listOfStrings.iterator(); iter.hasNext(); ) {
                sb.append('"')
                        .append(iter.next())
                        .append('"');

                if (iter.hasNext()) sb.append(", ");
            }
            items = sb.toString();
        }

        String tagString = items;
        // Example: {"life hack", "diy"} first becomes "life hack", "diy", then loses every space
        // and is wrapped as ["lifehack","diy"]; an empty array gives [].
        tagString = "["+tagString.replace(" ","") + "]";
        return tagString;
    }
}
