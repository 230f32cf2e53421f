// Replacement of the host JS bridge's reply contract: a plugin answers a page call once.
package com.qualator.lib.wdjsbridge.interfaces;

public interface ICallback {
    void onSuccess(Object result);

    void onFail(String message);
}
