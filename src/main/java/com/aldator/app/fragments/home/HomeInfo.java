/*
 * Serves as the list info type HomepageFragment loads, adding no fields or behavior beyond
 * ListInfo.
 */
package com.aldator.app.fragments.home;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class HomeInfo extends ListInfo {

    public HomeInfo(int serviceId, ListLinkHandler listUrlIdHandler, String name) {
        super(serviceId, listUrlIdHandler, name);
    }
}
