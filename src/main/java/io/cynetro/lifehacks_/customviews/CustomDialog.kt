/*
 * Shows a modal report form with a text field and a submit button. Each showDialog call builds a
 * new Dialog and replaces the stored dialog and context. Submitting passes the typed reason, with
 * the hack and report ids, to Constants.reportHack as an "add" action and then closes the dialog.
 */
package io.cynetro.lifehacks_.customviews

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.EditText
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.TypefaceUtil

class CustomDialog {
    private lateinit var dialog : Dialog
    private lateinit var context: Context

    fun showDialog(activity: Context, hackId: String, reportId: String) {
        context=activity
        dialog = Dialog(activity)

        /** Inflate the layout without a title and show it */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog)
        dialog.show()
        dialog.setCancelable(true)

        //font
        val et = dialog.findViewById(R.id.editText) as EditText
        et.typeface = TypefaceUtil.lightFont

        val button = dialog.findViewById(R.id.submit) as Button
        button.typeface = TypefaceUtil.lightFont

        // The listener reads the text only at tap time, so an empty field still sends an empty
        // reason string.
        dialog.findViewById<Button>(R.id.submit).setOnClickListener{
            val et = dialog.findViewById(R.id.editText) as EditText
            val reason = et.text.toString()
            Constants.reportHack(hackId, reportId, "add", reason) // add report to the hack
            dialog.dismiss()
        }
    }
}
