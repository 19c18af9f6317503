// Stand-in for iFlytek's error codes (its SDK can't be had here).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
