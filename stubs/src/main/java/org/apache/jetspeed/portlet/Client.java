// Stand-in for the legacy portlet container's client (host: legacy portlet container): the
// requesting device, with the CC/PP profile of the request.
package org.apache.jetspeed.portlet;

import javax.ccpp.Profile;

public interface Client extends Profile {

    String getUserAgent();
}
