/*
 * Hooks for one request's life; only error and success receive the response, the other three get
 * just the request.
 */
package com.dalvevio.common2;

import java.io.Serializable;

public interface IResponseCallback<T> extends Serializable {

    void before(IRequest request);

    void error(IRequest request, IResponse<T> response);

    void timeout(IRequest request);

    void success(IRequest request, IResponse<T> response);

    void after(IRequest request);
}
