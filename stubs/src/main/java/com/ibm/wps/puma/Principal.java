// Stand-in for the portal server's principal (host: portal server).
package com.ibm.wps.puma;

import com.ibm.portal.Identifiable;

public interface Principal extends Identifiable {
}
