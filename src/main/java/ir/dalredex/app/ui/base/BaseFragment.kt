/*
 * Fragment base that forwards every MvpView message call to the hosting BaseActivity. baseActivity
 * casts the activity, so these calls throw while the fragment is detached or hosted by another
 * activity type.
 */
package ir.dalredex.app.ui.base

import android.support.v4.app.Fragment

/**
 * Fragments of a [BaseActivity]: messages are shown by the host activity.
 */
open class BaseFragment : Fragment(), MvpView {

    val baseActivity: BaseActivity
        get() = activity as BaseActivity

    override fun showError(msg: String?) = baseActivity.showError(msg)

    override fun showMessageInfo(msg: String?) = baseActivity.showMessageInfo(msg)

    override fun showMessageSuccess(msg: String?) = baseActivity.showMessageSuccess(msg)

    override fun showError(strId: Int) = baseActivity.showError(strId)

    override fun showMessageInfo(strId: Int) = baseActivity.showMessageInfo(strId)

    override fun showMessageSuccess(strId: Int) = baseActivity.showMessageSuccess(strId)
}
