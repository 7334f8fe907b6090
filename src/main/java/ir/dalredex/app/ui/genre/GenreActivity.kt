/*
 * Shows the genre screen by inflating activity_genre on top of BaseActivity's setup, with no
 * further logic.
 */
package ir.dalredex.app.ui.genre

import android.os.Bundle

import ir.dalredex.app.R
import ir.dalredex.app.ui.base.BaseActivity

class GenreActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_genre)
    }
}
