/*
 * Lets the user submit an internet-banking entry for one bank together with one image. It reuses
 * BankSubmit2Fragment's presenter, text fields, submit button and bankFiles. The bank order comes
 * from the "bankSize" argument. Tapping the image opens a popup offering the camera, after CAMERA
 * permission, or the gallery. onActivityResult resolves a file path, starts an upload, shows a
 * preview, and on success records the path and server id and rebuilds bankFiles with one entry.
 * Text edits and upload results both refresh the submit button state.
 */
package gw.com.android.ui.kyc.bank;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.CameraUtil;

import com.bt.kx.R;
import com.bumptech.glide.Glide;

import gw.com.android.net.beans.kyc.BankFile;
import gw.com.android.net.beans.kyc.Upload;
import gw.com.android.ui.dialog.PhotoSelectPopup;
import gw.com.android.ui.kyc.BaseHttpPresenter;

import java.io.File;
import java.util.ArrayList;

import www.com.library.util.PermissionRequester;

public class BankInternetSubmitFragment extends BankSubmit2Fragment {

    ImageView uploadBankImg;

    ViewGroup loadingBankLayout;

    /**
     * This is set only after a successful upload, and onBeforeSubmit checks it before rebuilding
     * bankFiles.
     */
    String localImagePath;
    /**
     * This holds the data string from the Upload response and is sent as the file's filePath.
     */
    String uploadedFileId;

    /**
     * 图片选择弹出层
     */
    private PhotoSelectPopup imagePickerDialog;
    private PermissionRequester permissionRequester;

    private String cameraImagePath; //基于照相机选项时的摄像图片文件路径
    private Intent pickIntent; //基于相册选项时的图片选择Intent

    /**
     * The bank size is stored as an argument, and initData reads it back as the bank order,
     * defaulting to 1.
     */
    public static BankInternetSubmitFragment newInstanceWithBankSize(int bankSize) {

        Bundle args = new Bundle();
        args.putInt("bankSize", bankSize);
        BankInternetSubmitFragment fragment = new BankInternetSubmitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bank_internet_submit;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The loader stays hidden until an upload starts.
        loadingBankLayout.setVisibility(View.GONE);
    }

    int bankSize = 1;
    @Override
    protected void initData() {

        bankSize = getArguments().getInt("bankSize", 1);
        setBankOrder(bankSize);

        // The presenter must be set here, because onActivityResult uploads through it.
        presenter = createCallback();

        // A null or empty bankName from the parent shows as blank.
        bankNameTxt.setText(TextUtils.isEmpty(bankName)?"":bankName);

        // Every edit to either field reevaluates the submit button.
        nameOfCardholderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButtonState();
            }
        });

        bankNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButtonState();
            }
        });

        setupSubmitButton();
    }
    public void onUploadBankImg() {
        showImagePicker();
    }


    /**
     * This builds a one-entry list. With bankSize 2 the fileType is "FILE_TYPE_BANK_2", fileName
     * is the last path segment of localImagePath and filePath is the server id. localImagePath
     * must be set before this is called.
     */
    ArrayList<BankFile> showOpenCardAddressPicker() {

        ArrayList<BankFile> files = new ArrayList<>();

        File file = new File(localImagePath);
        BankFile sopFile = new BankFile();
        sopFile.fileName = file.getName();
        sopFile.filePath = uploadedFileId;
        sopFile.fileType = "FILE_TYPE_BANK_" + bankSize;
        files.add(sopFile);

        return files;
    }

    @Override
    protected void onBeforeSubmit() {
        // With no uploaded image, bankFiles is left as it was.
        if (TextUtils.isEmpty(localImagePath)) {
            return;
        }
        bankFiles = showOpenCardAddressPicker();
    }

    /**
     * 拍照或者相册的，上传图片
     */
    private boolean showImagePicker() {

        // The popup is created once and reused, while the listener is set again on each show.
        if (imagePickerDialog == null) {
            imagePickerDialog = new PhotoSelectPopup(getActivity(), getActivity().getWindow().getDecorView());
        }

        PhotoSelectPopup.PopupActionListener imageSelectedListener = new PhotoSelectPopup.PopupActionListener() {
            @Override
            public void onTakePhoto() {
                requestCameraPermission();
            }

            @Override
            public void onSelectImage() {
                openGallery();
            }

            @Override
            public void onCancel() {
            }
        };

        imagePickerDialog.setListener(imageSelectedListener);
        imagePickerDialog.showPopup();

        // This always returns true.
        return true;
    }

    private void requestCameraPermission() {
        // Request code 5 is used here. When permission is granted the camera is launched; when it
        // is refused nothing happens.
        permissionRequester= new PermissionRequester();
        permissionRequester.requestPermission(this, Manifest.permission.CAMERA, 5, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                loadBankAccountTypes();
            }

            @Override
            public void onRefused() {

            }
        });
    }

    private void loadBankAccountTypes(){
        try {
            // The path is created before launch so that onActivityResult can fall back to it when
            // the returned data gives no usable path.
            cameraImagePath = CameraUtil.createImageFilePath();

            final Intent mSourceIntent = CameraUtil.getCameraIntent(getContext(), cameraImagePath);
            // Request code 4 marks a camera result and 3 marks a gallery result; onActivityResult
            // handles both the same way.
            startActivityForResult(mSourceIntent, 4);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void openGallery(){
        try {
            pickIntent = CameraUtil.getGalleryIntent();
            startActivityForResult(pickIntent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or gallery action leaves the current image and state unchanged.
        if( resultCode != Activity.RESULT_OK )
            return;

        String sourcePath;

        if (requestCode == 3 || requestCode == 4) {

            try {
                // The path from the returned data is tried first, and cameraImagePath is used if
                // that path is empty or missing on disk. For example, a camera result with no data
                // falls back to cameraImagePath.
                sourcePath = CameraUtil.getImagePath( getActivity(), pickIntent, data );

                if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                    sourcePath = "";
                }

                if (TextUtils.isEmpty(sourcePath)) {
                    sourcePath = cameraImagePath;
                }

                // If neither path points to an existing file, the camera path is cleared and
                // nothing is uploaded.
                if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                    cameraImagePath = null;
                    return;
                }

            File imgFile = new File(sourcePath );

            Uri selectedImage = Uri.fromFile(imgFile);

                if (uploadBankImg != null) {
                    // The picked path is captured so that the callback records the file that was
                    // actually uploaded.
                    final String pickedPath = sourcePath;
                    loadingBankLayout.setVisibility(View.VISIBLE);
                    presenter.uploadFile(sourcePath, new BaseHttpPresenter.ResponseCallback<Upload>() {
                        @Override
                        public void onResult(BaseHttpPresenter.HttpState<Upload> httState) {
                            // The loader hides whether or not the upload succeeded. The image path,
                            // uploadedFileId and bankFiles change only on code 0.
                            loadingBankLayout.setVisibility(View.GONE);
                            if (httState.success) {
                                if (httState.code == 0) {
                                    localImagePath = pickedPath;
                                    uploadedFileId = httState.resultObj.data;
                                    bankFiles = showOpenCardAddressPicker();
                                }
                            }
                            updateSubmitButtonState();
                        }
                    });
                    // The preview loads at once, before the upload answers. After a failed upload
                    // it shows the new image while localImagePath still holds the earlier one.
                    Glide.with(this).load(selectedImage).into(uploadBankImg);
                }
            } catch( Exception ex ) {
                // Any exception is only printed, and the loader and recorded state stay as they
                // were at that point.
                ex.printStackTrace();
            }
        }
    }
}
