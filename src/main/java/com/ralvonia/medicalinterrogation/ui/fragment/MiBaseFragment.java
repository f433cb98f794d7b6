/*
 * Reports page views to Umeng's MobclickAgent for fragments. Each resume starts a page named after
 * the concrete subclass, and each pause ends it. The host activity's resume and pause are also
 * forwarded when one is attached. Subclasses turn reporting off by clearing trackingEnabled.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class MiBaseFragment<T extends BasePresenter> extends JkApiBaseFragment<T> {
    
    
    protected boolean trackingEnabled = true;
    
    
    @Override
    public void onResume() {
        super.onResume();
        if (trackingEnabled) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            if (this.hostActivity != null) {
                MobclickAgent.onResume(this.hostActivity);
            }
        }
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        if (trackingEnabled) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            if (this.hostActivity != null) {
                MobclickAgent.onPause(this.hostActivity);
            }
        }
    }
}
