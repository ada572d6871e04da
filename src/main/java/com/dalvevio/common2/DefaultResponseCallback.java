/*
 * Abstract no-op base for IResponseCallback: every hook has an empty body, so a subclass overrides
 * only the hooks it needs; it also holds an int type.
 */
package com.dalvevio.common2;

/**
 * 默认的回调
 */


public abstract class DefaultResponseCallback<T> implements IResponseCallback<T> {
    /**
     * Starts at 0 until setType is called.
     */
    private int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void before(IRequest request) {

    }

    @Override
    public void error(IRequest request, IResponse<T> response) {

    }

    @Override
    public void timeout(IRequest request) {

    }

    @Override
    public void success(IRequest request, IResponse<T> response) {

    }

    @Override
    public void after(IRequest request) {

    }
}
