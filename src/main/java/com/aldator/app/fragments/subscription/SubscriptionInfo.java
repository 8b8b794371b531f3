/*
 * A ListInfo with nothing of its own, giving the subscription list its own result type.
 */
package com.aldator.app.fragments.subscription;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class SubscriptionInfo extends ListInfo {
    public SubscriptionInfo(int serviceId, ListLinkHandler listUrlIdHandler, String name) {
        super(serviceId, listUrlIdHandler, name);
    }
}
