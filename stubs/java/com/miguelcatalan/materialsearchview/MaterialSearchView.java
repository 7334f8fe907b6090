// Stand-in for the MaterialSearchView library (not served here): a small working search bar with
// the up and voice buttons, called members only.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private final View voiceButton;
    private boolean searchOpen;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.msv_search_view, this, true);
        searchText = findViewById(R.id.searchTextView);
        voiceButton = findViewById(R.id.action_voice_btn);
        findViewById(R.id.action_up_btn).setOnClickListener(v -> closeSearch());
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submitQuery();
                return true;
            }
            return false;
        });
        setVoiceSearch(false);
        setVisibility(GONE);
    }

    public void setVoiceSearch(boolean voiceSearch) {
        voiceButton.setVisibility(voiceSearch ? VISIBLE : GONE);
    }

    /**
     * The animate argument is ignored here and the bar appears at once, unlike the library, which
     * reveals the bar with an animation when animate is true.
     */
    public void showSearch(boolean animate) {
        searchText.setText(null);
        setVisibility(VISIBLE);
        searchOpen = true;
        searchText.requestFocus();
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!searchOpen) return;
        searchText.setText(null);
        setVisibility(GONE);
        searchOpen = false;
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        if (query != null) searchText.setSelection(query.length());
        if (queryTextListener != null) queryTextListener.onQueryTextChange(String.valueOf(query));
        if (submit) submitQuery();
    }

    private void submitQuery() {
        String query = searchText.getText().toString();
        if (queryTextListener != null && query.trim().length() > 0) {
            queryTextListener.onQueryTextSubmit(query);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }
}
