// Stand-in for Huawei HMS's ActivityMgr: keeps the application HMS is started with.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application mApplication;

    public void init(Application application) {
        mApplication = application;
    }
}
