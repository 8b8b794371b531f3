/*
 * Runs searches for one service. Typing calls showSuggestions, which merges saved searches with
 * the site's suggestions into the list under the field. Submitting from the keyboard, or tapping a
 * suggestion, calls search, which records the query and starts a forced load of its results.
 * Results and later pages come from the base class's paging, fed by SearchInfoCallable and
 * SearchPageCallable built from searchString and currentNextPage. suggestionWorker holds one
 * suggestion request at a time, and each new request and each search disposes the previous one, so
 * an older answer cannot overwrite the list.
 */
package com.aldator.app.fragments.list.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.local.history.HistoryRecordManager;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.MergedLambdas;
import com.aldator.app.util.SearchInfoCallable;
import com.aldator.app.util.SearchPageCallable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.search.SearchInfo;

/**
 * The search screen: a query field in its toolbar, suggestions while typing (saved searches first,
 * then the site's), and the site's results for a submitted query, page by page.
 */
public class SearchFragment extends BaseListInfoFragment<SearchInfo> {
    /**
     * Passed with the query to getRelatedSearches to request the saved-search part of the
     * suggestions.
     */
    private static final int SAVED_SUGGESTIONS = 3;

    public String searchString;
    private EditText searchEditText;
    private ListView suggestionsList;
    private ArrayAdapter<SuggestionItem> suggestionsAdapter;
    private HistoryRecordManager recordManager;
    private Disposable suggestionWorker;

