/*
 * The village-doctor screen: BaseWebActivity passes each accepted fix to a CcjWebPresenter built
 * on the upload repository. The presenter's requests are cancelled when the screen is destroyed.
 */
package cn.com.zenvifen.e120.ccj;

import android.os.Bundle;

import cn.com.zenvifen.e120.listener.CcjWebPresenterListener;
import cn.com.zenvifen.e120.network.Injection;
import cn.com.zenvifen.e120.presenter.CcjWebPresenter;

/**
 * Village doctor H5 page.
 */
public class CcjWebActivity extends BaseWebActivity implements CcjWebPresenterListener {
    private CcjWebPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its listener, so refusals come back through
        // baseFailure.
        presenter = new CcjWebPresenter(this, Injection.provideUploadRepository(this));
    }

    @Override
    protected void updateLocation(double latitude, double longitude) {
        presenter.updateLocation(latitude, longitude);
    }

    @Override
    protected void unSubscribe() {
        presenter.unSubscribe();
    }
}
