/*
 * Serializable response bean holding a service version string and a list of ServiceNode entries.
 */
package com.dalvevio.HttpResponse;

import java.io.Serializable;
import java.util.List;

public class ServiceListResponse implements Serializable {
    private String ServiceVersion;
    /**
     * Each element is a ServiceNode, which can itself hold a nested list of ServiceNode.
     */
    private List<ServiceNode> ServiceNodeConfigList;

    public String getServiceVersion() {
        return ServiceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        ServiceVersion = serviceVersion;
    }

    public List<ServiceNode> getServiceNodeConfigList() {
        return ServiceNodeConfigList;
    }

    public void setServiceNodeConfigList(List<ServiceNode> serviceNodeConfigList) {
        ServiceNodeConfigList = serviceNodeConfigList;
    }
}
