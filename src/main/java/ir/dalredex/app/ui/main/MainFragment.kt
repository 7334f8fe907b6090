/*
 * Builds the main screen, which shows a horizontal list of new albums and one of top albums.
 * onAttach requires the host to implement OnMainFragmentInteractionListener, and onActivityCreated
 * injects the presenter, attaches this view and starts loading. The presenter then calls
 * showNewAlbums and showTopAlbums, each of which hides its progress bar and installs an adapter.
 * Taps on albums and on the full-list button go to the host through listener. onDestroy stops the
 * presenter and clears listener.
 */
package ir.dalredex.app.ui.main

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import com.ir.mydiet.extensions.visible

import ir.dalredex.app.R
import ir.dalredex.app.constants.AlbumItemType
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.ui.base.BaseFragment

import javax.inject.Inject

class MainFragment : BaseFragment(), MainView {
    /**
     * This is null after onDestroy, and every use goes through ?., so taps that arrive later are
     * ignored.
     */
    var listener: OnMainFragmentInteractionListener? = null

    @Inject
    lateinit var presenter: MainPresenter

    companion object {
        @JvmStatic
        fun newInstance() = MainFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection has to come before presenter is used, because reading the lateinit presenter
        // before it is set throws.
        baseActivity.activityComponent().inject(this)
        presenter.attachView(this)
        presenter.onViewReady()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is checked here so that a missing implementation fails at attach time instead
        // of on the first tap.
        if (context is OnMainFragmentInteractionListener) {
            listener = context
        } else {
            throw NotImplementedError("Context have to implement OnMainFragmentInteractionListener")
        }
    }

    // Lists that arrive after the view is gone are dropped; a new view loads them again.
    override fun showNewAlbums(list: List<Album>) {
        if (view == null) return
        view!!.findViewById<ProgressBar>(R.id.progressNewAlbums).visible(false)
        // reverseLayout is true, so the list is laid out from its end side rather than its start.
        view!!.findViewById<RecyclerView>(R.id.listNewAlbums).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        // A new adapter is set on each call, so a second list replaces the first instead of being
        // appended.
        view!!.findViewById<RecyclerView>(R.id.listNewAlbums).adapter = AlbumAdapter(list, AlbumItemType.BIG) { album: Album, imgCover: ImageView ->
            listener?.onAlbumSelected(album, imgCover)
        }
    }

    override fun showTopAlbums(list: List<Album>) {
        if (view == null) return
        view!!.findViewById<ProgressBar>(R.id.progressTopAlbums).visible(false)
        view!!.findViewById<RecyclerView>(R.id.listTopAlbums).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        view!!.findViewById<RecyclerView>(R.id.listTopAlbums).adapter = AlbumAdapter(list, AlbumItemType.SMALL) { album: Album, imgCover: ImageView ->
            listener?.onAlbumSelected(album, imgCover)
        }
        // The full-list button gets its click handler only when top albums arrive, together with
        // that list.
        view!!.findViewById<Button>(R.id.btnFullList)
                .setOnClickListener {
                    listener?.onFullListClick()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told to stop after the fragment's own teardown has run.
        presenter.onDestroy()
        listener = null
    }

    interface OnMainFragmentInteractionListener {
        fun onFullListClick()
        fun onAlbumSelected(album: Album, image: ImageView)
    }
}
