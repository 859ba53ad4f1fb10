// Stand-in for the legacy portlet container's action listener (host: legacy portlet container).
package org.apache.jetspeed.portlet.event;

public interface ActionListener {

    void actionPerformed(ActionEvent event);
}
