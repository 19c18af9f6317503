// Stand-in for iFlytek's engine start callback (its SDK can't be had here).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
