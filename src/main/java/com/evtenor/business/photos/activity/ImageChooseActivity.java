/*
 * Shows the images passed in through the intent as a selectable grid and uploads the chosen files'
 * paths. The global MyApplication.photosway value picks the mode: "1" lets up to five images be
 * selected for the shop gallery upload, and "2" allows one for the shop head image upload. Each
 * tap updates both the item's isSelected flag and the path list, which must stay matched. The
 * confirm button hands the path list to the matching async task and shows a progress dialog; a
 * success callback closes this screen and the catalog chooser, and an error shows the message.
 */
package com.evtenor.business.photos.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.UploadingHeadAsyncTask;
import com.evtenor.business.asynctask.UploadingImageAsyncTask;
import com.evtenor.business.photos.adapter.ImageGridAdapter;
import com.evtenor.business.photos.bean.ImageItem;
import com.evtenor.business.photos.util.IntentConstants;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 *
 */

public class ImageChooseActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by both upload paths; it is replaced on each upload and dismissed by the listener
     * callbacks or by onDestroy.
     */
    private DefineProgressDialog mDefineProgressDialog;

    private View iv_okphotos;
    private TextView title_photos_imagechoose;//照片选择的标题
    private View back_photos_imagechoose;//返回键
    private Context mContext;
    private GridView gv_photos_imagechoose;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private ImageGridAdapter mAdapter;
    private String mCatalogName;
    /**
     * Source paths of the currently selected images, kept in step with each ImageItem's isSelected
     * flag; its size is what the five-image limit and the confirm check count.
     */
    private ArrayList<String> path;//照片的sourcePath

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_imagechoose);
        ExitApplication.getInstance().addActivity(this);
        this.mContext = this;
        // Views must be found before initDatas, which sets the title and attaches the adapter to
        // the grid.
        initViews();
        initDatas();
        // Created after initDatas, but only the click listeners read it, and they run later, so
        // this order holds.
        path = new ArrayList<>();
    }

    private void initDatas() {

        // The intent extra is cast unchecked; a missing extra yields null, which is replaced below
        // with an empty list so the adapter always gets a list.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(
                IntentConstants.EXTRA_IMAGE_LIST);
        if (mDataList == null) mDataList = new ArrayList<ImageItem>();
        mCatalogName = getIntent().getStringExtra(IntentConstants.EXTRA_CATALOG_NAME);
        // Only a passed name replaces the title text; otherwise mCatalogName gets a default and
        // the title view keeps its layout text.
        if (TextUtils.isEmpty(mCatalogName)) {
            mCatalogName = "照片选择";
        } else {
            title_photos_imagechoose.setText(mCatalogName);
        }

        mAdapter = new ImageGridAdapter(this, mDataList);
        gv_photos_imagechoose.setAdapter(mAdapter);
        gv_photos_imagechoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Mode "1" toggles each tapped image on its own, capped at five selected; tapping
                // a selected image deselects it.
                if (MyApplication.photosway.equals("1")) {//一次最多5张的处理方法

                    if (!mDataList.get(position).isSelected) {
                        // With five paths already held, a sixth tap only shows a toast and leaves
                        // both the flag and the list unchanged.
                        if (path.size() == 5) {
                            MyToast.showToast("一次最多长传五张照片");
                            return;
                        } else {
                            mDataList.get(position).isSelected = true;
                            path.add(mDataList.get(position).sourcePath);
                        }

                    } else {

                        mDataList.get(position).isSelected = false;
                        // Removes the entry whose path equals the tapped item's sourcePath,
                        // keeping the list matched to the flags.
                        for (int i = 0; i < path.size(); i++) {
                            if (path.get(i).equals(mDataList.get(position).sourcePath)) {
                                path.remove(i);
                            }
                        }

                    }

                    mAdapter.notifyDataSetChanged();

                } else if (MyApplication.photosway.equals("2")) {//一次1张的处理方法

                    // Mode "2" allows one selection: tapping an unselected image first clears
                    // every flag and the path list, then selects only that image.
                    if (!mDataList.get(position).isSelected) {

                        for (int i = 0; i < mDataList.size(); i++) {
                            mDataList.get(i).isSelected = false;

                        }
                        path.clear();

                        mDataList.get(position).isSelected = true;
                        path.add(mDataList.get(position).sourcePath);

                    } else {

                        mDataList.get(position).isSelected = false;
                        for (int i = 0; i < path.size(); i++) {
                            if (path.get(i).equals(mDataList.get(position).sourcePath)) {
                                path.remove(i);
                            }
                        }

                    }

                    mAdapter.notifyDataSetChanged();


                }


            }
        });

    }

    private void initViews() {
        back_photos_imagechoose = findViewById(R.id.back_photos_imagechoose);
        back_photos_imagechoose.setOnClickListener(this);
        iv_okphotos = findViewById(R.id.iv_okphotos);
        iv_okphotos.setOnClickListener(this);
        title_photos_imagechoose = (TextView) findViewById(R.id.title_photos_imagechoose);
        gv_photos_imagechoose = (GridView) findViewById(R.id.gv_photos_imagechoose);
        gv_photos_imagechoose.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_photos_imagechoose://点击返回键
                this.finish();
                break;
            case R.id.iv_okphotos://点击确定

                // An empty selection never starts an upload; the mode decides which task gets the
                // paths.
                if (path.size() > 0) {


                    if (MyApplication.photosway.equals("1")) {
                        uploadingImage(path);
                    } else if (MyApplication.photosway.equals("2")) {
                        uplpadingHead(path);
                    }

                } else {
                    MyToast.showToast("请先选择照片");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 异步上传头像
     */
    private void uplpadingHead(ArrayList<String> filePath) {
        SessionListener mSessionListener = new SessionListener() {
            @Override
            public void onSuccess(String code, String action, Object data) {
                if (mDefineProgressDialog != null) {
                    mDefineProgressDialog.dismiss();
                }
                // Closes the catalog chooser held in that activity's static field as well as this
                // screen, so both screens close on success.
                ImageCatalogChooseActivity.mImageCatalogChooseActivity.finish();
                ImageChooseActivity.this.finish();
                MyToast.showToast("上传店铺头像成功");
            }

            @Override
            public void onError(String code, String action, String message) {
                if (mDefineProgressDialog != null) {
                    mDefineProgressDialog.dismiss();
                }

                // On failure the dialog closes but this screen stays open with the selection
                // intact, so the user can confirm again.
                MyToast.showToast(message);
            }
        };

        UploadingHeadAsyncTask mAsyncTask = new UploadingHeadAsyncTask(mSessionListener, filePath);
        // The task starts before the dialog is created; the callbacks check the dialog field for
        // null before dismissing it.
        mAsyncTask.execute();
        mDefineProgressDialog = new DefineProgressDialog(mContext, "上传店铺头像...");
        mDefineProgressDialog.show();
    }

    /**
     * 异步上传
     */
    private void uploadingImage(ArrayList<String> filePath) {
        SessionListener mSessionListener = new SessionListener() {
            @Override
            public void onSuccess(String code, String action, Object data) {
                if (mDefineProgressDialog != null) {
                    mDefineProgressDialog.dismiss();
                }
                ImageCatalogChooseActivity.mImageCatalogChooseActivity.finish();
                ImageChooseActivity.this.finish();
                MyToast.showToast("上传店铺图集成功");
            }

            @Override
            public void onError(String code, String action, String message) {
                if (mDefineProgressDialog != null) {
                    mDefineProgressDialog.dismiss();
                }

                MyToast.showToast(message);
            }
        };

        UploadingImageAsyncTask mAsyncTask = new UploadingImageAsyncTask(mSessionListener, filePath);
        mAsyncTask.execute();
        mDefineProgressDialog = new DefineProgressDialog(mContext, "上传店铺图集...");
        mDefineProgressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed, for example when
        // the screen is closed during an upload.
        if (mDefineProgressDialog != null) {
            mDefineProgressDialog.dismiss();
        }
    }


}
