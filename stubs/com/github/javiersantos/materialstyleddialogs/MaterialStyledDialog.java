/*
 * Stand-in for MaterialStyledDialog (MaterialStyledDialogs library).
 * Behaviour: Builder collects a title, description, header icon and positive button text and
 * show() builds and shows a MaterialDialog (an AlertDialog) whose content is a coloured header
 * with the icon, the bold title and the description; pressing the positive button dismisses the
 * dialog and calls the onPositive callback with DialogAction.POSITIVE.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class MaterialStyledDialog {

    private MaterialStyledDialog() {
    }

    public static class Builder {

        /**
         * In this stub the header colour is fixed, whereas the library by default takes the header
         * colour from the theme's primary colour.
         */
        private static final int HEADER_COLOR = Color.rgb(0xF6, 0x3D, 0x2B);

        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private int iconRes;
        private CharSequence positiveText;
        private MaterialDialog.SingleButtonCallback positiveCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            this.iconRes = drawableRes;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        /**
         * This stub returns the MaterialDialog that it shows, whereas the library's Builder.show()
         * returns a MaterialStyledDialog.
         */
        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = Math.round(24 * density);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);

            FrameLayout header = new FrameLayout(context);
            header.setBackgroundColor(HEADER_COLOR);
            content.addView(header, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(120 * density)));
            if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int size = Math.round(72 * density);
                header.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            }

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleView.setTextColor(Color.rgb(0x21, 0x21, 0x21));
                titleView.setPadding(pad, pad, pad, 0);
                content.addView(titleView);
            }
            if (description != null) {
                TextView descriptionView = new TextView(context);
                descriptionView.setText(description);
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                descriptionView.setTextColor(Color.rgb(0x61, 0x61, 0x61));
                descriptionView.setPadding(pad, Math.round(8 * density), pad, pad);
                content.addView(descriptionView);
            }
            dialog.setView(content);

            if (positiveText != null || positiveCallback != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        positiveText != null ? positiveText : context.getText(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (positiveCallback != null) {
                                    positiveCallback.onClick(dialog, DialogAction.POSITIVE);
                                }
                            }
                        });
            }
            dialog.show();
            return dialog;
        }
    }
}
