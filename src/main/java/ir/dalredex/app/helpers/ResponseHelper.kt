/*
 * Returns true for a non-null response; otherwise reports "Null response" through the view and
 * returns false.
 */
package ir.dalredex.app.helpers

import ir.dalredex.app.ui.base.MvpView

class ResponseHelper {
    companion object {
        fun checkResponse(response: Any?, view:MvpView):Boolean{
            if (response != null) return true
            view.showError("Null response")
            return false
        }
    }
}
