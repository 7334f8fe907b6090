/*
 * Wraps one Android Dialog so callers can pick its layout, fill its standard views and show it at
 * a fixed fraction of the screen width. The nested Builder creates a manager and loads the default
 * dialog layout at once. Each setter finds a view by id in the current layout, fills it, makes it
 * visible and returns the builder for chaining. Button clicks call the optional listener with the
 * manager and then dismiss the dialog, which fires any dismiss listener. build hands back the same
 * manager, and Builder.show shows it directly.
 */
package com.evdalin.winu.util

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import ir.dalredex.app.R
import ir.dalredex.app.util.ScreenUtils

class DialogManager(val context: Context) {
    /**
     * One dialog per manager, created with the constructor context; every method here acts on it.
     */
    private var dialog: Dialog = Dialog(context)
    // Dialog width as a fraction of the screen width
    private val widthScale = 0.85f

    fun setLayout(layoutId : Int) {
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutId)

    }


    fun findView(viewId : Int):View{
        // The id must belong to the current content view.
        return dialog.findViewById(viewId)
    }

    fun show() {
        try {
            // The width is applied only after show, and only the width changes; the height stays
            // as the layout gives it.
            dialog.show()
            val window = dialog.window
            val layoutParams = window.attributes
            // Example: on a 1080 px wide screen, 1080 × 0.85 = 918 px.
            layoutParams.width = (ScreenUtils.getWidth(context) * widthScale).toInt()
            window.attributes = layoutParams
        } catch (ex : Exception) {
            // Any exception while showing or resizing is only printed, so the caller gets no error
            // and the dialog may not appear.
            ex.printStackTrace()
        }
    }

    fun isShow():Boolean{
        return dialog.isShowing
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setCancelable(bool : Boolean) {
        dialog.setCancelable(bool)
        // One flag controls both back-key cancelling and taps outside the dialog.
        dialog.setCanceledOnTouchOutside(bool)
    }

    fun setOnDismissListener(action: DialogClickListener) {
       // Replaces any earlier dismiss listener. It fires on every dismissal, including button
       // clicks, and passes this manager.
       dialog.setOnDismissListener{
           action.onClick(this)
       }
    }

    class Builder(val context : Context) {
        /**
         * The builder keeps this manager until build hands it out.
         */
        private var dialogManager = DialogManager(context)

        init {
            // Loads the default layout at once, so every setter looks up its ids there unless
            // setLayout swaps the content.
            dialogManager.setLayout(R.layout.default_dialog_layout)
        }

        fun setLayout(layoutRes: Int): Builder {
            // Calls setContentView directly, because init has already requested the no-title
            // feature. The new layout must contain any ids that later setters use.
            dialogManager.dialog.setContentView(layoutRes)
            return this
        }

        fun setLargeIconRes(largeIconRes : Int): Builder {
            // Each setter sets its view to VISIBLE, so parts that are never set keep the
            // visibility the layout gives them.
            val imageView = dialogManager.findView(R.id.largeIcon) as AppCompatImageView
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(largeIconRes)
            return this
        }

        fun setIconRes(iconRes : Int):Builder {
            val imageView = dialogManager.findView(R.id.icon) as AppCompatImageView
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(iconRes)
            return this
        }
        fun setBackgroundRes(backgroundRes : Int):Builder {
            // Uses the same icon view as setIconRes, but sets its background instead of its image.
            val imageView = dialogManager.findView(R.id.icon) as AppCompatImageView
            imageView.visibility = View.VISIBLE
            imageView.setBackgroundResource(backgroundRes)
            return this
        }

        fun <T> setTitle(title: T):Builder {
            // A String is used as is, an Int is read as a string resource id through getString,
            // and any other type returns the builder unchanged, leaving the view untouched.
            var text = when (title) {
                is String -> title
                is Int -> context.getString(title)
                else -> return this
            }

            val textView = dialogManager.findView(R.id.title) as TextView
            textView.visibility = View.VISIBLE
            textView.text = text
            return this
        }

        fun<T> setMessage(message: T):Builder{
            // Follows the same String, resource-id or ignore rule as setTitle.
            var text = when (message) {
                is String -> message
                is Int -> context.getString(message)
                else -> return this
            }

            val textView = dialogManager.findView(R.id.message) as TextView
            textView.visibility = View.VISIBLE
            textView.text = text
            return this
        }

        fun <T> setPositiveButton(text: T, action : DialogClickListener?):Builder {
            var buttonText = when (text) {
                is String -> text
                is Int -> context.getString(text)
                else -> return this
            }

            val button = dialogManager.findView(R.id.positiveButton) as Button
            button.visibility = View.VISIBLE
            button.text = buttonText
            // The listener runs first with the manager. The dialog is then dismissed even when the
            // listener is null, which also fires the dismiss listener.
            button.setOnClickListener{
                action?.onClick(dialogManager)
                dialogManager.dismiss()
            }
            return this
        }

        fun<T> setNegativeButton(text: T,action: DialogClickListener?): Builder {
            var buttonText = when (text) {
                is String -> text
                is Int -> context.getString(text)
                else -> return this
            }
            val button = dialogManager.findView(R.id.negativeButton) as Button
            button.visibility = View.VISIBLE
            button.text = buttonText
            // Uses the same click order as the positive button: the listener first, then dismiss.
            button.setOnClickListener {
                action?.onClick(dialogManager)
                dialogManager.dismiss()
            }
            return this
        }

        fun setCancelable(bool : Boolean): Builder {
            dialogManager.setCancelable(bool)
            return this
        }

        fun setOnDismissListener(action : DialogClickListener): Builder {
            dialogManager.setOnDismissListener(action)
            return this
        }

        fun build():DialogManager {
            // Returns the same instance the setters changed, so later builder calls still affect
            // it.
            return dialogManager
        }

        fun show() {
            // Shows the dialog without returning the manager; the caller can reach it only through
            // build or a listener.
            dialogManager.show()
        }
    }


    /**
     * Callback for button clicks and dismissal; it receives the manager so a handler can act on
     * the dialog it came from.
     */
    interface DialogClickListener {
        fun onClick(dialogManager : DialogManager)
    }

}
