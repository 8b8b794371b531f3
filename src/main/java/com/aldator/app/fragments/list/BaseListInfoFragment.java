/*
 * Drives a paged list screen. startLoading clears the adapter and subscribes to loadResult on the
 * IO scheduler, and handleResult fills the first page from the result. loadMoreItems then
 * subscribes to loadMoreItemsLogic and appends each page's items. currentNextPage links the two
 * steps: every result and page resets it, and hasMoreItems reads it to decide whether paging and
 * the footer continue. Each new request first disposes currentWorker, so one request at most feeds
 * the list. currentInfo and currentNextPage also go through the saved-object queue, so a restored
 * screen can show its info again without a new request.
 */
package com.aldator.app.fragments.list;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.aldator.app.util.Constants;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A list screen over a ListInfo I: the first page comes from {@link #loadResult}, the next ones
 * from {@link #loadMoreItemsLogic} while {@link #currentNextPage} is set.
 */
public abstract class BaseListInfoFragment<I extends ListInfo>
        extends BaseListFragment<I, ListExtractor.InfoItemsPage> {
    public int serviceId = Constants.YOUTUBE_SERVICE_ID;
    public String url;
    public String name;
    public I currentInfo;
    public Page currentNextPage;
    protected Disposable currentWorker;

    public void setInitialData(final int serviceId, final String url, final String name) {
        this.serviceId = serviceId;
        this.url = url;
        // Through this setter a null or empty name is stored as "", never null. handleResult later
        // replaces it with the loaded info's name.
        this.name = !TextUtils.isEmpty(name) ? name : "";
    }

    public abstract Single<I> loadResult(boolean forceLoad);

    public abstract Single<? extends ListExtractor.InfoItemsPage> loadMoreItemsLogic();

    @Override
    protected void doInitialLoadLogic() {
        // When currentInfo is already set, for example after readFrom restored it, the cached info
        // is shown again and no request is made.
        if (currentInfo == null) {
            startLoading(false);
        } else {
            handleResult(currentInfo);
        }
    }

    @Override
    public void startLoading(final boolean forceLoad) {
        super.startLoading(forceLoad);
        showListFooter(false);
        infoListAdapter.clearStreamItemList();
        currentInfo = null;
        // Disposing the previous worker stops a pending first-page or more-items request from
        // writing into the list that was just cleared.
        if (currentWorker != null) {
            currentWorker.dispose();
        }
        // loadResult runs on the IO scheduler, and the result is delivered on the main thread,
        // where the adapter and views are touched. Errors go to onError and leave currentInfo
        // null.
        currentWorker = loadResult(forceLoad)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    isLoading.set(false);
                    currentInfo = result;
                    // The next page is taken from the first result, so hasMoreItems is already
                    // correct when handleResult decides whether to show the footer.
                    currentNextPage = result.getNextPage();
                    handleResult(result);
                }, this::onError);
    }

    @Override
    public void loadMoreItems() {
        isLoading.set(true);
        if (currentWorker != null) {
            currentWorker.dispose();
        }
        currentWorker = loadMoreItemsLogic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    isLoading.set(false);
                    // The new next page replaces the old one before hasMoreItems is read. A page
                    // with no next page therefore hides the footer and ends paging.
                    currentNextPage = page.getNextPage();
                    infoListAdapter.addInfoItemList(page.getItems());
                    showListFooter(hasMoreItems());
                }, this::onError);
    }

    @Override
    public boolean hasMoreItems() {
        // A null next page means the last page has been loaded.
        return currentNextPage != null;
    }

    @Override
    public void handleResult(final I result) {
        super.handleResult(result);
        name = result.getName();
        // Items are added only while the adapter is empty. Showing the cached info again therefore
        // does not add the first page twice. An info with no related items shows the empty state
        // instead.
        if (infoListAdapter.infoItemList.isEmpty()) {
            final List<InfoItem> items = result.getRelatedItems();
            if (items.isEmpty()) {
                showEmptyState();
            } else {
                infoListAdapter.addInfoItemList(items);
                showListFooter(hasMoreItems());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentWorker != null) {
            currentWorker.dispose();
        }
    }

    @Override
    public void writeTo(@NonNull final LinkedList<Object> objectsToSave) {
        super.writeTo(objectsToSave);
        // readFrom polls currentInfo first and then currentNextPage, after the superclass's own
        // objects, so the two must be added in this same order.
        objectsToSave.add(currentInfo);
        objectsToSave.add(currentNextPage);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(@NonNull final Queue<Object> savedObjects) {
        super.readFrom(savedObjects);
        currentInfo = (I) savedObjects.poll();
        currentNextPage = (Page) savedObjects.poll();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("service_id", serviceId);
        bundle.putString("url", url);
        bundle.putString("name", name);
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Without a saved id, the default service id constant is used, the same value as the
        // field's initializer.
        serviceId = bundle.getInt("service_id", Constants.YOUTUBE_SERVICE_ID);
        url = bundle.getString("url");
        name = bundle.getString("name");
    }
}
