/*
 * Bean describing one service node: a key, node code and name, int terminal and communication
 * types, an external URL and port, a modify time string, and a nested list of further ServiceNode
 * objects, so nodes can form a tree.
 */
package com.dalvevio.HttpResponse;

import java.util.List;

public class ServiceNode {
    private String ServiceKey;
    private String ServiceNodeCode;
    private String ServiceName;
    /**
     * TerminalType, ExternalCommType and ExternalPort are primitive ints, so they read 0 when
     * unset while the String fields read null.
     */
    private int TerminalType;
    private int ExternalCommType;
    private String ExternalUrl;
    private int ExternalPort;
    /**
     * Kept as a String; the bean does no date parsing.
     */
    private String ModifyTime;
    /**
     * Same field name as in ServiceListResponse; each child node may hold its own list, and the
     * getter returns it as stored, or null.
     */
    private List<ServiceNode> ServiceNodeConfigList;

    public String getServiceNodeCode() {
        return ServiceNodeCode;
    }

    public void setServiceNodeCode(String serverNodeCode) {
        ServiceNodeCode = serverNodeCode;
    }

    public String getServiceKey() {
        return ServiceKey;
    }

    public void setServiceKey(String serviceKey) {
        ServiceKey = serviceKey;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public int getTerminalType() {
        return TerminalType;
    }

    public void setTerminalType(int terminalType) {
        TerminalType = terminalType;
    }

    public int getExternalCommType() {
        return ExternalCommType;
    }

    public void setExternalCommType(int externalCommType) {
        ExternalCommType = externalCommType;
    }

    public String getExternalUrl() {
        return ExternalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        ExternalUrl = externalUrl;
    }

    public int getExternalPort() {
        return ExternalPort;
    }

    public void setExternalPort(int externalPort) {
        ExternalPort = externalPort;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public List<ServiceNode> getServiceNodeConfigList() {
        return ServiceNodeConfigList;
    }

    public void setServiceNodeConfigList(List<ServiceNode> serviceNodeConfigList) {
        ServiceNodeConfigList = serviceNodeConfigList;
    }
}
