/*
 * A ListInfo subclass that adds no state beyond the service id, link handler and name it passes
 * on.
 */
package com.aldator.app.fragments.detail;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class RelatedItemInfo extends ListInfo {

	public RelatedItemInfo(int serviceId, ListLinkHandler linkHandler, String name) {
		super(serviceId, linkHandler, name);
	}

}
