package ir.dalredex.app.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ir.dalredex.app.R
import ir.dalredex.app.ui.base.BaseFragment

// Argument key under which the search phrase is passed to the fragment
private const val ARG_SearchPhrase = "param1"


/**
 * Shows the search screen for one phrase. Create it through newInstance so the phrase arrives in
 * its arguments.
 */
class SearchFragment : BaseFragment()  {

    /**
     * Null when the fragment was created without arguments, or without this key.
     */
    private var searchPhrase: String? = null
    var listenerSearch : OnSearchFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchPhrase = it.getString(ARG_SearchPhrase)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }


     companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param searchPhrase The phrase to search for.
         * @return A new instance of fragment SearchFragment.
         */
        @JvmStatic
        fun newInstance(searchPhrase: String) =
            SearchFragment().apply {
                // Passing the phrase in arguments rather than a constructor lets it be restored
                // when the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_SearchPhrase, searchPhrase)
                }
            }
    }

    interface OnSearchFragmentInteractionListener {
        fun onItemSelected()
    }

}
