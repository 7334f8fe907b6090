/*
 * Shows albums in a paged grid, either top albums loaded at once or search results fetched when
 * search is called. The injected presenter is attached in onCreateView and released in
 * onDestroyView, and it calls showList for the first page and addAlbums for later ones. A
 * more-listener works out the next page from the number of albums shown. Once a page comes back
 * shorter than LIST_SIZE, the more-progress is hidden.
 */
package ir.dalredex.app.ui.list

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.malinskiy.superrecyclerview.OnMoreListener
import ir.dalredex.app.R
import ir.dalredex.app.constants.AlbumItemType
import ir.dalredex.app.data.DataManager
import ir.dalredex.app.data.model.Album
import ir.dalredex.app.extensions.bold
import ir.dalredex.app.ui.base.BaseFragment
import ir.dalredex.app.ui.main.AlbumAdapter
import kotlinx.android.synthetic.main.fragment_music_list.*
import javax.inject.Inject

/**
 * This Bundle key is read in onCreate to choose search mode or top-album mode, and it stays false
 * when no arguments are given.
 */
internal const val ARG_IS_SEARCH = "isSearch"

class MusicListFragment : BaseFragment(), MusicListFragmentView {

    private var isSearch: Boolean = false

    @Inject
    lateinit var presenter: MusicListFragmentPresenter

    private var adapter: AlbumAdapter? = null

    private var listener: OnMusicListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isSearch = it.getBoolean(ARG_IS_SEARCH)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection has to come before attachView, because presenter is lateinit and would throw
        // if used earlier.
        baseActivity.activityComponent().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_music_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In search mode nothing loads until search is called, so the first progress indicator is
        // hidden.
        if (!isSearch) presenter.loadList()
        else listAlbums.hideProgress()
    }

    override fun showList(albumList: List<Album>) {
        // A short page means there is nothing more to fetch.
        if (albumList.size < DataManager.LIST_SIZE) listAlbums.hideMoreProgress()


        listAlbums.hideProgress()

        // Every first-page result builds a new adapter, so a new search replaces the earlier
        // results.
        adapter = AlbumAdapter(
            albumList, AlbumItemType.SMALL
        ) { album: Album, image: ImageView ->
            listener?.onAlbumSelected(album, image)
        }

        listAlbums.setLayoutManager(GridLayoutManager(context, DataManager.SPAN_COUNT))
        // Worked example: with LIST_SIZE 20 and 40 albums shown, 40 / 20 asks for page 2.
        listAlbums.adapter = adapter

        // The next page index follows from the number of items already loaded
        listAlbums.setupMoreListener(OnMoreListener { overallItemsCount, _, _ ->
            if (isSearch) presenter.search(page = overallItemsCount / DataManager.LIST_SIZE)
            else presenter.loadList(overallItemsCount / DataManager.LIST_SIZE)
        }, 3)
    }

    override fun addAlbums(albumList: List<Album>) {
        listAlbums.hideProgress()
        // If no showList has arrived yet, adapter is null and these albums are dropped.
        adapter?.addAlbums(albumList)
        if (albumList.size < DataManager.LIST_SIZE) listAlbums.hideMoreProgress()
    }

    // The presenter injected for this view is released with it.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener is accepted here, and album taps are then ignored.
        if (context is OnMusicListFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun search(query: String) {
        listAlbums.showProgress()
        // The presenter keeps this query, so later pages requested by the more-listener reuse it.
        // The title bolds the query inside the search_title format.
        presenter.search(query)
        val title = SpannableString(String.format(getString(R.string.search_title), query))
        title.bold(query)
        txtSearchTitle.text = title
    }

    interface OnMusicListFragmentInteractionListener {

        fun onAlbumSelected(album: Album, imageView: ImageView)
    }

    companion object {

        @JvmStatic
        fun newInstance(isSearch: Boolean) =
            MusicListFragment().apply {
                // Storing the flag in arguments keeps it across recreation, since onCreate reads
                // it back.
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_SEARCH, isSearch)
                }
            }
    }
}
