/*
 * Edits an existing hack: it fills a form from the HacksModel passed as the "obj" extra, lets the
 * user pick a category from a fixed list and an image from the gallery, and submits the change
 * through HackSubmitHelper. A picked image is compressed, decoded, shown in the thumbnail and kept
 * as a Base64 JPEG string in encodedImage. The submit handler picks a hack type from encodedImage
 * and the body length. When encodedImage holds more than one character, the image is uploaded
 * first and the returned URL goes to editHack; otherwise editHack gets null images. The progress
 * dialog created on submit travels to the error callback or to editHack.
 */
package io.cynetro.lifehacks_.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.thefinestartist.Base;
import com.thefinestartist.finestwebview.FinestWebView;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.helpers.HackSubmitHelper;
import io.cynetro.lifehacks_.interfaces.ImageUploadResponseListener;
import io.cynetro.lifehacks_.utils.AlertDialogHelper;
import io.cynetro.lifehacks_.utils.CompressImage;
import io.cynetro.lifehacks_.utils.GlideLoader;
import io.cynetro.lifehacks_.utils.Prefs;
import io.cynetro.lifehacks_.utils.ToolbarHelper;
import io.cynetro.lifehacks_.utils.TypefaceUtil;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EditHackActivity extends BaseActivity {
    /**
     * Request code shared by both picker intents and checked in onActivityResult.
     */
    private static int PICK_IMAGE = 100;
    private TextView category, image, clickToRead;
    private Button submit;
    EditText editText, addTags, link_upload;
    private ImageView thumbnail;
    /**
     * Null means no image, "" marks an image already on the hack (set in setPrefilledUI), and a
     * longer value is a newly picked image to upload.
     */
    private String encodedImage = null;
    Activity activity;
    /**
     * Assigned only when the user picks from the category dialog; passed as the category argument
     * to editHack.
     */
    String hackCategory;
    HacksModel hacksModel;
    String HcTYPE;
    private TextView termsCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hack);
        // Kept so the anonymous upload listener can pass the activity to editHack, since inside
        // that listener "this" is the listener itself.
        activity = this;
        Intent intent = getIntent();
        ToolbarHelper.INSTANCE.setToolbar(this,"Add Hack");
        editText = (EditText) findViewById(R.id.edit_text);
        addTags = (EditText) findViewById(R.id.add_tags);
        termsCondition = (TextView)findViewById(R.id.termsConditions);
        termsCondition.setTypeface(TypefaceUtil.getGothamLight());
        editText.setTypeface(TypefaceUtil.getGothamLight());
        link_upload = (EditText) findViewById(R.id.link);
        clickToRead = (TextView)findViewById(R.id.clickToRead);
        clickToRead.setTypeface(TypefaceUtil.getGothamLight());
        link_upload.setTypeface(TypefaceUtil.getGothamLight());
        category = (TextView) findViewById(R.id.category);
        category.setTypeface(TypefaceUtil.getGothamLight());
        image = (TextView) findViewById(R.id.upload);
        image.setTypeface(TypefaceUtil.getGothamLight());
        submit = (Button) findViewById(R.id.submit);
        submit.setTypeface(TypefaceUtil.getGothamLight());
        thumbnail = (ImageView) findViewById(R.id.image);
        category.setOnClickListener(v -> showDialog());

        clickToRead.setOnClickListener(v -> new FinestWebView.Builder(getApplicationContext())
                .iconDefaultColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .urlColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .toolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .titleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .statusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark))
                .show("https://app.example/tnc"));

        // The permission is only checked here; when it is missing, the helper dialog is shown
        // instead of the picker.
        image.setOnClickListener(v -> {
            if (checkWriteExternalPermission()) {
                openGallery();
            } else {
                new AlertDialogHelper().ShowDialog2(this);
            }
        });
        submit.setOnClickListener(v -> {
            // Written on every submit press, before the type is chosen or anything is uploaded.
            Prefs.INSTANCE.putBoolean("changed_", true);
            // Example: image set and body "ab" (length 2) gives HCK_IMG_TXT; no image and body
            // "ab" gives HCK_TXT; image with an empty or one-character body gives HCK_IMG. With no
            // image and a body under two characters, no branch matches and HcTYPE keeps its
            // earlier value, null on the first press.
            if (encodedImage != null && editText.getText().length() > 1) {
                HcTYPE = "HCK_IMG_TXT";
            } else if (encodedImage == null && editText.getText().length() > 1) {
                HcTYPE = "HCK_TXT";
            } else if (encodedImage != null && editText.getText().length() < 2) {
                HcTYPE = "HCK_IMG";
            }
            PrettyLogger.d(HcTYPE);

            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please Wait");
            pd.show();

            // A prefilled "" image fails the length test, so no upload happens and the else branch
            // sends null images.
            if (encodedImage != null && encodedImage.length() > 1) {
                HackSubmitHelper.getInstance().uploadImage(encodedImage, new ImageUploadResponseListener() {
                    @Override
                    public void onError(String message) {
                        PrettyLogger.d("Error Occurred " + message);
                        pd.dismiss();
                        CustomToast.getInstance().setCustomToast("Image upload failed, please try again");
                    }

                    @Override
                    public void onResponse(String imageUrl) {
                        HackSubmitHelper.getInstance().editHack(activity, hacksModel.getHackId(), hackCategory
                                , "59c8d9adb92c64262b367e8a",
                                Prefs.INSTANCE.getString("name", ""), "[\"" + imageUrl + "\"]"
                                , editText.getText().toString()
                                , "false", HcTYPE, pd, addTags.getText().toString().split(","), link_upload.getText().toString().length() > 1 ? link_upload.getText().toString() : "");
                    }
                });
            } else {

                HackSubmitHelper.getInstance().editHack(activity, hacksModel.getHackId(), hackCategory,
                        "59c8d9adb92c64262b367e8a", Prefs.INSTANCE.getString("name", ""), null, editText.getText().toString()
                        , "false", HcTYPE, pd, addTags.getText().toString().split(",")
                        , link_upload.getText().toString().length() > 1 ? link_upload.getText().toString() : "");
            }

        });

        // Runs after the listeners are wired, and hacksModel is set only when the "obj" extra
        // exists.
        if (intent.getSerializableExtra("obj") != null) {
            hacksModel = (HacksModel) intent.getSerializableExtra("obj");
            setPrefilledUI();
        }
    }

    /**
     * Copies the model into the form. Square brackets are stripped from the stored URL strings, so
     * "[pics/a.jpg]" becomes "pics/a.jpg".
     */
    private void setPrefilledUI() {

        addTags.setText(hacksModel.getTags());
        addTags.setTypeface(TypefaceUtil.getGothamLight());
        editText.setText(hacksModel.getBody());
        // Puts the cursor after the prefilled body text.
        editText.setSelection(editText.getText().length());
        category.setText(hacksModel.getCategory());
        category.setTextColor(Base.getResources().getColor(R.color.color_text));

        if (hacksModel.getExternalUrl() != null) {
            link_upload.setText(hacksModel.getExternalUrl().replace("[", "").replace("]", ""));
        }

        // Image values of five characters or fewer count as no image; an empty "[]" has two. The
        // label is the file name URLUtil guesses from the URL.
        if (hacksModel.getImages().length() > 5) {
            String name = URLUtil.guessFileName(hacksModel.getImages().replace("[", "").replace("]", ""), null, null);
            image.setText(name);
            // thumbnail is bound in onCreate; the existing image is loaded into it here.
            thumbnail = (ImageView) findViewById(R.id.image);
            GlideLoader.getInstance().loadSimpleImage(hacksModel.getImages().replace("[","").replace("]",""),thumbnail,null,true);
            // Marks that the hack already has an image without triggering an upload on submit.
            encodedImage = "";
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled, and it only shows a toast; the gallery is not opened
        // from here.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomToast.getInstance().setCustomToast("Now you can add Image");
                } else {
                    CustomToast.getInstance().setCustomToast("Permission Required to Add Image");
                }
                break;
            default:
                break;
        }
    }


    private void showDialog() {
        // The tapped index selects the label shown in the field and stored in hackCategory.
        final CharSequence[] categories = {"Technology Tricks", "Food & Drinks", "Health & Fitness",
                "Parenting", "Daily-life Solutions", "Money Savers", "Life Tips", "Relationship", "Party Hacks", "Survival",
                "Brainy", "Extras"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Category");
        builder.setItems(categories, (dialog, which) -> {
            category.setText(categories[which]);
            category.setTextColor(Base.getResources().getColor(R.color.color_text));
            hackCategory = categories[which].toString();
            dialog.dismiss();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }


    private void openGallery() {
        // Above API 19 the picker uses ACTION_PICK for any image type; at 19 and below it uses
        // ACTION_GET_CONTENT limited to JPEG.
        if (Build.VERSION.SDK_INT > 19) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, PICK_IMAGE);
        } else {
            showKitKatGallery();
        }
    }

    private boolean checkWriteExternalPermission() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Checks the write-storage permission held by this process or its caller; it never
        // requests it.
        int res = this.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(19)
    private void showKitKatGallery() {
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && null != data) {
            Bitmap selectedImage = null;
            Uri Imageuri = data.getData();
            // The label is the last segment of the URI path, which may not be a real file name for
            // content URIs.
            File f = new File(Imageuri.getPath());
            String imageName = f.getName();
            image.setText(imageName);

            // CompressImage returns a file path, and that file, not the original URI, is decoded
            // below.
            String filepath = new CompressImage(this).compressImage(Imageuri);


            try (final InputStream imageStream = getContentResolver().openInputStream(Uri.fromFile
                        (new File(filepath)))) {
                selectedImage = BitmapFactory.decodeStream(imageStream);
                encodedImage = encodeImage(selectedImage);
                PrettyLogger.d(encodedImage);
                // The thumbnail is updated only when decoding produced a bitmap.
                if (selectedImage != null) {
                    try {
                        thumbnail.setImageBitmap(selectedImage);
                    } catch (NullPointerException e) {
                        PrettyLogger.d(e.getMessage());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags, which wrap the
     * output with line breaks.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }


}
