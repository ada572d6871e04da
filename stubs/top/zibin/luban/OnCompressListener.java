// Stand-in for Luban (top.zibin.luban), not served by any registry: a small working replacement with only the
// members this app calls.
package top.zibin.luban;

import java.io.File;

/**
 * Progress of one compression, reported on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
