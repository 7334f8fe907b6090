/*
 * Shows a list of tracks and passes a tapped track on to the host activity. onAttach requires the
 * host to implement OnPlayListFragmentListener, and onDetach clears that reference, so taps after
 * detaching do nothing. showTracks builds a vertical list whose adapter reports the whole list
 * plus the tapped position.
 */
package ir.dalredex.app.ui.home.bottom_sheet_player_fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dalredex.app.R
import ir.dalredex.app.data.model.Track
import ir.dalredex.app.ui.album.AlbumFragmentView
import ir.dalredex.app.ui.album.TrackListAdapter
import ir.dalredex.app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_playlist.*

class PlaylistFragment : BaseFragment(), AlbumFragmentView {

    private var listenerPlayList: OnPlayListFragmentListener? = null

    override fun showTracks(tracks: List<Track>) {
        listTracks.layoutManager = LinearLayoutManager(context)
        listTracks.adapter =
                TrackListAdapter(tracks) {
                    // The callback gets the full list and the tapped index, and isShuffle is
                    // always false from this screen.
                    listenerPlayList?.onSongPlayClick(tracks, it, false)
                }
    }

    interface OnPlayListFragmentListener {
        fun onSongPlayClick(tracks: List<Track>, position: Int, isShuffle: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPlayListFragmentListener) {
            listenerPlayList = context
        } else {
            // A host without the listener fails at attach time instead of silently dropping taps.
            throw RuntimeException(context.toString() + " must implement OnPlayListFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_playlist, container, false)
    }


    override fun onDetach() {
        super.onDetach()
        listenerPlayList = null
    }

}
