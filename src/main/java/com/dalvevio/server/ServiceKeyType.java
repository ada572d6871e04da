/*
 * Keys of the service node configuration; getKey returns the constant's declared name, so renaming
 * a constant changes the key it matches.
 */
package com.dalvevio.server;

/**
 * 服务节点配置(ServiceNode)中的 ServiceKey，key 即枚举名
 */
public enum ServiceKeyType {
    APPComm,
    APPCommSpare,
    APPGateway,
    APPGatewaySpare,
    APPCommMDS,
    APPGatewayMDS,
    DevGateway,
    DevGatewaySpare,
    CAPI,
    PAPI,
    FishWeb,
    IRAPI,
    DOCAPI,
    DOCWeb,
    DOCWeb2,
    CommunityWeb,
    FeedbackWeb,
    IcoUrl,
    PAPIMDS;

    public String getKey() {
        return name();
    }
}