    /**
     * The fields are set directly rather than through setInitialData, so url and name stay null.
     * If searchString is not empty, doInitialLoadLogic then searches it at once.
     */
    public static SearchFragment getInstance(final int serviceId, final String searchString) {
        final SearchFragment fragment = new SearchFragment();
        fragment.serviceId = serviceId;
        fragment.searchString = searchString;
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordManager = new HistoryRecordManager(activity);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        activity.setSupportActionBar(rootView.findViewById(R.id.default_toolbar));
        searchEditText = rootView.findViewById(R.id.search_edit_text);
        // searchString may be null on a screen opened without a query, which leaves the field
        // empty.
        searchEditText.setText(searchString);
        suggestionsList = rootView.findViewById(R.id.suggestions_list);
        suggestionsAdapter = new ArrayAdapter<SuggestionItem>(activity,
                R.layout.list_search_suggestion_item, R.id.suggestion_text) {
            @NonNull
            @Override
            public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
                // The stock row already shows toString, which is the query, so only the icon
                // changes: the history icon for saved searches and the search icon for the others.
                final View row = super.getView(position, convertView, parent);
                ((ImageView) row.findViewById(R.id.suggestion_icon)).setImageResource(
                        getItem(position).fromHistory ? android.R.drawable.ic_menu_recent_history
                                : android.R.drawable.ic_menu_search);
                return row;
            }
        };
        suggestionsList.setAdapter(suggestionsAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit requests new suggestions, including setText from a suggestion click.
                // search then disposes that request and hides the list.
                showSuggestions(s.toString());
            }
        });
        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Any key-down event also submits, not only the search action. The listener returns
            // true for every action, so the editor never handles one itself.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                search(view.getText().toString());
            }
            return true;
        });
        suggestionsList.setOnItemClickListener((parent, view, position, id) -> {
            final String query = suggestionsAdapter.getItem(position).query;
            searchEditText.setText(query);
            // Moves the cursor to the end of the query before searching.
            searchEditText.setSelection(query.length());
            search(query);
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The action bar's title is turned off. getSupportActionBar may return null, so it is
        // checked first.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /** Opened with a query, it searches at once; with none, it offers the saved searches. */
    @Override
    protected void doInitialLoadLogic() {
        // A restored result is shown by the base class without a new request.
        if (currentInfo != null) {
            super.doInitialLoadLogic();
        } else if (TextUtils.isEmpty(searchString)) {
            searchEditText.requestFocus();
            showSuggestions("");
        } else {
            search(searchString);
        }
    }

    /** Saves the query and loads its results; an empty query searches nothing. */
    private void search(final String query) {
        // Blank queries made only of whitespace are ignored as well. The trimmed text is what gets
        // saved and searched.
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }
        searchString = query.trim();
        // Disposing the pending suggestion request stops a late answer from refilling the hidden
        // list.
        if (suggestionWorker != null) {
            suggestionWorker.dispose();
        }
        suggestionsList.setVisibility(View.GONE);
        activity.getSystemService(InputMethodManager.class)
                .hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        // The history write runs on the IO scheduler, and onErrorComplete swallows its errors, so
        // a failed save does not fail the search.
        getCompositeDisposable().add(recordManager.onSearched(serviceId, searchString)
                .subscribeOn(Schedulers.io()).onErrorComplete().subscribe());
        // forceLoad is true, though loadResult ignores it. startLoading clears the old results and
        // disposes any running load first.
        startLoading(true);
    }

    /** The saved searches starting with query (flagged), then the site's suggestions not among them. */
    @SuppressWarnings("unchecked")
    private void showSuggestions(final String query) {
        suggestionsList.setVisibility(View.VISIBLE);
        if (suggestionWorker != null) {
            suggestionWorker.dispose();
        }
        // A blank query skips the site request. A failed site request gives an empty list, so the
        // saved searches still show.
        final Single<List<String>> site = TextUtils.isEmpty(query.trim())
                ? Single.just(Collections.emptyList())
                : ExtractorHelper.suggestionsFor(serviceId, query.trim())
                        .onErrorReturnItem(Collections.emptyList());
        // zip waits for both sources. firstOrError takes only the first emission of the
        // saved-search stream, so the Single completes instead of following later history changes.
        suggestionWorker = Single.zip(
                recordManager.getRelatedSearches(query.trim(), SAVED_SUGGESTIONS).firstOrError()
                        .map(new MergedLambdas(3)),
                site.map(new MergedLambdas(4)),
                (saved, suggested) -> {
                    // Saved items come first, and the set holds their queries, so a site
                    // suggestion equal to a saved one is skipped, as is a repeated site
                    // suggestion. For example, saved [cats] and site [cats, dogs, dogs] give [cats
                    // (saved), dogs].
                    final List<SuggestionItem> items = new ArrayList<>((List<SuggestionItem>) saved);
                    final Set<String> queries = new HashSet<>();
                    for (final SuggestionItem item : items) {
                        queries.add(item.query);
                    }
                    for (final SuggestionItem item : (List<SuggestionItem>) suggested) {
                        if (queries.add(item.query)) {
                            items.add(item);
                        }
                    }
                    return items;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Results replace the adapter's content. On error the list is emptied rather
                    // than left with old entries.
                    suggestionsAdapter.clear();
                    suggestionsAdapter.addAll(items);
                }, error -> suggestionsAdapter.clear());
    }

    @Override
    public Single<SearchInfo> loadResult(final boolean forceLoad) {
        // searchString is read when the callable is built, so the query must be set before
        // startLoading runs, as search does.
        return Single.fromCallable(new SearchInfoCallable(serviceId, searchString,
                Collections.emptyList(), ""));
    }

    @Override
    public Single<ListExtractor.InfoItemsPage> loadMoreItemsLogic() {
        // currentNextPage is captured now, and the base class replaces it when the page arrives.
        return Single.fromCallable(new SearchPageCallable(serviceId, searchString,
                Collections.emptyList(), "", currentNextPage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BaseListInfoFragment disposes currentWorker. The suggestion request is separate, so it
        // is disposed here.
        if (suggestionWorker != null) {
            suggestionWorker.dispose();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("search_string", searchString);
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A missing key leaves searchString null, which doInitialLoadLogic treats as no query and
        // answers by showing saved searches.
        searchString = bundle.getString("search_string");
    }
}
