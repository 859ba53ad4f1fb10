// Stand-in for the portal server's object identifier (host: portal server).
package com.ibm.portal;

import java.io.Serializable;

public interface ObjectID extends Serializable {
}
