/*
 * Scans a QR code with the camera and hands the result back over RxBus. The launching code passes
 * a tag extra, and the decoded text is posted under "ZxingScanningActivity" followed by that tag.
 * A subscriber must therefore listen on the same combined key. The camera opens in onStart and
 * stops in onStop, and a successful scan vibrates, posts the result and closes the screen.
 */
package gw.com.android.ui.coin;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import gw.com.android.app.AppMain;
import gw.com.android.ui.BaseActivity;

import www.com.library.util.PermissionRequester;

/**
 * 扫一扫Activity
 */
public class ZxingScanningActivity extends BaseActivity implements QRCodeView.Delegate {

    ZXingView mZXingView;

    private String tag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing_scanning;
    }

    @Override
    protected void initLayoutView() {
        // 需要接收tag用于rxbus订阅
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    public void checkPermissions(final PermissionRequester.PermissionCallback result) {
        permissionRequester = new PermissionRequester();
        permissionRequester.requestPermission(ZxingScanningActivity.this, "android.permission.CAMERA", 1,
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (result != null) {
                            result.onGranted();
                        } else {
                            // Views are set up first, then the tag is read, then the scan delegate
                            // is attached.
                            initView();
                            initLayoutView();
                            initViewData();
                        }
                    }

                    @Override
                    public void onRefused() {
                        showToast(AppMain.getAppString(R.string.permission_access_storage_notice));
                        ZxingScanningActivity.this.finish();
                    }
                });
    }

    @Override
    protected void initViewData() {
        setScanDelegate();
    }

    private void setScanDelegate() {
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        mZXingView.startSpot();
        // 扫描结果通过RxBus发送
        RxBus.getInstance().post("ZxingScanningActivity" + tag, result);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = AppMain.getAppString(R.string.dark_open_light);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("ZxingScanningActivity", "打开相机出错");
    }
}
