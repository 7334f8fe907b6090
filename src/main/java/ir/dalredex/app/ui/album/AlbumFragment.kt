/*
 * Shows one album's cover, title, first artist and tracks, and sends artist clicks and playback
 * requests to the host through listener. newInstance stores the album as a JSON string in the
 * arguments. onCreate parses it, injects and attaches the presenter, and asks the presenter for
 * the album's tracks. onViewCreated then fills in the header, and the presenter later calls
 * showTracks to build the list and the play and shuffle buttons. If tracks are delivered before
 * the view exists, they are dropped.
 */
package ir.dalredex.app.ui.album

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ir.iseema.extensions.fromJson
import com.ir.mydiet.extensions.loadImageWithGlide
import com.ir.mydiet.extensions.visible

import ir.dalredex.app.R
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.data.model.Artist
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.extensions.underline
import ir.dalredex.app.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_album.*
import kotlinx.android.synthetic.main.fragment_album.view.*

import java.util.Random

import javax.inject.Inject

/**
 * Bundle key under which newInstance stores the album JSON and onCreate reads it back.
 */
private const val ARG_ALBUM = "album"

/**
 * A [BaseFragment] subclass.
 * Use the [AlbumFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class AlbumFragment : BaseFragment(), AlbumFragmentView {


    /**
     * Set by the inject call in onCreate, so it must not be touched before that call.
     */
    @Inject
    lateinit var presenter: AlbumFragmentPresenter
    /**
     * Set by the host; while it is null, every click in this screen does nothing.
     */
    var listener: OnAlbumFragmentInteractionListener? = null
    /**
     * Parsed from the arguments in onCreate; it stays null when the fragment has no arguments.
     */
    private var album: Album? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the next line uses presenter.
        baseActivity.activityComponent().inject(this)

        presenter.attachView(this)
        arguments?.let {
            val strAlbum = it.getString(ARG_ALBUM)
            album = strAlbum.fromJson(Album::class.java)
            presenter.loadAlbumTracks(album?.id!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        album?.primaryImage?.let {
            view.imgCover.loadImageWithGlide(view.context, it)
        }

        view.txtTitle.text = album?.name
        // First artist's name, or null when the artist list is missing or empty; for example, an
        // album with no artists shows "?".
        val singer = album?.albumArtists?.takeIf { it.isNotEmpty() }?.get(0)?.artist?.name
        val txtSinger = if (singer == null) SpannableString("?")
        else SpannableString(singer)
        txtSinger.underline(txtSinger.toString())
        view.txtSinger.text = txtSinger
        view.txtSinger.setOnClickListener {
            // The artist is looked up again at click time, and getOrNull keeps an empty list from
            // throwing.
            album?.albumArtists?.getOrNull(0)?.artist?.let {
                listener?.onArtistClick(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun showTracks(tracks: List<Track>) {
        // Tracks that arrive after the view is gone, as while the fragment leaves, are dropped.
        if (view == null) return
        view!!.listTracks.layoutManager = LinearLayoutManager(context)
        // The adapter reports the clicked row's position, and the whole list is passed so playback
        // can continue past that track.
        view!!.listTracks.adapter = TrackListAdapter(tracks) { listener?.onSongPlayClick(tracks, it, false) }

        // An album without tracks has nothing to play, so neither button shows.
        btnPlay.visible(tracks.isNotEmpty())
        btnShuffle.visible(tracks.isNotEmpty())
        // Plain play always starts from the first track.
        btnPlay.setOnClickListener { listener?.onSongPlayClick(tracks, 0, false) }
        btnShuffle.setOnClickListener {

            // The start index is drawn from 0 until tracks.size.
            listener?.onSongPlayClick(tracks, Random().nextInt(tracks.size), true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    companion object {
        /**
         * Makes newInstance callable from Java as a static method.
         */
        @JvmStatic
        fun newInstance(album: String) =
                AlbumFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_ALBUM, album)
                    }
                }

    }

    /**
     * Implemented by the host to receive artist clicks and play requests; position is an index
     * into tracks.
     */
    interface OnAlbumFragmentInteractionListener {
        fun onArtistClick(artist: Artist)
        fun onSongPlayClick(tracks: List<Track>, position: Int, isShuffle: Boolean)
    }
}
