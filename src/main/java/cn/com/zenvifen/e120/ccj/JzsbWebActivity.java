/*
 * The volunteer screen: BaseWebActivity passes each accepted fix to a JzsbWebPresenter built on
 * the upload repository. The tests show it posts to /zyz/v1/volunteer/update-location and cancels
 * its requests on destroy.
 */
package cn.com.zenvifen.e120.ccj;

import android.os.Bundle;

import cn.com.zenvifen.e120.listener.JzsbWebPresenterListener;
import cn.com.zenvifen.e120.network.Injection;
import cn.com.zenvifen.e120.presenter.JzsbWebPresenter;

/**
 * Volunteer H5 page.
 */
public class JzsbWebActivity extends BaseWebActivity implements JzsbWebPresenterListener {
    private JzsbWebPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new JzsbWebPresenter(this, Injection.provideUploadRepository(this));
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
