/*
 * Shows one artist's picture and name above a grid of that artist's albums, and passes album taps
 * to the hosting activity. The artist comes in as a JSON string in the arguments and is parsed in
 * onCreate. onCreateView injects the presenter and attaches this fragment to it. onViewCreated
 * then fills the header and asks the presenter for albums, which arrive back through showAlbums.
 */
package ir.dalredex.app.ui.artist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ir.iseema.extensions.fromJson
import com.ir.mydiet.extensions.loadImageWithGlide

import ir.dalredex.app.R
import ir.dalredex.app.data.DataManager
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.Artist
import ir.dalredex.app.ui.base.BaseFragment
import ir.dalredex.app.ui.main.AlbumAdapter

import android.support.v7.widget.GridLayoutManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_artist.*

private const val ARG_ARTIST = "artist"

class ArtistFragment : BaseFragment(), ArtistFragmentView {


    private var artist: Artist? = null
    private var listenerArtist: OnArtistFragmentInteractionListener? = null
    @Inject
    lateinit var presenter: ArtistFragmentPresenter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, artist stays null, so the header gets no name and no album
            // request is made.
            artist = it.getString(ARG_ARTIST).fromJson(Artist::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come before attachView, because reading the lateinit presenter before it
        // is set throws.
        baseActivity.activityComponent().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_artist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showArtistInfo()

        baseActivity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
        }

        // Albums are requested only when both the artist and its id are non-null.
        artist?.id?.let {
            presenter.loadAlbums(it)
        }
    }

    // Each new view injects and attaches a new presenter, so this one is released with its view.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    private fun showArtistInfo() {
        context?.let {
            imgArtist.loadImageWithGlide(it, "${artist?.image}")
        }
        txtName.text = artist?.name
    }

    override fun showAlbums(albumList: List<Album>) {

        // The click goes to the listener only while the fragment is attached; after onDetach the
        // listener is null and taps do nothing.
        val albumAdapter = AlbumAdapter(albumList, itemClickListener = { album, imageView ->
            listenerArtist?.onAlbumSelected(album, imageView)
        })


        // Each call builds a new layout manager and adapter, replacing whatever list was shown
        // before.
        listAlbums.layoutManager = GridLayoutManager(context, DataManager.SPAN_COUNT)
        listAlbums.adapter = albumAdapter
    }

    companion object {
        @JvmStatic
        fun newInstance(artistJson:String) =
            ArtistFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ARTIST, artistJson)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement the listener, or attaching fails with a
        // RuntimeException.
        listenerArtist = if (context is OnArtistFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement OnArtistFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener keeps the fragment from holding the detached activity.
        listenerArtist = null
    }

    interface OnArtistFragmentInteractionListener {
        fun onAlbumSelected(album: Album, image: ImageView)
    }
}
