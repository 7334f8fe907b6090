/*
 * Extension functions that run one support FragmentManager transaction on an AppCompatActivity.
 * Each add variant begins a transaction and may first attach a shared element or custom
 * animations. It then adds the fragment to the container id, optionally pushes the transaction
 * onto the back stack under an empty name, and commits. removeFragment only removes the fragment
 * and commits.
 */
package ir.dalredex.app.extensions

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, addToBackStack: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.add(frameId, fragment)
    if (addToBackStack) transaction.addToBackStack("")
    transaction.commit()
}

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, sharedElement: View, transitionName: String, addToBackStack: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.addSharedElement(sharedElement, transitionName)
    transaction.add(frameId, fragment)
    if (addToBackStack) transaction.addToBackStack("")
    transaction.commit()
}

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, enterAnimation: Int, exitAnimation: Int, addToBackStack: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
    // The same enter and exit pair is reused as the pop animations, so going back replays the
    // forward animations instead of reversing them.
    transaction.setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
    transaction.add(frameId, fragment)
    if (addToBackStack) transaction.addToBackStack("")
    transaction.commit()
}

fun AppCompatActivity.removeFragment(fragment: Fragment) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.remove(fragment)
    transaction.commit()
}
